/*
 * Wraps the three SOAP services behind methods that each log a line and then call one operation. A
 * caller gets a token from getToken and passes it to every later call, because the connector keeps
 * none. The document service proxy is built on first use and then reused. The authentication and
 * content proxies are built anew on each call, which fetches their WSDL again. Creating a document
 * takes two calls: createDocumentContext with the metadata, then uploadContent with the file.
 */
package scanserver.util.opentext;

import com.weldero.livelink.service.core.Authentication_Service;
import com.weldero.livelink.service.core.ContentService_Service;
import com.weldero.livelink.service.docman.AttributeGroup;
import com.weldero.livelink.service.docman.DocumentManagement;
import com.weldero.livelink.service.docman.DocumentManagement_Service;
import com.weldero.livelink.service.docman.Metadata;
import com.weldero.livelink.service.docman.Node;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.ws.soap.MTOMFeature;

/**
 * All calls to the Content Server. Each service is reached at the URL given for it, and its WSDL
 * at that URL + "?wsdl". Server faults reach the caller as SOAPFaultException.
 */
public class OpentextConnector {
	private static final Logger LOG = Logger.getLogger(OpentextConnector.class.getName());

	private final String authUrl;
	private final String docUrl;
	private final String contentUrl;
	private final String username;
	private final String password;
	/**
	 * Stays null until docMan() first needs it; from then on every document call reuses this
	 * proxy.
	 */
	private DocumentManagement docMan;

	/**
	 * Only stores the settings, so a bad URL shows up later as MalformedURLException from the
	 * first method that uses it. contentUrl may be null when createDocument is never called, as in
	 * the setup panel.
	 */
	public OpentextConnector(String authUrl, String docUrl, String contentUrl, String username, String password) {
		this.authUrl = authUrl;
		this.docUrl = docUrl;
		this.contentUrl = contentUrl;
		this.username = username;
		this.password = password;
	}

	private DocumentManagement docMan() throws MalformedURLException {
		if (docMan == null) {
			// The WSDL is read from the service URL plus "?wsdl", so a URL ending in
			// /DocumentManagement is read as /DocumentManagement?wsdl.
			docMan = new DocumentManagement_Service(new URL(docUrl + "?wsdl")).getBasicHttpBindingDocumentManagement();
		}
		return docMan;
	}

	/**
	 * logPrefix only tags the log line. The log names the user but never the password.
	 */
	public String getToken(String logPrefix) throws MalformedURLException {
		LOG.info(String.format("[OpentextConnector -> getToken -> %s]: user %s", logPrefix, username));
		return new Authentication_Service(new URL(authUrl + "?wsdl")).getBasicHttpBindingAuthentication().authenticateUser(username, password);
	}

	public Node createFolder(String logPrefix, long parentId, String name, String comment, Metadata metadata, String token) throws MalformedURLException {
		LOG.info(String.format("[OpentextConnector -> createFolder -> %s]: %s under %s", logPrefix, name, parentId));
		return docMan().createFolder(parentId, name, comment, metadata, token);
	}

	public Node getNodeByName(String logPrefix, long parentId, String name, String token) throws MalformedURLException {
		LOG.info(String.format("[OpentextConnector -> getNodeByName -> %s]: %s under %s", logPrefix, name, parentId));
		return docMan().getNodeByName(parentId, name, token);
	}

	public AttributeGroup getCategoryTemplate(String logPrefix, long categoryId, String token) throws MalformedURLException {
		LOG.info(String.format("[OpentextConnector -> getCategoryTemplate -> %s]: category %s", logPrefix, categoryId));
		return docMan().getCategoryTemplate(categoryId, token);
	}

	public String createDocument(String logPrefix, long parentId, File file, String name, Metadata metadata, final String mimeType, String token) throws MalformedURLException {
		LOG.info(String.format("[OpentextConnector -> createDocument -> %s]: %s under %s from %s as %s", logPrefix, name, parentId, file, mimeType));
		String contextId = docMan().createDocumentContext(parentId, name, null, metadata, token);
		// FileDataSource normally takes its content type from the file name through the default
		// FileTypeMap. This override sends the caller's mimeType instead, which is why that
		// parameter is final.
		DataHandler content = new DataHandler(new FileDataSource(file) {
			@Override
			public String getContentType() {
				return mimeType;
			}
		});
		// The context already exists when this runs. If contentUrl is null, the URL becomes
		// "null?wsdl" and throws MalformedURLException before any upload.
		return new ContentService_Service(new URL(contentUrl + "?wsdl")).getBasicHttpBindingContentService(new MTOMFeature()).uploadContent(contextId, content, token);
	}
}

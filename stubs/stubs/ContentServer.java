// Stand-in for an Opentext Content Server: Authentication, DocumentManagement and ContentService over SOAP, nodes kept in memory.
package stubs;

import com.weldero.livelink.service.core.BooleanValue;
import com.weldero.livelink.service.core.DataValue;
import com.weldero.livelink.service.core.DateValue;
import com.weldero.livelink.service.core.IntegerValue;
import com.weldero.livelink.service.core.StringValue;
import com.weldero.livelink.service.docman.AttributeGroup;
import com.weldero.livelink.service.docman.Metadata;
import com.weldero.livelink.service.docman.Node;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.MTOM;
import javax.xml.ws.soap.SOAPFaultException;

/**
 * The file gives port, user, password, workspace.id, workspace.name, store (the folder that
 * receives the content) and, for each category, category.ID=Name:type,Name:type... with the
 * types string, boolean, integer and date.
 */
public class ContentServer {
	private final Properties config;
	/** One line for each folder or document created. */
	final List<String> created = new ArrayList<String>();
	private final Set<String> tokens = new HashSet<String>();
	private final Map<Long, Node> nodes = new HashMap<Long, Node>();
	private final Map<Node, Metadata> metadata = new HashMap<Node, Metadata>();
	private final Map<String, Node> contexts = new HashMap<String, Node>();
	private final List<Endpoint> endpoints = new ArrayList<Endpoint>();
	// Requests are served one at a time, so the node tree needs no locks.
	private final ExecutorService serial = Executors.newSingleThreadExecutor();
	private long lastId;

	public ContentServer(Properties config) {
		this.config = config;
		lastId = Long.parseLong(config.getProperty("workspace.id"));
		Node workspace = new Node();
		workspace.setID(lastId);
		workspace.setName(config.getProperty("workspace.name"));
		workspace.setParentID(-1);
		nodes.put(lastId, workspace);
	}

	public static void main(String[] args) throws IOException {
		Properties config = new Properties();
		try (Reader in = new FileReader(args[0])) {
			config.load(in);
		}
		new ContentServer(config).start();
		System.out.println("Content Server stand-in listening on http://localhost:" + config.getProperty("port") + "/");
	}

	public void start() {
		String base = "http://localhost:" + config.getProperty("port") + "/";
		publish(base + "Authentication", new AuthenticationImpl());
		publish(base + "DocumentManagement", new DocumentManagementImpl());
		publish(base + "ContentService", new ContentServiceImpl());
	}

	private void publish(String address, Object implementor) {
		Endpoint endpoint = Endpoint.create(implementor);
		endpoint.setExecutor(serial);
		endpoint.publish(address);
		endpoints.add(endpoint);
	}

	public void stop() {
		for (Endpoint endpoint : endpoints) {
			endpoint.stop();
		}
		serial.shutdown();
	}

	private static SOAPFaultException fault(String code, String message) {
		try {
			return new SOAPFaultException(SOAPFactory.newInstance().createFault(message, new QName("urn:DocMan.service.livelink.weldero.com", code, "ns0")));
		} catch (SOAPException e) {
			throw new IllegalStateException(e);
		}
	}

	private void checkToken(String token) {
		if (!tokens.contains(token)) {
			throw fault("Core.NotAuthenticated", "Unknown or missing authentication token");
		}
	}

	private Node parent(long parentID) {
		Node parent = nodes.get(parentID);
		if (parent == null) {
			throw fault("DocMan.NodeRetrievalError", "No node with id " + parentID);
		}
		return parent;
	}

	private Node newNode(long parentID, String name, String token) {
		checkToken(token);
		parent(parentID);
		Node node = new Node();
		node.setName(name);
		node.setParentID(parentID);
		return node;
	}

	private Node child(long parentID, String name) {
		for (Node node : nodes.values()) {
			if (node.getParentID() == parentID && node.getName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	private Node add(Node node, Metadata md, String kind, String mimeType) {
		if (child(node.getParentID(), node.getName()) != null) {
			throw fault("DocMan.DuplicateName", "An item named " + node.getName() + " already exists in " + path(parent(node.getParentID())));
		}
		node.setID(++lastId);
		nodes.put(node.getID(), node);
		StringBuilder line = new StringBuilder(kind).append(' ').append(path(node)).append(" id=").append(node.getID()).append(mimeType);
		for (AttributeGroup group : md == null ? new ArrayList<AttributeGroup>() : md.getAttributeGroups()) {
			for (DataValue v : group.getValues()) {
				line.append(' ').append(v.getDescription()).append('=').append(v instanceof StringValue ? ((StringValue) v).getValues() : v instanceof BooleanValue ? ((BooleanValue) v).getValues()
						: v instanceof IntegerValue ? ((IntegerValue) v).getValues() : ((DateValue) v).getValues());
			}
		}
		System.out.println(line);
		created.add(line.toString());
		return node;
	}

	private String path(Node node) {
		Node parent = nodes.get(node.getParentID());
		return (parent == null ? "" : path(parent)) + "/" + node.getName();
	}

	@WebService(serviceName = "Authentication", portName = "BasicHttpBinding_Authentication", targetNamespace = "urn:Core.service.livelink.weldero.com", endpointInterface = "com.weldero.livelink.service.core.Authentication")
	public class AuthenticationImpl {
		public String authenticateUser(String userName, String userPassword) {
			if (!config.getProperty("user").equals(userName) || !config.getProperty("password").equals(userPassword)) {
				throw fault("Core.LoginFailed", "Invalid username or password");
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return token;
		}
	}

	@WebService(serviceName = "DocumentManagement", portName = "BasicHttpBinding_DocumentManagement", targetNamespace = "urn:DocMan.service.livelink.weldero.com", endpointInterface = "com.weldero.livelink.service.docman.DocumentManagement")
	public class DocumentManagementImpl {
		/**
		 * The comment argument is ignored in this stub, and the metadata only feeds the printed
		 * line and is not kept on the folder, unlike the real server, which stores both on the new
		 * node.
		 */
		public Node createFolder(long parentID, String name, String comment, Metadata md, String token) {
			return add(newNode(parentID, name, token), md, "folder", "");
		}

		public Node getNodeByName(long parentID, String name, String token) {
			checkToken(token);
			return child(parent(parentID).getID(), name);
		}

		public AttributeGroup getCategoryTemplate(long categoryID, String token) {
			checkToken(token);
			String attributes = config.getProperty("category." + categoryID);
			if (attributes == null) {
				throw fault("DocMan.CategoryNotFound", "No category with id " + categoryID);
			}
			AttributeGroup group = new AttributeGroup();
			for (String attribute : attributes.split(",")) {
				String[] nameAndType = attribute.trim().split(":");
				String type = nameAndType[1];
				DataValue value = type.equals("string") ? new StringValue() : type.equals("boolean") ? new BooleanValue() : type.equals("integer") ? new IntegerValue() : new DateValue();
				value.setDescription(nameAndType[0]);
				value.setKey(categoryID + "." + (group.getValues().size() + 1));
				group.getValues().add(value);
			}
			return group;
		}

		/**
		 * The comment argument is dropped in this stub, unlike the real server, which keeps it on
		 * the document that the upload creates.
		 */
		public String createDocumentContext(long parentID, String name, String comment, Metadata md, String token) {
			Node document = newNode(parentID, name, token);
			metadata.put(document, md);
			String contextID = UUID.randomUUID().toString();
			contexts.put(contextID, document);
			return contextID;
		}
	}

	@MTOM
	@WebService(serviceName = "ContentService", portName = "BasicHttpBinding_ContentService", targetNamespace = "urn:Core.service.livelink.weldero.com", endpointInterface = "com.weldero.livelink.service.core.ContentService")
	public class ContentServiceImpl {
		public String uploadContent(String contextID, DataHandler content, String token) throws IOException {
			checkToken(token);
			Node document = contexts.remove(contextID);
			if (document == null) {
				throw fault("DocMan.InvalidContext", "No document context " + contextID);
			}
			add(document, metadata.remove(document), "document", " " + content.getContentType());
			File file = new File(config.getProperty("store"), path(document));
			file.getParentFile().mkdirs();
			try (InputStream in = content.getInputStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return Long.toString(document.getID());
		}
	}
}

/*
 * Client entry point for the DocumentManagement SOAP service, built on JAX-WS Service. A static
 * initializer parses a fixed WSDL URL once and keeps any parse failure instead of throwing it.
 * Constructors that take no URL fetch that location through __getWsdlLocation, which rethrows the
 * stored failure; the other constructors use a caller-supplied WSDL and, optionally, a service
 * name. The port getters return a DocumentManagement proxy bound to the BasicHttpBinding endpoint.
 */
package com.weldero.livelink.service.docman;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "DocumentManagement", targetNamespace = "urn:DocMan.service.livelink.weldero.com", wsdlLocation = "file:/C:/dev/work_projects/sample_client/opentext_cmis/web_services_wsdls/DocumentManagement.wsdl")
public class DocumentManagement_Service
    extends Service
{

    private final static URL DOCUMENTMANAGEMENT_WSDL_LOCATION;
    private final static WebServiceException DOCUMENTMANAGEMENT_EXCEPTION;
    private final static QName DOCUMENTMANAGEMENT_QNAME = new QName("urn:DocMan.service.livelink.weldero.com", "DocumentManagement");

    static {
        URL url = null;
        WebServiceException e = null;
        // A MalformedURLException is wrapped and kept rather than thrown, so class loading never
        // fails here; the error appears only when a default-location constructor runs.
        try {
            url = new URL("file:/C:/dev/work_projects/sample_client/opentext_cmis/web_services_wsdls/DocumentManagement.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        DOCUMENTMANAGEMENT_WSDL_LOCATION = url;
        DOCUMENTMANAGEMENT_EXCEPTION = e;
    }

    public DocumentManagement_Service() {
        super(__getWsdlLocation(), DOCUMENTMANAGEMENT_QNAME);
    }

    public DocumentManagement_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), DOCUMENTMANAGEMENT_QNAME, features);
    }

    /**
     * This skips the stored exception, so it still works if the built-in URL could not be parsed.
     */
    public DocumentManagement_Service(URL wsdlLocation) {
        super(wsdlLocation, DOCUMENTMANAGEMENT_QNAME);
    }

    public DocumentManagement_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, DOCUMENTMANAGEMENT_QNAME, features);
    }

    public DocumentManagement_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public DocumentManagement_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    @WebEndpoint(name = "BasicHttpBinding_DocumentManagement")
    public DocumentManagement getBasicHttpBindingDocumentManagement() {
        // The port QName must name a port in the WSDL's service; otherwise getPort throws a
        // WebServiceException.
        return super.getPort(new QName("urn:DocMan.service.livelink.weldero.com", "BasicHttpBinding_DocumentManagement"), DocumentManagement.class);
    }

    @WebEndpoint(name = "BasicHttpBinding_DocumentManagement")
    public DocumentManagement getBasicHttpBindingDocumentManagement(WebServiceFeature... features) {
        // The features given here configure only the returned proxy.
        return super.getPort(new QName("urn:DocMan.service.livelink.weldero.com", "BasicHttpBinding_DocumentManagement"), DocumentManagement.class, features);
    }

    private static URL __getWsdlLocation() {
        // The same stored exception instance is rethrown on every call.
        if (DOCUMENTMANAGEMENT_EXCEPTION!= null) {
            throw DOCUMENTMANAGEMENT_EXCEPTION;
        }
        return DOCUMENTMANAGEMENT_WSDL_LOCATION;
    }

}

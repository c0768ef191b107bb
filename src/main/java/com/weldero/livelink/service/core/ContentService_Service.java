/*
 * JAX-WS client that reads the content service WSDL and returns a ContentService proxy.
 * OpentextConnector.createDocument passes an MTOMFeature here, so the file is sent as a binary
 * attachment instead of inline base64. The port QName must match the WSDL's port name.
 */
package com.weldero.livelink.service.core;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ContentService", targetNamespace = "urn:Core.service.livelink.weldero.com")
public class ContentService_Service
	extends Service
{

	private final static QName CONTENTSERVICE_QNAME = new QName("urn:Core.service.livelink.weldero.com", "ContentService");

	public ContentService_Service(URL wsdlLocation) {
		super(wsdlLocation, CONTENTSERVICE_QNAME);
	}

	@WebEndpoint(name = "BasicHttpBinding_ContentService")
	public ContentService getBasicHttpBindingContentService(WebServiceFeature... features) {
		return super.getPort(new QName("urn:Core.service.livelink.weldero.com", "BasicHttpBinding_ContentService"), ContentService.class, features);
	}

}

/*
 * JAX-WS client that reads the WSDL at the given URL and hands out a proxy for the Authentication
 * interface. The service QName must match the service name in that WSDL, or the constructor
 * throws.
 */
package com.weldero.livelink.service.core;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Authentication", targetNamespace = "urn:Core.service.livelink.weldero.com")
public class Authentication_Service
	extends Service
{

	private final static QName AUTHENTICATION_QNAME = new QName("urn:Core.service.livelink.weldero.com", "Authentication");

	public Authentication_Service(URL wsdlLocation) {
		super(wsdlLocation, AUTHENTICATION_QNAME);
	}

	@WebEndpoint(name = "BasicHttpBinding_Authentication")
	public Authentication getBasicHttpBindingAuthentication(WebServiceFeature... features) {
		// The port QName must match a port in the WSDL. Any features passed go to the proxy, and
		// OpentextConnector.getToken passes none.
		return super.getPort(new QName("urn:Core.service.livelink.weldero.com", "BasicHttpBinding_Authentication"), Authentication.class, features);
	}

}

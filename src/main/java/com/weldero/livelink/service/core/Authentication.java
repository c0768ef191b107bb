/*
 * Declares the SOAP operation that trades a user name and password for the token that the document
 * and content operations expect in their OTAuthentication header.
 */
package com.weldero.livelink.service.core;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "Authentication", targetNamespace = "urn:Core.service.livelink.weldero.com")
public interface Authentication {

	@WebMethod(operationName = "AuthenticateUser")
	@WebResult(name = "AuthenticateUserResult")
	public String authenticateUser(
		@WebParam(name = "userName")
		String userName,
		@WebParam(name = "userPassword")
		String userPassword);

}

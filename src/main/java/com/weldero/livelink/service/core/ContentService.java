/*
 * Declares the upload operation. The file goes to a context ID obtained from
 * DocumentManagement.createDocumentContext, and the token travels as a SOAP header rather than in
 * the body. Content is a DataHandler so it can go as an MTOM attachment.
 */
package com.weldero.livelink.service.core;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "ContentService", targetNamespace = "urn:Core.service.livelink.weldero.com")
public interface ContentService {

	@WebMethod(operationName = "UploadContent")
	@WebResult(name = "UploadContentResult")
	public String uploadContent(
		@WebParam(name = "contextID")
		String contextID,
		@WebParam(name = "content")
		DataHandler content,
		@WebParam(name = "OTAuthentication", targetNamespace = "urn:Core.service.livelink.weldero.com", header = true)
		String otAuthentication);

}

/*
 * Declares the document service operations that OpentextConnector calls: create a folder, find a
 * child by name, fetch a category template and open a document context. Every call carries the
 * token from Authentication.authenticateUser as an OTAuthentication SOAP header, and places are
 * addressed by a numeric parent ID.
 */
package com.weldero.livelink.service.docman;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "DocumentManagement", targetNamespace = "urn:DocMan.service.livelink.weldero.com")
public interface DocumentManagement {

	@WebMethod(operationName = "CreateFolder")
	@WebResult(name = "CreateFolderResult")
	public Node createFolder(
		@WebParam(name = "parentID")
		long parentID,
		@WebParam(name = "name")
		String name,
		@WebParam(name = "comment")
		String comment,
		@WebParam(name = "metadata")
		Metadata metadata,
		@WebParam(name = "OTAuthentication", targetNamespace = "urn:DocMan.service.livelink.weldero.com", header = true)
		String otAuthentication);

	@WebMethod(operationName = "GetNodeByName")
	@WebResult(name = "GetNodeByNameResult")
	public Node getNodeByName(
		@WebParam(name = "parentID")
		long parentID,
		@WebParam(name = "name")
		String name,
		@WebParam(name = "OTAuthentication", targetNamespace = "urn:DocMan.service.livelink.weldero.com", header = true)
		String otAuthentication);

	@WebMethod(operationName = "GetCategoryTemplate")
	@WebResult(name = "GetCategoryTemplateResult")
	public AttributeGroup getCategoryTemplate(
		@WebParam(name = "categoryID")
		long categoryID,
		@WebParam(name = "OTAuthentication", targetNamespace = "urn:DocMan.service.livelink.weldero.com", header = true)
		String otAuthentication);

	/**
	 * Returns a context ID that OpentextConnector.createDocument passes, with the file, to
	 * ContentService.uploadContent. The metadata goes with this call, not with the upload.
	 */
	@WebMethod(operationName = "CreateDocumentContext")
	@WebResult(name = "CreateDocumentContextResult")
	public String createDocumentContext(
		@WebParam(name = "parentID")
		long parentID,
		@WebParam(name = "name")
		String name,
		@WebParam(name = "comment")
		String comment,
		@WebParam(name = "metadata")
		Metadata metadata,
		@WebParam(name = "OTAuthentication", targetNamespace = "urn:DocMan.service.livelink.weldero.com", header = true)
		String otAuthentication);

}

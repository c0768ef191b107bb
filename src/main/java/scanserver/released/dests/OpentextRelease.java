/*
 * Uploads scanned documents, produced by an earlier image release step, to an OpenText Content
 * Server through its web services. configure reads connection settings into static fields.
 * release, called per release item, resolves the item into documents, authenticates once, and
 * handles each document in turn: it walks or creates a folder chain under a workspace, builds
 * category metadata from XML mapper parameters by evaluating index expressions, and creates the
 * document with a MIME type taken from the file extension. createMetadata fills category templates
 * fetched from the server and converts dates to XML calendar values according to the source index
 * field's type.
 */
package scanserver.released.dests;

import com.imagetrust.tc.model.object.IBatch;
import com.imagetrust.tc.model.object.IDocument;
import com.imagetrust.tc.model.object.IField;
import com.imagetrust.tc.model.object.IFolder;
import com.imagetrust.tc.model.object.INode;
import com.weldero.livelink.service.core.BooleanValue;
import com.weldero.livelink.service.core.DataValue;
import com.weldero.livelink.service.core.DateValue;
import com.weldero.livelink.service.core.IntegerValue;
import com.weldero.livelink.service.core.StringValue;
import com.weldero.livelink.service.docman.AttributeGroup;
import com.weldero.livelink.service.docman.Metadata;
import com.weldero.livelink.service.docman.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.soap.SOAPFaultException;

import scanclient.model.index.DynaFieldEvaluator;
import scanclient.model.index.FieldType;
import scanclient.util.ObjUtils;

import scancommon.model.release.ImageOutputUtils;

import scanserver.released.rdpi.ConfigurationException;
import scanserver.released.rdpi.LifecycleException;
import scanserver.released.rdpi.ReleaseContext;
import scanserver.released.rdpi.ReleaseDestination;
import scanserver.released.rdpi.ReleaseDestinationConfiguration;
import scanserver.released.rdpi.ReleaseException;
import scanserver.released.rdpi.ReleaseLog;
import scanserver.released.rdpi.ReleaseUtility;
import scanserver.util.opentext.OpentextAttribute;
import scanserver.util.opentext.OpentextCategory;
import scanserver.util.opentext.OpentextConnector;

public class OpentextRelease implements ReleaseDestination {
	/**
	 * One DatatypeFactory per thread, so concurrent release threads never share an instance; each
	 * thread's factory is created lazily on its first get.
	 */
	private static final ThreadLocal<DatatypeFactory> XML_DATATYPE_FACTORY = new ThreadLocal<DatatypeFactory>() {
		@Override
		protected DatatypeFactory initialValue() {
			try {
				return DatatypeFactory.newInstance();
			} catch (DatatypeConfigurationException e) {
				// The failure is unchecked, so it surfaces at the get call inside createMetadata,
				// and release then wraps it in a ReleaseException.
				throw new RuntimeException("failed to create " + DatatypeFactory.class.getSimpleName(), e);
			}
		}
	};

	/**
	 * Set in configure and used by every other method, so configure must run before any of them.
	 */
	private ReleaseLog LOG;
	/**
	 * These settings are static, so the values from the most recent configure call are seen by
	 * every instance of this destination.
	 */
	private static String wsAuthUrl;
	private static String wsDocUrl;
	private static String wsContentUrl;
	private static String username;
	private static String password;
	/**
	 * Parsed from ConcurrentThreads; only the parse is checked, so any int text is accepted.
	 */
	private static int threadCount;

	/**
	 * All six parameters must be non-empty, and the first missing one raises
	 * ConfigurationException. Each value is stored as soon as it is checked, so a later failure
	 * leaves the earlier static fields already overwritten. ConcurrentThreads must parse as a
	 * decimal int: "4" gives 4, while "four" or "4.0" fails with the NumberFormatException as
	 * cause.
	 */
	@Override
	public void configure(ReleaseDestinationConfiguration configuration, ReleaseLog log) throws ConfigurationException {
		LOG = log;

		String authUrl = configuration.getParameter("AuthenticationUrl");
		if ((authUrl == null) || (authUrl.isEmpty())) {
			throw new ConfigurationException("No value for parameter AuthenticationUrl");
		}
		wsAuthUrl = authUrl;

		String docUrl = configuration.getParameter("DocumentUrl");
		if ((docUrl == null) || (docUrl.isEmpty())) {
			throw new ConfigurationException("No value for parameter DocumentUrl");
		}
		wsDocUrl = docUrl;

		String conUrl = configuration.getParameter("ContentServiceUrl");
		if ((conUrl == null) || (conUrl.isEmpty())) {
			throw new ConfigurationException("No value for parameter ContentServiceUrl");
		}
		wsContentUrl = conUrl;

		String user = configuration.getParameter("User");
		if ((user == null) || (user.isEmpty())) {
			throw new ConfigurationException("No value for parameter User");
		}
		username = user;

		String pass = configuration.getParameter("Password");
		if ((pass == null) || (pass.isEmpty())) {
			throw new ConfigurationException("No value for parameter Password");
		}
		password = pass;

		String thrdCount = configuration.getParameter("ConcurrentThreads");
		if ((thrdCount == null) || (thrdCount.isEmpty())) {
			throw new ConfigurationException("No value for initialization parameter ConcurrentThreads");
		}
		try {
			threadCount = Integer.parseInt(thrdCount);
		} catch (NumberFormatException ex) {
			throw new ConfigurationException("Invalid value for initialization parameter ConcurrentThreads", ex);
		}

	}

	/**
	 * Returns the count parsed in configure.
	 */
	@Override
	public int getMaxConcurrentThreads() {
		LOG.debug(String.format("[OpentextRelease -> getMaxConcurrentThreads]: Will use 1 Concurrent Threads"));

		return threadCount;
	}

	/**
	 * Needs no setup; a new connector is built inside each release call.
	 */
	@Override
	public void start() throws LifecycleException {

	}

	/**
	 * Reads the per-release parameters, then uploads every document of the item. WorkspaceName,
	 * WorkspaceDisplayName, WorkspaceId and FileNameFormat are required. FolderPathFormat,
	 * CategoryMapper and CategoryMapperFolder may be empty. deleteTempFiles is false unless it
	 * reads "true", ignoring case. Any failure inside the upload loop, including a
	 * ReleaseException raised there, is rethrown wrapped in a new ReleaseException, and documents
	 * already uploaded stay on the server.
	 */
	@Override
	public void release(ReleaseContext context) throws ReleaseException {
		INode node = context.getReleaseItem();
		long batchId = node.getBatch().getId();
		long nodeId = node.getId();
		String nodeTypeName = node.getTypeName();
		// Passed as the first argument to each connector call for this item.
		String logPrefix = String.format("batch=%s, node.getTypeName=%s, nodeId=%s", batchId, nodeTypeName, nodeId);

		LOG.info(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: Start OpentextRelease Processing...", batchId, nodeTypeName, nodeId));

		String workspaceName = context.getReleaseParameter("WorkspaceName");
		if ((workspaceName == null) || (workspaceName.isEmpty())) {
			throw new ReleaseException("No value for required parameter WorkspaceName");
		}
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: workspaceName is %s", batchId, nodeTypeName, nodeId, workspaceName));

		String workspaceDisplayName = context.getReleaseParameter("WorkspaceDisplayName");
		if ((workspaceDisplayName == null) || (workspaceDisplayName.isEmpty())) {
			throw new ReleaseException("No value for required parameter WorkspaceDisplayName");
		}
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: workspaceDisplayName is %s", batchId, nodeTypeName, nodeId, workspaceDisplayName));

		String workspaceId = context.getReleaseParameter("WorkspaceId");
		if ((workspaceId == null) || (workspaceId.isEmpty())) {
			throw new ReleaseException("No value for required parameter WorkspaceId");
		}
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: workspaceId is %s", batchId, nodeTypeName, nodeId, workspaceId));

		String folderPathFormat = context.getReleaseParameter("FolderPathFormat");
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: folderPathFormat is %s", batchId, nodeTypeName, nodeId, folderPathFormat));

		String fileNameFormat = context.getReleaseParameter("FileNameFormat");
		if ((fileNameFormat == null) || (fileNameFormat.isEmpty())) {
			throw new ReleaseException("No value for required parameter FileNameFormat");
		}
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: fileNameFormat is %s", batchId, nodeTypeName, nodeId, fileNameFormat));

		String categoryMapper = context.getReleaseParameter("CategoryMapper");
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: categoryMapper is %s", batchId, nodeTypeName, nodeId, categoryMapper));

		String categoryMapperFolder = context.getReleaseParameter("CategoryMapperFolder");
		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: categoryMapperFolder is %s", batchId, nodeTypeName, nodeId, categoryMapperFolder));

		boolean deleteTempFiles = Boolean.parseBoolean(context.getReleaseParameter("deleteTempFiles"));

		// Fails before any server call when the image release output path is absent or missing on
		// disk.
		File irPath = getImgReleaseFiles(context);
		List<IDocument> documents = getDocumentsFromBatchOrSingleFile(context, irPath);

		LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: documents.size() is %s", batchId, nodeTypeName, nodeId, documents.size()));
		List<File> filesToBeDeleted = new ArrayList<File>();
		try {
			// One connector and one token serve all documents of this item; the token is fetched
			// from the authentication service before the loop starts.
			OpentextConnector oc = new OpentextConnector(wsAuthUrl, wsDocUrl, wsContentUrl, username, password);
			String token = oc.getToken("getToken -> " + logPrefix);

			for (IDocument doc : documents) {

				// parentId restarts at the workspace for each document, so every folder path is
				// resolved from the workspace root. WorkspaceId must parse as a long; text such as
				// "ws1" throws NumberFormatException, which the outer catch wraps.
				long parentId = Long.parseLong(workspaceId);
				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: parentId initial is %s", batchId, nodeTypeName, nodeId, parentId));

				if ((folderPathFormat != null) && (!folderPathFormat.isEmpty())) {
					LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: folderPath is NOT Root...Will try to create folder!", batchId, nodeTypeName, nodeId));

					// The path expression is evaluated per document, so documents of one batch can
					// land in different folders. Backslashes become slashes before the split, so
					// "Claims\North/Open" gives the segments Claims, North and Open.
					String evaluatedFolderString = ((String) context.evaluateExpression(folderPathFormat, doc));
					evaluatedFolderString = evaluatedFolderString.replace("\\", "/");

					LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: evaluatedFolderString %s", batchId, nodeTypeName, nodeId, evaluatedFolderString));
					String[] evaluatedFolderStringArray = evaluatedFolderString.split("/");

					// Each segment becomes a child of the folder resolved for the previous
					// segment, so parentId ends at the deepest folder, where the document is then
					// created.
					for (String folderPath : evaluatedFolderStringArray) {
						//for creating folder metadata
						Metadata folderMetadata = new Metadata();
						LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: folderPath %s", batchId, nodeTypeName, nodeId, folderPath));
						try {
							// Only folder categories whose folder name equals this segment,
							// ignoring case, are applied to it; when none match, the folder is
							// created with empty metadata. The mapper XML is parsed again for
							// every segment.
							if ((categoryMapperFolder != null) && (!categoryMapperFolder.isEmpty())) {
								Map<String, OpentextCategory> allAttributesMapFolder = new HashMap<String, OpentextCategory>();
								Map<String, OpentextCategory> folderSpecificAttributesMap = new HashMap<String, OpentextCategory>();
								@SuppressWarnings("unchecked")
								Map<String, OpentextCategory> selectedCategoryAttributesMapFolder = (Map<String, OpentextCategory>) ObjUtils.objFromXml(categoryMapperFolder);
								for (Map.Entry<String, OpentextCategory> opentextCategory : selectedCategoryAttributesMapFolder.entrySet()) {
									if (opentextCategory.getValue().getFolderName().equalsIgnoreCase(folderPath)) {
										folderSpecificAttributesMap.put(opentextCategory.getKey(), opentextCategory.getValue());
									}
								}
								allAttributesMapFolder.putAll(folderSpecificAttributesMap);

								if (allAttributesMapFolder.size() > 0) {
									folderMetadata = createMetadata(allAttributesMapFolder, logPrefix, context, doc, token, oc);
								}
							}
							Node folder = oc.createFolder(logPrefix, parentId, folderPath, null, folderMetadata, token);
							parentId = folder.getID();

							LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: Created new folder. parentId changed (after folder creation) to %s", batchId, nodeTypeName,
									nodeId, parentId));
						} catch (SOAPFaultException ex) {
							// A duplicate-name fault means the folder already exists, so it is
							// looked up by name under the same parent and the walk continues. The
							// contains test also accepts any other fault code with "Duplicate" in
							// it. The existing folder keeps its own metadata, since only its id is
							// used. Every other fault stops the release.
							String faultCode = ex.getFault().getFaultCode();
							if (faultCode.equals("ns0:DocMan.DuplicateName") || faultCode.equals("DocMan.DuplicateName") || faultCode.contains("Duplicate")) {
								LOG.warn(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: Folder: %s already exists, no need to create it.", batchId, nodeTypeName, nodeId,
										folderPath));

								//get by name
								Node folder = oc.getNodeByName(logPrefix, parentId, folderPath, token);
								parentId = folder.getID();
								LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: Create new folder Skipped. parentId changed (after folder quering) to %s", batchId,
										nodeTypeName, nodeId, parentId));
							} else {
								throw new ReleaseException(String.format("Error on nodeType: %s with id %d. Failed to create folder: %s. Error is: %s", node.getTypeName(), nodeId, folderPath,
										ex.getFault().getFaultCode()));
							}
						}

					}
				} else {
					LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: folderPath is Root...Skipping folder creation!", batchId, nodeTypeName, nodeId));
				}

				File file = ReleaseUtility.getDocumentFile(context, doc);
				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: file.getAbsolutePath() is %s", batchId, nodeTypeName, nodeId, file.getAbsolutePath()));

				// A non-String result is turned into text by concatenation, so the number 42 gives
				// "42" and a null result gives "null".
				String evaluatedFileNameString = "";
				Object evaluatedFileNameObject = context.evaluateExpression(fileNameFormat, doc);
				if (evaluatedFileNameObject instanceof String) {
					evaluatedFileNameString = (String) evaluatedFileNameObject;
				} else {
					evaluatedFileNameString = evaluatedFileNameObject + "";
				}
				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: evaluatedFileNameString is %s", batchId, nodeTypeName, nodeId, evaluatedFileNameString));

				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: Category Mapper processing START", batchId, nodeTypeName, nodeId));

				// Document metadata merges both mappers. CategoryMapperFolder entries are added
				// second, so on a shared key they replace the CategoryMapper entry. Unlike a
				// folder, the document receives every folder category, not just those matching a
				// segment name.
				Map<String, OpentextCategory> allAttributesMap = new HashMap<String, OpentextCategory>();
				if ((categoryMapper != null) && (!categoryMapper.isEmpty())) {
					@SuppressWarnings("unchecked")
					Map<String, OpentextCategory> selectedCategoryAttributesMap = (Map<String, OpentextCategory>) ObjUtils.objFromXml(categoryMapper);
					allAttributesMap.putAll(selectedCategoryAttributesMap);
				}
				if ((categoryMapperFolder != null) && (!categoryMapperFolder.isEmpty())) {
					@SuppressWarnings("unchecked")
					Map<String, OpentextCategory> selectedCategoryAttributesMapFolder = (Map<String, OpentextCategory>) ObjUtils.objFromXml(categoryMapperFolder);
					allAttributesMap.putAll(selectedCategoryAttributesMapFolder);
				}

				//create the metadata for the file
				Metadata metadata = new Metadata();
				// With no mapped categories the document is uploaded with an empty Metadata.
				if (allAttributesMap.size() > 0) {
					metadata = createMetadata(allAttributesMap, logPrefix, context, doc, token, oc);
				}

				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: Category Mapper processing END", batchId, nodeTypeName, nodeId));
				// getMimeType throws for a file name without a dot, and the outer catch wraps that
				// as a release failure.
				String mimeType = getMimeType(file);
				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: mimeType is %s", batchId, nodeTypeName, nodeId, mimeType));

				String otContextResponse = oc.createDocument(logPrefix, parentId, file, evaluatedFileNameString, metadata, mimeType, token);
				LOG.debug(String.format("[OpentextRelease -> release -> batch=%s -> node.getTypeName=%s -> nodeId=%s]: otContextResponse is %s", batchId, nodeTypeName, nodeId, otContextResponse));

				// Only files whose upload call returned are queued for deletion; the file of a
				// failing document, and of any document after it, stays on disk.
				filesToBeDeleted.add(file);
			}
		} catch (Exception e) {
			throw new ReleaseException("Failed to do the release.", e);
		} finally {
			// Deletion runs in finally, so files already uploaded are removed even when a later
			// document fails. A failed or throwing delete is only logged, and any original
			// exception still propagates.
			if (deleteTempFiles) {
				for (File docFile : filesToBeDeleted) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Deleting document file " + docFile.getAbsolutePath());
					}
					try {
						if (!docFile.delete()) {
							LOG.warn("Could not delete document file " + docFile.getAbsolutePath());
						}
					} catch (Exception ex) {
						LOG.error("Error while deleting document file " + docFile.getAbsolutePath(), ex);
					}
				}
			}
		}
	}

	/**
	 * Nothing to release; connectors live only within release calls.
	 */
	@Override
	public void stop() throws LifecycleException {

	}

	/**
	 * Reads the path the image release step publishes among the shared objects under
	 * "ImageOutputPath". A null means that step did not run before this one at the same level, and
	 * a path that does not exist on disk is rejected too.
	 */
	private File getImgReleaseFiles(ReleaseContext context) throws ReleaseException {
		String irPathStr = (String) context.getSharedObject("ImageOutputPath");
		if (irPathStr == null) {
			throw new ReleaseException("ImagesRelease has not run. This Release Destination requires that ImagesRelease runs at the same level PRECEDING it.");
		}
		LOG.debug("Path from ImagesRelease: " + irPathStr);
		File irPath = new File(irPathStr);
		if (!irPath.exists()) {
			throw new ReleaseException("Cannot find ImagesRelease output file " + irPathStr);
		}
		return irPath;
	}

	/**
	 * A batch or folder yields its getDocuments list; any other item is cast to IDocument and
	 * wrapped in a one-element list, so it must be a document.
	 */
	private List<IDocument> getDocumentsFromBatchOrSingleFile(ReleaseContext context, File irPath) throws ReleaseException {
		INode node = context.getReleaseItem();
		List<IDocument> documents;
		if ((node instanceof IBatch) || (node instanceof IFolder)) {

			documents = node.getDocuments();
		} else {
			documents = new ArrayList<IDocument>(1);
			documents.add((IDocument) node);
		}
		return documents;
	}

	/**
	 * Maps the text after the last dot to a MIME type, so "a.b.png" uses "png". "jp2" is
	 * special-cased because it does not match the name of the JPEG2000 constant. Other extensions
	 * are upper-cased and matched to an ImageFormat by name, so "scan.PNG" and "scan.png" both
	 * give "image/png". An extension that matches no constant, or a constant outside the switch,
	 * falls to the doc/docx check and then to "application/octet-stream". A name with no dot, such
	 * as "scan", throws RuntimeException.
	 */
	public static String getMimeType(File imageFile) {
		int dotPos = imageFile.getName().lastIndexOf('.');
		if (dotPos == -1) {
			throw new RuntimeException("Not a supported image file: " + imageFile.getName());
		}
		String ext = imageFile.getName().substring(dotPos + 1);
		ImageOutputUtils.ImageFormat imageFormat = null;
		if (ext.equalsIgnoreCase("jp2")) {
			imageFormat = ImageOutputUtils.ImageFormat.JPEG2000;
		} else {
			try {
				imageFormat = ImageOutputUtils.ImageFormat.valueOf(ext.toUpperCase());
			} catch (IllegalArgumentException ex) {
				// extension is not a known image format
			}
		}
		if (imageFormat != null) {
			switch (imageFormat) {
			case BMP:
				return "image/bmp";
			case GIF:
				return "image/gif";
			case JPEG:
				return "image/jpeg";
			case JPEG2000:
				return "image/jp2";
			case PDF:
				return "application/pdf";
			case PNG:
				return "image/png";
			case PNM:
				return "image/x-portable-anymap";
			case TIFF:
				return "image/tiff";
			case WBMP:
				return "image/vnd.wap.wbmp";
			default:
				break;
			}
		}
		if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
			return "application/msword";
		}
		return "application/octet-stream";
	}

	/**
	 * Builds one attribute group per category entry. It fetches the category template by the
	 * entry's numeric id and overwrites the values of template attributes whose description
	 * exactly equals a mapped display name. The template is then added to the returned Metadata.
	 * Attributes with an empty mapped expression keep the template's values. For string, boolean
	 * and integer, a value whose Java type does not suit the configured type is skipped and the
	 * template value stays. A date attribute with a non-Date value throws ReleaseException.
	 */
	private Metadata createMetadata(Map<String, OpentextCategory> attributesMap, String logPrefix, ReleaseContext context, INode exportedNode, String token, OpentextConnector oc) throws Exception {
		Metadata metadata = new Metadata();

		for (Map.Entry<String, OpentextCategory> opentextCategory : attributesMap.entrySet()) {

			String opentextCategoryId = opentextCategory.getValue().getId();
			AttributeGroup categoryTemplate = oc.getCategoryTemplate(logPrefix, Long.parseLong(opentextCategoryId), token);

			List<OpentextAttribute> attributeList = opentextCategory.getValue().getAttributeList();
			for (OpentextAttribute opentextAttribute : attributeList) {
				opentextAttribute.getKey();
				String displayName = opentextAttribute.getDisplayName();
				String type = opentextAttribute.getType();
				String itMappedValue = opentextAttribute.getItMappedValue();

				if ((itMappedValue != null) && (!itMappedValue.isEmpty())) {
					// Evaluated against the node passed in, which is the current document for both
					// folder and file metadata.
					Object evaluatedItMappedValue = context.evaluateExpression(itMappedValue, exportedNode);

					for (DataValue dataValue : categoryTemplate.getValues()) {
						if (dataValue.getDescription().equals(displayName)) {
							// Each cast below requires the template value to have the class
							// matching the configured type; otherwise a ClassCastException occurs,
							// which release wraps.
							if (type.equalsIgnoreCase("string")) {
								if (evaluatedItMappedValue instanceof String) {
									StringValue stringValue = (StringValue) dataValue;
									stringValue.getValues().clear();
									stringValue.getValues().add((String) evaluatedItMappedValue);
								}
							} else if (type.equalsIgnoreCase("boolean")) {
								// Strings go through Boolean.parseBoolean, so "TRUE" gives true,
								// while "yes" or "1" gives false.
								if ((evaluatedItMappedValue instanceof Boolean) || (evaluatedItMappedValue instanceof String)) {
									BooleanValue booleanValue = (BooleanValue) dataValue;
									booleanValue.getValues().clear();
									if (evaluatedItMappedValue instanceof Boolean) {
										booleanValue.getValues().add((Boolean) evaluatedItMappedValue);
									} else if (evaluatedItMappedValue instanceof String) {
										booleanValue.getValues().add(Boolean.parseBoolean(evaluatedItMappedValue.toString()));
									}
								}
							} else if (type.equalsIgnoreCase("integer")) {
								// Integer and Long are widened to long; other types, such as
								// Double or numeric strings, leave the attribute unchanged.
								if ((evaluatedItMappedValue instanceof Integer) || (evaluatedItMappedValue instanceof Long)) {
									Long val = ((Number) evaluatedItMappedValue).longValue();
									IntegerValue intValue = (IntegerValue) dataValue;
									intValue.getValues().clear();
									intValue.getValues().add(val);
								}
							} else if (type.equalsIgnoreCase("date")) {

								if (evaluatedItMappedValue instanceof Date) {
									// do nothing, just use Date object
								} else {
									throw new ReleaseException(String.format("Content Server's Attribute '" + displayName
											+ "' type is Date, but evaluated IT value is not a java.util.Date object."));
								}

								// The first index variable named in the expression decides how the
								// date is encoded.
								String fieldName = (String) DynaFieldEvaluator.extractIdxVars(itMappedValue).get(0);

								// A field whose data type is none of Date, Time, Datetime or
								// Timestamp leaves this null, which leads to the ReleaseException
								// below. A missing field, or no field name at all, falls back to
								// TIMESTAMP.
								FieldType.FieldDataType fieldDataType = null;
								if (fieldName != null && !fieldName.isEmpty()) {
									IField field = exportedNode.getIndexClass().getField(fieldName);
									if (field != null) {
										if (field.getDataType().equalsIgnoreCase("Date")) {
											fieldDataType = FieldType.FieldDataType.DATE;
										} else if (field.getDataType().equalsIgnoreCase("Time")) {
											fieldDataType = FieldType.FieldDataType.TIME;
										} else if (field.getDataType().equalsIgnoreCase("Datetime")) {
											fieldDataType = FieldType.FieldDataType.DATETIME;
										} else if (field.getDataType().equalsIgnoreCase("Timestamp")) {
											fieldDataType = FieldType.FieldDataType.TIMESTAMP;
										}
									} else {
										// no index field with that name
										fieldDataType = FieldType.FieldDataType.TIMESTAMP;
									}
								} else {
									// no index field referenced by the expression
									fieldDataType = FieldType.FieldDataType.TIMESTAMP;
								}

								XMLGregorianCalendar xmlCalendar = null;
								// DATE keeps only year, month and day, at midnight and without a
								// time zone. Calendar months count from zero, so March reads as 2
								// and is stored as 3.
								if (fieldDataType == FieldType.FieldDataType.DATE) {
									GregorianCalendar gc = new GregorianCalendar();
									gc.setTime((Date) evaluatedItMappedValue);
									xmlCalendar = XML_DATATYPE_FACTORY.get().newXMLGregorianCalendarDate(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DATE), DatatypeConstants.FIELD_UNDEFINED);
									xmlCalendar.setSecond(0);
									xmlCalendar.setMinute(0);
									xmlCalendar.setHour(0);
								} else if (fieldDataType == FieldType.FieldDataType.TIME) {
									GregorianCalendar gc = new GregorianCalendar();
									gc.setTime((Date) evaluatedItMappedValue);
									int ms = gc.get(Calendar.MILLISECOND);
									xmlCalendar = XML_DATATYPE_FACTORY.get().newXMLGregorianCalendarTime(gc.get(Calendar.HOUR_OF_DAY), gc.get(Calendar.MINUTE), gc.get(Calendar.SECOND),
											(ms != 0) ? ms : DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);
								} else if (fieldDataType == FieldType.FieldDataType.TIMESTAMP || fieldDataType == FieldType.FieldDataType.DATETIME) {
									GregorianCalendar gc = new GregorianCalendar();
									gc.setTime((Date) evaluatedItMappedValue);
									// Offset from UTC in minutes at that instant, in the
									// calendar's default zone; an offset of 7,200,000 ms gives
									// 120. Only TIMESTAMP carries it, while DATETIME is written
									// without a zone.
									int tzOffset = gc.getTimeZone().getOffset(gc.getTimeInMillis()) / (1000 * 60);
									int ms = gc.get(Calendar.MILLISECOND);
									xmlCalendar = XML_DATATYPE_FACTORY.get().newXMLGregorianCalendar(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DATE), gc.get(Calendar.HOUR_OF_DAY),
											gc.get(Calendar.MINUTE), gc.get(Calendar.SECOND), (ms != 0) ? ms : DatatypeConstants.FIELD_UNDEFINED,
											fieldDataType == FieldType.FieldDataType.TIMESTAMP ? tzOffset : DatatypeConstants.FIELD_UNDEFINED);
								}
								if (xmlCalendar == null) {
									throw new ReleaseException(String.format("Failed to create XMLGregorianCalendar with IT value: " + itMappedValue));
								}

								if (evaluatedItMappedValue instanceof Date) {
									DateValue dateValue = (DateValue) dataValue;
									dateValue.getValues().clear();
									dateValue.getValues().add(xmlCalendar);
								}
							}
						}
					}
				}
			}
			// The template is added even when none of its attributes were mapped, so every
			// configured category is attached with at least its template defaults.
			metadata.getAttributeGroups().add(categoryTemplate);
		}
		return metadata;
	}
}

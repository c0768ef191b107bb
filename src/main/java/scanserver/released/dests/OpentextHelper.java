/*
 * Describes an export destination to the release framework: a fixed name, a compatibility version,
 * and a ReleaseDestination definition that names OpentextRelease as the implementation and
 * OpentextSetupPanel as its configuration class, with the parameter list the destination accepts.
 * The last two parameters come from static factories that build them through setters;
 * createParamThreads is a separate factory that getDefinition does not call.
 */
package scanserver.released.dests;

import com.iac.opentext.gui.OpentextSetupPanel;

import java.util.Arrays;

import scancommon.model.release.DestinationHelper;
import scancommon.model.release.DestinationVersioning;
import scancommon.model.release.ReleaseDestination;
import scancommon.model.release.ReleaseParam;

public class OpentextHelper implements DestinationHelper, DestinationVersioning {

	private static final String COMPATIBILITY_VERSION = "1.0";
	/**
	 * Lookup name returned by getName, distinct from the display title given to the definition.
	 */
	private final static String DESTINATION_NAME = "OpentextExport";

	@Override
	public String getName() {
		return DESTINATION_NAME;
	}

	@Override
	public ReleaseDestination getDefinition() {
		// Both the release class and, below, the setup panel are passed by class name as strings
		// rather than as class references.
		ReleaseDestination rd = new ReleaseDestination("Opentext Content Server Export", OpentextRelease.class.getName());
		rd.setConfigurationHelperClass(OpentextSetupPanel.class.getName());
		// Arrays.asList gives a fixed-size list, so adding to or removing from it later throws
		// UnsupportedOperationException.
		rd.setParameters(Arrays.asList(
				new ReleaseParam("ConcurrentThreads", "Max concurrent threads", "", true, true, false, false),
				new ReleaseParam("AuthenticationUrl", "Authentication URL", "", true, true, false, false),
				new ReleaseParam("DocumentUrl", "Document Management URL", "", true, true, false, false),
				new ReleaseParam("ContentServiceUrl", "Content Service URL", "", true, true, false, false),
				new ReleaseParam("User", "Username", "", true, true, false, false),
				new ReleaseParam("Password", "Password", "", true, true, true, false),
				new ReleaseParam("WorkspaceName", "Workspace Name", "", true, false, false, true),
				new ReleaseParam("WorkspaceDisplayName", "Workspace Display Name", "", true, false, false, true),
				new ReleaseParam("WorkspaceId", "Workspace ID", "", true, false, false, true),
				new ReleaseParam("FolderPathFormat", "Folder path format of the exported documents", "", true, false, false, true),
				new ReleaseParam("FileNameFormat", "File name format of the exported documents", "", true, false, false, true),
				new ReleaseParam("CategoryMapper", "Documnent Categories", "", false, false, false, true),
				createParamDeleteTempFiles(),
				createParamCategoryMapperFolder()
		));
		return rd;
	}

	@Override
	public String getCompatibilityVersion() {
		return COMPATIBILITY_VERSION;
	}
	
	public static ReleaseParam createParamThreads() {
		// Unlike the ConcurrentThreads entry in getDefinition, which has an empty value, this one
		// defaults to "1" and uses the five-argument constructor.
		return new ReleaseParam("ConcurrentThreads", "Max concurrent threads", Integer.toString(1), true, false);
	}
	
	public static ReleaseParam createParamDeleteTempFiles() {
		ReleaseParam p = new ReleaseParam();
		p.setName("deleteTempFiles");
		p.setDisplayName("Delete source files after successful export (Recommended)");
		p.setValue("");
		p.setRequired(false);
		p.setInit(false);
		p.setPassword(false);
		p.setOverridable(true);
		return p;
	}

	public static ReleaseParam createParamCategoryMapperFolder() {
		ReleaseParam p = new ReleaseParam();
		p.setName("CategoryMapperFolder");
		p.setDisplayName("Folder Categories");
		// Required and preset to "true", unlike deleteTempFiles, which is optional with an empty
		// value.
		p.setValue("true");
		p.setRequired(true);
		p.setInit(false);
		p.setPassword(false);
		p.setOverridable(true);
		return p;
	}
}

/*
 * Checks the destination definition that OpentextHelper gives the host: its name, compatibility
 * version, display name, release and configuration classes, and every parameter with its flags, in
 * order. Each parameter is packed into one token so the whole list compares as a single string.
 */
package scanserver.released.dests;

import static org.junit.Assert.assertEquals;

import com.iac.opentext.gui.OpentextSetupPanel;

import org.junit.Test;

import scancommon.model.release.DestinationHelper;
import scancommon.model.release.DestinationVersioning;
import scancommon.model.release.ReleaseDestination;
import scancommon.model.release.ReleaseParam;

public class OpentextHelperTest {

	/**
	 * Flags appear in the fixed order R, I, P, O, with "-" for each one that is false. A required
	 * init password with an empty value gives "Password RIP-=".
	 */
	private static String describe(ReleaseParam p) {
		return p.getName() + (p.isRequired() ? " R" : " -") + (p.isInit() ? "I" : "-") + (p.isPassword() ? "P" : "-") + (p.isOverridable() ? "O" : "-") + "=" + p.getValue();
	}

	@Test
	public void definitionAsTheHostReadsIt() {
		DestinationHelper helper = new OpentextHelper();
		assertEquals("OpentextExport", helper.getName());
		assertEquals("1.0", ((DestinationVersioning) helper).getCompatibilityVersion());
		ReleaseDestination definition = helper.getDefinition();
		assertEquals("Opentext Content Server Export", definition.getDisplayName());
		assertEquals(OpentextRelease.class.getName(), definition.getClassName());
		assertEquals(OpentextSetupPanel.class.getName(), definition.getConfigurationHelperClass());
		StringBuilder params = new StringBuilder();
		for (ReleaseParam p : definition.getParameters()) {
			params.append(describe(p)).append(", ");
		}
		assertEquals("ConcurrentThreads RI--=, AuthenticationUrl RI--=, DocumentUrl RI--=, ContentServiceUrl RI--=, User RI--=, Password RIP-=, WorkspaceName R--O=, "
				+ "WorkspaceDisplayName R--O=, WorkspaceId R--O=, FolderPathFormat R--O=, FileNameFormat R--O=, CategoryMapper ---O=, deleteTempFiles ---O=, CategoryMapperFolder R--O=true, ",
				params.toString());
		// Unlike the definition's ConcurrentThreads entry, which is required and init with an
		// empty value, this one is not init and has the value 1.
		assertEquals("ConcurrentThreads R---=1", describe(OpentextHelper.createParamThreads()));
	}
}

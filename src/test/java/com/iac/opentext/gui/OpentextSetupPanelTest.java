/*
 * Drives the setup panel against the ContentServer from stubs on a free port, without showing a
 * window. Fields are set directly and doClick runs the button listeners on this thread. An unknown
 * category must end as a status message. Then category 5001 loads five rows, two IT values are
 * filled, Add is pressed and the XML is parsed back to check each attribute.
 */
package com.iac.opentext.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import scanclient.util.ObjUtils;
import scanserver.util.opentext.OpentextAttribute;
import scanserver.util.opentext.OpentextCategory;
import stubs.ContentServer;
import stubs.ReleaseJobTest;

public class OpentextSetupPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsCategoryAndBuildsMapperXml() throws Exception {
		Properties config = ReleaseJobTest.serverConfig(tmp.newFolder());
		ContentServer server = new ContentServer(config);
		server.start();
		String base = "http://localhost:" + config.getProperty("port") + "/";
		try {
			OpentextSetupPanel panel = new OpentextSetupPanel();
			panel.authUrl.setText(base + "Authentication");
			panel.docUrl.setText(base + "DocumentManagement");
			panel.user.setText("admin");
			panel.password.setText("livelink");
			panel.categoryId.setText("999");
			// load() catches the failure, so the click itself does not throw and only the status
			// label reports it.
			panel.load.doClick();
			assertTrue(panel.status.getText(), panel.status.getText().contains("No category with id 999"));

			panel.categoryId.setText("5001");
			panel.load.doClick();
			assertEquals(5, panel.attributes.getRowCount());
			// Column 3 is the IT value; setting it on the model bypasses the cell editor, as a
			// typed edit would after focus is lost.
			panel.attributes.setValueAt("{Customer}", 0, 3);
			panel.attributes.setValueAt("{Received}", 3, 3);
			panel.add.doClick();

			@SuppressWarnings("unchecked")
			Map<String, OpentextCategory> mapper = (Map<String, OpentextCategory>) ObjUtils.objFromXml(panel.xml.getText());
			assertEquals(1, mapper.size());
			OpentextCategory category = mapper.get("5001");
			assertEquals("5001", category.getId());
			// The folder name field was left empty, so add() never set it.
			assertNull(category.getFolderName());
			List<OpentextAttribute> attributes = category.getAttributeList();
			assertEquals("Customer string 5001.1 {Customer}", describe(attributes.get(0)));
			// Rows left unedited keep "", so the description ends in a trailing space.
			assertEquals("Amount integer 5001.2 ", describe(attributes.get(1)));
			assertEquals("Paid boolean 5001.3 ", describe(attributes.get(2)));
			assertEquals("Received date 5001.4 {Received}", describe(attributes.get(3)));
		} finally {
			server.stop();
		}
	}

	private static String describe(OpentextAttribute a) {
		return a.getDisplayName() + " " + a.getType() + " " + a.getKey() + " " + a.getItMappedValue();
	}
}

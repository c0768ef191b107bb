/*
 * Builds the setup screen and wires two button handlers that share the table model and the
 * categories map. Load clears the table, signs in through OpentextConnector and adds one row per
 * attribute of the requested category template. Add reads every row back into an OpentextCategory,
 * stores it in the map and rewrites the text area with the whole map as XML through
 * ObjUtils.objToXml. Add uses whatever Load last put in the table plus the user's edits, and it
 * does not check that a Load happened first.
 */
package com.iac.opentext.gui;

import com.weldero.livelink.service.core.DataValue;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import scanclient.util.ObjUtils;

import scanserver.util.opentext.OpentextAttribute;
import scanserver.util.opentext.OpentextCategory;
import scanserver.util.opentext.OpentextConnector;

/**
 * The destination's setup screen. It loads a category template from the Content Server, lets the
 * user map each attribute to an expression (its IT value) and shows the categories added so far as
 * the XML value of CategoryMapper or, when a folder name is given, of CategoryMapperFolder.
 */
public class OpentextSetupPanel extends JPanel {
	final JTextField authUrl = new JTextField(40);
	final JTextField docUrl = new JTextField(40);
	final JTextField user = new JTextField();
	final JPasswordField password = new JPasswordField();
	final JTextField categoryId = new JTextField();
	final JTextField folderName = new JTextField();
	final JButton load = new JButton("Load");
	final JButton add = new JButton("Add");
	final JLabel status = new JLabel(" ");
	/**
	 * Only column 3, the IT value, can be edited. Display name, type and key come from the
	 * template, and add() reads them back unchanged.
	 */
	final DefaultTableModel attributes = new DefaultTableModel(new Object[] { "Display name", "Type", "Key", "IT value" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 3;
		}
	};
	final JTextArea xml = new JTextArea(12, 60);
	/**
	 * Keyed by category ID, so adding the same ID again replaces the earlier mapping instead of
	 * duplicating it. The map lives as long as the panel does.
	 */
	private final Map<String, OpentextCategory> categories = new HashMap<String, OpentextCategory>();

	public OpentextSetupPanel() {
		super(new BorderLayout());
		// Zero rows means as many rows as needed, so each label sits left of its field and Load
		// and Add share the last row.
		JPanel form = new JPanel(new GridLayout(0, 2));
		String[] labels = { "Authentication URL", "Document Management URL", "Username", "Password", "Category ID", "Folder name (for Folder Categories)" };
		JComponent[] fields = { authUrl, docUrl, user, password, categoryId, folderName };
		// labels and fields are parallel arrays; reordering one without the other pairs labels
		// with the wrong fields.
		for (int i = 0; i < labels.length; i++) {
			form.add(new JLabel(labels[i]));
			form.add(fields[i]);
		}
		form.add(load);
		form.add(add);
		add(form, BorderLayout.NORTH);
		JTable table = new JTable(attributes);
		// Commits a half-typed cell when focus leaves the table, for example on clicking Add, so
		// the typed IT value is already in the model when add() reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel result = new JPanel(new BorderLayout());
		result.add(status, BorderLayout.NORTH);
		result.add(new JScrollPane(xml), BorderLayout.CENTER);
		add(result, BorderLayout.SOUTH);
		load.addActionListener(e -> load());
		add.addActionListener(e -> add());
	}

	private void load() {
		// Cleared before anything can fail, so a failed load leaves an empty table rather than the
		// previous category's rows.
		attributes.setRowCount(0);
		try {
			// No content service URL is given because loading only needs authentication and
			// document management. Each press builds a new connector and fetches a new token.
			OpentextConnector oc = new OpentextConnector(authUrl.getText(), docUrl.getText(), null, user.getText(), new String(password.getPassword()));
			String token = oc.getToken("setup");
			// An empty or non-numeric ID makes Long.parseLong throw NumberFormatException, which
			// the catch below turns into a status message.
			for (DataValue value : oc.getCategoryTemplate("setup", Long.parseLong(categoryId.getText().trim()), token).getValues()) {
				// StringValue gives the type string, BooleanValue boolean, and so on.
				attributes.addRow(new Object[] { value.getDescription(), value.getClass().getSimpleName().replace("Value", "").toLowerCase(), value.getKey(), "" });
			}
			status.setText("Loaded category " + categoryId.getText().trim());
		} catch (Exception e) {
			// Every failure ends here, including a malformed URL, a rejected login, an unknown
			// category or a bad ID. The panel test expects "No category with id 999" in this label
			// for an unknown ID.
			status.setText("Load failed: " + e.getMessage());
		}
	}

	private void add() {
		OpentextCategory category = new OpentextCategory();
		category.setId(categoryId.getText().trim());
		// A blank or spaces-only folder name leaves folderName null, so the category is not tied
		// to a folder.
		if (!folderName.getText().trim().isEmpty()) {
			category.setFolderName(folderName.getText().trim());
		}
		for (int row = 0; row < attributes.getRowCount(); row++) {
			OpentextAttribute attribute = new OpentextAttribute();
			attribute.setDisplayName((String) attributes.getValueAt(row, 0));
			attribute.setType((String) attributes.getValueAt(row, 1));
			attribute.setKey((String) attributes.getValueAt(row, 2));
			// Cells the user never edited still hold "" from load(), so an unmapped attribute gets
			// an empty IT value, not null.
			attribute.setItMappedValue((String) attributes.getValueAt(row, 3));
			category.getAttributeList().add(attribute);
		}
		// Uses the ID as typed now, not the ID that was loaded, so changing the field between Load
		// and Add files the rows under the new ID.
		categories.put(category.getId(), category);
		// The whole map is serialised each time, so the text area always shows every category
		// added so far.
		xml.setText(ObjUtils.objToXml(categories));
	}
}

/*
 * Plain bean for one mapped category: its ID as a string, an optional folder name and its
 * attributes in table order. The list starts empty, so callers add through getAttributeList()
 * directly. setAttributeList stores whatever it is given, including null.
 */
package scanserver.util.opentext;

import java.util.ArrayList;
import java.util.List;

/**
 * A category mapped in CategoryMapper or CategoryMapperFolder. A folder name given means the
 * category is meant for the folder of that name.
 */
public class OpentextCategory {
	private String id;
	private String folderName;
	private List<OpentextAttribute> attributeList = new ArrayList<OpentextAttribute>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public List<OpentextAttribute> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<OpentextAttribute> attributeList) {
		this.attributeList = attributeList;
	}
}

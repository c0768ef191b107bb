/*
 * Plain bean for one row of the setup table, with all four properties stored as strings. ObjUtils
 * writes it into the mapper XML and reads it back. The setup panel fills the type from the value
 * class's simple name, for example StringValue becomes string.
 */
package scanserver.util.opentext;

/**
 * A category attribute and the expression (IT value) that fills it. The type is string, boolean,
 * integer or date.
 */
public class OpentextAttribute {
	private String key;
	private String displayName;
	private String type;
	private String itMappedValue;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItMappedValue() {
		return itMappedValue;
	}

	public void setItMappedValue(String itMappedValue) {
		this.itMappedValue = itMappedValue;
	}
}

// Stand-in for the capture server's index field types.
package scanclient.model.index;

public class FieldType {
	public enum FieldDataType {
		STRING, INTEGER, BOOLEAN, DATE, TIME, DATETIME, TIMESTAMP
	}
}

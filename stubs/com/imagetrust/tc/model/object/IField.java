// Stand-in for the capture server's index field.
package com.imagetrust.tc.model.object;

public interface IField {
	String getDataType();
}

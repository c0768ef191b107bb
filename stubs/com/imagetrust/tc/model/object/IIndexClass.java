// Stand-in for the capture server's index class.
package com.imagetrust.tc.model.object;

public interface IIndexClass {
	IField getField(String name);
}

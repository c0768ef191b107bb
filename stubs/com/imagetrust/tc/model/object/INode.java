// Stand-in for the capture server's batch tree node.
package com.imagetrust.tc.model.object;

import java.util.List;

public interface INode {
	IBatch getBatch();

	long getId();

	String getTypeName();

	List<IDocument> getDocuments();

	IIndexClass getIndexClass();
}

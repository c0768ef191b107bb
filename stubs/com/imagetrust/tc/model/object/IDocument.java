// Stand-in for the capture server's document node; its file name is the host's own.
package com.imagetrust.tc.model.object;

public interface IDocument extends INode {
	String getFileName();
}

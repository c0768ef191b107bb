// Stand-in for the capture server's folder node.
package com.imagetrust.tc.model.object;

public interface IFolder extends INode {
}

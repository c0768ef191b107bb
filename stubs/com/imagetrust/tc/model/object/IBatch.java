// Stand-in for the capture server's batch node.
package com.imagetrust.tc.model.object;

public interface IBatch extends INode {
}

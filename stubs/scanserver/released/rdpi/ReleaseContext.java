// Stand-in for the capture server's release context.
package scanserver.released.rdpi;

import com.imagetrust.tc.model.object.INode;

public interface ReleaseContext {
	INode getReleaseItem();

	String getReleaseParameter(String name);

	Object evaluateExpression(String expression, INode node);

	Object getSharedObject(String name);
}

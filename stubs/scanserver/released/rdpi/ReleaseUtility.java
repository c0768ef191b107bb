// Stand-in for the capture server's release utility: a document's file lies in the ImageOutputPath folder.
package scanserver.released.rdpi;

import com.imagetrust.tc.model.object.IDocument;

import java.io.File;

public class ReleaseUtility {
	public static File getDocumentFile(ReleaseContext context, IDocument document) {
		return new File((String) context.getSharedObject("ImageOutputPath"), document.getFileName());
	}
}

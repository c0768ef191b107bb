// Stand-in for the capture server's image output formats.
package scancommon.model.release;

public class ImageOutputUtils {
	public enum ImageFormat {
		BMP, GIF, JPEG, JPEG2000, PDF, PNG, PNM, TIFF, WBMP
	}
}

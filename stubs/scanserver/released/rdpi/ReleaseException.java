// Stand-in for the capture server's ReleaseException.
package scanserver.released.rdpi;

public class ReleaseException extends Exception {
	public ReleaseException(String message) {
		super(message);
	}

	public ReleaseException(String message, Throwable cause) {
		super(message, cause);
	}
}

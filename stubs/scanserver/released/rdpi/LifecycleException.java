// Stand-in for the capture server's LifecycleException.
package scanserver.released.rdpi;

public class LifecycleException extends Exception {
	public LifecycleException(String message) {
		super(message);
	}

	public LifecycleException(String message, Throwable cause) {
		super(message, cause);
	}
}

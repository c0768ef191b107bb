// Stand-in for the capture server's ConfigurationException.
package scanserver.released.rdpi;

public class ConfigurationException extends Exception {
	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

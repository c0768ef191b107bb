// Stand-in for the capture server's release log.
package scanserver.released.rdpi;

public interface ReleaseLog {
	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message, Throwable t);

	boolean isDebugEnabled();
}

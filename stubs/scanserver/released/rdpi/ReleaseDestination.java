// Stand-in for the capture server's release destination interface.
package scanserver.released.rdpi;

public interface ReleaseDestination {
	void configure(ReleaseDestinationConfiguration configuration, ReleaseLog log) throws ConfigurationException;

	int getMaxConcurrentThreads();

	void start() throws LifecycleException;

	void release(ReleaseContext context) throws ReleaseException;

	void stop() throws LifecycleException;
}

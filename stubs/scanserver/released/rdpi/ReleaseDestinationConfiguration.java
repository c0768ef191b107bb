// Stand-in for the capture server's destination configuration.
package scanserver.released.rdpi;

public interface ReleaseDestinationConfiguration {
	String getParameter(String name);
}

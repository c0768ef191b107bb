// Stand-in for the capture server's destination helper interface.
package scancommon.model.release;

public interface DestinationHelper {
	String getName();

	ReleaseDestination getDefinition();
}

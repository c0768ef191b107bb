// Stand-in for the capture server's destination versioning interface.
package scancommon.model.release;

public interface DestinationVersioning {
	String getCompatibilityVersion();
}

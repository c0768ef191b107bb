// Stand-in for the capture server's destination definition.
package scancommon.model.release;

import java.util.List;

public class ReleaseDestination {
	private final String displayName;
	private final String className;
	private String configurationHelperClass;
	private List<ReleaseParam> parameters;

	public ReleaseDestination(String displayName, String className) {
		this.displayName = displayName;
		this.className = className;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getClassName() {
		return className;
	}

	public String getConfigurationHelperClass() {
		return configurationHelperClass;
	}

	public void setConfigurationHelperClass(String configurationHelperClass) {
		this.configurationHelperClass = configurationHelperClass;
	}

	public List<ReleaseParam> getParameters() {
		return parameters;
	}

	public void setParameters(List<ReleaseParam> parameters) {
		this.parameters = parameters;
	}
}

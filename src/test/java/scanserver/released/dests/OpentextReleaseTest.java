/*
 * Checks OpentextRelease.configure against a parameter map, and the extension-to-MIME rule of
 * getMimeType. configure reads through a lookup function, so with parameters::get a removed key
 * reads as null, the same as an absent parameter.
 */
package scanserver.released.dests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import scanserver.released.rdpi.ConfigurationException;
import stubs.ScanServerHost;

public class OpentextReleaseTest {
	private static final String[] REQUIRED = { "AuthenticationUrl", "DocumentUrl", "ContentServiceUrl", "User", "Password", "ConcurrentThreads" };

	private static OpentextRelease configure(Map<String, String> parameters) throws ConfigurationException {
		OpentextRelease release = new OpentextRelease();
		release.configure(parameters::get, new ScanServerHost.Log(false));
		return release;
	}

	private static Map<String, String> full() {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String name : REQUIRED) {
			// Each value is a URL-like string. Only ConcurrentThreads must be a number, so it is
			// overwritten with "3" below.
			parameters.put(name, "http://localhost/" + name);
		}
		parameters.put("ConcurrentThreads", "3");
		return parameters;
	}

	@Test
	public void configureReadsParametersAndRefusesMissingOrInvalidOnes() throws Exception {
		assertEquals(3, configure(full()).getMaxConcurrentThreads());
		for (String name : REQUIRED) {
			Map<String, String> parameters = full();
			parameters.remove(name);
			try {
				configure(parameters);
				fail("accepted a configuration without " + name);
			} catch (ConfigurationException e) {
				// The message must end with the missing parameter's name, for example ending in
				// "ContentServiceUrl" when that key is removed.
				assertTrue(e.getMessage(), e.getMessage().endsWith(name));
			}
		}
		Map<String, String> parameters = full();
		parameters.put("ConcurrentThreads", "two");
		try {
			configure(parameters);
			fail("accepted ConcurrentThreads=two");
		} catch (ConfigurationException e) {
			// A non-numeric thread count must come back as a ConfigurationException whose cause is
			// the NumberFormatException.
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}

	@Test
	public void mimeTypeFollowsTheExtension() {
		// The extension match ignores case, so "JP2" gives image/jp2. docx maps to
		// application/msword, and an extension with no mapping, such as txt, falls back to
		// application/octet-stream.
		assertEquals("image/jp2", OpentextRelease.getMimeType(new File("scan.JP2")));
		assertEquals("image/tiff", OpentextRelease.getMimeType(new File("scan.tiff")));
		assertEquals("application/msword", OpentextRelease.getMimeType(new File("letter.docx")));
		assertEquals("application/octet-stream", OpentextRelease.getMimeType(new File("notes.txt")));
		try {
			// A name without a dot must throw a RuntimeException whose message names the file.
			OpentextRelease.getMimeType(new File("README"));
			fail("accepted a name without a dot");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("README"));
		}
	}
}

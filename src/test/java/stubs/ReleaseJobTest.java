package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import scanserver.released.rdpi.ReleaseException;

/** The example batch of stubs/release.properties, released into a stand-in server on a free port. */
public class ReleaseJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ContentServer server;
	private Properties release;
	private File images;

	static Properties load(String file) throws IOException {
		Properties p = new Properties();
		try (Reader in = new FileReader(file)) {
			p.load(in);
		}
		return p;
	}

	/** The example server's configuration, on a free port. */
	public static Properties serverConfig(File store) throws IOException {
		Properties config = load("stubs/contentserver.properties");
		try (ServerSocket socket = new ServerSocket(0)) {
			config.setProperty("port", Integer.toString(socket.getLocalPort()));
		}
		config.setProperty("store", store.getPath());
		return config;
	}

	@Before
	public void setUp() throws IOException {
		Properties config = serverConfig(tmp.newFolder());
		server = new ContentServer(config);
		server.start();
		release = load("stubs/release.properties");
		for (String key : release.stringPropertyNames()) {
			release.setProperty(key, release.getProperty(key).replace("8090", config.getProperty("port")));
		}
		images = tmp.newFolder();
		for (File file : new File("stubs/example").listFiles()) {
			Files.copy(file.toPath(), new File(images, file.getName()).toPath());
		}
		release.setProperty("imageOutputPath", images.getPath());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void releasesBatchIntoOneFolderPath() throws Exception {
		release.setProperty("param.deleteTempFiles", "true");
		assertTrue(ScanServerHost.release(release).isEmpty());
		List<String> created = server.created;
		assertEquals(4, created.size());
		assertEquals("folder /Enterprise/Invoices id=2001 Region=[North]", created.get(0));
		assertEquals("folder /Enterprise/Invoices/North id=2002", created.get(1));
		String zone = "(Z|[+-]\\d\\d:\\d\\d)";
		assertTrue(created.get(2), created.get(2).matches("document /Enterprise/Invoices/North/Invoice 1001 Acme id=2003 application/pdf Customer=\\[Acme\\] Amount=\\[1200\\] Paid=\\[true\\] "
				+ "Received=\\[2026-11-30T00:00:00\\] Scanned=\\[2026-12-01T09:15:00" + zone + "\\] Region=\\[North\\]"));
		assertTrue(created.get(3), created.get(3).matches("document /Enterprise/Invoices/North/Invoice 1002 Globex id=2004 image/png Customer=\\[Globex\\] Amount=\\[85\\] Paid=\\[false\\] "
				+ "Received=\\[2026-12-02T00:00:00\\] Scanned=\\[2026-12-03T14:40:05" + zone + "\\] Region=\\[North\\]"));
		assertEquals(0, images.list().length);
	}

	private Throwable failure() throws Exception {
		Collection<Throwable> failures = ScanServerHost.release(release).values();
		assertEquals(1, failures.size());
		Throwable failure = failures.iterator().next();
		assertTrue(failure.toString(), failure instanceof ReleaseException);
		return failure;
	}

	@Test
	public void everyFailureEndsInReleaseException() throws Exception {
		release.remove("imageOutputPath");
		assertTrue(failure().getMessage().startsWith("ImagesRelease has not run"));

		release.setProperty("imageOutputPath", images.getPath());
		release.setProperty("param.Password", "wrong");
		assertTrue(failure().getCause().getMessage().contains("Invalid username or password"));

		release.setProperty("param.Password", "livelink");
		release.setProperty("param.CategoryMapper", release.getProperty("param.CategoryMapper").replace("<string>{Received}</string>", "<string>{Customer}</string>"));
		assertTrue(failure().getCause().getMessage().contains("'Received' type is Date"));
		assertEquals(2, images.list().length);
	}
}

// Stand-in for the capture server: plays its part in releasing a batch through a destination, no more.
package stubs;

import com.imagetrust.tc.model.object.IBatch;
import com.imagetrust.tc.model.object.IDocument;
import com.imagetrust.tc.model.object.IField;
import com.imagetrust.tc.model.object.IFolder;
import com.imagetrust.tc.model.object.IIndexClass;
import com.imagetrust.tc.model.object.INode;

import java.awt.Component;
import java.io.FileReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JFrame;

import scanclient.model.index.DynaFieldEvaluator;
import scanclient.model.index.FieldType;

import scancommon.model.release.DestinationHelper;
import scancommon.model.release.DestinationVersioning;
import scancommon.model.release.ReleaseParam;

import scanserver.released.rdpi.ReleaseContext;
import scanserver.released.rdpi.ReleaseDestination;
import scanserver.released.rdpi.ReleaseLog;

/**
 * The file gives helper (the DestinationHelper class), param.NAME (the destination's parameters),
 * field.NAME (index fields and their data types), imageOutputPath, doc.N.file, doc.N.folder and
 * doc.N.FIELD (the documents), level (batch, folder or document) and debug.
 */
public class ScanServerHost {

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		try (Reader in = new FileReader(args[args.length - 1])) {
			p.load(in);
		}
		if (args[0].equals("--setup")) {
			DestinationHelper helper = (DestinationHelper) Class.forName(p.getProperty("helper")).newInstance();
			JFrame frame = new JFrame(helper.getDefinition().getDisplayName());
			frame.add((Component) Class.forName(helper.getDefinition().getConfigurationHelperClass()).newInstance());
			frame.pack();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
			return;
		}
		System.exit(release(p).isEmpty() ? 0 : 1);
	}

	/** Releases the batch that the file describes and gives each failed item with its exception. */
	public static Map<INode, Throwable> release(Properties p) throws Exception {
		DestinationHelper helper = (DestinationHelper) Class.forName(p.getProperty("helper")).newInstance();
		scancommon.model.release.ReleaseDestination definition = helper.getDefinition();
		System.out.println(String.format("Destination %s, compatibility version %s: %s", helper.getName(), ((DestinationVersioning) helper).getCompatibilityVersion(), definition.getDisplayName()));
		final Map<String, String> params = new HashMap<String, String>();
		for (ReleaseParam rp : definition.getParameters()) {
			params.put(rp.getName(), p.getProperty("param." + rp.getName(), rp.getValue()));
			System.out.println(String.format("  %s (%s)%s%s%s%s = %s", rp.getName(), rp.getDisplayName(), rp.isRequired() ? " required" : "", rp.isInit() ? " init" : "", rp.isPassword() ? " password" : "",
					rp.isOverridable() ? " overridable" : "", rp.isPassword() ? "****" : params.get(rp.getName())));
		}

		final Map<String, IField> fields = new HashMap<String, IField>();
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("field.")) {
				final String dataType = p.getProperty(key);
				fields.put(key.substring("field.".length()), () -> dataType);
			}
		}
		Batch batch = new Batch(fields::get);
		Map<String, Folder> folders = new LinkedHashMap<String, Folder>();
		long id = batch.getId();
		for (int n = 1; p.getProperty("doc." + n + ".file") != null; n++) {
			Document doc = new Document(++id, batch, p.getProperty("doc." + n + ".file"));
			for (Map.Entry<String, IField> field : fields.entrySet()) {
				String text = p.getProperty("doc." + n + "." + field.getKey());
				if (text != null) {
					doc.values.put(field.getKey(), value(field.getValue().getDataType(), text));
				}
			}
			String folderName = p.getProperty("doc." + n + ".folder", "");
			if (!folders.containsKey(folderName)) {
				folders.put(folderName, new Folder(++id, batch));
			}
			folders.get(folderName).getDocuments().add(doc);
			batch.getDocuments().add(doc);
		}
		String level = p.getProperty("level", "batch");
		List<INode> items = level.equals("batch") ? Collections.<INode> singletonList(batch) : new ArrayList<INode>(level.equals("folder") ? folders.values() : batch.getDocuments());

		final ReleaseDestination destination = (ReleaseDestination) Class.forName(definition.getClassName()).newInstance();
		destination.configure(params::get, new Log(Boolean.parseBoolean(p.getProperty("debug"))));
		destination.start();
		ExecutorService pool = Executors.newFixedThreadPool(destination.getMaxConcurrentThreads());
		final String imageOutputPath = p.getProperty("imageOutputPath");
		Map<INode, Future<?>> releases = new LinkedHashMap<INode, Future<?>>();
		for (final INode item : items) {
			final ReleaseContext context = new ReleaseContext() {
				@Override
				public INode getReleaseItem() {
					return item;
				}

				@Override
				public String getReleaseParameter(String name) {
					return params.get(name);
				}

				@Override
				public Object evaluateExpression(String expression, INode node) {
					return DynaFieldEvaluator.evaluate(expression, ((Document) node).values);
				}

				@Override
				public Object getSharedObject(String name) {
					return name.equals("ImageOutputPath") ? imageOutputPath : null;
				}
			};
			releases.put(item, pool.submit(() -> {
				destination.release(context);
				return null;
			}));
		}
		pool.shutdown();
		Map<INode, Throwable> failures = new LinkedHashMap<INode, Throwable>();
		for (Map.Entry<INode, Future<?>> release : releases.entrySet()) {
			INode item = release.getKey();
			try {
				release.getValue().get();
				System.out.println(String.format("%s %s: released", item.getTypeName(), item.getId()));
			} catch (ExecutionException e) {
				failures.put(item, e.getCause());
				System.out.println(String.format("%s %s: FAILED", item.getTypeName(), item.getId()));
				for (Throwable t = e.getCause(); t != null; t = t.getCause()) {
					System.out.println("  " + t);
				}
			}
		}
		destination.stop();
		return failures;
	}

	private static Object value(String dataType, String text) throws ParseException {
		switch (FieldType.FieldDataType.valueOf(dataType.toUpperCase())) {
		case INTEGER:
			return Integer.valueOf(text);
		case BOOLEAN:
			return Boolean.valueOf(text);
		case DATE:
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		case TIME:
			return new SimpleDateFormat("HH:mm:ss").parse(text);
		case DATETIME:
		case TIMESTAMP:
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		default:
			return text;
		}
	}

	public static class Log implements ReleaseLog {
		private final boolean debug;

		public Log(boolean debug) {
			this.debug = debug;
		}

		private void print(String level, String message) {
			System.out.println(String.format("%s [%s] %s", level, Thread.currentThread().getName(), message));
		}

		@Override
		public void debug(String message) {
			if (debug) {
				print("DEBUG", message);
			}
		}

		@Override
		public void info(String message) {
			print("INFO", message);
		}

		@Override
		public void warn(String message) {
			print("WARN", message);
		}

		@Override
		public void error(String message, Throwable t) {
			print("ERROR", message + ": " + t);
		}

		@Override
		public boolean isDebugEnabled() {
			return debug;
		}
	}

	private static class Item implements INode {
		private final long id;
		private final Batch batch;
		private final List<IDocument> documents = new ArrayList<IDocument>();

		Item(long id, Batch batch) {
			this.id = id;
			this.batch = batch;
		}

		@Override
		public IBatch getBatch() {
			return batch;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public String getTypeName() {
			return getClass().getSimpleName();
		}

		@Override
		public List<IDocument> getDocuments() {
			return documents;
		}

		@Override
		public IIndexClass getIndexClass() {
			return ((Batch) getBatch()).indexClass;
		}
	}

	private static class Batch extends Item implements IBatch {
		private final IIndexClass indexClass;

		Batch(IIndexClass indexClass) {
			super(1, null);
			this.indexClass = indexClass;
		}

		@Override
		public IBatch getBatch() {
			return this;
		}
	}

	private static class Folder extends Item implements IFolder {
		Folder(long id, Batch batch) {
			super(id, batch);
		}
	}

	private static class Document extends Item implements IDocument {
		private final String fileName;
		private final Map<String, Object> values = new HashMap<String, Object>();

		Document(long id, Batch batch, String fileName) {
			super(id, batch);
			this.fileName = fileName;
		}

		@Override
		public String getFileName() {
			return fileName;
		}
	}
}

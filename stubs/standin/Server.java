// Stands in for the database server: listens on the loopback address and serves each driver connection in a Session.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server stand-in, started as
 * <pre>java -cp "target/classes:target/lib/*" standin.Server [-port 1972] [-dir DATA] [-load FILE ...]</pre>
 * or inside a JVM through {@link #start(int, File)}. It listens on 127.0.0.1 and keeps one H2
 * database per namespace, in files under DATA, or in memory without -dir. A namespace comes into
 * being at the first login to it; USER always exists. Every connection is served by a
 * {@link Session} on a thread of its own.
 * <p>
 * The classes it knows are the system classes of system.cls beside this class and those that
 * -load FILE or {@link #load(File)} reads (format: see {@link Model}); each namespace gets the
 * tables of the persistent classes at the first login after the classes changed.
 */
public class Server {

	/** The product name and version string the server reports. */
	static final String PRODUCT_NAME = "Cache";
	static final String PRODUCT_VERSION = "Cache Objects Version 2010.2.0 100";
	/** The version of the protocol the server speaks. */
	static final int PROTOCOL = 41;

	private static final AtomicInteger sServers = new AtomicInteger();
	private static boolean sModel;

	private final ServerSocket mSocket;
	private final File mDir;
	private final String mMemoryPrefix = "standin" + sServers.incrementAndGet() + "_";
	private final Set<String> mNamespaces = new TreeSet<String>();
	private final Set<Session> mSessions = new HashSet<Session>();
	private final AtomicInteger mJobs = new AtomicInteger(1000);
	private final Map<String, Integer> mInstalled = new HashMap<String, Integer>();

	private Server(int port, File dir) throws IOException {
		mSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		mDir = dir;
		mNamespaces.add("USER");
		if (dir != null) {
			dir.mkdirs();
			for (String f : dir.list())
				if (f.endsWith(".mv.db"))
					mNamespaces.add(f.substring(0, f.length() - 6));
		}
	}

	/**
	 * Starts a server.
	 *
	 * @param port the port to listen on, 0 for a free one
	 * @param dir the directory of the databases, null to keep them in memory
	 */
	public static Server start(int port, File dir) throws IOException {
		model();
		Server s = new Server(port, dir);
		new Thread(s::accept, "standin-" + s.getPort()).start();
		return s;
	}

	/** The directory of the databases, null when they are in memory. */
	File dir() {
		return mDir;
	}

	public int getPort() {
		return mSocket.getLocalPort();
	}

	/** Stops listening, ends the sessions and shuts the databases down. */
	public void stop() throws IOException, SQLException {
		mSocket.close();
		List<Session> sessions;
		synchronized (this) {
			sessions = new ArrayList<Session>(mSessions);
		}
		for (Session s : sessions)
			s.end();
		for (String ns : namespaces())
			try (Connection c = open(ns)) {
				c.createStatement().execute("SHUTDOWN");
			}
	}

	private void accept() {
		while (!mSocket.isClosed()) {
			try {
				Socket socket = mSocket.accept();
				Session s = new Session(this, socket, String.valueOf(mJobs.incrementAndGet()));
				synchronized (this) {
					mSessions.add(s);
				}
				new Thread(s, "standin-session").start();
			}
			catch (IOException x) {
				if (!mSocket.isClosed())
					x.printStackTrace();
			}
		}
	}

	synchronized void ended(Session s) {
		mSessions.remove(s);
	}

	/** A new connection to the database of a namespace; the namespace is made if it is new. */
	synchronized Connection open(String namespace) throws SQLException {
		String url = (mDir != null) ? "jdbc:h2:file:" + new File(mDir, namespace).getAbsolutePath()
			: "jdbc:h2:mem:" + mMemoryPrefix + namespace + ";DB_CLOSE_DELAY=-1";
		Connection c = DriverManager.getConnection(url, "sa", "");
		mNamespaces.add(namespace);
		return c;
	}

	synchronized String[] namespaces() {
		return mNamespaces.toArray(new String[0]);
	}

	/** Reads the system classes and registers the built-in methods and messages, once for the JVM. */
	private static synchronized void model() throws IOException {
		if (sModel)
			return;
		Model.loadResource("system.cls");
		Messages.register();
		Natives.register();
		Meta.register();
		Generator.register();
		Compiler.register();
		Export.register();
		Pojo.register();
		sModel = true;
	}

	/** Reads user class definitions from a file into the class model (format: see {@link Model}). */
	public void load(File file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Model.load(in, file.getPath());
		}
	}

	/** Brings a namespace's tables up to the class model, once for each change of the model. */
	void install(String namespace, Connection db) throws SQLException {
		synchronized (mInstalled) {
			if (Integer.valueOf(Model.version).equals(mInstalled.get(namespace)))
				return;
			Model.install(db);
			mInstalled.put(namespace, Integer.valueOf(Model.version));
		}
	}

	public static void main(String[] args) throws IOException {
		int port = 1972;
		File dir = null;
		List<File> loads = new ArrayList<File>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-port") && i + 1 < args.length)
				port = Integer.parseInt(args[++i]);
			else if (args[i].equals("-dir") && i + 1 < args.length)
				dir = new File(args[++i]);
			else if (args[i].equals("-load")) {
				while (i + 1 < args.length && !args[i + 1].startsWith("-"))
					loads.add(new File(args[++i]));
			}
			else {
				System.err.println("Usage: standin.Server [-port 1972] [-dir DATA] [-load FILE ...]");
				System.exit(2);
			}
		}
		Server s = start(port, dir);
		try {
			for (File f : loads)
				s.load(f);
		}
		catch (IOException x) {
			System.err.println(x.getMessage());
			System.exit(1);
		}
		System.out.println("Listening on 127.0.0.1:" + s.getPort() + ((dir == null) ? ", databases in memory" : ", databases in " + dir));
	}
}

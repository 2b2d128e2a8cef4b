// Stands in for the database server's process for one connection: its H2 connection, objects and transaction.
package standin;

import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.InStream;
import com.selberix.jdbc.OutStream;
import com.selberix.jdbc.SysListProxy;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves one driver connection: reads the request frames, runs each and answers with one reply
 * frame, a value or an SQLException. SQL and objects share the session's H2 connection, so they
 * share one transaction. The stand-in knows no users: any user and password log in.
 */
public class Session implements Runnable {

	/** Answers a custom message. */
	public interface Handler {

		/**
		 * @param request the message's list, its cursor at the start
		 * @return the reply's list bytes, as made by {@link Session#reply} or {@link Session#error}
		 */
		byte[] handle(Session session, Object request) throws Exception;
	}

	/** The handlers of custom messages, by their two-letter code. */
	public static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();

	/** The error code of a custom message that has no handler. */
	static final int NO_HANDLER = 5002;

	/** How the session's lists encode values. */
	public final ConnectionInfo info = new ConnectionInfo();
	/** The objects of the session by oref. */
	public final Map<Integer, Object> objects = new HashMap<Integer, Object>();
	/** The persistent objects the session has open, by extent and id. */
	final Map<String, Objects.Obj> opened = new HashMap<String, Objects.Obj>();
	/** The H2 connection to the namespace's database, null before login. */
	public Connection db;
	public String namespace;
	/** The transaction level: 0 outside a transaction. */
	public int tlevel;

	private final Server mServer;
	private final Socket mSocket;
	private final String mJob;
	private boolean mAutoCommit = true;
	private int mNextOref = 1;

	Session(Server server, Socket socket, String job) {
		mServer = server;
		mSocket = socket;
		mJob = job;
	}

	public void run() {
		try {
			InStream in = new InStream(mSocket.getInputStream(), null);
			OutStream out = new OutStream(mSocket.getOutputStream(), null);
			for (boolean open = true; open;) {
				Object[] request = (Object[])in.readFrame();
				Object reply;
				try {
					reply = serve(request);
				}
				catch (SQLException x) {
					reply = new SQLException(x.getMessage(), x.getSQLState(), x.getErrorCode());
				}
				catch (Exception x) {
					reply = new SQLException(x.toString());
				}
				out.writeFrame(reply);
				open = !request[0].equals("CLOSE");
			}
		}
		catch (IOException x) {
			// The client has gone.
		}
		finally {
			end();
		}
	}

	private Object serve(Object[] r) throws Exception {
		String op = (String)r[0];
		if (op.equals("CLOSE"))
			return null;
		if (op.equals("NAMESPACES"))
			return mServer.namespaces();
		if (op.equals("LOGIN"))
			return login((String)r[1]);
		if (db == null)
			throw new SQLException("Not logged in", "08003");
		switch (op) {
			case "EXECUTE":
				Object[] result = Sql.execute(this, (String)r[1], (Object[])r[2], ((Boolean)r[3]).booleanValue());
				if (((Integer)result[1]).intValue() >= 0)
					changed();
				return result;
			case "QUICK": return Quick.serve(this, r);
			case "BATCH":
				return Sql.batch(this, (String)r[1], (String)r[2], ((Integer)r[3]).intValue(), (byte[])r[4]);
			case "MESSAGE":
				Handler h = HANDLERS.get(r[1]);
				if (h == null)
					return error(NO_HANDLER, "No handler for message " + r[1]);
				return h.handle(this, SysListProxy.createSysList((byte[])r[2], info));
			case "STREAM":
				Object stream = object((String)r[1]);
				if (!(stream instanceof Objects.Obj) || ((Objects.Obj)stream).data == null)
					throw new SQLException("Not a stream: " + r[1]);
				Natives.write((Objects.Obj)stream, (r[2] instanceof String) ? (String)r[2] : new String((byte[])r[2], StandardCharsets.ISO_8859_1));
				return null;
			case "RESULTSET":
				Object rs = object((String)r[1]);
				if (!(rs instanceof ResultSet))
					throw new SQLException("Not a result set: " + r[1]);
				return Sql.rows((ResultSet)rs);
			case "AUTOCOMMIT":
				mAutoCommit = ((Boolean)r[1]).booleanValue();
				if (mAutoCommit && tlevel > 0)
					commit();
				else if (tlevel == 0)
					db.setAutoCommit(mAutoCommit);
				return null;
			case "COMMIT":
				commit();
				return null;
			case "ROLLBACK":
				rollback();
				return null;
			case "TLEVEL":
				return Integer.valueOf(tlevel);
			default:
				throw new SQLException("Unknown request " + op);
		}
	}

	/** Opens the namespace's database and tells the client about the server. */
	private Object[] login(String ns) throws SQLException {
		if (db != null)
			throw new SQLException("Already logged in");
		String name = ns.toUpperCase(Locale.ROOT);
		if (!name.matches("%?[A-Z0-9_-]+"))
			throw new SQLException("Invalid namespace " + ns, "08004");
		db = mServer.open(name);
		namespace = name;
		mServer.install(name, db);
		return new Object[] { name, Server.PRODUCT_NAME, Server.PRODUCT_VERSION, mJob, Charset.defaultCharset().name(),
			Boolean.TRUE, Integer.valueOf(Server.PROTOCOL) };
	}

	/** Without auto-commit, a statement that changed data opens a transaction if none is open. */
	void changed() {
		if (!mAutoCommit && tlevel == 0)
			tlevel = 1;
	}

	/** Starts a transaction, or a level deeper in the open one. */
	public void begin() throws SQLException {
		if (tlevel++ == 0)
			db.setAutoCommit(false);
	}

	/** Commits the open transaction, all its levels. */
	public void commit() throws SQLException {
		db.commit();
		tlevel = 0;
		db.setAutoCommit(mAutoCommit);
	}

	/** Rolls the open transaction back, all its levels. */
	public void rollback() throws SQLException {
		db.rollback();
		tlevel = 0;
		db.setAutoCommit(mAutoCommit);
	}

	/** Gives an object an oref of this session. */
	Server server() {
		return mServer;
	}

	public int newOref(Object o) {
		objects.put(Integer.valueOf(mNextOref), o);
		return mNextOref++;
	}

	/** An oref of this session that no object of it takes, for a copy sent to the client. */
	public int reserveOref() {
		return mNextOref++;
	}

	/** The object of an oref, given as "n" or "n@Class". */
	public Object object(String oref) throws SQLException {
		int at = oref.indexOf('@');
		try {
			Object o = objects.get(Integer.valueOf((at < 0) ? oref.trim() : oref.substring(0, at)));
			if (o == null)
				throw new SQLException("No object with oref " + oref);
			return o;
		}
		catch (NumberFormatException x) {
			throw new SQLException("Invalid oref " + oref);
		}
	}

	/**
	 * A reply to a custom message: the return list, then no user error, no server error, no
	 * messages and no pushed objects.
	 */
	public byte[] reply(Object retList) throws SQLException {
		return envelope(retList, null);
	}

	/** A reply to a custom message that reports a server error. */
	public byte[] error(int code, String text) throws SQLException {
		Object err = SysListProxy.createSysList(info);
		SysListProxy.setString(err, String.valueOf(code));
		SysListProxy.setString(err, text);
		Object errs = SysListProxy.createSysList(info);
		SysListProxy.setSysList(errs, err);
		return envelope(SysListProxy.createSysList(info), errs);
	}

	private byte[] envelope(Object retList, Object serverErrors) throws SQLException {
		Object l = SysListProxy.createSysList(info);
		SysListProxy.setSysList(l, retList);
		SysListProxy.setNull(l);
		SysListProxy.setSysList(l, (serverErrors == null) ? SysListProxy.createSysList(info) : serverErrors);
		SysListProxy.setInteger(l, 0);
		SysListProxy.setInteger(l, 0);
		return SysListProxy.getBinaryData(l);
	}

	/** Ends the session: closes the socket and the database connection, which rolls back what is open. */
	void end() {
		try {
			mSocket.close();
		}
		catch (IOException x) {
		}
		try {
			if (db != null)
				db.close();
		}
		catch (SQLException x) {
		}
		objects.clear();
		opened.clear();
		mServer.ended(this);
	}
}

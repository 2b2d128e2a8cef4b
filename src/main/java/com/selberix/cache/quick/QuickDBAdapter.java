package com.selberix.cache.quick;

import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.ObjectServerInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter of a QuickDatabase: every row operation is one request of a QuickStatement of the
 * Cache connection, which the server runs on the class tables. Each request is counted by the
 * profiler under the name of the operation. Streams are saved inline: a stream column holds the
 * stream's content.
 */
public class QuickDBAdapter extends JDBCAdapter implements DBAdapter {

	private QuickStatement mStatement;

	/**
	 * @param connection the Cache connection
	 * @param info       the server information, which the database fills with setupServerInfo
	 */
	public QuickDBAdapter(CacheConnection connection, ObjectServerInfo info) throws CacheException {
		super(connection);
	}

	public Connection getConnection() {
		return mConnection;
	}

	private synchronized QuickStatement statement() throws SQLException {
		if (mStatement == null)
			mStatement = QuickStatement.createQuickStatement((CacheConnection) mConnection);
		return mStatement;
	}

	/**
	 * Closes the statement, then what JDBCAdapter closes.
	 */
	public void close(boolean closeConnection) throws CacheServerException {
		try {
			if (mStatement != null)
				mStatement.close();
		} catch (SQLException x) {
			throw new CacheServerException(x, sqlErrorText("Failed to close quick statement: ", x));
		} finally {
			super.close(closeConnection);
		}
	}

	/**
	 * One request to the server.
	 */
	private abstract class Request {

		abstract Object send() throws SQLException;

		Object run(String name, String error) throws CacheServerException {
			long t0 = System.currentTimeMillis();
			try {
				return send();
			} catch (SQLException x) {
				throw new CacheServerException(x, sqlErrorText(error, x));
			} finally {
				updateProfiler(t0, System.currentTimeMillis(), name);
			}
		}
	}

	private static Object found(Object row, String schema, String table, Object by) throws CacheServerException {
		if (row == null)
			throw new CacheServerException("Object to load not found: " + schema + "." + table + " by " + by, 5809);
		return row;
	}

	public Object load(final String schema, final String table, final Object id, final int nolock,
			TableBasedClass cls) throws CacheException {
		return found(new Request() {
			Object send() throws SQLException {
				return statement().load(schema, table, id, nolock);
			}
		}.run("load", "Failed to open object " + schema + "." + table + " by " + id), schema, table, id);
	}

	public Object loadByKey(final String schema, final String table, final CandidateKey pk, final int nolock,
			TableBasedClass cls) throws CacheException {
		return found(new Request() {
			Object send() throws SQLException {
				return statement().loadByKey(schema, table, pk.getSQLName(), pk.toSysList(), nolock);
			}
		}.run("loadByKey", "Failed to open object " + schema + "." + table + " by " + pk), schema, table, pk);
	}

	public Object create(final String schema, final String table, final int rowIDType, final Object parameters,
			final int nolock, TableBasedClass cls) throws CacheException {
		return new Request() {
			Object send() throws SQLException {
				return statement().create(schema, table, rowIDType, parameters, nolock);
			}
		}.run("create", "Failed to create an object in table " + schema + "." + table);
	}

	public void store(final String schema, final String table, final Object rowID, final Object parameters,
			final int nolock, TableBasedClass cls) throws CacheException {
		new Request() {
			Object send() throws SQLException {
				statement().store(schema, table, rowID, parameters, nolock);
				return null;
			}
		}.run("store", "Failed to update an object in table " + schema + "." + table + " with id = " + rowID);
	}

	public void remove(final String schema, final String table, final Object rowID, final int nolock)
			throws CacheException {
		new Request() {
			Object send() throws SQLException {
				return Boolean.valueOf(statement().remove(schema, table, rowID, nolock));
			}
		}.run("remove", "Failed to delete rows from table " + schema + "." + table + " with id = " + rowID);
	}

	public boolean deleteByKey(final String schema, final String table, final CandidateKey pk, final int nolock,
			TableBasedClass cls) throws CacheException {
		return ((Boolean) new Request() {
			Object send() throws SQLException {
				return Boolean.valueOf(statement().removeByKey(schema, table, pk.getSQLName(), pk.toSysList(), nolock));
			}
		}.run("removeByKey", "Failed to delete rows from table " + schema + "." + table + " for key = " + pk)).booleanValue();
	}

	public Object existsForKey(final String schema, final String table, final CandidateKey key) throws CacheException {
		return new Request() {
			Object send() throws SQLException {
				return statement().existsForKey(schema, table, key.getSQLName(), key.toSysList());
			}
		}.run("existsForKey", "Failed to query table " + schema + "." + table + " for key = " + key);
	}

	public void childTableRowRemove(final String schema, final String table, final Object parentID, final int nolock)
			throws CacheException {
		new Request() {
			Object send() throws SQLException {
				statement().childTableRowRemove(schema, table, parentID, nolock);
				return null;
			}
		}.run("childTableRowRemove", "Failed to delete rows from child table " + schema + "." + table
				+ " with parent id = " + parentID);
	}

	public Object childTableRowInsert(final String schema, final String table, final int childTableRowIDType,
			final Object parentID, final Object parameters, final int nolock) throws CacheException {
		return new Request() {
			Object send() throws SQLException {
				return statement().childTableRowInsert(schema, table, childTableRowIDType, parentID, parameters, nolock);
			}
		}.run("childTableRowInsert", "Failed to insert rows into child table " + schema + "." + table
				+ " with parent id = " + parentID);
	}

	/**
	 * The (key, data) pairs of the parent's rows of a child table, in element_key order.
	 */
	private Object loadChildTable(final String schema, final String table, final Object parentId, final boolean array,
			final int nolock) throws CacheServerException {
		return new Request() {
			Object send() throws SQLException {
				return statement().loadChildTable(schema, table, parentId, array, nolock);
			}
		}.run("loadChildTable", "Failed to load child table " + schema + "." + table + " with parent id = " + parentId);
	}

	private static QuickStatement.ChildTableRow row(Object data) {
		QuickStatement.ChildTableRow r = new QuickStatement.ChildTableRow();
		r.data = data;
		return r;
	}

	public HashMap getArrayAsChildTable(String schema, String table, Object parentId, int idType, int valueType,
			int nolock, int type) throws CacheException {
		Object pairs = loadChildTable(schema, table, parentId, true, nolock);
		HashMap collection = new HashMap();
		try {
			while (!SysListProxy.atEnd(pairs)) {
				Object pair = SysListProxy.getSysList(pairs);
				collection.put(SysListProxy.getObject(pair), row(SysListProxy.getObject(pair)));
			}
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid rows of child table " + schema + "." + table);
		}
		return collection;
	}

	public ArrayList getListAsChildTable(String schema, String table, Object parentId, int idType, int valueType,
			int nolock, int type) throws CacheException {
		Object pairs = loadChildTable(schema, table, parentId, false, nolock);
		ArrayList collection = new ArrayList();
		try {
			while (!SysListProxy.atEnd(pairs)) {
				Object pair = SysListProxy.getSysList(pairs);
				SysListProxy.skip(pair, 1);
				collection.add(row(SysListProxy.getObject(pair)));
			}
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid rows of child table " + schema + "." + table);
		}
		return collection;
	}

	public Object bulkCreate(final String schema, final String table, final int rowIDType, final Object parameters,
			final int nolock) throws CacheServerException {
		return new Request() {
			Object send() throws SQLException {
				return statement().bulkCreate(schema, table, rowIDType, parameters, nolock);
			}
		}.run("bulkCreate", "Failed to create multiple objects in table " + schema + "." + table);
	}

	public void bulkCreateNoIds(String schema, String table, int rowIDType, Object parameters, int nolock)
			throws CacheServerException {
		bulkCreate(schema, table, rowIDType, parameters, nolock);
	}

	public Object bulkLoad(final String schema, final String table, final Object list, final int nolock)
			throws CacheServerException {
		return new Request() {
			Object send() throws SQLException {
				return statement().bulkLoad(schema, table, list, nolock);
			}
		}.run("bulkLoad", "Failed to load multiple objects from table " + schema + "." + table);
	}

	public void bulkStore(final String schema, final String table, final Object parameters, final int nolock)
			throws CacheServerException {
		new Request() {
			Object send() throws SQLException {
				statement().bulkStore(schema, table, parameters, nolock);
				return null;
			}
		}.run("bulkStore", "Failed to update multiple objects in table " + schema + "." + table);
	}

	/**
	 * Saves rows by primary key: a row whose key exists is updated, the others are inserted. Each
	 * row of the list is the key's list followed by the values as for create.
	 *
	 * @return the list of the ids of the rows; for a table whose ids are not INTEGER, each id is
	 *         preceded by a null
	 */
	public Object bulkSaveByPK(final String schema, final String table, final Object wire, final int nolock)
			throws CacheServerException {
		return new Request() {
			Object send() throws SQLException {
				return statement().bulkSaveByPK(schema, table, wire, nolock);
			}
		}.run("bulkSaveByPK", "Failed to save multiple objects by primary key in table " + schema + "." + table);
	}

	public void bulkSaveByPKNoId(String schema, String table, Object wire, int nolock) throws CacheServerException {
		bulkSaveByPK(schema, table, wire, nolock);
	}

	/**
	 * Loads the next count objects of a query on the statement: with a condition, the query
	 * starts; without one (null), it goes on.
	 *
	 * @param qtype 1 for a named class query, 2 for a SELECT statement, 3 for a condition on the
	 *              table of className
	 * @param args  the list of the number of arguments, then the arguments
	 * @return for each object its class name, the number n of its columns and the n columns of
	 *         its row; an empty list once the query has no more objects
	 */
	public Object queryLoad(final QuickStatement st, final int qtype, final String cond, final String cls,
			final int count, final Object args) throws CacheServerException {
		return new Request() {
			Object send() throws SQLException {
				return st.queryLoad(qtype, cond, cls, count, args);
			}
		}.run("queryLoad", "Failed to load objects of query " + cond);
	}

	// Streams: a stream column holds the content of the stream

	/**
	 * The stream's bytes.
	 */
	public Object wrapBinaryStream(InputStream is, QuickCacheObject owner) throws CacheException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException x) {
			throw new CacheException(x, "Failed to read stream of " + owner.getTypeName());
		}
	}

	/**
	 * The reader's text.
	 */
	public Object wrapCharacterStream(Reader is, QuickCacheObject owner) throws CacheException {
		try {
			CharArrayWriter out = new CharArrayWriter();
			char[] buffer = new char[8192];
			for (int n; (n = is.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toString();
		} catch (IOException x) {
			throw new CacheException(x, "Failed to read stream of " + owner.getTypeName());
		}
	}

	/**
	 * A stream over the bytes of the item, or null for a null item.
	 */
	public InputStream getBinaryStream(Object list) throws SQLException {
		byte[] b = SysListProxy.getByte(list);
		return (b == null) ? null : new ByteArrayInputStream(b);
	}

	public Reader getReader(Object list) throws SQLException {
		String s = SysListProxy.getString(list);
		return (s == null) ? null : new StringReader(s);
	}

	/**
	 * Streams are saved inline, so nothing is kept for them.
	 */
	public void clearStreamHandler(QuickCacheObject owner) {
	}
}

// Stands in for the JDBC driver's statements and result sets: proxies of the JDBC interfaces over one request each.
package com.selberix.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import javax.sql.RowSetMetaData;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * A Statement, PreparedStatement or CallableStatement of a {@link CacheConnection}. Executing sends
 * the SQL and the parameters in one request; the reply carries the rows, the update count, the
 * generated keys and the values of all parameters after the call, which the getters of a callable
 * statement read, converted to the getter's type. Setters take the parameter index first. Methods
 * not handled here throw SQLFeatureNotSupportedException.
 */
class CacheStatement implements InvocationHandler {

	/** The special query that answers with the connection itself, in the column below. */
	private static final String CONNECTION_QUERY = "**getQuickStatement**";
	private static final String CONNECTION_COLUMN = "**CacheConnection**";

	private final CacheConnection mCon;
	private final String mSQL;
	private final boolean mKeys;
	private final TreeMap<Integer, Object> mParams = new TreeMap<Integer, Object>();
	private final List<Object> mBatch = new ArrayList<Object>();
	private Object[] mOut = new Object[0];
	private ResultSet mRows;
	private int mCount = -1;
	private ResultSet mGenerated;
	private boolean mWasNull;
	private boolean mClosed;

	private CacheStatement(CacheConnection con, String sql, boolean keys) {
		mCon = con;
		mSQL = sql;
		mKeys = keys;
	}

	/**
	 * @param sql the SQL of a prepared or callable statement, null for a plain statement
	 * @param type the JDBC interface of the statement
	 * @param keys Statement.RETURN_GENERATED_KEYS or Statement.NO_GENERATED_KEYS
	 */
	static Object create(CacheConnection con, String sql, Class<?> type, int keys) {
		return Proxy.newProxyInstance(CacheStatement.class.getClassLoader(), new Class[] { type },
			new CacheStatement(con, sql, keys == Statement.RETURN_GENERATED_KEYS));
	}

	public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
		String name = m.getName();
		int n = (a == null) ? 0 : a.length;
		String sql = (n > 0 && a[0] instanceof String) ? (String)a[0] : mSQL;
		boolean keys = (n > 1 && a[1] instanceof Integer) ? ((Integer)a[1]).intValue() == Statement.RETURN_GENERATED_KEYS : mKeys;
		switch (name) {
			case "executeQuery":
				run(sql, params(), false);
				if (mRows == null)
					throw new SQLException("Not a query: " + sql);
				return mRows;
			case "executeUpdate":
				run(sql, params(), keys);
				return Integer.valueOf(mCount);
			case "execute":
				run(sql, params(), keys);
				return Boolean.valueOf(mRows != null);
			case "addBatch":
				mBatch.add((n > 0) ? sql : params());
				return null;
			case "executeBatch":
				int[] counts = new int[mBatch.size()];
				for (int i = 0; i < counts.length; i++) {
					Object b = mBatch.get(i);
					run((b instanceof String) ? (String)b : mSQL, (b instanceof String) ? new Object[0] : (Object[])b, false);
					counts[i] = mCount;
				}
				mBatch.clear();
				return counts;
			case "clearBatch":
				mBatch.clear();
				return null;
			case "clearParameters":
				mParams.clear();
				return null;
			case "registerOutParameter":
				// The values of all parameters come back anyway.
				return null;
			case "getResultSet": return mRows;
			case "getUpdateCount": return Integer.valueOf(mCount);
			case "getMoreResults":
				mRows = null;
				mCount = -1;
				return Boolean.FALSE;
			case "getGeneratedKeys": return mGenerated;
			case "wasNull": return Boolean.valueOf(mWasNull);
			case "close":
				mClosed = true;
				return null;
			case "isClosed": return Boolean.valueOf(mClosed);
			case "getConnection": return mCon;
			case "getWarnings": return null;
			case "clearWarnings": return null;
			case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
			case "equals": return Boolean.valueOf(proxy == a[0]);
			case "toString": return "Statement " + mSQL;
		}
		Class<?>[] types = m.getParameterTypes();
		if (name.startsWith("set") && n >= 2 && types[0] == int.class) {
			mParams.put((Integer)a[0], name.equals("setNull") ? null : a[1]);
			return null;
		}
		if (name.startsWith("get") && n >= 1 && types[0] == int.class) {
			int i = ((Integer)a[0]).intValue();
			if (i < 1 || i > mOut.length)
				throw new SQLException("No parameter " + i);
			mWasNull = mOut[i - 1] == null;
			return convert(mOut[i - 1], m.getReturnType());
		}
		throw new SQLFeatureNotSupportedException(name);
	}

	/** The parameters by position; a position never set is null. */
	private Object[] params() {
		Object[] p = new Object[mParams.isEmpty() ? 0 : mParams.lastKey().intValue()];
		for (Integer i : mParams.keySet())
			p[i.intValue() - 1] = mParams.get(i);
		return p;
	}

	private void run(String sql, Object[] params, boolean keys) throws SQLException {
		if (mClosed)
			throw new SQLException("Statement is closed");
		if (sql == null)
			throw new SQLException("No SQL to execute");
		mGenerated = null;
		if (sql.trim().equals(CONNECTION_QUERY)) {
			mRows = connectionRow();
			mCount = -1;
			return;
		}
		Object[] r = (Object[])mCon.call("EXECUTE", sql, params, Boolean.valueOf(keys));
		mRows = (r[0] == null) ? null : rows((ResultSet)r[0], mCon.getConnectionInfo());
		mCount = ((Integer)r[1]).intValue();
		mGenerated = (r[2] == null) ? null : rows((ResultSet)r[2], mCon.getConnectionInfo());
		mOut = (Object[])r[3];
	}

	/** One row whose only column holds the connection. */
	private ResultSet connectionRow() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(1);
		md.setColumnName(1, CONNECTION_COLUMN);
		md.setColumnLabel(1, CONNECTION_COLUMN);
		md.setColumnType(1, Types.JAVA_OBJECT);
		CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
		rs.setMetaData(md);
		rs.moveToInsertRow();
		rs.updateObject(1, mCon);
		rs.insertRow();
		rs.moveToCurrentRow();
		rs.beforeFirst();
		return rows(rs, mCon.getConnectionInfo());
	}

	/** An out value as the type a getter returns; null gives 0 or false for a primitive type. */
	private static Object convert(Object v, Class<?> t) {
		if (t == String.class)
			return (v == null) ? null : (v instanceof byte[]) ? new String((byte[])v) : String.valueOf(v);
		if (t == byte[].class)
			return (v instanceof String) ? ((String)v).getBytes() : v;
		if (!t.isPrimitive() && t != BigDecimal.class)
			return v;
		BigDecimal d = (v == null) ? null : number(String.valueOf(v).trim());
		if (t == BigDecimal.class)
			return d;
		if (d == null)
			d = BigDecimal.ZERO;
		if (t == boolean.class)
			return Boolean.valueOf(d.signum() != 0);
		if (t == int.class)
			return Integer.valueOf(d.intValue());
		if (t == long.class)
			return Long.valueOf(d.longValue());
		if (t == short.class)
			return Short.valueOf(d.shortValue());
		if (t == byte.class)
			return Byte.valueOf(d.byteValue());
		if (t == float.class)
			return Float.valueOf(d.floatValue());
		return Double.valueOf(d.doubleValue());
	}

	private static BigDecimal number(String s) {
		return s.equalsIgnoreCase("true") ? BigDecimal.ONE : s.equalsIgnoreCase("false") ? BigDecimal.ZERO : new BigDecimal(s);
	}

	/** A {@link CacheResultSet} over rows that came from the server. */
	static CacheResultSet rows(ResultSet rs, ConnectionInfo info) {
		return (CacheResultSet)Proxy.newProxyInstance(CacheStatement.class.getClassLoader(), new Class[] { CacheResultSet.class },
			(proxy, m, a) -> {
				if (m.getName().equals("getWire") && a == null)
					return wire(rs, info);
				try {
					return m.invoke(rs, a);
				}
				catch (InvocationTargetException x) {
					throw x.getCause();
				}
			});
	}

	private static Object wire(ResultSet rs, ConnectionInfo info) throws SQLException {
		Object list = SysListProxy.createSysList(info);
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			Object v = rs.getObject(i);
			if (v instanceof Blob)
				v = ((Blob)v).getBytes(1, (int)((Blob)v).length());
			else if (v instanceof Clob)
				v = ((Clob)v).getSubString(1, (int)((Clob)v).length());
			SysListProxy.setObject(list, v);
		}
		return list;
	}
}

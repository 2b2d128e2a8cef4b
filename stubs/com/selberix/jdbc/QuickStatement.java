// Stands in for the JDBC driver's statement for quick object operations and batch inserts.
package com.selberix.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A statement of a connection for the quick object operations, which run on the statement's
 * connection until the statement is closed.
 */
public class QuickStatement {

	private static final AtomicInteger sStatements = new AtomicInteger();

	private CacheConnection mConnection;
	/** Names the statement's query to the server, which keeps one open query per statement. */
	private final Integer mId = Integer.valueOf(sStatements.incrementAndGet());

	private QuickStatement(CacheConnection con) {
		mConnection = con;
	}

	public static QuickStatement createQuickStatement(CacheConnection con) throws SQLException {
		if (con.isClosed())
			throw new SQLException("Connection is closed", "08003");
		return new QuickStatement(con);
	}

	public void close() throws SQLException {
		mConnection = null;
	}

	/**
	 * Runs a quick operation on the server, in the connection's transaction. Lists go as their
	 * bytes, both ways; other values go as they are.
	 */
	private Object quick(String op, Object... args) throws SQLException {
		Object[] request = new Object[args.length + 2];
		request[0] = "QUICK";
		request[1] = op;
		for (int i = 0; i < args.length; i++)
			request[i + 2] = SysListProxy.isList(args[i]) ? SysListProxy.getBinaryData(args[i]) : args[i];
		Object reply = mConnection.call(request);
		return (reply instanceof byte[]) ? SysListProxy.createSysList((byte[])reply, mConnection.getConnectionInfo()) : reply;
	}

	/** The row with that ID as a list of the table's columns, ID first; null if there is none. */
	public Object load(String schema, String table, Object id, int nolock) throws SQLException {
		return quick("load", schema, table, id);
	}

	/** The row whose candidate key keyName (the SQL name of its index) has the values of the list key. */
	public Object loadByKey(String schema, String table, String keyName, Object key, int nolock) throws SQLException {
		return quick("loadByKey", schema, table, keyName, key);
	}

	/** Inserts a row from values (their count, then the columns after the ID); gives the new ID. */
	public Object create(String schema, String table, int rowIDType, Object values, int nolock) throws SQLException {
		return quick("create", schema, table, Integer.valueOf(rowIDType), values);
	}

	/** Updates the row with that ID from values; an undefined value leaves its column alone. */
	public void store(String schema, String table, Object id, Object values, int nolock) throws SQLException {
		quick("store", schema, table, id, values);
	}

	public boolean remove(String schema, String table, Object id, int nolock) throws SQLException {
		return ((Boolean)quick("remove", schema, table, id)).booleanValue();
	}

	public boolean removeByKey(String schema, String table, String keyName, Object key, int nolock) throws SQLException {
		return ((Boolean)quick("removeByKey", schema, table, keyName, key)).booleanValue();
	}

	/** The ID of the row with that key, or null. */
	public Object existsForKey(String schema, String table, String keyName, Object key) throws SQLException {
		return quick("existsForKey", schema, table, keyName, key);
	}

	public void childTableRowRemove(String schema, String table, Object parentID, int nolock) throws SQLException {
		quick("childTableRowRemove", schema, table, parentID);
	}

	/** Inserts a child-table row of the parent; gives its ID, parentID||key. */
	public Object childTableRowInsert(String schema, String table, int rowIDType, Object parentID, Object values, int nolock) throws SQLException {
		return quick("childTableRowInsert", schema, table, Integer.valueOf(rowIDType), parentID, values);
	}

	/** The parent's child-table rows as (key, data) lists in key order. */
	public Object loadChildTable(String schema, String table, Object parentID, boolean array, int nolock) throws SQLException {
		return quick("loadChildTable", schema, table, parentID, Boolean.valueOf(array));
	}

	/** Inserts records (their count, then the values of each); gives the list of the new IDs. */
	public Object bulkCreate(String schema, String table, int rowIDType, Object records, int nolock) throws SQLException {
		return quick("bulkCreate", schema, table, Integer.valueOf(rowIDType), records);
	}

	/** Updates records (their count, then the ID and the values of each). */
	public void bulkStore(String schema, String table, Object records, int nolock) throws SQLException {
		quick("bulkStore", schema, table, records);
	}

	/** Updates or inserts records found by their primary key; gives their IDs. */
	public Object bulkSaveByPK(String schema, String table, Object records, int nolock) throws SQLException {
		return quick("bulkSaveByPK", schema, table, records);
	}

	/** The rows of the IDs, each as a nested list, in the same order. */
	public Object bulkLoad(String schema, String table, Object ids, int nolock) throws SQLException {
		return quick("bulkLoad", schema, table, ids);
	}

	/**
	 * The objects of a query, count at a time: per object its class name, the number of its row's
	 * columns and the columns; an undefined item ends the query. A null condition goes on with the query.
	 */
	public Object queryLoad(int queryType, String condition, String className, int count, Object args) throws SQLException {
		return quick("queryLoad", mId, Integer.valueOf(queryType), condition, className, Integer.valueOf(count), args);
	}

	/**
	 * Rows to insert into a class table. Each record is written into {@link #list} as the number
	 * of its values, then the values in the order of the table's columns after the ID; an undefined
	 * value leaves its column to its default. {@link #flushRecord()} ends the record.
	 */
	public static class Batch {

		public Object list;
		private final Object mRecords;

		public Batch(ConnectionInfo info) {
			list = SysListProxy.createSysList(info);
			mRecords = SysListProxy.createSysList(info);
		}

		/** Adds the record written into {@link #list} to the batch and empties the list for the next one. */
		public void flushRecord() throws SQLException {
			SysListProxy.concatenate(mRecords, list);
			SysListProxy.clearList(list);
		}

		/**
		 * Inserts the records of a batch into a class table, in one transaction.
		 *
		 * @param schema the table's SQL schema
		 * @param table the table's SQL name
		 * @param rowIDType the java.sql.Types type of the ids, INTEGER or VARCHAR
		 * @param batch a Batch
		 * @param con a connection of this driver, or one that unwraps to it
		 * @param nolock 1 to insert without locking the rows; the stand-in server always locks
		 * @return the ids of the new rows, as a list
		 */
		public static Object execute(String schema, String table, int rowIDType, Object batch, Connection con, int nolock) throws SQLException {
			CacheConnection c = con.unwrap(CacheConnection.class);
			byte[] ids = (byte[])c.call("BATCH", schema, table, Integer.valueOf(rowIDType), SysListProxy.getBinaryData(((Batch)batch).mRecords));
			return SysListProxy.createSysList(ids, c.getConnectionInfo());
		}
	}

	/**
	 * A row of a child table that holds a collection of references: {@link #data} is the
	 * referenced id, a list, or a value.
	 */
	public static class ChildTableRow {

		public Object data;
	}
}

// Stands in for the JDBC driver's statement for quick object operations and batch inserts.
package com.selberix.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A statement of a connection for the quick object operations, which run on the statement's
 * connection until the statement is closed.
 */
public class QuickStatement {

	private CacheConnection mConnection;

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

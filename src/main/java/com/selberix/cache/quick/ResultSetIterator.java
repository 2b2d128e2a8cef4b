package com.selberix.cache.quick;

import com.selberix.objects.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the objects of the rows of a result set that selects the columns of a class
 * table. An object already open in the database is returned as it is; the others are built from
 * their rows. The result set and its statement are closed when the rows run out.
 */
public abstract class ResultSetIterator implements Iterator {

	protected ResultSet mRS;
	private final TableBasedClass mClass;
	private final int mIdColumn;
	/**
	 * Whether mRS stands on a row that next() has not returned yet; null until hasNext moves it.
	 */
	private Boolean mHasRow;

	/**
	 * @param rs       the result set
	 * @param cls      the class of the objects
	 * @param idColumn the 1-based number of the id column in the result set
	 */
	protected ResultSetIterator(ResultSet rs, TableBasedClass cls, int idColumn) {
		mRS = rs;
		mClass = cls;
		mIdColumn = idColumn;
	}

	/**
	 * Returns the current row as a list of the table's columns.
	 */
	protected abstract Object getWire() throws SQLException;

	public boolean hasNext() {
		if (mHasRow == null) {
			try {
				mHasRow = Boolean.valueOf(mRS != null && mRS.next());
				if (!mHasRow.booleanValue())
					close();
			} catch (SQLException e) {
				if (Logger.debugOn())
					e.printStackTrace(Logger.out);
				try {
					close();
				} catch (SQLException ignored) {
				}
				throw new IllegalStateException("Failed to fetch more objects: " + e.getMessage());
			}
		}
		return mHasRow.booleanValue();
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		mHasRow = null;
		LightDatabase db = (LightDatabase) mClass.getDatabase();
		try {
			synchronized (db) {
				int loadMethod = db.commaSeparatedCollectionsInRS() ? 7501 : 7502;
				QuickPersistentObject o = db.processOpenedObject(mClass, mRS.getString(mIdColumn), getWire(), loadMethod);
				return o.newJavaInstance(true);
			}
		} catch (Exception e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			throw new NoSuchElementException(e.getMessage());
		}
	}

	public void remove() {
		throw new UnsupportedOperationException("Method remove() is not " +
				"implemented in class com.selberix.cache.quick.ResultSetIterator");
	}

	/**
	 * Closes the result set and its statement; later calls do nothing.
	 */
	void close() throws SQLException {
		if (mRS == null)
			return;
		Statement st = mRS.getStatement();
		mRS.close();
		mRS = null;
		mHasRow = Boolean.FALSE;
		if (st != null)
			st.close();
	}
}

package com.selberix.cache.quick;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of objects that were just saved together. The first load of one of them loads the rows
 * of all of them in one request; each row is then handed out once.
 */
public class LoadInterceptor {

	private final TableBasedClass mClass;
	private final int mCount;
	private final Object mIds;
	/**
	 * Id -> row, null until the rows are loaded.
	 */
	private Map mRows;

	/**
	 * @param cls the class of the objects
	 * @param n   the number of ids in the list
	 * @param ids the list of the ids of the objects
	 */
	public LoadInterceptor(TableBasedClass cls, int n, Object ids) {
		mClass = cls;
		mCount = n;
		mIds = ids;
	}

	TableBasedClass getCacheClass() {
		return mClass;
	}

	/**
	 * Returns the row of the object with the id, or null when the id is not one of these objects
	 * or its row was handed out already.
	 */
	synchronized Object getRow(String id, DBAdapter adapter, int nolock) throws CacheException {
		try {
			if (mRows == null) {
				if (!hasId(id))
					return null;
				Object rows = adapter.bulkLoad(mClass.getSchemaName(), mClass.getSQLTableName(), mIds, nolock);
				mRows = new HashMap(mCount);
				SysListProxy.rewind(mIds);
				for (int i = 0; i < mCount; i++)
					mRows.put(SysListProxy.getString(mIds), SysListProxy.getSysList(rows));
			}
			return mRows.remove(id);
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid response from BULK LOAD request.");
		}
	}

	/**
	 * True once every row was handed out.
	 */
	synchronized boolean isEmpty() {
		return mRows != null && mRows.isEmpty();
	}

	private boolean hasId(String id) throws SQLException {
		SysListProxy.rewind(mIds);
		for (int i = 0; i < mCount; i++)
			if (id.equals(SysListProxy.getString(mIds)))
				return true;
		return false;
	}
}

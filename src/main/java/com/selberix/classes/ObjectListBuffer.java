/*
 * Fetches buffered slices of a server-side list of objects and turns their entries into Java
 * instances, using the same reference-count scheme as the array buffer. getListBuffer locks the
 * database object, gives back the previous slice's references, asks for a new slice and splits its
 * orefs between mUnusedOrefs and mLockedOrefs. The class names stay in the received class list and
 * are read by position. _getAt checks a 1-based index, takes the entry from the inherited getAt,
 * and builds the object or falls back to a direct GetAt call. clearUnusedOrefs runs under the same
 * database lock before each fetch and on invalidate, close and destroy.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.DatabaseWithReferenceMap;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheNullValueException;
import com.selberix.objects.Logger;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ObjectListBuffer extends ListBuffer {

	/**
	 * The class list from the last reply, replaced on each fetch; _getAt reads it by position, and
	 * clearUnusedOrefs does not clear it.
	 */
	private Object mClassBuffer = null;

	/**
	 * Orefs whose count this buffer raised and no caller has claimed; each is decremented once on
	 * clearing.
	 */
	private Set mUnusedOrefs = null;

	/**
	 * Orefs already in the database map; they are released only when clearing with releaseThem
	 * true.
	 */
	private Set mLockedOrefs = null;

	ObjectListBuffer(SysListOfObjects list, int bufferSize)
			throws CacheException {
		super(list, bufferSize);
		mUnusedOrefs = new HashSet();
		mLockedOrefs = new HashSet();
	}

	ObjectListBuffer(SysListOfObjects list) throws CacheException {
		super(list);
		mUnusedOrefs = new HashSet();
		mLockedOrefs = new HashSet();
	}

	protected Object getListBuffer(int idx, int count) throws CacheException {
		// Locking the database keeps clearing, fetching and processObjectBuffer together as one
		// step against other code that locks the same object.
		synchronized (mList.getDatabase()) {
			return getListBufferNoSync(idx, count);
		}
	}

	private Object getListBufferNoSync(int idx, int count)
			throws CacheException {

		clearUnusedOrefs(true);

		SysDatabase db = mList.getDatabase();
		Object sres = db.getObjectListBuffer(mList.getOref(), idx, count);

		Object dataList = null;
		Object orefsToInc = null;

		try {
			orefsToInc = SysListProxy.createSysList(db.getConnectionInfo());
			dataList = processListBuffer(db, sres, orefsToInc);
		} catch (SQLException x) {
			throw new SystemError(x,
					"Failed to process received list object buffer");
		}

		db.processObjectBuffer(orefsToInc, sres, this);
		return dataList;

	}

	private synchronized Object processListBuffer(SysDatabase db, Object sres,
			Object orefsToInc) throws CacheException, SQLException {
		Object reslist = SysListProxy.getSysList(sres);
		if (SysListProxy.atEnd(reslist))
			return null;
		Object dataList = SysListProxy.getSysList(reslist);
		mClassBuffer = SysListProxy.getSysList(reslist);
		// Unlike the array reply, there is no leading integer and no key here: each data entry is
		// just an oref.
		while (!SysListProxy.atEnd(dataList)) {
			int oref = SysListProxy.getInteger(dataList);
			// The class entry is read before the zero check, so oref 0 still uses up its class
			// entry and the two lists stay aligned.
			String cls = SysListProxy.getString(mClassBuffer);
			if (oref == 0)
				continue;
			Integer intKey = new Integer(oref);
			// A locked oref skips ensureInMap; a new one is locked if ensureInMap reports it is
			// mapped.
			boolean inMap = mLockedOrefs.contains(intKey)
					|| db.ensureInMap(oref, cls);
			if (!inMap) {
				// A duplicate oref in one slice is queued for increment only once.
				if (mUnusedOrefs.add(intKey)) {
					SysListProxy.setInteger(orefsToInc, oref);
				}
				if (Logger.getDebugReferenceCountLevel() > 0) {
					Logger.out.println("List Buffer: Added oref = " + oref);
				}
			} else {
				mLockedOrefs.add(intKey);
				if (Logger.getDebugReferenceCountLevel() > 0) {
					Logger.out.println("List Buffer: Skipped oref = " + oref);
				}
			}
		}

		return dataList;
	}

	/**
	 * Direct server lookup used when the buffer holds no data for the index.
	 */
	public synchronized Object dbGetAt(Integer key) throws CacheException {
		Dataholder[] args = { new Dataholder(key) };
		Dataholder res = mList.runInstanceMethod("GetAt", args, 1);

		CacheObject cobj = null;
		if (res.getType() == 1026) {
			cobj = res.getCacheObject();
		} else {
			Integer iref = res.getInteger();
			if (iref == null)
				return null;
			int retref = iref.intValue();
			String newClassName = RegisteredObject.getCacheClassName();
			cobj = mList.getDatabase()
					.getCacheObjectUnsafe(newClassName, retref);
		}

		if (cobj == null)
			return null;
		return cobj.newJavaInstance(true);
	}

	public synchronized Object _getAt(Integer key) throws CacheException {
		// Accepts 1 through count() inclusive; null or any other value throws before the buffer is
		// touched.
		if (key == null || key.intValue() < 1 || key.intValue() > count()) {
			throw new ArrayIndexOutOfBoundsException("Invalid index " + key
					+ " of List " + mList.getOref());
		}
		int idx = key.intValue();
		// dwi.index - 1 is the position in the class list, so an entry with index 3 reads the
		// class at position 2.
		DataWithIndex dwi = getAt(idx);

		Dataholder ret = dwi.data;
		if (ret == null) {
			return dbGetAt(key);
		}
		try {
			int retref = ret.getIntValue();
			Integer intKey = new Integer(retref);
			// Claiming an unused oref takes over its raised count, so the plain
			// getCacheObjectUnsafe path is used and clearing will not decrement it again.
			boolean inMap = !mUnusedOrefs.remove(intKey);
			String cacheClassName = SysListProxy.getString(mClassBuffer,
					dwi.index - 1);

			SysDatabase db = mList.getDatabase();

			CacheObject cobj;

			if (db instanceof DatabaseWithReferenceMap && inMap) {
				cobj = ((DatabaseWithReferenceMap) db).regetCacheObjectUnsafe(
						cacheClassName, retref);
			} else {
				cobj = db.getCacheObjectUnsafe(cacheClassName, retref);
			}
			CacheClass cl = db.getCacheClass(cacheClassName);
			cobj.setCacheClass(cl);
			Object ro = cobj.newJavaInstance(true);
			return ro;
		} catch (CacheNullValueException x) {
			return null;
		} catch (SQLException x) {
			throw new SystemError(x,
					"Failed to process received array object buffer");
		}
	}

	public void onDatabaseDestroy() throws CacheException {
		// false decrements unused orefs but keeps locked ones mapped.
		clearUnusedOrefs(false);
		super.onDatabaseDestroy();
	}

	public void invalidateCache(boolean releaseOrefs) throws CacheException {
		clearUnusedOrefs(releaseOrefs);
		super.invalidateCache(releaseOrefs);
	}

	private void clearUnusedOrefs(boolean releaseThem) throws CacheException {
		// Same database lock as getListBuffer, so clearing cannot interleave with a fetch.
		synchronized (mList.getDatabase()) {
			clearUnusedOrefsUnSync(releaseThem);
		}
	}

	private void clearUnusedOrefsUnSync(boolean releaseThem)
			throws CacheException {
		if (mUnusedOrefs.isEmpty() && mLockedOrefs.isEmpty()) {
			if (Logger.getDebugReferenceCountLevel() > 1) {
				Logger.out.println("List Buffer: no orefs to remove.");
			}
			return;
		}
		DatabaseWithReferenceMap db = (DatabaseWithReferenceMap) mList
				.getDatabase();
		for (Iterator it = mUnusedOrefs.iterator(); it.hasNext();) {
			Integer oref = (Integer) it.next();
			if (Logger.getDebugReferenceCountLevel() > 0) {
				Logger.out.println("List Buffer: Removed oref = " + oref);
			}
			db.decreaseServerReferenceCount(oref, 1);
		}
		if (releaseThem) {
			for (Iterator it = mLockedOrefs.iterator(); it.hasNext();) {
				int oref = ((Integer) it.next()).intValue();
				if (Logger.getDebugReferenceCountLevel() > 1) {
					Logger.out.println("List Buffer: Releasing oref = " + oref);
				}
				db.releaseEnsuredFromMap(oref);
			}
		}
		// mClassBuffer is left as is; the next fetch replaces it.
		mLockedOrefs.clear();
		mUnusedOrefs.clear();
	}

	public void close(boolean releaseOrefs) throws CacheException {
		// Clearing comes first, then the parent closes.
		invalidateCache(releaseOrefs);
		super.close(releaseOrefs);
	}

	protected void finalize() throws Throwable {
		// Garbage collection closes with releaseOrefs true, releasing locked orefs too.
		close(true);
		super.finalize();
	}
}

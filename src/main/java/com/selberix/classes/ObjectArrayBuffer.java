/*
 * Fetches buffered slices of a server-side array of objects and turns their entries into Java
 * instances, while keeping server reference counts balanced. getArrayBuffer first clears whatever
 * the previous buffer held, then asks the database for a slice. processArrayBuffer walks the
 * reply's data list and class list side by side. It sorts each nonzero oref into mUnusedOrefs
 * (count raised through orefsToInc) or mLockedOrefs (already in the database map), and records its
 * class name. getFromDataholder later claims an oref from those sets to build an object.
 * clearUnusedOrefs gives the counts back before each fetch and on invalidate, close and database
 * destroy.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.DatabaseWithReferenceMap;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheNullValueException;
import com.selberix.objects.InvalidClassException;
import com.selberix.objects.Logger;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class ObjectArrayBuffer extends ArrayBuffer {

	/**
	 * Maps each oref (Integer) of the current buffer to its server class name; getFromDataholder
	 * reads it and clearUnusedOrefs empties it.
	 */
	private Map mClassBuffer = null;

	/**
	 * Orefs whose server reference count this buffer raised and that no caller has claimed yet;
	 * clearUnusedOrefs decrements each one by one.
	 */
	private Set mUnusedOrefs = null;

	/**
	 * Orefs that ensureInMap reported as already mapped; they are released from the map only when
	 * clearUnusedOrefs gets releaseThem true.
	 */
	private Set mLockedOrefs = null;

	ObjectArrayBuffer(SysArrayOfObjects array, int bufferSize)
			throws CacheException {
		super(array, bufferSize);
		mUnusedOrefs = new HashSet();
		mLockedOrefs = new HashSet();
		mClassBuffer = new TreeMap();
	}

	ObjectArrayBuffer(SysArrayOfObjects array) throws CacheException {
		super(array);
		mUnusedOrefs = new HashSet();
		mLockedOrefs = new HashSet();
		mClassBuffer = new TreeMap();
	}

	/**
	 * Fetches one element straight from the server by running GetAt on the array, bypassing the
	 * buffer sets.
	 */
	protected Object dbGetAt(String key) throws CacheException {
		Dataholder[] args = { new Dataholder(key) };
		Dataholder res = mArray.runInstanceMethod("GetAt", args, 1);

		CacheObject cobj = null;
		// A result of type 1026 carries the object itself; any other result is read as an integer
		// oref, and a null integer means there is no element.
		if (res.getType() == 1026) {
			cobj = res.getCacheObject();
		} else {
			Integer iref = res.getInteger();
			if (iref == null)
				return null;
			int retref = iref.intValue();
			String newClassName = RegisteredObject.getCacheClassName();
			cobj = mArray.getDatabase()
					.getCacheObjectUnsafe(newClassName, retref);
		}

		if (cobj == null)
			return null;
		return cobj.newJavaInstance(true);
	}

	protected Object getArrayBuffer(String key, int direction)
			throws CacheException {
		// Passing true also releases locked orefs, so nothing from the previous slice stays
		// referenced once the new one arrives.
		clearUnusedOrefs(true);
		SysDatabase db = mArray.getDatabase();
		Object sres = db.getObjectArrayBuffer(mArray.getOref(), key,
				mBufferSize, direction);
		Object dataList = null;
		Object orefsToInc = null;
		try {
			// orefsToInc collects only orefs newly added to mUnusedOrefs and is handed with sres
			// to processObjectBuffer.
			orefsToInc = SysListProxy.createSysList(db.getConnectionInfo());
			dataList = processArrayBuffer(db, sres, orefsToInc);
		} catch (SQLException x) {
			throw new SystemError(x, "Failed to process "
					+ "received array object buffer");
		}
		db.processObjectBuffer(orefsToInc, sres, this);
		return dataList;
	}

	private Object processArrayBuffer(SysDatabase db, Object sres,
			Object orefsToInc) throws CacheException, SQLException {
		// The reply is an outer list holding the data list and then the class list; an empty outer
		// list yields null.
		Object reslist = SysListProxy.getSysList(sres);
		if (SysListProxy.atEnd(reslist))
			return null;
		Object dataList = SysListProxy.getSysList(reslist);
		Object classList = SysListProxy.getSysList(reslist);
		// The first integer of the data list is read and discarded so the loop starts at the first
		// key/oref pair.
		SysListProxy.getInteger(dataList);
		while (!SysListProxy.atEnd(dataList)) {
			// the key is read only to advance to the oref
			SysListProxy.getString(dataList);
			int oref = SysListProxy.getInteger(dataList);
			String cls = SysListProxy.getString(classList);
			// The class entry was already read, so both lists stay aligned; oref 0 gets no class
			// record.
			if (oref == 0)
				continue;
			if (cls == null)
				throw new InvalidClassException("Class can not be null");
			Integer intKey = new Integer(oref);
			// An oref this buffer already locked does not call ensureInMap a second time.
			boolean inMap = mLockedOrefs.contains(intKey)
					|| db.ensureInMap(oref, cls);
			if (!inMap) {
				// add returns false on a duplicate, so an oref seen twice (say 7 and 7) is queued
				// for increment once and later decremented once.
				if (mUnusedOrefs.add(intKey)) {
					SysListProxy.setInteger(orefsToInc, oref);
				}
				if (Logger.getDebugReferenceCountLevel() > 0) {
					Logger.out.println("Array Buffer: Added oref = " + oref);
				}
			} else {
				mLockedOrefs.add(intKey);
				if (Logger.getDebugReferenceCountLevel() > 0) {
					Logger.out.println("Array Buffer: Skipped oref = " + oref);
				}
			}
			mClassBuffer.put(new Integer(oref), cls);
		}
		return dataList;
	}

	public void onDatabaseDestroy() throws CacheException {
		// false decrements unused orefs but leaves locked ones in the map.
		clearUnusedOrefs(false);
		super.onDatabaseDestroy();
	}

	public void invalidateCache(boolean releaseOrefs) throws CacheException {
		clearUnusedOrefs(releaseOrefs);
		super.invalidateCache(releaseOrefs);
	}

	private void clearUnusedOrefs(boolean releaseThem) throws CacheException {
		// Returning here skips the cast below when there is nothing to give back.
		if (mUnusedOrefs.isEmpty() && mLockedOrefs.isEmpty()) {
			if (Logger.getDebugReferenceCountLevel() > 1) {
				Logger.out.println("Array Buffer: no orefs to remove.");
			}
			return;
		}
		// With a nonempty set, the database must be a DatabaseWithReferenceMap or the cast throws
		// ClassCastException.
		DatabaseWithReferenceMap db = (DatabaseWithReferenceMap) mArray
				.getDatabase();
		for (Iterator it = mUnusedOrefs.iterator(); it.hasNext();) {
			Integer oref = (Integer) it.next();
			if (Logger.getDebugReferenceCountLevel() > 0) {
				Logger.out.println("Array Buffer: Removed oref = " + oref);
			}
			db.decreaseServerReferenceCount(oref, 1);
		}
		if (releaseThem) {
			for (Iterator it = mLockedOrefs.iterator(); it.hasNext();) {
				int oref = ((Integer) it.next()).intValue();
				if (Logger.getDebugReferenceCountLevel() > 1) {
					Logger.out.println("Array Buffer: Releasing oref = "
							+ oref);
				}
				synchronized (db) {
					db.releaseEnsuredFromMap(oref);
				}
			}
		}
		// All three collections are emptied whether or not locked orefs were released.
		mLockedOrefs.clear();
		mUnusedOrefs.clear();
		mClassBuffer.clear();
	}

	protected Object getFromDataholder(Dataholder ret) throws CacheException {
		int oref = 0;
		try {
			oref = ret.getIntValue();
		} catch (CacheNullValueException x) {
			return null;
		}
		Integer intKey = new Integer(oref);
		// remove returns true when the oref was unused, so this call takes over its raised count.
		// For example, oref 12 in mUnusedOrefs is removed, inMap is false, getCacheObjectUnsafe is
		// used, and clearUnusedOrefs no longer decrements 12.
		boolean inMap = !mUnusedOrefs.remove(intKey);
		String cacheClassName = (String) mClassBuffer.get(new Integer(oref));
		// The class map holds only orefs of the current slice; it is emptied when clearUnusedOrefs
		// runs.
		if (cacheClassName == null) {
			throw new InvalidClassException("Class name is null for oref "
					+ oref + " Array: " + mArray);
		}
		SysDatabase db = mArray.getDatabase();

		CacheObject cobj;

		if (db instanceof DatabaseWithReferenceMap && inMap) {
			cobj = ((DatabaseWithReferenceMap) db).regetCacheObjectUnsafe(
					cacheClassName, oref);
		} else {
			cobj = db.getCacheObjectUnsafe(cacheClassName, oref);
		}
		CacheClass cl = db.getCacheClass(cacheClassName);
		// The class is attached before newJavaInstance so the instance is built for that class.
		cobj.setCacheClass(cl);
		ObjectHandle ro = (ObjectHandle) cobj.newJavaInstance(true);
		return ro;
	}

	public void close(boolean releaseOrefs) throws CacheException {
		// References are cleared before the parent closes the buffer.
		invalidateCache(releaseOrefs);
		super.close(releaseOrefs);
	}

	protected void finalize() throws Throwable {
		// Garbage collection closes with releaseOrefs true, so locked orefs are released from the
		// map too.
		close(true);
		super.finalize();
	}

}

package com.selberix.cache.jbind;

import com.selberix.cache.AbstractCacheObject;
import com.selberix.cache.CacheObject;
import com.selberix.cache.DatabaseWithReferenceMap;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.ConnectionUtils;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.metadata.MetaMetaClass;
import com.selberix.classes.BinaryStream;
import com.selberix.classes.CharacterStream;
import com.selberix.classes.ObjectHandle;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheMultiException;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A database of the full object binding: every object is a server object held by its oref, and
 * every operation is a custom message to the server. Requests that change or read objects start
 * with a prefix of pending releases and property sets; replies start with the return list,
 * followed by errors, messages and the values the server pushes into the cache.
 * <p>
 * Each oref the server hands to this database counts one server reference, which the object
 * takes over; an object releases its references when it is closed or finalized. The object map
 * holds objects weakly, so an object nothing else uses is finalized and released.
 */
public class JBindDatabase extends AdapterDatabase implements DatabaseWithReferenceMap {

	private CacheIface mCache;
	private ServerOutputProcessor mOutput;
	private Statistics mStatistics;
	/**
	 * Whether values pushed for finalized objects are kept for a later object with the same oref.
	 */
	private boolean mUseTempMap;
	/**
	 * Whether the server checks that user classes are up to date when their metadata is read.
	 */
	private boolean mCheckUserClasses;
	private ReadOnlyDatabase mReadOnly;
	private int mLevel;
	/**
	 * Oref -> WeakReference to its JBindCacheObject.
	 */
	private final Map mObjects = new HashMap();
	/**
	 * Oref -> the objects held for each ensureInMap that was not released yet.
	 */
	private final Map mEnsured = new HashMap();
	/**
	 * The objects held while in attach mode.
	 */
	private final List mAttached = new ArrayList();
	private boolean mAttach;
	/**
	 * Sensitive object -> Set of the orefs it watches.
	 */
	private final Map mSensitive = new HashMap();
	/**
	 * Releases not sent yet, as oref, count, oref, count, ...
	 */
	private final List mReleases = new ArrayList();
	/**
	 * The metadata and collection classes, kept apart from the class registry, where the metadata
	 * layer expects classes of its own.
	 */
	private final Map mMetaClasses = new HashMap();

	public JBindDatabase(String url, String user, String password) throws CacheException {
		this(url, user, password, -1);
	}

	public JBindDatabase(String url, String user, String password, int proxyCacheType) throws CacheException {
		this(url, user, password, proxyCacheType, ConnectionUtils.determineStatisticsUsage());
	}

	/**
	 * Opens a connection of its own.
	 * @param proxyCacheType CacheDatabase.DEFAULT, NONE, ANT or LAZY
	 */
	public JBindDatabase(String url, String user, String password, int proxyCacheType, boolean bUseTotalStatistics)
		throws CacheException {
		this(ConnectionUtils.staticInitConnection(ConnectionUtils.createURLString(url), user, password), true,
			 proxyCacheType, bUseTotalStatistics);
	}

	private JBindDatabase(Connection connection, boolean owner, int cacheType, boolean bUseTotalStatistics)
		throws CacheException {
		mOwner = owner;
		try {
			init(new CustomMsgDBAdapter(connection));
			if (cacheType < 0)
				cacheType = ConnectionUtils.determineCacheType();
			mCache = (cacheType == 0) ? null : (cacheType == 1) ? new CacheProcessor(this) : new CacheLAZY(this);
			mOutput = new ServerOutputProcessor(this);
			if (bUseTotalStatistics)
				mStatistics = new Statistics();
			mUseTempMap = ConnectionUtils.determineCacheOnClose();
			mCheckUserClasses = ConnectionUtils.determineUpdateUserClasses() > 0;
			readReply(mAdapter.initDb(cacheType != 0, cacheType), null);
			register();
		} catch (CacheException x) {
			if (owner) {
				try {
					connection.close();
				} catch (SQLException ignored) {
				}
			}
			throw x;
		}
	}

	/**
	 * A database on a connection it does not own.
	 */
	public static Database getDatabase(Connection connection) throws CacheException {
		return new JBindDatabase(JDBCAdapter.getCacheConnection(connection), false, -1,
								 ConnectionUtils.determineStatisticsUsage());
	}

	// Requests and replies

	/**
	 * The prefix of a request: the count of pending releases and (oref, count) for each, then the
	 * pending property sets (two zero counts without a cache). Both are forgotten once written.
	 */
	private synchronized byte[] prefix() throws CacheException {
		Object list = SysListProxy.createSysList(mConnectionInfo);
		try {
			SysListProxy.setInteger(list, mReleases.size() / 2);
			for (Iterator it = mReleases.iterator(); it.hasNext();)
				SysListProxy.setInteger(list, ((Integer) it.next()).intValue());
			if (mCache != null) {
				mCache.putData(list);
			} else {
				SysListProxy.setInteger(list, 0);
				SysListProxy.setInteger(list, 0);
			}
		} catch (SQLException x) {
			throw new SystemError(x, "Failed to build request");
		}
		mReleases.clear();
		return SysListProxy.getBinaryData(list);
	}

	/**
	 * Reads a reply: returns its return list (null if empty) and handles the rest.
	 */
	private Object readReply(byte[] reply, CacheServerSensitive exclusion) throws CacheException {
		Object list = SysListProxy.createSysList(reply, false, mConnectionInfo);
		Object ret;
		try {
			ret = SysListProxy.getSysList(list);
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid reply from server");
		}
		readRest(list, exclusion);
		return ret;
	}

	/**
	 * Errors (thrown), messages, then the pushed values, which the cache reads if there is one.
	 */
	private void readRest(Object list, CacheServerSensitive exclusion) throws CacheException {
		mOutput.evalResultList(list);
		if (mCache != null)
			mCache.getData(list, mSensitive, exclusion, mUseTempMap);
	}

	/**
	 * The object a reply returns as the first item of its return list.
	 */
	private CacheObject readObject(byte[] reply) throws CacheException {
		return nextObject(readReply(reply, null)).getCacheObject();
	}

	Dataholder nextObject(Object list) throws CacheException {
		try {
			return getServerObject(list, true);
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid object reference from server");
		}
	}

	/**
	 * Reads an object reference, "oref@Class" or an oref; null, "" and 0 are no object.
	 */
	Dataholder getServerObject(Object list, boolean checkTempCache) throws CacheException, SQLException {
		Object ref = SysListProxy.atEnd(list) ? null : SysListProxy.getObject(list);
		if (ref == null || "".equals(ref) || "0".equals(ref.toString()))
			return new Dataholder(Dataholder.CACHE_OBJECT, null);
		Oref r = parseOrefString(ref.toString());
		CacheObject cobj = getCacheObjectUnsafe(r.className, r.oref);
		if (checkTempCache && mCache != null)
			mCache.checkIfInTempMap((JBindCacheObject) cobj);
		return new Dataholder(cobj);
	}

	// Object map

	public synchronized JBindCacheObject find(int oref) {
		Integer key = new Integer(oref);
		Reference ref = (Reference) mObjects.get(key);
		JBindCacheObject obj = (ref == null) ? null : (JBindCacheObject) ref.get();
		if (ref != null && obj == null)
			mObjects.remove(key);
		return obj;
	}

	public synchronized boolean isObjectAlive(int oref) {
		JBindCacheObject obj = find(oref);
		return obj != null && !obj.isClosed();
	}

	synchronized void addObjectToMap(int oref, JBindCacheObject obj) {
		mObjects.put(new Integer(oref), new WeakReference(obj));
		if (mAttach)
			mAttached.add(obj);
	}

	void insertStatisticObject(int oref, String typeName) {
		if (mStatistics != null)
			mStatistics.insertObject(oref, typeName);
	}

	/**
	 * The object mapped to the oref, or a new one; either way it takes over one server reference.
	 */
	public synchronized CacheObject getCacheObjectUnsafe(String className, int oref) throws CacheException {
		JBindCacheObject obj = find(oref);
		if (obj == null)
			obj = JBindCacheObject.create(this, className, oref);
		obj.increaseReferenceCount();
		return obj;
	}

	public synchronized CacheObject regetCacheObjectUnsafe(String className, int oref) throws CacheException {
		JBindCacheObject obj = find(oref);
		return (obj != null) ? obj : getCacheObjectUnsafe(className, oref);
	}

	/**
	 * In attach mode the object is kept for the attach; otherwise it is closed, releasing its
	 * server references, so that opening its oref again makes a new object.
	 */
	public synchronized void objectDiscarded(int oref) throws CacheException {
		JBindCacheObject obj = find(oref);
		if (mAttach && obj != null)
			mAttached.add(obj);
		else if (obj != null)
			obj.forceClose();
	}

	public synchronized void objectReinstated(int oref, AbstractCacheObject object) {
		mObjects.put(new Integer(oref), new WeakReference(object));
	}

	public synchronized void removeObjectFromMap(int oref) {
		mObjects.remove(new Integer(oref));
		mEnsured.remove(new Integer(oref));
	}

	/**
	 * If the oref is mapped, holds its object until releaseEnsuredFromMap.
	 */
	public synchronized boolean ensureInMap(int oref, String className) {
		JBindCacheObject obj = find(oref);
		if (obj == null)
			return false;
		List held = (List) mEnsured.get(new Integer(oref));
		if (held == null)
			mEnsured.put(new Integer(oref), held = new ArrayList());
		held.add(obj);
		return true;
	}

	public synchronized void releaseEnsuredFromMap(int oref) {
		List held = (List) mEnsured.get(new Integer(oref));
		if (held != null) {
			held.remove(0);
			if (held.isEmpty())
				mEnsured.remove(new Integer(oref));
		}
	}

	public void releaseFromMap(int ref) {
		releaseEnsuredFromMap(ref);
	}

	public synchronized void setInAttachMode(boolean attach) {
		mAttach = attach;
		if (!attach)
			mAttached.clear();
	}

	/**
	 * The releases go out with the next request.
	 */
	public synchronized void decreaseServerReferenceCount(int oref, int n) {
		if (!mClosed) {
			mReleases.add(new Integer(oref));
			mReleases.add(new Integer(n));
		}
	}

	private synchronized List liveObjects() {
		List objects = new ArrayList();
		for (Iterator it = new ArrayList(mObjects.keySet()).iterator(); it.hasNext();) {
			JBindCacheObject obj = find(((Integer) it.next()).intValue());
			if (obj != null && !obj.isClosed())
				objects.add(obj);
		}
		return objects;
	}

	public int getNumberOfOpenObjects() {
		return liveObjects().size();
	}

	private JBindCacheObject findByOid(Object oid) {
		for (Iterator it = liveObjects().iterator(); it.hasNext();) {
			JBindCacheObject obj = (JBindCacheObject) it.next();
			if (oid.equals(obj.getOidWithoutCall()))
				return obj;
		}
		return null;
	}

	/**
	 * Closes the object with the given oid, if it is open.
	 */
	public synchronized void releaseObject(Object oidOrKey) throws CacheException {
		JBindCacheObject obj = findByOid(oidOrKey);
		if (obj != null)
			obj.forceClose();
	}

	public synchronized void setCacheObjectReadDirty(Oid oid) {
		JBindCacheObject obj = findByOid(oid);
		if (obj != null)
			obj.setStateReadDirty();
	}

	public synchronized void closeAllObjects() throws CacheException {
		for (Iterator it = liveObjects().iterator(); it.hasNext();)
			((JBindCacheObject) it.next()).forceClose();
		mEnsured.clear();
		mAttached.clear();
		if (mCache != null)
			mCache.clearTempMap();
	}

	public synchronized void registerSensitiveObject(CacheServerSensitive obj, int oref) {
		Set orefs = (Set) mSensitive.get(obj);
		if (orefs == null)
			mSensitive.put(obj, orefs = new HashSet());
		orefs.add(new Integer(oref));
	}

	public synchronized void unRegisterSensitiveObject(CacheServerSensitive obj) {
		mSensitive.remove(obj);
	}

	// Properties and methods

	/**
	 * A value set from Java and not sent yet, or else the server's value; object values are
	 * returned as the server sends them, "oref@Class".
	 */
	public synchronized Dataholder getProperty(int oref, int ii, int propType, String name) throws CacheException {
		if (mCache != null) {
			Dataholder dh = mCache.getProperty(oref, ii, propType, name);
			if (dh != null)
				return dh;
		}
		return item(readReply(mAdapter.getProperty(prefix(), oref, name, propType == 1), null));
	}

	/**
	 * With a cache the value is sent in the prefix of the next request, without one at once.
	 */
	public synchronized void setProperty(int oref, int ii, int propType, String name, Dataholder value)
		throws CacheException {
		if (mCache != null)
			mCache.setProperty(oref, ii, propType, name, value);
		else
			readReply(mAdapter.setProperty(prefix(), oref, name, propType == 1, value), null);
	}

	/**
	 * @param retType 0 literal, 1 object, 3 no return value
	 * @return the return value, then the new values of the by-reference arguments
	 */
	public synchronized Dataholder[] runMethod(int oref, String className, String methodName, int[] refs,
											   Dataholder[] args, int retType) throws CacheException {
		byte[] reply = mAdapter.runMethod(oref, className, methodName, refs, args, retType != 3, prefix(),
										  retType == 1);
		return mOutput.evalMethodReturnA(readReply(reply, null), args, refs, retType,
										 "Failed to get results of method " + methodName);
	}

	public Dataholder[] runClassMethod(String className, String methodName, int[] refs, Dataholder[] args,
									   int retType) throws CacheException {
		return runMethod(-1, className, methodName, refs, args, retType);
	}

	/**
	 * @return [0] the values of nodes 1..n (index 0 unused), [1] their modifiers
	 */
	public synchronized Object[][] getZobjVal(int oref) throws CacheException, SQLException {
		Object list = SysListProxy.createSysList(mAdapter.getZobjVal(oref), false, mConnectionInfo);
		int n = SysListProxy.getInteger(list);
		String[] values = new String[n + 1];
		Integer[] modifiers = new Integer[n + 1];
		for (int i = 1; i <= n; i++) {
			values[i] = SysListProxy.getString(list);
			modifiers[i] = new Integer(SysListProxy.getInteger(list));
		}
		return new Object[][] {values, modifiers};
	}

	// Objects

	public CacheObject newCacheObject(String cacheClassName) throws CacheException {
		return newCacheObject(cacheClassName, null);
	}

	public CacheObject newCacheObject(String className, String initialValue) throws CacheException {
		Dataholder[] args = (initialValue == null) ? new Dataholder[0] : new Dataholder[] {new Dataholder(initialValue)};
		return runClassMethod(className, "%New", args, 1).getCacheObject();
	}

	/**
	 * Objects of this database live on the server, client objects too.
	 */
	public CacheObject newClientObject(String className) throws CacheException {
		return newCacheObject(className);
	}

	public CacheObject deserializeObject(String className, byte[] serializer) throws CacheException {
		throw new CacheException("Objects of class " + className + " can not be read from serial state here");
	}

	public CacheObject deserializeObject(String className, Object tmp) throws CacheException {
		throw new CacheException("Objects of class " + className + " can not be read from serial state here");
	}

	public CacheObject openCacheObject(String className, byte[] oid) throws CacheException {
		return openCacheObject(className, oid, -1);
	}

	public CacheObject openCacheObject(String className, byte[] oid, int concurrency) throws CacheException {
		return openCacheObject(className, oid, concurrency, -1);
	}

	/**
	 * @param timeout the lock timeout, -1 for the server's default
	 */
	public synchronized CacheObject openCacheObject(String className, byte[] oid, int concurrency, int timeout)
		throws CacheException {
		return readObject(mAdapter.openObj(oid, concurrency, timeout, prefix()));
	}

	public CacheObject openCacheObject(String className, String id) throws CacheException {
		return openCacheObject(className, id, -1);
	}

	public CacheObject openCacheObject(String className, String id, int concurrency) throws CacheException {
		return openCacheObject(className, id, concurrency, -1);
	}

	public synchronized CacheObject openCacheObject(String className, String id, int concurrency, int timeout)
		throws CacheException {
		return readObject(mAdapter.openIdObj(className, id, concurrency, timeout, prefix()));
	}

	public void deleteObject(Oid oid) throws CacheException {
		deleteObject(oid, -1);
	}

	public synchronized void deleteObject(Oid oid, int concurrency) throws CacheException {
		parseStatus(item(readReply(mAdapter.deleteObj(oid.getData(), concurrency), null)));
	}

	public void deleteObject(String className, Id id) throws CacheException {
		deleteObject(className, id, -1);
	}

	public void deleteObject(String className, Id id, int concurrency) throws CacheException {
		deleteObject(new Oid(id.toString(), className), concurrency);
	}

	public boolean deleteObject(String className, CandidateKey key) throws CacheException {
		CacheObject cobj = openByKey(className, key, -1);
		if (cobj == null)
			return false;
		deleteObject(cobj.getOid());
		return true;
	}

	/**
	 * The objects are proxies created on the server already; each is saved.
	 */
	public void createObjects(String className, Collection objects) throws CacheException {
		saveObjects(className, objects);
	}

	public void saveObjects(String className, Collection objects) throws CacheException {
		for (Iterator it = objects.iterator(); it.hasNext();)
			((ObjectHandle) it.next()).getProxy().save(true);
	}

	synchronized Object bulkLoad(String className, String query, Object[] args) throws CacheException {
		return readReply(mAdapter.bulkLoad(prefix(), className, query, args), null);
	}

	// Collections

	/**
	 * @return the values of elements first .. first + count - 1
	 */
	public synchronized Object getListBuffer(int oref, int first, int count) throws CacheException {
		return readReply(mAdapter.getListElements(oref, first, count), null);
	}

	/**
	 * @return the count of elements, then key and value of each
	 */
	public synchronized Object getArrayBuffer(int oref, String key, int count, int direction) throws CacheException {
		return SysListProxy.createSysList(mAdapter.getArrayElements(oref, key, count, direction), mConnectionInfo);
	}

	/**
	 * @return the reply, unread; processObjectBuffer reads what follows its return list
	 */
	public synchronized Object getObjectListBuffer(int oref, int first, int count) throws CacheException {
		return SysListProxy.createSysList(mAdapter.getObjectListElements(prefix(), oref, first, count), false,
										  mConnectionInfo);
	}

	public synchronized Object getObjectArrayBuffer(int oref, String key, int count, int direction)
		throws CacheException {
		return SysListProxy.createSysList(mAdapter.getObjectArrayElements(prefix(), oref, key, count, direction),
										  false, mConnectionInfo);
	}

	/**
	 * Adds a server reference for each oref of the buffer, then reads the rest of the reply.
	 */
	public synchronized void processObjectBuffer(Object buffer, Object list, CacheServerSensitive serverSensitive)
		throws CacheException {
		try {
			SysListProxy.rewind(buffer);
			while (!SysListProxy.atEnd(buffer))
				mAdapter.increaseServerReferenceCount(SysListProxy.getInteger(buffer));
		} catch (SQLException x) {
			throw new SystemError(x, "Invalid list of orefs");
		}
		readRest(list, serverSensitive);
	}

	public synchronized void putListElements(int oref, Collection elements) throws CacheException {
		mAdapter.putListElements(oref, elements);
	}

	public synchronized void putArrayElements(int oref, Map elements) throws CacheException {
		mAdapter.putArrElements(oref, elements);
	}

	/**
	 * Sends the prefix, the oref, the count and the oref of each element.
	 */
	public synchronized void putObjListElements(int oref, Collection elements) throws CacheException {
		Object list = elementsList(oref, elements.size());
		for (Iterator it = elements.iterator(); it.hasNext();)
			Dataholder.create(it.next()).stuff(list);
		readReply(mAdapter.putObjListElements(list), null);
	}

	/**
	 * Sends the prefix, the oref, the count and each element's oref followed by its key.
	 */
	public synchronized void putObjArrayElements(int oref, Map elements) throws CacheException {
		Object list = elementsList(oref, elements.size());
		for (Iterator it = elements.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Dataholder.create(e.getValue()).stuff(list);
			Dataholder.create(e.getKey()).stuff(list);
		}
		readReply(mAdapter.putObjArrElements(list), null);
	}

	private Object elementsList(int oref, int n) throws CacheException {
		Object list = SysListProxy.createSysList(prefix(), false, mConnectionInfo);
		try {
			SysListProxy.skipAll(list);
			SysListProxy.setInteger(list, oref);
			SysListProxy.setInteger(list, n);
		} catch (SQLException x) {
			throw new SystemError(x, "Failed to build request");
		}
		return list;
	}

	// Streams

	public CacheInputStream getInputStream(int oref) throws CacheException {
		return getInputStream(getCacheObjectUnsafe("", oref));
	}

	public CacheOutputStream getOutputStream(int oref) throws CacheException {
		return getOutputStream(getCacheObjectUnsafe("", oref));
	}

	public CacheInputStream getInputStream(CacheObject obj) throws CacheException {
		return new CacheInputStream((BinaryStream) obj.newJavaInstance());
	}

	public CacheOutputStream getOutputStream(CacheObject obj) throws CacheException {
		return new CacheOutputStream((BinaryStream) obj.newJavaInstance());
	}

	public CacheReader getReader(int oref) throws CacheException {
		return getReader(getCacheObjectUnsafe("", oref));
	}

	public CacheWriter getWriter(int oref) throws CacheException {
		return getWriter(getCacheObjectUnsafe("", oref));
	}

	public CacheReader getReader(CacheObject obj) throws CacheException {
		return new CacheReader((CharacterStream) obj.newJavaInstance());
	}

	public CacheWriter getWriter(CacheObject obj) throws CacheException {
		return new CacheWriter((CharacterStream) obj.newJavaInstance());
	}

	// Transactions: control 1 starts, 2 commits, 3 rolls back, 4 asks; each reply returns the level

	private synchronized int transaction(int control) throws CacheException {
		return mLevel = item(readReply(mAdapter.transactionControl(prefix(), control), null)).getIntValue();
	}

	public void transactionStart() throws CacheException {
		transaction(1);
	}

	public void transactionCommit() throws CacheException {
		transaction(2);
	}

	public void transactionRollback() throws CacheException {
		transaction(3);
	}

	public int transactionLevel(boolean queryServer) throws CacheException {
		return queryServer ? transaction(4) : mLevel;
	}

	// Classes and databases

	/**
	 * Metadata classes and collection classes get their fields from the server's metadata list,
	 * other classes their full metadata through the read-only database.
	 */
	public synchronized CacheClass getCacheClass(String className) throws CacheException {
		CacheClass cls = getCacheClassIfLoaded(className);
		if (cls == null) {
			if (isMetaClass(className)) {
				cls = (CacheClass) mMetaClasses.get(className);
				if (cls == null)
					mMetaClasses.put(className, cls = new MetaMetaClass(this, className));
			} else
				cls = new JBindCacheClassNew(this, className, mCheckUserClasses && !className.startsWith("%"), false);
		}
		return cls;
	}

	/**
	 * @return 0 without a cache, 1 for the default cache, 2 for the lazy one
	 */
	public int getCacheType() {
		return (mCache == null) ? 0 : mCache.getType();
	}

	/**
	 * The read-only database on the same adapter that reads the class metadata.
	 */
	public synchronized ReadOnlyDatabase getReadOnlyDatabase(boolean metadata) throws CacheException {
		if (mReadOnly == null)
			mReadOnly = new ReadOnlyDatabase(mAdapter, this, metadata);
		return mReadOnly;
	}

	public ReadOnlyDatabase getReadOnlyDatabase() throws CacheException {
		return getReadOnlyDatabase(true);
	}

	public SysDatabase getLightDatabase() {
		return this;
	}

	public SysDatabase getFullDatabase() {
		return this;
	}

	/**
	 * Tells the sensitive objects, then ends the server session, which drops its objects; the
	 * pending releases go with it. Errors are thrown after the connection is closed.
	 */
	public synchronized void close() throws CacheException {
		if (mClosed)
			return;
		List errors = new ArrayList();
		for (Iterator it = new ArrayList(mSensitive.keySet()).iterator(); it.hasNext();) {
			try {
				((CacheServerSensitive) it.next()).onDatabaseDestroy();
			} catch (CacheException x) {
				errors.add(x);
			}
		}
		try {
			byte[] reply = mAdapter.destroyDb(mCache != null, getCacheType(), prefix());
			mOutput.evalClosingErrros(SysListProxy.createSysList(reply, false, mConnectionInfo), errors);
		} catch (CacheException x) {
			errors.add(x);
		}
		mObjects.clear();
		mEnsured.clear();
		mAttached.clear();
		mSensitive.clear();
		if (mReadOnly != null)
			mReadOnly.close();
		closeAdapter(true);
		if (!errors.isEmpty())
			throw new CacheMultiException("Errors while closing the database", new Vector(errors));
	}
}

package com.selberix.cache.jbind;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.ConnectionUtils;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.metadata.AbstractCacheClass;
import com.selberix.cache.metadata.MetaMetaClass;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A database whose objects are copies: each reply brings the records of the objects it refers
 * to, and the objects are read from those records without further server calls. Class methods
 * run on the server; nothing can be created, changed or deleted. Class metadata is read this way.
 */
public class ReadOnlyDatabase extends AdapterDatabase {

	private SysDatabase mParent;
	private SysDatabase mLight;
	private ReadOnlyDatabase mMetadataReader;
	/**
	 * False when the adapter belongs to another database, which closes it.
	 */
	private boolean mOwnAdapter;
	/**
	 * Oref -> ReadOnlyCacheObject, and oref -> its nodes (Integer ii -> Dataholder), of every
	 * record received.
	 */
	private final Map mObjects = new HashMap();
	private final Map mNodes = new HashMap();

	/**
	 * @param parent the database this one serves, or null
	 * @param metadata true for a helper that reads metadata for its parent; other read-only
	 * databases register with the connection
	 */
	public ReadOnlyDatabase(Connection connection, SysDatabase parent, boolean metadata) throws CacheException {
		this(new CustomMsgDBAdapter(JDBCAdapter.getCacheConnection(connection)), parent, metadata);
		mOwnAdapter = true;
	}

	/**
	 * Shares the adapter of another database.
	 */
	public ReadOnlyDatabase(DBAdapter adapter, SysDatabase parent, boolean metadata) throws CacheException {
		mParent = parent;
		init(adapter);
		if (!metadata)
			register();
	}

	/**
	 * Opens a connection of its own.
	 */
	public ReadOnlyDatabase(String url, String user, String password) throws CacheException {
		this(ConnectionUtils.staticInitConnection(ConnectionUtils.createURLString(url), user, password), null, false);
		mOwner = true;
	}

	/**
	 * Reads a reply: the return list (returned, null if empty), the user error and server errors
	 * (thrown), the messages, and the object records.
	 */
	private synchronized Object read(byte[] reply) throws CacheException {
		Object list = SysListProxy.createSysList(reply, false, mConnectionInfo);
		try {
			Object ret = SysListProxy.getSysList(list);
			byte[] userError = SysListProxy.getByte(list);
			if (userError != null)
				checkError(SysListProxy.createSysList(userError, mConnectionInfo));
			Object serverErrors = SysListProxy.getSysList(list);
			if (!SysListProxy.atEnd(serverErrors))
				checkError(SysListProxy.getSysList(serverErrors));
			StringBuffer message = new StringBuffer();
			for (int n = SysListProxy.getInteger(list); n > 0; n--) {
				String piece = SysListProxy.getString(list);
				if (piece != null)
					message.append(piece);
			}
			if (message.length() > 0)
				mPrinter.messageReceived(message.toString());
			// each record: "oref@Class", the oid, the node count and the nodes
			for (int n = SysListProxy.getInteger(list); n > 0; n--) {
				Oref r = parseOrefString(SysListProxy.getString(list));
				Object oid = SysListProxy.getSysList(list);
				Map nodes = new HashMap();
				for (int k = SysListProxy.getInteger(list); k > 0; k--)
					CacheProcessor.processNode(nodes, list, null, null, 0);
				Integer key = new Integer(r.oref);
				mNodes.put(key, nodes);
				mObjects.put(key, new ReadOnlyCacheObject(this, r.className, r.oref, new ZObjValReader(nodes, new Oid(oid))));
			}
			return ret;
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid reply from server");
		}
	}

	/**
	 * An error is a code string, then its message.
	 */
	private static void checkError(Object error) throws CacheException, SQLException {
		if (!SysListProxy.atEnd(error)) {
			String code = SysListProxy.getString(error);
			throw new CacheServerException(SysListProxy.getString(error), Integer.parseInt(code));
		}
	}

	/**
	 * Resolves a reference "oref@Class" against the records received. A collection becomes the
	 * Java list or map of its elements: nodes 1..n hold a list's elements, an array's nodes hold
	 * key and element in turn.
	 */
	public synchronized Dataholder getCacheObject(Dataholder dh) throws CacheException {
		String ref = dh.getString();
		if (ref == null || ref.length() == 0)
			return new Dataholder(Dataholder.CACHE_OBJECT, null);
		Oref r = parseOrefString(ref);
		Integer key = new Integer(r.oref);
		ReadOnlyCacheObject obj = (ReadOnlyCacheObject) mObjects.get(key);
		if (obj == null)
			throw new CacheException("The server sent no record for object " + ref);
		String javaName = AbstractCacheClass.checkIfCollectionClassName(obj.getTypeName());
		if (javaName == null)
			return new Dataholder(obj);
		Map nodes = (Map) mNodes.get(key);
		boolean objects = javaName.endsWith("Objects");
		boolean array = javaName.indexOf("Array") >= 0;
		List list = new ArrayList();
		Map map = new LinkedHashMap();
		for (int i = 1; nodes.containsKey(new Integer(i)); i += array ? 2 : 1) {
			Dataholder e = (Dataholder) nodes.get(new Integer(array ? i + 1 : i));
			Object element = objects ? javaInstance(getCacheObject(e)) : e.getString();
			if (array)
				map.put(((Dataholder) nodes.get(new Integer(i))).getString(), element);
			else
				list.add(element);
		}
		return new Dataholder(new ReadOnlyCollectionObject(array ? (Object) map : list, obj.getTypeName(), r.oref));
	}

	Dataholder nextObject(Object list) throws CacheException {
		return getCacheObject(item(list));
	}

	/**
	 * The record received for the oref, or null.
	 */
	public synchronized CacheObject getCacheObjectUnsafe(String className, int oref) {
		return (CacheObject) mObjects.get(new Integer(oref));
	}

	/**
	 * @param retType 0 literal, 1 object, 3 no return value
	 * @return the return value, then the new values of the by-reference arguments
	 */
	public synchronized Dataholder[] runClassMethod(String className, String methodName, int[] refs,
													Dataholder[] args, int retType) throws CacheException {
		Object ret = read(mAdapter.runMethodRO(className, methodName, refs, args, retType == 1));
		Dataholder[] result = new Dataholder[refs.length + 1];
		for (int i = 1; i < result.length && refs[i - 1] <= args.length; i++) {
			if (refs[i - 1] > 0) {
				int type = args[refs[i - 1] - 1].getType();
				result[i] = (type == 512 || type == 1026) ? nextObject(ret) : item(ret);
			}
		}
		if (retType != 3)
			result[0] = (retType == 1) ? nextObject(ret) : item(ret);
		return result;
	}

	public CacheObject openCacheObject(String className, String id) throws CacheException {
		return nextObject(read(mAdapter.loadReadOnly(className, id))).getCacheObject();
	}

	public CacheObject openCacheObject(String className, byte[] oid) throws CacheException {
		return nextObject(read(mAdapter.loadReadOnly(className, oid))).getCacheObject();
	}

	// read-only objects take no locks, so the concurrency does not matter

	public CacheObject openCacheObject(String className, String id, int concurrency) throws CacheException {
		return openCacheObject(className, id);
	}

	public CacheObject openCacheObject(String className, String id, int concurrency, int timeout)
		throws CacheException {
		return openCacheObject(className, id);
	}

	public CacheObject openCacheObject(String className, byte[] oid, int concurrency) throws CacheException {
		return openCacheObject(className, oid);
	}

	public CacheObject openCacheObject(String className, byte[] oid, int concurrency, int timeout)
		throws CacheException {
		return openCacheObject(className, oid);
	}

	Object bulkLoad(String className, String query, Object[] args) throws CacheException {
		return read(mAdapter.bulkLoadRO(className, query, args));
	}

	/**
	 * Metadata classes and collection classes get their fields from the server's metadata list,
	 * other classes their full metadata from the server.
	 */
	public synchronized CacheClass getCacheClass(String className) throws CacheException {
		CacheClass cls = getCacheClassIfLoaded(className);
		if (cls == null) {
			if (isMetaClass(className))
				addClass(cls = new MetaMetaClass(this, className), null);
			else
				cls = new ReadOnlyCacheClassNew(this, className, false);
		}
		return cls;
	}

	/**
	 * The helper that reads class metadata for this database, opened at the first call on the same
	 * adapter; a metadata helper reads for itself.
	 */
	public synchronized ReadOnlyDatabase getReadOnlyDatabase() throws CacheException {
		if (mMetadataReader == null)
			mMetadataReader = (mParent == null) ? new ReadOnlyDatabase(mAdapter, this, true) : this;
		return mMetadataReader;
	}

	/**
	 * The parent's light database; without a parent, one on the same connection, opened at the
	 * first call (ReadOnlyCacheObject.getSerialState builds serial states there).
	 */
	public synchronized SysDatabase getLightDatabase() throws CacheException {
		if (mParent != null)
			return mParent.getLightDatabase();
		if (mLight == null)
			mLight = (SysDatabase) LightDatabase.getDatabase(mAdapter.getConnection());
		return mLight;
	}

	public SysDatabase getFullDatabase() {
		return mParent;
	}

	/**
	 * No cache block is read.
	 */
	public int getCacheType() {
		return 0;
	}

	public synchronized int getNumberOfOpenObjects() {
		return mObjects.size();
	}

	public synchronized boolean ensureInMap(int ref, String className) {
		return mObjects.containsKey(new Integer(ref));
	}

	public synchronized void closeAllObjects() {
		mObjects.clear();
		mNodes.clear();
	}

	// Records hold no server references and never change, so there is nothing to release,
	// re-read or report

	public void releaseFromMap(int ref) {
	}

	public void decreaseServerReferenceCount(int oref, int n) {
	}

	public void releaseObject(Object oidOrKey) {
	}

	public void setCacheObjectReadDirty(Oid oid) {
	}

	public void registerSensitiveObject(CacheServerSensitive obj, int oref) {
	}

	public void unRegisterSensitiveObject(CacheServerSensitive obj) {
	}

	public synchronized void close() throws CacheException {
		if (!mClosed) {
			closeAllObjects();
			closeAdapter(mOwnAdapter);
		}
	}

	// Refused in read-only mode

	private static CacheException readOnly(String what) {
		return new CacheException(what + " is not supported in Read-Only mode");
	}

	public CacheObject newCacheObject(String cacheClassName) throws CacheException {
		throw readOnly("New");
	}

	public CacheObject newCacheObject(String className, String initialValue) throws CacheException {
		throw readOnly("New");
	}

	public CacheObject newClientObject(String className) throws CacheException {
		throw readOnly("New");
	}

	public CacheObject deserializeObject(String className, byte[] serializer) throws CacheException {
		throw readOnly("Deserialize");
	}

	public CacheObject deserializeObject(String className, Object tmp) throws CacheException {
		throw readOnly("Deserialize");
	}

	public void deleteObject(Oid object) throws CacheException {
		throw readOnly("Delete");
	}

	public void deleteObject(Oid object, int concurrency) throws CacheException {
		throw readOnly("Delete");
	}

	public void deleteObject(String className, Id id, int concurrency) throws CacheException {
		throw readOnly("Delete");
	}

	public void deleteObject(String className, Id id) throws CacheException {
		throw readOnly("Delete");
	}

	public boolean deleteObject(String className, CandidateKey key) throws CacheException {
		throw readOnly("Delete");
	}

	public void createObjects(String className, Collection objects) throws CacheException {
		throw readOnly("Create");
	}

	public void saveObjects(String className, Collection objects) throws CacheException {
		throw readOnly("Save");
	}

	public void transactionStart() throws CacheException {
		throw readOnly("Transaction");
	}

	public void transactionCommit() throws CacheException {
		throw readOnly("Transaction");
	}

	public void transactionRollback() throws CacheException {
		throw readOnly("Transaction");
	}

	public int transactionLevel(boolean queryServer) throws CacheException {
		throw readOnly("Transaction");
	}

	public Object getListBuffer(int serverRefId, int count, int classId) throws CacheException {
		throw readOnly("Collection buffer");
	}

	public Object getArrayBuffer(int serverRefId, String arrayProp, int count, int classId) throws CacheException {
		throw readOnly("Collection buffer");
	}

	public Object getObjectListBuffer(int serverRefId, int count, int classId) throws CacheException {
		throw readOnly("Collection buffer");
	}

	public Object getObjectArrayBuffer(int serverRefId, String arrayProp, int count, int classId)
		throws CacheException {
		throw readOnly("Collection buffer");
	}

	public void processObjectBuffer(Object buffer, Object list, CacheServerSensitive serverSensitive)
		throws CacheException {
		throw readOnly("Collection buffer");
	}

	public CacheInputStream getInputStream(int oref) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheOutputStream getOutputStream(int oref) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheInputStream getInputStream(CacheObject obj) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheOutputStream getOutputStream(CacheObject obj) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheReader getReader(int oref) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheWriter getWriter(int oref) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheReader getReader(CacheObject obj) throws CacheException {
		throw readOnly("Stream");
	}

	public CacheWriter getWriter(CacheObject obj) throws CacheException {
		throw readOnly("Stream");
	}
}

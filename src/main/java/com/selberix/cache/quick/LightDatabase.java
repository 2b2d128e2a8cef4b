package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.ExternalObjectProvider;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.WeakValuesHashMap;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.jdbcutil.RDBMSAdapter;
import com.selberix.classes.ObjectHandle;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.DatabaseUtilities;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.Oid;
import com.selberix.objects.StatusCode;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.privitec.runtime.DetachedObjectsManager;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The database of the light binding. Its objects have no server object: a persistent object
 * stands for a row of its class table, loaded, created and stored by a DBAdapter, and the open
 * objects are cached by class and id. QuickDatabase works with a Cache server, ThirdPartyDatabase
 * with any other relational database.
 */
public abstract class LightDatabase extends ExternalObjectProvider implements SysDatabase {

	/**
	 * Id recorded for a key whose object is being saved before the id is known.
	 */
	protected static final Object UNKNOWN_ID = new Object();

	protected String mURL;
	protected boolean amIConnectionOwner;
	protected String mProcess;
	protected ObjectServerInfo mInfo;
	protected DBAdapter mAdapter;
	/**
	 * Class name (or child table name) -> class.
	 */
	protected Map mClassMap = new HashMap();
	/**
	 * Full SQL table name -> class.
	 */
	Map mTableToClassMap = new HashMap();
	/**
	 * Candidate key -> id of the objects saved by key.
	 */
	protected Map mPKIdMap = new HashMap();
	/**
	 * 1 to ask the adapter not to lock rows, 0 to lock them.
	 */
	protected int mNoLock = 0;

	private Connection mConnection;
	private Connection mOriginalConnection;
	private boolean mClosed;
	/**
	 * "id@Class" -> open persistent object; the objects are held weakly.
	 */
	private final Map mObjects = WeakValuesHashMap.create(false);
	private final Map mJavaNames = new HashMap();
	private final List mLoadInterceptors = new ArrayList();
	private ClassLoader mClassLoader = Thread.currentThread().getContextClassLoader();
	private DetachedObjectsManager mDetached;
	private SysDatabase mFullDatabase;
	private QuickBulkInsertWorker mBulkInserter;
	private QuickBulkInsertWorker mBulkSaver;
	private int mMaxBatchSize = 0;

	protected LightDatabase() throws CacheException {
	}

	protected LightDatabase(Connection connection, Connection originalConnection) throws CacheException {
		initClientDatabase(connection, originalConnection);
	}

	/**
	 * Takes the connections and lets the subclass set up its adapter.
	 *
	 * @param connection         the connection the objects are read and written through
	 * @param originalConnection the connection as the application gave it, for plain JDBC access
	 */
	protected void initClientDatabase(Connection connection, Connection originalConnection) throws CacheException {
		mConnection = connection;
		mOriginalConnection = originalConnection;
		mInfo = new ObjectServerInfo();
		onInitDatabase(connection);
		if (mURL == null)
			mURL = mInfo.connectionInfo;
	}

	/**
	 * A light database on a connection the application owns: a QuickDatabase for a connection to
	 * a Cache server (a jdbc:Cache: URL), a ThirdPartyDatabase for any other.
	 */
	public static Database getDatabase(Connection connection) throws CacheException {
		String url;
		try {
			url = connection.getMetaData().getURL();
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to read the URL of the connection");
		}
		if (url != null && url.startsWith("jdbc:Cache:"))
			return new QuickDatabase(JDBCAdapter.getCacheConnection(connection), connection);
		return new ThirdPartyDatabase(connection);
	}

	// Hooks of the subclasses

	/**
	 * Sets up mAdapter and fills mInfo.
	 */
	protected abstract void onInitDatabase(Connection connection) throws CacheException;

	protected abstract Iterator getResultSetIterator(ResultSet rs, TableBasedClass cls, int idColumn)
			throws CacheException;

	/**
	 * True when the collections in rows read from a result set are comma separated rather than
	 * lists.
	 */
	protected abstract boolean commaSeparatedCollectionsInRS();

	protected abstract void onClose();

	protected abstract TableBasedClass createQuickCacheClass(String className, boolean checkIsUpToDate)
			throws CacheException;

	public abstract TableBasedClass createQuickCacheClassByTable(String tableName, boolean checkIsUpToDate)
			throws CacheException;

	/**
	 * Creates and registers the class of the child table of a collection field.
	 */
	protected abstract TableBasedClass createQuickCacheClass(ColumnBasedField fld) throws CacheException;

	/**
	 * The select list of the columns of the class table.
	 */
	protected String getColumnSQL(TableBasedClass cls) throws CacheException {
		return cls.getColumnsSQL();
	}

	/**
	 * Adapts a query on the class table to the database; unchanged here.
	 */
	protected String adjustSQL(TableBasedClass cls, String sql) throws CacheException {
		return sql;
	}

	// Connection, adapter and life cycle

	public DBAdapter myAdapter() {
		return mAdapter;
	}

	public Connection myConnection() {
		return mConnection;
	}

	public ObjectServerInfo getServerInfo() {
		return mInfo;
	}

	public String getConnectionString() {
		return mURL;
	}

	public String getProcessNumber() {
		return mProcess;
	}

	public boolean isOpen() {
		return !mClosed;
	}

	public boolean isLightConnection() {
		return true;
	}

	/**
	 * A light database keeps no proxy cache of its own: 0.
	 */
	public int getCacheType() {
		return 0;
	}

	public void setConnectionOwner(boolean isOwner) {
		amIConnectionOwner = isOwner;
	}

	public SysDatabase getLightDatabase() {
		return this;
	}

	/**
	 * The full database on the same connection, opened at the first call.
	 */
	public synchronized SysDatabase getFullDatabase() throws CacheException {
		if (mFullDatabase == null)
			mFullDatabase = (SysDatabase) JBindDatabase.getDatabase(mOriginalConnection);
		return mFullDatabase;
	}

	/**
	 * Closes the objects, the full database if one was opened, and the adapter; the connection
	 * too if this database owns it.
	 */
	public synchronized void close() throws CacheException {
		if (mClosed)
			return;
		closeAllObjects();
		onClose();
		mClosed = true;
		mObjects.put(WeakValuesHashMap.TERMINATE, null);
		if (mFullDatabase != null)
			mFullDatabase.close();
		mAdapter.close(amIConnectionOwner);
	}

	// Class registry

	void registerClass(TableBasedClass cls) {
		mClassMap.put(cls.getName(), cls);
	}

	public synchronized void registerClass(String className, CacheClass cacheClass) {
		mClassMap.put(className, cacheClass);
	}

	public synchronized void addClass(CacheClass cacheClass, String javaName) {
		mClassMap.put(cacheClass.getName(), cacheClass);
		if (javaName != null)
			mJavaNames.put(javaName, cacheClass.getName());
	}

	public synchronized void removeClass(CacheClass cacheClass) {
		if (mClassMap.get(cacheClass.getName()) == cacheClass)
			mClassMap.remove(cacheClass.getName());
		mTableToClassMap.values().remove(cacheClass);
	}

	public synchronized void removeClass(String cacheName) {
		mClassMap.remove(cacheName);
	}

	void removeClassFromMap(String className) {
		removeClass(className);
	}

	/**
	 * True when the class of the child table is registered.
	 */
	boolean isClassRegistered(String table) {
		return mClassMap.containsKey(table);
	}

	public synchronized CacheClass getCacheClassIfLoaded(String className) {
		return (CacheClass) mClassMap.get(className);
	}

	/**
	 * The registered class, or a new one read from the metadata.
	 */
	public synchronized CacheClass getCacheClass(String className) throws CacheException {
		CacheClass cls = (CacheClass) mClassMap.get(className);
		if (cls == null)
			cls = createQuickCacheClass(className, false);
		return cls;
	}

	/**
	 * The class of a table: the class of a child table registered under its name, else the class
	 * of the given name, or without one the class whose table it is.
	 */
	public synchronized TableBasedClass getCacheClass(String className, String tableName) throws CacheException {
		TableBasedClass cls = (TableBasedClass) mClassMap.get(tableName);
		if (cls != null)
			return cls;
		return (TableBasedClass) ((className == null) ? getCacheClassByTableName(tableName) : getCacheClass(className));
	}

	/**
	 * The class whose table has the full SQL name.
	 */
	public synchronized CacheClass getCacheClassByTableName(String tableName) throws CacheException {
		CacheClass cls = (CacheClass) mTableToClassMap.get(tableName);
		if (cls == null)
			cls = createQuickCacheClassByTable(tableName, false);
		return cls;
	}

	/**
	 * The position of the element_key column of a child table (see TableBasedClass.getKeyColumn).
	 */
	int getKeyColumn(String childTable) throws CacheException {
		return getCacheClass(null, childTable).getKeyColumn();
	}

	/**
	 * The class a Java class was bound to, or else the class the metadata names for it; null if
	 * there is none.
	 */
	public String getCacheClassName(String javaClassname) throws CacheException {
		synchronized (this) {
			String name = (String) mJavaNames.get(javaClassname);
			if (name != null)
				return name;
		}
		try {
			PreparedStatement st = mOriginalConnection.prepareStatement(getCacheClassForJavaClassSQL());
			try {
				st.setString(1, javaClassname);
				st.setString(2, javaClassname);
				ResultSet rs = st.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			} finally {
				st.close();
			}
		} catch (SQLException x) {
			throw new CacheServerException(x, "Failed to find the class of Java class " + javaClassname);
		}
	}

	public ClassLoader getClassLoader() {
		return mClassLoader;
	}

	public void setClassLoader(ClassLoader loader) {
		mClassLoader = loader;
	}

	// Open objects

	private static String key(String className, String id) {
		return id + "@" + className;
	}

	/**
	 * Caches the object under zref, or with a null zref under its class and id; an object without
	 * id is not cached.
	 */
	void addToMap(QuickPersistentObject obj, Object zref, String className, String id) {
		if (zref == null) {
			if (id == null || id.length() == 0)
				return;
			zref = key(className, id);
		}
		mObjects.put(zref, obj);
	}

	void removeFromMap(String className, String id) {
		mObjects.remove(key(className, id));
	}

	/**
	 * Drops the object from the cache, unless another object is cached under its oid.
	 */
	void closeObject(Oid oid, QuickPersistentObject obj) {
		if (oid == null)
			return;
		String k = key(oid.getClassName(), oid.getId().toString());
		synchronized (mObjects) {
			if (mObjects.get(k) == obj)
				mObjects.remove(k);
		}
	}

	/**
	 * The open object cached under the zref (see QuickCacheObject.getZRef), or null.
	 */
	public Object isInCache(Object zref) {
		return (zref == null) ? null : mObjects.get(zref);
	}

	/**
	 * The open object of the class with the id, or null.
	 */
	public CacheObject getProxyFromCache(CacheClass cls, String id) {
		return (CacheObject) mObjects.get(key(cls.getName(), id));
	}

	private List openObjects() {
		List objects = new ArrayList();
		synchronized (mObjects) {
			for (Iterator it = new ArrayList(mObjects.keySet()).iterator(); it.hasNext();) {
				Object o = mObjects.get(it.next());
				if (o != null)
					objects.add(o);
			}
		}
		return objects;
	}

	public int getNumberOfOpenObjects() {
		return mObjects.size();
	}

	public synchronized void closeAllObjects() throws CacheException {
		for (Iterator it = openObjects().iterator(); it.hasNext();)
			((CacheObject) it.next()).forceClose();
		mObjects.clear();
	}

	/**
	 * Closes the open object of the oid (or of the "id@Class" key).
	 */
	public synchronized void releaseObject(Object oidOrKey) throws CacheException {
		Object k = oidOrKey;
		if (oidOrKey instanceof Oid)
			k = key(((Oid) oidOrKey).getClassName(), ((Oid) oidOrKey).getId().toString());
		CacheObject obj = (CacheObject) isInCache(k);
		if (obj != null)
			obj.forceClose();
	}

	/**
	 * The next use of the open object of the oid reads its row again.
	 */
	public synchronized void setCacheObjectReadDirty(Oid oid) throws CacheException {
		QuickPersistentObject obj = (QuickPersistentObject) isInCache(key(oid.getClassName(), oid.getId().toString()));
		if (obj != null)
			obj.invalidate(false);
	}

	/**
	 * The open object of a row: the cached one if it is open, else a new one of the row. An
	 * x__classname column naming a subclass makes it an object of the subclass, whose row is then
	 * loaded from the subclass table.
	 *
	 * @param id         the id, or null to take it from the row
	 * @param loadMethod how the row holds collections (7501 comma separated, 7502 lists)
	 */
	synchronized QuickPersistentObject processOpenedObject(TableBasedClass cls, String id, Object row, int loadMethod)
			throws CacheException {
		try {
			if (id == null)
				id = SysListProxy.getString(row, cls.getIdField().getColumnIndexForGet() - 1);
			int column = cls.getXClassNameColumn();
			String sub = (column > 0) ? SysListProxy.getString(row, column - 1) : null;
			if (sub != null) {
				sub = sub.substring(0, sub.length() - (sub.endsWith("~") ? 1 : 0));
				sub = sub.substring(sub.lastIndexOf('~') + 1);
				if (sub.length() > 0 && !sub.equals(cls.getName())) {
					cls = (TableBasedClass) getCacheClass(sub);
					row = null;
				}
			}
			if (row != null)
				SysListProxy.rewind(row);
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid row of class " + cls.getName());
		}
		QuickPersistentObject obj = (QuickPersistentObject) mObjects.get(key(cls.getName(), id));
		if (obj != null && !obj.isClosed())
			return obj;
		if (row == null)
			row = loadObject(id, cls);
		obj = QuickPersistentObject.createArrayBackedObject(cls, row, loadMethod);
		addToMap(obj, null, cls.getName(), id);
		return obj;
	}

	/**
	 * The open object of a row the server sent with the object's class name.
	 */
	QuickPersistentObject processOpenedObject(String className, Object row) throws CacheException {
		return processOpenedObject((TableBasedClass) getCacheClass(className), null, row, 7502);
	}

	public CacheObject openCacheObject(String className, String id) throws CacheException {
		return openCacheObject(className, id, -1, 0);
	}

	public CacheObject openCacheObject(String className, String id, int concurrency) throws CacheException {
		return openCacheObject(className, id, concurrency, 0);
	}

	/**
	 * The open object of the class with the id, read from its row if it is not open. Rows are
	 * never locked beyond the default lock mode, so the concurrency is not used.
	 */
	public synchronized CacheObject openCacheObject(String className, String id, int concurrency, int dataIndex)
			throws CacheException {
		CacheObject obj = (CacheObject) mObjects.get(key(className, id));
		if (obj != null && !obj.isClosed())
			return obj;
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		return processOpenedObject(cls, id, loadObject(id, cls), 7502);
	}

	public CacheObject openCacheObject(Oid oid, int concurrency, int dataIndex) throws CacheException {
		return openCacheObject(oid.getClassName(), oid.getId().toString(), concurrency, dataIndex);
	}

	public CacheObject openCacheObject(String className, byte[] oid) throws CacheException {
		Oid o = new Oid(oid);
		return openCacheObject((o.getClassName() != null) ? o.getClassName() : className, o.getId().toString());
	}

	public CacheObject openCacheObject(String className, byte[] oid, int concurrency) throws CacheException {
		return openCacheObject(className, oid);
	}

	public CacheObject openCacheObject(String className, byte[] oid, int concurrency, int dataIndex)
			throws CacheException {
		return openCacheObject(className, oid);
	}

	public synchronized CacheObject openByKey(String className, CandidateKey key, int concurrency) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		Object row = mAdapter.loadByKey(cls.getSchemaName(), cls.getSQLTableName(), key, mNoLock, cls);
		return processOpenedObject(cls, null, row, 7502);
	}

	/**
	 * A new object of the class: a row to be created for a persistent class, else a value in a
	 * serial storage of its own, whose collections start empty. The initial value is not used.
	 */
	public CacheObject newCacheObject(String className, String initialValue) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		if (cls.isPersistent())
			return QuickPersistentObject.createArrayBackedObject(cls);
		return new QuickEmbeddedObject(new SerialStorage(this, className, null));
	}

	public CacheObject newCacheObject(String className) throws CacheException {
		return newCacheObject(className, null);
	}

	public CacheObject newClientObject(String className) throws CacheException {
		return newCacheObject(className, null);
	}

	/**
	 * An object of a serial class read from its serial state.
	 */
	public CacheObject deserializeObject(String className, Object state) throws CacheException {
		return new QuickEmbeddedObject(new SerialStorage(this, className, state));
	}

	public CacheObject deserializeObject(String className, byte[] serializer) throws CacheException {
		return deserializeObject(className, SysListProxy.createSysList(serializer, getConnectionInfo()));
	}

	public boolean existsObject(Oid oid) throws CacheException {
		return existsObject(oid.getClassName(), oid.getId());
	}

	public synchronized boolean existsObject(String className, Id id) throws CacheException {
		if (isInCache(key(className, id.toString())) != null)
			return true;
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		try {
			mAdapter.load(cls.getSchemaName(), cls.getSQLTableName(), id.toString(), mNoLock, cls);
			return true;
		} catch (CacheServerException x) {
			if (x.getCode() == 5809)
				return false;
			throw x;
		}
	}

	public void deleteObject(Oid oid) throws CacheException {
		if (oid != null)
			deleteObject(oid.getClassName(), oid.getId());
	}

	public void deleteObject(Oid oid, int concurrency) throws CacheException {
		deleteObject(oid);
	}

	public void deleteObject(String className, Id id, int concurrency) throws CacheException {
		deleteObject(className, id);
	}

	/**
	 * Deletes the row. An open object of it keeps its values, read before, and loses its id.
	 */
	public synchronized void deleteObject(String className, Id id) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		objectDeleted(cls, id.toString());
		mAdapter.remove(cls.getSchemaName(), cls.getSQLTableName(), id.toString(), mNoLock);
	}

	public synchronized boolean deleteObject(String className, CandidateKey key) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		Object id = existsByKey(cls, key, false);
		if (id != null)
			objectDeleted(cls, id.toString());
		mPKIdMap.remove(key);
		return mAdapter.deleteByKey(cls.getSchemaName(), cls.getSQLTableName(), key, mNoLock, cls);
	}

	private void objectDeleted(TableBasedClass cls, String id) throws CacheException {
		QuickPersistentObject obj = (QuickPersistentObject) isInCache(key(cls.getName(), id));
		if (obj != null)
			obj.objectDeleted();
	}

	/**
	 * The id of the object of the key: recorded for the key by this database when useMap is set,
	 * else read from the class table.
	 *
	 * @param cls the class of the key, or null for the class of the key's table
	 * @return the id, or null when no row has the key
	 */
	public Object existsByKey(TableBasedClass cls, CandidateKey key, boolean useMap) throws CacheException {
		if (useMap) {
			Object id = mPKIdMap.get(key);
			if (id != null && id != UNKNOWN_ID)
				return id;
		}
		if (cls == null)
			cls = (TableBasedClass) getCacheClassByTableName(key.getMetadata().getTableName());
		return mAdapter.existsForKey(cls.getSchemaName(), cls.getSQLTableName(), key);
	}

	public DetachedObjectsManager getDetachedObjectsManagerIfExists() {
		return mDetached;
	}

	public synchronized DetachedObjectsManager getDetachedObjectsManager() {
		if (mDetached == null)
			mDetached = DetachedObjectsManager.createDetachedObjectsManager(this);
		return mDetached;
	}

	// Row operations

	private static int rowIdType(TableBasedClass cls) throws CacheException {
		return cls.getIdField().getSQLColumn().getJDBCType();
	}

	/**
	 * The row of the object of the class with the id.
	 */
	Object loadObject(String id, TableBasedClass cls) throws CacheException {
		synchronized (mLoadInterceptors) {
			for (Iterator it = mLoadInterceptors.iterator(); it.hasNext();) {
				LoadInterceptor interceptor = (LoadInterceptor) it.next();
				if (interceptor.getCacheClass() != cls)
					continue;
				Object row = interceptor.getRow(id, mAdapter, mNoLock);
				if (interceptor.isEmpty())
					it.remove();
				if (row != null)
					return row;
			}
		}
		return mAdapter.load(cls.getSchemaName(), cls.getSQLTableName(), id, mNoLock, cls);
	}

	void addLoadInterceptor(LoadInterceptor interceptor) {
		synchronized (mLoadInterceptors) {
			mLoadInterceptors.add(interceptor);
		}
	}

	/**
	 * Drops the rows loaded ahead for objects of the class, which a new save makes stale.
	 */
	void invalidateLoadInterceptors(String className) {
		synchronized (mLoadInterceptors) {
			for (Iterator it = mLoadInterceptors.iterator(); it.hasNext();)
				if (((LoadInterceptor) it.next()).getCacheClass().getName().equals(className))
					it.remove();
		}
	}

	/**
	 * Inserts the row of a new object and returns its id. A class with an IdKey takes the id from
	 * the key's property when the adapter gives none. The id is recorded for the object's primary
	 * key, for existsByKey.
	 */
	Object create(TableBasedClass cls, Object values, QuickPersistentObject obj) throws CacheException {
		Object id = mAdapter.create(cls.getSchemaName(), cls.getSQLTableName(), rowIdType(cls), values, mNoLock, cls);
		if (id == null && cls.getIdKeyField() != null)
			id = obj.getProperty(cls.getIdKeyField()).getObject();
		CandidateKeyInfo pk = cls.getBestCandidateKey();
		if (id != null && pk != null && !pk.isIdKey()) {
			CandidateKey key = new CandidateKey(pk);
			obj.setKeyValues(key);
			mPKIdMap.put(key, id);
		}
		return id;
	}

	/**
	 * Inserts the row of a new object of a child class under its parent (an id, or a Dataholder or
	 * object of the parent) and returns its id.
	 */
	String createChild(TableBasedClass cls, Object parent, Object values, QuickPersistentObject obj)
			throws CacheException {
		if (parent instanceof Dataholder) {
			Dataholder dh = (Dataholder) parent;
			parent = (dh.getType() == 1026) ? dh.getCacheObject() : dh.getObject();
		}
		if (parent instanceof CacheObject)
			parent = ((CacheObject) parent).getId();
		Object id = mAdapter.childTableRowInsert(cls.getSchemaName(), cls.getSQLTableName(), rowIdType(cls),
				(parent == null) ? null : parent.toString(), values, mNoLock);
		return (id == null) ? null : id.toString();
	}

	/**
	 * Stores the changed values of an existing object.
	 */
	void save(Oid oid, Object values) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(oid.getClassName());
		mAdapter.store(cls.getSchemaName(), cls.getSQLTableName(), oid.getId().toString(), values, mNoLock, cls);
	}

	ArrayList getListOfReferencesAsChildTable(String table, String parentId, int idType, int valueType, int type)
			throws CacheException {
		int dot = table.lastIndexOf('.');
		return mAdapter.getListAsChildTable(table.substring(0, dot), table.substring(dot + 1), parentId,
				idType, valueType, mNoLock, type);
	}

	HashMap getArrayOfReferencesAsChildTable(String table, String parentId, int idType, int valueType, int type)
			throws CacheException {
		int dot = table.lastIndexOf('.');
		return mAdapter.getArrayAsChildTable(table.substring(0, dot), table.substring(dot + 1), parentId,
				idType, valueType, mNoLock, type);
	}

	InputStream getJDBCBinaryStream(Object item) throws SQLException {
		return mAdapter.getBinaryStream(item);
	}

	Reader getJDBCCharacterStream(Object item) throws SQLException {
		return mAdapter.getReader(item);
	}

	public Object createSysList() {
		return SysListProxy.createSysList(getConnectionInfo());
	}

	// Serial forms of collections, as SerialStorage reads them

	/**
	 * A list of the elements.
	 */
	public Object wrapPrimList(List list) throws CacheException {
		try {
			return SysListProxy.wrapListOfDatatypes(list, getConnectionInfo());
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to serialize list " + list);
		}
	}

	/**
	 * A list of (key, element) lists.
	 */
	public Object wrapPrimArray(Map array) throws CacheException {
		try {
			return SysListProxy.wrapMapOfDatatypes(array, getConnectionInfo());
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to serialize array " + array);
		}
	}

	/**
	 * A list of the oids of the elements. An element is saved first when deep is set or when it
	 * has no id yet.
	 */
	public Object wrapRefList(List list, boolean deep) throws CacheException {
		Object wire = createSysList();
		for (Iterator it = list.iterator(); it.hasNext();)
			setItem(wire, null, oidOf(it.next(), deep));
		return wire;
	}

	/**
	 * A list of (key, oid) lists, the elements saved as for wrapRefList.
	 */
	public Object wrapRefArray(Map array, boolean deep) throws CacheException {
		Object wire = createSysList();
		for (Iterator it = array.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			setItem(wire, e.getKey(), oidOf(e.getValue(), deep));
		}
		return wire;
	}

	/**
	 * A list of the serial states of the elements.
	 */
	public Object wrapSerialList(List list) throws CacheException {
		Object wire = createSysList();
		for (Iterator it = list.iterator(); it.hasNext();)
			setItem(wire, null, serialStateOf(it.next()));
		return wire;
	}

	/**
	 * A list of (key, serial state) lists.
	 */
	public Object wrapSerialArray(Map array) throws CacheException {
		Object wire = createSysList();
		for (Iterator it = array.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			setItem(wire, e.getKey(), serialStateOf(e.getValue()));
		}
		return wire;
	}

	/**
	 * Appends the value, or with a key a (key, value) list.
	 */
	private void setItem(Object wire, Object key, Object value) throws CacheException {
		try {
			if (key == null) {
				SysListProxy.setObject(wire, value);
			} else {
				Object pair = createSysList();
				SysListProxy.setObject(pair, key);
				SysListProxy.setObject(pair, value);
				SysListProxy.setSysList(wire, pair);
			}
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to serialize collection element " + value);
		}
	}

	private static CacheObject proxyOf(Object element) throws CacheException {
		return (element instanceof ObjectHandle) ? ((ObjectHandle) element).getProxy() : (CacheObject) element;
	}

	private static byte[] oidOf(Object element, boolean deep) throws CacheException {
		if (element == null)
			return null;
		CacheObject obj = proxyOf(element);
		if (deep || obj.getId() == null)
			obj.save(deep);
		return obj.getOid().getData();
	}

	private static Object serialStateOf(Object element) throws CacheException {
		return (element == null) ? null : proxyOf(element).getSerialState(null);
	}

	// Queries

	/**
	 * Objects of the rows a select on a class table returns; the select list is replaced by the
	 * table's columns.
	 */
	public Iterator openByQuery(String query, Object[] args) throws CacheException {
		StringBuffer sql = new StringBuffer(query);
		TableBasedClass cls = (TableBasedClass) SQLParser.forBulkLoad(sql, this, null);
		return openByQuery(cls, sql.toString(), args);
	}

	/**
	 * Objects of the class whose rows meet the SQL condition, with ? for the arguments.
	 */
	public Iterator openByQuery(String className, String condition, Object[] args) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		String sql = "select " + getColumnSQL(cls) + " from " + cls.getFullSQLTableName();
		if (condition != null && condition.trim().length() > 0)
			sql += " where " + condition;
		return openByQuery(cls, sql, args);
	}

	public Iterator openByQuery(String className, String condition) throws CacheException {
		return openByQuery(className, condition, null);
	}

	private Iterator openByQuery(TableBasedClass cls, String sql, Object[] args) throws CacheException {
		sql = adjustSQL(cls, sql);
		try {
			PreparedStatement st = mConnection.prepareStatement(sql);
			boolean done = false;
			try {
				for (int i = 0; args != null && i < args.length; i++)
					st.setObject(i + 1, args[i]);
				ResultSet rs = RDBMSAdapter.executeQuery(st);
				Iterator result = getResultSetIterator(rs, cls, cls.getIdField().getColumnIndexForGet());
				done = true;
				return result;
			} finally {
				if (!done) {
					try {
						st.close();
					} catch (SQLException ignored) {
					}
				}
			}
		} catch (SQLException x) {
			throw new CacheServerException(x, RDBMSAdapter.sqlErrorText("Failed to run query: " + sql, x));
		}
	}

	/**
	 * Closes the result set and statement of an iterator of openByQuery.
	 *
	 * @return true if the iterator was one over a result set
	 */
	public static boolean closeStatement(Iterator it) throws SQLException {
		if (!(it instanceof ResultSetIterator))
			return false;
		((ResultSetIterator) it).close();
		return true;
	}

	/**
	 * The number of objects of the class whose rows meet the SQL condition.
	 */
	int countObjects(String className, String condition) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		return mAdapter.countElements(cls.getFullSQLTableName(), adjustSQL(cls, condition));
	}

	/**
	 * Lazy collections count their elements with SQL that only a Cache server takes.
	 */
	boolean allowLazyCollections() {
		return mInfo.cacheSystemVersion != null && mInfo.cacheSystemVersion.regionMatches(true, 0, "Cache", 0, 5);
	}

	// Bulk operations

	public void createObjects(String className, Collection objects) throws CacheException {
		createObjects(className, objects, false);
	}

	/**
	 * Creates the objects (persistent objects of the class, or their Java instances) in one
	 * request and gives them their ids.
	 */
	public void createObjects(String className, Collection objects, boolean requiredOnly) throws CacheException {
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		QuickPersistentObject[] objs = new QuickPersistentObject[objects.size()];
		int[] codes = new int[objs.length];
		Object wire = batch(objects, objs, codes, requiredOnly, false);
		Object ids = mAdapter.bulkCreate(cls.getSchemaName(), cls.getSQLTableName(), rowIdType(cls), wire, mNoLock);
		Dataholder[] idds = new Dataholder[objs.length];
		try {
			for (int i = 0; i < objs.length; i++) {
				idds[i] = Dataholder.create(SysListProxy.getObject(ids));
				objs[i].setId(idds[i]);
			}
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid response from BULK CREATE request.");
		}
		afterBulkSave(objs, codes, idds);
	}

	public void saveObjects(String className, Collection objects) throws CacheException {
		saveObjects(className, objects, false);
	}

	/**
	 * Saves the changes of existing objects, in one request when bulk is set, else one by one.
	 */
	public void saveObjects(String className, Collection objects, boolean bulk) throws CacheException {
		if (!bulk) {
			for (Iterator it = objects.iterator(); it.hasNext();)
				proxyOf(it.next()).save(false);
			return;
		}
		invalidateLoadInterceptors(className);
		TableBasedClass cls = (TableBasedClass) getCacheClass(className);
		QuickPersistentObject[] objs = new QuickPersistentObject[objects.size()];
		int[] codes = new int[objs.length];
		Object wire = batch(objects, objs, codes, false, true);
		mAdapter.bulkStore(cls.getSchemaName(), cls.getSQLTableName(), wire, mNoLock);
		afterBulkSave(objs, codes, new Dataholder[objs.length]);
	}

	/**
	 * The list of a bulk request: the number of objects, then the values of each (after its id
	 * when withId is set). Fills objs with the objects and codes with their save codes.
	 */
	private Object batch(Collection objects, QuickPersistentObject[] objs, int[] codes, boolean requiredOnly,
			boolean withId) throws CacheException {
		Object wire = createSysList();
		try {
			SysListProxy.setInteger(wire, objs.length);
			int i = 0;
			for (Iterator it = objects.iterator(); it.hasNext(); i++) {
				objs[i] = (QuickPersistentObject) proxyOf(it.next());
				Object values = createSysList();
				if (withId)
					SysListProxy.setString(values, objs[i].getId().toString());
				codes[i] = objs[i].save(values, true, false, requiredOnly);
				SysListProxy.concatenate(wire, values);
			}
		} catch (SQLException x) {
			throw new SystemError(x, "List is corrupted.");
		}
		return wire;
	}

	/**
	 * Saves a second time the objects whose child table collections needed their id, then lets
	 * the changed objects read their rows again.
	 */
	private void afterBulkSave(QuickPersistentObject[] objs, int[] codes, Dataholder[] idds) throws CacheException {
		for (int i = 0; i < objs.length; i++)
			if (codes[i] == 2)
				objs[i].save(false);
		for (int i = 0; i < objs.length; i++)
			if (codes[i] != 0)
				objs[i].afterSave(idds[i], true);
	}

	/**
	 * The worker that inserts batches of rows of the application's objects, one per database.
	 */
	public synchronized QuickBulkInsertWorker getBulkInserter() {
		if (mBulkInserter == null) {
			if (mAdapter instanceof QuickDBAdapter)
				mBulkInserter = new QuickBulkInsertWorkerPT(this, mNoLock);
			else
				mBulkInserter = new QuickBulkInsertWorkerTPW(mAdapter, mNoLock);
		}
		return mBulkInserter;
	}

	/**
	 * The worker that saves batches of rows by primary key (Cache server only).
	 */
	public synchronized QuickBulkInsertWorker getBulkSaverByPK() {
		if (mBulkSaver == null)
			mBulkSaver = new QuickBulkSaveWorkerPT(this, mNoLock);
		return mBulkSaver;
	}

	/**
	 * Throws the failure of a batch the workers sent concurrently, if there was one.
	 */
	public void checkBulkInserter() throws Exception {
		if (mBulkInserter != null)
			mBulkInserter.checkForException();
		if (mBulkSaver != null)
			mBulkSaver.checkForException();
	}

	/**
	 * The most rows a batch holds; 0 for no limit.
	 */
	public int getMaxBatchSize() {
		return mMaxBatchSize;
	}

	public void setMaxBatchSize(int maxBatchSize) {
		mMaxBatchSize = maxBatchSize;
	}

	// Transactions

	public void transactionStart() throws CacheException {
		try {
			mConnection.setAutoCommit(false);
		} catch (SQLException x) {
			throw new CacheServerException(x, "Failed to start transaction");
		}
	}

	public void transactionCommit() throws CacheException {
		try {
			mConnection.commit();
			mConnection.setAutoCommit(true);
		} catch (SQLException x) {
			throw new CacheServerException(x, "Failed to commit transaction");
		}
	}

	public void transactionRollback() throws CacheException {
		try {
			mConnection.rollback();
			mConnection.setAutoCommit(true);
			mPKIdMap.clear();
		} catch (SQLException x) {
			throw new CacheServerException(x, "Failed to roll back transaction");
		}
	}

	/**
	 * Commits and goes on in a new transaction.
	 */
	public void transactionCommitAndRestart() throws CacheException {
		try {
			mConnection.commit();
		} catch (SQLException x) {
			throw new CacheServerException(x, "Failed to commit transaction");
		}
	}

	/**
	 * Makes the server take part in the transaction now, with a call that changes nothing.
	 */
	public void runDummySP() throws CacheException {
		if (mAdapter instanceof JDBCAdapter)
			((JDBCAdapter) mAdapter).runReflectionVersionSP();
	}

	// JDBC access

	public Statement createStatement() throws CacheException {
		try {
			return mOriginalConnection.createStatement();
		} catch (SQLException x) {
			throw new CacheServerException(x, "Failed to create SQL statement.");
		}
	}

	public PreparedStatement prepareStatement(String sql) throws CacheException {
		try {
			return mOriginalConnection.prepareStatement(sql);
		} catch (SQLException x) {
			throw new CacheServerException(x, RDBMSAdapter.sqlErrorText("Failed to prepare SQL statement: " + sql, x));
		}
	}

	public CallableStatement prepareCall(String sql) throws CacheException {
		return RDBMSAdapter.prepareCall(mOriginalConnection, sql);
	}

	// Streams of objects of the light binding

	public CacheInputStream getInputStream(CacheObject obj) throws CacheException {
		return ((QuickStreamObject) obj).getIn();
	}

	public CacheOutputStream getOutputStream(CacheObject obj) throws CacheException {
		return ((QuickStreamObject) obj).getOut();
	}

	public CacheReader getReader(CacheObject obj) throws CacheException {
		return ((QuickReaderObject) obj).getIn();
	}

	public CacheWriter getWriter(CacheObject obj) throws CacheException {
		return ((QuickReaderObject) obj).getOut();
	}

	// Status, profiling and settings

	public int parseStatus(Dataholder status) throws CacheException {
		return parseStatus(status.getStatusCode());
	}

	/**
	 * @throws CacheServerException with the code and text of an error status
	 */
	public int parseStatus(StatusCode status) throws CacheException {
		if (status.isError())
			throw new CacheServerException(status.getText(), status.getCode());
		return 1;
	}

	public int getNumberOfServerCalls(int profile) {
		return mAdapter.getNumberServerCalls(profile);
	}

	public Map getSentMessages(int profile) {
		return RDBMSAdapter.getMessagesSent(profile);
	}

	public long getServerTime(int profile) {
		return mAdapter.getServerTime(profile);
	}

	public void setProfileOn(int profile) {
		mAdapter.setProfileOn(profile);
	}

	public void setProfileOff(int profile) {
		mAdapter.setProfileOff(profile);
	}

	public void resetProfile(int profile) {
		mAdapter.resetProfile(profile);
	}

	/**
	 * Locking means the adapter locks the rows it reads and writes.
	 */
	public boolean getDefaultLockMode() {
		return mNoLock == 0;
	}

	public void setDefaultLockMode(boolean lock) {
		mNoLock = lock ? 0 : 1;
	}

	/**
	 * Objects of the light binding run no server code, so there is no server output to show.
	 */
	public void setConsoleOutput(PrintStream out) {
	}

	/**
	 * The utilities of the full database on the same connection.
	 */
	public DatabaseUtilities utilities() throws CacheException {
		return getFullDatabase().utilities();
	}

	// What needs server objects, which the light binding does not have

	private static UnsupportedOperationException unsupported(String what) {
		return new UnsupportedOperationException(what + " is not supported in Light mode");
	}

	public Dataholder runClassMethod(String className, String methodName, Dataholder[] args, int returnType) { throw unsupported("Running methods"); }
	public Dataholder[] runClassMethod(String className, String methodName, int[] refs, Dataholder[] args, int returnType) { throw unsupported("Running methods"); }
	public CacheObject getCacheObjectUnsafe(String className, int oref) { throw unsupported("Access by oref"); }
	public Object getListBuffer(int serverRefId, int count, int classId) { throw unsupported("Access by oref"); }
	public Object getArrayBuffer(int serverRefId, String arrayProp, int count, int classId) { throw unsupported("Access by oref"); }
	public Object getObjectListBuffer(int serverRefId, int count, int classId) { throw unsupported("Access by oref"); }
	public Object getObjectArrayBuffer(int serverRefId, String arrayProp, int count, int classId) { throw unsupported("Access by oref"); }
	public void processObjectBuffer(Object buffer, Object list, CacheServerSensitive serverSensitive) { throw unsupported("Access by oref"); }
	public void registerSensitiveObject(CacheServerSensitive obj, int oref) { throw unsupported("Access by oref"); }
	public void unRegisterSensitiveObject(CacheServerSensitive obj) { throw unsupported("Access by oref"); }
	public void decreaseServerReferenceCount(int oref, int n) { throw unsupported("Access by oref"); }
	public boolean ensureInMap(int ref, String className) { throw unsupported("Access by oref"); }
	public void releaseFromMap(int ref) { throw unsupported("Access by oref"); }
	public CacheInputStream getInputStream(int oref) { throw unsupported("Access by oref"); }
	public CacheOutputStream getOutputStream(int oref) { throw unsupported("Access by oref"); }
	public CacheReader getReader(int oref) { throw unsupported("Access by oref"); }
	public CacheWriter getWriter(int oref) { throw unsupported("Access by oref"); }
	public ResultSet getCacheResultSet(String refString) { throw unsupported("Access by oref"); }
}

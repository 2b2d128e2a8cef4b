/*
 * Builds read-only SerialCacheObjects from serial states, as byte arrays or as already decoded
 * items, using the classes the metadata factory describes. Classes are asked of the factory once
 * per name and kept in a synchronized name-to-class map, which the add, register and remove
 * methods edit directly. The factory must be set with setMetadataFactory before getCacheClass,
 * getStaticDictionary or deserializeObject is called; until then mMDF is null and those calls end
 * in a NullPointerException. The class loader is only stored and handed back. Every other
 * SysDatabase method throws an UnsupportedOperationException that names the method.
 */
package com.selberix.cache.serial;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.ObjectProvider;
import com.selberix.cache.SysDatabase;

import com.privitec.runtime.DetachedObjectsManager;
import com.selberix.cache.jbind.ReadOnlyDatabase;
import com.selberix.cache.metadata.MetadataFactory;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.DatabaseUtilities;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StatusCode;
import com.selberix.objects.reflect.CacheClass;

import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An offline database over stored metadata: it turns serial states into read-only
 * SerialCacheObjects of the classes its metadata factory describes. It reaches no server, so
 * every other operation is unsupported.
 *
 * @see SerialCacheObject
 * @see SerialMetadataFactory
 */
public class SerialObjectFactory implements SysDatabase {

	/**
	 * Returned as given by getConnectionString and never parsed here.
	 */
	private final String mURL;
	/**
	 * A ConnectionInfo with its default settings, built with the factory; it is used only to
	 * decode the static dictionary's bytes and is handed out by getConnectionInfo.
	 */
	private final ConnectionInfo mConnectionInfo = new ConnectionInfo();
	/**
	 * Class name to CacheClass, guarded by this object's monitor in every method that reads or
	 * writes it.
	 */
	private final Map mClasses = new HashMap();
	/**
	 * Not final because the metadata factory is built after this object and set afterwards.
	 */
	private MetadataFactory mMDF;
	/**
	 * Null until setClassLoader is called; nothing in this class loads classes with it.
	 */
	private ClassLoader mClassLoader;

	/**
	 * @param url connection string of the database the metadata was read from; it keys the
	 * static dictionary cache
	 */
	public SerialObjectFactory(String url) {
		mURL = url;
	}

	/**
	 * Set once the factory exists, since the factory itself is built on this database.
	 */
	public void setMetadataFactory(MetadataFactory mdf) {
		mMDF = mdf;
	}

	/**
	 * The names of the static dictionary, in order, decoded from the factory's bytes.
	 */
	public List getStaticDictionary() throws CacheException {
		// The factory's bytes are wrapped as a list over mConnectionInfo, and SList exposes that
		// list's items as a java.util.List.
		try {
			return new SList(SysListProxy.createSysList(mMDF.getStaticDictionary(), mConnectionInfo));
		} catch (SQLException e) {
			// A decoding failure surfaces as CacheServerException, so callers see the same
			// exception type as for server errors.
			throw new CacheServerException(e, "Failed to read the static dictionary");
		}
	}

	/**
	 * The cast needs the cached or built class to be a SerialCacheClass; one of another type put
	 * in with addClass or registerClass fails here with a ClassCastException.
	 */
	public CacheObject deserializeObject(String className, byte[] serializer) throws CacheException {
		return new SerialCacheObject(this, (SerialCacheClass) getCacheClass(className), serializer);
	}

	/**
	 * Same as the byte form, but the state is an item that has already been decoded, which
	 * SerialCacheObject reads without unpacking bytes.
	 */
	public CacheObject deserializeObject(String className, Object tmp) throws CacheException {
		return new SerialCacheObject(this, (SerialCacheClass) getCacheClass(className), tmp);
	}

	/**
	 * Built by the metadata factory on first use and kept.
	 */
	public synchronized CacheClass getCacheClass(String className) throws CacheException {
		// Looked up under the name as passed, so two spellings of one class would each be built
		// and cached separately.
		CacheClass cls = (CacheClass) mClasses.get(className);
		if (cls == null) {
			// An exception from the factory propagates before the put, so nothing is cached for
			// that name and the next call asks again.
			cls = mMDF.getCacheClass(className);
			// A null from the factory is stored as a null value, which get reads back as absent,
			// so the factory is asked again on each later call for that name.
			mClasses.put(className, cls);
		}
		return cls;
	}

	public synchronized CacheClass getCacheClassIfLoaded(String className) {
		// Never asks the factory: returns null for any name not yet built or registered.
		return (CacheClass) mClasses.get(className);
	}

	public synchronized void addClass(CacheClass cacheClass, String className) {
		// Keyed by the class's own getName(), not by the second argument.
		mClasses.put(cacheClass.getName(), cacheClass);
	}

	public synchronized void registerClass(String className, CacheClass cacheClass) {
		// Keyed by the given name, which may differ from cacheClass.getName(); such an entry is
		// found only by that name.
		mClasses.put(className, cacheClass);
	}

	public synchronized void removeClass(CacheClass cacheClass) {
		// Removes by getName(), so an entry registered under another name stays.
		mClasses.remove(cacheClass.getName());
	}

	public synchronized void removeClass(String cacheName) {
		// Removing a name that is absent does nothing.
		mClasses.remove(cacheName);
	}

	public ClassLoader getClassLoader() {
		return mClassLoader;
	}

	/**
	 * Unsynchronized and not volatile, so another thread may not see a new loader at once.
	 */
	public void setClassLoader(ClassLoader loader) {
		mClassLoader = loader;
	}

	public ConnectionInfo getConnectionInfo() {
		// The same instance on every call, so changes a caller makes to it affect how the static
		// dictionary is decoded later.
		return mConnectionInfo;
	}

	public String getConnectionString() {
		return mURL;
	}

	/**
	 * Only builds the exception; each unsupported method throws it, so the message names the
	 * method that was called.
	 */
	private static UnsupportedOperationException no(String method) {
		return new UnsupportedOperationException("Method " + method + "() is not implemented in class com.selberix.cache.serial.SerialObjectFactory");
	}

	/**
	 * None of the methods from here on reaches a server; all of them throw at once, whatever their
	 * arguments, even null.
	 */
	public CacheObject newCacheObject(String cacheClassName) throws CacheException { throw no("newCacheObject"); }
	public CacheObject newClientObject(String className) throws CacheException { throw no("newClientObject"); }
	public CacheObject newCacheObject(String className, String initialValue) throws CacheException { throw no("newCacheObject"); }
	public CacheObject openCacheObject(String className, byte[] serializer) throws CacheException { throw no("openCacheObject"); }
	public CacheObject openCacheObject(String className, byte[] serializer, int concurrency) throws CacheException { throw no("openCacheObject"); }
	public CacheObject openCacheObject(String className, byte[] serializer, int concurrency, int dataIndex) throws CacheException { throw no("openCacheObject"); }
	public CacheObject openCacheObject(String className, String id) throws CacheException { throw no("openCacheObject"); }
	public CacheObject openCacheObject(String className, String id, int concurrency) throws CacheException { throw no("openCacheObject"); }
	public CacheObject openCacheObject(String className, String id, int concurrency, int dataIndex) throws CacheException { throw no("openCacheObject"); }
	public CacheObject getCacheObjectUnsafe(String className, int oref) throws CacheException { throw no("getCacheObjectUnsafe"); }
	public CacheObject openByKey(String className, CandidateKey key, int concurrency) throws CacheException { throw no("openByKey"); }
	public Object getListBuffer(int serverRefId, int count, int classId) throws CacheException { throw no("getListBuffer"); }
	public Object getArrayBuffer(int serverRefId, String arrayProp, int count, int classId) throws CacheException { throw no("getArrayBuffer"); }
	public Object getObjectListBuffer(int serverRefId, int count, int classId) throws CacheException { throw no("getObjectListBuffer"); }
	public Object getObjectArrayBuffer(int serverRefId, String arrayProp, int count, int classId) throws CacheException { throw no("getObjectArrayBuffer"); }
	public void processObjectBuffer(Object buffer, Object list, CacheServerSensitive serverSensitive) throws CacheException { throw no("processObjectBuffer"); }
	public void registerSensitiveObject(CacheServerSensitive obj, int oref) throws CacheException { throw no("registerSensitiveObject"); }
	public void unRegisterSensitiveObject(CacheServerSensitive obj) throws CacheException { throw no("unRegisterSensitiveObject"); }
	public void decreaseServerReferenceCount(int oref, int n) throws CacheException { throw no("decreaseServerReferenceCount"); }
	/**
	 * Existence checks throw rather than answer false, so a caller cannot use them to probe this
	 * database.
	 */
	public boolean existsObject(Oid oid) throws CacheException { throw no("existsObject"); }
	public boolean existsObject(String className, Id id) throws CacheException { throw no("existsObject"); }
	public void deleteObject(Oid object) throws CacheException { throw no("deleteObject"); }
	public void deleteObject(Oid object, int concurrency) throws CacheException { throw no("deleteObject"); }
	public void deleteObject(String className, Id id, int concurrency) throws CacheException { throw no("deleteObject"); }
	public void deleteObject(String className, Id id) throws CacheException { throw no("deleteObject"); }
	public boolean deleteObject(String className, CandidateKey key) throws CacheException { throw no("deleteObject"); }
	public String getCacheClassName(String javaClassname) throws CacheException { throw no("getCacheClassName"); }
	public String getCacheClassForJavaClassSQL() { throw no("getCacheClassForJavaClassSQL"); }
	public String getProcessNumber() { throw no("getProcessNumber"); }
	public boolean ensureInMap(int ref, String className) throws CacheException { throw no("ensureInMap"); }
	public void releaseFromMap(int ref) throws CacheException { throw no("releaseFromMap"); }
	/**
	 * Stream, reader and writer access by oref or object throws, since there is no server object
	 * to read from.
	 */
	public CacheInputStream getInputStream(int oref) throws CacheException { throw no("getInputStream"); }
	public CacheOutputStream getOutputStream(int oref) throws CacheException { throw no("getOutputStream"); }
	public CacheInputStream getInputStream(CacheObject obj) throws CacheException { throw no("getInputStream"); }
	public CacheOutputStream getOutputStream(CacheObject obj) throws CacheException { throw no("getOutputStream"); }
	public ResultSet getCacheResultSet(String refString) throws CacheException { throw no("getCacheResultSet"); }
	public CacheReader getReader(int oref) throws CacheException { throw no("getReader"); }
	public CacheWriter getWriter(int oref) throws CacheException { throw no("getWriter"); }
	public CacheReader getReader(CacheObject obj) throws CacheException { throw no("getReader"); }
	public CacheWriter getWriter(CacheObject obj) throws CacheException { throw no("getWriter"); }
	/**
	 * getReflectionVersion throws, so version checks against a server cannot run on this database.
	 */
	public int getReflectionVersion() throws CacheException { throw no("getReflectionVersion"); }
	public ReadOnlyDatabase getReadOnlyDatabase() throws CacheException { throw no("getReadOnlyDatabase"); }
	public SysDatabase getLightDatabase() throws CacheException { throw no("getLightDatabase"); }
	public SysDatabase getFullDatabase() throws CacheException { throw no("getFullDatabase"); }
	/**
	 * hasObjectMapper and isLightConnection throw instead of returning false, so code that tests
	 * these flags must not be handed this database.
	 */
	public boolean hasObjectMapper() { throw no("hasObjectMapper"); }
	public Object getExternalObject(Object id) { throw no("getExternalObject"); }
	public void registerObjectProvider(ObjectProvider provider) { throw no("registerObjectProvider"); }
	public void unRegisterObjectProvider(ObjectProvider provider) { throw no("unRegisterObjectProvider"); }
	public DetachedObjectsManager getDetachedObjectsManager() { throw no("getDetachedObjectsManager"); }
	public void setConnectionOwner(boolean isOwner) { throw no("setConnectionOwner"); }
	public void setCacheObjectReadDirty(Oid oid) throws CacheException { throw no("setCacheObjectReadDirty"); }
	public Dataholder[] runClassMethod(String className, String methodName, int[] refs, Dataholder[] args, int returnType) throws CacheException { throw no("runClassMethod"); }
	public Dataholder runClassMethod(String className, String methodName, Dataholder[] args, int returnType) throws CacheException { throw no("runClassMethod"); }
	public int parseStatus(Dataholder status) throws CacheException { throw no("parseStatus"); }
	public int parseStatus(StatusCode status) throws CacheException { throw no("parseStatus"); }
	public int getCacheType() throws CacheException { throw no("getCacheType"); }
	/**
	 * Queries and bulk create or save throw, so objects come only from deserializeObject.
	 */
	public Iterator openByQuery(String query, Object[] args) throws CacheException { throw no("openByQuery"); }
	public Iterator openByQuery(String className, String condition, Object[] args) throws CacheException { throw no("openByQuery"); }
	public Iterator openByQuery(String className, String condition) throws CacheException { throw no("openByQuery"); }
	public void createObjects(String className, Collection objects) throws CacheException { throw no("createObjects"); }
	public void saveObjects(String className, Collection objects) throws CacheException { throw no("saveObjects"); }
	/**
	 * JDBC statements cannot be made here: the factory holds no connection.
	 */
	public Statement createStatement() throws CacheException { throw no("createStatement"); }
	public PreparedStatement prepareStatement(String sql) throws CacheException { throw no("prepareStatement"); }
	public CallableStatement prepareCall(String sql) throws CacheException { throw no("prepareCall"); }
	/**
	 * Transaction calls throw even with nothing to commit, so this database cannot be used inside
	 * a transaction block.
	 */
	public void transactionStart() throws CacheException { throw no("transactionStart"); }
	public void transactionCommit() throws CacheException { throw no("transactionCommit"); }
	public void transactionRollback() throws CacheException { throw no("transactionRollback"); }
	public int transactionLevel(boolean queryServer) throws CacheException { throw no("transactionLevel"); }
	/**
	 * isOpen and close throw too, so code that closes every database it holds gets an exception
	 * here rather than a no-op.
	 */
	public boolean isOpen() throws CacheException { throw no("isOpen"); }
	public void close() throws CacheException { throw no("close"); }
	public void closeAllObjects() throws CacheException { throw no("closeAllObjects"); }
	public void releaseObject(Object oidOrKey) throws CacheException { throw no("releaseObject"); }
	public boolean isLightConnection() { throw no("isLightConnection"); }
	/**
	 * getServerInfo throws, so nothing can choose its behaviour by server information on this
	 * database.
	 */
	public ObjectServerInfo getServerInfo() { throw no("getServerInfo"); }
	public int getNumberOfOpenObjects() { throw no("getNumberOfOpenObjects"); }
	public int getNumberOfServerCalls(int profile) throws CacheException { throw no("getNumberOfServerCalls"); }
	public Map getSentMessages(int profile) { throw no("getSentMessages"); }
	public long getServerTime(int profile) throws CacheException { throw no("getServerTime"); }
	/**
	 * Profiling switches and counters throw, unlike a connected database where they count server
	 * calls.
	 */
	public void setProfileOn(int profile) throws CacheException { throw no("setProfileOn"); }
	public void setProfileOff(int profile) throws CacheException { throw no("setProfileOff"); }
	public void resetProfile(int profile) throws CacheException { throw no("resetProfile"); }
	public boolean getDefaultLockMode() { throw no("getDefaultLockMode"); }
	public void setDefaultLockMode(boolean lock) { throw no("setDefaultLockMode"); }
	/**
	 * setConsoleOutput and utilities throw as well, the last of the unsupported operations.
	 */
	public void setConsoleOutput(PrintStream out) throws CacheException { throw no("setConsoleOutput"); }
	public DatabaseUtilities utilities() throws CacheException { throw no("utilities"); }
}

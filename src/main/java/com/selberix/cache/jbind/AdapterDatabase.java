package com.selberix.cache.jbind;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.ExternalObjectProvider;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.RDBMSAdapter;
import com.selberix.cache.metadata.AbstractCacheClass;
import com.selberix.cache.serial.CacheMetadataFactory;
import com.selberix.cache.util.ThirdPartyConnections;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.DatabaseUtilities;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.Oid;
import com.selberix.objects.StatusCode;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.runtime.DetachedObjectsManager;

import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What JBindDatabase and ReadOnlyDatabase share: the adapter and its connection, the server
 * information, the class registry, status checks, class methods that every server class has,
 * queries, JDBC access, profiling and settings.
 */
abstract class AdapterDatabase extends ExternalObjectProvider implements SysDatabase {

	DBAdapter mAdapter;
	ConnectionInfo mConnectionInfo;
	ObjectServerInfo mInfo = new ObjectServerInfo();
	/**
	 * Set when this database opened the connection; close then closes it too.
	 */
	boolean mOwner;
	boolean mClosed;
	/**
	 * Prints the messages the server sends with its replies.
	 */
	final MessagePrinter mPrinter = new MessagePrinter();
	/**
	 * Cache class name -> CacheClass, and Java class name -> cache class name.
	 */
	private final Map mClasses = new HashMap();
	private final Map mJavaNames = new HashMap();
	private ClassLoader mClassLoader = Thread.currentThread().getContextClassLoader();
	private DetachedObjectsManager mDetached;

	/**
	 * An object reference as the server writes it, "oref@Class"; the class part may be empty.
	 */
	static final class Oref {
		final int oref;
		final String className;

		Oref(int oref, String className) {
			this.oref = oref;
			this.className = className;
		}
	}

	/**
	 * Splits "oref@Class" (or a bare oref) at the '@'.
	 * @throws NumberFormatException if the oref part is not a number
	 */
	static Oref parseOrefString(String ref) {
		int at = ref.indexOf('@');
		if (at < 0)
			return new Oref(Integer.parseInt(ref), "");
		return new Oref(Integer.parseInt(ref.substring(0, at)), ref.substring(at + 1));
	}

	/**
	 * Takes the adapter and fills the server information from its connection.
	 */
	void init(DBAdapter adapter) throws CacheException {
		mAdapter = adapter;
		mConnectionInfo = connection().getConnectionInfo();
		adapter.setupServerInfo(mInfo);
	}

	CacheConnection connection() {
		return (CacheConnection) mAdapter.getConnection();
	}

	/**
	 * Lets the connection track this database, as every database that uses it does.
	 */
	void register() {
		connection().registerDatabase().register(this);
	}

	/**
	 * Marks this database closed and unregisters it; closes the adapter's statements, and the
	 * connection if this database owns it.
	 */
	void closeAdapter(boolean closeAdapter) throws CacheException {
		mClosed = true;
		connection().registerDatabase().unregister(this);
		if (closeAdapter)
			mAdapter.close(mOwner);
	}

	/**
	 * The classes whose metadata comes from the server's metadata list rather than from
	 * getJavaClassDef: the %Compiler.LG classes a class definition is made of, and the collection
	 * classes.
	 */
	static boolean isMetaClass(String className) {
		return (className.startsWith("%Compiler.LG.")
				&& Arrays.asList(ThirdPartyConnections.SYS_MD_CLASSES).contains(className.substring(13)))
			|| AbstractCacheClass.checkIfCollectionClassName(className) != null;
	}

	/**
	 * The next item of the list as a wrapped item; at the end of the list (or of an empty one)
	 * the value is null.
	 */
	static Dataholder item(Object list) throws CacheException {
		try {
			return new Dataholder(Dataholder.WRAPPED_ITEM, SysListProxy.getWrappedItem(list));
		} catch (SQLException x) {
			throw new CacheServerException(x, "Invalid value from server");
		}
	}

	static Object javaInstance(Dataholder dh) throws CacheException {
		CacheObject cobj = dh.getCacheObject();
		return (cobj == null) ? null : cobj.newJavaInstance(true);
	}

	/**
	 * Reads the next object reference of a reply's return list.
	 */
	abstract Dataholder nextObject(Object list) throws CacheException;

	/**
	 * Loads the objects of a query and returns the reply's return list, which refers to them.
	 */
	abstract Object bulkLoad(String className, String query, Object[] args) throws CacheException;

	Iterator messageListneres() {
		return Collections.singletonList(mPrinter).iterator();
	}

	// Status and class methods

	public int parseStatus(Dataholder status) throws CacheException {
		return parseStatus(status.getStatusCode());
	}

	/**
	 * @throws CacheServerException with the server's code and text if the status is an error
	 */
	public int parseStatus(StatusCode status) throws CacheException {
		if (status.isError())
			throw new CacheServerException(status.getText(), status.getCode());
		return 1;
	}

	public Dataholder runClassMethod(String className, String methodName, Dataholder[] args, int returnType)
		throws CacheException {
		return runClassMethod(className, methodName, new int[0], args, returnType)[0];
	}

	public boolean existsObject(Oid oid) throws CacheException {
		Dataholder[] args = {new Dataholder(oid)};
		return runClassMethod(oid.getClassName(), "%Exists", args, 0).getBooleanValue();
	}

	public boolean existsObject(String className, Id id) throws CacheException {
		Dataholder[] args = {new Dataholder(id.toString())};
		return runClassMethod(className, "%ExistsId", args, 0).getBooleanValue();
	}

	/**
	 * Runs the key's open method with the key values and the concurrency.
	 */
	public CacheObject openByKey(String className, CandidateKey key, int concurrency) throws CacheException {
		String[] values = key.toArray();
		Dataholder[] args = new Dataholder[values.length + 1];
		for (int i = 0; i < values.length; i++)
			args[i] = new Dataholder(values[i]);
		args[values.length] = new Dataholder((concurrency < 0) ? mAdapter.getDefaultConcurrency() : concurrency);
		return runClassMethod(className, key.getMetadata().getOpenMethodName(), args, 1).getCacheObject();
	}

	// Queries: with a class the query is a condition on its extent, without one a whole query

	public Iterator openByQuery(String query, Object[] args) throws CacheException {
		return openByQuery(null, query, args);
	}

	public Iterator openByQuery(String className, String condition) throws CacheException {
		return openByQuery(className, condition, null);
	}

	public Iterator openByQuery(String className, String condition, Object[] args) throws CacheException {
		Object refs = bulkLoad(className, condition, args);
		List objects = new ArrayList();
		while (!SysListProxy.atEnd(refs))
			objects.add(javaInstance(nextObject(refs)));
		return objects.iterator();
	}

	// Class registry

	public synchronized void addClass(CacheClass cacheClass, String javaName) {
		mClasses.put(cacheClass.getName(), cacheClass);
		if (javaName != null)
			mJavaNames.put(javaName, cacheClass.getName());
	}

	public synchronized void registerClass(String className, CacheClass cacheClass) {
		mClasses.put(className, cacheClass);
	}

	public synchronized void removeClass(CacheClass cacheClass) {
		if (mClasses.get(cacheClass.getName()) == cacheClass)
			mClasses.remove(cacheClass.getName());
	}

	public synchronized void removeClass(String cacheName) {
		mClasses.remove(cacheName);
	}

	public synchronized CacheClass getCacheClassIfLoaded(String className) {
		return (CacheClass) mClasses.get(className);
	}

	/**
	 * The class a Java class was bound to, or else the class whose client name (or, without one,
	 * whose name) is the Java name; null if there is none.
	 */
	public String getCacheClassName(String javaClassname) throws CacheException {
		String name;
		synchronized (this) {
			name = (String) mJavaNames.get(javaClassname);
		}
		if (name != null)
			return name;
		try {
			PreparedStatement st = prepareStatement(getCacheClassForJavaClassSQL());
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

	public String getCacheClassForJavaClassSQL() {
		return CacheMetadataFactory.getCacheClassForJavaClassSQL();
	}

	public ClassLoader getClassLoader() {
		return mClassLoader;
	}

	public void setClassLoader(ClassLoader loader) {
		mClassLoader = loader;
	}

	// JDBC access

	public Statement createStatement() throws CacheException {
		return mAdapter.createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws CacheException {
		return mAdapter.prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws CacheException {
		return mAdapter.prepareCall(sql);
	}

	public ResultSet getCacheResultSet(String refString) throws CacheException {
		return mAdapter.getCacheResultSet(refString);
	}

	// Information, profiling and settings

	public ObjectServerInfo getServerInfo() {
		return mInfo;
	}

	public String getConnectionString() {
		return mInfo.connectionInfo;
	}

	public ConnectionInfo getConnectionInfo() {
		return mConnectionInfo;
	}

	public String getProcessNumber() {
		return mInfo.processNumberString;
	}

	public int getReflectionVersion() throws CacheException {
		return mAdapter.getReflectionVersion();
	}

	public boolean isOpen() {
		return !mClosed;
	}

	public boolean isLightConnection() {
		return false;
	}

	public void setConnectionOwner(boolean isOwner) {
		mOwner = isOwner;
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
	 * Locking means objects are opened with the atomic concurrency 1, no locking with 0, whenever
	 * a caller passes a negative concurrency.
	 */
	public boolean getDefaultLockMode() {
		return mAdapter.getDefaultConcurrency() != 0;
	}

	public void setDefaultLockMode(boolean lock) {
		mAdapter.setDefaultConcurrency(lock ? 1 : 0);
	}

	public void setConsoleOutput(PrintStream out) {
		mPrinter.setStream(out);
	}

	public DatabaseUtilities utilities() {
		return new DatabaseUtilities(this);
	}

	public synchronized DetachedObjectsManager getDetachedObjectsManager() {
		if (mDetached == null)
			mDetached = DetachedObjectsManager.createDetachedObjectsManager(this);
		return mDetached;
	}
}

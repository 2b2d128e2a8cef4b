/*
 * Connects the quick cache layer to a Cache JDBC connection: it opens or wraps the connection,
 * installs a QuickDBAdapter, registers itself with the connection's database registry, and
 * unregisters on close. Objects are loaded in two ways. A QueryIterator pulls records from the
 * server in batches over one QuickStatement, and a CacheResultSetIterator reads a plain result
 * set. saveObjectsByPK packs many objects into one list for a single bulk server call, then writes
 * the returned ids back into the objects and the primary-key map. Version numbers from the server
 * decide the collection format and whether the transaction state is asked of the server.
 */
package com.selberix.cache.quick;

import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.ReadOnlyDatabase;
import com.selberix.cache.jdbcutil.ConnectionUtils;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.serial.CacheMetadataFactory;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.CacheResultSet;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Logger;
import com.selberix.objects.SystemError;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Class manipulates with cache objects.
 * Responsible for creating of quick cache classes, opening them, etc.
 */
public class QuickDatabase extends LightDatabase {

    /**
     * Query kinds passed to queryLoad: a named query, a SELECT statement, or a class name with a
     * condition; the public openByQuery methods choose one.
     */
    private static final int QTYPE_NAMED = 1;
    private static final int QTYPE_SQL = 2;
    private static final int QTYPE_SHORT = 3;

    /**
     * Created on the first getReadOnlyDatabase call and reused after that.
     */
    private ReadOnlyDatabase mMetadataConnection = null;
    /**
     * Read from the adapter once in onInitDatabase and returned as is by getReflectionVersion.
     */
    private int mReflectionVersion;
    /**
     * Fetched lazily from the connection by getConnectionInfo.
     */
    private ConnectionInfo mConnectionInfo = null;

    /**
     * Constructor creates new connection to Cache and owns it.
     *
     * @param url      - url of system database
     * @param user     - user
     * @param password - password
     * @throws CacheException
     */

    public QuickDatabase(String url, String user, String password) throws CacheException {
        // The caller's URL is normalized before connecting, and the normalized string is what is
        // kept in mURL.
        mURL = ConnectionUtils.createURLString(url);
        CacheConnection con = ConnectionUtils.staticInitConnection(mURL, user, password);
        // Unlike the protected constructor, this one opened the connection itself, so it is
        // flagged as owned.
        amIConnectionOwner = true;
        // The same connection is passed as both the Cache connection and the original connection,
        // since no wrapper is involved.
        initClientDatabase(con, con);
    }

    /**
     * Maintains QuickDatabase for connections which are not owned by it.
     *
     * @param connection
     * @param originalConnection
     */
    protected QuickDatabase(CacheConnection connection, Connection originalConnection) throws CacheException {
        super(connection, originalConnection);
    }


    /**
     * Sets up the adapter and server info for the given connection.
     *
     * @param connection
     */
    @Override
    final protected void onInitDatabase(Connection connection) throws CacheException {
        CacheConnection con;
        // A plain JDBC connection is unwrapped to its Cache connection through JDBCAdapter; a
        // CacheConnection is used as is.
        if (connection instanceof CacheConnection) {
            con = (CacheConnection) connection;
        } else {
            con = JDBCAdapter.getCacheConnection(connection);
        }
        // The adapter is built around mInfo and then fills it from the server, which must happen
        // before the process number is read from mInfo.
        mAdapter = new QuickDBAdapter(con, mInfo);
        ((JDBCAdapter) myAdapter()).setupServerInfo(mInfo);
        mProcess = mInfo.processNumberString;
        // Registers with the connection's registry; onClose removes this same entry.
        con.registerDatabase().register(this);
        mReflectionVersion = ((JDBCAdapter) (JDBCAdapter) myAdapter()).getReflectionVersion();
    }

    /**
     * Returns single ResultSetIterator
     *
     * @param rs       - ResultSet gotten by query
     * @param cls      - Cache Class
     * @param idColumn - index of id column in the result set
     * @return iterator
     */

    @Override
    protected Iterator getResultSetIterator(ResultSet rs,
                                            TableBasedClass cls, int idColumn) {
        return new CacheResultSetIterator(rs, cls, idColumn);
    }

    /**
     * Creates and returns new instance of ReadOnlyDatabase objects.
     *
     * @return ReadOnlyDatabase
     */

    @Override
    public ReadOnlyDatabase getReadOnlyDatabase()
            throws CacheException {
        // The first call builds and caches a ReadOnlyDatabase on this connection; later calls ask
        // the cached one for its read-only database instead of building another.
        if (mMetadataConnection == null) {
            mMetadataConnection = new ReadOnlyDatabase(myConnection(),
                    this, true);
            return mMetadataConnection;
        } else {
            return mMetadataConnection.getReadOnlyDatabase();
        }
    }

    public JDBCAdapter getAdapter() {
        return (JDBCAdapter) myAdapter();
    }

    @Override
    protected boolean commaSeparatedCollectionsInRS() {
        // Returns true only when the major version is at most 5 and the minor version is 0. For
        // example, 5.0 gives true, while 5.1 and 6.0 give false. The minor check applies to every
        // major version, so 4.1 also gives false.
        if (mInfo.getMajorObjectVersion() > 5)
            return false;
        if (mInfo.getMinorObjectVersion() >= 1) return false;
        return true;
    }

    /**
     * Returns connection information object
     */
    @Override
    public final ConnectionInfo getConnectionInfo() {
        // Looked up from the connection once and cached for later calls.
        if (mConnectionInfo == null) {
            mConnectionInfo =
                    ((CacheConnection) myConnection()).getConnectionInfo();
        }
        return mConnectionInfo;
    }

    @Override
    public String getCacheClassForJavaClassSQL() {
        return CacheMetadataFactory.getCacheClassForJavaClassSQL();
    }

    /**
     * Unregisters from the datatabase registry
     */
    @Override
    protected void onClose() {
        ((CacheConnection) mAdapter.getConnection()).registerDatabase().unregister(this);
    }

    /**
     * Returns reflection version that is reported by the server.
     */
    @Override
    public int getReflectionVersion() {
        return mReflectionVersion;
    }

    /**
     * Creates Quick Cache Class by type name.
     *
     * @param typeName        - name of class
     * @param checkIsUpToDate - check whether the class is up to date
     * @return QuickCacheClass
     * @throws CacheException
     */

    @Override
    public TableBasedClass createQuickCacheClass(String typeName,
                                                 boolean checkIsUpToDate)
            throws CacheException {
        // Looks the class up by type name; the table-name variant below passes a table name and
        // true as the last argument.
        return new QuickCacheClassNew(this, typeName, checkIsUpToDate, false);
    }

    @Override
    public TableBasedClass createQuickCacheClassByTable(String tableName,
                                                        boolean checkIsUpToDate)
            throws CacheException {
        return new QuickCacheClassNew(this, tableName, checkIsUpToDate, true);
    }

    /**
     * Creates the Quick Cache class from one collection.
     *
     * @param fld child collection field
     */
    @Override
    protected TableBasedClass createQuickCacheClass(
            ColumnBasedField fld)
            throws CacheException {
        // The element class must be a QuickCacheClassNew or the cast fails; the wrapping
        // child-table class is stored in mClassMap keyed by the child table name.
        QuickCacheClassNew elClass = (QuickCacheClassNew) getCacheClass(fld.getElementTypeName());
        TableBasedClass cclass = new ChidTableClass
                (this, elClass, fld.getChildTableMetadata(), fld.getCollectionType());
        mClassMap.put(fld.getChildTableName(), cclass);
        return cclass;
    }

    /**
     * Saves set of objects having PK as a Map. Objects are have to be
     * instances of the same class
     *
     * @param className - name of Cache class.
     * @param objects   - map with pk as a key and objects as value
     * @throws CacheException
     */

    public void saveObjectsByPK(String className, Map objects, boolean requiredPropertiesOnly)
            throws CacheException {
        // Load interceptors for the class are invalidated first, before any object is written.
        invalidateLoadInterceptors(className);
        int n = objects.size();
        if (Logger.getDebugCache()) {
            Logger.out.println("Saving " + n + " objects of type " +
                    className + " using PK");
        }

        // The wire list starts with the object count, and each object's record is appended after
        // it, so the server receives n followed by n records.
        Object wire = createSysList();
        try {
            SysListProxy.setInteger(wire, n);
        } catch (SQLException x) {
            throw new SystemError(x, "Weird error: empty list is corrupted.");
        }
        int i = 0;
        List objectsForSecondSave = new ArrayList();
        // A scratch list reused for every object: each pass puts the primary key list in it, lets
        // the object add its own data, then appends it to wire; it is cleared from the second
        // object on.
        Object values = SysListProxy.createSysList(getConnectionInfo());
        // Flags, by position in the map's iteration order, which objects need afterSave once their
        // ids are known.
        boolean[] invalidate = new boolean[n];
        for (Iterator it = objects.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry next = (Map.Entry) it.next();
            CandidateKey key = (CandidateKey) next.getKey();
            QuickPersistentObject q = (QuickPersistentObject) next.getValue();
            if (i > 0) SysListProxy.clearList(values); //prepare for next
            try {
                Object pkeyList = key.toSysList();
                SysListProxy.setSysList(values, pkeyList);
            } catch (SQLException x) {
                throw new SystemError(x, "List is corrupted.");
            }

            // An unknown key is entered with UNKNOWN_ID; the real id replaces it in the second
            // loop.
            if (!mPKIdMap.containsKey(key))
                mPKIdMap.put(key, UNKNOWN_ID);
            // Code 0 leads to nothing more, 1 marks the object for afterSave, and 2 also queues it
            // for a second save. Case 2 has no break, so it falls through and is marked too. Any
            // other code stops the whole batch.
            switch (q.save(values, true, false, requiredPropertiesOnly)) {
                case 0:
                    break;
                case 2:
                    objectsForSecondSave.add(q);
                case 1:
                    invalidate[i] = true;
                    break;
                default:
                    throw new SystemError("Unknown code from save.");
            }
            try {
                SysListProxy.concatenate(wire, values);
            } catch (SQLException x) {
                throw new SystemError(x, "List is corrupted.");
            }
            if (Logger.getDebugCache()) {
                Logger.out.println(i + ": values: " + values.toString());
            }
            i++;
        }
        TableBasedClass cacheClass =
                (TableBasedClass) getCacheClass(className);
        // The class is looked up only after every object has built its record; an unknown class
        // name aborts before the bulk call.
        if (cacheClass == null) {
            throw new CacheException("Cache class " + className + " does not exist");
        }
        String schema = cacheClass.getSchemaName();
        String table = cacheClass.getSQLTableName();
        // All records go to the server in one call against the class's SQL table. The reply holds
        // one entry per object for INTEGER ids and two per object otherwise, as read below.
        Object ids = ((QuickDBAdapter) myAdapter())
                .bulkSaveByPK(schema, table, wire, mNoLock);
        if (Logger.getDebugCache()) {
            Logger.out.println("Scheduling for second save: " + objectsForSecondSave.size() + " objects");
        }
        // Objects whose save returned 2 are saved again, one by one, after the bulk call has run.
        for (Iterator it = objectsForSecondSave.iterator(); it.hasNext(); ) {
            QuickPersistentObject q = (QuickPersistentObject) it.next();
            q.save(false);
        }

        ColumnBasedField idField = cacheClass.getIdField();
        // An INTEGER id column counts as a system id; for any other type each reply record carries
        // a leading placeholder.
        boolean systemId = (idField.getSQLColumn().getJDBCType() == Types.INTEGER);

        Object newIds = SysListProxy.createSysList
                (SysListProxy.getConnectionInfo(ids));
        i = 0;
        // Walks the map again in the same order as the first loop, so the i-th reply record
        // belongs to the i-th entry.
        for (Iterator it = objects.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry next = (Map.Entry) it.next();
            CandidateKey key = (CandidateKey) next.getKey();
            QuickPersistentObject q = (QuickPersistentObject) next.getValue();
            Object id;
            try {
                // For non-INTEGER ids each record is a null followed by the id, and only the ids
                // are copied into newIds; a reply of [null, A, null, B] gives newIds [A, B].
                if (!systemId) {
                    //skip records - not returned
                    Object x = SysListProxy.getObject(ids);
                    if (x != null) {
                        throw new SystemError("Null Expected");
                    }
                }
                id = SysListProxy.getObject(ids);
                if (!systemId) {
                    SysListProxy.setObject
                            (newIds, id);
                }
            } catch (SQLException x) {
                throw new CacheServerException
                        (x, "Invalid response from BULK SAVE BY PK request.");
            }
            // A negative numeric id is treated as a failure to store this object and ends the
            // method.
            if (id instanceof Number &&
                    ((Number) id).intValue() < 0) {
                throw new CacheServerException("Unidentified error occured " +
                        "storing object with Priamry Key " + key);
            }
            // The id is written into the object and replaces the UNKNOWN_ID placeholder in the
            // primary-key map.
            q.setProperty(idField, Dataholder.create(id), false, true);
            mPKIdMap.put(key, id);
            i++;
        }
        // The interceptor gets a plain list of n ids: the server reply for INTEGER ids, or the
        // compacted newIds otherwise.
        if (!systemId) ids = newIds; // new light ids
        LoadInterceptor interceptor =
                new LoadInterceptor(cacheClass, n, ids);
        addLoadInterceptor(interceptor);
        i = 0;
        // values() must visit objects in the same order as entrySet() did in the first loop, so
        // invalidate[i] lines up with the object it was set for.
        for (Iterator it = objects.values().iterator(); it.hasNext(); ) {
            QuickPersistentObject q = (QuickPersistentObject) it.next();
            if (invalidate[i])
                q.afterSave(null, true);
            i++;
        }
    }


    @Override
    public int transactionLevel(boolean queryServer) throws CacheException {
        CacheConnection c = (CacheConnection) myConnection();
        int level = 0;
        try {
            // Without a server query, the level is 1 whenever auto-commit is off and 0 otherwise.
            level = c.getAutoCommit() ? 0 : 1;
            // Only protocol version 41 and later is asked for the server's own transaction state;
            // when it disagrees with the auto-commit value, the server's answer wins.
            if (queryServer &&
                    c.getProtocolVersion() >= 41) {
                int slevel = c.inTransaction() ? 1 : 0;
                if (slevel != level) {
                    if (Logger.debugOn()) {
                        Logger.out.println("WARN: Transaction level changed " +
                                "from: " + level + " to " + slevel);
                    }
                    level = slevel;
                }
            }
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to determine transaction level.");
        }
        return level;
    }


    /**
     * Return an iterator on Cache Objects opened accoring to query. Query can
     * be SELECT statement or named query.
     */
    @Override
    public Iterator openByQuery(String query, Object[] args)
            throws CacheException {
        if (query == null) {
            throw new NullPointerException("Query can not be null.");
        }
        // Only the trimmed, upper-cased copy is used to choose the type, and the query text is
        // passed on unchanged. For example, " select name from t" counts as SQL, while any text
        // not starting with SELECT is taken as a query name.
        String q = query.trim().toUpperCase();
        boolean named = !q.startsWith("SELECT");
        if (named) {
            return openByQuery(QTYPE_NAMED, null, query, args);
        } else {
            return openByQuery(QTYPE_SQL, null, query, args);
        }
    }

    @Override
    public Map getSentMessages(int i) {
        return QuickDBAdapter.getMessagesSent(i);
    }

    /**
     * Open an iterator on Cache Objects using shortQuery
     *
     * @param cacheClassName - Cache Class name to be opened.
     * @param condition      - Condidition to be applied to instances selected.
     * @param args           - Arguments to be used on the query
     */
    @Override
    public Iterator openByQuery(String cacheClassName,
                                String condition, Object[] args) throws CacheException {
        return openByQuery(QTYPE_SHORT, cacheClassName, condition, args);
    }

    private Iterator openByQuery(int queryType, String cacheClassName,
                                 String condition, Object[] args) throws CacheException {
        // Parameters travel in one list: the argument count first, then each argument in order;
        // null args is sent as count 0.
        Object parameters = createSysList();
        try {
            int arglen = (args != null ? args.length : 0);
            SysListProxy.setInteger(parameters, arglen);
            for (int i = 0; i < arglen; i++) {
                SysListProxy.setObject(parameters, args[i]);
            }
        } catch (SQLException e) {
            throw new CacheException("Failed to set parameters to query");
        }
        return new QueryIterator(queryType, cacheClassName, condition,
                parameters);
    }

    /**
     * Iterator over objects fetched from the server in batches.
     */
    private class QueryIterator implements Iterator {
        /**
         * Number of objects requested from the server per batch.
         */
        private static final int OBJECT_COUNT = 10;

        /**
         * Current batch returned by queryLoad; an undefined list means the server has no more
         * objects.
         */
        private Object wire;
        private QuickStatement mStatement;
        private final int queryType;

        public QueryIterator(int qType, String cacheClassName,
                             String condition, Object args) throws CacheException {
            super();
            queryType = qType;
            try {
                mStatement = QuickStatement.createQuickStatement
                        ((CacheConnection) myConnection());

            } catch (SQLException e) {
                throw new CacheServerException(e);
            }
            // A null condition is sent as an empty string on the first request.
            if (condition == null) condition = "";
            try {
                wire = qa().
                        queryLoad(mStatement, queryType, condition, cacheClassName,
                                OBJECT_COUNT, args);
            } catch (CacheServerException e) {
                // The statement is closed before the error propagates, because the constructor
                // fails and no iterator exists to close it later.
                close();
                throw e;
            }

        }

        private QuickDBAdapter qa() {
            return (QuickDBAdapter) myAdapter();
        }

        @Override
        public boolean hasNext() {
            // When the current batch is used up, the next one is fetched on the same statement,
            // and an undefined reply ends iteration and closes the statement. hasNext can
            // therefore make a server call and throw IllegalStateException.
            if (SysListProxy.atEnd(wire)) {
                nextQuery();
                if (SysListProxy.isUndefined(wire)) {
                    close();
                    return false;
                }
                return true;
            }
            if (SysListProxy.isUndefined(wire)) {
                close();
                return false;
            } else {
                return true;
            }
        }

        private void nextQuery() {
            try {
                // Follow-up requests reuse mStatement with null condition, class name and
                // arguments, so only the first request carries them.
                wire = qa().queryLoad
                        (mStatement, queryType, null, null, OBJECT_COUNT, null);
            } catch (CacheServerException e) {
                close();
                if (Logger.debugOn()) e.printFullTrace(Logger.out);
                // Iterator methods cannot throw CacheException, so after closing the statement the
                // failure is rethrown unchecked.
                throw new IllegalStateException
                        ("Failed to fetch more objects: " + e.getMessage());
            }
        }

        private void close() {
            try {
                mStatement.close();
            } catch (SQLException e1) {
                if (Logger.debugOn())
                    e1.printStackTrace();
            }
        }

        @Override
        public Object next() {
            Object o = null;
            // hasNext may fetch a new batch before the next record is read.
            if (!hasNext()) throw new NoSuchElementException();
            try {
                // Each record is a class name, then an element count n, then n elements read as
                // one sub-list.
                String className = SysListProxy.getString(wire);
                if (className == null) {
                    throw new NoSuchElementException
                            ("Class Name of the next object is null!");
                }
                int n = SysListProxy.getInteger(wire);
                Object obj = SysListProxy.getSubList(wire, n);
                // Synchronized on the database while processing the opened object
                synchronized (QuickDatabase.this) {
                    QuickPersistentObject co = processOpenedObject
                            (className, obj);
                    o = co.newJavaInstance(true);
                }
            } catch (SQLException e) {
                if (Logger.debugOn())
                    e.printStackTrace(Logger.out);
                // Any failure while decoding or building the object surfaces as
                // NoSuchElementException carrying the original message.
                throw new NoSuchElementException(e.getMessage());
            } catch (Exception e) {
                if (Logger.debugOn())
                    e.printStackTrace(Logger.out);
                throw new NoSuchElementException(e.getMessage());
            }
            return o;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Method remove() is not " +
                    "implemented in class com.selberix.cache.quick.QuickDatabase.QueryIterator");
        }

    }

    private class CacheResultSetIterator extends ResultSetIterator {

        public CacheResultSetIterator(ResultSet rs, TableBasedClass qcl, int idcol) {
            super(rs, qcl, idcol);
        }

        @Override
        protected Object getWire() throws SQLException {
            // The result set must be a CacheResultSet, whose raw wire data is handed to the base
            // iterator.
            return ((CacheResultSet) mRS).getWire();
        }

    }
}

/*
 * Wraps one %Library.ResultSet object held by the Cache server so Java code can name a query, run
 * it and read its rows and columns. Each instance works on the server object through the inherited
 * mInternal handle: every accessor and instance method packs its arguments into Dataholder values,
 * calls the server by property or method name, and unpacks the reply. Calls whose reply is a
 * status (ClassNameSet, Close, Execute, Prepare) hand it to the database's parseStatus instead of
 * returning it. The Java side keeps no query state of its own, so any order between preparing,
 * executing, fetching and closing is enforced only by the server object. The static members need
 * only a Database and work against the fixed Cache class name.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 *
 * This class represents contents of %Library.ResultSet class in a Cache database
 * and allows to retreive and run arbitrary Cache queries from Java/J2EE
 * applications.
 *
 */
class SysResultSet extends RegisteredObject implements Serializable
{
    /**
     * Cache class name for this Java representation
     */
    private static String CACHE_CLASS_NAME = "%Library.ResultSet";

    /**
     * Wraps an existing CacheObject returned by the cached object server.
     * Future operations with this RegisteredObject translate to corresponding
     * cached object server calls using this CacheObject.
     *
     * @param ref
     *            CacheObject instance to be handled by cache object in cached
     *            object server
     */
    public SysResultSet(CacheObject ref) throws CacheException
    {
        // No server object is created here; the wrapper operates on whatever object ref already
        // refers to.
        super(ref);
    }

    /**
     * Create new SysResultSet instance in cache database
     */
    public SysResultSet(Database db) throws CacheException
    {
        // The Database must be a SysDatabase, otherwise the cast throws ClassCastException before
        // any server call is made; a new server object of the fixed class is then created and
        // given to the parent.
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
    }

    /**
     * Create new SysResultSet instance in cache databse with parameters
     *
     * @param param
     *            New instance parameter described in appropriate Cache class
     *            documentation
     */
    public SysResultSet(Database db, String param) throws CacheException
    {
        // Same as the one-argument form, except param is passed to newCacheObject together with
        // the class name, so its meaning is set by the server class.
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, param));
    }

    /**
     * Get Cache class name for this java class representation
     *
     * @return Cache class name that corresponds to this java class
     *         representation
     */
    public static String getCacheClassName() {
    	// Every server call in this class uses this same static field, so changing it retargets
    	// all of them at once.
    	return CACHE_CLASS_NAME;
    }

    /**
     * Get CacheClass information for this java class representation.
     *
     * @return CacheClass instance with all information for appropriate Cache
     *         class
     */
    @Override
    public CacheClass getCacheClass() throws CacheException
    {
        // Answers through the wrapped object in mInternal, so unlike the static check methods it
        // needs a live instance.
        return mInternal.getCacheClass();
    }

    /**
     * Check if all fields of this class are valid in cache
     *
     * @param db Database connection instance
     */
    public static void checkAllFieldsValid(Database db)
            throws CacheException
    {
        // Delegates to the inherited overload, supplying this class's Cache name and its Java
        // class object.
        checkAllFieldsValid(db, CACHE_CLASS_NAME, SysResultSet.class);
    }

    /**
     * Check if all generated methods used to access cached object properties
     * are declared correctly
     *
     * @param db Database connection instance
     */
    public static void checkAllMethods(Database db)
            throws CacheException
    {
        // Delegates to the inherited overload with the same Cache name and Java class pair as
        // checkAllFieldsValid.
        checkAllMethods(db, CACHE_CLASS_NAME, SysResultSet.class);
    }

    /**
     * ClassName is addressed by this index triple; the validity check and the setter pass all
     * three while the getter passes only the first two, so a change to any value affects all three
     * paths.
     */
    private static int ii__className = 2;
    private static int jj__className = 0;
    private static int kk__className = 2;

    /**
     * Check if the ClassName property is valid in cache
     *
     * @param db Database connection instance
     */
    public static void check_classNameValid(Database db) throws CacheException
    {
        // Uses exactly the name and indices the accessors use, so a mismatch reported here applies
        // equally to get_className and set_className.
        checkZobjValid(db, CACHE_CLASS_NAME, "ClassName", ii__className, jj__className, kk__className );
    }

    /**
     * Class name property getter
     *
     */
    public String get_className() throws CacheException
    {
        // The getter passes 0 where the setter passes kk__className; on read only the ii and jj
        // indices plus the property name select the value.
        Dataholder dh = mInternal.getProperty(ii__className, jj__className, 0, "ClassName");
        // The reply is converted to String by Dataholder; nothing is cached, so each call goes
        // back to the server.
        return dh.getString();
    }

    /**
     * Class name property setter
     *
     */
    public void set_className(String value) throws CacheException
    {
        // The value is wrapped as is; no local copy is kept, so a later get_className reads it
        // back from the server.
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii__className, jj__className, kk__className, 0, "ClassName", dh);
    }

    /**
     * QueryName follows the same scheme as ClassName with the pair 10, 0 on read and the triple
     * 10, 0, 10 on write and check.
     */
    private static int ii__queryName = 10;
    private static int jj__queryName = 0;
    private static int kk__queryName = 10;

    /**
     * Check if the QueryName property is valid in cache
     *
     * @param db Database connection instance
     */
    public static void check_queryNameValid(Database db) throws CacheException
    {
        checkZobjValid(db, CACHE_CLASS_NAME, "QueryName", ii__queryName, jj__queryName, kk__queryName );
    }

    /**
     * Query name property getter
     *
     */
    public String get_queryName() throws CacheException
    {
        // As with ClassName, the third argument is 0 on read.
        Dataholder dh = mInternal.getProperty(ii__queryName, jj__queryName, 0, "QueryName");
        return dh.getString();
    }

    /**
     * Query name property setter
     *
     */
    public void set_queryName(String value) throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        // Written by name together with the full index triple, mirroring set_className.
        mInternal.setProperty(ii__queryName, jj__queryName, kk__queryName, 0, "QueryName", dh);
    }

    /**
     * RuntimeMode uses the pair 12, 0 on read and the triple 12, 0, 12 on write and check.
     */
    private static int ii__runtimeMode = 12;
    private static int jj__runtimeMode = 0;
    private static int kk__runtimeMode = 12;

    /**
     * Check if the RuntimeMode property is valid in cache
     *
     * @param db Database connection instance
     */
    public static void check_runtimeModeValid(Database db) throws CacheException
    {
        checkZobjValid(db, CACHE_CLASS_NAME, "RuntimeMode", ii__runtimeMode, jj__runtimeMode, kk__runtimeMode );
    }

    /**
     * Runtime mode property getter
     *
     */
    public String get_runtimeMode() throws CacheException
    {
        // Read with the third index 0, like the other getters.
        Dataholder dh = mInternal.getProperty(ii__runtimeMode, jj__runtimeMode, 0, "RuntimeMode");
        return dh.getString();
    }

    /**
     * Runtime mode property setter
     *
     */
    public void set_runtimeMode(String value) throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        // Sent to the server immediately; the wrapper holds no copy of the mode.
        mInternal.setProperty(ii__runtimeMode, jj__runtimeMode, kk__runtimeMode, 0, "RuntimeMode", dh);
    }

    /**
     * ClassNameSet
     *
     */
    public void _classNameSet(String _class) throws CacheException
    {
        // Unlike set_className, the class name is sent as the only argument of the server's
        // ClassNameSet instance method instead of being written to the property directly.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(_class);
        Dataholder res = mInternal.runInstanceMethod("ClassNameSet", args, 0);
        	// The reply is a status, so it goes to parseStatus on the owning database rather than
        	// back to the caller.
        	getDatabase().parseStatus(res);
    }

    /**
     * Close
     *
     */
    public void close() throws CacheException
    {
        // An empty array is still passed because runInstanceMethod takes its arguments as an array
        // even when there are none.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("Close", args, 0);
        	getDatabase().parseStatus(res);
    }

    /**
     * ContainsId
     *
     */
    public Integer _containsId() throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("ContainsId", args, 0);

        // The reply is returned as an Integer without any interpretation on the Java side.
        return res.getInteger();
    }

    /**
     * Execute
     *
     */
    public void _execute(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, String param14, String param15, String param16) throws CacheException
    {
        // Each parameter fills the slot one below its number, e.g. param1 goes to args[0] and
        // param16 to args[15]; all sixteen are always sent, even when the query uses fewer.
        Dataholder[] args = new Dataholder[16];
        args[0] = new Dataholder(param1);
        args[1] = new Dataholder(param2);
        args[2] = new Dataholder(param3);
        args[3] = new Dataholder(param4);
        args[4] = new Dataholder(param5);
        args[5] = new Dataholder(param6);
        args[6] = new Dataholder(param7);
        args[7] = new Dataholder(param8);
        args[8] = new Dataholder(param9);
        args[9] = new Dataholder(param10);
        args[10] = new Dataholder(param11);
        args[11] = new Dataholder(param12);
        args[12] = new Dataholder(param13);
        args[13] = new Dataholder(param14);
        args[14] = new Dataholder(param15);
        args[15] = new Dataholder(param16);
        Dataholder res = mInternal.runInstanceMethod("Execute", args, 0);
        	getDatabase().parseStatus(res);
    }

    /**
     * Execute
     *
     */
    public void _execute(Dataholder[] args) throws CacheException
    {
        // Lets callers build the argument array themselves, e.g. to send fewer than sixteen
        // values; the array is passed straight through.
        Dataholder res = mInternal.runInstanceMethod("Execute", args, 0);
        	getDatabase().parseStatus(res);
    }

    /**
     * Get
     *
     */
    public String _get(String name) throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(name);
        // The single name is sent as given; the reply is read as a String.
        Dataholder res = mInternal.runInstanceMethod("Get", args, 0);

        return res.getString();
    }

    /**
     * GetColumnCount
     *
     */
    public Integer _getColumnCount() throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        // The count comes straight from the server, so it reflects the server object's current
        // query.
        Dataholder res = mInternal.runInstanceMethod("GetColumnCount", args, 0);

        return res.getInteger();
    }

    /**
     * GetColumnHeader
     *
     */
    public String _getColumnHeader(Integer n) throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        // Columns are addressed here by number, whereas _getDataByName addresses them by name.
        args[0] = new Dataholder(n);
        Dataholder res = mInternal.runInstanceMethod("GetColumnHeader", args, 0);

        return res.getString();
    }

    /**
     * GetColumnName
     *
     */
    public String _getColumnName(Integer n) throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(n);
        // Same argument shape as _getColumnHeader; only the server method name differs.
        Dataholder res = mInternal.runInstanceMethod("GetColumnName", args, 0);

        return res.getString();
    }

    /**
     * GetData
     *
     */
    public String _getData(Integer n) throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(n);
        // The column value is always returned as a String, whatever its type on the server.
        Dataholder res = mInternal.runInstanceMethod("GetData", args, 0);

        return res.getString();
    }

    /**
     * GetDataByName
     *
     */
    public String _getDataByName(String name) throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(name);
        // Looks the column up by name on the server; the reply is read as a String like _getData.
        Dataholder res = mInternal.runInstanceMethod("GetDataByName", args, 0);

        return res.getString();
    }

    /**
     * GetParamCount
     *
     */
    public Integer _getParamCount() throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        // The parameter count is read as an Integer with no local check.
        Dataholder res = mInternal.runInstanceMethod("GetParamCount", args, 0);

        return res.getInteger();
    }

    /**
     * GetParamName
     *
     */
    public String _getParamName(Integer n) throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(n);
        // Parameters are addressed by number, in the same way as columns in _getColumnName.
        Dataholder res = mInternal.runInstanceMethod("GetParamName", args, 0);

        return res.getString();
    }

    /**
     * Next
     *
     */
    public Integer _next(StatusCodeHolder _sc) throws CacheException
    {
        // The status holder works both ways: its current value is sent as the only argument, and
        // after the call res[1] is written back into it, while res[0] supplies the method's own
        // result.
        Dataholder[] args = new Dataholder[1];
        int[] refs = new int[1];
        args[0] = new Dataholder(_sc.value);
        // refs carries the single entry 1 and the reply is then read at index 1 for the status;
        // changing either side alone would misalign them.
        refs[0] = 1;
        Dataholder[] res = mInternal.runInstanceMethod("Next", refs, args, 0);
        _sc.set(res[1].getStatusCode());

        return res[0].getInteger();
    }

    /**
     * Prepare
     *
     */
    public void _prepare(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, String param14, String param15, String param16) throws CacheException
    {
        // Same layout as _execute, param1 in args[0] through param16 in args[15]; only the server
        // method name differs.
        Dataholder[] args = new Dataholder[16];
        args[0] = new Dataholder(param1);
        args[1] = new Dataholder(param2);
        args[2] = new Dataholder(param3);
        args[3] = new Dataholder(param4);
        args[4] = new Dataholder(param5);
        args[5] = new Dataholder(param6);
        args[6] = new Dataholder(param7);
        args[7] = new Dataholder(param8);
        args[8] = new Dataholder(param9);
        args[9] = new Dataholder(param10);
        args[10] = new Dataholder(param11);
        args[11] = new Dataholder(param12);
        args[12] = new Dataholder(param13);
        args[13] = new Dataholder(param14);
        args[14] = new Dataholder(param15);
        args[15] = new Dataholder(param16);
        Dataholder res = mInternal.runInstanceMethod("Prepare", args, 0);
        	getDatabase().parseStatus(res);
    }

    /**
     * QueryIsValid
     *
     */
    public Integer _queryIsValid() throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        // Takes no arguments; the reply is returned as an Integer with no interpretation.
        Dataholder res = mInternal.runInstanceMethod("QueryIsValid", args, 0);

        return res.getInteger();
    }

    /**
     * _runQuery method
     *
     * @param db Database connection instance
     */
    public static void _runQuery(Database db, String ClassName, String QueryName, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, String param14, String param15, String param16) throws CacheException
    {
        // Static, so no instance is needed: ClassName and QueryName take slots 0 and 1 and push
        // every query parameter up by two, e.g. param1 lands in args[2] and param16 in args[17],
        // eighteen slots in all.
        Dataholder[] args = new Dataholder[18];
        args[0] = new Dataholder(ClassName);
        args[1] = new Dataholder(QueryName);
        args[2] = new Dataholder(param1);
        args[3] = new Dataholder(param2);
        args[4] = new Dataholder(param3);
        args[5] = new Dataholder(param4);
        args[6] = new Dataholder(param5);
        args[7] = new Dataholder(param6);
        args[8] = new Dataholder(param7);
        args[9] = new Dataholder(param8);
        args[10] = new Dataholder(param9);
        args[11] = new Dataholder(param10);
        args[12] = new Dataholder(param11);
        args[13] = new Dataholder(param12);
        args[14] = new Dataholder(param13);
        args[15] = new Dataholder(param14);
        args[16] = new Dataholder(param15);
        args[17] = new Dataholder(param16);
        ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "RunQuery", args, 3);

    }

    /**
     * _test method
     *
     * @param db Database connection instance
     */
    public static void _test(Database db, String ClassName, String QueryName, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, String param14, String param15, String param16) throws CacheException
    {
        // Uses exactly the same eighteen-slot layout as _runQuery; only the server class method
        // invoked differs.
        Dataholder[] args = new Dataholder[18];
        args[0] = new Dataholder(ClassName);
        args[1] = new Dataholder(QueryName);
        args[2] = new Dataholder(param1);
        args[3] = new Dataholder(param2);
        args[4] = new Dataholder(param3);
        args[5] = new Dataholder(param4);
        args[6] = new Dataholder(param5);
        args[7] = new Dataholder(param6);
        args[8] = new Dataholder(param7);
        args[9] = new Dataholder(param8);
        args[10] = new Dataholder(param9);
        args[11] = new Dataholder(param10);
        args[12] = new Dataholder(param11);
        args[13] = new Dataholder(param12);
        args[14] = new Dataholder(param13);
        args[15] = new Dataholder(param14);
        args[16] = new Dataholder(param15);
        args[17] = new Dataholder(param16);
        ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "Test", args, 3);

    }
}

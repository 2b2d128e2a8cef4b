/*
 * Holds the metadata of one class query: its name, stored procedure name, default arguments,
 * column names and formal parameters. The parameter count, column names and parameter array are
 * fetched from the query definition on first request and then kept. Statements are built from the
 * procedure name and a parameter count, and the full-count statement is cached. Subclasses supply
 * the database, and queries are ordered and compared by name alone, including against plain
 * strings.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Compiler.LG.MetaQueryDef;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheArgumentInfo;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheQueryDefinition;

import java.sql.SQLException;
import java.util.Comparator;

abstract class CacheQueryMetadataImpl
    implements java.lang.Comparable, CacheQueryDefinition
{
    /**
     * mNumParam starts at -1 to mean the count has not been fetched yet. A null default-argument
     * list leaves mDefArgs null, and getDefaultArgs turns that into an empty array.
     */
    public CacheQueryMetadataImpl(CacheClass cls, MetaQueryDef serverDef) throws CacheException
    {
        mClass = (CacheClassMetadataImpl)cls;
        mClientQueryDef = serverDef;

        SList defList = serverDef.getdefaultArgs();

        if (defList != null)
        {
            mDefArgs = (Object[])defList.toArray();
        }

        mProcName = serverDef.getstoredProcName();
        mName = mClientQueryDef.getqueryName();

        mNumParam = -1;
    }

    public final String getName()
    {
        return mName;
    }

    public final CacheClass getDeclaringClass()
    {
        return mClass;
    }

    public final int getNumberOfParameters() throws com.selberix.objects.CacheException
    {
        if (mNumParam < 0)
            mNumParam = mClientQueryDef.getnumParams();

        return mNumParam;
    }

    /**
     * Only the upper bound is checked, and a statement for a given count is built fresh on each
     * call. With 3 parameters, asking for 4 throws and asking for 2 builds a new statement.
     */
    public String getStatement(int numOfParameters) throws com.selberix.objects.CacheException
    {
        if (numOfParameters > getNumberOfParameters())
            throw new CacheException("Invalid number of parameters (" + numOfParameters + ") for query "
                    + getName() + ": maximum allowed are " + getNumberOfParameters());

        return makeStatement(numOfParameters);
    }

    public String getStatement() throws com.selberix.objects.CacheException
    {
        if (mStatement == null)
            mStatement = makeStatement(getNumberOfParameters());

        return mStatement;
    }

    protected abstract SysDatabase getDatabase();

    private String makeStatement(int n)
    {
        return Dataholder.makeQueryStatement(mProcName, n);
    }

    public int compareTo(Object object)
    {
        return compareQueries(this, object);
    }

    /**
     * Uses the same scheme as method ordering: either operand may be the query, the other may be a
     * query or a name string, and mult flips the sign when the query comes second.
     */
    private static int compareQueries(Object o1, Object o2)
    {
        CacheQueryDefinition q;
        Object object;
        int mult = 0;

        if (o1 instanceof CacheQueryDefinition)
        {
            q = (CacheQueryDefinition)o1;
            object = o2;
            mult = 1;
        }
        else if (o2 instanceof CacheQueryDefinition)
        {
            q = (CacheQueryDefinition)o2;
            object = o1;
            mult = -1;
        }
        else
        {
            throw new ClassCastException("Neither of objects are instances of "
                    + CacheQueryDefinition.class.getName()
                    + " [o1: " + o1.getClass().getName() + "] [o2:" + o2.getClass().getName() + "]");
        }

        try
        {
            if (object instanceof String)
            {
                return mult * q.getName().compareTo((String)object);
            }
            else
            {
                CacheQueryDefinition another = (CacheQueryDefinition)object;
                return mult * q.getName().compareTo(another.getName());
            }
        }
        catch (com.selberix.objects.CacheException x)
        {
            throw new ClassCastException("Query definition is invalid.");
        }
    }

    /**
     * Returns a copy as String[]; if there are no default arguments, the result is an empty array,
     * not null.
     */
    public String[] getDefaultArgs()
    {
        if (mDefArgs == null)
            return new String[0];

        String[] ret = new String[mDefArgs.length];
        System.arraycopy(mDefArgs, 0, ret, 0, mDefArgs.length);
        return ret;
    }

    public String getProcName()
    {
        return mProcName;
    }

    /**
     * Column names are fetched from the definition until it supplies some; while it still has
     * none, the call throws.
     */
    public String[] getResultSetColumnNames() throws CacheException
    {
        if (mColNames == null)
            mColNames = mClientQueryDef.getcolNames();

        if (mColNames == null)
            throw new CacheException("No column names information is available for query "
                    + mClass.getName() + ":" + mName);

        String[] ret = new String[mColNames.size()];

        return (String[])mColNames.toArray(ret);
    }

    /**
     * Builds the parameter array on first use and wraps any SQLException in a CacheException that
     * names the class and query. Callers get a copy.
     */
    public CacheArgumentInfo[] getParameters() throws CacheException
    {
        if (mParameters == null)
        {
            try
            {
                initParameterArray();
            }
            catch (SQLException e)
            {
                throw new CacheException(e, "Failed to get parameters information for query "
                        + mClass.getName() + ":" + mName);
            }
        }

        CacheArgumentInfo[] ret = new CacheArgumentInfo[mParameters.length];

        System.arraycopy(mParameters, 0, ret, 0, mParameters.length);

        return ret;
    }

    /**
     * Synchronized and rechecks mParameters, so concurrent first calls parse only once. The
     * volatile field is assigned only after the array is complete, so readers never see a partial
     * array. Each parameter is a sublist read in order: name, type name, one skipped item, then
     * default value. Its modifier starts at 16 and gains bit 4 when a default is present, and its
     * type is looked up by name in the class's database.
     */
    private synchronized void initParameterArray() throws CacheException, SQLException
    {
        if (mParameters != null)
            return;

        byte[] data = mClientQueryDef.getformalSpecParsed();

        Object list = SysListProxy.createSysList(data, false, new ConnectionInfo());

        CacheArgumentInfo[] params = new CacheArgumentInfo[getNumberOfParameters()];

        for (int i = 0; i < params.length; i++)
        {
            Object parameter = SysListProxy.getSysList(list);

            String name = SysListProxy.getString(parameter);
            String typeName = SysListProxy.getString(parameter);
            SysListProxy.skip(parameter, 1);
            String defVal = SysListProxy.getString(parameter);

            int mod = 16;

            // parameter has a default value
            if (defVal != null)
                mod |= 4;

            CacheClass type = mClass.getDatabase().getCacheClass(typeName);

            params[i] = new QueryParameter(name, type, typeName, defVal, 0, mod);
        }

        mParameters = params;
    }

    protected CacheClassMetadataImpl mClass;
    private MetaQueryDef mClientQueryDef;

    private String mStatement = null;
    private Object[] mDefArgs;
    private SList mColNames;
    private volatile CacheArgumentInfo[] mParameters;
    private String mProcName;
    private String mName;
    private int mNumParam;


    /**
     * Comparator form of compareQueries, letting sorted collections mix queries with name strings.
     */
    public static class C implements Comparator
    {
        public static C instance = new C();

        public int compare(Object o1, Object o2)
        {
            return compareQueries(o1, o2);
        }
    };
}

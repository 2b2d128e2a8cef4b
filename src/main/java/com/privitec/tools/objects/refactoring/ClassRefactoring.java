/*
 * Base for refactorings that edit one stored class definition. The constructor opens the named
 * class into mCDef, and subclasses then read and change it through the protected helpers. Those
 * helpers find parameters, resolve the first superclass, pick storage by the compiled storage
 * strategy, move storage contents and build a new class. The optional SQL table, Java short class
 * name and Java package values only reach classes that createClass builds after they are set. The
 * static test entry runs an ExtractSuperclass in two phases around a transaction.
 */
package com.privitec.tools.objects.refactoring;

import com.selberix.cache.ClassGenerationConstants;
import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.CompiledClass;
import com.selberix.classes.Dictionary.ParameterDefinition;
import com.selberix.classes.Dictionary.StorageDataDefinition;
import com.selberix.classes.Dictionary.StorageDefinition;
import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheClassBuilder;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

import java.util.Iterator;
import java.util.StringTokenizer;

public class ClassRefactoring implements ClassGenerationConstants
{
    
    public ClassRefactoring(Database DB, String className) throws CacheException
    {
        mDB = DB;
        // mDB must be assigned before init, because init opens the definition through it.
        init(className);
    }
    
    private void init(String className) throws CacheException
    {
        mCDef = (ClassDefinition) ClassDefinition.open(mDB, new Id(className));
    }
    
    protected String getVersionProperty() throws CacheException
    {
        ParameterDefinition p = getVersionParameter();
        if (p == null)
            return null;
        return p.getDefault();
    }
    
    /**
     * The lookup also removes VERSIONPROPERTY from mCDef, so calling getVersionProperty detaches
     * the parameter as a side effect.
     */
    protected ParameterDefinition getVersionParameter() throws CacheException
    {
        return getParameter("VERSIONPROPERTY", true);
    }
    
    /**
     * Get named parameter and optionally remove it from the class definition.
     * @param removeIt pass true to detach parameter from current class.
     */
    protected ParameterDefinition getParameter(String name, boolean removeIt) throws CacheException
    {
        RelationshipObject parameters = mCDef.getParameters();
        Iterator it = parameters.iterator();
        while (it.hasNext()) {
            ParameterDefinition p = (ParameterDefinition) it.next();
            if (name.equals(p.getName())) {
                if (removeIt) {
                    // Removal goes through the iterator so the scan stays valid; only the first
                    // parameter with a matching name is removed or returned, and null means no
                    // match.
                    it.remove();
                }
                return p;
            }
        }
        return null;
    }
    
    /** Get first super-class (if any) */
    protected static CompiledClass getPrimarySuper(CompiledClass cls) throws CacheException
    {
        String sup = cls.getSuper();
        // An empty list or exactly %Library.Persistent gives null; otherwise only the first
        // comma-separated name is opened, so "A,B" opens A.
        if (sup == null || sup.length() == 0 || sup.equals("%Library.Persistent"))
            return null;
        StringTokenizer st = new StringTokenizer(sup, ",", false);
        sup = st.nextToken();
        return (CompiledClass) CompiledClass._open(cls.getDatabase(), new Id(sup));
    }
    
    protected static StorageDefinition findStorage(ClassDefinition cdef) throws CacheException
    {
        // The strategy name is read from the compiled form of the class, not from the definition
        // being edited.
        CompiledClass ccd = (CompiledClass) CompiledClass._open(cdef.getDatabase(), cdef.getId());
        return findStorage(cdef, ccd.getStorageStrategy());
    }
    
    protected static StorageDefinition findStorage(ClassDefinition cdef, String strategy) throws CacheException
    {
        StorageDefinition sdef = null;
        // Returns the first storage whose name equals the strategy; no match is raised as
        // IllegalStateException rather than returned as null.
        for (Iterator it = cdef.getStorages().iterator(); it.hasNext(); ) {
            sdef = (StorageDefinition) it.next();
            if (sdef.getName().equals(strategy)) {
                return sdef;
            }
        }
        
        throw new IllegalStateException("Illegal state of class: " + cdef.getName() + ". No storage defintion with strategy " + strategy);
    }
    
    protected static void moveStorage(StorageDefinition from, StorageDefinition to) throws CacheException
    {
        to.setIdLocation(from.getIdLocation());
        to.setDataLocation(from.getDataLocation());
        
        // The target's own data nodes are cleared first, so it ends up holding only the source's
        // locations and nodes.
        to.getData().clear();
        
        RelationshipObject data = from.getData();
        for (Iterator it = data.iterator(); it.hasNext(); ) {
            StorageDataDefinition node = (StorageDataDefinition) it.next();
            // Each node is cloned onto the target and then removed from the source, so afterwards
            // the source has no data nodes.
            StorageDataDefinition newnode = (StorageDataDefinition) node.constructClone();
            newnode.setparent(to);
            it.remove();
        }
    }
    
    
    /** Create a new class with given superclasses. Note: If supers is null, %Library.Persistent is used. */
    protected void createClass(Database db, String name, String supers) throws Exception
    {
        CacheClassBuilder.InternalAPI builder = (CacheClassBuilder.InternalAPI) CacheClassBuilder.createDirectClassBuilder(db);
        builder.createEmptyClass(name);
        // numeric keyword codes understood by the class builder
        builder.define(4608);
        // A null supers falls back to %Library.Persistent; a list such as "A,B" is passed as one
        // value.
        String sup = (supers == null) ? "%Library.Persistent" : supers;
        builder.define(51, sup);
        // Each optional name is defined only when its setter was given a non-null value, so the
        // setters must be called before createClass.
        if (mSQLTableName != null)
            builder.define(15, mSQLTableName);
        if (mJavaShortClassName != null)
            builder.define(11, mJavaShortClassName);
        if (mJavaPackage != null)
            builder.define(101, mJavaPackage);
        builder.define(999);
    }
    
    public static void main(String [] args) throws Exception
    {
        test(args, "jdbc:Cache://localhost:1972/USER", "_SYSTEM", "SYS");
    }
    public static void test(String [] args, String url) throws Exception
    {
        test(args, url, "_SYSTEM", "SYS");
    }
    public static void test(String [] args, String url, String username, String password) throws Exception
    {
        // args needs at least three entries: action, class name and new superclass name. A fourth
        // entry is read with Boolean.valueOf, so only "true" in any letter case turns on pushing
        // secondary supers.
        boolean secondary = false;
        String action = args[0];
        String className = args[1];
        String sup = args[2];
        if (args.length > 3)
            secondary = Boolean.valueOf(args[3]).booleanValue();
        
        Database db = CacheDatabase.getDatabase(url, username, password);
        try {
            if ("extract".equals(action)) {
                ExtractSuperclass oper = new ExtractSuperclass(db, className, sup, secondary);
                // Phase 1 runs before the transaction starts because doPhase1 refuses to run
                // inside one; phase 2, the compile of the returned class list and the commit all
                // run inside it.
                oper.doPhase1();
                db.transactionStart();
                String deps = oper.doPhase2();
                db.utilities().compileCacheClass(deps, "+db");
                db.transactionCommit();
            } else {
                throw new Exception("Unknown Action: " + action);
            }
        } catch (CacheException e) {
            // On a CacheException the new superclass definition is deleted and the transaction is
            // rolled back, then the error is rethrown; the connection is closed in every case.
            e.printStackTrace();
            // cleanup
            try {
                ClassDefinition.delete(db, new Id(sup));
            } catch (Throwable x) {
                x.printStackTrace();
            } finally {
                db.transactionRollback();
            }
            throw e;
        }  finally { 
            db.close();
        }
    }
    
    public String getJavaPackage()
    {
        return mJavaPackage;
    }
    
    public void setJavaPackage(String javaPackage)
    {
        mJavaPackage = javaPackage;
    }
    
    public String getJavaShortClassName()
    {
        return mJavaShortClassName;
    }
    
    public void setJavaShortClassName(String className)
    {
        mJavaShortClassName = className;
    }
    
    public String getSQLTableName()
    {
        return mSQLTableName;
    }
    
    public void setSQLTableName(String SQLTableName)
    {
        mSQLTableName = SQLTableName;
    }
    
    protected String getFullSqlTableName() throws CacheException
    {
        // The name is resolved through the runtime class for mCDef's name, giving the qualified
        // table name that the subclass SQL updates use.
        CacheClass c = mDB.getCacheClass(mCDef.getName());
        
        return c.getFullSQLTableName();
    }
    
    
    /**
     * These fields are shared with subclasses; mCDef is written back only when a subclass saves
     * it.
     */
    protected Database mDB;
    protected ClassDefinition mCDef;
    private String mJavaShortClassName = null;
    private String mJavaPackage = null;
    private String mSQLTableName = null;
    
}

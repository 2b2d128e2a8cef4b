/*
 * Extract Superclass runs as two phases that must be called in order. doPhase1 runs outside any
 * transaction. It creates and compiles the new superclass, splits the existing super list between
 * the new class and this one, rewrites the x__classname column of this class's table and sets the
 * new super list on mCDef. doPhase2 then moves the storage contents and any version parameter into
 * the new superclass and saves both definitions. It returns their names so the caller can compile
 * them.
 */
package com.privitec.tools.objects.refactoring;

import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.ParameterDefinition;
import com.selberix.classes.Dictionary.StorageDefinition;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

/** Extract Superclass Refactoring. */
public class ExtractSuperclass extends ClassRefactoring
{  
       
    
    public ExtractSuperclass(Database DB, String className, String superclassName) throws CacheException
    {
        super(DB, className);
        mSuperClassName = superclassName;
    }

    public ExtractSuperclass(Database DB, String className, String superclassName, boolean pushSecondarySupers) throws CacheException
    {
        super(DB, className);
        mSuperClassName = superclassName;
        mPushSecondarySupers = pushSecondarySupers;
    }
    

    
    /** Pass true to push secondary super-classes to newly generated feature class. */
    public void setPushSecondarySupers(boolean yesno)
    {
        mPushSecondarySupers = yesno;
    }
    
    public void doPhase1() throws Exception
    {
        
        
        
        // Refuses to run when the transaction level is above zero.
        if (mDB.transactionLevel(false) > 0) {
            throw new IllegalStateException("Phase 1 of Extract Superclass can not be done inside transaction");
        }
        
        mDB.utilities().unregisterGlobalForClass(mCDef.getName());
        
        String supers = mCDef.getSuper();
        StringTokenizer st = new StringTokenizer(supers, ",", false);
        String pSup = st.nextToken();
        String newsupers = mSuperClassName;
        // With supers "A,B,C" and new name S, pushing gives S the supers A,B,C and the class S
        // alone; otherwise S gets A and the class gets S,B,C.
        if (mPushSecondarySupers) {
            createClass(mDB, mSuperClassName, supers);
        } else {
            createClass(mDB, mSuperClassName, pSup);
            while (st.hasMoreTokens()) {
                newsupers += "," + st.nextToken();
            }
        }
        // A real first superclass only needs each class name prefixed; when the first super is
        // %Library.Persistent, setSubClass rewrites the rows instead.
        if (pSup != null && !pSup.equals("%Library.Persistent")) {
            addSubClass();
        } else {
            setSubClass();
        }
        // The new super list is only set on mCDef here; it is written by mCDef.save() in doPhase2.
        mCDef.setSuper(newsupers);
        // compile the new superclass
        mDB.utilities().compileCacheClass(mSuperClassName, "");
    }
    
    /**
     * @return comma-separated list of classes that were changed in phase two.
     */
    public String doPhase2() throws Exception
    {
        // first get the Live StorageDefinition.
        ClassDefinition supDef = (ClassDefinition) ClassDefinition.open(mDB, new Id(mSuperClassName));
        // Both storage lookups use compiled strategies, so they rely on the compile of the new
        // superclass done in phase 1.
        StorageDefinition sd = findStorage(supDef);
        StorageDefinition oldsd = findStorage(mCDef);
        // now copy from old to new sd
        moveStorage(oldsd, sd);
        
        vp: {
            // getVersionParameter removes the parameter from mCDef, so the clone below moves it
            // rather than copies it; with no version parameter the labeled block is left early.
            ParameterDefinition vp = getVersionParameter();
            if (vp == null)
                break vp;
            // pull from CDEF to supDef
            String vpname = vp.getDefault();
            Property.pullVersionProperty(mCDef, mSuperClassName, vpname);
            // push parameter
            pushParameter(vp, supDef);
        }
        supDef.save();
        mCDef.save();
        
        // For S and pkg.Sub this gives "S,pkg.Sub", the list the caller compiles.
        return mSuperClassName+","+mCDef.getName();
    }
    
    private static void pushParameter(ParameterDefinition p, ClassDefinition supDef) throws Exception
    {
        ParameterDefinition newP = (ParameterDefinition) p.constructClone();
        newP.setparent(supDef);
        
        
    }
    
    private void setSubClass() throws CacheException, SQLException
    {
        Statement statement = mDB.createStatement();
        try {
        String tname = getFullSqlTableName();
        String name = mCDef.getName();
        // Non-null values that fail the [ test against '~name~' get '~name' prefixed, so '~X~'
        // becomes '~name~X~'; null values become '~name~'.
        String sql = "update "+tname+" set x__classname='~"+name+"' || x__classname where x__classname is not null and not x__classname [ '~"+name+"~'";
        statement.executeUpdate(sql);
        sql = "update "+tname+" set x__classname='~"+name+"~' where x__classname is null";
        statement.executeUpdate(sql);
        } finally {
            statement.close();
        }
    }
 
    private void addSubClass() throws CacheException, SQLException
    {
        Statement statement = mDB.createStatement();
        try {
        String tname = getFullSqlTableName();
        
        // fix classnames to include superclass.
        String sql = "update "+tname+" set x__classname='~"+mSuperClassName+"' || x__classname";
        statement.executeUpdate(sql);
        } finally {
            statement.close();
        }
    }
        
    
    
    
    /**
     * Set only by the constructors; used both as the new class's name and to open it in doPhase2.
     */
    private final String mSuperClassName;
    private boolean mPushSecondarySupers = false;
}

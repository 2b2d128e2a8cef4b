/*
 * Ant task that pulls a named superclass out of the class given in the inherited class-name
 * attribute, optionally moving its interfaces too. execute runs ExtractSuperclass in two phases.
 * Phase 1 runs before any transaction. Phase 2 and the compilation of its result run inside a
 * transaction that is committed only if both succeed. On any failure there, the new superclass
 * definition is deleted, the transaction is rolled back and the error is rethrown. The database is
 * closed in every case.
 */
package com.privitec.tools.objects;

import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.privitec.tools.objects.refactoring.ExtractSuperclass;

import org.apache.tools.ant.BuildException;

public class ExtractSuperclassTask extends RefactoringTask {
    
    /**
     * Required; checkAttributes rejects a null value before any database work starts.
     */
    private String mSuperclass;
    /**
     * Defaults to true and is passed unchanged to the ExtractSuperclass constructor.
     */
    private boolean mPullinterfaces = true;


    public String getSuperclass() {
        return mSuperclass;
    }
    
    public void setSuperclass(String superclass) {
        mSuperclass = superclass;
    }
        
    public boolean isPullinterfaces() {
        return mPullinterfaces;
    }
    
    public void setPullinterfaces(boolean pullinterfaces) {
        mPullinterfaces = pullinterfaces;
    }

    
    /**
     * Inherited checks run first, so their errors are reported before a missing superclass.
     */
    protected void checkAttributes() throws BuildException {
        super.checkAttributes();
        if ( mSuperclass == null ) {
            throw new BuildException("Missing required attribute: superclass");
        }
    }
    
    
    protected String execute(Database db) {
        throw new UnsupportedOperationException("Method execute() is not implemented in class com.privitec.tools.objects.ExtractSuperclassTask");
    }
    

    public void execute() throws BuildException {
        
        checkAttributes();
        Database db = getDatabase();
        try {
        
        ExtractSuperclass oper;
        try {
            oper = new ExtractSuperclass(db,mClassName,mSuperclass,mPullinterfaces);
            // A phase 1 failure is wrapped in BuildException; no transaction exists yet, so there
            // is nothing to roll back.
            oper.doPhase1();
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new BuildException("Failed to extract superclass " + getSuperclass() + " from class " + mClassName, e);
        }
        
        try {
            db.transactionStart();
        }
        catch(CacheException e) {
            e.printFullTrace(System.err);
            throw new BuildException("Error starting transaction: " + e.getMessage(), e);
        }
        
        try {
            // The string phase 2 returns is passed to compileCacheClass, so a compile failure is
            // handled by the same rollback path as a phase 2 failure.
            String deps = oper.doPhase2();
            db.utilities().compileCacheClass(deps,"+db");            
        }
        catch(Throwable x) {
            
            // The superclass definition is deleted before rollback. A failed delete is only
            // printed so the rollback in finally still runs; a failed rollback throws and hides
            // the original error.
            try {
                ClassDefinition.delete(db,new Id(mSuperclass));
            }
            catch(Throwable xx) {
                xx.printStackTrace();
            }
            finally {
                try {
                    db.transactionRollback();
                }
                catch(CacheException e) {
                    e.printFullTrace(System.err);
                    throw new BuildException("Error rolling back transaction: " + e.getMessage(), e);
                }                
            }
            
            // Errors and runtime exceptions are rethrown as they are. A CacheException has its
            // full trace printed and is wrapped with the class names. Anything else is wrapped in
            // a plain BuildException.
            if ( x instanceof Error ) {
                throw (Error)x;
            }
            
            if ( x instanceof RuntimeException ) {
                throw (RuntimeException)x;
            }
            
            if ( x instanceof CacheException ) {
                ((CacheException)x).printFullTrace(System.err);
                throw new BuildException("Failed to extract superclass " + getSuperclass() + " from class " + mClassName, x);
            }
            
            throw new BuildException(x);
        }
                        
        // Reached only when phase 2 and the compilation both succeeded.
        try {
            db.transactionCommit();
        }
        catch(CacheException e) {
            e.printFullTrace(System.err);
            throw new BuildException("Error committing transaction: " + e.getMessage(), e);
        }
        }
        finally {
            // A close failure is only printed, so it cannot replace an exception already
            // propagating from the try block.
            try {
                db.close();
            }
            catch(CacheException e) {
                e.printFullTrace(System.err);
            }
        }
        
    } 
    
}

/*
 * Wraps an integer handle to a server-side object and runs operations on it through the CacheJNI
 * call-in stack. Each call takes the global lock, pushes a method on mRef, pushes any arguments,
 * invokes it, pops the result and releases the lock. On a CallinException the lock is released
 * before the exception is rethrown. The copy constructor registers one more server reference for
 * the shared handle, and finalize closes the handle when the wrapper is collected.
 */
package com.selberix.cache.jni;

import com.selberix.cache.AbstractCacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;

public class CacheExternalOref extends AbstractCacheObject
{
    protected SysDatabase mDB;

    /**
     * Marks a handle with no live server object: mRef starts with it, and the copy constructor
     * falls back to it when the reference-count increment fails.
     */
    static final int CLOSED_OREF = -123;
    private int mRef = CLOSED_OREF;
    protected int mServerSideReferences = 0;
    protected CacheClass mCacheClass = null;
    protected String mTypeName;
    private Object mUserData = null;
    private int mOrefBeforeClose = 0;
    private int mCount = -1;
    private int mOnHold = 0;

    private Oid mOid = null;

    public CacheExternalOref() throws CacheException
    {
        super((Database)null, "", 0);
        // init() as defined here returns CLOSED_OREF, so unless a subclass overrides it the new
        // object starts closed.
        mRef = init();
    }

    protected CacheExternalOref(int oref)
    {
        super((Database)null, "", oref);
        // Adopts an existing handle without incrementing its server reference count;
        // CacheJNI.PopOref builds wrappers this way for handles popped from the stack.
        mRef = oref;
    }

    public CacheExternalOref(CacheExternalOref oref) throws CacheException
    {
        super((Database)null, "", oref.mRef);
        mRef = oref.mRef;
        try {
            // The copy shares the handle, so the server must count one more reference; if that
            // fails, mRef is reset to CLOSED_OREF before rethrowing so the copy holds no handle.
            incrementRefCount();
        }
        catch (CallinException x) {
            mRef = CLOSED_OREF;
            throw x;
        }
    }

  public final Object getZRef() throws CacheException
  {
    int oref = getOref();

    return String.valueOf(oref)+"@"+mTypeName;
  }

  private Id getIdInternal() throws CacheException
  {
    try
    {
      CacheJNI.getLock();
      // Return flag 1 asks for a result, which PopString takes off the stack; InvokeMethod gets 0
      // because no arguments were pushed.
      CacheJNI.native_PushMethod(mRef, "%Id", 1);
      CacheJNI.InvokeMethod(0);
      String res = CacheJNI.PopString();
      CacheJNI.releaseLock();

      return new Id(res);
    }
    catch(CallinException x) {
      // Releasing here keeps the global lock from staying held after a failed call.
      CacheJNI.releaseLock();
      throw x;
    }
  }

    public void delete() throws CacheException
    {
    }
                 
    public Dataholder getProperty(String name, boolean isObject) throws CacheException
    {
        return null;
    }
                 
    public void setProperty(String name, Dataholder value) throws CacheException
    {
    }    

    public Dataholder getProperty(int offset, int recno, int propId, String name) throws CacheException
    {
        return null;
    }

    public void setProperty(int offset, int updateno, int modifier, int recno, 
                            String name, Dataholder value) throws CacheException 
    {
    }

    public Oid getOid() throws CacheException
    {
        return getOidInternal();
    }

    protected Oid getOidInternal() throws CacheException
    {
        try
        {
            CacheJNI.getLock();
            CacheJNI.native_PushMethod(mRef, "%Oid", 1);
            CacheJNI.InvokeMethod(0);
            String res = CacheJNI.PopString();
            CacheJNI.releaseLock();

            // Same push, invoke and pop sequence as getIdInternal, but the popped string becomes
            // an Oid.
            return new Oid(res);
        }
        catch(CallinException x) {
            CacheJNI.releaseLock();
            throw x;
        }
    }

    public int save() throws CacheException 
    {
        try 
        {
            CacheJNI.getLock();
            CacheJNI.native_PushMethod(mRef, "%Save", 1);
            CacheJNI.InvokeMethod(0);
            // The %Save result is popped from the stack and returned as this method's status.
            int status = CacheJNI.PopInt();
            CacheJNI.releaseLock();

            return status;
        } catch (CallinException x) {
            CacheJNI.releaseLock();
            throw x;
        }    
    }

                                  
    public Dataholder[] runInstanceMethod(String methodName, int[] outputParamMask, 
                                          Dataholder[] argv, int returnType) throws CacheException
    {
        return null;
    }                             

    public Dataholder runInstanceMethod(String methodName, Dataholder[] argv, 
                                        int returnType) throws CacheException
    {
        try
        {
            CacheJNI.getLock();
            
            // return type 3 means no return value is required
            if(returnType == 3)
                CacheJNI.native_PushMethod(mRef, methodName, 0); 
            else
                CacheJNI.native_PushMethod(mRef, methodName, 1); 
            
            // argv must not be null; an argument whose value is a CacheExternalOref is pushed as a
            // handle, and any other argument is pushed as its string form.
            int argcount = argv.length;
            for(int i=0; i < argcount; ++i)
            {
                Object arg = argv[i].getObject();
                if(arg instanceof CacheExternalOref)
                    CacheJNI.PushArg((CacheExternalOref)arg);
                else
                    CacheJNI.PushArg(argv[i].getString());
            }
            // argcount tells the server how many pushed values follow the method target.
            CacheJNI.InvokeMethod(argcount);
            
            // return type 1 is an object, 0 a literal
            Dataholder res = null;
            // The pop must match the return flag pushed above: 1 pops a handle wrapped by PopOref,
            // 3 pops nothing and returns null, and any other value pops a string.
            if(returnType == 1)
                res = new Dataholder(CacheJNI.PopOref());
            else if(returnType != 3)
                res = new Dataholder(CacheJNI.PopString());
            CacheJNI.releaseLock();

            return res;
        }
        catch(CallinException x)
        {
            CacheJNI.releaseLock();
            throw x;
        }
    }

    public int  getState()
    {
        throw new UnsupportedOperationException("Method getState() is not implemented in class com.selberix.cache.jni.CacheExternalOref");
    }

    public void clearReadState()
    {
        throw new UnsupportedOperationException("Method clearReadState() is not implemented in class com.selberix.cache.jni.CacheExternalOref");
    }

    public CacheClass  getCacheClass() throws CacheException
    {
        // The server is asked only while mCacheClass is unset; the %ClassName result goes into
        // mTypeName, and mCacheClass is returned unchanged.
        if(mCacheClass == null) 
        {
            try {
                CacheJNI.getLock();
                CacheJNI.native_PushMethod(mRef, "%ClassName", 1);
                CacheJNI.InvokeMethod(0);
                String className = CacheJNI.PopString();
                CacheJNI.releaseLock();
                mTypeName = className;
            } 
            catch(CallinException x) {
                CacheJNI.releaseLock();
                throw x;
            }
        }
        return mCacheClass;
    } 
    public void setCacheClass(CacheClass cl) throws CacheException
    {
        // Setting the class for the first time, or setting an equal one again, is allowed; a
        // different class raises SystemError. cl must be non-null because its name is read.
        if(mCacheClass != null && !mCacheClass.equals(cl)) 
        {
            throw new SystemError("Attempt to replace CacheClass");
        }
        mCacheClass = cl;
        mTypeName = mCacheClass.getName();
    }

    protected void incrementRefCount() throws CallinException
    {
        CacheJNI.getLock();
        try {
            // The lock is always released, whether or not IncrementOrefCount raises an error.
            CacheJNI.IncrementOrefCount(mRef);
        } finally {
            CacheJNI.releaseLock();
        }
    }

    protected void finalize() throws Throwable
    {
        // Any CloseOref error is swallowed so finalization continues, and the lock is then
        // released.
        CacheJNI.getLock();
        try {
            CacheJNI.CloseOref(mRef);
        } catch (CallinException x) {}
        CacheJNI.releaseLock();
    }

    protected void close() throws CacheException
    {
  }

    protected int init() throws CacheException
    {
        // Opens nothing; it returns CLOSED_OREF for callers such as the default constructor.
        return CLOSED_OREF;
    }

    protected int init(String id, boolean idIsOid) throws CacheException
    {
        // Ignores id and idIsOid and delegates to init().
        return init();
    }
}

package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.Oid;
import com.selberix.objects.ReferenceCountingException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side handle for a server object identified by an oref. It keeps two separate counts:
 * mServerSideReferences, changed only by increase/decreaseReferenceCount, and mCount, the local
 * open count that drives discarding, reinstating and closing in the database's reference map.
 */
abstract public class AbstractCacheObject implements CacheObject {

    /**
     * Sentinel held in mRef once the object is closed. It is negative, so it relies on live orefs
     * never being negative. getOref, isClosed and the count methods all test against it.
     */
    static final int CLOSED_OREF = -123;
    protected SysDatabase mDB;
    protected String mTypeName;
    private int mRef = CLOSED_OREF;
    /**
     * If this is set, we throw an exception if object is ever closed
     */
    private boolean mAssertNotClosed = false;
    protected int mServerSideReferences = 0;

    /**
     * Cache class
     */
    protected CacheClass mCacheClass = null;

    /**
     * Used by user to store own data in objects
     */
    private Object mUserData = null;
    /**
     * Oref saved by setOrefClosed, so closed-object errors can report it and
     * increaseCountSynchronized can restore it; 0 means nothing saved.
     */
    private int mOrefBeforeClose = 0;
    /**
     * -1 means never counted. The first increase moves it to 0 and then increments it, so it
     * yields 1. A count of 0 means discarded but still reinstatable.
     */
    private int mCount = -1;
    private boolean mClosedAtOnce = false;
    /**
     * Threads that called lock() and have not unlocked yet. A discarded object may be reinstated
     * only by a thread in this set.
     */
    private Set mLockedThreads;
    protected int mState;



    /**
     * Constructs this Cache object
     *
     * @param db        the database
     * @param typeName  cache type name
     * @param oref      object reference
     */
    protected AbstractCacheObject(Database db, String typeName, int oref) {
        mDB = (SysDatabase) db;
        mTypeName = typeName;
        mRef = oref;
        mLockedThreads = new HashSet();
    }

    public CacheObject getMe() {
        return this;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public SysDatabase getDatabase() {
        return mDB;
    }

    /**
     * Throws for a closed object and reports the oref saved at close.
     */
    public final int getOref() throws ObjectClosedException {
        if (mRef == CLOSED_OREF)
            throw new ObjectClosedException(this, mOrefBeforeClose);
        return mRef;
    }

    /**
     * Unlike getOref, this still returns the old oref after close, as long as one was saved (> 0).
     * It throws only for an object that was never opened.
     */
    protected final int getOrefForced() throws ObjectClosedException {
        if (mRef == CLOSED_OREF) {
            if (mOrefBeforeClose > 0)
                return mOrefBeforeClose;
            throw new ObjectClosedException(this, "Attempt to access object that was never opened");
        }
        return mRef;
    }

    private Id getIdInternal() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder ret = runInstanceMethod("%Id", args, 0);
        return new Id(ret.getString());
    }


    protected Oid getOidInternal() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder ret = runInstanceMethod("%Oid", args, 0);
        return new Oid(ret.getBinary());
    }

    public int save(boolean deep) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(deep);
        Dataholder ret = runInstanceMethod("%Save", args, 0);
        return mDB.parseStatus(ret);
    }



    public int saveRequiredFields() throws CacheException {
        return save(false);
    }

    public Object getSerialState(Object list) throws CacheException {
        throw new CacheException("Object of class " + getCacheClass().getName() + " is not serializable.");
    }

    public Dataholder runInstanceMethod(String methodName, Dataholder argv[], int retType)
            throws CacheException {
        // No by-reference arguments are passed. The overload puts the return value at index 0.
        int[] refs = new int[0];
        Dataholder[] res = runInstanceMethod(methodName, refs, argv, retType);
        return res[0];
    }



    public void increaseReferenceCount() throws CacheException {
        // With debugging on, the log line calls getOref. For a closed object this throws after the
        // count has already changed.
        mServerSideReferences++;
        if (Logger.getDebugReferenceCountLevel() > 0)
            Logger.out.println("ref count for oref " + getOref() + " now is " + mServerSideReferences);
    }

    public void decreaseReferenceCount() throws CacheException {
        mServerSideReferences--;
        if (Logger.getDebugReferenceCountLevel() > 0)
            Logger.out.println("ref count for oref " + getOref() + " now is " + mServerSideReferences);
    }

    public Object newJavaInstance() throws CacheException {
        return newJavaInstance(false);
    }

    public Object newJavaInstance(boolean dynamic) throws CacheException {
        return getCacheClass().newInstance(this, dynamic);
    }

    /**
     * Resolved lazily with one %ClassName server call and then cached. mTypeName is overwritten
     * with the server's name, so it can differ from the constructor argument.
     */
    public CacheClass getCacheClass() throws CacheException {
        if (mCacheClass == null) {
            Dataholder[] args = {new Dataholder(true)};
            Dataholder ret = runInstanceMethod("%ClassName", args, 0);
            String className = ret.getString();
            mCacheClass = mDB.getCacheClass(className);
            mTypeName = className;
        }
        return mCacheClass;
    }

    /**
     * A different class may not replace one already set. Passing null clears the cache but leaves
     * mTypeName as it was, so the next getCacheClass asks the server again.
     */
    public void setCacheClass(CacheClass cl) throws CacheException {
        if (mCacheClass != null && cl!= null && !mCacheClass.equals(cl))
            throw new SystemError("Attempt to replace CacheClass mCacheClass=" +
                mCacheClass.getName() + " with cl=" + cl.getName());
        mCacheClass = cl;
        if (cl != null)
            mTypeName = mCacheClass.getName();
    }

    /**
     * two cache objects are equal if they have same oref
     */
    public boolean equals(Object obj) {
        // getOref throws on a closed object on either side, so a closed object is never equal to
        // anything, itself included. Arguments that are not CacheObjects are also unequal.
        if (obj == null)
            return false;
        try {
            CacheObject cobj = (CacheObject) obj;
            return getOref() == cobj.getOref();
        } catch (ClassCastException x) {
            return false;
        } catch (CacheException x) {
            return false;
        }
    }

    public int hashCode() {
        // For any positive oref, mh is 0 and the result depends only on the database. For example,
        // oref 42 gives getDatabase().hashCode() >> 16. A closed object adds -123 << 16 =
        // -8060928.
        int dh = getDatabase().hashCode() >> 16;
        int mh = mRef > 0 ? 0 : mRef;
        mh <<= 16;
        return dh + mh;
    }

    /**
     * This method should force closing an object, even if it was opened
     * twice or more. It will close the object anyway and unregister from
     * the database
     */
    public void forceClose() throws CacheException {
        // close and the event run while the oref is still set. removeFromMap comes last because it
        // reads the oref through getOref and then marks it closed.
        if (Logger.getDebugReferenceCountLevel() > 0)
            Logger.out.println("Forcibly closed Oref " + getOref() + ": " + mCount);
        close();
        sendEvent(200);
        removeFromMap();
    }

    /**
     * This is to increase the local "counter".
     */
    public void increaseCount() throws CacheException {
        // At count 0 the object may be reinstated in the database map, so this path takes the
        // database monitor first. That matches decreaseCount's order: database, then this. Other
        // counts skip the database lock, so the count is checked again. If another thread dropped
        // it to 0 in between, the whole decision repeats.
        if (mCount == 0)
            synchronized (mDB) {
                increaseCountSynchronized();
            }
        else
            // mCount may have changed to zero and then back
            if (mCount != 0)
                increaseCountSynchronized();
        else
            // really unlikely, but...
            increaseCount();
    }

    /**
     * Increases the local object's counter. A counter of -1 is first
     * set to 0 before being incremented; an object whose counter is 0
     * is reinstated in the database's reference map.
     */
    public synchronized void increaseCountSynchronized() throws CacheException {
        // A closed object may be revived only when mClosedAtOnce is set. Its saved oref is
        // restored and its count restarts from 0.
        if (mRef == CLOSED_OREF) {
            if (mClosedAtOnce) {
                mCount = 0;
                mClosedAtOnce = false;
                mRef = mOrefBeforeClose;
                mOrefBeforeClose = 0;
            } else
                throw new ObjectClosedException(this, mOrefBeforeClose);
        } else
            if (mCount == 0) {
                //Object was discarded but should be re-instated
                if (!isLockedByMe()) {
                    throw new SystemError("Discarded obj is not locked: " + mRef);
                }
                DatabaseWithReferenceMap db = (DatabaseWithReferenceMap) mDB;
                if (Logger.getDebugReferenceCountLevel() > 2)
                    Logger.out.println(getOref() + ": " + toString());
                db.objectReinstated(mRef, this);
            } else
                if (mCount == -1)
                    mCount = 0;
        // Every successful path releases this thread's lock before counting. unlock just returns
        // false if the thread held none.
        unlock();
        mCount++;
        if (Logger.getDebugReferenceCountLevel() > 2)
            Logger.out.println("Increase local count for " + getOref() + ": " + mCount);
    }

    /**
     * As soon as the object closing, it decreases its refCount
     */
    public void decreaseCount() throws CacheException {
        synchronized (mDB) {
            decreaseCountSynchronized();
        }
    }

    /**
     * Reaching 0 discards the object rather than closing it. The oref stays valid, the database is
     * told through objectDiscarded, and event 100 follows. When mAssertNotClosed is set, the count
     * is already decremented before the exception is thrown.
     */
    public synchronized void decreaseCountSynchronized() throws CacheException {
        if (mRef == CLOSED_OREF) {
            throw new ObjectClosedException(this, mOrefBeforeClose);
        }
        // This also rejects -1, so decreasing an object that was never counted fails.
        if (mCount <= 0) {
            throw new ReferenceCountingException(
                    "Attempt to decrease zero reference count for oref " + mRef);
        }
        mCount--;
        if (Logger.getDebugReferenceCountLevel() > 2)
            Logger.out.println("Decrease local count for " + getOref() + ": " + mCount);
        // if mAssertNotClosed is set, we throw an exception - this is
        // most likely a bug when object is accessed after being closed
        if (mCount == 0) {
            if (mAssertNotClosed) {
                CacheException x = new CacheException(
                        "Object with oref " + mRef + " registered for assertion " +
                        "and is being closed");
                x.printStackTrace();
                if (Logger.getDebugReferenceCountLevel() > 2)
                    x.printStackTrace(Logger.out);
                throw x;

            }
            DatabaseWithReferenceMap db = (DatabaseWithReferenceMap) mDB;
            if (Logger.getDebugReferenceCountLevel() > 2)
                Logger.out.println(getOref() + ": " + toString());
            db.objectDiscarded(getOref());
            sendEvent(100);
        }
        else {
            if (mAssertNotClosed && Logger.getDebugReferenceCountLevel() > 2) {
                CacheException x = new CacheException(
                        "Object with oref " + mRef + " registered for assertion. " +
                        "Its reference count was decreased.");
                x.printStackTrace(Logger.out);
            }
        }
    }

    /**
     * This will register object. If object registered, CacheException
     * is thrown when last count goes to zero.
     * If this object is closed already, this throws an
     * exception now.
     */
    public void assertNotClosed(boolean yesno)
            throws CacheException {
        if (isClosed())
            throw new ObjectClosedException(this, mOrefBeforeClose);
        mAssertNotClosed = yesno;
    }

    /**
     * this should really force remote closing of the object - still decreasing
     * its local count
     */
    public void decreaseCountImmediately() throws CacheException {
        // Unlike decreaseCount, reaching 0 here closes the object and removes it from the map at
        // once, so it cannot be reinstated, and no event is sent. Locks are taken database first,
        // then this object.
        synchronized (mDB) {
            if (mRef == CLOSED_OREF) {
                throw new ObjectClosedException(this, mOrefBeforeClose);
            }
            if (mCount <= 0) {
                throw new ReferenceCountingException(
                        "Attempt to decrease zero reference count for oref " + mRef);
            }
            synchronized (this) {
                mCount--;
            }
            if (Logger.getDebugReferenceCountLevel() > 2)
                Logger.out.println("Decrease local count for " + getOref() + ": " + mCount);
            if (mCount == 0) {
                if (Logger.getDebugReferenceCountLevel() > 2)
                    Logger.out.println(getOref() + ": " + toString());
                close();
                removeFromMap();
            }
        }
    }

    /**
     * If CacheEventListener set, the listener is called
     */
    protected void sendEvent(int eventType) throws CacheException {
        Object data = getUserData();
        if (data instanceof CacheEventListener) {
            CacheEventListener cel = (CacheEventListener) data;
            CacheEvent ev = new CacheEvent(eventType, this);
            cel.handleEvent(ev);
        }
    }

    public Id getId() throws CacheException {
        return getOid().getId();

    }

    /**
     * Closed object is the one whose oref has been reset
     */
    public boolean isClosed() {
        return mRef == CLOSED_OREF;
    }

    /**
     * Returns false if this thread already holds the lock. Nested locks are not counted, so a
     * single unlock releases it.
     */
    protected boolean lock() {
        synchronized (mLockedThreads) {
            return mLockedThreads.add(Thread.currentThread());
        }
    }

    public boolean unlock() {
        synchronized (mLockedThreads) {
            return mLockedThreads.remove(Thread.currentThread());
        }
    }

    public boolean isLocked() {
        return  !mLockedThreads.isEmpty();
    }

    public boolean isLockedByMe() {
        synchronized (mLockedThreads) {
            return mLockedThreads.contains(Thread.currentThread());
        }
    }

    /**
     * Values are kept per thread id, so a value set in one thread is invisible to getUserData in
     * another. ConcurrentHashMap rejects null values, so passing null throws NullPointerException.
     */
    public void setUserData(Object data) {
        // Using hash map allows to store user data objects separately by
        // thread ID
        synchronized (this) {
            if (mUserData == null || !(mUserData instanceof ConcurrentHashMap)) {
                    mUserData = new ConcurrentHashMap();
            }
            ((ConcurrentHashMap) mUserData).put(Thread.currentThread().getId(), data);
        }
    }

    /**
     * If no per-thread map exists, whatever mUserData holds is returned; that is null by default.
     */
    public Object getUserData() {
        if (mUserData != null && mUserData instanceof ConcurrentHashMap) {
            // obtain saved object for a current thread
            return ((ConcurrentHashMap) mUserData).get(Thread.currentThread().getId());
        }
        else
            return mUserData;
    }

    /**
     * Close the object
     */
    abstract protected void close() throws CacheException;

    protected void removeFromMap() throws CacheException {
        DatabaseWithReferenceMap db = (DatabaseWithReferenceMap) mDB;
        db.removeObjectFromMap(getOref());
        setOrefClosed();
    }

    /**
     * Saves the live oref before overwriting mRef with the closed sentinel, the same value as
     * CLOSED_OREF.
     */
    void setOrefClosed() {
        /** store the oref and set mRef to negative number
         *  assuming that oref never negative in cache **/

        mOrefBeforeClose = mRef;
        mRef = -123;
    }


    // For diagnostic purposes
    public String toString() {
        return super.toString() + '[' + String.valueOf(mRef) + ']';
    }

    /**
     * Returns <int>@<cache class name>
     * Throws CacheException as getCacheClass can throw one
     */
    public String toOrefString() throws CacheException {
        return String.valueOf(mRef)+'@'+getCacheClass().getName();
    }

    /**
     * Sets bit 0 and bits 8-15; for example, state 0 becomes 0xff01.
     */
    public void setStateReadDirty() {
        mState |= 0xff01;
    }

     public Object getPojo() {
        return null;
    }

     public void setPojo(Object pojo) {
     }
    


    protected void finalize() throws Throwable {
    }

    public int getState() {
        return mState;
    }

    /**
     * Clears only the low four bits, so 0xff01 becomes 0xff00.
     */
    public void clearReadState() {
        mState &= ~0xf;
    }

}

/*
 * Forwards every CacheObject call to one AbstractCacheObject and adds only count bookkeeping on
 * top. The constructor raises the underlying object's count; the first successful newJavaInstance
 * call, with or without the light flag, then raises the reference count and lowers the count,
 * moving the hold over to the Java instance. If no instance was ever created, finalize performs
 * the same transfer when the wrapper is collected. The mInstantiated flag keeps the transfer to at
 * most once per wrapper.
 */
package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

/**
 * A wrapper for AbstactCacheObject. Until a java instance is created through it,
 * the wrapper holds a count on the underlying object; when it is finalized
 * uninstantiated, that count is transferred to the reference counter.
 */
class WrapperCacheObject implements CacheObject {
    
    /**
     * False until the count transfer has happened, through newJavaInstance or finalize; once true
     * it is never reset.
     */
    private boolean mInstantiated;
    /**
     * Package-visible, so same-package code can reach the underlying object directly, as getMe
     * also allows.
     */
    AbstractCacheObject mCacheObject;
    
    public WrapperCacheObject(AbstractCacheObject cobj) throws CacheException {
        mCacheObject = cobj;
        mInstantiated = false;
        cobj.increaseCount();
    }
    
    /**
     * Returns the underlying object itself, so calls made on the result bypass the wrapper's
     * transfer bookkeeping.
     */
    public CacheObject getMe() {
        return mCacheObject;
    }
    
    public void setProperty(int mDepth, int mSequence, int mDescript, int arg4, String property, Dataholder mArg7) throws CacheException {
        mCacheObject.setProperty(mDepth, mSequence, mDescript, arg4, property, mArg7);
    }
    
    public void setProperty(String property, Dataholder mArg7) throws CacheException {
        mCacheObject.setProperty(property, mArg7);
    }
    
    public Dataholder getProperty(int mDepth, int mSequence, int mDescript, String property) throws CacheException {
        return mCacheObject.getProperty(mDepth, mSequence, mDescript, property);
    }
    
    public Dataholder getProperty(String property, boolean isSet) throws CacheException {
        return mCacheObject.getProperty(property, isSet);
    }
    
    public int save(boolean asId) throws CacheException {
        return mCacheObject.save(asId);
    }
    
    public int saveRequiredFields() throws CacheException {
        return mCacheObject.saveRequiredFields();
    }
    
    public Object getSerialState(Object list) throws CacheException {
        return mCacheObject.getSerialState(list);
    }
    
    public String getTypeName() {
        return mCacheObject.getTypeName();
    }
    
    public void delete() throws CacheException {
        mCacheObject.delete();
    }
    
    public boolean isClosed() {
        return mCacheObject.isClosed();
    }
    
    public int getOref() throws ObjectClosedException {
        return mCacheObject.getOref();
    }
    
    public Object getZRef() throws CacheException {
        return mCacheObject.getZRef();
    }
    
    public SysDatabase getDatabase() {
        return mCacheObject.getDatabase();
    }
    
    public void setCacheClass(CacheClass cacheClass) throws CacheException {
        
        mCacheObject.setCacheClass(cacheClass);
    }
    
    /**
     * If the delegated call throws, the flag stays false and no counts move, leaving finalize to
     * do the transfer later.
     */
    public Object newJavaInstance() throws CacheException {
        Object obj = mCacheObject.newJavaInstance();
        // Worked example: starting from count c and reference count r, the constructor gives c+1
        // and r; the first call here gives c and r+1; a second call leaves both unchanged.
        if(!mInstantiated) {
            //transfer reference counter to actual java object:
            increaseReferenceCount();
            // Lowering the count only after raising the reference count means the underlying
            // object keeps at least one hold throughout the transfer.
            mCacheObject.decreaseCount();
        }
        mInstantiated = true;
        return obj;
    }
    
    /**
     * Same transfer as the no-argument version; the lightInstance flag only changes which delegate
     * overload builds the instance.
     */
    public Object newJavaInstance(boolean lightInstance) throws CacheException {
        Object obj = mCacheObject.newJavaInstance(lightInstance);
        if(!mInstantiated) {
            //transfer reference counter to actual java object:
            increaseReferenceCount();
            mCacheObject.decreaseCount();
        }
        mInstantiated = true;
        return obj;
    }
    
    public CacheClass getCacheClass() throws CacheException {
        return mCacheObject.getCacheClass();
    }
    
    public Id getId() throws CacheException {
        return mCacheObject.getId();
    }
    
    public Oid getOid() throws CacheException {
        return mCacheObject.getOid();
    }
    
    public void forceClose() throws CacheException {
        mCacheObject.forceClose();
    }
    
    public void increaseReferenceCount() throws CacheException {
        mCacheObject.increaseReferenceCount();
    }
    
    public void decreaseReferenceCount() throws CacheException {
        mCacheObject.decreaseReferenceCount();
    }
    
    public Dataholder runInstanceMethod(String methodName, Dataholder[] args, int endType) throws CacheException {
        return mCacheObject.runInstanceMethod(methodName,args,endType);
    }
    
    public Dataholder[] runInstanceMethod(String methodName, int[] endType, Dataholder[] args, int cachedIt) throws CacheException {
        return mCacheObject.runInstanceMethod(methodName,endType,args,cachedIt);
    }
    
    public void setUserData(Object userData) {
        mCacheObject.setUserData(userData);
    }
    
    public Object getUserData() {
        return mCacheObject.getUserData();
    }
    
    /**
     * These forward straight through and do not touch mInstantiated, unlike the constructor and
     * newJavaInstance.
     */
    public void increaseCount() throws CacheException {
        mCacheObject.increaseCount();
    }
    
    public void decreaseCount() throws CacheException {
        mCacheObject.decreaseCount();
    }
    
    public void assertNotClosed(boolean checkState) throws CacheException {
        mCacheObject.assertNotClosed(checkState);
    }
    
    public String toOrefString() throws CacheException {
        return mCacheObject.toOrefString();
    }
    
    public int getState() {
        return mCacheObject.getState();
    }

    public void clearReadState(){
      mCacheObject.clearReadState();
    }

    public void setStateReadDirty(){
      mCacheObject.setStateReadDirty();
    }

    public Object getPojo(){
      return mCacheObject.getPojo();
    }

    public void setPojo(Object pojo){
      mCacheObject.setPojo(pojo);
    }

    /**
     * WrapperCacheObject is unreachable; if no java instance was created through it,
     * its count on the underlying CacheObject is transferred to the reference counter.
     */
    protected void finalize() throws Throwable {
        // The null check covers a wrapper built from a null argument: its constructor throws, yet
        // the half-built object can still be finalized.
        if(!mInstantiated && mCacheObject != null) { //If object was not instantiated, it should be already counted.
            this.increaseReferenceCount(); //to avoid another closing without instantiation
            mCacheObject.decreaseCount();
        }
        // Setting the flag afterwards keeps a repeated finalize call from transferring the count a
        // second time.
        mInstantiated = true;
        super.finalize();
    }
}

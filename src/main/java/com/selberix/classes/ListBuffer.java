/*
 * Keeps a window of up to mBufferSize consecutive items of a server-side list, filled through the
 * subclass's getListBuffer. Indexed reads are served from this window. The window is refilled on
 * forward or backward sequential access, or on random access when auto-load is set. The list size
 * is cached and is reset by change notifications, which the buffer registers for on the first
 * count or load. Close, some events and database destruction drop that registration.
 */
package com.selberix.classes;

import com.selberix.cache.CacheEvent;
import com.selberix.cache.CacheEventListener;
import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.SystemError;

import java.sql.SQLException;
import java.util.Set;

abstract class ListBuffer implements CacheServerSensitive, CacheEventListener
{
    /**
     * Shared by every instance; a change affects only buffers created later with the one-argument
     * constructor. A size of 1 or less disables buffering: count returns -1 and getAt returns
     * null.
     */
    private static int DEFAULT_BUFFER_SIZE = 100;
    private int mBufferSize;
    /**
     * The window holds 1-based indexes from currentFirstIdx inclusive to currentLastIdx exclusive;
     * 0 and 0 mean no data is loaded.
     */
    private int currentFirstIdx = 0;
    private int currentLastIdx = 0;
    /**
     * A value of -1 means the size is not known yet and must be fetched from the server.
     */
    private int mListSize = -1;
    private boolean mAutoLoad = false;
    private boolean mRegistered = false;
    private Object mBuffer;   // buffered list data as returned by getListBuffer
    protected CacheObject mList;
    /**
     * Records the index of the last read that did not load, so that a following read at that index
     * plus or minus one counts as sequential; -1 means none.
     */
    private int mLastIdx = -1;
    private int mIdleInvalidate = 0;

    public ListBuffer(SysAbstractList list, int bufferSize) throws CacheException
    {
    	mList = list.mInternal;
    	mBufferSize = bufferSize;
    }

    public ListBuffer(SysAbstractList list) throws CacheException
    {
    	this(list, DEFAULT_BUFFER_SIZE);
    }
    
	public int getBufferSize()
    {
        return mBufferSize;
    }

    public static int getDefaultBufferSize()
    {
        return DEFAULT_BUFFER_SIZE;
    }

    public static void setDefaultBufferSize(int bufferSize)
    {
    	DEFAULT_BUFFER_SIZE = bufferSize;
    }

    public boolean getAutoLoad()
    {
        return mAutoLoad;
    }

    public void setAutoLoad(boolean newVal)
    {
        mAutoLoad = newVal;
    }

	protected class DataWithIndex {
		int index;
		Dataholder data;
		DataWithIndex(int idx, Dataholder d) {
			index = idx; data = d;
		}
	}
	
    public Dataholder getAt(Integer key) throws CacheException
    {
    	// When buffering is off, count is not called, so any positive key passes and the method
    	// returns null.
    	if(key == null || key < 1 || (mBufferSize > 1 && key > count())) {
            throw new ArrayIndexOutOfBoundsException("Invalid index " + key + " of List " + mList.getOref());
        }
    	if(mBufferSize <= 1) {
    		return null;
    	} else {
			int idx = key.intValue();
			return getAt(idx).data;
    	}
    }

    protected synchronized DataWithIndex getAt(int idx) throws CacheException {
    	if (idx < 0 || idx > count())
        	throw new ArrayIndexOutOfBoundsException("Invalid index " + idx + " of List " + mList.getOref());
    	
    	if (currentFirstIdx <= idx && idx < currentLastIdx) {
    		// For example, with a window of 101 to 200 and idx 105, relIdx is 5 and the item at
    		// zero-based position 4 of mBuffer is read.
    		int relIdx = idx - currentFirstIdx + 1;
    		try {
                Object wi = SysListProxy.getWrappedItem(mBuffer, relIdx - 1);
                Dataholder dh = new Dataholder(Dataholder.WRAPPED_ITEM, wi);
    			return new DataWithIndex(relIdx, dh);
    		}catch (SQLException ex) {
    			throw new SystemError(ex, "Failed to get data from list buffer");
    		}
        }

        int loadIdx = -1;
        
        // If the whole list fits in one buffer, it is always loaded from index 1.
        if (count() <= mBufferSize)
            loadIdx = 1;
        else if (idx == currentLastIdx || idx == mLastIdx + 1) {//first or forward
        	loadIdx = idx;
        } else if (idx == currentFirstIdx - 1 || idx == mLastIdx - 1) {//last or backward
        	// The window is made to end at idx. For example, idx 150 with size 100 loads 51 to
        	// 150, and idx 60 is clamped to start at 1.
        	loadIdx = idx - mBufferSize + 1;
        	if (loadIdx < 1)
        		loadIdx = 1;
        } else if (mAutoLoad) {//random access
        	loadIdx = idx;
        }

        if (loadIdx > 0) {
        	//buffer missed, load data	
        	mLastIdx = -1;//invalidate
        	load(loadIdx);
        	
			// After a load, the recursive call must take the hit branch. This check stops endless
			// recursion if the window still ends at or before idx.
			if(idx >= currentLastIdx)
				throw new CacheException("Load of List values at index " + idx + " failed.");

            return getAt(idx);
        } else { //just remember last accessed index to detect sequential access
        	mLastIdx = idx;
        	return new DataWithIndex(-1, null);
        }
    }

    private Integer dbCount() throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        // Runs the server instance method Count with no arguments.
        Dataholder res = mList.runInstanceMethod("Count", args, 0);
        return res.getInteger();
    }

    public int count() throws CacheException
    {
        if(mBufferSize <= 1)
            return -1;
        if(mListSize >= 0)
            return mListSize;
        Integer iSize = dbCount();
        if(iSize == null)
        {
            throw new CacheException("Can not determine size of list");
        }
        else
        {
            mListSize = iSize;
            // The first size fetched from the server registers the buffer, so a later change
            // notification resets the cached size.
            if(!mRegistered)
            {
                register();
            }
            return mListSize;
        }
    }
    
    @Override
    public boolean onServerCall(Set changed) throws CacheException
    {
        if(mList.isClosed())
        {
            invalidateCache(true);
            mRegistered = false;
            return false;
        } else
        if(changed.size() == 1 && changed.contains(new Integer(mList.getOref())))
        {
            invalidateCache(true);
            // The database drops the registration on notification, so the next count or load
            // registers again.
            mRegistered = false;
            return false;
        }
        else
        {
            throw new SystemError("Wrong change notification");
        }
    }

    public void close(boolean releaseOrefs) throws CacheException
    {
        if(mRegistered)
            unregister();
    }

    @Override
    public void handleEvent(CacheEvent e) throws CacheException
    {
        switch (e.getType())
        {
            // Types 100 and 200 call close with true, 300 calls it with false, and any other type
            // is ignored.
            case 100:
            case 200:
                close(true);
                break;

            case 300:
                close(false);
                break;
        }
    }

    @Override
    public void onDatabaseDestroy() throws CacheException
    {
        // Cleared before close so that close does not try to unregister from a database that is
        // being destroyed.
        mRegistered = false;
        close(true);
    }

    protected void invalidateCache(boolean releaseOrefs) throws CacheException
    {
        // The size and window are reset, but mBuffer and mLastIdx are kept; the next miss reloads
        // the buffer.
        currentFirstIdx = 0;
        currentLastIdx = 0;
        mListSize = -1;
    }

    protected void load(int idx) throws CacheException
    {
    	if (!mRegistered)
        	register();

        int listSize = count();
        
        // For example, with a size of 250, idx 201 and a buffer size of 100, tail is 50, so 50
        // items are loaded and the window becomes 201 to 251 exclusive.
        int tail = listSize + 1 - idx;
        if (tail <= 0)
        	throw new CacheException("Nothing to Load to List Buffer!");
        
        int count = tail > mBufferSize ? mBufferSize : tail;

        mBuffer = getListBuffer(idx, count);
        mListSize = listSize;
        currentFirstIdx = idx;
        currentLastIdx = idx + count;
    }

    /**
     * The returned object must let SysListProxy.getWrappedItem read positions 0 to count minus 1.
     */
    protected abstract Object getListBuffer(int idx, int count) throws CacheException;
    
    private void register() throws CacheException
    {
        // Registered under the list's oref, the same value that onServerCall expects in the change
        // set.
        mList.getDatabase().registerSensitiveObject(this, mList.getOref());
        mRegistered = true;
    }

    private void unregister() throws CacheException
    {
        mList.getDatabase().unRegisterSensitiveObject(this);
        mRegistered = false;
    }

    public abstract Object _getAt(Integer integer) throws CacheException;
    
    @Override
    public String toString()
    {
    	// Building the string can fail; the failure message is returned so that toString itself
    	// does not throw.
    	try {
    	return "ListBuffer: " + mList;
    	} catch(Exception ex) {
    		return "ListBuffer: " + ex.getMessage();
    	}
    }
    
    @Override
    protected void finalize() throws Throwable {
    	// Unregisters a buffer that was never closed, so the database no longer notifies it.
    	close(true);
    	super.finalize();
    }

}

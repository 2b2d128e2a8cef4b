/*
 * Keeps map values only weakly: put wraps each value in a Ref that remembers its key and is
 * registered on a shared ReferenceQueue, and get and remove unwrap it. A daemon Janitor thread
 * started by the constructor polls that queue, drops each entry whose value was collected and
 * tells an optional eviction listener. Instances come only from create, which returns a
 * Collections.synchronizedMap wrapper and makes it the janitor's lock, so purges and caller
 * operations serialize on one monitor.
 */
package com.selberix.cache;

import java.io.PrintStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WeakValuesHashMap extends HashMap {
    
    /**
     * Sentinel keys, matched by identity in put; they are never stored.
     */
    public static final Object TERMINATE = new Object();
    public static final Object REPORT = new Object();
    
    private boolean mProfileOn = false;
    
    private int mCollisions = 0;
    private int mWeakRemoves = 0;
    
    /**
     * Volatile because close sets it to null from another thread, which ends the janitor's polling
     * loop.
     */
    private volatile ReferenceQueue mQueue;
    private CachingManager.EvictionListener mEvictionListener;
    /**
     * Defaults to the map itself, but create replaces it with the synchronized wrapper, whose own
     * monitor is the one synchronizedMap locks.
     */
    private volatile Object mLock = this;
    
    private WeakValuesHashMap()
    {
        mQueue = new ReferenceQueue();
        
        Janitor janitor = new Janitor();
        janitor.setPriority(Thread.MAX_PRIORITY);
        janitor.start();
    }
    
    public static Map create(boolean profileOn, CachingManager.EvictionListener l)
    {
        WeakValuesHashMap m = new WeakValuesHashMap();
        if(profileOn)
            m.setProfileOn();
        m.mEvictionListener = l;
        Map s = Collections.synchronizedMap(m);
        m.mLock = s;
        return s;
    }
    
    public static Map create(boolean profileOn)
    {
        WeakValuesHashMap m = new WeakValuesHashMap();
        if(profileOn)
            m.setProfileOn();
        Map s = Collections.synchronizedMap(m);
        m.mLock = s;
        return s;
    }
    
    public Object get(Object key)
    {
        WeakReference ref = (WeakReference)super.get(key);
        if (ref == null)
            return null;
        
        return ref.get();
    }
    
    /**
     * The returned previous mapping is whatever super.put held, that is the earlier Ref wrapper
     * rather than the unwrapped value.
     */
    public Object put(Object key, Object value)
    {
        if (key == TERMINATE) {
            //shutting down this hash map
            this.close();
            return null;
        }
        
        if (key == REPORT) {
            dumpReport((PrintStream) value);
            return null;
        }
        
        //wrap the object in a Ref instance
        Ref ref = new Ref(value, key);
        return super.put(key, ref);
    }
    
    /**
     * Clearing the removed Ref does not enqueue it, so the janitor will not later count it as a
     * collision or fire the listener for it.
     */
    public Object remove(Object key)
    {
        //remove the Ref wrapper
        WeakReference ref = (WeakReference)super.remove(key);
        if (ref == null)
            return null;
        
        //get the actual value from the reference
        Object obj = ref.get();
        
        //clear the reference; its entry is already gone from the map
        ref.clear();
        return obj;
    }
    
    public void dumpReport(PrintStream out)
    {
        out.println("Weak removes/collisions:  " + mWeakRemoves + "/" + mCollisions);
    }
    
    public void setProfileOn()
    {
        mProfileOn = true;
    }
    
    private Object superRemove(Object key)
    {
        return super.remove(key);
    }
    
    /**
     * Compares by identity: if key K was put with Ref r1 and then again with r2, a later dequeued
     * r1 fails this check, the newer entry stays, and the event counts as a collision.
     */
    private boolean check(Object key, Object value)
    {
        Object currentValue = super.get(key);
        return (value == currentValue);
    }
    
    private class Janitor extends Thread
    {
        private static final long TIMEOUT = 10; //milliseconds
        
        public Janitor()
        {
            setDaemon(true);
        }
        
        public void run()
        {
            //keep polling the reference queue...
            ReferenceQueue queue;
            // mQueue is reread on every pass, so after close nulls it the thread exits within
            // about one 10 ms timeout.
            while ((queue = mQueue) != null) {
                try {
                    Ref ref = (Ref)queue.remove(TIMEOUT);
                    if(ref == null) {
                        // A null result means the 10 ms wait expired with nothing collected; the
                        // listener then gets the EVICTION_TIMEOUT marker instead of a key, so an
                        // idle map signals it roughly every 10 ms.
                        if(mEvictionListener != null)
                            try {
                                mEvictionListener.elementEvicted(CachingManager.EVICTION_TIMEOUT);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        continue;
                    }
                    
                    boolean removed;
                    synchronized (mLock) {
                        //make sure the value in the hashmap (if any) is actually
                        //* this* ref (as the key could have been inserted again
                        //with another value)
                        removed = check(ref.key,ref);
                        if (removed)
                            superRemove(ref.key);
                    }
                    // The listener runs outside the lock, so a slow or throwing listener does not
                    // block map callers; its exceptions are printed and swallowed.
                    if (removed) {
                        
                        //Notify the listener:
                        if(mEvictionListener != null)
                            try {
                                mEvictionListener.elementEvicted(ref.key);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } //ignore bad listeners
                            
                            
                        if (mProfileOn) {
                            mWeakRemoves++;
                        }
                    } else {
                        if (mProfileOn) {
                            mCollisions++;
                        }
                    }
                } catch (InterruptedException ex) {
                    //thread death...
                    return;
                }
            }
        }
    }
    
    private class Ref extends WeakReference
    {
        public Object key;
        
        public Ref(Object o, Object k)
        {
            super (o, mQueue);
            key = k;
        }
    }
    
    /**
     * Clearing first drops all Refs from the map; nulling the queue then stops the janitor at its
     * next loop check.
     */
    public void close()
    {
        clear();
        mQueue = null;
    }
    
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
    
}

package com.selberix.cache;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

/**
 * Class is designed as a base class for all classes that can be locked via object monitor.
 */
public class LockAware
{

    public static final boolean ASSERT_LOCKS;

    static
    {
        // Enabled by the system property set to "true" in any letter case, or to "1". Any other
        // value leaves it off.
        String p = System.getProperty("com.selberix.debug.assertLocks");
        boolean v = false;
        if (p != null)
        {
            if ("true".equalsIgnoreCase(p))
            {
                v = true;
            }
            else if ("1".equals(p))
            {
                v = true;
            }
        }
        ASSERT_LOCKS = v;
    }

    /**
     * Test if given monitor or lock information refers to the given object
     */
    private boolean owns(LockInfo lockInfo, Object obj)
    {
        if (lockInfo == null)
        {
            return false;
        }
        if (obj == null)
        {
            return false;
        }
        String myClassName = obj.getClass().getName();
        int myHash = System.identityHashCode(obj);
        // LockInfo carries a class name and identity hash, not the object, so two objects of the
        // same class that share an identity hash would both match.
        return myClassName.equals(lockInfo.getClassName()) && (myHash == lockInfo.getIdentityHashCode());
    }

    private static Boolean TEST_MONITORS = null;
    private static Boolean TEST_LOCKS = null;

    /**
     * Detects which lock monitoring features this JVM supports.
     */
    private static synchronized void init(ThreadMXBean mxBean)
    {
        if (mxBean == null)
        {
            mxBean = ManagementFactory.getThreadMXBean();
        }
        // Both flags are set together, so a non-null pair means detection has run.
        TEST_MONITORS = mxBean.isObjectMonitorUsageSupported();
        TEST_LOCKS = mxBean.isSynchronizerUsageSupported();
    }

    /**
     * return if this JVM does support monitoring api. Ie - if this library would work.
     *
     * @return true if locking can be verified
     */
    public static synchronized boolean lockControlSupported()
    {
        // Detection runs once. Later calls only read the cached flags.
        if (TEST_MONITORS == null || TEST_LOCKS == null)
        {
            init(null);
        }
        return TEST_MONITORS.booleanValue() && TEST_LOCKS.booleanValue();
    }

    /**
     * Checks if this object is locked by current thread
     *
     * @return true if this object is locked by current thread
     */
    public boolean isLockedByCurrentThread()
    {
        // True only while the calling thread holds a lock on this object, such as inside
        // synchronized (this).
        return isLockedByCurrentThread(this);
    }

    /**
     * Checks if this object is locked by current thread
     *
     * @return true if given object is locked by current thread
     */
    public boolean isLockedByCurrentThread(Object obj)
    {
        ThreadMXBean mxBean = ManagementFactory.getThreadMXBean();
        // The check here is not synchronized; init is synchronized and sets the same values on
        // every run, so running it twice is harmless.
        if (TEST_MONITORS == null || TEST_LOCKS == null)
        {
            init(mxBean);
        }

        long thread = Thread.currentThread().getId();

        // Monitor or synchronizer data is requested only when the JVM supports it, since
        // getThreadInfo throws UnsupportedOperationException for an unsupported request.
        ThreadInfo threadInfo = mxBean.getThreadInfo(new long[]{thread}, TEST_MONITORS.booleanValue(),
                TEST_LOCKS.booleanValue())[0];

        // first scan monitors
        MonitorInfo[] monitors = threadInfo.getLockedMonitors();
        if (monitors != null)
        {
            for (MonitorInfo m : monitors)
            {
                if (owns(m, obj))
                {
                    return true;
                }
            }
        }

        // second scan locks
        LockInfo[] locks = threadInfo.getLockedSynchronizers();
        if (locks != null)
        {
            for (LockInfo m : locks)
            {
                if (owns(m, obj))
                {
                    return true;
                }
            }
        }

        // everything is clear. we don't own the lock.
        return false;
    }
}

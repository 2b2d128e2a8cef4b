package com.privitec.runtime;

import com.selberix.classes.CacheRootObject;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.io.PrintStream;

/**
 * Detached objects manager that counts POJO and proxy lookups.
 */
public class ProfilingDetachedObjectManager extends DetachedObjectsManager {
	/**
	 * Counters change only inside the synchronized lookup methods below.
	 */
	private int mNumPojoRequests;
	private int mNumPojoSuccRequests;
	private int mNumPojoFailedRequests;
	
	private int mNumProxyRequests;
	private int mNumProxySuccRequests;
	private int mNumProxyFailedRequests;
	
	public int getNumPojoFailedRequests() {
		return mNumPojoFailedRequests;
	}

	public int getNumPojoRequests() {
		return mNumPojoRequests;
	}

	public int getNumPojoSuccRequests() {
		return mNumPojoSuccRequests;
	}

	public int getNumProxyFailedRequests() {
		return mNumProxyFailedRequests;
	}

	public int getNumProxyRequests() {
		return mNumProxyRequests;
	}

	public int getNumProxySuccRequests() {
		return mNumProxySuccRequests;
	}

	public ProfilingDetachedObjectManager(Database db) {
		super(db);
	}	

  public synchronized Object findPOJO(CacheRootObject proxy,boolean allowDynamicProxy) throws CacheException {
  	// Counted before delegating, so a lookup that throws counts as a request but as neither
  	// success nor failure; requests can exceed success plus failed.
  	mNumPojoRequests++;
  	Object pojo = super.findPOJO(proxy,allowDynamicProxy);
  	if (pojo == null) {
  		mNumPojoFailedRequests++;
  	} else {
  		mNumPojoSuccRequests++;
  	}
  	return pojo;
  }

  /**
   * 
   * @param pojo
   * @param inMemory If true the proxy is searched or created. 
   * If false - only the one existing in memory is searched. 
   * For create and populate use false !
   * @return
   * @throws Exception
   */
  public synchronized Persistent findProxy(Object pojo,boolean inMemory) throws Exception {
  	mNumProxyRequests++;
  	Persistent p = super.findProxy(pojo,inMemory);
  	if (p == null) {
  		mNumProxyFailedRequests++;
  	} else {
  		mNumProxySuccRequests++;
  	}
  	return p;
  }

  public void dumpReport(PrintStream out) {
  	// Each line prints as "total: succeeded/failed".
  	String pojoLine;
  	String proxyLine;
  	synchronized (this) {
  		pojoLine = "Pojo Requests:  " + mNumPojoRequests + ": " + mNumPojoSuccRequests + "/" + mNumPojoFailedRequests;
  		proxyLine = "Proxy Requests: " + mNumProxyRequests + ": " + mNumProxySuccRequests + "/" + mNumProxyFailedRequests;
  	}
  	out.println(pojoLine);
  	out.println(proxyLine);
  	reportWeakStatistics(out);
  }
  /* (non-Javadoc)
   * @see com.privitec.runtime.DetachedObjectsManager#isProfileOn()
   */
  protected boolean isProfileOn() {
  	// Always reports profiling as on to the base manager.
  	return true;
  }
	/**
	 * Creates a thread that dumps the report to the given stream when run.
	 */
	public Thread createHook(final PrintStream out) {
		// The thread is returned unstarted; the caller must start it or register it, for example
		// as a shutdown hook.
		return new Thread(new Runnable() {
			public void run() {
		  	dumpReport(out);
			}
		});
	}

}

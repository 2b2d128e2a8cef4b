/*
 * Creates ObjectManager instances from one of three setups: Properties holding a url, a URL with
 * username and password, or a DataSource. The setters throw IllegalStateException when a different
 * setup is already recorded, and they mark the context open; close resets them all so a fresh
 * setup can follow. createObjectManager opens a JDBC connection from whichever setup is present
 * and first makes sure mPool holds an open non-pooled manager for that connection. It then returns
 * a new manager flagged as pooled that shares the default settings and refers back to this
 * factory.
 */
package com.privitec;

import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.CacheDriver;
import com.privitec.runtime.ApplicationSettings;
import com.privitec.runtime.CacheObjectManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Factory of object managers. You can configure it using properties (like
 * for DriverManager) or setting up a {@link DataSource} or by setting up
 * three Strings (url, username, password)
 */

@Deprecated 
public class ApplicationContext implements ObjectManagerFactory {
	private boolean mIsOpen = false;
	private Properties mProperties;
	private DataSource mDataSource;
	private String mURL;
	private String mUsername;
	private String mPassword;
	/**
	 * Shared by every manager this factory builds, including those kept in mPool; the JNDI factory
	 * loads leftover properties into it.
	 */
	private Settings mSettings = new ApplicationSettings();

	/**
	 * Static shortcuts build a manager straight from a connection or URL, using none of this
	 * factory's setup, pool or default settings.
	 */
	public static ObjectManager createObjectManager(Connection c)
			throws Exception {
		return new CacheObjectManager(c, null);
	}

	public static ObjectManager createObjectManager(Connection c,
			String optimizationLevel) throws Exception {
		return new CacheObjectManager(c, optimizationLevel, false, null);
	}

	public static ObjectManager createObjectManager(String url, String username,
			String password) throws Exception {
		return new CacheObjectManager(url, username, password, (Settings) null);
	}

	public static ObjectManager createObjectManager(String url, String username,
			String password, String optimizationLevel) throws Exception {
		return new CacheObjectManager(url, username, password,
				optimizationLevel);
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * Clears every setup field so a different setter may be used afterwards, then closes the
	 * still-open managers held in mPool.
	 */
	public void close() throws Exception {
		mIsOpen = false;
		mURL = null;
		mUsername = null;
		mPassword = null;
		mProperties = null;
		mDataSource = null;
		clearPool();
	}

	public void setProperties(Properties properties) {
		if (mDataSource != null) {
			throw new IllegalStateException(
					"This Application context has already been initialized using DataSource");
		}

		if (mUsername != null) {
			throw new IllegalStateException(
					"This Application context has already been initialized using username and password");
		}

		// The lowercase key wins, and "URL" is read only when "url" is absent. Without either the
		// call throws before mProperties is set, so the context is not opened.
		this.mURL = properties.getProperty("url");
		if (mURL == null) {
			this.mURL = properties.getProperty("URL");
		}

		if (mURL == null) {
			throw new IllegalArgumentException(
					"Properties do not comtain URL.");
		}

		// The whole object, including the url entry, is later passed as the connection info to
		// DriverManager.
		this.mProperties = properties;
		mIsOpen = true;
	}
	
	public Settings defaultSettings () {
		return mSettings;
	}

	public void setConnectionOptions(String url, String username,
			String password) {
		// Fails after setProperties or setDataSource; calling it again simply replaces the URL and
		// credentials.
		if (mProperties != null) {
			throw new IllegalStateException(
					"This Application context has already been initialized using Properties");
		}
		if (mDataSource != null) {
			throw new IllegalStateException(
					"This Application context has already been initialized using DataSource");
		}
		this.mURL = url;
		this.mUsername = username;
		this.mPassword = password;
		mIsOpen = true;
	}

	public void setDataSource(DataSource dataSource) {
		if (mProperties != null) {
			throw new IllegalStateException(
					"This Application context has already been initialized using Properties");
		}
		// mURL is set by both setProperties and setConnectionOptions, so this one check rejects
		// either earlier setup.
		if (mURL != null) {
			throw new IllegalStateException(
					"This Application context has already been initialized using username and password");
		}
		this.mDataSource = dataSource;
		mIsOpen = true;
	}

	/**
	 * Delegates with a null optimization level.
	 */
	public ObjectManager createObjectManager() throws Exception {
		 return createObjectManager((String) null);
	}
	
	public ObjectManager createObjectManager(String optimizationLevel) throws Exception {
		if (!mIsOpen) {
			throw new IllegalStateException(
					"ObjectManagerFactory is not open.");
		}
		// Constructing the driver loads its class before DriverManager is asked for a connection.
		new CacheDriver();
		java.sql.Connection cacheCon;
		// Precedence is Properties, then username and password, then DataSource; an open context
		// with none of them recorded throws.
		if (mProperties != null) {
			cacheCon = DriverManager.getConnection(
					mURL,
					mProperties);
		}
		else if (mUsername != null){
			cacheCon = DriverManager.getConnection(
					mURL, 
					mUsername, 
					mPassword);
		}
		else if (mDataSource != null){
			cacheCon = mDataSource.getConnection();
		}
		else {
			throw new IllegalStateException(
					"Application Persistent context is not initialized");			
		}

		// Only manager creation is guarded: on failure the connection is closed, and any close
		// error is swallowed so the original exception propagates.
		try {
			return createPooledObjectManager(cacheCon, optimizationLevel);
		} catch (Exception e) {
			try {
				cacheCon.close();
			} catch (Exception closeError) {
				// keep the original failure
			}
			throw e;
		}
	}

	/**
	 * Lazily created raw map from the CacheConnection behind a JDBC connection to a non-pooled
	 * manager on it, so values are cast when read.
	 */
	Map mPool;
	
	private ObjectManager createPooledObjectManager(Connection c, String level) throws Exception {
		// Ensures a pool entry exists before the returned manager is built; both managers are
		// built on the same connection c.
		checkPool(c, level);
		CacheObjectManager manager =  new CacheObjectManager(c, level, true, mSettings);
		manager.setObjectManagerFactory(this);
		return manager;
	}
	
	private void checkPool (Connection c, String level) throws Exception {
		if (mPool == null) {
			mPool = new HashMap();
		}
		CacheConnection cc = JDBCAdapter.getCacheConnection(c);
		CacheObjectManager manager = (CacheObjectManager) mPool.get(cc);
		// An open manager already registered for this connection is kept; a missing or closed one
		// is replaced by a new manager.
		if (manager != null && manager.isOpen()) {
			return;
		}
		manager = new CacheObjectManager(c, level , false, mSettings);
		mPool.put(cc, manager);
	}
	
	/**
	 * Closes each still-open manager in mPool; the map entries themselves remain.
	 */
	private void clearPool () throws Exception {
		if (mPool == null) {
			return;
		}
		Iterator i = mPool.values().iterator();
		while (i.hasNext()) {
			CacheObjectManager manager = (CacheObjectManager) i.next();
			if (manager.isOpen()) {
				manager.close();
			}
		}
	}
	
	public DataSource getDataSource(){
		return this.mDataSource;
	}

}

/*
 * Acts as a JNDI ObjectFactory that turns a Reference into a configured ApplicationContext. Every
 * RefAddr becomes a string property; the nested bean consumes those that match its setters, and
 * the remainder goes to the context's default Settings. The bean then checks the credentials and,
 * when no url was given, builds one from host, port and namespace. It wraps that url in a plain or
 * connection-pool data source and registers it on the context.
 */
package com.privitec;

import com.selberix.jdbc.CacheConnectionPoolDataSource;
import com.selberix.jdbc.CacheDataSource;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

@Deprecated 
public class JNDIObjectManagerFactory implements ObjectFactory {
	
	public Object getObjectInstance(Object obj, Name jndiName, Context context, Hashtable<?, ?> env) throws Exception {
		Reference ref = (Reference) obj;
		Enumeration addrs = ref.getAll();
		Properties properties = new Properties();
		while (addrs.hasMoreElements()) {
			RefAddr raddr = (RefAddr) addrs.nextElement();
			String type = raddr.getType();
			// Each content is cast to String, so other content types throw ClassCastException; a
			// later address of the same type overwrites an earlier one.
			String value = (String) raddr.getContent();
			properties.setProperty(type, value);
		}
		DSBean dsBean = new DSBean();
		Properties loaded = dsBean.load(properties);
		// Removing the keys the setters consumed means only entries no setter took reach Settings.
		for (Object key:loaded.keySet()) {
			properties.remove(key);
		}
		dsBean.setProperties(properties);
		return dsBean.create();
	}
	
	private static class DSBean extends Autoloadable {
		private boolean mPool;
		private String mUsername;
		private String mPassword;
		private String mUrl;
		private String mHost;
		/**
		 * Default port; a value set below zero is rejected when no url is given.
		 */
		private int mPort = 1972;
		private String mNamespace;
		private String mLogFile;
		private Properties mProperties = null;
		
		DSBean () {
			
		}
		
		public void setProperties(Properties p){
			mProperties = p;
		}
		
		public ObjectManagerFactory create() throws Exception {
			if (mUsername == null) {
				throw new IllegalStateException("Database username is undefined");
			}
			if (mPassword == null) {
				throw new IllegalStateException("Database password is undefined");
			}
			if (mUrl == null) {
				if (mHost == null ) {
					throw new IllegalStateException("Database host is undefined");
				}
				if (mPort < 0 ) {
					throw new IllegalStateException("Database port is undefined");
				}
				if (mNamespace == null ) {
					throw new IllegalStateException("Database namespace is undefined");
				}
				mUrl = "jdbc:Cache://" + mHost + ":" + mPort + "/" + mNamespace;
				if (mLogFile != null) {
					mUrl = mUrl + "/" + mLogFile;
				}
			}
			
			CacheDataSource ds;
			// The pool data source is held through the CacheDataSource type, so the same setters
			// configure either kind.
			if (mPool) {
				ds = new CacheConnectionPoolDataSource();
			}
			else  {
				ds = new CacheDataSource();
			}
			try {
				ds.setURL(mUrl);
				ds.setUser(mUsername);
				ds.setPassword(mPassword);
			} catch (SQLException e) {
				// Failures while setting the URL or credentials surface as
				// IllegalArgumentException carrying the original SQLException.
				throw new IllegalArgumentException("Error connecting to the database: " + e.getMessage(), e);
			}
			ApplicationContext applicationContext = new ApplicationContext();
			applicationContext.setDataSource(ds);
			// Null or empty leftovers leave the default settings untouched.
			if (mProperties != null && ! mProperties.isEmpty()) {
				applicationContext.defaultSettings().load(mProperties);
			}
			return applicationContext;
		}
		
		public boolean isPool() {
			return mPool;
		}
		public void setPool(boolean pool) {
			this.mPool = pool;
		}
		public String getUsername() {
			return mUsername;
		}
		public void setUsername(String username) {
			this.mUsername = username;
		}
		public String getPassword() {
			return mPassword;
		}
		public void setPassword(String password) {
			this.mPassword = password;
		}
		public String getUrl() {
			return mUrl;
		}
		public void setUrl(String url) {
			this.mUrl = url;
		}
		public String getHost() {
			return mHost;
		}
		public void setHost(String host) {
			this.mHost = host;
		}
		public int getPort() {
			return mPort;
		}
		public void setPort(int port) {
			this.mPort = port;
		}
		public String getNamespace() {
			return mNamespace;
		}
		public void setNamespace(String namespace) {
			this.mNamespace = namespace;
		}
		public String getLogFile() {
			return mLogFile;
		}
		public void setLogFile(String logFile) {
			this.mLogFile = logFile;
		}
	}
	
}

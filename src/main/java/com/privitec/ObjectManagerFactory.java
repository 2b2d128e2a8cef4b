/*
 * Declares a factory configured through Properties, a URL with credentials, or a DataSource, which
 * creates object managers and exposes default settings.
 */
package com.privitec;

import java.util.Properties;

import javax.sql.DataSource;

@Deprecated 
public interface ObjectManagerFactory {
	boolean isOpen();

	void close() throws Exception;

	void setProperties(Properties properties);

	void setConnectionOptions(String url, String username, String password);

	void setDataSource(DataSource dataSource);

	ObjectManager createObjectManager() throws Exception;
	
	Settings defaultSettings ();
}

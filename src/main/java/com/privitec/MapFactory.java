/*
 * Declares lookups that return a Map for a class, a class name or a table, each optionally
 * allowing undeclared keys, plus a chaining setter and a getter for that flag.
 */
package com.privitec;

import java.util.Map;

@Deprecated 
public interface MapFactory {
	
	
	Map getMap(Class objectClass) throws Exception;
	Map getMap(String className) throws Exception;
	Map getMapForTable(String tableName) throws Exception;

	Map getMap(Class objectClass, boolean allowUndeclaredKeys) throws Exception;
	Map getMap(String className, boolean allowUndeclaredKeys) throws Exception;
	Map getMapForTable(String tableName, boolean allowUndeclaredKeys) throws Exception;

	MapFactory setAllowUndecalredKeys(boolean allow);
	boolean isAllowUndecalredKeys();

}

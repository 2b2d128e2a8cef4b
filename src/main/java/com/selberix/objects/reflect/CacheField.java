package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * Allows you to get/set a field of a Cach&eacute; object or Cach&eacute; class. For set
 * and get methods, arguments must be Cach&eacute; compatible Java datatypes.
 */

@Deprecated
public interface CacheField extends CacheFieldMetadata {
	/**
	 * Gets a field value of a Cach&eacute; object, given an object receiver.
	 * 
	 * @param obj
	 *            The target object of the Get operation.
	 * @return A Java Object representing the Cach&eacute; property value.
	 */
	public Object get(Object obj) throws CacheException;

	/**
	 * Gets a field value, given an integer target.
	 * 
	 * @param num
	 *            The integer target of the Get operation.
	 * @return A Object representing the Cach&eacute; property value.
	 */
	public Object get(int num) throws CacheException;

	/**
	 * Sets a field value, given an integer target.
	 * 
	 * @param num
	 *            The integer target of the Set operation.
	 * @param valueToSet
	 *            A Java Object representing the new Cach&eacute; field value.
	 */
	public void set(int num, Object valueToSet) throws CacheException;

	/**
	 * Sets a field value of a Cach&eacute; object.
	 * 
	 * @param obj
	 *            The object being modified.
	 * @param valueToSet
	 *            A Java Object representing the new Cach&eacute; field value.
	 */
	public void set(Object obj, Object valueToSet) throws CacheException;
}

package com.selberix.objects.reflect;

import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;

/**
 * Allows you to invoke a method of a Cach&eacute; object or Cach&eacute; class.
 * Objects passed into it should be Cach&eacute; compatible.
 * 
 * @see CacheClass
 * @see CacheField
 */

@Deprecated 
public interface CacheMethod extends CacheMethodMetadata {
	/**
	 * Invokes a method, given an Cach&eacute; object target.
	 * 
	 * @param target
	 *            The target object of the method.
	 * @param args
	 *            A java array of java Objects representing arguments if the
	 *            method requires them.
	 * @return A java Object representing the Cach&eacute; value which was
	 *         returned.
	 */
	public Object invoke(RegisteredObject target, Object[] args) throws CacheException, IllegalArgumentException;

	/**
	 * Invokes a method, given an integer target.
	 * 
	 * @param target
	 *            The integer target of the method.
	 * @param args
	 *            A java array of java Objects representing arguments if the
	 *            method requires them.
	 * @return A java Object representing the Cach&eacute; value which was
	 *         returned.
	 */
	public Object invoke(int target, Object[] args) throws CacheException, IllegalArgumentException;
}

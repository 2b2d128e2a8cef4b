package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

import java.util.Iterator;

/**
 * This interface provides access to a subset of metadata for a Cach&eacute; method
 * such as the method's name, argument types, return types and modifiers.
 * 
 * @see CacheClass
 */

@Deprecated
public interface CacheMethodInfo {
	/**
	 * Returns the name of this method.
	 * 
	 * @return The name of this method.
	 */
	public String getName();

	/**
	 * Returns the Java name of this method.
	 * 
	 * @return The Java name of the method.
	 */
	public String getJavaName();

	/**
	 * Returns the return type of this method.
	 * 
	 * @return The CacheClass return type of the method.
	 */
	public CacheClass getReturnType() throws CacheException;

	/**
	 * Returns the java type of the return value of this method.
	 * 
	 * @return The java class of the return value.
	 */

	public Class getJavaReturnType() throws CacheException;

	/**
	 * Returns the name of the java type of the return value of this method.
	 * 
	 * @return The return type as a String.
	 */
	public String getJavaReturnTypeName() throws CacheException;

	/**
	 * Returns the element which describes the return value of this method.
	 * 
	 * @return The element which represents the return value of this method.
	 */
	public CacheElementInfo getJavaReturnElement() throws CacheException;

	/**
	 * Returns a <code>CacheArgument</code> array representing arguments of
	 * this method. This information includes type of argument and its modifier.
	 * 
	 * @return A <code>CacheArgument</code> array for this method.
	 */
	public CacheArgument[] getArgumentTypes() throws CacheException;

	/**
	 * Returns the Cach&eacute; class in which the actual implementation of this
	 * method resides. This may not necessarily be the class in which method is defined.
	 * 
	 * @return The class from which the method is implemented.
	 */
	public CacheClass getImplementationClass() throws CacheException;

	/**
	 * Returns the Cach&eacute; class in which this method is defined.
	 * This may not necessarily be the class in which this method is implemented.
	 * 
	 * @return The class in which the method is declared.
	 */
	public CacheClass getDeclaringClass() throws CacheException;

	/**
	 * Returns an Iterator over the method's arguments.
	 * 
	 * @return The Iterator over the method's arguments.
	 */
	public Iterator getArgumentIterator() throws CacheException;

	/**
	 * Returns a bit vector containing bits which indicate the modifiers of the
	 * method. See CacheModifier.
	 * 
	 * @return The modifiers of the method.
	 */
	public int getModifiers();

	/**
	 * Returns the method's signature.
	 * 
	 * @return A String representing the Cach&eacute; signature of this method.
	 */
	public String getSignature() throws CacheException;

	/**
	 * Returns this method's declaration: e.g. "Method Help(helpLevel As %String)"
	 * 
	 * @return The Cach&eacute; declaration for this method.
	 */
	public String getDeclaration() throws CacheException;
}

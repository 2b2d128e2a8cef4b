package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectClosedException;

/**
 * Handle to a Cach&#xe9; object on the server.
 */
@Deprecated
public interface ObjectHandle {
	/**
	 * Retrieve Cach&#xe9; object reference (OREF).
	 * 
	 * @return Oref of this object
	 * @throws ObjectClosedException
	 *             if this object has been closed already
	 */
	public int getOref() throws ObjectClosedException;

	/**
	 * Retrieve 'proxy' reference to this object.
	 * 
	 * @return This object's ZREF.
	 * @throws CacheException
	 *             Cach&#xe9; server call fails for some reason.
	 */
	public Object getZRef() throws CacheException;

	/**
	 * Retrieve 'proxy' for this object.
	 * 
	 * @return Java proxy for this object
	 * @throws CacheException
	 *             DB server call fails for some reason
	 * @see #getZRef()
	 */
	public CacheObject getProxy() throws CacheException;

	/**
	 * Get the database connection which the object is associated with. OREF of
	 * this object is unique <b>only</b> for this connection.
	 * 
	 * @return Database connection, which is currently associated with this
	 *         object.
	 * 
	 */
	public Database getDatabase();

	/**
	 * Close this object and release its reference.
	 * 
	 * @throws CacheException
	 *             DB server call fails for some reason
	 */
	public void _close() throws CacheException;

	/**
	 * Verify that this object is still valid.
	 * 
	 * @throws CacheException
	 *             DB server call fails
	 */
	public void _validateObject() throws CacheException;

	/**
	 * Verify that this object is still valid.
	 * 
	 * @param invoke
	 *            validation argument passed to the server.
	 * @throws CacheException
	 *             DB server call fails
	 */
	public void _validateObject(Integer invoke) throws CacheException;

	/**
	 * Normalize this object.
	 * 
	 * @throws CacheException
	 *             Server call fails for some reason.
	 */
	public void _normalizeObject() throws CacheException;

	/**
	 * Retrieve Cach&#xe9; Package name for this object.
	 * 
	 * @return Cach&#xe9; Package name
	 * @throws CacheException
	 *             Server call fails for some reason.
	 */
	public String _packageName() throws CacheException;

	/**
	 * Retrieve this object class name.
	 * 
	 * @return Name of this object's Cach&#xe9; class.
	 * @throws CacheException
	 *             Server call fails for some reason.
	 */
	public String _className() throws CacheException;

	/**
	 * Retrieve this object class name.
	 * 
	 * @param quote
	 *            If true then the method returns quoted format of this object
	 *            class name.
	 * @return Name of this object's Cach&#xe9; class.
	 * @throws CacheException
	 *             Server call fails for some reason.
	 */
	public String _className(Boolean quote) throws CacheException;

	/**
	 * Find if this object has been modified.
	 * 
	 * @return modification state of this object
	 * @throws CacheException
	 *             Server call fails for some reason.
	 */
	public Integer _isModified() throws CacheException;
}

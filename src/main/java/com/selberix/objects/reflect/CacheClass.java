package com.selberix.objects.reflect;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;

/**
 * Provides access to features within a Cach&eacute; class. It allows you to
 * create, open and delete objects of the class, and to create candidate keys
 * for it.
 * 
 * <p>See also CacheMethod and CacheField. Extends CacheClassInfo, which
 * provides access to information ABOUT the members of a Cach&eacute; class.
 */

@Deprecated
public interface CacheClass extends CacheClassMetadata {

	/**
	 * Creates a new instance.
	 * 
	 * @param id
	 *            The id to assign to the new object.
	 * @return The newly created Cach&eacute; object.
	 */
	public Object newInstance(String id) throws CacheException;

	/**
	 * Creates a new instance.
	 * 
	 * @param parent
	 *            The parent object to assign to the new object.
	 * @return The newly created Cach&eacute; object.
	 */
	public Object newInstance(CacheObject parent) throws CacheException;

	/**
	 * Creates a new instance.
	 * 
	 * @param parent
	 *            The parent object to assign to the new object.
	 * @return The newly created Cach&eacute; object.
	 */
	public Object newInstance(CacheObject parent, boolean flag) throws CacheException;

	/**
	 * Creates a new in-memory Cach&eacute; object.
	 */
	public Object createClientObject() throws CacheException;

	/**
	 * Given a Cach&eacute; ID, this method returns the Cach&eacute;
	 * object with that ID in the current class.
	 */
	public Object openObject(Id id) throws CacheException;

	/**
	 * Given a Cach&eacute; OID, this method returns the
	 * Cach&eacute; object with that OID in the current class.
	 */
	public Object openObject(Oid oid) throws CacheException;

	/**
	 * Deletes a Cach&eacute; object from the current class, given an ID.
	 * 
	 * @param idr
	 *            The identifier of the object to delete.
	 */
	public void deleteObject(Id idr) throws CacheException;

	/**
	 * Given a String defining a key, this method creates a <code>CandidateKey</code>
	 * object.
	 * 
	 * @param keyName
	 *            The name of the key or index you wish to handle.
	 */
	public CandidateKey createKey(String keyName) throws CacheException;

	/**
	 * Given a String defining a key, this method creates a <code>CandidateKey</code>
	 * object.
	 * 
	 * @param keyName
	 *            The name of the key or index you wish to handle.
	 * @param key
	 *            The String referencing a key to be set.
	 */
	public CandidateKey createKey(String keyName, String key) throws CacheException;

	/**
	 * Creates a <code>CandidateKey</code> object for the "best candidate to
	 * use" key.
	 * 
	 * @return A <code>CandidateKey</code> object that can be used to open an
	 *         object.
	 */
	public CandidateKey createBestCandidateKey() throws CacheException;

	/**
	 * Creates a <code>CandidateKey</code> object for the primary key.
	 * 
	 * @return A <code>CandidateKey</code> object that can be used to open an
	 *         object.
	 */
	public CandidateKey createPrimaryKey() throws CacheException;

	/**
	 * Creates a <code>CandidateKey</code> object for the primary key.
	 * 
	 * @param primaryKeyName
	 *            The key or index you wish to handle.
	 * @return A <code>CandidateKey</code> object that can be used to open an
	 *         object.
	 */
	public CandidateKey createPrimaryKey(String primaryKeyName) throws CacheException;

	/**
	 * Given a <code>CandidateKey</code> object, this method returns a
	 * Cach&eacute; object that meets the key value criteria.
	 * 
	 * @param key
	 *            A <code>CandidateKey</code> object to be used to open an
	 *            object.
	 * @return The Cach&eacute; object that meets the key value criteria
	 */
	public Object openByKey(CandidateKey key) throws CacheException;

	/**
	 * Given a key value string, this method returns a Cach&eacute; object that meets
	 * the key value criteria.
	 * 
	 * @param key
	 *            The String referencing a key to be set.
	 * @return A Cach&eacute; object that meets the key criteria.
	 */
	public Object openByPrimaryKey(String key) throws CacheException;

	/**
	 * Given a <code>CandidateKey</code>, this method deletes an object from
	 * the current table if it exists.
	 * 
	 * @param key
	 *            A <code>CandidateKey</code> object identifying the object.
	 * @return True if the object is deleted, false otherwise.
	 */
	public boolean deleteObjectByKey(CandidateKey key) throws CacheException;

	/**
	 * Given a key value string, this method deletes an object from
	 * the current table if it exists.
	 * 
	 * @param key
	 *            A String referencing a key to be set.
	 * @return True if the object is deleted, false otherwise.
	 */
	public boolean deleteObjectByPrimaryKey(String key) throws CacheException;

	/**
	 * Returns whether this class has been verified.
	 * 
	 * @see #verifyClass
	 */
	public boolean isVerified ();

	/**
	 * Verifies the class; throws an exception reflecting the verification
	 * status if it fails.
	 * 
	 * @see #isVerified()
	 */
	public void verifyClass () throws CacheException;

	/**
	 * Releases the resources held by this object.
	 */
	public void close ();
}

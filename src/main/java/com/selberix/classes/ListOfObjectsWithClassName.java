package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * This class represents a list of Iris objects unpersisted inside the Cache.
 * This class is returned by some Cache-level functions.
 * This class hides the Cache data access and allows to access data list elements as regular Java objects.
 * Except the syntax specifics it contains no methods sufficient to access the list objects and therefore usually be used together with the SysListOfObjectsWithClassName.
 */
@Deprecated
public class ListOfObjectsWithClassName extends ListOfObjects
{
	/**
	 * Allows to create a regular representation of Iris list object.
	 * The list is bound to the destination physical object located inside Iris and depending on database connection.
	 * You should use this constructor whenever dealing with lists, which are going to be passed to or returned by one of Iris functions.
	 * By using another constructor (which takes the database argument), you can create a temporary objects, which will by populated later
	 *  and then passed to one of Iris functions. 
	 * @param ref	Object Reference of Iris-side list. 
	 * @throws CacheException
	 */
	public ListOfObjectsWithClassName(CacheObject ref) throws CacheException 
	{
		// The protected super constructor leaves mInternal unset; setupBuffer reads it, so it must
		// run after this assignment.
		super();
		mInternal = new SysListOfObjectsWithClassName(ref);
        setupBuffer();
	}
	
	/**
	 * Allows to create a regular representation of Iris list object.
	 * By using this constructor you just obtain an opportunity to create an object and populate it with elements by yourself. 
	 * The list is still unbound to database and after populating it can be passed to one of Iris functions,
	 *  which were expecting to receive a list of objects as their argument.
	 * @param db	Database argument defines the database where this data collection is going to be passed to.
	 */
	public ListOfObjectsWithClassName(Database db) throws CacheException 
	{
		super();
		// An unbound list gets no buffer.
		mInternal = new SysListOfObjectsWithClassName(db);
	}	

	/**
	 * Static, so it hides rather than overrides the parent method; the class named in the call
	 * decides which one runs.
	 */
	public static String getCacheClassName()
	{
		return SysListOfObjectsWithClassName.getCacheClassName();
	}
	
    /**
     * Private, so methods inherited from ListOfObjects keep using their own getInternal.
     */
    private SysListOfObjectsWithClassName getInternal()
    {
        return (SysListOfObjectsWithClassName)mInternal;
    }
}

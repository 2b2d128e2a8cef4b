package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.util.Collection;

/**
 * This class represents a list of unpersisted objects implemented in Iris. 
 * This class is returned by some Cache-level functions.
 * This class hides the Cache data access and allows to access data list elements as regular Java objects.
 * Except the syntax specifics it contains no methods sufficient to access the list objects and therefore usually be used together with the SysListOfDataTypes.
 */
@Deprecated
public class ListOfDataTypes extends AbstractCacheList
{
	/**
	 * Here the name of type of list elements is stored. 
	 */
	private String mElementType = "";
	
	/**
	 * Allows to create a regular representation of Iris list object.
	 * The list is bound to the destination physical object located inside the Cache.
	 * You should use this constructor when dealing with lists, which are going to be passed to or returned by one of Iris functions.
	 * Another constructor (which takes the database argument), can be used to create temporary objects which will by populated later
	 *  and then passed to one of Iris functions. 
	 * @param ref		Object Reference of Iris-side list. 
	 * @throws CacheException
	 */
	public ListOfDataTypes(CacheObject ref) throws CacheException 
	{
		super();
		mInternal = new SysListOfDataTypes(ref);
        // Lists are buffered only when the default buffer size exceeds 1.
        if (ListBuffer.getDefaultBufferSize() > 1) {
        	// User data on the server reference is shared by all wrappers of the same list. A
        	// String there is the element type; a ListBuffer is reused so they share one buffer.
        	Object o = ref.getUserData();
        	if(o != null && o instanceof String)
        	{
        		setElementType((String)o);
        		// Clearing o sends the String case to the new-buffer branch, where the buffer
        		// takes over as user data and carries the type.
        		o = null;
        	}
        	if(o != null && o instanceof ListBuffer) {
        		setBuffer((ListBuffer)o);
        		if(o instanceof StringListBuffer) {
        			// A reused buffer's element type overrides the one held so far.
        			String t = ((StringListBuffer)o).mElementType;
        			if(t != null)
        				mElementType = t;
        		}
        	} else {
        		StringListBuffer buffer = new StringListBuffer(mInternal);
        		buffer.mElementType = mElementType;
        		setBuffer(buffer);
        		ref.setUserData(buffer);
        	}
        } else {
        	Object o = ref.getUserData();
        	if(o instanceof String)
        		setElementType((String)o);
        }
	}
	
	/**
	 * Allows to create a regular representation of Iris list object.
	 * By using this constructor you just obtain an opportunity to create an object and populate it with elements by yourself. 
	 * The list is still unbound to database and after populating it can be passed to one of Cache functions,
	 *  which were expecting to receive a list of objects as their argument.
	 * @param db	Database argument defines the database where this data collection is going to be passed to.
	 * @throws CacheException
	 */
	public ListOfDataTypes(Database db) throws CacheException 
	{
		super();
		// An unbound list gets no buffer.
		mInternal = new SysListOfDataTypes(db);
	}
	
	/**
	 * Returns the type of elements of the list. 
	 * @return	Returns a string containing Iris name of class of elements of the list.
	 */
	public String getElementType()
	{
		return(mElementType);
	}

	/**
	 * Allows to change the type of elements of the collection.
	 * Should be used with caution when dealing with existing collections, since it makes all the elements unreachable.
	 * Should be used handy when creating new empty collection.
	 * @param elementType	Should contain a string with Iris name of class which the elements of the list belong to.
	 * @throws CacheException 
	 */
	public void setElementType(String elementType) throws CacheException
	{
		// the class name is converted by DataConverter for the given database
		if(elementType == null)
			mElementType = "";
		else
			mElementType = DataConverter.convertClassName(elementType, getDatabase());
	}


	
	@Override
    public boolean addAll(Collection c)
    {
        JBindDatabase db = (JBindDatabase)mInternal.getDatabase();
        try
        {
            db.putListElements(mInternal.getOref(), c);
            // The bulk write bypasses the buffer, so the cached window is stale.
            invalidateCache();
        }
        catch(CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
        // True whenever c has elements, not only when the list changed.
        return !c.isEmpty();
    }	
	
	@Override
	protected Object valueExternal2internal(Object o)
	{
		return o;
	}
	
	public static String getCacheClassName()
	{
		return SysListOfDataTypes.getCacheClassName();
	}

	@Override
	protected Object valueInternal2external(Object o) throws CacheException
	{
        if(o instanceof Dataholder)
        {
            Dataholder dh = (Dataholder)o;
            // With no element type, values are returned as strings; otherwise they are converted
            // to that type.
            if (mElementType == null || mElementType.length() == 0)
            	return dh.getString();
            else
            	return dh.getObject(mElementType);
        }
        else
        {
			if ((mElementType == null) || (mElementType.length() == 0))
				return o;
			else
				return DataConverter.string2datatype(o, mElementType);
        }
	}
		
}

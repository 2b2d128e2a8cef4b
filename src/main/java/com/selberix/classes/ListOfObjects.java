package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;

import java.util.Collection;

/**
 * This class represents a list of Iris objects unpersisted inside the Cache.
 * This class is returned by some Cache-level functions.
 * This class hides the Cache data access and allows to access data list elements as regular Java objects.
 * Except the syntax specifics it contains no methods sufficient to access the list objects and therefore usually be used together with the SysListOfObjects.
 */
@Deprecated
public class ListOfObjects extends AbstractCacheList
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
	public ListOfObjects(CacheObject ref) throws CacheException 
	{
		super();
		mInternal = new SysListOfObjects(ref);
        setupBuffer();
	}
	
	/**
	 * Allows to create a regular representation of Iris list object.
	 * By using this constructor you just obtain an opportunity to create an object and populate it with elements by yourself. 
	 * The list is still unbound to database and after populating it can be passed to one of Cache functions,
	 *  which were expecting to receive a list of objects as their argument.
	 * @param db	Database argument defines the database where this data collection is going to be passed to.
	 */
	public ListOfObjects(Database db) throws CacheException 
	{
		super();
		mInternal = new SysListOfObjects(db);
	}
	
	/**
	 * Leaves mInternal unset; a subclass must assign it before calling setupBuffer.
	 */
	protected ListOfObjects() throws CacheException
	{
		super();
	}
	
    protected void setupBuffer() throws CacheException
    {
        SysListOfObjects list = getInternal();
        int cacheType = list.getDatabase().getCacheType();
        // Buffering needs a default buffer size above 1 and a cache type above 0. A ListBuffer
        // already stored as user data is reused, so wrappers of one list share it.
        if(ListBuffer.getDefaultBufferSize() > 1 && cacheType > 0)
        {
            Object o = list.getUserData();
            if(o != null && (o instanceof ListBuffer))
                setBuffer((ListBuffer)o);
            else
            {
                ListBuffer buffer = new ObjectListBuffer(list);
                setBuffer(buffer);
                list.setUserData(buffer);
            }
        }
    }

	public static String getCacheClassName()
	{
		return SysListOfObjects.getCacheClassName();
	}
	
	/**
	 * Returns the type of elements of the list. 
	 * @return	Returns a string containing name of the object reference type of elements of the list.
	 * @throws CacheException 
	 */
	public String getElementType() throws CacheException
	{
		return getInternal().get_elementType();
	}
	
	void setKeyType(String elementType) throws CacheException
	{
		// Null is stored as an empty string.
		getInternal().set_elementType(elementType == null ? "" : elementType);
	}
	
	@Override
	protected Object valueExternal2internal(Object o) 
	{
		return o;
	}

	@Override
	protected Object valueInternal2external(Object o) throws CacheException 
	{
        if(o instanceof Dataholder)
        {
            Dataholder dh = (Dataholder)o;
            // Buffered values come back as Oids.
            return dh.getOid();
        } else {
            return o;
        }
	}	

    @Override
    public void _insert(Object element) throws CacheException
    {
        // Dropped before the change so the buffered window is never served afterwards.
        invalidateCache();
        Object obj = ItemOfObjects.getSettableObject(element);
        if(obj instanceof RegisteredObject)
            getInternal()._insert(( (RegisteredObject)obj ));
        else
        {
        	// Anything that is not a RegisteredObject is inserted by id string; an Oid is reduced
        	// to its id and its class name is dropped.
        	String idStr = (obj instanceof Oid) ? ((Oid)obj).getId().toString() : ((Id)obj).toString();
            getInternal()._insertObjectId(idStr);
        }
    }

    @Override
    public void _insertAt(Integer key, Object element) throws CacheException
    {
        invalidateCache();
        Object obj = ItemOfObjects.getSettableObject(element);
        if(obj instanceof RegisteredObject)
            getInternal()._insertAt(key, (RegisteredObject)obj);
        else
        {
        	String idStr = (obj instanceof Oid) ? ((Oid)obj).getId().toString() : ((Id)obj).toString();
            getInternal()._insertObjectIdAt(key, idStr);
        }
    }

    @Override
    public void _setAt(Integer key, Object element) throws CacheException
    {
        invalidateCache();
        Object obj = ItemOfObjects.getSettableObject(element);
        if(obj instanceof RegisteredObject)
            getInternal()._setAt(key, (RegisteredObject)obj);
        else
        {
        	String idStr = (obj instanceof Oid) ? ((Oid)obj).getId().toString() : ((Id)obj).toString();
            getInternal()._setObjectIdAt(key, idStr);
        }
    }

    @Override
    public Object _removeAt(Integer key) throws CacheException
    {
		// Read before removal so the same Java object can be returned when it matches the removed
		// Oid.
		Object obj = _getAt(key);
        Object ret = super._removeAt(key);
        if(obj != null && ret instanceof Oid)
        {
        	Oid o2 = (Oid)ret;
        	Oid o1;
        	if (obj instanceof Persistent) {
        		o1 = ((Persistent)obj).getOid();
        	} else if (obj instanceof SerialObject) {
        		o1 = ((SerialObject)obj).getOid();
        	} else {
        		return ret;
        	}
            if(o2.equals(o1))
            	return obj;
            // No oid to compare with, so return the server's value.
            if(o1 == null)
            	return ret;
            // An Oid with an empty class name matches on id alone.
            if(o2.getClassName().length() == 0)
            {
            	if(o2.getId().equals(o1.getId()))
            		return obj;
            }
        }
        return ret;
    }

    @Override
    public Integer _find(Object element, Integer key) throws CacheException
    {
        // Searches by id only; accepted element types are those of getObjectId, and others throw.
        Id id = ItemOfObjects.getObjectId(element);
        return getInternal()._findObjectId(id.toString(), key);
    }    
    
    @Override
    public boolean addAll(Collection c)
    {
        JBindDatabase db = (JBindDatabase)mInternal.getDatabase();
        try
        {
            invalidateCache();
            db.putObjListElements(mInternal.getOref(), c);
        }
        catch(CacheException ex)
        {
            throw new CacheCollectionException(ex);
        } 		
        // True whenever c has elements.
        return c.size() > 0;
    }
    
    private SysListOfObjects getInternal()
    {
        // Valid only while mInternal is a SysListOfObjects, which every constructor here sets.
        return (SysListOfObjects)mInternal;
    }    
}

/*
 * Presents a server-side list object as a java.util.List with zero-based indices, while the server
 * side counts from one. Reads go through an optional ListBuffer when one is set and otherwise
 * through mInternal; each mutating call first invalidates that buffer and then writes to
 * mInternal. Subclasses supply value conversion in both directions. The List methods wrap each
 * CacheException in a CacheCollectionException, which must be unchecked because those methods
 * declare no checked exception.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.SystemError;

import java.util.AbstractList;

/**
 * For internal use only. Do not extend or implements this class or any of its descendants.
 */

// delegate for internal use only.
@Deprecated
public abstract class AbstractCacheList
		extends AbstractList
        implements ObjectHandle
{
    /**
     * The server list that calls are delegated to; nothing in this class assigns it, so a subclass
     * must.
     */
    protected SysAbstractList mInternal;

    /**
     * Optional read cache; null means every read goes to mInternal, and setBuffer lets it be set
     * only once.
     */
    private ListBuffer mBuffer = null;

    /**
     * Converts a Java-side value into the form sent to the server; _setAt and _find cast the
     * result to String, so for those calls it must produce a String or a ClassCastException
     * follows.
     */
    protected abstract Object
    valueExternal2internal(Object value);

    protected abstract Object
    valueInternal2external(Object value) throws CacheException;

    public int size()
    {
        try
        {
            return _count().intValue();
        }
        catch(CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public Object
    get(int index)
    {
        try
        {
            // Shifts to the server's one-based position: get(0) asks for key 1.
            return _getAt(new Integer(index + 1));
        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public boolean
    add(Object o)
    {
        try
        {
            _insert(o);
            return true;
        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public Object
    set(int index, Object element)
    {
        // The previous value is fetched through get before the overwrite so it can be returned
        // afterwards.
        Object old = get(index);

        try
        {
            _setAt(new Integer(index + 1), element);
            return old;
        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public void
    add(int index, Object element)
    {
        try
        {
            _insertAt(new Integer(index + 1), element);
        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public Object
    remove(int index)
    {
        try
        {
            return _removeAt(new Integer(index + 1));
        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public int
    indexOf(Object o)
    {
        try
        {
            // Passes no start key; a server position of 3 becomes index 2, and a null result
            // becomes -1.
            Integer index = _find(valueExternal2internal(o), null);
            if (index == null)
                return -1;

            return index.intValue() - 1;

        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }

    public void
    clear()
    {
        try
        {
            _clear();
        }
        catch (CacheException ex)
        {
            throw new CacheCollectionException(ex);
        }
    }


    public Integer
    _count() throws CacheException
    {
        // A buffered list answers the count from the buffer without asking the server.
        if (mBuffer != null)
            return new Integer(mBuffer.count());
        else
            return getInternal()._count();
    }

    public Object
    _getAt(Integer key) throws CacheException
    {
        Object result;
        // Only reads use the buffer; _find always goes to the server directly.
        if (mBuffer != null)
            result = mBuffer._getAt(key);
        else
            result = getInternal()._getAt(key);

        // Conversion happens after the read, so buffered and direct reads return values in the
        // same external form.
        return valueInternal2external(result);
    }

    public void
    _insert(Object element) throws CacheException
    {
		// Invalidated before the write so later reads through the buffer do not return the
		// contents from before it.
		invalidateCache();
        getInternal()._insert(valueExternal2internal(element));
    }

    public void
    _insertAt(Integer key, Object element) throws CacheException
    {
		invalidateCache();
        getInternal()._insertAt(key, valueExternal2internal(element));
    }

    public void
    _setAt(Integer key, Object element) throws CacheException
    {
		invalidateCache();
        getInternal()._setAt(key, (String)valueExternal2internal(element));
    }

    public Object
    _removeAt(Integer key) throws CacheException
    {
		invalidateCache();
        // The removed value is converted to the external form before it is returned, as in _getAt.
        return valueInternal2external(getInternal()._removeAt(key));
    }

    public Integer
    _find(Object element, Integer key) throws CacheException
    {
        return getInternal()._find((String)element, key);
    }

    public void
    _clear() throws CacheException
    {
		invalidateCache();
		getInternal()._clear();
    }

	private SysAbstractList
	getInternal()
	{
		return mInternal;
	}

    public CacheObject 
    getProxy()
    { 
		return mInternal.getProxy(); 
	}

    public RegisteredObject
    getRegisteredObject() throws CacheException
    {
		return mInternal;
    }

    public int
    getBufferSize()
    {
        if (mBuffer != null)
            return mBuffer.getBufferSize();
        else
            return 0;
    }

    public static int
    getDefaultBufferSize()
    {return ListBuffer.getDefaultBufferSize();}

    public static void
    setDefaultBufferSize(int bufferSize)
    {ListBuffer.setDefaultBufferSize(bufferSize);}

    public boolean
    getAutoLoad()
    throws CacheException
    {
        // Auto-load exists only on a buffer, so a list without one reports that by exception
        // rather than returning a default.
        if (mBuffer != null)
            return mBuffer.getAutoLoad();
        else
            throw new CacheException("This List does not support bufferization.");
    }

    public void
    setAutoLoad(boolean newVal)
    throws CacheException
    {
        if (mBuffer != null)
            mBuffer.setAutoLoad(newVal);
        else
            throw new CacheException("This List does not support bufferization.");
    }

	protected void
	setBuffer(ListBuffer buf)
	throws CacheException
	{
		// A buffer can be attached at most once; a second call throws SystemError.
		if (mBuffer != null)
			throw new SystemError("Buffer already set.");

		mBuffer = buf;
	}

    public void
    close()
    throws CacheException
    {
        // Only the buffer is released here and mInternal is left as it is; _close routes to this
        // method.
        if (mBuffer != null)
            mBuffer.close(true);
    }


	public int
	getOref()
	throws ObjectClosedException
	{
		return mInternal.getOref();
	}

	public final Object
	getZRef()
	throws CacheException
	{
		return mInternal.getZRef();
	}

    public Database
    getDatabase()
	{
		return mInternal.getDatabase();
	}

	public void
	_close()
	throws CacheException
	{
		close();
	}

	public String
	_className()
	throws CacheException
	{
		return mInternal._className();
	}

	public String
	_className(Boolean fullname)
	throws CacheException
	{
		return mInternal._className(fullname);
	}

	public Integer
	_isModified()
	throws CacheException
	{
		return mInternal._isModified();
	}

	@Override
	public void _normalizeObject()
	throws CacheException
	{
		mInternal._normalizeObject();
	}

	public String
	_packageName()
	throws CacheException
	{
		return mInternal._packageName();
	}

	public void
	_validateObject()
	throws CacheException
	{
		mInternal._validateObject();
	}

	public void
	_validateObject(Integer force)
	throws CacheException
	{
		mInternal._validateObject(force);
	}

	protected void
	invalidateCache()
	throws CacheException
	{
		if (mBuffer != null)
			mBuffer.invalidateCache(true);
	}

	@Override
	public String toString()
	{ return mInternal.toString() + ": " + super.toString(); }
}

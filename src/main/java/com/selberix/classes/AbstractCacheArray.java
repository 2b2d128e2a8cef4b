package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.SystemError;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * For internal use only. Do not extend or implements this class or any of its descendants.
 */

// delegate for internal use only; the array counterpart of AbstractCacheList.
@Deprecated
public abstract class AbstractCacheArray
		extends AbstractMap
		implements ObjectHandle
{
	/**
	 * Reads go through mBuffer when one is attached. Writes always go to mInternal and invalidate
	 * the buffer first.
	 */
	protected SysAbstractArray mInternal;

	private ArrayBuffer mBuffer = null;

	/**
	 * Map keys and values between Java and server form. Server keys are Strings.
	 */
	protected abstract Object keyExternal2internal(Object key);

	protected abstract Object keyInternal2external(Object key);

	protected abstract Object valueExternal2internal(Object value);

	protected abstract Object valueInternal2external(Object value);

	public abstract void _setAt(Object key, Object element) throws CacheException;

	/**
	 * Map methods cannot throw checked exceptions, so every CacheException is rethrown wrapped in
	 * CacheCollectionException.
	 */
	public int size()
	{
		try {
			return (mBuffer != null) ? mBuffer.count() : mInternal._count().intValue();
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}

	public Object get(Object key)
	{
		try {
			return _getAt(key);
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}

	/**
	 * Reads the old value first, as a separate call, so that it can be returned.
	 */
	public Object put(Object key, Object value)
	{
		Object old = get(key);
		try {
			_setAt(key, valueExternal2internal(value));
			return old;
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}

	public Object remove(Object key)
	{
		try {
			return valueInternal2external(_removeAt(key));
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}

	public void clear()
	{
		try {
			invalidateCache();
			mInternal._clear();
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}

	/**
	 * The keys are read when the iteration starts, so removing through the iterator (or changing
	 * the array otherwise) does not disturb it. Values are read as the iteration reaches them.
	 */
	public Set entrySet()
	{
		return new AbstractSet() {
			public int size() {
				return AbstractCacheArray.this.size();
			}

			public Iterator iterator() {
				final Iterator keys = keys().iterator();
				return new Iterator() {
					private Object mKey;

					public boolean hasNext() {
						return keys.hasNext();
					}

					public Object next() {
						mKey = keyInternal2external(keys.next());
						return new SimpleEntry(mKey, get(mKey));
					}

					public void remove() {
						if (mKey == null)
							throw new IllegalStateException();
						AbstractCacheArray.this.remove(mKey);
						mKey = null;
					}
				};
			}
		};
	}

	/**
	 * The server keys in order, read one Next call at a time.
	 */
	List keys()
	{
		List keys = new ArrayList();
		try {
			for (String key = mInternal._next(""); key != null && key.length() > 0; key = mInternal._next(key))
				keys.add(key);
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
		return keys;
	}

	public Object _getAt(Object key) throws CacheException
	{
		String k = (String) keyExternal2internal(key);
		Object result = (mBuffer != null) ? mBuffer._getAt(k) : mInternal._getAt(k);
		return valueInternal2external(result);
	}

	/**
	 * Returns the removed element in server form.
	 */
	public Object _removeAt(Object key) throws CacheException
	{
		invalidateCache();
		return mInternal._removeAt((String) keyExternal2internal(key));
	}

	protected void setBuffer(ArrayBuffer buf) throws CacheException
	{
		// A buffer can be attached only once; a second call throws SystemError.
		if (mBuffer != null)
			throw new SystemError("Buffer already set.");
		mBuffer = buf;
	}

	protected void invalidateCache() throws CacheException
	{
		if (mBuffer != null)
			mBuffer.invalidateCache(true);
	}

	public CacheObject getProxy()
	{
		return mInternal.getProxy();
	}

	public int getOref() throws ObjectClosedException
	{
		return mInternal.getOref();
	}

	public Object getZRef() throws CacheException
	{
		return mInternal.getZRef();
	}

	public Database getDatabase()
	{
		return mInternal.getDatabase();
	}

	/**
	 * Only the buffer is closed; mInternal is not touched.
	 */
	public void _close() throws CacheException
	{
		if (mBuffer != null)
			mBuffer.close(true);
	}

	public void _validateObject() throws CacheException
	{
		mInternal._validateObject();
	}

	public void _validateObject(Integer force) throws CacheException
	{
		mInternal._validateObject(force);
	}

	public void _normalizeObject() throws CacheException
	{
		mInternal._normalizeObject();
	}

	public String _packageName() throws CacheException
	{
		return mInternal._packageName();
	}

	public String _className() throws CacheException
	{
		return mInternal._className();
	}

	public String _className(Boolean fullname) throws CacheException
	{
		return mInternal._className(fullname);
	}

	public Integer _isModified() throws CacheException
	{
		return mInternal._isModified();
	}
}

package com.privitec.runtime;

import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Wraps POJO object into a Map to expose its properties.
 * Property names are the keys; property values are read and written
 * through the helper of the corresponding Cache class.
 */
public class ObjectBackedMap implements Map
{
	private Object            mObject;
	private JalapenoHelperInterface mHelper;
	private CacheClass        mCacheClass;
	private int               mSize;

	public ObjectBackedMap(CacheObjectManager om, CacheClass cacheClass)
		throws Exception
	{
		mCacheClass = cacheClass;
		mHelper     = om.getHelper(cacheClass);
		mObject     = mHelper.newInstance();
		CacheField[] fields = cacheClass.getFields();
		// Size is fixed here as the number of declared fields; remove and clear only null out
		// values, so it never changes afterwards.
		mSize = fields.length;
	}
	/**
	 * Get the POJO object stored in this "map".
	 *
	 * @return object in matched POJO class
	 */
	protected Object getObject()
	{
		return mObject;
	}

	// --------------------------------------------------------------------------
	// The following methods implement Map interface
	// --------------------------------------------------------------------------

	public int size()
	{
		return mSize;
	}

	public boolean isEmpty()
	{
		return false;
	}

	/**
	 * Check if property with specified name exists.
	 * The property does not have to have non-null value.
	 *
	 * @return true if property with the specified name exists
	 */
	public boolean containsKey(Object key)
	{
		// Any non-String key, null included, throws instead of returning false.
		if (!(key instanceof String))
			throw new IllegalArgumentException("Key can only be a String: " + key);

		try {
			return mCacheClass.getField((String)key) != null;
		}
		catch (CacheException e) {
			return false;
		}
	}

	/**
	 * Check if the specified value equals to that of any property.
	 */
	public boolean containsValue(Object value)
	{
		// A null value matches any property whose current value is null.
		boolean isNull = value == null;	

		try {
			CacheField[] fields = mCacheClass.getFields();
			for (int i = 0; i < fields.length; ++i) {
				CacheField f = fields[i];
				Object     v = mHelper.get(mObject, f.getII());
				if (isNull) {
					if (v == null) return true;
				}
				else if (value.equals(v))
					return true;
			}
			return false;
		}
		catch (Exception e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			throw new IllegalStateException("Error checking values: " + e.getMessage());
		}
	}

	/**
	 * Get value of property with the specified name.
	 * The property does not have to have non-null value either.
	 * For non-existing properties returns null.
	 *
	 * @return value of property
	 */
	public Object get(Object key)
	{
		if (!(key instanceof String))
			throw new IllegalArgumentException("Key can only be a String: " + key);

		try {
			CacheField f = mCacheClass.getField((String)key);
			if (f == null) return null;
			return mHelper.get(mObject, f.getII());
		}
		catch (Exception e) {
			// Read failures also return null, so a null result cannot tell an unset property from
			// an error.
			return null;
		}
	}

	/**
	 * Set value of property with the specified name.
	 *
	 * @return old value of property
	 */
	public Object put(Object key, Object value)
	{
		if (!(key instanceof String))
			throw new IllegalArgumentException("Key can only be a String: " + key);

		try {
			CacheField f = mCacheClass.getField((String)key);
			if (f == null) {
				// This throw is inside the try, so the caller gets it wrapped in an
				// IllegalStateException.
				throw new IllegalArgumentException("Property " + key + " is not declared");
			}
			// The old value is read before the write so it can be returned.
			Object old = mHelper.get(mObject, f.getII());
			mHelper.set(mObject, f.getII(), value);
			return old;
		}
		catch (Exception e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			throw new IllegalStateException("Error setting value for key " + key + ": " + e.getMessage());
		}
	}

	/**
	 * Set property's value to null.
	 *
	 * @return old value of property
	 */
	public Object remove(Object key)
	{
		// The key is never dropped: the property stays declared and only its value becomes null.
		return put(key, null);
	}

	/**
	 * Copy all entries of the specified map into the properties of this map.
	 */
	public void putAll(Map t)
	{
		Iterator it = t.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			// Each put may throw; entries already written before a failing one stay written.
			put(e.getKey(), e.getValue());
		}
	}

	/**
	 * Set all the properties to null.
	 */
	public void clear()
	{
		CacheField[] fields = null;
		try {
			fields = mCacheClass.getFields();
		}
		catch (CacheException e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			// If the field list cannot be read, nothing is cleared and the caller gets an error.
			throw new IllegalStateException(e.getMessage());
		}
		
		for (int i = 0; i < fields.length; ++i) {
			CacheField f = fields[i];
			try {
				// A failure on one field is logged and skipped, and the remaining fields are still
				// cleared.
				mHelper.set(mObject, f.getII(), null);
			}
			catch (Exception e) {
				if (Logger.debugOn())
					e.printStackTrace(Logger.out);
			}
		}
	}

	/**
	 * Get the set of all the property names in ascending order.
	 */
	public Set keySet()
	{
		CacheField[] fields = null;

		try {
			fields = mCacheClass.getFields();
		}
		catch (CacheException e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			throw new IllegalStateException(e.getMessage());
		}

		Set keys = new TreeSet();

		for (int i = 0; i < fields.length; ++i) {
			keys.add(fields[i].getName());
		}

		return keys;
	}
	/**
	 * Get values of all the "properties".
	 */
	public Collection values()
	{
		CacheField[] fields = null;

		try {
			fields = mCacheClass.getFields();
		}
		catch (CacheException e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			throw new IllegalStateException(e.getMessage());
		}
		
		// Values follow getFields order, not the sorted order of keySet or entrySet.
		ArrayList values = new ArrayList(fields.length);
		for (int i = 0; i < fields.length; ++i) {
			CacheField f = fields[i];
			Object value = null;
			try {
				value = mHelper.get(mObject, f.getII());
			}
			catch (Exception e) {
				if (Logger.debugOn())
					e.printStackTrace(Logger.out);
				throw new IllegalStateException("Error getting value for key " +
						f.getName() + ": " + e.getMessage());
			}
			values.add(value);
		}

		return values;
	}

	/**
	 * Get the set of entries for all the properties. The set is ordered by
	 * property names in ascending order.
	 */
	public Set entrySet()
	{
		CacheField[] fields = null;

		try {
			fields = mCacheClass.getFields();
		}
		catch (CacheException e) {
			if (Logger.debugOn())
				e.printStackTrace(Logger.out);
			throw new IllegalStateException(e.getMessage());
		}

		// Entries are ordered and compared by name only, so two fields with the same name would
		// keep one entry.
		Set entries = new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2)
			{
				return ((String)((Map.Entry)o1).getKey()).compareTo((String)((Map.Entry)o2).getKey());
			}
		});
		for (int i = 0; i < fields.length; ++i) {
			// An entry holds only the name; getValue and setValue go through this map on every
			// call, so they always see the current property value.
			PropertyEntry entry = new PropertyEntry(fields[i].getName());
			entries.add(entry);
		}
		return entries;
	}
	//--------------------------------------------------------------------------------------
	private class PropertyEntry implements Map.Entry
	{
		private String key;

		private PropertyEntry(String key)
		{
			this.key = key;
		}

		public Object getKey()
		{
			return key;
		}

		public Object getValue()
		{
			return ObjectBackedMap.this.get(key);
		}

		public Object setValue(Object value)
		{
			return ObjectBackedMap.this.put(key, value);
		}
	} // class PropertyEntry
}

package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This class implements a holder for a timestamp datatype.
 * <p>
 * User should retrieve (and set) values in the TimestampHolder
 * via the <code>set</code> and <code>getValue</code> methods.
 * 
 * @deprecated
 */
@Deprecated
public class TimestampHolder implements Serializable, Holder
{
	/** Value or null */
	public Timestamp value; 

	/**
	 * Constructs a TimestampHolder.  
	 * @param initvalue java.sql.Timestamp value or null for empty
	 */
	public TimestampHolder (Timestamp initvalue)
	{
		value = initvalue;
	}

	public void set (Timestamp x)
	{
		value = x;
	}

	@Override
	public Object getValue ()
	{
		// Returns the Timestamp itself, or null when empty.
		return value;
	}
  
	@Override
	public void setValue (Dataholder dh) throws CacheException
	{
		// Overwrites the held value from the Dataholder; if getTimestamp() throws CacheException,
		// the assignment never runs and the old value stays.
		value = dh.getTimestamp ();
	}

}

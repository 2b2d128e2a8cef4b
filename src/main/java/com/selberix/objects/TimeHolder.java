package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;
import java.sql.Time;

/**
 * This class implements a holder for a time datatype.
 * <p>
 * User should retrieve (and set) values in the
 * TimeHolder via the <code>set</code> and <code>getValue</code>
 * methods.
 * 
 * @deprecated
 */
@Deprecated
public class TimeHolder implements Serializable, Holder
{
	/** Value or null */
	public Time value; 

	/**
	 * Constructs a TimeHolder.  
	 * @param initvalue java.sql.Time value or null for empty
	 */
	public TimeHolder (Time initvalue)
	{
		value = initvalue;
	}

	public void set (Time x)
	{
		value = x;
	}

	@Override
	public Object getValue ()
	{
		// Returns the Time itself, or null when empty.
		return value;
	}
  
	@Override
	public void setValue (Dataholder dh) throws CacheException
	{
		// Overwrites the held value from the Dataholder; if getTime() throws CacheException, the
		// assignment never runs and the old value stays.
		value = dh.getTime ();
	}

}

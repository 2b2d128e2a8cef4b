/*
 * Wraps one String in a public field that set assigns, setValue fills from a Dataholder, and
 * getValue returns as a plain Object.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

/** 
 * A wrapper for String object.
 */

@Deprecated
public class StringHolder implements Serializable,Holder {
    public String value;

    public StringHolder(String initvalue) {
	value=initvalue;
    }

    public void set(String x) {value = x; }

    public Object getValue() { return (Object)value; } 

    public void setValue(Dataholder dh) throws CacheException {
	// Overwrites the field with the string the Dataholder returns.
	value=dh.getString();
    }
}

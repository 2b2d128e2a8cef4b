/*
 * Wraps one StatusCode in a public field that set assigns, setValue fills from a Dataholder, and
 * getValue returns as a plain Object.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

/** 
 * A wrapper for StatusCode object.
 */

@Deprecated
public class StatusCodeHolder implements Serializable,Holder {
    public StatusCode value;

    public StatusCodeHolder(StatusCode initvalue) {
	value=initvalue;
    }

    public void set(StatusCode x) {value = x; }

    public Object getValue() { return (Object)value; } 

    public void setValue(Dataholder dh) throws CacheException {
	// Replaces any earlier value, including the one given to the constructor.
	value=dh.getStatusCode();
    }
}

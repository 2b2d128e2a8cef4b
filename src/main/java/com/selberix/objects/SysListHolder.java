/*
 * Wraps one SList in a public field that set assigns, setValue fills from a Dataholder, and
 * getValue returns as a plain Object.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

/** 
 * A wrapper for SList object.
 */

@Deprecated
public class SysListHolder implements Serializable,Holder {
    public SList value;

    public SysListHolder(SList initvalue) {
	value=initvalue;
    }

    public void set(SList x) {value = x; }

    public Object getValue() { return (Object)value; } 

    public void setValue(Dataholder dh) throws CacheException {
	// Replaces the list object itself rather than adding items to the old SList.
	value=dh.getSList();
    }
}

/*
 * A mutable box around one Integer, settable directly or from a Dataholder's integer value;
 * ObjectDump uses it to pass a stream size into a read call.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

/** 
 * A wrapper for Integer object.
 */

@Deprecated
public class IntegerHolder implements Serializable,Holder {
    public Integer value;

    public IntegerHolder(Integer initvalue) {
	value=initvalue;
    }

    public void set(Integer x) {value = x; }

    public IntegerHolder(int initvalue) {
	value=new Integer(initvalue);
    }

    public void set(int x) {value = new Integer(x); }
 

    public Object getValue() { return (Object)value; } 

    public void setValue(Dataholder dh) throws CacheException {
	value=dh.getInteger();
    }
}

/*
 * A mutable box around one Double that Holder code can read as an Object or refill from a
 * Dataholder; the value may be replaced directly through either set overload or the public field.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

/** 
 * A wrapper for Double object.
 */

@Deprecated
public class DoubleHolder implements Serializable,Holder {
    public Double value;

    public DoubleHolder(Double initvalue) {
	value=initvalue;
    }

    public void set(Double x) {value = x; }

    public DoubleHolder(double initvalue) {
	value=new Double(initvalue);
    }

    public void set(double x) {value = new Double(x); }
 

    public Object getValue() { return (Object)value; } 

    public void setValue(Dataholder dh) throws CacheException {
	value=dh.getDouble();
    }
}

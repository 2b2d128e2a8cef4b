/*
 * The shared contract of the holder classes: read the current value as an Object, and refill it
 * from a Dataholder.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

@Deprecated
public  interface Holder {

    Object getValue();
    void setValue(Dataholder dh) throws CacheException;

}

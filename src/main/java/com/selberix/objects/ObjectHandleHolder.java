/*
 * A mutable box around one ObjectHandle. It can be set directly or filled from a Dataholder, which
 * turns the received Cache object into its Java instance.
 */
package com.selberix.objects;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.ObjectHandle;

import java.io.Serializable;

@Deprecated
public class ObjectHandleHolder implements Serializable,Holder
{
	public ObjectHandle value;

	public ObjectHandleHolder(ObjectHandle initvalue)
	{
		value = initvalue;
	}

	public void set(ObjectHandle x)
	{
		value = x;
	}


	public Object getValue()
	{
		return value;
	}

	public void setValue(Dataholder dh) throws CacheException
	{
		CacheObject cobj = dh.getCacheObject();
		// A null Cache object yields a null handle; otherwise newJavaInstance must return an
		// ObjectHandle, or the cast throws ClassCastException.
		if (cobj == null)
		{
			value = null;
		}
		else
		{
			value = (ObjectHandle)cobj.newJavaInstance();
		}
	}
}

package com.selberix.cache.quick;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;

/**
 * A collection property of an object of the light binding: the Java collection (a List or a Map)
 * and the serial value it was read from.
 */
public class QuickCollectionObject extends QuickCacheObject {

	private Object mCollection;
	private Object mSerialValue;

	public QuickCollectionObject(TableBasedClass cls, Object collection) {
		super(cls);
		mCollection = collection;
	}

	public Object getCollection() {
		return mCollection;
	}

	public void setCollection(Object collection) {
		mCollection = collection;
	}

	/**
	 * The item of the row the collection was read from, compared with the serial form of the
	 * collection to tell whether a save has to write it.
	 */
	public Object getSerialValue() {
		return mSerialValue;
	}

	public void setSerialValue(Object value) {
		mSerialValue = value;
	}

	/**
	 * A collection has no properties: null.
	 */
	public Dataholder getProperty(String name, boolean isObject) {
		return null;
	}

	public void setProperty(String name, Dataholder value) {
	}

	/**
	 * Returns the collection itself.
	 */
	public Object newJavaInstance() throws CacheException {
		return mCollection;
	}
}

package com.selberix.cache.jbind;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.StreamAccessHelper;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.AbstractCacheField;
import com.selberix.classes.ObjectHandle;
import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheModifier;

import java.sql.Date;
import java.util.Collection;

/**
 * Static conversions between Java field values and Dataholders. Objects are addressed either by an
 * ObjectHandle proxy or by an int oref.
 */
public class JBindFieldHelper {

    public static Object getRO(CacheField cacheField, SysDatabase db, int oref) throws CacheException {
		// Read-only path: the oref is resolved without a class name.
		CacheObject jo = db.getCacheObjectUnsafe(null, oref);
		if (jo == null)
			throw new CacheException("Oref "+oref+" is invalid");
		return get(cacheField, jo);
	}

	/**
	 * Get a field of an object by Oref (instance id).
	 *
	 * @param oref instance id of the object whose field we need to get.
	 */
	public static Object getRW(CacheField cacheField, SysDatabase DB, int oref) throws CacheException {
		// Only objects registered in the JBindDatabase object map are found. DB must be a
		// JBindDatabase.
		JBindCacheObject jo = ((JBindDatabase) DB).find(oref);
		if (jo == null)
			throw new CacheException("Oref "+oref+" is invalid");
		return get(cacheField, jo);
	}

	/**
	 * Get a field of an object by an object reference
	 *
	 * @param o object whose field we need to get.
	 */
	public static Object get(CacheField cacheField, SysDatabase db, Object o) throws CacheException {
		if (o instanceof ObjectHandle) {
			CacheObject jo = ((ObjectHandle)o).getProxy();
			return get(cacheField, jo);
		} else if (o instanceof Integer) {
			// Integer orefs are routed by database kind. Other database kinds and other object
			// types fall through to the exception, and a null o throws NullPointerException there.
			if (db instanceof JBindDatabase)
				return getRW(cacheField, db, ((Integer)o).intValue());
			else if (db instanceof ReadOnlyDatabase)
				return getRO(cacheField, db, ((Integer)o).intValue());
		}
		throw new CacheException("Can not get field value on object of type "+o.getClass().getName());
	}

	/**
	 * Get a field of an object accessed as CacheObject instance
	 * @param cacheField Field to be accessed
	 * @param jo CacheObject instance being accessed
	 * @throws CacheException
	 */
	private static Object get(CacheField cacheField, CacheObject jo) throws CacheException
	{
		// Literals return a converted Java value. JBindCacheField uses its precomputed holder
		// type, and other fields convert by Java type name. Object fields return a new Java
		// instance, or null when no object is referenced.
		boolean isLiteral = CacheModifier.isLiteral(cacheField.getModifiers());
		Dataholder dh = jo.getProperty(cacheField.getName(), !isLiteral);
		if (isLiteral) {
			if (cacheField instanceof JBindCacheField) {
				int dhType = ((JBindCacheField)cacheField).getJavaTypeDHType();
				return dh.getObject(dhType);
			} else
				if (isLiteral)
					return dh.getObject(cacheField.getJavaTypeName());
		}

		CacheObject cobj = dh.getCacheObject();
		if (cobj == null)
			return null;
		return cobj.newJavaInstance(true);
	}

	/**
	 * Set a field value into CacheObject instance
	 * @param cacheField Field to be set
	 * @param cobj CacheObject instance being set
	 * @param value New field value
	 * @throws CacheException
	 */
	public static void set(CacheField cacheField, CacheObject cobj, Object value) throws CacheException
	{
		Dataholder dh = null;
		int type = CacheModifier.isLiteral(cacheField.getModifiers()) ? 0 : 1;
		if (type == 1 && value instanceof ObjectHandle) {
			ObjectHandle handle = (ObjectHandle)value;
			dh = new Dataholder(Dataholder.CACHE_OBJECT, handle.getProxy());
		} else if (Date.class.getName().endsWith(cacheField.getJavaTypeName())) { //java.sql.Date
			dh = Dataholder.create(value);
			dh = new Dataholder(Dataholder.DATE, dh.getDate());
		} else {
			if (cacheField.isStream())
			{
				// Stream fields are written through StreamAccessHelper and never reach
				// setProperty.
				StreamAccessHelper.setStreamValue((AbstractCacheField)cacheField, value, cobj);
				return;
			} else if (type == 0 && value instanceof Collection) {
				// Literal collections are packed into an SList holder.
				SList sList = new SList();
				sList.addAll((Collection)value);
				dh = new Dataholder(Dataholder.S_LIST, sList);
			}
			else
				dh = Dataholder.create(value);
		}

		cobj.setProperty(cacheField.getName(), dh);
	}


	/**
	 * Set field value of an object accessed by instance id (Ref)
	 * @param cacheField Field to be set
	 * @param DB Database instance
	 * @param oref Object reference (id) as integer
	 * @param value New value for the field. Can be any type acceptable as property type.
	 * @throws CacheException
	 */
	public static void set(CacheField cacheField, SysDatabase DB, int oref, Object value) throws CacheException
	{
		// The oref must be registered in the JBindDatabase object map.
		JBindCacheObject jo = ((JBindDatabase) DB).find(oref);
			if (jo == null)
				throw new CacheException("Oref "+oref+" is invalid");
		set(cacheField, jo, value);
	}

	/**
	 * Set a field value of object referenced by object instance (ObjectHandle) or by oref
	 * @param o object whose field we need to set.
	 */
	public static void set(CacheField cacheField, SysDatabase db, Object o, Object value) throws CacheException {
		if (o instanceof ObjectHandle) {
			CacheObject jo = ((ObjectHandle)o).getProxy();
			set(cacheField, jo, value);
			return;
		} else if (o instanceof Integer) {
			set(cacheField, db, ((Integer)o).intValue(), value);
			return;
		}
		throw new CacheException("Can not set field value for object of type "+o.getClass().getName());
	}
}

/*
 * A Java proxy for the server class named in CACHE_CLASS_NAME. Constructors either wrap an
 * existing object reference or ask the database to create a new server object, and every call is
 * forwarded to the server. Static methods run class methods through runClassMethod, while
 * resolveEntity runs an instance method through mInternal, the reference held by the superclass.
 * Arguments travel as a Dataholder array in parameter order, and each result comes back as one
 * Dataholder read as a String or an Integer.
 */
package com.selberix.classes.XML.SAX;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class EntityResolver extends RegisteredObject implements Serializable 
{
	private static final long serialVersionUID = 982L;
    /**
     * The server-side class name used for object creation, the validation checks and every
     * class-method call below.
     */
    private static String CACHE_CLASS_NAME = "%XML.SAX.EntityResolver";

	public EntityResolver(CacheObject ref) throws CacheException 
	{
		super(ref);
	}

	public EntityResolver(Database db, String initstr) throws CacheException 
	{
		// The cast means db must be a SysDatabase; any other Database implementation fails with
		// ClassCastException before the server is contacted. initstr is handed on unchanged to the
		// server's object creation.
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	public EntityResolver(Database db) throws CacheException 
	{
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName()
	{
		return CACHE_CLASS_NAME;
	}

	@Override
	public CacheClass getCacheClass() throws CacheException 
	{
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException
	{
		// Delegates to the inherited check, passing both this class's server name and its Java
		// class so the two can be compared.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, EntityResolver.class);
	}

	public static void checkAllMethods(Database db) throws CacheException
	{
		checkAllMethods(db, CACHE_CLASS_NAME, EntityResolver.class);
	}

	public static String sys_ClassName(Database db, Boolean fullname) throws CacheException
	{
		com.selberix.cache.Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}

	public static Integer sys_Extends(Database db, String isclass) throws CacheException
	{
		com.selberix.cache.Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		return res.getInteger();
	}

	public static String sys_GetParameter(Database db) throws CacheException
	{
		// The empty array calls %GetParameter with no arguments, unlike the overload below, which
		// passes paramname.
		com.selberix.cache.Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	public static String sys_GetParameter(Database db, String paramname) throws CacheException
	{
		com.selberix.cache.Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	public static Integer sys_IsA(Database db, String isclass) throws CacheException
	{
		com.selberix.cache.Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getInteger();
	}

	public static String sys_PackageName(Database db) throws CacheException
	{
		com.selberix.cache.Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}

	public Integer resolveEntity(String publicId, String systemId ) throws CacheException
	{
		// publicId goes in slot 0 and systemId in slot 1, matching the server method's parameter
		// order.
		com.selberix.cache.Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(publicId);
		args[1] = new Dataholder(systemId);
		Dataholder res = mInternal.runInstanceMethod("resolveEntity", args, 0);
		return res.getInteger();
	}
}

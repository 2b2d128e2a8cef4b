/*
 * Wraps a server stream object, whose class is named by CACHE_CLASS_NAME, and forwards each Java
 * call to it. Property access goes through mInternal.getProperty and setProperty with the ii, jj
 * and kk numbers, and each method builds an array of Dataholder arguments and calls
 * mInternal.runInstanceMethod with the server method name. Methods returning a value pass 0 as the
 * last argument and those returning nothing pass 3. The form without refs returns one Dataholder;
 * the form with a refs array returns an array whose element 0 is the return value and element 1
 * the by-reference argument.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

@Deprecated
public class AbstractStream
    extends RegisteredObject
    implements Serializable
{
	private static String CACHE_CLASS_NAME = "%Library.AbstractStream";

	public AbstractStream
	(CacheObject ref) throws CacheException
	{ super(ref); }

	/**
	 * Creates a new server instance of the class; db must be a SysDatabase, since the cast
	 * otherwise throws ClassCastException.
	 */
	public AbstractStream
	(Database db) throws CacheException
	{ this(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME)); }

	public static String
	getCacheClassName()
	{return CACHE_CLASS_NAME;}

	public CacheClass
	getCacheClass()
	throws CacheException
	{return mInternal.getCacheClass();}

	/**
	 * Both checks delegate to the inherited helpers, passing this class's server name and its Java
	 * class.
	 */
	public static void
	checkAllFieldsValid
	(Database db)
	throws CacheException
	{ checkAllFieldsValid(db, CACHE_CLASS_NAME, AbstractStream.class); }

	public static void
	checkAllMethods
	(Database db)
	throws CacheException
	{ checkAllMethods(db, CACHE_CLASS_NAME, AbstractStream.class); }

	/**
	 * Passed unchanged to getProperty, setProperty and checkZobjValid for the AtEnd property;
	 * nothing in this class changes them.
	 */
	private static int ii__atEnd = 1, jj__atEnd = 1, kk__atEnd = 1;

	public static void
	check_atEndValid
	(Database db) throws CacheException
	{ checkZobjValid(db, CACHE_CLASS_NAME, "AtEnd", ii__atEnd, jj__atEnd, kk__atEnd); }

	public java.lang.Boolean
	get_atEnd
	() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii__atEnd, jj__atEnd, 0, "AtEnd");
		return dh.getBoolean();
	}

	public void
	set_atEnd
	(java.lang.Boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__atEnd, jj__atEnd, kk__atEnd, 0, "AtEnd", dh);
	}

	/**
	 * Computed on the server through LastModifiedGet rather than read as a stored property;
	 * get_size does the same through SizeGet.
	 */
	public java.sql.Timestamp
	get_lastModified
	() throws CacheException
	{ return _lastModifiedGet(); }

	public java.lang.Integer
	get_size
	() throws CacheException
	{ return _sizeGet(); }

	public void
	_clear
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		mInternal.runInstanceMethod("Clear", args, 3);
	}

	public void
	_copyFrom
	(AbstractStream source) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		// A null source is sent as a typed null integer; otherwise the source's oref identifies it
		// on the server.
		args[0] = (source == null) ? new Dataholder(Dataholder.INTEGER,null) : new Dataholder(source.getOref());
		mInternal.runInstanceMethod("CopyFrom", args, 3);
	}

	public java.lang.Boolean
	_deleteAttribute
	(String name) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(name);
		Dataholder res = mInternal.runInstanceMethod("DeleteAttribute", args, 0);
		return res.getBoolean();
	}


	public void
	_flush
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		mInternal.runInstanceMethod("Flush", args, 3);
	}

	public java.lang.String
	_getAttribute
	(String name) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(name);
		Dataholder res = mInternal.runInstanceMethod("GetAttribute", args, 0);
		return res.getString();
	}

	public java.lang.String
	_getAttribute
	(String name, String _default) throws CacheException
	{
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(name);
		args[1] = new Dataholder(_default);
		Dataholder res = mInternal.runInstanceMethod("GetAttribute", args, 0);
		return res.getString();
	}

	public void
	_inputFromDevice
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		// refs is allocated but left at 0, since this overload has no by-reference argument.
		int[] refs = new int[1];
		mInternal.runInstanceMethod("InputFromDevice", refs, args, 3);
	}

	public void
	_inputFromDevice
	(IntegerHolder len) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(len.value);
		// refs[0] = 1 marks the first argument as by-reference; the server's updated value comes
		// back in res[1] and is stored into len.
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("InputFromDevice", refs, args, 3);
		len.set(res[1].getInteger());
	}

	public void
	_inputFromDevice
	(IntegerHolder len, java.lang.Integer timeout) throws CacheException
	{
		Dataholder[] args = new Dataholder[2];
		int[] refs = new int[1];
		args[0] = new Dataholder(len.value);
		refs[0] = 1;
		// timeout follows len as an ordinary argument; only len is marked in refs.
		args[1] = new Dataholder(timeout);
		Dataholder[] res = mInternal.runInstanceMethod("InputFromDevice", refs, args, 3);
		len.set(res[1].getInteger());
	}

	public java.lang.Boolean
	_isDefinedAttribute
	(String name) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(name);
		Dataholder res = mInternal.runInstanceMethod("IsDefinedAttribute", args, 0);
		return res.getBoolean();
	}

	public java.sql.Timestamp
	_lastModifiedGet
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("LastModifiedGet", args, 0);
		return res.getTimestamp();
	}

	public void
	_moveToEnd
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		mInternal.runInstanceMethod("MoveToEnd", args, 3);
	}

	public java.lang.String
	_nextAttribute
	(String name) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(name);
		Dataholder res = mInternal.runInstanceMethod("NextAttribute", args, 0);
		return res.getString();
	}

	public void
	_outputToDevice
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		int[] refs = new int[1];
		mInternal.runInstanceMethod("OutputToDevice", refs, args, 3);
	}

	public void
	_outputToDevice
	(IntegerHolder len) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(len.value);
		refs[0] = 1;
		// As in _inputFromDevice, the value the server leaves in the by-reference argument is
		// copied back into len.
		Dataholder[] res = mInternal.runInstanceMethod("OutputToDevice", refs, args, 3);
		len.set(res[1].getInteger());
	}

	public java.lang.String
	_read
	(IntegerHolder len) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(len.value);
		refs[0] = 1;
		// Here res[0] holds the string that was read and res[1] the new value of len, so the
		// caller gets both the string and an updated len.
		Dataholder[] res = mInternal.runInstanceMethod("Read", refs, args, 0);
		len.set(res[1].getInteger());
		return res[0].getString();
	}

	public void
	_rewind
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		mInternal.runInstanceMethod("Rewind", args, 3);
	}

	public void
	_setAttribute
	(String name, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(name);
		args[1] = new Dataholder(value);
		// Both name and value are passed by value, and the call returns nothing, so it passes 3
		// like the other void methods.
		mInternal.runInstanceMethod("SetAttribute", args, 3);
	}

	public java.lang.Integer
	_sizeGet
	() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("SizeGet", args, 0);
		return res.getInteger();
	}

	public void
	_write
	(String data) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(data);
		mInternal.runInstanceMethod("Write", args, 3);
	}
}

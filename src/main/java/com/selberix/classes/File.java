package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Proxy for the server class %Library.File, a file on the server named by its Name property.
 */
public class File extends RegisteredObject {

	private static String CACHE_CLASS_NAME = "%Library.File";

	public File(CacheObject ref) throws CacheException {
		super(ref);
	}

	public File(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static boolean exists(Database db, String filename) throws CacheException {
		Dataholder[] args = { new Dataholder(filename) };
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "Exists", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * Deletes the server file. Nothing is read back.
	 */
	public static void delete(Database db, String filename) throws CacheException {
		Dataholder[] args = { new Dataholder(filename) };
		((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "Delete", args, 3);
	}

	private static int ii_Name = 1;
	private static int jj_Name = 0;
	private static int kk_Name = 1;

	public String get_name() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	}

	public void set_name(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}

	/**
	 * Opens the file named by Name in the server's mode letters, such as "WSN". Returns whether
	 * the file could be opened.
	 */
	public Boolean open(String mode) throws CacheException {
		Dataholder[] args = { new Dataholder(mode) };
		Dataholder res = mInternal.runInstanceMethod("Open", args, 0);
		return res.getBoolean();
	}

	public void _write(String data) throws CacheException {
		Dataholder[] args = { new Dataholder(data) };
		Dataholder res = mInternal.runInstanceMethod("Write", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Closes the file. Nothing is read back.
	 */
	public void close() throws CacheException {
		mInternal.runInstanceMethod("Close", new Dataholder[0], 3);
	}
}

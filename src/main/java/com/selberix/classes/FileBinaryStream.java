package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Proxy for the server class %Library.FileBinaryStream, a binary stream kept in a file on the
 * server.
 */
public class FileBinaryStream extends BinaryStream {

	private static String CACHE_CLASS_NAME = "%Library.FileBinaryStream";

	public FileBinaryStream(CacheObject ref) throws CacheException {
		super(ref);
	}

	public FileBinaryStream(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Makes the server file named filename the content of this stream.
	 */
	public void _linkToFile(String filename) throws CacheException {
		Dataholder[] args = { new Dataholder(filename) };
		Dataholder res = mInternal.runInstanceMethod("LinkToFile", args, 0);
		getDatabase().parseStatus(res);
	}
}

package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.IntegerHolder;

/**
 * Proxy for the server class %Library.CharacterStream.
 */
public class CharacterStream extends SerialStream {

	public CharacterStream(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Reads up to len.value characters. len is passed by reference: res[0] is the text read and
	 * res[1] the number of characters read, which is written back into len.
	 */
	public String _read(IntegerHolder len) throws CacheException {
		Dataholder[] args = { new Dataholder(len.value) };
		int[] refs = { 1 };
		Dataholder[] res = mInternal.runInstanceMethod("Read", refs, args, 0);
		len.set(res[1].getInteger());
		return res[0].getString();
	}

	/**
	 * Appends data. Nothing is read back.
	 */
	public void _write(String data) throws CacheException {
		Dataholder[] args = { new Dataholder(data) };
		mInternal.runInstanceMethod("Write", args, 3);
	}

	/**
	 * A writer that appends to this stream.
	 */
	public CacheWriter getWriter() throws CacheException {
		return mInternal.getDatabase().getWriter(mInternal);
	}
}

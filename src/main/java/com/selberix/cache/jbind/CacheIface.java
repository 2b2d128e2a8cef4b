package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerSensitive;

import java.util.Map;

/**
 * The client-side cache of a JBindDatabase: property values the server pushes with its replies,
 * and property sets that are kept until the next message carries them to the server.
 */
interface CacheIface {

	/**
	 * Reads the cache block at the list's cursor and tells the sensitive objects of notifyMap,
	 * except exclusion, which orefs changed.
	 */
	public void getData(Object syslist, Map notifyMap, CacheServerSensitive exclusion, boolean useTempMap)
		throws CacheException;

	/**
	 * Gives the object the values kept for its oref after an earlier object with that oref was
	 * finalized.
	 */
	public void checkIfInTempMap(JBindCacheObject cobj) throws CacheException;

	public void clearTempMap();

	/**
	 * @return the value set from Java and not yet sent, or null
	 */
	public Dataholder getProperty(int oref, int ii, int propType, String name) throws CacheException;

	public void setProperty(int oref, int ii, int propType, String name, Dataholder value) throws CacheException;

	/**
	 * Appends the pending property sets to the list and forgets them.
	 */
	public void putData(Object sysListMaker) throws CacheException;

	/**
	 * @return 1 for the default cache, 2 for the lazy one
	 */
	public int getType();
}

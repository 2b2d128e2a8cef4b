/*
 * Maps 1-based integer indices to names. The lowest indices hit a static dictionary that is shared
 * by every instance with the same connection string; it is fetched once per URL and cached in a
 * static synchronized map. Higher indices hit this instance's own name list. The static part comes
 * from the database itself when it is a SerialObjectFactory, and otherwise from a stored procedure
 * call.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.serial.SerialObjectFactory;
import com.selberix.classes.CPPStoredProc;
import com.selberix.objects.CacheException;
import com.selberix.objects.SysListHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dictionary {

    // Map of cache URL -> static dictionary. The static dictionary is read once
    // per URL on the first access and stored here.
    private static Map STATIC_DICTIONARIES = Collections.synchronizedMap(new HashMap());

    private  String[] mDictionary;
    private  String[] mStaticDictionary;

    protected Dictionary(List names, SysDatabase db)
            throws CacheException {
        
    	mStaticDictionary = getStaticDictionary(db);
        
        mDictionary = new String[names.size()];
        mDictionary = (String[]) names.toArray(mDictionary);
    } 
    
    private static String[] getStaticDictionary(SysDatabase db) throws CacheException {
    	
        String url = db.getConnectionString();
        String dict[] = (String[]) STATIC_DICTIONARIES.get(url);
        
        // On a miss the list is fetched and stored under the URL, so later instances for that
        // database reuse the same array.
        if (dict == null) {
            
            List list;
            if (db instanceof SerialObjectFactory) {
            	list = ((SerialObjectFactory)db).getStaticDictionary();
            } else {
            	SysListHolder holder = new SysListHolder(null);
            	CPPStoredProc.getStaticDictionary(db, holder);
            	list = holder.value;
            }
            dict = new String[list.size()];
            dict = (String[]) list.toArray(dict);
            
            STATIC_DICTIONARIES.put(url, dict);
        }
        return dict;

    }
    
    private String staticLookup(int i) {
    	return mStaticDictionary[i];
    }
    
    /**
     * Index 1 maps to static entry 0, and indices beyond the static part continue into
     * mDictionary. Example: with 10 static names, index 4 returns static entry 3 and index 12
     * returns mDictionary[1]. A null index returns null.
     */
    public String lookup(Integer index) {

        if (index == null) {
            return null;
        }
        int i = index.intValue() - 1;
        if (i < mStaticDictionary.length) {
            return staticLookup(i);
        }
        return mDictionary[i - mStaticDictionary.length];
    }

}

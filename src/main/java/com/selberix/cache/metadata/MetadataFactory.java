package com.selberix.cache.metadata;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

import java.sql.SQLException;

/**
 * Gives the classes of serial objects from their serialized metadata.
 */
public interface MetadataFactory {

    CacheClass getCacheClass(String name) throws CacheException;

    byte[] getSerialInfo(String name) throws SQLException;

    byte[] getStaticDictionary() throws SQLException;

    void close();
}

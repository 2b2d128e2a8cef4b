package com.selberix.cache.jdbcutil;

import com.selberix.objects.CacheServerException;

/**
 * The operations every adapter offers over its connection: counting the rows of a table, profiling
 * the server calls, and closing.
 */
public interface GeneralDBAdapter {

    int countElements(String table, String condition) throws CacheServerException;

    long getServerTime();

    long getServerTime(int i);

    int getNumberServerCalls();

    int getNumberServerCalls(int i);

    void resetProfile(int i);

    void setProfileOn(int i);

    void setProfileOff(int i);

    void close(boolean closeConnection) throws CacheServerException;
}

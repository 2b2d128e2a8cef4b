package com.selberix.objects;

import com.selberix.cache.Dataholder;
import com.selberix.objects.reflect.CacheQueryDefinition;

import java.sql.CallableStatement;

/**
 * A class query prepared on a database as a call of its stored procedure.
 */
@Deprecated
public class CacheQuery {

    private CallableStatement mStatement;

    /**
     * @param sqlQueryName the query's procedure, e.g. "%SYNC.SyncTime_Extent"
     * @param numberOfParameters the number of query arguments
     * @param flags as written by the generator
     */
    public CacheQuery(Database db, String sqlQueryName, int numberOfParameters, int flags) throws CacheException {
        mStatement = db.prepareCall(Dataholder.makeQueryStatement(sqlQueryName, numberOfParameters));
    }

    public CacheQuery(Database db, CacheQueryDefinition query) throws CacheException {
        mStatement = db.prepareCall(query.getStatement());
    }
}

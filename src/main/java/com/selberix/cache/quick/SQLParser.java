/*
 * Turns a caller's text into a full SELECT for bulk loading, rewriting the StringBuffer in place
 * and returning the class whose rows it selects. Text starting with SELECT keeps its tail but gets
 * the database's column list for the named table. Any other text becomes a WHERE condition on the
 * class named by the caller.
 */
package com.selberix.cache.quick;

import com.selberix.cache.jdbcutil.ParseUtils;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.util.StringTokenizer;

public class SQLParser {
    
    public static CacheClass forBulkLoad(StringBuffer sql, LightDatabase db, String className) throws CacheException {
        String query = sql.toString();
        // Delimiters come back as tokens, so the tail can be copied unchanged. The text needs at
        // least one token, or nextToken throws NoSuchElementException.
        StringTokenizer sqTok = new StringTokenizer(query," ,.\t\n", true);
        String start = sqTok.nextToken();
        // All-whitespace text stops on its last token, which is not SELECT, so the whole text
        // becomes a condition.
        while ( start.trim().length() == 0 && sqTok.hasMoreTokens() ) {
            start = sqTok.nextToken();
        }
        // The buffer is cleared only after its text has been saved in query.
        sql.replace(0,sql.length(),"");
        if ( start.trim().equalsIgnoreCase("SELECT") ) {
            sql.append(start).append(' ');
            return replaceColumns(sql,sqTok,db);
        } else {
            // Treat the text as a WHERE condition on the given class.
            return addSelect(sql, query, db, className);
        }
    }
    
    private static CacheClass replaceColumns(StringBuffer buff, StringTokenizer tok, LightDatabase db) throws CacheException {
        // ParseUtils takes the table name from the tokens and is also given the buffer.
        String tableName = ParseUtils.retrieveTableNameFromQuery(tok, buff);
        TableBasedClass cl = (TableBasedClass)db.getCacheClassByTableName(tableName);
        String columns = db.getColumnSQL(cl);
        buff.append(columns);
        while ( tok.hasMoreTokens() ) {
            buff.append(tok.nextToken());
        }
        return cl;
    }
    
    private static CacheClass addSelect(StringBuffer buff, String query, Database db, String className) throws CacheException {
        TableBasedClass cl = (TableBasedClass)db.getCacheClass(className);
        String table = cl.getFullSQLTableName();
        String cols = cl.getColumnsSQL();
        // Example: the condition "x = 1" yields "select <class columns> from <class table> where x
        // = 1".
        buff.append("select "+cols+" from "+table+" where "+query);
        return cl;
    }
}

/*
 * Fetches serialized class state through a single prepared stored-procedure call that is reused
 * for every lookup. The constructors prepare the call and init registers parameter 1 as a binary
 * output and fixes parameter 3 to true, so getSerialInfo only binds the name in parameter 2.
 * Because every call shares that one statement, lookups made after close fail.
 */
package com.selberix.cache.serial;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Metadata factory for Cache SysDatabase.
 * 
 */
public class CacheMetadataFactory extends SerialMetadataFactory {

	CallableStatement mStatement;

	private static final String STATEMENT = " ? = %Library.CPPStoredProc_getSerialStateFull ( ?, ? )";

	public CacheMetadataFactory(SysDatabase db, Connection connection) throws SQLException {
		super(db);
		mStatement = connection.prepareCall(STATEMENT); 
		init();		
	}
	
	public CacheMetadataFactory(SysDatabase db, Database connection) throws CacheException, SQLException {
		super(db);
		mStatement = connection.prepareCall(STATEMENT);
		init();		
	}

	private void init() throws SQLException{	
		// Runs once per instance, so each later execute reuses the output registration and the
		// third argument.
		mStatement.registerOutParameter(1, java.sql.Types.BINARY);	
		mStatement.setBoolean(3, true);		
	}
	
	public byte[] getSerialInfo(String name) throws SQLException {
		mStatement.setString(2, name);
		mStatement.execute();     
		// The binary result is read from output parameter 1 after execute.
		byte[] data = mStatement.getBytes(1);
		return data;
	}

	public byte[] getStaticDictionary() throws SQLException {
		throw new UnsupportedOperationException("Method getStaticDictionary() must never tbe called here.");
	}

	public void close() {
		try {
			// A failure while closing is discarded, so close never throws.
			mStatement.close();
		} catch (SQLException e)  {
		}
	}

	public static String getCacheClassForJavaClassSQL(){
		// The caller binds both placeholders: a row matches when clientname equals the first
		// value, or when clientname is null and name equals the second.
		return  "select name from %Dictionary.ClassDefinition where (clientname = ?) OR (clientname IS NULL and name = ?)";
	}
	
	
}

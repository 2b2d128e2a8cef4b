package com.selberix.cache.quick;

import com.selberix.cache.jdbcutil.GeneralDBAdapter;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CandidateKey;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The row operations a LightDatabase hands to the server or to a relational database.
 * <p>
 * A row is a list of the table's columns in column order. The values of a create or store are a
 * list that starts with the number n of values, followed by the values of the columns after the
 * row id column (after the parent column too for a child class); an undefined value leaves its
 * column alone. A nolock of 1 asks not to lock the rows.
 */
public interface DBAdapter extends GeneralDBAdapter {

	/**
	 * Returns the row with the given id.
	 * @throws CacheServerException with code 5809 if there is none
	 */
	public Object load(String schema, String table, Object id, int nolock, TableBasedClass cls)
			throws CacheException;

	public Object loadByKey(String schema, String table, CandidateKey pk, int nolock, TableBasedClass cls)
			throws CacheException;

	/**
	 * Inserts a row and returns its id; rowIDType is the java.sql.Types type of the ids.
	 */
	public Object create(String schema, String table, int rowIDType, Object parameters, int nolock,
			TableBasedClass cls) throws CacheException;

	public void store(String schema, String table, Object rowID, Object parameters, int nolock,
			TableBasedClass cls) throws CacheException;

	public void remove(String schema, String table, Object rowID, int nolock) throws CacheException;

	public boolean deleteByKey(String schema, String table, CandidateKey pk, int nolock, TableBasedClass cls)
			throws CacheException;

	/**
	 * Returns the id of the row with the key, or null.
	 */
	public Object existsForKey(String schema, String table, CandidateKey key) throws CacheException;

	/**
	 * Deletes the rows of a child table that belong to the parent.
	 */
	public void childTableRowRemove(String schema, String table, Object parentID, int nolock)
			throws CacheException;

	/**
	 * Inserts a row of a child table for the parent; the values start with the element_key.
	 */
	public Object childTableRowInsert(String schema, String table, int childTableRowIDType, Object parentID,
			Object parameters, int nolock) throws CacheException;

	/**
	 * Returns the elements the parent holds in a child table, by element_key.
	 */
	public HashMap getArrayAsChildTable(String schema, String table, Object parentId, int idType,
			int valueType, int nolock, int type) throws CacheException;

	/**
	 * Returns the elements the parent holds in a child table, in element_key order.
	 */
	public ArrayList getListAsChildTable(String schema, String table, Object parentId, int idType,
			int valueType, int nolock, int type) throws CacheException;

	/**
	 * Inserts rows and returns the list of their ids. The list starts with the number of rows,
	 * followed by the values of each row as for create.
	 */
	public Object bulkCreate(String schema, String table, int rowIDType, Object parameters, int nolock)
			throws CacheServerException;

	public void bulkCreateNoIds(String schema, String table, int rowIDType, Object parameters, int nolock)
			throws CacheServerException;

	/**
	 * Returns a list with the row of each id of the list, in the same order.
	 */
	public Object bulkLoad(String schema, String table, Object list, int nolock) throws CacheServerException;

	/**
	 * Updates rows. The list starts with the number of rows, followed by the id and the values of
	 * each row as for store.
	 */
	public void bulkStore(String schema, String table, Object parameters, int nolock)
			throws CacheServerException;

	/**
	 * Returns the value to save in a stream column for the stream.
	 */
	public Object wrapBinaryStream(InputStream is, QuickCacheObject owner) throws CacheException;

	public Object wrapCharacterStream(Reader is, QuickCacheObject owner) throws CacheException;

	/**
	 * Returns the stream of a stream column read into a list, or null.
	 */
	public InputStream getBinaryStream(Object list) throws SQLException;

	public Reader getReader(Object list) throws SQLException;

	/**
	 * Releases what the adapter keeps for the streams of the object once it is saved.
	 */
	public void clearStreamHandler(QuickCacheObject owner) throws CacheException;

	public Connection getConnection();
}

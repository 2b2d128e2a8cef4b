/*
 * Maps cached objects onto rows of a relational database over one JDBC connection: it loads rows
 * into list objects, inserts, updates and deletes them, and reads and writes child tables that
 * hold collection elements. SQL text is built from the class's column metadata. Each prepared
 * statement is kept in a per-purpose map, keyed by table name (plus a key name or variant suffix)
 * or, for updates, by the whole SQL text, so later calls reuse it. The product type read in the
 * constructor picks the insert form, how generated ids come back and how binary columns are bound.
 * Values travel as SysListProxy lists read front to back after a rewind: a leading count, then
 * values for columns 1 onwards.
 */
package com.selberix.cache.quick;

import com.selberix.cache.jdbcutil.RDBMSAdapter;
import com.selberix.cache.util.ConnectionAnalyzer;
import com.selberix.classes.Persistent;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartyDBAdapter extends RDBMSAdapter implements DBAdapter {

	/**
	 * Used as the connection info for every list this adapter builds from result rows.
	 */
	private static final ConnectionInfo DEFAULT_CONNECTION_INFO = 
		new ConnectionInfo(true, true, null);

	/**
	 * Product code from ConnectionAnalyzer; the branches below treat 3 as Oracle, 4 as MSSql, 1 as
	 * a product without updatable views and 0 as unknown.
	 */
	private int mProductType;
	private ThirdPartyDatabase mDB;
	
	/**
	 * Each map holds statements prepared on this adapter's connection, so they are usable only
	 * while that connection is open; the key format of each map is set where its statements are
	 * prepared.
	 */
	private Map mLoadStatements;
	private Map mCreateStatements;
	/**
	 * Only created when the product is Oracle (type 3); on other products batch inserts share
	 * mCreateStatements.
	 */
	private Map mBulkCreateStatements;
	private Map mStoreStatements;
	private Map mDeleteStatements;
	private Map mExistsStatements;
	private Map mDeleteChildStatements;
	private Map mInsertChildStatements;
	private Map mLoadChildStatements;
	
	/**
	 * Loaded lazily by reflection from oracle.sql.BLOB and shared by all instances of the adapter.
	 */
	private static Blob oracleEmptyBlob;
	private static Method createOracleTempBlob;
	/**
	 * Set together with createOracleTempBlob by initOracleBlobFactory and passed as the duration
	 * argument of each temporary BLOB.
	 */
	private static Integer ORACLE_DURATION;

	
	static {
		oracleEmptyBlob = null;
		createOracleTempBlob = null;
		ORACLE_DURATION = null;
	}

	public ThirdPartyDBAdapter(ThirdPartyDatabase db, Connection connection)
			throws SQLException, CacheException {

		super(connection);
		this.mDB = db;
		// Must follow super(connection), since getConnection reads the superclass's connection
		// field; every product branch below depends on this value.
		mProductType = ConnectionAnalyzer.getProductType(getConnection());
		mLoadStatements = new HashMap();
		mCreateStatements = new HashMap();
		mStoreStatements = new HashMap();
		// useSequnce reads mProductType, so this test must come after its assignment.
		if(useSequnce()){
			mBulkCreateStatements = new HashMap();
		}
		mDeleteStatements = new HashMap();
		mExistsStatements = new HashMap();
		mDeleteChildStatements = new HashMap();
		mInsertChildStatements = new HashMap();
		mLoadChildStatements = new HashMap();
	}

	/**
	 * Loads by id; nolock plays no part in the query.
	 */
	public Object load(String schema, String table, Object id, int nolock,
			TableBasedClass cls) throws CacheException {
		return load(schema, table, id, cls, null);
	}

	/**
	 * With no keyName the row is found by the id column and the statement is cached under
	 * "schema.table_IDKey"; otherwise by the named candidate key under "schema.table_<keyName>",
	 * which matches what prepareLoadStatementByKey stores when keyName is the key's SQL name, as
	 * loadByKey passes it.
	 */
	private Object load(String schema, String table, Object key,
			TableBasedClass cls, String keyName) throws CacheException {
		String fullTableName = schema + "." + table;
		ResultSet rs = null;
		try {
			String stKey = fullTableName;
			if (keyName != null) {
				stKey += ("_" + keyName);
			} else {
				stKey += "_IDKey";
			}

			PreparedStatement st = (PreparedStatement) mLoadStatements
					.get(stKey);
			SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
			// On a cache miss the prepare helpers also store the new statement in mLoadStatements.
			if (st == null) {
				if (keyName != null) {
					st = prepareLoadStatementByKey(fullTableName, keyName, cls,
							columns);
				} else {
					st = prepareLoadStatementById(fullTableName, cls, columns);
				}
			}
			// A candidate key binds its own column values starting at parameter 1, one per column
			// in the condition; an id is a single parameter.
			if (keyName != null) {
				((CandidateKey) key).toStatement(st, 1);
			} else {
				st.setObject(1, key);
			}

			rs = st.executeQuery();
			// Only the first row is read; a missing row raises error code 5809 instead of
			// returning null.
			if (!rs.next())
				throw new CacheServerException("Object to load not found: "
						+ schema + "." + table + " by " + key.toString(), 5809);

			Object opened = getRow(rs, columns);
			return opened;

		} catch (SQLException e) {
			throw new CacheException(e, "Failed to open object " + schema + "."
					+ table + " by " + key);
		} finally {
			// The result set is closed here on every path; the prepared statement stays open in
			// the cache.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new CacheServerException(e,
							"Error closing result set after opening object "
									+ schema + "." + table + " by " + key);
				}
			}
		}
	}

	/**
	 * The key's SQL name selects both the cached statement and the candidate key metadata used to
	 * build it.
	 */
	public Object loadByKey(String schema, String table, 
			CandidateKey pk, int nolock, TableBasedClass cls) 
	throws CacheException {
		
		return load(schema, table, pk, cls,	pk.getSQLName());
	}

	/**
	 * Does nothing; this adapter keeps no stream state per owner.
	 */
	public void clearStreamHandler(QuickCacheObject owner) 
	throws CacheException {
	}

	/**
	 * Builds one list entry per column in metadata order, which matches the select list
	 * createColumnList makes for load statements. Collection columns are read as bytes, all others
	 * as plain JDBC objects.
	 */
	protected Object getRow(ResultSet rs, SQLColumn[] columns)
			throws SQLException {

		Object opened = SysListProxy.createSysList(DEFAULT_CONNECTION_INFO);
		for (int i = 0; i < columns.length; i++) {
			SQLColumn column = columns[i];
			if (column.isCollection()) {
				byte[] b = getBytes(rs, column.getNumber());
				SysListProxy.setByte(opened, b);
			} else {
				Object f = rs.getObject(column.getNumber());
				SysListProxy.setObject(opened, f);
			}
		}
		return opened;
	}

	/**
	 * On Oracle binary columns are read through a Blob; a null Blob gives null, else its whole
	 * content from position 1 (Blob positions are 1-based), with the length narrowed to int.
	 */
	private byte[] getBytes(ResultSet rs, int idx) throws SQLException {
		if (mProductType != 3) { // not Oracle
			return rs.getBytes(idx);
		} else {
			Blob blob = rs.getBlob(idx);
			if (blob == null)
				return null;
			
			int len = (int)blob.length();
			return blob.getBytes(1, len);
		}
	}

	/**
	 * On Oracle a null value binds the shared empty BLOB and a non-null one is copied into a new
	 * temporary BLOB; other products bind the bytes directly.
	 */
	private void setBytes(PreparedStatement st, int idx, byte[] b)
			throws SQLException, CacheException {
		if (mProductType != 3) { // not Oracle
			st.setBytes(idx, b);
		} else {
			if (b == null)
				st.setBlob(idx, getEmptyOracleBlob());
			else {
				Blob blob = getTempOracleBlob();
				blob.setBytes(1, b);
				st.setBlob(idx, blob);
			}
		}
	}

	/**
	 * For key columns A and B this yields "A = ? AND B = ? ". The names are read with
	 * getColumnNames, which a key info copied from the class (CandidateKeyInfoData) answers too.
	 */
	private static String prepareCondition(CandidateKeyInfo pk)
			throws CacheException {
		String[] pkColumns = pk.getColumnNames().split(",");
		String condition = "";
		for (int i = 0; i < pkColumns.length; i++) {
			if (i == 0) {
				condition += (pkColumns[i] + " = ? ");
			} else {
				condition += ("AND " + pkColumns[i] + " = ? ");
			}
		}
		return condition;
	}

	private PreparedStatement prepareLoadStatementById(String fullTableName,
			TableBasedClass cls, SQLColumn[] columns) throws SQLException,
			CacheException {

		// The resulting statement has one parameter, the id, which load binds.
		String idCol = cls.getIdField().getSQLColumn().getName();
		String condition = idCol + " = ?";
		String stKey = fullTableName + "_IDKey";
		return prepareLoadStatement(fullTableName, columns, condition, stKey);
	}

	private PreparedStatement prepareLoadStatementByKey(String fullTableName,
			String keyName, TableBasedClass cls, SQLColumn[] columns)
			throws SQLException, CacheException {

		// Throws when the class metadata has no candidate key with this name.
		CandidateKeyInfo pk = cls.getSQLTableMetadata().getCandidateKey(keyName);
		if (pk == null)
			throw new CacheException("No Primary Key is available for class "
					+ cls.getName());

		String condition = prepareCondition(pk);
		String stKey = fullTableName + "_" + pk.getSQLName();
		return prepareLoadStatement(fullTableName, columns, condition, stKey);
	}

	/**
	 * Both the select list and getRow walk the full column array in order, so result column i + 1
	 * becomes list entry i.
	 */
	private PreparedStatement prepareLoadStatement(String fullTableName,
			SQLColumn[] columns, String condition, String stKey)
			throws SQLException, CacheException {

		String columnsSQL = createColumnList(columns, 
				false, false);
		String sql = "select " + columnsSQL + " from " + fullTableName
				+ " where " + condition;

		PreparedStatement st = getConnection().prepareStatement(sql);
		mLoadStatements.put(stKey, st);
		return st;
	}

	/**
	 * The column list and the value list must skip the same columns. On MSSql and unknown products
	 * the row id column is left out of both. On Oracle it stays in the column list but takes
	 * SEQ.NEXTVAL instead of "?". On MySQL it gets a "?" that setCreateParameters binds to 0.
	 */
	private PreparedStatement prepareCreateStatement(String fullTableName,
			TableBasedClass cls, SQLColumn[] columns, boolean forBatch) 
	throws SQLException, CacheException {

		// insert into <schema>.<table> (<col1>, ..., <colN>)
		// values (<val1>, ..., <valN>);
		String sql = "insert into ";
		// With updatable views the insert targets the view with its own column names; otherwise
		// the base table with names mapped by columnName. Either way the row id column leaves the
		// list exactly when skipIdFromInsert holds, matching the value loop below.
		if (supportsUpdatebleViews()) {
			sql += (fullTableName + " ("
					+ createColumnList(columns, false, true) + ") ");
		} else {
			sql += (mDB.getBaseTable(fullTableName) + " ("
					+ createColumnList(columns, true, true) + ") ");
		}

		sql += " values (";
		int npar = 0;
		// Example for columns ID (row id), NAME, AGE: MSSql gives "(NAME, AGE) values (?, ?)",
		// Oracle gives "(ID, NAME, AGE) values (<seq>.NEXTVAL, ?, ?)", and other products give
		// three placeholders.
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].isRowIdColumn()) {
				if(skipIdFromInsert()) continue; // skip Id for MSSql and unknown products, because it is identity field
				else if(useSequnce()){ // Oracle problem
					String sequence = mDB.getSequence(cls.getName());
					if (sequence != null) {
						sql += (sequence + ".NEXTVAL, ");
					} else {
						throw new CacheException("Sequence name for class " + cls.getName()	+ " not found");
					}
					continue;       // skip Id for Oracle, because it is set with nextval
				} 
				// Not MSSql or Oracle and it is identity field
			} 
			// RowID parameter or not identity field
			if(npar == 0) sql += "?";
			else sql += ", ?";
			npar++;
		} 
		sql += ")";
		// After the loop npar counts the "?" placeholders; this increment makes it the index of
		// one more parameter, the out parameter of the Oracle "returning ... INTO ?" clause. In
		// the Oracle example above two placeholders give npar 3.
		npar++;	
		String idCol = cls.getIdField().getSQLColumn().getName();
		PreparedStatement st = null;
		// Each product gets the form create needs to fetch the new id: a callable block for
		// Oracle, an insert followed by an identity select for MSSql, and generated keys
		// otherwise.
		if(mProductType == 3){ // Oracle
			st = prepareInsertForOracle(sql, npar, idCol, forBatch);
		} else if(mProductType == 4){ // MSSql
			st = prepareInsertForMSSql(sql);
		} else {
			st = getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		}
		// npar is kept with the statement so create can find the Oracle out parameter later.
		putCreateStatement(fullTableName, st, new Integer(npar), forBatch);
		return st;
	}
	
	/**
	 * For a batch the plain insert is prepared and no out parameter is registered; a single insert
	 * is wrapped in a PL/SQL block whose last parameter receives the new id.
	 */
	private PreparedStatement prepareInsertForOracle(String sql, int npar, String idColumnName, boolean forBatch) 
	throws SQLException {
		String fullSQL;
		if(forBatch){
			fullSQL = sql;
		} else { 
			fullSQL = "begin " + sql + " returning " + idColumnName + " INTO ?; end;";
		}
		CallableStatement stmt = getConnection().prepareCall(fullSQL);
		if(!forBatch){
			stmt.registerOutParameter(npar, Types.INTEGER);
		}
		return stmt;
	}
	
	private PreparedStatement prepareInsertForMSSql(String sql) 
	throws SQLException {
		// Running this yields an update count followed by a one-row result set whose ID column
		// holds the new identity; getAutoGeneratedIdForMSSql reads that second result.
		String fullSQL = sql + ";SELECT @@IDENTITY as ID";
		PreparedStatement stmt = getConnection().prepareStatement(fullSQL);
		return stmt;
	}

	/**
	 * changedColumns is the " set ..." fragment built by store. Keying the cache by the full SQL
	 * text gives each distinct combination of changed columns its own statement, reused when that
	 * combination recurs.
	 */
	private PreparedStatement prepareStoreStatement(TableBasedClass cls,
			String changedColumns) throws SQLException {

		// update <schema>.<table> set <col1> = <val1>, ..., <colN> = <valN>
		// where <Id> = <id>;
		String sql = "update ";
		String fullTableName = cls.getFullSQLTableName();
		if (supportsUpdatebleViews()) {
			sql += fullTableName;
		} else {
			sql += mDB.getBaseTable(fullTableName);
		}

		sql += changedColumns;
		String idCol = cls.getIdField().getSQLColumn().getName();
		// The id is the last parameter; store binds it after all set values.
		sql += " where " + idCol + " = ? ";

		PreparedStatement st = (PreparedStatement) mStoreStatements.get(sql);
		if (st == null) {
			st = getConnection().prepareStatement(sql);
			mStoreStatements.put(sql, st);
		}
		return st;
	}

	/**
	 * Returns null when the class has an IdKey field, otherwise the id the database generated.
	 */
	public Object create(String schema, String table, int rowIDType,
			Object parameters, int nolock, TableBasedClass cls)
			throws CacheException {
		try {
			StatementInfo si = setCreateParameters(schema, table, parameters, cls, false);
			PreparedStatement st = (PreparedStatement) si.statement;
			int updateCount = 0;
			// The MSSql statement runs two commands; execute returns false when the first result
			// is an update count, which is taken as the number of inserted rows. A result set
			// first leaves the count at 0, which fails the check below.
			if (mProductType == 4) { // MSSql
				boolean res = st.execute();
				if (res) {
					updateCount = 0;
				} else {
					updateCount = st.getUpdateCount();
				}
			} else {
				updateCount = st.executeUpdate();
			}
			// Exactly one inserted row is required.
			if (updateCount != 1) {
				throw new CacheException("Failed to create an object in table "
						+ schema + "." + table);
			}
			if (cls.getIdKeyField() != null) {
				return null;
			} else {
				if (mProductType == 3) { // Oracle
					return getAutoGeneratedIdForOracle(st, si.whatever);
				} else if (mProductType == 4) { // MSSql
					return getAutoGeneratedIdForMSSql(st);
				} else {
					return getAutoGeneratedId(st);
				}
			}

		} catch (SQLException e) {
			throw new CacheException(e, "Failed to create an object in table "
					+ schema + "." + table);
		}
	}

	/**
	 * Only binds and queues the row; nothing is written until executeBatchCreate runs for the same
	 * table.
	 */
	public void addToCreateBatch(String schema, String table, Object parameters,
			TableBasedClass cls) throws CacheException {
		try {
			StatementInfo si = setCreateParameters(schema, table, parameters, cls, true);
			PreparedStatement st = (PreparedStatement) si.statement;
			st.addBatch();
		} catch (SQLException e) {
			throw new CacheException(e, "Failed to create an object in table "
					+ schema + "." + table);
		}
	}

	public void executeBatchCreate(String schema, String table) 
	throws CacheException {
		String fullTableName = schema + "." + table;
		// Reads the map setCreateParameters filled for batches, so addToCreateBatch must have run
		// for this table first.
		Map m = 
			useSequnce() ?  mBulkCreateStatements : mCreateStatements;
		StatementInfo si = (StatementInfo)m.get(fullTableName);
		
		try {
			((PreparedStatement) si.statement).executeBatch();
		} catch (SQLException e) {
			throw new CacheException(e, "Failed to create multiple objects in table "
					+ schema + "." + table);
		}
	}
	
	/**
	 * Finds or prepares the insert statement for the table and binds one row. The list holds a
	 * count n followed by values for columns 1..n; column 0 is taken to be the row id and gets no
	 * value from the list.
	 */
	private StatementInfo setCreateParameters(String schema, String table, Object parameters,
			TableBasedClass cls, boolean forBatch	) throws SQLException, CacheException  {
		
		String fullTableName = schema + "." + table;
		SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
		StatementInfo si;
		if(forBatch && useSequnce()) {
			si = (StatementInfo)mBulkCreateStatements.get(fullTableName);
		} else {
			si = (StatementInfo)mCreateStatements.get(fullTableName);
		}
		
		// prepareCreateStatement stores its result through putCreateStatement, so the lookup is
		// repeated in the same map to get the StatementInfo wrapper.
		if (si == null) { // There was no SQL statement for table (fullTableName)
			prepareCreateStatement(fullTableName, cls, columns, forBatch); // Creating
			if(forBatch && useSequnce()) {
				si = (StatementInfo)mBulkCreateStatements.get(fullTableName);
			} else {
				si = (StatementInfo)mCreateStatements.get(fullTableName);
			}
		}
		PreparedStatement st = (PreparedStatement) si.statement;
		// Rewinding lets the same list be read again even if it was read before.
		SysListProxy.rewind(parameters); // reset the list into the initial state
		int idx = 1;// PreparedStatement parameters indices are 1 - based!
		int id = 0;
		// The id placeholder exists only when the product is MySQL, and it is always bound to 0.
		if(!skipIdFromInsert() && !useSequnce()) {// The Id parameter is set to 0
			// Products other than 0, 3 and 4 keep the row id placeholder as parameter 1, so the
			// values start at parameter 2.
			st.setInt(idx++, id);
		}
		// The loop stops at n values or the list's end, whichever comes first, so a short list
		// leaves trailing placeholders unbound.
		int n = SysListProxy.getInteger(parameters);
		for (int i = 1; !SysListProxy.atEnd(parameters) && i <= n; i++) {
			// A null class-name value becomes the class name between tildes, e.g.
			// "~Sample.Person~" for class Sample.Person.
			if (columns[i].isXClassName()) {
				String value = SysListProxy.getString(parameters);
				if (value == null)
					value = "~" + cls.getName() + "~";
				st.setString(idx++, value);
			} else {
				setParameter(columns[i], parameters, st, idx++);
			}
		}
		return si;
	}
	/**
	 * Reads the first column of the first generated-keys row; no generated key raises SystemError.
	 */
	private static Object getAutoGeneratedId(PreparedStatement statement) 
	throws SQLException, CacheException {
		ResultSet rs = statement.getGeneratedKeys();
		if (!rs.next())
			throw new SystemError("No id was assigned.");

		Object id = rs.getObject(1);
		return id;
	}

	/**
	 * info is the npar saved with the statement, the index of the registered out parameter.
	 */
	private static Object getAutoGeneratedIdForOracle(PreparedStatement statement, Object info) 
	throws SQLException {
		CallableStatement cstmt = (CallableStatement) statement;
		int n = ((Integer)info).intValue();
		int id = cstmt.getInt(n);
		return new Integer(id);
	}
	
	/**
	 * Skips past the insert's update count to the result set from the appended identity select.
	 */
	private static Object getAutoGeneratedIdForMSSql(PreparedStatement statement) 
	throws SQLException {
		statement.getMoreResults();
		ResultSet rs = statement.getResultSet();
		rs.next();
		int id = rs.getInt("ID");
		return new Integer(id);
	}

	// update <schema>.<table> set <col> = <value> where <id> = <value>;
	public void store(String schema, String table, Object rowID,
			Object parameters, int nolock, TableBasedClass cls)
			throws CacheException {

		// Two passes over the same list: the first builds the set clause from defined values only
		// and records which columns changed; the second rewinds and binds those values in the same
		// order, then the row id. Example: n = 3 with column 2 undefined gives " set A = ? , C = ?
		// " and binds A at 1, C at 2 and the id at 3.
		try {
			SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
			String sql = " set ";
			SysListProxy.rewind(parameters); // reset the list into the initial state
			int idx = 0;
			int n = SysListProxy.getInteger(parameters);
			// Indexed by column number; entry 0 stays false since list values start at column 1.
			boolean[] changedValues = new boolean[columns.length];

			for (int i = 1; !SysListProxy.atEnd(parameters) && i <= n; i++) {
				SQLColumn column = columns[i];
				if (SysListProxy.isUndefined(parameters)) {
					SysListProxy.skip(parameters, 1);
					changedValues[i] = false;
				} else {
					Object value = SysListProxy.getObject(parameters);
					if (idx++ != 0)
						sql += ", ";
					String name =
						(supportsUpdatebleViews()) ?
								column.getName() : columnName(column);
					// The version column is always written under the name _Version; in this pass
					// only the name is used.
					if (column.isVersionColumn()) {
						name = "_Version";
						value = new Long(((Number) value).longValue() + 1);
					}
					sql += (name + " = ? ");
					changedValues[i] = true;
				}
			}

			PreparedStatement st = prepareStoreStatement(cls,
					sql);

			SysListProxy.rewind(parameters);
			idx = 1; // PreparedStatement parameters indices are 1 - based!
			n = SysListProxy.getInteger(parameters);
			int i = 1;
			while (!SysListProxy.atEnd(parameters)) {
				SQLColumn column = columns[i];
				if (changedValues[i]) {
					// The stored version is the list value plus one, e.g. 7 is written as 8.
					if (column.isVersionColumn()) {
						long value = SysListProxy.getLong(parameters);
						st.setLong(idx++, value + 1);
					} else {
						setParameter(column, parameters, st, idx++);
					}
				} else {
					// Unchanged entries are still consumed so the list position stays aligned with
					// i.
					SysListProxy.getObject(parameters);
				}
				i++;
			}
			// The row id is bound as a string whatever its type.
			st.setString(idx, rowID.toString());
			// Exactly one updated row is required; zero rows raises the error too.
			if (st.executeUpdate() != 1) {
				throw new CacheException("Failed to update an object in table "
						+ schema + "." + table + " with id = " + rowID);
			}
		} catch (SQLException e) {
			throw new CacheException(e,
					"Failed to update an object in table "	+ schema + "."
							+ table + " with id = " + rowID);
		}
	}

	/**
	 * Reads exactly one value from the list and binds it at idx, with the setter chosen from the
	 * column; the caller advances its own index. Checks run in order, so an embedded-object column
	 * is handled before its type name is examined, and a name ending in "Timestamp" does not match
	 * the "Time" test.
	 */
	private void setParameter(SQLColumn column, Object parameters,
			PreparedStatement st, int idx) throws SQLException, CacheException{
		if (column.isForEmbeddedObject()) {
			// The value is consumed only to keep the list position right; the column always gets
			// SQL NULL.
			Object value = SysListProxy.getObject(parameters); // Read
			// parameter,
			// but don't
			// set it
			st.setNull(idx++, Types.BINARY);
		} else if (column.getTypeName().endsWith("Date")) {
			Date value = SysListProxy.getSQLDate(parameters);
			st.setDate(idx++, value);
		} else if (column.getTypeName().endsWith("Time")) {
			Time value = SysListProxy.getSQLTime(parameters);
			st.setTime(idx++, value);
		} else if (column.getTypeName().endsWith("Timestamp")) {
			Timestamp value = SysListProxy.getSQLTimestamp(parameters);
			st.setTimestamp(idx++, value);
		} else if (column.getTypeName().endsWith("Integer")) {
			// With no field, or a field whose Java type is Long or long, the value is bound as a
			// long; any other Java type binds an int. Null binds INTEGER NULL either way.
			boolean uselong = true;
			CacheField fld = column.getField();
			if(fld != null){
				String jtname = fld.getJavaTypeName();
				if(Long.class.getName().equals(jtname) || long.class.getName().equals(jtname)){
					uselong = true;
				} else uselong = false;
			}
			if (uselong) {
				Long value = SysListProxy.getLongWrapper(parameters);
				if (value == null) {
					st.setNull(idx++, Types.INTEGER);
				} else {
					st.setLong(idx++, value.longValue());
				}
			} else {
				Integer value = SysListProxy.getIntegerWrapper(parameters);
				if (value == null) {
					st.setNull(idx++, Types.INTEGER);
				} else {
					st.setInt(idx++, value.intValue());
				}
			}
		} else if (column.isCollection()) {
			// Non-null bytes go through setBytes, so on Oracle they become a temporary BLOB.
			byte[] value = SysListProxy.getByte(parameters);
			if (value == null) {
				st.setNull(idx++, Types.BINARY);
			} else {
				setBytes(st, idx++, value);
			}
		} else {
			String value = SysListProxy.getString(parameters);
			if (value == null) {
				st.setNull(idx++, Types.VARCHAR);
			} else {
				st.setString(idx++, value);
			}
		}
	}

	/**
	 * Joins names with ", ". fromBase maps names through columnName and forUpdate drops the row id
	 * column when skipIdFromInsert holds. "%Version" becomes "_Version", the name store writes. If
	 * every column is skipped the result is null.
	 */
	private String createColumnList(SQLColumn[] columns, boolean fromBase, boolean forUpdate)
			throws CacheException {
		String sql = null;
		boolean skipId = forUpdate ? skipIdFromInsert() : false;
		for (int i = 0; i < columns.length; i++) {
			SQLColumn column = columns[i];
			if(skipId && column.isRowIdColumn()) continue;
			String name = fromBase ? columnName(column) : column.getName();
			if("%Version".equals(name)) name = "_Version";
			if (sql == null) {
				sql = name;
			} else {
				sql += (", " + name);
			}
		}
		return sql;
	}

	/**
	 * Row id, hidden and superclass-defined columns keep their names. Otherwise, when the
	 * containing class's superclass is persistent and is not the Persistent root class, the name
	 * gets the class's SQL table name as prefix, e.g. AGE in table EMP becomes EMP_AGE.
	 */
	private static String columnName(SQLColumn column) throws CacheException {
		String name = column.getName();
		if (column.isRowIdColumn() || column.isHidden()) {
			return name;
		}
		if (column.isDefinedInSuper()) {
			return name;
		}
		CacheClass cls = column.getContainingClass();
		CacheClass sup = cls.getSuperclass();
		if (sup != null) {
			CacheClass supSup = cls.getSuperclass();
			if (supSup != null && supSup.isPersistent()
					&& !Persistent.getCacheClassName().equals(supSup.getName())) {
				return cls.getSQLTableName() + "_" + name;
			}
		}
		return name;
	}

	/**
	 * Reads the static empty_lob field once and keeps it for later calls in any instance; a
	 * missing driver class or field raises CacheException.
	 */
	private static final Blob getEmptyOracleBlob() throws CacheException {
		if (oracleEmptyBlob == null) {
			try {
				Class oracleBlob = Class.forName("oracle.sql.BLOB");
				oracleEmptyBlob = (Blob) oracleBlob.getField("empty_lob").get(
						null);
			} catch (ClassNotFoundException e) {
				throw new CacheException(e, "Oracle Driver not found.");
			} catch (NoSuchFieldException e) {
				throw new CacheException(e, "Empty Blob for Oracle not found.");
			} catch (IllegalAccessException e) {
				throw new CacheException(e,
						"Empty Blob for Oracle not accessible.");
			}
		}
		return oracleEmptyBlob;
	}

	/**
	 * Returns null for non-Oracle products. The factory method is resolved once; each call then
	 * makes a new temporary BLOB on this connection, passing false and the session duration
	 * constant.
	 */
	private final Blob getTempOracleBlob() throws CacheException {
		if (mProductType != 3) // not Oracle
			return null;

		if (createOracleTempBlob == null) {
			initOracleBlobFactory();
		}
		try {
			Blob oracleTempBlob = (Blob) createOracleTempBlob.invoke(null,
					new Object[] { getConnection(), Boolean.FALSE,
							ORACLE_DURATION });
			return oracleTempBlob;
		} catch (InvocationTargetException e) {
			throw new CacheException(e.getTargetException(),
					"Error creating temporary Blob for Oracle.");
		} catch (IllegalAccessException e) {
			throw new CacheException(e, "Empty Blob for Oracle not accessible.");
		}
	}

	/**
	 * Resolves createTemporary(Connection, boolean, int) and DURATION_SESSION on oracle.sql.BLOB
	 * by reflection; each lookup failure maps to its own CacheException message.
	 */
	private static void initOracleBlobFactory() throws CacheException {
		try {
			Class oracleBlob = Class.forName("oracle.sql.BLOB");
			ORACLE_DURATION = (Integer) oracleBlob.getField("DURATION_SESSION")
					.get(null);
			createOracleTempBlob = oracleBlob.getMethod("createTemporary",
					new Class[] { Connection.class, boolean.class, int.class });
		} catch (ClassNotFoundException e) {
			throw new CacheException(e, "Oracle Driver not found.");
		} catch (NoSuchFieldException e) {
			throw new CacheException(e, "Blob for Oracle not found.");
		} catch (IllegalAccessException e) {
			throw new CacheException(e, "Empty Blob for Oracle not accessible.");
		} catch (NoSuchMethodException e) {
			throw new CacheException(e, "Temp Blob for Oracle not found.");
		}
	}

	// delete from [SCHEMA].[TABLE] where [PID] = ?
	public void childTableRowRemove(String schema, String table,
			Object parentID, int nolock) throws CacheException {
		
		// Deletes every child row whose first metadata column, used as the parent id column,
		// equals parentID; the statement is cached per table.
		String fullTableName = schema + "." + table;
		PreparedStatement statement =
			(PreparedStatement)mDeleteChildStatements.get(fullTableName);
		try {
			if(statement == null){
				statement = prepareDeleteChildStatement(fullTableName);
			}
			statement.setObject(1, parentID);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new CacheServerException(e,
				"Failed to delete rows from child table " + fullTableName +
				" with parent id = " + parentID);
		}
	}

	// insert into [SCHEMA].[TABLE]
	// ([PID], [element_id], [element_key], ...) values (...)
	public Object childTableRowInsert(String schema, String table,
			int childTableRowIDType, Object parentID, Object parameters,
			int nolock) throws CacheException {
		
		// Parameter 1 gets the parent id and parameter 2 the element id; list values fill
		// parameters 3 onwards for columns 2 onwards. The element id is bound last because it is
		// built from the element_key value read in the loop.
		String fullTableName = schema + "." + table;
		TableBasedClass cls = mDB.getCacheClass(null, fullTableName);
		SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
		PreparedStatement statement =
			(PreparedStatement)mInsertChildStatements.get(fullTableName);
		try {
			if(statement == null){
				statement = prepareInsertChildStatement(fullTableName);
			}
			statement.setObject(1, parentID);
			SysListProxy.rewind(parameters); // reset the list into the initial state
			int n = SysListProxy.getInteger(parameters);
			int idx = 3;// PreparedStatement parameters indices are 1 - based!
			             // Second parameter is known
			String key = null;
			// i - 2 counts values read, so at most n values are bound.
			for (int i = 2; !SysListProxy.atEnd(parameters) && (i - 2) < n; i++) {
				if("element_key".equals(columns[i].getName())){
					key = SysListProxy.getString(parameters);
					statement.setString(idx++, key);
				} else {
					setParameter(columns[i], parameters, statement, idx++);
				}
			}
			// For parent 12 and key "a" the element id is "12||a"; with no element_key column the
			// key stays null and the id ends in "||null".
			String id = parentID.toString() + "||" + key;
			statement.setString(2, id); // The second parameter is element_id
			statement.executeUpdate();
			return null;
		} catch (SQLException e) {
			throw new CacheServerException(e,
				"Failed to insert rows into child table " + fullTableName + 
				" with parent id = " + parentID);
		}
	}
	private PreparedStatement prepareDeleteChildStatement(String table)
		throws SQLException, CacheException{
		
		// The first metadata column is used as the parent id column.
		TableBasedClass cls = mDB.getCacheClass(null, table);
		SQLColumn column = cls.getSQLTableMetadata().getColumns()[0];
		String parentId = column.getName();	
		
		String sql = "delete from " + table + " where " + parentId + " = ?"; 
		PreparedStatement statement = getConnection().prepareStatement(sql);
		mDeleteChildStatements.put(table, statement);
		return statement;
	}
	
	private PreparedStatement prepareDeleteStatementById(String table)
	 throws SQLException, CacheException {
		
		// The first metadata column is used as the id column, and the statement is cached under
		// the bare table name, which remove looks up.
		TableBasedClass cls = (TableBasedClass)mDB.getCacheClassByTableName(table);
		SQLColumn column = cls.getSQLTableMetadata().getColumns()[0];
		String id = column.getName();
		return prepareDeleteStatement(table, table, id + " = ?");
	}

	private PreparedStatement prepareDeleteStatementByKey(String fullTableName, CandidateKey key)
	throws SQLException, CacheException {
		CandidateKeyInfo pk = key.getMetadata();
		String condition = prepareCondition(pk);
		// Cached under "schema.table_<key SQL name>", the same key deleteByKey builds before
		// calling here.
		String stKey = fullTableName + "_" + pk.getSQLName();
		return prepareDeleteStatement(stKey, fullTableName, condition);
	}
		
	private PreparedStatement prepareDeleteStatement(String stKey, String table,
			String condition) throws SQLException, CacheException{
		
		String sql = "delete from " + table + " where " + condition;
		PreparedStatement statement = getConnection().prepareStatement(sql);
		mDeleteStatements.put(stKey, statement);
		return statement;
	}
	
	private PreparedStatement prepareExistsStatementByKey(String table,	CandidateKey key) 
	throws SQLException, CacheException{
	
		CandidateKeyInfo pk = key.getMetadata();
		String condition = prepareCondition(pk);
		// Cached under the key existsForKey builds; only the first metadata column is selected, so
		// a match returns that column's value.
		String stKey = table + "_" + pk.getSQLName();
		
		TableBasedClass cls = (TableBasedClass)mDB.getCacheClassByTableName(table);
		SQLColumn column = cls.getSQLTableMetadata().getColumns()[0];
		String id = column.getName();
		String sql = "select " + id + " from " + table +
			" where " + condition;
		PreparedStatement statement = getConnection().prepareStatement(sql);
		mExistsStatements.put(stKey, statement);
		return statement;
	}
	
	private PreparedStatement prepareInsertChildStatement(String table)
	throws SQLException, CacheException{
		
		// One placeholder per metadata column in order, so parameter i + 1 belongs to column i;
		// childTableRowInsert relies on this numbering.
		TableBasedClass cls = mDB.getCacheClass(null, table);
		SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
		String columnList = null;
		String values = null;
		
		for(int i = 0; i < columns.length; i++){
			SQLColumn column = columns[i];
			String name = column.getName();
			if(columnList == null){
				columnList = name;
				values = "?";
				continue;
			}
			columnList += (", " + name);
			values += ", ?";
		}
		
		String sql = "insert into " + table + 
			" (" + columnList + ") values (" + values + ")"; 
		PreparedStatement statement = getConnection().prepareStatement(sql);

		mInsertChildStatements.put(table, statement);
		return statement;
	}
	
	/**
	 * Arrays come back as a map from element_key to value; idType, valueType, nolock and type play
	 * no part.
	 */
	public HashMap getArrayAsChildTable(String schema, String table, Object parentId,
			int idType, int valueType, int nolock, int type)throws CacheException {
		
		HashMap collection = new HashMap();
		getCollectionAsChildTable(collection, true, schema, table, parentId);
		return collection;
	}

	/**
	 * Lists come back as values in element_key order.
	 */
	public ArrayList getListAsChildTable(String schema, String table, Object parentId,
			int idType, int valueType, int nolock, int type)throws CacheException {

		ArrayList collection = new ArrayList();
		getCollectionAsChildTable(collection, false, schema, table, parentId);
		return collection;
	}
	
	
	private void getCollectionAsChildTable(Object collection, boolean array, String schema,
			String table, Object parentId) throws CacheException {
		
		String fullTableName = schema + "." + table;
		TableBasedClass cls =
			mDB.getCacheClass(null, fullTableName);
		SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
		boolean serial = false;
		
		// Elements must be datatypes, persistent objects or serial objects; only serial ones are
		// rebuilt as multi-column lists in addElement.
		if(!cls.isDatatype() && !cls.isPersistent()){
			if(cls.isSerial()) serial = true;
			else throw new SystemError("Unknown type of element in table " + fullTableName);
		}

		try {
			ResultSet rs = loadChildTable(fullTableName, columns, parentId, array);
			while(rs.next()){
				addElement(collection, array, rs, serial, columns);
			}
			rs.close();		
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to load child table "
					+ fullTableName + " with parent id = " + parentId);
		}
	}

	/**
	 * Cached by table and by whether the statement carries "order by element_key".
	 */
	private ResultSet loadChildTable(String fullTableName, SQLColumn[] columns,
			Object parentId, boolean array) 
	throws SQLException {
		
		// Arrays use the statement keyed by the table name and lists the one keyed with
		// "_ordered"; prepareLoadChildStatement stores under the same two keys.
		PreparedStatement statement =
			(PreparedStatement)mLoadChildStatements.get(array ? fullTableName : fullTableName + "_ordered");
		if(statement == null){
			statement = prepareLoadChildStatement(fullTableName, columns, array);
		}
		statement.setObject(1, parentId);
		ResultSet rs = statement.executeQuery();
		return rs;
	}
	
	// select store column names
	private PreparedStatement prepareLoadChildStatement(String table,
			SQLColumn[] columns, boolean array)	throws SQLException {
		
		// element_key always comes first, so addElement reads the key from result column 1. Column
		// 0 is the parent id and appears only in the where clause; columns that serve a serial
		// field without coming from it are left out, and element_key is not repeated.
		String sql = "select element_key";
		for(int i = 1; i < columns.length; i++){
			SQLColumn column = columns[i];
			String name = column.getName();
			if((!column.isForSerialField() || column.isFromSerialField())
					&& !"element_key".equals(name)){
				sql += (", " + name);
			}
		}
		sql += (" from " + table + " where " + columns[0].getName() + " = ?");
		// Only list loads are sorted; array loads put rows into a map keyed by element_key.
		if(!array){
			sql += " order by element_key";
		}
		PreparedStatement statement = getConnection().prepareStatement(sql);
		mLoadChildStatements.put(array ? table : table + "_ordered", statement);
		return statement;
	}
	
	/**
	 * Non-serial elements take result column 3, the column selected after element_key and metadata
	 * column 1. Serial elements are rebuilt as lists from the remaining columns.
	 */
	private void addElement(Object collection, boolean array, ResultSet rs, 
			boolean serial, SQLColumn[] columns)throws SQLException {
		
		Object key = rs.getObject(1);
		Object value;
		if(serial){
			value = getSerialChildRow(rs, key, array, columns);
		} else {
			value = rs.getObject(3);
		}
		
		if(array){
			((Map)collection).put(key, value);
		} else {
			((List)collection).add(value);
		}
	}

	/**
	 * The list starts with result column 2 as a string, then the key for arrays, then one entry
	 * per selected column from metadata column 2 onwards. idx advances only for columns passing
	 * the same filter used to build the select, so result positions stay aligned.
	 */
	private Object getSerialChildRow(ResultSet rs, Object key, boolean array,
			SQLColumn[] columns)throws SQLException {

		Object opened = SysListProxy.createSysList(DEFAULT_CONNECTION_INFO);
		String id = rs.getString(2);
		SysListProxy.setString(opened, id);
		
		if(array){
			SysListProxy.setObject(opened, key);
		}
		
		int idx = 3;
		for(int i = 2; i < columns.length; i++){
			SQLColumn column = columns[i];
			if((!column.isForSerialField() || column.isFromSerialField())
					&& !"element_key".equals(column.getName())){
				if(column.isCollection()) {
					byte[] b = getBytes(rs, idx);
					SysListProxy.setByte(opened, b);
				} else {
					Object f = rs.getObject(idx);
					SysListProxy.setObject(opened, f);
				}
				idx++;
			}
		}
		return opened;
	}

	/**
	 * Product 1 is the only one treated as lacking updatable views; its writes go to the base
	 * table with names mapped by columnName.
	 */
	private final boolean supportsUpdatebleViews() {
		return mProductType != 1;
	}
	
	/**
	 * When true the row id column is left out of insert columns and values, so the database
	 * assigns it.
	 */
	private final boolean skipIdFromInsert(){
		return mProductType == 4 || mProductType == 0; // MSSql, or an unknown product that stores a 0 as given
	}
	
	/**
	 * When true inserts take the id from the class's sequence and single inserts return it through
	 * an out parameter.
	 */
	private final boolean useSequnce(){
		return mProductType == 3; // Oracle
	}

	public Object wrapCharacterStream(Reader is, QuickCacheObject owner) 
	throws CacheException{
		// Returns null for every reader.
		return null;
	}
	/**
	 * Oracle batch statements go to the bulk map; everything else, including batches on other
	 * products, shares mCreateStatements, so there a table's single and batch inserts use one
	 * statement.
	 */
	private void putCreateStatement(Object key, Object statement, 
			Object whatever, boolean forBatch){
		if(forBatch && useSequnce()){
			mBulkCreateStatements.put(key, new StatementInfo(statement, whatever));
		} else {
			mCreateStatements.put(key, new StatementInfo(statement, whatever));
		}
	}
	
	/**
	 * Pairs a prepared insert with its npar, which create passes to the Oracle id reader.
	 */
	private static class StatementInfo {
		public Object statement;
		public Object whatever;
		public StatementInfo(Object st, Object obj) {
			statement = st; whatever = obj;
		}
	}
	// Bulk and stream methods; bulkCreateNoIds and bulkStore run row by row, the others are not implemented:
	public Object bulkCreate(String schema, String table, int rowIDType,
			Object parameters, int nolock) throws CacheServerException {
		throw new UnsupportedOperationException(
				"Method bulkCreate() is not implemented in class " +
				"com.selberix.cache.quick.ThirdPartyDBAdapter");
	}

	public void bulkCreateNoIds(String schema, String table, int rowIDType,
			Object parameters, int nolock) throws CacheServerException {
		// Inserts every row of the bulk list through the create batch; generated ids are not
		// returned.
		bulk(schema, table, parameters, nolock, false);
	}

	/**
	 * Runs a bulk list row by row: the count, then for each row its id when withId is set (an
	 * update), its value count and its values. Without ids the rows go into the create batch of
	 * the table, which runs at the end.
	 */
	private void bulk(String schema, String table, Object records, int nolock, boolean withId)
			throws CacheServerException {
		// Any failure, including a CacheException from store or the batch, is rethrown as
		// CacheServerException.
		try {
			TableBasedClass cls = (TableBasedClass) mDB.getCacheClassByTableName(schema + "." + table);
			SysListProxy.rewind(records);
			int count = SysListProxy.getInteger(records);
			for (int i = count; i > 0; i--) {
				String id = withId ? SysListProxy.getString(records) : null;
				int n = SysListProxy.getInteger(records);
				// The row's values are copied into a fresh list led by its count n, the layout
				// store and setCreateParameters read.
				Object row = SysListProxy.createSysList(SysListProxy.getConnectionInfo(records));
				SysListProxy.setInteger(row, n);
				SysListProxy.concatenate(row, SysListProxy.getSubList(records, n));
				if (withId)
					store(schema, table, id, row, nolock, cls);
				else
					addToCreateBatch(schema, table, row, cls);
			}
			// The batch runs only if a row was queued, since executeBatchCreate needs a statement
			// prepared by addToCreateBatch.
			if (!withId && count > 0)
				executeBatchCreate(schema, table);
		} catch (Exception e) {
			throw new CacheServerException(e, "Failed to save objects in table " + schema + "." + table);
		}
	}

	public Object bulkLoad(String schema, String table, Object list, int nolock)
			throws CacheServerException {
		throw new UnsupportedOperationException(
			"Method bulkLoad() is not implemented in class " +
			"com.selberix.cache.quick.ThirdPartyDBAdapter");
	}

	public void bulkStore(String schema, String table, Object parameters, int nolock)
			throws CacheServerException {
		// Updates each row by its id through store, one statement run per row.
		bulk(schema, table, parameters, nolock, true);
	}

	public Object wrapBinaryStream(InputStream is, QuickCacheObject owner)
	throws CacheException {
		throw new UnsupportedOperationException(
			"Method wrapBinaryStream() is not implemented in class " +
			"com.selberix.cache.quick.ThirdPartyDBAdapter");
	}

	public InputStream getBinaryStream(Object list) throws SQLException {
		throw new UnsupportedOperationException(
			"Method getBinaryStream() is not implemented in class " +
			"com.selberix.cache.quick.ThirdPartyDBAdapter");
	}

	public Reader getReader(Object list) throws SQLException {
		throw new UnsupportedOperationException(
			"Method getReader() is not implemented in class " +
			"com.selberix.cache.quick.ThirdPartyDBAdapter");
	}

	/**
	 * Deletes by the first metadata column using a statement cached under the bare table name; the
	 * deleted row count is not checked, so a missing row raises no error.
	 */
	public void remove(String schema, String table, Object rowID, int nolock)
			throws CacheException {
		
		String fullTableName = schema + "." + table;
		PreparedStatement statement =
			(PreparedStatement)mDeleteStatements.get(fullTableName);
		try {
			if(statement == null){
				statement = prepareDeleteStatementById(fullTableName);
			}
			statement.setObject(1, rowID);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new CacheServerException(e,
				"Failed to delete rows from table " + fullTableName + 
				" with id = " + rowID);
		}
	}

	/**
	 * Returns true whether or not a row was deleted. Id keys go through remove with the key object
	 * itself as the bound value; other keys bind their own columns via toStatement.
	 */
	public boolean deleteByKey(String schema, String table, 
			CandidateKey pk, int nolock, TableBasedClass cls) 
	throws CacheException {
		
		if(pk.isIdKey())
		{
			remove(schema, table, pk, nolock);
			return true;
		}
		String fullTableName = schema + "." + table;
		String stKey = fullTableName + "_" + pk.getSQLName();
		PreparedStatement statement =
			(PreparedStatement)mDeleteStatements.get(stKey);
		try {
			if(statement == null){
				statement = prepareDeleteStatementByKey(fullTableName, pk);
			}
			pk.toStatement(statement, 1);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new CacheServerException(e,
				"Failed to delete rows from table " + fullTableName + " for key = " + pk);
		}
		return true;
	}

	/**
	 * Returns the first selected value of the first matching row, or null when no row matches.
	 */
	public Object existsForKey(String schema, String table, CandidateKey key)
			throws CacheException {
		
		String fullTableName = schema + "." + table;
		String stKey = fullTableName + "_" + key.getSQLName();

		PreparedStatement statement =
			(PreparedStatement)mExistsStatements.get(stKey);
		ResultSet rs = null;
		try {
			if(statement == null){
				statement = prepareExistsStatementByKey(fullTableName,	key);
			}
			key.toStatement(statement, 1);
			rs = statement.executeQuery();
			Object ret = null;
			if(rs.next()){
				ret  = rs.getObject(1);
			}
			rs.close();		
			return ret;
			
		} catch (SQLException e) {
			throw new CacheServerException(e,
				"Failed to query table " + fullTableName + " for key = " + key);
		} finally {
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					throw new CacheServerException(e,
						"Error closing result set after querying table " + 
						fullTableName + " for key = " + key);
				}
			}
		}	
	}

	/**
	 * Returns the connection held by the superclass, on which every statement here is prepared.
	 */
	public Connection getConnection() {
		return this.mConnection;
	}
}

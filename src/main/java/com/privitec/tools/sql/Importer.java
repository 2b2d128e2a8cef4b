package com.privitec.tools.sql;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.jbind.ExportDDL;
import com.selberix.cache.jbind.ReadOnlyDatabase;
import com.selberix.cache.metadata.CacheClassIntrospector;
import com.selberix.cache.serial.CacheMetadataFactory;
import com.selberix.cache.serial.SerialMetadataFactory;
import com.selberix.cache.util.ConnectionAnalyzer;
import com.selberix.cache.util.ThirdPartyConnections;
import com.selberix.classes.CPPStoredProc;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.SysListHolder;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheFieldInfo;
import com.selberix.objects.reflect.CacheFieldMetadata;
import com.selberix.objects.reflect.CandidateKeyInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
	Imports table definition and mappings onto the configured data source.
*/

public class Importer extends ConnectionAnalyzer implements ThirdPartyConnections {
	protected CacheClassIntrospector[] mMetadata;
	protected String[] mClasses;
	private Set mUpdatedClasses;
	protected Triplet mMDStatements = new Triplet();
	protected Triplet mViewMapStatements = new Triplet();
	protected Triplet mSeqMapStatements = new Triplet();
	protected Database mDB;
	private ExportDDL mExport;
	private String mSequenceName;
	
	/**
		Creates an instance
		@param cacheURL Cache connection URL
		@param cacheUser Cache user ID
		@param cachePassword Cache user password
		@throws com.selberix.objects.CacheException Thrown if some error occurs while initializing connection to Cache
		@throws SQLException Thrown if some error occurs while initializing connection to an external database
	*/
	
	public Importer(String cacheURL, String cacheUser, String cachePassword)
	throws CacheException, SQLException {
		Connection cacheCon = DriverManager.getConnection(cacheURL, cacheUser,cachePassword);
		mExport = new ExportDDL(cacheCon);
		mDB = new ReadOnlyDatabase(mExport.getAdapter(), null, true);
		mSequenceName = null;
	}

	/**
		Imports both DDL and metadata of the exported classes onto the given connection
		@param connection JDBC connection to the target database
		@throws SQLException Thrown if some error occurs while importing
		@throws CacheException Thrown if some error occurs while accessing classes in Cache
	*/

	public void importAll(Connection connection) throws SQLException, CacheException {
		// The product is determined once. DDL runs first because the metadata import writes into
		// CACHE_SYS tables created there.
		final int product = getProductType(connection);
		importDDL(connection, product);
		importMetaData(connection, product);
	}
	
	private void closeMetadataImport() throws SQLException {
		// Clearing lets a later import write the same classes again.
		mUpdatedClasses.clear();
		mMDStatements.close();
	}
	
	private void initMetadataImport(Connection connection) throws SQLException {
		if (!mMDStatements.init(connection, "CACHE_SYS", "METADATA", "CLASS_NAME", "CLASS_METADATA", "TABLE_NAME"))
			return;
		mUpdatedClasses = new HashSet();
	}
	
	/**
		Imports metadata for one Cache class
		@param className Name of the class
		@param meta Metadata
		@throws SQLException Thrown if some error occurs while importing
		@throws CacheException Thrown if some error occurs while accessing classes in Cache
	*/
	
	public void importMetaData(String className, CacheClassIntrospector meta) throws SQLException, CacheException {
		// Marking the class before recursing stops repeats through shared superclasses or field
		// types, and stops cycles. initMetadataImport must have run so that the set exists.
		if (mUpdatedClasses.contains(className))
			return;
		mUpdatedClasses.add(className);
		final byte[] data = meta.serialize();
		String t = meta.getFullSQLTableName();
		// Triplet binds the auxiliary value only when it is non-null. The statements were prepared
		// with a TABLE_NAME placeholder, so a null would leave that parameter unset. An empty
		// string keeps it bound.
		if (t == null)
			t = "";
		mMDStatements.insertUpdateRecord(className, data, t);
		CacheClassMetadata[] supers = meta.getCacheSuperclasses();
		for (int i = 0; i < supers.length; i++) {
			CacheClassIntrospector sup = (CacheClassIntrospector) supers[i];
			importMetaData(sup.getName(), sup);
		}
		CacheFieldInfo[] fileds = meta.getFields();
		for (int i = 0; i < fileds.length; i++) {
			CacheClassIntrospector fldref = (CacheClassIntrospector) fileds[i].getType();
			importMetaData(fldref.getName(), fldref);
		}
	}
	
	/**
		Imports metadata for all exported classes
		@param connection JDBC connection to the target database
		@param product The type of the 3rd party database product, the data is being sent to.
			To be determined by {@linkplain #getProductType(java.sql.Connection connection) getProductType()}
		@throws SQLException Thrown if some error occurs while importing
		@throws CacheException Thrown if some error occurs while accessing classes in Cache
	*/
	
	public void importMetaData(Connection connection, int product) throws SQLException, CacheException {
		initMetadataImport(connection);
		try {
			for (int i = 0; i < mClasses.length; i++) {
				importMetaData(mClasses[i], mMetadata[i]);
			}
		} finally {
			closeMetadataImport();
		}
		importSystemMetadata(connection);
	}
	
	/**
	 * One prepared statement is reused for the class rows, the static dictionary and the version
	 * row.
	 */
	public void importSystemMetadata(Connection connection) throws SQLException, CacheException {
		final String md = "insert into CACHE_SYS.LG_CLASSES(CLASS_NAME, CLASS_METADATA) values ( ? , ? )";
		final PreparedStatement st = connection.prepareStatement(md);
		try {
			SerialMetadataFactory mdf = new CacheMetadataFactory((SysDatabase)mDB, mDB);
			for(int i = 0; i < SYS_MD_CLASSES.length; i++) {
				String className = "%Compiler.LG." + SYS_MD_CLASSES[i];
				byte[] data = mdf.getSerialInfo(className);
				System.out.println("Inserting metadata for class: " + className);
				st.setString(1, className);
				st.setBytes(2, data);
				st.executeUpdate();
			}

			SysListHolder slh = new SysListHolder(null);
			CPPStoredProc.getStaticDictionary(mDB, slh);
			String dictName = "%Compiler.LG.StaticDictionary";
			byte[] data = slh.value.getData();
			System.out.println("Inserting static dictionary: ");
			st.setString(1, dictName);
			st.setBytes(2, data);
			st.executeUpdate();

			int version = ((SysDatabase)mDB).getReflectionVersion();
			st.setString(1, "%Compiler.LG.___VERSION");
			// Stored as the decimal digits in the platform default charset. For example, 5 becomes the
			// single byte for "5".
			data = String.valueOf(version).getBytes();
			st.setBytes(2, data);
			st.executeUpdate();
		} finally {
			st.close();
		}
	}

	/**
		Imports DDL of the exported classes onto the configured data source
		@param connection JDBC connection to the target database
		@param product The type of the 3rd party database product, the data is being sent to.
			To be determined by {@linkplain #getProductType(java.sql.Connection connection) getProductType()}
		@throws SQLException Thrown if some error occurs while importing
	*/

	public void importDDL(Connection connection, int product) throws SQLException {
		final String[] ddl = mExport.getDDLForExecute();
		// Must precede the Triplet init calls, whose prepared statements refer to the CACHE_SYS
		// tables created here.
		createMetadataTables(connection, product);
		mViewMapStatements.init(connection, "CACHE_SYS", "HIERARCHY", "CLASS_VIEW", "CLASS_BASE_TABLE", null);
		mSeqMapStatements.init(connection, "CACHE_SYS", "METADATA", "CLASS_NAME", "CLASS_SEQUENCE", null);
		Statement statement = connection.createStatement();
		try {
			for (int i = 0; i < ddl.length; i++) {
				String sql = ddl[i];
				if (sql != null) {
					// Applied for every product, before the product-specific conversion.
					sql = replace(sql, "%Version", "_Version");
					switch (product) {
					case 1:
						sql = toMySQL(sql);
						break;
					case 2:
						sql = toCache(sql);
						break;
					case 3:
						sql = lvc2l_vc(sql);
						sql = lvb2Oracle(sql);
						break;
					case 4:
						sql = toMS_SQL(sql);
						break;
					default:
						break;
					}
					sql = createOrALter(connection, sql, product);
					if (sql != null) {
						System.out.println("Executing: '" + sql + "'");
						statement.executeUpdate(sql);
					}
				}
			}
		} finally {
			statement.close();
			mViewMapStatements.close();
			mSeqMapStatements.close();
		}
	}
	
	/**
	 * Reads the first three tokens. "CREATE TABLE S.T (...)" gives table="TABLE" and name="S.T".
	 * It records view and sequence mappings, then drops an existing object of that name so the
	 * CREATE can succeed. It returns null when it has already run the statement itself, and the
	 * caller then skips it.
	 */
	private String createOrALter(Connection connection, String sql, int productType) throws SQLException {
		StringTokenizer st = new StringTokenizer(sql);
		if (!st.hasMoreTokens())
			return sql;
		String create = st.nextToken();
		if (!"CREATE".equalsIgnoreCase(create))
			return sql;
		// Assumes at least three tokens after CREATE. Fewer make nextToken throw
		// NoSuchElementException.
		String table = st.nextToken();
		String name = st.nextToken();
		setIsView(name, table, st);
		if ("OR".equalsIgnoreCase(table) && "REPLACE".equalsIgnoreCase(name)) {
			String kind = st.nextToken();
			mapSequence(st.nextToken(), kind);
		}
		else
			mapSequence(name, table);
		boolean exists = false;
		StringTokenizer nameTokenizer = new StringTokenizer(name, ".");
		int n = nameTokenizer.countTokens();
		if (productType == 3) {
			// For "CREATE OR REPLACE ..." the tokens are "OR" and "REPLACE". For product 3 the
			// statement is run here with ";" appended, and no drop is needed.
			if (table.equalsIgnoreCase("OR") && name.equalsIgnoreCase("REPLACE")) {	
				Statement statement = connection.createStatement();
				System.out.println("Executing: " + sql);
				statement.execute(sql + ";");
				statement.close();
				return null;
			}
			// Product 3 sequences are treated as existing without a lookup. They are always
			// dropped below, and the failure is ignored.
			if (table.equalsIgnoreCase("SEQUENCE"))
				exists = true;
		}
		if (!exists) {
			if (n > 1) {
				String schema = nameTokenizer.nextToken();
				String tname = nameTokenizer.nextToken();
				exists = tableExists(connection, schema, tname, true);
			}
			else {
				String tname = nameTokenizer.nextToken();
				exists = tableExists(connection, "", tname, true);
			}
		}
		// Appended after the drop decision, so only the returned CREATE VIEW carries it.
		if (productType == 1 && table.equalsIgnoreCase("VIEW"))
			sql += " WITH LOCAL CHECK OPTION";
		// Drop errors are swallowed here because the object may not exist yet. The drop at the end
		// of this method lets its errors propagate.
		if ((productType == 3 && table.equalsIgnoreCase("SEQUENCE")) ||
			(!exists && productType == 2 && table.equalsIgnoreCase("VIEW"))) {
			Statement statement = connection.createStatement();
			String drop = "DROP " + table + " " + name;
			System.out.println("Executing: " + drop);
			try {
				statement.executeUpdate(drop);
			}
			catch (SQLException x) {
			}
			statement.close();
			return sql;
		}
		if (!exists)
			return sql;
		Statement statement = connection.createStatement();
		String drop = "DROP " + table + " " + name;
		System.out.println("Executing: " + drop);
		statement.executeUpdate(drop);
		statement.close();
		return sql;
	}
	
	/**
	 * The token after the first FROM is recorded in CACHE_SYS.HIERARCHY as the view's base table.
	 * If FROM is the last token, nextToken throws NoSuchElementException. If there is no FROM, an
	 * SQLException is thrown.
	 */
	private void setIsView(String name, String tableTerm, StringTokenizer st) throws SQLException {
		if (!"VIEW".equalsIgnoreCase(tableTerm))
			return;
		String baseName = null;
		while(st.hasMoreTokens()) {
			if (st.nextToken().equalsIgnoreCase("FROM")) {
				baseName = st.nextToken();
				break;
			}
		}
		if (baseName == null)
			throw new SQLException("Base table for view " + name + " is not found");
		System.out.println("Adding view-table mapping: " + name + " -> " + baseName);
		mViewMapStatements.insertUpdateRecord(name, baseName, null);
	}

	/**
	 * Remembers the most recent CREATE SEQUENCE. Every later object created, on this or a later
	 * importDDL call of this instance, is mapped to it in CLASS_SEQUENCE until another sequence
	 * appears. Objects created before any sequence get no mapping.
	 */
	private void mapSequence(String name, String tableTerm) throws SQLException {
		if ("SEQUENCE".equalsIgnoreCase(tableTerm)) {
			mSequenceName = name;
			return;
		}
		if (mSequenceName == null)
			return;
		System.out.println("Adding view-sequence mapping: " + name + " -> " + mSequenceName);
		mSeqMapStatements.insertUpdateRecord(name, mSequenceName, null);
	}
	
	private static String lvc2l_vc(String ddl) {
		final String pattern = "LONGVARCHAR";
		final String replace = "LONG VARCHAR";
		ddl = replace(ddl, pattern, replace);
		return ddl;
	}
	
	private static String lvb2l_vb(String ddl) {
		final String pattern = "LONGVARBINARY";
		final String replace = "LONG VARBINARY";
		return replace(ddl, pattern, replace);
	}

	private static String lvb2Oracle(String ddl) {
		final String pattern = "LONGVARBINARY";
		final String replace = "BLOB";
		return replace(ddl, pattern, replace);
	}
	
	private static String toMySQL(String ddl) {
		ddl = lvc2l_vc(ddl);
		ddl = lvb2l_vb(ddl);
		ddl = replace(ddl, " INTEGER,", " BIGINT,");
		ddl = replace(ddl, " INTEGER NOT NULL,", " BIGINT NOT NULL,");
		return ddl;
	}

	private static String toMS_SQL(String ddl) {
		ddl = replace(ddl, " %Version", " _Version");
		ddl = replace(ddl, " LONGVARCHAR,", " TEXT,");
		ddl = replace(ddl, " LONGVARBINARY,", " IMAGE,");
		ddl = replace(ddl, " DATE,", " DATETIME,");
		ddl = replace(ddl, " TIME,", " DATETIME,");
		ddl = replace(ddl, " TIMESTAMP,", " DATETIME,");
		ddl = replace(ddl, " DOUBLE,", " FLOAT,");
		ddl = replace(ddl, " INTEGER,", " BIGINT,");
		ddl = replace(ddl, " INTEGER NOT NULL,", " BIGINT NOT NULL,");
		return ddl;
	}

	private static String toCache(String ddl) {
		final String pattern = "x__classname";
		final String replace = "x___classname";
		return replace(ddl, pattern, replace);
	}

	private static String replace (String ddl, String pattern, String replace) {
		StringBuffer sb = new StringBuffer(ddl);
		int jj;
		// continue searching right after the inserted replacement
		for(int i = sb.indexOf(pattern); i > 0; i = sb.indexOf(pattern, jj)) {
			int j = i + pattern.length();
			// The next search starts just past the inserted text, not past the old match, so the
			// text that was put in is never scanned again. Example: a match of "LONGVARCHAR" at
			// index 10 replaced by "LONG VARCHAR" resumes the search at 22.
			jj = i + replace.length();
			sb.replace(i, j, replace);
		}
		return sb.toString();
	}
	
	public static void createMetadataTables(Connection connection, int product) throws SQLException {
		Statement statement = null;
		statement = connection.createStatement();
		String blob;
		switch (product) {
		case 1:
			blob = " BLOB ";
			break;
		case 2:
			blob = " LONGVARBINARY ";
			break;
		case 3:
			blob = " BLOB ";
			break;
		case 4:
			blob = " IMAGE ";
			break;
		default:
			blob = " BLOB ";
			break;
		}
		// A stale version makes tableExists drop METADATA and HIERARCHY, so both are recreated
		// with the current columns.
		boolean uptodate = checkVersion(connection);
		if (!tableExists(connection, "CACHE_SYS", "METADATA", uptodate)) {
			String ddl = "CREATE TABLE CACHE_SYS.METADATA (" +
				"CLASS_NAME VARCHAR(128) NOT NULL," + 
				"CLASS_METADATA" + blob + ", " +
				"CLASS_SEQUENCE" + " VARCHAR(128), " +
				"TABLE_NAME" + " VARCHAR(128), " +
				"CLASS_JAVA_NAME" + " VARCHAR(128)" +
				", CONSTRAINT MD_D_IDKEY UNIQUE (" +
				"CLASS_NAME" +
				"))";
			System.out.println("Executing: " + ddl);
			statement.executeUpdate(ddl);
		}
		if (!tableExists(connection, "CACHE_SYS", "HIERARCHY", uptodate)) {
			String ddl = "CREATE TABLE CACHE_SYS.HIERARCHY (" +
				"CLASS_VIEW VARCHAR(128) NOT NULL," + 
				"CLASS_BASE_TABLE VARCHAR(128) NOT NULL" + 
				", CONSTRAINT MD_V_IDKEY UNIQUE (" +
				"CLASS_VIEW" +
				"))";
			System.out.println("Executing: " + ddl);
			statement.executeUpdate(ddl);
		}
		// LG_CLASSES is always dropped and recreated empty. importSystemMetadata therefore uses
		// plain INSERTs, and its unique constraint holds only after this step.
		if(tableExists(connection, "CACHE_SYS", "LG_CLASSES", true)) {
			String ddl = "drop table CACHE_SYS.LG_CLASSES";
			System.out.println("Executing: " + ddl);
			statement.executeUpdate(ddl);
			
		}
		String ddl = "CREATE TABLE CACHE_SYS.LG_CLASSES (" +
			"CLASS_NAME VARCHAR(128) NOT NULL," + 
			"CLASS_METADATA" + blob + ", " +
			"CONSTRAINT MD_S_IDKEY UNIQUE (" +
			"CLASS_NAME" +
			"))";
		System.out.println("Executing: " + ddl);
		statement.executeUpdate(ddl);
		statement.close();
	}
	
	/**
		Prints whether the table exists in the current database configuration
		@param connection JDBC connection to the target database
		@param schema Schema (or catalog) in which the table is expected
		@param table Table name
		@throws SQLException If sql error occurs
		@see java.sql.DatabaseMetaData
	*/
	
	public static void printTableExists(Connection connection, String schema, String table) throws SQLException {
		DatabaseMetaData dmd = connection.getMetaData();
		System.out.println("Table " + schema + "." + table + " exists in " +
			dmd.getDatabaseProductName() + "? " + tableExists(connection, schema, table, true));
	}

	/**
	 * The table name goes to getTables as a JDBC pattern, so "_" and "%" match as wildcards. When
	 * uptodate is false, an existing table is dropped and false is returned, so callers recreate
	 * it. The result is true only if the table exists and uptodate is true.
	 */
	public static boolean tableExists(Connection connection, String schema, String table, boolean uptodate)
	throws SQLException {
		DatabaseMetaData dmd = connection.getMetaData();
		ResultSet rst = null;
		final boolean supportsSchemas = dmd.supportsSchemasInTableDefinitions();
		final String schemaTerm = dmd.getSchemaTerm();
		if(supportsSchemas && schemaTerm.length() == 0) {
			throw new SQLException("Can not determine whether shemas are supported.");
		}
		// Without schema support, the schema argument is matched case-insensitively against
		// catalog names. If no catalog matches, the result is false.
		if(!supportsSchemas) {
			//Tables are located in a catalog
			String catalogTerm = dmd.getCatalogTerm();
			if(catalogTerm.length() > 0) {
				ResultSet rsc = dmd.getCatalogs();
				while(rsc.next()) {
					String catalog = rsc.getString(1);
					if(catalog.equalsIgnoreCase(schema)) {
						rst = dmd.getTables(catalog, null, table, null);
						rsc.close();
						break;
					}
				}
				if(rst == null) {
					rsc.close();
					return false;
				}
			}
			else {
				throw new SQLException("Looks like neither shemas nor catalogs are supported by " +
					dmd.getDatabaseProductName());
			}
		}
		else {
			// Product 3 names are upper-cased, and the drop below uses the upper-cased names too.
			if (getProductType(connection) == 3) {
				schema = schema.toUpperCase();
				table = table.toUpperCase();
			}
			rst = dmd.getTables(null, schema, table, null);
		}
		boolean exists = rst.next();
		if (exists && !uptodate) {
			Statement st = connection.createStatement();
			String ddl = "drop table " + schema + "." + table;
			System.out.println("Executing: " + ddl);
			try {
				st.executeUpdate(ddl);
			} finally {
				st.close();
			}
		}
		rst.close();
		System.out.println("Table: " + schema + "." + table + " exists? - " + exists + "; up to date? - " + uptodate);
		return exists && uptodate;
	}

	/**
	 * The stored table-layout version is 2. A missing table, an empty table or another value is
	 * rewritten to 2 and yields false. Only a stored 2 yields true. The row is written before the
	 * metadata tables are dropped and recreated.
	 */
	private static boolean checkVersion(Connection connection) throws SQLException {
		Statement statement = connection.createStatement();
		boolean uptodate = tableExists(connection, "CACHE_SYS", "METADATA_TABLE_VERSION", true);
		String table = "CACHE_SYS.METADATA_TABLE_VERSION";
		String sql;
		ResultSet rs = null;
		if (!uptodate) {
			sql = "CREATE TABLE " + table + " (" + "VERSION" + " INTEGER )";
			statement.executeUpdate(sql);
		}
		else {
			sql = "SELECT VERSION FROM " + table;
			rs = statement.executeQuery(sql);
			if (!rs.next())
				uptodate = false;
		}
		if (!uptodate) {
			sql = "INSERT into " + table + " values (" + 2 + ")";
			statement.executeUpdate(sql);
			statement.close();
			return false;
		}
		int ver = rs.getInt(1);
		rs.close();
		uptodate = (ver == 2);
		if (!uptodate) {
			sql = "UPDATE " + table + " set " + "VERSION" + " = " + 2;
			statement.executeUpdate(sql);
		}
		statement.close();
		return uptodate;		
	}

	/**
		Exports DDL of the tables for the given Cache classes and their child tables.
		@param classes Cache class names whose DDL should be exported
		@param schema The valid schema name (optional)
		@param table The table name for the first (parent) table, the rest of tables representing
			child relationships will be automatically named accordingly
		@param dbType The type of a database platform for which DDL should be exported
		@throws CacheException If Cache exception occurs while retrieving info about the Cache classes
	*/
	
	public void exportDDL(String[] classes, String schema, String table, String dbType) throws CacheException {
		// mClasses and mMetadata are parallel, index-aligned arrays. importMetaData(Connection,
		// int) reads them, so this method must run first.
		mClasses = classes;
		int n = classes.length;
		String[] schemas = new String[n];
		String[] tables = new String[n];
		mMetadata = new CacheClassIntrospector[n];
		CandidateKeyInfo idKey = null;
		for (int i = 0; i < n; i++) {
			CacheClassIntrospector cls = new CacheClassIntrospector(mDB, classes[i], true);
			schemas[i] = cls.getSchemaName();
			tables[i] = cls.getSQLTableName();
			mMetadata[i] = cls;
			// The ID key comes from the first class whose best candidate key is an ID key. Later
			// classes are not consulted.
			if(idKey == null) {
				CandidateKeyInfo key = cls.getBestCandidateKey();
				if(key != null && key.isIdKey())
					idKey = key;
			}
		}
		try {
			mExport.exportDDL(schemas, tables, schema, table, dbType, idKey);
		} catch (SQLException e) {
			throw new CacheException(e, "Failed to export DDL");
		}
		// Child tables are exported after the parent batch, one call each, in the parent's schema
		// and with no ID key.
		for (int i = 0; i < n; i++) {
			exportChildTables(mMetadata[i], dbType);
		}
	}
	
	private void exportChildTables(CacheClassMetadata cls, String dbType)
	throws CacheException {
		CacheFieldMetadata[] fields = cls.getFields();
		String schema = cls.getSchemaName();
		String[] schemas = { schema };
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].isChildTable()) {
				String table = fields[i].getChildTableMetadata().getName();
				String[] tables = { table };
				try {
					mExport.exportDDL(schemas, tables, schema, table, dbType, null);
				} catch (SQLException e) {
					throw new CacheException(e, "Failed to export DDL for child table: " + schema + "." + table);
				}
			}
		}		
	}
	
	/**
		Exported DDL prepared for print
		@see #exportDDL(String[] classes, String schema, String table, String dbType) exportDDL()
	*/
	
	public String[] getDDLForPrint() {
		return mExport.getDDLForPrint();
	}

	/**
		Provides generic access for some SQL operations on a list of 3-element records
	*/

	protected static class Triplet {
		public PreparedStatement insert;
		public PreparedStatement update;
		public PreparedStatement exists;
		
		protected boolean open;
		
		/**
		 * Returns false, keeping the existing statements, when already open. close() resets the
		 * flag so init can prepare new statements.
		 */
		public boolean init(Connection connection, String schema, String table, String idColumn,
		String dataColumn, String auxColumn)
		throws SQLException {
			if (open)
				return false;
			String fullTableName = schema + "." + table;
			//insert
			String insertStr = "INSERT INTO " + fullTableName + "(" + idColumn + ", " + dataColumn;
			if(auxColumn != null)
				insertStr += ", " + auxColumn;
			insertStr += ") VALUES (?, ?";
			if(auxColumn != null)
				insertStr += ", ?"; 
			insertStr += ")";
			insert = connection.prepareStatement(insertStr);
			//update
			String updateStr = "UPDATE " + fullTableName + " set " + dataColumn + " = ? ";
			if(auxColumn != null)
				updateStr += ", " + auxColumn + " = ? ";
			updateStr += "WHERE " + idColumn + " = ?";
			update = connection.prepareStatement(updateStr);
			//exists
			String selectStr = "SELECT " + idColumn + " FROM " + fullTableName + " WHERE " + idColumn + " = ?"; 
			exists = connection.prepareStatement(selectStr);
			open = true;
			return true;
		}
		
		/**
		 * Select-then-write upsert keyed on id. auxData must be non-null exactly when init was
		 * given an auxColumn; otherwise the parameter positions no longer match the prepared SQL.
		 * Each write must affect exactly one row, or an SQLException is thrown.
		 */
		private void insertUpdateRecord(String id, Object data, Object auxData) throws SQLException {
			exists.setString(1,  id);
			ResultSet rs = exists.executeQuery();
			boolean exists = rs.next();
			rs.close();
			if(exists) {
				int idx = 1;
				// Bound in the order of the UPDATE text: data, then aux, then id.
				update.setObject(idx++, data);
				if(auxData != null)
					update.setObject(idx++, auxData);
				update.setString(idx++, id);
				System.out.println("Updating metadata for class: " + id);
				int n = update.executeUpdate();
				if(n != 1) {
					throw new SQLException("Error updating metadata for class " + id);
				}
			}
			else {
				insert.setString(1, id);
				insert.setObject(2, data);
				if(auxData != null)
					insert.setObject(3, auxData);
				System.out.println("Inserting metadata for class: " + id);
				int n = insert.executeUpdate();
				if(n != 1) {
					throw new SQLException("Error inserting metadata for class " + id);
				}
			}
		}

		public void close() throws SQLException {
			insert.close();
			update.close();
			exists.close();
			open = false;
		}
		
	}
}

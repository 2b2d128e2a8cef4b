/*
 * Adapts the light database layer to a generic JDBC database that is not the native server.
 * onInitDatabase copies the product, driver, URL and catalog from the JDBC metadata into mInfo,
 * then builds the metadata factory mMDF. Class creation, base-table, sequence and metadata-version
 * lookups all delegate to mMDF, so they depend on that initialization having run. Rows are read
 * through the ThirdPartyDBAdapter using the table's column metadata. Generated SQL is rewritten so
 * that the %ID and %Version forms match real column names.
 */
package com.selberix.cache.quick;

import com.selberix.cache.jbind.ReadOnlyDatabase;
import com.selberix.cache.serial.SerialObjectFactory;
import com.selberix.cache.serial.ThirdPartyDBMetadataFactory;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Persistent;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An SysDatabase that accesses a relational database other than Intersystems Cache.
 *
 */
public class ThirdPartyDatabase extends LightDatabase {

	/**
	 * Assigned in onInitDatabase and used for every class-definition, base-table, sequence and
	 * version lookup in this class.
	 */
	ThirdPartyDBMetadataFactory mMDF;

	/**
	 * Built lazily on the first getConnectionInfo call and reused after that.
	 */
	private ConnectionInfo mConnectionInfo = null;


	public ThirdPartyDatabase(Connection connection) throws CacheException {
		// The same connection is passed as both constructor arguments.
		super(connection, connection);
	}

	/**
	 * Completes database initialization: sets up the adapter, fills in
	 * database information from the JDBC metadata and creates the
	 * metadata factory.
	 *
	 * @param connection
	 * @throws CacheException
	 */
	protected void onInitDatabase(Connection connection) throws CacheException {
		try {
			mAdapter=new ThirdPartyDBAdapter(this, connection);
			DatabaseMetaData md = connection.getMetaData();
			mInfo.cacheSystemVersion = md.getDatabaseProductName();
			mInfo.cacheObjectVersion = md.getDatabaseProductVersion();

			mInfo.protocolServerVersion = md.getDriverVersion();
			mInfo.protocolClientVersion = mInfo.protocolServerVersion;
			mInfo.connectionInfo = md.getURL();
			mInfo.namespace = connection.getCatalog();

			// The serial factory and the metadata factory refer to each other: mMDF is built with
			// sof, then handed back to sof, so sof lacks its metadata factory until
			// setMetadataFactory runs.
			SerialObjectFactory sof = new SerialObjectFactory(mInfo.connectionInfo);
			mMDF = new ThirdPartyDBMetadataFactory(sof, myConnection());
			sof.setMetadataFactory(mMDF);
		} catch (SQLException e) {
			// Any SQLException from the metadata reads or the factory setup surfaces as a
			// CacheException.
			throw new CacheException(e);
		}		
	}

	protected TableBasedClass createQuickCacheClass(String name, boolean checkIsUpToDate) throws CacheException {
		// The definition is looked up by class name on every call, and each call returns a new
		// QuickCacheClassNew.
		JavaClassDef jcd = mMDF.getJavaClassDef(name);
		return new QuickCacheClassNew(this, jcd);
	}

	public String getBaseTable(String viewName) throws SQLException {
		String base = mMDF.getBaseTable(viewName);
		// When the factory has no base table for the name, the name itself is returned, so a plain
		// table name comes back unchanged.
		if (base == null)
			return viewName;
		return base;
	}

	public String getSequence(String className) throws SQLException {
		String sequence = mMDF.getSequenceName(className);
		return sequence;
	}

	public ConnectionInfo getConnectionInfo() {
		if (mConnectionInfo==null)
			mConnectionInfo = new ConnectionInfo();
		return mConnectionInfo;
	}


	public String getCacheClassForJavaClassSQL() {
		return ThirdPartyDBMetadataFactory.getCacheClassForJavaClassSQL();
	}

	/**
	 * Creates iterator instance
	 * @param rs
	 * @return
	 */
	protected Iterator getResultSetIterator(ResultSet rs, TableBasedClass cls, int idColumn) throws CacheException {
		// Each row of rs is decoded by AnyResultSetIterator through the adapter rather than by the
		// base iterator.
		return new AnyResultSetIterator(rs, cls, idColumn);
	}

	/**
	 * Iterator whose wire objects are built by the adapter from the current row, using the column
	 * metadata captured once in the constructor.
	 */
	private class AnyResultSetIterator extends ResultSetIterator {

		private SQLColumn[] mColumns;

		public AnyResultSetIterator(ResultSet rs, TableBasedClass qcl, int idcol) throws CacheException {
			super(rs, qcl, idcol);
			mColumns = qcl.getSQLTableMetadata().getColumns();
		}

		protected Object getWire() throws SQLException {
			// The column array from the constructor is passed with every row, so all rows of one
			// iterator are read with the same column layout.
			return ((ThirdPartyDBAdapter)myAdapter()).getRow(mRS, mColumns);
		}

	}

	protected void onClose() {	}

	/**
	 * Builds the class for a collection field's child table and registers it in mClassMap under
	 * the child table name.
	 */
	protected TableBasedClass createQuickCacheClass(ColumnBasedField fld) throws CacheException {
		// The element type must resolve to a QuickCacheClassNew, otherwise the cast throws
		// ClassCastException.
		QuickCacheClassNew elClass = (QuickCacheClassNew) getCacheClass(fld.getElementTypeName());

		TableBasedClass cclass = new ChidTableClass(this, elClass, fld.getChildTableMetadata(), fld.getCollectionType());
		mClassMap.put(fld.getChildTableName(), cclass);
		return cclass;
	}

	protected String getColumnSQL(TableBasedClass cls) throws CacheException {
		String sql = super.getColumnSQL(cls);
		// replaceAll treats its first argument as a regex, but "%Version" has no special
		// characters, so every occurrence is replaced literally; for example "T.%Version" becomes
		// "T._Version".
		sql = sql.replaceAll("%Version", "_Version");
		return sql;		
	}

	/**
	 * Only the table-qualified form is rewritten; for example, with table S.T and row id column
	 * ROWID, "S.T.%ID" becomes "S.T.ROWID", while a bare "%ID" stays unchanged.
	 */
	protected String adjustSQL(TableBasedClass cls, String sql) throws CacheException {
		String idstr = cls.getSQLTableMetadata().getRowIdColumn().getName();
		idstr = cls.getFullSQLTableName() + "." + idstr;
		String pidstr = cls.getFullSQLTableName() + ".%ID";
		sql = sql.replace(pidstr, idstr);
		return sql;
	}

	protected boolean commaSeparatedCollectionsInRS() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public TableBasedClass createQuickCacheClassByTable(String tableName, boolean checkIsUpToDate)
	throws CacheException {
		// Same as the by-name path, but the definition is looked up by table name.
		JavaClassDef jcd = mMDF.getJavaClassDefByTable(tableName);
		return new QuickCacheClassNew(this, jcd);
	}

	/**
	 * {@inheritDoc}
	 */
	public CacheField createCacheField(String name, String cacheType, String elementType, String javaType,
		int precision, int scale, int length) {
		throw new UnsupportedOperationException("Method createCacheField() is not implemented in class com.selberix.cache.quick.ThirdPartyDatabase");
	}

	/**
	 * {@inheritDoc}
	 */
	public int getReflectionVersion() throws CacheException {
		try {
			int version = mMDF.getMDVersion();
			return version;
		} catch (SQLException e) {
			throw new CacheException(e, "Failed to determine metadata version");
		}
	}

	/**
	 * Each object is saved into its own list and added to one batch. The batch runs once, after
	 * the loop, and not at all when the collection is empty.
	 */
	public void createObjects(String className, Collection objects)
			throws CacheException {
		TableBasedClass cls = (TableBasedClass)getCacheClass(className);
		String schema = cls.getSchemaName();
		String table = cls.getSQLTableName();
		List objectsForSecondSave = new ArrayList();
		int i = 0;
		for (Iterator it = objects.iterator(); it.hasNext();) {
			Persistent o = (Persistent) it.next();
			QuickPersistentObject q = (QuickPersistentObject)o.getProxy();
			// A fresh list is created for each object, so each batch entry keeps its own values.
			Object values = SysListProxy.createSysList(mConnectionInfo);
			// The object is added to the batch whatever code save returns.
			int code = q.save(values, true, false, false);
			if (code == 2)
				objectsForSecondSave.add(o);			
			((ThirdPartyDBAdapter)myAdapter()).addToCreateBatch(schema, table, values, 
				cls);
			if (Logger.getDebugCache())
				Logger.out.println(i + ": values: " + values.toString());
			++i;
		}
		if (i > 0)
			((ThirdPartyDBAdapter)myAdapter()).executeBatchCreate(schema, table);
	}


	public int transactionLevel(boolean queryServer) throws CacheException {
		
		try {
			// The level comes from the autocommit flag alone: autocommit off gives 1 and on gives
			// 0.
			boolean autocommit = myConnection().getAutoCommit();
			if (autocommit == false)
			    return 1;
			else
				return 0;
		} catch (SQLException e) {
		    throw new CacheException(e, "Failed to determine transaction level.");
		}	
	}

	public ReadOnlyDatabase getReadOnlyDatabase() throws CacheException {
		throw new UnsupportedOperationException(
		"Method getReadOnlyDatabase() is not implemented in class com.selberix.cache.quick.ThirdPartyDatabase");
	}

}

/*
 * Describes a persistent or serial class for a lightweight database by binding each column of its
 * SQL table to a ColumnBasedField, so rows can be read through one qualified column list and
 * written back through the same fields. Construction registers the class with the LightDatabase,
 * then completeInit builds the table columns, child tables, row id and single-column ID key, the
 * serial storage fields and the field indexes. A subclass whose superclass is still initializing
 * on the same thread is queued and finished after it. setupColumns fills mColumns and
 * mFieldsByName, which validateFieldFromSuper then uses to swap inherited fields for this table's
 * own column fields. Method definitions are rejected.
 */
package com.selberix.cache.quick;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.SQLReservedWords;
import com.selberix.cache.metadata.AbstractCacheClass;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheModifier;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class QuickCacheClassNew extends AbstractCacheClass
		implements TableBasedClass
{
	private String mColumnsSQL = null;
	/**
	 * Field per table column, indexed by column number minus the base worked out in fieldByColumn.
	 */
	private ColumnBasedField[] mColumns;
	/**
	 * Fields in serial storage element order; null when the class has no storage elements.
	 */
	private ColumnBasedField[] mSerialFields;
	/**
	 * Storage element by field name, held only between preSetupSerialFields and setupSerialFields
	 * so inherited fields can be cloned for their serial element.
	 */
	private Map mSerialElementsByName;
	/**
	 * The plain column fields followed by child-table fields, each at its set-index; used as the
	 * settable fields of persistent classes.
	 */
	private List mSQLRepresentedFields;
	private ColumnBasedField mIdField = null;
	/**
	 * Set only when the best candidate key is an ID key of exactly one column.
	 */
	private ColumnBasedField mIdKeyField = null;

	private LightDatabase mDB;
	private TableMetadata mTable;
	/**
	 * Field name to Integer index into mColumns.
	 */
	private Map mFieldsByName;
	/**
	 * Starts at the column count and grows by one for each child-table field given a new
	 * set-index.
	 */
	private int mNumberOfCachedElements;
	private boolean mFixChildTablesFromSuper = false; //Only for super after own tables created.


	public QuickCacheClassNew (LightDatabase db, JavaClassDef javaClassDef) throws CacheException
	{
		super(javaClassDef);
		init(db);
	}


	/**
	 * Copies through the superclass only; it neither registers with the database nor runs init.
	 */
	public QuickCacheClassNew (QuickCacheClassNew qls) throws CacheException
	{
		super(qls);
	}


	public QuickCacheClassNew (LightDatabase db, final String typeName,
							   boolean checkIsUpToDate, boolean byTableName)
			throws CacheException
	{
		super(db.getReadOnlyDatabase(), typeName, checkIsUpToDate, byTableName);
		init(db);
	}




	/**
	 * Serial elements must be mapped before table setup so fields resolved during it can be cloned
	 * for them, and the map is dropped again by setupSerialFields at the end.
	 */
	protected void initChild (LightDatabase db) throws CacheException {
		mDB = db;
		if (isSerial()) {
			preSetupSerialFields();
		}
		initTableMetaData();
		makeFieldsByIndex();
		setupSerialFields();
	}


	protected void initTableMetaData () throws CacheException {
		initBaseTableMetaData();
		CandidateKeyInfo key = getBestCandidateKey();
		if (key != null && key.isIdKey() && key.getLength() == 1) {
			mIdKeyField = (ColumnBasedField)key.getColumns()[0].getField();
		}
	}


	/**
	 * Child tables are appended after the columns, so setupColumns must run first; the row id
	 * field is then looked up in the filled mColumns.
	 */
	protected void initBaseTableMetaData() throws CacheException {
		setupColumns();
		setupChildTables();
		mTable = getSQLTableMetadata();

		SQLColumn idCol = mTable.getRowIdColumn();
		mIdField = fieldByColumn(idCol);
		if (mIdField == null) {
			Logger.out.println("Id filed is null: "+getName());
		}
	}


	/**
	 * Registration and the table-name mapping happen before the deferral check, so a queued class
	 * can already be found through the database.
	 */
	private void init (LightDatabase db) throws CacheException {
		mDB = db;
		db.registerClass(this);

		if (getSQLTableName() != null) {
			db.mTableToClassMap.put(getFullSQLTableName(), this);
		}

		CacheClass superclass = getSuperclass();
		if (superclass instanceof QuickCacheClassNew) {
			final QuickCacheClassNew sup = (QuickCacheClassNew)superclass;
			// completeInit holds the superclass's monitor for its whole run, so a thread from
			// elsewhere waits here until it ends and then sees it finished or aborted; only a
			// re-entrant call from the initializing thread itself finds it in progress and queues
			// this class.
			synchronized (sup) {
				if (sup.isInInitializationProcess()) {
					sup.scheduleInitializationJob(this);
					return;
				}
			}
		}
		completeInit();
	}


	/**
	 * -1 not started or aborted, 0 in progress, 1 done.
	 */
	private int mInitializationCompleted = -1;
	private ArrayList mInitializationJobs = null;

	private synchronized void completeInit () throws CacheException {
		// Marks the class as in progress before any setup, so subclasses created during it are
		// queued rather than initialized against half-built state.
		mInitializationCompleted = 0;
		try {
			if (isPersistent() && !"%Library.Persistent".equals(getName())) {
				initTableMetaData();
			}

			if (isSerial()) {
				preSetupSerialFields();
				setupSerialFields();
			}
			if (!isDatatype() && !isCollection()) {
				makeFieldsByIndex();
			}
		} catch (Error err) {
			abortInit();
			throw err;
		} catch (RuntimeException err) {
			abortInit();
			throw err;
		} catch (CacheException err) {
			abortInit();
			throw err;
		}
		mInitializationCompleted = 1;
		// Queued subclasses are completed only after this class has reached state 1, in the order
		// they were queued.
		if (mInitializationJobs != null && !mInitializationJobs.isEmpty()) {
			for (Iterator it = mInitializationJobs.iterator(); it.hasNext();) {
				QuickCacheClassNew job = (QuickCacheClassNew)it.next();
				job.completeInit();
				it.remove();
			}
			mInitializationJobs = null;
		}
	}


	private void abortInit () throws CacheException {
		mInitializationCompleted = -1;
		mDB.removeClass(this);
		if (mInitializationJobs != null) {
			for (Iterator it = mInitializationJobs.iterator(); it.hasNext();) {
				mDB.removeClass((QuickCacheClassNew)it.next());
			}
			mInitializationJobs = null;
		}
	}


	protected synchronized void scheduleInitializationJob (QuickCacheClassNew job) {
		if (mInitializationJobs == null) {
			mInitializationJobs = new ArrayList();
		}
		mInitializationJobs.add(job);
	}


	protected boolean isInInitializationProcess () {
		return (mInitializationCompleted == 0);
	}



	private void makeFieldsByIndex () throws CacheException {
		List allFields = getAllFieldsAsList();
		int maxII = 0;
		for (Iterator it = allFields.iterator(); it.hasNext();) {
			int ii = ((CacheField)it.next()).getII();
			if (ii > maxII) {
				maxII = ii;
			}
		}
	}


	/**
	 * For a plain table the first column is number 1 and maps to slot 0; for a child table the
	 * base is 0, so column 3 maps to slot 3. A slot already filled is returned as is, which makes
	 * repeated lookups reuse one field object.
	 */
	private ColumnBasedField fieldByColumn (SQLColumn column) throws CacheException {
		int n = column.getNumber();
		int base = 1;
		if (isChild()) {
			base --;
		}

		n -= base;

		if (mColumns[n] != null) {
			return mColumns[n];
		}
		//Check if column is from embedded object

		String fieldName = column.getFieldName();
		// An embedded column gets a clone of the containing class's field, attached as a child of
		// the field found for its containing column, reached by recursing on that column.
		if (column.isFromEmbeddedObject()) {
			CacheClass parent = column.getContainingClass();
			CacheField fld = parent.getField(fieldName);
			if (fld == null) {
				return new ColumnOnlyField(mDB, column, base);
			}
			final CacheField clone = ((QuickCacheField)fld).cloneForColumn(column, this);
			final SQLColumn pColumn = column.getContainingColumn();
			final FieldForEmeddedObj container = (FieldForEmeddedObj)fieldByColumn(pColumn);
			container.addChild((QuickCacheField)clone);
			return (ColumnBasedField)clone;
		} else if (column.isXClassName()) {
			return new ColumnOnlyField(mDB, column, base);
		} else if (column.isRowIdColumn()) {
			return new ColumnOnlyField(mDB, column, base);
		} else {
			CacheField fld = getField(fieldName);
			if (fld == null) {
				return new ColumnOnlyField(mDB, column, base);
			}
			//Column must be the same in fld as in column
			SQLColumn fldColumn = fld.getSQLColumn();
			boolean isOK = column.equals(fldColumn);
			if (!isOK) {
				fld = ((QuickCacheField)fld).cloneForColumn(column, this);
			}
			return (ColumnBasedField)fld;
		}
	}


	private void preSetupSerialFields() {
		CacheSerialStorageMetadata.StorageElemt[] elements = getSerialStateInfo().getStorageElements();
		if (elements == null) {
			return;
		}
		mSerialElementsByName = new HashMap();
		for (int i=0; i<elements.length; i++) {
			mSerialElementsByName.put(elements[i].getFieldName(), elements[i]);
		}
	}


	/**
	 * Each storage element is resolved through getField by name, so the fields must already be set
	 * up; after this the name map is gone and getSerialElementByName returns null.
	 */
	private void setupSerialFields () throws CacheException {
		CacheSerialStorageMetadata.StorageElemt[] elements = getSerialStateInfo().getStorageElements();
		if (elements == null) {
			return;
		}
		mSerialFields = new ColumnBasedField[elements.length];
		for (int i=0; i<mSerialFields.length; i++) {
			mSerialFields[i] = (ColumnBasedField)getField(elements[i].getFieldName());
		}
		mSerialElementsByName.clear();
		mSerialElementsByName = null;
	}


	protected CacheSerialStorageMetadata.StorageElemt getSerialElementByName (String name) {
		if (mSerialElementsByName == null) {
			return null;
		}
		return (CacheSerialStorageMetadata.StorageElemt)mSerialElementsByName.get(name);
	}


	private void setupChildTables () throws CacheException {
		// Example: with 5 columns and child tables at set-indexes 5 and 6 the list has 7 entries;
		// a child table at 8 with nothing at 7 leaves a null gap and throws.
		ArrayList al = new ArrayList(Arrays.asList(mColumns));
		for (Iterator it = getAllFieldsAsList().iterator(); it.hasNext();) {
				// Every field of the class must be a ColumnBasedField here, or the cast fails.
				ColumnBasedField fld = (ColumnBasedField)it.next();
				if (fld.isChildTable()) {
					int n = fld.getColumnIndexForSet();
					while (al.size() < n+1) {
						al.add(null);
					}
					al.set(n, fld);
				}
		}
		for (int i=0; i<al.size(); i++) {
			if (al.get(i) == null) {
				throw new SystemError("Null Element as Field");
			}
		}
		mSQLRepresentedFields = al;
	}


	private void setupColumns () throws CacheException {
		mColumnsSQL = null;

		final String tableName = getFullSQLTableNameQuoted();

		SQLColumn[] columns = getSQLTableMetadata().getColumns();
		mColumns = new ColumnBasedField[columns.length];
		mNumberOfCachedElements = mColumns.length;
		mFieldsByName = new HashMap(mColumns.length);
		for (int i=0; i<columns.length; i++) {
			final String name = columns[i].getName();
			// Reserved names are double-quoted, so a table Sample.Person with columns ID and Order
			// yields Sample.Person.ID,Sample.Person."Order".
			final String cname = (SQLReservedWords.isReserved(name) ? 
								  (tableName + '.' + '\"' + name + '\"') :
								  (tableName + '.' + name));
			if (mColumnsSQL == null) {
				mColumnsSQL = cname;
			} else {
				mColumnsSQL = mColumnsSQL+","+cname;
			}

			mColumns[i] = fieldByColumn(columns[i]);
			mFieldsByName.put(mColumns[i].getName(), new Integer(i));
		}
		// From here on, validateFieldFromSuper also rebinds inherited child-table fields to this
		// class.
		mFixChildTablesFromSuper = true;
		recheckFields();
	} 


	/**
	 * Schema and table are quoted separately, each only if it is a reserved word.
	 */
	public String getFullSQLTableNameQuoted () {
		String schema = getSchemaName();
		if (SQLReservedWords.isReserved(schema)) {
			schema = '\"' + schema + '\"';
		}
		String table = getSQLTableName();
		if (SQLReservedWords.isReserved(table)) {
			table = '\"' + table + '\"';
		}
		return schema + '.' + table;
	}



	public int getNumberOfCachedElements () {
		return mNumberOfCachedElements;
	}

	
	public int getNumberOfSerialElements () {
		return (mSerialFields != null ? mSerialFields.length : 0);
	}


	public int getKeyColumn () throws CacheException {
		throw new SystemError("Method getKeyColumn() should never be called in class com.selberix.cache.quick.QuickCacheClassNew");
	}


	public int getNumberOfColumnsForGet () {
		return mColumns.length;
	}

	
	public int getNumberOfColumnsForSet () {
		return mColumns.length;
	}

	public String getColumnsSQL () {
		return mColumnsSQL;
	}

	
	public void close () {
		mDeclaredFields = null;
		mFields = null;
		mDB.removeClassFromMap(getName());
	}


	/**
	 * Returns null when the class has no table metadata.
	 */
	public ColumnBasedField getColumnBasedField (String columnName) throws CacheException {
		TableMetadata tm = getSQLTableMetadata();
		if (tm != null) {
			SQLColumn column = tm.getColumn(columnName);
			return fieldByColumn(column);
		}
		return null;
	}


	public ColumnBasedField getColumnBasedField (SQLColumn column) throws CacheException {
		return fieldByColumn(column);
	}


	public ColumnBasedField getIdField () {
		return mIdField;
	}


	public ColumnBasedField getIdKeyField () {
		return mIdKeyField;
	}


	public boolean hasSerialStorage () {
		return isSerial();
	}


	/**
	 * For a child table the number from the metadata is shifted up by one.
	 */
	public int getXClassNameColumn () throws CacheException {
		int column = mTable.getXClassNameColumnNumber();
		if (isChild()) {
			column ++;
		}
		return column;
	}


	public void setupEmbeddedField (ColumnBasedField fld) throws CacheException {
		throw new SystemError("Method setupEmbeddedField() should never be called in class com.selberix.cache.quick.QuickCacheClassNew");
	}


	/**
	 * For example AgeGet strips to Age and counts only if field Age exists and is read-only.
	 */
	protected boolean isCalculatedPropertyGetter (String methodName) throws CacheException {
		if (!methodName.endsWith("Get")) {
			return false;
		}
		final String propName = methodName.substring(0, methodName.length()-3);
		final CacheField fld = getField(propName);
		if (fld == null) {
			return false;
		}
		return CacheModifier.isReadOnly(fld.getModifiers());
	}


	/**
	 * Persistent classes yield columns plus child tables, serial ones their storage fields, and
	 * any other class null.
	 */
	public Iterator getAllSettableFieldsIterator () {
		if (isPersistent()) {
			return mSQLRepresentedFields.iterator();
		}
		if (mSerialFields != null) {
			return Arrays.asList(mSerialFields).iterator();
		}
		return null;
	}

	public CacheField[] getAllSettableFieldsArray () {
		if (!isPersistent()) { //Null for non-persistent classes
			return null;
		}
		final CacheField[] flds = new CacheField[mSQLRepresentedFields.size()];
		return (CacheField[])mSQLRepresentedFields.toArray(flds);
	}


	protected List getAllFieldsAsList () throws CacheException {
		return Arrays.asList(getFields());
	}


	/**
	 * Resolves an inherited field: a same-named column of this table wins, then a clone for a
	 * serial element while the element map exists; otherwise, once columns are set up, a child
	 * table is cloned using this class's set-index, or the next free one when that index is
	 * negative.
	 */
	protected CacheField validateFieldFromSuper (final CacheField fldFromSuper,
												 final CacheField fldFromMe) throws CacheException {
		if (mFieldsByName != null) {
			String name = fldFromSuper.getName();
			final Integer index = (Integer)mFieldsByName.get(name);
			if (index != null) {
				return mColumns[index.intValue()];
			}
		}

		if (mSerialElementsByName != null) {
			CacheSerialStorageMetadata.StorageElemt element = (CacheSerialStorageMetadata.StorageElemt)mSerialElementsByName.get(fldFromSuper.getName());
			if (element != null) {
				return ((QuickCacheField)fldFromSuper).cloneForSerialElement(element, this);
			}
		} else if (mFixChildTablesFromSuper && fldFromSuper.isChildTable()) {
			int col = ((ColumnBasedField)fldFromMe).getColumnIndexForSet();
			if (col < 0) {
				col = mNumberOfCachedElements ++;
			}
			return (((QuickCacheField)fldFromSuper).cloneForChildTable(this, col));
		}
		return fldFromSuper;
	}


	/**
	 * Only the last dot splits the name and underscores in the schema become dots, so
	 * Sample_Data.Person gives Sample.Data.Person; a name without a dot comes back unchanged.
	 */
	public static String tableName2className (final String tableName) {
		int idx = tableName.lastIndexOf('.');
		if (idx < 0) {
			return tableName;
		} else {
			final String table = tableName.substring(idx + 1);
			String schema = tableName.substring(0, idx);
			schema = schema.replace('_', '.');
			return schema + '.' + table;
		}
	}

   
	public SysDatabase getDatabase() {
		return mDB;
	}


	public CacheField isGetterForCalculatedProperty(String methodName) {
		return null;
	}



	public CacheClass createClass(JavaClassDef javaClassDef) throws CacheException {
		return new QuickCacheClassNew(mDB, javaClassDef);
	}


	public CacheClass createClass(String className) throws CacheException {
		CacheClass cacheClass = mDB.createQuickCacheClass(className, false);
		return cacheClass;
	}


	/**
	 * A SimpleField is built first to classify the property; child tables and one-to-many
	 * relations become ChildTableFields, embedded properties of a table class and serial
	 * properties of a table-less class become FieldForEmeddedObj.
	 */
	public CacheField createField(JavaPropDef javaPropDef) throws CacheException {
		final boolean hasTable = getSQLTableName() != null;
		ColumnBasedField fld = new SimpleField(this, javaPropDef, !hasTable);
		if (fld.isChildTable()) {
			fld = createChildTableField(javaPropDef);
		} else if (fld.isOneToManyRelationship()) {
			fld = createChildTableField(javaPropDef);
		} else if (hasTable && fld.isEmbedded()) {
			fld = new FieldForEmeddedObj(this, javaPropDef, false);
		} else if (!hasTable && fld.isSerial()) {
			fld = new FieldForEmeddedObj(this, javaPropDef, true);
		}
		return fld;
	}


	private ColumnBasedField createChildTableField (JavaPropDef javaPropDef)
			throws CacheException
	{
		// Each call takes the next set-index from the shared counter, placing child tables after
		// the plain columns.
		return new ChildTableField(this, javaPropDef, mNumberOfCachedElements++);
	}


	/**
	 * Classes in this mode carry no methods, so any method or argument definition raises
	 * UnsupportedOperationException.
	 */
	protected CacheMethod createMethod(CacheClassMetadata cls,
									   JavaMethodDef jmd)
			throws CacheException
	{
		throw new UnsupportedOperationException("Methods are not supported in Light mode");
	}


	protected CacheArgument createArgument(JavaMtdArgDef jmad) throws CacheException {
		throw new UnsupportedOperationException("Methods are not supported in Light mode");
	}


}

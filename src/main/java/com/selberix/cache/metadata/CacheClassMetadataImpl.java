/*
 * Builds reflective metadata for one server class from a JavaClassDef. The definition is fetched
 * through a stored procedure by class or table name, passed in directly, or shared from another
 * instance. Constructors fill the eager state through readSerialData: names, reserved-word-quoted
 * schema and table names, and class and type modifier bits. Fields, methods, queries, superclasses
 * and table, index and foreign-key metadata are built on first request by the check methods and
 * getters, then cached. The cached member arrays are sorted so lookups can use Arrays.binarySearch
 * with name comparators. Subclasses supply the database and the factories used to build members
 * and to resolve superclasses not already loaded in the database.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.SQLReservedWords;
import com.selberix.classes.CPPStoredProc;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaClassDefPointer;
import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.classes.Compiler.LG.JavaForeignKeyDef;
import com.selberix.classes.Compiler.LG.JavaIndexDef;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.classes.Compiler.LG.MetaClassDef;
import com.selberix.classes.Compiler.LG.MetaQueryDef;
import com.selberix.objects.ByteArrayHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheNullValueException;
import com.selberix.objects.InvalidMethodException;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassInfo;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheForeignKeyInfo;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheMethodInfo;
import com.selberix.objects.reflect.CacheQueryDefinition;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;
import com.selberix.objects.reflect.TypeModifierHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class metadata built from a JavaClassDef.
 * 
 * Fields, methods, queries and supers are initialized lazily. All members are
 * sorted by name and as such may be searched by binary search.
 */
abstract class CacheClassMetadataImpl implements CacheClass {
	// -----------------------------------------------------------------------------------------------------------
	// flags

	private Dictionary mDict; // dictionary

	// serialized class definition, may be null
	private byte[] mSerializedState;

	// must be always initialized
	private JavaClassDef mJavaClassDef;

	// full name, must be always initialized
	private String mName;

	// package name, must be always initialized
	private String mPackageName;

	// sql table name without schema, quoted if reserved.
	// For the schema qualified name, use mFullSQLTableName
	private String mSQLTableName;

	// sql schema name, quoted if reserved
	private String mSchemaName;

	// mSchemaName and mSQLTableName separated by ".", built lazily
	private String mFullSQLTableName;

	// same as the property with the same name in JavaClassDef
	private int mRowIdJDBCCode;

	// same as the parentClass property in JavaClassDef
	private String mParentClassName;

	// for locating binary data definition
	private int mTypeId;

	// class modifier flags, see the constants below.
	// Subclasses may add more through addClassModifier
	private int mClassModifiers;

	// as-is
	private int mTypeModifier;

	// class modifier flags
	private static final int HAS_DELETE_ID_METHOD = 0x0000001;

	/**
	 * Each flag is a distinct bit, so constructModifiers can OR several into mClassModifiers and
	 * each has or is getter tests one bit with a mask.
	 */
	private static final int HAS_EXISTS_ID_METHOD = 0x0000002;

	private static final int HAS_OPEN_ID_METHOD = 0x0000004;

	private static final int HAS_OPEN_METHOD = 0x0000008;

	/**
	 * Protected so subclasses can test it or combine it with their own bits through
	 * addClassModifier.
	 */
	protected static final int IS_CHILD = 0x0000010;

	// flags used to load the class definition, may be null
	private String mFlags = null;

	// starting with this line, lazy-initialized
	protected CacheClass[] mSupers;

	/**
	 * The fields in mFields whose names are not found among the direct superclass's fields; this
	 * may be the very same array as mFields.
	 */
	protected CacheField[] mDeclaredFields;

	/**
	 * This class's properties, with some replaced by versions validated against a superclass;
	 * sorted by name so getField and recheckFields can binary search it.
	 */
	protected CacheField[] mFields;

	/**
	 * Three buckets indexed by preSaveOrder, holding only non-transient fields.
	 */
	private CacheField[][] mFieldsBySaveOrder;

	/**
	 * Own methods plus inherited class methods whose names are not redefined here, sorted for
	 * getMethod's binary search.
	 */
	protected CacheMethod[] mMethods;

	/**
	 * Only queries declared on this class; getQuery falls back to the superclasses itself.
	 */
	protected CacheQueryDefinition[] mQueryDefintiions;

	/**
	 * Built in constructMembers from the same JavaClassDef.
	 */
	private CacheSerialStorageMetadataImpl mSerialStorage;

	/**
	 * Cached by getParentField once a non-null field is found.
	 */
	private CacheField mParentField;

	/**
	 * Reset to null if init fails, so the next call rebuilds it.
	 */
	private TableMetadata mSQLTableMetadata; // initialized lazily

	private CacheIndexInfo[] mCacheIndexInfo; // initialized lazily

	private CacheForeignKeyInfo[] mForeignKeyInfo; // initialized lazily

	// ending here

	private String mJavaImplements; // initialized lazily

	/**
	 * Result of getIdPlaceholder, which may legitimately be null.
	 */
	private String mIdPlaceholder;// class specific id placeholder

	/**
	 * Separates an uncomputed placeholder from a computed null one; cleared by readSerialData.
	 */
	private boolean mIdPlaceHolderInit;

	/**
	 * Null means the server value has not been read yet.
	 */
	private Boolean mEagerFetch; // cached EagerFetchRequired value

	/**
	 * Null means not yet read; then it holds the server's version-checking setting.
	 */
	private Boolean mVersionControlEnabled = null;

	/**
	 * Stays null while version control is disabled, so each call rechecks the cached flag.
	 */
	private String mVersionProperty = null;

	/**
	 * Keys are getII1 values above zero and values are the same field's getII; null when no field
	 * has a positive getII1.
	 */
	private Map mIdToOrefSlotMap; // Map: id slot -> internal oref slot

	/**
	 * Static, so one resolved class is shared by every instance and database; set on the first
	 * isExternallyMapped call that gets past the object-mapper check.
	 */
	protected static CacheClass JGW_PROXY_CLASS = null; // Java Gateway proxy
														// class, loaded lazily

	// -----------------------------------
	// Construcstors

	/*
	 * Serial state is kept only if keepSerialState is set
	 */
	public CacheClassMetadataImpl(final SysDatabase db,
			final String className, final String flags,
			final boolean keepSerialState, final boolean checkIsUpToDate,
			final boolean byTableName) throws CacheException {
		// Holders receive the stored procedure's outputs: a definition object and/or its
		// serialized bytes.
		ObjectHandleHolder oh = new ObjectHandleHolder(null);
		ByteArrayHolder bh = new ByteArrayHolder(null);
		// byTableName selects lookup by SQL table name; the two calls also differ in their first
		// boolean argument.
		if (byTableName)
			CPPStoredProc.getJavaClassDefByTable(db, className, oh, true, true,
					flags, true, bh, false, checkIsUpToDate);
		else
			CPPStoredProc.getJavaClassDef(db, className, oh, false, true,
					flags, true, bh, false, checkIsUpToDate);

		// Prefer the returned object; otherwise rebuild the definition from non-empty serial
		// bytes; fail when neither is available.
		byte[] serial = bh.value;
		if (oh.value != null)
			mJavaClassDef = (JavaClassDef) oh.value;
		else if (serial != null && serial.length > 0)
			mJavaClassDef = (JavaClassDef) JavaClassDef.open(db, serial);
		else
			throw new CacheException("Failed to get metadata for class "
					+ className);

		// Without keepSerialState the bytes are dropped here and serialize() regenerates them from
		// mJavaClassDef on demand.
		if (keepSerialState)
			mSerializedState = serial;
		mFlags = flags;
		// Catches a null produced by JavaClassDef.open.
		if (mJavaClassDef == null)
			throw new CacheException(
					"Failed to get client class defintion for class "
							+ className);
		readSerialData(db);
	}

	public CacheClassMetadataImpl(final SysDatabase db,
			final String className, final boolean checkIsUpToDate,
			final boolean byTableName) throws CacheException {
		// Empty flags and no retained serial bytes.
		this(db, className, "", false, checkIsUpToDate, byTableName);
	}

	/*
	 * Creates metadata from an already obtained server definition
	 */
	public CacheClassMetadataImpl(final JavaClassDef serverDef)
			throws CacheException {
		mJavaClassDef = serverDef;
		mName = mJavaClassDef.getClientClassDef().getname();
		// The database comes from the definition itself and must be a SysDatabase for the cast.
		readSerialData((SysDatabase) serverDef.getDatabase());
	}

	/*
	 * Shares the server definition of the given class
	 */
	public CacheClassMetadataImpl(CacheClassMetadataImpl cclass)
			throws CacheException {
		// Shares the definition object; every lazy cache of this instance is still built
		// separately.
		mJavaClassDef = cclass.mJavaClassDef;
		mName = cclass.getName();
		readSerialData(cclass.getDatabase());
	}

	/**
	 * Order matters: the dictionary must exist before supers resolve names through lookupName, and
	 * constructModifiers zeroes mTypeModifier, so it must run before classifyClass ORs type bits
	 * in.
	 */
	private void readSerialData(final SysDatabase db) throws CacheException {
		MetaClassDef clientClassDef = mJavaClassDef.getClientClassDef();
		int classClassifier = clientClassDef.getclassType();
		java.util.List names = clientClassDef.getdict();
		mDict = new Dictionary(names, db);
		constructModifiers(clientClassDef);
		classifyClass(classClassifier, clientClassDef.getisAbstract());
		constructMembers(clientClassDef);
		// Forces getIdPlaceholder to recompute for the newly read definition.
		mIdPlaceHolderInit = false;
	}

	private void constructMembers(MetaClassDef clientClassDef)
			throws CacheException {
		mName = clientClassDef.getname();
		mPackageName = clientClassDef.get_package();
		mParentClassName = mJavaClassDef.getparentClass();
		mRowIdJDBCCode = mJavaClassDef.getrowIdJDBCCode();

		mSchemaName = mJavaClassDef.getschemaName();
		// A name that SQLReservedWords reports as reserved is wrapped in double quotes; for
		// example a reserved name X becomes "X". A null name stays null.
		if (mSchemaName != null && SQLReservedWords.isReserved(mSchemaName))
			mSchemaName = '\"' + mSchemaName + '\"';
		mSerialStorage = new CacheSerialStorageMetadataImpl(mJavaClassDef);

		mSQLTableName = mJavaClassDef.gettableName();
		if (mSQLTableName != null && SQLReservedWords.isReserved(mSQLTableName))
			mSQLTableName = '\"' + mSQLTableName + '\"';

		mTypeId = mJavaClassDef.gettypeId();

		// Cleared so getJavaImplements reads the value again from the definition.
		mJavaImplements = null;
	}

	private void constructModifiers(MetaClassDef clientClassDef)
			throws CacheException {
		// Rebuilt from scratch on every read, so bits from an earlier definition do not survive.
		mClassModifiers = 0;
		if (clientClassDef.gethasDeleteId()) {
			mClassModifiers |= HAS_DELETE_ID_METHOD;
		}
		if (clientClassDef.gethasExistsId()) {
			mClassModifiers |= HAS_EXISTS_ID_METHOD;
		}
		if (clientClassDef.gethasOpen()) {
			mClassModifiers |= HAS_OPEN_METHOD;
		}
		if (clientClassDef.gethasOpenId()) {
			mClassModifiers |= HAS_OPEN_ID_METHOD;
		}
		// The child flag may be unset on the server; the CacheNullValueException this raises is
		// treated as not a child.
		try {
			if (mJavaClassDef.getisChild()) {
				mClassModifiers |= IS_CHILD;
			}
		} catch (CacheNullValueException x) {
		}
		// Cleared here; classifyClass fills it immediately afterwards.
		mTypeModifier = 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClass#getModifiers()
	 */
	public final int getModifiers() {
		// Always 0; the class's properties are exposed through the has and is getters instead.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClass#getName()
	 */
	public final String getName() {
		return mName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClass#getJavaClassName()
	 */
	public final String getJavaClassName() throws CacheException {
		return mJavaClassDef.getjavaClassName();
	}

	public final String getJavaInterfaceName() throws CacheException {
		return mJavaClassDef.getjavaIClassName();
	}

	public final String getJavaPojoName() throws CacheException {
		return mJavaClassDef.getjavaPClassName();
	}

	public final String getJavaPackage() throws CacheException {
		return mJavaClassDef.getjavaPackage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClass#getSuperclass()
	 */
	public final CacheClass getSuperclass() throws CacheException {
		// Matches the client definition's super name against the resolved supers and throws
		// SystemError if none has that name.
		checkSupers(); // must be first, guarantee proper initialization
		String sup = mJavaClassDef.getClientClassDef().get_super();
		if (sup == null)
			return null; // no superclass
		for (int i = 0; i < mSupers.length; i++)
			if (mSupers[i].getName().equals(sup))
				return mSupers[i];
		throw new SystemError("Cache superclass " + sup + " for class "
				+ getName() + " was not found.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getFields()
	 */
	public final CacheField[] getFields() throws CacheException {
		checkFields(); // must be first, guarantee proper initialization
		// Returns a copy, so callers cannot reorder the sorted cache that binary searches depend
		// on.
		CacheField[] ret = new CacheField[mFields.length];
		System.arraycopy(mFields, 0, ret, 0, mFields.length);
		return ret;
	}

	public final CacheField[][] getFieldsByOrder() throws CacheException {
		// checkOrderedFields reads mFields, so checkFields must run first.
		checkFields();
		checkOrderedFields();
		// Returns the cached arrays themselves, not copies.
		return mFieldsBySaveOrder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getDeclaredFields()
	 */
	public final CacheField[] getDeclaredFields() throws CacheException {
		checkDeclaredFields(); // must be first, guarantee proper initialization
		CacheField[] ret = new CacheField[mDeclaredFields.length];
		System.arraycopy(mDeclaredFields, 0, ret, 0, mDeclaredFields.length);
		return ret;
	}

	/**
	 * Returns the unique indices of the SQL table, or an empty array if the
	 * class is not mapped to a table.
	 */
	public CandidateKeyInfo[] getAvailableCandidateKeys() throws CacheException {
		// A null table name means the class is not mapped to SQL, so no table metadata is
		// requested.
		if (mSQLTableName == null)
			return new CandidateKeyInfo[0]; // not mapped to SQL
		TableMetadata m = getSQLTableMetadata();
		if (m == null)
			return new CandidateKeyInfo[0];
		return m.getUniqueIndicies();
	}

	/**
	 * Returns the primary key, or else the first unique index; null if the
	 * class is not persistent.
	 */
	public CandidateKeyInfo getBestCandidateKey() throws CacheException {
		// Non-persistent classes get null without building table metadata.
		if (!isPersistent())
			return null;
		TableMetadata m = getSQLTableMetadata();
		if (m == null)
			return null;
		// For example, with no primary key and unique indices [U1, U2], U1 is returned; with no
		// unique indices either, the result is null.
		CandidateKeyInfo key = m.getPrimaryKey();
		if (key == null) {
			CandidateKeyInfo[] keys = m.getUniqueIndicies();
			if (keys.length > 0)
				key = keys[0];
		}
		return key;
	}

	/**
	 * Looks up a candidate key by its SQL name
	 * 
	 * @throws CacheException if no table metadata is available
	 */
	public CandidateKeyInfo getKeyInfo(String keySQLName)
			throws CacheException {
		// getSQLTableMetadata may also throw if table initialization fails.
		TableMetadata m = getSQLTableMetadata();
		if (m == null)
			throw new CacheException("No key with name " + keySQLName
					+ " available in class " + getName());
		return m.getCandidateKey(keySQLName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getMethods()
	 */
	public final CacheMethod[] getMethods() throws CacheException {
		checkMethods(); // must be first, guarantee proper initialization
		CacheMethod[] ret = new CacheMethod[mMethods.length];
		System.arraycopy(mMethods, 0, ret, 0, mMethods.length);
		return ret;
	}

	/*
	 * @param name name of the field @return field metadata or null, if
	 * metadata not found @throws NullPointerException if name is null
	 */
	public final CacheField getField(final String name) throws CacheException {
		// A null name is rejected before anything is initialized.
		if (name == null)
			throw new NullPointerException("Field name can not be null. Class "
					+ getName());
		checkFields();
		// Works only because checkFields keeps mFields sorted by name.
		int i = Arrays.binarySearch(mFields, name,
				CacheFieldMetadataImpl.C.instance);
		if (i >= 0) // constantly sorted at this point
			return mFields[i];
		else
			return null;
	}

	/**
	 * Base rule: the superclass field wins, so checkFields keeps its own field; subclasses may
	 * return a different object, which then replaces this class's field.
	 */
	protected CacheField validateFieldFromSuper(
			final CacheField fldFromSuper, final CacheField fldFromMe)
			throws CacheException {
		return fldFromSuper;
	}

	/*
	 * looks up a method by signature or by name, here and in the superclasses
	 */
	public final CacheMethod getMethod(final String signature)
			throws CacheException {
		// check the current class
		checkMethods(); // must be first, guarantee proper initialization
		// First tries an exact match of the string against the sorted signatures.
		int i = Arrays.binarySearch(mMethods, signature,
				CacheMethodMetadataImpl.C.instance);
		if (i >= 0)
			return mMethods[i];
		if (i < 0) {
			// On a miss, binarySearch returned -(insertionPoint)-1. Only the one method at the
			// insertion point is compared by plain name, so a bare name resolves only if the
			// method sorted there has that name.
			i = -i - 1;
			if (i < mMethods.length) {
				if (mMethods[i].getName().equals(signature))
					return mMethods[i];
			}
		}

		// check supers
		checkSupers();
		// Superclasses are tried in declaration order and the first hit wins; each one's getMethod
		// recurses into its own supers.
		for (int j = 0; j < mSupers.length; j++) {
			CacheMethod m = mSupers[j].getMethod(signature);
			if (m != null)
				return m;
		}
		return null;
	}

	public final CacheMethod getMethod(String name, CacheClassInfo[] argTypes)
			throws CacheException {
		String sig;
		// A null argTypes means the name alone is looked up.
		if (argTypes != null)
			sig = MethodHelper.constructSignature(name,
					Arrays.asList(argTypes).iterator(), false);
		else
			sig = name;
		CacheMethod m = getMethod(sig);
		if (m != null)
			return m;

		// On failure, every method with the same name is collected to build the error message.
		CacheMethodInfo[] methods = getMethods();
		String msg = "";
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name)) {
				msg += methods[i] + "\n";
			}
		}

		if (msg.length() == 0)
			msg = "No method with name " + name + " in class " + getName();
		else {
			String dec = name + "(";
			if (argTypes != null) {
				for (int i = 0; i < argTypes.length; i++) {
					dec += argTypes[i].getName();
					if (i < (argTypes.length - 1))
						dec += ',';
				}
			}
			dec += ')';
			msg = "Method " + dec + " not found in class " + getName()
					+ " Possible variants are: \n" + msg;
		}
		// For example, name Foo with argument types named A and B gives "Method Foo(A,B) not found
		// in class ..." followed by each same-named method's toString on its own line.
		throw new InvalidMethodException(getDatabase(), getName(), name, msg);
	}

	/*
	 * Returns the serialized class definition, serializing it on first use.
	 */
	public byte[] serialize() throws CacheException {
		// len is a one-element out parameter that receives the byte count written.
		int len[] = new int[1];
		if (mSerializedState == null) {
			mSerializedState = mJavaClassDef.serialize(new byte[0], len);
			if (len[0] <= 0)
				throw new SystemError(
						"Serialization of class metadata for " + getName()
								+ " failed.");
			// The buffer may be longer than the data; for example, 4096 bytes with len 1000 is
			// copied into a new 1000-byte array.
			if (mSerializedState.length != len[0]) { // trim to the actual
														// length
				byte[] b = new byte[len[0]];
				System.arraycopy(mSerializedState, 0, b, 0, len[0]);
				mSerializedState = b;
			}
		}
		// The same cached array is returned on every call.
		return mSerializedState;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getQuery(String)
	 */
	public final CacheQueryDefinition getQuery(String name)
			throws CacheException {
		checkQueryDefs();
		// Own queries are searched first; a binary search works because checkQueryDefs sorted
		// them.
		int i = Arrays.binarySearch(mQueryDefintiions, name,
				CacheQueryMetadataImpl.C.instance);
		if (i >= 0) // constantly sorted at this point
			return mQueryDefintiions[i];

		// Falls back to the superclasses in declaration order, recursively.
		checkSupers();
		for (int j = 0; j < mSupers.length; j++) {
			CacheQueryDefinition q = mSupers[j].getQuery(name);
			if (q != null)
				return q;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getQueries()
	 */
	public final CacheQueryDefinition[] getQueries() throws CacheException {
		checkQueryDefs(); // must be first, guarantee proper initialization
		CacheQueryDefinition[] ret = new CacheQueryDefinition[mQueryDefintiions.length];
		System.arraycopy(mQueryDefintiions, 0, ret, 0,
				mQueryDefintiions.length);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getFieldNames()
	 */
	public final Iterator getFieldNames() throws CacheException {
		checkFields();
		// Iterates the cached sorted array itself, not a copy.
		return new ArrayIterator.FieldNameIterator(mFields);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getMethodSignatures()
	 */
	public final Iterator getMethodSignatures() throws CacheException {
		checkMethods();
		return new ArrayIterator.MethodSignatureIterator(mMethods);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#getCacheSuperclasses()
	 */
	public final CacheClass[] getCacheSuperclasses() throws CacheException {
		checkSupers();
		CacheClass[] ret = new CacheClass[mSupers.length];
		System.arraycopy(mSupers, 0, ret, 0, mSupers.length);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.objects.reflect.CacheClassMetadata#isAssignableFrom(com.selberix.objects.reflect.CacheClassInfo)
	 */
	public boolean isAssignableFrom(final CacheClassInfo clazz)
			throws CacheException {
		// Equality is by name only. The check recurses depth-first through the argument's supers;
		// for example, C extends B extends A makes A.isAssignableFrom(C) fail on C and B, then
		// succeed on A.
		if (this.equals(clazz))
			return true;
		CacheClassInfo[] cls = clazz.getCacheSuperclasses();
		for (int i = 0; i < cls.length; i++) {
			if (isAssignableFrom(cls[i]))
				return true;
		}
		return false;
	}

	protected final void checkSupers() throws CacheException {
		if (mSupers != null)
			return;
		// Each pointer resolves either from its embedded definition or through the dictionary
		// index returned by getName.
		java.util.List/*<JavaClassDefPointer>*/ supers = mJavaClassDef.getsupers();
		mSupers = new CacheClass[supers.size()];
		Iterator jit = supers.iterator();
		int i = 0;
		while (jit.hasNext()) {
			JavaClassDefPointer jcdp = (JavaClassDefPointer) jit.next();
			JavaClassDef jcd = (JavaClassDef) jcdp.getJavaClassDef();
			if (jcd != null) {
				// getAClass reuses a class already loaded in the database before creating a new
				// one.
				mSupers[i] = getAClass(jcd);
			} else {
				mSupers[i] = getAClass(lookupName(jcdp.getName()));
			}
			i++;
		}
	}

	/**
	 * Records which superclass declared an inherited method, so that superclass's createMethod
	 * builds the method for this class.
	 */
	private static class MethodPair {
		public CacheClassMetadataImpl cls;

		public JavaMethodDef jmd;

		public MethodPair(CacheClassMetadataImpl cls, JavaMethodDef jmd) {
			this.cls = cls;
			this.jmd = jmd;
		}
	}

	protected final void checkMethods() throws CacheException {
		if (mMethods != null)
			return;
		ArrayList superMethods = new ArrayList();
		ArrayList supers = new ArrayList();
		HashSet seenMethod = new HashSet();

		// Own method names are seeded first, so any inherited method with the same name is
		// skipped.
		List jmds = mJavaClassDef.getmethods();
		Iterator jit1 = jmds.iterator();
		while (jit1.hasNext()) {
			JavaMethodDef jmd = (JavaMethodDef) jit1.next();
			seenMethod.add(jmd.getmethodName());
		}

		CacheClassMetadataImpl cls = this;
		// Follows only the single getSuperclass chain, nearest first, so the nearest definition of
		// a name wins; each superclass must be a CacheClassMetadataImpl for the cast.
		while (true) {
			CacheClassMetadataImpl sup = (CacheClassMetadataImpl) cls
					.getSuperclass();
			if (sup == null)
				break;
			else {
				supers.add(sup);
				cls = sup;
			}
		}

		// inherited class methods not redefined in this class
		for (Iterator isup = supers.iterator(); isup.hasNext();) {
			CacheClassMetadataImpl sup = (CacheClassMetadataImpl) isup.next();
			List sjmds = sup.mJavaClassDef.getmethods();
			Iterator jit = sjmds.iterator();
			while (jit.hasNext()) {
				JavaMethodDef jmd = (JavaMethodDef) jit.next();
				// Only class methods are inherited, and deduplication is by name, not signature,
				// so an inherited overload sharing a name with an own method is dropped.
				if (jmd.getisClassMtd()
						&& !seenMethod.contains(jmd.getmethodName())) {
					seenMethod.add(jmd.getmethodName());
					superMethods.add(new MethodPair(sup, jmd));
				}
			}
		}

		// Sized exactly: own methods plus the collected inherited ones.
		mMethods = new CacheMethod[jmds.size() + superMethods.size()];
		int i = 0;
		for (Iterator jit = jmds.iterator(); jit.hasNext();) {
			JavaMethodDef jmd = (JavaMethodDef) jit.next();
			mMethods[i] = createMethod(this, jmd);
			i++;
		}
		for (Iterator jit = superMethods.iterator(); jit.hasNext();) {
			MethodPair pair = (MethodPair) jit.next();
			if (pair.jmd.getisClassMtd())
				mMethods[i++] = pair.cls.createMethod(this, pair.jmd);
		}
		// Natural ordering must agree with CacheMethodMetadataImpl.C for getMethod's binary
		// search.
		Arrays.sort(mMethods);
	}

	private void checkOrderedFields() throws CacheException {
		if (mFieldsBySaveOrder != null)
			return;
		// Counts first, then fills. For example, a required literal, a required non-literal, an
		// optional field and a calculated one give counts [1,1,1], and the calculated field is
		// skipped.
		int numOrders = 3;
		mFieldsBySaveOrder = new CacheField[numOrders][];
		int[] orders = new int[numOrders];
		for (int i = 0; i < mFields.length; i++) {
			if (isFieldTransient(mFields[i]))
				continue;
			int order = preSaveOrder(mFields[i]);
			orders[order]++;
		}
		for (int o = 0; o < numOrders; o++) {
			mFieldsBySaveOrder[o] = new CacheField[orders[o]];
			// Counts are reset so they can serve as fill cursors in the second pass.
			orders[o] = 0;
		}

		for (int i = 0; i < mFields.length; i++) {
			if (isFieldTransient(mFields[i]))
				continue;
			int order = preSaveOrder(mFields[i]);
			mFieldsBySaveOrder[order][orders[order]] = mFields[i];
			orders[order]++;
		}
	}

	/**
	 * Calculated fields are always skipped; transient ones are skipped unless they are
	 * collections.
	 */
	private static boolean isFieldTransient(final CacheField field) {
		return field.isCalculated()
				|| (field.isTransient() && !field.isCollection());
	}

	private static int preSaveOrder(final CacheField fld)
			throws CacheException {
		// Bucket 0 holds literal fields that are required or part of the best key, bucket 1 holds
		// other such fields, and bucket 2 holds the rest.
		if (fld.isRequired() || fld.isIncludedInBestKey()) {
			if (fld.isLiteral())
				return 0;
			return 1;
		}
		return 2;
	}

	protected final void checkFields() throws CacheException {
		if (mFields != null)
			return;
		CacheField[] definedFields = checkDefinedFields();
		// insert definedFields into MAP to have quick key-value association
		Map fields = new HashMap(definedFields.length);
		for (int i = 0; i < definedFields.length; i++) {
			CacheField fld = definedFields[i];
			fields.put(fld.getName(), fld);
		}
		// check for supers
		checkSupers();
		// let fields redefined from supers be validated against the super
		// definition
		for (int j = 0; j < mSupers.length; j++) {
			CacheField[] sfields = mSupers[j].getFields();
			if (sfields != null) {
				for (int i = 0; i < sfields.length; i++) {
					CacheField sfield = sfields[i];
					String fname = sfield.getName();
					CacheField fld = (CacheField) fields.get(fname);
					if (fld != null) {
						CacheField validatedfld = validateFieldFromSuper(sfield,
								fld);
						// A replacement takes over the slot index of the field it replaces, so
						// slot-based access stays aligned.
						if (validatedfld != sfield) {
							((CacheFieldMetadataImpl) (validatedfld))
									.setII(fld.getII());
							fields.put(fname, validatedfld);
						}
					}
				}
			}
		}
		// build the array
		mFields = new CacheField[fields.size()];
		mFields = (CacheField[]) fields.values().toArray(mFields);
		// sort it by name
		Arrays.sort(mFields);
		// build id-to-oref index mapping
		for (int i = 0; i < mFields.length; ++i) {
			// For example, a field with getII1 of 3 and getII of 7 makes getOrefSlot(3) return 7.
			int ii1 = ((CacheFieldMetadataImpl) (mFields[i])).getII1();
			if (ii1 > 0) {
				if (mIdToOrefSlotMap == null)
					mIdToOrefSlotMap = new HashMap();
				int ii = mFields[i].getII();
				mIdToOrefSlotMap.put(new Integer(ii1), new Integer(ii));
			}
		}
	}

	// id-to-oref index mapping
	public int getOrefSlot(int idSlot) {
		// -1 signals that no field maps the given id slot.
		if (mIdToOrefSlotMap == null)
			return -1;
		Integer ii = (Integer) mIdToOrefSlotMap.get(new Integer(idSlot));
		if (ii == null)
			return -1;
		return ii.intValue();
	}

	protected final void recheckFields() throws CacheException {
		// With no cache yet, a full build already applies the validation.
		if (mFields == null) {
			checkFields();
			return;
		}

		// check for supers
		for (int j = 0; j < mSupers.length; j++) {
			CacheField[] sfields = mSupers[j].getFields();
			if (sfields != null) {
				for (int i = 0; i < sfields.length; i++) {
					CacheField sfield = sfields[i];
					String fname = sfield.getName();
					int idx = Arrays.binarySearch(mFields, fname,
							CacheFieldMetadataImpl.C.instance);
					// Replacements go in place at the index found by the search.
					if (idx >= 0) {
						CacheField fld = mFields[idx];
						CacheField validatedfld = validateFieldFromSuper(
								sfield, fld);
						if (validatedfld != sfield) {
							((CacheFieldMetadataImpl) (validatedfld))
									.setII(fld.getII());
							mFields[idx] = validatedfld;
						}
					}
				}
			}
		}

	}

	protected final void checkDeclaredFields() throws CacheException {
		if (mDeclaredFields != null)
			return;

		checkFields();

		CacheField[] superFields = null;
		// Compares only against the direct superclass's fields; getFields returns a sorted copy,
		// which the binary search below requires.
		CacheClass superClass = getSuperclass();
		if (superClass != null)
			superFields = superClass.getFields();
		if (superFields == null || superFields.length == 0) {
			// superFields are not present - all fields are declared fields
			mDeclaredFields = mFields;
		} else {
			ArrayList/* <CacheField> */dfs = new ArrayList/* <CacheField> */();
			for (int i = 0; i < mFields.length; ++i) {
				CacheField f = mFields[i];
				String fName = f.getName();
				int j = Arrays.binarySearch(superFields, fName,
						CacheFieldMetadataImpl.C.instance);
				if (j < 0)
					dfs.add(f);
			}
			mDeclaredFields = new CacheField[dfs.size()];
			mDeclaredFields = (CacheField[]) dfs.toArray(mDeclaredFields);
		}
	}

	protected final CacheField[] checkDefinedFields() throws CacheException {
		List jpds = mJavaClassDef.getproperties();
		// Only serial classes are filtered, and only the first property matched by exclude is
		// removed.
		if (isSerial()) // serial classes drop the first excluded property
		{
			for (Iterator jit = jpds.iterator(); jit.hasNext();) {
				JavaPropDef jpd = (JavaPropDef) jit.next();
				if (exclude(jpd)) {
					jit.remove();
					break;
				}
			}
		}
		// Builds new field objects on every call; checkFields calls this once per cache build.
		CacheField[] fields = new CacheField[jpds.size()];
		int i = 0;
		for (Iterator jit = jpds.iterator(); jit.hasNext();) {
			JavaPropDef jpd = (JavaPropDef) jit.next();
			fields[i] = createField(jpd);
			i++;
		}
		Arrays.sort(fields);
		return fields;
	}

	private static boolean exclude(final JavaPropDef jpd)
			throws CacheException {
		String n = jpd.getprop().getname();
		// Matches by exact property name.
		if ("%%OID".equals(n))
			return true;
		return false;
	}

	protected final void checkQueryDefs() throws CacheException {
		if (mQueryDefintiions != null)
			return;
		List jpds = mJavaClassDef.getClientClassDef().getqueries();
		mQueryDefintiions = new CacheQueryDefinition[jpds.size()];
		int i = 0;
		for (Iterator jit = jpds.iterator(); jit.hasNext();) {
			MetaQueryDef jqd = (MetaQueryDef) jit.next();
			mQueryDefintiions[i] = createQueryDef(jqd);
			i++;
		}
		// Sorted for getQuery's binary search with CacheQueryMetadataImpl.C.
		Arrays.sort(mQueryDefintiions);
	}

	protected final SQLColumn[] checkColumns() throws CacheException {
		// Not cached; each call creates and sorts a new array of columns.
		List jcms = mJavaClassDef.getcolumns();
		SQLColumn[] columns = new SQLColumn[jcms.size()];
		int i = 0;
		for (Iterator jit = jcms.iterator(); jit.hasNext();) {
			JavaColumnDef jcd = (JavaColumnDef) jit.next();
			columns[i] = createColumn(jcd);
			i++;
		}
		Arrays.sort(columns);
		return columns;
	}

	public boolean equals(Object o) {
		// Equality is by name only, so instances of different subclasses with the same class name
		// are equal.
		if (!(o instanceof CacheClassMetadataImpl))
			return false;
		CacheClassMetadataImpl cl = (CacheClassMetadataImpl) o;
		return mName.equals(cl.getName());
	}

	public String toString() {
		return getName();
	}

	protected String getShortName() {
		// For example, "a.b.C" gives "C", and a name with no dot is returned whole.
		int idx = mName.lastIndexOf('.');
		if (idx < 0)
			return mName;
		return mName.substring(idx + 1);
	}

	protected final CacheClass getAClass(final JavaClassDefPointer pointer)
			throws CacheException {
		// A null pointer maps to the VoidClass.CLASS sentinel rather than null.
		if (pointer == null) {
			return VoidClass.CLASS;
		}
		JavaClassDef serverDef = (JavaClassDef) pointer.getJavaClassDef();
		if (serverDef != null) {
			return getAClass(serverDef);
		} else {
			return getAClass(lookupName(pointer.getName()));
		}
	}

	protected final CacheClass getAClass(final JavaClassDef serverDef)
			throws CacheException {
		if (serverDef == null)
			return VoidClass.CLASS;
		String name = serverDef.getClientClassDef().getname();
		// The database's loaded-class cache is consulted first; createClass runs only when the
		// class is not already loaded.
		CacheClass aClass = getDatabase().getCacheClassIfLoaded(name);
		if (aClass == null) {
			aClass = createClass(serverDef);
		}
		return aClass;
	}

	protected final CacheClass getAClass(final String className)
			throws CacheException {
		// A null or empty name maps to VoidClass.CLASS.
		if (className == null || className.length() == 0)
			return VoidClass.CLASS;
		CacheClass aClass = getDatabase().getCacheClassIfLoaded(className);
		if (aClass == null)
			aClass = createClass(className);
		return aClass;
	}

	public Class getJavaClass() throws CacheException {
		try {
			// Class.forName resolves the name with the loader of this class.
			return Class.forName(getJavaClassName());
		} catch (ClassNotFoundException x) {
			throw new CacheException(x, "Java class " + getJavaClassName()
					+ " for Cache class " + getName() + " was not found");
		}
	}

	/** Invokes the initializers of the lazy methods and queries. */
	protected void forceLazyInitializers() throws CacheException {
		checkMethods();
		checkQueryDefs();
	}

	protected final boolean isVersionControlEnabled() throws CacheException {
		// The server value is read once and cached.
		if (mVersionControlEnabled == null)
			mVersionControlEnabled = new Boolean(mJavaClassDef
					.getVersionChecking());
		return mVersionControlEnabled.booleanValue();
	}

	public final String getVersionPropertyName() throws CacheException {
		if (mVersionProperty != null)
			return mVersionProperty;
		if (!isVersionControlEnabled())
			return null;
		mVersionProperty = mJavaClassDef.getVersionProperty();
		// With version control on but no property named, "%Version" is used.
		if (mVersionProperty == null)
			mVersionProperty = "%Version"; // default version property
		return mVersionProperty;
	}

	// ---------------------------------------------------------------------------------------------------------
	// meta data, derived from JavaClassDef, reflects class

	public final int getClassTypeId() {
		return mTypeId;
	}

	public final boolean hasDeleteIdMethod() {
		return (mClassModifiers & HAS_DELETE_ID_METHOD) != 0;
	}

	public final boolean hasExistsIdMethod() {
		return (mClassModifiers & HAS_EXISTS_ID_METHOD) != 0;
	}

	public final boolean hasOpenIdMethod() {
		return (mClassModifiers & HAS_OPEN_ID_METHOD) != 0;
	}

	public final boolean hasOpenMethod() {
		return (mClassModifiers & HAS_OPEN_METHOD) != 0;
	}

	public final boolean isChild() {
		return (mClassModifiers & IS_CHILD) != 0;
	}

	public final String getParentClassName() {
		return mParentClassName;
	}

	public final CacheField getParentField() throws CacheException {
		// Only child classes have a parent field.
		if (!isChild())
			throw new CacheException("Class " + getName()
					+ " is not a child in parent-child relationship.");
		if (mParentField == null) {
			// getField returns null when no field has this name, and a null result is not cached,
			// so the lookup repeats on later calls.
			String parentFieldName = mJavaClassDef.getparent();
			// could throw exception
			mParentField = getField(parentFieldName);
		}
		return mParentField;
	}

	public final TableMetadata getSQLTableMetadata() throws CacheException {
		if (mSQLTableMetadata == null) {
			// Assigned before init, then reset if init throws, so a failed build is retried on the
			// next call.
			mSQLTableMetadata = new TableMetadataImpl(this, mJavaClassDef);
			try {
				((TableMetadataImpl) mSQLTableMetadata).init();
			} catch (CacheException x) {
				mSQLTableMetadata = null;
				throw x;
			}
		}
		return mSQLTableMetadata;
	}

	protected void setSQLTableMetadata(TableMetadata table) {
		// Replaces the table metadata and takes its name, quoting it as constructMembers does.
		mSQLTableMetadata = table;
		mSQLTableName = table.getName();
		if (SQLReservedWords.isReserved(mSQLTableName))
			mSQLTableName = '\"' + mSQLTableName + '\"';
	}

	public boolean isMappedToTable() {
		return this.mSQLTableName != null;
	}

	// serial state info
	public final CacheSerialStorageMetadata getSerialStateInfo() {
		return mSerialStorage;
	}

	// <schema>.<table name> format
	public final String getFullSQLTableName() {
		if (mFullSQLTableName == null) {
			// For example, schema S and table T give "S.T"; the result is computed once and
			// cached.
			mFullSQLTableName = mSchemaName + '.' + mSQLTableName;
		}
		return mFullSQLTableName;
	}

	public final String getSQLTableName() {
		return mSQLTableName;
	}

	// the class's own placeholder, or else the superclass's
	public String getIdPlaceholder() {
		// Uses the class's own placeholder, otherwise the superclass's, which resolves
		// recursively. Any CacheException counts as no placeholder; the finally block marks the
		// value computed, so a failure is not retried.
		if (!mIdPlaceHolderInit) {
			try {
				mIdPlaceholder = mJavaClassDef.getIdPlaceholder();
				if (mIdPlaceholder == null) {
					CacheClass sclass = this.getSuperclass();
					if (sclass != null)
						mIdPlaceholder = sclass.getIdPlaceholder();
				}
			} catch (CacheException e) {
				mIdPlaceholder = null;
			} finally {
				mIdPlaceHolderInit = true;
			}
		}
		return mIdPlaceholder;
	}

	public boolean eagerFetchRequiredForPOJO() throws CacheException {
		if (mEagerFetch == null) {
			boolean b;
			try {
				// An unset server value defaults to eager fetch.
				b = mJavaClassDef.getEagerFetchRequired();
			} catch (CacheNullValueException e) {
				b = true;
			}
			mEagerFetch = new Boolean(b);
		}
		return mEagerFetch.booleanValue();
	}

	public final String getPackageName() {
		return mPackageName;
	}

	protected void classifyClass(final int classClassifier,
			final boolean isAbstract) throws CacheException {
		// Each classifier value from 1 to 3 maps to a fixed set of type bits; any other value adds
		// none.
		if (classClassifier == 1) {
			addTypeModifier(4608);
		} else if (classClassifier == 2) {
			addTypeModifier(8704);
		} else if (classClassifier == 3) {
			addTypeModifier(256);
		}
		// 2048 is 0x800, the bit isAbstract tests.
		if (isAbstract)
			addTypeModifier(2048);
	}

	/**
	 * Bits are only ORed in; they are cleared only when constructModifiers rebuilds the state.
	 */
	public final void addTypeModifier(int mod) {
		mTypeModifier |= mod;
	}

	protected final void addClassModifier(int mod) {
		mClassModifiers |= mod;
	}

	public final boolean isPersistent() {
		// Persistence, serial, datatype and collection tests are delegated to TypeModifierHelper
		// on the combined bits.
		return TypeModifierHelper.isPersistent(mTypeModifier);
	}

	public final boolean isSerial() {
		return TypeModifierHelper.isSerial(mTypeModifier);
	}

	public final boolean isDatatype() {
		return TypeModifierHelper.isDatatype(mTypeModifier);
	}

	public final boolean isAbstract() {
		return (mTypeModifier & 0x800) != 0;
	}

	public final boolean isCollection() {
		return TypeModifierHelper.isCollection(mTypeModifier);
	}

	public final String getSchemaName() {
		return mSchemaName;
	}

	public final int getRowIdJDBCCode() {
		return mRowIdJDBCCode;
	}

	public String getJavaImplements() throws CacheException {
		// A null server value is read again on each call.
		if (mJavaImplements == null) {
			mJavaImplements = mJavaClassDef.getJavaImplements();
		}
		return mJavaImplements;
	}

	/**
	 * Used for loaded-class lookups in getAClass and for errors and mapping checks.
	 */
	protected abstract SysDatabase getDatabase();

	/**
	 * Factory for a superclass or referenced class that is not yet loaded in the database.
	 */
	protected abstract CacheClass createClass(final JavaClassDef def)
			throws CacheException;

	protected abstract CacheClass createClass(String name)
			throws CacheException;

	protected abstract CacheField createField(final JavaPropDef def)
			throws CacheException;

	protected abstract CacheMethod createMethod(final CacheClassMetadata clazz,
			final JavaMethodDef def) throws CacheException;

	protected abstract CacheArgument createArgument(final JavaMtdArgDef def)
			throws CacheException;

	protected abstract CacheQueryDefinition createQueryDef(final MetaQueryDef qd)
			throws CacheException;

	protected abstract SQLColumn createColumn(final JavaColumnDef jcd)
			throws CacheException;

	protected String getFlags() {
		return mFlags;
	}

	public boolean isExternallyMapped() throws CacheException {
		SysDatabase db = this.getDatabase();
		// Without an object mapper the class is never externally mapped, and no lookup is made.
		if (!db.hasObjectMapper())
			return false;
		if (JGW_PROXY_CLASS == null)
			JGW_PROXY_CLASS = db
					.getCacheClass("EnsLib.JavaGateway.JavaGatewayProxy");
		// True when this class equals the proxy class or inherits from it through its
		// superclasses.
		boolean mapped = JGW_PROXY_CLASS.isAssignableFrom(this);
		return mapped;
	}

	public String lookupName(final Integer i) {
		// Resolves an index from the class definition's name dictionary, as used for super
		// pointers.
		return mDict.lookup(i);
	}

	public Dictionary getDictionary() {
		return mDict;
	}

	/**
	 * Returns the index metadata, initialized lazily
	 */
	public synchronized CacheIndexInfo[] getIndexInfo() throws CacheException {
		// Synchronized, unlike the other lazy builders in this class, so concurrent first calls
		// build the index array once.
		if (mCacheIndexInfo == null) {
			List/* JavaIndexDefs */indices = mJavaClassDef.getindices();
			mCacheIndexInfo = new CacheIndexInfo[indices.size()];
			for (int i = 0; i < indices.size(); ++i) {
				mCacheIndexInfo[i] = new CacheIndexMetadataImpl(this,
						(JavaIndexDef) indices.get(i));
			}
		}
		return mCacheIndexInfo;
	}

	/**
	 * Returns the foreign key metadata, initialized lazily
	 */
	public synchronized CacheForeignKeyInfo[] getForeignKeyInfo()
			throws CacheException {
		if (mForeignKeyInfo == null) {
			List/* JavaForeignKeyDef */fks = mJavaClassDef.getforeignKeys();
			mForeignKeyInfo = new CacheForeignKeyInfo[fks.size()];
			for (int i = 0; i < fks.size(); ++i) {
				// Foreign keys are built from the definition itself, while indices receive this
				// metadata object.
				mForeignKeyInfo[i] = new CacheForeignKeyMetadataImpl(
						mJavaClassDef, (JavaForeignKeyDef) fks.get(i));
			}
		}
		return mForeignKeyInfo;
	}

}

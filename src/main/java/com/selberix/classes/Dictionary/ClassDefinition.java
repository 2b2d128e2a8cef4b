package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.ClassDefinition, the editable definition of one class.
 * Its id is the normalized class name; the members of the class hang off it as relationships,
 * and saving it saves the changed members with it.
 */
public class ClassDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.ClassDefinition";

	public ClassDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	public ClassDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static RegisteredObject _open(Database db, Id id) throws CacheException {
		return open(db, id);
	}

	/**
	 * Opens the definition by its id; callers cast the result to ClassDefinition.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException {
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		return (RegisteredObject)cobj.newJavaInstance();
	}

	public static void delete(Database db, Id id) throws CacheException {
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static boolean exists(Database db, Id id) throws CacheException {
		return ((SysDatabase)db).existsObject(CACHE_CLASS_NAME, id);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, ClassDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, ClassDefinition.class);
	}

/** property : Abstract of %Dictionary.ClassDefinition */

	private static int ii_Abstract = 2;
	private static int jj_Abstract = 0;
	private static int kk_Abstract = 2;

	public static void checkAbstractValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Abstract", ii_Abstract, jj_Abstract, kk_Abstract);
	}

	public void setAbstract(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Abstract, jj_Abstract, kk_Abstract, 0, "Abstract", dh);
	}

/** property : ClassType of %Dictionary.ClassDefinition */

	/**
	 * The kind of class, e.g. "persistent", "serial" or "datatype".
	 */
	private static int ii_ClassType = 3;
	private static int jj_ClassType = 0;
	private static int kk_ClassType = 3;

	public static void checkClassTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClassType", ii_ClassType, jj_ClassType, kk_ClassType);
	}

	public void setClassType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ClassType, jj_ClassType, kk_ClassType, 0, "ClassType", dh);
	}

/** property : ClientName of %Dictionary.ClassDefinition */

	private static int ii_ClientName = 4;
	private static int jj_ClientName = 0;
	private static int kk_ClientName = 4;

	public static void checkClientNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClientName", ii_ClientName, jj_ClientName, kk_ClientName);
	}

	public String getClientName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ClientName, jj_ClientName, 0, "ClientName");
		return dh.getString();
	}

	public void setClientName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ClientName, jj_ClientName, kk_ClientName, 0, "ClientName", dh);
	}

/** property : Description of %Dictionary.ClassDefinition */

	private static int ii_Description = 5;
	private static int jj_Description = 0;
	private static int kk_Description = 5;

	public static void checkDescriptionValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Description", ii_Description, jj_Description, kk_Description);
	}

	public String getDescription() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Description, jj_Description, 0, "Description");
		return dh.getString();
	}

/** property : Indices of %Dictionary.ClassDefinition */

	private static int ii_Indices = 6;
	private static int jj_Indices = 0;
	private static int kk_Indices = 6;

	public static void checkIndicesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Indices", ii_Indices, jj_Indices, kk_Indices);
	}

	/**
	 * The relationship to the indices of this class; its elements are the
	 * IndexDefinition objects. A member removed from it is dropped when the class is saved.
	 */
	public RelationshipObject getIndices() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Indices, jj_Indices, 1, "Indices");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : Methods of %Dictionary.ClassDefinition */

	private static int ii_Methods = 7;
	private static int jj_Methods = 0;
	private static int kk_Methods = 7;

	public static void checkMethodsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Methods", ii_Methods, jj_Methods, kk_Methods);
	}

	/**
	 * The relationship to the methods of this class; its elements are the
	 * MethodDefinition objects. A member removed from it is dropped when the class is saved.
	 */
	public RelationshipObject getMethods() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Methods, jj_Methods, 1, "Methods");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : Name of %Dictionary.ClassDefinition */

	/**
	 * Name is the id of the definition. It is set once, on a new definition, through NameSet.
	 */
	private static int ii_Name = 8;
	private static int jj_Name = 0;
	private static int kk_Name = 8;

	public static void checkNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	}

/** property : Parameters of %Dictionary.ClassDefinition */

	private static int ii_Parameters = 9;
	private static int jj_Parameters = 0;
	private static int kk_Parameters = 9;

	public static void checkParametersValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Parameters", ii_Parameters, jj_Parameters, kk_Parameters);
	}

	/**
	 * The relationship to the class parameters of this class; its elements are the
	 * ParameterDefinition objects. A member removed from it is dropped when the class is saved.
	 */
	public RelationshipObject getParameters() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Parameters, jj_Parameters, 1, "Parameters");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : ProcedureBlock of %Dictionary.ClassDefinition */

	private static int ii_ProcedureBlock = 10;
	private static int jj_ProcedureBlock = 0;
	private static int kk_ProcedureBlock = 10;

	public static void checkProcedureBlockValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ProcedureBlock", ii_ProcedureBlock, jj_ProcedureBlock, kk_ProcedureBlock);
	}

	public void setProcedureBlock(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ProcedureBlock, jj_ProcedureBlock, kk_ProcedureBlock, 0, "ProcedureBlock", dh);
	}

/** property : Properties of %Dictionary.ClassDefinition */

	private static int ii_Properties = 11;
	private static int jj_Properties = 0;
	private static int kk_Properties = 11;

	public static void checkPropertiesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Properties", ii_Properties, jj_Properties, kk_Properties);
	}

	/**
	 * The relationship to the properties of this class; its elements are the
	 * PropertyDefinition objects. A member removed from it is dropped when the class is saved.
	 */
	public RelationshipObject getProperties() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Properties, jj_Properties, 1, "Properties");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : SqlTableName of %Dictionary.ClassDefinition */

	private static int ii_SqlTableName = 12;
	private static int jj_SqlTableName = 0;
	private static int kk_SqlTableName = 12;

	public static void checkSqlTableNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SqlTableName", ii_SqlTableName, jj_SqlTableName, kk_SqlTableName);
	}

	public void setSqlTableName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SqlTableName, jj_SqlTableName, kk_SqlTableName, 0, "SqlTableName", dh);
	}

/** property : Storages of %Dictionary.ClassDefinition */

	private static int ii_Storages = 13;
	private static int jj_Storages = 0;
	private static int kk_Storages = 13;

	public static void checkStoragesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Storages", ii_Storages, jj_Storages, kk_Storages);
	}

	/**
	 * The relationship to the storage definitions of this class; its elements are the
	 * StorageDefinition objects. A member removed from it is dropped when the class is saved.
	 */
	public RelationshipObject getStorages() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Storages, jj_Storages, 1, "Storages");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : Super of %Dictionary.ClassDefinition */

	/**
	 * The super classes as one comma-separated string, the primary super first.
	 */
	private static int ii_Super = 14;
	private static int jj_Super = 0;
	private static int kk_Super = 14;

	public static void checkSuperValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Super", ii_Super, jj_Super, kk_Super);
	}

	public String getSuper() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Super, jj_Super, 0, "Super");
		return dh.getString();
	}

	public void setSuper(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Super, jj_Super, kk_Super, 0, "Super", dh);
	}

/** property : System of %Dictionary.ClassDefinition */

	private static int ii_System = 15;
	private static int jj_System = 0;
	private static int kk_System = 15;

	public static void checkSystemValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "System", ii_System, jj_System, kk_System);
	}

	public void setSystem(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_System, jj_System, kk_System, 0, "System", dh);
	}

/** property : XDatas of %Dictionary.ClassDefinition */

	private static int ii_XDatas = 16;
	private static int jj_XDatas = 0;
	private static int kk_XDatas = 16;

	public static void checkXDatasValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "XDatas", ii_XDatas, jj_XDatas, kk_XDatas);
	}

	/**
	 * The relationship to the XData blocks of this class; its elements are the
	 * XDataDefinition objects. A member removed from it is dropped when the class is saved.
	 */
	public RelationshipObject getXDatas() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_XDatas, jj_XDatas, 1, "XDatas");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

	// Class methods
	/**
	 * Returns the full name the server gives a class name, a short name with its package added;
	 * the id of a class definition is that full name.
	 */
	public static String NormalizeClassname(Database db, String classname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(classname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "NormalizeClassname", args, 0);
		return res.getString();
	}

	// Methods
	/**
	 * Sets the name of a new definition, which is also its id. The status goes to this object's
	 * database.
	 */
	public void NameSet(String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = mInternal.runInstanceMethod("NameSet", args, 0);
		getDatabase().parseStatus(res);
	}
}

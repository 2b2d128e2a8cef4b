/*
 * Builds and edits one method of a class on the server. A new definition comes from the Database
 * constructor, and exists checks for one by an id of the form "Class||Method". Setters write the
 * flags, argument list, name and return type, and getImplementationOut opens a writer on the code
 * stream of the method body. setparent links the method to its ClassDefinition, whose Methods
 * relationship holds these objects.
 */
package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.MethodDefinition, the definition of one method of a
 * class. Its id is "Class||Method".
 */
public class MethodDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.MethodDefinition";

	public MethodDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	public MethodDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * The id joins the class and method names with "||", so exists(db, id) for
	 * "Sample.Person||Print" asks whether that method definition exists for Sample.Person; the
	 * cast requires a SysDatabase.
	 */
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
		checkAllFieldsValid(db, CACHE_CLASS_NAME, MethodDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, MethodDefinition.class);
	}

/** property : ClassMethod of %Dictionary.MethodDefinition */

	private static int ii_ClassMethod = 2;
	/**
	 * Uses the same numbering as the other definitions: jj is 0 and ii equals kk, from 2 through 8
	 * in declaration order.
	 */
	private static int jj_ClassMethod = 0;
	private static int kk_ClassMethod = 2;

	public static void checkClassMethodValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClassMethod", ii_ClassMethod, jj_ClassMethod, kk_ClassMethod);
	}

	/**
	 * This setter and setFinal take the Boolean wrapper type, so a null can reach the Dataholder
	 * constructor.
	 */
	public void setClassMethod(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ClassMethod, jj_ClassMethod, kk_ClassMethod, 0, "ClassMethod", dh);
	}

/** property : Final of %Dictionary.MethodDefinition */

	private static int ii_Final = 3;
	private static int jj_Final = 0;
	private static int kk_Final = 3;

	public static void checkFinalValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Final", ii_Final, jj_Final, kk_Final);
	}

	public void setFinal(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Final, jj_Final, kk_Final, 0, "Final", dh);
	}

/** property : FormalSpec of %Dictionary.MethodDefinition */

	/**
	 * The argument list, e.g. "&a:%String,b:%Integer=5".
	 */
	private static int ii_FormalSpec = 4;
	private static int jj_FormalSpec = 0;
	private static int kk_FormalSpec = 4;

	public static void checkFormalSpecValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "FormalSpec", ii_FormalSpec, jj_FormalSpec, kk_FormalSpec);
	}

	/**
	 * The whole spec is sent as one string, and the Java side does no parsing of the arguments.
	 */
	public void setFormalSpec(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_FormalSpec, jj_FormalSpec, kk_FormalSpec, 0, "FormalSpec", dh);
	}

/** property : Implementation of %Dictionary.MethodDefinition */

	private static int ii_Implementation = 5;
	private static int jj_Implementation = 0;
	private static int kk_Implementation = 5;

	public static void checkImplementationValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Implementation", ii_Implementation, jj_Implementation, kk_Implementation);
	}

	/**
	 * Returns a writer on the code stream of the method body.
	 */
	public CacheWriter getImplementationOut() throws CacheException {
		// Fetches the stream property with the 1 flag used for object values, as setparent does,
		// rather than the 0 used for literals.
		Dataholder dh = mInternal.getProperty(ii_Implementation, jj_Implementation, 1, "Implementation");
		CacheObject cobj = dh.getCacheObject();
		// The writer comes from mInternal's own SysDatabase, so unlike the constructors this path
		// needs no cast from Database.
		SysDatabase db = mInternal.getDatabase();
		return db.getWriter(cobj);
	}

/** property : Name of %Dictionary.MethodDefinition */

	private static int ii_Name = 6;
	private static int jj_Name = 0;
	private static int kk_Name = 6;

	public static void checkNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	/**
	 * Name is the part after "||" in the id and is the only property with a reader in this class.
	 */
	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	}

	public void setName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}

/** property : ReturnType of %Dictionary.MethodDefinition */

	private static int ii_ReturnType = 7;
	private static int jj_ReturnType = 0;
	private static int kk_ReturnType = 7;

	public static void checkReturnTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ReturnType", ii_ReturnType, jj_ReturnType, kk_ReturnType);
	}

	/**
	 * Takes the return type as one string, just as setFormalSpec takes the arguments.
	 */
	public void setReturnType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ReturnType, jj_ReturnType, kk_ReturnType, 0, "ReturnType", dh);
	}

/** property : parent of %Dictionary.MethodDefinition */

	private static int ii_parent = 8;
	private static int jj_parent = 0;
	private static int kk_parent = 8;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	/**
	 * Links the method to its class by wrapping the ClassDefinition proxy with the 1 flag; on the
	 * class side, getMethods is the relationship that holds MethodDefinition objects.
	 */
	public void setparent(ClassDefinition value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}

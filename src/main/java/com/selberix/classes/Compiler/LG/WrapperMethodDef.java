/*
 * A Java proxy for the server-side class named in CACHE_CLASS_NAME, where each instance wraps a
 * server object held in the inherited mInternal and keeps no property values of its own. Getters
 * and setters address each property by an index triple plus its name, and the five properties
 * whose first index is -1 are written through server methods such as countSet instead of
 * setProperty. Static calls take a Database, cast it to SysDatabase and run class methods by name.
 * Object results are turned back into Java wrappers with newJavaInstance, and status results of
 * instance calls are handed to the database's parseStatus.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class WrapperMethodDef extends RegisteredObject implements Serializable {
	/**
	 * Server class name shared by the constructors, the static class-method calls and the validity
	 * checks, so it must match the server class exactly.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.WrapperMethodDef";
	
	/**
	 * Wraps an existing server object, which is how newJavaInstance results and other proxies
	 * become a WrapperMethodDef without creating anything new.
	 */
	public WrapperMethodDef(CacheObject ref) throws CacheException {
		super(ref);
	}
	/**
	 * Creates a new server object of this class, passing initstr through; the cast means db must
	 * really be a SysDatabase or a ClassCastException is thrown before anything is created.
	 */
	public WrapperMethodDef(Database db, String initstr) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}
	/**
	 * Same as the two-argument form but without an init string.
	 */
	public WrapperMethodDef(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}
	
	public static String getCacheClassName() { return CACHE_CLASS_NAME; }
	public CacheClass getCacheClass() throws CacheException { return mInternal.getCacheClass(); }
	
	/**
	 * Runs the inherited whole-class field check for this server class against this Java class,
	 * pairing the name with WrapperMethodDef.class so both sides are compared.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException { checkAllFieldsValid(db, CACHE_CLASS_NAME, WrapperMethodDef.class); }
	
	/**
	 * Same pairing of server class name and Java class, passed to the inherited method check.
	 */
	public static void checkAllMethods(Database db) throws CacheException { checkAllMethods(db, CACHE_CLASS_NAME, WrapperMethodDef.class); }
	


/*****************************************************
************* Property: _args  ***********************
*****************************************************/

public static void check_argsValid(Database db) throws CacheException  {
   // Checks the args property against the server using the same index triple the accessors use, so
   // a changed server layout is caught here rather than by a wrong read.
   checkZobjValid(db, CACHE_CLASS_NAME, "args", ii__args, jj__args, kk__args);
}

/**
 * Index triple for args: the getter uses only ii and jj (2, 0), while the setter also passes kk
 * (1). Object-typed properties like args and res pass the flag 1 before the name, primitive ones
 * pass 0.
 */
private static int ii__args = 2, jj__args = 0, kk__args = 1;

public WrapperMtdArgDef get_args() throws CacheException {
	// Reads the property as an object reference; an unset reference yields a null CacheObject,
	// which is returned as null rather than wrapped.
	Dataholder dh = mInternal.getProperty(ii__args, jj__args, 1, "args");
	CacheObject cobj = dh.getCacheObject();
	if (cobj == null) { return null; }
	// newJavaInstance builds the Java proxy for the returned server object; the cast assumes the
	// server stores a WrapperMtdArgDef here and fails with ClassCastException otherwise.
	return (WrapperMtdArgDef)(WrapperMtdArgDef) cobj.newJavaInstance();
}

public void set_args(WrapperMtdArgDef value) throws CacheException {
	// The proxy is wrapped in a Dataholder and written straight into the server property with the
	// full triple and the object flag 1.
	Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii__args,jj__args,kk__args,1,"args",dh);
}
	

/*****************************************************
************* Property: _class  ***********************
*****************************************************/

public static void check_classValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "class", ii__class, jj__class, kk__class);
}

/**
 * Triple for class is (3, 0, 3); the getter passes flag 0, so the value comes back as a plain
 * string.
 */
private static int ii__class = 3, jj__class = 0, kk__class = 3;

public String get_class() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii__class, jj__class, 0, "class");
	return dh.getString();
}

public void set_class(String value) throws CacheException {
	Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii__class,jj__class,kk__class,0,"class",dh);
}
	

/*****************************************************
************* Property: conflictingSignature  ***********************
*****************************************************/

public static void checkconflictingSignatureValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "conflictingSignature", ii_conflictingSignature, jj_conflictingSignature, kk_conflictingSignature);
}

/**
 * First index -1 marks a property whose setter does not write through setProperty; the getter
 * still reads it by index and name, but writes go through the server method
 * conflictingSignatureSet.
 */
private static int ii_conflictingSignature = -1, jj_conflictingSignature = 0, kk_conflictingSignature = 0;

public boolean getconflictingSignature() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_conflictingSignature, jj_conflictingSignature, 0, "conflictingSignature");
	return dh.getBooleanValue();
}

public void setconflictingSignature(boolean value) throws CacheException {
	// Delegates so the server-side setter logic runs; calling conflictingSignatureSet directly has
	// the same effect.
	conflictingSignatureSet(value);
}
	

/*****************************************************
************* Property: count  ***********************
*****************************************************/

public static void checkcountValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "count", ii_count, jj_count, kk_count);
}

/**
 * Also -1, so setcount is routed through the server method countSet.
 */
private static int ii_count = -1, jj_count = 0, kk_count = 0;

public int getcount() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_count, jj_count, 0, "count");
	// The stored value is converted to a Java int by getIntValue.
	return dh.getIntValue();
}

public void setcount(int value) throws CacheException {
	countSet(value);
}
	

/*****************************************************
************* Property: dynamic  ***********************
*****************************************************/

public static void checkdynamicValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "dynamic", ii_dynamic, jj_dynamic, kk_dynamic);
}

/**
 * Triple (4, 0, 4) for dynamic, a string property written directly with setProperty.
 */
private static int ii_dynamic = 4, jj_dynamic = 0, kk_dynamic = 4;

public String getdynamic() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_dynamic, jj_dynamic, 0, "dynamic");
	return dh.getString();
}

public void setdynamic(String value) throws CacheException {
	Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_dynamic,jj_dynamic,kk_dynamic,0,"dynamic",dh);
}
	

/*****************************************************
************* Property: firstDefaultArg  ***********************
*****************************************************/

public static void checkfirstDefaultArgValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "firstDefaultArg", ii_firstDefaultArg, jj_firstDefaultArg, kk_firstDefaultArg);
}

/**
 * -1 again: firstDefaultArg is written only through firstDefaultArgSet.
 */
private static int ii_firstDefaultArg = -1, jj_firstDefaultArg = 0, kk_firstDefaultArg = 0;

public int getfirstDefaultArg() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_firstDefaultArg, jj_firstDefaultArg, 0, "firstDefaultArg");
	return dh.getIntValue();
}

public void setfirstDefaultArg(int value) throws CacheException {
	firstDefaultArgSet(value);
}
	

/*****************************************************
************* Property: i  ***********************
*****************************************************/

public static void checkiValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "i", ii_i, jj_i, kk_i);
}

/**
 * Triple (5, 0, 5) for the string property i.
 */
private static int ii_i = 5, jj_i = 0, kk_i = 5;

public String geti() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_i, jj_i, 0, "i");
	return dh.getString();
}

public void seti(String value) throws CacheException {
	Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_i,jj_i,kk_i,0,"i",dh);
}
	

/*****************************************************
************* Property: isClassMtd  ***********************
*****************************************************/

public static void checkisClassMtdValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "isClassMtd", ii_isClassMtd, jj_isClassMtd, kk_isClassMtd);
}

/**
 * -1, so isClassMtd is written through isClassMtdSet.
 */
private static int ii_isClassMtd = -1, jj_isClassMtd = 0, kk_isClassMtd = 0;

public boolean getisClassMtd() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_isClassMtd, jj_isClassMtd, 0, "isClassMtd");
	return dh.getBooleanValue();
}

public void setisClassMtd(boolean value) throws CacheException {
	isClassMtdSet(value);
}
	

/*****************************************************
************* Property: methodName  ***********************
*****************************************************/

public static void checkmethodNameValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "methodName", ii_methodName, jj_methodName, kk_methodName);
}

/**
 * -1, so methodName is written through methodNameSet.
 */
private static int ii_methodName = -1, jj_methodName = 0, kk_methodName = 0;

public String getmethodName() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_methodName, jj_methodName, 0, "methodName");
	return dh.getString();
}

public void setmethodName(String value) throws CacheException {
	methodNameSet(value);
}
	

/*****************************************************
************* Property: _res  ***********************
*****************************************************/

public static void check_resValid(Database db) throws CacheException  {
   checkZobjValid(db, CACHE_CLASS_NAME, "res", ii__res, jj__res, kk__res);
}

/**
 * Triple for res is (7, 0, 6), the one property here whose ii and kk differ, so the getter and
 * setter must keep using their own indexes.
 */
private static int ii__res = 7, jj__res = 0, kk__res = 6;

public WrapperElem get_res() throws CacheException {
	// Object read with flag 1; a null reference gives a null result instead of a wrapper.
	Dataholder dh = mInternal.getProperty(ii__res, jj__res, 1, "res");
	CacheObject cobj = dh.getCacheObject();
	if (cobj == null) { return null; }
	return (WrapperElem)(WrapperElem) cobj.newJavaInstance();
}

public void set_res(WrapperElem value) throws CacheException {
	Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii__res,jj__res,kk__res,1,"res",dh);
}
	

/*****************************************************
************* Method: %ClassName  ***********************
*****************************************************/

public static String sys_ClassName(Database db, boolean fullname) throws CacheException  {
   // Class methods need no instance: arguments are packed into a Dataholder array and run by name
   // on the server class, with trailing flag 0.
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(fullname);
   Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
                                              "%ClassName",
                                              args, 0);
   // The single Dataholder result is read back as a string.
   return res.getString();
}

/*****************************************************
************* Method: %Extends  ***********************
*****************************************************/

public static int sys_Extends(Database db, String isclass) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(isclass);
   Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
                                              "%Extends",
                                              args, 0);
   // The result of %Extends is read as an int.
   return res.getIntValue();
}

/*****************************************************
************* Method: %GetParameter  ***********************
*****************************************************/

public static String sys_GetParameter(Database db) throws CacheException  {
   // An empty argument array calls %GetParameter with no arguments at all.
   Dataholder[] args = new Dataholder[0];
   Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
                                              "%GetParameter",
                                              args, 0);
   return res.getString();
}

/**
 * Overload that passes the parameter name as the one argument.
 */
public static String sys_GetParameter(Database db, String paramname) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(paramname);
   Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
                                              "%GetParameter",
                                              args, 0);
   return res.getString();
}


/*****************************************************
************* Method: %IsA  ***********************
*****************************************************/

public static int sys_IsA(Database db, String isclass) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(isclass);
   Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
                                              "%IsA",
                                              args, 0);
   // The result of %IsA is read as an int.
   return res.getIntValue();
}

/*****************************************************
************* Method: %PackageName  ***********************
*****************************************************/

public static String sys_PackageName(Database db) throws CacheException  {
   Dataholder[] args = new Dataholder[0];
   Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
                                              "%PackageName",
                                              args, 0);
   return res.getString();
}



/*****************************************************
************* Method: Count  ***********************
*****************************************************/

public void Count() throws CacheException  {
   Dataholder[] args = new Dataholder[0];
   mInternal.runInstanceMethod("Count", args, 3);
//  returns: void
}

/*****************************************************
************* Method: FilterAndTransform  ***********************
*****************************************************/

public void FilterAndTransform(String Class, PropWrapper Property, GenFlags GenFlags) throws CacheException  {
   Dataholder[] args = new Dataholder[3];
   args[0] = new Dataholder(Class);
   args[1] = new Dataholder(Property);
   args[2] = new Dataholder(GenFlags);
   // Three proxies and a string are passed in order; the call returns a status instead of a value.
   Dataholder res = mInternal.runInstanceMethod("FilterAndTransform", args, 0);
   // The status is handed to parseStatus, like every other status-returning call in this class.
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: GetAt  ***********************
*****************************************************/

public WrapperMethodDef GetAt(int i) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(i);
   // Trailing flag 1 is used by the calls here that return an object; a null reference comes back
   // as null.
   Dataholder res = mInternal.runInstanceMethod("GetAt", args, 1);
   CacheObject cobj = res.getCacheObject();
   if (cobj == null) { return null; }
   return (WrapperMethodDef)(WrapperMethodDef) cobj.newJavaInstance();
}

/*****************************************************
************* Method: GetNext  ***********************
*****************************************************/

public WrapperMethodDef GetNext(IntegerHolder i) throws CacheException  {
   // GetNext passes its argument by reference: _refs lists which argument is an output, and the
   // result array holds the return value at 0 and the updated argument at 1.
   Dataholder[] args = new Dataholder[1];
   int[] _refs = new int[1];
   args[0] = Dataholder.create(i.value);
   // Marks argument 1 as by-reference, so the server sends back its new value in res[1].
   _refs[0] = 1;
   Dataholder[] res = mInternal.runInstanceMethod("GetNext", _refs,args, 1);
   // The holder is updated before the object is checked, so even when GetNext returns null the
   // caller's position still reflects the server's value; for example, a holder at 2 takes
   // whatever position the server writes back.
   i.set(res[1].getIntValue());
   CacheObject cobj = res[0].getCacheObject();
   if (cobj == null) { return null; }
   return (WrapperMethodDef)(WrapperMethodDef) cobj.newJavaInstance();
}

/*****************************************************
************* Method: MakeFrom  ***********************
*****************************************************/

public void MakeFrom(MethWrapper Method, int i) throws CacheException  {
   // Sends the method proxy and the int i to the server object, which fills this object from them
   // and returns a status.
   Dataholder[] args = new Dataholder[2];
   args[0] = new Dataholder(Method);
   args[1] = new Dataholder(i);
   Dataholder res = mInternal.runInstanceMethod("MakeFrom", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: conflictingSignatureSet  ***********************
*****************************************************/

public void conflictingSignatureSet(boolean value) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(value);
   // Server-side setter for conflictingSignature; setconflictingSignature calls this method rather
   // than setProperty.
   Dataholder res = mInternal.runInstanceMethod("conflictingSignatureSet", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: countSet  ***********************
*****************************************************/

public void countSet(int value) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(value);
   // Server-side setter used by setcount.
   Dataholder res = mInternal.runInstanceMethod("countSet", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: firstDefaultArgSet  ***********************
*****************************************************/

public void firstDefaultArgSet(int value) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(value);
   // Server-side setter used by setfirstDefaultArg.
   Dataholder res = mInternal.runInstanceMethod("firstDefaultArgSet", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: init  ***********************
*****************************************************/

public void init() throws CacheException  {
   Dataholder[] args = new Dataholder[0];
   // Runs the server init method with no arguments; its status goes through parseStatus.
   Dataholder res = mInternal.runInstanceMethod("init", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: isClassMtdSet  ***********************
*****************************************************/

public void isClassMtdSet(boolean value) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(value);
   // Server-side setter used by setisClassMtd.
   Dataholder res = mInternal.runInstanceMethod("isClassMtdSet", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: methodNameSet  ***********************
*****************************************************/

public void methodNameSet(String value) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   args[0] = new Dataholder(value);
   // Server-side setter used by setmethodName.
   Dataholder res = mInternal.runInstanceMethod("methodNameSet", args, 0);
   getDatabase().parseStatus(res);
}

/*****************************************************
************* Method: send  ***********************
*****************************************************/

public void send() throws CacheException  {
   Dataholder[] args = new Dataholder[0];
   // Runs send on the server with flag 3; no result is read back.
   mInternal.runInstanceMethod("send", args, 3);
//  returns: void
}

/*****************************************************
************* Method: serialize  ***********************
*****************************************************/

public void serialize(GlobalBinaryStream out) throws CacheException  {
   Dataholder[] args = new Dataholder[1];
   // The stream proxy is passed as the only argument, and the call returns nothing to Java.
   args[0] = new Dataholder(out);
   mInternal.runInstanceMethod("serialize", args, 3);
//  returns: void
}

}

/*
 * Java proxy for one server-side class, whose name is held in CACHE_CLASS_NAME. Each instance
 * wraps a server object in the inherited mInternal. Each property accessor reads or writes that
 * object by an ii/jj/kk index triple plus the property name. Each other method packs its arguments
 * into Dataholder arrays and runs a server instance or class method. Class methods with
 * by-reference parameters hand the caller's holder object to the server and write the returned
 * reference back into the holder. Status results go to parseStatus.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

public class MethWrapper extends com.selberix.classes.RegisteredObject implements java.io.Serializable {

	/**
	 * Server class name used by both creating constructors, every static check method and every
	 * static class-method call. It is not final, so reassigning it would redirect all of them at
	 * once.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.MethWrapper";

	/**
	 * Wraps an existing server object reference and makes no server call of its own.
	 */
	public MethWrapper(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Creates a new MethWrapper instance with initial values.
	 */
	public MethWrapper(Database db, String initstr) throws CacheException {
		// The cast requires db to be a SysDatabase; any other Database implementation fails with
		// ClassCastException before a server object is created. initstr is forwarded unchanged to
		// newCacheObject.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * Creates a new MethWrapper instance
	 */
	public MethWrapper(Database db) throws CacheException {
		// Same as the two-argument constructor but without an init string, so the server object
		// starts from its defaults.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	/**
	 * Asks the wrapped server object for its class description rather than building one locally.
	 */
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/**
	 * Passes both the server class name and this Java class to the inherited check, which compares
	 * the two field by field.
	 */
	public static void checkAllFieldsValid(com.selberix.objects.Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, MethWrapper.class);
	}

	public static void checkAllMethods(com.selberix.objects.Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, MethWrapper.class);
	}

	/**
	 * Each property has an ii/jj/kk triple. getProperty receives only ii and jj, while setProperty
	 * and checkZobjValid also receive kk. The properties written through setProperty (Class,
	 * GenFlags and Name) all have non-negative ii and kk. Every property with ii set to -1 is
	 * either read-only here or written by calling a server ...Set method instead.
	 */
	private static int ii__Class = 1;
	private static int jj__Class = 0; 
	private static int kk__Class = 1;

	/**
	 * Checks that the Class property still matches the index triple declared above, so the
	 * accessors stay in step with the server class.
	 */
	public static void check_ClassValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Class", ii__Class, jj__Class, kk__Class); 
	}

	public String get_Class() throws CacheException {
		// The fourth argument is 0 for every scalar or list property and 1 only for the
		// object-valued GenFlags property.
		Dataholder dh = mInternal.getProperty(ii__Class, jj__Class, 0, "Class");
		return dh.getString();
	} 

	public void set_Class(String value) throws CacheException {
		// The value is wrapped in a Dataholder before sending; kk_Class is passed here but not
		// when reading.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__Class, jj__Class, kk__Class, 0, "Class", dh);
	} 

	private static int ii_ConflictingSignature = -1;
	private static int jj_ConflictingSignature = 0; 
	private static int kk_ConflictingSignature = 0;

	public static void checkConflictingSignatureValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ConflictingSignature", ii_ConflictingSignature, jj_ConflictingSignature, kk_ConflictingSignature); 
	}

	public boolean getConflictingSignature() throws CacheException {
		// getBooleanValue converts the server value to a Java boolean; no setter exists for this
		// property.
		Dataholder dh = mInternal.getProperty(ii_ConflictingSignature, jj_ConflictingSignature, 0, "ConflictingSignature");
		return dh.getBooleanValue();
	} 

	private static int ii_DefaultArgs = -1;
	private static int jj_DefaultArgs = 0; 
	private static int kk_DefaultArgs = 0;

	public static void checkDefaultArgsValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "DefaultArgs", ii_DefaultArgs, jj_DefaultArgs, kk_DefaultArgs); 
	}

	public SList getDefaultArgs() throws CacheException {
		// Returned as an SList rather than a String, matching the list-typed properties
		// DefaultArgs and ReferenceEnumerator.
		Dataholder dh = mInternal.getProperty(ii_DefaultArgs, jj_DefaultArgs, 0, "DefaultArgs");
		return dh.getSList();
	} 

	private static int ii_Description = -1;
	private static int jj_Description = 0; 
	private static int kk_Description = 0;

	public static void checkDescriptionValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Description", ii_Description, jj_Description, kk_Description); 
	}

	public String getDescription() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Description, jj_Description, 0, "Description");
		return dh.getString();
	} 

	private static int ii_FirstDefaultArg = -1;
	private static int jj_FirstDefaultArg = 0; 
	private static int kk_FirstDefaultArg = 0;

	public static void checkFirstDefaultArgValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "FirstDefaultArg", ii_FirstDefaultArg, jj_FirstDefaultArg, kk_FirstDefaultArg); 
	}

	public int getFirstDefaultArg() throws CacheException {
		// Read as an int through getIntValue; this wrapper offers no setter.
		Dataholder dh = mInternal.getProperty(ii_FirstDefaultArg, jj_FirstDefaultArg, 0, "FirstDefaultArg");
		return dh.getIntValue();
	} 

	private static int ii_GenFlags = 3;
	private static int jj_GenFlags = 0; 
	private static int kk_GenFlags = 2;

	public static void checkGenFlagsValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "GenFlags", ii_GenFlags, jj_GenFlags, kk_GenFlags); 
	}

	/**
	 * GenFlags is read with the object flag 1, and the held value is a server object reference
	 * rather than a scalar.
	 */
	public GenFlags getGenFlags() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_GenFlags, jj_GenFlags, 1, "GenFlags");
		CacheObject cobj = dh.getCacheObject();
		// An empty reference on the server becomes a Java null instead of a wrapper.
		if (cobj == null) {
			return null;
		} else {
			// newJavaInstance builds the Java wrapper for the returned object. The cast throws
			// ClassCastException if the server holds an object whose wrapper is not GenFlags.
			return (GenFlags)((GenFlags)cobj.newJavaInstance());
		}
	} 

	public void setGenFlags(GenFlags value) throws CacheException {
		// The GenFlags wrapper is packed directly into the Dataholder and written with object flag
		// 1 and kk 2.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_GenFlags, jj_GenFlags, kk_GenFlags, 1, "GenFlags", dh);
	} 

	private static int ii_MethodClass = -1;
	private static int jj_MethodClass = 0; 
	private static int kk_MethodClass = 0;

	public static void checkMethodClassValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "MethodClass", ii_MethodClass, jj_MethodClass, kk_MethodClass); 
	}

	/**
	 * A plain string read; writes go through setMethodClass below, not setProperty.
	 */
	public String getMethodClass() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_MethodClass, jj_MethodClass, 0, "MethodClass");
		return dh.getString();
	} 

	public void setMethodClass(String value) throws CacheException {
		// With ii_MethodClass at -1, the write is delegated to the server method MethodClassSet,
		// whose status result is checked there.
		MethodClassSet(value);
	} 

	private static int ii_MethodClassRetType = -1;
	private static int jj_MethodClassRetType = 0; 
	private static int kk_MethodClassRetType = 0;

	public static void checkMethodClassRetTypeValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "MethodClassRetType", ii_MethodClassRetType, jj_MethodClassRetType, kk_MethodClassRetType); 
	}

	public String getMethodClassRetType() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_MethodClassRetType, jj_MethodClassRetType, 0, "MethodClassRetType");
		return dh.getString();
	} 

	private static int ii_MethodData = -1;
	private static int jj_MethodData = 0; 
	private static int kk_MethodData = 0;

	public static void checkMethodDataValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "MethodData", ii_MethodData, jj_MethodData, kk_MethodData); 
	}

	public String getMethodData() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_MethodData, jj_MethodData, 0, "MethodData");
		return dh.getString();
	} 

	/**
	 * Name uses the triple 4, 0, 4, and ii and kk both take part in the write path of setName.
	 */
	private static int ii_Name = 4;
	private static int jj_Name = 0; 
	private static int kk_Name = 4;

	public static void checkNameValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name); 
	}

	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	} 

	/**
	 * Writes directly through setProperty. No server setter method runs, unlike setMethodClass.
	 */
	public void setName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	} 

	private static int ii_NumRefs = -1;
	private static int jj_NumRefs = 0; 
	private static int kk_NumRefs = 0;

	public static void checkNumRefsValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "NumRefs", ii_NumRefs, jj_NumRefs, kk_NumRefs); 
	}

	/**
	 * getIntValue converts the server value; this wrapper offers no setter.
	 */
	public int getNumRefs() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_NumRefs, jj_NumRefs, 0, "NumRefs");
		return dh.getIntValue();
	} 

	private static int ii_ReferenceEnumerator = -1;
	private static int jj_ReferenceEnumerator = 0; 
	private static int kk_ReferenceEnumerator = 0;

	public static void checkReferenceEnumeratorValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ReferenceEnumerator", ii_ReferenceEnumerator, jj_ReferenceEnumerator, kk_ReferenceEnumerator); 
	}

	/**
	 * Returned as an SList; callers get the list object rather than a joined string.
	 */
	public SList getReferenceEnumerator() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ReferenceEnumerator, jj_ReferenceEnumerator, 0, "ReferenceEnumerator");
		return dh.getSList();
	} 

	private static int ii_RetType = -1;
	private static int jj_RetType = 0; 
	private static int kk_RetType = 0;

	public static void checkRetTypeValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "RetType", ii_RetType, jj_RetType, kk_RetType); 
	}

	public String getRetType() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_RetType, jj_RetType, 0, "RetType");
		return dh.getString();
	} 

	private static int ii_SkipPropertyAccessor = -1;
	private static int jj_SkipPropertyAccessor = 0; 
	private static int kk_SkipPropertyAccessor = 0;

	public static void checkSkipPropertyAccessorValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SkipPropertyAccessor", ii_SkipPropertyAccessor, jj_SkipPropertyAccessor, kk_SkipPropertyAccessor); 
	}

	/**
	 * Read directly, but written through SkipPropertyAccessorSet because its index triple starts
	 * with -1.
	 */
	public boolean getSkipPropertyAccessor() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_SkipPropertyAccessor, jj_SkipPropertyAccessor, 0, "SkipPropertyAccessor");
		return dh.getBooleanValue();
	} 

	public void setSkipPropertyAccessor(boolean value) throws CacheException {
		// Delegates to the server setter so the status result reaches parseStatus.
		SkipPropertyAccessorSet(value);
	} 

	private static int ii_SpecialMethod = -1;
	private static int jj_SpecialMethod = 0; 
	private static int kk_SpecialMethod = 0;

	public static void checkSpecialMethodValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SpecialMethod", ii_SpecialMethod, jj_SpecialMethod, kk_SpecialMethod); 
	}

	public boolean getSpecialMethod() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_SpecialMethod, jj_SpecialMethod, 0, "SpecialMethod");
		return dh.getBooleanValue();
	} 

	public void setSpecialMethod(boolean value) throws CacheException {
		// Like setSkipPropertyAccessor, the write is a server method call whose status result goes
		// to parseStatus.
		SpecialMethodSet(value);
	} 

	private static int ii_Types = -1;
	private static int jj_Types = 0; 
	private static int kk_Types = 0;

	public static void checkTypesValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Types", ii_Types, jj_Types, kk_Types); 
	}

	public String getTypes() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Types, jj_Types, 0, "Types");
		return dh.getString();
	} 

	private static int ii_Vars = -1;
	private static int jj_Vars = 0; 
	private static int kk_Vars = 0;

	public static void checkVarsValid(com.selberix.objects.Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Vars", ii_Vars, jj_Vars, kk_Vars); 
	}

	public String getVars() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Vars, jj_Vars, 0, "Vars");
		return dh.getString();
	} 

	/**
	 * Runs the class method %ClassName on the server class named by CACHE_CLASS_NAME. The fullname
	 * flag is the only argument, and the string result is returned as-is.
	 */
	public static String sys_ClassName(com.selberix.objects.Database db, boolean fullname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}

	/**
	 * The result comes back as an int from getIntValue, not a boolean, so callers compare it
	 * numerically.
	 */
	public static int sys_Extends(com.selberix.objects.Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		return res.getIntValue();
	}

	/**
	 * Sends an empty argument array, so the server method runs with its own default for the
	 * parameter name. The overload below sends one.
	 */
	public static String sys_GetParameter(com.selberix.objects.Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	public static String sys_GetParameter(com.selberix.objects.Database db, String paramname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	/**
	 * Like sys_Extends, this returns the server's int result unchanged.
	 */
	public static int sys_IsA(com.selberix.objects.Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getIntValue();
	}

	/**
	 * Class-level call that needs no instance, only a SysDatabase connection.
	 */
	public static String sys_PackageName(com.selberix.objects.Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}

	/**
	 * Instance call on the wrapped object with no arguments, returning the server's count as an
	 * int.
	 */
	public int Count() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Count", args, 0);
		return res.getIntValue();
	}

	/**
	 * Holds the Class argument and, at index 1, the by-reference Methods handle. The value 512
	 * tags that slot as an object reference: it carries the holder's current oref, or null when
	 * the holder is empty. refs lists the by-reference parameters by 1-based position, so the
	 * value 2 names args[1]. Argument order here is ExcludeSpecials, then TreatStreamsAsObjects,
	 * which is the reverse of CreateMethodArray.
	 */
	public static void CreateCompiledMethodArray(com.selberix.objects.Database db, String Class, ObjectHandleHolder Methods, int ExcludeSpecials, int TreatStreamsAsObjects, int LanguageType, GenFlags GenFlags) throws CacheException {
		Dataholder[] args = new Dataholder[6];
		int[] refs = new int[1];
		args[0] = new Dataholder(Class);
		ObjectHandle existingHandle = Methods.value;
		// 0 stands for "no previous object" and is compared with the returned oref below.
		int oldRef = (existingHandle == null) ? 0 : existingHandle.getOref();
		if (existingHandle != null) {
			args[1] = new Dataholder(512, oldRef);
		} else {
			args[1] = new Dataholder(512, null);
		}
		refs[0] = 2;
		args[2] = new Dataholder(ExcludeSpecials);
		args[3] = new Dataholder(TreatStreamsAsObjects);
		args[4] = new Dataholder(LanguageType);
		args[5] = new Dataholder(GenFlags);
		// res[0] carries the status and res[1] the updated value of the by-reference Methods
		// parameter.
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CreateCompiledMethodArray", refs, args, 0);
		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null) {
			// The existing Java wrapper is kept when the server returns the same oref. For
			// example, with a holder at oref 7, a result of 7 leaves the holder untouched and a
			// result of 9 installs a new ArrayOfObjects wrapper.
			if (cobj.getOref() != oldRef) {
				com.selberix.classes.ArrayOfObjects ro = (com.selberix.classes.ArrayOfObjects)((com.selberix.classes.ArrayOfObjects)cobj.newJavaInstance());
				Methods.set(ro);
			}
		} else {
			// A null result from the server clears the caller's holder, even if it held an object
			// before the call.
			Methods.set((ObjectHandle)null);
		}
		// The status is handed to parseStatus only after the holder has been updated, so the
		// holder already reflects the server's output by then.
		db.parseStatus(res[0]);
	}

	/**
	 * Has two by-reference parameters, so refs has two entries. MethodObject sits at position 3
	 * (args[2]) and Skip at position 9 (args[8]). Their outputs return in res[1] and res[2], in
	 * the same order as refs. The new object is wrapped as a MethWrapper rather than an
	 * ArrayOfObjects.
	 */
	public static void CreateMethod(com.selberix.objects.Database db, String Class, String Method, ObjectHandleHolder MethodObject, int ExcludeSpecials, int ExcludeJavaMethods, int TreatStreamsAsObjects, String LanguageType, GenFlags GenFlags, com.selberix.objects.BooleanHolder Skip) throws CacheException {
		Dataholder[] args = new Dataholder[9];
		int[] refs = new int[2];
		args[0] = new Dataholder(Class);
		args[1] = new Dataholder(Method);
		ObjectHandle existingHandle = MethodObject.value;
		int oldRef = (existingHandle == null) ? 0 : existingHandle.getOref();
		if (existingHandle != null) {
			args[2] = new Dataholder(512, oldRef);
		} else {
			args[2] = new Dataholder(512, null);
		}
		refs[0] = 3;
		args[3] = new Dataholder(ExcludeSpecials);
		args[4] = new Dataholder(ExcludeJavaMethods);
		args[5] = new Dataholder(TreatStreamsAsObjects);
		args[6] = new Dataholder(LanguageType);
		args[7] = new Dataholder(GenFlags);
		// Skip is sent through Dataholder.create from its current value, and the server's value is
		// read back into it after the call.
		args[8] = Dataholder.create(Skip.value);
		refs[1] = 9;
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CreateMethod", refs, args, 0);
		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null) {
			// Same oref check as in CreateCompiledMethodArray: the holder is replaced only when
			// the server hands back a different object.
			if (cobj.getOref() != oldRef) {
				MethWrapper ro = (MethWrapper)((MethWrapper)cobj.newJavaInstance());
				MethodObject.set(ro);
			}
		} else {
			MethodObject.set((ObjectHandle)null);
		}
		// Skip is updated before the status is handed to parseStatus, so it holds the server's
		// value regardless of what parseStatus does.
		Skip.set(res[2].getBooleanValue());
		db.parseStatus(res[0]);
	}

	/**
	 * Matches CreateCompiledMethodArray in shape: one by-reference Methods handle at position 2,
	 * and res[0] holds the status. TreatStreamsAsObjects comes before ExcludeSpecials here, so
	 * swapping the two call sites' argument lists would silently change their meaning.
	 */
	public static void CreateMethodArray(com.selberix.objects.Database db, String Class, ObjectHandleHolder Methods, int TreatStreamsAsObjects, int ExcludeSpecials, int LanguageType, GenFlags GenFlags) throws CacheException {
		Dataholder[] args = new Dataholder[6];
		int[] refs = new int[1];
		args[0] = new Dataholder(Class);
		ObjectHandle existingHandle = Methods.value;
		int oldRef = (existingHandle == null) ? 0 : existingHandle.getOref();
		if (existingHandle != null) {
			args[1] = new Dataholder(512, oldRef);
		} else {
			args[1] = new Dataholder(512, null);
		}
		refs[0] = 2;
		args[2] = new Dataholder(TreatStreamsAsObjects);
		args[3] = new Dataholder(ExcludeSpecials);
		args[4] = new Dataholder(LanguageType);
		args[5] = new Dataholder(GenFlags);
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CreateMethodArray", refs, args, 0);
		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null) {
			// A new ArrayOfObjects wrapper is built only when the returned oref differs from the
			// one sent. A null result clears the holder.
			if (cobj.getOref() != oldRef) {
				com.selberix.classes.ArrayOfObjects ro = (com.selberix.classes.ArrayOfObjects)((com.selberix.classes.ArrayOfObjects)cobj.newJavaInstance());
				Methods.set(ro);
			}
		} else {
			Methods.set((ObjectHandle)null);
		}
		db.parseStatus(res[0]);
	}

	/**
	 * Passes force as an int and returns the server's id string unchanged.
	 */
	public String GenFlagsGetObjectId(int force) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("GenFlagsGetObjectId", args, 0);
		return res.getString();
	}

	public void GenFlagsSetObject(Oid newvalue) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(newvalue);
		Dataholder res = mInternal.runInstanceMethod("GenFlagsSetObject", args, 0);
		// The server returns a status rather than a value, and that status is passed to the
		// connection's parseStatus.
		getDatabase().parseStatus(res);
	}

	public void GenFlagsSetObjectId(String newid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(newid);
		Dataholder res = mInternal.runInstanceMethod("GenFlagsSetObjectId", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * This and the other GetArg* methods each send one ArgIndex to a server instance method of the
	 * same name and convert the reply. The valid index range is decided by the server, and
	 * GetArgCount reports the count.
	 */
	public boolean GetArgArray(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgArray", args, 0);
		return res.getBooleanValue();
	}

	public String GetArgBaseClass(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgBaseClass", args, 0);
		return res.getString();
	}

	public boolean GetArgByRef(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgByRef", args, 0);
		return res.getBooleanValue();
	}

	public boolean GetArgByRefMask(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgByRefMask", args, 0);
		return res.getBooleanValue();
	}

	public String GetArgCacheType(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgCacheType", args, 0);
		return res.getString();
	}

	public boolean GetArgCollection(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgCollection", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * The count comes from the server with no arguments; use it to bound the indexes passed to the
	 * GetArg* calls.
	 */
	public int GetArgCount() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetArgCount", args, 0);
		return res.getIntValue();
	}

	public boolean GetArgList(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgList", args, 0);
		return res.getBooleanValue();
	}

	public String GetArgName(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgName", args, 0);
		return res.getString();
	}

	public boolean GetArgObjectHandle(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgObjectHandle", args, 0);
		return res.getBooleanValue();
	}

	public boolean GetArgPersistent(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgPersistent", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * Unlike the per-argument getters, this takes no index and returns one string for the whole
	 * method.
	 */
	public String GetArgSpec() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetArgSpec", args, 0);
		return res.getString();
	}

	public String GetArgType(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetArgType", args, 0);
		return res.getString();
	}

	public String GetCacheArgName(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetCacheArgName", args, 0);
		return res.getString();
	}

	public String GetCacheArgType(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetCacheArgType", args, 0);
		return res.getString();
	}

	public boolean GetClassMethod() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetClassMethod", args, 0);
		return res.getBooleanValue();
	}

	public String GetFirst() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetFirst", args, 0);
		return res.getString();
	}

	/**
	 * The key is both input and output. It goes in as args[0], and refs marks position 1 as
	 * by-reference.
	 */
	public PropWrapper GetNext(StringHolder key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = Dataholder.create(key.value);
		refs[0] = 1;
		// Passes 1 as the last argument where every other call here passes 0. The return value is
		// read from res[0] and the updated key from res[1].
		Dataholder[] res = mInternal.runInstanceMethod("GetNext", refs, args, 1);
		// The key is written back before the null check, so the caller sees the server's key even
		// when no PropWrapper is returned.
		key.set(res[1].getString());
		CacheObject cobj = res[0].getCacheObject();
		if (cobj == null) {
			return null;
		} else {
			return (PropWrapper)((PropWrapper)cobj.newJavaInstance());
		}
	}

	public boolean GetPrimitive(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetPrimitive", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * The second overload adds StreamsAreObjects as a second argument. The one-argument form
	 * leaves that choice to the server's default.
	 */
	public boolean GetPrimitive(int ArgIndex, boolean StreamsAreObjects) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(ArgIndex);
		args[1] = new Dataholder(StreamsAreObjects);
		Dataholder res = mInternal.runInstanceMethod("GetPrimitive", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * Returns the server's int result for the given argument index, unchanged.
	 */
	public int GetRefOrdinal(int ArgIndex) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(ArgIndex);
		Dataholder res = mInternal.runInstanceMethod("GetRefOrdinal", args, 0);
		return res.getIntValue();
	}

	public String GetReferenceMap() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetReferenceMap", args, 0);
		return res.getString();
	}

	public boolean GetResultObjectHandle() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetResultObjectHandle", args, 0);
		return res.getBooleanValue();
	}

	public String GetResultType() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetResultType", args, 0);
		return res.getString();
	}

	public boolean GetResultTypePersistent() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetResultTypePersistent", args, 0);
		return res.getBooleanValue();
	}

	public String GetResultTypePrimitive() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetResultTypePrimitive", args, 0);
		return res.getString();
	}

	public boolean GetServerOnly() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetServerOnly", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * The string is sent to the server setter, and any failure status is passed to parseStatus
	 * rather than returned.
	 */
	public void MethodClassSet(String value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("MethodClassSet", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Static lookup that needs only the connection and the Class and Method names, not a
	 * MethWrapper instance.
	 */
	public static boolean MethodExists(com.selberix.objects.Database db, String Class, String Method) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(Class);
		args[1] = new Dataholder(Method);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "MethodExists", args, 0);
		return res.getBooleanValue();
	}

	/**
	 * Returned as an int rather than a boolean, so callers test it numerically.
	 */
	public int ResultTypeIsStatus() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ResultTypeIsStatus", args, 0);
		return res.getIntValue();
	}

	/**
	 * Server-side setter behind setSkipPropertyAccessor; its status result goes to parseStatus.
	 */
	public void SkipPropertyAccessorSet(boolean value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("SkipPropertyAccessorSet", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Server-side setter behind setSpecialMethod, handled the same way as SkipPropertyAccessorSet.
	 */
	public void SpecialMethodSet(boolean value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("SpecialMethodSet", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Runs the server instance method "getName", which differs from getName() above, a direct read
	 * of the Name property. The leading underscore is needed because two public no-argument
	 * getName methods cannot coexist in one Java class.
	 */
	public String _getName() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("getName", args, 0);
		return res.getString();
	}

}

package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.ByteArrayHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Holder;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.StringHolder;
import com.selberix.objects.SysListHolder;

/**
 * Proxy for the server class %Library.CPPStoredProc, which serves class metadata to the client.
 * Every method is a class method of the same name taking the arguments in the same order (the
 * database left out). The holders are passed by reference; the server returns a status, which is
 * parsed after the holders have been filled.
 */
public class CPPStoredProc extends RegisteredObject {

	private static String CACHE_CLASS_NAME = "%Library.CPPStoredProc";

	public CPPStoredProc(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * args may hold Holders, which go by reference; anything else goes by value.
	 */
	private static void run(Database db, String method, Object[] args) throws CacheException {
		Dataholder[] dargs = new Dataholder[args.length];
		int[] refs = new int[args.length];
		int nrefs = 0;
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof ObjectHandleHolder) {
				// an object goes by reference as an empty object slot
				dargs[i] = new Dataholder(Dataholder.OREF, null);
				refs[nrefs++] = i + 1;
			} else if (args[i] instanceof Holder) {
				dargs[i] = Dataholder.create(((Holder) args[i]).getValue());
				refs[nrefs++] = i + 1;
			} else {
				dargs[i] = Dataholder.create(args[i]);
			}
		}
		int[] r = new int[nrefs];
		System.arraycopy(refs, 0, r, 0, nrefs);
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, method, r, dargs, 0);
		for (int i = 0; i < nrefs; i++)
			((Holder) args[r[i] - 1]).setValue(res[i + 1]);
		db.parseStatus(res[0]);
	}

	public static void getClassDependencies(Database db, String className, SysListHolder deps, int depth, boolean flag) throws CacheException {
		run(db, "getClassDependencies", new Object[] {className, deps, new Integer(depth), Boolean.valueOf(flag)});
	}

	public static void getClassesForPackage(Database db, String packageName, SysListHolder classes, int depth, boolean flag) throws CacheException {
		run(db, "getClassesForPackage", new Object[] {packageName, classes, new Integer(depth), Boolean.valueOf(flag)});
	}

	/**
	 * def receives the %Compiler.LG.JavaClassDef of the class, or serial its serial state.
	 */
	public static void getJavaClassDef(Database db, String className, ObjectHandleHolder def, boolean b1, boolean b2, String flags,
			boolean b3, ByteArrayHolder serial, boolean b4, boolean checkIsUpToDate) throws CacheException {
		run(db, "getJavaClassDef", new Object[] {className, def, Boolean.valueOf(b1), Boolean.valueOf(b2), flags,
				Boolean.valueOf(b3), serial, Boolean.valueOf(b4), Boolean.valueOf(checkIsUpToDate)});
	}

	/**
	 * Like getJavaClassDef, for the class projected to the SQL table tableName.
	 */
	public static void getJavaClassDefByTable(Database db, String tableName, ObjectHandleHolder def, boolean b1, boolean b2, String flags,
			boolean b3, ByteArrayHolder serial, boolean b4, boolean checkIsUpToDate) throws CacheException {
		run(db, "getJavaClassDefByTable", new Object[] {tableName, def, Boolean.valueOf(b1), Boolean.valueOf(b2), flags,
				Boolean.valueOf(b3), serial, Boolean.valueOf(b4), Boolean.valueOf(checkIsUpToDate)});
	}

	/**
	 * tree receives a %Library.GlobalCharacterStream holding the package tree.
	 */
	public static void getPackageTree(Database db, String root, ObjectHandleHolder tree, boolean flag) throws CacheException {
		run(db, "getPackageTree", new Object[] {root, tree, Boolean.valueOf(flag)});
	}

	public static void getStaticDictionary(Database db, SysListHolder dictionary) throws CacheException {
		run(db, "getStaticDictionary", new Object[] {dictionary});
	}

	/**
	 * meta receives, for every metadata class, its name, its property count and a (name, ii) pair
	 * per property.
	 */
	public static void getLGMeta(Database db, SysListHolder meta, StringHolder str) throws CacheException {
		run(db, "getLGMeta", new Object[] {meta, str});
	}
}

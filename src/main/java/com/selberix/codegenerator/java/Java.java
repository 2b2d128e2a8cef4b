package com.selberix.codegenerator.java;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClassInfo;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.CacheFieldMetadata;
import com.selberix.objects.reflect.CacheMethodInfo;
import com.selberix.objects.reflect.CacheMethodMetadata;
import com.selberix.objects.reflect.CacheModifier;
import com.selberix.objects.reflect.CacheQueryMetadata;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java language generator. For one Cache class it writes the Java proxy class that reaches the
 * server object through mInternal and the Database, in the order LanguageGeneratorTemplate.run
 * fixes: header, constructors and persistence methods, one ii/jj/kk triple with check, getter and
 * setter per property, one wrapper per method and number of supplied arguments, queries, stored
 * procedures, bulk insert. It also writes the insert, update and load methods of the classes
 * sql.Generator builds.
 */
public class Java extends LanguageGeneratorTemplate {

	private static final String[] IMPORTS = {"com.selberix.cache.CacheObject",
		"com.selberix.cache.Dataholder", "com.selberix.cache.SysDatabase", "com.selberix.classes.*",
		"com.selberix.objects.*", "com.selberix.objects.reflect.CacheClass",
		"java.sql.CallableStatement", "java.util.Collection", "java.util.Iterator"};

	/** Pairs of Java type and the SysListProxy method that appends a value of it to a list. */
	private static final String[] MUTATORS = {"String", "setString", "Integer", "setIntegerWrapper",
		"Boolean", "setBooleanWrapper", "Double", "setDoubleWrapper", "Long", "setLongWrapper",
		"int", "setInteger", "long", "setLong", "double", "setDouble", "boolean", "setBoolean",
		"short", "setShort", "float", "setFloat", "byte[]", "setByte", "BigDecimal", "setBigDecimal"};

	private Database mDB;

	private String mCommentNameSpace;

	/** Maps class names to the metadata of the classes generated in this run. */
	private HashMap mClassMap;

	/** False writes the interface I&lt;name&gt; instead of the class. */
	private boolean mImplementation;

	private JavaDoc mDoc;

	private DictionaryForPrimitives mDict;

	/** Set while the method being written has no place in the output (class methods of an interface). */
	private boolean mSkip;

	/** Written before the next argument of the prototype being written. */
	private String mArgSep;

	/** Number of by-reference arguments of the overload being written. */
	private int mRefs;

	/**
	 * The connection, host, port, namespace and flags are those the caller connected with; the
	 * Documatic links of the accessor docs use the host and port of genFlags, which default to
	 * them. con, host, port, nameSpace, commentNameSpace and classMap may be null when only the
	 * display methods are used.
	 */
	public Java(PrintWriter pw, Database db, Connection con, String host, String port, String nameSpace,
			String flags, String commentNameSpace, GenFlags genFlags, HashMap classMap, boolean implementation) {
		mOut = new OutputFile(pw);
		// the display methods write members of a class whose header the caller writes
		mOut.inc();
		mDB = db;
		mCommentNameSpace = commentNameSpace;
		mGenFlags = genFlags;
		mClassMap = classMap;
		mImplementation = implementation;
		mDoc = new JavaDoc(this, mOut);
		mDict = new DictionaryForPrimitives(genFlags);
	}

	/**
	 * Returns the part of a dotted name after the last dot, e.g. "Person" for "Sample.Person".
	 */
	public static String shortName(String name) {
		return name.substring(name.lastIndexOf('.') + 1);
	}

	String getCommentNameSpace() {
		return mCommentNameSpace;
	}

	String getHost() {
		return mGenFlags.mDocumaticHost;
	}

	String getPort() {
		return mGenFlags.mDocumaticPort;
	}

	/** Writes text line by line at the current indentation; text indents nested lines by 4 spaces. */
	private void lines(String text) {
		String[] l = text.split("\n", -1);
		for (int i = 0; i < l.length; i++) {
			if (l[i].length() == 0)
				mOut.genE("");
			else
				mOut.genLn(l[i]);
		}
	}

	/** Writes a method with the given head and body, or only the head when body is null. */
	private void method(String head, String body) {
		if (body == null) {
			mOut.genLn(head + ";");
		} else {
			mOut.genLn(head + " {");
			mOut.inc();
			lines(body);
			mOut.dec();
			mOut.genLn("}");
		}
		mOut.genE("");
	}

	/** Returns s as the text of a Java string literal. */
	private static String str(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	/** Makes s safe inside a doc comment. */
	private static String doc(String s) {
		return s.replace("*/", "*&#47;").replace("\n", "\n * ");
	}

	private boolean newCollection(CacheFieldMetadata p) {
		return p.isCollection() && mGenFlags.mNewCollections;
	}

	/**
	 * Returns the Java type of a property and the Dataholder accessor that reads it. A declared
	 * primitive type (short, byte, char ...) takes the place of the mapped one.
	 */
	private String[] typeAndAccessor(CacheFieldMetadata p) throws CacheException {
		if (newCollection(p))
			return new String[] {p.isList() ? "java.util.List" : "java.util.Map", null};
		String t = mDict.getType(p.getJavaTypeName());
		String a = mDict.getAccessor(p.getAccessorName());
		String d = p.getDeclaredType();
		String da = mDict.getAccessor(d, a);
		return (da != null && !da.equals(a)) ? new String[] {d, da} : new String[] {t, a};
	}

	/** Returns the SysListProxy method that appends a value of the given Java type. */
	private String mutator(String type) {
		String t = shortName(type);
		for (int i = 0; i < MUTATORS.length; i += 2) {
			if (MUTATORS[i].equals(t))
				return mDict.getMutator(MUTATORS[i + 1]);
		}
		return "setObject";
	}

	/** Returns the last argument of runClassMethod and runInstanceMethod: 0 literal, 1 object, 3 none. */
	private static int resultKind(CacheMethodMetadata m) {
		if (!CacheModifier.returnsValue(m.getModifiers()))
			return 3;
		return CacheModifier.isLiteral(m.getModifiers()) ? 0 : 1;
	}

	private static boolean returnsStatus(CacheMethodMetadata m) throws CacheException {
		return m.getJavaReturnElement().getClientTypeId() == CacheElementInfo.STATUS;
	}

	private String returnType(CacheMethodMetadata m) throws CacheException {
		int k = resultKind(m);
		if (k == 3 || returnsStatus(m))
			return "void";
		String t = m.getJavaReturnElement().getJavaTypeName();
		return (k == 0) ? mDict.getType(t) : t;
	}

	/** By-reference arguments keep their holder type. */
	private String argType(CacheArgument a) {
		return a.isByReference() ? a.getJavaTypeName() : mDict.getType(a.getJavaTypeName());
	}

	/**
	 * A stored procedure is defined in a class when the class itself defines the method, not when
	 * it only inherits it.
	 */
	public boolean methodDefined(String fqcn, String signature) throws CacheException {
		CacheClassInfo cls = (CacheClassInfo) mClassMap.get(fqcn);
		CacheMethodInfo[] methods = (cls == null ? mDB.getCacheClass(fqcn) : cls).getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(signature) && ((CacheMethodMetadata) methods[i]).isDefinedInClass())
				return true;
		}
		return false;
	}

	public boolean notProjectMethod(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		return CacheModifier.isServerOnly(method.getModifiers());
	}

	public void doClassIntroducer(CacheClassMetadata cls) throws CacheException {
		mOut.resetIndent();
		mOut.genLn("package " + cls.getJavaPackage() + ";");
		mOut.genE("");
		for (int i = 0; i < IMPORTS.length; i++)
			mOut.genLn("import " + IMPORTS[i] + ";");
		mOut.genE("");
		// without a database (metadata built by hand) the class goes without its description
		String d = (mDB == null) ? null : new Description(mDB, cls).getDescription();
		mOut.genLn("/**");
		mOut.genLn(" * Proxy of the Cache class " + cls.getName() + ".");
		if (d != null && d.length() > 0)
			mOut.genLn(" * <p>" + doc(d));
		mOut.genLn(" */");
		String name = shortName(cls.getJavaClassName());
		if (!mImplementation) {
			mOut.genLn("public interface I" + name + " {");
		} else {
			CacheClassInfo sup = cls.getSuperclass();
			String impl = cls.getJavaImplements();
			mOut.genLn("public class " + name + " extends " + (sup == null ? "RegisteredObject" : sup.getJavaClassName())
				+ " implements java.io.Serializable" + (impl == null || impl.length() == 0 ? "" : ", " + impl) + " {");
		}
		mOut.inc();
		mOut.genE("");
	}

	public void doClassConstructors(CacheClassMetadata cls) throws CacheException {
		if (!mImplementation)
			return;
		String cn = cls.getName();
		String name = shortName(cls.getJavaClassName());
		mDoc.genConstructorCacheObject(cn);
		method("public " + name + "(CacheObject ref) throws CacheException", "super(ref);");
		mDoc.genConstructorDatabaseArg(cn);
		method("public " + name + "(Database db) throws CacheException",
			"super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));");
		mDoc.genConstructorDatabaseArg(cn);
		method("public " + name + "(Database db, String initstr) throws CacheException",
			"super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));");
		if (cls.isPersistent()) {
			method("public static void createObjects(Database db, Collection objects) throws CacheException",
				"db.createObjects(CACHE_CLASS_NAME, objects);");
			for (int k = 0; k < 4; k++) {
				boolean byId = k < 2;
				String a = (byId ? "Id id" : "Oid oid") + (k % 2 == 0 ? "" : ", int concurrency");
				String c = (k % 2 == 0 ? "" : ", concurrency");
				if (byId)
					mDoc.genOpenWithId(cn);
				else
					mDoc.genOpenWithOid(cn);
				method("public static RegisteredObject open(Database db, " + a + ") throws CacheException",
					"CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, "
					+ (byId ? "id.toString()" : "oid.getData()") + c + ");\n"
					+ "return (RegisteredObject) cobj.newJavaInstance();");
				method("public static RegisteredObject _open(Database db, " + a + ") throws CacheException",
					"return open(db, " + (byId ? "id" : "oid") + c + ");");
			}
			method("public static Iterator openByQuery(Database db, String condition, Object[] args) throws CacheException",
				"return db.openByQuery(CACHE_CLASS_NAME, condition, args);");
			method("public static Iterator openByQuery(Database db, String condition) throws CacheException",
				"return db.openByQuery(CACHE_CLASS_NAME, condition);");
			method("public static void saveObjects(Database db, Collection objects) throws CacheException",
				"db.saveObjects(CACHE_CLASS_NAME, objects);");
			method("public static void delete(Database db, Id id) throws CacheException",
				"((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);");
			method("public static void delete(Database db, Id id, int concurrency) throws CacheException",
				"((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);");
			method("public static void _deleteId(Database db, Id id) throws CacheException", "delete(db, id);");
			method("public static void _deleteId(Database db, Id id, int concurrency) throws CacheException",
				"delete(db, id, concurrency);");
			method("public static boolean exists(Database db, Id id) throws CacheException",
				"return ((SysDatabase) db).existsObject(CACHE_CLASS_NAME, id);");
			method("public static Boolean _existsId(Database db, Id id) throws CacheException",
				"return new Boolean(exists(db, id));");
			method("public static boolean exists(Database db, Oid oid) throws CacheException",
				"return exists(db, oid, CACHE_CLASS_NAME);");
		}
		mDoc.genCacheClassName(cn);
		method("public static String getCacheClassName()", "return CACHE_CLASS_NAME;");
		mDoc.genGetCacheClass(cn);
		method("public CacheClass getCacheClass() throws CacheException", "return mInternal.getCacheClass();");
		mDoc.genCheckAllFieldsValid(cn);
		method("public static void checkAllFieldsValid(Database db) throws CacheException",
			"checkAllFieldsValid(db, CACHE_CLASS_NAME, " + name + ".class);");
		mDoc.genCheckAllMethods(cn);
		method("public static void checkAllMethods(Database db) throws CacheException",
			"checkAllMethods(db, CACHE_CLASS_NAME, " + name + ".class);");
		mOut.genLn("private static String CACHE_CLASS_NAME = " + str(cn) + ";");
	}

	public void doPropertiesPreamble(CacheClassMetadata cls) throws CacheException {
		mOut.genE("");
		mOut.genLn("// Properties");
	}

	public void doIIJJ(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
		if (!mImplementation)
			return;
		String j = property.getJavaName();
		mOut.genE("");
		mOut.genLn("private static int ii_" + j + " = " + property.getII() + ";");
		mOut.genLn("private static int jj_" + j + " = " + property.getJJ() + ";");
		mOut.genLn("private static int kk_" + j + " = " + property.getKK() + ";");
		mOut.genE("");
		mDoc.genCheckPropNameValid(cls.getName(), property.getName());
		method("public static void check" + j + "Valid(Database db) throws CacheException",
			"checkZobjValid(db, CACHE_CLASS_NAME, " + str(property.getName()) + ", ii_" + j + ", jj_" + j + ", kk_" + j + ");");
	}

	public void doGet(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
		String j = property.getJavaName();
		String[] ta = typeAndAccessor(property);
		String get = "Dataholder dh = mInternal.getProperty(ii_" + j + ", jj_" + j + ", ";
		mDoc.genGetMethod(cls.getName(), property.getName(), ta[0], "");
		if (property.hasGetAsMethod())
			get = "return this." + j + "Get();";
		else if (property.isLiteral())
			get += "0, " + str(property.getName()) + ");\nreturn " + (newCollection(property) ? "(" + ta[0] + ") dh.getCollection()" : "dh." + ta[1]) + ";";
		else
			get += "1, " + str(property.getName()) + ");\nCacheObject cobj = dh.getCacheObject();\n"
				+ "if (cobj == null)\n    return null;\nreturn (" + ta[0] + ") cobj.newJavaInstance();";
		method("public " + ta[0] + " get" + j + "() throws CacheException", mImplementation ? get : null);
	}

	/**
	 * Collections projected as java.util.List or Map are changed through the collection, so they
	 * get no setter.
	 */
	public void doSet(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
		if (newCollection(property))
			return;
		String j = property.getJavaName();
		String type = typeAndAccessor(property)[0];
		mDoc.genSetMethod(cls.getName(), property.getName(), type, "");
		method("public void set" + j + "(" + type + " value) throws CacheException", !mImplementation ? null
			: property.hasSetAsMethod() ? "this." + j + "Set(value);"
			: "Dataholder dh = new Dataholder(value);\nmInternal.setProperty(ii_" + j + ", jj_" + j + ", kk_" + j + ", "
				+ (property.isLiteral() ? 0 : 1) + ", " + str(property.getName()) + ", dh);");
	}

	/** Java accessors are defined where they are declared. */
	public void doGetDefinition(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
	}

	public void doSetDefinition(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
	}

	public void doMethodsPreamble(CacheClassMetadata cls) throws CacheException {
		mOut.genLn("// Methods");
		mOut.genE("");
	}

	public void doMethodIntroducer(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		mSkip = !mImplementation && method.isClassMethod();
	}

	public void doPrototypeIntroducerDoc(CacheClassMetadata cls, CacheMethodMetadata method, CacheClassMetadata fileClass) throws CacheException {
		if (mSkip)
			return;
		mOut.genLn("/**");
		mOut.genLn(" * Runs the " + (method.isClassMethod() ? "class method " : "method ") + method.getName()
			+ " of " + cls.getName() + ".");
	}

	public void doPrototypeArgumentDoc(CacheClassMetadata cls, CacheMethodMetadata method, int arg) throws CacheException {
		if (mSkip)
			return;
		CacheArgument a = method.getArgumentTypes()[arg];
		mOut.genLn(" * @param " + a.getJavaName() + " argument " + a.getName() + (a.isByReference() ? ", passed by reference" : ""));
	}

	public void doPrototypeDefaultDoc(CacheClassMetadata cls, CacheMethodMetadata method, int arg) throws CacheException {
		if (mSkip)
			return;
		CacheArgument a = method.getArgumentTypes()[arg];
		String d = a.getDefaultValueString();
		mOut.genLn(" * <p>Argument " + a.getName() + " takes its default value" + (d == null ? "." : " " + doc(d) + "."));
	}

	public void doPrototypeTerminatorDoc(CacheClassMetadata cls, CacheMethodMetadata method, int length) throws CacheException {
		if (mSkip)
			return;
		mOut.genLn(" * @throws CacheException if the call fails");
		mOut.genLn(" */");
	}

	public void doPrototypeIntroducer(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		if (mSkip)
			return;
		boolean st = method.isClassMethod();
		mOut.genB("public " + (st ? "static " : "") + returnType(method) + " " + method.getJavaName() + "(" + (st ? "Database db" : ""));
		mArgSep = st ? ", " : "";
	}

	public void doPrototypeArgument(CacheClassMetadata cls, CacheMethodMetadata method, int arg) throws CacheException {
		if (mSkip)
			return;
		CacheArgument a = method.getArgumentTypes()[arg];
		mOut.gen(mArgSep + argType(a) + " " + a.getJavaName());
		mArgSep = ", ";
	}

	public void doPrototypeTerminator(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		if (mSkip)
			return;
		mOut.genE(mImplementation ? ") throws CacheException {" : ") throws CacheException;");
		if (!mImplementation)
			mOut.genE("");
	}

	public void doBodyIntroducer(CacheClassMetadata cls, CacheMethodMetadata method, int length) throws CacheException {
		if (!mImplementation)
			return;
		CacheArgument[] args = method.getArgumentTypes();
		mRefs = 0;
		for (int i = 0; i < length; i++) {
			if (args[i].isByReference())
				mRefs++;
		}
		mOut.inc();
		mOut.genLn("Dataholder[] args = new Dataholder[" + length + "];");
		if (mRefs > 0)
			mOut.genLn("int[] _refs = new int[" + mRefs + "];");
	}

	/** By-reference arguments are set up with their value, in doArgPreInvoke. */
	public void doRefPreInvoke(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException {
	}

	/**
	 * A by-reference argument sends the value of its holder and records its 1-based position in
	 * _refs; an object goes as its oref, which doArgPostInvoke compares with the one returned.
	 */
	public void doArgPreInvoke(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException {
		if (!mImplementation)
			return;
		CacheArgument a = method.getArgumentTypes()[index];
		String n = a.getJavaName();
		String arg = "args[" + index + "] = ";
		if (!a.isByReference()) {
			mOut.genLn(arg + "new Dataholder(" + n + ");");
			return;
		}
		if (a.isLiteral()) {
			mOut.genLn(arg + "Dataholder.create(" + n + ".value);");
		} else {
			String p = "_" + (index + 1);
			lines("ObjectHandle ro" + p + " = " + n + ".value;\nint oldref" + p + " = ro" + p + " == null ? 0 : ro" + p
				+ ".getOref();\nif (ro" + p + " != null)\n    " + arg + "new Dataholder(512, oldref" + p + ");\nelse\n    "
				+ arg + "new Dataholder(512, null);");
		}
		mOut.genLn("_refs[" + method.getRefOrdinal(index) + "] = " + (index + 1) + ";");
	}

	public void doDefArg(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException {
	}

	public void doMethodInvoke(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		if (!mImplementation)
			return;
		int k = resultKind(method);
		String call = (method.isClassMethod() ? "((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, " : "mInternal.runInstanceMethod(")
			+ str(method.getName()) + ", " + (mRefs > 0 ? "_refs, " : "") + "args, " + k + ");";
		if (mRefs > 0)
			call = "Dataholder[] res = " + call;
		else if (k != 3)
			call = "Dataholder res = " + call;
		mOut.genLn(call);
	}

	/** Holders are updated before the status is checked, so they show what the server returned. */
	public void doArgPostInvoke(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException {
		CacheArgument a = method.getArgumentTypes()[index];
		if (!mImplementation || !a.isByReference())
			return;
		String n = a.getJavaName();
		String r = "res[" + (method.getRefOrdinal(index) + 1) + "]";
		if (a.isLiteral()) {
			mOut.genLn(n + ".set(" + r + "." + mDict.getAccessor(a.getAccessorName()) + ");");
		} else {
			String p = "_" + (index + 1);
			lines("CacheObject cobj" + p + " = " + r + ".getCacheObject();\nif (cobj" + p + " == null)\n    " + n
				+ ".set((ObjectHandle) null);\nelse if (cobj" + p + ".getOref() != oldref" + p + ")\n    " + n
				+ ".set((ObjectHandle) cobj" + p + ".newJavaInstance());");
		}
	}

	public void doBodyTerminator(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		if (!mImplementation)
			return;
		int k = resultKind(method);
		String r = mRefs > 0 ? "res[0]" : "res";
		if (k != 3 && returnsStatus(method))
			mOut.genLn((method.isClassMethod() ? "db" : "this.getDatabase()") + ".parseStatus(" + r + ");");
		else if (k == 0)
			mOut.genLn("return " + r + "." + mDict.getAccessor(method.getReturnAccessorMethod()) + ";");
		else if (k == 1)
			lines("CacheObject cobj = " + r + ".getCacheObject();\nif (cobj == null)\n    return null;\nreturn ("
				+ returnType(method) + ") cobj.newJavaInstance();");
		mOut.dec();
		mOut.genLn("}");
		mOut.genE("");
	}

	/**
	 * The last argument of CacheQuery is 0 for the extent query every persistent class inherits
	 * and 1 for the queries a class defines.
	 */
	public void doQueryMethod(CacheClassMetadata cls, CacheQueryMetadata query) throws CacheException {
		method("public static CacheQuery query_" + query.getName() + "(Database db) throws CacheException",
			"return new CacheQuery(db, " + str(query.getProcName()) + ", " + query.getNumberOfParameters() + ", "
			+ (query.getName().equals("Extent") ? 0 : 1) + ");");
	}

	public void doStoredProcedureMethod(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException {
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < method.getArgumentTypes().length; i++)
			marks.append(i == 0 ? "?" : ", ?");
		method("public static CallableStatement prepare_" + method.getJavaName() + "(Database db) throws CacheException",
			"return db.prepareCall(" + str("{ call " + method.getStoredProcName() + "(" + marks + ") }") + ");");
	}

	/** Persistent classes with a table end with the bulk insert methods. */
	public void doClassTerminator(CacheClassMetadata cls) throws CacheException {
		if (mImplementation && cls.isPersistent() && cls.getSQLTableName() != null)
			displayBulkInsert(cls);
	}

	public void doFileTerminator(CacheClassMetadata cls) throws CacheException {
		mOut.resetIndent();
		mOut.genLn("}");
	}

	/**
	 * Returns the field a column of the table takes its value from, or null when the column gets
	 * none: the row ID, class name and embedded-object columns, columns that cannot be inserted
	 * and object columns.
	 */
	private static CacheFieldMetadata insertField(SQLColumn c) throws CacheException {
		if (c.isRowIdColumn() || c.isXClassName() || c.isForEmbeddedObject() || c.isFromEmbeddedObject() || !c.isInsertable())
			return null;
		CacheFieldMetadata f = c.getField();
		return (f != null && f.isLiteral()) ? f : null;
	}

	/**
	 * Writes addToBatchInsert, which appends one row to a batch (a new one when batch is null),
	 * and executeBatchInsert, which inserts the rows of a batch and returns their IDs. A row holds
	 * its number of values, then one value per column after the ID, in column order; a column no
	 * argument stands for is left undefined.
	 */
	public void displayBulkInsert(CacheClassMetadata cls) throws CacheException {
		SQLColumn[] cols = cls.getSQLTableMetadata().getColumns();
		StringBuffer params = new StringBuffer();
		StringBuffer values = new StringBuffer();
		int n = 0;
		for (int i = 0; i < cols.length; i++) {
			if (cols[i].isRowIdColumn())
				continue;
			n++;
			CacheFieldMetadata f = insertField(cols[i]);
			if (f == null) {
				values.append("\ncom.selberix.jdbc.SysListProxy.setUndefined(qbatch.list);");
			} else {
				String type = typeAndAccessor(f)[0];
				params.append(", " + type + " " + f.getJavaName());
				values.append("\ncom.selberix.jdbc.SysListProxy." + mutator(type) + "(qbatch.list, " + f.getJavaName() + ");");
			}
		}
		mOut.genLn("// Bulk insert");
		method("public static Object addToBatchInsert(Object batch, java.sql.Connection con" + params
			+ ") throws java.sql.SQLException",
			"if (batch == null) {\n"
			+ "    com.selberix.jdbc.ConnectionInfo cInfo = new com.selberix.jdbc.ConnectionInfo(-1, null, true);\n"
			+ "    if (con != null) {\n"
			+ "        try {\n"
			+ "            cInfo = com.selberix.cache.jdbcutil.JDBCAdapter.getCacheConnection(con).getConnectionInfo();\n"
			+ "        } catch (com.selberix.objects.CacheException x) {\n"
			+ "            throw new java.sql.SQLException(\"Connection is not a CacheConnection.\");\n"
			+ "        }\n"
			+ "    }\n"
			+ "    batch = new com.selberix.jdbc.QuickStatement.Batch(cInfo);\n"
			+ "}\n"
			+ "com.selberix.jdbc.QuickStatement.Batch qbatch = (com.selberix.jdbc.QuickStatement.Batch) batch;\n"
			+ "com.selberix.jdbc.SysListProxy.setInteger(qbatch.list, " + n + ");" + values + "\n"
			+ "qbatch.flushRecord();\n"
			+ "return qbatch;");
		method("public static java.util.List executeBatchInsert(java.sql.Connection con, Object batch, int nolock) throws java.sql.SQLException",
			"Object ids = com.selberix.jdbc.QuickStatement.Batch.execute(" + str(cls.getSchemaName()) + ", "
			+ str(cls.getSQLTableName()) + ", " + cls.getRowIdJDBCCode() + ", batch, con, nolock);\n"
			+ "return new com.selberix.objects.SList(ids);");
	}

	/**
	 * Returns the named columns of the class's table, or every column an insert can set when
	 * names is null.
	 */
	private static SQLColumn[] columns(CacheClassMetadata cls, String[] names) throws CacheException {
		TableMetadata table = cls.getSQLTableMetadata();
		if (names == null) {
			SQLColumn[] all = table.getColumns();
			ArrayList cols = new ArrayList();
			for (int i = 0; i < all.length; i++) {
				if (insertField(all[i]) != null)
					cols.add(all[i]);
			}
			return (SQLColumn[]) cols.toArray(new SQLColumn[cols.size()]);
		}
		SQLColumn[] cols = new SQLColumn[names.length];
		for (int i = 0; i < names.length; i++) {
			cols[i] = table.getColumn(names[i]);
			if (cols[i] == null)
				throw new CacheException("No column " + names[i] + " in table " + table.getFullName());
		}
		return cols;
	}

	/**
	 * Returns the Java parameter for a column value: the type of its literal field, else Object, and
	 * the field's Java name, or the column name for a column without field or of an embedded object.
	 */
	private String param(SQLColumn c) throws CacheException {
		CacheFieldMetadata f = c.getField();
		return ((f != null && f.isLiteral() && !newCollection(f)) ? typeAndAccessor(f)[0] : "Object") + " "
			+ ((f == null || c.isFromEmbeddedObject()) ? c.getName() : f.getJavaName());
	}

	/**
	 * Writes a method that runs one SQL statement with the given parameters on con. The table is
	 * the one named by the schema and table members of the generated class.
	 */
	private void sqlMethod(String head, String before, String after, String[] params, String run) {
		StringBuffer body = new StringBuffer("java.sql.PreparedStatement ps = con.prepareStatement(" + str(before)
			+ " + schema + \".\" + table + " + str(after) + ");\ntry {");
		for (int i = 0; i < params.length; i++)
			body.append("\n    ps.setObject(" + (i + 1) + ", " + params[i] + ");");
		method("public " + head + " throws java.sql.SQLException", body + "\n    " + run.replace("\n", "\n    ")
			+ "\n} finally {\n    ps.close();\n}");
	}

	/**
	 * Writes insert(con, values...), which inserts one row with the given columns, or with every
	 * column an insert can set when fields is null, and returns the update count.
	 */
	public void displaySingleInsert(CacheClassMetadata cls, String[] fields) throws CacheException {
		SQLColumn[] cols = columns(cls, fields);
		String[] params = new String[cols.length];
		StringBuffer head = new StringBuffer("int insert(java.sql.Connection con");
		StringBuffer names = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < cols.length; i++) {
			String p = param(cols[i]);
			params[i] = p.substring(p.indexOf(' ') + 1);
			head.append(", " + p);
			names.append((i == 0 ? "" : ", ") + cols[i].getName());
			marks.append(i == 0 ? "?" : ", ?");
		}
		sqlMethod(head + ")", "INSERT INTO ", " (" + names + ") VALUES (" + marks + ")", params, "return ps.executeUpdate();");
	}

	/**
	 * Writes update(con, id, values...), which sets the given columns of the row with that ID and
	 * returns the update count.
	 */
	public void displayUpdate(CacheClassMetadata cls, String[] fields) throws CacheException {
		SQLColumn[] cols = columns(cls, fields);
		String[] params = new String[cols.length + 1];
		StringBuffer head = new StringBuffer("int update(java.sql.Connection con, Object id");
		StringBuffer sets = new StringBuffer();
		for (int i = 0; i < cols.length; i++) {
			String p = param(cols[i]);
			params[i] = p.substring(p.indexOf(' ') + 1);
			head.append(", " + p);
			sets.append((i == 0 ? "" : ", ") + cols[i].getName() + " = ?");
		}
		params[cols.length] = "id";
		sqlMethod(head + ")", "UPDATE ", " SET " + sets + " WHERE " + cls.getSQLTableMetadata().getRowIdColumn().getName() + " = ?",
			params, "return ps.executeUpdate();");
	}

	/**
	 * Writes methodName(con, id), which returns the values of the given columns in the row with
	 * that ID, in the order given, or null when there is no such row.
	 */
	public void displayLoad(CacheClassMetadata cls, String methodName, String[] fields) throws CacheException {
		SQLColumn[] cols = columns(cls, fields);
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < cols.length; i++)
			names.append((i == 0 ? "" : ", ") + cols[i].getName());
		sqlMethod("Object[] " + methodName + "(java.sql.Connection con, Object id)",
			"SELECT " + names + " FROM ", " WHERE " + cls.getSQLTableMetadata().getRowIdColumn().getName() + " = ?",
			new String[] {"id"},
			"java.sql.ResultSet rs = ps.executeQuery();\nif (!rs.next())\n    return null;\nObject[] row = new Object["
			+ cols.length + "];\nfor (int i = 0; i < row.length; i++)\n    row[i] = rs.getObject(i + 1);\nreturn row;");
	}
}

// Stands in for the database server's class metadata service, %Library.CPPStoredProc: the %Compiler.LG description of a class.
package standin;

import com.selberix.jdbc.SysListProxy;
import standin.Model.Arg;
import standin.Model.Cls;
import standin.Model.Column;
import standin.Model.Fault;
import standin.Model.Index;
import standin.Model.Meth;
import standin.Model.Prop;
import standin.Model.Query;
import standin.Objects.Obj;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class methods of %Library.CPPStoredProc. getJavaClassDef describes a class of the model as
 * a graph of %Compiler.LG objects, which goes to the client as the records of a read-only reply.
 * Names the client looks up go into a dictionary and are sent as their 1-based position: first
 * the static dictionary (the names of the data types), then the class's own names.
 */
public class Meta {

	private static final String LG = "%Compiler.LG.";
	private static final String CPP = "%Library.CPPStoredProc";

	static void register() {
		Natives.reg(CPP, "getVersion", (s, c, o, a) -> Integer.valueOf(Sql.REFLECTION_VERSION));
		Natives.reg(CPP, "getLGMeta", (s, c, o, a) -> {
			Object l = SysListProxy.createSysList(s.info);
			for (Cls k : classes())
				if (k.name.startsWith(LG) || k.opt("coll") != null) {
					SysListProxy.setString(l, k.name);
					SysListProxy.setInteger(l, k.props.size());
					for (Prop p : k.props) {
						SysListProxy.setString(l, p.name);
						SysListProxy.setInteger(l, p.ii);
					}
				}
			a[0] = SysListProxy.getBinaryData(l);
			a[1] = "";
			return Objects.OK;
		});
		Natives.reg(CPP, "getStaticDictionary", (s, c, o, a) -> {
			Object l = SysListProxy.createSysList(s.info);
			for (String n : staticNames())
				SysListProxy.setString(l, n);
			a[0] = SysListProxy.getBinaryData(l);
			return Objects.OK;
		});
		Natives.reg(CPP, "getJavaClassDef", (s, c, o, a) -> {
			a[1] = new Meta(s, Model.need(Natives.str(a, 0))).javaClassDef();
			a[6] = null;
			return Objects.OK;
		});
		Natives.reg(CPP, "getJavaClassDefByTable", (s, c, o, a) -> {
			String t = Natives.str(a, 0);
			for (Cls k : classes())
				if (k.stored() && (t.equalsIgnoreCase(k.schema() + "." + k.table()) || t.equalsIgnoreCase(k.table()))) {
					a[1] = new Meta(s, k).javaClassDef();
					a[6] = null;
					return Objects.OK;
				}
			throw new Fault(5351, "No class is projected to table '" + t + "'");
		});
		Natives.reg(CPP, "getClassDependencies", (s, c, o, a) -> {
			Set<String> deps = new LinkedHashSet<String>();
			for (String n : Natives.str(a, 0).split(","))
				deps.add(Model.need(n.trim()).name);
			for (String n : new ArrayList<String>(deps))
				depends(Model.need(n), deps);
			a[1] = names(s, deps);
			return Objects.OK;
		});
		Sql.PROCEDURES.put("%LIBRARY.CPPSTOREDPROC_VALIDATECLASS", (s, a) -> status(Generator.validate(String.valueOf(a[0]))));
		Sql.PROCEDURES.put("%LIBRARY.CPPSTOREDPROC_GETCLASSEXISTS", (s, a) -> {
			a[1] = Boolean.valueOf(Model.get(String.valueOf(a[0])) != null);
			return status(null);
		});
		Natives.reg(CPP, "getClassesForPackage", (s, c, o, a) -> {
			String p = Natives.str(a, 0);
			Set<String> in = new LinkedHashSet<String>();
			for (Cls k : classes())
				if (k.pkg().equals(p) || Natives.num(a, 2, 0) != 0 && k.pkg().startsWith(p + "."))
					in.add(k.name);
			a[1] = names(s, in);
			return Objects.OK;
		});
	}

	private static List<Cls> classes() {
		synchronized (Model.CLASSES) {
			return new ArrayList<Cls>(Model.CLASSES.values());
		}
	}

	private static byte[] names(Session s, Set<String> names) throws SQLException {
		Object l = SysListProxy.createSysList(s.info);
		for (String n : names)
			SysListProxy.setString(l, n);
		return SysListProxy.getBinaryData(l);
	}

	/** A status as the bytes of an SQL procedure's return value: (1) for OK, else (code, text). */
	private static byte[] status(Fault f) throws SQLException {
		Object l = SysListProxy.createSysList();
		SysListProxy.setInteger(l, (f == null) ? 1 : f.code);
		if (f != null)
			SysListProxy.setString(l, f.getMessage());
		return SysListProxy.getBinaryData(l);
	}

	/** The classes a class uses, directly or not, that are not system classes. */
	static void depends(Cls c, Set<String> deps) {
		List<String> used = new ArrayList<String>();
		used.add(c.sup);
		for (Prop p : c.props)
			used.add(p.type);
		for (Meth m : c.methods) {
			used.add(m.ret);
			for (Arg g : m.args)
				used.add(g.type);
		}
		for (String n : used)
			if (n != null && !n.startsWith("%") && Model.get(n) != null && deps.add(n))
				depends(Model.get(n), deps);
	}

	/** The names every class dictionary starts with: the data types, their Java types and accessors. */
	static List<String> staticNames() {
		Set<String> n = new LinkedHashSet<String>();
		for (Cls k : classes())
			if (k.name.startsWith("%Library.") && k.is("datatype") && k.opt("java") != null) {
				n.add(k.name);
				n.add(k.opt("java"));
				n.add(k.opt("get"));
			}
		return new ArrayList<String>(n);
	}

	private final Session s;
	private final Cls cls;
	private final List<String> statics = staticNames();
	private final List<String> dict = new ArrayList<String>();

	private Meta(Session s, Cls cls) {
		this.s = s;
		this.cls = cls;
	}

	/** The dictionary position of a name, null for none. */
	private Integer idx(String name) {
		if (name == null)
			return null;
		int i = statics.indexOf(name);
		if (i >= 0)
			return Integer.valueOf(i + 1);
		if (!dict.contains(name))
			dict.add(name);
		return Integer.valueOf(statics.size() + dict.indexOf(name) + 1);
	}

	private static Obj lg(String name, Object... vals) {
		Obj o = new Obj(Model.get(LG + name));
		for (int i = 0; i < vals.length; i += 2)
			o.vals.put((String)vals[i], vals[i + 1]);
		return o;
	}

	private static Obj list(boolean objects, List<?> elements) {
		Obj o = new Obj(Model.get(objects ? "%Collection.ListOfObj" : "%Collection.ListOfDT"));
		o.list.addAll(elements);
		return o;
	}

	private static Long bool(boolean b) {
		return Long.valueOf(b ? 1 : 0);
	}

	private static byte[] slist(List<?> items) throws SQLException {
		if (items == null)
			return null;
		Object l = SysListProxy.createSysList();
		for (Object i : items)
			SysListProxy.setObject(l, i);
		return SysListProxy.getBinaryData(l);
	}

	private static String shortName(String java) {
		return (java == null) ? null : java.substring(java.lastIndexOf('.') + 1);
	}

	/** The Java name of a server name: % becomes _ with the next letter in lower case. */
	static String javaName(String name) {
		return name.startsWith("%") && name.length() > 1 ? "_" + Character.toLowerCase(name.charAt(1)) + name.substring(2) : name;
	}

	/** 1 persistent, 2 serial, 3 data type, 0 otherwise. */
	private static int classType(Cls t) {
		return (t == null) ? 0 : t.is("persistent") ? 1 : t.is("serial") ? 2 : t.is("datatype") ? 3 : 0;
	}

	/** 1 persistent, 2 serial, 0 otherwise. */
	private static int classifier(Cls t) {
		return (classType(t) == 3) ? 0 : classType(t);
	}

	Obj javaClassDef() throws Exception {
		boolean stored = cls.stored();
		Prop parent = null;
		List<Obj> props = new ArrayList<Obj>();
		for (Prop p : cls.props) {
			if ("parent".equals(p.card))
				parent = p;
			if (!p.name.startsWith("%"))
				props.add(javaPropDef(p));
		}
		List<Obj> methods = new ArrayList<Obj>();
		for (Meth m : cls.methods)
			methods.add(javaMethodDef(m));
		for (Cls k = cls; k != null; k = k.superclass())
			for (String mixin : k.opts.getOrDefault("mixins", "").split(","))
				for (Meth m : (Model.get(mixin) == null) ? new ArrayList<Meth>() : Model.get(mixin).methods)
					methods.add(javaMethodDef(m));
		List<Obj> queries = new ArrayList<Obj>();
		List<Obj> indices = new ArrayList<Obj>();
		List<Obj> constraints = new ArrayList<Obj>();
		Obj primary = null;
		for (Cls c = cls; c != null; c = c.superclass()) {
			for (Query q : c.queries)
				queries.add(0, queryDef(q));
			for (Index i : c.indices) {
				indices.add(0, indexDef(i));
				if (i.primary)
					primary = constraintDef(i);
				else if (i.unique)
					constraints.add(0, constraintDef(i));
			}
		}
		List<Obj> supers = new ArrayList<Obj>();
		if (cls.sup != null)
			supers.add(pointer(cls.sup));
		for (String m : cls.opts.getOrDefault("mixins", "").split(","))
			if (!m.isEmpty())
				supers.add(pointer(m));
		List<Obj> columns = stored ? columns() : new ArrayList<Obj>();
		String java = cls.javaName();
		List<Object> state = new ArrayList<Object>();
		if (cls.is("serial"))
			for (Prop p : cls.props)
				if (!p.trans) {
					state.add(p.name);
					state.add(p.coll);
				}
		Obj meta = lg("MetaClassDef", "classType", Integer.valueOf(classType(cls)), "clientObjTypeClassifier", Integer.valueOf(classifier(cls)),
			"hasDeleteId", bool(stored), "hasExistsId", bool(stored), "hasOpen", bool(stored), "hasOpenId", bool(stored),
			"hasNew", bool(!cls.opts.containsKey("abstract") && !cls.is("datatype")), "isAbstract", bool(cls.opts.containsKey("abstract")),
			"name", cls.name, "package", cls.pkg(), "shortname", cls.shortName(), "super", cls.sup, "queries", list(true, queries));
		Obj def = lg("JavaClassDef", "ClientClassDef", meta, "EagerFetchRequired", bool(false), "IdPlaceholder", null, "JavaImplements", null,
			"TableDef", stored ? lg("JavaTableDef", "HasPrimaryKey", bool(primary != null), "PrimaryKey", primary,
			"Constraints", list(true, constraints)) : null, "VersionChecking", bool(false),
			"VersionProperty", null, "columns", list(true, columns), "foreignKeys", list(true, new ArrayList<Object>()), "indices", list(true, indices),
			"isChild", bool(parent != null), "javaClassName", java, "javaIClassName", null, "javaPClassName", cls.opts.get("pojo"),
			"javaPackage", (java == null || java.indexOf('.') < 0) ? "" : java.substring(0, java.lastIndexOf('.')), "methods", list(true, methods),
			"name", cls.name, "parent", (parent == null) ? null : parent.name, "parentClass", (parent == null) ? null : parent.type,
			"properties", list(true, props), "rowIdColumn", Integer.valueOf(stored ? 1 : 0), "rowIdJDBCCode", Integer.valueOf(!stored ? 0
			: "VARCHAR".equals(Model.idType(cls)) ? 12 : 4), "rowIdType", stored ? ("VARCHAR".equals(Model.idType(cls)) ? "%Library.String" : "%Library.Integer") : null,
			"schemaName", stored ? cls.schema() : null, "tableName", stored ? cls.table() : null, "serialState", cls.is("serial") ? slist(state) : null,
			"shortJavaClassName", shortName(java), "systemJavaClassName", java, "systemShortJavaClassName", shortName(java),
			"supers", list(true, supers), "typeId", Integer.valueOf(new ArrayList<String>(Model.CLASSES.keySet()).indexOf(cls.name) + 1),
			"xColumn", Integer.valueOf(stored ? columns.size() - (parent != null ? 1 : 0) : 0));
		meta.vals.put("dict", list(false, new ArrayList<String>(dict)));
		meta.vals.put("dictCount", Integer.valueOf(dict.size()));
		meta.vals.put("staticDictCount", Integer.valueOf(statics.size()));
		return def;
	}

	private Obj pointer(String type) {
		return lg("JavaClassDefPointer", "JavaClassDef", null, "Name", idx(type), "VariantType", Integer.valueOf(0));
	}

	/** The class a property, argument or return value is of: for a collection its collection class. */
	private static String holderClass(Prop p) {
		if (p != null && p.many())
			return "%Library.RelationshipObject";
		if (p != null && p.coll != null)
			return "%Collection." + (p.coll.equals("list") ? "ListOf" : "ArrayOf") + (p.typeClass() != null && p.typeClass().is("datatype") ? "DT" : "Obj");
		return (p == null) ? null : p.type;
	}

	/** The client type id of a value of a class: the data type's, 12/13 for streams, 4 for other objects. */
	private static Integer clientType(Cls t, boolean collection) {
		if (t == null)
			return null;
		if (!collection && t.is("datatype"))
			return Integer.valueOf(Objects.client(t));
		if (!collection && t.is("stream"))
			return Integer.valueOf(t.opt("binary") != null ? 12 : 13);
		return Integer.valueOf(4);
	}

	/** The MetaElemDef and JavaElemDef of a value of a type, or a property. */
	private Obj[] elem(String name, String type, Prop p, boolean byRef) {
		Cls t = Model.get(type);
		boolean coll = p != null && (p.coll != null || p.many());
		Integer objType = null;
		if (p != null && p.many())
			objType = 5;
		else if (coll)
			objType = (p.coll.equals("list") ? 1 : 2) + (t != null && t.is("datatype") ? 0 : 2);
		else if (t != null && t.is("stream"))
			objType = t.opt("binary") != null ? 6 : 7;
		Obj meta = lg("MetaElemDef", "name", name, "type", idx(type), "clientTypeId", clientType(t, coll),
			"clientObjTypeClassifier", Integer.valueOf(coll ? 0 : classifier(t)), "clientObjTypeId", objType,
			"clientPersistent", bool(!coll && t != null && t.is("persistent")), "displayList", null, "valueList", null);
		if (coll) {
			meta.vals.put("colnElemType", idx(type));
			meta.vals.put("colnElemTypeId", clientType(t, false));
			meta.vals.put("colnElemObjTypeClassifier", Integer.valueOf(classifier(t)));
			meta.vals.put("colnElemObjTypeId", Integer.valueOf(0));
			meta.vals.put("colnElemPersistent", bool(t != null && t.is("persistent")));
			meta.vals.put("colnElemInverse", p.inverse);
			meta.vals.put("colnElemCardinality", Integer.valueOf(p.many() ? 2 : 0));
		}
		String holder = (p == null) ? type : holderClass(p);
		Cls h = Model.get(holder);
		String java = (h == null) ? null : h.javaName();
		if (byRef)
			java = "com.selberix.objects." + ((t != null && t.is("datatype")) ? t.opt("holder") : "ObjectHandleHolder");
		Obj jelem = lg("JavaElemDef", "name", (name == null) ? null : javaName(name), "type", idx(java),
			"AccessorName", (t != null && t.is("datatype") && !coll) ? idx(t.opt("get")) : null, "AccessorNameEJB", null,
			"JDBCType", Integer.valueOf((t != null && t.is("datatype") && !coll) ? Integer.parseInt(t.opt("jdbc")) : 0), "RealClass", null,
			"cacheType", pointer(holder));
		return new Obj[] { meta, jelem };
	}

	private Obj javaPropDef(Prop p) {
		Obj[] e = elem(p.name, p.type, p, false);
		int classifier = "children".equals(p.card) ? 1 : "many".equals(p.card) ? 2 : 0;
		return lg("JavaPropDef", "calculated", Integer.valueOf(p.calc ? 1 : 0), "definedGet", Integer.valueOf(0), "definedSet", Integer.valueOf(0),
			"hasGet", bool(false), "hasGetAsMtd", bool(false), "hasSet", bool(!p.calc), "hasSetAsMtd", bool(false), "ii", Integer.valueOf(p.ii),
			"isRequired", bool(p.required), "isTransient", bool(p.trans), "jj", Integer.valueOf(0), "modFlag", Integer.valueOf(p.kk),
			"prop", e[0], "relationshipClassifier", Integer.valueOf(classifier), "AccessPolicy", null, "DeclaredType", null, "Getter", null,
			"TableDef", null, "childTableColumns", list(true, new ArrayList<Object>()), "childTableName", null, "jprop", e[1],
			"projectsAsChildTable", bool(false), "sqlComputed", bool(false), "sqlName", (p.trans || p.many()) ? null : p.column());
	}

	private Obj javaMethodDef(Meth m) {
		List<Obj> args = new ArrayList<Obj>(), jargs = new ArrayList<Obj>();
		int firstDefault = m.args.size() + 1;
		for (int i = 0; i < m.args.size(); i++) {
			Arg g = m.args.get(i);
			Obj[] e = elem(g.name, g.type, null, g.byRef);
			args.add(lg("MetaMtdArgDef", "arg", e[0], "defaultVal", g.def, "isByRef", bool(g.byRef), "isDefault", bool(g.def != null)));
			jargs.add(lg("JavaMtdArgDef", "arg", e[0], "defaultVal", g.def, "isByRef", bool(g.byRef), "isDefault", bool(g.def != null), "jarg", e[1]));
			if (g.def != null && firstDefault > m.args.size())
				firstDefault = i + 1;
		}
		Obj[] r = elem(null, m.ret, null, false);
		return lg("JavaMethodDef", "args", list(true, args), "conflictingSignature", bool(false), "firstDefaultArg", Integer.valueOf(firstDefault),
			"isClassMtd", bool(m.classMethod), "isSpecialMethod", bool(m.name.startsWith("%")), "methodName", m.name, "res", r[0],
			"isDefinedInClass", bool(true), "isJavaMethod", bool(false), "isSQLProc", bool(false), "jargs", list(true, jargs),
			"jmethodName", javaName(m.name), "jres", r[1], "sqlName", null);
	}

	private Obj queryDef(Query q) throws SQLException {
		List<Object> defaults = new ArrayList<Object>(), cols = new ArrayList<Object>();
		Object spec = SysListProxy.createSysList();
		for (Arg g : q.args) {
			defaults.add(g.def);
			Object a = SysListProxy.createSysList();
			SysListProxy.setString(a, g.name);
			SysListProxy.setString(a, g.type);
			SysListProxy.setNull(a);
			SysListProxy.setString(a, g.def);
			SysListProxy.setSysList(spec, a);
		}
		try (PreparedStatement st = s.db.prepareStatement(Sql.rewrite(q.sql))) {
			ResultSetMetaData md = st.getMetaData();
			for (int i = 1; md != null && i <= md.getColumnCount(); i++)
				cols.add(md.getColumnLabel(i));
		}
		return lg("MetaQueryDef", "queryName", q.name, "storedProcName", q.owner.schema() + "." + q.owner.table() + "_" + q.name,
			"numParams", Integer.valueOf(q.args.size()), "defaultArgs", slist(defaults), "colNames", slist(cols),
			"formalSpecParsed", SysListProxy.getBinaryData(spec));
	}

	private Obj indexDef(Index i) {
		return lg("JavaIndexDef", "Name", i.name, "SqlName", i.name, "Properties", String.join(",", i.props), "Type", i.idkey ? "key" : "index",
			"Unique", bool(i.unique), "PrimaryKey", bool(i.primary), "IdKey", bool(i.idkey), "Extent", bool(false), "Internal", bool(false),
			"Condition", null, "Data", null, "Description", null, "ObjectName", i.name, "Runnable", Integer.valueOf(i.unique ? 1 : 0),
			"SequenceNumber", Integer.valueOf(cls.indices.indexOf(i) + 1), "ColumnNumberList", list(false, columnNumbers(i)), "IndexColumns", null,
			"Parameters", new Obj(Model.get("%Collection.ArrayOfDT")));
	}

	/** The numbers of an index's columns in the class's table, as text. */
	private List<Object> columnNumbers(Index i) {
		List<Object> nums = new ArrayList<Object>();
		List<Obj> cols = cls.stored() ? columns() : new ArrayList<Obj>();
		for (String n : i.props)
			for (Obj c : cols)
				if (n.equals(c.vals.get("propName")) && bool(false).equals(c.vals.get("isContainedInEmbedded")))
					nums.add(String.valueOf(c.vals.get("colNumber")));
		return nums;
	}

	/** A unique index as a table constraint: its column numbers, and its name for the Open class method. */
	private Obj constraintDef(Index i) {
		return lg("JavaConstraintDef", "ConstraintData", list(false, columnNumbers(i)), "ConstraintObjectName", i.name, "ConstraintSQLName", i.name,
			"Runnable", Integer.valueOf(1));
	}

	/**
	 * The columns of a class's table as the client numbers them: ID 1, one for each column of its
	 * properties and x__classname; a serial property has a column of its own, the containing column
	 * of its parts' columns. For a child class the parent column is column 0, before ID.
	 */
	private List<Obj> columns() {
		List<Obj> cols = new ArrayList<Obj>();
		Map<List<Prop>, Obj> byPath = new HashMap<List<Prop>, Obj>();
		Map<Obj, Obj> containing = new HashMap<Obj, Obj>();
		boolean varchar = "VARCHAR".equals(Model.idType(cls));
		Obj id = column(1, "ID", null, varchar ? "%Library.String" : "%Library.Integer", varchar ? 12 : 4, 3, true, false);
		cols.add(id);
		for (Column c : Model.columns(cls, true)) {
			Prop p = c.prop();
			Cls t = p.typeClass();
			boolean ref = t.is("persistent") && p.coll == null, serial = c.sqlType == null;
			Obj col = column(0, c.name, p.name, p.type, p.coll != null || serial || t.is("stream") ? -3
				: ref ? ("VARCHAR".equals(Model.idType(t)) ? 12 : 4) : Integer.parseInt(t.opt("jdbc")), p.coll != null ? 0 : classType(t), false, false);
			col.vals.put("IsReference", bool(ref));
			col.vals.put("ReferenceClass", ref ? idx(p.type) : null);
			col.vals.put("CollectionType", (p.coll == null) ? null : idx(p.coll.toUpperCase()));
			col.vals.put("ElementType", (p.coll == null) ? null : idx(p.type));
			col.vals.put("IsStream", Integer.valueOf(t.is("stream") ? 1 : 0));
			col.vals.put("isEmbedded", bool(serial));
			col.vals.put("isContainedInEmbedded", bool(c.path.size() > 1));
			col.vals.put("ToBeInstantiatedFromEmbedded", bool(c.path.size() > 1));
			if (c.path.size() > 1)
				containing.put(col, byPath.get(c.path.subList(0, c.path.size() - 1)));
			byPath.put(c.path, col);
			cols.add("parent".equals(p.card) ? 0 : cols.size(), col);
		}
		cols.add(column(0, "x__classname", null, "%Library.String", 12, 3, false, true));
		for (int i = 0; i < cols.size(); i++)
			cols.get(i).vals.put("colNumber", Integer.valueOf(i + (cols.get(0) == id ? 1 : 0)));
		for (Map.Entry<Obj, Obj> e : containing.entrySet())
			e.getKey().vals.put("containingColumn", e.getValue().vals.get("colNumber"));
		return cols;
	}

	private Obj column(int n, String name, String prop, String type, int jdbc, int classType, boolean rowId, boolean xClass) {
		return lg("JavaColumnDef", "colNumber", Integer.valueOf(n), "name", name, "propName", prop, "DataType", idx(type), "JDBCCode", Integer.valueOf(jdbc),
			"classType", Integer.valueOf(classType), "isRowID", bool(rowId), "isXClassName", bool(xClass), "isHidden", bool(xClass),
			"Insertable", bool(!rowId), "Updateable", bool(!rowId && !xClass), "IsReference", bool(false), "isDefinedInSuper", bool(false),
			"isEmbedded", bool(false), "isContainedInEmbedded", bool(false), "ToBeInstantiatedFromEmbedded", bool(false),
			"containingColumn", Integer.valueOf(0), "DataTypeColumn", Integer.valueOf(0), "ExternalName", null, "Invoker", null, "NativeClass", null,
			"containerName", null, "containingClass", Integer.valueOf(0));
	}
}

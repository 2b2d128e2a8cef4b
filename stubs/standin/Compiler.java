// Stands in for the database server's class compiler and the class utilities the schema tools call: %Dictionary definitions become classes of the model with their tables.
package standin;

import standin.Model.Arg;
import standin.Model.Cls;
import standin.Model.Fault;
import standin.Model.Index;
import standin.Model.Meth;
import standin.Model.Prop;
import standin.Objects.Obj;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class methods of %Library.CPPStoredProc that com.selberix.objects.DatabaseUtilities calls.
 * compileClasses reads the saved definitions of classes (%Dictionary.ClassDefinition and its
 * properties, indices, parameters, methods and storages, and the class's %Compiler.LG.JavaBlock)
 * into classes of the model, all of them or none, and brings the namespace's tables up to the
 * model; a compile error comes back as an error status. A compiled class has a storage definition
 * whose data node holds a slot (a property name) for each stored property; a slot that keeps its
 * id but names another property since the last compile is a renamed property, whose column is
 * renamed. A class whose rows had a table of their own and that now has a persistent superclass
 * brings its rows into the table of its new extent. rebuildIndices checks the classes (H2 keeps
 * the indices), deleteClassDefinition drops a class's definition and compiled state (its rows
 * stay), unregisterGlobalForClass has nothing to drop. The superclasses after the first are the
 * class option mixins. Populate(count) of %Library.Populate saves sample objects of the class it is
 * called on.
 * <p>
 * Also the methods of the Java projection settings %Compiler.LG.JavaBlock (opened and saved by
 * class name) and of the named queries %XSQL.DSI.JPAQuery (library 9), and ExtractSuperclass's
 * update that adds a superclass to the x__classname of a subclass's rows.
 */
public class Compiler {

	private static final String CPP = "%Library.CPPStoredProc", DICT = "%Dictionary.", JAVA_BLOCK = "%Compiler.LG.JavaBlock";
	private static final String QUERY = "%XSQL.DSI.JPAQuery", POPULATE = "%Library.Populate";
	private static final java.util.Random RANDOM = new java.util.Random();

	/** The storage slots of each class as it was compiled last: slot id to property name. */
	private static final Map<String, Map<String, String>> SLOTS = new HashMap<String, Map<String, String>>();

	private static final Pattern PREFIX = Pattern.compile("(?is)\\s*update\\s+(\\S+)\\s+set\\s+x__classname\\s*=\\s*'(~[^'~]+)'\\s*\\|\\|\\s*x__classname\\s*");

	static void register() throws IOException {
		Model.loadResource("compiler.cls");
		Natives.reg(CPP, "compileClasses", (s, c, o, a) -> {
			compile(s, names(Natives.str(a, 0)));
			return Objects.OK;
		});
		Natives.reg(CPP, "rebuildIndices", (s, c, o, a) -> {
			for (String n : names(Natives.str(a, 0)))
				Model.need(n);
			return Objects.OK;
		});
		Natives.reg(CPP, "deleteClassDefinition", (s, c, o, a) -> {
			delete(s, Natives.str(a, 0));
			return Objects.OK;
		});
		Natives.reg(CPP, "unregisterGlobalForClass", (s, c, o, a) -> Objects.OK);
		Natives.reg(DICT + "CompiledClass", "%ExistsId", (s, c, o, a) -> Boolean.valueOf(Model.get(Natives.str(a, 0)) != null));
		Natives.reg(JAVA_BLOCK, "%Open", (s, c, o, a) -> Objects.open(s, c, Natives.str(a, 0), false));
		Natives.reg(JAVA_BLOCK, "%Save", (s, c, o, a) -> {
			if (o.id == null && Natives.str(a, 0) != null) {
				Objects.delete(s, c, Natives.str(a, 0));
				o.vals.put("ClassName", Natives.str(a, 0));
			}
			Objects.save(s, o);
			return Objects.OK;
		});
		Natives.reg(POPULATE, "Populate", Compiler::populate);
		Natives.reg(QUERY, "%AddQuery", (s, c, o, a) -> {
			Obj q = Objects.create(c);
			q.vals.put("library", Long.valueOf(9));
			q.vals.put("queryName", Natives.str(a, 0));
			q.vals.put("targetClass", Natives.str(a, 1));
			q.vals.put("statement", Natives.str(a, 2));
			Objects.save(s, q);
			return Objects.OK;
		});
		Natives.reg(QUERY, "IDKDelete", (s, c, o, a) -> Objects.delete(s, c, Natives.str(a, 0) + "||" + Natives.str(a, 1)) ? Objects.OK
			: new Fault(5810, "Object to delete not found, class '" + c.name + "', ID '" + Natives.str(a, 0) + "||" + Natives.str(a, 1) + "'"));
	}

	/** The class names of a comma-separated list. */
	private static List<String> names(String list) {
		List<String> l = new ArrayList<String>();
		for (String n : (list == null) ? new String[0] : list.split(","))
			if (!n.trim().isEmpty())
				l.add(n.trim());
		return l;
	}

	private static String str(Obj o, String prop) {
		Object v = o.vals.get(prop);
		return (v == null || v.toString().isEmpty()) ? null : v.toString();
	}

	private static boolean flag(Obj o, String prop) {
		return str(o, prop) != null && new BigDecimal(str(o, prop)).signum() != 0;
	}

	/** The objects of a relationship. */
	private static List<Obj> children(Session s, Obj o, String relationship) throws Exception {
		List<Obj> l = new ArrayList<Obj>();
		for (Object e : ((Obj)Objects.get(s, o, o.cls.prop(relationship))).arr.values())
			if (Objects.swizzle(s, e) != null)
				l.add(Objects.swizzle(s, e));
		return l;
	}

	/** Compiles classes from their saved definitions. */
	static void compile(Session s, List<String> names) throws Exception {
		Map<String, Obj> defs = new LinkedHashMap<String, Obj>();
		Map<String, Cls> built = new LinkedHashMap<String, Cls>(), prev = new HashMap<String, Cls>();
		for (String n : names) {
			Obj d = Objects.open(s, Model.need(DICT + "ClassDefinition"), n, true);
			if (d == null)
				throw new Fault(5351, "Class '" + n + "' does not exist");
			defs.put(n, d);
			built.put(n, build(s, d));
		}
		synchronized (Model.class) {
			for (Cls c : built.values())
				prev.put(c.name, Model.CLASSES.put(c.name, c));
			try {
				Model.resolve();
				for (Cls c : built.values())
					check(c);
			}
			catch (Fault x) {
				for (Cls c : built.values())
					if (prev.get(c.name) == null)
						Model.CLASSES.remove(c.name);
					else
						Model.CLASSES.put(c.name, prev.get(c.name));
				Model.resolve();
				throw x;
			}
		}
		Map<String, String> moved = new LinkedHashMap<String, String>(), strategies = new HashMap<String, String>();
		try (Statement st = s.db.createStatement()) {
			for (Cls c : built.values()) {
				if (c.stored() && c.root() == c && view(s, c))
					st.execute("DROP VIEW " + c.sqlName());
				Map<String, String> slots = storage(s, defs.get(c.name), c, strategies), old = SLOTS.put(slotKey(s, c.name), slots);
				Cls was = prev.get(c.name);
				if (was == null || !was.stored())
					continue;
				for (Map.Entry<String, String> e : slots.entrySet()) {
					String from = (old == null) ? null : old.get(e.getKey());
					Prop p = (from == null || from.equals(e.getValue())) ? null : was.prop(from), q = c.prop(e.getValue());
					List<String> cols = columns(s, was.root().schema(), was.root().table());
					if (p == null || q == null || p.column().equalsIgnoreCase(q.column()) || !cols.contains(Sql.name(p.column())))
						continue;
					if (!cols.contains(Sql.name(q.column())))
						st.execute("ALTER TABLE " + was.root().sqlName() + " ALTER COLUMN " + Sql.name(p.column()) + " RENAME TO " + Sql.name(q.column()));
					else
						try (PreparedStatement copy = s.db.prepareStatement("UPDATE " + was.root().sqlName() + " SET " + Sql.name(q.column()) + " = "
							+ Sql.name(p.column()) + " WHERE X__CLASSNAME LIKE ?")) {
							copy.setString(1, "%~" + c.name + "~%");
							copy.executeUpdate();
						}
				}
				if (was.root() == was && c.root() != c && columns(s, c.schema(), c.table()).size() > 0 && !view(s, c)) {
					st.execute("ALTER TABLE " + c.sqlName() + " RENAME TO " + Sql.name(c.schema()) + "." + Sql.name(c.table() + "__MOVED"));
					moved.put(c.name, "~" + c.name + "~");
				}
			}
		}
		Model.install(s.db);
		for (Map.Entry<String, String> e : moved.entrySet())
			move(s, Model.get(e.getKey()), e.getValue());
		for (Cls c : built.values())
			compiled(s, c, str(defs.get(c.name), "Super"), strategies.get(c.name));
	}

	/** A class of the model from its definition. */
	private static Cls build(Session s, Obj d) throws Exception {
		Cls c = new Cls(str(d, "Name") == null ? d.id : str(d, "Name"));
		String[] supers = (str(d, "Super") == null) ? new String[0] : str(d, "Super").split(",");
		c.sup = (supers.length == 0) ? null : Model.norm(supers[0].trim(), c);
		List<String> mixins = new ArrayList<String>();
		for (int i = 1; i < supers.length; i++)
			mixins.add(Model.norm(supers[i].trim(), c));
		if (!mixins.isEmpty())
			c.opts.put("mixins", String.join(",", mixins));
		if (str(d, "ClassType") != null)
			c.opts.put(str(d, "ClassType").toLowerCase(), "");
		if (flag(d, "Abstract"))
			c.opts.put("abstract", "");
		if (str(d, "SqlTableName") != null)
			c.opts.put("sqltable", str(d, "SqlTableName"));
		if (str(d, "ClientName") != null)
			c.opts.put("javaname", str(d, "ClientName"));
		c.opts.put("compiled", "");
		for (Obj p : children(s, d, "Parameters"))
			c.params.put(str(p, "Name"), str(p, "Default"));
		for (Obj x : children(s, d, "Properties")) {
			Prop p = new Prop();
			p.name = str(x, "Name");
			p.type = Model.norm(str(x, "Type") == null ? "%String" : str(x, "Type"), c);
			p.coll = str(x, "Collection");
			if (flag(x, "Relationship")) {
				p.card = str(x, "Cardinality");
				p.inverse = str(x, "Inverse");
			}
			p.required = flag(x, "Required");
			p.trans = flag(x, "Transient");
			p.sqlName = str(x, "SqlFieldName");
			p.owner = c;
			c.own.add(p);
		}
		for (Obj x : children(s, d, "Indices"))
			if (!flag(x, "Extent") && str(x, "Properties") != null && str(x, "Properties").indexOf('.') < 0) {
				Index i = new Index();
				i.name = str(x, "Name");
				for (String n : str(x, "Properties").split(","))
					i.props.add(n.trim());
				i.idkey = flag(x, "IdKey");
				i.primary = flag(x, "PrimaryKey");
				i.unique = i.idkey || i.primary || flag(x, "Unique");
				c.indices.add(i);
			}
		for (Obj x : children(s, d, "Methods")) {
			Meth m = new Meth();
			m.name = str(x, "Name");
			m.ret = (str(x, "ReturnType") == null) ? null : Model.norm(str(x, "ReturnType"), c);
			m.classMethod = flag(x, "ClassMethod");
			m.owner = c;
			for (String a : (str(x, "FormalSpec") == null) ? new String[0] : str(x, "FormalSpec").split(",")) {
				Arg g = new Arg();
				g.byRef = a.trim().startsWith("&");
				String[] nd = a.trim().substring(g.byRef ? 1 : 0).split("=", 2), nt = nd[0].split(":");
				g.name = nt[0].trim();
				g.type = Model.norm((nt.length > 1) ? nt[1].trim() : "%String", c);
				g.def = (nd.length > 1) ? nd[1].trim() : null;
				m.args.add(g);
			}
			c.methods.add(m);
		}
		Obj jb = Objects.open(s, Model.need(JAVA_BLOCK), c.name, true);
		if (jb != null) {
			Obj pkg = (Obj)jb.vals.get("Package"), shortName = (Obj)jb.vals.get("JavaShortName");
			String slot = (str(jb, "Implements") != null) ? "Interface" : "Pojo";
			String n = (shortName == null) ? null : str(shortName, slot), p = (pkg == null) ? null : str(pkg, slot);
			if (n != null)
				c.opts.put("pojo", (p == null) ? n : p + "." + n);
			if (str(jb, "IdPlaceholder") != null)
				c.opts.put("idplaceholder", str(jb, "IdPlaceholder"));
			if (flag(jb, "EagerFetchRequired"))
				c.opts.put("eager", "");
		}
		return c;
	}

	/** Reports what a class refers to that the model does not have. */
	private static void check(Cls c) throws Fault {
		for (String sup : (c.sup + "," + c.opts.getOrDefault("mixins", "")).split(","))
			if (!sup.isEmpty() && !sup.equals("null") && Model.get(sup) == null)
				throw new Fault(5373, "Class '" + c.name + "': super class '" + sup + "' does not exist");
		for (Prop p : c.own)
			if (p.typeClass() == null || p.card != null && p.inverse == null)
				throw new Fault(5373, "Class '" + c.name + "', property '" + p.name + "': " + (p.typeClass() == null
					? "type class '" + p.type + "' does not exist" : "a relationship needs an inverse"));
		for (Index i : c.indices)
			for (String n : i.props)
				if (c.prop(n) == null)
					throw new Fault(5373, "Class '" + c.name + "', index '" + i.name + "': property '" + n + "' does not exist");
	}

	/**
	 * The slots of the class's storage: the definition named Default (or its first one), made if
	 * the class has none, with a slot added for each stored property of its own that has none.
	 */
	private static Map<String, String> storage(Session s, Obj d, Cls c, Map<String, String> strategies) throws Exception {
		Obj sd = null, node = null;
		for (Obj x : children(s, d, "Storages"))
			if (sd == null || "Default".equals(str(x, "Name")))
				sd = x;
		if (sd == null) {
			sd = Objects.create(Model.need(DICT + "StorageDefinition"));
			sd.vals.put("Name", "Default");
			sd.vals.put("parent", d);
			Objects.save(s, sd);
		}
		Map<String, String> slots = new LinkedHashMap<String, String>();
		for (Obj n : children(s, sd, "Data")) {
			node = (node == null) ? n : node;
			for (Obj v : children(s, n, "Values"))
				slots.put(v.id, str(v, "Value"));
		}
		for (Prop p : c.own)
			if (!p.trans && !p.many() && !slots.containsValue(p.name)) {
				if (node == null) {
					node = Objects.create(Model.need(DICT + "StorageDataDefinition"));
					node.vals.put("parent", sd);
				}
				Obj v = Objects.create(Model.need(DICT + "StorageDataValueDefinition"));
				v.vals.put("Value", p.name);
				v.vals.put("parent", node);
				Objects.save(s, v);
				slots.put(v.id, p.name);
			}
		Obj open = s.opened.get(Objects.key(d.cls, d.id));
		if (open != null && open != d && open.vals.get("Storages") instanceof Obj && !((Obj)open.vals.get("Storages")).modified)
			open.vals.remove("Storages");
		strategies.put(c.name, str(sd, "Name"));
		return slots;
	}

	/** Brings the rows of a class's former table into the table of its extent, their class names continued from the extent's. */
	private static void move(Session s, Cls c, String oldChain) throws SQLException {
		String from = Sql.name(c.schema()) + "." + Sql.name(c.table() + "__MOVED");
		List<String> cols = columns(s, c.schema(), c.table() + "__MOVED");
		cols.retainAll(columns(s, c.root().schema(), c.root().table()));
		cols.removeAll(java.util.Arrays.asList(Sql.name("ID"), Sql.name("X__CLASSNAME")));
		String list = cols.isEmpty() ? "" : ", " + String.join(", ", cols);
		try (PreparedStatement st = s.db.prepareStatement("INSERT INTO " + c.root().sqlName() + " (ID, X__CLASSNAME" + list + ") SELECT ID, ? || SUBSTRING(X__CLASSNAME, ?)"
			+ list + " FROM " + from); Statement drop = s.db.createStatement()) {
			st.setString(1, c.chain());
			st.setInt(2, oldChain.length() + 1);
			st.executeUpdate();
			drop.execute("DROP TABLE " + from);
			if ("BIGINT".equals(Model.idType(c))) {
				ResultSet rs = drop.executeQuery("SELECT COALESCE(MAX(ID), 0) + 1 FROM " + c.root().sqlName());
				rs.next();
				drop.execute("ALTER TABLE " + c.root().sqlName() + " ALTER COLUMN ID RESTART WITH " + rs.getLong(1));
			}
		}
	}

	/** The columns of an H2 table, as quoted names. */
	private static List<String> columns(Session s, String schema, String table) throws SQLException {
		List<String> l = new ArrayList<String>();
		try (PreparedStatement st = s.db.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
			st.setString(1, schema.toUpperCase());
			st.setString(2, table.toUpperCase());
			ResultSet rs = st.executeQuery();
			while (rs.next())
				l.add(Sql.name(rs.getString(1)));
		}
		return l;
	}

	/** The %Dictionary.CompiledClass and CompiledProperty rows of a compiled class. */
	private static void compiled(Session s, Cls c, String supers, String strategy) throws Exception {
		try (PreparedStatement st = s.db.prepareStatement("MERGE INTO " + Model.need(DICT + "CompiledClass").sqlName()
			+ " (ID, X__CLASSNAME, NAME, SUPER, STORAGESTRATEGY) KEY (ID) VALUES (?, ?, ?, ?, ?)")) {
			st.setString(1, c.name);
			st.setString(2, Model.need(DICT + "CompiledClass").chain());
			st.setString(3, c.name);
			st.setString(4, supers);
			st.setString(5, strategy);
			st.executeUpdate();
		}
		Cls cp = Model.need(DICT + "CompiledProperty");
		try (PreparedStatement del = s.db.prepareStatement("DELETE FROM " + cp.sqlName() + " WHERE ID LIKE ?");
			PreparedStatement st = s.db.prepareStatement("INSERT INTO " + cp.sqlName() + " (ID, X__CLASSNAME, NAME, TYPE, INVERSE) VALUES (?, ?, ?, ?, ?)")) {
			del.setString(1, c.name + "||%");
			del.executeUpdate();
			for (Prop p : c.props) {
				st.setString(1, c.name + "||" + p.name);
				st.setString(2, cp.chain());
				st.setString(3, c.name + "||" + p.name);
				st.setString(4, p.type);
				st.setString(5, p.inverse);
				st.executeUpdate();
			}
		}
	}

	/** Drops a class's definition, its projection settings and its compiled state. */
	static void delete(Session s, String name) throws Exception {
		boolean defined = Objects.delete(s, Model.need(DICT + "ClassDefinition"), name);
		if (!defined && Model.get(name) == null)
			throw new Fault(5351, "Class '" + name + "' does not exist");
		Objects.delete(s, Model.need(JAVA_BLOCK), name);
		for (String table : new String[] { "CompiledClass", "CompiledProperty" })
			try (PreparedStatement st = s.db.prepareStatement("DELETE FROM " + Model.need(DICT + table).sqlName() + " WHERE ID = ? OR ID LIKE ?")) {
				st.setString(1, name);
				st.setString(2, name + "||%");
				st.executeUpdate();
			}
		synchronized (Model.class) {
			Model.CLASSES.remove(name);
			Model.resolve();
		}
		SLOTS.remove(slotKey(s, name));
	}

	/** Slots are kept per database: the model is the server's, the storage each namespace's. */
	private static String slotKey(Session s, String className) throws SQLException {
		return s.db.getMetaData().getURL() + " " + className;
	}

	private static boolean view(Session s, Cls c) throws SQLException {
		try (PreparedStatement st = s.db.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
			st.setString(1, c.schema().toUpperCase());
			st.setString(2, c.table().toUpperCase());
			ResultSet rs = st.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		}
	}

	/** Populate(count): saves count objects of the class with sample values; the number saved. */
	private static Object populate(Session s, Cls c, Obj self, Object[] a) throws Exception {
		int saved = 0;
		for (int n = Natives.num(a, 0, 10); n > 0; n--) {
			Obj o = Objects.create(c);
			fill(s, o);
			try {
				Objects.save(s, o);
				saved++;
			}
			catch (Fault x) {
				// a unique key value that is taken: the object is left out
			}
		}
		return Integer.valueOf(saved);
	}

	/**
	 * Sample values for the properties of an object: a random stored object for a reference, one
	 * to three values for a list of data types, parts for a serial object.
	 */
	private static void fill(Session s, Obj o) throws Exception {
		for (Prop p : o.cls.props) {
			Cls t = p.typeClass();
			if (p.trans || p.card != null || p.name.startsWith("%") || t == null)
				continue;
			if (t.is("serial") && p.coll == null)
				fill(s, (Obj)Objects.get(s, o, p));
			else if (t.is("persistent") && p.coll == null && t.stored())
				try (PreparedStatement st = s.db.prepareStatement("SELECT ID FROM " + t.root().sqlName() + " WHERE X__CLASSNAME LIKE ? ORDER BY RAND() LIMIT 1")) {
					st.setString(1, "%~" + t.name + "~%");
					ResultSet rs = st.executeQuery();
					if (rs.next())
						o.vals.put(p.name, new Objects.Ref(t, rs.getString(1)));
				}
			else if (t.is("datatype") && p.coll == null)
				o.vals.put(p.name, sample(s, p, t));
			else if (t.is("datatype") && p.coll.equals("list"))
				for (int i = RANDOM.nextInt(3); i >= 0; i--)
					((Obj)Objects.get(s, o, p)).list.add(sample(s, p, t));
		}
	}

	/** A sample value of a data type: for a string, the %Library.PopulateUtils value of the property's name if it has one. */
	private static Object sample(Session s, Prop p, Cls t) throws Exception {
		switch (Objects.client(t)) {
			case 2:
				return util(s, "Date");
			case 9:
				return util(s, "TimeStamp");
			case 3:
			case 14:
			case 15:
				return Objects.logical(t, BigDecimal.valueOf(RANDOM.nextInt(1000000), 2));
			case 5:
			case 8:
			case 16:
			case 18:
				return Long.valueOf(RANDOM.nextInt(Objects.client(t) == 16 ? 2 : 10000));
			case 10:
				Object v = util(s, p.name);
				return Objects.logical(t, (v != null) ? v : util(s, "String", Integer.valueOf(RANDOM.nextInt(10) + 1)));
			default:
				return null;
		}
	}

	/** The value of a %Library.PopulateUtils method, null if it has no method of that name. */
	private static Object util(Session s, String method, Object... args) throws Exception {
		Cls u = Model.need("%Library.PopulateUtils");
		Meth m = u.method(method);
		Messages.Native n = (m == null) ? null : Messages.NATIVES.get(u.name + ":" + m.name);
		return (n == null) ? null : n.call(s, u, null, args);
	}

	/**
	 * ExtractSuperclass's update that puts a new superclass in front of the class names of a
	 * subclass's rows: done on the table of the subclass's extent, the class names being the
	 * chain from the extent's class on. Null for any other statement.
	 */
	static Object[] update(Session s, String sql, Object[] params) throws Exception {
		Matcher m = PREFIX.matcher(sql);
		if (!m.matches())
			return null;
		Cls c = null;
		for (Cls k : new ArrayList<Cls>(Model.CLASSES.values()))
			if (k.stored() && (k.schema() + "." + k.table()).equalsIgnoreCase(m.group(1).replace("\"", "")))
				c = k;
		if (c == null || c.root() == c)
			return null;
		try (PreparedStatement st = s.db.prepareStatement("UPDATE " + c.root().sqlName() + " SET X__CLASSNAME = LEFT(X__CLASSNAME, LOCATE(?, X__CLASSNAME) - 1)"
			+ " || ? || SUBSTRING(X__CLASSNAME, LOCATE(?, X__CLASSNAME)) WHERE LOCATE(?, X__CLASSNAME) > 0")) {
			String seg = "~" + c.name + "~";
			st.setString(1, seg);
			st.setString(2, m.group(2));
			st.setString(3, seg);
			st.setString(4, seg);
			s.changed();
			return new Object[] { null, Integer.valueOf(st.executeUpdate()), null, params };
		}
	}
}

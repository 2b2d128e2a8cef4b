// Stands in for the database server's class dictionary: the classes it knows, read from class-definition text files.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class model. Classes are read from text in this format, one declaration a line, # starts
 * a comment:
 * <pre>
 * class Sample.Person extends %Persistent [option ...]
 *   property Name : %String [option ...]
 *   property Home : Address
 *   property Phones : list of %String
 *   property a@3, b@4 : %Integer           (several properties; @n fixes the node number)
 *   relationship Cars : Car cardinality=many inverse=Owner
 *   method Greet(prefix:%String, &amp;count:%Integer=0) : %String [classmethod] [sql="..."]
 *   index NameIdx on Name,City [unique] [primarykey] [idkey]
 *   query ByName(name:%String) sql="SELECT ID, Name FROM Sample.Person WHERE Name = ?"
 *   parameter NAME = value
 * end
 * </pre>
 * An option is a flag or key=value, the value quoted with " when it holds spaces (a doubled "
 * stands for one). %Name means %Library.Name, a name without a package is in the class's package.
 * <p>
 * Class options: persistent, serial, registered, datatype or stream (the kind; a class has the
 * kind of its first ancestor that names one), abstract, sqltable, javaname, pojo (the plain Java class
 * the class is mapped to), noextent (a persistent
 * base without rows of its own), opennew (opening a missing id gives a new object with that id),
 * dictionary (a system class that has %Dictionary rows, as user classes have),
 * coll=list|array and objects (collection classes), binary (binary streams), and for data types
 * sqltype, jdbc, client (the client's type id), java, get (the Dataholder accessor) and holder
 * (the holder class of a by-reference argument). Options other than abstract, sqltable, javaname, pojo
 * and noextent hold for the subclasses too.
 * <p>
 * Property options: required, transient, calculated, initial=value, sqlname=column, and for a
 * relationship cardinality=one|many|parent|children and inverse=property. A class's properties
 * are numbered after the inherited ones in the order of their names, one node each, unless @n
 * fixes the number. An index with idkey makes its properties the object's id (the parent's id,
 * "||", then the values, for the child of a parent relationship).
 * <p>
 * A method with an sql option runs that statement with ?n replaced by the n-th argument and :Name
 * by the property Name of the object (:%ID its id); its value is the first column of the first
 * row, or the update count. Other methods are built into the stand-in. A query is a stored
 * procedure Schema.Table_Query running its sql with the call's arguments.
 */
public class Model {

	/** A class. */
	public static class Cls {
		public final String name;
		public String sup;
		final Map<String, String> opts = new HashMap<String, String>();
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final List<Prop> own = new ArrayList<Prop>();
		final List<Meth> methods = new ArrayList<Meth>();
		final List<Index> indices = new ArrayList<Index>();
		final List<Query> queries = new ArrayList<Query>();
		/** All properties, inherited first, with their node numbers; filled by resolve. */
		List<Prop> props;

		Cls(String name) {
			this.name = name;
		}

		public Cls superclass() {
			return (sup == null) ? null : CLASSES.get(sup);
		}

		/** An option of the class or of its nearest ancestor that has it. */
		public String opt(String key) {
			for (Cls c = this; c != null; c = c.superclass())
				if (c.opts.containsKey(key))
					return c.opts.get(key);
			return null;
		}

		public String kind() {
			for (Cls c = this; c != null; c = c.superclass())
				for (String k : KINDS)
					if (c.opts.containsKey(k))
						return k;
			return "registered";
		}

		public boolean is(String kind) {
			return kind().equals(kind);
		}

		public boolean isA(String ancestor) {
			for (Cls c = this; c != null; c = c.superclass())
				if (c.name.equals(ancestor))
					return true;
			return false;
		}

		public String pkg() {
			int dot = name.lastIndexOf('.');
			return (dot < 0) ? "" : name.substring(0, dot);
		}

		public String shortName() {
			return name.substring(name.lastIndexOf('.') + 1);
		}

		public Prop prop(String name) {
			for (Prop p : props)
				if (p.name.equals(name))
					return p;
			return null;
		}

		public Prop node(int ii) {
			for (Prop p : props)
				if (p.ii == ii)
					return p;
			return null;
		}

		/** The method as this class has it, its own or inherited. */
		public Meth method(String name) {
			for (Cls c = this; c != null; c = c.superclass())
				for (Meth m : c.methods)
					if (m.name.equalsIgnoreCase(name))
						return m;
			return null;
		}

		/** The class whose table holds the extent: the first persistent class of the chain. */
		public Cls root() {
			return (extentSuper() == null) ? this : extentSuper().root();
		}

		/** The persistent superclass whose extent this class shares, or null. */
		Cls extentSuper() {
			Cls s = superclass();
			return (s != null && s.is("persistent") && !s.opts.containsKey("noextent")) ? s : null;
		}

		/** Whether the class has rows of its own: a persistent class that is not a base of the system. */
		public boolean stored() {
			return is("persistent") && !opts.containsKey("noextent");
		}

		public String schema() {
			return pkg().replace('.', '_');
		}

		public String table() {
			String t = opts.get("sqltable");
			return (t == null) ? shortName() : t;
		}

		public String sqlName() {
			return Sql.tableName(schema(), table());
		}

		public Index idKey() {
			for (Cls c = this; c != null; c = c.superclass())
				for (Index i : c.indices)
					if (i.idkey)
						return i;
			return null;
		}

		/** The Java class the client binds: javaname, or the proxy package for system classes. */
		public String javaName() {
			String j = opts.get("javaname");
			if (j != null)
				return j;
			if (is("datatype"))
				return opt("java");
			if (!name.startsWith("%"))
				return name;
			return "com.selberix.classes." + (name.startsWith("%Library.") ? shortName() : name.substring(1));
		}

		/** The class names from the root to this one, as the x__classname column holds them. */
		public String chain() {
			return (extentSuper() != null) ? extentSuper().chain() + name + "~" : "~" + name + "~";
		}
	}

	/** A property. */
	public static class Prop {
		public String name;
		/** The type class; for a collection, the element class. */
		public String type;
		/** list or array for a collection, null otherwise. */
		public String coll;
		/** one, many, parent or children for a relationship, null otherwise. */
		public String card;
		public String inverse;
		public boolean required, trans, calc;
		public int ii, kk;
		public Cls owner;
		/** The node number the definition fixes with @n, 0 for none. */
		int at;
		String sqlName;
		String initial;

		public Cls typeClass() {
			return CLASSES.get(type);
		}

		/** A value of a datatype, not an object. */
		public boolean literal() {
			return coll == null && card == null && typeClass() != null && typeClass().is("datatype");
		}

		/** The side of a relationship that has no column: its objects point here. */
		public boolean many() {
			return "many".equals(card) || "children".equals(card);
		}

		public String column() {
			return (sqlName != null) ? sqlName : name.replace("%", "");
		}
	}

	/** A method. */
	public static class Meth {
		public String name, ret, sql;
		public boolean classMethod;
		public List<Arg> args = new ArrayList<Arg>();
		public Cls owner;
	}

	/** A formal argument. */
	public static class Arg {
		public String name, type, def;
		public boolean byRef;
	}

	/** An index. */
	public static class Index {
		public String name;
		public List<String> props = new ArrayList<String>();
		public boolean unique, primary, idkey;
	}

	/** A class query. */
	public static class Query {
		public String name, sql;
		public List<Arg> args = new ArrayList<Arg>();
		public Cls owner;
	}

	private static final String[] KINDS = { "persistent", "serial", "datatype", "stream", "registered" };

	/** The classes by full name; resolve must run after a change. */
	public static final Map<String, Cls> CLASSES = Collections.synchronizedMap(new LinkedHashMap<String, Cls>());

	/** Counts the changes of the model, so each namespace's tables are brought up to date once. */
	static volatile int version;

	private static final Pattern CLASS = Pattern.compile("class\\s+(\\S+)(?:\\s+extends\\s+(\\S+))?(.*)");
	private static final Pattern PROP = Pattern.compile("(property|relationship)\\s+(.+?)\\s*:\\s*(?:(list|array)\\s+of\\s+)?(\\S+)(.*)");
	private static final Pattern METHOD = Pattern.compile("(method|query)\\s+([%\\w]+)\\s*\\((.*?)\\)\\s*(?::\\s*([%\\w.]+))?(.*)");
	private static final Pattern INDEX = Pattern.compile("index\\s+(\\w+)\\s+on\\s+(\\S+)(.*)");
	private static final Pattern PARAM = Pattern.compile("parameter\\s+(\\w+)\\s*=\\s*(.*)");
	private static final Pattern OPTION = Pattern.compile("(\\w+)(?:=(\"(?:[^\"]|\"\")*\"|\\S*))?");

	/** Reads class definitions; the classes join the model when the text has been read without error. */
	public static synchronized List<Cls> load(Reader in, String source) throws IOException {
		BufferedReader r = new BufferedReader(in);
		List<Cls> read = new ArrayList<Cls>();
		Cls c = null;
		int n = 0;
		for (String line; (line = r.readLine()) != null;) {
			n++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			Matcher m;
			try {
				if ((m = CLASS.matcher(line)).matches()) {
					c = new Cls(m.group(1));
					c.sup = (m.group(2) == null) ? null : norm(m.group(2), c);
					options(m.group(3), c.opts);
					read.add(c);
				}
				else if (c == null)
					throw new IOException("no class");
				else if (line.equals("end"))
					c = null;
				else if ((m = PROP.matcher(line)).matches())
					property(c, m);
				else if ((m = METHOD.matcher(line)).matches())
					method(c, m);
				else if ((m = INDEX.matcher(line)).matches()) {
					Index i = new Index();
					i.name = m.group(1);
					Collections.addAll(i.props, m.group(2).split(","));
					Map<String, String> o = options(m.group(3), new HashMap<String, String>());
					i.idkey = o.containsKey("idkey");
					i.primary = o.containsKey("primarykey");
					i.unique = i.idkey || i.primary || o.containsKey("unique");
					c.indices.add(i);
				}
				else if ((m = PARAM.matcher(line)).matches())
					c.params.put(m.group(1), unquote(m.group(2).trim()));
				else
					throw new IOException("unknown declaration");
			}
			catch (RuntimeException x) {
				throw new IOException(source + ":" + n + ": " + x, x);
			}
			catch (IOException x) {
				throw new IOException(source + ":" + n + ": " + x.getMessage() + ": " + line);
			}
		}
		Map<String, Cls> known = new HashMap<String, Cls>(CLASSES);
		for (Cls k : read)
			known.put(k.name, k);
		for (Cls k : read) {
			List<String> used = new ArrayList<String>();
			used.add(k.sup);
			for (Prop p : k.own)
				used.add(p.type);
			for (String u : used)
				if (u != null && !known.containsKey(u))
					throw new IOException(source + ": class " + k.name + " refers to class " + u + ", which does not exist");
		}
		for (Cls k : read)
			CLASSES.put(k.name, k);
		resolve();
		return read;
	}

	/** Reads a class file from the class path beside this class. */
	static void loadResource(String name) throws IOException {
		try (Reader in = new InputStreamReader(Model.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
			load(in, name);
		}
		catch (NullPointerException x) {
			throw new IOException("Class file " + name + " is not on the class path");
		}
	}

	private static void property(Cls c, Matcher m) throws IOException {
		for (String n : m.group(2).split("\\s*,\\s*")) {
			Prop p = new Prop();
			String[] at = n.split("@");
			p.name = at[0];
			if (at.length > 1)
				p.at = Integer.parseInt(at[1]);
			p.type = norm(m.group(4), c);
			p.coll = m.group(3);
			p.owner = c;
			Map<String, String> o = options(m.group(5), new HashMap<String, String>());
			if (m.group(1).equals("relationship")) {
				p.card = o.get("cardinality");
				p.inverse = o.get("inverse");
				if (p.card == null || p.inverse == null)
					throw new IOException("a relationship needs cardinality and inverse");
			}
			p.required = o.containsKey("required");
			p.trans = o.containsKey("transient") || o.containsKey("calculated");
			p.calc = o.containsKey("calculated");
			p.sqlName = o.get("sqlname");
			p.initial = o.get("initial");
			c.own.add(p);
		}
	}

	private static void method(Cls c, Matcher m) {
		List<Arg> args = new ArrayList<Arg>();
		for (String a : m.group(3).split(",")) {
			a = a.trim();
			if (a.isEmpty())
				continue;
			Arg g = new Arg();
			g.byRef = a.startsWith("&");
			String[] nd = a.substring(g.byRef ? 1 : 0).split("=", 2);
			String[] nt = nd[0].split(":");
			g.name = nt[0].trim();
			g.type = norm((nt.length > 1) ? nt[1].trim() : "%String", c);
			g.def = (nd.length > 1) ? unquote(nd[1].trim()) : null;
			args.add(g);
		}
		Map<String, String> o = options(m.group(5), new HashMap<String, String>());
		if (m.group(1).equals("query")) {
			Query q = new Query();
			q.name = m.group(2);
			q.args = args;
			q.sql = o.get("sql");
			q.owner = c;
			c.queries.add(q);
			return;
		}
		Meth t = new Meth();
		t.name = m.group(2);
		t.args = args;
		t.ret = (m.group(4) == null) ? null : norm(m.group(4), c);
		t.classMethod = o.containsKey("classmethod");
		t.sql = o.get("sql");
		t.owner = c;
		c.methods.add(t);
	}

	private static Map<String, String> options(String text, Map<String, String> into) {
		Matcher m = OPTION.matcher(text);
		while (m.find())
			into.put(m.group(1), (m.group(2) == null) ? "" : unquote(m.group(2)));
		return into;
	}

	private static String unquote(String s) {
		return (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) ? s.substring(1, s.length() - 1).replace("\"\"", "\"") : s;
	}

	/** A class name as the server writes it in full. */
	static String norm(String name, Cls in) {
		if (name.indexOf('.') >= 0)
			return name;
		if (name.startsWith("%"))
			return "%Library." + name.substring(1);
		return (in == null || in.pkg().isEmpty()) ? name : in.pkg() + "." + name;
	}

	/** Numbers the properties of every class: inherited first, then its own in the order of their names. */
	static synchronized void resolve() {
		for (Cls c : CLASSES.values())
			c.props = null;
		for (Cls c : CLASSES.values())
			number(c);
		version++;
	}

	private static List<Prop> number(Cls c) {
		if (c.props != null)
			return c.props;
		Cls s = c.superclass();
		List<Prop> all = new ArrayList<Prop>((s == null) ? Collections.<Prop>emptyList() : number(s));
		int next = 1;
		for (Prop p : all)
			next = Math.max(next, p.ii + 1);
		java.util.Set<Integer> fixed = new java.util.HashSet<Integer>();
		for (Prop p : c.own)
			if (p.at > 0)
				fixed.add(Integer.valueOf(p.at));
		List<Prop> own = new ArrayList<Prop>(c.own);
		Collections.sort(own, (a, b) -> a.name.compareTo(b.name));
		for (Prop p : own) {
			Prop inherited = null;
			for (Prop q : all)
				if (q.name.equals(p.name))
					inherited = q;
			if (inherited != null) {
				p.ii = inherited.ii;
				all.set(all.indexOf(inherited), p);
			}
			else {
				if (p.at > 0)
					p.ii = p.at;
				else {
					while (fixed.contains(Integer.valueOf(next)))
						next++;
					p.ii = next++;
				}
				all.add(p);
			}
			p.kk = p.ii;
		}
		return c.props = all;
	}

	public static Cls get(String name) {
		return CLASSES.get(name);
	}

	/** The class, or an error that the client reports as the server's. */
	public static Cls need(String name) throws Fault {
		Cls c = (name == null) ? null : CLASSES.get(name);
		if (c == null)
			throw new Fault(5351, "Class '" + name + "' does not exist");
		return c;
	}

	// ---- SQL projection

	/** A column of a class table: its name, SQL type and the path of properties it holds. */
	public static class Column {
		public final String name, sqlType;
		public final List<Prop> path;

		Column(String name, String sqlType, List<Prop> path) {
			this.name = name;
			this.sqlType = sqlType;
			this.path = path;
		}

		public Prop prop() {
			return path.get(path.size() - 1);
		}
	}

	/** The columns of a class after ID, in node order; serial properties give a column per part. */
	public static List<Column> columns(Cls c) {
		return columns(c, false);
	}

	/**
	 * The columns of a class after ID as the client's class metadata has them: with serials, a
	 * serial property has a column of its own (sqlType null, no column of the table) before its parts.
	 */
	public static List<Column> columns(Cls c, boolean serials) {
		List<Column> cols = new ArrayList<Column>();
		columns(c, "", new ArrayList<Prop>(), cols, serials);
		return cols;
	}

	private static void columns(Cls c, String prefix, List<Prop> path, List<Column> cols, boolean serials) {
		for (Prop p : c.props) {
			if (p.trans || p.many())
				continue;
			List<Prop> pp = new ArrayList<Prop>(path);
			pp.add(p);
			Cls t = p.typeClass();
			String name = prefix + p.column();
			if (t == null)
				continue;
			if (p.coll != null)
				cols.add(new Column(name, "VARBINARY", pp));
			else if (t.is("datatype"))
				cols.add(new Column(name, t.opt("sqltype"), pp));
			else if (t.is("serial")) {
				if (serials)
					cols.add(new Column(name, null, pp));
				columns(t, name + "_", pp, cols, serials);
			}
			else if (t.is("stream"))
				cols.add(new Column(name, t.opt("binary") != null ? "BLOB" : "CLOB", pp));
			else if (t.is("persistent"))
				cols.add(new Column(name, idType(t), pp));
		}
	}

	static String idType(Cls c) {
		return (c.idKey() != null || c.root().idKey() != null) ? "VARCHAR" : "BIGINT";
	}

	/**
	 * Brings a namespace's tables up to the model: a table for each persistent class that has no
	 * persistent superclass, holding the columns of all its subclasses, and a view for each
	 * subclass. The classes that are not system classes (or have the dictionary option) get their
	 * %Dictionary rows, except those compiled from them (option compiled, set by Compiler).
	 */
	static void install(Connection db) throws SQLException {
		List<Cls> classes;
		synchronized (CLASSES) {
			classes = new ArrayList<Cls>(CLASSES.values());
		}
		boolean auto = db.getAutoCommit();
		db.setAutoCommit(true);
		try (Statement st = db.createStatement()) {
			for (Cls c : classes) {
				if (!c.stored() || c.root() != c)
					continue;
				st.execute("CREATE SCHEMA IF NOT EXISTS " + Sql.name(c.schema()));
				st.execute("CREATE TABLE IF NOT EXISTS " + c.sqlName() + " (ID " + idType(c) + ("BIGINT".equals(idType(c))
					? " GENERATED BY DEFAULT AS IDENTITY" : "") + " PRIMARY KEY, X__CLASSNAME VARCHAR)");
			}
			for (Cls c : classes) {
				if (!c.stored())
					continue;
				for (Column col : columns(c))
					st.execute("ALTER TABLE " + c.root().sqlName() + " ADD COLUMN IF NOT EXISTS " + Sql.name(col.name) + " " + col.sqlType);
				for (Index i : c.indices)
					if (i.unique && !i.idkey) {
						List<String> cols = new ArrayList<String>();
						for (String n : i.props)
							cols.add(Sql.name(c.prop(n).column()));
						st.execute("CREATE UNIQUE INDEX IF NOT EXISTS " + Sql.name(c.schema()) + "." + Sql.name(c.table() + "_" + i.name)
							+ " ON " + c.root().sqlName() + " (" + String.join(", ", cols) + ")");
					}
				if (c.root() != c) {
					StringBuilder sel = new StringBuilder("ID, X__CLASSNAME");
					for (Column col : columns(c))
						sel.append(", ").append(Sql.name(col.name));
					st.execute("CREATE SCHEMA IF NOT EXISTS " + Sql.name(c.schema()));
					st.execute("CREATE OR REPLACE VIEW " + c.sqlName() + " AS SELECT " + sel + " FROM " + c.root().sqlName()
						+ " WHERE X__CLASSNAME LIKE '%~" + c.name.replace("'", "''") + "~%'");
				}
			}
		}
		for (Cls c : classes)
			if ((!c.name.startsWith("%") || c.opts.containsKey("dictionary")) && !c.opts.containsKey("compiled") && get("%Dictionary.ClassDefinition") != null)
				dictionary(db, c);
		db.setAutoCommit(auto);
	}

	/** The %Dictionary rows of a class and its properties, as defined and as compiled. */
	private static void dictionary(Connection db, Cls c) throws SQLException {
		try (PreparedStatement st = db.prepareStatement("MERGE INTO \"%DICTIONARY\".COMPILEDCLASS (ID, X__CLASSNAME, NAME, SUPER, STORAGESTRATEGY)"
			+ " KEY (ID) VALUES (?, '~%Dictionary.CompiledClass~', ?, ?, 'Default')")) {
			st.setString(1, c.name);
			st.setString(2, c.name);
			st.setString(3, c.sup);
			st.executeUpdate();
		}
		try (PreparedStatement st = db.prepareStatement("MERGE INTO \"%DICTIONARY\".COMPILEDPROPERTY (ID, X__CLASSNAME, NAME, TYPE, INVERSE)"
			+ " KEY (ID) VALUES (?, '~%Dictionary.CompiledProperty~', ?, ?, ?)")) {
			for (Prop p : c.props) {
				st.setString(1, c.name + "||" + p.name);
				st.setString(2, c.name + "||" + p.name);
				st.setString(3, p.type);
				st.setString(4, p.inverse);
				st.executeUpdate();
			}
		}
		try (PreparedStatement st = db.prepareStatement("MERGE INTO \"%DICTIONARY\".CLASSDEFINITION (ID, X__CLASSNAME, NAME, SUPER, CLIENTNAME,"
			+ " ABSTRACT, CLASSTYPE, SQLTABLENAME) KEY (ID) VALUES (?, '~%Dictionary.ClassDefinition~', ?, ?, ?, ?, ?, ?)")) {
			st.setString(1, c.name);
			st.setString(2, c.name);
			st.setString(3, c.sup);
			st.setString(4, c.opts.get("javaname"));
			st.setBoolean(5, c.opts.containsKey("abstract"));
			st.setString(6, c.opts.containsKey("datatype") ? "datatype" : c.opts.containsKey("serial") ? "serial"
				: c.opts.containsKey("persistent") ? "persistent" : null);
			st.setString(7, c.opts.get("sqltable"));
			st.executeUpdate();
		}
		try (PreparedStatement st = db.prepareStatement("MERGE INTO \"%DICTIONARY\".PROPERTYDEFINITION (ID, X__CLASSNAME, NAME, TYPE,"
			+ " COLLECTION, CARDINALITY, INVERSE, RELATIONSHIP, REQUIRED, TRANSIENT, SQLFIELDNAME, PARENT) KEY (ID)"
			+ " VALUES (?, '~%Dictionary.PropertyDefinition~', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			for (Prop p : c.own) {
				st.setString(1, c.name + "||" + p.name);
				st.setString(2, p.name);
				st.setString(3, p.type);
				st.setString(4, p.coll);
				st.setString(5, p.card);
				st.setString(6, p.inverse);
				st.setBoolean(7, p.card != null);
				st.setBoolean(8, p.required);
				st.setBoolean(9, p.trans);
				st.setString(10, p.sqlName);
				st.setString(11, c.name);
				st.executeUpdate();
			}
		}
	}

	/** An error the stand-in reports to the client as the server's, with a code and text. */
	public static class Fault extends Exception {
		public final int code;

		public Fault(int code, String text) {
			super(text);
			this.code = code;
		}
	}
}

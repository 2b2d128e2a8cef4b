// Stands in for the database server's object store: the objects of a session, their rows in H2 and the values they hold.
package standin;

import com.selberix.jdbc.SysListProxy;
import standin.Model.Cls;
import standin.Model.Column;
import standin.Model.Fault;
import standin.Model.Index;
import standin.Model.Prop;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Objects of a session. An object holds its property values by name: literals in the server's
 * logical form (dates as day counts, times as seconds, booleans as 0 and 1, timestamps as text,
 * binary values as bytes), objects as {@link Obj}, and persistent objects not read yet as
 * {@link Ref}. Lists, arrays and streams are objects too, owned by the object whose property they
 * are. A persistent object is a row of its extent's table; saving writes the rows of everything it
 * refers to that is new or changed.
 */
public class Objects {

	/** An object of the session. */
	public static final class Obj {
		public final Cls cls;
		/** The oref while the client holds it, else 0. */
		int oref;
		int refs;
		String id;
		boolean modified;
		final Map<String, Object> vals = new HashMap<String, Object>();
		/** The elements of a list, or of an array by key. */
		List<Object> list;
		TreeMap<String, Object> arr;
		/** The children taken out of a relationship of cardinality children: deleted when the parent is saved. */
		List<Object> removed;
		/** The content of a stream (bytes as ISO-8859-1 characters for a binary stream), its read position. */
		StringBuilder data;
		int pos;
		boolean rewound, writing;
		String file;
		/** The object whose property this one is, for lists, arrays, streams and serial objects, and that property. */
		Obj owner;
		Prop via;

		public Obj(Cls cls) {
			this.cls = cls;
			if (cls.opt("coll") != null) {
				if (cls.opt("coll").equals("list"))
					list = new ArrayList<Object>();
				else
					arr = new TreeMap<String, Object>(KEYS);
			}
			if (cls.is("stream"))
				data = new StringBuilder();
		}

		/** Marks this object and the objects it is part of as changed. */
		void touch() {
			for (Obj o = this; o != null; o = o.owner)
				o.modified = true;
		}

		boolean objects() {
			return cls.opt("objects") != null;
		}

		public String toString() {
			return oref + "@" + cls.name + ((id == null) ? "" : "#" + id);
		}
	}

	/** A persistent object that has not been read yet. */
	static final class Ref {
		final Cls cls;
		final String id;

		Ref(Cls cls, String id) {
			this.cls = cls;
			this.id = id;
		}
	}

	/** Array keys: numbers in numeric order first, then other text. */
	static final Comparator<String> KEYS = (a, b) -> {
		BigDecimal x = number(a), y = number(b);
		if (x != null && y != null && x.compareTo(y) != 0)
			return x.compareTo(y);
		if (x != null && y != null)
			return a.compareTo(b);
		return (x != null) ? -1 : (y != null) ? 1 : a.compareTo(b);
	};

	static final LocalDate BASE_DATE = LocalDate.of(1840, 12, 31);
	static final Integer OK = Integer.valueOf(1);

	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s);
		}
		catch (RuntimeException x) {
			return null;
		}
	}

	// ---- values

	/** The client type code of a datatype class, 10 (text) when it has none. */
	static int client(Cls t) {
		String c = (t == null) ? null : t.opt("client");
		return (c == null) ? 10 : Integer.parseInt(c);
	}

	static boolean binary(Cls t) {
		int c = client(t);
		return c == 1 || c == 6 || c == 11 || c == 17;
	}

	/** A value as it came in a list, in the logical form of a datatype. */
	static Object logical(Cls t, Object raw) {
		if (raw == null)
			return null;
		switch (client(t)) {
			case 2:
			case 5:
			case 8:
			case 16:
			case 18:
				if (raw instanceof Number)
					return Long.valueOf(((Number)raw).longValue());
				String s = raw.toString().trim();
				if (s.isEmpty())
					return null;
				if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
					return Long.valueOf(s.equalsIgnoreCase("true") ? 1 : 0);
				return Long.valueOf(new BigDecimal(s).longValue());
			case 3:
				return (raw instanceof Number) ? Double.valueOf(((Number)raw).doubleValue()) : raw.toString().isEmpty() ? null : Double.valueOf(raw.toString());
			case 14:
			case 15:
				return (raw instanceof BigDecimal) ? raw : raw.toString().isEmpty() ? null : new BigDecimal(raw.toString());
			case 1:
			case 6:
			case 11:
			case 17:
				return (raw instanceof byte[]) ? raw : raw.toString().getBytes(StandardCharsets.ISO_8859_1);
			default:
				return (raw instanceof BigDecimal) ? ((BigDecimal)raw).toPlainString() : raw.toString();
		}
	}

	/** A logical value as its column holds it. */
	static Object toSql(Cls t, Object v) {
		if (v == null)
			return null;
		switch (client(t)) {
			case 2:
				return Date.valueOf(BASE_DATE.plusDays(((Number)v).longValue()));
			case 8:
				return Time.valueOf(LocalTime.ofSecondOfDay(((Number)v).longValue()));
			case 9:
				return Timestamp.valueOf(v.toString().trim());
			case 16:
				return Boolean.valueOf(((Number)v).longValue() != 0);
			default:
				return v;
		}
	}

	/** A column value in logical form. */
	static Object fromSql(Cls t, Object v) throws SQLException {
		if (v == null || v instanceof byte[] && (t == null || binary(t)))
			return v;
		if (v instanceof Date)
			return Long.valueOf(ChronoUnit.DAYS.between(BASE_DATE, ((Date)v).toLocalDate()));
		if (v instanceof Time)
			return Long.valueOf(((Time)v).toLocalTime().toSecondOfDay());
		if (v instanceof Timestamp)
			return v.toString().endsWith(".0") ? v.toString().substring(0, v.toString().length() - 2) : v.toString();
		if (v instanceof Boolean)
			return Long.valueOf(((Boolean)v).booleanValue() ? 1 : 0);
		if (v instanceof java.time.LocalDate || v instanceof java.time.LocalTime || v instanceof java.time.LocalDateTime)
			return fromSql(t, v instanceof java.time.LocalDate ? Date.valueOf((LocalDate)v) : v instanceof LocalTime
				? Time.valueOf((LocalTime)v) : Timestamp.valueOf((java.time.LocalDateTime)v));
		if (v instanceof Blob)
			return ((Blob)v).getBytes(1, (int)((Blob)v).length());
		if (v instanceof Clob)
			return ((Clob)v).getSubString(1, (int)((Clob)v).length());
		return logical(t, v);
	}

	// ---- objects of the session

	/** The object of an oref the client sent; null for 0 or none. */
	static Obj obj(Session s, Object oref) throws Fault {
		if (oref == null || oref.toString().isEmpty())
			return null;
		String r = oref.toString();
		int at = r.indexOf('@');
		int n = new BigDecimal((at < 0) ? r : r.substring(0, at)).intValue();
		if (n == 0)
			return null;
		Object o = s.objects.get(Integer.valueOf(n));
		if (!(o instanceof Obj))
			throw new Fault(5002, "Invalid oref " + r);
		return (Obj)o;
	}

	/** The reference the client receives for an object: "oref@Class", or "" for none. Counts one client reference. */
	static String ref(Session s, Object v) throws Exception {
		Obj o = swizzle(s, v);
		if (o == null)
			return "";
		if (o.oref == 0 || s.objects.get(Integer.valueOf(o.oref)) != o)
			o.oref = s.newOref(o);
		o.refs++;
		return o.oref + "@" + o.cls.name;
	}

	/** Drops n client references of an oref; the session forgets an object that has none left. */
	static void release(Session s, int oref, int n) {
		Object v = s.objects.get(Integer.valueOf(oref));
		if (!(v instanceof Obj) || (((Obj)v).refs -= n) > 0)
			return;
		Obj o = (Obj)v;
		s.objects.remove(Integer.valueOf(oref));
		o.oref = 0;
		if (o.id != null && s.opened.get(key(o.cls, o.id)) == o)
			s.opened.remove(key(o.cls, o.id));
	}

	static String key(Cls c, String id) {
		return c.root().name + "||" + id;
	}

	static Obj swizzle(Session s, Object v) throws Exception {
		if (v instanceof Ref)
			return open(s, ((Ref)v).cls, ((Ref)v).id, false);
		return (Obj)v;
	}

	/** Notes a child taken out of a parent's relationship, to be deleted with the parent's save. */
	static void dropped(Obj r, Object child) {
		if (child == null || r.via == null || !"children".equals(r.via.card))
			return;
		if (r.removed == null)
			r.removed = new ArrayList<Object>();
		r.removed.add(child);
	}

	/** Opens an object by id; for a class with the opennew option a missing id gives a new object with that id as its key. */
	static Obj openOrNew(Session s, Cls c, String id) throws Exception {
		Obj o = open(s, c, id, false);
		if (o != null || c.opt("opennew") == null || c.idKey() == null)
			return o;
		o = create(c);
		o.vals.put(c.idKey().props.get(0), id);
		o.modified = true;
		return o;
	}

	/** A new object of a class, with its initial values. */
	static Obj create(Cls c) throws Fault {
		if (c.opts.containsKey("abstract") || c.is("datatype"))
			throw new Fault(5002, "Class '" + c.name + "' can not be instantiated");
		Obj o = new Obj(c);
		for (Prop p : c.props)
			if (p.initial != null && p.literal())
				o.vals.put(p.name, logical(p.typeClass(), p.initial));
		return o;
	}

	/** The value of a property, reading referenced objects and making empty collections, streams and serial objects on first use. */
	static Object get(Session s, Obj o, Prop p) throws Exception {
		Object v = o.vals.get(p.name);
		if (v instanceof Ref) {
			v = swizzle(s, v);
			o.vals.put(p.name, v);
		}
		if (v != null || p.literal() || p.card != null && !p.many())
			return v;
		Cls t = p.typeClass();
		if (p.many()) {
			Obj r = new Obj(Model.get("%Library.RelationshipObject"));
			Cls child = Model.need(p.type);
			if (o.id != null && child.stored())
				try (PreparedStatement st = s.db.prepareStatement("SELECT ID FROM " + child.root().sqlName() + " WHERE "
					+ Sql.name(child.prop(p.inverse).column()) + " = ? ORDER BY ID")) {
					st.setString(1, o.id);
					ResultSet rs = st.executeQuery();
					while (rs.next())
						r.arr.put(String.valueOf(r.arr.size() + 1), new Ref(child, rs.getString(1)));
				}
			v = r;
		}
		else if (p.coll != null)
			v = new Obj(Model.get("%Collection." + (p.coll.equals("list") ? "ListOf" : "ArrayOf") + (t.is("datatype") ? "DT" : "Obj")));
		else if (t != null && (t.is("stream") || t.is("serial")))
			v = create(t);
		else
			return null;
		((Obj)v).owner = o;
		((Obj)v).via = p;
		o.vals.put(p.name, v);
		return v;
	}

	/** Sets a property from a value the client sent: a literal, an oref, or for a collection the list of its elements. */
	static void set(Session s, Obj o, Prop p, Object raw, boolean object) throws Exception {
		if (p.literal())
			o.vals.put(p.name, logical(p.typeClass(), raw));
		else if (p.coll != null && !(raw instanceof Number) && raw != null) {
			Obj c = (Obj)get(s, o, p);
			Object l = SysListProxy.createSysList(raw.toString().getBytes(StandardCharsets.ISO_8859_1), s.info);
			clear(c);
			while (!SysListProxy.atEnd(l)) {
				Object e = SysListProxy.getObject(l);
				if (c.list != null)
					c.list.add(element(s, c, p.typeClass(), e));
				else {
					Object pair = SysListProxy.createSysList(String.valueOf(e).getBytes(StandardCharsets.ISO_8859_1), s.info);
					c.arr.put(SysListProxy.getString(pair), element(s, c, p.typeClass(), SysListProxy.getObject(pair)));
				}
			}
		}
		else {
			Obj v = object ? obj(s, raw) : null;
			if (p.coll != null && v == null)
				clear((Obj)get(s, o, p));
			else if (p.card != null && !p.many()) {
				Obj old = swizzle(s, o.vals.get(p.name));
				o.vals.put(p.name, v);
				inverse(s, old, p, o, false);
				inverse(s, v, p, o, true);
			}
			else {
				if (v != null && (v.cls.is("serial") || v.cls.is("stream") || v.cls.opt("coll") != null) && v.owner == null) {
					v.owner = o;
					v.via = p;
				}
				o.vals.put(p.name, v);
			}
		}
		o.touch();
	}

	/** Keeps the many side of a relationship in step when the one side changes. */
	private static void inverse(Session s, Obj target, Prop p, Obj o, boolean add) throws Exception {
		Prop many = (target == null) ? null : target.cls.prop(p.inverse);
		if (many == null || !many.many())
			return;
		Obj r = (Obj)get(s, target, many);
		String k = find(s, r, o, null);
		if (add && k == null)
			r.arr.put(nextKey(r), o);
		else if (!add && k != null)
			r.arr.remove(k);
	}

	static void clear(Obj c) {
		if (c.list != null)
			c.list.clear();
		else
			c.arr.clear();
		c.touch();
	}

	/** An element of a collection as the client sent it: an oref for objects, else a literal. */
	static Object element(Session s, Obj c, Cls type, Object raw) throws Exception {
		if (c.objects()) {
			Obj e = (raw instanceof Number) ? obj(s, raw) : null;
			return (e == null && raw != null && !(raw instanceof Number)) ? new Ref(type, raw.toString()) : e;
		}
		return logical(type, raw);
	}

	static String nextKey(Obj r) {
		int max = 0;
		for (String k : r.arr.keySet())
			if (number(k) != null)
				max = Math.max(max, number(k).intValue());
		return String.valueOf(max + 1);
	}

	/** The key (list position or array key) of the first element after key that equals v, or null. */
	static String find(Session s, Obj c, Object v, String after) throws Exception {
		if (c.list != null) {
			int from = (after == null || after.isEmpty()) ? 0 : Integer.parseInt(after);
			for (int i = from; i < c.list.size(); i++)
				if (same(c.list.get(i), v))
					return String.valueOf(i + 1);
			return null;
		}
		for (Map.Entry<String, Object> e : ((after == null || after.isEmpty()) ? c.arr : c.arr.tailMap(after, false)).entrySet())
			if (same(e.getValue(), v))
				return e.getKey();
		return null;
	}

	static boolean same(Object a, Object b) {
		if (a instanceof Obj || b instanceof Obj || a instanceof Ref || b instanceof Ref)
			return a == b || id(a) != null && id(a).equals(id(b));
		return a == null ? b == null : b != null && (a instanceof byte[] && b instanceof byte[]
			? java.util.Arrays.equals((byte[])a, (byte[])b) : a.toString().equals(b.toString()));
	}

	static String id(Object v) {
		return (v instanceof Ref) ? ((Ref)v).id : (v instanceof Obj) ? ((Obj)v).id : null;
	}

	// ---- storage

	/** Opens a persistent object by id: the session's object if it has it, else read from its row; null if there is none. */
	static Obj open(Session s, Cls c, String id, boolean fresh) throws Exception {
		if (id == null || !c.stored())
			return null;
		Obj o = fresh ? null : s.opened.get(key(c, id));
		if (o != null)
			return o.cls.isA(c.name) ? o : null;
		try (PreparedStatement st = s.db.prepareStatement("SELECT * FROM " + c.root().sqlName() + " WHERE ID = ? AND X__CLASSNAME LIKE ?")) {
			st.setString(1, id);
			st.setString(2, "%~" + c.name + "~%");
			ResultSet rs = st.executeQuery();
			if (!rs.next())
				return null;
			o = new Obj(actual(rs.getString("X__CLASSNAME")));
			read(s, o, rs);
		}
		if (!fresh)
			s.opened.put(key(c, id), o);
		return o;
	}

	private static Cls actual(String chain) throws Fault {
		String[] names = chain.split("~");
		return Model.need(names[names.length - 1]);
	}

	/** Fills an object from its row. */
	static void read(Session s, Obj o, ResultSet rs) throws Exception {
		o.vals.clear();
		o.id = rs.getString("ID");
		for (Column col : Model.columns(o.cls)) {
			Obj holder = o;
			for (int i = 0; i < col.path.size() - 1; i++) {
				Prop sp = col.path.get(i);
				if (holder.vals.get(sp.name) == null) {
					Obj part = new Obj(sp.typeClass());
					part.owner = holder;
					part.via = sp;
					holder.vals.put(sp.name, part);
				}
				holder = (Obj)holder.vals.get(sp.name);
			}
			Prop p = col.prop();
			Object v = decode(s, holder, p, rs.getObject(col.name));
			if (v != null || p.literal() || p.typeClass().is("persistent") && p.coll == null)
				holder.vals.put(p.name, v);
		}
		o.modified = false;
	}

	private static Object decode(Session s, Obj holder, Prop p, Object v) throws Exception {
		Cls t = p.typeClass();
		if (p.literal())
			return fromSql(t, v);
		if (v == null)
			return null;
		if (t.is("persistent") && p.coll == null)
			return new Ref(t, v.toString());
		Obj c;
		if (t.is("stream")) {
			c = new Obj(t);
			Object d = fromSql(null, v);
			c.data.append(d instanceof byte[] ? new String((byte[])d, StandardCharsets.ISO_8859_1) : d.toString());
		}
		else {
			c = new Obj(Model.get("%Collection." + (p.coll.equals("list") ? "ListOf" : "ArrayOf") + (t.is("datatype") ? "DT" : "Obj")));
			Object l = SysListProxy.createSysList((byte[])fromSql(null, v), s.info);
			while (!SysListProxy.atEnd(l)) {
				Object pair = (c.arr != null) ? SysListProxy.getSysList(l) : l;
				String k = (c.arr != null) ? SysListProxy.getString(pair) : null;
				Object e = SysListProxy.getObject(pair);
				e = t.is("persistent") ? (e == null ? null : new Ref(t, e.toString())) : t.is("serial") ? unflatten(t, e) : logical(t, e);
				if (k == null)
					c.list.add(e);
				else
					c.arr.put(k, e);
			}
		}
		c.owner = holder;
		c.via = p;
		return c;
	}

	/** A collection, stream or serial value as its column holds it. */
	private static Object encode(Session s, Prop p, Object v) throws Exception {
		Cls t = p.typeClass();
		if (v == null)
			return null;
		if (p.literal())
			return toSql(t, v);
		if (t.is("persistent") && p.coll == null)
			return id(v);
		Obj c = (Obj)v;
		if (t.is("stream"))
			return t.opt("binary") != null ? c.data.toString().getBytes(StandardCharsets.ISO_8859_1) : c.data.toString();
		Object l = SysListProxy.createSysList(s.info);
		for (Map.Entry<String, Object> e : entries(c)) {
			Object item = (c.arr != null) ? SysListProxy.createSysList(s.info) : l;
			if (c.arr != null)
				SysListProxy.setString(item, e.getKey());
			Object x = e.getValue();
			SysListProxy.setObject(item, t.is("persistent") ? id(x) : t.is("serial") ? flatten(s, (Obj)x) : x);
			if (c.arr != null)
				SysListProxy.setSysList(l, item);
		}
		return SysListProxy.getBinaryData(l);
	}

	/** The elements of a collection with their keys, list positions counting from 1. */
	static List<Map.Entry<String, Object>> entries(Obj c) {
		if (c.arr != null)
			return new ArrayList<Map.Entry<String, Object>>(c.arr.entrySet());
		List<Map.Entry<String, Object>> l = new ArrayList<Map.Entry<String, Object>>();
		for (int i = 0; i < c.list.size(); i++)
			l.add(new java.util.AbstractMap.SimpleEntry<String, Object>(String.valueOf(i + 1), c.list.get(i)));
		return l;
	}

	/** A serial object as a list of its literal values in node order, for a collection column. */
	private static Object flatten(Session s, Obj o) throws Exception {
		Object l = SysListProxy.createSysList(s.info);
		if (o != null)
			for (Prop p : o.cls.props)
				SysListProxy.setObject(l, p.literal() ? o.vals.get(p.name) : id(o.vals.get(p.name)));
		return l;
	}

	private static Obj unflatten(Cls t, Object bytes) throws SQLException {
		if (bytes == null)
			return null;
		Obj o = new Obj(t);
		Object l = SysListProxy.createSysList(bytes.toString().getBytes(StandardCharsets.ISO_8859_1), null);
		for (Prop p : t.props)
			if (!SysListProxy.atEnd(l)) {
				Object v = SysListProxy.getObject(l);
				o.vals.put(p.name, p.literal() ? logical(p.typeClass(), v) : v == null ? null : new Ref(p.typeClass(), v.toString()));
			}
		return o;
	}

	/**
	 * Saves an object and every persistent object it refers to, directly or through serial
	 * objects, collections and relationships, that is new or changed: rows for the new ones
	 * first, so that all have ids, then the values of all.
	 */
	static void save(Session s, Obj o) throws Exception {
		Set<Obj> graph = new LinkedHashSet<Obj>();
		collect(s, o, graph);
		graph.removeIf(x -> x != o && x.id != null && !x.modified);
		for (Obj x : graph)
			validate(s, x);
		boolean own = s.tlevel == 0;
		if (own)
			s.begin();
		try {
			for (Obj x : graph)
				insert(s, x, graph);
			for (Obj x : graph)
				update(s, x);
			for (Obj x : graph)
				purge(s, x);
			if (own)
				s.commit();
		}
		catch (Exception x) {
			if (own)
				s.rollback();
			throw x;
		}
		for (Obj x : graph)
			clean(x);
	}

	/** Deletes the children a saved object's relationships lost. */
	private static void purge(Session s, Obj o) throws Exception {
		for (Object v : o.vals.values())
			if (v instanceof Obj && ((Obj)v).removed != null) {
				for (Object child : ((Obj)v).removed)
					if (id(child) != null && find(s, (Obj)v, child, null) == null)
						delete(s, ((Obj)v).via.typeClass(), id(child));
				((Obj)v).removed = null;
			}
	}

	/**
	 * Collects the objects reachable in memory, through unchanged ones too, a reference standing
	 * for the object when the session has it open; save keeps the new and changed ones.
	 */
	private static void collect(Session s, Obj o, Set<Obj> graph) throws Exception {
		if (!graph.add(o) && o.cls.is("persistent"))
			return;
		for (Prop p : o.cls.props) {
			if (p.trans)
				continue;
			Object v = inMemory(s, o.vals.get(p.name));
			if (!(v instanceof Obj))
				continue;
			Obj c = (Obj)v;
			if (c.list != null || c.arr != null) {
				for (Map.Entry<String, Object> e : entries(c))
					if (inMemory(s, e.getValue()) instanceof Obj)
						collect(s, (Obj)inMemory(s, e.getValue()), graph);
			}
			else if (!c.cls.is("stream"))
				collect(s, c, graph);
		}
		if (!o.cls.is("persistent"))
			graph.remove(o);
	}

	private static Object inMemory(Session s, Object v) {
		return (v instanceof Ref && ((Ref)v).cls != null) ? s.opened.get(key(((Ref)v).cls, ((Ref)v).id)) : v;
	}

	private static void validate(Session s, Obj o) throws Fault {
		for (Prop p : o.cls.props)
			if (p.required && !p.trans) {
				Object v = o.vals.get(p.name);
				if (v == null || "".equals(v) || v instanceof Obj && ((Obj)v).list != null && ((Obj)v).list.isEmpty())
					throw new Fault(5659, "Property '" + o.cls.name + "::" + p.name + "(" + (o.id == null ? "new" : o.id) + ")' required");
			}
	}

	/** Gives a new object its row and id. */
	private static void insert(Session s, Obj o, Set<Obj> graph) throws Exception {
		if (o.id != null)
			return;
		String id = null;
		Index k = o.cls.idKey();
		if (k != null) {
			StringBuilder sb = new StringBuilder();
			for (Prop p : o.cls.props)
				if ("parent".equals(p.card)) {
					Obj parent = swizzle(s, o.vals.get(p.name));
					if (parent == null)
						throw new Fault(5659, "Property '" + o.cls.name + "::" + p.name + "' required");
					insert(s, parent, graph);
					sb.append(parent.id).append("||");
				}
			for (String n : k.props)
				sb.append(n.equals(k.props.get(0)) ? "" : "||").append(o.vals.get(n) == null ? "" : o.vals.get(n));
			id = sb.toString();
		}
		try (PreparedStatement st = s.db.prepareStatement("INSERT INTO " + o.cls.root().sqlName() + " (" + (id == null ? "" : "ID, ")
			+ "X__CLASSNAME) VALUES (" + (id == null ? "" : "?, ") + "?)", Statement.RETURN_GENERATED_KEYS)) {
			int i = 1;
			if (id != null)
				st.setString(i++, id);
			st.setString(i, o.cls.chain());
			st.executeUpdate();
			ResultSet rs = st.getGeneratedKeys();
			o.id = (id != null) ? id : rs.next() ? rs.getString(1) : null;
		}
		catch (SQLException x) {
			throw new Fault(5805, "ID key not unique: " + o.cls.name + ":" + id);
		}
		s.changed();
		s.opened.put(key(o.cls, o.id), o);
	}

	private static void update(Session s, Obj o) throws Exception {
		List<Column> cols = Model.columns(o.cls);
		if (cols.isEmpty())
			return;
		StringBuilder sql = new StringBuilder("UPDATE " + o.cls.root().sqlName() + " SET ");
		for (int i = 0; i < cols.size(); i++)
			sql.append(i == 0 ? "" : ", ").append(Sql.name(cols.get(i).name)).append(" = ?");
		try (PreparedStatement st = s.db.prepareStatement(sql + " WHERE ID = ?")) {
			for (int i = 0; i < cols.size(); i++) {
				Object holder = o;
				List<Prop> path = cols.get(i).path;
				for (int j = 0; j < path.size() - 1 && holder != null; j++)
					holder = swizzle(s, ((Obj)holder).vals.get(path.get(j).name));
				st.setObject(i + 1, holder == null ? null : encode(s, cols.get(i).prop(), ((Obj)holder).vals.get(cols.get(i).prop().name)));
			}
			st.setString(cols.size() + 1, o.id);
			if (st.executeUpdate() == 0) {
				// the row was deleted while the object was open: saving writes it again
				try (PreparedStatement ins = s.db.prepareStatement("INSERT INTO " + o.cls.root().sqlName() + " (ID, X__CLASSNAME) VALUES (?, ?)")) {
					ins.setString(1, o.id);
					ins.setString(2, o.cls.chain());
					ins.executeUpdate();
				}
				st.executeUpdate();
			}
		}
		catch (SQLException x) {
			throw new Fault(5808, "Key not unique: " + o.cls.name + ": " + x.getMessage());
		}
	}

	private static void clean(Obj o) {
		o.modified = false;
		for (Object v : o.vals.values())
			if (v instanceof Obj && ((Obj)v).owner == o)
				clean((Obj)v);
	}

	/** Deletes the row of a persistent object and, through relationships, the rows of its children. */
	static boolean delete(Session s, Cls c, String id) throws Exception {
		Obj o = open(s, c, id, true);
		if (o == null)
			return false;
		for (Prop p : o.cls.props)
			if ("children".equals(p.card))
				for (Object e : ((Obj)get(s, o, p)).arr.values())
					delete(s, Model.need(p.type), id(e));
		try (PreparedStatement st = s.db.prepareStatement("DELETE FROM " + c.root().sqlName() + " WHERE ID = ?")) {
			st.setString(1, id);
			st.executeUpdate();
		}
		s.changed();
		s.opened.remove(key(c, id));
		return true;
	}

	/** The ids of the objects a query finds: a condition on a class's extent, or a whole SELECT whose first column is the id. */
	static List<Ref> query(Session s, Cls c, String query, Object[] args) throws Exception {
		String q = (query == null) ? "" : query.trim();
		if (c == null) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)\\bfrom\\s+([%\\w.\"]+)").matcher(q);
			for (Cls k : Model.CLASSES.values())
				if (m.find(0) && k.stored() && (k.schema() + "." + k.table()).equalsIgnoreCase(m.group(1).replace("\"", "")))
					c = k;
			if (c == null)
				throw new Fault(5002, "No class for query " + query);
		}
		else if (!q.toUpperCase().startsWith("SELECT"))
			q = "SELECT ID FROM " + c.sqlName() + (q.isEmpty() ? "" : q.toUpperCase().startsWith("WHERE") || q.toUpperCase().startsWith("ORDER") ? " " + q : " WHERE " + q);
		List<Ref> refs = new ArrayList<Ref>();
		try (PreparedStatement st = s.db.prepareStatement(Sql.rewrite(q))) {
			for (int i = 0; args != null && i < args.length; i++)
				st.setObject(i + 1, args[i]);
			ResultSet rs = st.executeQuery();
			while (rs.next())
				refs.add(new Ref(c, rs.getString(1)));
		}
		return refs;
	}

	/** The id of the object of a class whose unique index has the given values, or null. */
	static String byKey(Session s, Cls c, Index k, Object[] values) throws Exception {
		StringBuilder where = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < k.props.size(); i++) {
			Prop p = c.prop(k.props.get(i));
			where.append(" AND ").append(Sql.name(p.column())).append(" = ?");
			params.add(toSql(p.typeClass(), logical(p.typeClass(), values[i])));
		}
		try (PreparedStatement st = s.db.prepareStatement("SELECT ID FROM " + c.root().sqlName() + " WHERE X__CLASSNAME LIKE ?" + where)) {
			st.setString(1, "%~" + c.name + "~%");
			for (int i = 0; i < params.size(); i++)
				st.setObject(i + 2, params.get(i));
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Oid bytes: the list (id, class name). */
	static byte[] oid(Obj o) throws SQLException {
		if (o == null || o.id == null)
			return null;
		Object l = SysListProxy.createSysList();
		SysListProxy.setString(l, o.id);
		SysListProxy.setString(l, o.cls.name);
		return SysListProxy.getBinaryData(l);
	}

	/** The id and class name of oid bytes. */
	static String[] oid(Object bytes) throws SQLException {
		if (bytes == null)
			return new String[2];
		Object l = SysListProxy.createSysList(bytes instanceof byte[] ? (byte[])bytes : bytes.toString().getBytes(StandardCharsets.ISO_8859_1), null);
		String id = SysListProxy.atEnd(l) ? null : SysListProxy.getString(l);
		return new String[] { id, SysListProxy.atEnd(l) ? null : SysListProxy.getString(l) };
	}
}

// Stands in for the database server's side of the object binding: the custom messages of the full and read-only bindings.
package standin;

import com.selberix.jdbc.SysListProxy;
import standin.Model.Cls;
import standin.Model.Fault;
import standin.Model.Index;
import standin.Model.Meth;
import standin.Model.Prop;
import standin.Objects.Obj;
import standin.Objects.Ref;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The custom messages of the object binding (formats as the client's CustomMsgDBAdapter writes
 * them). Requests marked P start with the client's pending releases and property sets, which are
 * applied first. Replies are the return list, the user error, the server errors, the messages and
 * the pushed values (always none), except where a message says otherwise. Read-only replies
 * (LE, LI, LO, LQ) end with a record of every object the reply refers to.
 */
public class Messages {

	/** A built-in method. */
	public interface Native {
		/**
		 * @param self the object, null for a class method
		 * @param args the arguments (objects as Obj, literals as sent); by-reference values are set in place
		 */
		Object call(Session s, Cls cls, Obj self, Object[] args) throws Exception;
	}

	/** Built-in methods by "Class:Method"; a class has the built-ins of its superclasses. */
	public static final Map<String, Native> NATIVES = new java.util.HashMap<String, Native>();

	/** The server errors that have no more specific code. */
	static final int GENERAL = 5002;

	static void register() {
		handler("B0", (s, r) -> s.reply(list(s)));
		handler("B1", (s, r) -> {
			prefix(s, r);
			s.objects.clear();
			s.opened.clear();
			Object l = list(s);
			SysListProxy.setSysList(l, list(s));
			SysListProxy.setSysList(l, list(s));
			return SysListProxy.getBinaryData(l);
		});
		handler("B5", (s, r) -> {
			Obj o = Objects.obj(s, SysListProxy.getObject(r));
			if (o != null)
				o.refs++;
			return s.reply(list(s));
		});
		handler("B6", (s, r) -> {
			Objects.release(s, SysListProxy.getInteger(r), SysListProxy.getInteger(r));
			return s.reply(list(s));
		});
		handler("B7", Messages::run);
		handler("B8", Messages::run);
		handler("B9", (s, r) -> {
			prefix(s, r);
			String[] oid = Objects.oid(SysListProxy.getObject(r));
			return s.reply(values(s, true, found(Objects.open(s, Model.need(oid[1]), oid[0], false), oid[1], oid[0])));
		});
		handler("BG", (s, r) -> {
			prefix(s, r);
			String cls = SysListProxy.getString(r), id = SysListProxy.getString(r);
			return s.reply(values(s, true, found(Objects.openOrNew(s, Model.need(cls), id), cls, id)));
		});
		handler("BA", (s, r) -> {
			String[] oid = Objects.oid(SysListProxy.getObject(r));
			return s.reply(values(s, false, Objects.delete(s, Model.need(oid[1]), oid[0]) ? Objects.OK
				: new Fault(5810, "Object to delete not found: " + oid[1] + ":" + oid[0])));
		});
		handler("BB", (s, r) -> {
			prefix(s, r);
			int control = SysListProxy.getInteger(r);
			if (control == 1)
				s.begin();
			else if (control == 2 && s.tlevel > 1)
				s.tlevel--;
			else if (control == 2 && s.tlevel == 1)
				s.commit();
			else if (control == 3 && s.tlevel > 0)
				s.rollback();
			return s.reply(values(s, false, Integer.valueOf(s.tlevel)));
		});
		handler("BH", (s, r) -> {
			prefix(s, r);
			Obj o = Objects.obj(s, SysListProxy.getObject(r));
			Prop p = prop(o, SysListProxy.getString(r));
			boolean isObj = SysListProxy.getBoolean(r);
			Object v = Objects.get(s, o, p);
			return s.reply(values(s, isObj || !p.literal(), v));
		});
		handler("BI", (s, r) -> {
			prefix(s, r);
			Obj o = Objects.obj(s, SysListProxy.getObject(r));
			Prop p = prop(o, SysListProxy.getString(r));
			boolean isObj = SysListProxy.getBoolean(r);
			Objects.set(s, o, p, SysListProxy.getObject(r), isObj);
			return s.reply(list(s));
		});
		handler("BJ", (s, r) -> {
			Object st = SysListProxy.createSysList(SysListProxy.getByte(r), s.info);
			return s.reply(values(s, false, Integer.valueOf(SysListProxy.getInteger(st)), SysListProxy.atEnd(st) ? "" : SysListProxy.getString(st)));
		});
		handler("BM", (s, r) -> {
			prefix(s, r);
			return s.reply(list(s));
		});
		handler("M1", (s, r) -> {
			Obj c = Objects.obj(s, SysListProxy.getObject(r));
			int first = SysListProxy.getInteger(r), count = SysListProxy.getInteger(r);
			Object l = list(s);
			for (int i = first; i < first + count && i <= c.list.size(); i++)
				put(s, l, c.list.get(i - 1), false);
			return s.reply(l);
		});
		handler("M2", (s, r) -> {
			Obj c = Objects.obj(s, SysListProxy.getObject(r));
			List<Map.Entry<String, Object>> page = page(c, SysListProxy.getString(r), SysListProxy.getInteger(r), SysListProxy.getInteger(r));
			Object l = list(s);
			SysListProxy.setInteger(l, page.size());
			for (Map.Entry<String, Object> e : page) {
				SysListProxy.setString(l, e.getKey());
				put(s, l, e.getValue(), false);
			}
			return s.reply(l);
		});
		handler("M3", (s, r) -> {
			prefix(s, r);
			Obj c = Objects.obj(s, SysListProxy.getObject(r));
			int first = SysListProxy.getInteger(r), count = SysListProxy.getInteger(r);
			List<Map.Entry<String, Object>> all = Objects.entries(c);
			List<Map.Entry<String, Object>> page = all.subList(Math.min(Math.max(first - 1, 0), all.size()), Math.min(Math.max(first - 1, 0) + count, all.size()));
			return s.reply(orefPage(s, page, false));
		});
		handler("M4", (s, r) -> {
			prefix(s, r);
			Obj c = Objects.obj(s, SysListProxy.getObject(r));
			return s.reply(orefPage(s, page(c, SysListProxy.getString(r), SysListProxy.getInteger(r), SysListProxy.getInteger(r)), true));
		});
		handler("M5", (s, r) -> put(s, r, false, false));
		handler("M6", (s, r) -> put(s, r, false, true));
		handler("M7", (s, r) -> put(s, r, true, false));
		handler("M8", (s, r) -> put(s, r, true, true));
		handler("M9", (s, r) -> {
			prefix(s, r);
			Object l = list(s);
			for (Ref ref : query(s, r))
				SysListProxy.setString(l, Objects.ref(s, ref));
			return s.reply(l);
		});
		handler("MZ", (s, r) -> {
			Obj o = Objects.obj(s, SysListProxy.getObject(r));
			int n = 0;
			for (Prop p : o.cls.props)
				n = Math.max(n, p.ii);
			Object l = list(s);
			SysListProxy.setInteger(l, n);
			for (int i = 1; i <= n; i++) {
				Prop p = o.cls.node(i);
				Object v = (p == null) ? null : o.vals.get(p.name);
				SysListProxy.setString(l, (v instanceof Obj) ? ((Obj)v).oref + "@" + ((Obj)v).cls.name : (v instanceof Ref) ? ((Ref)v).id
					: (v instanceof byte[]) ? new String((byte[])v, StandardCharsets.ISO_8859_1) : (v == null) ? null : v.toString());
				SysListProxy.setInteger(l, (p == null) ? 0 : p.kk);
			}
			return SysListProxy.getBinaryData(l);
		});
		handler("LE", (s, r) -> {
			SysListProxy.skip(r, 3);
			Records rec = new Records(s);
			return rec.reply(call(s, r, rec));
		});
		handler("LI", (s, r) -> {
			Records rec = new Records(s);
			String cls = SysListProxy.getString(r), id = SysListProxy.getString(r);
			return rec.reply(rec.values(true, found(Objects.open(s, Model.need(cls), id, true), cls, id) == null ? null : new Ref(Model.need(cls), id)));
		});
		handler("LO", (s, r) -> {
			Records rec = new Records(s);
			SysListProxy.getString(r);
			String[] oid = Objects.oid(SysListProxy.getObject(r));
			return rec.reply(rec.values(true, found(Objects.open(s, Model.need(oid[1]), oid[0], true), oid[1], oid[0]) == null ? null
				: new Ref(Model.need(oid[1]), oid[0])));
		});
		handler("LQ", (s, r) -> {
			Records rec = new Records(s);
			Object l = list(s);
			for (Ref ref : query(s, r))
				rec.put(l, ref, true);
			return rec.reply(l);
		});
	}

	private interface Body {
		byte[] handle(Session s, Object request) throws Exception;
	}

	/** Registers a message; a fault it raises is answered as a server error. */
	private static void handler(String code, Body body) {
		Session.HANDLERS.put(code, (s, r) -> {
			try {
				return body.handle(s, r);
			}
			catch (Fault x) {
				return s.error(x.code, x.getMessage());
			}
			catch (Exception x) {
				return s.error(GENERAL, x.toString());
			}
		});
	}

	static Object list(Session s) {
		return SysListProxy.createSysList(s.info);
	}

	/**
	 * Applies a request's prefix: the pending literal sets by node, the pending object sets by name,
	 * then the releases (they come first, but a set may be for an object the client has let go).
	 */
	static void prefix(Session s, Object r) throws Exception {
		int[] releases = new int[2 * SysListProxy.getInteger(r)];
		for (int i = 0; i < releases.length; i++)
			releases[i] = SysListProxy.getInteger(r);
		for (int k = SysListProxy.getInteger(r); k > 0; k--) {
			Obj o = Objects.obj(s, SysListProxy.getObject(r));
			int ii = SysListProxy.getInteger(r);
			SysListProxy.skip(r, 2);
			Object v = SysListProxy.getObject(r);
			Prop p = (o == null) ? null : o.cls.node(ii);
			if (p == null)
				throw new Fault(GENERAL, "No property with node " + ii + " in " + o);
			Objects.set(s, o, p, v, false);
		}
		for (int k = SysListProxy.getInteger(r); k > 0; k--) {
			Obj o = Objects.obj(s, SysListProxy.getObject(r));
			Prop p = prop(o, SysListProxy.getString(r));
			Objects.set(s, o, p, SysListProxy.getObject(r), true);
		}
		for (int i = 0; i < releases.length; i += 2)
			Objects.release(s, releases[i], releases[i + 1]);
	}

	static Prop prop(Obj o, String name) throws Fault {
		Prop p = (o == null) ? null : o.cls.prop(name);
		if (p == null)
			throw new Fault(GENERAL, "Property '" + name + "' does not exist in " + o);
		return p;
	}

	static Obj found(Obj o, String cls, String id) throws Fault {
		if (o == null)
			throw new Fault(5809, "Object to load not found, class '" + cls + "', ID '" + id + "'");
		return o;
	}

	/** A return list of values: object references, or literals. */
	static Object values(Session s, boolean objects, Object... vals) throws Exception {
		Object l = list(s);
		for (Object v : vals)
			put(s, l, v, objects);
		return l;
	}

	/** Writes a value: an object as its reference, a fault as an error status, else the literal. */
	static void put(Session s, Object l, Object v, boolean object) throws Exception {
		if (object || v instanceof Obj || v instanceof Ref)
			SysListProxy.setString(l, Objects.ref(s, v));
		else
			literal(l, v);
	}

	static void literal(Object l, Object v) throws Exception {
		if (v instanceof Fault) {
			Object st = SysListProxy.createSysList();
			SysListProxy.setInteger(st, ((Fault)v).code);
			SysListProxy.setString(st, v instanceof Fault ? ((Fault)v).getMessage() : null);
			SysListProxy.setSysList(l, st);
		}
		else
			SysListProxy.setObject(l, v);
	}

	// ---- methods

	/** B7 and B8: a method of an object, or a class method. */
	private static byte[] run(Session s, Object r) throws Exception {
		prefix(s, r);
		return s.reply(call(s, r, null));
	}

	/**
	 * Reads a call (oref, class, method, return tag, arguments, by-reference positions), runs it
	 * and returns the values of the by-reference arguments, then the return value.
	 */
	private static Object call(Session s, Object r, Records rec) throws Exception {
		int oref = SysListProxy.getInteger(r);
		String className = SysListProxy.getString(r), name = SysListProxy.getString(r);
		int retTag = SysListProxy.getInteger(r);
		Object[] args = new Object[SysListProxy.getInteger(r)];
		boolean[] object = new boolean[args.length];
		for (int i = 0; i < args.length; i++) {
			object[i] = SysListProxy.getInteger(r) == 0;
			Object v = SysListProxy.getObject(r);
			args[i] = object[i] ? Objects.obj(s, v) : v;
		}
		int[] refs = new int[SysListProxy.getInteger(r)];
		for (int i = 0; i < refs.length; i++)
			refs[i] = SysListProxy.getInteger(r);
		Obj self = (oref > 0) ? Objects.obj(s, Integer.valueOf(oref)) : null;
		Cls cls = (className != null && !className.isEmpty()) ? Model.need(className) : self.cls;
		Object ret = invoke(s, cls, self, name, args);
		Object l = list(s);
		for (int ref : refs) {
			if (ref > args.length)
				break;
			if (ref > 0) {
				if (rec != null)
					rec.put(l, args[ref - 1], object[ref - 1]);
				else
					put(s, l, args[ref - 1], object[ref - 1]);
			}
		}
		if (retTag >= 0) {
			if (rec != null)
				rec.put(l, ret, retTag == 0);
			else
				put(s, l, ret, retTag == 0);
		}
		return l;
	}

	private static final Pattern KEY_METHOD = Pattern.compile("(\\w+)(Open|Exists)");

	/**
	 * Runs a method: the nearest class of the chain that has it decides, with its sql option or its
	 * built-in. A method returning %Status answers a fault with an error status.
	 */
	static Object invoke(Session s, Cls cls, Obj self, String name, Object[] args) throws Exception {
		Meth m = null;
		for (Cls c = cls; c != null; c = c.superclass()) {
			for (Meth k : c.methods)
				if (k.name.equals(name) && (m == null || k.sql != null))
					m = k;
			Native n = NATIVES.get(c.name + ":" + name);
			if (n == null && (m == null || m.sql == null))
				continue;
			if (self == null && m != null && !m.classMethod)
				throw new Fault(GENERAL, "Method " + cls.name + ":" + name + " is not a class method");
			try {
				return (n == null) ? sql(s, m, self, args) : n.call(s, cls, self, args);
			}
			catch (Fault x) {
				if (m != null && "%Library.Status".equals(m.ret))
					return x;
				throw x;
			}
		}
		for (Cls c = cls; c != null; c = c.superclass())
			for (String mixin : c.opts.getOrDefault("mixins", "").split(","))
				if (NATIVES.get(mixin + ":" + name) != null)
					return NATIVES.get(mixin + ":" + name).call(s, cls, self, args);
		Matcher km = KEY_METHOD.matcher(name);
		if (km.matches() && self == null)
			for (Cls c = cls; c != null; c = c.superclass())
				for (Index k : c.indices)
					if (k.unique && k.name.equals(km.group(1))) {
						String id = Objects.byKey(s, cls, k, args);
						if (id == null && km.group(2).equals("Open"))
							throw new Fault(5770, "Object open failed because '" + k.name + "' key value was not found");
						return km.group(2).equals("Exists") ? Boolean.valueOf(id != null) : Objects.open(s, cls, id, false);
					}
		throw new Fault(GENERAL, "Method '" + name + "' does not exist in class '" + cls.name + "'");
	}

	/** A method with an sql option: ?n is the n-th argument, :Name the object's property Name. */
	private static Object sql(Session s, Meth m, Obj self, Object[] args) throws Exception {
		List<Object> params = new ArrayList<Object>();
		Matcher pm = Pattern.compile("'(?:[^']|'')*'|\\?(\\d+)|:([%\\w]+)").matcher(m.sql);
		StringBuffer sb = new StringBuffer();
		while (pm.find()) {
			if (pm.group(1) != null) {
				int i = Integer.parseInt(pm.group(1)) - 1;
				Object a = (i < args.length) ? args[i] : null;
				if (a == null && i < m.args.size() && m.args.get(i).def != null)
					a = m.args.get(i).def;
				params.add((a instanceof Obj) ? ((Obj)a).id : (i < m.args.size()) ? Objects.toSql(Model.get(m.args.get(i).type),
					Objects.logical(Model.get(m.args.get(i).type), a)) : a);
			}
			else if (pm.group(2) != null) {
				Prop p = (self == null) ? null : self.cls.prop(pm.group(2));
				if (p == null && !pm.group(2).equalsIgnoreCase("%ID"))
					throw new Fault(GENERAL, "No property " + pm.group(2) + " in " + m.owner.name + ":" + m.name);
				Object v = (p == null) ? self.id : Objects.get(s, self, p);
				params.add((p != null && p.literal()) ? Objects.toSql(p.typeClass(), v) : Objects.id(v));
			}
			else
				continue;
			pm.appendReplacement(sb, "?");
		}
		pm.appendTail(sb);
		try (PreparedStatement st = s.db.prepareStatement(Sql.rewrite(sb.toString()))) {
			for (int i = 0; i < params.size(); i++)
				st.setObject(i + 1, params.get(i));
			if (!st.execute()) {
				s.changed();
				return Integer.valueOf(st.getUpdateCount());
			}
			ResultSet rs = st.getResultSet();
			Object v = rs.next() ? rs.getObject(1) : null;
			Cls t = Model.get(m.ret);
			return (t != null && t.is("persistent") && v != null) ? Objects.open(s, t, v.toString(), false) : Objects.fromSql(t, v);
		}
	}

	// ---- collections

	/** A page of an array: count entries from a key on (from the first without one), or up to it backwards, in key order. */
	static List<Map.Entry<String, Object>> page(Obj c, String key, int count, int direction) {
		List<Map.Entry<String, Object>> all = Objects.entries(c);
		int at = 0;
		if (key != null && !key.isEmpty()) {
			while (at < all.size() && Objects.KEYS.compare(all.get(at).getKey(), key) < 0)
				at++;
		}
		else if (direction < 0)
			at = all.size() - 1;
		int from = (direction < 0) ? Math.max(0, Math.min(at, all.size() - 1) - count + 1) : at;
		int to = (direction < 0) ? Math.min(at + 1, all.size()) : Math.min(at + count, all.size());
		return new ArrayList<Map.Entry<String, Object>>(all.subList(Math.min(from, to), to));
	}

	/** M3 and M4 replies: the orefs (with keys for an array) and the class names of a page of objects. */
	private static Object orefPage(Session s, List<Map.Entry<String, Object>> page, boolean keys) throws Exception {
		Object l = list(s);
		if (page.isEmpty())
			return l;
		Object orefs = list(s), classes = list(s);
		if (keys)
			SysListProxy.setInteger(orefs, page.size());
		for (Map.Entry<String, Object> e : page) {
			Obj o = Objects.swizzle(s, e.getValue());
			if (o != null && (o.oref == 0 || s.objects.get(Integer.valueOf(o.oref)) != o))
				o.oref = s.newOref(o);
			if (keys)
				SysListProxy.setString(orefs, e.getKey());
			SysListProxy.setInteger(orefs, (o == null) ? 0 : o.oref);
			SysListProxy.setString(classes, (o == null) ? "" : o.cls.name);
		}
		SysListProxy.setSysList(l, orefs);
		SysListProxy.setSysList(l, classes);
		return l;
	}

	/** M5 to M8: elements put into a list (appended) or an array (by key). */
	private static byte[] put(Session s, Object r, boolean objects, boolean array) throws Exception {
		if (objects)
			prefix(s, r);
		Obj c = Objects.obj(s, SysListProxy.getObject(r));
		Cls type = Model.get(c.cls.opt("objects") != null ? "%Library.RegisteredObject" : "%Library.String");
		for (int n = SysListProxy.getInteger(r); n > 0; n--) {
			Object e = Objects.element(s, c, type, SysListProxy.getObject(r));
			if (array)
				c.arr.put(SysListProxy.getString(r), e);
			else
				c.list.add(e);
		}
		c.touch();
		return s.reply(list(s));
	}

	/** M9 and LQ: class (null for a whole query), query, arguments. */
	private static List<Ref> query(Session s, Object r) throws Exception {
		String cls = SysListProxy.getString(r), q = SysListProxy.getString(r);
		Object[] args = new Object[SysListProxy.getInteger(r)];
		for (int i = 0; i < args.length; i++)
			args[i] = SysListProxy.getObject(r);
		return Objects.query(s, (cls == null || cls.isEmpty()) ? null : Model.need(cls), q, args);
	}

	// ---- read-only replies

	/**
	 * The object records of a read-only reply. Every object a value refers to gets an oref of its
	 * own and a record; lists and arrays become records of the %Collection classes with the
	 * elements as nodes (an array's keys and elements in turn).
	 */
	static final class Records {
		final Session s;
		final Map<Object, Integer> orefs = new IdentityHashMap<Object, Integer>();
		final List<Object> pending = new ArrayList<Object>();
		/** The persistent objects read for this reply, by extent and id. */
		final Map<String, Object> read = new java.util.HashMap<String, Object>();

		Records(Session s) {
			this.s = s;
		}

		Object values(boolean objects, Object... vals) throws Exception {
			Object l = list(s);
			for (Object v : vals)
				put(l, v, objects);
			return l;
		}

		void put(Object l, Object v, boolean object) throws Exception {
			if (object || v instanceof Obj || v instanceof Ref)
				SysListProxy.setString(l, ref(v));
			else
				literal(l, v);
		}

		String ref(Object v) throws Exception {
			if (v instanceof Ref) {
				String k = Objects.key(((Ref)v).cls, ((Ref)v).id);
				Object o = read.get(k);
				if (o == null && (o = Objects.open(s, ((Ref)v).cls, ((Ref)v).id, true)) != null)
					read.put(k, o);
				v = o;
			}
			if (v == null)
				return "";
			Integer oref = orefs.get(v);
			if (oref == null) {
				orefs.put(v, oref = Integer.valueOf(s.reserveOref()));
				pending.add(v);
			}
			return oref + "@" + className(v);
		}

		private static String className(Object v) {
			Obj o = (Obj)v;
			String c = o.cls.opt("coll");
			if (c == null)
				return o.cls.name;
			return "%Collection." + (c.equals("list") ? "ListOf" : "ArrayOf") + (o.objects() ? "Obj" : "DT");
		}

		byte[] reply(Object ret) throws Exception {
			Object l = list(s);
			SysListProxy.setSysList(l, ret);
			SysListProxy.setNull(l);
			SysListProxy.setSysList(l, list(s));
			SysListProxy.setInteger(l, 0);
			Object recs = list(s);
			int n = 0;
			for (int i = 0; i < pending.size(); i++, n++) {
				Obj o = (Obj)pending.get(i);
				SysListProxy.setString(recs, orefs.get(o) + "@" + className(o));
				SysListProxy.setByte(recs, Objects.oid(o));
				List<Object> nodes = new ArrayList<Object>();
				if (o.list != null || o.arr != null) {
					for (Map.Entry<String, Object> e : Objects.entries(o)) {
						if (o.arr != null)
							nodes.add(e.getKey());
						nodes.add(e.getValue());
					}
					SysListProxy.setInteger(recs, nodes.size());
					for (int k = 0; k < nodes.size(); k++) {
						SysListProxy.setInteger(recs, k + 1);
						put(recs, nodes.get(k), o.objects() && (o.arr == null || k % 2 == 1));
					}
					continue;
				}
				List<Prop> props = new ArrayList<Prop>();
				for (Prop p : o.cls.props)
					if (o.vals.containsKey(p.name) || !p.literal() && p.typeClass() != null && !p.trans)
						props.add(p);
				SysListProxy.setInteger(recs, props.size());
				for (Prop p : props) {
					SysListProxy.setInteger(recs, p.ii);
					put(recs, o.vals.containsKey(p.name) ? o.vals.get(p.name) : Objects.get(s, o, p), !p.literal());
				}
			}
			SysListProxy.setInteger(l, n);
			SysListProxy.concatenate(l, recs);
			return SysListProxy.getBinaryData(l);
		}
	}
}

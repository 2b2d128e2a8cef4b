// Stands in for the database server's built-in methods: objects, persistence, collections, streams, files and sample values.
package standin;

import com.selberix.jdbc.SysListProxy;
import standin.Messages.Native;
import standin.Model.Cls;
import standin.Model.Fault;
import standin.Model.Prop;
import standin.Objects.Obj;
import standin.Objects.Ref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * The methods built into the stand-in, registered by the class that declares them in system.cls.
 * Lists count their keys from 1; arrays keep their keys in order, numbers first.
 */
public class Natives {

	private static final Random RANDOM = new Random();

	static void register() {
		objects();
		persistence();
		lists();
		arrays();
		streams();
		files();
		populate();
		reg("%Dictionary.ClassDefinition", "NormalizeClassname", (s, c, o, a) -> Model.norm(str(a, 0), null));
		reg("%Dictionary.ClassDefinition", "NameSet", (s, c, o, a) -> {
			Objects.set(s, self(o), o.cls.prop("Name"), str(a, 0), false);
			return Objects.OK;
		});
	}

	static void reg(String cls, String methods, Native n) {
		for (String m : methods.split(" "))
			Messages.NATIVES.put(cls + ":" + m, n);
	}

	static Object arg(Object[] a, int i) {
		return (i < a.length) ? a[i] : null;
	}

	static String str(Object[] a, int i) {
		Object v = arg(a, i);
		return (v == null) ? null : v.toString();
	}

	static int num(Object[] a, int i, int def) {
		Object v = arg(a, i);
		return (v == null || v.toString().isEmpty()) ? def : new BigDecimal(v.toString()).intValue();
	}

	private static Obj self(Obj o) throws Fault {
		if (o == null)
			throw new Fault(Messages.GENERAL, "An instance method was called without an object");
		return o;
	}

	private static void objects() {
		String r = "%Library.RegisteredObject";
		reg(r, "%New", (s, c, o, a) -> Objects.create(c));
		reg(r, "%ClassName", (s, c, o, a) -> num(a, 0, 0) != 0 ? c.name : c.shortName());
		reg(r, "%PackageName", (s, c, o, a) -> c.pkg());
		reg(r, "%IsModified", (s, c, o, a) -> Integer.valueOf(self(o).modified ? 1 : 0));
		// %NormalizeObject does nothing in this stub and only returns OK, whereas the server's
		// method normalizes each property value through its datatype before returning.
		reg(r, "%NormalizeObject", (s, c, o, a) -> Objects.OK);
		// This stub validates only one thing: that required, non-transient properties are neither
		// null nor empty. The server's %ValidateObject also checks each property value against its
		// datatype, so values the server would reject still pass here.
		reg(r, "%ValidateObject", (s, c, o, a) -> {
			for (Prop p : self(o).cls.props)
				if (p.required && !p.trans && (o.vals.get(p.name) == null || "".equals(o.vals.get(p.name))))
					return new Fault(5659, "Property '" + o.cls.name + "::" + p.name + "' required");
			return Objects.OK;
		});
		reg(r, "%ConstructClone", (s, c, o, a) -> clone(self(o), num(a, 0, 0) != 0, null));
		reg(r, "%Id", (s, c, o, a) -> self(o).id);
		reg(r, "%Oid", (s, c, o, a) -> Objects.oid(self(o)));
	}

	private static Obj clone(Obj o, boolean deep, Obj owner) {
		Obj k = new Obj(o.cls);
		k.owner = owner;
		k.via = o.via;
		k.modified = true;
		if (o.list != null)
			k.list.addAll(o.list);
		if (o.arr != null)
			k.arr.putAll(o.arr);
		if (o.data != null)
			k.data.append(o.data);
		for (Map.Entry<String, Object> e : o.vals.entrySet()) {
			Object v = e.getValue();
			boolean part = v instanceof Obj && ((Obj)v).owner == o;
			k.vals.put(e.getKey(), (part || deep && v instanceof Obj && !((Obj)v).cls.is("persistent")) ? clone((Obj)v, deep, k) : v);
		}
		return k;
	}

	// ---- persistence

	private static void persistence() {
		String p = "%Library.Persistent";
		reg(p, "%Save", (s, c, o, a) -> {
			Objects.save(s, self(o));
			return Objects.OK;
		});
		reg(p, "%Reload", (s, c, o, a) -> {
			if (self(o).id != null)
				Objects.read(s, o, row(s, o.cls, o.id));
			return Objects.OK;
		});
		reg(p, "%Open", (s, c, o, a) -> open(s, a, Objects.oid(arg(a, 0)), c));
		reg(p, "%OpenId", (s, c, o, a) -> open(s, a, new String[] { str(a, 0), c.name }, c));
		reg(p, "%Delete", (s, c, o, a) -> delete(s, Objects.oid(arg(a, 0)), c));
		reg(p, "%DeleteId", (s, c, o, a) -> delete(s, new String[] { str(a, 0), c.name }, c));
		reg(p, "%Exists", (s, c, o, a) -> Boolean.valueOf(Objects.open(s, cls(Objects.oid(arg(a, 0)), c), Objects.oid(arg(a, 0))[0], true) != null));
		reg(p, "%ExistsId", (s, c, o, a) -> Boolean.valueOf(Objects.open(s, c, str(a, 0), true) != null));
		reg(p, "%KillExtent %DeleteExtent", (s, c, o, a) -> {
			if (c.stored())
				try (PreparedStatement st = s.db.prepareStatement("DELETE FROM " + c.root().sqlName() + " WHERE X__CLASSNAME LIKE ?")) {
					st.setString(1, "%~" + c.name + "~%");
					st.executeUpdate();
					s.changed();
				}
			s.opened.values().removeIf(x -> x.cls.isA(c.name));
			return Objects.OK;
		});
		// %BuildIndices returns OK without building any index entries, unlike the server, which
		// builds the class's indices.
		reg(p, "%BuildIndices", (s, c, o, a) -> Objects.OK);
	}

	private static java.sql.ResultSet row(Session s, Cls c, String id) throws Exception {
		PreparedStatement st = s.db.prepareStatement("SELECT * FROM " + c.root().sqlName() + " WHERE ID = ?");
		st.setString(1, id);
		java.sql.ResultSet rs = st.executeQuery();
		if (!rs.next())
			throw new Fault(5809, "Object to load not found, class '" + c.name + "', ID '" + id + "'");
		return rs;
	}

	private static Cls cls(String[] oid, Cls c) throws Fault {
		return (oid[1] == null || oid[1].isEmpty()) ? c : Model.need(oid[1]);
	}

	/** %Open and %OpenId: the object, or null with an error status in the third argument. */
	private static Object open(Session s, Object[] a, String[] oid, Cls c) throws Exception {
		Obj o = Objects.openOrNew(s, cls(oid, c), oid[0]);
		if (a.length > 2)
			a[2] = (o != null) ? Objects.OK : new Fault(5809, "Object to load not found, class '" + c.name + "', ID '" + oid[0] + "'");
		return o;
	}

	private static Object delete(Session s, String[] oid, Cls c) throws Exception {
		return Objects.delete(s, cls(oid, c), oid[0]) ? Objects.OK : new Fault(5810, "Object to delete not found, class '" + c.name + "', ID '" + oid[0] + "'");
	}

	// ---- lists and arrays

	/** The class of the objects of a collection: its property's type, or its ElementType. */
	private static Cls element(Obj c) {
		Cls t = (c.via != null) ? c.via.typeClass() : Model.get(String.valueOf(c.vals.get("ElementType")));
		return (t != null) ? t : Model.get("%Library.RegisteredObject");
	}

	private static Object value(Session s, Obj c, Object v) throws Exception {
		return c.objects() ? Objects.element(s, c, element(c), (v instanceof Obj) ? Integer.valueOf(((Obj)v).oref) : v) : v;
	}

	private static int index(Object[] a, int i, Obj c, boolean insert) throws Fault {
		int k = num(a, i, insert ? c.list.size() + 1 : 0);
		if (k < 1 || k > c.list.size() + (insert ? 1 : 0))
			throw new Fault(5002, "Key " + arg(a, i) + " is out of range");
		return k - 1;
	}

	private static Object at(Obj c, int k) {
		return (k >= 1 && k <= c.list.size()) ? c.list.get(k - 1) : null;
	}

	private static void lists() {
		String l = "%Library.ListOfDataTypes %Library.ListOfObjects";
		for (String cls : l.split(" ")) {
			reg(cls, "Clear", (s, c, o, a) -> {
				Objects.clear(self(o));
				return Objects.OK;
			});
			reg(cls, "Count", (s, c, o, a) -> Integer.valueOf(self(o).list.size()));
			reg(cls, "Find", (s, c, o, a) -> position(Objects.find(s, self(o), arg(a, 0), str(a, 1))));
			reg(cls, "FindObjectId", (s, c, o, a) -> position(Objects.find(s, self(o), new Ref(null, str(a, 0)), str(a, 1))));
			reg(cls, "GetAt", (s, c, o, a) -> at(self(o), num(a, 0, 0)));
			reg(cls, "GetObjectIdAt", (s, c, o, a) -> Objects.id(at(self(o), num(a, 0, 0))));
			reg(cls, "GetNext", (s, c, o, a) -> {
				int k = num(a, 0, 0) + 1;
				a[0] = (k <= self(o).list.size()) ? Integer.valueOf(k) : null;
				return at(o, k);
			});
			reg(cls, "GetPrevious", (s, c, o, a) -> {
				int k = num(a, 0, self(o).list.size() + 1) - 1;
				a[0] = (k >= 1) ? Integer.valueOf(k) : null;
				return at(o, k);
			});
			reg(cls, "Insert", (s, c, o, a) -> change(self(o), () -> o.list.add(value(s, o, arg(a, 0)))));
			reg(cls, "InsertAt", (s, c, o, a) -> change(self(o), () -> o.list.add(index(a, 1, o, true), value(s, o, arg(a, 0)))));
			reg(cls, "InsertObjectId", (s, c, o, a) -> change(self(o), () -> o.list.add(new Ref(element(o), str(a, 0)))));
			reg(cls, "InsertObjectIdAt", (s, c, o, a) -> change(self(o), () -> o.list.add(index(a, 1, o, true), new Ref(element(o), str(a, 0)))));
			reg(cls, "InsertList", (s, c, o, a) -> change(self(o), () -> {
				Object in = SysListProxy.createSysList(String.valueOf(arg(a, 0)).getBytes(StandardCharsets.ISO_8859_1), s.info);
				while (!SysListProxy.atEnd(in))
					o.list.add(SysListProxy.getObject(in));
			}));
			reg(cls, "InsertOrdered", (s, c, o, a) -> change(self(o), () -> {
				int i = 0;
				while (i < o.list.size() && Objects.KEYS.compare(String.valueOf(o.list.get(i)), String.valueOf(arg(a, 0))) <= 0)
					i++;
				o.list.add(i, arg(a, 0));
			}));
			reg(cls, "Next", (s, c, o, a) -> num(a, 0, 0) < self(o).list.size() ? Integer.valueOf(num(a, 0, 0) + 1) : null);
			reg(cls, "Previous", (s, c, o, a) -> {
				int k = num(a, 0, self(o).list.size() + 1) - 1;
				return (k >= 1 && k <= o.list.size()) ? Integer.valueOf(k) : null;
			});
			reg(cls, "RemoveAt", (s, c, o, a) -> {
				Object v = at(self(o), num(a, 0, 0));
				if (v != null || num(a, 0, 0) >= 1 && num(a, 0, 0) <= o.list.size()) {
					o.list.remove(num(a, 0, 0) - 1);
					o.touch();
				}
				return v;
			});
			reg(cls, "SetAt", (s, c, o, a) -> change(self(o), () -> o.list.set(index(a, 1, o, false), value(s, o, arg(a, 0)))));
			reg(cls, "SetObjectIdAt", (s, c, o, a) -> change(self(o), () -> o.list.set(index(a, 1, o, false), new Ref(element(o), str(a, 0)))));
		}
	}

	private interface Change {
		void run() throws Exception;
	}

	private static Object change(Obj o, Change c) throws Exception {
		c.run();
		o.touch();
		return Objects.OK;
	}

	private static Integer position(String k) {
		return (k == null) ? null : Integer.valueOf(k);
	}

	private static String first(Obj o, String key, boolean forward) {
		if (key == null || key.isEmpty())
			return o.arr.isEmpty() ? null : forward ? o.arr.firstKey() : o.arr.lastKey();
		return forward ? o.arr.higherKey(key) : o.arr.lowerKey(key);
	}

	/** The oid bytes of an element: its id and class. */
	private static byte[] oidOf(Session s, Object v) throws Exception {
		if (v instanceof Ref)
			v = Objects.swizzle(s, v);
		return Objects.oid((Obj)v);
	}

	private static void arrays() {
		for (String cls : "%Library.ArrayOfDataTypes %Library.ArrayOfObjects".split(" ")) {
			reg(cls, "Clear", (s, c, o, a) -> {
				relate(s, self(o), null);
				for (Object v : o.arr.values())
					Objects.dropped(o, v);
				Objects.clear(o);
				return Objects.OK;
			});
			reg(cls, "Count", (s, c, o, a) -> Integer.valueOf(self(o).arr.size()));
			reg(cls, "Define IsDefined", (s, c, o, a) -> Boolean.valueOf(str(a, 0) != null && self(o).arr.containsKey(str(a, 0))));
			reg(cls, "Find", (s, c, o, a) -> Objects.find(s, self(o), arg(a, 0), str(a, 1)));
			reg(cls, "FindObject", (s, c, o, a) -> Objects.find(s, self(o), new Ref(null, Objects.oid(arg(a, 0))[0]), str(a, 1)));
			reg(cls, "GetAt", (s, c, o, a) -> (str(a, 0) == null) ? null : self(o).arr.get(str(a, 0)));
			reg(cls, "GetObjectAt", (s, c, o, a) -> (str(a, 0) == null) ? null : oidOf(s, self(o).arr.get(str(a, 0))));
			reg(cls, "GetObjectIdAt", (s, c, o, a) -> (str(a, 0) == null) ? null : Objects.id(self(o).arr.get(str(a, 0))));
			for (String dir : new String[] { "Next", "Previous" }) {
				boolean fw = dir.equals("Next");
				reg(cls, dir, (s, c, o, a) -> first(self(o), str(a, 0), fw));
				reg(cls, "Get" + dir, (s, c, o, a) -> {
					a[0] = first(self(o), str(a, 0), fw);
					return (a[0] == null) ? null : o.arr.get(a[0]);
				});
				reg(cls, "GetObject" + dir, (s, c, o, a) -> {
					a[0] = first(self(o), str(a, 0), fw);
					return (a[0] == null) ? null : oidOf(s, o.arr.get(a[0]));
				});
				reg(cls, "GetObjectId" + dir, (s, c, o, a) -> {
					a[0] = first(self(o), str(a, 0), fw);
					return (a[0] == null) ? null : Objects.id(o.arr.get(a[0]));
				});
			}
			reg(cls, "RemoveAt", (s, c, o, a) -> {
				Object v = (str(a, 0) == null) ? null : self(o).arr.remove(str(a, 0));
				relate(s, o, v);
				Objects.dropped(o, v);
				o.touch();
				return (o.objects() && v != null) ? oidOf(s, v) : v;
			});
			reg(cls, "SetAt", (s, c, o, a) -> change(self(o), () -> o.arr.put(str(a, 1), value(s, o, arg(a, 0)))));
			reg(cls, "SetObjectAt", (s, c, o, a) -> change(self(o), () -> o.arr.put(str(a, 1), new Ref(element(o), Objects.oid(arg(a, 0))[0]))));
			reg(cls, "SetObjectIdAt", (s, c, o, a) -> change(self(o), () -> o.arr.put(str(a, 1), new Ref(element(o), str(a, 0)))));
		}
		reg("%Library.RelationshipObject", "Insert", (s, c, o, a) -> {
			Obj child = (Obj)arg(a, 0);
			if (child != null && Objects.find(s, self(o), child, null) == null) {
				o.arr.put(Objects.nextKey(o), child);
				if (o.via != null) {
					Obj old = Objects.swizzle(s, child.vals.get(o.via.inverse));
					if (old != null && old != o.owner && old.vals.get(o.via.name) instanceof Obj)
						((Obj)old.vals.get(o.via.name)).arr.values().remove(child);
					child.vals.put(o.via.inverse, o.owner);
					child.touch();
				}
			}
			return Objects.OK;
		});
	}

	/** A child taken out of a relationship no longer points to its parent. */
	private static void relate(Session s, Obj r, Object removed) throws Exception {
		if (r.via == null || !r.via.many())
			return;
		for (Object v : (removed == null) ? new ArrayList<Object>(r.arr.values()) : java.util.Collections.singletonList(removed)) {
			Obj child = Objects.swizzle(s, v);
			if (child != null && child.vals.get(r.via.inverse) == r.owner) {
				child.vals.put(r.via.inverse, null);
				child.touch();
			}
		}
	}

	// ---- streams

	private static boolean binary(Obj o) {
		return o.cls.opt("binary") != null;
	}

	private static Charset charset(Obj o) {
		return binary(o) ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
	}

	/** Appends to a stream; the first write after a rewind replaces the content. */
	static void write(Obj o, String data) throws IOException {
		if (o.rewound)
			o.data.setLength(0);
		o.rewound = false;
		o.writing = true;
		o.data.append(data);
		o.touch();
		if (o.file != null)
			Files.write(new File(o.file).toPath(), o.data.toString().getBytes(charset(o)));
	}

	private static void streams() {
		String a0 = "%Library.AbstractStream";
		reg(a0, "Clear", (s, c, o, a) -> {
			self(o).data.setLength(0);
			o.pos = 0;
			o.touch();
			return Objects.OK;
		});
		reg(a0, "CopyFrom", (s, c, o, a) -> {
			self(o).data.setLength(0);
			if (arg(a, 0) instanceof Obj && ((Obj)arg(a, 0)).data != null)
				o.data.append(((Obj)arg(a, 0)).data);
			o.touch();
			return Objects.OK;
		});
		reg(a0, "Flush", (s, c, o, a) -> Objects.OK);
		reg(a0, "MoveToEnd", (s, c, o, a) -> {
			self(o).rewound = false;
			o.writing = true;
			o.pos = o.data.length();
			return Objects.OK;
		});
		reg(a0, "Rewind", (s, c, o, a) -> {
			self(o).pos = 0;
			o.rewound = true;
			o.writing = false;
			return Objects.OK;
		});
		reg(a0, "SizeGet", (s, c, o, a) -> Integer.valueOf(self(o).data.length()));
		reg(a0, "Read", (s, c, o, a) -> {
			if (self(o).writing)
				o.pos = 0;
			o.rewound = o.writing = false;
			int n = num(a, 0, 32000);
			if (n <= 0)
				n = 32000;
			if (o.pos >= o.data.length()) {
				a[0] = Integer.valueOf(-1);
				return binary(o) ? new byte[0] : "";
			}
			String chunk = o.data.substring(o.pos, Math.min(o.data.length(), o.pos + n));
			o.pos += chunk.length();
			a[0] = Integer.valueOf(chunk.length());
			return binary(o) ? (Object)chunk.getBytes(StandardCharsets.ISO_8859_1) : chunk;
		});
		reg(a0, "Write", (s, c, o, a) -> {
			write(self(o), (arg(a, 0) == null) ? "" : arg(a, 0).toString());
			return Objects.OK;
		});
		for (String f : "%Library.FileBinaryStream %Library.FileCharacterStream".split(" "))
			reg(f, "LinkToFile", (s, c, o, a) -> {
				File file = new File(str(a, 0));
				self(o).file = file.getPath();
				o.data.setLength(0);
				if (file.isFile())
					o.data.append(new String(Files.readAllBytes(file.toPath()), charset(o)));
				o.pos = 0;
				return Objects.OK;
			});
	}

	// ---- files of the server

	private static void files() {
		String f = "%Library.File";
		reg(f, "Exists", (s, c, o, a) -> Boolean.valueOf(str(a, 0) != null && new File(str(a, 0)).exists()));
		// Delete here ignores whether the file was removed and always returns null, whereas the
		// server's %Library.File Delete returns a boolean that tells success.
		reg(f, "Delete", (s, c, o, a) -> {
			new File(str(a, 0)).delete();
			return null;
		});
		reg(f, "Open", (s, c, o, a) -> {
			String name = String.valueOf(self(o).vals.get("Name")), mode = String.valueOf(arg(a, 0)).toUpperCase();
			File file = new File(name);
			if (mode.contains("N") || mode.contains("W") && !file.exists())
				new FileOutputStream(file).close();
			o.file = file.exists() ? name : null;
			return Boolean.valueOf(o.file != null);
		});
		reg(f, "Write", (s, c, o, a) -> {
			if (self(o).file == null)
				return new Fault(Messages.GENERAL, "File is not open");
			try (FileOutputStream out = new FileOutputStream(o.file, true)) {
				out.write(String.valueOf(arg(a, 0)).getBytes(StandardCharsets.ISO_8859_1));
			}
			return Objects.OK;
		});
		reg(f, "Close", (s, c, o, a) -> {
			self(o).file = null;
			return null;
		});
	}

	// ---- sample values

	private static String pick(Cls c, String param) {
		String[] v = c.params.get(param).split(",");
		return v[RANDOM.nextInt(v.length)];
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append((char)('0' + RANDOM.nextInt(10)));
		return sb.toString();
	}

	private static long between(long min, long max) {
		return (max <= min) ? min : min + (long)(RANDOM.nextDouble() * (max - min + 1));
	}

	private static String firstName(Cls c, String gender) {
		String g = (gender == null) ? "" : gender.toUpperCase();
		return pick(c, g.startsWith("1") || g.startsWith("M") ? "MALE" : g.startsWith("2") || g.startsWith("F") ? "FEMALE" : "FIRSTNAMES");
	}

	private static void populate() {
		String p = "%Library.PopulateUtils";
		reg(p, "FirstName", (s, c, o, a) -> firstName(c, str(a, 0)));
		reg(p, "LastName", (s, c, o, a) -> pick(c, "LASTNAMES"));
		reg(p, "Name", (s, c, o, a) -> pick(c, "LASTNAMES") + "," + firstName(c, str(a, 0)) + " " + (char)('A' + RANDOM.nextInt(26)) + ".");
		reg(p, "City", (s, c, o, a) -> pick(c, "CITIES"));
		reg(p, "Company", (s, c, o, a) -> pick(c, "COMPANIES") + pick(c, "MISSIONNOUNS").substring(0, 3) + " " + pick(c, "COMPANYTYPES"));
		reg(p, "Mission", (s, c, o, a) -> "Developer of " + pick(c, "MISSIONWORDS") + " " + pick(c, "MISSIONWORDS") + " " + pick(c, "MISSIONNOUNS")
			+ " for the " + pick(c, "MISSIONWORDS") + " " + pick(c, "MISSIONNOUNS") + " market.");
		reg(p, "SSN", (s, c, o, a) -> digits(3) + "-" + digits(2) + "-" + digits(4));
		reg(p, "Street", (s, c, o, a) -> (1 + RANDOM.nextInt(9999)) + " " + pick(c, "STREETS") + " " + pick(c, "STREETTYPES"));
		reg(p, "Title", (s, c, o, a) -> pick(c, "TITLELEVELS") + " " + pick(c, "TITLES"));
		reg(p, "USPhone", (s, c, o, a) -> (200 + RANDOM.nextInt(800)) + "-" + digits(3) + "-" + digits(4));
		reg(p, "USState", (s, c, o, a) -> pick(c, "STATES"));
		reg(p, "USZip", (s, c, o, a) -> digits(5));
		reg(p, "Currency", (s, c, o, a) -> Long.valueOf(between(num(a, 0, 0), num(a, 1, 10000))));
		reg(p, "Date", (s, c, o, a) -> {
			long today = ChronoUnit.DAYS.between(Objects.BASE_DATE, LocalDate.now());
			return Long.valueOf(between(num(a, 0, (int)today - 365 * 50), num(a, 1, (int)today)));
		});
		reg(p, "TimeStamp", (s, c, o, a) -> {
			long today = ChronoUnit.DAYS.between(Objects.BASE_DATE, LocalDate.now());
			long day = between(num(a, 0, (int)today - 365 * 50), num(a, 1, (int)today));
			return Objects.BASE_DATE.plusDays(day).atStartOfDay().plusSeconds(RANDOM.nextInt(86400))
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		});
		reg(p, "String", (s, c, o, a) -> {
			int n = num(a, 0, 1);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++)
				sb.append((char)('A' + RANDOM.nextInt(26)));
			return sb.toString();
		});
		reg(p, "VarString", (s, c, o, a) -> {
			int n = 1 + RANDOM.nextInt(Math.max(1, num(a, 0, 1)));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++)
				sb.append((char)('a' + RANDOM.nextInt(26)));
			return sb.toString();
		});
		reg(p, "ValueList", (s, c, o, a) -> {
			String v = str(a, 0);
			if (v == null || v.length() < 2)
				return null;
			String[] items = v.substring(1).split(java.util.regex.Pattern.quote(v.substring(0, 1)), -1);
			return items[RANDOM.nextInt(items.length)];
		});
	}
}

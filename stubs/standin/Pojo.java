// Stands in for the database server's services the POJO layer reaches besides objects: its configuration file and the %XML.Writer and %XML.Reader subset.
package standin;

import standin.Model.Cls;
import standin.Model.Fault;
import standin.Model.Prop;
import standin.Objects.Obj;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * readConfigFile of %Library.CPPStoredProc gives the bytes of config.properties in the server's
 * data directory (none without -dir), the settings file the client's ObjectManager settings
 * read. %XML.Writer writes objects as elements named after their class, a property as an element
 * of its name holding its value, its referenced or embedded object's properties, or its elements
 * (items named property + "Item", objects named after their class); %XML.Reader reads them back
 * as new objects of the classes correlated with their element names.
 */
public class Pojo {

	private static final String WRITER = "%XML.Writer", READER = "%XML.Reader";

	/** The text a writer has written, and the elements it has open. */
	private static final class Out {
		final StringBuilder xml = new StringBuilder();
		final List<String> open = new ArrayList<String>();
		boolean started;
	}

	/** A reader's elements of correlated names not read yet, and the classes of the names. */
	private static final class In {
		final List<Element> elements = new ArrayList<Element>();
		final Map<String, String> classes = new HashMap<String, String>();
		Element doc;
	}

	private static final Map<Obj, Out> OUT = new WeakHashMap<Obj, Out>();
	private static final Map<Obj, In> IN = new WeakHashMap<Obj, In>();

	static void register() throws java.io.IOException {
		Model.loadResource("xml.cls");
		Natives.reg("%Library.CPPStoredProc", "readConfigFile", (s, c, o, a) -> {
			File f = (s.server().dir() == null) ? null : new File(s.server().dir(), "config.properties");
			return (f != null && f.isFile()) ? Files.readAllBytes(f.toPath()) : new byte[0];
		});
		Natives.reg(WRITER, "OutputToString", (s, c, o, a) -> {
			out(o, true);
			return Objects.OK;
		});
		Natives.reg(WRITER, "StartDocument", (s, c, o, a) -> {
			start(o);
			return Objects.OK;
		});
		Natives.reg(WRITER, "RootElement", (s, c, o, a) -> {
			start(o).xml.append('<').append(Natives.str(a, 0)).append(xmlns(o, Natives.str(a, 1))).append('>');
			out(o, false).open.add(Natives.str(a, 0));
			return Objects.OK;
		});
		Natives.reg(WRITER, "EndRootElement", (s, c, o, a) -> {
			Out w = out(o, false);
			if (!w.open.isEmpty())
				w.xml.append("</").append(w.open.remove(w.open.size() - 1)).append('>');
			return Objects.OK;
		});
		Natives.reg(WRITER, "EndDocument", (s, c, o, a) -> Objects.OK);
		Natives.reg(WRITER, "Object", (s, c, o, a) -> {
			element(s, out(o, false).xml, (Obj)Natives.arg(a, 0), Natives.str(a, 1), xmlns(o, Natives.str(a, 2)), null);
			return Objects.OK;
		});
		Natives.reg(WRITER, "RootObject", (s, c, o, a) -> {
			element(s, start(o).xml, (Obj)Natives.arg(a, 0), Natives.str(a, 1), xmlns(o, Natives.str(a, 2)), null);
			return Objects.OK;
		});
		Natives.reg(WRITER, "GetXMLString", (s, c, o, a) -> {
			a[0] = Objects.OK;
			return out(o, false).xml.toString();
		});
		Natives.reg(READER, "OpenString", (s, c, o, a) -> {
			In r = new In();
			try {
				r.doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(Natives.str(a, 0))))
					.getDocumentElement();
			}
			catch (org.xml.sax.SAXException x) {
				return new Fault(6301, "SAX XML Parser Error: " + x.getMessage());
			}
			synchronized (IN) {
				IN.put(o, r);
			}
			return Objects.OK;
		});
		Natives.reg(READER, "Correlate", (s, c, o, a) -> {
			In r = in(o);
			r.classes.put(Natives.str(a, 0), Model.need(Natives.str(a, 1)).name);
			r.elements.clear();
			find(r, r.doc);
			return Objects.OK;
		});
		Natives.reg(READER, "Next", (s, c, o, a) -> {
			In r = in(o);
			a[1] = Objects.OK;
			a[0] = r.elements.isEmpty() ? null : read(s, r.elements.get(0), Model.need(r.classes.get(r.elements.remove(0).getTagName())));
			return Integer.valueOf(a[0] == null ? 0 : 1);
		});
	}

	private static Out out(Obj w, boolean reset) {
		synchronized (OUT) {
			Out o = OUT.get(w);
			if (o == null || reset)
				OUT.put(w, o = new Out());
			return o;
		}
	}

	/** The writer's output after the XML declaration, written once unless NoXMLDeclaration is set. */
	private static Out start(Obj w) {
		Out o = out(w, false);
		if (!o.started && !Boolean.TRUE.equals(flag(w.vals.get("NoXMLDeclaration"))))
			o.xml.append("<?xml version=\"1.0\" encoding=\"").append(w.vals.get("Charset") == null ? "UTF-8" : w.vals.get("Charset")).append("\"?>\n");
		o.started = true;
		return o;
	}

	private static Boolean flag(Object v) {
		return (v == null) ? null : Boolean.valueOf(!"0".equals(v.toString()) && !"false".equalsIgnoreCase(v.toString()));
	}

	private static String xmlns(Obj w, String ns) {
		Object n = (ns != null) ? ns : w.vals.get("DefaultNamespace");
		return (n == null || n.toString().isEmpty()) ? "" : " xmlns=\"" + escape(n.toString()) + "\"";
	}

	private static In in(Obj r) throws Fault {
		synchronized (IN) {
			if (IN.get(r) == null)
				throw new Fault(6300, "XML reader has no open document");
			return IN.get(r);
		}
	}

	/** The correlated elements under e in document order, not those inside one of them. */
	private static void find(In r, Element e) {
		if (r.classes.containsKey(e.getTagName())) {
			r.elements.add(e);
			return;
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				find(r, (Element)n);
	}

	private static String escape(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Writes an object as an element; seen holds the objects being written, so a cycle ends. */
	private static void element(Session s, StringBuilder xml, Obj o, String tag, String xmlns, Set<Obj> seen) throws Exception {
		if (o == null)
			return;
		if (seen == null)
			seen = java.util.Collections.newSetFromMap(new IdentityHashMap<Obj, Boolean>());
		if (!seen.add(o))
			return;
		xml.append('<').append(tag != null ? tag : o.cls.shortName()).append(xmlns).append('>');
		for (Prop p : o.cls.props) {
			if (p.trans || p.many() || "parent".equals(p.card) || p.name.startsWith("%"))
				continue;
			Object v = Objects.get(s, o, p);
			Cls t = p.typeClass();
			if (v == null)
				continue;
			if (!p.literal() && p.coll == null && !t.is("stream")) {
				element(s, xml, (Obj)v, p.name, "", seen);
				continue;
			}
			xml.append('<').append(p.name).append('>');
			if (p.literal())
				xml.append(escape(text(t, v)));
			else if (p.coll != null)
				for (Map.Entry<String, Object> e : Objects.entries((Obj)v)) {
					Object x = (e.getValue() instanceof Objects.Ref) ? Objects.swizzle(s, e.getValue()) : e.getValue();
					boolean item = ((Obj)v).arr != null || !(x instanceof Obj);
					if (item)
						xml.append('<').append(p.name).append("Item").append(((Obj)v).arr != null ? " key=\"" + escape(e.getKey()) + "\"" : "").append('>');
					if (x instanceof Obj)
						element(s, xml, (Obj)x, null, "", seen);
					else if (x != null)
						xml.append(escape(text(t, x)));
					if (item)
						xml.append("</").append(p.name).append("Item>");
				}
			else
				xml.append(escape(t.opt("binary") != null ? Base64.getEncoder().encodeToString(((Obj)v).data.toString()
					.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)) : ((Obj)v).data.toString()));
			xml.append("</").append(p.name).append('>');
		}
		xml.append("</").append(tag != null ? tag : o.cls.shortName()).append('>');
		seen.remove(o);
	}

	/** A logical value as XML text. */
	private static String text(Cls t, Object v) {
		switch (Objects.client(t)) {
			case 2:
				return Objects.BASE_DATE.plusDays(((Number)v).longValue()).toString();
			case 8:
				return LocalTime.ofSecondOfDay(((Number)v).longValue()).toString();
			case 9:
				return v.toString().trim().replace(' ', 'T');
			case 16:
				return ((Number)v).longValue() != 0 ? "true" : "false";
			default:
				return Objects.binary(t) ? Base64.getEncoder().encodeToString((byte[])v) : v.toString();
		}
	}

	/** XML text as a logical value. */
	private static Object value(Cls t, String x) {
		switch (Objects.client(t)) {
			case 2:
				return Long.valueOf(ChronoUnit.DAYS.between(Objects.BASE_DATE, LocalDate.parse(x.trim())));
			case 8:
				return Long.valueOf(LocalTime.parse(x.trim()).toSecondOfDay());
			case 9:
				return x.trim().replace('T', ' ');
			default:
				return Objects.logical(t, Objects.binary(t) ? Base64.getDecoder().decode(x.trim()) : x);
		}
	}

	/** A new object of a class from an element written as above. */
	private static Obj read(Session s, Element e, Cls c) throws Exception {
		Obj o = Objects.create(c);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			Prop p = (n instanceof Element) ? c.prop(((Element)n).getTagName()) : null;
			if (p == null || p.trans || p.many())
				continue;
			Cls t = p.typeClass();
			if (p.literal())
				o.vals.put(p.name, value(t, n.getTextContent()));
			else if (p.coll != null) {
				Obj coll = (Obj)Objects.get(s, o, p);
				for (Node i = n.getFirstChild(); i != null; i = i.getNextSibling())
					if (i instanceof Element) {
						Element item = (Element)i;
						Object v = t.is("datatype") ? value(t, item.getTextContent()) : read(s, (coll.arr != null) ? first(item) : item, t);
						if (coll.list != null)
							coll.list.add(v);
						else
							coll.arr.put(item.getAttribute("key"), v);
					}
			}
			else if (t.is("stream"))
				Natives.write((Obj)Objects.get(s, o, p), t.opt("binary") != null ? new String(Base64.getDecoder().decode(n.getTextContent().trim()),
					java.nio.charset.StandardCharsets.ISO_8859_1) : n.getTextContent());
			else {
				Obj v = read(s, (Element)n, t);
				if (t.is("serial")) {
					v.owner = o;
					v.via = p;
				}
				o.vals.put(p.name, v);
			}
		}
		o.modified = true;
		return o;
	}

	private static Element first(Element e) {
		if (e != null)
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					return (Element)n;
		return null;
	}
}

// Stands in for the database server's class tools for the code generator: the package tree, class validation and the server-side Java generator.
package standin;

import standin.Model.Arg;
import standin.Model.Cls;
import standin.Model.Fault;
import standin.Model.Meth;
import standin.Model.Prop;
import standin.Objects.Obj;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Class methods of %Library.CPPStoredProc for the code generator. getPackageTree gives the tree of
 * packages and classes as text: +name a package, -name a class (its full name), ( and ) around a
 * package's members, one root (the namespace, or the package asked for), system classes only when
 * the flag is set. generateJavaClasses writes, for the classes and the user classes they use, a
 * Java class with the constructors and the property accessors of the class, into a directory.
 */
public class Generator {

	static void register() {
		Natives.reg("%Library.CPPStoredProc", "getPackageTree", (s, c, o, a) -> {
			String root = (Natives.str(a, 0) == null) ? "" : Natives.str(a, 0);
			List<String> names = new ArrayList<String>();
			synchronized (Model.CLASSES) {
				for (String n : Model.CLASSES.keySet())
					if ((Natives.num(a, 2, 0) != 0 || !n.startsWith("%")) && (root.isEmpty() || n.startsWith(root + ".")))
						names.add(n);
			}
			Collections.sort(names);
			StringBuilder b = new StringBuilder("+").append(root.isEmpty() ? s.namespace : root);
			tree(b, root, names);
			Obj t = Objects.create(Model.get("%Library.GlobalCharacterStream"));
			t.data.append(b);
			a[1] = t;
			return Objects.OK;
		});
		Natives.reg("%Library.CPPStoredProc", "generateJavaClasses", (s, c, o, a) -> {
			Set<String> all = new LinkedHashSet<String>();
			for (String n : Natives.str(a, 0).split(","))
				all.add(Model.need(n.trim()).name);
			for (String n : new ArrayList<String>(all))
				Meta.depends(Model.need(n), all);
			for (String n : all)
				write(Model.get(n), new File(Natives.str(a, 1)));
			return Objects.OK;
		});
	}

	/** The members of package pkg among names, in parentheses: sub-packages first, then classes. */
	private static void tree(StringBuilder b, String pkg, List<String> names) {
		Map<String, List<String>> subs = new TreeMap<String, List<String>>();
		List<String> leaves = new ArrayList<String>();
		for (String n : names) {
			String rest = pkg.isEmpty() ? n : n.substring(pkg.length() + 1);
			if (rest.indexOf('.') < 0)
				leaves.add(n);
			else
				subs.computeIfAbsent(rest.substring(0, rest.indexOf('.')), k -> new ArrayList<String>()).add(n);
		}
		b.append('(');
		for (Map.Entry<String, List<String>> e : subs.entrySet()) {
			b.append('+').append(e.getKey());
			tree(b, pkg.isEmpty() ? e.getKey() : pkg + "." + e.getKey(), e.getValue());
		}
		for (String n : leaves)
			b.append('-').append(n);
		b.append(')');
	}

	/** The error of ValidateClass: the class, or a class its methods and queries use, does not exist; null if it is valid. */
	static Fault validate(String name) {
		Cls c = Model.get(name);
		if (c == null)
			return new Fault(5351, "Class '" + name + "' does not exist");
		List<Arg> args = new ArrayList<Arg>();
		for (Meth m : c.methods) {
			Arg r = new Arg();
			r.type = m.ret;
			args.add(r);
			args.addAll(m.args);
		}
		for (Model.Query q : c.queries)
			args.addAll(q.args);
		for (Arg g : args)
			if (g.type != null && Model.get(g.type) == null)
				return new Fault(5351, "Class '" + name + "' uses class '" + g.type + "', which does not exist");
		return null;
	}

	/** Writes the Java class of a class into dir, under the path of its Java name. */
	private static void write(Cls c, File dir) throws IOException {
		String java = c.javaName(), shortName = java.substring(java.lastIndexOf('.') + 1);
		String sup = (c.superclass() == null) ? "com.selberix.classes.RegisteredObject" : c.superclass().javaName();
		File f = new File(dir, java.replace('.', File.separatorChar) + ".java");
		f.getParentFile().mkdirs();
		try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8.name())) {
			if (java.indexOf('.') > 0)
				w.println("package " + java.substring(0, java.lastIndexOf('.')) + ";\n");
			w.println("import com.selberix.cache.CacheObject;\nimport com.selberix.cache.Dataholder;\nimport com.selberix.cache.SysDatabase;\n"
				+ "import com.selberix.objects.CacheException;\nimport com.selberix.objects.Database;\n");
			w.println("public class " + shortName + " extends " + sup + " implements java.io.Serializable {");
			w.println("\tprivate static String CACHE_CLASS_NAME = \"" + c.name + "\";\n");
			w.println("\tpublic " + shortName + "(CacheObject ref) throws CacheException {\n\t\tsuper(ref);\n\t}\n");
			w.println("\tpublic " + shortName + "(Database db) throws CacheException {\n"
				+ "\t\tsuper(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));\n\t}\n");
			w.println("\tpublic static String getCacheClassName() {\n\t\treturn CACHE_CLASS_NAME;\n\t}");
			for (Prop p : c.own) {
				if (p.name.startsWith("%"))
					continue;
				String j = Meta.javaName(p.name), at = p.ii + ", 0, ";
				boolean coll = p.coll != null || p.many();
				String type = p.literal() ? p.typeClass().opt("java") : coll ? ("list".equals(p.coll) ? "java.util.List" : "java.util.Map")
					: p.typeClass().javaName();
				w.println("\n\tpublic " + type + " get" + j + "() throws CacheException {");
				if (p.literal())
					w.println("\t\treturn mInternal.getProperty(" + at + "0, \"" + p.name + "\")." + p.typeClass().opt("get") + ";\n\t}");
				else
					w.println("\t\tCacheObject cobj = mInternal.getProperty(" + at + "1, \"" + p.name + "\").getCacheObject();\n"
						+ "\t\treturn (cobj == null) ? null : (" + type + ") cobj.newJavaInstance();\n\t}");
				if (!coll && !p.calc)
					w.println("\n\tpublic void set" + j + "(" + type + " value) throws CacheException {\n\t\tmInternal.setProperty(" + at + p.kk
						+ ", " + (p.literal() ? 0 : 1) + ", \"" + p.name + "\", new Dataholder(value));\n\t}");
			}
			w.println("}");
		}
	}
}

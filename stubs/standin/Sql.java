// Stands in for the database server's SQL: runs the server's dialect on H2, and its stored procedures.
package standin;

import com.selberix.jdbc.SysListProxy;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * SQL of a session. Statements are rewritten for H2: <code>%ID</code> becomes the ID column,
 * other names that start with % become quoted upper-case names, the contains operator
 * <code>a [ b</code> becomes <code>LOCATE(b, a) &gt; 0</code> and <code>a %STARTSWITH b</code>
 * becomes <code>LOCATE(b, a) = 1</code>; string literals stay as they are.
 * Calls go to the stored procedures below, and a query procedure <code>Schema.Class_Extent</code>
 * without one of its own lists the ids of its table.
 */
public class Sql {

	/** A stored procedure. */
	public interface Procedure {

		/**
		 * @param args the parameters after the return value; the procedure sets out values in place
		 * @return the return value, or a ResultSet for a query
		 */
		Object call(Session session, Object[] args) throws Exception;
	}

	/** The stored procedures, by upper-case name. */
	public static final Map<String, Procedure> PROCEDURES = new ConcurrentHashMap<String, Procedure>();

	/** The version of the reflection procedures of %Library.CPPStoredProc. */
	static final int REFLECTION_VERSION = 3;

	/** The error code of a call to a stored procedure that does not exist. */
	static final int NO_PROCEDURE = 428;

	static {
		PROCEDURES.put("%LIBRARY.CPPSTOREDPROC_GETVERSION", (s, a) -> Integer.valueOf(REFLECTION_VERSION));
	}

	private static final Pattern CALL = Pattern.compile("\\s*(\\{\\s*)?(\\?\\s*=\\s*)?(call\\s+)?([%\\w.]+)\\s*(\\(.*\\))?\\s*\\}?\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern QUOTED = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"");
	private static final Pattern ID = Pattern.compile("%ID\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern PERCENT_NAME = Pattern.compile("%\\w+");
	private static final Pattern CONTAINS = Pattern.compile("([\\w.\"%]+)\\s*\\[\\s*('(?:[^']|'')*'|\\?|[\\w.\"%]+)");
	private static final Pattern STARTSWITH = Pattern.compile("([\\w.\"%]+)\\s*\"%STARTSWITH\"\\s*('(?:[^']|'')*'|\\?|[\\w.\"%]+)");

	/**
	 * Runs a statement or a call.
	 *
	 * @return the rows or null, the update count or -1, the generated keys or null, and the values
	 * of all parameters after the statement
	 */
	static Object[] execute(Session s, String sql, Object[] params, boolean keys) throws Exception {
		Object[] extract = Compiler.update(s, sql, params);
		if (extract != null)
			return extract;
		Matcher m = CALL.matcher(sql);
		if (m.matches() && (m.group(1) != null || m.group(2) != null || m.group(3) != null))
			return call(s, m.group(4), m.group(2) != null, sql, params);
		try (PreparedStatement st = s.db.prepareStatement(rewrite(sql), keys ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			boolean query = st.execute();
			return new Object[] { query ? rows(st.getResultSet()) : null, Integer.valueOf(query ? -1 : st.getUpdateCount()),
				keys ? rows(st.getGeneratedKeys()) : null, params };
		}
	}

	private static Object[] call(Session s, String name, boolean returns, String sql, Object[] params) throws Exception {
		Procedure p = PROCEDURES.get(name.toUpperCase(Locale.ROOT));
		int dot = name.lastIndexOf('.');
		if (p == null && dot > 0 && name.toUpperCase(Locale.ROOT).endsWith("_EXTENT")) {
			String table = tableName(name.substring(0, dot), name.substring(dot + 1, name.length() - 7));
			p = (session, args) -> {
				try (Statement st = session.db.createStatement()) {
					return rows(st.executeQuery("SELECT ID FROM " + table));
				}
			};
		}
		if (p == null && dot > 0 && name.indexOf('_', dot) > 0)
			p = query(name.substring(0, dot), name.substring(dot + 1, name.lastIndexOf('_')), name.substring(name.lastIndexOf('_') + 1));
		if (p == null)
			throw new SQLException("Stored procedure " + name + " does not exist", "42000", NO_PROCEDURE);
		int markers = QUOTED.matcher(sql).replaceAll("").replaceAll("[^?]", "").length();
		Object[] all = Arrays.copyOf(params, Math.max(params.length, markers));
		int first = returns ? 1 : 0;
		Object[] args = Arrays.copyOfRange(all, first, Math.max(first, all.length));
		Object ret = p.call(s, args);
		System.arraycopy(args, 0, all, first, args.length);
		if (returns && !(ret instanceof ResultSet))
			all[0] = ret;
		Object rows = (ret instanceof CachedRowSet) ? ret : (ret instanceof ResultSet) ? rows((ResultSet)ret) : null;
		return new Object[] { rows, Integer.valueOf(-1), null, all };
	}

	/** The class query Schema.Table_Query of the class model, run with the call's parameters; null if there is none. */
	private static Procedure query(String schema, String table, String query) {
		for (Model.Cls c : new ArrayList<Model.Cls>(Model.CLASSES.values()))
			if (c.stored() && c.schema().equalsIgnoreCase(schema) && c.table().equalsIgnoreCase(table))
				for (Model.Cls k = c; k != null; k = k.superclass())
					for (Model.Query q : k.queries)
						if (q.name.equalsIgnoreCase(query))
							return (session, args) -> {
								PreparedStatement st = session.db.prepareStatement(rewrite(q.sql));
								for (int i = 0; i < q.args.size(); i++)
									st.setObject(i + 1, (i < args.length && args[i] != null) ? args[i] : q.args.get(i).def);
								return rows(st.executeQuery());
							};
		return null;
	}

	/** The statement as H2 takes it. */
	public static String rewrite(String sql) {
		StringBuilder out = new StringBuilder();
		Matcher m = QUOTED.matcher(sql);
		int last = 0;
		while (m.find()) {
			out.append(names(sql.substring(last, m.start()))).append(m.group());
			last = m.end();
		}
		out.append(names(sql.substring(last)));
		return STARTSWITH.matcher(CONTAINS.matcher(out).replaceAll("LOCATE($2, $1) > 0")).replaceAll("LOCATE($2, $1) = 1");
	}

	private static String names(String code) {
		Matcher m = PERCENT_NAME.matcher(ID.matcher(code).replaceAll("ID"));
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(name(m.group())));
		return m.appendTail(sb).toString();
	}

	/** A server name as an H2 identifier: upper case, quoted. */
	public static String name(String name) {
		return "\"" + name.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
	}

	/** The H2 name of the table of a class, from its SQL schema and table name. */
	public static String tableName(String schema, String table) {
		return name(schema) + "." + name(table);
	}

	/** Rows that travel to the driver. */
	static CachedRowSet rows(ResultSet rs) throws SQLException {
		CachedRowSet c = RowSetProvider.newFactory().createCachedRowSet();
		try (ResultSet r = rs) {
			c.populate(r);
		}
		return c;
	}

	/**
	 * Inserts a batch of records into a class table in one transaction. A record is the number of
	 * its values, then the values for the columns after ID in the order of the client's class
	 * metadata (Quick.table); an undefined value leaves its column to its default, and an
	 * undefined x__classname is the class's.
	 *
	 * @param rowIDType the java.sql.Types type of the ids, INTEGER or VARCHAR
	 * @return the list of the new rows' ids
	 */
	static byte[] batch(Session s, String schema, String table, int rowIDType, byte[] records) throws Exception {
		Quick.Table t = Quick.table(s, schema, table);
		List<String> columns = new ArrayList<String>(t.cols);
		columns.remove(t.id);
		String xName = name("X__CLASSNAME");
		Object in = SysListProxy.createSysList(records, s.info);
		Object ids = SysListProxy.createSysList(s.info);
		// With auto-commit and no transaction open, the batch is a transaction of its own;
		// otherwise it joins the open one.
		boolean own = s.db.getAutoCommit();
		if (own)
			s.begin();
		else
			s.changed();
		try {
			while (!SysListProxy.atEnd(in)) {
				int n = SysListProxy.getInteger(in);
				List<String> names = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				for (int i = 0; i < n; i++) {
					if (SysListProxy.isUndefined(in))
						SysListProxy.skip(in, 1);
					else if (i >= columns.size())
						throw new SQLException("Table " + tableName(schema, table) + " has no column " + (i + 1));
					else if (Quick.NONE.equals(columns.get(i)))
						SysListProxy.skip(in, 1);
					else {
						names.add(columns.get(i));
						values.add(SysListProxy.getObject(in));
					}
				}
				if (t.cls != null && !names.contains(xName)) {
					names.add(xName);
					values.add(t.cls.chain());
				}
				String sql = "INSERT INTO " + t.write + (names.isEmpty() ? " DEFAULT VALUES"
					: " (" + String.join(", ", names) + ") VALUES (" + String.join(", ", Collections.nCopies(names.size(), "?")) + ")");
				try (PreparedStatement st = s.db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
					for (int i = 0; i < values.size(); i++)
						st.setObject(i + 1, values.get(i));
					st.executeUpdate();
					ResultSet k = st.getGeneratedKeys();
					Object id = k.next() ? k.getObject(1) : null;
					if (id != null && rowIDType == Types.INTEGER)
						SysListProxy.setLong(ids, ((Number)id).longValue());
					else
						SysListProxy.setString(ids, (id == null) ? null : id.toString());
				}
			}
			if (own)
				s.commit();
		}
		catch (Exception x) {
			if (own)
				s.rollback();
			throw x;
		}
		return SysListProxy.getBinaryData(ids);
	}
}

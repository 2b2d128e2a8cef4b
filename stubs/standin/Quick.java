// Stands in for the database server's quick object operations: the rows of class tables that the light binding loads and saves.
package standin;

import com.selberix.jdbc.SysListProxy;
import standin.Model.Cls;
import standin.Model.Column;
import standin.Model.Index;
import standin.Objects.Ref;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The requests ("QUICK", op, args...) of com.selberix.jdbc.QuickStatement, run on the session's
 * H2 connection in its transaction. A row is a list of a table's columns as the client's class
 * metadata numbers them: for a class table ID, the columns of the class's properties (a
 * serial property's own, which reads as null, before its parts') and x__classname, but for
 * a child class the parent column first, then ID and the others; for a child table of a
 * collection the table's own columns, the parent column first, then element_id, element_key
 * and the values. Values lists are [n, v1..vn] for the columns after ID (and the parent
 * column); an undefined item leaves its column alone. Rows are read from the class's table
 * (a view for a subclass) and written to the table of its extent.
 */
public class Quick {

	/** A table as the client sees it. */
	static final class Table {
		/** The class of a class table, null for a child table of a collection. */
		Cls cls;
		String read, write;
		/** The quoted H2 names of the columns in the client's order. */
		final List<String> cols = new ArrayList<String>();
		/** The data type of each literal column, else null. */
		final List<Cls> types = new ArrayList<Cls>();
		final List<Boolean> binary = new ArrayList<Boolean>();
		int id, parent = -1;

		void add(String name, Cls type, String sqlType) {
			cols.add((sqlType == null) ? NONE : Sql.name(name));
			types.add(type);
			binary.add(Boolean.valueOf(sqlType != null && (sqlType.contains("BINARY") || sqlType.contains("BLOB"))));
		}
	}

	/** The column of a serial property itself, which the table has not: it reads as null and is never written. */
	static final String NONE = "NULL";

	/** The ids a query of a statement has still to deliver. */
	private static final Map<Session, Map<Object, Iterator<Ref>>> QUERIES = Collections.synchronizedMap(
		new WeakHashMap<Session, Map<Object, Iterator<Ref>>>());

	static Object serve(Session s, Object[] r) throws Exception {
		String op = (String)r[1];
		if (op.equals("queryLoad"))
			return queryLoad(s, r[2], ((Integer)r[3]).intValue(), (String)r[4], (String)r[5], ((Integer)r[6]).intValue(), list(s, r[7]));
		Table t = table(s, (String)r[2], (String)r[3]);
		switch (op) {
			case "load":
				return bytes(row(s, t, r[4]));
			case "loadByKey":
				return bytes(row(s, t, byKey(s, t, (String)r[4], list(s, r[5]))));
			case "existsForKey":
				return byKey(s, t, (String)r[4], list(s, r[5]));
			case "create":
				return insert(s, t, ((Integer)r[4]).intValue(), null, values(t, list(s, r[5])));
			case "store":
				update(s, t, r[4], values(t, list(s, r[5])));
				return null;
			case "remove":
				return Boolean.valueOf(r[4] != null && Objects.delete(s, t.cls, r[4].toString()));
			case "removeByKey":
				Object id = byKey(s, t, (String)r[4], list(s, r[5]));
				return Boolean.valueOf(id != null && Objects.delete(s, t.cls, id.toString()));
			case "childTableRowRemove":
				try (PreparedStatement st = s.db.prepareStatement("DELETE FROM " + t.write + " WHERE " + t.cols.get(t.parent) + " = ?")) {
					st.setObject(1, r[4]);
					st.executeUpdate();
				}
				s.changed();
				return null;
			case "childTableRowInsert":
				return insert(s, t, ((Integer)r[4]).intValue(), r[5], values(t, list(s, r[6])));
			case "loadChildTable":
				return loadChildTable(s, t, r[4], ((Boolean)r[5]).booleanValue());
			default:
				return bulk(s, t, op, r);
		}
	}

	/** The bulk operations, each in one transaction: one of its own under auto-commit, else the open one. */
	private static Object bulk(Session s, Table t, String op, Object[] r) throws Exception {
		Object in = list(s, r[op.equals("bulkCreate") ? 5 : 4]);
		Object out = SysListProxy.createSysList(s.info);
		boolean own = s.db.getAutoCommit();
		if (own)
			s.begin();
		else
			s.changed();
		try {
			for (int i = 0, n = op.equals("bulkLoad") ? SysListProxy.countItems(in) : SysListProxy.getInteger(in); i < n; i++) {
				switch (op) {
					case "bulkCreate":
						SysListProxy.setObject(out, insert(s, t, ((Integer)r[4]).intValue(), null, values(t, in)));
						break;
					case "bulkStore":
						update(s, t, SysListProxy.getObject(in), values(t, in));
						break;
					case "bulkSaveByPK":
						Index pk = t.cls.idKey();
						for (Cls c = t.cls; c != null; c = c.superclass())
							for (Index k : c.indices)
								if (k.primary)
									pk = k;
						if (pk == null)
							throw new SQLException("Table " + t.read + " has no primary key");
						Object id = byKey(s, t, pk.name, SysListProxy.getSysList(in));
						Map<Integer, Object> v = values(t, in);
						boolean system = "BIGINT".equals(Model.idType(t.cls));
						if (!system)
							SysListProxy.setNull(out);
						try {
							if (id == null)
								id = insert(s, t, system ? Types.INTEGER : Types.VARCHAR, null, v);
							else
								update(s, t, id, v);
							SysListProxy.setObject(out, id);
						}
						catch (SQLException x) {
							SysListProxy.setInteger(out, -1);
						}
						break;
					case "bulkLoad":
						SysListProxy.setSysList(out, row(s, t, SysListProxy.getObject(in)));
						break;
					default:
						throw new SQLException("Unknown quick request " + op);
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
		return op.equals("bulkStore") ? null : SysListProxy.getBinaryData(out);
	}

	private static Object list(Session s, Object bytes) {
		return (bytes == null) ? null : SysListProxy.createSysList((byte[])bytes, s.info);
	}

	private static byte[] bytes(Object list) {
		return (list == null) ? null : SysListProxy.getBinaryData(list);
	}

	/** The table of a class, or else the child table, of an SQL schema and table name. */
	static Table table(Session s, String schema, String name) throws SQLException {
		Table t = new Table();
		synchronized (Model.CLASSES) {
			for (Cls c : Model.CLASSES.values())
				if (c.stored() && c.schema().equalsIgnoreCase(schema) && c.table().equalsIgnoreCase(name))
					t.cls = c;
		}
		if (t.cls != null) {
			t.read = t.cls.sqlName();
			t.write = t.cls.root().sqlName();
			t.add("ID", null, Model.idType(t.cls));
			for (Column c : Model.columns(t.cls, true)) {
				t.add(c.name, c.prop().literal() ? c.prop().typeClass() : null, c.sqlType);
				if ("parent".equals(c.prop().card))
					t.parent = t.cols.size() - 1;
			}
			t.add("X__CLASSNAME", null, "VARCHAR");
			if (t.parent > 0) {
				for (List<?> l : Arrays.asList(t.cols, t.types, t.binary))
					Collections.rotate(l.subList(0, t.parent + 1), 1);
				t.parent = 0;
				t.id = 1;
			}
			return t;
		}
		t.read = t.write = Sql.tableName(schema, name);
		try (PreparedStatement st = s.db.prepareStatement("SELECT COLUMN_NAME, DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS"
			+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION")) {
			st.setString(1, schema.toUpperCase(Locale.ROOT));
			st.setString(2, name.toUpperCase(Locale.ROOT));
			ResultSet rs = st.executeQuery();
			while (rs.next())
				t.add(rs.getString(1), null, rs.getString(2).toUpperCase(Locale.ROOT));
		}
		if (t.cols.isEmpty())
			throw new SQLException("Table " + t.read + " does not exist", "42S02");
		t.parent = 0;
		t.id = 1;
		return t;
	}

	/** A value of the client as its column holds it. */
	private static Object in(Table t, int i, Object v) {
		Cls type = t.types.get(i);
		if (type != null)
			return Objects.toSql(type, Objects.logical(type, v));
		return (v instanceof String && t.binary.get(i).booleanValue()) ? ((String)v).getBytes(StandardCharsets.ISO_8859_1) : v;
	}

	/** Reads a values list: the columns after ID and the parent column that it defines, with their values. */
	private static Map<Integer, Object> values(Table t, Object l) throws SQLException {
		Map<Integer, Object> v = new LinkedHashMap<Integer, Object>();
		int n = SysListProxy.getInteger(l);
		for (int i = 0, c = 0; i < n; i++, c++) {
			while (c == t.id || c == t.parent)
				c++;
			if (SysListProxy.isUndefined(l) || c < t.cols.size() && NONE.equals(t.cols.get(c)))
				SysListProxy.skip(l, 1);
			else if (c >= t.cols.size())
				throw new SQLException("Table " + t.read + " has no column " + (c + 1));
			else
				v.put(Integer.valueOf(c), in(t, c, SysListProxy.getObject(l)));
		}
		return v;
	}

	/** The row with the id as a list, null if there is none. */
	private static Object row(Session s, Table t, Object id) throws Exception {
		if (id == null)
			return null;
		try (PreparedStatement st = s.db.prepareStatement("SELECT " + String.join(", ", t.cols) + " FROM " + t.read + " WHERE "
			+ t.cols.get(t.id) + " = ?")) {
			st.setObject(1, id);
			ResultSet rs = st.executeQuery();
			return rs.next() ? row(s, t, rs, 0) : null;
		}
	}

	/** The columns of the result set's row from a column on, counted from 0, as a list. */
	private static Object row(Session s, Table t, ResultSet rs, int from) throws Exception {
		Object l = SysListProxy.createSysList(s.info);
		for (int i = from; i < t.cols.size(); i++)
			SysListProxy.setObject(l, (i == t.id) ? rs.getObject(i + 1) : Objects.fromSql(t.types.get(i), rs.getObject(i + 1)));
		return l;
	}

	/** The id of the row whose key (the index of that SQL name) has the values of the list, or null. */
	private static Object byKey(Session s, Table t, String keyName, Object key) throws Exception {
		Index k = null;
		for (Cls c = t.cls; c != null && k == null; c = c.superclass())
			for (Index i : c.indices)
				if (i.name.equalsIgnoreCase(keyName))
					k = i;
		if (k == null)
			throw new SQLException("Table " + t.read + " has no key " + keyName);
		StringBuilder sql = new StringBuilder("SELECT ID FROM " + t.read + " WHERE 1 = 1");
		List<Object> params = new ArrayList<Object>();
		for (String p : k.props) {
			int c = t.cols.indexOf(Sql.name(t.cls.prop(p).column()));
			sql.append(" AND ").append(t.cols.get(c)).append(" = ?");
			params.add(in(t, c, SysListProxy.getObject(key)));
		}
		try (PreparedStatement st = s.db.prepareStatement(sql.toString())) {
			for (int i = 0; i < params.size(); i++)
				st.setObject(i + 1, params.get(i));
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/**
	 * Inserts a row and gives its id: generated, or for a class with an IdKey the key's values
	 * (after parentID|| for a child class), or parentID||element_key in a child table.
	 */
	private static Object insert(Session s, Table t, int rowIDType, Object parentID, Map<Integer, Object> v) throws Exception {
		String id = null;
		if (t.parent >= 0)
			v.put(Integer.valueOf(t.parent), parentID);
		if (t.cls == null)
			id = parentID + "||" + v.get(Integer.valueOf(t.cols.indexOf(Sql.name("ELEMENT_KEY"))));
		else if (t.cls.idKey() != null) {
			StringBuilder sb = new StringBuilder((t.parent >= 0) ? parentID + "||" : "");
			for (String p : t.cls.idKey().props)
				sb.append(p.equals(t.cls.idKey().props.get(0)) ? "" : "||").append(v.get(Integer.valueOf(t.cols.indexOf(Sql.name(t.cls.prop(p).column())))));
			id = sb.toString();
		}
		if (t.cls != null && v.get(Integer.valueOf(t.cols.size() - 1)) == null)
			v.put(Integer.valueOf(t.cols.size() - 1), t.cls.chain());
		if (id != null)
			v.put(Integer.valueOf(t.id), id);
		List<String> names = new ArrayList<String>();
		for (Integer c : v.keySet())
			names.add(t.cols.get(c.intValue()));
		try (PreparedStatement st = s.db.prepareStatement("INSERT INTO " + t.write + " (" + String.join(", ", names) + ") VALUES ("
			+ String.join(", ", Collections.nCopies(names.size(), "?")) + ")", Statement.RETURN_GENERATED_KEYS)) {
			int i = 1;
			for (Object x : v.values())
				st.setObject(i++, x);
			st.executeUpdate();
			ResultSet rs = st.getGeneratedKeys();
			if (id == null && rs.next())
				id = rs.getString(1);
		}
		s.changed();
		return (rowIDType == Types.INTEGER && id != null) ? (Object)Integer.valueOf(id) : id;
	}

	/** Updates the row with the id; an SQLException if there is none. */
	private static void update(Session s, Table t, Object id, Map<Integer, Object> v) throws Exception {
		if (row(s, t, id) == null)
			throw new SQLException("No row with ID " + id + " in table " + t.read);
		if (v.isEmpty())
			return;
		List<String> set = new ArrayList<String>();
		for (Integer c : v.keySet())
			set.add(t.cols.get(c.intValue()) + " = ?");
		try (PreparedStatement st = s.db.prepareStatement("UPDATE " + t.write + " SET " + String.join(", ", set) + " WHERE "
			+ t.cols.get(t.id) + " = ?")) {
			int i = 1;
			for (Object x : v.values())
				st.setObject(i++, x);
			st.setObject(i, id);
			st.executeUpdate();
		}
		s.changed();
	}

	/**
	 * The parent's rows of a child table as (key, data) lists in key order. The data is the value
	 * column, or with more than one a list of the columns from element_id (array) or element_key
	 * (list) on.
	 */
	private static byte[] loadChildTable(Session s, Table t, Object parentID, boolean array) throws Exception {
		int key = t.cols.indexOf(Sql.name("ELEMENT_KEY"));
		Map<String, Object> pairs = new HashMap<String, Object>();
		try (PreparedStatement st = s.db.prepareStatement("SELECT " + String.join(", ", t.cols) + " FROM " + t.read + " WHERE "
			+ t.cols.get(t.parent) + " = ?")) {
			st.setObject(1, parentID);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				Object pair = SysListProxy.createSysList(s.info);
				SysListProxy.setObject(pair, rs.getObject(key + 1));
				if (t.cols.size() == key + 2)
					SysListProxy.setObject(pair, Objects.fromSql(null, rs.getObject(key + 2)));
				else
					SysListProxy.setSysList(pair, row(s, t, rs, array ? t.id : key));
				pairs.put(rs.getString(key + 1), pair);
			}
		}
		List<String> keys = new ArrayList<String>(pairs.keySet());
		Collections.sort(keys, Objects.KEYS);
		Object l = SysListProxy.createSysList(s.info);
		for (String k : keys)
			SysListProxy.setSysList(l, pairs.get(k));
		return SysListProxy.getBinaryData(l);
	}

	/**
	 * The next count objects of a statement's query: per object its class name, the number of its
	 * row's columns and the columns. A condition starts the query: 1 a class query
	 * "Package.Class:Query", 2 a SELECT whose first column is the ID, 3 an SQL condition on the
	 * table of className. The answer that delivers a statement's last object ends with an
	 * undefined item, as does every later one.
	 */
	private static byte[] queryLoad(Session s, Object stmt, int type, String cond, String className, int count, Object args) throws Exception {
		Map<Object, Iterator<Ref>> open;
		synchronized (QUERIES) {
			open = QUERIES.get(s);
			if (open == null)
				QUERIES.put(s, open = new HashMap<Object, Iterator<Ref>>());
		}
		if (cond != null) {
			Object[] a = new Object[SysListProxy.getInteger(args)];
			for (int i = 0; i < a.length; i++)
				a[i] = SysListProxy.getObject(args);
			Cls c = (type == 3) ? Model.need(className) : null;
			if (type == 1) {
				int colon = cond.indexOf(':');
				c = Model.need(cond.substring(0, Math.max(colon, 0)));
				Model.Query q = null;
				for (Cls k = c; k != null && q == null; k = k.superclass())
					for (Model.Query x : k.queries)
						if (x.name.equalsIgnoreCase(cond.substring(colon + 1)))
							q = x;
				if (q == null)
					throw new SQLException("Query " + cond + " does not exist");
				a = Arrays.copyOf(a, Math.max(a.length, q.args.size()));
				for (int i = 0; i < q.args.size(); i++)
					if (a[i] == null)
						a[i] = q.args.get(i).def;
				cond = q.sql;
			}
			open.put(stmt, Objects.query(s, c, cond, a).iterator());
		}
		Iterator<Ref> ids = open.get(stmt);
		Object l = SysListProxy.createSysList(s.info);
		for (int n = 0; ids != null && n < count && ids.hasNext();) {
			Ref ref = ids.next();
			Table t = table(s, ref.cls.schema(), ref.cls.table());
			Object row = row(s, t, ref.id);
			if (row == null)
				continue;
			String[] chain = String.valueOf(SysListProxy.getString(row, t.cols.size() - 1)).split("~");
			Cls actual = Model.get(chain[chain.length - 1]);
			if (actual != null && actual != t.cls && actual.isA(t.cls.name))
				row = row(s, t = table(s, actual.schema(), actual.table()), ref.id);
			SysListProxy.setString(l, t.cls.name);
			SysListProxy.setInteger(l, t.cols.size());
			SysListProxy.concatenate(l, row);
			SysListProxy.skipAll(l);
			n++;
		}
		if (ids == null || !ids.hasNext()) {
			open.remove(stmt);
			SysListProxy.setUndefined(l);
		}
		return SysListProxy.getBinaryData(l);
	}
}

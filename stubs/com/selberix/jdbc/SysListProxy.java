// Stands in for the JDBC driver's list codec; the driver, the server stand-in and the client share it.
package com.selberix.jdbc;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static operations on list objects. A list is a byte buffer of items with a cursor: reading
 * consumes the next item, writing replaces everything from the cursor on with the new item and
 * moves the cursor past it.
 * <p>
 * An item is <code>[n][tag][payload]</code> where n = payload length + 2 for payloads up to 253
 * bytes; <code>[1]</code> alone is an undefined item; longer payloads use
 * <code>[0][length, 2 bytes little-endian][tag]</code>, or <code>[0][0][0][tag][length, 4 bytes]</code>
 * beyond 65535 bytes. Tags: 1 bytes or 7-bit text, 2 UTF-16LE text, 4/5 non-negative/negative
 * integer (two's complement, big-endian), 6/7 decimal (4-byte scale, then the unscaled value),
 * 8 IEEE double. A null value is an empty item of tag 1; a nested list is a tag 1 item holding
 * the list's bytes.
 */
public class SysListProxy {

	private static final int UNDEF = -1;
	private static final int ASCII = 1;
	private static final int UNICODE = 2;
	private static final int POSINT = 4;
	private static final int NEGINT = 5;
	private static final int POSNUM = 6;
	private static final int NEGNUM = 7;
	private static final int DOUBLE = 8;
	private static final LocalDate BASE_DATE = LocalDate.of(1840, 12, 31);

	/** A list: its bytes, their length, the cursor and the connection info it was made for. */
	private static final class SysList {
		byte[] buf;
		int len;
		int pos;
		ConnectionInfo info;

		SysList(byte[] b, int off, int n, ConnectionInfo ci) {
			buf = (b == null) ? new byte[16] : Arrays.copyOfRange(b, off, off + n);
			len = (b == null) ? 0 : n;
			info = ci;
		}

		public boolean equals(Object o) {
			if (!(o instanceof SysList))
				return false;
			SysList l = (SysList)o;
			return len == l.len && Arrays.equals(Arrays.copyOf(buf, len), Arrays.copyOf(l.buf, l.len));
		}

		public int hashCode() {
			return Arrays.hashCode(Arrays.copyOf(buf, len));
		}

		/** Items as text between a four-character prefix and a closing bracket; the cursor stays. */
		public String toString() {
			StringBuilder sb = new StringBuilder("lst(");
			int p = 0;
			try {
				while (p < len) {
					Item it = new Item(this, p);
					sb.append(p == 0 ? "" : ",").append(it.text() == null ? "" : it.text());
					p = it.next;
				}
			}
			catch (SQLException x) {
				sb.append("?");
			}
			return sb.append(")").toString();
		}
	}

	/** The header of the item at a position, read without moving the cursor. */
	private static final class Item {
		final SysList list;
		final int tag;
		final int start;
		final int length;
		final int next;

		Item(SysList l, int p) throws SQLException {
			list = l;
			if (p + 1 > l.len)
				throw new SQLException("Incorrect list format: no item at " + p);
			int b0 = l.buf[p] & 0xff;
			int t = UNDEF, s = p + 1, n = 0;
			if (b0 >= 2) {
				t = l.buf[p + 1];
				s = p + 2;
				n = b0 - 2;
			}
			else if (b0 == 0) {
				if (p + 4 > l.len)
					throw new SQLException("Incorrect list format at " + p);
				n = (l.buf[p + 1] & 0xff) | (l.buf[p + 2] & 0xff) << 8;
				t = l.buf[p + 3];
				s = p + 4;
				if (n == 0) {
					if (p + 8 > l.len)
						throw new SQLException("Incorrect list format at " + p);
					for (int i = 3; i >= 0; i--)
						n = n << 8 | (l.buf[p + 4 + i] & 0xff);
					s = p + 8;
				}
			}
			if (n < 0 || s + n > l.len || s > l.len)
				throw new SQLException("Incorrect list format: item at " + p + " runs past the end");
			tag = t;
			start = s;
			length = n;
			next = s + n;
		}

		boolean isNull() {
			return tag == UNDEF || (tag == ASCII && length == 0);
		}

		byte[] bytes() {
			return Arrays.copyOfRange(list.buf, start, next);
		}

		/** The value as String, Long, BigDecimal, Double or null. */
		Object value() throws SQLException {
			if (isNull())
				return null;
			switch (tag) {
				case ASCII:
					return new String(list.buf, start, length, StandardCharsets.ISO_8859_1);
				case UNICODE:
					return new String(list.buf, start, length, StandardCharsets.UTF_16LE);
				case POSINT:
				case NEGINT:
					return Long.valueOf(length == 0 ? 0 : new BigInteger(bytes()).longValue());
				case POSNUM:
				case NEGNUM: {
					if (length < 4)
						throw new SQLException("Incorrect list format: bad decimal");
					int scale = 0;
					for (int i = 0; i < 4; i++)
						scale = scale << 8 | (list.buf[start + i] & 0xff);
					return new BigDecimal(new BigInteger(Arrays.copyOfRange(list.buf, start + 4, next)), scale);
				}
				case DOUBLE:
					if (length != 8)
						throw new SQLException("Incorrect list format: bad double");
					return Double.valueOf(Double.longBitsToDouble(new BigInteger(bytes()).longValue()));
				default:
					throw new SQLException("Incorrect list format: unknown item type " + tag);
			}
		}

		String text() throws SQLException {
			Object v = value();
			if (v instanceof BigDecimal)
				return numberText((BigDecimal)v);
			if (v instanceof Double) {
				double d = ((Double)v).doubleValue();
				return (Double.isNaN(d) || Double.isInfinite(d)) ? v.toString() : numberText(BigDecimal.valueOf(d));
			}
			return (v == null) ? null : v.toString();
		}

		/** The value as a number; text is parsed and a null item gives null. */
		BigDecimal number() throws SQLException {
			Object v = value();
			if (v == null)
				return null;
			if (v instanceof Long)
				return BigDecimal.valueOf(((Long)v).longValue());
			if (v instanceof Double)
				return BigDecimal.valueOf(((Double)v).doubleValue());
			if (v instanceof BigDecimal)
				return (BigDecimal)v;
			String s = ((String)v).trim();
			if (s.length() == 0)
				return null;
			try {
				return new BigDecimal(s);
			}
			catch (NumberFormatException x) {
				throw new SQLException("Not a number: " + s);
			}
		}
	}

	private static String numberText(BigDecimal d) {
		return (d.signum() == 0) ? "0" : d.stripTrailingZeros().toPlainString();
	}

	private static SysList sl(Object list) {
		return (SysList)list;
	}

	/** Reads the header at the cursor and moves the cursor past the item. */
	private static Item next(Object list) throws SQLException {
		SysList l = sl(list);
		Item it = new Item(l, l.pos);
		l.pos = it.next;
		return it;
	}

	/** Moves the cursor to the item with the given 0-based index. */
	private static void seek(Object list, int idx) throws SQLException {
		SysList l = sl(list);
		l.pos = 0;
		for (int i = 0; i < idx; i++) {
			if (l.pos >= l.len)
				throw new ArrayIndexOutOfBoundsException(idx);
			next(l);
		}
		if (l.pos >= l.len)
			throw new ArrayIndexOutOfBoundsException(idx);
	}

	/** Writes an item at the cursor, dropping what followed it. */
	private static void put(Object list, int tag, byte[] payload) {
		SysList l = sl(list);
		int n = payload.length;
		byte[] head;
		if (tag == UNDEF)
			head = new byte[] { 1 };
		else if (n + 2 <= 255)
			head = new byte[] { (byte)(n + 2), (byte)tag };
		else if (n <= 0xffff)
			head = new byte[] { 0, (byte)n, (byte)(n >> 8), (byte)tag };
		else
			head = new byte[] { 0, 0, 0, (byte)tag, (byte)n, (byte)(n >> 8), (byte)(n >> 16), (byte)(n >> 24) };
		l.len = l.pos;
		append(l, head);
		append(l, payload);
		l.pos = l.len;
	}

	private static void append(SysList l, byte[] b) {
		if (l.len + b.length > l.buf.length)
			l.buf = Arrays.copyOf(l.buf, Math.max(2 * l.buf.length, l.len + b.length));
		System.arraycopy(b, 0, l.buf, l.len, b.length);
		l.len += b.length;
	}

	// ---- creating lists and whole-list operations

	/** Whether o is a list of this codec. */
	static boolean isList(Object o) {
		return o instanceof SysList;
	}

	public static Object createSysList() {
		return new SysList(null, 0, 0, null);
	}

	public static Object createSysList(ConnectionInfo info) {
		return new SysList(null, 0, 0, info);
	}

	public static Object createSysList(byte[] buf, ConnectionInfo info) {
		return new SysList(buf, 0, (buf == null) ? 0 : buf.length, info);
	}

	/** The list always works on its own copy of the bytes, so it is detached either way. */
	public static Object createSysList(byte[] buf, boolean copy, ConnectionInfo info) {
		return createSysList(buf, info);
	}

	public static Object createSysList(byte[] buf, int length, int offset, ConnectionInfo info) {
		return new SysList(buf, offset, length, info);
	}

	public static byte[] getBinaryData(Object list) {
		return Arrays.copyOf(sl(list).buf, sl(list).len);
	}

	public static int getBinaryLength(Object list) {
		return sl(list).len;
	}

	public static ConnectionInfo getConnectionInfo(Object list) {
		return sl(list).info;
	}

	public static void clearList(Object list) {
		sl(list).len = 0;
		sl(list).pos = 0;
	}

	/** Appends all of src's bytes at the end of dst; dst's cursor does not move. */
	public static void concatenate(Object dst, Object src) throws SQLException {
		append(sl(dst), getBinaryData(src));
	}

	public static int countItems(Object list) throws SQLException {
		SysList l = sl(list);
		int n = 0;
		for (int p = 0; p < l.len; n++)
			p = new Item(l, p).next;
		return n;
	}

	public static boolean isValidSysList(Object o) throws SQLException {
		if (!(o instanceof SysList))
			return false;
		try {
			countItems(o);
			return true;
		}
		catch (SQLException x) {
			return false;
		}
	}

	public static Object wrapListOfDatatypes(List values, ConnectionInfo info) throws SQLException {
		return wrapCollectionOfDatatypes(values, info);
	}

	public static Object wrapCollectionOfDatatypes(Collection values, ConnectionInfo info) throws SQLException {
		Object list = createSysList(info);
		for (Iterator it = values.iterator(); it.hasNext();)
			setObject(list, it.next());
		return list;
	}

	/** Each entry becomes a nested list (key, value). */
	public static Object wrapMapOfDatatypes(Map values, ConnectionInfo info) throws SQLException {
		Object list = createSysList(info);
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry)it.next();
			Object pair = createSysList(info);
			setObject(pair, e.getKey());
			setObject(pair, e.getValue());
			setSysList(list, pair);
		}
		return list;
	}

	public static Object wrapArrayOfDatatypes(Object array, ConnectionInfo info) throws SQLException {
		Object list = createSysList(info);
		for (int i = 0; i < Array.getLength(array); i++)
			setObject(list, Array.get(array, i));
		return list;
	}

	// ---- moving the cursor

	public static boolean atEnd(Object list) {
		return list == null || sl(list).pos >= sl(list).len;
	}

	/** True for an undefined item at the cursor and at the end of the list. */
	public static boolean isUndefined(Object list) {
		return atEnd(list) || sl(list).buf[sl(list).pos] == 1;
	}

	public static void rewind(Object list) throws SQLException {
		sl(list).pos = 0;
	}

	public static void unconditionalRewind(Object list) throws SQLException {
		sl(list).pos = 0;
	}

	public static void skip(Object list, int n) throws SQLException {
		for (int i = 0; i < n; i++)
			next(list);
	}

	public static void skipAll(Object list) throws SQLException {
		sl(list).pos = sl(list).len;
	}

	// ---- reading

	/** The tag of the item at the cursor, without moving it; -1 for an undefined item or the end. */
	public static int getItemType(Object list) throws SQLException {
		return atEnd(list) ? UNDEF : new Item(sl(list), sl(list).pos).tag;
	}

	public static boolean isNullOrZero(Object list) throws SQLException {
		if (atEnd(list))
			return true;
		Item it = new Item(sl(list), sl(list).pos);
		if (it.isNull())
			return true;
		Object v = it.value();
		return v instanceof Number && ((Number)v).doubleValue() == 0;
	}

	public static Object getObject(Object list) throws SQLException {
		Object v = next(list).value();
		if (v instanceof Long && ((Long)v).longValue() == ((Long)v).intValue())
			return Integer.valueOf(((Long)v).intValue());
		return v;
	}

	public static String getString(Object list) throws SQLException {
		return next(list).text();
	}

	public static String getString(Object list, int idx) throws SQLException {
		seek(list, idx);
		return getString(list);
	}

	public static byte[] getByte(Object list) throws SQLException {
		Item it = next(list);
		if (it.isNull())
			return null;
		return (it.tag == ASCII) ? it.bytes() : it.text().getBytes();
	}

	public static byte[] getByte(Object list, int idx) throws SQLException {
		seek(list, idx);
		return getByte(list);
	}

	public static int getInteger(Object list) throws SQLException {
		BigDecimal d = next(list).number();
		return (d == null) ? 0 : d.intValue();
	}

	public static int getInteger(Object list, int idx) throws SQLException {
		seek(list, idx);
		return getInteger(list);
	}

	public static Integer getIntegerWrapper(Object list) throws SQLException {
		BigDecimal d = next(list).number();
		return (d == null) ? null : Integer.valueOf(d.intValue());
	}

	public static long getLong(Object list) throws SQLException {
		BigDecimal d = next(list).number();
		return (d == null) ? 0 : d.longValue();
	}

	public static Long getLongWrapper(Object list) throws SQLException {
		BigDecimal d = next(list).number();
		return (d == null) ? null : Long.valueOf(d.longValue());
	}

	public static Double getDoubleWrapper(Object list) throws SQLException {
		Item it = next(list);
		if (it.tag == DOUBLE)
			return (Double)it.value();
		BigDecimal d = it.number();
		return (d == null) ? null : Double.valueOf(d.doubleValue());
	}

	public static BigDecimal getBigDecimal(Object list) throws SQLException {
		return next(list).number();
	}

	public static boolean getBoolean(Object list) throws SQLException {
		return getInteger(list) != 0;
	}

	/** The next item parsed as a list, or null for a null item. */
	public static Object getSysList(Object list) throws SQLException {
		Item it = next(list);
		if (it.isNull())
			return null;
		if (it.tag != ASCII)
			throw new SQLException("Incorrect list: item of type " + it.tag + " is not a list");
		Object sub = createSysList(it.bytes(), sl(list).info);
		try {
			countItems(sub);
		}
		catch (SQLException x) {
			throw new SQLException("Incorrect list: " + x.getMessage());
		}
		return sub;
	}

	public static Object getSysList(Object list, int idx) throws SQLException {
		seek(list, idx);
		return getSysList(list);
	}

	/** A new list holding only the next n items, or null at the end of the list. */
	public static Object getSubList(Object list, int n) throws SQLException {
		if (atEnd(list))
			return null;
		SysList l = sl(list);
		int from = l.pos;
		skip(list, n);
		return new SysList(l.buf, from, l.pos - from, l.info);
	}

	public static Object getWrappedItem(Object list) throws SQLException {
		return getSubList(list, 1);
	}

	public static Object getWrappedItem(Object list, int idx) throws SQLException {
		seek(list, idx);
		return getWrappedItem(list);
	}

	public static Date getSQLDate(Object list) throws SQLException {
		Item it = next(list);
		if (it.isNull())
			return null;
		try {
			if (it.tag == POSINT || it.tag == NEGINT)
				return Date.valueOf(BASE_DATE.plusDays(((Long)it.value()).longValue()));
			return Date.valueOf(it.text().trim());
		}
		catch (IllegalArgumentException x) {
			throw new SQLException("Not a date: " + it.text());
		}
	}

	public static Time getSQLTime(Object list) throws SQLException {
		Item it = next(list);
		if (it.isNull())
			return null;
		try {
			if (it.tag == POSINT || it.tag == NEGINT)
				return Time.valueOf(LocalTime.ofSecondOfDay(((Long)it.value()).longValue()));
			return Time.valueOf(it.text().trim());
		}
		catch (RuntimeException x) {
			throw new SQLException("Not a time: " + it.text());
		}
	}

	public static Timestamp getSQLTimestamp(Object list) throws SQLException {
		Item it = next(list);
		if (it.isNull())
			return null;
		try {
			return Timestamp.valueOf(it.text().trim());
		}
		catch (IllegalArgumentException x) {
			throw new SQLException("Not a timestamp: " + it.text());
		}
	}

	// ---- writing

	public static void setUndefined(Object list) throws SQLException {
		put(list, UNDEF, new byte[0]);
	}

	public static void setNull(Object list) throws SQLException {
		put(list, ASCII, new byte[0]);
	}

	/** 7-bit text is written as 8-bit, other text as 16-bit; null gives a null item. */
	public static void setString(Object list, String value) throws SQLException {
		if (value == null) {
			setNull(list);
			return;
		}
		for (int i = 0; i < value.length(); i++)
			if (value.charAt(i) >= 128) {
				put(list, UNICODE, value.getBytes(StandardCharsets.UTF_16LE));
				return;
			}
		put(list, ASCII, value.getBytes(StandardCharsets.ISO_8859_1));
	}

	public static void setByte(Object list, byte[] value) throws SQLException {
		put(list, ASCII, (value == null) ? new byte[0] : value);
	}

	public static void setSysList(Object list, Object value) throws SQLException {
		setByte(list, (value == null) ? null : getBinaryData(value));
	}

	public static void setLong(Object list, long value) throws SQLException {
		put(list, (value < 0) ? NEGINT : POSINT, BigInteger.valueOf(value).toByteArray());
	}

	public static void setInteger(Object list, int value) throws SQLException {
		setLong(list, value);
	}

	public static void setShort(Object list, short value) throws SQLException {
		setLong(list, value);
	}

	public static void setIntegerWrapper(Object list, Integer value) throws SQLException {
		if (value == null)
			setNull(list);
		else
			setLong(list, value.intValue());
	}

	public static void setBoolean(Object list, boolean value) throws SQLException {
		setLong(list, value ? 1 : 0);
	}

	public static void setBooleanWrapper(Object list, Boolean value) throws SQLException {
		if (value == null)
			setNull(list);
		else
			setBoolean(list, value.booleanValue());
	}

	public static void setLongWrapper(Object list, Long value) throws SQLException {
		if (value == null)
			setNull(list);
		else
			setLong(list, value.longValue());
	}

	public static void setDoubleWrapper(Object list, Double value) throws SQLException {
		if (value == null)
			setNull(list);
		else
			setDouble(list, value.doubleValue());
	}

	public static void setBigDecimal(Object list, BigDecimal value) throws SQLException {
		if (value == null) {
			setNull(list);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int scale = value.scale();
		out.write(scale >> 24);
		out.write(scale >> 16);
		out.write(scale >> 8);
		out.write(scale);
		byte[] u = value.unscaledValue().toByteArray();
		out.write(u, 0, u.length);
		put(list, (value.signum() < 0) ? NEGNUM : POSNUM, out.toByteArray());
	}

	/** IEEE doubles where the connection supports them, decimals otherwise. */
	public static void setDouble(Object list, double value) throws SQLException {
		ConnectionInfo ci = sl(list).info;
		if (ci == null || ci.isIEEEDoubleSupported() || Double.isNaN(value) || Double.isInfinite(value))
		{
			byte[] b = new byte[8];
			long v = Double.doubleToLongBits(value);
			for (int i = 7; i >= 0; i--, v >>= 8)
				b[i] = (byte)v;
			put(list, DOUBLE, b);
		}
		else
			setBigDecimal(list, BigDecimal.valueOf(value));
	}

	public static void setFloat(Object list, float value) throws SQLException {
		setDouble(list, Double.parseDouble(Float.toString(value)));
	}

	/**
	 * Numbers, text, bytes, booleans and nested lists keep their kind; any other value, such as a
	 * date, time or timestamp, is written as its text.
	 */
	public static void setObject(Object list, Object value) throws SQLException {
		if (value == null)
			setNull(list);
		else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
			setLong(list, ((Number)value).longValue());
		else if (value instanceof BigDecimal)
			setBigDecimal(list, (BigDecimal)value);
		else if (value instanceof BigInteger)
			setBigDecimal(list, new BigDecimal((BigInteger)value));
		else if (value instanceof Double || value instanceof Float)
			setDouble(list, ((Number)value).doubleValue());
		else if (value instanceof Boolean)
			setBoolean(list, ((Boolean)value).booleanValue());
		else if (value instanceof byte[])
			setByte(list, (byte[])value);
		else if (value instanceof SysList)
			setSysList(list, value);
		else
			setString(list, String.valueOf(value));
	}
}

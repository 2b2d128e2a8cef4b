package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.TypeModifierHelper;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The Class SerialStorage.
 */
public class SerialStorage implements Mappings {
 
	/** The class. */
	private TableBasedClass mClass;
 
	/** The field values. */
	private Object mFieldValues;
 
	/** The cached values. */
	private Dataholder[] mCachedValues;
 
	/**
	 * The Interface StorageElement.
	 */
	public interface StorageElement {
 
		/**
		 * Gets the index.
		 * 
		 * @return the index
		 * 
		 * @throws CacheException
		 *             the cache exception
		 */
		public int getIndex() throws CacheException;
 
		/**
		 * Gets the collection type.
		 * 
		 * @return the collection type
		 * 
		 * @throws CacheException
		 *             the cache exception
		 */
		public int getCollectionType() throws CacheException;
 
		/**
		 * Checks if is serial.
		 * 
		 * @return true, if is serial
		 * 
		 * @throws CacheException
		 *             the cache exception
		 */
		public boolean isSerial() throws CacheException;
	}
 
	/**
	 * Instantiates a new serial storage.
	 * 
	 * @param db
	 *            the db
	 * @param cls
	 *            the cls
	 * @param serialState
	 *            the serial state
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	public SerialStorage(final SysDatabase db, String cls, final Object serialState)
			throws CacheException {
		// init runs first because a class name found in the serial state replaces cls, so the
		// storage layout used is the one recorded with the data.
		cls = init(cls, serialState);
		mClass = (TableBasedClass) db.getCacheClass(cls);
		if (!mClass.hasSerialStorage()) {
			throw new CacheException("No serial storage information  available for class "
					+ cls);
		}
	}
 
	/**
	 * Instantiates a new serial storage.
	 * 
	 * @param qls
	 *            the qls
	 * @param serialState
	 *            the serial state
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	public SerialStorage(final TableBasedClass qls, final Object serialState)
			throws CacheException {
		final SysDatabase db = qls.getDatabase();
		final String cls = init(qls.getName(), serialState);
		// The given class is reused when the state names no other class; otherwise the named class
		// is looked up in the same database.
		if (qls.getName().equals(cls)) {
			mClass = qls;
		} else {
			mClass = (TableBasedClass) db.getCacheClass(cls);
		}
		if (!mClass.hasSerialStorage()) {
			throw new CacheException("No serial storage information  available for class "
					+ cls);
		}
 
	}
 
	/**
	 * Reads the field values and the class name from the serial state.
	 * 
	 * @param cls
	 *            the cls
	 * @param serialState
	 *            the serial state
	 * 
	 * @return the class name
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	private String init(String cls, final Object serialState) throws CacheException {
		// A null or exhausted state leaves mFieldValues null, which getProperty answers with fresh
		// empty values instead of stored ones.
		if (null != serialState && !SysListProxy.atEnd(serialState)) {
			try {
				// Reads are sequential: first the nested field list, then an optional class name.
				// A null name keeps the class passed in.
				mFieldValues = SysListProxy.getSysList(serialState);
				if (!SysListProxy.atEnd(serialState)) {
					final String clsName = SysListProxy.getString(serialState);
					if (null != clsName) {
						cls = clsName;
					}
				}
			} catch (final SQLException x) {
				throw new CacheException(x, "Failed to get serial state: " + serialState);
			}
		}
		return cls;
	}
 
	/**
	 * Gets the property.
	 * 
	 * @param fld
	 *            the fld
	 * 
	 * @return the property
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected Dataholder getProperty(final ColumnBasedField fld) throws CacheException {
		final int column = fld.getSerialStorageIndex();
		if (column < 0) {
			throw new CacheException("No serial storage information  available for class "
					+ mClass.getName() + ", property " + fld.getName());
		}
		if (null != mCachedValues) {
			final Dataholder cached = mCachedValues[column];
			// An entry equal to QuickCacheObject.UNCHANGED is not returned; the value is read from
			// the stored list again and the marker is overwritten.
			if ((null != cached) && (cached != QuickCacheObject.UNCHANGED)) {
				return cached;
			}
		}
		if (null == mCachedValues) {
			// The cache is sized by getNumberOfSerialElements, so every serial index must be below
			// that count.
			mCachedValues = new Dataholder[mClass.getNumberOfSerialElements()];
		}
		// With no stored state a property starts as an empty collection of its kind, an embedded
		// object with no state, or an empty Dataholder. It is cached so later reads and serialize
		// see the same instance.
		if (null == mFieldValues) {
			Dataholder cached = null;
			if (fld.getCollectionType() != 0) {
				cached = newCollection(fld);
			} else if (fld.isSerial()) {
				final TableBasedClass qls = (TableBasedClass) fld.getType();
				cached = getSerialObject(null, qls);
			} else {
				cached = new Dataholder();
			}
			mCachedValues[column] = cached;
			return cached;
		}
		Dataholder cached;
		try {
			// The serial index is used directly as the position in the stored list, so list order
			// must match serial indexes.
			final Object wi = SysListProxy.getWrappedItem(mFieldValues, column);
			if (fld.getCollectionType() != 0) {
				cached = getCollection(fld, wi);
			} else if (fld.isSerial()) {
				final TableBasedClass qls = (TableBasedClass) fld.getType();
				cached = getSerialObject(wi, qls);
			} else {
				cached = new Dataholder(Dataholder.WRAPPED_ITEM, wi);
			}
		} catch (final SQLException x) {
			throw new CacheException(x, "Failed to get property " + fld.getName());
		}
		mCachedValues[column] = cached;
		return cached;
	}
 
	/**
	 * Sets the property.
	 * 
	 * @param fld
	 *            the fld
	 * @param value
	 *            the value
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected void setProperty(final ColumnBasedField fld, final Dataholder value)
			throws CacheException {
		final int column = fld.getSerialStorageIndex();
		// Transient fields are ignored before the index check, so a transient field without a slot
		// does not throw.
		if (fld.isTransient()) {
			return;
		}
		if (column < 0) {
			throw new CacheException("No serial storage information  available for class "
					+ mClass.getName() + ", property " + fld.getName());
		}
		if (null == mCachedValues) {
			mCachedValues = new Dataholder[mClass.getNumberOfSerialElements()];
		}
		// The holder is stored by reference, so changes made to it later are picked up by
		// serialize.
		mCachedValues[column] = value;
	}
 
	/**
	 * Serialize.
	 * 
	 * @param list
	 *            the list
	 * 
	 * @return the object
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected Object serialize(Object list) throws CacheException {
		// Appends two items to list: the field values, then the class name. This is the same order
		// init reads back.
		if (null == list) {
			list = createSysList();
		}
		Object values = createSysList();
		int col = 0;
		final LightDatabase db = getDatabase();
		// Nothing read or set: any stored field list is written back as it was. Without one, a
		// null string is written per settable field, keeping one item per field.
		if (null == mCachedValues) {
			if (null != mFieldValues) {
				values = mFieldValues;
			} else {
				final Iterator it = mClass.getAllSettableFieldsIterator();
				while (it.hasNext()) {
					try {
						SysListProxy.setString(values, null);
					} catch (final SQLException e) {
						throw new CacheException(e);
					}
					col++;
					it.next();
				}
			}
		} else {
			// col counts settable fields in iterator order and must equal each set field's serial
			// index, otherwise SystemError. Unset slots and null fields are written back from the
			// stored field list where it has them, else as null strings, so positions stay aligned.
			final Iterator it = mClass.getAllSettableFieldsIterator();
			while (it.hasNext()) {
				final ColumnBasedField fld = (ColumnBasedField) it.next();
				if (null != fld && null != mCachedValues[col]) {
					if (col != fld.getSerialStorageIndex()) {
						throw new SystemError("Expected column " + col
								+ ", instead got " + fld.getSerialStorageIndex());
					}
					if (fld.getCollectionType() != 0) {
						final int elType = fld.getElementType();
						final Object collection = mCachedValues[col].getCollection();
						final Object scol = serializeCollection(db, fld
								.getCollectionType(), collection, elType);
						try {
							SysListProxy.setSysList(values, scol);
						} catch (final SQLException x) {
							throw new CacheException(x);
						}
					} else if (fld.isSerial()) {
						// Only item 0 of the embedded object's serial state is copied into this
						// slot.
						final Object serial = mCachedValues[col].getCacheObject()
								.getSerialState(null);
						try {
							final Object sv = SysListProxy.getSysList(serial, 0);
							SysListProxy.setSysList(values, sv);
						} catch (final SQLException x) {
							throw new CacheException(x);
						}
					} else {
						mCachedValues[col].stuff(values);
					}
				} else {
					try {
						if (null != mFieldValues && col < SysListProxy.countItems(mFieldValues)) {
							new Dataholder(Dataholder.WRAPPED_ITEM, SysListProxy.getWrappedItem(mFieldValues, col))
									.stuff(values);
						} else {
							SysListProxy.setString(values, null);
						}
					} catch (final SQLException e) {
						throw new CacheException(e);
					}
				}
				col++;
			}
		}
		try {
			SysListProxy.setSysList(list, values);
			// The class name goes after the values because init reads it after the field list.
			SysListProxy.setString(list, mClass.getName());
			return list;
		} catch (final SQLException x) {
			throw new SystemError(x, "Failed to set values for object of class "
					+ mClass.getName());
		}
	}
 
	/**
	 * Creates the sys list.
	 * 
	 * @return the object
	 */
	protected final Object createSysList() {
		return getDatabase().createSysList();
	}
 
	/**
	 * Gets the database.
	 * 
	 * @return the database
	 */
	private final LightDatabase getDatabase() {
		return (LightDatabase) mClass.getDatabase();
	}
 
	/**
	 * Gets the cache class.
	 * 
	 * @return the cache class
	 */
	protected TableBasedClass getCacheClass() {
		return mClass;
	}
 
	/**
	 * Gets the collection.
	 * 
	 * @param fld
	 *            the fld
	 * @param value
	 *            the value
	 * 
	 * @return the collection
	 * 
	 * @throws CacheException
	 *             the cache exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	private Dataholder getCollection(final ColumnBasedField fld, final Object value)
			throws CacheException, SQLException {
		final int type = fld.getCollectionType();
		final SysDatabase db = getDatabase();
		int dtType = -1;
		final int et = fld.getElementType();
		final String elClass = fld.getElementTypeName();
		// dtType stays -1 for strings or when no element class is named, and elements are then
		// kept as strings.
		if ((256 == et) && (null != elClass)) {
			// elements other than strings are converted to their Java type
			if (!elClass.endsWith("String")) {
				final String jt = db.getCacheClass(elClass).getJavaClassName();
				dtType = Dataholder.toIntType(jt);
			}
		}
		Object col;
		// isList is checked before the type code; among the rest only type 1, a keyed array, is
		// supported.
		if (fld.isList()) {
			col = getSerialList(null, db, elClass, et, value, dtType);
		} else if (type == 1) {
			col = getSerialArray(null, db, elClass, et, value, dtType);
		} else {
			throw new CacheException("Unsupported collection type: " + type);
		}
		final TableBasedClass qcl = (TableBasedClass) fld.getType();
		final QuickCollectionObject obj = new QuickCollectionObject(qcl, col);
		return new Dataholder(obj);
	}
 
	/**
	 * New collection.
	 * 
	 * @param fld
	 *            the fld
	 * 
	 * @return the dataholder
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected static Dataholder newCollection(final ColumnBasedField fld)
			throws CacheException {
		// Codes 19 and 21 both give relationship objects over an empty list. Codes 32 and 64 give
		// stream and reader objects over empty in-memory buffers. Any other code throws.
		final int type = fld.getCollectionType();
		QuickCacheObject obj = null;
		final TableBasedClass qcl = (TableBasedClass) fld.getType();
		if (type == 1) {
			obj = new QuickCollectionObject(qcl, new HashMap());
		} else if (type == 19) {
			obj = new QuickRelationshipObject(qcl, new ArrayList());
		} else if (type == 21) {
			obj = new QuickRelationshipObject(qcl, new ArrayList());
		} else if (type == 8) {
			obj = new QuickCollectionObject(qcl, new ArrayList());
		} else if (type == 32) {
			obj = new QuickStreamObject(qcl, null, new ByteArrayOutputStream());
		} else if (type == 64) {
			obj = new QuickReaderObject(qcl, null, new CharArrayWriter());
		} else {
			throw new CacheException("Unsupported collection type: " + type);
		}
		final Dataholder value = new Dataholder(obj);
		return value;
	}
 
	/**
	 * Gets the comma separated serial list.
	 * 
	 * @param targetList
	 *            the target list
	 * @param db
	 *            the db
	 * @param elementClass
	 *            the element class
	 * @param elementType
	 *            the element type
	 * @param value
	 *            the value
	 * @param dtType
	 *            the datatype type
	 * 
	 * @return the comma separated serial list
	 * 
	 * @throws CacheException
	 *             the cache exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected static List getCommaSeparatedSerialList(List targetList,
			final SysDatabase db, final String elementClass, final int elementType,
			final Object value, final int dtType) throws CacheException, SQLException {
		// Element type 8704 is parsed from raw bytes instead of by splitting a string at commas.
		if (elementType == 8704) {
			return getCommaSeparatedSerialListWithStrings(db, elementClass,
					elementType, value);
		}
		final String str = SysListProxy.getString(value);
		StringTokenizer st = null;
		if (null == targetList) {
			targetList = new ArrayList();
		}
		if (null != str) {
			// StringTokenizer skips empty tokens, so ",,a" yields one element; a null string
			// yields no elements.
			st = new StringTokenizer(str, ",");
		}
		while ((null != st) && st.hasMoreTokens()) {
			final String next = st.nextToken();
			switch (elementType) {
				case 256:
					final Dataholder dh = new Dataholder(next);
					if (dtType < 0) {
						targetList.add(dh.getString());
					} else {
						targetList.add(dh.getObject(dtType));
					}
					break;
				case 4608:
					// The OID bytes come from String.getBytes, which uses the platform default
					// charset.
					final byte[] oid = next.getBytes();
					targetList.add(getObjectInCollection(db, oid, elementClass));
					break;
				default:
					throw new CacheException("Unsupported collection element type");
			}
		}
		return targetList;
	}
 
	/**
	 * Gets the comma separated serial list with strings.
	 * 
	 * @param db
	 *            the db
	 * @param elementClass
	 *            the element class
	 * @param elementType
	 *            the element type
	 * @param value
	 *            the value
	 * 
	 * @return the comma separated serial list with strings
	 * 
	 * @throws CacheException
	 *             the cache exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	private static List getCommaSeparatedSerialListWithStrings(final SysDatabase db,
			final String elementClass, final int elementType, final Object value)
			throws CacheException, SQLException {
		final ArrayList array = new ArrayList();
		// Walks the raw bytes one item at a time. The code counts 2 header bytes when the payload
		// is under 255 bytes and 4 otherwise, so a 10-byte payload moves offset by 12 and a
		// 300-byte payload by 304.
		final byte[] bytes = SysListProxy.getByte(value);
		if (null == bytes) {
			return array;
		}
 
		int offset = 0;
		while (offset < bytes.length) {
			final int length = bytes.length - offset;
			final Object list = SysListProxy.createSysList(bytes, length, offset, db
					.getConnectionInfo());
			final byte[] valueBytes = SysListProxy.getByte(list);
 
			if (valueBytes.length < 255) {
				offset += valueBytes.length + 2;
			} else {
				offset += valueBytes.length + 4;
			}
 
			switch (elementType) {
				case 256:
					// The payload is wrapped back into a list so getString can decode it.
					final Object aslist = hackBytesBackToList(valueBytes);
					array.add(SysListProxy.getString(aslist));
					break;
				case 8704:
					// Serial elements rewind the item so getSerialObject reads it from its start.
					// listContinues then adds the bytes of the following items that belong to the
					// same element.
					SysListProxy.rewind(list);
					array.add(getSerialObject(db, list, elementClass));
					offset += listContinues(bytes, offset);
					break;
				default:
					throw new CacheException("Unsupported collection element type");
			}
 
			// An element ending exactly at the last byte ends the walk; otherwise the next byte
			// has to be a comma or the data is rejected.
			if (offset == bytes.length) {
				break;
			}
			if (44 != bytes[offset]) // check for comma
			{
				throw new CacheException(
						"Incorrect data format: expected ',' got '" + bytes[offset] + "'");
			} else {
				// skip comma(s)
				offset++;
				while (offset < bytes.length) {
					if (44 != bytes[offset]) {
						break;
					}
					// if comma then check for end of list
					if (offset < bytes.length && 1 == bytes[offset]) { // end of list
						offset--;
						break;
					}
					offset++;
				}
			}
		}
		return array;
	}
 
	/**
	 * List continues.
	 * 
	 * @param b
	 *            the b
	 * @param offset
	 *            the offset
	 * 
	 * @return the int
	 */
	private static int listContinues(final byte[] b, int offset) {
		// Counts the bytes from offset that still belong to the current element. It stops at a
		// comma not followed by byte 1 or 2, at the end of the array, or at the first item that
		// fails to read, and returns the count so far.
		final Object list = SysListProxy.createSysList(b, b.length - offset, offset,
				new ConnectionInfo());
		int length = 0;
		final byte separator = 44; // comma
		while (b.length > offset) {
			// stop at a comma that is not followed by a 1 or 2 byte
			if (b[offset] == separator && b.length > offset + 1
					&& 1 != b[offset + 1] && 2 != b[offset + 1]) {
				return length;
			}
			try {
				final byte[] valueBytes = SysListProxy.getByte(list);
				if (valueBytes.length < 255) {
					length += valueBytes.length + 2;
					offset += valueBytes.length + 2;
				} else {
					length += valueBytes.length + 4;
					offset += valueBytes.length + 4;
				}
			} catch (final Exception x) {
				return length;
			}
		}
		return length;
	}
 
	/**
	 * Gets the serial list.
	 * 
	 * @param targetList
	 *            the target list
	 * @param db
	 *            the db
	 * @param elementClass
	 *            the element class
	 * @param elementType
	 *            the element type
	 * @param value
	 *            the value
	 * @param dtType
	 *            the datatype type
	 * 
	 * @return the serial list
	 * 
	 * @throws CacheException
	 *             the cache exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected static List getSerialList(List targetList, final SysDatabase db,
			final String elementClass, final int elementType, final Object value,
			final int dtType) throws CacheException, SQLException {
		// Each item of the nested list is one element, taken in order and appended to targetList
		// when one is given.
		final Object /* List */sl = SysListProxy.getSysList(value);
		if (null == targetList) {
			targetList = new ArrayList();
		}
		while (null != sl && !SysListProxy.atEnd(sl)) {
			switch (elementType) {
				case 256:
					targetList.add(getDataType(sl, dtType));
					break;
				case 4608:
					final byte[] oid = SysListProxy.getByte(sl);
					targetList.add(getObjectInCollection(db, oid, elementClass));
					break;
				case 8704:
					final Object serial = SysListProxy.getSysList(sl);
					targetList.add(getSerialObject(db, serial, elementClass));
					break;
				default:
					throw new CacheException("Unsupported collection element type: "
							+ elementType);
			}
		}
		return targetList;
	}
 
	/**
	 * Gets the serial array.
	 * 
	 * @param targetMap
	 *            the target map
	 * @param db
	 *            the db
	 * @param elementClass
	 *            the element class
	 * @param elementType
	 *            the element type
	 * @param value
	 *            the value
	 * @param dtType
	 *            the datatype type
	 * 
	 * @return the serial array
	 * 
	 * @throws CacheException
	 *             the cache exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected static Map getSerialArray(Map targetMap, final SysDatabase db,
			final String elementClass, final int elementType, final Object value,
			final int dtType) throws CacheException, SQLException {
		final Object /* List */sl = SysListProxy.getSysList(value);
		if (null == targetMap) {
			targetMap = new HashMap();
		}
		while (null != sl && !SysListProxy.atEnd(sl)) {
			// Each item is a nested list holding the key first, then the value; a repeated key
			// keeps the last value.
			final Object /* List */sl2 = SysListProxy.getSysList(sl);
			final String key = SysListProxy.getString(sl2);
			switch (elementType) {
				case 256:
					targetMap.put(key, getDataType(sl2, dtType));
					break;
				case 4608:
					final byte[] oid = SysListProxy.getByte(sl2);
					targetMap.put(key, getObjectInCollection(db, oid, elementClass));
					break;
				case 8704:
					final Object serial = SysListProxy.getSysList(sl2);
					targetMap.put(key, getSerialObject(db, serial, elementClass));
					break;
				default:
					throw new CacheException("Unsupported collection element type");
			}
		}
		return targetMap;
	}
 
	/**
	 * Gets the comma separated serial array.
	 * 
	 * @param targetMap
	 *            the target map
	 * @param db
	 *            the db
	 * @param elementClass
	 *            the element class
	 * @param elementType
	 *            the element type
	 * @param value
	 *            the value
	 * @param dtType
	 *            the datatype type
	 * 
	 * @return the comma separated serial array
	 * 
	 * @throws CacheException
	 *             the cache exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected static Map getCommaSeparatedSerialArray(Map targetMap,
			final SysDatabase db, final String elementClass, final int elementType,
			final Object value, final int dtType) throws CacheException, SQLException {
		// Each entry is a key item followed by a value item, counted with the same 2 or 4 header
		// bytes. A repeated key keeps the last value.
		final byte[] bytes = SysListProxy.getByte(value);
		int offset = 0;
 
		if (null == targetMap) {
			targetMap = new HashMap();
		}
 
		// Null bytes return the given map, or a new empty one.
		if (null == bytes) {
			return targetMap;
		}
 
		while (offset < bytes.length) {
			final int length = bytes.length - offset;
			final Object list = SysListProxy.createSysList(bytes, length, offset, db
					.getConnectionInfo());
			byte[] keyBytes;
			keyBytes = SysListProxy.getByte(list);
			if (keyBytes.length < 255) {
				offset += keyBytes.length + 2;
			} else {
				offset += keyBytes.length + 4;
			}
			final String key = SysListProxy.getString(hackBytesBackToList(keyBytes));
 
			final byte[] valueBytes = SysListProxy.getByte(list);
			if (valueBytes.length < 255) {
				offset += valueBytes.length + 2;
			} else {
				offset += valueBytes.length + 4;
			}
			final Object sl2 = hackBytesBackToList(valueBytes);
 
			switch (elementType) {
				case 256: {
					targetMap.put(key, getDataType(sl2, dtType));
					break;
				}
				case 4608: {
					final byte[] oid = SysListProxy.getByte(sl2);
					targetMap.put(key, getObjectInCollection(db, oid, elementClass));
					break;
				}
				case 8704: {
					final Object serial = SysListProxy.getSysList(sl2);
					targetMap.put(key, getSerialObject(db, serial, elementClass));
					break;
				}
				default:
					throw new CacheException("Unsupported collection element type");
			}
			// After an entry a comma is required unless the end has been reached.
			if (offset < bytes.length) {
				if (44 != bytes[offset]) { // check for comma
					throw new CacheException(
							"Incorrect data format: expected ',' got '" + bytes[offset]
									+ "'");
				} else { // skip comma(s)
					offset++;
				}
			}
			while (offset < bytes.length) {
				if (44 != bytes[offset]) {
					break;
				}
				// if comma then check for end of list
				if (offset < bytes.length && 1 == bytes[offset]) { // end of list
					offset--;
					break;
				}
				offset++;
			}
		}
		return targetMap;
	}
 
	/**
	 * Hack bytes back to list.
	 * 
	 * @param b
	 *            the b
	 * 
	 * @return the object
	 * 
	 * @throws SQLException
	 *             the SQL exception
	 */
	private static Object hackBytesBackToList(final byte[] b) throws SQLException {
		// Puts b into a new list as a single item and rewinds it, so the first read returns b.
		final Object list = SysListProxy.createSysList(new ConnectionInfo());
		SysListProxy.setByte(list, b);
		SysListProxy.rewind(list);
		return list;
	}
 
	/**
	 * Gets the data type.
	 * 
	 * @param list
	 *            the list
	 * @param type
	 *            the type
	 * 
	 * @return the data type
	 * 
	 * @throws SQLException
	 *             the SQL exception
	 * @throws CacheException
	 *             the cache exception
	 */
	private static Object getDataType(final Object list, final int type)
			throws SQLException, CacheException {
		// A negative type returns the raw string; otherwise the item is wrapped with code 4096 and
		// converted using the code from Dataholder.toIntType.
		if (type < 0) {
			return SysListProxy.getString(list);
		}
		final Object wi = SysListProxy.getWrappedItem(list);
		final Dataholder dh = new Dataholder(Dataholder.WRAPPED_ITEM, wi);
		return dh.getObject(type);
	}
 
	/**
	 * Gets the serial object.
	 * 
	 * @param db
	 *            the db
	 * @param list
	 *            the list
	 * @param cls
	 *            the cls
	 * 
	 * @return the serial object
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected static Object getSerialObject(final SysDatabase db, final Object list,
			final String cls) throws CacheException {
 
		// A class name stored in list overrides cls. The caller gets the Java instance, not the
		// holder.
		final SerialStorage serial = new SerialStorage(db, cls, list);
		final QuickCacheObject co = new QuickEmbeddedObject(serial);
		return co.newJavaInstance(true);
	}
 
	/**
	 * Gets the serial object.
	 * 
	 * @param list
	 *            the list
	 * @param qls
	 *            the qls
	 * 
	 * @return the serial object
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected static Dataholder getSerialObject(final Object list,
			final TableBasedClass qls) throws CacheException {
		// Returns the holder itself so getProperty can cache it.
		final SerialStorage serial = new SerialStorage(qls, list);
		final QuickCacheObject co = new QuickEmbeddedObject(serial);
		return new Dataholder(co);
	}
 
	/**
	 * Gets the object in collection.
	 * 
	 * @param db
	 *            the db
	 * @param oid
	 *            the oid
	 * @param cls
	 *            the cls
	 * 
	 * @return the object in collection
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected static Object getObjectInCollection(final SysDatabase db, final byte[] oid,
			final String cls) throws CacheException {
		// Opening and converting both happen while holding the monitor of db.
		synchronized (db) {
			final CacheObject co = db.openCacheObject(cls, oid);
			return co.newJavaInstance(true);
		}
	}
 
	/**
	 * Serialize collection.
	 * 
	 * @param db
	 *            the db
	 * @param collection
	 *            the collection
	 * @param c
	 *            the c
	 * @param elType
	 *            the el type
	 * 
	 * @return the object
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	protected static Object serializeCollection(final LightDatabase db,
			final int collection, final Object c, final int elType)
			throws CacheException {
		Object obj;
		// Element kinds are tested in order: persistent, serial, datatype. Only list collections
		// and collection type 1 are accepted for each.
		if (TypeModifierHelper.isPersistent(elType)) {
			if (TypeModifierHelper.isList(collection)) {
				obj = db.wrapRefList((List) c, false);
			} else if (collection == 1) {
				obj = db.wrapRefArray((Map) c, false);
			} else {
				throw new CacheException("Unsupported collection type: " + collection);
			}
 
		} else if (TypeModifierHelper.isSerial(elType)) {
			if (TypeModifierHelper.isList(collection)) {
				obj = db.wrapSerialList((List) c);
			} else if (collection == 1) {
				obj = db.wrapSerialArray((Map) c);
			} else {
				throw new CacheException("Unsupported collection type: " + collection);
			}
		} else if (TypeModifierHelper.isDatatype(elType)) {
			// Datatype elements are converted to logical values first. New collections are built,
			// and the caller's collection is not modified.
			if (TypeModifierHelper.isList(collection)) {
				List l = (List) c;
				l = listOfDatatypesToLogical(l);
				obj = db.wrapPrimList(l);
			} else if (collection == 1) {
				Map m = (Map) c;
				m = mapOfDatatypesToLogical(m);
				obj = db.wrapPrimArray(m);
			} else {
				throw new CacheException("Unsupported collection type: " + collection);
			}
		} else {
			throw new CacheException("Unsupported collection element type: " + elType);
		}
 
		return obj;
	}
 
	/**
	 * List of datatypes to logical.
	 * 
	 * @param list
	 *            the list
	 * 
	 * @return the list
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	private static List listOfDatatypesToLogical(final List list) throws CacheException {
		final List logical = new ArrayList(list.size());
		final Iterator it = list.iterator();
		while (it.hasNext()) {
			logical.add(datatypeToLogical(it.next()));
		}
		return logical;
	}
 
	/**
	 * Map of datatypes to logical.
	 * 
	 * @param map
	 *            the map
	 * 
	 * @return the map
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	private static Map mapOfDatatypesToLogical(final Map map) throws CacheException {
		final Map logical = new HashMap(map.size());
		final Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry e = (Map.Entry) it.next();
			logical.put(e.getKey(), datatypeToLogical(e.getValue()));
		}
		return logical;
	}
 
	/**
	 * Datatype to logical.
	 * 
	 * @param value
	 *            the value
	 * 
	 * @return the object
	 * 
	 * @throws CacheException
	 *             the cache exception
	 */
	private static Object datatypeToLogical(final Object value) throws CacheException {
		if (value == null) {
			return null;
		}
		Dataholder dh;
		// Only java.sql Date, Time and Timestamp are converted, to the integer form from
		// Dataholder. None of the three extends another, so the test order does not matter.
		if (value instanceof java.sql.Date) {
			dh = new Dataholder((java.sql.Date) value);
		} else if (value instanceof java.sql.Time) {
			dh = new Dataholder((java.sql.Time) value);
		} else if (value instanceof java.sql.Timestamp) {
			dh = new Dataholder((java.sql.Timestamp) value);
		} else {
			// Null stays null, and any other value passes through unchanged.
			return value; // assume (do not check) that this is already a logical value
		}
		return dh.getInteger();
	}
}

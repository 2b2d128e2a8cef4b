package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheRunTimeException;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.SQLColumn;

import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the objects of the light binding. They have no server object and no oref: a persistent
 * object stands for a row of its class table, the others for values of a row or of a serial
 * state. The open count counts the Java instances and references that hold the object; it is
 * below 0 once the object is closed.
 */
public abstract class QuickCacheObject implements CacheObject {

	/**
	 * The value to save of a child table collection whose owner has no id yet: its rows can only
	 * be written by a second save, once the owner's row exists.
	 */
	public static final Object UNCHANGED = new Object();

	protected TableBasedClass mClass;
	/**
	 * 0xff01 read, 0xff02 invalidated, 0xff10 modified since the last save.
	 */
	protected int mState;
	private int mCount = 0;
	private Object mUserData;

	protected QuickCacheObject(TableBasedClass cls) {
		mClass = cls;
	}

	public SysDatabase getDatabase() {
		return mClass.getDatabase();
	}

	public CacheClass getCacheClass() {
		return mClass;
	}

	public void setCacheClass(CacheClass cacheClass) {
		mClass = (TableBasedClass) cacheClass;
	}

	public String getTypeName() {
		return mClass.getName();
	}

	public CacheObject getMe() {
		return this;
	}

	/**
	 * The slot numbers are not used; the property is found by name, as an object for a propType
	 * of 1.
	 */
	public Dataholder getProperty(int ii, int jj, int propType, String name) throws CacheException {
		return getProperty(name, propType == 1);
	}

	public void setProperty(int ii, int jj, int kk, int propType, String name, Dataholder value)
			throws CacheException {
		setProperty(name, value);
	}

	public Dataholder runInstanceMethod(String methodName, Dataholder[] args, int returnType) {
		throw new UnsupportedOperationException("Methods are not supported in Light mode");
	}

	public Dataholder[] runInstanceMethod(String methodName, int[] refs, Dataholder[] args, int returnType) {
		throw new UnsupportedOperationException("Methods are not supported in Light mode");
	}

	/**
	 * Objects of the light binding always get the dynamic Java instance.
	 */
	public Object newJavaInstance() throws CacheException {
		return mClass.newInstance(this);
	}

	public Object newJavaInstance(boolean dynamic) throws CacheException {
		return newJavaInstance();
	}

	/**
	 * Always 0: objects of the light binding have no oref.
	 */
	public int getOref() {
		return 0;
	}

	/**
	 * Null, unless the object has an identity of its own.
	 */
	public Id getId() throws CacheException {
		return null;
	}

	public Oid getOid() throws CacheException {
		Id id = getId();
		return (id == null) ? null : new Oid(id.toString(), getTypeName());
	}

	/**
	 * The key the database caches the object under, "id@Class", or null without an id.
	 */
	public Object getZRef() throws CacheException {
		Id id = getId();
		return (id == null) ? null : id + "@" + getTypeName();
	}

	public String toOrefString() throws CacheException {
		return getId() + "@" + getTypeName();
	}

	// Open count and life cycle

	public boolean isClosed() {
		return mCount < 0;
	}

	public void assertNotClosed(boolean checkState) throws CacheException {
		if (isClosed())
			throw new ObjectClosedException(this, "Access to closed object of class " + getTypeName());
	}

	public void increaseCount() throws CacheException {
		if (mCount < 0)
			throw new ObjectClosedException(this, "Increasing count on closed object of class " + getTypeName());
		mCount++;
	}

	/**
	 * The count does not go below 0 here; only closing does that.
	 */
	public void decreaseCount() throws CacheException {
		if (mCount > 0)
			mCount--;
	}

	public void increaseReferenceCount() {
		throw new UnsupportedOperationException("Objects of the Light mode have no server references");
	}

	public void decreaseReferenceCount() {
		throw new UnsupportedOperationException("Objects of the Light mode have no server references");
	}

	protected int getCount() {
		return mCount;
	}

	/**
	 * Opens a closed object again, with a count of 0.
	 */
	protected void reinstate() {
		mCount = 0;
	}

	/**
	 * Marks the object closed; subclasses release what they hold first.
	 */
	protected void cleanup() {
		mCount = -1;
	}

	public void forceClose() throws CacheException {
		if (mCount >= 0)
			cleanup();
	}

	protected void throwClosedException(String message) {
		throw new CacheRunTimeException(new ObjectClosedException(this, message));
	}

	/**
	 * Deletes the object's row through its database.
	 */
	public void delete() throws CacheException {
		((LightDatabase) getDatabase()).deleteObject(getOid());
	}

	/**
	 * Objects that are not persistent are saved with the object that holds them: 0.
	 */
	public int save(boolean deep) throws CacheException {
		return 0;
	}

	public int saveRequiredFields() throws CacheException {
		return save(false);
	}

	/**
	 * Returns the name/value entries of the object's properties; none here.
	 */
	protected Iterator getAllProperties() throws CacheException {
		return Collections.EMPTY_MAP.entrySet().iterator();
	}

	/**
	 * Writes the serial state of the object's properties to the list (a new one if list is null):
	 * the list of the values by serial slot, then the class name.
	 */
	public Object getSerialState(Object list) throws CacheException {
		SerialStorage serial = new SerialStorage(getDatabase(), getTypeName(), null);
		for (Iterator it = getAllProperties(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			serial.setProperty((ColumnBasedField) mClass.getField((String) e.getKey()), (Dataholder) e.getValue());
		}
		return serial.serialize(list);
	}

	public int getState() {
		return mState;
	}

	public void clearReadState() {
		mState &= ~0xf;
	}

	public void setStateReadDirty() {
		mState |= 0xff01;
	}

	public Object getUserData() {
		return mUserData;
	}

	public void setUserData(Object data) {
		mUserData = data;
	}

	public Object getPojo() {
		return null;
	}

	public void setPojo(Object pojo) throws CacheException {
	}

	// Values to save

	/**
	 * Returns what a save writes for a field with the given cached value: null to write nothing, a
	 * Dataholder holding null to write a null, UNCHANGED for a child table collection of an object
	 * without id, else the value as a list item holds it. A referenced object gives its id; it is
	 * saved first when deep is set or when it has no id yet. A collection gives its serial form,
	 * a changed stream its content. The rows of a child table collection are written here, and a
	 * deep save saves the elements of a relationship, which hold the reference themselves.
	 */
	protected Object valueToSave(ColumnBasedField fld, Object cached, boolean deep) throws CacheException {
		if (!(cached instanceof Dataholder))
			return cached;
		Dataholder dh = (Dataholder) cached;
		if (dh.getObject() == null)
			return dh;
		if (dh.getType() == 1028)
			return dh.getObject();
		if (dh.getType() != 1026)
			return listValue(dh);
		CacheObject co = dh.getCacheObject();
		LightDatabase db = (LightDatabase) getDatabase();
		if (co instanceof QuickCollectionObject) {
			Object c = ((QuickCollectionObject) co).getCollection();
			if (fld.isRelationship()) {
				if (deep && c != null)
					for (Iterator it = ((Collection) c).iterator(); it.hasNext();)
						((ObjectHandle) it.next()).getProxy().save(true);
				return null;
			}
			if (fld.getChildTableName() != null) {
				Id id = getId();
				if (id == null)
					return UNCHANGED;
				saveChildTable(fld, id.toString(), c, deep);
				return null;
			}
			if (c == null)
				return SysListProxy.createSysList();
			return SerialStorage.serializeCollection(db, fld.getCollectionType(), c, fld.getElementType());
		}
		if (co instanceof QuickStreamObject) {
			InputStream in = ((QuickStreamObject) co).getInForSetting();
			return (in == null) ? null : db.myAdapter().wrapBinaryStream(in, this);
		}
		if (co instanceof QuickReaderObject) {
			Reader in = ((QuickReaderObject) co).getInForSetting();
			return (in == null) ? null : db.myAdapter().wrapCharacterStream(in, this);
		}
		if (co instanceof QuickEmbeddedObject)
			return null; // its properties have columns of their own
		Id id = co.getId();
		if (deep || id == null) {
			co.save(deep);
			id = co.getId();
		}
		return (id == null) ? null : id.toString();
	}

	/**
	 * The value as Dataholder.stuff writes it into a list: text and bytes as bytes, numbers as
	 * numbers.
	 */
	private static Object listValue(Dataholder dh) throws CacheException {
		Object item = SysListProxy.createSysList();
		dh.stuff(item);
		try {
			SysListProxy.rewind(item);
			if (SysListProxy.getItemType(item) != Dataholder.ITEM_ASCII)
				return SysListProxy.getObject(item);
			byte[] b = SysListProxy.getByte(item);
			return (b == null) ? new byte[0] : b;
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to convert value " + dh);
		}
	}

	/**
	 * Replaces the rows of a child table collection of this object. Each row gets the element's
	 * key (the position from 1 in a list) and its value: the element, the id of a persistent
	 * element, or a column per property of a serial element.
	 */
	private void saveChildTable(ColumnBasedField fld, String parentId, Object c, boolean deep)
			throws CacheException {
		LightDatabase db = (LightDatabase) getDatabase();
		String table = fld.getChildTableName();
		TableBasedClass cls = db.isClassRegistered(table) ? db.getCacheClass(null, table) : db.createQuickCacheClass(fld);
		SQLColumn[] columns = cls.getSQLTableMetadata().getColumns();
		String schema = table.substring(0, table.lastIndexOf('.'));
		String name = table.substring(table.lastIndexOf('.') + 1);
		db.myAdapter().childTableRowRemove(schema, name, parentId, db.mNoLock);
		if (c == null)
			return;
		boolean serial = fld.getElementType() == 8704;
		Iterator it = (c instanceof Map) ? ((Map) c).entrySet().iterator() : ((Collection) c).iterator();
		try {
			for (int key = 1; it.hasNext(); key++) {
				Object e = it.next();
				Object k = new Integer(key);
				if (e instanceof Map.Entry) {
					k = ((Map.Entry) e).getKey();
					e = ((Map.Entry) e).getValue();
				}
				Dataholder element = (e instanceof ObjectHandle) ? new Dataholder((ObjectHandle) e) : Dataholder.create(e);
				Object values = db.createSysList();
				SysListProxy.setInteger(values, columns.length - 2);
				for (int i = 2; i < columns.length; i++) {
					Object v;
					if ("element_key".equals(columns[i].getName())) {
						v = k;
					} else if (serial) {
						ColumnBasedField f = cls.getColumnBasedField(columns[i]);
						v = valueToSave(f, element.getCacheObject().getProperty(f.getName(), !f.isLiteral()), deep);
					} else {
						v = valueToSave(fld, element, deep);
					}
					if (v == null)
						SysListProxy.setUndefined(values);
					else
						SysListProxy.setObject(values, (v instanceof Dataholder) ? null : v);
				}
				db.myAdapter().childTableRowInsert(schema, name, Types.VARCHAR, parentId, values, db.mNoLock);
			}
		} catch (SQLException x) {
			throw new CacheException(x, "Failed to save child table " + table);
		}
	}
}

package com.selberix.cache.jbind;

import com.selberix.cache.AbstractCacheObject;
import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Logger;
import com.selberix.objects.Oid;
import com.selberix.objects.ReferenceCountingException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

/**
 * Client proxy for a server object identified by its oref. Property reads use the cached zobjval
 * where a node is valid and otherwise go to the server.
 */
public final class JBindCacheObject extends AbstractCacheObject {

	/**
	 * The object representing values in Z-subscripts Stores properties values
	 * of the described class
	 */
	private ZObjectValueRep mZobjVal = null;

	/**
	 * Every instance is entered into the database object map and statistics by oref. Instances are
	 * built only through create.
	 */
	private JBindCacheObject(Database db, String typeName, int oref) throws CacheException {
		super(db, typeName, oref);
		// Record this oref with the database.
		((JBindDatabase) db).addObjectToMap(this.getOref(), this);
		((JBindDatabase) db).insertStatisticObject(this.getOref(), typeName);
	}
	
	static JBindCacheObject create(Database db, String typeName, int oref)
			throws CacheException {
		return new JBindCacheObject(db, typeName, oref);
	}

	@Override
	public final Object getZRef() throws CacheException {
		int oref = this.getOref();
		String clName = this.getCacheClass().getName();
		return String.valueOf(oref) + "@" + clName;
	}

	@Override
	public void delete() throws CacheException {
		mDB.deleteObject(this.getOid());
	}

	@Override
	public Dataholder getProperty(int ii, int jj, int propType, String name)
			throws CacheException {
		// ii and jj are ignored and the field is found by name. propType 1 means object access.
		return getProperty(name, (propType == 1));
	}

	@Override
	public Dataholder getProperty(String name, boolean isObj)
			throws CacheException {
		CacheClass myClass = this.getCacheClass();
		CacheField f = myClass.getField(name);

		// An unknown property name yields null rather than an exception.
		if (f == null) {
			return null;
		}
		int ii = f.getII();
		return getProperty(name, ii, isObj,f);
	}
	
	/**
	 * Returns null when nothing is cached, the node is invalid, or an object is wanted but the
	 * node is not swizzled. Callers then fetch from the server.
	 */
	protected final Dataholder getPropertyFromZobjVal(int ii, boolean isObj) throws CacheException{
		Dataholder dhResult = null;
		if (isZobjvalCached() && isValidNode(ii)) {
			if (isObj && !isSwizzled(ii)) {
				dhResult = null;
			} else {
				dhResult = mZobjVal.getProperty(ii);
			}
		}
		
		// resolve a cached reference string into an object
		if (dhResult != null && isObj && dhResult.getType() != 1026) {
			// The alive check makes a reference to a released oref return null, which forces a
			// fresh server fetch.
			dhResult = getCacheObject(dhResult, true);
		}
		return dhResult;
	}

	private Dataholder getProperty(String name, int ii, boolean isObj, CacheField f) throws CacheException {
		Dataholder dhResult = null;
		JBindDatabase db = (JBindDatabase) this.getDatabase();
		dhResult = getPropertyFromZobjVal(ii, isObj);
		if (dhResult == null) {
			int propType = isObj ? 1 : 0;
			dhResult = db.getProperty(getOref(), ii, propType, name);
		}
		// Reference strings fetched from the server are resolved without an alive check. The
		// server result is assumed non-null here.
		if (isObj && dhResult.getType() != 1026 && dhResult.getObject() != null) {
			dhResult = getCacheObject(dhResult, false);
		}
		
		if (dhResult != null)
			if (dhResult.getType() == 1026) {
				// The element type name is attached as user data to datatype collections:
				// ListOfDataTypes, ArrayOfDataTypes or any %Collection type. This happens only
				// when the element type is non-empty and no user data is set yet, so existing user
				// data is kept.
				String t = f.getElementTypeName();
				String ct = f.getTypeName();
				if (t != null && t.length()!=0)
					if (ct.equals("%Library.ListOfDataTypes") || ct.equals("%Library.ArrayOfDataTypes") || ct.startsWith("%Collection"))
					{
						CacheObject cobj = dhResult.getCacheObject();
						if (cobj != null && cobj.getUserData() == null)
							cobj.setUserData(t);
					}
			};
			
		return dhResult;
	}
	
	private boolean isCollection(String name) throws CacheException {
		CacheClass cl = this.getCacheClass();
		CacheField f = cl.getField(name);
		return f.isCollection();
	}
	
	private Dataholder getCacheObject(Dataholder dhResult, boolean checkAlive) throws CacheException {
		JBindDatabase db = (JBindDatabase) this.getDatabase();
		String refStr = dhResult.getString();
		if (refStr == null || refStr.length()== 0) // NULL object
			return new Dataholder(Dataholder.CACHE_OBJECT, null);
		
		// Ref string is formed as ID@ClassName
		int at = refStr.indexOf('@');
		CacheObject cobj;
		if (at >= 0) {
			
			int ref = Integer.parseInt(refStr.substring(0, at));
			String className = refStr.substring(at + 1);
			if (checkAlive)
				synchronized (db)
				{
					
					// The alive check and the lookup run under the database lock, so the oref
					// cannot be released between them.
					if (!db.isObjectAlive(ref))
						return null;
					cobj = this.getDatabase().getCacheObjectUnsafe(className, ref);
				}
			else
				cobj = this.getDatabase().getCacheObjectUnsafe(className, ref);
			cobj.setCacheClass(this.getDatabase().getCacheClass(className));
			dhResult = new Dataholder(cobj);
		} else {
			int ref = Integer.parseInt(refStr);
			if (checkAlive)
				synchronized (db)
				{
					if (!db.isObjectAlive(ref))
						return null;
					cobj = this.getDatabase().getCacheObjectUnsafe("", ref);
				}
			else
				cobj = this.getDatabase().getCacheObjectUnsafe("", ref);
			dhResult = new Dataholder(cobj);
		}
		return dhResult;
	}

	@Override
	public void setProperty(int ii, int jj, int mod, int propType, String name,
			Dataholder value) throws CacheException {
		setProperty(name, value);
	}

	@Override
	public void setProperty(String name, Dataholder value)
			throws CacheException {
		CacheClass myClass = this.getCacheClass();
		CacheField f = myClass.getField(name);

		if (f == null) {
			return;
		}
		int ii = f.getII();
		boolean isObj = f.isLiteral() ? false : true;

		// A null value for a collection property empties the existing collection instead of
		// replacing the reference.
		if (isObj && value.getObject() == null
				&& isCollection(name)) {
			setCollection(ii, name, null, f);
			return;
		}
		if (value.getType() == 2048) {
			// Type 2048 holders carry Java collection contents, which are copied into the server
			// collection.
			setCollection(ii, name, value.getCollection(), f);
			return;
		}
		// An object value must belong to this object's database.
		if (value.getType() == 1026 && value.getObject() != null && !this.getDatabase().equals(value.getCacheObject().getDatabase())) {
			throw new CacheException("Object is not open on the server.");
		}
		int propType = isObj ? 1 : 0;
		((JBindDatabase) this.getDatabase()).setProperty(getOref(), ii,
				propType, name, value);

		// Only the written node is invalidated, so the next read of this property goes to the
		// server and other cached nodes stay in use.
		if (mZobjVal != null) {
			invalidateNode(ii);
		}
		mState |= 0xff10;
	}

	/**
	 * Contents are replaced in place by clearing and then copying. A null value clears, and a null
	 * Java view leaves things unchanged. A non-null value must be of the same kind (Collection or
	 * Map) as the property's Java view.
	 */
	public void setCollection(int ii, String name, Object value, CacheField f)
			throws CacheException {
		
		Dataholder dh = getProperty(name, ii, true, f);
		
		// Get the Java view of the collection property
		CacheObject cobj = dh.getCacheObject();
		Object col = cobj.newJavaInstance();
		if (value == null) {
			if (col == null)
				return;
			if (col instanceof Collection)
				((Collection) col).clear();
			else if (col instanceof Map)
				((Map) col).clear();
			else
				throw new SystemError("Property "+name+" of object "+this.getCacheClass().getName()+"["+this.getId()+"]"+
						" is not a collection but "+col.getClass().getName());
		} else
		{
			if (col == null)
				return;
			if (value instanceof Collection)
			{
				Collection list = (Collection) col;
				list.clear();
				list.addAll((Collection) value);
			}
			else if (value instanceof Map)
			{
				Map map = (Map) col;
				map.clear();
				map.putAll((Map) value);
			}
			else
				throw new SystemError("Can not set value of class "+value.getClass().getName()+" to a collection property "+name);
		}
        
	}

	@Override
	public Dataholder[] runInstanceMethod(String methodName, int[] paramTypes,
			Dataholder[] args, int retType) throws CacheException {
		// The class name is left empty; the server resolves the method from the oref.
		return ((JBindDatabase) this.getDatabase()).runMethod(this.getOref(), "", methodName, paramTypes, args, retType);
	}
	
	/**
	 * Checks if zobjval has already been cached for this object
	 * 
	 * @return true if zobjval is cached
	 */
	protected boolean isZobjvalCached() {
		return mZobjVal != null;
	}

	/**
	 * Invalidates all cached values
	 */
	protected void invalidateZobjval() {
		mZobjVal = null;
	}

	/**
	 * Invalidates the value stored in Oid i node
	 * 
	 * @param ii
	 *            i node id
	 */
	private void invalidateNode(int ii) {
			// Requires a non-null mZobjVal; callers check it first.
			mZobjVal.makeNodeInvalid(ii);
	}

	private boolean isValidNode(int ii) {
		return mZobjVal.isValidNode(ii);
	}

	private boolean isSwizzled(int ii) throws CacheException {
		return mZobjVal.isSwizzled(ii);
	}

	@Override
	public Oid getOid() throws CacheException {
		// The cached Oid is preferred. A missing or undefined one is fetched through
		// getOidInternal.
		Oid oid = null;
		if (mZobjVal != null) 
			oid = mZobjVal.getOid();
		if (oid == null || oid.undefined())
			oid = getOidInternal();
		return oid;
	}
	
	/*
	 * Returns an Oid if and only if it was set previously
	 */
	public Oid getOidWithoutCall() {
		Oid oid = null;
		if (mZobjVal != null) 
			oid = mZobjVal.getOid();
		return oid;
	}

	/**
	 * Returns the full content of the object as the array of strings
	 * 
	 * @return the array of all the values in the object (first one is a
	 *         modifier)
	 * @throws CacheException
	 *             if there is a problem on the server
	 * @throws java.sql.SQLException
	 *             if there is an SQL exception on the JNI level
	 * 
	 */

	public String[] dumpZobjVal() throws CacheException, SQLException {
		return dumpZobjVal(false);
	}

	/**
	 * Returns the full content of the object as the array of strings
	 * @param serverOnly use server values only if true
	 * @return the array of all the values in the object (first one is a
	 *         modifier)
	 * @throws CacheException
	 *             if there is a problem on the server
	 * @throws java.sql.SQLException
	 *             if there is an SQL exception on the JNI level
	 * 
	 */

	public String[] dumpZobjVal(boolean serverOnly) throws CacheException, SQLException {
	
		// data[0] holds values and data[1] holds modifiers. Index 0 is skipped, so result[0] stays
		// null.
		Object[][] data = ((JBindDatabase) this.getDatabase()).getZobjVal(this.getOref());
		int n = data[0].length;
		String[] result = new String[n];
		int maxlen = 0;
		for (int i = 1; i < n; i++) {
			int modifier = ((Integer) data[1][i]).intValue();
			String value = (String) data[0][i];
			result[i] = "[" + modifier + "] " + value;
			if (!serverOnly){
				if (result[i].length() > maxlen)
					maxlen = result[i].length();
			}
		}
 		if (!serverOnly){
			for (int i=1; i<n; i++) {
				// Pads each entry to the longest one so the " | " columns line up. For example,
				// "[1] ab" (6 chars) next to "[2] abcdef" (10) gets 4 spaces. Without a cached
				// mZobjVal the cached column shows null.
				String pad = "";
				for(int j = result[i].length(); j < maxlen; j++)
					pad = pad+" ";
				
				Object o = mZobjVal == null ? null : mZobjVal.mValueMap.get(new Integer(i));
				result[i] = result[i] + pad + " | " + o;
			}
 		}
		return result;
	}

	// ////////////////////
	// ZObjectValueRep
	// ////////////////////

	/**
	 * Checks if Oid is already set for this object
	 * 
	 * @return true of Oid is set
	 */
	protected boolean isOidSet() {
		if (mZobjVal == null)
			return false;
		return mZobjVal.getOid() != null;
	}

	/**
	 * Sets an OID for this object
	 * 
	 * @param oid
	 *            OID to set
	 */
	protected void setOid(Oid oid) {
		// Requires mZobjVal to be set; otherwise this throws NullPointerException.
		mZobjVal.setOid(oid);

	}
	
	protected void setZobjval(ZObjectValueRep zobjval) {
		mZobjVal = zobjval;
		mState |= 0xff01;
	}
	
	protected ZObjectValueRep getZobjval() {
		return mZobjVal;
	}

	@Override
    protected synchronized void close() throws CacheException {
		// All server references are released at once and the count drops to zero, so a second
		// close throws.
		if (mServerSideReferences <= 0)
			throw new ReferenceCountingException("Attempt to close closed object");
		
		JBindDatabase db = (JBindDatabase) getDatabase();
		
		db.decreaseServerReferenceCount(this.getOref(), mServerSideReferences);

		mServerSideReferences = 0;

        if (Logger.getDebugReferenceCountLevel() > 0)
            Logger.out.println("Closed oref = " + this.getOref());
    }
	
	protected void finalize() throws Throwable
	{
		// Objects still holding server references release them on finalization, under the database
		// lock.
		if (mServerSideReferences > 0 && mDB != null)
		{
			synchronized(mDB)
			{
				close();
			}
		}
		super.finalize();
	}

}

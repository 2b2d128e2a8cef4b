package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Oid;

import java.util.Map;

/**
 * Class used to store key-value pair where the values represents any
 * valid Cache class (including system classes such as strings, doubles, lists.
 * <p>
 * Keys of data elements are stored as Strings.
 */
@Deprecated
public class ArrayOfObjects extends AbstractCacheArray {
  private String mKeyType = "String";

  /**
   * Create a new ArrayOfObjects instance associated with ref.
   *
   * @throws CacheException
   */
  public ArrayOfObjects(CacheObject ref) throws CacheException {
    mInternal = new SysArrayOfObjects(ref);
    setupBuffer();
  }

  /**
   * Create a new ArrayOfObjects instance that exists only
   * in Client program for now. Used to create a new array on server.
   *
   * @throws CacheException
   */
  public ArrayOfObjects(Database db) throws CacheException {
    mInternal = new SysArrayOfObjects(db);
  }

  /**
   * Used internally by subclasses.
   */
  protected ArrayOfObjects() {
  }

  public String getKeyType() {
    return mKeyType;
  }

  /**
   * Sets this ArrayOfObjects collection's key type to the specified value.
   *
   * @param keyType name of the class corresponding to keys of the collection.
   */
  public void setKeyType(String keyType) {
    mKeyType = keyType == null ? "" : keyType;
  }

  public String getValueType() throws CacheException {
    String ret = getInternal().get_elementType();
    return ret;
  }

  /**
   * Sets this ArrayOfObjects collection's value type to the specified value.
   *
   * @param valueType name of the class corresponding to values of the
   * collection.
   */
  void setValueType(String valueType) throws CacheException {
    getInternal().set_elementType(valueType == null ? "" :valueType);
  }


  /**
   * Copies all elements of the specified collection to this collection.
   * Each key and value in the specified collection is added to this collection
   * under the same key.
   *
   * @param m Map to be stored to this collection
   */
  public void putAll(Map m) {
    JBindDatabase db = (JBindDatabase) mInternal.getDatabase();
    try {
      db.putObjArrayElements(mInternal.getOref(),m);
      invalidateCache();
    }
    catch (CacheException ex) {
      throw new CacheCollectionException(ex);
    }
  }

  /**
   * The element is read before removal. If the removed Oid names the same object, the already-open
   * instance is returned instead of the bare Oid. An Oid with an empty class name matches on id
   * alone.
   */
  public Object _removeAt(Object key) throws CacheException {
    Object obj = _getAt((String) keyExternal2internal(key));
    Object ret = super._removeAt(key);

    if(obj != null && ret instanceof Oid) {
      Oid o2 = (Oid) ret;
      Oid o1;
      if(obj instanceof Persistent)
        o1 = ((Persistent) obj).getOid();
      else if(obj instanceof SerialObject )
        o1 = ((SerialObject) obj).getOid();
      else
        return ret;
      if(o2.equals(o1))
        return obj;
      else if(o1 == null)
        return ret; // not persistent
      else if(o2.getClassName().length()==0 && o2.getId().equals(o1.getId()))
        return obj;
      else
        return ret; // not persistent and not equal
    }
    else
      return ret;
  }

  /**
   * Keys are stored as strings, so non-string keys are converted with toString().
   */
  protected Object keyExternal2internal(Object o){
    if(o == null || o instanceof String)
      return o;
    return o.toString();
  }

  protected Object keyInternal2external(Object o){
    return o;
  }

  protected Object valueExternal2internal(Object o){
    return o;
  }

  /**
   * Stored Oids are opened as objects on the way out.
   */
  protected Object valueInternal2external(Object o){
    if(o instanceof Oid)
      try{
        return Persistent._open (getDatabase(), (Oid) o);
      }
      catch(CacheException e) {
        throw new CacheCollectionException(e);
      }
    else
      return o;
  }


  public Object _find(Object element) throws CacheException {
    Oid oid = ItemOfObjects.getObjectOid(element);
    return getInternal()._find( oid, "");
  }

  public void _setAt(Object key, Object element) throws CacheException {
    // Numeric and Boolean keys are accepted by converting them to their string form.
    if((key instanceof Integer)  ||
       (key instanceof Short)    ||
       (key instanceof Long)     ||
       (key instanceof Float)    ||
       (key instanceof Double)   ||
       (key instanceof Boolean)){
      key = key.toString();
    }

    if(!(key instanceof String))
      throw new CacheException("Key: "+key+" must be String.");
    else if( key==null || key.equals("") )
      throw new ArrayIndexOutOfBoundsException(
        "Empty string is used an index to cache array");
    else{
      invalidateCache();
      Object obj = ItemOfObjects.getSettableObject(element);
      // Handles are stored directly and skip the id-based store below.
      if(obj instanceof ObjectHandle) {
        ((SysAbstractArray) getInternal())._setAt(key, (ObjectHandle) obj);
        return;
      }
      else if (obj instanceof Oid)
        getInternal()._setObjectAt(key, (Oid) obj);
      else
        getInternal()._setObjectIdAt(key, obj.toString());
    }

  }

  public String getElementType() throws CacheException {
    return getInternal().get_elementType();
  }

  public static String getCacheClassName() {
    return SysArrayOfObjects.getCacheClassName();
  }

  /**
   * Buffers only when default buffering is on and the database reports a cacheType above 0. A
   * buffer stored as user data on the array is reused, so wrappers of one array share it.
   */
  protected void setupBuffer() throws CacheException {
    SysArrayOfObjects array = getInternal();
    int cacheType = array.getDatabase().getCacheType();

    if(ArrayBuffer.getDefaultBufferSize()>1 && cacheType > 0){
      Object o = array.getUserData();
      if(o != null && o instanceof ArrayBuffer){
        setBuffer((ArrayBuffer) o);
      }
      else{
        ArrayBuffer buffer = new ObjectArrayBuffer(array);
        setBuffer(buffer);
        array.setUserData(buffer);
      }
    }
  }

  private final SysArrayOfObjects getInternal() {
    return (SysArrayOfObjects)mInternal;
  }
}

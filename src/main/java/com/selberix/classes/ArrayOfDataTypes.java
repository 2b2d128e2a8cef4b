package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.util.Map;

/**
 * CacheArray used to store key-value pair where the keys and values
 * represents the valid Java basic objects or objects which can be represented
 * internally in Cache as strings (such as aliases or numbers).
 * <p>
 * There is no primitive types in Cache database therefore all values of the
 * elements of arrays are stored as strings. To ensure right conversion from
 * Java format to string value one should use the type of array elements
 * (though type was set it's still possible to store non valid for this type
 * values in array but getting them back creates problems).
 * <p>
 * Call the constructor method to create a new ArrayOfDataTypes collection,
 * then call the setKeyType() and setValueType() methods to establish the key
 * and value types of the collection.
 * <p>
 * Only limited windows of array elements are transmitted to the Client,
 * when requested with array traversal operators.
 */
@Deprecated
public class ArrayOfDataTypes extends AbstractCacheArray {
  private String mKeyType = "";
  private String mValueType = "";

  /**
   * Creates an instance associated with an existing array in the server.
   *
   * @param ref reference to the array in the server.
   */
  public ArrayOfDataTypes(CacheObject ref) throws CacheException {
    mInternal = new SysArrayOfDataTypes(ref);
    // Buffering happens only while the default buffer size is above 1.
    if(ArrayBuffer.getDefaultBufferSize()>1){
      Object o = ref.getUserData();
      if(o != null && o instanceof String){
        setValueType((String) o);
        o = null;
      }

      if(o != null && o instanceof ArrayBuffer){
        setBuffer((ArrayBuffer) o);
        if(o instanceof StringArrayBuffer){
          String t = ((StringArrayBuffer) o).mValueType;
          if(t != null)
            mValueType = t;
        }
      }
      else{
        StringArrayBuffer buffer = new StringArrayBuffer(mInternal);
        buffer.mValueType = mValueType;
        setBuffer(buffer);
        ref.setUserData(buffer);
      }
    }
  }

  /**
   * Constructor is intended to create new array of data types in server.
   *
   * @param db Database instance
   */
  public ArrayOfDataTypes(Database db) throws CacheException {
    // A new server array gets no buffer, so every access goes to the server.
    mInternal = new SysArrayOfDataTypes(db);
  }

  public String getKeyType() {
    return mKeyType;
  }

  /**
   * Sets this ArrayOfDataTypes collection's key type to the specified value.
   *
   * @param keyType name of the class corresponding to keys of the collection.
   */
  public void  setKeyType( String  keyType)  {
    mKeyType = keyType == null ? "" : keyType;
  }

  public String getValueType() {
    return mValueType;
  }

  /**
   * Sets this ArrayOfDataTypes collection's value type to the specified value.
   *
   * @param elementType name of the class corresponding to values of the
   *                    collection.
   */
  public void setValueType(String elementType) throws CacheException {
    // A null type is stored as "", which turns value conversion off. Other names are converted
    // against this array's database.
    if(elementType == null)
      mValueType = "";
    else
      mValueType = DataConverter.convertClassName(elementType, getDatabase());
  }

  public static String getCacheClassName() {
    return SysArrayOfDataTypes.getCacheClassName();
  }

  /**
   * Copies all elements of the specified collection to this collection.
   * Each key and value in the specified collection is added to this collection
   * under the same key.
   *
   * @param m Map to be stored to this collection
   */
  public void putAll(Map m) {
    // Map.putAll cannot throw checked exceptions, so CacheException is wrapped. The whole cache is
    // dropped because any number of keys may have changed.
    JBindDatabase db = (JBindDatabase) mInternal.getDatabase();
    try {
      db.putArrayElements(mInternal.getOref(),m);
      invalidateCache();
    }
    catch (CacheException ex) {
      throw new CacheCollectionException(ex);
    }
  }

  protected Object keyExternal2internal(Object o){
    // An empty key type passes keys through unchanged.
    if(mKeyType == null || mKeyType.equals(""))
      return o;
    else
      try{
        return DataConverter.datatype2string(o);
      }
      catch(CacheException ex) {
        throw new CacheCollectionException(ex);
      }
  }

  protected Object keyInternal2external(Object o){
    if(mKeyType == null || mKeyType.equals(""))
      return o;
    else
      try{
        return DataConverter.string2datatype(o, mKeyType);
      }
      catch(CacheException ex) {
        throw new CacheCollectionException(ex);
      }
  }

  protected Object valueExternal2internal(Object o){
    return o;
  }

  protected Object valueInternal2external(Object o){
    if(mValueType == null || mValueType.equals(""))
      return o;
    else
      try{
        return DataConverter.string2datatype(o, mValueType);
      }
      catch(CacheException ex) {
        throw new CacheCollectionException(ex);
      }
  }


  /**
   * Only String elements are accepted; any other type fails the cast.
   */
  public Object _find(Object element) throws CacheException {
    return DataConverter.string2object(getInternal()._find((String) element, ""));
  }

  public void _setAt(Object key, Object element) throws CacheException {
    // Invalidated before the write so a failed write never leaves stale values in the cache.
    invalidateCache();
    getInternal()._setAt(key, element);
  }


  private SysArrayOfDataTypes getInternal() {
    return (SysArrayOfDataTypes)mInternal;
  }

}

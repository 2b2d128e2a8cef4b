/*
 * Reads the properties of one serialized object on demand from its list-encoded state. Each
 * property index is decoded at most once and then cached, so repeated reads return the same
 * Dataholder. Singular values stay wrapped, while nested serial objects are deserialized through
 * the database. Lists and arrays are turned into Java lists and maps inside a
 * SerialCollectionObject. When tracing is on, a static Monitor records the order of index reads
 * for each reader.
 */
package com.selberix.cache.serial;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.TypeModifierHelper;
import com.selberix.objects.reflect.TypeModifiers;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SerialStorageReader implements TypeModifiers {
  /**
   * Private and assigned nowhere in this class, so Monitor recording stays off.
   */
  private static boolean trace = false;
  /**
   * List cursor over the stored values; null when the state is empty, in which case every property
   * reads as an empty Dataholder.
   */
  private Object mFieldValues;
  /**
   * One slot per element; idx must lie in 0..numberOfElements-1, because the cache is indexed
   * before any exception handling.
   */
  private Dataholder[] mCachedValues;

  private SysDatabase mDB;

  public SerialStorageReader(SysDatabase db, Object serialState, int numberOfElements) throws CacheException {
    mDB = db;
    // Raw bytes are first turned into a list using the connection's settings; any other state
    // object is passed on as is.
    if (serialState instanceof byte[])
      serialState = SysListProxy.createSysList((byte[]) serialState, db.getConnectionInfo());
    try {
      mFieldValues = SysListProxy.getSysList(serialState);
      // An empty list is treated the same as having no state at all.
      if (SysListProxy.atEnd(mFieldValues))
        mFieldValues = null;
    } catch (SQLException e) {
      throw new CacheException(e, "Failed to get serial state: " + serialState);
    }
    mCachedValues = new Dataholder[numberOfElements];
  }

  /**
   * Synchronized so that the check-then-store on the shared cache happens under one lock. Once an
   * index is cached, later calls ignore their type arguments and return the first result.
   */
  public synchronized Dataholder getProperty(int idx, int collectionType, int elementType, String typeName) throws CacheException {
    Dataholder property;
    if (mCachedValues[idx] != null)
      return mCachedValues[idx];
    if (trace)
      Monitor.addRecord(this, idx);
    // Missing state still yields a value, and that empty holder is cached like any other.
    if (mFieldValues == null) {
      property = new Dataholder();
    } else {
      try {
        Object wi = SysListProxy.getWrappedItem(mFieldValues, idx);
        // Any nonzero collection type takes the collection path, whatever the element type is.
        if (collectionType != 0)
          property = getCollection(wi, collectionType, elementType, typeName);
        else // singular value
          if (TypeModifierHelper.isSerial(elementType)) {
            // A null item is a serial property without an object.
            property = SysListProxy.isNullOrZero(wi) ? new Dataholder() : getSerialObject(typeName, wi);
          } else {
            // Non-serial singular values are kept as the raw wrapped item and not converted here.
            property = new Dataholder(Dataholder.WRAPPED_ITEM, wi);
          }
      } catch (SQLException x) {
        throw new CacheException(x, "Failed to get property with idx " + idx);
      } catch (ArrayIndexOutOfBoundsException x) {
        // An out-of-range read of the stored list is reported the same way as an SQL failure.
        throw new CacheException(x, "Failed to get property with idx " + idx);
      }
    }
    mCachedValues[idx] = property;
    return property;
  }

  /**
   * With an empty state the Oid is built from null.
   */
  public Oid getOid() {
    return new Oid(mFieldValues);
  }

  public byte[] getOriginalSerialState() {
    return SysListProxy.getBinaryData(mFieldValues);
  }

  private Dataholder getCollection(Object list, int collectionType, int elementType, String elementTypeName)
    throws SQLException, CacheException {
    Object collection;
    // A list-flagged type is checked first; otherwise only the exact value 1 gives a key/value
    // map, and any other code is rejected.
    if (TypeModifierHelper.isList(collectionType)) {
      collection = getSerialList(list, elementType, elementTypeName);
    } else if (collectionType == 1) {
      collection = getSerialArray(list, elementType, elementTypeName);
    } else {
      throw new CacheException("Unsupported collection type in serial object: " + collectionType);
    }
    return new Dataholder(new SerialCollectionObject(collection));
  }

  /**
   * Reads items in order until the cursor reaches its end; a null sub-list gives an empty list.
   */
  private List getSerialList(Object list, int elementType, String elementTypeName) throws SQLException, CacheException {
    Object sl = SysListProxy.getSysList(list);
    ArrayList array = new ArrayList();
    while (sl != null && !SysListProxy.atEnd(sl)) {
      switch (elementType) {
        // Element type 256 reads each item as a string; 4608 is rejected; 8704 reads a nested list
        // and deserializes it.
        case 256:
          String str = SysListProxy.getString(sl);
          array.add(str);
          break;
        case 4608:
          throw new CacheException("persistent objects are not supported inside serials");
        case 8704:
          Object serial = SysListProxy.getSysList(sl);
          // Collection members become plain Java instances, whereas a singular serial property is
          // kept as a CacheObject.
          array.add(getSerialInstance(elementTypeName, serial));
          break;
        default:
          throw new CacheException("Unsupported collection element type: " + elementType);
      }
    }
    return array;
  }

  /**
   * Each entry is its own sub-list of a string key followed by the value. A repeated key
   * overwrites the earlier value, and the HashMap does not keep the stored order.
   */
  private Map getSerialArray(Object list, int elementType, String elementTypeName) throws SQLException, CacheException {
    Object sl = SysListProxy.getSysList(list);
    HashMap map = new HashMap();
    while (sl != null && !SysListProxy.atEnd(sl)) {
      Object sl2 = SysListProxy.getSysList(sl);
      String key = SysListProxy.getString(sl2);
      switch (elementType) {
        case 256:
          String str = SysListProxy.getString(sl2);
          map.put(key, str);
          break;
        case 4608:
          throw new CacheException("persistent objects are not supported inside serials");
        case 8704:
          Object serial = SysListProxy.getSysList(sl2);
          map.put(key, getSerialInstance(elementTypeName, serial));
          break;
        default:
          throw new CacheException("Unsupported collection element type");
      }
    }
    return map;
  }

  /**
   * Deserializes and converts straight to a Java object; used for collection members.
   */
  private Object getSerialInstance(String typeName, Object serialState) throws CacheException {
    CacheObject cobj = mDB.deserializeObject(typeName, serialState);
    return cobj.newJavaInstance();
  }

  /**
   * Deserializes but keeps the CacheObject inside a Dataholder; used for singular serial
   * properties.
   */
  private Dataholder getSerialObject(String typeName, Object serialState) throws CacheException {
    SysDatabase db = mDB;
    CacheObject cobj = db.deserializeObject(typeName, serialState);
    return new Dataholder(cobj);
  }

  /**
   * Prints the count of out-of-order reads, then each reader's sequence of read indexes.
   */
  public static void dumpMonitor(PrintStream out) {
    Monitor.dump(out);
  }

  private static class Monitor {
    /**
     * Static map shared by all readers, keyed by reader instance; entries are kept for as long as
     * the map exists.
     */
    private static Map records = new HashMap();
    private static int counter = 0;
    public static void addRecord(Object storage, int idx) {
      if (records == null)
        records = new HashMap();
      List sequence = (List) records.get(storage);
      if (sequence == null) {
        sequence = new ArrayList();
        records.put(storage, sequence);
      } else {
        // Compares with the last recorded index: reads of 3 then 1 count once, while 1 then 3 do
        // not. A reader's first read never counts.
        Integer prev = (Integer) sequence.get(sequence.size()-1);
        if (prev.intValue() > idx) { // property read out of order
          counter++;
        }
      }
      sequence.add(new Integer(idx));
    }

    public static void dump(PrintStream out) {
      out.println(counter);
      for (Iterator it = records.values().iterator(); it.hasNext();) {
        out.println(it.next());
      }
    }
  }
}

/*
 * Keeps one cached persistent object in memory: the database row it was loaded from (a sys list),
 * per-field cached values held in a swappable LocalStorage, and one state byte per settable
 * column. getProperty answers reads from the cache, or loads the row by the cached id and builds
 * the value by field kind (plain item, list, reference, collection, stream or embedded object),
 * then caches it and adjusts reference counts. save walks the settable fields in set-column order
 * and writes changed values into a sys list. It then creates a new row or child row, or updates
 * the existing one, and afterSave invalidates the field states so later reads reload. The
 * settable-field iterator must return fields in set-column order, except child-table fields, and
 * the inSave flag turns a nested save of the same object into a short path.
 */
package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.LazyList;
import com.selberix.classes.Persistent;
import com.selberix.classes.PersistentWrapper;
import com.selberix.classes.RelationshipObject;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TypeModifierHelper;
import com.privitec.runtime.DetachedObjectsManager;
import com.privitec.runtime.ObjectFactory;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.sql.DataSource;

public class QuickPersistentObject extends QuickCacheObject implements Mappings{
  private static boolean ENABLE_DEBUG_CLOSED = false;
  /**
   * Batch sizes for LazyQueryInitializer.postInit: 10 rows when reading through this object's open
   * database, 100 when a separate connection had to be opened from an injected DataSource.
   */
  private final static int INITIAL_FETCH_SIZE = 10;
  private final static int MAX_FETCH_SIZE = 100;

  /**
   * Each column's state byte combines these bits. The make* helpers overwrite the whole byte while
   * the mark* helpers OR one bit in, so makeRefDirty on a DIRTY|SAVED column (0x09) leaves 0x02,
   * whereas markSaved on a DIRTY column gives 0x09.
   */
  private final static byte DIRTY = 0x01;     // ovewritten with new value - we will update field
  private final static byte REF_DIRTY = 0x02; // reference is not null - we will check field for update
  private final static byte INVALID = 0x04;   // this object no longer contain assiciated field set
  private final static byte SAVED = 0x08;     // field value has already been written by the current save
  private final static byte CLEAN = 0x00;     // no state bits set

  /**
   * One-element sys list holding a null string; checkCollectionOldValue treats a stored serial
   * value equal to it as matching an empty new value.
   */
  private static Object NULL_SYS_LIST;

  static {
    NULL_SYS_LIST = SysListProxy.createSysList();
    // If setString fails the exception is swallowed and the list keeps whatever the proxy created.
    try {
      SysListProxy.setString(NULL_SYS_LIST, null);
    } catch(SQLException x) {
    }
  }

  /**
   * Row as loaded from the database, read by get-column minus one; null means no row is held (new,
   * invalidated or deleted object), and getProperty reloads it from the cached id when needed.
   */
  private Object mFieldValues;
  /**
   * One state byte per cached element, indexed by the field's set-column index.
   */
  private byte[] mFieldState;
  /**
   * Chooses how list and array fields are decoded in getCollection; a value of 7506 tries one
   * decoding and then settles on 7501 or 7502 depending on which one succeeded.
   */
  private int mLoadMethod;
  /**
   * True while save runs, so a save re-entered on this object during a deep save takes the short
   * path at the top of save instead of walking the fields again.
   */
  protected boolean inSave = false;
  /**
   * Holds the cached field values and id; every cache read and write below goes through it.
   */
  private LocalStorage mStorage;

  /**
   * Back-end for cached values and the id. When isReusable is false, invalidate, cleanupInvalidate
   * and cleanupCachedValues replace it with a fresh ArrayBackedStorage instead of clearing it.
   */
  protected static interface LocalStorage {
    boolean cachedValuesNotNull();
    Object getInternalCachedValue(ColumnBasedField fld) throws CacheException;
    void setInternalCachedValue(ColumnBasedField fld, Object v) throws CacheException;
    void initCachedValues() throws CacheException;
    void cleanupCachedValues();
    QuickPersistentObject instantiate(TableBasedClass cls, Object list, int loadMethod)
            throws CacheException;
    Dataholder getCachedId() throws CacheException;
    void setCachedId(Dataholder idd) throws CacheException;
    boolean isReusable();
  }

  /**
   * Used for objects without a database row: every column state starts clean, and mState is
   * overwritten to the invalidated value 0xff02.
   */
  private QuickPersistentObject(TableBasedClass cls) throws CacheException {
    super(cls);
    mLoadMethod = 7503;
    int size = cls.getNumberOfCachedElements();
    mFieldState = new byte[size];
    Arrays.fill(mFieldState, (byte)0);
    setStateInvalidated();
  }

  /**
   * Used when the row is already loaded: the list becomes mFieldValues and mState is set to
   * 0xff01, the same bit getProperty sets after loading a row itself.
   */
  private QuickPersistentObject(TableBasedClass cls, Object list, int loadMethod)
          throws CacheException {
    super(cls);
    mLoadMethod = loadMethod;
    if(Logger.getDebugCache()) {
      Logger.out.println("Loaded object: ");
      logData(list);
    }
    mFieldValues = list;
    int size = cls.getNumberOfCachedElements();
    mFieldState = new byte[size];
    Arrays.fill(mFieldState, (byte)0);
    mState = 0xff01;
  }

  public static QuickPersistentObject createPojoBackedObject(
          TableBasedClass cls, Object pojo, Object id) throws CacheException {
    // The id is stored as a STRING Dataholder only after the storage exists, because setCachedId
    // delegates to mStorage.
    QuickPersistentObject qobj = createPojoBackedObject(cls, pojo);
    qobj.mStorage.setCachedId(new Dataholder(Dataholder.STRING, id));
    return qobj;
  }

  public static QuickPersistentObject createPojoBackedObject(
          TableBasedClass cls, Object pojo) throws CacheException {
    QuickPersistentObject qobj = new QuickPersistentObject(cls);
    // A null pojo gives clean, initialized storage. A non-null pojo makes every column DIRTY and
    // sets the 0xff10 state bit, so the first save writes every field from the pojo.
    if(pojo == null) {
      LocalStorage storage = new PojoBackedStorage(qobj);
      qobj.setCleanStorage(storage);
    } else {
      LocalStorage storage = new PojoBackedStorage(qobj, pojo);
      qobj.setDirtyStorage(storage);
    }
    return qobj;
  }

  public static QuickPersistentObject createArrayBackedObject(
          TableBasedClass cls) throws CacheException {
    QuickPersistentObject qobj = new QuickPersistentObject(cls);
    LocalStorage storage = new ArrayBackedStorage(qobj);
    qobj.setCleanStorage(storage);
    return qobj;
  }

  public static QuickPersistentObject createPojoBackedObject(
          TableBasedClass cls, Object list, int loadMethod) throws CacheException {
    QuickPersistentObject qobj = new QuickPersistentObject(cls, list, loadMethod);
    LocalStorage storage = new PojoBackedStorage(qobj);
    qobj.setCleanStorage(storage);
    return qobj;
  }

  public static QuickPersistentObject createArrayBackedObject(
          TableBasedClass cls, Object list, int loadMethod) throws CacheException {
    QuickPersistentObject qobj = new QuickPersistentObject(cls, list, loadMethod);
    LocalStorage storage = new ArrayBackedStorage(qobj);
    qobj.setCleanStorage(storage);
    return qobj;
  }

  /**
   * Unlike setCleanStorage, this does not call initCachedValues; the 0xff10 bit it sets is cleared
   * again by afterSave.
   */
  private void setDirtyStorage(LocalStorage storage) {
    mStorage = storage;
    for(int i = 0; i < mFieldState.length; i++) {
      makeDirty(i);
    }
    mState |= 0xff10;
  }

  private void setCleanStorage(LocalStorage storage) throws CacheException {
    mStorage = storage;
    mStorage.initCachedValues();
  }

  @Override
  public void setPojo(Object pojo) throws CacheException {
    // Releases the current values first (reference counts decreased, readers closed) before the
    // new pojo storage replaces them.
    cleanupCachedValues();
    setDirtyStorage(new PojoBackedStorage(this, pojo));
  }

  @Override
  public boolean isClosed() {
    return !cachedValuesNotNull() || super.isClosed();
  }

  private void assertNotClosed() {
    if(cachedValuesNotNull()) return;
    throwClosedException("Access to closed object. Count = " + getCount());
  }

  @Override
  public Id getId() throws CacheException {
    // Returns null instead of throwing when the storage holds no values, unlike getProperty, which
    // fails through assertNotClosed.
    if(!cachedValuesNotNull()) return null;
    String id = getIdValue();
    if(id == null) return null;
    else return new Id(id);
  }

  @Override
  public Oid getOid() throws CacheException {
    if(!cachedValuesNotNull()) return null;
    String id = getIdValue();
    if(id == null) return null;
    return new Oid(id, mClass.getName());
  }

  protected String getIdValue() throws CacheException {
    return getProperty(mClass.getIdField()).getString();
  }

  public Object newJavaInstance() throws CacheException {
    LightDatabase db = (LightDatabase)getDatabase();
    // A negative count marks an object that was closed. Under the database lock it is reinstated,
    // its storage reinitialized and re-registered in the database map under its id before the
    // superclass builds the Java instance.
    synchronized(db) {          
      if(getCount() < 0) {
        reinstate();
        initCachedValues();
        String id = getProperty(mClass.getIdField()).getString();
        db.addToMap(this, null, mClass.getName(), id);
      }
      return super.newJavaInstance();
    }
  }

  public synchronized void forceClose() throws CacheException {
    ((LightDatabase)getDatabase()).closeObject(getOid(), this);
    cleanup(); // will call all close() methods on streams and collections
    super.forceClose();
    // Dropping the row means any later read has to reload it from the id.
    mFieldValues = null;
    addStateInvalidated();
  }

  protected synchronized void cleanup() {
    cleanupCachedValues();
    if(ENABLE_DEBUG_CLOSED) {
    }
    setStateInvalidated();
    super.cleanup();
  }

  protected void finalize() throws Throwable {
    cleanup();
    super.finalize();
  }

  protected boolean isInSave() { return inSave; }

  /*
   * Saves only changes to the object.
   * deep - also save child objects and collections
   */
  public synchronized int save(boolean deep) throws CacheException {
    return save(deep, false);
  }

  public final synchronized int save(boolean deep, boolean requiredPropsOnly)
          throws CacheException {
    // A fresh list per call; the four-argument save fills it with one entry per written column.
    Object changedValues = ((LightDatabase)getDatabase()).createSysList();
    try {
      save(changedValues, false, deep, requiredPropsOnly);
    } catch(CacheException e) {
      // On failure the SAVED bits are cleared so a retry writes those fields again. inSave is
      // reset here because the inner save leaves it set when it throws.
      if(mFieldState != null) {
        for(int i = 0; i < mFieldState.length; i++) {
          clearSaved(i);
        }
      }
      inSave = false;
      throw e;
    }
    return 1;
  }

  /**
   * Saves only required fields, without a deep save; non-required columns are written as undefined
   * and the object keeps its field states for a later full save.
   */
  public int saveRequiredFields() throws CacheException {
    Object changedValues = ((LightDatabase)getDatabase()).createSysList();
    save(changedValues, false, false, true);
    return 1;
  }

  /**
   * Returns 1 for every non-bulk save. In bulk mode it returns 0 when nothing changed, 1 when
   * something changed or a version column exists, and 2 when a second save is needed to restore
   * collection pointers.
   */
  public synchronized int save(Object changedValues, boolean bulk, boolean deep, boolean requiredPropertiesOnly) throws CacheException {
    // Re-entered during a deep save. An object that already has an id writes nothing. One without
    // an id is created with an empty column list to obtain an id, which is then stored in the id
    // field without marking it dirty.
    if(inSave) { 
      if(bulk) {
        try {
          SysListProxy.setInteger(changedValues, 0);
        } catch(SQLException x) {
          throw new SystemError("Failed to set number of columns");
        }
      }
      if(this.getId() != null) { // deep save in progress
        return bulk? 0 : 1;
      }
      try {
        if(!bulk) SysListProxy.setInteger(changedValues, 0);
      } catch(SQLException x) {
        throw new SystemError("Failed to set number of columns");
      }
      Object id = ((LightDatabase)getDatabase()).create(mClass, changedValues, this);
      setProperty(mClass.getIdField(), Dataholder.create(id), false, true);
      return bulk? 0 : 1;
    }
    inSave = true;
    boolean secondSaveNeeded = false;

    // The column count excludes the id column and, for child classes, the parent column: a child
    // class with 6 settable columns sends a count of 4.
    int skipColumns = mClass.isChild() ? 2 : 1;
    try {
      SysListProxy.setInteger(changedValues, mClass.getNumberOfColumnsForSet() - skipColumns);
    } catch(SQLException x) {
      throw new SystemError("Failed to set number of columns");
    }

    boolean needSave = false;
    boolean needPojoUnswizzle = false;
    Object parent = null;
    int col = 0;
    // Sentinel that matches no set-column index, so isParentId stays false for classes that are
    // not children.
    int parentIdColumn = -1234567;
    if(mClass.isChild()) {
      parentIdColumn = 
              ((ColumnBasedField)mClass.getParentField()).getColumnIndexForSet();
    }
    // Remembers that a version column exists so a bulk save with no other changes still reports 1.
    int versioncol = -1;
    // Set when required-only mode skips a field; it keeps the field states after the save and
    // limits when setId is called for children.
    boolean skipped = false;

    Iterator it = mClass.getAllSettableFieldsIterator();
    for(; it.hasNext(); col++) {
      try {
        ColumnBasedField fld = (ColumnBasedField)it.next();
        // Each field must sit at the set index equal to its position in the iteration; child-table
        // fields are exempt because they can share an index.
        if(col != fld.getColumnIndexForSet() && !fld.isChildTable()) {
          throw new SystemError("Expected column " + col + ", instead got " + fld.getColumnIndexForSet());
        }
        // The id is never written into the list; the continue still advances col through the loop
        // update.
        if(col == mClass.getIdField().getColumnIndexForSet()) continue;

        assertNotClosed();
        Object obj = getInternalCachedValue(fld);

        // A missing or negative version is written as 0. The version is written once per save
        // cycle and sent as undefined when SAVED is already set. A non-Dataholder value falls
        // through to the normal handling below.
        if(fld.isVersionField()) {
          if(obj == null) obj = getProperty(fld);
          if(obj != null && obj instanceof Dataholder) {
            Dataholder dh = (Dataholder)obj;
            if(dh.getObject() == null || dh.getLongValue() < 0) {
              dh = new Dataholder(0);
            }
            if(isSaved(col)) {
              SysListProxy.setUndefined(changedValues);
            } else {
              dh.stuff(changedValues);
              markSaved(col);
            }
            versioncol = col;
            continue;
          }
        }

        boolean isParentId = col == parentIdColumn;
        // Cases are tried in order: already SAVED gives undefined; required-only mode with a
        // non-required field gives undefined and sets skipped; an invalid, immutable,
        // non-collection, non-persistent field is not written; a DIRTY or REF_DIRTY field is
        // recomputed; a mutable value with a loaded row is compared with the stored bytes.
        if(isSaved(col)) {
          obj = null;//mark null, set as undefined later on
        } else if(requiredPropertiesOnly && !fld.isRequired()) {
          // Child-table fields take no slot in the list here, so nothing is appended for them.
          if(!fld.isChildTable()) {
            //skip non required fields
            SysListProxy.setUndefined(changedValues);
          }
          skipped = true;
          continue;
        } else if(!isParentId && !isValid(col) && !fld.isCollection()
                && !isMutable(obj) && !fld.isPersistent()) {
          obj = null;
        } else if(isRefDirty(col)) {
          // When non-null, a collection value becomes DIRTY only if its serial value changed, and
          // a stream is always marked DIRTY.
          obj = valueToSave(fld, obj, deep);
          if(obj != null) {
            if(fld.isCollection()) {
              checkCollectionOldValue(fld, obj);
            } else if(fld.isStream()) {
              markDirty(col);
            }
          }
          // One-to-many values are marked saved and invalidated, so a later read rebuilds them
          // from the inverse query instead of from the cached list.
          if(fld.isOneToManyRelationship()) {
            markSaved(col);//do not save it again in this call
            invalidate(col, true);
            needPojoUnswizzle = true;
          }
        } else if(isMutable(obj)//internal representation of object is subject to change
                && mFieldValues != null) {//we have a database row in the backstore

          // Mutable values (see isMutable) are compared with the stored bytes at get-column minus
          // one; an equal value is not sent and the column stays unchanged.
          obj = valueToSave(fld, obj, deep);
          if(obj == null) continue;

          int column = fld.getColumnIndexForGet();
          Object oldValue = SysListProxy.getByte(mFieldValues, (column - 1));

          if(obj.equals(oldValue)) {
            obj = null;
          } else {
            markDirty(col);
          }
        }

        // Only DIRTY columns and the parent column are written. A Dataholder wrapping null is sent
        // as null.
        if(obj != null && (isDirty(col) || isParentId)) {//object set to non-default value
          needSave = true;
          needPojoUnswizzle = true;
          if(obj instanceof Dataholder) {
            Dataholder dh = (Dataholder)obj;
            if (dh.getObject() == null) {
              obj = null;
            }
          }
          // UNCHANGED is allowed only for child-table fields; it defers the pointer to a second
          // save after the id exists.
          if(obj == UNCHANGED) {
            //restore the collection pointer in an additional save
            secondSaveNeeded = true;
            if(!fld.isChildTable()) {
              throw new SystemError("Unexpected value.");
            }
          } else if(isParentId) {
            if(!fld.isObject()) {
              throw new SystemError("Reference class expected  for parent column: class: "
                      + mClass.getName() + ", column: " + fld.getName());
            }
            parent = obj;
          } else {
            if(obj instanceof byte[] && ((byte[])obj).length == 0
                    && "%Library.List".equals(fld.getType().getName())) {
              obj = null;//binary length is zero, return null
            }
            if(fld.isReadOnly()) {
              SysListProxy.setUndefined(changedValues);
            } else {
              SysListProxy.setObject(changedValues, obj);
            }
            // SAVED makes a repeated save in the same cycle send undefined for this column.
            markSaved(col);//do not attempt to update value on the next call to save()
          }
        } else {//field is not set
          // A child-table field sitting at its own set index adds no slot, matching the branch
          // above; other fields get an undefined entry.
          if(fld.isChildTable()) {//collection is not set
            if(col != fld.getColumnIndexForSet()) {
              SysListProxy.setUndefined(changedValues);
            }
          } else {
            SysListProxy.setUndefined(changedValues);
          }
          // DIRTY is cleared while REF_DIRTY, INVALID and SAVED are kept.
          mFieldState[col] &= ~DIRTY; //1->dirty is the 1st bit
        }
      } catch(SQLException x) {
        throw new SystemError(x, "Failed to set value to col #"
                + col + " for Object of class " + mClass.getName()
                  + "; id = " + getId());
      }
    }
    Dataholder idd = getProperty(mClass.getIdField());
    LightDatabase db = (LightDatabase)getDatabase();

    // In bulk mode nothing is created or saved here; the caller writes changedValues itself and
    // uses the return code.
    if(bulk) {
      inSave = false;
      if(!needSave) {
        if(versioncol >= 0) return 1;
        return 0;
      }
      if(secondSaveNeeded) return 2;
      return 1;
    }

    if(!needSave && Logger.getDebugCache()) {
      Logger.out.println("Does not need save: " + idd + "@" + mClass.getName());
    }
    // With no id and no loaded row the object is new. A child row is created under the parent, and
    // its id is stored through setId only in required-only mode; otherwise setId registers the new
    // id in the database map.
    if(idd.getObject() == null && mFieldValues == null) {
      if(mClass.isChild()) {
        String id = db.createChild(mClass, parent, changedValues, this);
                       idd = new Dataholder(id);
                       if(skipped) setId(idd);
      } else {
        Object id = db.create(mClass, changedValues, this);
        idd = Dataholder.create(id);
        setId(idd);
      }
      needSave = true;
    } else if(needSave) {
      // An existing object is updated only when some column was written.
      db.save(getOid(), changedValues);
    }
    // inSave is reset before the second save so that save walks the fields fully, writing the
    // collection pointers that were UNCHANGED now that an id exists.
    inSave = false;
    if(secondSaveNeeded) {
      this.setId(idd);
      this.save(deep);
    }
    if(needSave) {
      // In required-only mode only the stream handler is cleared, keeping DIRTY states for the
      // fields still unwritten. Otherwise afterSave invalidates all columns, and deep also clears
      // REF_DIRTY.
      if(skipped) {
        db.myAdapter().clearStreamHandler(this);
      } else {
        afterSave(idd, deep);
      }
    } else if(needPojoUnswizzle) {
      addStateInvalidated();
      unswizzlePojo();
    }
    return 1;
  }

  /**
   * Marks the column DIRTY unless the new serial value equals the cached collection's serial
   * value. An empty new value (binary length 0) also counts as unchanged when the old value equals
   * NULL_SYS_LIST. With nothing cached the column is always DIRTY.
   */
  private void checkCollectionOldValue(ColumnBasedField fld, Object newValue)
          throws CacheException {
    int col = fld.getColumnIndexForSet();
    if(newValue.equals(UNCHANGED)) {
      markDirty(col);
    } else {
      assertNotClosed();
      Dataholder dh = (Dataholder)getInternalCachedValue(fld);
      if(dh == null) {
        markDirty(col);
        return; // not initialized
      }
      QuickCollectionObject q = (QuickCollectionObject)dh.getObject();
      Object wi = q.getSerialValue();
      if(newValue.equals(wi)) return;// serial value unchanged
      if(SysListProxy.getBinaryLength(newValue) == 0 && NULL_SYS_LIST.equals(wi)) {
        return;// empty new value and null old value are treated as equal
      }
      markDirty(col);
    }
  }

  /**
   * True for a Dataholder of type 384 or 385, or when the value (unwrapped from a Dataholder) is
   * an SList; null is never mutable.
   */
  private static boolean isMutable(Object obj) throws CacheException {
    if(obj == null) return false;
    if(obj instanceof Dataholder) {
      int type = ((Dataholder)obj).getType();
      if(type == 384 || type == 385) {
        return true;
      }
      obj = ((Dataholder)obj).getObject();
    }
    if(obj == null) return false;
    if(obj instanceof SList) return true;
    return false;
  }

  private void markDirty(int column) {
    mFieldState[column] |= DIRTY; 
  }

  /**
   * Overwrites the whole byte, so SAVED and INVALID are dropped; markDirty above keeps them.
   */
  protected void makeDirty(int column) {
    mFieldState[column] = DIRTY; 
  }

  private void markSaved(int column) {
    mFieldState[column] |= SAVED; 
  }

  private void clearSaved(int column) {
    mFieldState[column] &= ~SAVED;  //to reset save issues
  }

  private void makeRefDirty(int column) {
    mFieldState[column] = REF_DIRTY; 
  }

  private void makeClean(int column) {
    mFieldState[column] = CLEAN; 
  }

  /**
   * Diagnostic only: runs when debug logging is on, and prints a stack trace, without throwing,
   * for a column that is DIRTY but not SAVED. The id column, the parent column, ColumnOnlyField
   * and ChildTableField are exempt.
   */
  private void checkBeforeInvalidate(int column) {
    if(!Logger.debugOn() || !isDirty(column) || isSaved(column)) {
      return;
    }
    String pname;
    try {
      if(column == mClass.getIdField().getColumnIndexForSet()) {
        return; //skip - this is OK
      }
      if(mClass.isChild()) {
        int pId = ((ColumnBasedField)mClass.getParentField()).getColumnIndexForSet();
        if(column == pId) return;//skip parent pointer - exception
      }
      CacheField f = mClass.getSQLTableMetadata().getColumn(column).getField();
      if(f instanceof ColumnOnlyField) return;
      if(f instanceof ChildTableField) return;
      pname = f.getName();
    } catch(Exception e) {
      pname = "column #" + column;
    }
    Exception x = new CacheException("Invalidating dirty property: " + mClass.getName() + "[" + pname + "]");
    x.printStackTrace(Logger.out);
  }

  /**
   * SAVED is cleared and INVALID added, but DIRTY is kept, so a pending change survives
   * invalidation.
   */
  private void invalidate(int column, boolean assertNotDirty) {
    if(assertNotDirty) checkBeforeInvalidate(column);
    clearSaved(column);
    mFieldState[column] |= INVALID;
  }

  private boolean isDirty(int col) {
    return (mFieldState[col] & DIRTY) != 0;
  }

  private boolean isSaved(int col) {
    return (mFieldState[col] & SAVED) != 0;
  }

  private boolean isValid(int col) {
    return (mFieldState[col] & INVALID) == 0;
  }

  /**
   * True for DIRTY as well as REF_DIRTY, so every changed column is also re-examined as a
   * reference.
   */
  private boolean isRefDirty(int col) {
    byte status = mFieldState[col];
    return (status & DIRTY) != 0 || (status & REF_DIRTY) != 0;
  }

  /* Returns name/value entries of all settable fields except the id */
  protected Iterator getAllProperties() throws CacheException {
    // Each value comes through getProperty, so this can load the row. Fields without a get-column
    // (index 0 or less) and null values are left out.
    Map all = new HashMap(mClass.getNumberOfColumnsForSet());
    Iterator it = mClass.getAllSettableFieldsIterator();
    while(it.hasNext()) {
      ColumnBasedField fld = (ColumnBasedField)it.next();
      if(fld == null) continue;
      if(fld.getColumnIndexForGet() <= 0) continue;
      if(fld.equals(mClass.getIdField())) continue;
      Dataholder value = getProperty(fld);
      if(value == null) continue;
      all.put(fld.getName(), value);
    }
    return all.entrySet().iterator();
  }

  /**
   * Each field's current value is copied into the cache without marking it dirty, so it stays
   * readable after the row is gone; set-column 0 is skipped. Clearing the id then removes the
   * object from the database map.
   */
  protected void objectDeleted() throws CacheException {
    Iterator it = mClass.getAllSettableFieldsIterator();
    while(it.hasNext()) {
      ColumnBasedField fld = (ColumnBasedField)it.next();
      if(fld.getColumnIndexForSet() == 0) continue;
      Dataholder dh = getProperty(fld);
      setProperty(fld, dh, false, true);
    }
    setId(Dataholder.create(null));
    mFieldValues = null;
    addStateInvalidated();
  }

  /**
   * Changing the id from "5" to "7" removes the "5" entry from the database map and adds "7". A
   * null new id only removes the old entry, and an equal id returns early.
   */
  protected void setId(Dataholder idd) throws CacheException {
    ColumnBasedField fid = mClass.getIdField();
    String cacheClassName = mClass.getName();
    LightDatabase db = (LightDatabase)getDatabase();
    Dataholder oldId = getProperty(fid);
    if(oldId != null && oldId.equals(idd)) return;//prevents uncontrolled recursion
    if(oldId != null) {
      String idStr = oldId.getString();
      if(idStr != null) {
        db.removeFromMap(cacheClassName, idStr);
      }
    }
    setCachedId(idd);
    if(idd != null && idd.getObject() != null) {
      db.addToMap(this, null, cacheClassName, idd.getString());
    }
  }

  /**
   * A referenced Persistent contributes its id string, a missing value contributes null, and any
   * other value its toString; the key slots are filled in column order.
   */
  protected void setKeyValues(CandidateKey key) throws CacheException {
    SQLColumn[] columns = key.getMetadata().getColumns();
    if(columns == null || columns.length == 0) return;
    for(int i = 0; i < columns.length; i++) {
      SQLColumn column = columns[i];
      ColumnBasedField fld = (ColumnBasedField)column.getField();
      Dataholder dh = getProperty(fld);
      String strValue = null;
      if(dh == null) {
        strValue = null;
      } else if(dh.getObject() instanceof Persistent) {
        Id id = ((Persistent)dh.getObject()).getId();
        strValue = id == null? null : id.toString();
      } else {
        strValue = dh.toString();
      }
      key.set(i, strValue);        
    }
  }

  /**
   * The given id avoids a reload inside invalidate. A non-deep save passes false, keeping
   * REF_DIRTY bits so referenced values are checked again on the next save. Clearing 0xff10 undoes
   * the bit set by setProperty and setDirtyStorage.
   */
  public void afterSave(Dataholder idd, boolean clearRefDirty) throws CacheException {
    LightDatabase db = (LightDatabase)getDatabase();
    db.myAdapter().clearStreamHandler(this);
    invalidate(idd, clearRefDirty, true);
    mState &= ~0xff10;
  }

  public void invalidate(boolean assertNotDirty) throws CacheException{
    // Returns without work when all invalidated bits are already set.
    if((mState & 0xff02) == 0xff02) return;
    invalidate(null, true, assertNotDirty);
  }

  /**
   * Overwrites all of mState, whereas addStateInvalidated ORs the bits in and
   * clearStateInvalidated removes them.
   */
  private void setStateInvalidated() {
    mState = 0xff02;
  }

  private void addStateInvalidated() {
    mState |= 0xff02;
  }

  private void clearStateInvalidated() {
    mState &= ~0xff02;
  }

  protected synchronized void invalidate(Dataholder idd, boolean clearRefDirty, boolean assertNotDirty)
          throws CacheException {
    if(idd == null) {
      // The id is read before the row is dropped, because getProperty may need the row to produce
      // it.
      idd = getProperty(mClass.getIdField());//will load underlying values
    }
    mFieldValues = null;
    // Replacing a non-reusable storage discards every cached value; the loop then reads from the
    // fresh storage.
    if(!mStorage.isReusable()) {
      replaceStorage();
    }
    assertNotClosed();

    int i = 0;
    Iterator it = mClass.getAllSettableFieldsIterator();
    while(it.hasNext()) {
      ColumnBasedField fld = (ColumnBasedField)it.next();
      if(i != fld.getColumnIndexForSet() && !fld.isChildTable()) {
        throw new SystemError("Expected column " + i + ", instead got " + fld.getColumnIndexForSet());
      }
      Object cachedValue = getInternalCachedValue(fld);
      if(cachedValue instanceof Dataholder) {
        cachedValue = ((Dataholder)cachedValue).getObject(); 
      }
      // Collection columns keep DIRTY and lose only SAVED. Every other column is reset to INVALID,
      // keeping REF_DIRTY only when clearRefDirty is false.
      if(cachedValue instanceof QuickCollectionObject) {
        invalidate(i, assertNotDirty);
      } else {
        boolean refDirty = !clearRefDirty && isRefDirty(i);
        if(assertNotDirty) checkBeforeInvalidate(i);
        mFieldState[i] = INVALID;
        if(refDirty) mFieldState[i] |= REF_DIRTY;
      }
      i++;
    }
    // The id is written back without dirtying or a relationship update, and its column is made
    // clean so later reads find it valid.
    setProperty(mClass.getIdField(), idd, false, false);
    makeClean(mClass.getIdField().getColumnIndexForSet());
    if(cachedValuesNotNull()) {
      String vv = mClass.getVersionPropertyName();
      if(vv != null) {
        ColumnBasedField vfld = (ColumnBasedField)mClass.getField(vv);
        // With mFieldValues now null, this read reloads the row through the cached id, so the
        // version is current immediately after invalidation.
        getProperty(vfld);//force getting version value
      }
    }
    addStateInvalidated();
    unswizzlePojo();
  }

  /**
   * Like invalidate, but it also releases every cached value when the storage is reusable, resets
   * every state to INVALID (DIRTY included), always runs the debug check and does not unswizzle
   * the pojo.
   */
  protected synchronized void cleanupInvalidate() throws CacheException {
    Dataholder idd = getProperty(mClass.getIdField());//to load underlying values
    mFieldValues = null;
    if(!mStorage.isReusable()) {
      replaceStorage();
    }
    assertNotClosed();

    int i = 0;
    boolean doCleanup = mStorage.isReusable() && cachedValuesNotNull();
    Iterator it = mClass.getAllSettableFieldsIterator();
    while(it.hasNext()) {
      ColumnBasedField fld = (ColumnBasedField)it.next();
      if(i != fld.getColumnIndexForSet() && !fld.isChildTable()) {
        throw new SystemError("Expected column " + i + ", instead got " + fld.getColumnIndexForSet());
      }
      Object cachedValue = getInternalCachedValue(fld);
      if(cachedValue instanceof Dataholder) {
        cachedValue = ((Dataholder)cachedValue).getObject(); 
      }
      checkBeforeInvalidate(i);
      if(cachedValue instanceof QuickCollectionObject) {
        clearSaved(i);
      }
      if(doCleanup) {
        boolean isId = this.isId(fld);
        setCachedValue(fld, null, isId);
      }
      mFieldState[i] = INVALID;
      i++;
    }
    setProperty(mClass.getIdField(), idd, false, false);
    makeClean(mClass.getIdField().getColumnIndexForSet());
    if(cachedValuesNotNull()) {
      String vv = mClass.getVersionPropertyName();
      if(vv != null) {
        ColumnBasedField vfld = (ColumnBasedField)mClass.getField(vv);
        getProperty(vfld);//force getting version value
      }
    }
    addStateInvalidated();
  }

  private void unswizzlePojo() throws CacheException {
    LightDatabase db = (LightDatabase)getDatabase();
    DetachedObjectsManager dm = db.getDetachedObjectsManagerIfExists();
    // A detached pojo exists only if the manager was already created; it is unswizzled so its
    // fields are read again from this object.
    if(dm != null) {// try not to create it by calling db.getDetachedObjectsManager()
      Object pojo = dm.findPOJO(getOid(), true);
      ObjectFactory.unswizzle(pojo);
    }
  }

  /**
   * The isObject flag is not used; lookup goes by name only.
   */
  public Dataholder getProperty(String name, boolean isObject) throws CacheException {
    ColumnBasedField fld = (ColumnBasedField)mClass.getField(name);
    return getProperty(fld);
  }

  protected Dataholder getProperty(ColumnBasedField fld) throws CacheException {
    assertNotClosed();
    int colSet  = fld.getColumnIndexForSet();
    boolean isId = mClass.getIdField().getColumnIndexForSet() == colSet;
    // The id lives in its own slot in the storage, not among the field values.
    Object cached = isId? getCachedId() : getInternalCachedValue(fld);
    // A cached value is returned only when present, not UNCHANGED and its column valid; readers
    // and streams whose input is closed are rebuilt.
    if(cached != null && cached != UNCHANGED && isValid(colSet)) {
      Dataholder dh = (Dataholder)cached;
      Object value = dh.getObject();
      // closed readers and streams are reloaded
      if(value instanceof QuickReaderObject) {
        QuickReaderObject reader = (QuickReaderObject)value;
        if(reader.isInputClosed()) cached = null;
      } else if(value instanceof QuickStreamObject) {
        QuickStreamObject stream = (QuickStreamObject)value;
        if(stream.isInputClosed()) cached = null;
      }
      if(cached != null) return dh;
    }

    // The row is loaded only when an id is known. Loading clears the invalidated state, sets the
    // load method to 7502 and sets the 0xff01 bit.
    if(mFieldValues == null) {
      Dataholder idd = getCachedId();
      if(idd != null && idd.getObject() != null) {
        mFieldValues = ((LightDatabase)getDatabase()).
                loadObject(idd.getString(), mClass);
        clearStateInvalidated();
        mLoadMethod = 7502;
        mState |= 0xff01;
      }
    }

    int column = fld.getColumnIndexForGet();

    // Clear state bits left over from invalidation
    if(!isValid(colSet)) {
      makeClean(colSet);
    }
    if(fld.isEmbedded()) {
      cached = getEmbeddedObject(fld);
    } else if(column >= 0 || fld.getChildTableName() != null) {
      // Without a row, a collection field gets a new empty collection marked REF_DIRTY so save
      // will examine it, and any other field gets an empty Dataholder.
      if(mFieldValues == null && fld.getCollectionType() != 0) {
        cached = SerialStorage.newCollection(fld);
        makeRefDirty(colSet);
      } else if(mFieldValues == null) {
        cached = new Dataholder();
      } else if(fld.isCollection() || fld.isStream()) {
        try {
          cached = getCollection(fld);
          makeRefDirty(colSet);
        } catch(SQLException x) {
          if(Logger.debugOn()) {
            x.printStackTrace(Logger.out);
          }
          throw new CacheException(x, "Failed to get collection or stream for field "
                  + fld.getName());
        }
      } else if(fld.isObject()) {
        // References are cached and counted inside getReferenceObject, so this branch returns
        // without the caching below.
        return getReferenceObject(fld, column, colSet);

      } else {// not a collection and not an object, not an embedded object
        try {
          // Get columns are 1-based while the list is read 0-based, hence column - 1.
          Object wi = SysListProxy.getWrappedItem(mFieldValues, column - 1);
          if(fld.getTypeName().equals("%Library.List")) {
            cached = getSList(wi);
          } else {
            cached = new Dataholder(Dataholder.WRAPPED_ITEM, wi);
          }
        } catch(ArrayIndexOutOfBoundsException x) {
          x.printStackTrace();
        } catch(SQLException x) {
          throw new CacheException(x, "Failed to get property " + fld.getName());
        }
      }
    } else {
      // A field with no get-column and no child table cannot be read through this class.
      throw new CacheException("Property " + fld.getName() + " of class "
              + mClass.getName() + " can not be accessed "
                      + "with Quick interface");
    }

    // Non-id values go through setCachedValue, which releases the old value and counts a
    // referenced object.
    if(isId) {
      setCachedId((Dataholder)cached);
    } else {
      setCachedValue(fld, cached, false);
    }
    return (Dataholder)cached;
  }

  /**
   * A value that is not a countable sys list is split on commas: "a,b,c" gives three strings, and
   * "a,,b" gives two because StringTokenizer drops empty tokens.
   */
  private static Dataholder getSList(Object wi) throws SQLException {
    Object list;
    try {
      list = SysListProxy.getSysList(wi);
      SysListProxy.countItems(list);
    } catch(Exception e) {
      //not a valid list: parse it as a comma-separated string
      String str = SysListProxy.getString(wi, 0);
      StringTokenizer st = new StringTokenizer(str, ",", false);
      list = SysListProxy.createSysList();
      while(st.hasMoreTokens()) {
        SysListProxy.setString(list, st.nextToken());
      }
    }
    return new Dataholder(Dataholder.SYS_LIST, list);
  }

  /**
   * Equal values leave everything untouched. The old value is released first (persistent count
   * decreased, reader closed) and the new one counted afterwards; a closed referenced object is
   * reopened by oid, so the cache holds the reopened instance.
   */
  private void setCachedValue(ColumnBasedField fld, Object value, boolean isId)
          throws CacheException {
    Object oldValue = isId? getCachedId() : getInternalCachedValue(fld);
    if(oldValue != null && value != null && oldValue.equals(value)) return;
    if(oldValue != null && (oldValue instanceof Dataholder)) {
      Object x = ((Dataholder)oldValue).getObject();
      if(x instanceof QuickPersistentObject) {
        ((QuickPersistentObject)x).decreaseCount();
      } else if(x instanceof QuickReaderObject) {
        ((QuickReaderObject)x).close();
      }
    }
    if(value != null && (value instanceof Dataholder)) {
      Object x = ((Dataholder)value).getObject();
      if(x instanceof QuickPersistentObject) {
        //a closed referenced object is reopened before it is counted
        QuickPersistentObject qobj = (QuickPersistentObject)x;
        LightDatabase db = (LightDatabase)getDatabase();
        synchronized(db) {
          if(qobj.isClosed()) {
            Oid oid = qobj.getOid();
            qobj = (QuickPersistentObject)
                    db.openCacheObject(oid, -1, 0);
            value = new Dataholder(qobj);
          }
          qobj.increaseCount();
        }
      }
    }
    if(isId) {
      setCachedId((Dataholder)value);
    } else {
      setInternalCachedValue(fld, value);
    }
  }

  /**
   * Non-persistent classes count without checks. For persistent ones the database cache entry for
   * the zref must be this object or the zref itself; a missing entry is re-registered only when
   * the storage is reusable.
   */
  public void increaseCount() throws CacheException {
    if(!getCacheClass().isPersistent()) {
      super.increaseCount();
      return;
    }
    LightDatabase db = (LightDatabase)getDatabase();
    synchronized(db) {
      Object zref = getZRef();
      Object x = db.isInCache(zref);
      if(x == null) {
        if(!mStorage.isReusable()) {
          throw new IllegalStateException("Increasing count on closed object");
        }
        registerInDbCache();
      } else if(x != this && x != zref) {
        throw new IllegalStateException("Increasing count on closed object");
      }
      super.increaseCount();
    }
  }

  private void registerInDbCache() throws CacheException {
    LightDatabase db = (LightDatabase)getDatabase();
    db.addToMap(this, null, getCacheClass().getName(), getIdValue());
  }

  public void setProperty(String name, Dataholder value) throws CacheException {
    ColumnBasedField fld = (ColumnBasedField)mClass.getField(name);
    // The public setter marks the column dirty and updates the inverse side of a relationship.
    setProperty(fld, value, true, true);
  }

  protected void setProperty(ColumnBasedField fld, Dataholder value, 
          boolean makeDirty, boolean updateRelationship) throws CacheException{
    boolean isId = isId(fld);
    // Embedded and collection values are handled first and then continue through the standard
    // path. For a collection and reusable storage, the comparison below finds the value already
    // stored and changes nothing more.
    if(fld.isEmbedded() && !isId) {
      setEmbeddedObject(fld, value);
    } else if(fld.getCollectionType() != 0) {    
      setCollection(fld, value);
    }
    // standard values
    int column = fld.getColumnIndexForSet();
    assertNotClosed();
    boolean update = false;
    // Reusable storage is written only when the value differs. A non-reusable storage is always
    // written, and setCachedValue still skips an equal value.
    if(mStorage.isReusable()) {
      Object oldValue = isId? getCachedId() : getInternalCachedValue(fld);
      if(oldValue == null) {
        if(value != null) update = true;
      } else if(!oldValue.equals(value)) {
        update = true;
      }      
    } else {
      update = true;
    }

    if(update) {
      if(isId) {
        setCachedId(value);
      } else {
        setCachedValue(fld, value, false /* check is already done */);
      }
      if(makeDirty) {
        // makeDirty overwrites the column state, dropping SAVED, so the next save writes this
        // value.
        mState |= 0xff10;
        makeDirty(column);
      }
    }

    // Also update the inverse side of the relationship
    if(update && updateRelationship && value != null && value.getObject() != null) {
      String inverse = fld.getInverseFieldName();
      if(inverse == null) return;
      if(fld.isRelationship()) {//without this check, a loop is created
        return;
      }
      if(value.getType() == 1028) {
        return;
      }
      QuickPersistentObject obj = (QuickPersistentObject)value.getCacheObject();
      CacheField invFld = obj.getCacheClass().getField(inverse);
      Dataholder iv = obj.getProperty((ColumnBasedField)invFld);
      RelationshipObject r = (RelationshipObject)iv.getCollection(); 
      r.add(this.newJavaInstance(true));
      return;
    }
  }

  private void setEmbeddedObject(ColumnBasedField fld, Dataholder value)
          throws CacheException {
    QuickEmbeddedObject obj = (QuickEmbeddedObject)value.getCacheObject();
    // Embedded-field metadata is set up on first use; the embedded object is then told which owner
    // and field store it.
    if(!fld.isEmbeddedSetUp()) mClass.setupEmbeddedField(fld);
    TableBasedClass cls = (TableBasedClass)fld.getType();
    if(obj != null) {
      obj.onSetStore(this, fld, cls);
    }
  }

  private Dataholder getReferenceObject(ColumnBasedField fld, int column, int colSet)
          throws CacheException {
    String id;
    try {
      // The reference is stored as an id string at column - 1; a null id yields an empty
      // Dataholder that is not cached.
      id = SysListProxy.getString(mFieldValues, column - 1);
    } catch(SQLException x) {
      throw new CacheException(x, "Can not get id of object at field " + fld.getName());
    }
    if(id == null) {
      return new Dataholder();
    }
    synchronized(getDatabase()) {
      CacheObject co = getDatabase().openCacheObject(fld.getTypeName(), id);
      // The assertNotClosed(true) and assertNotClosed(false) calls bracket caching and counting,
      // both done under the database lock.
      co.assertNotClosed(true);
      Dataholder dh = new Dataholder(co);
      setCachedValue(fld, dh, false /* check is already done */);
      // REF_DIRTY makes save re-examine the reference even if it was never set.
      makeRefDirty(colSet);
      co.assertNotClosed(false);
      return dh;
    }
  }

  private void setCollection(ColumnBasedField fld, Dataholder value)
          throws CacheException {    
    int column = fld.getColumnIndexForSet();
    setCachedValue(fld, value, false /* check is already done */);
    // Uses the overwriting makeDirty, so an earlier SAVED bit is cleared.
    makeDirty(column);
  }

  /**
   * The List inside the current cached collection is cleared and refilled rather than replaced;
   * only without one is a new ArrayList made.
   */
  private List emptyList(ColumnBasedField fld, int size) throws CacheException {
    List collection = prepareEmptyList(fld);
    if(collection != null) {
      collection.clear();
    } else {
      collection = new ArrayList(size);
    }
    return collection;
  }

  /**
   * A reused LazyList gets the new initializer but keeps its earlier transformer; the transformer
   * is used only for a newly created list.
   */
  private List emptyLazyList(ColumnBasedField fld, LazyList.Initializer initializer,
                               LazyList.Transformer transformer) throws CacheException {
    List collection = prepareEmptyList(fld);
    if(collection != null) {
      collection.clear();
      if(collection instanceof LazyList) {
        ((LazyList)collection).setInitializer(initializer);
      }
    } else {
      collection = new LazyList(initializer, transformer);
    }
    return collection;
  }

  /**
   * The cached value must be null or a List after unwrapping the Dataholder and the
   * QuickCollectionObject, otherwise the cast fails.
   */
  private List prepareEmptyList(ColumnBasedField fld) throws CacheException {
    assertNotClosed();
    Object v = getInternalCachedValue(fld);
    if(v instanceof Dataholder) {
      v = ((Dataholder)v).getObject();
    }
    if(v instanceof QuickCollectionObject) {
      v = ((QuickCollectionObject)v).getCollection();
    }
    return (List)v;
  }

  /**
   * Same reuse rule as emptyList, for Map-valued fields.
   */
  private Map emptyMap(ColumnBasedField fld, int size) throws CacheException {
    assertNotClosed();
    Object v = getInternalCachedValue(fld);
    if(v instanceof Dataholder) {
      v = ((Dataholder)v).getObject();
    }
    if(v instanceof QuickCollectionObject) {
      v = ((QuickCollectionObject)v).getCollection();
    }
    Map collection = (Map)v;
    if(collection != null) {
      collection.clear();
    } else {
      collection = new HashMap(size);
    }
    return collection;
  }

  private Dataholder getCollection(ColumnBasedField fld)
          throws CacheException, SQLException {
    Object col = null;
    int column = fld.getColumnIndexForGet();
    int type = fld.getCollectionType();
    String elClass = fld.getElementTypeName();
    String childTable = fld.getChildTableName();
    LightDatabase db = (LightDatabase)getDatabase();
    Object wi = null;
    // Serial fields read their stored value from the row; child-table fields instead register the
    // child class on demand unless they are relationships.
    if(childTable == null) {
      wi = SysListProxy.getWrappedItem(mFieldValues, column - 1);
    } else if(!fld.isRelationship()) {
      if(!db.isClassRegistered(childTable)) {
        db.createQuickCacheClass(fld);
      }
    }
    int et = fld.getElementType();
    int dtType = -1;
    // For a non-stream field with element type 256 and a non-String element class, the target type
    // comes from the Java element type, falling back to the element class's Java class name.
    if(!TypeModifierHelper.isStream(type) && et == 256) {
      if(elClass != null && !elClass.endsWith("String")) {//this is a primitive type, get its class name from Java
        String jt = fld.getJavaTypeName();
        jt = Dataholder.elementType(jt);//remove [] 
        if(jt == null) {
          jt = getDatabase().getCacheClass(elClass).getJavaClassName();
        }
        dtType = Dataholder.toIntType(jt);
      }
    }
    TableBasedClass qcl = (TableBasedClass)fld.getType();
    if(childTable != null && fld.isList()) {
      // Rows may come as ChildTableRow, whose data is used, or as raw values.
      ArrayList array = getListOfReferencesAsChildTable(fld, et);
      List ar2 = emptyList(fld, array.size());
      Iterator it = array.iterator();
      while(it.hasNext()) {// pick objects from the collection  one by one
        Object v = it.next();
        Object data;
        if(v instanceof QuickStatement.ChildTableRow) {
          QuickStatement.ChildTableRow r = (QuickStatement.ChildTableRow)v;
          data = r.data;
        } else {
          data = v;
        }
        processRefListElem(ar2, fld, elClass, et, dtType, data);
      }
      col = ar2;
    } else if(childTable != null && type == 19) {
      ArrayList array = getListOfReferencesAsChildTable(fld, et);
      List ar2 = emptyList(fld, array.size());
      Iterator it = array.iterator();
      while(it.hasNext()) {// pick objects from the collection one by one
        Object v = it.next();
        // This branch requires ChildTableRow entries; any other entry fails the cast.
        QuickStatement.ChildTableRow r = (QuickStatement.ChildTableRow)v;
        Object data = r.data;
        processRefListElem(ar2, fld, elClass, et, dtType, data);
      }
      col = ar2;
    } else if(childTable != null && type == 21) {
      // This branch does not read stored data; the list comes from a query on the inverse column.
      col = getMany(fld, elClass);
    } else if(childTable != null && type == 1) {
      HashMap array = getArrayOfReferencesAsChildTable(fld, et);
      Map ar2 = emptyMap(fld, array.size());
      // When the key column is 0 the row data is the key and the map key is the value; a sys-list
      // key paired with a String value swaps the two back.
      int keyCol = db.getKeyColumn(childTable);
      Iterator it = array.entrySet().iterator();
      while(it.hasNext()) {// pick objects from the collection one by one
        Map.Entry e = (Map.Entry)it.next();
        Object v = e.getValue();
        Object key, data, sdata;
        if(v instanceof QuickStatement.ChildTableRow) {
          QuickStatement.ChildTableRow r = (QuickStatement.ChildTableRow)v;
          key = keyCol == 0? r.data : e.getKey();
          data = keyCol == 0? e.getKey() : r.data;
          sdata = r.data;
          if(SysListProxy.isValidSysList(key) && data instanceof String) {//swap ids for key
            Object x = key;
            key = data;
            data = x;
          }
        } else {
          key = e.getKey();
          data = v;
          sdata = data;
        }
        switch(et) {
        case 256:
          if(dtType > 0) {
            Dataholder dh = Dataholder.create(data);
            data = dh.getObject(dtType);
          }
          ar2.put(key, data);
          break;

        case 4608:
          String id = data.toString();
          ar2.put(key, getObjectInCollection(id, elClass));
          break;

        case 8704:
          SysListProxy.rewind(data);
          ar2.put(key, getObjectInCollection(sdata, elClass, childTable));
          break;
        default:
          throw new CacheException("Unsupported collection element type");
        }
      }
      col = ar2;
    } else if(fld.isList() && mLoadMethod == 7506) {
      try {
        col = SerialStorage.getSerialList(emptyList(fld, 0), getDatabase(), elClass, et, wi, dtType);
        mLoadMethod = 7502;
      } catch(Exception x) {
        SysListProxy.rewind(wi);
        col = SerialStorage.getCommaSeparatedSerialList(emptyList(fld, 0), getDatabase(), elClass, et, wi, dtType);
        mLoadMethod = 7501;
        wi = db.wrapPrimList((List)col);
      }
    } else if(fld.isList() && mLoadMethod == 7502) {
      try {
        col = SerialStorage.getSerialList(emptyList(fld, 0), getDatabase(), elClass, et, wi, dtType);
      } catch(SQLException x) {
        if(x.getMessage().startsWith("Incorrect list")) {
          SysListProxy.rewind(wi);
          col = SerialStorage.getCommaSeparatedSerialList(null, getDatabase(), elClass, et, wi, dtType);
          wi = db.wrapPrimList((List)col);
        } else {
          throw x;
        }
      } catch(SystemError x) {
        if(x.getCode() == -9001) {
          SysListProxy.rewind(wi);
          col = SerialStorage.getCommaSeparatedSerialList(null, getDatabase(), elClass, et, wi, dtType);
          wi = db.wrapPrimList((List)col);
          mLoadMethod = 7501;
        } else {
          throw x;
        }
      }
    } else if(fld.isList() && mLoadMethod == 7501) {
      col = SerialStorage.getCommaSeparatedSerialList(null, getDatabase(), elClass, et, wi, dtType);
      wi = db.wrapPrimList((List)col);
    } else if(type == 1 && mLoadMethod == 7501) {//%Array
      col = SerialStorage.getCommaSeparatedSerialArray(null, getDatabase(), elClass, et, wi, dtType);
    } else if(type == 1 && mLoadMethod == 7506) {//%Array
      // For arrays under 7506 the comma-separated decoding is tried first, the reverse of the list
      // branch.
      try {
        col = SerialStorage.getCommaSeparatedSerialArray
        (emptyMap(fld, 0), getDatabase(), elClass, et, wi, dtType);
        mLoadMethod = 7501;
      } catch(Exception e) {
        col = SerialStorage.getSerialArray(emptyMap(fld, 0), getDatabase(), elClass, et, wi, dtType);
        mLoadMethod = 7502;
      }
    } else if(type == 1 && mLoadMethod == 7502) {
      col = SerialStorage.getSerialArray(emptyMap(fld, 0), getDatabase(), elClass, et, wi, dtType);
    } else if(type == 32) {
      // Type 32 gives a binary stream object and type 64 a character reader; both return directly
      // without a collection wrapper. A failure opening the binary stream leaves a null input.
      InputStream is = null;
      try {
        is = ((LightDatabase)getDatabase()).getJDBCBinaryStream(wi);
      } catch(SQLException x) {
        is = null;
      }
      CacheObject cobj = new QuickStreamObject(qcl, is, new ByteArrayOutputStream());
      return new Dataholder(cobj);
    } else if(type == 64) {
      Reader is = ((LightDatabase)getDatabase()).getJDBCCharacterStream(wi);
      CacheObject cobj = new QuickReaderObject(qcl, is, new CharArrayWriter());
      return new Dataholder(cobj);
    } else {
      throw new CacheException("Unsupported collection type: " + type);
    }
    QuickCollectionObject obj;
    // Relationships get a relationship wrapper. Other collections record the raw value only when
    // not from a child table; checkCollectionOldValue compares against it.
    if(fld.isRelationship()) {
      obj = new QuickRelationshipObject(qcl, col);
    } else {
      obj = new QuickCollectionObject(qcl, col);
      if(childTable == null) {
        obj.setSerialValue(wi);
      }
    }
    Dataholder value = new Dataholder(obj);
    return value;
  }

  /**
   * Element type 256 is converted to dtType when one was found; 4608 opens the element by id; 8704
   * builds the element from the row data after rewinding it.
   */
  private void processRefListElem(List ar2, ColumnBasedField fld, String elClass,
                                  int et, int dtType, Object data)
          throws CacheException, SQLException {
    switch(et) {
    case 256:
      if(dtType > 0) {
        Dataholder dh = Dataholder.create(data);
        data = dh.getObject(dtType);
      }
      ar2.add(data);
      break;

    case 4608:
      String id = (String)data;
      ar2.add(getObjectInCollection(id, elClass));
      break;

    case 8704:
      SysListProxy.rewind(data);
      ar2.add(getObjectInCollection(data, elClass, fld.getChildTableName()));
      break;

    default:
      throw new CacheException("Unsupported collection element type");
    }
  }

  /**
   * Finds elements whose inverse column equals this object's id. The list is lazy unless the fetch
   * policy is 1 or the database disallows lazy collections; an eager list runs the query now and
   * sets the inverse property on each element.
   */
  private List getMany(
          ColumnBasedField fld, String elemClassName) throws CacheException {
    String inverse = fld.getInverseFieldName();
    String inverseColumnName = fld.getInverseColumnName();
    String sql = inverseColumnName + " = ? ";
    // getId must be non-null here, or toString fails.
    String[] args = {getId().toString()};
    LightDatabase db = (LightDatabase)getDatabase();
    OMRelationshipObjectTransformer t = new OMRelationshipObjectTransformer(this, inverse);
    LazyQueryInitializer i = new LazyQueryInitializer(elemClassName, sql, args);
    boolean requireEager = fld.getFetchPolicy() == 1;
    List array;
    if(!requireEager && db.allowLazyCollections()) {
      array = emptyLazyList(fld, i, t);
    } else {
      array = emptyList(fld, 0);
    } 
    if(array instanceof LazyList) {
      //non parametrized SQL; single quotes in the id are escaped
      i.setCountSQL(inverseColumnName + " = '" + args[0].replace("'", "''") + "'");
    } else {
      Iterator it = db.openByQuery(elemClassName, sql, args);
      while(it.hasNext()) {
        Object obj = it.next();
        obj = t.transform(obj);
        array.add(obj);
      }
    }
    return array;
  }

  /**
   * Runs the element query on first access. postInit fetches a first batch and, if rows remain,
   * counts them to size the list, then closes any connection it opened itself.
   */
  private class LazyQueryInitializer implements LazyList.Initializer {
    private String elemClassName;
    private String sql;
    private String[] args;
    private String countSQL;
    private DataSource mDataSource;
    private Connection mCon;
    
    public LazyQueryInitializer(String elemClassName, String sql, String[] args) {
      this.args = args;
      this.elemClassName = elemClassName;
      this.sql = sql;
    }

    public void setCountSQL(String sql) {
      this.countSQL = sql;
    }
    
    public Iterator init() throws Exception {
      LightDatabase db = getDB();
      Iterator it = db.openByQuery(elemClassName, sql, args);
      return it;
    }

    public synchronized void postInit(LazyList me) throws Exception{
      // A non-null mCon means getDB already opened a separate connection in init, so a larger
      // batch is fetched before it is closed.
      boolean disconnected = mCon != null;
      int fetchSize = disconnected? MAX_FETCH_SIZE : INITIAL_FETCH_SIZE;
      me.fetchNext(fetchSize);
      // With 37 matching rows and a batch of 10, the list is not loaded, the count returns 37 and
      // the size becomes 37.
      if(!me.isLoaded()) {
        LightDatabase db = getDB();
        int size = db.countObjects(elemClassName, countSQL);
        if(size < fetchSize) { //should never happen
          throw new SystemError("Inconsistent list size: " + size);
        }
        me.setSize(size);
        if(disconnected) close();
      } else {
        close();
      }
    }

    public synchronized void injectData(Object data) {
      // Only a DataSource is kept; other injected data is ignored.
      if(data instanceof DataSource) mDataSource = (DataSource)data;
    }
    
    //when called from postInit(), same thread, lock is reentrant 
    private synchronized LightDatabase getDB() 
            throws CacheException, SQLException {
      LightDatabase db = (LightDatabase)QuickPersistentObject.this.getDatabase();
      // The owning object's database is preferred. Otherwise one connection is opened from the
      // injected DataSource and reused until close.
      if(db.isOpen()) return db;
      if(mDataSource == null) throw new IllegalStateException("Database Connection is closed.");
      if(mCon == null) mCon = mDataSource.getConnection();
      return (LightDatabase)CacheDatabase.getLightDatabase(mCon);
    }

    private synchronized void close() throws SQLException {
      if(mCon != null) mCon.close();
      mCon = null;
    }

    protected void finalize() throws Throwable {
      close();
      super.finalize();
    }
  }
  
  // sets the inverse reference of each element to the owning object
  private static class OMRelationshipObjectTransformer implements LazyList.Transformer {
    private String inverse;
    private Dataholder me;
    public OMRelationshipObjectTransformer(CacheObject parent, String invProperty)
            throws CacheException {
      me = new Dataholder(parent);
      inverse = invProperty;
    }
    public Object transform(Object obj) throws CacheException {
      if(obj instanceof PersistentWrapper) {
        PersistentWrapper p = (PersistentWrapper)obj;
        ColumnBasedField qf = (ColumnBasedField)p.getCacheClass().getField(inverse);
        ((QuickPersistentObject)p.getProxy()).setProperty(qf, me, false, false);
      } else {
        Persistent p = (Persistent)obj;
        ColumnBasedField qf = (ColumnBasedField)p.getCacheClass().getField(inverse);
        if(!me.getCacheObject().isClosed())	{
          ((QuickPersistentObject)p.getProxy()).setProperty(qf, me, false, false);
        }
      }
      return obj;
    }
  }

  private ArrayList getListOfReferencesAsChildTable(ColumnBasedField fld, int type)
          throws CacheException {
    String childTable = fld.getChildTableName();
    Id id = getId();
    // An object without an id has no child rows, so an empty list is returned without a query.
    if(id == null) return new ArrayList();
    LightDatabase db = (LightDatabase)getDatabase();
    ArrayList array = db.getListOfReferencesAsChildTable
            (childTable, id.toString(), 12, 12, type);
    return array;    
  }

  private HashMap getArrayOfReferencesAsChildTable(ColumnBasedField fld, int type)
          throws CacheException {
    String childTable = fld.getChildTableName();
    Id id = getId();
    if(id == null) return new HashMap();
    LightDatabase db = (LightDatabase)getDatabase();
    HashMap array = db.getArrayOfReferencesAsChildTable
            (childTable, id.toString(), 12, 12, type);
    return array;
  }

  /**
   * Builds the element from its row data through the storage's instantiate, so elements use the
   * same storage kind as this object.
   */
  private Object getObjectInCollection(Object list, String cls, String table)
          throws CacheException {
    TableBasedClass qls = ((LightDatabase)getDatabase()).getCacheClass(cls, table);
    synchronized(getDatabase()) {
      // The load method 7502 is passed to the element object.
      CacheObject co = instantiate(qls, list, 7502);
      co.assertNotClosed(true);
      Object ret = co.newJavaInstance(true);
      co.assertNotClosed(false);
      return ret;
    }
  }

  private Object getObjectInCollection(String id, String cls) throws CacheException {
    synchronized(getDatabase()) {
      CacheObject co = getDatabase().openCacheObject(cls, id);
      co.assertNotClosed(true);
      Object ret = co.newJavaInstance(true);
      co.assertNotClosed(false);// undo previous call
      return ret;
    }
  }

  private Dataholder getEmbeddedObject(ColumnBasedField fld)
          throws CacheException {
    TableBasedClass cls = (TableBasedClass)fld.getType();
    // A new embedded wrapper is built on each call.
    QuickEmbeddedObject obj = new QuickEmbeddedObject(cls, this, fld);
    if(!fld.isEmbeddedSetUp()) mClass.setupEmbeddedField(fld);
    return new Dataholder(obj);
  }

  private static void logData(Object data) {
    try {
      SysListProxy.rewind(data);
      // Items are printed with a 1-based index after the list is rewound.
      int i = 1;
      while(!SysListProxy.atEnd(data)) {
        Logger.out.println("\t" + i + ":" + (char)9 + SysListProxy.getObject(data));
        i++;
      }
    } catch(SQLException x) {
      Logger.out.println("Exception caught " + x.getMessage());
    }
  }

  protected boolean cachedValuesNotNull() {
    return mStorage.cachedValuesNotNull();
  }

  protected Object getInternalCachedValue(ColumnBasedField fld) throws CacheException {
    return mStorage.getInternalCachedValue(fld);
  }

  protected void setInternalCachedValue(ColumnBasedField fld, Object v)
          throws CacheException {
    mStorage.setInternalCachedValue(fld, v);
  }

  protected void initCachedValues() throws CacheException {
    mStorage.initCachedValues();
  }

  /* Releases cached values, or replaces a non-reusable storage with an empty one */
  protected void cleanupCachedValues() {
    // Each field is released through setCachedValue(null), so referenced objects lose a count and
    // readers close; failures are ignored. The state index assumes the iteration order matches the
    // state array.
    if(mStorage.isReusable() && cachedValuesNotNull()) {
      int i = 0;
      Iterator it = mClass.getAllSettableFieldsIterator();
      while(it.hasNext()) {
        ColumnBasedField fld = (ColumnBasedField)it.next();
        try {
          boolean isId = this.isId(fld);
          setCachedValue(fld, null, isId /* release adapters */);
        } catch(CacheException e) {
        }
        mFieldState[i] = INVALID;
        i++;
      }
      mStorage.cleanupCachedValues();        
    } else {
      // Non-reusable storage is not cleared but replaced with fresh array-backed storage.
      replaceStorage();
    }
  }

  private void replaceStorage() {
    try {
      // A CacheException from initialization is turned into an unchecked IllegalStateException.
      setCleanStorage(new ArrayBackedStorage(this));
    } catch(CacheException e) {
      // creation should have succeeded during creation of the object
      throw new IllegalStateException(e.getMessage());
    }
  }

  protected QuickPersistentObject instantiate(TableBasedClass cls,
          Object list, int loadMethod) throws CacheException {
    return mStorage.instantiate(cls, list, loadMethod);
  }

  protected void setCachedId(Dataholder idd) throws CacheException {
    mStorage.setCachedId(idd);
  }

  public void setCachedIdToNull() throws CacheException {
    // Stores a Dataholder wrapping null rather than a null reference, so the id slot stays
    // occupied.
    setCachedId(Dataholder.create(null));
  }

  protected Dataholder getCachedId() throws CacheException {
    return mStorage.getCachedId();
  }

  // compares get and set column numbers with those of the id field
  private boolean isId(ColumnBasedField fld) throws CacheException {
    // Both indexes must match: a field sharing the id's get-column but not its set-column is not
    // the id.
    int idCol = mClass.getIdField().getColumnIndexForGet();
    if(fld.getColumnIndexForGet() != idCol) return false;
    idCol = mClass.getIdField().getColumnIndexForSet();
    if(fld.getColumnIndexForSet() != idCol) return false;
    return true;
  }

}

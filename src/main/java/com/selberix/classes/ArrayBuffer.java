package com.selberix.classes;

import com.selberix.cache.CacheEvent;
import com.selberix.cache.CacheEventListener;
import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.StringHolder;
import com.selberix.objects.SystemError;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Client-side cache of a server array. It is held in two forms: a sequential buffer in server list
 * format, and a key-to-(value, position) map built from that buffer. It stays valid until the
 * server reports a change to the array.
 */
abstract class ArrayBuffer implements CacheServerSensitive,CacheEventListener{
  /**
   * Direction flags for load() and indexFromKey(): positive walks toward the tail, non-positive
   * toward the head.
   */
  final private static int FORWARD   = 1;
  final private static int BACKWARD  = -1;

  /**
   * Represents a pair of value <-(order number)
   */
  protected class ValueIndexPair {
    Dataholder value;   // a value
    int index;  // order number of the element
    public ValueIndexPair(Dataholder value, int index)
    {
      this.value = value;
      this.index = index;
    }
  }
  /**
   * Shared by every instance created later. A size of 1 or less turns buffering off.
   */
  private static int DEFAULT_BUFFER_SIZE = 10;

  /**
   * List layout: item 0 is the element count, then key/value pairs. Element i has its key at 2*i-1
   * and its value right after it; element 3, for example, uses items 5 and 6.
   */
  private Object mSeqBuffer;
  /**
   * Filled only by load(). Positions are 1-based and match those in mSeqBuffer.
   */
  private Map mDirBuffer;

  private int currentSize = 0;      // real size of arrays currently loaded
  protected int mBufferSize;    // buffer size
  protected CacheObject mArray; // array

  /**
   * -1 means not yet known. It is reset by invalidateCache().
   */
  private int mArraySize  = -1; // array size in database
  private boolean mAutoLoad = true; // defines whether ArrayBuffer can
                                    // (and in which direction it should) load
                                    // dynamically
  private boolean mRegistered = false;
  private boolean mCached = false;
  /**
   * headLoaded and tailLoaded tell whether the first or last array element is in the buffer.
   * Traversal uses them to tell a real end of the array from the edge of the current window.
   */
  private boolean headLoaded     = false;
  private boolean tailLoaded     = false;

  public ArrayBuffer(SysAbstractArray arr, int bufferSize) throws CacheException {
    mArray = arr.mInternal;
    mBufferSize = bufferSize;
    mDirBuffer = new HashMap(mBufferSize);
    // large buffers always load dynamically
    if( mBufferSize >= 32768 )
      mAutoLoad = true;
  }

  public ArrayBuffer(SysAbstractArray arr) throws CacheException {
    this(arr, DEFAULT_BUFFER_SIZE);
  }

  /**
   * Returns buffer size used by instance
   */
  public int getBufferSize() {
    return mBufferSize;
  }

  /**
   * Returns default array buffer size (used by ArrayBuffer instances
   * created without buffer size parameter.
   */
  public static int getDefaultBufferSize() {
    return DEFAULT_BUFFER_SIZE;
  }

  /**
   * Sets default array buffer size (used by ArrayBuffer instances
   * created without buffer size parameter.
   */
  public static void setDefaultBufferSize(int bufferSize) {
    DEFAULT_BUFFER_SIZE = bufferSize;
  }

  /**
   * Returns a value of autoload property of array buffer
   *
   * @return true if autoload property is on
   */
  public boolean getAutoLoad() {
    return mAutoLoad;
  }

  /**
   * Sets a value of autoload property of array buffer
   *
   * @param newVal new autoload property value
   */
  public void setAutoLoad(boolean newVal) {
    mAutoLoad = newVal;
  }

  private Integer dbCount() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mArray.runInstanceMethod("Count", args, 0);
    return res.getInteger();
  }

  /**
   * Returns the number of elements in array.
   * If the size is already known it returns it, otherwise it runs Count
   * method in server.
   */
  public int count() throws CacheException {
    // With buffering off this returns -1 rather than asking the server.
    if(mBufferSize <= 1) // no buffering
      return -1;
    else if(mArraySize >= 0) // count already have initialized
      return mArraySize;

    Integer iSize = dbCount();

    if(iSize == null)
      throw new CacheException("Can not determine size of array");
    else
      mArraySize = iSize;

    // Knowing the size makes the cache depend on the array, so change notifications are requested
    // from here on.
    if( !mRegistered )
      register();

    return mArraySize;
  }

  /**
   * Returns the element with specified key
   */
  public Dataholder getAt(String key) throws CacheException {
    if(mBufferSize <= 1) // no buffering
      return null;// don't use cache
    else if (mDirBuffer.containsKey(key))
      return ((ValueIndexPair) mDirBuffer.get(key)).value;
    else if (mCached && mBufferSize >= count()){
      // key is not in cache but array is cached
      // then it means array does not contain such key
      load(null, FORWARD);
      return getFromDirBuffer(key); // reload buffers just in case
    }
    else
      return null;
  }

  private Boolean dbIsDefined(String key) throws CacheException {
    Dataholder[] args = {
      new Dataholder(key)
    };
    Dataholder res = mArray.runInstanceMethod("IsDefined", args, 0);
    return res.getBoolean();
  }

  /**
   * The method returns true if the specified subscript has a value
   */
  public Boolean _isDefined(String key) throws CacheException {
    if(mBufferSize <= 1) // no buffering
      return dbIsDefined(key);
    else if (mDirBuffer.containsKey(key))
      return new Boolean(true);
    else if (mCached && mBufferSize >= count()){
      // key is not in cache but array is cached
      // then it means array does not contain such key
      load(null, FORWARD);
      return new Boolean(mDirBuffer.containsKey(key));
    }
    else
      return dbIsDefined(key);
  }

  /**
   * Helper function that loads a value of next parameter of array with
   * "Next" ObjectScript method
   */
  public Dataholder getNext(StringHolder keyHolder) throws CacheException {
    if(mBufferSize <= 1) // no buffering
      return null; // don't use cache

    String key = keyHolder.value;
    // preload the buffer if the key is not found there
    if (key != null && !mDirBuffer.containsKey(key)) {
      if (mAutoLoad)
        load(key, FORWARD);
      else if(mBufferSize < count())
        return null;// don't use cache
      else
        load(null, FORWARD); // reload buffers
    }

    int idx = indexFromKey( key, FORWARD);
    // A null or empty key starts at position 1, but only once the head is loaded.
    if (idx <= currentSize)
      return getFromBufferAtIndex(idx, keyHolder);
    // requested next of last - 1
    else if (idx > currentSize && currentSize >= count()){
      keyHolder.value = null;
      return new Dataholder("");
    }
    else {
      load(key, FORWARD);
      // Parsed as currentSize == 0 || (currentSize == 1 && key != null). A one-element window
      // around the key has no successor. The recursive call relies on load() placing the key in
      // the buffer.
      if (currentSize == 0 || currentSize == 1 && key != null){
        keyHolder.value = null;
        return new Dataholder("");
      }
      return getNext(keyHolder);
    }
  }

  private String dbNext(String key) throws CacheException {
    Dataholder[] args = {
      new Dataholder(key)
    };
    Dataholder res = mArray.runInstanceMethod("Next", args, 0);
    return res.getString();
  }

  /**
   * Internal method that returns a next key based on given one using
   * "Next" ObjectScript method.
   */
  public String _next(String key) throws CacheException {
    if(mBufferSize <= 1) // no buffering
      return dbNext(key);

    // preload the buffer if the key is not found there
    if (key != null && !mDirBuffer.containsKey(key)) {
      if (mAutoLoad)
        load(key, FORWARD);
      else if(mBufferSize < count())
        return dbNext(key);// don't use cache
      else
        load(null, FORWARD); // reload buffers
    }

    // Gives the 1-based position after the key. A value above currentSize means the answer lies
    // outside the window.
    int idx = indexFromKey(key, FORWARD);
    if (idx <= currentSize)
      try {
        return SysListProxy.getString(mSeqBuffer, 2*idx-1);
      }
    catch (SQLException x) {
      throw new SystemError(x,
                            "Failed to get data from array buffer");
    }
    // requested next of last - 1
    else if (idx > currentSize && tailLoaded)
      return null;
    else {
      load(key, FORWARD);
      // After reloading around the key, a single element means the key itself is the only one.
      if (currentSize == 1 && key != null)
        return null;
      return _next(key);
    }
  }

  private String dbPrevious(String key) throws CacheException {
    Dataholder[] args = {
      new Dataholder(key)
    };
    Dataholder res = mArray.runInstanceMethod("Previous", args, 0);
    return res.getString();
  }

  /**
   * Internal method that returns a previous key based on given one using
   * "Previous" ObjectScript method.
   */
  public String _previous(String key) throws CacheException {
    if(mBufferSize <= 1) // no buffering
      return dbPrevious(key);

    // preload the buffer if the key is not found there
    if (key != null && ! mDirBuffer.containsKey(key) ) {
      if (mAutoLoad)
        load(key, BACKWARD);
      else if(mBufferSize < count())
        return dbPrevious(key);// don't use cache
      else
        load(null, FORWARD); // reload buffers
    }

    int idx = indexFromKey(key, BACKWARD);
    // Position 0 lies before the first buffered element.
    if (0 < idx && idx <= currentSize) {
      try {
        return SysListProxy.getString(mSeqBuffer, 2*idx-1);
      }
      catch (SQLException x) {
        throw new SystemError(x,
                              "Failed to get data from array buffer");
      }
    }
    // previous of first+1 requested
    else if (idx == 0 && headLoaded)
      return null;
    else {
      load(key, BACKWARD);
      if (currentSize == 1 && key != null)
        return null;
      return _previous(key);
    }
  }

  /**
   * Helper function that loads a value of previous parameter of array with
   * "Previous" ObjectScript method.
   * The previous key is stored in keyHolder.
   */
  public Dataholder getPrevious(StringHolder keyHolder) throws CacheException {
    if(mBufferSize <= 1) // no buffering
      return null; // don't use cache

    String key = keyHolder.value;
    // preload the buffer if the key is not found there
    if (key != null && ! mDirBuffer.containsKey(key) ) {
      if (mAutoLoad)
        load(key, BACKWARD);
      else if(mBufferSize < count())
        return null;// don't use cache
      else
        load(null, FORWARD); // reload buffers
    }

    int idx = indexFromKey(key, BACKWARD);
    if (0 < idx && idx <= currentSize)
      return getFromBufferAtIndex(idx, keyHolder);
    else if (idx == 0 && headLoaded){
      keyHolder.value = null;
      return new Dataholder("");
    }
    else {
      load(key, BACKWARD);
      if (currentSize == 1 && key != null){
        keyHolder.value = null;
        return new Dataholder("");
      }
      return getPrevious(keyHolder);
    }
  }

  private Dataholder getFromBufferAtIndex(int idx, StringHolder keyHolder)
    throws CacheException {

    // Key item of element idx. getWrappedItem() is then expected to read the value item that
    // follows it.
    int realIdx = idx*2-1;
    try {
      keyHolder.value = SysListProxy.getString(mSeqBuffer, realIdx);
      Object wi = SysListProxy.getWrappedItem(mSeqBuffer);
      return new Dataholder(Dataholder.WRAPPED_ITEM, wi);
    }
    catch (SQLException x) {
      throw new SystemError(x,
                            "Failed to get data from array buffer");
    }

  }

  /**
   * Registers ArrayBuffer instance for notification if array will be changed
   */
  private void register() throws CacheException {
    mArray.getDatabase().registerSensitiveObject(this, mArray.getOref() );
    mRegistered = true;
  }

  /**
   * Unregisters ArrayBuffer instance from change notification service
   */
  private void unregister() throws CacheException {
    mArray.getDatabase().unRegisterSensitiveObject(this);
    mRegistered = false;
  }


  /**
   * Loads buffer with array content taking in an account current array
   * element (key argument). It sets all variables taking in account result
   * of request.
   */
  protected void load(String key, int direction) throws CacheException {

    if (! mRegistered)
      register();
    int arraySize = -1;
    if( key != null){
      arraySize = count();
      // An array no larger than the buffer is always loaded whole, whatever the key.
      if (arraySize <= mBufferSize)
        key = null;
    }
    mSeqBuffer = getArrayBuffer(key, direction);
    headLoaded = false;
    tailLoaded = false;

    // get the real array size requested (esp. for partial and key-based)
    try {
      currentSize =  SysListProxy.getInteger(mSeqBuffer, 0);
    }
    catch (SQLException x) {
      throw new SystemError(x,
                            "Failed to get data from the buffer received");
    }
    // A short unkeyed load returned the entire array, so its length is the array size. It must
    // agree with any count taken just before.
    if(key == null && currentSize < mBufferSize){
      // full array is requested that can be fitted into the buffer
      // then the size of array is already known
      mArraySize = currentSize;
      if(arraySize >= 0 && arraySize != mArraySize)
        throw new SystemError("Array size problem");
    }
    else if (arraySize >= 0)
      mArraySize = arraySize;
    else{
      int tsize = currentSize;
      mArraySize = count();
      currentSize = tsize;
    }

    StringHolder keyHolder = new StringHolder(null);
    mDirBuffer.clear();
    for (int i = 1; i <= currentSize; i++){
      Dataholder value = getFromBufferAtIndex(i, keyHolder);
      mDirBuffer.put(keyHolder.value, new ValueIndexPair(value, i));
    }

    mCached = true;

    // A window that covers the whole array holds both ends. Otherwise an unkeyed load holds the
    // end it started from, and a short keyed load ran off the end it was heading toward.
    if(mArraySize <= mBufferSize)
      headLoaded = tailLoaded = true;
    else{
      if(key == null || key.equals("")){
        if(direction>0) headLoaded = true;
        else            tailLoaded = true;
      }
      else if(currentSize < mBufferSize)
        if(direction>0) tailLoaded = true;
        else            headLoaded = true;
    }
  }

  /**
   * Method from CacheServerSensitive interface
   * It is invoked if array instance is changed in some way.
   * It invalidates array buffers so it reloads next time if it's needed
   */
  public boolean onServerCall(Set changed) throws CacheException {
    if(mArray.isClosed()){
      invalidateCache(true);
      mRegistered = false;
      return false;
    }
    else if(changed.size() == 1 &&
            changed.contains(new Integer(mArray.getOref()))){
      invalidateCache(true);
      mRegistered = false;
      return false;
    }
    else
      throw new SystemError("Wrong change notification");
  }

  /**
   * Method from CacheServerSensitive interface
   */
  public void onDatabaseDestroy() throws CacheException {
    mRegistered =false;
  }

  public void close(boolean releaseOrefs) throws CacheException {
  }

  /**
   * Event types 100 and 200 close with release of orefs and 300 without; other types are ignored.
   */
  public void handleEvent(CacheEvent  e) throws CacheException {
    switch(e.getType()) {
      case 100:
      case 200:
        close(true);
        break;

      case 300:
        close(false);
        break;

      default : break;
    }
  }

  // get element with given key using "GetAt" ObjectScript method
  protected Object dbGetAt(String key) throws CacheException {
    Dataholder[] args = {
      new Dataholder(key)
    };
    Dataholder res = mArray.runInstanceMethod("GetAt", args, 0);
    return res.getString();
  }

  /**
   * Internal method that calls getAt() method that will process cached arrays
   * and calls "GetAt" ObjectScript method for other arrays
   */
  public Object _getAt(String key) throws CacheException {
    Dataholder ret = getAt(key);
    if(ret == null)
      return dbGetAt(key);
    else
      return getFromDataholder(ret);
  }

  // get next from given key using "GetNext" ObjectScript method
  public Object dbGetNext(StringHolder key) throws CacheException {
    Dataholder[] args = {
      new Dataholder(key.value)
    };
    // Marks argument 1, the key, as passed by reference. Its updated value comes back in res[1]
    // and the element value in res[0].
    int[] refs = new int[1];
    refs[0]= 1;
    Dataholder[] res = mArray.runInstanceMethod("GetNext",
                                                refs, args, 0);
    key.set(res[1].getString());
    return res[0].getString();
  }

  /**
   * Internal method that gets next element for given one.
   * First it calls getNext() method that will process cached arrays
   * and calls "GetNext" ObjectScript method for other arrays
   */
  public Object _getNext(StringHolder keyHolder) throws CacheException {
    Dataholder ret = getNext(keyHolder);
    if(ret == null)
      return dbGetNext(keyHolder);
    else
      return getFromDataholder(ret);
  }

  // get previous from given one using "GetPrevious" ObjectScript method
  public Object dbGetPrevious(StringHolder key) throws CacheException {
    Dataholder[] args = {
      new Dataholder(key.value)
    };
    int[] refs = new int[1];
    refs[0]= 1;
    Dataholder[] res = mArray.runInstanceMethod("GetPrevious",
                                                refs, args, 0);
    key.set(res[1].getString());
    return res[0].getString();
  }

  /**
   * Internal method that gets previous element for given one.
   * First it calls getPrevious() method that will process cached arrays
   * and calls "GetPrevious" ObjectScript method for other arrays
   */
  public Object _getPrevious(StringHolder keyHolder) throws CacheException {
    Dataholder ret = getPrevious(keyHolder);
    if(ret == null)
      return dbGetPrevious(keyHolder);
    else
      return getFromDataholder(ret);
  }

  protected abstract Object getArrayBuffer(String key, int direction)
    throws CacheException;

  protected abstract
    Object getFromDataholder(Dataholder val)
      throws CacheException;

  protected void invalidateCache(boolean releaseOrefs) throws CacheException {
    mCached = false;
    mDirBuffer.clear();
    mArraySize = -1;
    currentSize = 0;
    headLoaded = tailLoaded = false;
  }

  /**
   * Returns the neighbour position of a buffered key. Throws if the key is missing, because
   * callers load around it first. currentSize + 10 is an out-of-range position that makes callers
   * reload.
   */
  protected int indexFromKey(String key, int dir) throws CacheException {
    if (key != null && ! key.equals("")) {
      Object o = mDirBuffer.get(key);
      if(o == null)
        throw new SystemError("Key " + key + " is not found after "+
                              "loading array buffer");
      int idx = ((ValueIndexPair) o).index + (dir > 0 ? 1 : -1);
      return idx;
    }
    else if (dir > 0 && headLoaded)
      return 1;
    else if (dir <= 0 && tailLoaded)
      return currentSize; // last position in the buffer
    else
      return currentSize + 10; // illegal position on preloaded array
  }

  /**
   * A missing key yields an empty holder rather than null, so getAt() reports a cache hit of an
   * absent value.
   */
  protected Dataholder getFromDirBuffer(String key)
    throws CacheException {
    ValueIndexPair p =
      (ArrayBuffer.ValueIndexPair) mDirBuffer.get(key);
    if(p == null)
      return  new Dataholder(Dataholder.STRING, null);
    else
      return p.value;
  }


  /**
   * Without this the database would keep calling onServerCall() on a collected buffer's
   * registration.
   */
  protected void finalize() throws Throwable {
    if (mRegistered)
      unregister();
    super.finalize();
  }

}

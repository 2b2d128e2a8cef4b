package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Lazy List implementation. Elements are pulled from a feeder on demand and optionally converted by a transformer.
 * To use it with a ready feeder, call
 * <pre> LazyList l = new LazyList ( feeder, transformer );
 * </pre>
 * To defer creation of the feeder call
 * <pre>
 *  LazyList l = new LazyList ( initializer, transformer );
 *  </pre>
 *  A feeder object can be any object that implements Iterator interface. Requests <code>next()</code> for new elements and
 *  optionally <code>hasNext()</code> before each call to <code>next()</code>. <br>
 *  Initializer gets invoked during first attempt to access list. Must provide solid value to the list, e.g. provide a feeder,
 *  which content can be served. Also it must implement
 *  <code>postInit</code> method. It gets called right after the feeder is provided to let Initializer correct/assign
 *  things like list size.
 *  <p/>
 *  Transformer must convert raw object returned by feeder into object that client may want to see.
 *  <p/>Once last element is consumed, all references to feeder, initializer and transformer
 *  are removed. <code>isLoaded</code> flag is set.
 */
public class LazyList extends AbstractSequentialList implements Serializable {

    /**
     * Actual content.
     */
    private ArrayList mContent;

    /**
     * Max index of element loaded. If no elements are loaded -1 is used.
     */
    private int mMaxIndex;

    /**
     * Expected size of the list
     */
    private int mSize = -1;

    /**
     * Flag that is set when all elements have been fetched.
     */
    private boolean mLoaded;

    /**
     * Feeder. Holds reference to the statement/query/etc.
     */
    private Iterator mFeeder;


    /**
     * Transformer.
     */
    private Transformer mTransformer;

    /**
     * Initializer.
     */
    private Initializer mInitializer;

    /**
     * Constructor. Just creates an empty list.
     */
    public LazyList() {
        mContent = new ArrayList();
        mMaxIndex = -1;
        mSize = 0;
        mLoaded = true;
    }

    /**
     * Constructs list with set source feeder and element transformer.
     *
     * @param feeder      some entity that can serve elements sequentially
     * @param transformer transformer that will calculate ( and assign) target representation for each element provided
     */
    public LazyList(Iterator feeder, Transformer transformer) {
        mTransformer = transformer;
        mContent = new ArrayList();
        setFeeder(feeder);
    }


    /**
     * Constructs list with set initializer and element transformer.
     *
     * @param initializer this object will be called first and used to init feeder branch
     * @param transformer transformer that will calculate ( and assign) target representation for each element provided
     */
    public LazyList(Initializer initializer, Transformer transformer) {
        mTransformer = transformer;
        mInitializer = initializer;
        mContent = new ArrayList();
        mMaxIndex = -1;
        mSize = -1;
        mLoaded = false;
    }

    /**
     * Provides standard list iterator. All iterator operations and initial iterator position are controlled by
     * <code>LazyList</code>.
     *
     * @return list iterator
     */
    public ListIterator listIterator(int index) {
        // The feeder must exist before the iterator is built, and postInit must have had its
        // chance to set the expected size, because the iterator's bounds check reads it.
        init();
        return new I(index);
    }

    /**
     * Connected method. Initializes internals and calls AbstractList clear.
     */
    public void clear() {
        // Size is set to 0 first so size() reports an empty list even on the early return below.
        mSize = 0;
        if (!mLoaded) {
            if (mFeeder == null) {
                mLoaded = true;
                return;
            }
            // Dropping the feeder and setting the loaded flag keeps init() from running the
            // initializer again after the list is cleared.
            mFeeder = null;
            mLoaded = true;
        }
        mContent.clear();
        mMaxIndex = -1;
        super.clear();
    }


    public int size() {
        init();                //@todo consider not calling init if statement is not null, but just requesting size.
        // An unknown size is reported as Integer.MAX_VALUE, so callers must stop on hasNext()
        // rather than on size() until loading finishes.
        if (mSize < 0)
            return Integer.MAX_VALUE;
        return mSize;
    }

    public boolean isEmpty() {
        return !listIterator(0).hasNext();
    }

    public boolean add(Object o) {
        fetchAll();
        return super.add(o);
    }

    /**
     * Returns actual loaded size of the list. If there is no more data to be loaded, it is the same as <code>size</code>.
     *
     * @return actual list size
     */
    public int loadedSize() {
        // mMaxIndex is -1 when nothing is loaded, giving 0 here.
        return mMaxIndex + 1;
    }

    /**
     * Checks if this list is loaded.
     *
     * @return true if list is loaded
     */
    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * True if either all data has been loaded, or a feeder is set and at least one element has been loaded.
     */
    public boolean isInitialized() {
        return mLoaded || (mFeeder != null && mMaxIndex >= 0);
    }

    /**
     * Sets feeder for this lazy list, potentially replacing existing feeder
     *
     * @param feeder new data feeder
     */
    public void setFeeder(Iterator feeder) {
        // Resets index, size and loaded flag together, so a replaced feeder starts again from
        // index -1 with an unknown size.
        mFeeder = feeder;
        mContent.clear();
        mMaxIndex = -1;
        mSize = -1;
        mLoaded = false;
    }

    /**
     * Expected size of the list. Set by initializer not by feeder (feeder always returns less or same number of
     * elements as original collection). If -1 then actual size is some number less or equal than <code>MAX_INT</code>.
     * Once last element is encountered this value is set to the current position if it was still unknown.
     */
    public void setSize(int size) {
        // -1 means unknown. Any value set here survives setFeeder only if set afterwards, as
        // postInit does.
        mSize = size;
    }

    /**
     * Sets transformer for this list.
     */
    public void setTransformer(Transformer transformer) {
        mTransformer = transformer;
    }

    /**
     * Sets intializer for this list.
     * Replaces existing initializer (if any) and resets initialized flag
     */
    public void setInitializer(Initializer initializer) {
        // With no feeder and the loaded flag cleared, the next access runs the new initializer
        // through init().
        mFeeder = null;
        mInitializer = initializer;
        mLoaded = false;
    }


    /**
     * Sets intializer for this list.
     * Replaces existing initializer (if any) and resets initialized flag that loads values from given list.
     */
    public void setInitializer(List parent) {
        mFeeder = null;
        // The parent list's iterator becomes the feeder, and the parent's size becomes the
        // expected size.
        mInitializer = new ChainedInitializer(parent);
        mLoaded = false;
    }

    /**
     * Sets initializer data.
     * @param data data passed to the current initializer, if any
     */
    public void injectInitializerData(Object data) {
        // Does nothing once the list is fully loaded, since markAsLoaded drops the initializer.
        if (mInitializer != null)
            mInitializer.injectData(data);
    }

    /**
     * Fetches specified number of elements and adds them to the end of the list.
     *
     * @param count number of elements to fetch
     */
    public void fetchNext(int count) {
        if (mLoaded)
            return;
        init();
        for (int i = 0; i < count; i++) {
            if (!mFeeder.hasNext()) {
                // A size already set by the initializer is kept. Otherwise the count loaded so far
                // becomes the size: three elements loaded, then exhaustion, gives size 3.
                if (mSize < 0) {
                    mSize = mMaxIndex + 1;
                }
                markAsLoaded();
                break;
            }
            Object o = mFeeder.next();
            o = transform(o);
            mContent.add(o);
            mMaxIndex++;
        }
    }

    /**
     * Returns iterator to be used to iterate over any partial list content.
     *
     * @return iterator over partial list content
     */
    public Iterator loadedIterator() {
        if (mContent == null)
            return Collections.EMPTY_LIST.iterator();
        else
            return mContent.iterator();
    }

    /**
     * Fetches ALL elements from the feeder. Disposes initializer/feeder/transformer after full fetch completed.
     *
     * @return self (for chaining)
     */
    public LazyList fetchAll() {
        // A loaded list has no feeder, so returning here avoids touching it.
        if (mLoaded)
            return this;
        init();
        while (mFeeder.hasNext()) {
            Object o = mFeeder.next();
            o = transform(o);
            mContent.add(o);
            mMaxIndex++;
        }
        // Keeps a size set by postInit; only an unknown size is replaced by the count actually
        // fetched.
        if (mSize < 0)
            mSize = mMaxIndex + 1;
        markAsLoaded();
        return this;
    }

    /**
     * Overrides <code>AbstractList.toArray</code> to load all elements first.
     *
     * @return array of all objects in this list
     * @see #fetchAll()
     */
    public Object[] toArray() {
        // Loading first gives super.toArray an exact size() instead of Integer.MAX_VALUE.
        fetchAll();
        return super.toArray();
    }

    /**
     * Any transformer failure is rethrown as the unchecked NoSuchElementException, so it can
     * surface through Iterator and List methods. Only the message is kept; the trace is printed
     * only in debug mode. With no transformer the raw element is returned.
     */
    private Object transform(Object o) {
        if (mTransformer != null)
            try {
                o = mTransformer.transform(o);
            } catch (CacheException e) {
                if (Logger.debugOn())
                    e.printFullTrace(Logger.out);
                throw new NoSuchElementException(e.getMessage());
            } catch (Exception e) {
                if (Logger.debugOn())
                    e.printStackTrace(Logger.out);
                throw new NoSuchElementException(e.getMessage());
            }
        return o;
    }

    /**
     * Runs only while nothing is loaded and no feeder exists. setFeeder goes first because it
     * resets the size to -1; postInit then sets the real size. Any failure, including a null
     * initializer, becomes NoSuchElementException.
     */
    private void init() {
        if (!mLoaded && mFeeder == null) {
            try {
                setFeeder(mInitializer.init());
                mInitializer.postInit(this);
            } catch (CacheException e) {
                if (Logger.debugOn())
                    e.printFullTrace(Logger.out);
                throw new NoSuchElementException(e.getMessage());
            } catch (Exception e) {
                if (Logger.debugOn())
                    e.printStackTrace(Logger.out);
                throw new NoSuchElementException(e.getMessage());
            }
        }
    }


    /**
     * Releases feeder, initializer and transformer so the objects behind them can be collected.
     * Loaded content stays in mContent.
     */
    private void markAsLoaded() {
        mLoaded = true;
        mFeeder = null;
        mInitializer = null;
        mTransformer = null;
    }

    /**
     * Serialized form is the plain content list after a full fetch, so deserialization yields that
     * list rather than a LazyList. Feeder, initializer and transformer are never written.
     */
    protected Object writeReplace() throws ObjectStreamException {
        if (!isLoaded()) {
            fetchAll();
        }
        final Object ret = mContent;
        return ret;
    }

    private class I implements ListIterator {

        private int mIdx;

        // Set by previous(): the last element returned is then at mIdx + 1, not at mIdx.
        private boolean mBack;

        public I(int idx) {
            // mIdx is the index just before the cursor, so listIterator(0) starts at -1 and the
            // first next() returns element 0.
            mIdx = idx - 1;
        }

        public boolean hasNext() {
            // Elements already loaded are answered without consulting the feeder.
            if (mIdx < mMaxIndex) {
                return true;
            } else {
                if (isLoaded())
                    return false;
                if (mFeeder == null)
                    throw new ConcurrentModificationException("LazyList is corrupted. Possible concurrent modification.");
                boolean hasNext = mFeeder.hasNext();
                // Feeder exhaustion is the point where the size becomes final and the feeder is
                // released.
                if (!hasNext) {
                    if (mSize < 0)
                        mSize = mMaxIndex + 1;
                    markAsLoaded();
                }
                return hasNext;
            }
        }

    public Object next() {
      mBack = false;
      if (mIdx < mMaxIndex)
      {
        mIdx++;
        if (mIdx >= mContent.size())
          throw new Error("LazyList is corrupted.");
        return mContent.get(mIdx);
      }
      // if this list is loaded or has mSize less then what
      // was requested (mIdx+1)
      if (mSize >= 0 && mIdx + 1 >= mSize)
        throw new NoSuchElementException("List Index Out of Range: " + (mIdx + 1) + " >= " + mSize);

      if (mFeeder == null)
        throw new Error("LazyList is corrupted.");
      Object ret = null;

      // Pulls until the requested index is loaded. With 3 loaded (mMaxIndex 2) and
      // listIterator(10), mIdx is 9: the loop pulls indices 3 to 10 and returns index 10. An
      // exhausted feeder throws from next().
      while (mMaxIndex <= mIdx)
      {
        ret = mFeeder.next();
        ret = transform(ret);
        mContent.add(ret);
        mMaxIndex++;
      }
      mIdx++;
      return ret;
    }


    public boolean hasPrevious() {
      return mIdx >= 0;
    }

    public Object previous() {
      if (mIdx < 0)
        throw new NoSuchElementException();
      mBack = true;
      return mContent.get(mIdx--);
    }

    public int nextIndex() {
      return (mIdx+1);
    }

    public int previousIndex() {
      return mIdx;
    }

    public void remove() {
      // The whole list is loaded before any structural change, so content indices and mMaxIndex
      // stay consistent.
      fetchAll();
      mContent.remove(mBack ? mIdx + 1 : mIdx--);
      if (mSize >= 0)
        mSize--;
      // Size, when known, and max index both drop by one to match the removed element.
      mMaxIndex--;
    }

    public void set(Object o) {
      fetchAll();
      mContent.set(mBack ? mIdx + 1 : mIdx, o);
    }

    public void add(Object o) {
      fetchAll();
      // Inserts at the cursor and moves the cursor past it. Size, when known, and max index both
      // grow by one.
      mContent.add(++mIdx,o);
      if (mSize >= 0)
        mSize++;
      mMaxIndex++;
    }

  }

  /**
   * Interface that declares object capable of transforming objects
   */
  public interface Transformer {

    /**
     * Any exception thrown here reaches list callers as NoSuchElementException.
     */
    public Object transform(Object obj) throws Exception;
  }


  /**
   * Interface defining host that initiates and initializes feeder objects.
   */
  public interface Initializer {

    /**
     * Initializes feeder
     *
     * @return feeder initialized
     * @throws Exception
     */
    public Iterator init() throws Exception;

    /**
     * Called after init is finished, but before any feeder usage starts
     * Used to assign size and validate content.
     * Empty stub must be implemented
     *
     * @param me list attached
     * @throws Exception
     */
    public void postInit(LazyList me) throws Exception;

    /**
     * Sets intializer_data
     * @param data data for the initializer
     */
    public void injectData(Object data);

  }

  private static class ChainedInitializer implements Initializer {

    private List mParent;

    public ChainedInitializer(List parent) {
      mParent = parent;
    }

    public Iterator init() throws Exception {
      return mParent.iterator();
    }

    public void postInit(LazyList me) throws Exception {
      // The expected size is the parent's size at init time.
      me.setSize(mParent.size());
    }

    public void injectData(Object data) {
    }
  }

  /**
   * Returns a String representation of the object. If object is not a LazyList
   * then <code>obj.toString()</code> value gets returned. Otherwise a
   * string representation of the list state and content is returned.
   *
   * @param obj to get a string representation of
   * @return string representation of the object
   */
  public static String toString(Object obj) {
    if (!(obj instanceof LazyList))
      return obj.toString();
    LazyList list = (LazyList) obj;
    if (list.isLoaded()) {
      return "<Loaded LazyList>" + list.toString();
    } else {
      // Fields are read directly so printing never triggers loading. Only the loaded elements are
      // shown, and an expected size of -1 means unknown.
      int expSize = list.mSize;
      String ret = "<LazyList: Expected Size: " + expSize;
      if (list.mContent != null) {
        int loadedSize = list.mContent.size();
        ret += "; Loaded Size: " + loadedSize + ">" + list.mContent.toString();
      } else {
        ret += ">";
      }
      return ret;
    }
  }

}

/*
 * Presents a map through the Map interface by forwarding every Map call to the map given at
 * construction, so reads and writes act directly on that caller-owned map. It also offers
 * valuesAsList(), a List view of the map's values whose positions follow entry-set iteration
 * order. Position lookups walk an entry-set iterator from the start, or from where the last lookup
 * stopped. A lookup that moves backwards, or fails with ConcurrentModificationException, starts a
 * fresh iteration.
 */
package com.selberix.cache;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple wrapper around Map.
 */
public class WrapperMap implements Map {

    /**
     * Backing map that each Map method forwards to, so changes made here or by the caller are seen
     * by both.
     */
    private Map map;
    /**
     * Cached value list, null until the first valuesAsList() call creates it.
     */
    private List values;

    public WrapperMap(Map m) {
        map = m;
        values = null;
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    public Object put(Object object, Object object1) {
        return map.put(object, object1);
    }

    public boolean equals(Object object) {
        return map.equals(object);
    }

    public Object get(Object object) {
        return map.get(object);
    }

    public Collection values() {
        return map.values();
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    public Object remove(Object object) {
        return map.remove(object);
    }

    public Set keySet() {
        return map.keySet();
    }

    public Set entrySet() {
        return map.entrySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean containsValue(Object object) {
        return map.containsValue(object);
    }

    public boolean containsKey(Object object) {
        return map.containsKey(object);
    }

    public void putAll(Map m) {
        map.putAll(m);
    }

    /**
     * The list is built once and then reused; it holds no copy of the values, so it reflects later
     * changes to the map.
     */
    public List valuesAsList() {
        if (values == null) {
            values = new ValueList();
        }

        return values;
    }

    protected Object getInternal() {
        return map;
    }

    public String toString() {
        return "xxx";
    }

    protected class ValueList extends AbstractSequentialList {

        /**
         * Shared by successive get() calls, so rising indexes such as get(1) followed by get(3)
         * skip only the entries in between instead of starting again.
         */
        private ValueListIterator getIterator;

        public ValueList() {
            getIterator = createValueListIterator(0);
        }

        /**
         * Trace for get(3) after get(1), where idx is 1: jump(3) does not restart, skips index 2
         * and sets idx to 2, then next() returns the value at index 3.
         */
        public Object get(int index) {
            try {
                getIterator.jump(index);
                return getIterator.next();
            } catch (ConcurrentModificationException e) {
                // If the map changed under the shared iterator, a fresh iterator is built already
                // positioned at index, and that iterator is kept for later calls.
                getIterator = createValueListIterator(index);
                return getIterator.next();
            }
        }

        public ListIterator listIterator(int i) {
            return createValueListIterator(i);
        }

        public int size() {
            return WrapperMap.this.size();
        }

        public boolean contains(Object v) {
            return WrapperMap.this.containsValue(v);
        }
    }

    protected ValueListIterator createValueListIterator(int n) {
        return new ValueListIterator(n);
    }

    protected class ValueListIterator implements ListIterator {

        private Iterator i;
        /**
         * Index of the last value handed out, or -1 before any, so the next call to next() yields
         * index idx+1.
         */
        private int idx = -1;

        public ValueListIterator(int n) {
            i = WrapperMap.this.entrySet().iterator();
            jump(n);
        }

        /**
         * Positions the iterator so that the next call to next() returns element n; if n is at or
         * before the last element handed out (idx), iteration restarts from the first entry.
         */
        protected void jump(int n) {
            if (idx > n-1) {
                i = WrapperMap.this.entrySet().iterator();
                idx = -1;
            }
            for (int k=idx+1; k<n; k++) {
                i.next();
            }
            idx = n-1;
        }

        public boolean hasNext() {
            return i.hasNext();
        }

        public Object next() {
            idx++;
            return ((Map.Entry) i.next()).getValue();
        }

        public void remove() {
            i.remove();
        }

        public int nextIndex() {
            return idx+1;
        }

        public int previousIndex() {
            return idx;
        }

        public boolean hasPrevious() {
            return idx >= 0;
        }

        /**
         * jump(idx) is always below the current position, so this restarts iteration from the
         * first entry and walks forward on every call.
         */
        public Object previous() {
            int n = idx;
            jump(n);
            Object o = next();
            jump(n);
            return o;
        }

        public void add(Object o) {
            throw new UnsupportedOperationException("Method add() is not implemented.");
        }

        public void set(Object o) {
            throw new UnsupportedOperationException("Method set() is not implemented.");
        }
    }
}

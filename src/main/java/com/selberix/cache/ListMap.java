/*
 * Presents a List as a Map whose keys are Integer indices into that list. The map keeps no copy:
 * entrySet builds a new EntrySet view on each call, its iterator hands out MapEntry objects, and
 * each entry reads and writes the list by index when asked, so changes show through in both
 * directions. put grows the list with nulls first when the index lies past its end. remove deletes
 * by index, so later elements shift down and their keys drop by one.
 */
package com.selberix.cache;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Java List as a Map implementation
 */

public class ListMap extends AbstractMap
{

    private List list;

    public ListMap(List l)
    {
        list = l;
    }

    public Set entrySet()
    {
        return new EntrySet();
    }

    public void clear()
    {
        list.clear();
    }

    public Object remove(Object key)
    {
        // Anything that is not an Integer, including null, is refused with ClassCastException
        // before the list is touched.
        if ((key == null) || !(key instanceof Integer))
        {
            throw new ClassCastException("Key must be an Integer.");
        }
        else
        {
            int idx = ((Integer) key).intValue();
            return list.remove(idx);
        }
    }

    public Object put(Object key, Object value)
    {
        if ((key == null) || !(key instanceof Integer))
        {
            throw new ClassCastException("Key must be an Integer.");
        }
        else
        {
            int idx = ((Integer) key).intValue();
            // For example, put(5, v) on a list of size 3 pads indices 3, 4 and 5 with null, and
            // set then returns the null it replaced.
            if (idx >= list.size())
            {
                resizeList(idx + 1);
            }
            return list.set(idx, value);
        }
    }

    /**
     * The size check is repeated inside the synchronized method so that a second call with the
     * same target adds nothing. The lock is this map, so it does not guard other code that holds
     * the list.
     */
    private synchronized void resizeList(int n)
    {
        if (n <= list.size())
        {
            return;
        }
        if (list instanceof Vector)
        {
            ((Vector) list).setSize(n);
        }
        else if (list instanceof ArrayList)
        {
            int size = list.size();
            ArrayList array = (ArrayList) list;
            // Reserving capacity once lets the loop that follows add its nulls without regrowing
            // the array each time.
            array.ensureCapacity(n);
            for (int i = size; i < n; i++)
            {
                array.add(null);
            }
        }
        else
        {
            int size = list.size();
            for (int i = size; i < n; i++)
            {
                list.add(null);
            }
        }
    }

    private class EntrySet extends AbstractSet
    {
        public int size()
        {
            return list.size();
        }

        public Iterator iterator()
        {
            return new EntryIterator();
        }
    }

    private class EntryIterator implements Iterator
    {

        int idx = 0;

        public EntryIterator()
        {}

        public boolean hasNext()
        {
            return idx < list.size();
        }

        public Object next()
        {
            return new MapEntry(idx++);
        }

        /**
         * Steps idx back to the element last returned, so the element that slides into its slot is
         * the one next() returns next.
         */
        public void remove()
        {
            // removes the element last returned by next()
            list.remove(--idx);
        }
    }

    private class MapEntry implements Map.Entry
    {

        private int idx;

        public MapEntry(int i)
        {
            idx = i;
        }

        /**
         * Boxes the index on each call, so an entry's key is its position at the time of the call.
         */
        public Object getKey()
        {
            return new Integer(idx);
        }

        public Object getValue()
        {
            return list.get(idx);
        }

        public Object setValue(Object value)
        {
            return list.set(idx, value);
        }

        public boolean equals(Object o)
        {
            if (!(o instanceof MapEntry))
            {
                return false;
            }
            // Only the index and the lists are compared, with the lists compared by List.equals,
            // never the values.
            MapEntry e = (MapEntry) o;
            // Entries are equal only when their lists are equal and the indices match; hashCode
            // combines the key and value hashes.
            if (!e.isMyList(list))
            {
                return false;
            }
            return (idx == e.idx);
        }

        public int hashCode()
        {
            Object value = getValue();
            // For index 2 and a value whose hash is 7, the result is 2 ^ 7 = 5. This matches the
            // usual Map.Entry hash, because an Integer hashes to its own value.
            return idx ^ (value == null ? 0 : value.hashCode());
        }

        private boolean isMyList(List l)
        {
            return list.equals(l);
        }
    }
}

/*
 * Read-only iterator that walks an array front to back with a cursor; the array is held, not
 * copied. The nested subclasses return each element's name or method signature instead of the
 * element itself.
 */
package com.selberix.cache.metadata;

import com.selberix.objects.reflect.CacheFieldInfo;
import com.selberix.objects.reflect.CacheMethodMetadata;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator {
    Object[] mArr;
    int cur;

    public static class FieldNameIterator extends ArrayIterator {
        public FieldNameIterator(CacheFieldInfo[] arr) {
            super(arr);
        }

        public Object next() {
            CacheFieldInfo f = (CacheFieldInfo) super.next();
            return f.getName();
        }
    }

    public static class MethodSignatureIterator extends ArrayIterator {
        public MethodSignatureIterator(CacheMethodMetadata[] arr) {
            super(arr);
        }

        public Object next() {
            CacheMethodMetadata m = (CacheMethodMetadata) super.next();
            try {
                return m.getSignature();
            } catch (Exception x) {
                // Iterator.next cannot throw checked exceptions, so a failing getSignature
                // surfaces as IllegalStateException carrying only its message.
                throw new IllegalStateException(x.getMessage());
            }
        }
    }

    public ArrayIterator(Object[] arr) {
        mArr = arr;
        cur = 0;
    }

    public boolean hasNext() {
        return cur < mArr.length;
    }

    public Object next() {
        // Reading past the end throws NoSuchElementException, as the Iterator contract requires.
        if (hasNext()) {
            return mArr[cur++];
        } else throw new NoSuchElementException();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}

/*
 * Turns a class definition's serial state list into storage elements, reading it as consecutive
 * pairs of field name and collection modifier. Each pair becomes one element with a position
 * index, and a null list leaves the element array null.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;

import java.util.Iterator;

class CacheSerialStorageMetadataImpl implements CacheSerialStorageMetadata
{
    CacheSerialStorageMetadataImpl(JavaClassDef classDef) throws CacheException
    {
        SList elements = classDef.getserialState();

        if (elements == null)
        {
            mElements = null;
            return;
        }

        Iterator it = elements.iterator();
        Object element1 = null;
        Object element2 = null;

        // The list must hold an even count of items. A trailing odd item throws "bad serial
        // storage" after the earlier pairs have been filled.
        mElements = new SerialStorageElementImpl[elements.size()/2];

        int i = 0;

        while (it.hasNext())
        {
            element1 = it.next();

            if (!it.hasNext()) throw new CacheException("bad serial storage");
            element2 = it.next();

            // i++ picks the array slot before the Integer is built, so indexes start at 1. With
            // four items, slot 0 gets index 1 and slot 1 gets index 2.
            mElements[i++] = new SerialStorageElementImpl(element1, element2, new Integer(i));
        }
    }

    public CacheSerialStorageMetadata.StorageElemt[] getStorageElements()
    {
        return mElements;
    }

    private SerialStorageElementImpl[] mElements;

    public static class SerialStorageElementImpl implements CacheSerialStorageMetadata.StorageElemt
    {
        private int mCollectionModifier;
        private String mFieldName;
        private int mIndex;

        SerialStorageElementImpl(Object fieldName, Object collectionModifier, Object index) throws CacheException
        {
            // "array" maps to 1, "list" to 8 and a null modifier to 0; any other string throws.
            String cm = (String)collectionModifier;

            if (cm != null)
            {
                if (cm.equals("array"))
                    mCollectionModifier = 1;
                else if (cm.equals("list"))
                    mCollectionModifier = 8;
                else
                    throw new CacheException("unknown collection modifier in serial storage=" + cm);
            }
            else
                mCollectionModifier = 0;

            mFieldName = (String)fieldName;

            Integer iWrapper = (Integer)index;

            if (iWrapper != null)
                mIndex = iWrapper.intValue();
            else
                mIndex = 0;
        }

        public int getCollectionModifier()
        {
            return mCollectionModifier;
        }

        public String getFieldName()
        {
            return mFieldName;
        }

        public int getIndex()
        {
            return mIndex;
        }
    }
}

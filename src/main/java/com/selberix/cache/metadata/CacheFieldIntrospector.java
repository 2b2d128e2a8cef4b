/*
 * Provides field metadata for introspection only. It is built by the superclass from a property
 * definition, and its get and set methods always throw UnsupportedOperationException. The columns
 * it creates are introspector columns bound to the field's child table metadata.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

public class CacheFieldIntrospector extends CacheFieldMetadataImpl implements CacheField
{
    public CacheFieldIntrospector(CacheClass cls, JavaPropDef serverDef) throws CacheException {
		// The cast needs cls to be a CacheClassMetadataImpl, as the introspector class that
		// creates these fields in createField is.
		super((CacheClassMetadataImpl)cls, serverDef);
	}
                              	
    public Object get(Object o) throws CacheException {
        throw new UnsupportedOperationException("Method get() is not implemented in class com.selberix.cache.metadata.CacheFieldIntrospector");
    }

    public Object get(int oref) throws CacheException {
        throw new UnsupportedOperationException("Method get() is not implemented in class com.selberix.cache.metadata.CacheFieldIntrospector");
    }

    public void set(int oref, Object value) throws CacheException {
        throw new UnsupportedOperationException("Method set() is not implemented in class com.selberix.cache.metadata.CacheFieldIntrospector");
    }

    public void set(Object o, Object value) throws CacheException {
            throw new UnsupportedOperationException("Method set() is not implemented in class com.selberix.cache.metadata.CacheFieldIntrospector");
    }


    protected SQLColumn createColumn(CacheFieldMetadataImpl cfm, JavaColumnDef jcd) throws CacheException {
        TableMetadata table = getChildTableMetadata();
        // Unlike the class-level column factory, this uses the child table and passes the field's
        // dictionary class, with the declaring class as owner.
        return new ColumnIntrospector(table, (CacheClassMetadataImpl)cfm.getDeclaringCacheClass(), cfm.getDictionaryClass(), jcd);
    }

}

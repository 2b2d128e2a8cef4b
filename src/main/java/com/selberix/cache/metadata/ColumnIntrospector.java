/*
 * Column metadata for an introspected table; it adds nothing to its parent and passes the table,
 * class, dictionary class and column definition straight through.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.TableMetadata;

public class ColumnIntrospector extends ColumnMetadataImpl
{
    public ColumnIntrospector(TableMetadata table,
                            CacheClassMetadataImpl cclass,
                            CacheClassMetadataImpl dictionaryClass,
                            JavaColumnDef columnDef) throws CacheException
    {
        super(table, cclass, dictionaryClass, columnDef);
    }
}

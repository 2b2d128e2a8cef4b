/*
 * Describes the SQL table of a Cache class: the constructor takes table and schema names from the
 * parsed class definition and passes its table definition to the base class, init loads the
 * columns from the class metadata before checking them, and the row id type is resolved on demand.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

class TableMetadataImpl extends AbstractTable implements TableMetadata {
    public TableMetadataImpl(CacheClass cls, JavaClassDef jcd)
        throws CacheException
    {
        super(jcd.getTableDef());
        mCacheClass = cls;
        mCacheClassName = cls.getName();
        mTableName = jcd.gettableName();
        mSchemaName = jcd.getschemaName();
    }

    public void init()
        throws CacheException
    {
        // The cast requires the class given to the constructor to be a CacheClassMetadataImpl.
        mColumns = ((CacheClassMetadataImpl)mCacheClass).checkColumns();
        checkColumns();
    }

    public String getRowIdType()
        throws CacheException
    {
        // Resolved once by mapping the row id column to its field and reading that field's type
        // name, then cached.
        if (mRowIDType == null) {
            String rowidFieldName = getRowIdColumn().getFieldName();
            mRowIDType = mCacheClass.getField(rowidFieldName).getTypeName();
        }
        return mRowIDType;
    }

    public boolean isChildTable() {
		return getCacheClass().isChild();
	}

    public CacheClass getCacheClass() {
        return mCacheClass;
    }

    public SQLColumn getRowIdColumn()
        throws CacheException
    {
        return getColumn(getRowIdColumnNumber());
    }
}

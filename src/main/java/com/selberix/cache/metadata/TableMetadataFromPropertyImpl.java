package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

/**
 * TableMetadata for property relationships implementation.
 */
public class TableMetadataFromPropertyImpl extends AbstractTable {
    CacheFieldMetadataImpl mParent;


    /** construct relationship table
     *
     * @param cfm CacheFieldMetadata instance which this table belongs to
     * @param jpd Binary presentation of the table
     * @throws CacheException
     */
    TableMetadataFromPropertyImpl(CacheFieldMetadataImpl cfm, JavaPropDef jpd)
        throws CacheException
    {
        super(jpd.getTableDef());
        mParent = cfm;

        // For a relationship that is not a child table, the table is named after the element type
        // while mCacheClass is set to the declaring class. In the other branch only the class name
        // is assigned here.
        if (cfm.isRelationship() && ! cfm.isChildTable()) {
            mCacheClassName = cfm.getElementTypeName();
            mCacheClass = cfm.getDeclaringCacheClass();
            setNullIndices();
        }
        else {
            mCacheClassName = cfm.getDeclaringCacheClass().getName();
        }

        // The split happens at the last dot. "A.B.C" gives schema "A.B" and table "C". A name with
        // no dot keeps the whole name as the table and uses the default schema.
        String fullyQualifiedTableName = jpd.getchildTableName();
        mTableName = TableMetadataFromPropertyImpl.tableName(fullyQualifiedTableName);
        mSchemaName = TableMetadataFromPropertyImpl.schemaName(fullyQualifiedTableName);
    }

    public void init()
        throws CacheException
    {
        // Columns come from the owning field, so init must run only once that field can supply
        // them.
        mColumns = mParent.checkColumns();
        checkColumns();
    }

    /**
     * Rows of a property table always report a String row ID, whatever the element type.
     */
    public String getRowIdType() throws CacheException {
        return "String";
    }


    /** Is this table is a child table
     * @return always true, because this class is used for children
     */
    public boolean isChildTable() {
        return true;
    }

    /** Gets a table name (without package name) from fully qualified name
     *
     * @param name name to parse
     * @return The table name (without package name) from fully qualified name.
     */
    private static String tableName(String name) {
         int pos = name.lastIndexOf('.');
         if (pos != -1) {
            return name.substring(pos+1);
         }
         else {
            return name;
         }
    }

    /** Gets a schema name (without table name) from fully qualified name
     * @param name name to parse
     * @return The schema name (without table name) from fully qualified name, or "SQLUser" if there is none.
     */
    private static String schemaName(String name) {
        int pos = name.lastIndexOf('.');
        if (pos != -1) {
           return name.substring(0, pos);
        }
        else {
           return "SQLUser";
        }
    }

    public CacheClass getCacheClass() {
        return mCacheClass;
    }
}

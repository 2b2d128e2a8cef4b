/*
 * Describes one query parameter as a CacheArgumentInfo, holding the name, type, type name, default
 * value string and two modifier words given to the constructor. The getters return these values as
 * stored, while getJavaTypeName asks the type for its Java class name. The collection, stream,
 * Java-name, client-type, accessor and JDBC queries throw UnsupportedOperationException.
 */
package com.selberix.cache.metadata;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.AbstractElementInfoImpl;
import com.selberix.objects.reflect.CacheArgumentInfo;
import com.selberix.objects.reflect.CacheClass;

public class QueryParameter extends AbstractElementInfoImpl implements CacheArgumentInfo {
    /**
     * All six fields are set once in the constructor and have no setters.
     */
    private String mName;
    private CacheClass mType;
    private String mTypeName;
    private String mDefaultValue;
    private int mTypeModifiers;
    private int mModifiers;

    public QueryParameter(String name, CacheClass type, String typeName,
                          String defValue, int typeModifiers, int modifiers)
    {
        mName = name;
        mType = type;
        mTypeName = typeName;
        mDefaultValue = defValue;
        mTypeModifiers = typeModifiers;
        mModifiers = modifiers;
    }

    public int getTypeModifiers() {
        return mTypeModifiers;
    }

    public String getName() {
        return mName;
    }

    public CacheClass getType() throws CacheException {
        return mType;
    }

    public String getTypeName() {
        return mTypeName;
    }

    /**
     * A CacheException from the type lookup is rethrown as IllegalStateException carrying only its
     * message, so the cause is not kept. A null mType fails here with NullPointerException.
     */
    public String getJavaTypeName() {
        try {
            return mType.getJavaClassName();
        } catch (CacheException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public String getDefaultValueString() {
        return mDefaultValue;
    }

    /**
     * Returns the same unparsed string as getDefaultValueString; no conversion to the parameter's
     * type takes place.
     */
    public Object getDefaultValue() {
        return mDefaultValue;
    }

    public String getElementTypeName() {
        throw new UnsupportedOperationException("Query parameters can not be collections");
    }

    public int getModifiers() {
        return mModifiers;
    }

    public String getJavaName() {
        throw new UnsupportedOperationException("Query parameters have no Java names");
    }

    public int getClientTypeId() {
        throw new UnsupportedOperationException("Method getClientTypeId() is not implemented in class com.selberix.cache.metadata.QueryParameter");
    }

    public boolean isLiteral(boolean streamsAreObjects) {
        throw new UnsupportedOperationException("Query parameters can not be streams");
    }

    public String getAccessorName() throws CacheException {
        throw new UnsupportedOperationException("Method getAccessorName() is not implemented in class com.selberix.cache.metadata.QueryParameter");
    }

	public int getJDBCType() throws CacheException {
         throw new UnsupportedOperationException("Method getJDBCType() is not implemented in class com.selberix.cache.metadata.QueryParameter");
	}
	
	/**
	 * Returns the stored type name, the same value as getTypeName, and never throws the declared
	 * CacheException.
	 */
	public String getRealClass() throws CacheException {
       return mTypeName;
	}
}

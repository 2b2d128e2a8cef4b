/*
 * Represents the void type as a CacheClass with one shared instance and no fields, methods, keys,
 * queries or table. Most queries answer with an empty array, an empty iterator, null, false or
 * zero, so generic code can walk it like any other class. Calls that would create, open or delete
 * an object throw instead: CacheException from createClientObject and openObject,
 * UnsupportedOperationException from newInstance and the key-based open and delete methods.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassInfo;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheForeignKeyInfo;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheQueryDefinition;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

import java.util.ArrayList;
import java.util.Iterator;

public class VoidClass implements CacheClass {
    /**
     * The private constructor makes this the only instance, so callers can test for the void class
     * by identity.
     */
    public static final VoidClass CLASS = new VoidClass();
    
    private VoidClass() {
    }

    public int getModifiers() {
        return 0;
    }

    /**
     * This name also appears in the message built by getKeyInfo.
     */
    public String getName()	{
        return "void";
    }

    /**
     * Answers true for every argument, including null, because the argument is never read.
     */
    public boolean isAssignableFrom(CacheClassInfo classInfo) throws CacheException {
        return true;
    }

    /**
     * null marks the top of the hierarchy, while getCacheSuperclasses gives an empty array for the
     * same fact.
     */
    public CacheClass getSuperclass() throws CacheException {
        return null;
    }

    /**
     * Each call returns a new zero-length array, so callers can loop over the result without a
     * null check.
     */
    public CacheField[] getFields() throws CacheException {
        return new CacheField[0];
    }

    public CacheField[] getDeclaredFields() throws CacheException {
        return new CacheField[0];
    }

    public CandidateKeyInfo[] getAvailableCandidateKeys() throws CacheException {
        return new CandidateKeyInfo[0];
    }

    /**
     * Returns null rather than throwing, unlike getKeyInfo, so callers must check the result.
     */
    public CandidateKeyInfo getBestCandidateKey() throws CacheException {
        return null;
    }

    /**
     * Fails for every key name because no candidate keys exist; getKeyInfo("PK") throws with the
     * message "No key with name PK available in class void".
     */
    public CandidateKeyInfo getKeyInfo(String keySQLName) throws CacheException {
        throw new CacheException("No key with name " + keySQLName + " available in class " + getName());
    }

    public int getRowIdJDBCCode() {
        return 0;
    }

    /**
     * The runtime array type is CacheMethodMetadataImpl[], which array covariance lets pass as
     * CacheMethod[]; storing any other CacheMethod implementation into it throws
     * ArrayStoreException.
     */
    public CacheMethod[] getMethods() throws CacheException {
        return new CacheMethodMetadataImpl[0];
    }

    /**
     * Lookups by name return null for any name instead of throwing.
     */
    public CacheField getField(String fieldName) throws CacheException {
        return null;
    }

    public CacheMethod getMethod(String methodName)	throws CacheException {
        return null;
    }

    public CacheMethod getMethod(String methodName, CacheClassInfo[] classInfos) throws CacheException {
        return null;
    }

    /**
     * Nothing is held, so closing does nothing and may be called any number of times.
     */
    public void close() {
    }

	public boolean isExternallyMapped() throws CacheException {
		return false;
	}

	public CacheQueryDefinition getQuery(String queryName) throws CacheException {
        return null;
	}

	/**
	 * Maps to java.lang.Void, matching the name that getJavaClassName reports.
	 */
	public Class getJavaClass() throws CacheException {
        return (Class)Void.class;
	}

	public String getJavaClassName() throws CacheException {
		return Void.class.getName();
	}

	public CacheQueryDefinition[] getQueries() throws CacheException {
		return new CacheQueryDefinition[0];
	}

    /**
     * Each call builds a new empty list, so the iterator yields nothing.
     */
    public Iterator getFieldNames() throws CacheException {
		return (new ArrayList<String>()).iterator();
    }

    public Iterator getMethodSignatures() throws CacheException {
		return (new ArrayList<String>()).iterator();
	}

	public CacheClass[] getCacheSuperclasses() throws CacheException {
		return new CacheClass[0];
	}

	/**
	 * Throws because isChild is false; callers that test isChild first never reach this.
	 */
	public CacheField getParentField() throws CacheException {
		throw new CacheException("VOID Class is not a child in parent-child relationship.");
	}

	/**
	 * The instantiation and open paths here throw CacheException, while the newInstance overloads
	 * throw UnsupportedOperationException, so a handler catching only CacheException will not
	 * catch the latter.
	 */
	public Object createClientObject() throws CacheException {
		throw new CacheException("Can not instantiate VOID class");
	}

	public Object openObject(Oid oid) throws CacheException {
		throw new CacheException("Can not instantiate VOID class");
	}

	public Object openObject(Id id) throws CacheException {
		throw new CacheException("Can not instantiate VOID class");
	}

    /**
     * Final and always true, and verifyClass does nothing, so no verification step ever changes
     * this class.
     */
    public final boolean isVerified() {
        return true;
    }
    public void verifyClass() {
    }
    public int getClassTypeId() {
        return 0;
    }

    /**
     * Returns null, not an empty array as getFields does, so callers must check for null before
     * iterating.
     */
    public CacheForeignKeyInfo[] getForeignKeyInfo() throws CacheException
    {
        return null;
    }


    public boolean hasDeleteIdMethod() {
		return false;
	}

	public boolean hasExistsIdMethod() {
		return false;
	}

	public boolean hasOpenIdMethod() {
		return false;
	}

	public boolean hasOpenMethod() {
		return false;
	}

	/**
	 * false here is why getParentField throws and getParentClassName returns null.
	 */
	public boolean isChild() {
		return false;
	}

	public String getParentClassName() {
		return null;
	}

	public String getFullSQLTableName() {
		return null;
	}

	public String getSQLTableName() {
		return null;
	}

	/**
	 * Unlike most getters here, this and the other unimplemented members throw
	 * UnsupportedOperationException rather than returning a neutral value.
	 */
	public String getIdPlaceholder() {
		throw new UnsupportedOperationException("Method getIdPlaceholder() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

	public boolean eagerFetchRequiredForPOJO() throws CacheException {
		throw new UnsupportedOperationException("Method eagerFetchRequiredForPOJO() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

	public String getVersionPropertyName() throws CacheException {
		return null;
	}
    public CacheSerialStorageMetadata getSerialStateInfo() {
        return null;
    }

	public CacheField[][] getFieldsByOrder() throws CacheException {
		throw new UnsupportedOperationException("Method getFieldsByOrder() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

	public String getPackageName() {
		return null;
	}

	/**
	 * No SQL table exists, so the table, schema, column and index getters all return null.
	 */
	public TableMetadata getSQLTableMetadata() {
		return null;
	}

    public String getSchemaName() { return null; }
    public boolean isDatatype() { return false; }
    public boolean isPersistent() { return false; }

	public final String getJavaPackage() {
		return null;
	}

	public boolean isAbstract() {
		return false;
	}

    public SQLColumn[] getSQLColumns() throws CacheException { return null; }

    public String getJavaImplements() { return null; }

    public CacheIndexInfo[] getIndexInfo() throws CacheException {
        return null;
    }

    public boolean isSerial() { return false; }
    
    /**
     * Every newInstance overload throws for any argument, including null.
     */
    public Object newInstance(String arg) throws CacheException {
        throw new UnsupportedOperationException("Can not instantiate VOID class");
    }

    public Object newInstance(CacheObject cobj) throws CacheException {
		throw new UnsupportedOperationException("Can not instantiate VOID class");
	}

	public Object newInstance(CacheObject cobj, boolean dynamic) throws CacheException {
		throw new UnsupportedOperationException("Can not instantiate VOID class");
	}


	public void deleteObject(Id id) throws CacheException {
		throw new UnsupportedOperationException("Method deleteObject() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

	/**
	 * The key factories return null for any name or value, whereas the methods that open or delete
	 * by key throw.
	 */
	public CandidateKey createKey(String keyName) throws CacheException {
		return null;
	}


    public CandidateKey createKey(String keyName, String value) throws CacheException {
 		return null;
    }

    public CandidateKey createBestCandidateKey() throws CacheException {
        return null;
    }

    public CandidateKey createPrimaryKey() throws CacheException {
        return null;
    }

    public CandidateKey createPrimaryKey(String value) throws CacheException {
        return null;
    }

	public Object openByKey(CandidateKey key) throws CacheException {
		throw new UnsupportedOperationException("Method openByKey() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

    public Object openByPrimaryKey(String key) throws CacheException {
        throw new UnsupportedOperationException("Method openByKey() is not implemented in class com.selberix.cache.metadata.VoidClass");
    }

    public boolean deleteObjectByKey(CandidateKey key) throws CacheException {
		throw new UnsupportedOperationException("Method deleteObjectByKey() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

    public boolean deleteObjectByPrimaryKey(String key) throws CacheException {
        throw new UnsupportedOperationException("Method deleteObjectByPrimaryKey() is not implemented in class com.selberix.cache.metadata.VoidClass");
    }

	public String getJavaInterfaceName() throws CacheException {
		throw new UnsupportedOperationException("Method getJavaInterfaceName() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}

	public String getJavaPojoName() throws CacheException {
		throw new UnsupportedOperationException("Method getJavaPojoName() is not implemented in class com.selberix.cache.metadata.VoidClass");
	}
}

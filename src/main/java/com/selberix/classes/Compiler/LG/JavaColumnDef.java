/*
 * Wraps one server-side object of the class named in CACHE_CLASS_NAME as a Java object, and
 * reaches the server by casting the Database handle to SysDatabase. Static factories create
 * objects, open them by Oid or from serialized bytes, and delete them; each passes
 * CACHE_CLASS_NAME so the server knows which class to act on. Instance getters and setters read
 * and write 27 properties through the inherited mInternal handle, each addressed by three index
 * numbers plus its name. The sys_ and conversion methods call server class methods by name and
 * turn the returned Dataholder into a string or a status check.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

/**
 * Holds no state of its own beyond what SerialObject keeps. Each instance method delegates to
 * mInternal, and each static method delegates to the SysDatabase cast of the Database it is given,
 * so passing a Database that is not a SysDatabase fails with a ClassCastException before any
 * server call.
 */
@SuppressWarnings({"all"})
public class JavaColumnDef extends SerialObject implements java.io.Serializable
{
    // Java serialization compares this value when reading a serialized JavaColumnDef back in, so
    // changing it makes older serialized forms fail to load.
    private static final long serialVersionUID = 2033L;
    // Every factory, open, delete, check and class-method call below passes this string, which is
    // the only thing tying this wrapper to its server class; getCacheClassName hands the same
    // value out.
    private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaColumnDef";

    // Adopts an already created CacheObject without contacting the server; the open methods reach
    // this constructor indirectly through newJavaInstance on the object they obtained.
    public JavaColumnDef(CacheObject ref)
    throws CacheException
    {
        super(ref);
    }

    // Builds a fresh server object of CACHE_CLASS_NAME from initstr and wraps it; the string goes
    // to newCacheObject unchanged, so its format is whatever that call accepts.
    public JavaColumnDef(Database db,String initstr)
    throws CacheException
    {
        super(((com.selberix.cache.SysDatabase)db).newCacheObject(CACHE_CLASS_NAME,initstr));
    }

    // Unlike the public constructors, which call newCacheObject, this asks the database for
    // newClientObject and then wraps the result in a new JavaColumnDef, returned as its
    // RegisteredObject supertype.
    static public RegisteredObject createClientObject(Database db)
    throws CacheException
    {
        CacheObject cobj =
        ((com.selberix.cache.SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
        return new JavaColumnDef(cobj);
    }

    // Rebuilds an object from bytes through deserializeObject and lets the resulting CacheObject
    // produce its own Java instance; the cast to SerialObject throws if that instance is of some
    // other type.
    static public SerialObject open(Database db,byte[] serialState)
    throws CacheException
    {
        CacheObject cobj =
        ((com.selberix.cache.SysDatabase)db).deserializeObject(CACHE_CLASS_NAME,serialState);
        return (SerialObject) cobj.newJavaInstance();
    }

    // Same as the string constructor but with no initial value; the new object exists only on the
    // server side until it is used through the setters.
    public JavaColumnDef(Database db)
    throws CacheException
    {
        super(((com.selberix.cache.SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
    }
    // Underscore-prefixed alias that only forwards to open(db, oid), giving the same result and
    // the same exceptions.
    public static RegisteredObject _open(Database db,Oid oid)
    throws CacheException
    {
        return JavaColumnDef.open(db,oid);
    }

    // Passes the raw bytes from oid.getData() rather than the Oid itself, so a null oid fails here
    // with a NullPointerException. The returned object is whatever newJavaInstance builds, cast to
    // RegisteredObject.
    static public RegisteredObject open
    (Database db, Oid oid)
    throws CacheException
    {
        CacheObject cobj = 
        ((com.selberix.cache.SysDatabase)db).openCacheObject(CACHE_CLASS_NAME,oid.getData());
        return (RegisteredObject) cobj.newJavaInstance();
    }

    // Forwards to the three-argument open, keeping concurrency unchanged.
    public static RegisteredObject _open(Database db,Oid oid,int concurrency)
    throws CacheException
    {
        return JavaColumnDef.open(db,oid,concurrency);
    }

    // Same as open(db, oid) but hands the concurrency value to openCacheObject as given; its
    // accepted range is set by that call, not checked here.
    static public RegisteredObject open
    (Database db, Oid oid, int concurrency)
    throws CacheException
    {
        CacheObject cobj = 
        ((com.selberix.cache.SysDatabase)db).openCacheObject(CACHE_CLASS_NAME,oid.getData(),concurrency);
        return (RegisteredObject) cobj.newJavaInstance();
    }

    // Deletes by Id through deleteObject without opening the object first, so no Java wrapper is
    // created.
    static public void delete(Database db, Id id)
    throws CacheException
    {
        ((com.selberix.cache.SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
    }

    // Adds the concurrency argument to the deleteObject call; otherwise identical to delete(db,
    // id).
    static public void delete(Database db, Id id, int concurrency)
    throws CacheException
    {
        ((com.selberix.cache.SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id,concurrency);
    }

    // Alias that forwards to delete(db, id).
    static public void _deleteId(Database db, Id id)
    throws CacheException
    {
        delete(db,id);
    }

    // Alias that forwards to delete(db, id, concurrency).
    static public void _deleteId(Database db, Id id, int concurrency)
    throws CacheException
    {
        delete(db, id, concurrency);
    }

    // Static access to the server class name, usable without a database connection or an instance.
    static public String getCacheClassName()
    {
        return CACHE_CLASS_NAME;
    }

    // Asks the wrapped object for its class description each time; nothing is cached in this
    // wrapper.
    public CacheClass getCacheClass()
    throws CacheException
    {
        return mInternal.getCacheClass();
    }

    // Runs the inherited field check for CACHE_CLASS_NAME against the fields declared on this Java
    // class, so it reflects the ii_, jj_ and kk_ fields below.
    static public void checkAllFieldsValid(Database db)
    throws CacheException
    {
        checkAllFieldsValid(db,CACHE_CLASS_NAME,JavaColumnDef.class);
    }

    // Runs the inherited method check for CACHE_CLASS_NAME against this Java class's methods.
    static public void checkAllMethods(Database db)
    throws CacheException
    {
        checkAllMethods(db,CACHE_CLASS_NAME,JavaColumnDef.class);
    }

    // Each property has an ii_, jj_ and kk_ field. Across the 27 properties, ii and kk both count
    // from 1 to 27 in declaration order and jj is 0 for each one. Getters pass ii, jj and a
    // literal 0; setters pass ii, jj, kk and a literal 0; the check methods pass all three.
    // Editing one of these numbers changes which slot every getter, setter and check for that
    // property addresses.
    static private int ii_CollectionType = 1;
    static private int jj_CollectionType = 0;
    static private int kk_CollectionType = 1;

    // Each checkXValid method hands the property name and its three indices to the inherited
    // checkZobjValid for CACHE_CLASS_NAME, so it tests the same numbers that the matching getter
    // and setter use.
    static public void checkCollectionTypeValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"CollectionType",ii_CollectionType,jj_CollectionType,kk_CollectionType);
    }

    // Reads the property as an Integer object through getObject rather than getIntValue, so the
    // result can be null, unlike the int-typed getters such as getDataTypeColumn.
    public Integer getCollectionType()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_CollectionType,
        jj_CollectionType,0,"CollectionType");
        return (Integer) dh.getObject("java.lang.Integer");
    }

    // Wraps the value in a Dataholder and writes it at once through mInternal. A null Integer is
    // passed into the Dataholder unchanged; how the server treats it depends on that call.
    public void setCollectionType(Integer value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_CollectionType,jj_CollectionType,
        kk_CollectionType,0, "CollectionType",dh);
    }

    static private int ii_DataType = 2;
    static private int jj_DataType = 0;
    static private int kk_DataType = 2;

    static public void checkDataTypeValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"DataType",ii_DataType,jj_DataType,kk_DataType);
    }

    // Same boxed Integer pattern as CollectionType, using index 2.
    public Integer getDataType()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_DataType,
        jj_DataType,0,"DataType");
        return (Integer) dh.getObject("java.lang.Integer");
    }

    // Writes DataType using ii and kk 2 and jj 0.
    public void setDataType(Integer value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_DataType,jj_DataType,
        kk_DataType,0, "DataType",dh);
    }

    static private int ii_DataTypeColumn = 3;
    static private int jj_DataTypeColumn = 0;
    static private int kk_DataTypeColumn = 3;

    static public void checkDataTypeColumnValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"DataTypeColumn",ii_DataTypeColumn,jj_DataTypeColumn,kk_DataTypeColumn);
    }

    // Unboxed int getter: getIntValue always yields a primitive, so callers cannot tell an unset
    // value apart from a real number here.
    public int getDataTypeColumn()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_DataTypeColumn,
        jj_DataTypeColumn,0,"DataTypeColumn");
        return dh.getIntValue();
    }

    // Takes a primitive int, so this setter cannot store null, unlike the Integer setters.
    public void setDataTypeColumn(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_DataTypeColumn,jj_DataTypeColumn,
        kk_DataTypeColumn,0, "DataTypeColumn",dh);
    }

    static private int ii_ElementType = 4;
    static private int jj_ElementType = 0;
    static private int kk_ElementType = 4;

    static public void checkElementTypeValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"ElementType",ii_ElementType,jj_ElementType,kk_ElementType);
    }

    // Boxed Integer read at index 4; may return null.
    public Integer getElementType()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_ElementType,
        jj_ElementType,0,"ElementType");
        return (Integer) dh.getObject("java.lang.Integer");
    }

    public void setElementType(Integer value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ElementType,jj_ElementType,
        kk_ElementType,0, "ElementType",dh);
    }

    static private int ii_ExternalName = 5;
    static private int jj_ExternalName = 0;
    static private int kk_ExternalName = 5;

    static public void checkExternalNameValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"ExternalName",ii_ExternalName,jj_ExternalName,kk_ExternalName);
    }

    // Returned through getString; the String setter below takes a reference, so null may be passed
    // in.
    public String getExternalName()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_ExternalName,
        jj_ExternalName,0,"ExternalName");
        return dh.getString();
    }

    public void setExternalName(String value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ExternalName,jj_ExternalName,
        kk_ExternalName,0, "ExternalName",dh);
    }

    static private int ii_Insertable = 6;
    static private int jj_Insertable = 0;
    static private int kk_Insertable = 6;

    static public void checkInsertableValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"Insertable",ii_Insertable,jj_Insertable,kk_Insertable);
    }

    // getBooleanValue yields a primitive, so this read never returns null.
    public boolean getInsertable()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_Insertable,
        jj_Insertable,0,"Insertable");
        return dh.getBooleanValue();
    }

    // The boolean is boxed into a Dataholder and written at index 6.
    public void setInsertable(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Insertable,jj_Insertable,
        kk_Insertable,0, "Insertable",dh);
    }

    static private int ii_Invoker = 7;
    static private int jj_Invoker = 0;
    static private int kk_Invoker = 7;

    static public void checkInvokerValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"Invoker",ii_Invoker,jj_Invoker,kk_Invoker);
    }

    // Boxed Integer read at index 7.
    public Integer getInvoker()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_Invoker,
        jj_Invoker,0,"Invoker");
        return (Integer) dh.getObject("java.lang.Integer");
    }

    public void setInvoker(Integer value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Invoker,jj_Invoker,
        kk_Invoker,0, "Invoker",dh);
    }

    static private int ii_IsReference = 8;
    static private int jj_IsReference = 0;
    static private int kk_IsReference = 8;

    static public void checkIsReferenceValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"IsReference",ii_IsReference,jj_IsReference,kk_IsReference);
    }

    // Boolean flag at index 8, read as a primitive.
    public boolean getIsReference()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_IsReference,
        jj_IsReference,0,"IsReference");
        return dh.getBooleanValue();
    }

    public void setIsReference(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsReference,jj_IsReference,
        kk_IsReference,0, "IsReference",dh);
    }

    static private int ii_IsStream = 9;
    static private int jj_IsStream = 0;
    static private int kk_IsStream = 9;

    static public void checkIsStreamValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"IsStream",ii_IsStream,jj_IsStream,kk_IsStream);
    }

    // Although the name looks like a flag, the value is typed int here, read through getIntValue
    // and written as an int, so values other than 0 and 1 pass through unchanged.
    public int getIsStream()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_IsStream,
        jj_IsStream,0,"IsStream");
        return dh.getIntValue();
    }

    public void setIsStream(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsStream,jj_IsStream,
        kk_IsStream,0, "IsStream",dh);
    }

    static private int ii_JDBCCode = 10;
    static private int jj_JDBCCode = 0;
    static private int kk_JDBCCode = 10;

    static public void checkJDBCCodeValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"JDBCCode",ii_JDBCCode,jj_JDBCCode,kk_JDBCCode);
    }

    // Primitive int read at index 10.
    public int getJDBCCode()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_JDBCCode,
        jj_JDBCCode,0,"JDBCCode");
        return dh.getIntValue();
    }

    public void setJDBCCode(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_JDBCCode,jj_JDBCCode,
        kk_JDBCCode,0, "JDBCCode",dh);
    }

    static private int ii_NativeClass = 11;
    static private int jj_NativeClass = 0;
    static private int kk_NativeClass = 11;

    static public void checkNativeClassValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"NativeClass",ii_NativeClass,jj_NativeClass,kk_NativeClass);
    }

    // Boxed Integer read at index 11; may be null.
    public Integer getNativeClass()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_NativeClass,
        jj_NativeClass,0,"NativeClass");
        return (Integer) dh.getObject("java.lang.Integer");
    }

    public void setNativeClass(Integer value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_NativeClass,jj_NativeClass,
        kk_NativeClass,0, "NativeClass",dh);
    }

    static private int ii_ReferenceClass = 12;
    static private int jj_ReferenceClass = 0;
    static private int kk_ReferenceClass = 12;

    static public void checkReferenceClassValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"ReferenceClass",ii_ReferenceClass,jj_ReferenceClass,kk_ReferenceClass);
    }

    // Boxed Integer read at index 12; may be null.
    public Integer getReferenceClass()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_ReferenceClass,
        jj_ReferenceClass,0,"ReferenceClass");
        return (Integer) dh.getObject("java.lang.Integer");
    }

    public void setReferenceClass(Integer value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ReferenceClass,jj_ReferenceClass,
        kk_ReferenceClass,0, "ReferenceClass",dh);
    }

    static private int ii_ToBeInstantiatedFromEmbedded = 13;
    static private int jj_ToBeInstantiatedFromEmbedded = 0;
    static private int kk_ToBeInstantiatedFromEmbedded = 13;

    static public void checkToBeInstantiatedFromEmbeddedValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"ToBeInstantiatedFromEmbedded",ii_ToBeInstantiatedFromEmbedded,jj_ToBeInstantiatedFromEmbedded,kk_ToBeInstantiatedFromEmbedded);
    }

    // Primitive boolean at index 13; the property name string passed to mInternal must match the
    // server-side name exactly.
    public boolean getToBeInstantiatedFromEmbedded()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_ToBeInstantiatedFromEmbedded,
        jj_ToBeInstantiatedFromEmbedded,0,"ToBeInstantiatedFromEmbedded");
        return dh.getBooleanValue();
    }

    public void setToBeInstantiatedFromEmbedded(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ToBeInstantiatedFromEmbedded,jj_ToBeInstantiatedFromEmbedded,
        kk_ToBeInstantiatedFromEmbedded,0, "ToBeInstantiatedFromEmbedded",dh);
    }

    static private int ii_Updateable = 14;
    static private int jj_Updateable = 0;
    static private int kk_Updateable = 14;

    static public void checkUpdateableValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"Updateable",ii_Updateable,jj_Updateable,kk_Updateable);
    }

    // Primitive boolean at index 14.
    public boolean getUpdateable()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_Updateable,
        jj_Updateable,0,"Updateable");
        return dh.getBooleanValue();
    }

    public void setUpdateable(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Updateable,jj_Updateable,
        kk_Updateable,0, "Updateable",dh);
    }

    static private int ii_classType = 15;
    static private int jj_classType = 0;
    static private int kk_classType = 15;

    static public void checkclassTypeValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"classType",ii_classType,jj_classType,kk_classType);
    }

    // From here on the property names start with a lowercase letter, and the method names keep
    // that case, giving getclassType rather than getClassType; the string passed to mInternal
    // matches the method suffix.
    public int getclassType()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_classType,
        jj_classType,0,"classType");
        return dh.getIntValue();
    }

    public void setclassType(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_classType,jj_classType,
        kk_classType,0, "classType",dh);
    }

    static private int ii_colNumber = 16;
    static private int jj_colNumber = 0;
    static private int kk_colNumber = 16;

    static public void checkcolNumberValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"colNumber",ii_colNumber,jj_colNumber,kk_colNumber);
    }

    // Primitive int read at index 16.
    public int getcolNumber()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_colNumber,
        jj_colNumber,0,"colNumber");
        return dh.getIntValue();
    }

    public void setcolNumber(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_colNumber,jj_colNumber,
        kk_colNumber,0, "colNumber",dh);
    }

    static private int ii_containerName = 17;
    static private int jj_containerName = 0;
    static private int kk_containerName = 17;

    static public void checkcontainerNameValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"containerName",ii_containerName,jj_containerName,kk_containerName);
    }

    // String read at index 17 through getString.
    public String getcontainerName()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_containerName,
        jj_containerName,0,"containerName");
        return dh.getString();
    }

    public void setcontainerName(String value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_containerName,jj_containerName,
        kk_containerName,0, "containerName",dh);
    }

    static private int ii_containingClass = 18;
    static private int jj_containingClass = 0;
    static private int kk_containingClass = 18;

    static public void checkcontainingClassValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"containingClass",ii_containingClass,jj_containingClass,kk_containingClass);
    }

    // Primitive int read at index 18.
    public int getcontainingClass()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_containingClass,
        jj_containingClass,0,"containingClass");
        return dh.getIntValue();
    }

    public void setcontainingClass(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_containingClass,jj_containingClass,
        kk_containingClass,0, "containingClass",dh);
    }

    static private int ii_containingColumn = 19;
    static private int jj_containingColumn = 0;
    static private int kk_containingColumn = 19;

    static public void checkcontainingColumnValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"containingColumn",ii_containingColumn,jj_containingColumn,kk_containingColumn);
    }

    // Primitive int read at index 19.
    public int getcontainingColumn()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_containingColumn,
        jj_containingColumn,0,"containingColumn");
        return dh.getIntValue();
    }

    public void setcontainingColumn(int value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_containingColumn,jj_containingColumn,
        kk_containingColumn,0, "containingColumn",dh);
    }

    static private int ii_isContainedInEmbedded = 20;
    static private int jj_isContainedInEmbedded = 0;
    static private int kk_isContainedInEmbedded = 20;

    static public void checkisContainedInEmbeddedValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"isContainedInEmbedded",ii_isContainedInEmbedded,jj_isContainedInEmbedded,kk_isContainedInEmbedded);
    }

    // Primitive boolean read at index 20.
    public boolean getisContainedInEmbedded()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_isContainedInEmbedded,
        jj_isContainedInEmbedded,0,"isContainedInEmbedded");
        return dh.getBooleanValue();
    }

    public void setisContainedInEmbedded(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isContainedInEmbedded,jj_isContainedInEmbedded,
        kk_isContainedInEmbedded,0, "isContainedInEmbedded",dh);
    }

    static private int ii_isDefinedInSuper = 21;
    static private int jj_isDefinedInSuper = 0;
    static private int kk_isDefinedInSuper = 21;

    static public void checkisDefinedInSuperValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"isDefinedInSuper",ii_isDefinedInSuper,jj_isDefinedInSuper,kk_isDefinedInSuper);
    }

    // Primitive boolean read at index 21.
    public boolean getisDefinedInSuper()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_isDefinedInSuper,
        jj_isDefinedInSuper,0,"isDefinedInSuper");
        return dh.getBooleanValue();
    }

    public void setisDefinedInSuper(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isDefinedInSuper,jj_isDefinedInSuper,
        kk_isDefinedInSuper,0, "isDefinedInSuper",dh);
    }

    static private int ii_isEmbedded = 22;
    static private int jj_isEmbedded = 0;
    static private int kk_isEmbedded = 22;

    static public void checkisEmbeddedValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"isEmbedded",ii_isEmbedded,jj_isEmbedded,kk_isEmbedded);
    }

    // Primitive boolean read at index 22.
    public boolean getisEmbedded()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_isEmbedded,
        jj_isEmbedded,0,"isEmbedded");
        return dh.getBooleanValue();
    }

    public void setisEmbedded(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isEmbedded,jj_isEmbedded,
        kk_isEmbedded,0, "isEmbedded",dh);
    }

    static private int ii_isHidden = 23;
    static private int jj_isHidden = 0;
    static private int kk_isHidden = 23;

    static public void checkisHiddenValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"isHidden",ii_isHidden,jj_isHidden,kk_isHidden);
    }

    // Primitive boolean read at index 23.
    public boolean getisHidden()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_isHidden,
        jj_isHidden,0,"isHidden");
        return dh.getBooleanValue();
    }

    public void setisHidden(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isHidden,jj_isHidden,
        kk_isHidden,0, "isHidden",dh);
    }

    static private int ii_isRowID = 24;
    static private int jj_isRowID = 0;
    static private int kk_isRowID = 24;

    static public void checkisRowIDValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"isRowID",ii_isRowID,jj_isRowID,kk_isRowID);
    }

    // Primitive boolean read at index 24.
    public boolean getisRowID()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_isRowID,
        jj_isRowID,0,"isRowID");
        return dh.getBooleanValue();
    }

    public void setisRowID(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isRowID,jj_isRowID,
        kk_isRowID,0, "isRowID",dh);
    }

    static private int ii_isXClassName = 25;
    static private int jj_isXClassName = 0;
    static private int kk_isXClassName = 25;

    static public void checkisXClassNameValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"isXClassName",ii_isXClassName,jj_isXClassName,kk_isXClassName);
    }

    // Primitive boolean read at index 25.
    public boolean getisXClassName()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_isXClassName,
        jj_isXClassName,0,"isXClassName");
        return dh.getBooleanValue();
    }

    public void setisXClassName(boolean value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isXClassName,jj_isXClassName,
        kk_isXClassName,0, "isXClassName",dh);
    }

    static private int ii_name = 26;
    static private int jj_name = 0;
    static private int kk_name = 26;

    static public void checknameValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"name",ii_name,jj_name,kk_name);
    }

    // String read at index 26, the second-to-last property.
    public String getname()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_name,
        jj_name,0,"name");
        return dh.getString();
    }

    public void setname(String value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_name,jj_name,
        kk_name,0, "name",dh);
    }

    static private int ii_propName = 27;
    static private int jj_propName = 0;
    static private int kk_propName = 27;

    static public void checkpropNameValid(Database db)
    throws CacheException
    {
        checkZobjValid(db,CACHE_CLASS_NAME,"propName",ii_propName,jj_propName,kk_propName);
    }

    // Last property, at index 27; any property added after it would need the next index.
    public String getpropName()
    throws CacheException
    {
        Dataholder dh = mInternal.getProperty(ii_propName,
        jj_propName,0,"propName");
        return dh.getString();
    }

    public void setpropName(String value)
    throws CacheException
    {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_propName,jj_propName,
        kk_propName,0, "propName",dh);
    }

    // Calls the server class method %ClassName with fullname as its only argument and returns the
    // reply as a string. Like every runClassMethod call here, the final argument is a literal 0.
    static public String sys_ClassName
    (Database db, boolean fullname)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(fullname);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%ClassName",args, 0);
        return res.getString();
    }

    // Calls %Delete with an empty argument array and hands the reply to db.parseStatus rather than
    // returning it, so the outcome reaches the caller only through that status handling.
    static public void sys_Delete(Database db)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args, 0);
        db.parseStatus(res);
    }

    // Same as the no-argument %Delete but passes the Oid as the single argument.
    static public void sys_Delete(Database db, Oid oid)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(oid);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args, 0);
        db.parseStatus(res);
    }

    // Argument order matters: the oid goes first and the concurrency second, and %Delete receives
    // them in that order.
    static public void sys_Delete(Database db, Oid oid, int concurrency)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(oid);
        args[1] = new Dataholder(concurrency);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args, 0);
        db.parseStatus(res);
    }

    // Calls %DeleteId with the id as a String, unlike delete(db, Id), which goes through
    // deleteObject; the reply is checked by parseStatus.
    static public void sys_DeleteId
    (Database db, String id)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(id);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args, 0);
        db.parseStatus(res);
    }

    // Passes id first and concurrency second to %DeleteId, then checks the reply through
    // parseStatus.
    static public void sys_DeleteId
    (Database db, String id, int concurrency)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(id);
        args[1] = new Dataholder(concurrency);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args, 0);
        db.parseStatus(res);
    }

    // Calls LogicalToOdbc with no argument and returns the reply as a string; the overload below
    // supplies the value to convert.
    static public String LogicalToOdbc
    (Database db)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args, 0);
        return res.getString();
    }

    // Sends val as the only argument to LogicalToOdbc and returns the server's string result
    // unchanged.
    static public String LogicalToOdbc
    (Database db, String val)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(val);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args, 0);
        return res.getString();
    }

    // Calls OdbcToLogical with no argument and returns the reply as a string.
    static public String OdbcToLogical
    (Database db)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args, 0);
        return res.getString();
    }

    // Sends val to OdbcToLogical, the reverse of LogicalToOdbc, and returns the result as a
    // string.
    static public String OdbcToLogical
    (Database db, String val)
    throws CacheException
    {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(val);
        Dataholder res = ((com.selberix.cache.SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args, 0);
        return res.getString();
    }

}

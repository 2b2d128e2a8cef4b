/*
 * Java proxy for the server class named by CACHE_CLASS_NAME. Each instance wraps one server object
 * held in the inherited mInternal, and every accessor and method forwards either through that
 * object or through the SysDatabase the caller passes in. A property getter calls
 * mInternal.getProperty with its fixed ii and jj numbers, a flag (1 for object-valued properties,
 * 0 for the rest) and the property name, then unwraps the returned Dataholder into a Java value. A
 * setter boxes the value in a Dataholder and calls setProperty, which also takes the kk number.
 * Server methods go through runInstanceMethod or runClassMethod; those with by-reference arguments
 * copy the results back into the caller's holders before handing the returned status to
 * db.parseStatus.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 * All fields declared here are static, so the state an instance carries, including what
 * Serializable covers, comes from RegisteredObject through the wrapped mInternal reference.
 */
public class EJBProperty extends RegisteredObject implements Serializable {
    /**
     * Server class name sent by both creating constructors, createClientObject, every class-method
     * call and every check method. It is static and not final, so all instances share one value
     * and any reassignment would redirect all of them.
     */
    private static String CACHE_CLASS_NAME = "%Compiler.LG.EJBProperty";

    /**
     * Wraps an existing server object reference without creating anything on the server;
     * createClientObject below builds its result through this constructor.
     */
    public EJBProperty(com.selberix.cache.CacheObject ref) throws CacheException {
        super(ref);
    }

    /**
     * Creates a new server object of CACHE_CLASS_NAME, passing initstr to newCacheObject, and
     * wraps it. db must be a SysDatabase, or the cast throws ClassCastException before any server
     * call is made; the other creating paths have the same precondition.
     */
    public  EJBProperty(Database db, String initstr) throws CacheException {
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
    }

    /**
     * Unlike the constructors, this obtains its object through newClientObject instead of
     * newCacheObject, then wraps it with the reference constructor. The declared return type is
     * the base RegisteredObject, so callers that need EJBProperty members must cast.
     */
    static public RegisteredObject createClientObject(Database db) throws CacheException {
        CacheObject cobj = ((SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
        return new EJBProperty(cobj);
    }

    /**
     * Same as the initstr constructor but uses the newCacheObject overload that takes only the
     * class name.
     */
    public EJBProperty(Database db) throws CacheException {
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
    }

    /**
     * Gives callers the server class name without needing an instance or a Database.
     */
    static public String getCacheClassName() {
        return CACHE_CLASS_NAME;
    }

    /**
     * Delegates to the wrapped object's own getCacheClass instead of resolving CACHE_CLASS_NAME
     * through a Database, so no Database argument is needed.
     */
    @Override
    public CacheClass getCacheClass() throws CacheException {
        return mInternal.getCacheClass();
    }

    /**
     * Passes both the server class name and EJBProperty.class to the inherited overload. The
     * per-property checkXxxValid methods below cover one property each with its numbers.
     */
    static public void checkAllFieldsValid(Database db) throws CacheException {
        checkAllFieldsValid(db, CACHE_CLASS_NAME, EJBProperty.class);
    }

    /**
     * Same delegation shape as checkAllFieldsValid, but aimed at the inherited method check.
     */
    static public void checkAllMethods(Database db) throws CacheException {
        checkAllMethods(db, CACHE_CLASS_NAME, EJBProperty.class);
    }


    /**
     * Numbers addressing AccessType in the wrapped object. getAccessType passes ii and jj, and
     * setAccessType passes all three. For every flag-0 property in this class ii equals kk (here 1
     * and 1) and jj is 0. For object-valued properties kk is one below ii. Across the class no two
     * properties share an ii value or a kk value, so a renumbered or added property must avoid all
     * of them.
     */
    static private int ii_AccessType = 1;
    static private int jj_AccessType = 0;
    static private int kk_AccessType = 1;

    /**
     * Hands this property's name and its three numbers to the inherited checkZobjValid together
     * with the class name. The name string is the same one its getter and setter send, so if one
     * of them is renamed, all three must change together.
     */
    static public void checkAccessTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "AccessType", ii_AccessType, jj_AccessType, kk_AccessType);
    }

    /**
     * The only property read through getSList; it still uses flag 0 like the other non-object
     * properties.
     */
    public com.selberix.objects.SList getAccessType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_AccessType, jj_AccessType, 0, "AccessType");
        return dh.getSList();
    }

    /**
     * Boxes the SList through the Dataholder constructor overload for that type; the setter is the
     * only place kk is used for this property.
     */
    public void setAccessType(com.selberix.objects.SList value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_AccessType, jj_AccessType, kk_AccessType, 0, "AccessType", dh);
    }

    static private int ii_CacheType = 2;
    static private int jj_CacheType = 0;
    static private int kk_CacheType = 2;

    static public void checkCacheTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "CacheType", ii_CacheType, jj_CacheType, kk_CacheType);
    }

    /**
     * Strings are unwrapped with getString. Any conversion of an unset or non-string server value
     * is left to Dataholder; this method adds none.
     */
    public String getCacheType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_CacheType, jj_CacheType, 0, "CacheType");
        return dh.getString();
    }

    /**
     * The value goes to the server exactly as given; there is no validation or trimming on the
     * Java side, here or in any other setter.
     */
    public void setCacheType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_CacheType, jj_CacheType, kk_CacheType, 0, "CacheType", dh);
    }

    /**
     * ChildTableJavaType continues the equal-number pattern with 4. ChildTableName (5) and
     * ChildTableType (6) follow it, and the three are read and written independently.
     */
    static private int ii_ChildTableJavaType = 4;
    static private int jj_ChildTableJavaType = 0;
    static private int kk_ChildTableJavaType = 4;

    static public void checkChildTableJavaTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ChildTableJavaType", ii_ChildTableJavaType, jj_ChildTableJavaType, kk_ChildTableJavaType);
    }

    public String getChildTableJavaType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ChildTableJavaType, jj_ChildTableJavaType, 0, "ChildTableJavaType");
        return dh.getString();
    }

    public void setChildTableJavaType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ChildTableJavaType, jj_ChildTableJavaType, kk_ChildTableJavaType, 0, "ChildTableJavaType", dh);
    }

    static private int ii_ChildTableName = 5;
    static private int jj_ChildTableName = 0;
    static private int kk_ChildTableName = 5;

    static public void checkChildTableNameValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ChildTableName", ii_ChildTableName, jj_ChildTableName, kk_ChildTableName);
    }

    public String getChildTableName() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ChildTableName, jj_ChildTableName, 0, "ChildTableName");
        return dh.getString();
    }

    public void setChildTableName(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ChildTableName, jj_ChildTableName, kk_ChildTableName, 0, "ChildTableName", dh);
    }

    static private int ii_ChildTableType = 6;
    static private int jj_ChildTableType = 0;
    static private int kk_ChildTableType = 6;

    static public void checkChildTableTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ChildTableType", ii_ChildTableType, jj_ChildTableType, kk_ChildTableType);
    }

    /**
     * Reads only the stored value. The static CalcChildTableType further down asks the server to
     * compute a child table type from a collection and element type, and does not store it here.
     */
    public String getChildTableType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ChildTableType, jj_ChildTableType, 0, "ChildTableType");
        return dh.getString();
    }

    public void setChildTableType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ChildTableType, jj_ChildTableType, kk_ChildTableType, 0, "ChildTableType", dh);
    }

    /**
     * The Java members carry a leading underscore, but the name sent to the server, to the check
     * and to both accessors is plain "Class". Keep that string, not the Java name, in step with
     * the server class.
     */
    static private int ii__Class = 7;
    static private int jj__Class = 0;
    static private int kk__Class = 7;

    static public void check_ClassValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Class", ii__Class, jj__Class, kk__Class);
    }

    /**
     * Returns the stored Class string through getString.
     */
    public String get_Class() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii__Class, jj__Class, 0, "Class");
        return dh.getString();
    }

    public void set_Class(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii__Class, jj__Class, kk__Class, 0, "Class", dh);
    }

    /**
     * CollType is a String property, while Collection and CollectionType just below are ints; a
     * caller that needs both must read them separately.
     */
    static private int ii_CollType = 8;
    static private int jj_CollType = 0;
    static private int kk_CollType = 8;

    static public void checkCollTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "CollType", ii_CollType, jj_CollType, kk_CollType);
    }

    public String getCollType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_CollType, jj_CollType, 0, "CollType");
        return dh.getString();
    }

    public void setCollType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_CollType, jj_CollType, kk_CollType, 0, "CollType", dh);
    }

    static private int ii_Collection = 9;
    static private int jj_Collection = 0;
    static private int kk_Collection = 9;

    static public void checkCollectionValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Collection", ii_Collection, jj_Collection, kk_Collection);
    }

    /**
     * First int-valued property. getIntValue returns a primitive, so an unset value cannot come
     * back as null.
     */
    public int getCollection() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Collection, jj_Collection, 0, "Collection");
        return dh.getIntValue();
    }

    /**
     * Boxes through the int overload of the Dataholder constructor. The same overload serves
     * CollectionType, ColumnNumber, Hidden, IDJDBCCode, JDBCCode and KeyJDBCCode.
     */
    public void setCollection(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Collection, jj_Collection, kk_Collection, 0, "Collection", dh);
    }

    static private int ii_CollectionType = 10;
    static private int jj_CollectionType = 0;
    static private int kk_CollectionType = 10;

    static public void checkCollectionTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "CollectionType", ii_CollectionType, jj_CollectionType, kk_CollectionType);
    }

    public int getCollectionType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_CollectionType, jj_CollectionType, 0, "CollectionType");
        return dh.getIntValue();
    }

    public void setCollectionType(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_CollectionType, jj_CollectionType, kk_CollectionType, 0, "CollectionType", dh);
    }

    /**
     * ColumnNumber is 11, the last number before the first object-valued property.
     */
    static private int ii_ColumnNumber = 11;
    static private int jj_ColumnNumber = 0;
    static private int kk_ColumnNumber = 11;

    static public void checkColumnNumberValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ColumnNumber", ii_ColumnNumber, jj_ColumnNumber, kk_ColumnNumber);
    }

    public int getColumnNumber() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ColumnNumber, jj_ColumnNumber, 0, "ColumnNumber");
        return dh.getIntValue();
    }

    public void setColumnNumber(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ColumnNumber, jj_ColumnNumber, kk_ColumnNumber, 0, "ColumnNumber", dh);
    }

    /**
     * First object-valued property: ii is 13 and kk is 12, one apart. All literal properties above
     * have equal numbers.
     */
    static private int ii_Container = 13;
    static private int jj_Container = 0;
    static private int kk_Container = 12;

    static public void checkContainerValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Container", ii_Container, jj_Container, kk_Container);
    }

    /**
     * Reads with flag 1, which this class uses only for object-valued properties, and gets a
     * server object back instead of a literal. A null CacheObject becomes a null result. Otherwise
     * newJavaInstance builds the Java wrapper, and the cast throws ClassCastException if that
     * wrapper is not an EJBProperty.
     */
    public EJBProperty getContainer() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Container, jj_Container, 1, "Container");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (EJBProperty) cobj.newJavaInstance();
    }

    /**
     * Passes the proxy itself to the Dataholder constructor with flag 1 and kk 12. The getter
     * ignores kk, so only writes depend on the lower number.
     */
    public void setContainer(EJBProperty value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Container, jj_Container, kk_Container, 1, "Container", dh);
    }

    /**
     * ContainerField returns to the equal-number pattern at 14, the number right after Container's
     * ii.
     */
    static private int ii_ContainerField = 14;
    static private int jj_ContainerField = 0;
    static private int kk_ContainerField = 14;

    static public void checkContainerFieldValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ContainerField", ii_ContainerField, jj_ContainerField, kk_ContainerField);
    }

    public String getContainerField() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ContainerField, jj_ContainerField, 0, "ContainerField");
        return dh.getString();
    }

    public void setContainerField(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ContainerField, jj_ContainerField, kk_ContainerField, 0, "ContainerField", dh);
    }

    /**
     * ContainingClass is a plain String, separate from the object-valued Container property above.
     */
    static private int ii_ContainingClass = 15;
    static private int jj_ContainingClass = 0;
    static private int kk_ContainingClass = 15;

    static public void checkContainingClassValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ContainingClass", ii_ContainingClass, jj_ContainingClass, kk_ContainingClass);
    }

    public String getContainingClass() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ContainingClass, jj_ContainingClass, 0, "ContainingClass");
        return dh.getString();
    }

    public void setContainingClass(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ContainingClass, jj_ContainingClass, kk_ContainingClass, 0, "ContainingClass", dh);
    }

    /**
     * DataType is 16; the next property, EJBFlags, is object-valued with numbers 18 and 17.
     */
    static private int ii_DataType = 16;
    static private int jj_DataType = 0;
    static private int kk_DataType = 16;

    static public void checkDataTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "DataType", ii_DataType, jj_DataType, kk_DataType);
    }

    public String getDataType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_DataType, jj_DataType, 0, "DataType");
        return dh.getString();
    }

    public void setDataType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_DataType, jj_DataType, kk_DataType, 0, "DataType", dh);
    }

    /**
     * Object-valued like Container, with ii 18 and kk 17, but the wrapped type is EJBFlags rather
     * than EJBProperty.
     */
    static private int ii_EJBFlags = 18;
    static private int jj_EJBFlags = 0;
    static private int kk_EJBFlags = 17;

    static public void checkEJBFlagsValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "EJBFlags", ii_EJBFlags, jj_EJBFlags, kk_EJBFlags);
    }

    /**
     * Same unwrap path as getContainer: null passes through, and anything else is turned into a
     * proxy and cast to EJBFlags.
     */
    public EJBFlags getEJBFlags() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_EJBFlags, jj_EJBFlags, 1, "EJBFlags");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (EJBFlags) cobj.newJavaInstance();
    }

    /**
     * Uses flag 1 and kk 17. The EJBFlags value passed here is the same kind that several class
     * methods below take as their final configuration argument.
     */
    public void setEJBFlags(EJBFlags value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_EJBFlags, jj_EJBFlags, kk_EJBFlags, 1, "EJBFlags", dh);
    }

    /**
     * ElementType is a String at 19. It sits between the two object-valued properties EJBFlags and
     * EmbeddedType.
     */
    static private int ii_ElementType = 19;
    static private int jj_ElementType = 0;
    static private int kk_ElementType = 19;

    static public void checkElementTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ElementType", ii_ElementType, jj_ElementType, kk_ElementType);
    }

    public String getElementType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ElementType, jj_ElementType, 0, "ElementType");
        return dh.getString();
    }

    public void setElementType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ElementType, jj_ElementType, kk_ElementType, 0, "ElementType", dh);
    }

    /**
     * Holds an EJBSerial proxy, with ii 21 and kk 20, following the one-apart rule for
     * object-valued properties.
     */
    static private int ii_EmbeddedType = 21;
    static private int jj_EmbeddedType = 0;
    static private int kk_EmbeddedType = 20;

    static public void checkEmbeddedTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "EmbeddedType", ii_EmbeddedType, jj_EmbeddedType, kk_EmbeddedType);
    }

    /**
     * A null server reference gives null; otherwise the cast to EJBSerial throws
     * ClassCastException if the proxy is of another type.
     */
    public EJBSerial getEmbeddedType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_EmbeddedType, jj_EmbeddedType, 1, "EmbeddedType");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (EJBSerial) cobj.newJavaInstance();
    }

    public void setEmbeddedType(EJBSerial value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_EmbeddedType, jj_EmbeddedType, kk_EmbeddedType, 1, "EmbeddedType", dh);
    }

    /**
     * Another EJBProperty-valued slot (23 and 22). Through Container, FirstMember, LastEmbedded
     * and ParentCollection one EJBProperty can reference other EJBProperty objects, so walking
     * these getters can revisit objects if the server data forms a cycle.
     */
    static private int ii_FirstMember = 23;
    static private int jj_FirstMember = 0;
    static private int kk_FirstMember = 22;

    static public void checkFirstMemberValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "FirstMember", ii_FirstMember, jj_FirstMember, kk_FirstMember);
    }

    /**
     * Each call asks newJavaInstance for a wrapper, so two calls can return distinct Java objects
     * for the same server object; compare by server identity, not by ==.
     */
    public EJBProperty getFirstMember() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_FirstMember, jj_FirstMember, 1, "FirstMember");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (EJBProperty) cobj.newJavaInstance();
    }

    public void setFirstMember(EJBProperty value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_FirstMember, jj_FirstMember, kk_FirstMember, 1, "FirstMember", dh);
    }

    /**
     * FullChildTableName is kept apart from ChildTableName above; the two strings are set
     * independently, and nothing in this class keeps them consistent.
     */
    static private int ii_FullChildTableName = 24;
    static private int jj_FullChildTableName = 0;
    static private int kk_FullChildTableName = 24;

    static public void checkFullChildTableNameValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "FullChildTableName", ii_FullChildTableName, jj_FullChildTableName, kk_FullChildTableName);
    }

    public String getFullChildTableName() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_FullChildTableName, jj_FullChildTableName, 0, "FullChildTableName");
        return dh.getString();
    }

    public void setFullChildTableName(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_FullChildTableName, jj_FullChildTableName, kk_FullChildTableName, 0, "FullChildTableName", dh);
    }

    static private int ii_Hidden = 25;
    static private int jj_Hidden = 0;
    static private int kk_Hidden = 25;

    static public void checkHiddenValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Hidden", ii_Hidden, jj_Hidden, kk_Hidden);
    }

    /**
     * Hidden is an int, not a boolean, so the caller sees the raw number from getIntValue.
     */
    public int getHidden() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Hidden, jj_Hidden, 0, "Hidden");
        return dh.getIntValue();
    }

    public void setHidden(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Hidden, jj_Hidden, kk_Hidden, 0, "Hidden", dh);
    }

    /**
     * IDJDBCCode, JDBCCode and KeyJDBCCode (26, 37, 38) are three separate int slots, each read
     * and written on its own.
     */
    static private int ii_IDJDBCCode = 26;
    static private int jj_IDJDBCCode = 0;
    static private int kk_IDJDBCCode = 26;

    static public void checkIDJDBCCodeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IDJDBCCode", ii_IDJDBCCode, jj_IDJDBCCode, kk_IDJDBCCode);
    }

    public int getIDJDBCCode() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IDJDBCCode, jj_IDJDBCCode, 0, "IDJDBCCode");
        return dh.getIntValue();
    }

    public void setIDJDBCCode(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IDJDBCCode, jj_IDJDBCCode, kk_IDJDBCCode, 0, "IDJDBCCode", dh);
    }

    static private int ii_Insertable = 27;
    static private int jj_Insertable = 0;
    static private int kk_Insertable = 27;

    static public void checkInsertableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Insertable", ii_Insertable, jj_Insertable, kk_Insertable);
    }

    /**
     * First boolean property, unwrapped with getBooleanValue. GetInsertable further down is a
     * separate path: it runs a server instance method rather than reading this stored value.
     */
    public boolean getInsertable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Insertable, jj_Insertable, 0, "Insertable");
        return dh.getBooleanValue();
    }

    /**
     * Boxes through the boolean overload of the Dataholder constructor. The same overload is used
     * by every boolean setter below: IsChildTable, IsEmbedded, IsID, IsMany, IsNestedSerial,
     * IsRelationship, IsSerial, IsTrulySerial, SaveIsChildTable, SaveSkipChildTableField,
     * SkipChildTableField and Updateable.
     */
    public void setInsertable(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Insertable, jj_Insertable, kk_Insertable, 0, "Insertable", dh);
    }

    static private int ii_Inverse = 28;
    static private int jj_Inverse = 0;
    static private int kk_Inverse = 28;

    static public void checkInverseValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Inverse", ii_Inverse, jj_Inverse, kk_Inverse);
    }

    /**
     * Inverse is stored as a String, not as an object reference, so reading it never creates a
     * proxy.
     */
    public String getInverse() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Inverse, jj_Inverse, 0, "Inverse");
        return dh.getString();
    }

    public void setInverse(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Inverse, jj_Inverse, kk_Inverse, 0, "Inverse", dh);
    }

    /**
     * IsChildTable is the stored flag. IsChildTableMainProperty further down is a server method,
     * and CreateProperty takes its own IsChildTable argument; none of them writes this slot in the
     * Java code.
     */
    static private int ii_IsChildTable = 29;
    static private int jj_IsChildTable = 0;
    static private int kk_IsChildTable = 29;

    static public void checkIsChildTableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsChildTable", ii_IsChildTable, jj_IsChildTable, kk_IsChildTable);
    }

    public boolean getIsChildTable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsChildTable, jj_IsChildTable, 0, "IsChildTable");
        return dh.getBooleanValue();
    }

    public void setIsChildTable(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsChildTable, jj_IsChildTable, kk_IsChildTable, 0, "IsChildTable", dh);
    }

    static private int ii_IsEmbedded = 30;
    static private int jj_IsEmbedded = 0;
    static private int kk_IsEmbedded = 30;

    static public void checkIsEmbeddedValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsEmbedded", ii_IsEmbedded, jj_IsEmbedded, kk_IsEmbedded);
    }

    /**
     * Reads the stored flag only. GetEmbedded near the end runs a server method of that name
     * instead.
     */
    public boolean getIsEmbedded() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsEmbedded, jj_IsEmbedded, 0, "IsEmbedded");
        return dh.getBooleanValue();
    }

    public void setIsEmbedded(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsEmbedded, jj_IsEmbedded, kk_IsEmbedded, 0, "IsEmbedded", dh);
    }

    static private int ii_IsID = 31;
    static private int jj_IsID = 0;
    static private int kk_IsID = 31;

    static public void checkIsIDValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsID", ii_IsID, jj_IsID, kk_IsID);
    }

    public boolean getIsID() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsID, jj_IsID, 0, "IsID");
        return dh.getBooleanValue();
    }

    public void setIsID(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsID, jj_IsID, kk_IsID, 0, "IsID", dh);
    }

    static private int ii_IsMany = 32;
    static private int jj_IsMany = 0;
    static private int kk_IsMany = 32;

    static public void checkIsManyValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsMany", ii_IsMany, jj_IsMany, kk_IsMany);
    }

    public boolean getIsMany() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsMany, jj_IsMany, 0, "IsMany");
        return dh.getBooleanValue();
    }

    public void setIsMany(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsMany, jj_IsMany, kk_IsMany, 0, "IsMany", dh);
    }

    static private int ii_IsNestedSerial = 33;
    static private int jj_IsNestedSerial = 0;
    static private int kk_IsNestedSerial = 33;

    static public void checkIsNestedSerialValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsNestedSerial", ii_IsNestedSerial, jj_IsNestedSerial, kk_IsNestedSerial);
    }

    public boolean getIsNestedSerial() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsNestedSerial, jj_IsNestedSerial, 0, "IsNestedSerial");
        return dh.getBooleanValue();
    }

    public void setIsNestedSerial(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsNestedSerial, jj_IsNestedSerial, kk_IsNestedSerial, 0, "IsNestedSerial", dh);
    }

    static private int ii_IsRelationship = 34;
    static private int jj_IsRelationship = 0;
    static private int kk_IsRelationship = 34;

    static public void checkIsRelationshipValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsRelationship", ii_IsRelationship, jj_IsRelationship, kk_IsRelationship);
    }

    public boolean getIsRelationship() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsRelationship, jj_IsRelationship, 0, "IsRelationship");
        return dh.getBooleanValue();
    }

    public void setIsRelationship(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsRelationship, jj_IsRelationship, kk_IsRelationship, 0, "IsRelationship", dh);
    }

    /**
     * IsSerial (35) and IsTrulySerial (36) are adjacent but independent boolean slots.
     */
    static private int ii_IsSerial = 35;
    static private int jj_IsSerial = 0;
    static private int kk_IsSerial = 35;

    static public void checkIsSerialValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsSerial", ii_IsSerial, jj_IsSerial, kk_IsSerial);
    }

    public boolean getIsSerial() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsSerial, jj_IsSerial, 0, "IsSerial");
        return dh.getBooleanValue();
    }

    public void setIsSerial(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsSerial, jj_IsSerial, kk_IsSerial, 0, "IsSerial", dh);
    }

    static private int ii_IsTrulySerial = 36;
    static private int jj_IsTrulySerial = 0;
    static private int kk_IsTrulySerial = 36;

    static public void checkIsTrulySerialValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IsTrulySerial", ii_IsTrulySerial, jj_IsTrulySerial, kk_IsTrulySerial);
    }

    public boolean getIsTrulySerial() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_IsTrulySerial, jj_IsTrulySerial, 0, "IsTrulySerial");
        return dh.getBooleanValue();
    }

    public void setIsTrulySerial(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IsTrulySerial, jj_IsTrulySerial, kk_IsTrulySerial, 0, "IsTrulySerial", dh);
    }

    static private int ii_JDBCCode = 37;
    static private int jj_JDBCCode = 0;
    static private int kk_JDBCCode = 37;

    static public void checkJDBCCodeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "JDBCCode", ii_JDBCCode, jj_JDBCCode, kk_JDBCCode);
    }

    public int getJDBCCode() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_JDBCCode, jj_JDBCCode, 0, "JDBCCode");
        return dh.getIntValue();
    }

    public void setJDBCCode(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_JDBCCode, jj_JDBCCode, kk_JDBCCode, 0, "JDBCCode", dh);
    }

    static private int ii_KeyJDBCCode = 38;
    static private int jj_KeyJDBCCode = 0;
    static private int kk_KeyJDBCCode = 38;

    static public void checkKeyJDBCCodeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "KeyJDBCCode", ii_KeyJDBCCode, jj_KeyJDBCCode, kk_KeyJDBCCode);
    }

    public int getKeyJDBCCode() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_KeyJDBCCode, jj_KeyJDBCCode, 0, "KeyJDBCCode");
        return dh.getIntValue();
    }

    public void setKeyJDBCCode(int value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_KeyJDBCCode, jj_KeyJDBCCode, kk_KeyJDBCCode, 0, "KeyJDBCCode", dh);
    }

    /**
     * Object-valued EJBProperty slot with ii 40 and kk 39. The static SetLastEmbedded at the end
     * of the class is a separate server class method and does not go through this instance setter.
     */
    static private int ii_LastEmbedded = 40;
    static private int jj_LastEmbedded = 0;
    static private int kk_LastEmbedded = 39;

    static public void checkLastEmbeddedValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "LastEmbedded", ii_LastEmbedded, jj_LastEmbedded, kk_LastEmbedded);
    }

    /**
     * A null server reference becomes null; otherwise the wrapper is cast to EJBProperty.
     */
    public EJBProperty getLastEmbedded() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_LastEmbedded, jj_LastEmbedded, 1, "LastEmbedded");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (EJBProperty) cobj.newJavaInstance();
    }

    /**
     * Writes with flag 1 and kk 39 on this instance only.
     */
    public void setLastEmbedded(EJBProperty value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_LastEmbedded, jj_LastEmbedded, kk_LastEmbedded, 1, "LastEmbedded", dh);
    }

    /**
     * LoadChildTable is stored as a String. CalcLoadChildTable computes such a string on the
     * server from a collection and element type, but nothing in this class copies one into the
     * other.
     */
    static private int ii_LoadChildTable = 41;
    static private int jj_LoadChildTable = 0;
    static private int kk_LoadChildTable = 41;

    static public void checkLoadChildTableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "LoadChildTable", ii_LoadChildTable, jj_LoadChildTable, kk_LoadChildTable);
    }

    public String getLoadChildTable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_LoadChildTable, jj_LoadChildTable, 0, "LoadChildTable");
        return dh.getString();
    }

    public void setLoadChildTable(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_LoadChildTable, jj_LoadChildTable, kk_LoadChildTable, 0, "LoadChildTable", dh);
    }

    /**
     * ManyJavaType is 42; the object-valued Methods property follows with 44 and 43.
     */
    static private int ii_ManyJavaType = 42;
    static private int jj_ManyJavaType = 0;
    static private int kk_ManyJavaType = 42;

    static public void checkManyJavaTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ManyJavaType", ii_ManyJavaType, jj_ManyJavaType, kk_ManyJavaType);
    }

    public String getManyJavaType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ManyJavaType, jj_ManyJavaType, 0, "ManyJavaType");
        return dh.getString();
    }

    public void setManyJavaType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ManyJavaType, jj_ManyJavaType, kk_ManyJavaType, 0, "ManyJavaType", dh);
    }

    /**
     * Object-valued, with ii 44 and kk 43. This class has a check and a getter but no setter for
     * it, so through this proxy it can only be read.
     */
    static private int ii_Methods = 44;
    static private int jj_Methods = 0;
    static private int kk_Methods = 43;

    static public void checkMethodsValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Methods", ii_Methods, jj_Methods, kk_Methods);
    }

    /**
     * Unwrapped like the other object properties but cast to the raw java.util.Map interface, so
     * entries come back as Object and callers must cast them. A null server reference gives null.
     */
    public java.util.Map getMethods() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Methods, jj_Methods, 1, "Methods");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (java.util.Map) cobj.newJavaInstance();
    }

    /**
     * Name is 45. SaveName, further down, is a separate String slot with number 58; neither setter
     * touches the other.
     */
    static private int ii_Name = 45;
    static private int jj_Name = 0;
    static private int kk_Name = 45;

    static public void checkNameValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
    }

    public String getName() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
        return dh.getString();
    }

    public void setName(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
    }

    /**
     * OriginatingProperty and TrueOriginatingProperty (46 and 66) are independent String slots.
     * CreateProperty takes an OriginatingProperty argument of its own.
     */
    static private int ii_OriginatingProperty = 46;
    static private int jj_OriginatingProperty = 0;
    static private int kk_OriginatingProperty = 46;

    static public void checkOriginatingPropertyValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "OriginatingProperty", ii_OriginatingProperty, jj_OriginatingProperty, kk_OriginatingProperty);
    }

    public String getOriginatingProperty() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_OriginatingProperty, jj_OriginatingProperty, 0, "OriginatingProperty");
        return dh.getString();
    }

    public void setOriginatingProperty(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_OriginatingProperty, jj_OriginatingProperty, kk_OriginatingProperty, 0, "OriginatingProperty", dh);
    }

    /**
     * Object-valued EJBProperty slot with ii 48 and kk 47, the last one-apart pair in the class.
     */
    static private int ii_ParentCollection = 48;
    static private int jj_ParentCollection = 0;
    static private int kk_ParentCollection = 47;

    static public void checkParentCollectionValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ParentCollection", ii_ParentCollection, jj_ParentCollection, kk_ParentCollection);
    }

    /**
     * Same null-to-null and cast-to-EJBProperty path as the other EJBProperty-valued getters.
     */
    public EJBProperty getParentCollection() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ParentCollection, jj_ParentCollection, 1, "ParentCollection");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null)
            return null;
        return (EJBProperty) cobj.newJavaInstance();
    }

    public void setParentCollection(EJBProperty value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ParentCollection, jj_ParentCollection, kk_ParentCollection, 1, "ParentCollection", dh);
    }

    /**
     * ParentTable is 49 and the next property, Reference, is 51; no property in this class uses
     * 50.
     */
    static private int ii_ParentTable = 49;
    static private int jj_ParentTable = 0;
    static private int kk_ParentTable = 49;

    static public void checkParentTableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ParentTable", ii_ParentTable, jj_ParentTable, kk_ParentTable);
    }

    public String getParentTable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ParentTable, jj_ParentTable, 0, "ParentTable");
        return dh.getString();
    }

    public void setParentTable(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ParentTable, jj_ParentTable, kk_ParentTable, 0, "ParentTable", dh);
    }

    /**
     * Reference, ReferenceClass, RelationshipClass and RelationshipTable are all plain Strings,
     * not object references.
     */
    static private int ii_Reference = 51;
    static private int jj_Reference = 0;
    static private int kk_Reference = 51;

    static public void checkReferenceValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Reference", ii_Reference, jj_Reference, kk_Reference);
    }

    public String getReference() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Reference, jj_Reference, 0, "Reference");
        return dh.getString();
    }

    public void setReference(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Reference, jj_Reference, kk_Reference, 0, "Reference", dh);
    }

    static private int ii_ReferenceClass = 52;
    static private int jj_ReferenceClass = 0;
    static private int kk_ReferenceClass = 52;

    static public void checkReferenceClassValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "ReferenceClass", ii_ReferenceClass, jj_ReferenceClass, kk_ReferenceClass);
    }

    public String getReferenceClass() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_ReferenceClass, jj_ReferenceClass, 0, "ReferenceClass");
        return dh.getString();
    }

    public void setReferenceClass(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_ReferenceClass, jj_ReferenceClass, kk_ReferenceClass, 0, "ReferenceClass", dh);
    }

    static private int ii_RelationshipClass = 53;
    static private int jj_RelationshipClass = 0;
    static private int kk_RelationshipClass = 53;

    static public void checkRelationshipClassValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "RelationshipClass", ii_RelationshipClass, jj_RelationshipClass, kk_RelationshipClass);
    }

    public String getRelationshipClass() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_RelationshipClass, jj_RelationshipClass, 0, "RelationshipClass");
        return dh.getString();
    }

    public void setRelationshipClass(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_RelationshipClass, jj_RelationshipClass, kk_RelationshipClass, 0, "RelationshipClass", dh);
    }

    static private int ii_RelationshipTable = 54;
    static private int jj_RelationshipTable = 0;
    static private int kk_RelationshipTable = 54;

    static public void checkRelationshipTableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "RelationshipTable", ii_RelationshipTable, jj_RelationshipTable, kk_RelationshipTable);
    }

    public String getRelationshipTable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_RelationshipTable, jj_RelationshipTable, 0, "RelationshipTable");
        return dh.getString();
    }

    public void setRelationshipTable(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_RelationshipTable, jj_RelationshipTable, kk_RelationshipTable, 0, "RelationshipTable", dh);
    }

    /**
     * Stored as a String, unlike the boolean that GetRequired returns from a server method; the
     * two go through different paths.
     */
    static private int ii_Required = 55;
    static private int jj_Required = 0;
    static private int kk_Required = 55;

    static public void checkRequiredValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Required", ii_Required, jj_Required, kk_Required);
    }

    public String getRequired() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Required, jj_Required, 0, "Required");
        return dh.getString();
    }

    public void setRequired(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Required, jj_Required, kk_Required, 0, "Required", dh);
    }

    /**
     * The Save* properties (56 to 59) are separate slots from ContainerField, IsChildTable, Name
     * and SkipChildTableField. Nothing here copies values between the pairs, so any copying is
     * left to the caller.
     */
    static private int ii_SaveContainerField = 56;
    static private int jj_SaveContainerField = 0;
    static private int kk_SaveContainerField = 56;

    static public void checkSaveContainerFieldValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SaveContainerField", ii_SaveContainerField, jj_SaveContainerField, kk_SaveContainerField);
    }

    public String getSaveContainerField() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SaveContainerField, jj_SaveContainerField, 0, "SaveContainerField");
        return dh.getString();
    }

    public void setSaveContainerField(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SaveContainerField, jj_SaveContainerField, kk_SaveContainerField, 0, "SaveContainerField", dh);
    }

    static private int ii_SaveIsChildTable = 57;
    static private int jj_SaveIsChildTable = 0;
    static private int kk_SaveIsChildTable = 57;

    static public void checkSaveIsChildTableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SaveIsChildTable", ii_SaveIsChildTable, jj_SaveIsChildTable, kk_SaveIsChildTable);
    }

    public boolean getSaveIsChildTable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SaveIsChildTable, jj_SaveIsChildTable, 0, "SaveIsChildTable");
        return dh.getBooleanValue();
    }

    public void setSaveIsChildTable(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SaveIsChildTable, jj_SaveIsChildTable, kk_SaveIsChildTable, 0, "SaveIsChildTable", dh);
    }

    static private int ii_SaveName = 58;
    static private int jj_SaveName = 0;
    static private int kk_SaveName = 58;

    static public void checkSaveNameValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SaveName", ii_SaveName, jj_SaveName, kk_SaveName);
    }

    public String getSaveName() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SaveName, jj_SaveName, 0, "SaveName");
        return dh.getString();
    }

    public void setSaveName(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SaveName, jj_SaveName, kk_SaveName, 0, "SaveName", dh);
    }

    static private int ii_SaveSkipChildTableField = 59;
    static private int jj_SaveSkipChildTableField = 0;
    static private int kk_SaveSkipChildTableField = 59;

    static public void checkSaveSkipChildTableFieldValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SaveSkipChildTableField", ii_SaveSkipChildTableField, jj_SaveSkipChildTableField, kk_SaveSkipChildTableField);
    }

    public boolean getSaveSkipChildTableField() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SaveSkipChildTableField, jj_SaveSkipChildTableField, 0, "SaveSkipChildTableField");
        return dh.getBooleanValue();
    }

    public void setSaveSkipChildTableField(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SaveSkipChildTableField, jj_SaveSkipChildTableField, kk_SaveSkipChildTableField, 0, "SaveSkipChildTableField", dh);
    }

    /**
     * Schema is 60; the serial-related String slots SerialDataType, SerialField and SerialType
     * follow at 61 to 63.
     */
    static private int ii_Schema = 60;
    static private int jj_Schema = 0;
    static private int kk_Schema = 60;

    static public void checkSchemaValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Schema", ii_Schema, jj_Schema, kk_Schema);
    }

    public String getSchema() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Schema, jj_Schema, 0, "Schema");
        return dh.getString();
    }

    public void setSchema(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Schema, jj_Schema, kk_Schema, 0, "Schema", dh);
    }

    static private int ii_SerialDataType = 61;
    static private int jj_SerialDataType = 0;
    static private int kk_SerialDataType = 61;

    static public void checkSerialDataTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SerialDataType", ii_SerialDataType, jj_SerialDataType, kk_SerialDataType);
    }

    public String getSerialDataType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SerialDataType, jj_SerialDataType, 0, "SerialDataType");
        return dh.getString();
    }

    public void setSerialDataType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SerialDataType, jj_SerialDataType, kk_SerialDataType, 0, "SerialDataType", dh);
    }

    static private int ii_SerialField = 62;
    static private int jj_SerialField = 0;
    static private int kk_SerialField = 62;

    static public void checkSerialFieldValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SerialField", ii_SerialField, jj_SerialField, kk_SerialField);
    }

    public String getSerialField() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SerialField, jj_SerialField, 0, "SerialField");
        return dh.getString();
    }

    public void setSerialField(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SerialField, jj_SerialField, kk_SerialField, 0, "SerialField", dh);
    }

    static private int ii_SerialType = 63;
    static private int jj_SerialType = 0;
    static private int kk_SerialType = 63;

    static public void checkSerialTypeValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SerialType", ii_SerialType, jj_SerialType, kk_SerialType);
    }

    public String getSerialType() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SerialType, jj_SerialType, 0, "SerialType");
        return dh.getString();
    }

    public void setSerialType(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SerialType, jj_SerialType, kk_SerialType, 0, "SerialType", dh);
    }

    static private int ii_SkipChildTableField = 64;
    static private int jj_SkipChildTableField = 0;
    static private int kk_SkipChildTableField = 64;

    static public void checkSkipChildTableFieldValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SkipChildTableField", ii_SkipChildTableField, jj_SkipChildTableField, kk_SkipChildTableField);
    }

    public boolean getSkipChildTableField() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SkipChildTableField, jj_SkipChildTableField, 0, "SkipChildTableField");
        return dh.getBooleanValue();
    }

    public void setSkipChildTableField(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SkipChildTableField, jj_SkipChildTableField, kk_SkipChildTableField, 0, "SkipChildTableField", dh);
    }

    /**
     * SwapExists is a String, read with getString, even though other flag-like properties in this
     * class are booleans.
     */
    static private int ii_SwapExists = 65;
    static private int jj_SwapExists = 0;
    static private int kk_SwapExists = 65;

    static public void checkSwapExistsValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "SwapExists", ii_SwapExists, jj_SwapExists, kk_SwapExists);
    }

    public String getSwapExists() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_SwapExists, jj_SwapExists, 0, "SwapExists");
        return dh.getString();
    }

    public void setSwapExists(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_SwapExists, jj_SwapExists, kk_SwapExists, 0, "SwapExists", dh);
    }

    static private int ii_TrueOriginatingProperty = 66;
    static private int jj_TrueOriginatingProperty = 0;
    static private int kk_TrueOriginatingProperty = 66;

    static public void checkTrueOriginatingPropertyValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "TrueOriginatingProperty", ii_TrueOriginatingProperty, jj_TrueOriginatingProperty, kk_TrueOriginatingProperty);
    }

    public String getTrueOriginatingProperty() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_TrueOriginatingProperty, jj_TrueOriginatingProperty, 0, "TrueOriginatingProperty");
        return dh.getString();
    }

    public void setTrueOriginatingProperty(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_TrueOriginatingProperty, jj_TrueOriginatingProperty, kk_TrueOriginatingProperty, 0, "TrueOriginatingProperty", dh);
    }

    /**
     * Updateable is the last property, at 67. GetUpdateable below runs a server method instead of
     * reading this slot.
     */
    static private int ii_Updateable = 67;
    static private int jj_Updateable = 0;
    static private int kk_Updateable = 67;

    static public void checkUpdateableValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "Updateable", ii_Updateable, jj_Updateable, kk_Updateable);
    }

    public boolean getUpdateable() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_Updateable, jj_Updateable, 0, "Updateable");
        return dh.getBooleanValue();
    }

    public void setUpdateable(boolean value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_Updateable, jj_Updateable, kk_Updateable, 0, "Updateable", dh);
    }

    /**
     * Class methods share one shape: box each argument in a Dataholder in parameter order, call
     * runClassMethod on CACHE_CLASS_NAME with flag 0, and unwrap the single result. Here fullname
     * is the only argument, and the reply comes back through getString.
     */
    static public String sys_ClassName(Database db, boolean fullname) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(fullname);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
        return res.getString();
    }

    /**
     * The reply is unwrapped with getIntValue, so the caller gets the raw integer rather than a
     * Java boolean.
     */
    static public int sys_Extends(Database db, String isclass) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
        return res.getIntValue();
    }

    /**
     * Sends an empty argument array, so the server method receives no parameter name; the overload
     * below sends one.
     */
    static public String sys_GetParameter(Database db) throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
        return res.getString();
    }

    /**
     * Same server method as the zero-argument overload, with paramname as its only argument.
     */
    static public String sys_GetParameter(Database db, String paramname) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(paramname);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
        return res.getString();
    }

    /**
     * Like sys_Extends, returns the raw int from the server instead of a boolean.
     */
    static public int sys_IsA(Database db, String isclass) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
        return res.getIntValue();
    }

    /**
     * Takes no arguments and returns the reply as a String.
     */
    static public String sys_PackageName(Database db) throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
        return res.getString();
    }

    /**
     * Instance call that passes flag 3 and ignores whatever runInstanceMethod returns. Every call
     * in this class whose result is discarded uses 3: BulkInsertInvoke, Dump, IsBulkInsertArgument
     * and SetLastEmbedded.
     */
    public void BulkInsertInvoke() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        mInternal.runInstanceMethod("BulkInsertInvoke", args, 3);
    }

    /**
     * Code is sent as an int and the server's reply comes back as a String; nothing is stored on
     * any instance.
     */
    static public String CalcAccessType(Database db, int Code) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(Code);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CalcAccessType", args, 0);
        return res.getString();
    }

    /**
     * Argument order matters: CollType goes first and ElemType second, matching the server
     * method's parameters by position.
     */
    static public String CalcChildTableType(Database db, String CollType, String ElemType) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(CollType);
        args[1] = new Dataholder(ElemType);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CalcChildTableType", args, 0);
        return res.getString();
    }

    /**
     * Takes the same two arguments in the same order as CalcChildTableType and also returns a
     * String without storing it.
     */
    static public String CalcLoadChildTable(Database db, String CollType, String ElemType) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(CollType);
        args[1] = new Dataholder(ElemType);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CalcLoadChildTable", args, 0);
        return res.getString();
    }

    /**
     * Sends four String arguments and treats the single result as a status. It returns nothing, so
     * any outcome reaches the caller only through what db.parseStatus does with that status.
     */
    static public void CreateEmbeddedTypes(Database db, String Properties, String EmbeddedTypeArray,  String EmbeddedArray, String Collection) throws CacheException {
        Dataholder[] args = new Dataholder[4];
        args[0] = new Dataholder(Properties);
        args[1] = new Dataholder(EmbeddedTypeArray);
        args[2] = new Dataholder(EmbeddedArray);
        args[3] = new Dataholder(Collection);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CreateEmbeddedTypes", args, 0);
        // The result is not unwrapped into a value; it is handed whole to parseStatus, as in every
        // void class method here that uses flag 0.
        db.parseStatus(res);
    }

    /**
     * col is an in/out argument. Its current value is sent, and the value the server leaves in
     * that parameter is written back with col.set. col must not be null, because col.value is read
     * before the call.
     */
    static public void CreateEmbeddeds(Database db, String Properties, String EmbeddedArray, com.selberix.objects.IntegerHolder col, EJBFlags EJBFlags) throws CacheException {
        Dataholder[] args = new Dataholder[4];
        // _refs lists the by-reference arguments by position. Each entry is one more than the
        // argument's index in args.
        int[] _refs  = new int[1];
        args[0] = new Dataholder(Properties);
        args[1] = new Dataholder(EmbeddedArray);
        // Built with the static Dataholder.create factory from the holder's current value, unlike
        // the other arguments, which use constructors.
        args[2] = Dataholder.create(col.value);
        // col sits at args[2], so its entry is 3.
        _refs[0] = 3;
        args[3] = new Dataholder(EJBFlags);
        // The by-reference overload of runClassMethod returns an array. res[0] is the value handed
        // to parseStatus, and res[1] onward hold the final values of the arguments listed in
        // _refs, in that order. With one entry in _refs, col's value is res[1].
        Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CreateEmbeddeds", _refs, args, 0);
        // The holder is updated before parseStatus runs, so if parseStatus raises a
        // CacheException, col already holds the server's value.
        col.set(res[1].getIntValue());
        db.parseStatus(res[0]);
    }

    /**
     * Sends eight arguments, two of them by reference. Properties carries an object handle in and
     * out, and col carries an integer in and out. Both holders must be non-null, because their
     * value fields are read before the call.
     */
    static public void CreatePrimPropertyArray(Database db, String Class, String Table, com.selberix.objects.ObjectHandleHolder Properties, com.selberix.objects.IntegerHolder col, String EmbeddedMap, int genFindBy, EJBFlags EJBFlags, String MapProperties) throws CacheException {
        Dataholder[] args = new Dataholder[8];
        int[] _refs  = new int[2];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(Table);
        // Remembers the handle the caller passed so the server's returned object can be compared
        // with it afterwards.
        com.selberix.classes.ObjectHandle currentProps = Properties.value;
        // oldOref is 0 when the holder is empty. For example, a handle whose getOref() is 7 gives
        // 7, and that number is both sent and kept for the comparison below.
        int oldOref = (currentProps == null ? 0 : currentProps.getOref());
        // Passes the constant 512 with either the current oref or null. An empty holder therefore
        // sends null rather than 0.
        if (currentProps != null)
            args[2] = new Dataholder(512, oldOref);
        else
            args[2] = new Dataholder(512, null);
        // Properties is args[2], so its entry is 3.
        _refs[0] = 3;
        args[3] = Dataholder.create(col.value);
        // col is args[3], so its entry is 4; res will hold Properties at res[1] and col at res[2].
        _refs[1] = 4;
        args[4] = new Dataholder(EmbeddedMap);
        args[5] = new Dataholder(genFindBy);
        args[6] = new Dataholder(EJBFlags);
        args[7] = new Dataholder(MapProperties);
        // The server receives Class, Table, the Properties reference, col, EmbeddedMap, genFindBy,
        // EJBFlags and MapProperties, in that order.
        Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CreatePrimPropertyArray", _refs, args, 0);
        // res[1] is the final value of the first by-reference argument, Properties.
        com.selberix.cache.CacheObject cobj = res[1].getCacheObject();
        if (cobj != null) {
            // A new wrapper is made only when the oref changed. If 7 was sent and 7 comes back,
            // the caller's existing handle stays in the holder untouched. If 12 comes back, a new
            // ArrayOfObjects proxy replaces it. A caller that sent null (oldOref 0) gets a new
            // proxy for any returned object whose oref is not 0.
            if (cobj.getOref() != oldOref) {
                // The cast throws ClassCastException if newJavaInstance produces something other
                // than an ArrayOfObjects.
                com.selberix.classes.ArrayOfObjects ro = (com.selberix.classes.ArrayOfObjects) cobj.newJavaInstance();
                Properties.set((com.selberix.classes.ObjectHandle) ro);
            }
        } else Properties.set((com.selberix.classes.ObjectHandle) null);
        // res[2] is col's final value, matching the second _refs entry.
        col.set(res[2].getIntValue());
        // As in CreateEmbeddeds, both holders are already updated when the status is parsed.
        db.parseStatus(res[0]);
    }

    /**
     * Sends thirteen arguments. Only PropertyObject is by reference, so the caller's holder may
     * receive a different EJBProperty proxy, keep its current one, or be set to null.
     */
    static public void CreateProperty(Database db, String Class, String Table, com.selberix.classes.ResultSet rset, com.selberix.objects.ObjectHandleHolder PropertyObject, String EmbeddedMap, boolean IsChildTable, String crset, String ElemType, String IsChildTableField, EJBFlags EJBFlags, String Containers, String OriginatingProperty, String MapProperties) throws CacheException {
        Dataholder[] args = new Dataholder[13];
        int[] _refs  = new int[1];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(Table);
        // rset is boxed directly through the Dataholder constructor like the other arguments; it
        // is not a by-reference argument.
        args[2] = new Dataholder(rset);
        com.selberix.classes.ObjectHandle currentObject = PropertyObject.value;
        // Same capture as in CreatePrimPropertyArray: 0 for an empty holder, otherwise the
        // handle's oref.
        int oldOref = (currentObject == null ? 0 : currentObject.getOref());
        // Constant 512 with the oref, or null when there is no current object.
        if (currentObject != null)
            args[3] = new Dataholder(512, oldOref);
        else
            args[3] = new Dataholder(512, null);
        // PropertyObject is args[3], so its entry is 4, and its final value comes back in res[1].
        _refs[0] = 4;
        args[4] = new Dataholder(EmbeddedMap);
        args[5] = new Dataholder(IsChildTable);
        args[6] = new Dataholder(crset);
        args[7] = new Dataholder(ElemType);
        args[8] = new Dataholder(IsChildTableField);
        args[9] = new Dataholder(EJBFlags);
        args[10] = new Dataholder(Containers);
        args[11] = new Dataholder(OriginatingProperty);
        args[12] = new Dataholder(MapProperties);
        // The remaining arguments follow in parameter order, from EmbeddedMap at args[4] to
        // MapProperties at args[12].
        Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CreateProperty", _refs, args, 0);
        com.selberix.cache.CacheObject cobj = res[1].getCacheObject();
        if (cobj != null) {
            // Keeps the caller's existing proxy when the server returns the same oref, and
            // replaces it only when the oref differs.
            if (cobj.getOref() != oldOref) {
                // Here the new wrapper is cast to EJBProperty rather than ArrayOfObjects, because
                // the returned object is a single property.
                com.selberix.classes.ObjectHandle ro = (EJBProperty) cobj.newJavaInstance();
                PropertyObject.set(ro);
            }
        } else PropertyObject.set((com.selberix.classes.ObjectHandle) null);
        // The status is parsed only after PropertyObject has been updated.
        db.parseStatus(res[0]);
    }

    /**
     * Same in/out handling for Properties as CreatePrimPropertyArray, but with only five arguments
     * and no integer holder.
     */
    static public void CreatePropertyArray(Database db, String Class, com.selberix.objects.ObjectHandleHolder Properties, int isTable, EJBFlags EJBFlags, String MapProperties) throws CacheException {
        Dataholder[] args = new Dataholder[5];
        int[] _refs  = new int[1];
        args[0] = new Dataholder(Class);
        com.selberix.classes.ObjectHandle currentProps = Properties.value;
        int oldOref = (currentProps == null ? 0 : currentProps.getOref());
        // 512 with the current oref, or null for an empty holder.
        if (currentProps != null)
            args[1] = new Dataholder(512, oldOref);
        else
            args[1] = new Dataholder(512, null);
        // Properties is args[1], so its entry is 2.
        _refs[0] = 2;
        // isTable is sent as an int, not a boolean.
        args[2] = new Dataholder(isTable);
        args[3] = new Dataholder(EJBFlags);
        args[4] = new Dataholder(MapProperties);
        Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "CreatePropertyArray", _refs, args, 0);
        // res[1] is the final Properties reference; res[0] is the status.
        com.selberix.cache.CacheObject cobj = res[1].getCacheObject();
        if (cobj != null) {
            // As above, only an oref different from the one sent causes a new ArrayOfObjects
            // wrapper.
            if (cobj.getOref() != oldOref) {
                com.selberix.classes.ArrayOfObjects ro = (com.selberix.classes.ArrayOfObjects) cobj.newJavaInstance();
                Properties.set((com.selberix.classes.ObjectHandle) ro);
            }
        } else Properties.set((com.selberix.classes.ObjectHandle) null);
        // Parsed after the holder update, as in the other by-reference methods.
        db.parseStatus(res[0]);
    }

    /**
     * Runs with flag 3, so nothing comes back to the caller; any output happens on the server
     * side.
     */
    public void Dump() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        mInternal.runInstanceMethod("Dump", args, 3);
    }

    /**
     * Two String arguments and a status result, handled through parseStatus like the other Create
     * and Grant class methods.
     */
    static public void GatherChildTableHiddenFields(Database db, String Table, String EmbeddedMap) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Table);
        args[1] = new Dataholder(EmbeddedMap);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "GatherChildTableHiddenFields", args, 0);
        db.parseStatus(res);
    }

    /**
     * CMPImpl is an int here but a boolean in GetAccessorIntroducerFlag below. The parameter
     * _abstract carries an underscore because abstract is a reserved word in Java.
     */
    public String GetAccessorIntroducer(int CMPImpl, boolean _abstract) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(CMPImpl);
        // Arguments are positional: CMPImpl first, then _abstract.
        args[1] = new Dataholder(_abstract);
        Dataholder res = mInternal.runInstanceMethod("GetAccessorIntroducer", args, 0);
        return res.getString();
    }

    /**
     * Same argument order as GetAccessorIntroducer, but CMPImpl is boxed through the boolean
     * overload and the reply is read with getBooleanValue.
     */
    public boolean GetAccessorIntroducerFlag(boolean CMPImpl, boolean _abstract) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(CMPImpl);
        args[1] = new Dataholder(_abstract);
        Dataholder res = mInternal.runInstanceMethod("GetAccessorIntroducerFlag", args, 0);
        return res.getBooleanValue();
    }

    /**
     * The no-argument instance queries from here on send an empty array with flag 0 and unwrap one
     * value. The Java return type only decides which Dataholder getter is used: getIntValue,
     * getString or getBooleanValue.
     */
    public int GetAccessorNotDefined() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetAccessorNotDefined", args, 0);
        return res.getIntValue();
    }

    /**
     * Unwrapped with getIntValue, so the caller receives an int.
     */
    public int GetCMPExternalName() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetCMPExternalName", args, 0);
        return res.getIntValue();
    }

    public String GetCMPFieldName() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetCMPFieldName", args, 0);
        return res.getString();
    }

    public boolean GetCMPUnsupported() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetCMPUnsupported", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Asks the server; there is no stored property of this name in this class.
     */
    public boolean GetCalculated() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetCalculated", args, 0);
        return res.getBooleanValue();
    }

    /**
     * A server method, separate from the stored IsEmbedded flag read by getIsEmbedded.
     */
    public boolean GetEmbedded() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetEmbedded", args, 0);
        return res.getBooleanValue();
    }

    public int GetExternalName() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetExternalName", args, 0);
        return res.getIntValue();
    }

    /**
     * Returns a String computed on the server; nothing is cached on the Java side.
     */
    public String GetFullType() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetFullType", args, 0);
        return res.getString();
    }

    public boolean GetHiddenNotROWID() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetHiddenNotROWID", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Class method with flag 1, which this class uses only when the call returns an object. A null
     * reply gives null; otherwise the wrapper is cast to EJBProperty, and ClassCastException is
     * thrown if it is of another type.
     */
    static public EJBProperty GetID(Database db, com.selberix.classes.ArrayOfObjects Properties) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        // The ArrayOfObjects is passed as one boxed argument, not element by element.
        args[0] = new Dataholder(Properties);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "GetID", args, 1);
        com.selberix.cache.CacheObject cobj = res.getCacheObject();
        if (cobj == null)
          return null;
        return (EJBProperty) cobj.newJavaInstance();
    }

    public boolean GetInsertable() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetInsertable", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Same single ArrayOfObjects argument as GetID, but the reply is an int read with getIntValue.
     */
    static public int GetParamCount(Database db, com.selberix.classes.ArrayOfObjects Properties) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(Properties);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "GetParamCount", args, 0);
        return res.getIntValue();
    }

    public boolean GetPersistent() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetPersistent", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Returns a String from the server method; compare GetReferenceType, which has the same shape.
     */
    public String GetPrimaryKeyType() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetPrimaryKeyType", args, 0);
        return res.getString();
    }

    /**
     * The one argument is boxed through the boolean overload and sent positionally.
     */
    public boolean GetPrimaryKeyUsed(boolean GlobalPrimaryKeyUsed) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(GlobalPrimaryKeyUsed);
        Dataholder res = mInternal.runInstanceMethod("GetPrimaryKeyUsed", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Overload that sends no arguments to the server method GetPrimitive.
     */
    public boolean GetPrimitive() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetPrimitive", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Same server method name as the overload above, but it sends StreamsAreObjects as a single
     * boolean argument.
     */
    public boolean GetPrimitive(boolean StreamsAreObjects) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(StreamsAreObjects);
        Dataholder res = mInternal.runInstanceMethod("GetPrimitive", args, 0);
        return res.getBooleanValue();
    }

    public String GetReferenceType() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetReferenceType", args, 0);
        return res.getString();
    }

    public boolean GetRequired() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetRequired", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Returns a boolean from the server method, while the stored SerialField property read by
     * getSerialField is a String.
     */
    public boolean GetSerialField() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetSerialField", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Server method returning a String; nothing is stored on the instance.
     */
    public String GetStream() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetStream", args, 0);
        return res.getString();
    }

    public boolean GetTrulyPersistent() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetTrulyPersistent", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Returns an int from the server method; getDataType reads a separate stored String.
     */
    public int GetType() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetType", args, 0);
        return res.getIntValue();
    }

    public int GetUnderscoreExternalName() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetUnderscoreExternalName", args, 0);
        return res.getIntValue();
    }

    public boolean GetUnsupported() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetUnsupported", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Server method; the stored Updateable flag is read by getUpdateable instead.
     */
    public boolean GetUpdateable() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("GetUpdateable", args, 0);
        return res.getBooleanValue();
    }

    /**
     * GrantEmbedded, GrantEmbedded1 and GrantEmbeddedNested all send Properties then EmbeddedArray
     * and parse a status; they differ only in which server method runs.
     */
    static public void GrantEmbedded(Database db, String Properties, String EmbeddedArray) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Properties);
        args[1] = new Dataholder(EmbeddedArray);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "GrantEmbedded", args, 0);
        db.parseStatus(res);
    }

    /**
     * Same argument order and status handling as GrantEmbedded.
     */
    static public void GrantEmbedded1(Database db, String Properties, String EmbeddedArray) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Properties);
        args[1] = new Dataholder(EmbeddedArray);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "GrantEmbedded1", args, 0);
        db.parseStatus(res);
    }

    /**
     * Same shape again, calling GrantEmbeddedNested on the server.
     */
    static public void GrantEmbeddedNested(Database db, String Properties, String EmbeddedArray) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Properties);
        args[1] = new Dataholder(EmbeddedArray);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "GrantEmbeddedNested", args, 0);
        db.parseStatus(res);
    }

    /**
     * Arr is sent as one boxed argument, and the boolean reply comes from the server method.
     */
    public boolean In(com.selberix.classes.ArrayOfObjects Arr) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(Arr);
        Dataholder res = mInternal.runInstanceMethod("In", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Arguments go in order: PrimaryKeyProperties first, then Fields as an SList.
     */
    public boolean InPrimaryKey(com.selberix.classes.ArrayOfObjects PrimaryKeyProperties, com.selberix.objects.SList Fields) throws CacheException {
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(PrimaryKeyProperties);
        args[1] = new Dataholder(Fields);
        Dataholder res = mInternal.runInstanceMethod("InPrimaryKey", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Runs with flag 3 and returns nothing, so any value the server method produces does not reach
     * the caller.
     */
    public void IsBulkInsertArgument() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        mInternal.runInstanceMethod("IsBulkInsertArgument", args, 3);
    }

    public boolean IsChildTableMainProperty() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("IsChildTableMainProperty", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Server method. The stored Collection and CollectionType ints are read separately by their
     * getters.
     */
    public boolean IsCollection() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("IsCollection", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Server method with no arguments, unwrapped with getBooleanValue.
     */
    public boolean IsCollectionOfReferences() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("IsCollectionOfReferences", args, 0);
        return res.getBooleanValue();
    }

    /**
     * Static class method with four String arguments, run with flag 3. Its result is neither
     * returned nor passed to parseStatus, unlike the other void class methods in this class.
     */
    static public void SetLastEmbedded(Database db, String Class, String ChildTableName, String SerialObjectsArray, String Properties) throws CacheException {
        Dataholder[] args = new Dataholder[4];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(ChildTableName);
        args[2] = new Dataholder(SerialObjectsArray);
        args[3] = new Dataholder(Properties);
        ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "SetLastEmbedded", args, 3);
    }

}

/*
 * Java proxy for the server class named in CACHE_CLASS_NAME, where every property and method call
 * is forwarded through mInternal, the CacheObject handle kept by RegisteredObject. A constructor
 * either wraps an existing CacheObject or asks a SysDatabase to create a new server object. Each
 * property has a static index triple (ii, jj, kk) that its getter and setter pass to getProperty
 * and setProperty, and that its static check method hands to checkZobjValid. Some properties skip
 * setProperty and go through server accessor methods instead, whose returned status goes to the
 * database's parseStatus. Instance methods need a live mInternal, so the object must be built by
 * one of the constructors first.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class WrapperMtdArgDef extends RegisteredObject implements Serializable {

    /**
     * Server class name used by both creating constructors, by every static check and by every
     * class-method call below.
     */
    private static String CACHE_CLASS_NAME = "%Compiler.LG.WrapperMtdArgDef";

    public WrapperMtdArgDef(CacheObject ref) throws CacheException {
        super(ref);
    }

    /**
     * The cast needs db to be a SysDatabase, or a ClassCastException is thrown before any server
     * call is made; initstr is forwarded unchanged to newCacheObject.
     */
    public WrapperMtdArgDef(Database db, String initstr) throws CacheException {
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
    }

    public WrapperMtdArgDef(Database db) throws CacheException {
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
    }

    public static String getCacheClassName() {
        return CACHE_CLASS_NAME;
    }

    /**
     * Delegates to the wrapped CacheObject, so the answer describes the server class behind this
     * instance.
     */
    @Override
    public CacheClass getCacheClass() throws CacheException {
        return mInternal.getCacheClass();
    }

    /* Class Methods */
    public static void checkAllFieldsValid(Database db) throws CacheException {
        checkAllFieldsValid(db, CACHE_CLASS_NAME, WrapperMtdArgDef.class);
    }

    public static void checkAllMethods(Database db) throws CacheException {
        checkAllMethods(db, CACHE_CLASS_NAME, WrapperMtdArgDef.class);
    }

    /**
     * Index triple for "arg". The getter passes only ii and jj, while the setter also passes kk;
     * the kk values differ by property (1 here, 3 for "class").
     */
    private static int ii_arg = 2;
    private static int jj_arg = 0;
    private static int kk_arg = 1;

    public static void checkargValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "arg", ii_arg, jj_arg, kk_arg);
    }

    /**
     * Passes 1 as the fourth argument because "arg" holds an object, where the string, int and
     * boolean getters pass 0. A missing object gives null, and any other object is cast to
     * WrapperElem, so a server value of another wrapper type throws ClassCastException.
     */
    public WrapperElem getarg() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_arg, jj_arg, 1, "arg");
        CacheObject cobj = dh.getCacheObject();
        if (cobj == null) return null;
        return (WrapperElem) (WrapperElem) cobj.newJavaInstance();
    }

    public void setarg(WrapperElem value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_arg, jj_arg, kk_arg, 1, "arg", dh);
    }

    private static int ii__class = 3;
    private static int jj__class = 0;
    private static int kk__class = 3;

    public static void check_classValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "class", ii__class, jj__class, kk__class);
    }

    public String get_class() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii__class, jj__class, 0, "class");
        return (String) dh.getString();
    }

    public void set_class(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii__class, jj__class, kk__class, 0, "class", dh);
    }

    /**
     * count has ii of -1 and kk of 0. Its getter still reads through getProperty, but setcount
     * goes through the countSet server method rather than setProperty.
     */
    private static int ii_count = -1;
    private static int jj_count = 0;
    private static int kk_count = 0;

    public static void checkcountValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "count", ii_count, jj_count, kk_count);
    }

    public int getcount() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_count, jj_count, 0, "count");
        return dh.getIntValue();
    }

    /**
     * Goes through the server method, so any status it returns is checked by parseStatus, unlike
     * the plain setProperty setters.
     */
    public void setcount(int value) throws CacheException {
        countSet(value);
    }

    /**
     * defaultVal has ii of -2. Both its getter and setter go through server methods
     * (defaultValGet, defaultValSet), and neither reads nor writes the slot directly.
     */
    private static int ii_defaultVal = -2;
    private static int jj_defaultVal = 0;
    private static int kk_defaultVal = 4;

    public static void checkdefaultValValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "defaultVal", ii_defaultVal, jj_defaultVal, kk_defaultVal);
    }

    public String getdefaultVal() throws CacheException {
        return (String) defaultValGet();
    }

    public void setdefaultVal(String value) throws CacheException {
        defaultValSet(value);
    }

    private static int ii_dynamic = 5;
    private static int jj_dynamic = 0;
    private static int kk_dynamic = 5;

    public static void checkdynamicValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "dynamic", ii_dynamic, jj_dynamic, kk_dynamic);
    }

    public String getdynamic() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_dynamic, jj_dynamic, 0, "dynamic");
        return (String) dh.getString();
    }

    public void setdynamic(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_dynamic, jj_dynamic, kk_dynamic, 0, "dynamic", dh);
    }

    private static int ii_i = 6;
    private static int jj_i = 0;
    private static int kk_i = 6;

    public static void checkiValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "i", ii_i, jj_i, kk_i);
    }

    public String geti() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_i, jj_i, 0, "i");
        return (String) dh.getString();
    }

    public void seti(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_i, jj_i, kk_i, 0, "i", dh);
    }

    /**
     * Same scheme as count: read directly, written through the isByRefSet server method.
     */
    private static int ii_isByRef = -1;
    private static int jj_isByRef = 0;
    private static int kk_isByRef = 0;

    public static void checkisByRefValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "isByRef", ii_isByRef, jj_isByRef, kk_isByRef);
    }

    public boolean getisByRef() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_isByRef, jj_isByRef, 0, "isByRef");
        return dh.getBooleanValue();
    }

    public void setisByRef(boolean value) throws CacheException {
        isByRefSet(value);
    }

    /**
     * Same scheme as defaultVal: read and written only through isDefaultGet and isDefaultSet.
     */
    private static int ii_isDefault = -2;
    private static int jj_isDefault = 0;
    private static int kk_isDefault = 7;

    public static void checkisDefaultValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "isDefault", ii_isDefault, jj_isDefault, kk_isDefault);
    }

    public boolean getisDefault() throws CacheException {
        // The cast is redundant, since isDefaultGet already returns a primitive boolean.
        return (boolean) isDefaultGet();
    }

    public void setisDefault(boolean value) throws CacheException {
        isDefaultSet(value);
    }

    private static int ii_j = 8;
    private static int jj_j = 0;
    private static int kk_j = 8;

    public static void checkjValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "j", ii_j, jj_j, kk_j);
    }

    public String getj() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_j, jj_j, 0, "j");
        return (String) dh.getString();
    }

    public void setj(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_j, jj_j, kk_j, 0, "j", dh);
    }

    private static int ii_methodName = 9;
    private static int jj_methodName = 0;
    private static int kk_methodName = 9;

    public static void checkmethodNameValid(Database db) throws CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "methodName", ii_methodName, jj_methodName, kk_methodName);
    }

    public String getmethodName() throws CacheException {
        Dataholder dh = mInternal.getProperty(ii_methodName, jj_methodName, 0, "methodName");
        return (String) dh.getString();
    }

    public void setmethodName(String value) throws CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_methodName, jj_methodName, kk_methodName, 0, "methodName", dh);
    }

    /**
     * Class methods run against the server class by name, need no instance, and unpack the single
     * result Dataholder into a Java value.
     */
    public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(fullname);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
        return res.getString();
    }

    /**
     * Returns the server's answer as an int rather than a boolean; callers test it for nonzero.
     */
    public static int sys_Extends(Database db, String isclass) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
        return res.getIntValue();
    }

    /**
     * This overload sends an empty argument array, so the server method runs with no parameter
     * name.
     */
    public static String sys_GetParameter(Database db) throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
        return res.getString();
    }

    public static String sys_GetParameter(Database db, String paramname) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(paramname);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
        return res.getString();
    }

    public static int sys_IsA(Database db, String isclass) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
        return res.getIntValue();
    }

    public static String sys_PackageName(Database db) throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
        return res.getString();
    }

    /**
     * Instance methods put their arguments in a Dataholder array in the server method's parameter
     * order. The last argument to runInstanceMethod is 0 here, 1 for the object-returning GetAt
     * and GetNext, and 3 for send and serialize.
     */
    public int Count() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("Count", args, 0);
        return res.getIntValue();
    }

    /**
     * A null server result gives null; otherwise the returned object becomes a Java wrapper of
     * this same class.
     */
    public WrapperMtdArgDef GetAt(int j) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(j);
        Dataholder res = mInternal.runInstanceMethod("GetAt", args, 1);
        CacheObject cobj = res.getCacheObject();
        if (cobj == null) return null;
        return (WrapperMtdArgDef) (WrapperMtdArgDef) cobj.newJavaInstance();
    }


    /**
     * j is passed by reference. _refs[0] = 1 names argument 1 as one whose new value comes back,
     * so res[0] holds the return value and res[1] the updated j. For example, if j.value is 4 and
     * the server moves it to 5, j ends at 5 even when the returned object is null. The result is
     * cast to WrapperMethodDef, not to this class.
     */
    public WrapperMethodDef GetNext(IntegerHolder j) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        int[] _refs = new int[1];

        args[0] = Dataholder.create(j.value);
        _refs[0] = 1;
        Dataholder[] res = mInternal.runInstanceMethod("GetNext", _refs, args, 1);
        // j is updated before the null check, so the caller sees the new position even when no
        // object is returned.
        j.set(res[1].getIntValue());
        CacheObject cobj = res[0].getCacheObject();
        if (cobj == null) return null;
        return (WrapperMethodDef) (WrapperMethodDef) cobj.newJavaInstance();
    }


    /**
     * Sends a MethWrapper and two ints to the server method. The returned status is passed to
     * parseStatus, so a failed build surfaces there and not as a return value.
     */
    public void MakeFrom(MethWrapper Method, int i, int j) throws CacheException {
        Dataholder[] args = new Dataholder[3];
        args[0] = new Dataholder(Method);
        args[1] = new Dataholder(i);
        args[2] = new Dataholder(j);
        Dataholder res = mInternal.runInstanceMethod("MakeFrom", args, 0);
        getDatabase().parseStatus(res);
    }

    /**
     * Backs setcount: the value crosses as a single Dataholder argument and the status that comes
     * back goes to parseStatus.
     */
    public void countSet(int value) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("countSet", args, 0);
        getDatabase().parseStatus(res);
    }

    public String defaultValGet() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("defaultValGet", args, 0);
        return res.getString();
    }

    public void defaultValSet(String value) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("defaultValSet", args, 0);
        getDatabase().parseStatus(res);
    }

    /**
     * dynamic is passed to the server init method as a string; like the other status-returning
     * calls, its result goes through parseStatus.
     */
    public void init(String dynamic) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(dynamic);
        Dataholder res = mInternal.runInstanceMethod("init", args, 0);
        getDatabase().parseStatus(res);
    }

    public void isByRefSet(boolean value) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("isByRefSet", args, 0);
        getDatabase().parseStatus(res);
    }

    public boolean isDefaultGet() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("isDefaultGet", args, 0);
        return res.getBooleanValue();
    }

    public void isDefaultSet(boolean value) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("isDefaultSet", args, 0);
        getDatabase().parseStatus(res);
    }

    /**
     * The result of runInstanceMethod is discarded here and in serialize, so neither passes any
     * returned status to parseStatus.
     */
    public void send() throws CacheException {
        Dataholder[] args = new Dataholder[0];
        mInternal.runInstanceMethod("send", args, 3);
    }

    /**
     * The stream is wrapped in a Dataholder and handed to the server method, so the server side
     * does the writing.
     */
    public void serialize(GlobalBinaryStream out) throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(out);
        mInternal.runInstanceMethod("serialize", args, 3);

    }

}

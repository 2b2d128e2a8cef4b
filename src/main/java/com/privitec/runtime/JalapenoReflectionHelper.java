package com.privitec.runtime;

import com.selberix.cache.ClassAnalizer;
import com.selberix.cache.Dataholder;
import com.selberix.cache.LazyList;
import com.selberix.cache.StreamAccessHelper;
import com.selberix.cache.quick.ColumnOnlyField;
import com.selberix.cache.quick.TableBasedClass;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.CandidateKeyInfoData;
import com.selberix.objects.reflect.SQLColumn;
import com.privitec.Adaptor;
import com.privitec.ObjectManager;
import com.privitec.runtime.dynamic.Shadow;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reflective twin of the helper that PojoHelperGen generates: the same rules, with the POJO's
 * members looked up once, when the helper is created, and reached through java.lang.reflect.
 * The adaptors, when set, see every value that get and set pass.
 */
public class JalapenoReflectionHelper extends JalapenoBasicHelper {
    /**
     * Members of one property. get prefers an In getter for streams; pget is the plain getter or
     * the field; set is the setter or the field.
     */
    private static class Prop {
        CacheField cf;
        Member get, pget, set;
        Method out; // stream: an Out getter whose stream receives the value
        Class coll; // concrete class for an abstract collection type
    }

    private Class mClass;
    private Set mAdaptors;
    private Map mProps = new HashMap(); // ii -> Prop, the first field of each ii
    private Member mIdGet, mIdSet, mVersionGet, mVersionSet;
    private CandidateKeyInfo mPKInfo;
    private Member[] mPK; // null when the best candidate key has no usable columns
    private boolean mIneligible;
    private CacheField[] mSettable;
    private Member[][] mStuff; // per settable field: the getter chain, null for no value

    /**
     * Fails, like generation does, when a property required in the projection has neither an
     * accessor nor a field.
     */
    public JalapenoReflectionHelper(CacheClass cacheClass, ClassLoader loader, Set adaptors,
                                    boolean optimizeNullStreams) throws Exception {
        super(cacheClass);
        mAdaptors = adaptors;
        Class c = mClass = Class.forName(cacheClass.getJavaPojoName(), true, loader);
        CacheField[] fs = cacheClass.getFields();
        for (int i = 0; i < fs.length; i++) {
            CacheField f = fs[i];
            if (!optimizeNullStreams && f.isStream()) mIneligible = true;
            if (f.isSerial() && !checkIfSerialObjectLiteral(f.getType())) mIneligible = true;
            Integer ii = Integer.valueOf(f.getII());
            if (mProps.containsKey(ii)) continue;
            Prop p = new Prop();
            String n = f.getJavaName();
            p.cf = f;
            p.get = member(c, n, f.isStream());
            p.pget = member(c, n, false);
            if (f.isStream()) {
                Method out = getter(c, n + "Out");
                if (out != null && out.getName().startsWith("get")) p.out = out;
            }
            if (p.pget != null) {
                Method s = setter(c, n);
                p.set = (s != null) ? (Member) s : field(c, n);
                p.coll = collectionType(typeOf(p.pget), f.getJavaTypeName());
            } else if (f.isRequiredInProjection()) {
                throw new CacheException("Neither accessor nor field is found to access property " +
                        n + " in class " + c.getName());
            }
            mProps.put(ii, p);
        }

        // The id: the placeholder (a field wins over a getter unless the name starts with
        // "get"); without one, rowId when the class has an id property and no rowId property;
        // otherwise the id accessors, or rowId where they are missing.
        String ph = cacheClass.getIdPlaceholder();
        Method g = null, s = null;
        Field f = null;
        if (ph != null) {
            f = field(c, ph);
            g = (f == null || ph.startsWith("get")) ? getter(c, ph) : null;
            s = setter(c, ph);
        } else if (cacheClass.getField("id") != null) {
            if (cacheClass.getField("rowId") == null) f = field(c, "rowId");
        } else {
            g = getter(c, "id");
            s = setter(c, "id");
            f = field(c, "rowId");
        }
        mIdGet = (g != null) ? (Member) g : f;
        mIdSet = (s != null) ? (Member) s : f;

        String vn = cacheClass.getVersionPropertyName();
        if (vn != null) {
            String n = cacheClass.getField(vn).getJavaName();
            mVersionGet = member(c, n, false);
            Method vs = setter(c, n);
            mVersionSet = (vs != null) ? (Member) vs : field(c, n);
        }

        CandidateKeyInfo pk = cacheClass.getBestCandidateKey();
        SQLColumn[] cols = (pk == null) ? null : pk.getColumns();
        if (cols != null) {
            mPK = new Member[cols.length];
            for (int i = 0; i < cols.length && mPK != null; i++) {
                CacheField kf = cols[i].getField();
                if (kf == null || cols[i].isFromEmbeddedObject() || cols[i].isReference()) mPK = null;
                else mPK[i] = member(c, kf.getJavaName(), false);
            }
            if (mPK != null) mPKInfo = new CandidateKeyInfoData(pk);
        }

        if (cacheClass instanceof TableBasedClass && cacheClass.isPersistent() && !mIneligible) {
            mSettable = ((TableBasedClass) cacheClass).getAllSettableFieldsArray();
            mStuff = new Member[mSettable.length][];
            for (int i = 1; i < mSettable.length; i++) {
                CacheField sf = mSettable[i];
                SQLColumn col = sf.getSQLColumn();
                if (col == null || col.isXClassName() || col.isForEmbeddedObject()) continue;
                if (col.isFromEmbeddedObject()) {
                    // e.g. city of an embedded address gives the chain getAddress, getCity
                    ArrayList names = new ArrayList();
                    for (SQLColumn cc = col; ; cc = cc.getContainingColumn()) {
                        names.add(0, cc.getField().getJavaName());
                        if (!cc.isFromEmbeddedObject()) break;
                    }
                    Member[] chain = mStuff[i] = new Member[names.size()];
                    Class t = c;
                    for (int k = 0; k < chain.length && t != null; k++) {
                        chain[k] = member(t, (String) names.get(k), false);
                        t = typeOf(chain[k]);
                    }
                } else if (!(sf instanceof ColumnOnlyField) && !isNonLiteralStream(c, sf)) {
                    mStuff[i] = new Member[] {member(c, sf.getJavaName(), false)};
                }
            }
        }
    }

    public void setAdaptors(Set adaptors) {
        mAdaptors = adaptors;
    }

    public Object newInstance() throws IllegalAccessException, InstantiationException {
        return mClass.newInstance();
    }

    /**
     * A missing member gives null. An enum is returned as its ordinal when the property's
     * datatype is an integer one, otherwise as its name.
     */
    public Object get(Object obj, int ii) throws Exception {
        Prop p = prop(ii);
        Object v = adapt(p.get, read(p.get, obj), true);
        if (v instanceof Enum && typeOf(p.get).isEnum()) v = storedEnum(p.cf, v);
        return v;
    }

    /**
     * The value is converted to the member's type as the generated code does: numbers are
     * narrowed, other objects go through PojoOperations.tryConvertValue, and an abstract
     * collection type receives an empty instance of the concrete class for null.
     */
    public void set(Object obj, int ii, Object val) throws Exception {
        Prop p = prop(ii);
        val = adapt(p.set, val, false);
        if (p.out != null) {
            StreamAccessHelper.copyStream(val, read(p.out, obj));
            return;
        }
        if (p.set == null) return;
        if (p.cf.isStream()) {
            String jt = p.cf.getJavaTypeName();
            val = StreamAccessHelper.copyStream(val,
                    (jt != null && jt.startsWith("com.selberix.classes")) ? null : typeOf(p.get));
        }
        write(p.set, obj, val, p.coll);
    }

    public Class getJavaType(int ii) throws CacheException {
        return typeOf(prop(ii).get);
    }

    /**
     * A field is read directly, so a lazy proxy fetches its data first.
     */
    public Serializable getPojoId(Object obj) throws Exception {
        if (mIdGet instanceof Field && ObjectFactory.isProxy(obj)) ((Shadow) obj).shadowObject_fetchData();
        return (Serializable) read(mIdGet, obj);
    }

    public boolean setPojoId(Object obj, Serializable id) throws Exception {
        if (mIdSet == null) return false;
        write(mIdSet, obj, id, null);
        return true;
    }

    public boolean hasIdPlaceholder() {
        return mIdGet != null;
    }

    public Class getIdJavaType() {
        return typeOf(mIdGet);
    }

    public Object getVersionProperty(Object obj) throws Exception {
        return read(mVersionGet, obj);
    }

    public void setVersionProperty(Object obj, Object versionID) throws Exception {
        if (mVersionSet != null) write(mVersionSet, obj, versionID, null);
    }

    /**
     * One string per key column, the value's toString(); null when the class has no best
     * candidate key, or one of its columns lacks a field, is embedded or is a reference.
     */
    public Object getPrimaryKey(Object o) throws Exception {
        if (mPK == null) return null;
        CandidateKey key = new CandidateKey(mPKInfo);
        for (int i = 0; i < mPK.length; i++) {
            if (mPK[i] == null) continue;
            Object v = read(mPK[i], o);
            key.set(i, (v == null) ? null : v.toString());
        }
        return key;
    }

    /**
     * Fails on a non-literal stream that is not null, a collection that is not empty, a reference
     * when references are to be skipped or have no id, and an embedded object failing the same
     * test. Required properties are checked first; with requiredOnly, only they are.
     */
    public boolean eligibleForQuickSave(Object obj, ObjectManager om, boolean skipReferences,
                                        boolean requiredOnly) throws Exception {
        return !mIneligible && eligible(this, mCacheClass, obj, om, skipReferences, requiredOnly);
    }

    private static boolean eligible(JalapenoHelperInterface h, CacheClass cc, Object o, ObjectManager om,
                                    boolean skipReferences, boolean requiredOnly) throws Exception {
        CacheField[] fs = cc.getFields();
        for (int pass = 0; pass < (requiredOnly ? 1 : 2); pass++) {
            for (int i = 0; i < fs.length; i++) {
                CacheField f = fs[i];
                if (f.isLiteral() || f.isRequired() != (pass == 0)) continue;
                int ii = f.getII();
                Object v;
                if (f.isStream()) {
                    Class t = h.getJavaType(ii);
                    if (t != null && !isLiteralStream(t) && h.get(o, ii) != null) return false;
                } else if (f.isChildTable() || (f.isCollection() && !f.isElementDatatype())) {
                    v = h.get(o, ii);
                    if (v != null && !(v instanceof LazyList ? isLazyListEmpty(om, v)
                            : v instanceof Collection ? ((Collection) v).isEmpty()
                            : v instanceof Map ? ((Map) v).isEmpty() : Array.getLength(v) == 0)) return false;
                } else if (f.isPersistent()) {
                    v = h.get(o, ii);
                    if (v != null && (skipReferences || om.getId(v) == null)) return false;
                } else if (f.isSerial()) {
                    v = h.get(o, ii);
                    CacheClass sc = f.getType();
                    if (v != null && !eligible(((CacheObjectManager) om).getHelper(sc), sc, v, om,
                            skipReferences, requiredOnly)) return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the column count, then one value per settable column after the first, for table
     * based persistent classes without ineligible fields; other classes write nothing. A
     * reference is written as its id, a collection through its Dataholder.
     */
    public void stuff(Object to, Object from, ObjectManager om) throws Exception {
        if (mStuff == null) return;
        SysListProxy.setInteger(to, ((TableBasedClass) mCacheClass).getNumberOfColumnsForSet() - 1);
        for (int i = 1; i < mSettable.length; i++) {
            CacheField f = mSettable[i];
            SQLColumn col = f.getSQLColumn();
            if (col == null) continue;
            if (col.isXClassName()) {
                SysListProxy.setUndefined(to);
                continue;
            }
            Member[] chain = mStuff[i];
            Object v = null;
            Class t = Object.class;
            if (chain != null) {
                int k = 0;
                for (v = from; k < chain.length && (k == 0 || v != null); k++) v = read(chain[k], v);
                if (k < chain.length) {
                    // a null container gives a null value
                    SysListProxy.setNull(to);
                    continue;
                }
                if (chain[k - 1] != null) t = typeOf(chain[k - 1]);
                if (v != null && t.isEnum() && !col.isFromEmbeddedObject()) {
                    v = storedEnum(f, v);
                    t = v.getClass();
                }
            }
            if (f.isCollection()) {
                Dataholder.create(v).stuff(to);
                continue;
            }
            if (f.isPersistent()) {
                if (v != null) v = om.getId(v);
                if (v instanceof Id) v = v.toString();
                t = Object.class;
            }
            if (t == String.class) SysListProxy.setString(to, (String) v);
            else if (t == Integer.class) SysListProxy.setIntegerWrapper(to, (Integer) v);
            else if (t == double.class) SysListProxy.setDouble(to, (Double) v);
            else if (t == float.class) SysListProxy.setFloat(to, (Float) v);
            else if (t == long.class) SysListProxy.setLong(to, (Long) v);
            else if (t == short.class) SysListProxy.setShort(to, (Short) v);
            else if (t == boolean.class) SysListProxy.setBoolean(to, (Boolean) v);
            else if (t == int.class) SysListProxy.setInteger(to, (Integer) v);
            else if (t == char.class) SysListProxy.setInteger(to, (Character) v);
            else SysListProxy.setObject(to, v);
        }
    }

    private Prop prop(int ii) {
        Prop p = (Prop) mProps.get(Integer.valueOf(ii));
        if (p == null) throw new IllegalArgumentException(String.valueOf(ii));
        return p;
    }

    /**
     * The first adaptor that accepts the value converts it, to its stored form on get and from it
     * on set.
     */
    private Object adapt(Member m, Object v, boolean store) {
        Set adaptors = mAdaptors;
        if (adaptors == null || m == null) return v;
        Class t = typeOf(m);
        for (Iterator it = adaptors.iterator(); it.hasNext(); ) {
            Adaptor a = (Adaptor) it.next();
            if (store ? a.acceptToStore(m, t, v) : a.acceptToRetrieve(m, t, v))
                return store ? a.toStoredValue(m, v) : a.fromStoredValue(m, v);
        }
        return v;
    }

    private static Object storedEnum(CacheField f, Object v) throws CacheException {
        CacheClass sup = f.getType().getSuperclass();
        String dt = (sup == null) ? null : sup.getName();
        if (dt != null && dt.startsWith("%") && dt.endsWith("Integer")) return PojoOperations.enumGetOrdinal(v);
        return PojoOperations.enumGetName(v);
    }

    private static boolean isNonLiteralStream(Class c, CacheField f) throws CacheException {
        if (!f.isStream()) return false;
        Class t = typeOf(member(c, f.getJavaName(), true));
        return t != null && !isLiteralStream(t);
    }

    /**
     * The type a getter returns, a setter takes, or a field has; null for no member.
     */
    private static Class typeOf(Member m) {
        if (m instanceof Field) return ((Field) m).getType();
        if (m == null) return null;
        Class[] args = ((Method) m).getParameterTypes();
        return (args.length == 0) ? ((Method) m).getReturnType() : args[0];
    }

    private static Object read(Member m, Object o) throws Exception {
        if (m instanceof Field) return ((Field) m).get(o);
        return (m == null) ? null : call((Method) m, o);
    }

    private static void write(Member m, Object o, Object v, Class coll) throws Exception {
        Class t = typeOf(m);
        if (t.isPrimitive()) {
            v = PojoOperations.tryConvertValue(t, v, null);
        } else if ((v != null || coll != null) && !t.isInstance(v)) {
            v = String.class.equals(t) ? v.toString() : PojoOperations.tryConvertValue(t, v, coll);
        }
        if (m instanceof Field) ((Field) m).set(o, v);
        else call((Method) m, o, v);
    }

    /**
     * The member's own exception is thrown, as when the generated code calls it directly.
     */
    private static Object call(Method m, Object o, Object... args) throws Exception {
        try {
            return m.invoke(o, args);
        } catch (InvocationTargetException x) {
            Throwable t = x.getTargetException();
            if (t instanceof Exception) throw (Exception) t;
            throw (Error) t;
        }
    }

    /**
     * For a stream, the getter named with an In suffix wins; then the getter, then the field.
     */
    private static Member member(Class c, String name, boolean isStream) {
        Method m = isStream ? getter(c, name + "In") : null;
        if (m == null) m = getter(c, name);
        return (m != null) ? (Member) m : field(c, name);
    }

    /**
     * The public getters getName, isName and getname, in this order.
     */
    private static Method getter(Class c, String name) {
        String[] names = {ClassAnalizer.propertyName2GetterName(name, false),
                ClassAnalizer.propertyName2GetterName(name, true), "get" + name};
        for (int i = 0; i < names.length; i++) {
            try {
                Method m = c.getMethod(names[i]);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException x) {
                // try the next name
            }
        }
        return null;
    }

    /**
     * The setter must take the getter's (or the field's) type; superclasses are tried with their
     * own getter's type, which covers a getter narrowed in a subclass.
     */
    private static Method setter(Class c, String name) {
        String setterName = ClassAnalizer.propertyName2SetterName(name);
        for (Member m = member(c, name, false); m != null; ) {
            try {
                Method s = c.getMethod(setterName, typeOf(m));
                s.setAccessible(true);
                return s;
            } catch (NoSuchMethodException x) {
                c = c.getSuperclass();
                m = (c == null || Object.class.equals(c)) ? null : getter(c, name);
            }
        }
        return null;
    }

    private static Field field(Class c, String name) {
        try {
            Field f = PojoOperations.getPrivateField(c, name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException x) {
            return null;
        }
    }

    /**
     * For an abstract Collection or Map type, the class named by the property's Java type name;
     * null otherwise.
     */
    private static Class collectionType(Class type, String name) throws ClassNotFoundException {
        if (!Modifier.isAbstract(type.getModifiers())) return null;
        if (!Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type)) return null;
        ClassLoader loader = name.startsWith("com.selberix.") ? JalapenoReflectionHelper.class.getClassLoader()
                : type.getClassLoader();
        return PojoOperations.classForName(name, loader);
    }
}

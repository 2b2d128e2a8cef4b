/*
 * Builds detached POJOs from Cache root objects by walking the fields of each object's Cache class
 * and writing values into the POJO through a per-class helper. detach loads and creates the POJO
 * class, records the pair in the shared traversed-objects map and then runs the private copyTo.
 * That copyTo sends each field to literal, list, relationship, map-backed array, stream or
 * object-reference handling. References go through findPojo, which checks the traversed map, then
 * the manager's registered POJOs, and only then detaches and registers a new POJO, so repeated or
 * cyclic references resolve to one POJO. The preload depth decides whether collections are filled
 * now or become lazy lists whose PojoTransformer converts elements later.
 */
package com.privitec.runtime;

import com.selberix.cache.LazyList;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.CacheRootObject;
import com.selberix.classes.Persistent;
import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Detaches Cache Object into POJO.
 * POJO class is derived from class specification of the Object
 */
public class ObjectCopierToPojo extends ObjectCopierUtil {

    /**
     * Sentinel that findPojo returns when no POJO exists and instantiate is false. It differs from
     * null, which findPojo returns for a null input, so the reference branch of copyTo can tell a
     * missing POJO, which goes to mergeInto, apart from an absent value.
     */
    private static final Object NOT_FOUND = new Object();
    /**
     * When true, the factory may return a proxy POJO from detach, the preload depth becomes 0
     * instead of 100, and findPojo copies into a registered proxy never.
     */
    private boolean mAllowProxy;

    public ObjectCopierToPojo(DetachedObjectsManager manager, boolean allowProxy, ClassLoader loader, Map traversedObjects) {
        super(manager, loader, traversedObjects);
        this.mAllowProxy = allowProxy;
    }

    /**
     * Returns the POJO already attached to the object's proxy when there is one. Otherwise it
     * loads the POJO class named by the Cache class, first through mLoader and then through the
     * thread context loader if that loader differs. It throws CacheException when the class
     * defines no POJO name.
     */
    public Object detach(CacheRootObject rootObject) throws Exception {
        Object pojo = rootObject.getProxy().getPojo();
        if (pojo != null) {
            return pojo;
        }
        CacheClass cls = getCacheClass(rootObject);
        String pojoName = cls.getJavaPojoName();
        if (pojoName == null) {
            throw new CacheException("POJO projection is not defned for class: " + cls.getName());
        }

        // Get implementation class for specified Object
        Class pojoClass;
        try {
            pojoClass = Class.forName(pojoName, true, mLoader);
        } catch (ClassNotFoundException x) {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // Retrying is useful only with a different loader; the same loader would fail again,
            // so the original exception is rethrown.
            if (mLoader.equals(cl)) {
                // The class loader we tried is same as thread context class loader. re-throw
                throw x;
            } else {
                // Try using class laoder of the current thread
                pojoClass = Class.forName(pojoName, true, cl);
            }
        }

        // Create empty POJO of neccesary class
        Object newPojo = factory().newPOJO(pojoClass, cls, rootObject, mAllowProxy);
        // The mapping is stored before copying, so any reference back to rootObject met during
        // copyTo resolves to newPojo in findPojo instead of being detached a second time.
        mTraversedObjects.put(rootObject, newPojo);
        // allowLazyList returns false for any depth above 0, so a detach without proxies (depth
        // 100) fills every list eagerly, while depth 0 lets lists become lazy.
        int preLoadDepth = (mAllowProxy ? 0 : 100);
        if (!ObjectFactory.isProxy(newPojo)) {
            copyTo(rootObject, newPojo, true, cls, preLoadDepth);
        }
        return newPojo;
    }

    public void copyTo(CacheRootObject root, Object pojo) throws Exception {
        // Unswizzled shadow POJOs are left exactly as they are.
        if (ObjectFactory.isUnswizzledShadow(pojo)) {
            return;
        }
        int preLoadDepth = (mAllowProxy ? 0 : 100);
        copyTo(root, pojo, preLoadDepth);
    }

    /**
     * Stores the pair, then copies under the manager lock with instantiate false. A referenced
     * object with no known POJO therefore comes back as NOT_FOUND and is handled by mergeInto
     * rather than by findPojo.
     */
    public void copyTo(CacheRootObject rootObject, Object pojo, int preLoadDepth) throws Exception {
        mTraversedObjects.put(rootObject, pojo);
        CacheClass cls = getCacheClass(rootObject);
        // Object manager is locked the whole time during copying Cache Object to POJO
        synchronized (mManager) {
            copyTo(rootObject, pojo, false, cls, preLoadDepth);
        }
    }

    /**
     * Depth -1 is literal-only: it skips relationships, streams, references, and lists or maps not
     * made of datatypes. Depth 1 also bypasses pojoUpdateRequired and refreshes proxy references.
     * References are followed only when the depth is 0 or more.
     */
    private void copyTo(CacheRootObject rootObject, Object pojo, boolean instantiate, CacheClass cls, int preLoadDepth) throws Exception {
        // If the update is not in a single-field mode (preLoadDepth != 1), check the necessity to copy via pojoUpdateRequired()
        if (preLoadDepth != 1 && !pojoUpdateRequired(rootObject, pojo)) {
            return;
        }

        boolean literalOnly = (preLoadDepth == -1);

        CacheField[] fields = cls.getFields();

        JalapenoHelperInterface helper = getHelper(rootObject);

        // Loop over properties
        for (int i = 0; i < fields.length; i++) {
            CacheField fld = fields[i];
            // Ignore transient fields
            if (isFieldTransient(fld, true)) {
                continue;
            }

            Object value = fld.get(rootObject);
            String javaFieldName = fld.getJavaName();
            if (fld.isLiteral()) {
                // A null version value is not written, so the POJO keeps its current version;
                // other literals are written even when null.
                if (value != null || !fld.isVersionField()) {
                    helper.set(pojo, fld.getII(), value);
                }
            } else if (fld.isList()) {
				processListProperty(pojo, helper, fld, javaFieldName, value, preLoadDepth);
			} else if (!literalOnly && fld.isRelationship()) {
				processRelationship(pojo, helper, fld, value, preLoadDepth);
			} else if (fld.isArray() && (!literalOnly || fld.isArrayOfDatatypes())) {
				// An existing map is reused; copyMap clears it first. A new map is created only
				// when the field is null, and type names under com.selberix fall back to
				// java.util.Map.
				Map target = (Map) helper.get(pojo, fld.getII());
				if (target == null) {
					String javaTypeName = fld.getJavaTypeName();
					if (javaTypeName == null || javaTypeName.startsWith("com.selberix")) {
						javaTypeName = Map.class.getName();
					}
					Class javaType = PojoOperations.classForName(javaTypeName, mLoader);
					target = factory().newMap(javaType);
					helper.set(pojo, fld.getII(), target);
				}
				Map source = (Map) value;
				copyMap(source, target, fld.isArrayOfDatatypes());
			} else if (!literalOnly && fld.isStream()) {
                helper.set(pojo, fld.getII(), value);
            } else if (preLoadDepth >= 0 && value instanceof CacheRootObject) {
                // Reference to another object
                CacheRootObject rvalue = (CacheRootObject) value;
                // Only a non-null CacheRootObject value reaches this branch, so a null reference
                // leaves the POJO field unchanged. copy is false here, so a registered proxy is
                // not refreshed by findPojo itself.
                Object pojoValue = findPojo(rvalue, instantiate, false);
                if (preLoadDepth == 1 && ObjectFactory.isProxy(pojoValue)) {
                    // If instnatio refrence is proxy only, we still need to copy values from Cache
                    copyTo(rvalue, pojoValue);
            	} 
				// NOT_FOUND arises only when instantiate is false, as on the public copyTo path.
				if (pojoValue == NOT_FOUND) {
                    mergeInto(rootObject, pojo, fld.getII(), rvalue);
                } else {
                    helper.set(pojo, fld.getII(), pojoValue);
                }
            }
        }
        
        // Do not join id fields for serial objects
        if (rootObject instanceof Persistent) {
            setPojoId(rootObject, pojo);
        }
        rootObject.getProxy().clearReadState();
    }

	/**
	 * Decides lazy loading in a fixed order. Any depth above 0 means eager. Fetch policy 1 means
	 * eager. An unloaded source LazyList means lazy. Fetch policy 2 means lazy. Otherwise the list
	 * is lazy only above 100 elements. Example: depth 0, policy 0 and an ArrayList of 150 give
	 * true; the same list with 100 elements gives false.
	 */
	private static boolean allowLazyList(CacheField fld, List source, int preloadDepth) throws CacheException {
		if (preloadDepth > 0) {
			return false;
		}
		int fetchPolicy = fld.getFetchPolicy();
		if (fetchPolicy == 1) {
			return false;
		}
		if (source instanceof LazyList && !((LazyList)source).isLoaded()) {
			return true;
		}
		if (fetchPolicy == 2) {
			return true;
		}
		return source.size() > 100;
	}
	
	/**
	 * Reads the relationship as a list, using an empty list when it is null. It reuses an existing
	 * Collection field, but an array field is replaced by a new array sized to the source. It then
	 * either sets up a lazy list or copies the elements eagerly.
	 */
	private void processRelationship(Object pojo, JalapenoHelperInterface helper, CacheField fld, Object value, int preLoadDepth) throws Exception {
		List source;
        if (value != null) {
            RelationshipObject ro = (RelationshipObject) value;
            source = ro.asList();
        } else {
            source = Collections.EMPTY_LIST;
        }
        
        // Try getting existing collection, if one is set to a POJO property it should be left there
        // Note that assigned array is not copied into, we just create a new array and set it to POJO
        Object tv = helper.get(pojo, fld.getII());
        Collection target;
        if (tv == null) {
            target = null;
        } else if (tv instanceof Collection) {
            target = (Collection) tv;
        } else if (tv.getClass().isArray()) {
            target = null;
        } else {
            // A field value that is neither a Collection nor an array is rejected with its class
            // name.
            throw new ClassCastException(tv.getClass().getName());
        }
        
        // copy records whether the target may still hold old elements that must be cleared before
        // lazy initialisation. It turns false for a new target, an uninitialised LazyList or an
        // empty collection.
        boolean copy = true;
        if (target != null && allowLazyList(fld, source, preLoadDepth)) {
        		if (target instanceof ArrayList) {
	            // A private String field CACHE_CLASS_NAME in the POJO class forces a new collection
	            Class pojoClass = ObjectFactory.getOriginalClass(pojo);
	            // Any exception from this lookup, such as the field being absent, is ignored, and
	            // the existing target is kept.
	            try {
		        	 	Field f = pojoClass.getDeclaredField("CACHE_CLASS_NAME");
		        	 	if (f.getType().equals(String.class) && Modifier.isPrivate(f.getModifiers())) {
		        	 			// Make new Collection regardless
		        	 			target = null;
		        	 	}
	            } catch (Exception x) {}
        		}
        }
        
        if (target == null) {
            copy = false;
            Class javaType = helper.getJavaType(fld.getII());
            if (javaType.isArray()) {
                Object array = Array.newInstance(javaType.getComponentType(), source.size());
                helper.set(pojo, fld.getII(), array);
                // Arrays.asList writes through to the array just set on the POJO. Its size equals
                // source.size(), so copyList takes the in-place set path and never calls clear or
                // add, which this fixed-size view would reject.
                target = Arrays.asList((Object[]) array);
            } else {
                target = factory().newList(javaType, allowLazyList(fld, source, preLoadDepth));
                helper.set(pojo, fld.getII(), target);
            }
        } else if (target instanceof LazyList && !((LazyList)target).isInitialized()) {
            copy = false;
        } else if (target.isEmpty()) {
            copy = false;
        }
        
        // Any LazyList target at depth 0 or below is made lazy, even if allowLazyList was false
        // for it. The source list becomes its initializer, and the transformer converts elements
        // on access.
        if (target instanceof LazyList && preLoadDepth < 1) {
            if (copy) {
                target.clear();
            }
            LazyList ll = (LazyList) target;
            ll.setInitializer(source);
            PojoTransformer transformer = new PojoTransformer();
            ll.setTransformer(transformer);

            if (source instanceof LazyList) {
                // Source lazy list gets the object factory as its datasource
                factory().injectDatasource((LazyList)source);
            }
        } else {
            copyList(source, target, fld.isListOfDatatypes());
        }
	}

	/**
	 * In literal-only mode, only datatype lists are copied, and they are treated as depth 1 so
	 * they are always copied eagerly. A null field gets a new container of the declared Java type,
	 * falling back to List when the type is missing or under com.selberix. Primitive arrays are
	 * finished here by setPrimitiveArray, and object arrays are filled through a write-through
	 * list view.
	 */
	private void processListProperty(Object pojo, JalapenoHelperInterface helper, CacheField fld, String javaFieldName, Object value, int preLoadDepth) throws Exception {
		boolean literalOnly = preLoadDepth == -1;
		if (literalOnly) {
			if (!fld.isListOfDatatypes()) {
				return;
			}
			preLoadDepth = 1;
		}
		
		List source = (List) value;
		Object tv = helper.get(pojo, fld.getII());
		boolean allowLazy = allowLazyList(fld, source, preLoadDepth);
		Collection target;
		if (tv instanceof Collection) {
			target = (Collection) tv;
			// A non-empty existing collection is copied into, not made lazy
			if (!target.isEmpty()) {
				allowLazy = false;
			}
		} else if (tv == null) {
			String javaTypeName = fld.getJavaTypeName();
			if (javaTypeName == null || javaTypeName.startsWith("com.selberix")) {
				javaTypeName = List.class.getName(); // by default
			}
			Class javaType = PojoOperations.classForName(javaTypeName, mLoader);
			if (javaType.isArray()) {
				Class ctype = javaType.getComponentType();
				if (ctype.isPrimitive()) {
					setPrimitiveArray(helper, pojo, fld.getII(), source, ctype);
					return;
				}
				Object[] array = (Object[]) Array.newInstance(ctype, source.size());
				helper.set(pojo, fld.getII(), array);
				target = Arrays.asList(array);
			} else if (List.class.isAssignableFrom(javaType)) {
				target = factory().newList(javaType, allowLazy);
				helper.set(pojo, fld.getII(), target);
			} else { // another type of collection to be set to
				// A declared Collection type that is not a List is created reflectively, which
				// needs a public no-argument constructor.
				target = (Collection) javaType.newInstance();
				helper.set(pojo, fld.getII(), target);
			}
		} else if (tv.getClass().isArray()) {
			// An existing array is wrapped by PojoOperations.arrayToList, and the copy goes into
			// that list.
			target = PojoOperations.arrayToList(tv);
		} else {
			throw new IllegalArgumentException("Unsupported type for List property "+pojo.getClass().getName() + '.' + javaFieldName + ": "+tv.getClass().getName());
		}
		// Lazy setup needs both a LazyList target and allowLazy. A transformer is attached only
		// for persistent elements.
		if (target instanceof LazyList && allowLazy) {
            LazyList ll = (LazyList) target;
            ll.setInitializer(source);
            if (fld.isElementPersistent()) {
                PojoTransformer transformer = new PojoTransformer();
                ll.setTransformer(transformer);
            }

            if (source instanceof LazyList) {
                // Source lazy list gets the object factory as its datasource
                factory().injectDatasource((LazyList)source);
            }
		} else {
			copyList(source, target, fld.isListOfDatatypes());
		}
	}
	
	/**
	 * Builds a new primitive array sized to the source and sets it on the POJO. Class.isInstance
	 * is false for any object when ctype is primitive, as with int.class, so every element goes
	 * through tryConvertValue; Array.set then unwraps the result.
	 */
	private static void setPrimitiveArray(JalapenoHelperInterface helper, Object pojo, int fieldII, List source, Class ctype) throws Exception {
		int len = source.size();
		// set new instance of a primitive array
		Object tarray = Array.newInstance(ctype, len);
		for(int i = 0; i < len; ++i) {
			Object value = source.get(i);
			if (!ctype.isInstance(value)) {
				value = PojoOperations.tryConvertValue(ctype, value, null);
			}
			Array.set(tarray, i, value);
		}
		helper.set(pojo, fieldII, tarray);
	}

	/**
	 * When the sizes match and the target is a List, elements are overwritten in place by index.
	 * Otherwise the target is cleared: datatype lists are then refilled with addAll, and a List is
	 * padded with nulls before indexed sets. Example: a 3-element source and a 5-element List
	 * target give a clear, 3 nulls, then sets at 0 to 2. Non-List collections are cleared and then
	 * added to.
	 */
	private void copyList(List source, Collection target, boolean primitive) throws Exception {
		if (source.size() != target.size() || !(target instanceof List)) {
        		target.clear();
        		if (primitive) {
        			target.addAll(source);
        			return;
        		}
        		if (target instanceof List) {
        			for(int i = 0, len = source.size(); i < len; i++) {
        				target.add(null);
        			}
        		}
        }
        int i = 0;
        // A fresh transformer snapshots the traversed map as it stands now; see PojoTransformer.
        LazyList.Transformer transformer = new PojoTransformer();
        for (Iterator it = source.iterator(); it.hasNext(); ) {
            Object value = it.next();
            value = transformer.transform(value);
            if (target instanceof List) {
                ((List) target).set(i, value);
            } else {
                target.add(value);
            }
            i++;
        }
    }
    
    /**
     * Always clears the target first. Datatype maps are copied with putAll. Otherwise keys are
     * kept, object values become POJOs through findPojo with instantiate and copy set, and nested
     * lists and maps are copied recursively into a new ArrayList or HashMap.
     */
    private void copyMap(Map source, Map target, boolean primitive) throws Exception {
    	target.clear();
		if (primitive) {
			target.putAll(source);
		} else {
	        for(Iterator it = source.entrySet().iterator(); it.hasNext();) {
	            Map.Entry entry = (Map.Entry) it.next();
	            Object key = entry.getKey();
	            Object value = entry.getValue();
	            if (value instanceof CacheRootObject) {
                		Object pojo = findPojo((CacheRootObject) value, true, true);
                		target.put(key, pojo);
	            } else if (value instanceof List) {
	            		List target1 = new ArrayList();
	            		copyList((List) value, target1, false);
	            		target.put(key, target1);
	            } else if (value instanceof Map) {
	            		Map target1 = new HashMap();
	            		copyMap((Map) value, target1, false);
	            		target.put(key, target1);
	            } else {
	                target.put(key, value);
	            }
	        }
		}
    }

    /**
     * @param cacheObj source CacheObject
     * @param instantiate when "true" creates a POJO when no existing was found
     * @param copy when "true" copies values into a registered POJO even if proxies are allowed
     * @return POJO which represents cacheObj
     * @throws Exception
     */
    public Object findPojo(CacheRootObject cacheObj, boolean instantiate, boolean copy) throws Exception {
        if (cacheObj == null) {
            return null;
        }

        // If CacheObject proxy is already closed, let's throw exception
        if (cacheObj.getProxy().isClosed()) {
            // A closed proxy cannot be read, so the lookup fails.
            throw new Exception();
        }

        // Objects already seen in this traversal return their POJO without being copied again.
        Object pojo = mTraversedObjects.get(cacheObj);
        if (pojo != null) {
            return pojo;
        }

        pojo = mManager.findPOJO(cacheObj, mAllowProxy);
        if (pojo != null) {
            // This evaluates as (copy && !mAllowProxy) || !isProxy. A registered non-proxy POJO is
            // therefore always refreshed, and a proxy is refreshed only when copy is requested and
            // proxies are disallowed.
            if (copy && !mAllowProxy || !ObjectFactory.isProxy(pojo)) {
                copyTo(cacheObj, pojo);
            }
            return pojo;
        }

        if (instantiate) {
            pojo = detach(cacheObj);
            // Only Persistent objects are registered with the manager; others are tracked just in
            // the traversed map that detach filled.
            if (cacheObj instanceof Persistent) {
                mManager.register((Persistent) cacheObj, pojo);
            }
            return pojo;
        }
        return NOT_FOUND;
    }

    /**
     * If the field already holds a POJO with the same id as newValue, that POJO is kept and
     * refreshed in place. Otherwise newValue is detached, registered when Persistent, and stored
     * in the field.
     */
    private void mergeInto(CacheRootObject rootObject, Object pojo, int fieldII, CacheRootObject newValue) throws Exception {
        JalapenoHelperInterface h = getHelper(rootObject);
        Object oldValue = h.get(pojo, fieldII);
        if (oldValue != null && same(rootObject, oldValue, newValue)) {
            copyTo(newValue, oldValue);
        } else {
            Object pojoValue = detach(newValue);
            if (newValue instanceof Persistent) {
                mManager.register((Persistent) newValue, pojoValue);
            }
            h.set(pojo, fieldII, pojoValue);
        }
    }

    /**
     * True when both are null, or when proxy is Persistent with a non-null Id equal to the POJO's
     * id. That id is read through the helper for the POJO's own Cache class, loaded with the
     * database's class loader. Any failure while reading it becomes a CacheException.
     */
    private boolean same(CacheRootObject rootObject, Object pojo, CacheRootObject proxy) throws Exception {
        if (pojo == null) {
            if (proxy == null) {
                return true;
            } else {
                return false;
            }
        }

        if (proxy == null) {
            return false;
        }

        if (!(proxy instanceof Persistent)) {
            return false;
        }

        Id id = ((Persistent)proxy).getId();
        if (id == null) {
            return false;
        }
        Object pojoId;
        try {
            ClassLoader l = ((SysDatabase)rootObject.getDatabase()).getClassLoader();
            pojoId = factory().getHelper(cacheClassFor(pojo), l).getPojoId(pojo);
        } catch (Exception e) {
            throw new CacheException(e, "Failed to get Id of a POJO");
        }
        return id.equals(pojoId);
    }

    private void setPojoId(CacheRootObject obj, Object pojo) throws Exception {
        Persistent me = (Persistent) obj;
        Id id = me.getId();
        JalapenoHelperInterface helper = getHelper(obj);
        helper.setId(pojo, id);
    }

    private boolean pojoUpdateRequired(CacheRootObject obj, Object pojo) {
        // Check if proxy state has any of the low four bits set
        int state = obj.getProxy().getState();
        if ((state & 0xf) != 0) {
            return true;
        }

        try {
            // Check if the registered POJO differs from the given one
            if (mManager.findPOJO(obj, mAllowProxy) != pojo) {
                return true;
            }
        } catch (Exception e) {
            // A failed lookup is treated as needing an update, so a copy goes ahead.
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the shared traversed map when it is created. Its first transform call
     * puts that snapshot back into the shared map, once and under its lock, so lazily converted
     * elements can resolve against the mappings that existed when the list was set up, even if the
     * shared map was cleared in between.
     */
    private class PojoTransformer implements LazyList.Transformer {
        private Map mMasterTraversedObjects;

        public PojoTransformer() {
            mMasterTraversedObjects = new HashMap(mTraversedObjects);
        }

        public Object transform(Object value)throws Exception {
            // Only the first element can preserve master COS-to-POJO map
            synchronized (mTraversedObjects) {
                if (mMasterTraversedObjects != null) {
                    mTraversedObjects.putAll(mMasterTraversedObjects);
                    mMasterTraversedObjects = null;
                }
            }
            if (value instanceof CacheRootObject) {
                Object pojo = findPojo((CacheRootObject)value, true, true);
                return pojo;
            } else if (value instanceof List) {
                // Nested lists are always created eagerly, with lazy loading off.
                List target1 = factory().newList(List.class, false);
                copyList((List)value, target1, false);
                return target1;
            } else if (value instanceof Map) {
                Map target1 = new HashMap();
                copyMap((Map)value, target1, false);
                return target1;
            }
            return value;
        }
    }
}

/*
 * Computes a creation order for a group of persistent objects, so each object comes after the
 * objects it depends on. resolve first builds mDependencyMap. It walks outward from the given
 * objects, one round of newly found references at a time, and gives each object a prepared
 * Dependency. Once every reachable object has an entry, it asks each object's helper to fill in
 * its dependencies. processDependencies then gives every object a level: 0 with no dependencies,
 * otherwise one more than its highest dependency. An object caught in a cycle is retried using
 * only its required dependencies and filed separately as unresolved. The getters only have data
 * after resolve.
 */
package com.privitec.runtime;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class DependencyResolver   {
    private CacheObjectManager mObjectManager;
    private ObjectFactory mObjectFactory;

    private Map mDependencyMap;

    private int mMaxOrder;
    private int mMaxReqOrder;

    /**
     * Index is the level; each slot holds a TreeSet, or null if no object has that level. The
     * Vector stays null until the first object is placed.
     */
    private Vector mOrderedObjects;
    private Vector mOrderedObjectsRequired;
    private Set mUnresolvedObjects;
    private int mSequenceNumber;
    private DependencyComparator mComparator;




    public DependencyResolver(CacheObjectManager objectManager) {
        mObjectManager = objectManager;
        mObjectFactory = mObjectManager.manager().getObjectFactory();

        // -1 means no level exists yet, so a caller looping from 0 to the maximum does nothing.
        mMaxOrder = -1;
        mMaxReqOrder = -1;
        mSequenceNumber = 0;
        mComparator = new DependencyComparator();

    }

    public int getMaxOrder() { return mMaxOrder; }

    public int getMaxReqOrder() { return mMaxReqOrder; }

    public Set getOrderedObjects(int index) {
        return (Set) mOrderedObjects.get(index);
    }

    public Set getOrderedObjectsRequired(int index) {
        return (Set) mOrderedObjectsRequired.get(index);
    }

    public Set getUnresolvedObjects() { return mUnresolvedObjects; }

    public void resolve(Collection objects) throws Exception {
        createDependencyMap(objects);
        processDependencies();
    }

    /**
     * Uses the map left by resolve. It skips objects whose full ordering was UNRESOLVABLE, which
     * are the ones placed by required ordering.
     */
    public void markAsDirty(DetachedObjectsManager detachedManager) throws CacheException {
        for (Iterator iter = mDependencyMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object object = entry.getKey();
            Dependency dependency = (Dependency) entry.getValue();
            if (dependency.isDirty() && dependency.getOrder(false) != Dependency.UNRESOLVABLE) {
                detachedManager.setDirty(object);
            }
        }
    }

    private void  createDependencyMap(Collection objects) throws Exception  {
        mDependencyMap = new HashMap();
        Collection collectionToPorcess = objects;
        Collection collectionToCheckForContains = objects;

        // Input that is not a Set and has 10 or more items is copied into a HashSet, so the
        // contains check below is a hash lookup instead of a list scan.
        if (collectionToPorcess != null && !(collectionToPorcess instanceof Set)) {
            if (collectionToPorcess.size() >= 10) {
                collectionToCheckForContains = new HashSet();
                collectionToCheckForContains.addAll(collectionToPorcess);
            }
        }

        while (collectionToPorcess != null && !collectionToPorcess.isEmpty())  {
            Collection newReferences = null;

            for (Iterator iter = collectionToPorcess.iterator(); iter.hasNext(); ) {
                Object current = iter.next();
                // Objects are normalised through getDBObject before they become map keys, so every
                // lookup uses the same form.
                current = CacheObjectManager.getDBObject(current);
                Dependency dependency = prepareDependency(current);

                mDependencyMap.put(current, dependency);
                // Numbers follow discovery order: the input objects first, then each later round.
                dependency.userNumber = mSequenceNumber++;
                Collection refs = dependency.getReferences();
                if (refs != null) {
                    for (Iterator ir = refs.iterator(); ir.hasNext(); ) {
                        Object reference = ir.next();
                        // A reference is queued only if it is not an unswizzled shadow, does not
                        // have a map entry yet, and is not part of the round being processed.
                        if (!ObjectFactory.isUnswizzledShadow(reference) &&
                            !mDependencyMap.containsKey(reference) &&
                            !collectionToCheckForContains.contains(reference))
                        {
                            if (newReferences == null) {
                                newReferences = new FastList();
                            }
                            newReferences.add(reference);
                        }
                    }
                }
            }
            // The next round handles only the references found in this round. Its FastList also
            // serves as the contains check, and the loop ends when a round finds nothing new.
            collectionToPorcess = newReferences;
            collectionToCheckForContains = collectionToPorcess;
        }

        // This runs after the walk, so every object reached has its Dependency in the map before
        // any helper computes dependencies.
        for (Iterator iter = mDependencyMap.keySet().iterator(); iter.hasNext(); ) {
            Object current = iter.next();
            calculateDependency(current);
        }
    }

    private void processDependencies() throws Exception {

        for (Iterator iter = mDependencyMap.keySet().iterator(); iter.hasNext(); ) {
            Object object = iter.next();
            // Each root starts with an empty path, and the orders already computed are cached in
            // each Dependency. A repeated call therefore returns at once, UNRESOLVABLE included.
            int order = calculateOrder(object, new HashSet(), false);
            if (order == Dependency.UNRESOLVABLE) {
                order = calculateOrder(object, new HashSet(), true);

                if (order == Dependency.UNRESOLVABLE) {
                    throw new IllegalStateException("Objects in persistence context contain unresolvable circular dependency");
                }

                if (mOrderedObjectsRequired == null) {
                    mOrderedObjectsRequired = new Vector();
                }
                // setSize pads the Vector with nulls up to the new highest level, so the get below
                // stays within range.
                if (order  > mMaxReqOrder) { mMaxReqOrder = order; mOrderedObjectsRequired.setSize(mMaxReqOrder + 1); }
                Set set = (Set)mOrderedObjectsRequired.get(order);
                if (set == null) {
                    set = new TreeSet(mComparator);
                    mOrderedObjectsRequired.set(order, set);
                }
                addToSet(set, object);
                if (mUnresolvedObjects == null) {
                    mUnresolvedObjects = new HashSet();
                }
                mUnresolvedObjects.add(object);
                continue;
            }
            
            if (mOrderedObjects == null) {
                mOrderedObjects = new Vector();
            }

            if (order  > mMaxOrder) { mMaxOrder = order; mOrderedObjects.setSize(mMaxOrder + 1); }
            Set set = (Set)mOrderedObjects.get(order);
            if (set == null) {
                set = new TreeSet(mComparator);
                mOrderedObjects.set(order, set);
            }
            addToSet(set, object);

        }
    }

    /**
     * Depth-first search. It memoises results in each Dependency and uses path to detect cycles.
     * Every dependency must itself be a key in mDependencyMap. For example, with A depending on B,
     * B on C, and C on nothing, C gets 0, B gets 1 and A gets 2. With A and B depending on each
     * other, B finds A already on the path, and both become UNRESOLVABLE.
     */
    private int calculateOrder(Object root, Set path, boolean required)
    {
        Dependency dependency = (Dependency) mDependencyMap.get(root);
        int order = dependency.getOrder(required);
        if (order != Dependency.UNDEFINED) { return order; }

        Set deps;
        if (required) {
            deps = dependency.getRequiredDependencies();
        } else {
            deps = dependency.getDependencies();
        }
        if (deps == null || deps.isEmpty()) {
            dependency.setOrder(0, required);
            return 0;
        }
        order =  0;
        path.add(root);

        for (Iterator iter = deps.iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            if (path.contains(obj)) {
                dependency.setOrder(Dependency.UNRESOLVABLE, required);
                return Dependency.UNRESOLVABLE;
            }
            int ord = calculateOrder(obj, path, required);
            if (ord ==  Dependency.UNRESOLVABLE) {
                dependency.setOrder(Dependency.UNRESOLVABLE, required);
                return Dependency.UNRESOLVABLE;
            }
            if (ord > order) { order = ord; }
        }
        // root leaves the path only on success; a failed search discards its path, because each
        // top-level call starts a new one.
        path.remove(root);
        order++;
        dependency.setOrder(order, required);
        return order;
    }

    private Dependency prepareDependency(Object object) throws Exception
    {
        CacheClass cacheClass = mObjectManager.findImplementation(object.getClass());
        JalapenoHelperInterface helper = mObjectFactory.getHelper(cacheClass, mObjectManager.getClassLoader());
        Dependency dependency  = helper.prepareDependency(object, mObjectManager, true);
        return dependency;
    }

    private void calculateDependency(Object object) throws Exception
    {
        CacheClass cacheClass = mObjectManager.findImplementation(object.getClass());
        JalapenoHelperInterface helper = mObjectFactory.getHelper(cacheClass, mObjectManager.getClassLoader());
        Dependency dependency = (Dependency) mDependencyMap.get(object);
        helper.calculateDependency(object, dependency, mObjectManager);
    }

    /**
     * Synchronised on the resolver instance.
     */
    private synchronized void addToSet(Set set, Object object) {
        set.add(object);
    }

    /**
     * Sorts by class name first, then by userNumber, so objects of one class stay in discovery
     * order. An object with no map entry counts as -1. For example, two objects of the same class
     * numbered 3 and 7 compare as -4, so 3 comes first. Identity hash is the last tie-breaker, and
     * a null sorts after a non-null.
     */
    private class DependencyComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (o1 == null) return 2;
            if (o2 == null) return -2;
            if (o1.equals(o2)) return 0;

            String cl1 = o1.getClass().getName();
            String cl2 = o2.getClass().getName();
            if (!cl1.equals(cl2)) {
                return cl1.compareTo(cl2);
            }

            int seq1 = -1;
            int seq2 = -1;
            Dependency dep1 = (Dependency)mDependencyMap.get(o1);
            if (dep1 != null) {
                seq1 = dep1.userNumber;
            }

            Dependency dep2 = (Dependency)mDependencyMap.get(o2);
            if (dep2 != null) {
                seq2 = dep2.userNumber;
            }

            if (seq1 != seq2) {
                return seq1 - seq2;
            }

            return System.identityHashCode(o1) - System.identityHashCode(o2);
        }
    }

    /**
     * Once the list already holds more than 10 elements, an add also fills a HashSet, and contains
     * then uses that set. With 11 elements, the 12th add builds the set from those 11 and adds the
     * new one. Only add(Object) keeps the set current.
     */
    private static class FastList extends ArrayList {
        private Set mIdxMap;

        public FastList() {

        }

        public boolean add(Object o) {
            int size = size();
            if (size > 10) {
                if (mIdxMap == null) {
                    mIdxMap = new HashSet();
                    mIdxMap.addAll(this);
                }
                mIdxMap.add(o);
            }
            return super.add(o);
        }

        public boolean contains(Object o) {
            if (mIdxMap != null) {
                return mIdxMap.contains(o);
            }
            return super.contains(o);
        }
    }


}

package com.privitec.runtime;

import com.selberix.objects.StatusCode;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;
import com.privitec.ExtentManager;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Populates, counts, kills and reindexes extents of Cache classes resolved from a CacheClass, Java
 * Class or name String.
 */
public class CachePOJOExtentManager implements ExtentManager
{
    /**
     * Cached on the first isPopulatable call that reaches it, then reused.
     */
    private CacheClass populatable = null;

    private ProxyManager mManager;

    public CachePOJOExtentManager(ProxyManager manager)
    {
        mManager = manager;
    }

    public int populate(Object aClass, int numInstances) throws Exception
    {
        CacheClass cacheClass = findCacheClass(aClass);
        // Classes that are not persistent or do not extend %Library.Populate return 0 without any
        // call.
        if (!isPopulatable(cacheClass))
        {
            return 0;
        }
        CacheMethod m = cacheClass.getMethod("Populate", null);
        // Populate is called as a class method with a null target. Its Integer result is the
        // number actually created.
        Object ret = m.invoke(null, new Object[]{new Integer(numInstances)});
        return ((Integer) ret).intValue();
    }


    public long getNumberOfInstances(Object aClass) throws Exception
    {
        CacheClass cacheClass = findCacheClass(aClass);
        String tableName = cacheClass.getFullSQLTableName();

        final String sql = "select count(%ID) from " + tableName;
        // Checked before creating a statement, so a closed manager fails with a clear message.
        if (mManager.mDB == null)
        {
            throw new IllegalStateException("ObjectManager is closed.");
        }
        Statement stmt = mManager.mDB.createStatement();
        ResultSet rs = null;

        try
        {
            rs = stmt.executeQuery(sql);
            // A count query always returns exactly one row.
            rs.next();
            return rs.getLong(1);
        } finally
        {
            if (rs != null)
            {
                rs.close();

            }
            // The result set and statement are closed even when the query fails.
            stmt.close();
        }
    }


    public void deleteClassDefinition(Object aClass) throws Exception
    {
        String name;

        if (aClass instanceof CacheClass)
        {
            name = ((CacheClass) aClass).getName();
        } else if (aClass instanceof Class)
        {
            name = mManager.findImplementationName((Class) aClass);
        } else if (aClass instanceof String)
        {
            name = mManager.findImplementationName((String) aClass);
        } else
        {
            // A null argument matches no branch and fails here with NullPointerException from
            // getClass.
            throw new IllegalArgumentException("Do not know how to infer Cache Class from " + aClass.getClass().getName());
        }

        mManager.deleteClassDefinition(name);
    }

    public boolean killExtent(Object aClass) throws Exception
    {
        CacheClass cacheClass = findCacheClass(aClass);
        // Non-persistent classes, or classes with no superclass, return false and nothing is
        // deleted.
        if (!cacheClass.isPersistent())
        {
            return false;
        }

        CacheClass superclass = cacheClass.getSuperclass();

        if (superclass == null)
        {
            return false;
        }

        String supName = superclass.getName();
        String methodName;
        // A direct % library superclass ending in Persistent gets %KillExtent. Every other
        // superclass gets %DeleteExtent.
        if (supName.startsWith("%") && supName.endsWith("Persistent"))
        {
            methodName = "%KillExtent";
        } else
        {
            methodName = "%DeleteExtent";

        }

        CacheMethod m = cacheClass.getMethod(methodName, null);

        Object ret = m.invoke(null, null);
        // The returned status goes through parseStatus before true is reported.
        mManager.getFullDatabase().parseStatus((StatusCode )ret);
        return true;

    }

    public void rebuildIndices(Class aClass) throws Exception
    {
        CacheClass cacheClass = findImplementation(aClass);
        CacheMethod m = cacheClass.getMethod("%BuildIndices", null);
        m.invoke(null, null);
    }

    private CacheClass findImplementation(Class aClass) throws Exception
    {
        CacheClass cacheClass = mManager.findImplementation(aClass);
        // The class is looked up again by name in the full database, so callers always get the
        // getFullDatabase version.
        cacheClass = mManager.getFullDatabase().getCacheClass(cacheClass.getName());
        return cacheClass;
    }

    /**
     * Populates a set of classes and delgated subclasses
     * population is preformed ONLY on persistent classes
     *
     * @param classes         specifies classes to use
     * @param numRootInstances if a specified root is populated,
     *                        this number of top level instances will be created
     *                        The "all-in-all" magnitude of population is dependent on
     *                        extent used. For each extent w(i) = number of instances
     *                        for extent i will be me w(i) = R*F(i), where R is the number
     *                        of requested instances of root and F(i) is a factor specifying
     *                        (inner) magnitude of each extent.
     * @param relationFactor  specifies F(i) for extents linked to the current
     *                        extent ( to the root through the filed where root is a type).
     *                        The F(i) factor for "non-linked" (broadly speaking) extent
     *                        is always 1. The purpose of this factor is to aid
     *                        "filling" the volume under a linking field
     * @return Map. The map contains requested instances for each class
     *         and special key "TOTAL" the value for which is total count of instances created
     * @throws Exception
     */
    public Map populate(Collection classes, int numRootInstances, int relationFactor) throws Exception
    {
        return populate(classes, numRootInstances, relationFactor, true);
    }

    public Map populate(Collection classes, int numRootInstances, int relationFactor, boolean doAction) throws Exception
    {
        CacheClass cacheClass;
        // Weights are keyed by CacheClass and shared across all roots, so a class reached from
        // several roots is weighed once.
        Map nodes = new HashMap(classes.size());
        for (Iterator it = classes.iterator(); it.hasNext();)
        {
            cacheClass = findCacheClass(it.next());

            if (!isPopulatable(cacheClass))
            {
                continue;
            }

            calculateWeight(cacheClass, new HashSet(), nodes, relationFactor);
        }

        // Sorts by ascending weight, so classes referenced by others (lower weight) are populated
        // before the classes that reference them.
        Comparator c = new PopComp(nodes);
        //instances of this class will be created
        //in the ascending line (w,out children created first)
        Map result = new TreeMap(c);
        //magically sort them
        Set populatables = new TreeSet(c);
        populatables.addAll(nodes.keySet());

        int total = 0;

        for (Iterator it = populatables.iterator(); it.hasNext();)
        {
            cacheClass = (CacheClass) it.next();
            // Abstract classes are weighed so their referrers count them, but they are never
            // populated.
            if (cacheClass.isAbstract())
            {
                continue;
            }

            int w = ((Integer) nodes.get(cacheClass)).intValue();
            // With numRootInstances 10 and relationFactor 3, a leaf gets weight 1 and 10
            // instances. A class with two fields of leaf types gets 1*3 + 1*3 = 6, which means 60
            // instances.
            int numInstances = numRootInstances * w;

            if (doAction)
            {
                CacheMethod m = cacheClass.getMethod("Populate", null);

                Object ret = m.invoke(null, new Object[]{new Integer(numInstances)});

                total += ((Integer) ret).intValue();

                if (result != null)
                {
                    result.put(cacheClass, ret);
                }
            } else
            {
                // Dry run: the map holds planned counts and gets no TOTAL key.
                result.put(cacheClass, new Integer(numInstances));
            }
        }
        if (doAction)
        {
            // TOTAL is a String key. PopComp sorts it before every class, so the TreeMap accepts
            // it.
            result.put("TOTAL", new Integer(total));
        }
        return result;
    }

    /**
     * calculates depth fro each node and returns it weight
     *
     * @param current
     * @param path
     * @param nodes
     * @param f
     * @return
     */
    private Integer calculateWeight(CacheClass current, Set path, Map nodes, int f) throws Exception
    {
        // path holds the classes on the current recursion chain. Field types already on it are
        // skipped, so reference cycles end. Weight is the sum of weight * f over populatable field
        // types, and repeated fields of one type count each time.
        path.add(current);
        CacheField[] fields = current.getFields();
        int weight = 0;
        for (int i = 0; i < fields.length; i++)
        {
            CacheField fld = fields[i];
            CacheClass refType = fld.getType();
            if (path.contains(refType) || !isPopulatable(refType))
            {
                continue;
            }

            Integer nodeWeight = (Integer) nodes.get(refType);
            if (nodeWeight == null)
            {
                nodeWeight = calculateWeight(refType, path, nodes, f);
            }

            weight += nodeWeight.intValue() * f;
        }
        //the current node is not in the path
        path.remove(current);
        // A class with no populatable references gets the minimum weight of 1.
        if (weight == 0)
        {
            weight = 1;
        }

        Integer w = new Integer(weight);
        nodes.put(current, w);
        return w;
    }

    private boolean isPopulatable(CacheClass cacheClass) throws Exception
    {
        // Tested first, so non-persistent classes never trigger the %Library.Populate lookup.
        if (!cacheClass.isPersistent())
        {
            return false;
        }
        if (populatable == null)
        {
            populatable = mManager.findCacheClassForPOJO("%Library.Populate");
        }
        return populatable.isAssignableFrom(cacheClass);
    }

    private CacheClass findCacheClass(Object aClass) throws Exception
    {
        if (aClass instanceof CacheClass)
        {
            return (CacheClass) aClass;
        } else if (aClass instanceof Class)
        {
            return findImplementation((Class) aClass);
        } else if (aClass instanceof String)
        {
            CacheClass cacheClass = mManager.findCacheClassForPOJO((String) aClass);
            // Re-fetched by name from the full database, as in findImplementation.
            cacheClass = mManager.getFullDatabase().getCacheClass(cacheClass.getName());
            return cacheClass;
        } else
        {
            throw new IllegalArgumentException("Do not know how to find Cache Class for an instance of: " + aClass.getClass().getName());
        }
    }

    /**
     * this comparator sorts classes according their weights
     * wioth the purpuse to populate "lowest" classes first
     */
    private static class PopComp implements Comparator
    {
        private Map weights;

        public PopComp(Map w)
        {
            weights = w;
        }

        public int compare(Object o, Object o1)
        {
            // Equal objects compare 0, and TOTAL sorts before everything else.
            if (o.equals(o1))
            {
                return 0;
            }

            //special handling for a TOTAL string that
            //always sorts first
            if ("TOTAL".equals(o))
            {
                return -1;
            }
            if ("TOTAL".equals(o1))
            {
                return 1;
            }

            if ((o instanceof CacheClass) && (o1 instanceof CacheClass))
            {
                // A class missing from the weight map fails here with NullPointerException on
                // unboxing.
                int w1 = ((Integer) weights.get(o)).intValue();
                int w2 = ((Integer) weights.get(o1)).intValue();
                int ret = w1 - w2;
                if (ret == 0)
                {
                    // Equal weights fall back to toString order, so a TreeSet keeps distinct
                    // classes of the same weight.
                    ret = o.toString().compareTo(o1.toString());
                }
                return ret;
            } else
            {
                // Only TOTAL and CacheClass keys can be ordered.
                throw new IllegalArgumentException();
            }

        }
    }
}

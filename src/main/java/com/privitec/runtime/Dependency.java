/*
 * Holds the ordering bookkeeping for one object. It records the objects this one references and
 * two dependency sets: a full set and a required-only set. It also keeps an order for each set.
 * Both orders start at UNDEFINED and are filled in by the resolver; UNRESOLVABLE marks a cycle.
 * Each collection is created on its first add, so its getter returns null until something has been
 * added.
 */
package com.privitec.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class  Dependency {
    private int mOrder;
    private int mRequiredOrder;

    /**
     * Objects this one depends on, ordered by getOrder(false); a HashSet, so a duplicate add has
     * no effect.
     */
    private Set mDependencies;
    /**
     * The required subset, used only when the full set cannot be ordered.
     */
    private Set mRequiredDependencies;
    private List mReferences;
    private boolean mDirty;
    /**
     * Sequence number the resolver assigns in discovery order; used to break ties when sorting
     * objects of the same class.
     */
    public int userNumber;

    public final static int UNDEFINED = -1;
    public final static int UNRESOLVABLE = -2;
    /**
     * Shared instance whose order is already 0 for both sets, built through the private
     * constructor.
     */
    public final static Dependency LITERAL_OBJECT = new Dependency (0);

    public Dependency() {
        mOrder = UNDEFINED;
        mRequiredOrder = UNDEFINED;
    }

    private Dependency(int order) {
        mOrder = order; mRequiredOrder = 0;
    }

    public void addReference(Object reference) {
        if (mReferences == null) {
            mReferences = new ArrayList();
        }
        mReferences.add(reference);
    }

    public void addReferences(Collection references) {
        if (mReferences == null) { mReferences = new ArrayList(); }
        mReferences.addAll(references);
    }

    public void addDependency(Object dependency) {
        if (mDependencies == null) {
            mDependencies = new HashSet();
        }
        mDependencies.add(dependency);
    }

    public void addDependencies(Collection dependencies) {
        if (mDependencies == null) { mDependencies = new HashSet(); }
        mDependencies.addAll(dependencies);
    }


    public void addRequiredDependency(Object dependency) {
        if (mRequiredDependencies == null) {
            mRequiredDependencies = new HashSet();
        }
        mRequiredDependencies.add(dependency);
    }


    /**
     * The flag picks the required-only order when true and the full order otherwise; setOrder uses
     * the same convention.
     */
    public int getOrder(boolean required) {
        if (required) { return  mRequiredOrder; }
        return  mOrder;
    }

    public int getRequiredOrder() {
        return mRequiredOrder;
    }



    public void setOrder(int order, boolean required) {
        if (required)  { mRequiredOrder = order; }
        else {   mOrder = order;  }
    }

    public Set    getDependencies() { return mDependencies;  }
    public List   getReferences() {  return mReferences;         }
    public Set    getRequiredDependencies() { return mRequiredDependencies; }
    public boolean isDirty() { return mDirty; }
    public void setDirty(boolean dirty) { mDirty = dirty; }

}

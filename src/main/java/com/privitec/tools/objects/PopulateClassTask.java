/*
 * Iteration task that populates listed classes with instances through the object manager's extent
 * manager. Entries with a non-negative number are populated one by one as they are visited;
 * entries with a negative number are gathered and populated together in postAction(), using the
 * root-instance count and correlation factor.
 */
package com.privitec.tools.objects;

import com.privitec.ObjectManager;
import com.privitec.tools.objects.ant.NamedEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PopulateClassTask extends ClassIterationTask {

    private ArrayList mPostProcessList = new ArrayList();
    private int mNumRootInstances = 10;
    private int mCorrelationFactor = 5;

    protected void performOneAction(ObjectManager objectManager, Class aClass, Object somethingElse) throws Exception {
        int n = ((NamedEntity) somethingElse).getNumber();
        // A negative count defers the class to postAction(); for example -1 queues it, while 20
        // populates it at once and logs the count that populate() returns.
        if (n < 0) {
            mPostProcessList.add(aClass);
        } else {
            n = objectManager.extentManager().populate(aClass, n);
            log("Class " + aClass.getName() + " populated with " + n + " instances.");
        }
    }

    protected void postAction(ObjectManager objectManager) throws Exception {
        if (mPostProcessList.isEmpty()) {
            return;
        }
        // The returned map holds per-class counts plus an entry keyed "TOTAL", each logged as it
        // is read.
        Map m = objectManager.extentManager().populate(mPostProcessList, mNumRootInstances, mCorrelationFactor);
        for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if ("TOTAL".equals(e.getKey())) {
                log("Total populated instances: " + e.getValue());
            } else {
                log("Class " + e.getKey() + " populated with " + e.getValue() + " instances.");
            }
        }
    }

    /**
     * Adds an empty entry to the inherited class list and returns it for the caller to fill in.
     */
    public NamedEntity createClass() {
        NamedEntity className = new NamedEntity();
        getClasses().add(className);
        return className;
    }

    public int getCorrelationFactor() {
        return mCorrelationFactor;
    }

    public void setCorrelationFactor(int correlationFactor) {
        mCorrelationFactor = correlationFactor;
    }

    public int getNumRootInstances() {
        return mNumRootInstances;
    }

    public void setNumRootInstances(int numRootInstances) {
        mNumRootInstances = numRootInstances;
    }

}

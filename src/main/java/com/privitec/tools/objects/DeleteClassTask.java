/*
 * Deletes the stored class definition of each Java class handed to performOneAction, via the
 * ObjectManager's extent manager, then logs the class name.
 */
package com.privitec.tools.objects;

import com.privitec.ObjectManager;

public class DeleteClassTask extends ClassIterationTask {
    
    protected void performOneAction(ObjectManager om, Class cl, Object prm) throws Exception {
        om.extentManager().deleteClassDefinition(cl);
        log("Class definition for " + cl.getName() + " is deleted.");
    }
    
}

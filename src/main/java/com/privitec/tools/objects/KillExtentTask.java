/*
 * Deletes the whole extent of the class passed to performOneAction through the object manager's
 * extent manager, then logs it.
 */
package com.privitec.tools.objects;

import com.privitec.ObjectManager;

public class KillExtentTask extends ClassIterationTask{

	@Override
	protected void performOneAction(ObjectManager objectManager, Class aClass, Object somethingElse) throws Exception {
		objectManager.extentManager().killExtent(aClass);
		
		log("All instances of " + aClass.getName() + " are deleted.");
	}
}

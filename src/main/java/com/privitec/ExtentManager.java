/*
 * Declares bulk operations on the stored instances of a class: populating them at once or in
 * batches, deleting the extent or the class definition, rebuilding indices and counting instances.
 */
package com.privitec;

import java.util.Collection;
import java.util.Map;

@Deprecated 
public interface ExtentManager {
	int populate(Object className, int limit) throws Exception;
	boolean killExtent(Object className) throws Exception;
	void rebuildIndices(Class clazz) throws Exception;
	
	void deleteClassDefinition(Object object) throws Exception;
	
	Map populate(Collection objectsToPopulate, int batchSize, int numBatches) throws Exception;

	Map populate(Collection objectsToPopulate, int batchSize, int numBatches,
			boolean checkClass) throws Exception;
	long getNumberOfInstances(Object object) throws Exception;
}

/*
 * Declares the per-property lookups (cache name and type, relationship, kind, eager fetching,
 * transience, parameters, required flag, SQL column and custom processor), each keyed by a
 * property passed as a plain Object, so implementations decide which reflective types they accept.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.util.Map;

public interface Java2DBPropertyMapping {
	String cacheFieldNameFor(Object property);
	String cacheFieldTypeFor(Object property);
	CacheRelationshipInfo relationshipFor(Object property);
	int getPropertyKind(Object property);
	boolean isFetchTypeEager(Object property);
	boolean isMemberTransient(Object property);
	
        Map getPropertyParameters(Object property);

        boolean isPropertyRequired(Object property);

        String sqlColumnNameFor(Object property);

        Class<? extends CustomAnnotationProcessor> customProcessorFor(Object property);
}

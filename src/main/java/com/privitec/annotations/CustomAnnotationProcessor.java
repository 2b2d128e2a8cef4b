/*
 * Hook that receives an annotated element, a CacheClassBuilder and an untyped context.
 */
package com.privitec.annotations;

import com.selberix.objects.CacheClassBuilder;

@Deprecated
public abstract class CustomAnnotationProcessor<T> {

	public abstract void process(T annotated, CacheClassBuilder builder, 
			Object context) throws Exception;

}

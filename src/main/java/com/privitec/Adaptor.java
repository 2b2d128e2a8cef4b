/*
 * Declares hooks that, per reflected member, accept a value for storing or retrieving and convert
 * it to and from its stored form.
 */
package com.privitec;

import java.lang.reflect.Member;

@Deprecated 
public interface Adaptor {
	public boolean acceptToStore(Member f, Class retrieveType, java.lang.Object object);
	public boolean acceptToRetrieve(Member f, Class retrieveType, java.lang.Object object);
	public Object toStoredValue(Member f, java.lang.Object object);
	public Object fromStoredValue(Member f, java.lang.Object object);
}

/*
 * Wraps another Java2DBPropertyMapping and answers each query about a JavaBeans PropertyDescriptor
 * by asking the wrapped mapping about the property's read method, then its write method, then its
 * backing field, and returning the first answer that counts as found. If the wrapped mapping is a
 * DefaultMappingProvider, or the argument is not a PropertyDescriptor, the query goes straight to
 * the wrapped mapping, except that customProcessorFor returns null for the default provider. The
 * only state is the wrapped mapping fixed at construction, and no call order is needed between the
 * methods.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Map;

public class Java2DBPropertyMappingDelegator implements Java2DBPropertyMapping {

	/**
	 * The mapping that answers every query. Only the constructor sets it, and it is not
	 * null-checked, so a null here makes each query method throw a NullPointerException.
	 */
	private Java2DBPropertyMapping mapping = null;

	public Java2DBPropertyMappingDelegator(Java2DBPropertyMapping mapping) {
		this.mapping = mapping;
	}

	public String getProviderName() {
		// Reports the wrapped mapping's class rather than this delegator's, so callers see which
		// provider actually answers.
		return mapping.getClass().getName();
	}

	public String cacheFieldNameFor(Object javaFieldOrMethod) {
		// A DefaultMappingProvider gets the original argument unchanged, whether or not it is a
		// PropertyDescriptor; only other mappings get the split into getter, setter and field.
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.cacheFieldNameFor(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			String ret = null;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			// The order is getter, then setter, then field, so a name found on the getter wins
			// even if the setter or field would give a different one. A null result means not
			// found and moves the lookup on.
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.cacheFieldNameFor(p.getReadMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.cacheFieldNameFor(p.getWriteMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.cacheFieldNameFor(f);
			}
			// Holds the field's answer, or null if the property has no getter, setter or field. A
			// descriptor with none of the three yields null without consulting the mapping at all.
			return ret;
		} else
			return mapping.cacheFieldNameFor(javaFieldOrMethod);
	}

	/**
	 * Same getter, setter, field order as cacheFieldNameFor, with null again meaning not found.
	 */
	public String cacheFieldTypeFor(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.cacheFieldTypeFor(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			String ret = null;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.cacheFieldTypeFor(p.getReadMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.cacheFieldTypeFor(p.getWriteMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.cacheFieldTypeFor(f);
			}
			return ret;
		} else
			return mapping.cacheFieldTypeFor(javaFieldOrMethod);
	}

	/**
	 * Same getter, setter, field lookup, with a null CacheRelationshipInfo meaning no relationship
	 * was found on that member.
	 */
	public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.relationshipFor(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			CacheRelationshipInfo ret = null;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.relationshipFor(p.getReadMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.relationshipFor(p.getWriteMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.relationshipFor(f);
			}
			return ret;
		} else
			return mapping.relationshipFor(javaFieldOrMethod);
	}

	public int getPropertyKind(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.getPropertyKind(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			// A negative kind means not found, so the lookup starts at -1 and accepts the first
			// value that is 0 or more. For example, a getter answering -1 and a setter answering 3
			// give 3. With no members present, -1 is returned.
			int ret = -1;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.getPropertyKind(p.getReadMethod());
			if (ret >= 0)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.getPropertyKind(p.getWriteMethod());
			if (ret >= 0)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.getPropertyKind(f);
			}
			return ret;
		} else
			return mapping.getPropertyKind(javaFieldOrMethod);
	}

	public boolean isFetchTypeEager(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.isFetchTypeEager(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			// For booleans only true stops the search, so the result is in effect a logical OR
			// over getter, setter and field. For example, a getter giving false and a field giving
			// true yields true.
			boolean ret = false;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.isFetchTypeEager(p.getReadMethod());
			if (ret)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.isFetchTypeEager(p.getWriteMethod());
			if (ret)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.isFetchTypeEager(f);
			}
			return ret;
		} else
			return mapping.isFetchTypeEager(javaFieldOrMethod);
	}

	public boolean isMemberTransient(Object member) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.isMemberTransient(member);
		} else if (member instanceof PropertyDescriptor) {
			// OR semantics as in isFetchTypeEager: the property is treated as transient if any one
			// of its getter, setter or field is.
			boolean ret = false;
			PropertyDescriptor p = (PropertyDescriptor) member;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.isMemberTransient(p.getReadMethod());
			if (ret)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.isMemberTransient(p.getWriteMethod());
			if (ret)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.isMemberTransient(f);
			}
			return ret;
		} else
			return mapping.isMemberTransient(member);
	}

	public Map getPropertyParameters(Object member) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.getPropertyParameters(member);
		} else if (member instanceof PropertyDescriptor) {
			Map ret = null;
			PropertyDescriptor p = (PropertyDescriptor) member;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.getPropertyParameters(p.getReadMethod());
			// A map counts as found only if it is non-null and non-empty, so an empty map from the
			// getter falls through to the setter. If no later member exists, that earlier empty
			// map is what gets returned, so callers may receive null or an empty map.
			if (ret != null && !ret.isEmpty())
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.getPropertyParameters(p.getWriteMethod());
			if (ret != null && !ret.isEmpty())
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.getPropertyParameters(f);
			}
			return ret;
		} else
			return mapping.getPropertyParameters(member);
	}
	public boolean isPropertyRequired(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.isPropertyRequired(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			// OR semantics again: the property is required as soon as its getter, setter or field
			// says so.
			boolean ret = false;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.isPropertyRequired(p.getReadMethod());
			if (ret)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.isPropertyRequired(p.getWriteMethod());
			if (ret)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.isPropertyRequired(f);
			}
			return ret;
		} else
			return mapping.isPropertyRequired(javaFieldOrMethod);
	}

	public String sqlColumnNameFor(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			return mapping.sqlColumnNameFor(javaFieldOrMethod);
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			// Same lookup as cacheFieldNameFor, but for the SQL column name, with null meaning not
			// found.
			String ret = null;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.sqlColumnNameFor(p.getReadMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.sqlColumnNameFor(p.getWriteMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.sqlColumnNameFor(f);
			}
			return ret;
		} else
			return mapping.sqlColumnNameFor(javaFieldOrMethod);
	}

	public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod) {
		if (mapping instanceof DefaultMappingProvider) {
			// Unlike the other methods, the default provider is never consulted here, so the
			// result is null whatever the argument.
			return null;
		} else if (javaFieldOrMethod instanceof PropertyDescriptor) {
			// For other mappings, the first non-null processor class from the getter, setter or
			// field is used.
			Class<? extends CustomAnnotationProcessor> ret = null;
			PropertyDescriptor p = (PropertyDescriptor) javaFieldOrMethod;
			if (PersistentPropertyDescriptor.hasGetter(p))
				ret = mapping.customProcessorFor(p.getReadMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasSetter(p))
				ret = mapping.customProcessorFor(p.getWriteMethod());
			if (ret != null)
				return ret;
			if (PersistentPropertyDescriptor.hasField(p)) {
				Field f = PersistentPropertyDescriptor.getField(p);
				ret = mapping.customProcessorFor(f);
			}
			return ret;
		} else
			return mapping.customProcessorFor(javaFieldOrMethod);
	}

}

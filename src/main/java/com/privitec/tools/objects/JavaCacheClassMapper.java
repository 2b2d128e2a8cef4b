package com.privitec.tools.objects;

import com.selberix.cache.ClassAnalizer;
import com.selberix.objects.reflect.CacheIndexInfo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Maps one Java class and its persistent properties through mMappingTool. The dependency set is
 * shared with the tool, so types the tool records appear in getDependencies.
 */
public class JavaCacheClassMapper {
	/**
	 * User might override this object with his own implementation.
	 */
	protected MappingToolInterface mMappingTool;

	/**
	 * set of classes, which this class depends on.
	 */
	protected Set mDependencies;

	/**
	 * class, mapped first.
	 */
	protected Class mInitialClass;

	/**
	 * Decides if non-persistent references in persistent classes should be ignored (true) or 
	 * mapped against RegisteredObject (false)
	 */
	protected boolean mIgnoreExcludedProperties = true;

	protected String mInferredId = null;

	public JavaCacheClassMapper() {
		mDependencies = new HashSet();
		mMappingTool = new DefaultMappingTool(mDependencies);
	}

	/**
	 * Use specific implementation of ORM mappingTool
	 * @param mappingTool
	 */
	public void setORMTool(MappingToolInterface mappingTool) {
		mMappingTool = mappingTool;
		// The same set is handed to the new tool, so dependencies collected before the switch are
		// kept.
		mMappingTool.setDependecies(mDependencies);
	}

	public void setDefaultReplacement(char what, String replacement) {
		mMappingTool.setDefaultReplacement(what, replacement);
	}

	public void setDefaultAccessLevel(int accessLevel) {
		// Flags are tested private, protected, then public. For example, PUBLIC|PRIVATE yields 2.
		// Package-private (0) throws.
		int aLevel;

		// translate java.lang.reflect.Modifier flags into the mapping tool's access levels
		if (Modifier.isPrivate(accessLevel))
			aLevel = 2;
		else if (Modifier.isProtected(accessLevel))
			aLevel = 4;
		else if (Modifier.isPublic(accessLevel))
			aLevel = 1;
		else
			throw new IllegalArgumentException("Invalid value for access level:" + accessLevel);
		mMappingTool.setDefaultAccessLevel(aLevel);
	}

	public void addExclusions(Collection names) {
		mMappingTool.addExclusions(names);
	}

	public void ignoreNestedGenerics() {
		mMappingTool.setIgnoreNestedGenerics(true);
	}

	public void mapClass(Class cls) throws Exception {
		int accessType = mMappingTool.getAccessType(cls);

		// The property source depends on the access type. Setters-only and unknown codes are
		// rejected.
		switch (accessType) {
			case 12001 : // fields
				mapClassByFields(cls);
				break;
			case 12002 : // getters only
				mapInterface(cls, true);
				break;
			case 12004 : // setters only
				throw new IllegalArgumentException("Setters Only are not implemented.");
			case 12006 : // getter/setter pairs
				mapInterface(cls, false);
				break;
			default :
				throw new IllegalArgumentException("Unknown access type: " + accessType);
		}
	}

	private void mapClassByFields(Class cls) throws Exception {
		Set fields = ClassAnalizer.getPersistableFields(cls, null, this.mMappingTool.getAccessLevel(cls), false);
		this.mapInternal(cls, fields);
	}

	private void mapInterface(Class cls, boolean gettersOnly) throws Exception {
		Set fields = ClassAnalizer.getGetSetPairs(cls, this.mMappingTool.getAccessLevel(cls), gettersOnly);
		this.mapInternal(cls, fields);
	}

	public void mapBean(Class cls) throws Exception {
		this.mapInterface(cls, false);
	}

	private void mapInternal(Class cls, Set fields) throws Exception {
		// Reset on every call so that the initial class and any inferred id refer to the class
		// mapped last.
		mInitialClass = cls;
		mInferredId = null;
		Package pkg = cls.getPackage();
		String javaPackage = (pkg == null ? null : pkg.getName());
		String name = cls.getName();
		if (javaPackage != null && name.startsWith(javaPackage)) {
			name = name.substring(javaPackage.length() + 1);
		}
		mapClass(fields, cls);
	}

	/**
	 * Maps the class name, all its persistent fields and any still unmapped fields.
	 * @param fields - set of persistent fields
	 * @param javaClass - class to map
	 * @throws Exception
	 */
	protected void mapClass(Set fields, Class javaClass) throws Exception {
		// Order is class name, then fields, then the unmapped-field listing.
		mapClassName(javaClass);
		mapAllFields(fields, new HashSet(), javaClass);
		mapUnmappedFields(javaClass);
	}

	/**
	 * Method returns set of classes that current class depends on.
	 * Only dependencies collected from fields are returned; withMethods is ignored.
	 * @param withMethods
	 * @return
	 */
	public Set getDependencies(boolean withMethods) {
		// Returns the live set, not a copy. close() empties it.
		return mDependencies;
	}

	/**
	 * Return dependent types, which we need to stick to constructor of JavaGateway.
	 * @return
	 */
	public Set getJavaGatewayDependencies() {
		if (mInitialClass != null) {
			// types referenced by methods, without primitives, wrappers and excluded classes
			Set deps = ClassAnalizer.getMethodDependentTypes(mInitialClass, mMappingTool.getAccessLevel(mInitialClass));
			// Removes entries directly from the set returned by ClassAnalizer.
			for (Iterator it = deps.iterator(); it.hasNext();) {
				Class cls = (Class) it.next();
				if (isPrimitiveOrWrapper(cls) || mMappingTool.testForExclusion(cls.getName())) {
					it.remove();
				}
			}
			// add all types of mapped fields ( or properties )
			deps.addAll(mDependencies);
			// The returned set is the analyzer's set plus mDependencies. The else branch returns
			// the live mDependencies itself.
			return deps;
		} else {
			return mDependencies;
		}
	}

	private static boolean isPrimitiveOrWrapper(Class type) {
		// String and the java.sql date/time types are treated like primitives here. java.util.Date
		// is not.
		if (type.equals(Integer.class) ||
			type.equals(int.class) ||
			type.equals(Long.class) ||
			type.equals(long.class) ||
			type.equals(Short.class) ||
			type.equals(short.class) ||
			type.equals(Float.class) ||
			type.equals(float.class) ||
			type.equals(Double.class) ||
			type.equals(double.class) ||
			type.equals(Character.class) ||
			type.equals(char.class) ||
			type.equals(Byte.class) ||
			type.equals(byte.class) ||
			type.equals(Boolean.class) ||
			type.equals(boolean.class) ||
			type.equals(String.class) ||
			type.equals(Date.class) ||
			type.equals(Time.class) ||
			type.equals(Timestamp.class)) {
			return true;
		} else {
			return false;
		}
	}

	public Map getTypeMap() {
		// A copy, so callers can change it without touching the tool's map. A null typemap gives
		// an empty map.
		Map typeMap = new HashMap();
		Map typemap = mMappingTool.getTypemap();

		if (typemap != null) {
			typeMap.putAll(typemap);
		}
		return typeMap;
	}

	protected String mapClassName(Class javaClass) throws Exception {
		String javaClassName = javaClass.getName();
		String cacheClassName = mMappingTool.cacheMappedClassNameFor(javaClassName);

		// Both branches return the Java name, not the Cache name. A class already mapped is not
		// registered again.
		if (cacheClassName != null) { // class was mapped before.
			return javaClassName;
		} else {
			cacheClassName = mMappingTool.cacheClassNameFor(javaClass);

			if (mInitialClass == null) {
				mInitialClass = javaClass;
			}
			mMappingTool.classMapped(javaClassName, cacheClassName, true);

			return javaClassName;
		}
	}

	protected void mapField(PropertyDescriptor javaFieldOrMethod, Set fieldNames, Set allowedExceptions) throws Exception {
		boolean transientField = mMappingTool.isMemberTransient(javaFieldOrMethod);

		if (transientField) {
			// skip it. Do not store it in the database at all
			return;
		}

		Class javaType = DefaultMappingProvider.typeOfField(javaFieldOrMethod);
		String cacheTypeName = mMappingTool.cacheFieldTypeFor(javaFieldOrMethod);

		// A null type means the tool has no mapping for the property. It is dropped, or it falls
		// back to RegisteredObject if exclusions are not ignored.
		if (cacheTypeName == null) {
			if (mIgnoreExcludedProperties) {
				return;
			}
			cacheTypeName = "%Library.RegisteredObject";
		}

		String javaTypeName = javaType.getName();

		// Maps, collections and arrays are not registered as class mappings. Only single-valued
		// types are.
		if (!Map.class.isAssignableFrom(javaType)
			&& !Collection.class.isAssignableFrom(javaType)
			&& !(javaType.isArray())) { // this is a single valued property.
			this.mMappingTool.classMapped(javaTypeName, cacheTypeName, false);
		}
		generateField(javaFieldOrMethod, fieldNames, allowedExceptions, javaType, cacheTypeName, javaTypeName);
	}

	// override this method in subclasses to generate table attributes and methods in Cache classes for fields.
	protected void generateField(Object javaFieldOrMethod, Set fieldNames, Set allowedExceptions, Class javaType, String cacheTypeName, String javaTypeName) throws Exception {

	}

	/**
	 * Last chance to map all unmapped yet fields in the Java Bean.
	 */
	protected void mapUnmappedFields(Class javaClass) throws Exception {
		mMappingTool.listUnmappedFields(javaClass);
	}

	// enable/disable version checking
	protected void enableVersionChecking(PropertyDescriptor versionProperty, Set fieldNames, Set allowedExceptions) throws Exception {

	}

	protected boolean mapAllFields(Set fields, Set allowedExceptions, Class javaClass) throws Exception {
		boolean fieldsParsed = false;
		Set fieldNames = new HashSet(fields.size());

		String versionFieldName = mMappingTool.getVersionID(javaClass);
		boolean versionEnabled = false;
		String idField = mMappingTool.getDatabaseID(javaClass);

		// An id declared through the tool wins. Inference runs only when there is none.
		if (idField == null) {
			idField = tryInferId(javaClass, fields);
		}
		// A user-defined %ID (type 1) clears idField, so that property is then named and mapped
		// like any other. For type 0 the name is kept, and the property is skipped in both loops
		// below.
		if (handleIdField(javaClass, idField)) {
			idField=null;
		}

		// All names are collected before any mapField call, so every generateField call sees the
		// full set.
		for (Iterator it = fields.iterator(); it.hasNext();) {
			PropertyDescriptor fld = (PropertyDescriptor) it.next();
			String propName = fld.getName();
			if (propName.equals(versionFieldName)) {
				enableVersionChecking(fld, fieldNames, allowedExceptions);
				versionEnabled = true;
				continue; // version field is not mapped as a regular field.
			}
			if (propName.equals(idField)) {
				continue;
			}
			fieldNames.add(propName);
		}
		if (versionFieldName != null && !versionEnabled) {
			// Used when the version property was not among the fields. getDeclaredField searches
			// only this class, so a version field declared in a superclass throws
			// NoSuchFieldException.
			Field versionField = javaClass.getDeclaredField(versionFieldName);
			PersistentPropertyDescriptor pv = new PersistentPropertyDescriptor(javaClass, versionField); // this class extends PropertyDescriptor
			fieldNames.add(versionFieldName);
			enableVersionChecking(pv, fieldNames, allowedExceptions);
		}
		for (Iterator fieldIterator = fields.iterator(); fieldIterator.hasNext();) {
			// True whenever fields is non-empty, even if every property was skipped.
			fieldsParsed = true;
			PropertyDescriptor fld = (PropertyDescriptor) fieldIterator.next();
			String propName = fld.getName();
			if (!propName.equals(versionFieldName) && !propName.equals(idField)) {
				mapField(fld, fieldNames, allowedExceptions);
			}
		}
		return fieldsParsed;
	}

	private boolean handleIdField(Class javaClass, String name) throws Exception {
		if (name==null) {
			return false;
		}
		boolean createField=false;
		int type;
		// An inferred id is always type 0, without asking the tool.
		if (name.equals(mInferredId)) {
			type = 0;
		} else {
			// now try to retrieve ID type from method of class
			type = mMappingTool.getDatabaseIDType(javaClass);
		}

		switch (type) {
			case 1 :
				// this is user defined field for %ID. Just wrap it
				createField = true;
				break;
			case 0 :
				// id will be mapped as regular field
				break;
			default :
				throw new IllegalArgumentException("Invalid ID type: " + type + " for class " + javaClass.getName());
		}
		// The subclass hook runs for both id types.
		handleIdField(javaClass, name, type);
		return createField;
	}

	protected void handleIdField(Class javaClass, String name, int type) throws Exception {
	}

	private String tryInferId(Class javaClass, Set fields) throws Exception {
		String suspectedId = null;

		// check if there is a field mapped to %ID
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Object field = it.next();
			// A property is a candidate if either its Cache name or its SQL column name is "%ID".
			// The first match in set iteration order wins.
			String name = mMappingTool.cacheFieldNameFor(field, null);
			if (!"%ID".equals(name)) {
				name = mMappingTool.sqlColumnNameFor(field);
			}
			if ("%ID".equals(name)) {
				suspectedId = ((PropertyDescriptor) field).getName();
				break;
			}
		}
		if (suspectedId == null) {
			return null;
		}

		// suspected id property exists, now check if it is the primary key
		CacheIndexInfo[] indices = mMappingTool.allIndicesFor(javaClass);
		if (indices != null) {
			for (int i = 0; i < indices.length; i++) {
				CacheIndexInfo key = indices[i];
				// The candidate is accepted only if it is the primary key and the key's properties
				// equal its name.
				if (key.isPrimaryKey() && suspectedId.equals(key.getProperties())) {
					mInferredId = suspectedId;
					break;
				}
			}

		}
		// Still null unless a matching primary key was found, because mapInternal resets it.
		return mInferredId;
	}


	public void close() {
		// This also empties the mapping tool's set, since it is the same object.
		mDependencies.clear();
		mInitialClass = null;
		mInferredId = null;
	}

}

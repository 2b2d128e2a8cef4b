package com.privitec.tools.objects;

import com.selberix.cache.ClassAnalizer;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.selberix.objects.reflect.TypeModifiers;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class DefaultMappingTool implements MappingToolInterface, TypeModifiers {
	
	private static final Java2DBMapping [ ] EMPTY_ARRAY = new Java2DBMapping[0];
	
	private Set mDependencies;
	private SortedSet mExclusions;
	private Map mMappedClasses;
	private Map mTypeMap;
	private Java2DBMapping [ ] mMappingProviders;
	private int mMerger = -1;


	public DefaultMappingTool(Set deps) {
		this();
		mDependencies = deps;
	}

	public DefaultMappingTool () {
		mMappingProviders = new Java2DBMapping[1];
		mMappingProviders[0] = new DefaultMappingProvider(this);
	}

	public void setDependecies(Set deps) {
		mDependencies = deps;
	}

	public void addMetadataProvider(Java2DBMapping p) {
		int oldLength = mMappingProviders.length;
		Java2DBMapping[ ] ps = new Java2DBMapping[oldLength+1];
		ps[0] = p;
		System.arraycopy(mMappingProviders, 0, ps, 1, oldLength);
		mMappingProviders = ps;
	}

	public void setDefaultAccessLevel(int defaultAccessLevel) {
		int idxForDefault = mMappingProviders.length -1;
		((DefaultMappingProvider)mMappingProviders[idxForDefault]).setDefaultAccessLevel(defaultAccessLevel);
	}

	public void setDefaultAccessType(int defaultAccessType) {
		int idxForDefault = mMappingProviders.length -1;
		((DefaultMappingProvider)mMappingProviders[idxForDefault]).setDefaultAccessType(defaultAccessType);
	}
	public void setDefaultJavaProjectionPackage(String defaultJavaProjectionPackage) {
		int idxForDefault = mMappingProviders.length -1;
		((DefaultMappingProvider)mMappingProviders[idxForDefault]).setDefaultJavaProjectionPackage(defaultJavaProjectionPackage);
	}
	public void setIgnoreNestedGenerics(boolean ignoreNestedGenerics) {
		int idxForDefault = mMappingProviders.length -1;
		((DefaultMappingProvider)mMappingProviders[idxForDefault]).setIgnoreNestedGenerics(ignoreNestedGenerics);
	}

	public String cacheFieldNameFor(Object javaFieldOrMethod, Set allFieldNames){
		String fName = cacheFieldNameFor(javaFieldOrMethod);
		if (allFieldNames != null && allFieldNames.contains(fName)){
			return fName;
		}
		return fName;
	}
	
	public Set listUnmappedFields(Class javaClass) {
		Set ret = new HashSet();
		ClassMerger ce = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			Java2DBMapping p = mMappingProviders[i];
			if(p instanceof ClassMerger) {
				ce = (ClassMerger) p;
				ret.addAll(ce.listUnmappedFields(javaClass));
			}
		}
		return ret;
	}
	public String cacheMappedClassNameFor(String javaClassName){
		if (mMappedClasses == null)
			return null;
		String cacheName = (String) mMappedClasses.get(javaClassName);
		return cacheName;
	}

	public void classMapped (String javaClassName, String cacheClassName, boolean generated) {
		if (mTypeMap == null)
			mTypeMap = new HashMap();
		mTypeMap.put(javaClassName,cacheClassName);
		if(!generated)
			return;
		if (mMappedClasses == null)
			mMappedClasses = new HashMap();
		mMappedClasses.put(javaClassName,cacheClassName);
	}

	public Map getTypemap() {
		return mTypeMap;
	}
	
	public void addExclusions(Collection names){
		if (names == null)
			return;
		if (mExclusions == null)
			mExclusions = new TreeSet();
		mExclusions.addAll(names);
	}
	

	public boolean registerDependency (Class javaClass) {
		if (testForExclusion(javaClass.getName()))
			return false;
		if (mDependencies != null)
			mDependencies.add(javaClass);
		return true;
	}
	
	public boolean testForExclusion(String name) {
		if (mExclusions == null)
			return false;
		SortedSet head = mExclusions.headSet(name+"\u0000");
		if (head.isEmpty())
			return false;
		for (Iterator it = head.iterator(); it.hasNext();)
			if (name.startsWith((String) it.next()))
				return true;
		return false;
	}
	
	public Java2DBMapping[] getMappingProviders() {
		return mMappingProviders;
	}
	
	public String cacheFieldTypeFor(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].cacheFieldTypeFor(javaFieldOrMethod);
		}
		
		String ret = null;
		Java2DBPropertyMapping p = null;

		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			
			ret = p.cacheFieldTypeFor(javaFieldOrMethod);
			if (ret != null)
				return ret;
			int kind = p.getPropertyKind(javaFieldOrMethod);
			switch (kind) {
			case 32: // binary stream property
				return "%Library.GlobalBinaryStream";
			case 64: // character stream property
				return "%Library.GlobalCharacterStream";
			default:
				CacheRelationshipInfo relInfo = p.relationshipFor(javaFieldOrMethod);
				if(relInfo != null && relInfo.inverseClass != null && relInfo.inverseClass instanceof Class)
					ret = cacheClassNameFor((Class)relInfo.inverseClass);
				if(ret != null)
					return ret;
			}			
		}
		return ret;
	}

	public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].relationshipFor(javaFieldOrMethod);
		}
		
		CacheRelationshipInfo ret = null;
		Java2DBPropertyMapping p = null;

		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.relationshipFor(javaFieldOrMethod);
			if(ret != null){
				if(ret.inverseField == null){
					tryToFindInverseField(p,javaFieldOrMethod,ret);
				}
				// if ret field is null, maybe it's not a real relationship
				// but a disguised reference. If so return null
				ret = checkIfReference(p,javaFieldOrMethod,ret);
				
				// if inverse class is still null, try to guess out
				if(ret != null && ret.inverseClass == null)
					tryToGuessInverseClass(ret,javaFieldOrMethod);
				// workaround data is parent-child, one is oneToMany, the other just oneToOne
				makeCardinalityConsistent(p,javaFieldOrMethod,ret);
				return ret;
			}
		}
		return ret;
	}
	
	private void makeCardinalityConsistent(Java2DBPropertyMapping p, Object javaFieldOrMethod, CacheRelationshipInfo r) {
		if (r == null)
			return;
		if (r.pointsToManyOrChildren)
			return;
		if (r.inverseClass == null)
			return;
		if (r.inverseField == null)
			return;
		CacheRelationshipInfo invRel = findInverseRelationship(p,javaFieldOrMethod,r);
		if (invRel == null)
			return;
		// if one relationship is parent-child, strongly assume that the other one is too
		if (invRel.parentChild)
			r.parentChild = true;
		// dont invert, though
	}
	
	public String cacheClassNameFor(Class javaClass) {
		String name = cacheMappedClassNameFor(javaClass.getName());
		if (name != null)
			return name;
		String cacheName = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			Java2DBMapping p = mMappingProviders[i];
			cacheName = p.cacheClassNameFor(javaClass);
			if (cacheName != null)
				break;
		}
		
		if (cacheName != null){
			String p = packageNameFor(javaClass);
			int dot = cacheName.lastIndexOf('.');
			if (p == null) {
				if (dot < 0) // wasn't there, the provider put it
					p = "User";
			} else if ( dot > 0 ){
				cacheName = cacheName.substring(dot+1);
			}
			if (p != null)
				cacheName = p + "." + cacheName;
		}
		return cacheName;
	}

	public String sqlTableNameFor(Class javaClass) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.sqlTableNameFor(javaClass);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	public String cacheFieldNameFor(Object javaFieldOrMethod) {
		String ret = null;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.cacheFieldNameFor(javaFieldOrMethod);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	public String primaryKeyNameFor(Class javaClass) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.primaryKeyNameFor(javaClass);
			if (ret != null)
				return ret;
		}
		return ret;
	}


	public CacheIndexInfo[] allIndicesFor(Class javaClass) {
		CacheIndexInfo[] ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.allIndicesFor(javaClass);
			if (ret != null && ret.length > 0){
				for (int j=0; j<ret.length; j++) {
					if(!ret[j].isExtent())
						try {
							if (ret[j].getProperties(  ) == null && ret[j].getColumnArray( ) == null)
								throw new NullPointerException("Properties null: \nclass: "+javaClass.getName()+" name: "+ret[j].getName()+"\nProvider: "+p);
						} catch (CacheException e) {
							// do nothing here, it's a test
							
						}
				}
				return ret;
			}
		}
		return ret;
	}
	
	public int getAccessLevel(Class cls) {
		int ret = -1;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getAccessLevel(cls);
			if (ret > 0)
				return ret;
		}
		return ret;
	}
	
	public String getJavaProjectionPackage(Class cls) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getJavaProjectionPackage(cls);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	public String getJavaProjectionClassName(Class cls) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getJavaProjectionClassName(cls);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	public int getAccessType(Class cls) {
		int ret = -1;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getAccessType(cls);
			if (ret > 0)
				return ret;
		}
		return ret;
	}

	public boolean isSerial(Class cls) {
		boolean ret = false;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.isSerial(cls);
			if(ret)
				return ret;
		}
		return ret;
	}

	public String getVersionID(Class cls) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getVersionID(cls);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	public int getPropertyKind(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].getPropertyKind(javaFieldOrMethod);
		}
		
		int ret = -1;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.getPropertyKind(javaFieldOrMethod);
			if (ret >= 0)
				break;
		}

		if (ret == 33032) {
			// look at this and see if it has a type of its own
			String type = null;
			for (int i=0; i<mMappingProviders.length -1; i++) {
				p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
				type =p.cacheFieldTypeFor(javaFieldOrMethod);
				if (type != null)
					break;
			}
			if (type != null)
				ret = 0;
			else
				ret = 264; 
		}
		
		return ret;
	}

	public boolean isFetchTypeEager(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].isFetchTypeEager(javaFieldOrMethod);
		}
		
		boolean ret = false;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.isFetchTypeEager(javaFieldOrMethod);
			if(ret)
				return ret;
		}
		return ret;
	}

	public boolean isClassTransient(Class javaClass) {
		boolean ret = false;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.isClassTransient(javaClass);
			if(ret)
				return ret;
		}
		Class declaringClass = javaClass.getDeclaringClass();
		if (declaringClass != null){
			ret = isClassTransient(declaringClass);
		}
		return ret;
	}

	public boolean isMemberTransient(Object member) {
		if(!(member instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].isMemberTransient(member);
		}
		
		boolean ret = false;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.isMemberTransient(member);
			if(ret)
				return ret;
		}
		
		// check the field type, if it's transient, the field should be too
		Class type = DefaultMappingProvider.typeOfField((PropertyDescriptor)member);
		return isClassTransient(type);
	}

	public Map getPropertyParameters(Object member) {
		if(!(member instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].getPropertyParameters(member);
		}
		
		Map ret = new HashMap(), ret1;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret1 = p.getPropertyParameters(member);
			Map.Entry e;
			Iterator it;
			if (ret1 != null)
				for (it = ret1.entrySet().iterator(); it.hasNext();){
					e = (Map.Entry) it.next();
					if (ret.containsKey(e.getKey()))
						continue;
					ret.put(e.getKey(),e.getValue());
				}
		}
		return ret;
	}

	public String getDatabaseID(Class javaClass) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getDatabaseID(javaClass);
			if (ret != null) {
				DefaultMappingProvider dmp = getDefaultProvider();
				ret = dmp.replaceDollars(ret);
				ret = dmp.replaceUnderscores(ret);
				return ret;
			}
		}
		return ret;
	}

	public int getDatabaseIDType(Class javaClass) {
		int ret = -1;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getDatabaseIDType(javaClass);
			if (ret >= 0)
				return ret;
		}
		return ret;
	}

	public void close() {
		for (int i=0; i<mMappingProviders.length; i++) {
			mMappingProviders[i].close();
			mMappingProviders[i] = null;
		}
		mMappingProviders = EMPTY_ARRAY;
	}

	public void setHelperMapping(Java2DBMapping helperMapping) {
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			p.setHelperMapping(helperMapping);
		}
	}

	  public void setSelfHelperMapping() {
			Java2DBMapping p = null;
			for (int i=0; i<mMappingProviders.length; i++) {
				p = mMappingProviders[i];
				p.setHelperMapping(this);
			}
	  }

	public boolean isPopulatable(Class javaClass) {
		boolean ret = false;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.isPopulatable(javaClass);
			if(ret)
				return ret;
		}
		return ret;
	}
	
	public boolean isXMLSerializable(Class javaClass){
		boolean ret = false;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.isXMLSerializable(javaClass);
			if(ret)
				return ret;
		}
		return ret;
	}

  public Map getClassParameters(Class javaClass) {
		Map ret = new HashMap(), ret1;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret1 = p.getClassParameters(javaClass);
			Map.Entry e;
			Iterator it;
			if (ret1 != null)
				for (it = ret1.entrySet().iterator(); it.hasNext();){
					e = (Map.Entry) it.next();
					if (ret.containsKey(e.getKey()))
						continue;
					ret.put(e.getKey(),e.getValue());
				}
		}
		return ret;
	}

	public String getExtendedClass(Class javaClass) {
		String ret = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret = p.getExtendedClass(javaClass);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	public String [] getImplementedClasses(Class javaClass) {
		List ret = new ArrayList();
		Java2DBMapping p = null;
		String [ ] ret1 = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			ret1 = p.getImplementedClasses(javaClass);
			if (ret1 != null){
				for (int j=0; j<ret1.length; j++) {
					if (ret.contains(ret1[j]))
						continue;
					ret.add(ret1[j]);
				}
			}
		}
		return (String[]) ret.toArray(new String[ret.size()]);
	}

	public boolean isPropertyRequired(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].isPropertyRequired(javaFieldOrMethod);
		}
		
		boolean ret = false;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.isPropertyRequired(javaFieldOrMethod);
			if(ret)
				return ret;
		}
		return ret;
	}

	public void setDefaultReplacement(char what, String replacement) {
		getDefaultProvider().setDefaultReplacement(what, replacement);
	}


	public void setUseGettersOnly(boolean useGetters) {
		getDefaultProvider().setUseGettersOnly(useGetters);
	}

	private DefaultMappingProvider getDefaultProvider() {
		int idxForDefault = mMappingProviders.length -1;
		return (DefaultMappingProvider) mMappingProviders[idxForDefault]; 
	}

	private CacheRelationshipInfo checkIfReference(Java2DBPropertyMapping p, Object javaFieldOrMethod, CacheRelationshipInfo r) {
		// if there is no real relationship, hibernate doesn't believe it.
		String providerName;
		if (p instanceof Java2DBPropertyMappingDelegator)
			providerName = ((Java2DBPropertyMappingDelegator)p).getProviderName();
		else
			providerName = p.getClass().getName();
		if(!providerName.endsWith("HibernateProvider")){
			return r;
		}
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			return r;
		}
		// if it's a one-to-many, assume it's the real relation
		// if it's a one-to-one, we might hit a disguized reference
		if (r.pointsToManyOrChildren)
			return r;
		
		Class myClass = PersistentPropertyDescriptor.getDeclaringClass((PropertyDescriptor)javaFieldOrMethod);
		// if it is an inner class, we show access a dummy reference to the owner
		if(myClass.getName().equals(cacheClassName(r)))
			return null;  
		if(r.inverseField != null) // this field is real
			return r;
		return null;
	}

	public String cacheClassName(CacheRelationshipInfo relationship) {
		if(relationship.inverseClass instanceof Class){
			return cacheClassNameFor((Class)relationship.inverseClass);
		}else{ // String
			return (String) relationship.inverseClass; 
		  }
	}

	private void tryToFindInverseField(Java2DBPropertyMapping p, Object javaFieldOrMethod, CacheRelationshipInfo r) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor))
			return;

		Class myClass = PersistentPropertyDescriptor.getDeclaringClass((PropertyDescriptor)javaFieldOrMethod);
		// gotta have inverse class
		if(r.inverseClass == null)
			tryToGuessInverseClass(r,javaFieldOrMethod);
		Set fields = getFields(r.inverseClass, myClass.getClassLoader());
		if(fields == null)
			return;
		CacheRelationshipInfo ri = null;
		String myClassName = cacheClassNameFor(myClass);
		String myFieldName = cacheFieldNameFor(javaFieldOrMethod);
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Object m = (Object) it.next();
			ri = p.relationshipFor(m);
			if(ri == null)
				continue; // not relationship at all
			if(ri.inverseClass == null)
				tryToGuessInverseClass(ri,m);
			// if class of inverse relationship points to my className
			// and inverseField of inverse relationship is my fieldName
			if (myClassName.equals(cacheClassName(ri)) && myFieldName.equals(ri.inverseField)){
				r.inverseField = cacheFieldNameFor(m);
				return; // found it
			}
		}
		// more relaxed matching -- any link to my class, doesn't matter if there's or no a back pointer
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Object m = (Object) it.next();
			ri = p.relationshipFor(m);
			if(ri == null)
				continue; // not relationship at all
			if (myClassName.equals(cacheClassName(ri))){
				r.inverseField = cacheFieldNameFor(m);
				return; // found it
			}
		}
		// last try -- just any field of the same type
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Object m = (Object) it.next();
			int kind = p.getPropertyKind(m); 
			if(kind == 0)
				continue; // transient
			String typeName = p.cacheFieldTypeFor(m);
			if (myClassName.equals(typeName)){
				r.inverseField = cacheFieldNameFor(m);
				return; // found it
			}
		}
	}
	
	private CacheRelationshipInfo findInverseRelationship(Java2DBPropertyMapping p, Object javaFieldOrMethod, CacheRelationshipInfo r) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor))
			return null;
		Class myClass = PersistentPropertyDescriptor.getDeclaringClass((PropertyDescriptor)javaFieldOrMethod);
		Set fields = getFields(r.inverseClass, myClass.getClassLoader());
		if(fields == null)
			return null;
		CacheRelationshipInfo ri = null;
		String myClassName = cacheClassNameFor(myClass);
		String myFieldName = cacheFieldNameFor(javaFieldOrMethod);
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Object m = (Object) it.next();
			ri = p.relationshipFor(m);
			if(ri == null)
				continue; // not relationship at all
			if(ri.inverseClass == null)
				tryToGuessInverseClass(ri,m);
			// if class of inverse relationshi points to my className
			// and inverseField of inverse relationship is my fieldName
			if (myClassName.equals(cacheClassName(ri)) && myFieldName.equals(ri.inverseField)){
				r.inverseField = cacheFieldNameFor(m);
				return ri; // found it
			}
		}
		// more relaxed matching -- any link to my class, doesn't matter if there's or no a back pointer
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Object m = (Object) it.next();
			ri = p.relationshipFor(m);
			if(ri == null)
				continue; // not relationship at all
			if (myClassName.equals(cacheClassName(ri))){
				r.inverseField = cacheFieldNameFor(m);
				return ri; // found it
			}
		}
		return null;
	}
	
	private void tryToGuessInverseClass(CacheRelationshipInfo r, Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor))
			return;
		DefaultMappingProvider p = (DefaultMappingProvider)mMappingProviders[mMappingProviders.length -1];
		r.inverseClass = p.javaFieldTypeFor(javaFieldOrMethod);
	}


	public Set getFields(Object aClass, ClassLoader loader) {
		Class invClass;
		try {
			if(aClass instanceof Class){
				invClass = (Class) aClass;
			} else {
				if (aClass instanceof String) {
					invClass = Class.forName((String)aClass,true,loader);
				} else {
					return null;
				}
			}
		} catch (ClassNotFoundException e) {
			return null;
		}
		Set fields;
		switch(getAccessType(invClass)){
		case 12002:
			fields = ClassAnalizer.getGetSetPairs(invClass,getAccessLevel(invClass), true);
			break;
		case 12006:
			fields = ClassAnalizer.getGetSetPairs(invClass,getAccessLevel(invClass), false);
			break;
		case 12001:
			fields = ClassAnalizer.getPersistableFields(invClass,null,getAccessLevel(invClass),false);
			break;
			default:
				throw new IllegalArgumentException("Unsupported access type.");
		}
		return fields;
	}


	private void findMerger() {
		if (mMerger >=0)
			return;
		for (int i=0; i<mMappingProviders.length; i++) {
			if (mMappingProviders[i] instanceof ClassMerger){
				mMerger = i;
				return;
			}
		}
		throw new IllegalStateException();
	}


	public String sqlColumnNameFor(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].sqlColumnNameFor(javaFieldOrMethod);
		}
		
		String ret = null;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.sqlColumnNameFor(javaFieldOrMethod);
			if (ret != null)
				return ret;
		}
		return ret;

	}


	public String packageNameFor(Class javaClass) {
		String cacheName = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			Java2DBMapping p = mMappingProviders[i];
			cacheName = p.packageNameFor(javaClass);
			if (cacheName != null)
				break;
		}
		return cacheName;
	}

	public String sqlSchemaNameFor(Class javaClass) {
		String cacheName = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			Java2DBMapping p = mMappingProviders[i];
			cacheName = p.sqlSchemaNameFor(javaClass);
			if (cacheName != null)
				break;
		}
		return cacheName;
	}

	public List getNamedQueries (Class javaClass){
		List ret = new ArrayList();
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			List ret1 = p.getNamedQueries(javaClass);
			if (ret1 == null)
				continue;
			for (Iterator it = ret1.iterator(); it.hasNext();) {
				NamedQuery q = (NamedQuery) it.next();
				if(ret.contains(q))
					continue;
				ret.add(q);
			}
		}
		return ret;
	}


	public Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass) {
		Class<? extends CustomAnnotationProcessor> processor = null;
		Java2DBMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = mMappingProviders[i];
			processor = p.customProcessorFor(javaClass);
			if (processor != null){
				break;
			}
		}
		return processor;		
	}

	public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod) {
		if(!(javaFieldOrMethod instanceof PropertyDescriptor)){
			findMerger();
			return mMappingProviders[mMerger].customProcessorFor(javaFieldOrMethod);
		}
		
		Class<? extends CustomAnnotationProcessor> ret = null;
		Java2DBPropertyMapping p = null;
		for (int i=0; i<mMappingProviders.length; i++) {
			p = new Java2DBPropertyMappingDelegator(mMappingProviders[i]);
			ret = p.customProcessorFor(javaFieldOrMethod);
			if (ret != null)
				return ret;
		}
		return ret;
	}

	/**
	 * Identifies providers which dont want own fields
	 */
	protected static interface ClassMerger extends Java2DBMapping {
		Set listUnmappedFields(Class javaClass);
	}


}

package com.privitec.tools.objects;

import com.selberix.cache.ClassAnalizer;
import com.privitec.runtime.PojoOperations;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

/**
 * This class processes JPA annotations on Java persistent classes and properties to build <code>ClassMetatdata</code>
 * and <code>PropertyMetadata</code> objects for use during Object persistence
 * <br> 
 * <p>For persistent classes, the following JPA annotations are supported:
 * <table>
 *   <tr><th>class annotation</th></tr>
 *   <tr><td><br>&#064;Entity</td><td>specifies that this class provides an Entity bean for JPA</td></tr>
 *   <tr><td><br>&#064;Table</td><td>specifies the database table name and unique constraints for this entity bean</td></tr>
 *   <tr><td><br>&#064;Embeddable</td><td>specifies that this class is an embedded pojo that will be stored in serial</td></tr>
 *   <tr><td><br>&#064;NamedNativeQuery</td><td>specifies the definition of a named native SQL query</td></tr>
 *   <tr><td><br>&#064;NamedNativeQueries</td><td>specifies the definition of multiple named queries</td></tr>
 *   <tr><th>method and field annotation</th></tr>
 *   <tr><td><br>&#064;Id</td><td>specifies that this field or property getter is part of the PK for the entity bean</td></tr>
 *   <tr><td><br>&#064;EmbeddedId</td><td>specifies that this field or property getter is an instance of a class 
 *   which will be used as the PK for the entity bean</td></tr>
 *   <tr><td><br>&#064;GeneratedValue</td><td>specifies that the primary key will be auto-generated for the entity bean</td></tr>
 *   <tr><td><br>&#064;Column</td><td>specifies the name of the SQL column that this field or property getter 
 *   is mapped to for the entity bean</td></tr>
 *   <tr><td><br>&#064;Lob</td><td>specifies that this field or property is stored as a binary large object in the database</td></tr>
 *   <tr><td><br>&#064;Temporal</td><td>specifies that this field or property is a time value</td></tr>
 *   
 *   <tr><td><br>&#064;Transient</td><td>specifies that this field or property should NOT be persistent</td></tr>
 *   <tr><td><br>&#064;Basic</td><td>specifies that this field or property is associated directly with a database column</td></tr>
 *   <tr><td><br>&#064;Version</td><td>specifies that this field or property is a versioning field</td></tr>
 *   <tr><td><br>&#064;AttributeOverride</td><td>specifies that this field or property should override an embedded object mapping</td></tr>
 *   <tr><td><br>&#064;OneToMany</td><td>specifies that this field or property is part of a one-to-many relationship</td></tr>
 *   <tr><td><br>&#064;ManyToOne</td><td>specifies that this field or property is part of a many-to-one relationship</td></tr>
 *   
 * </table>
 *
 */
public class JPAAnnotationProcessor
{
	/**
	 * Process the JPA <code>&#064;Entity</code> and <code>&#064;Table</code> annotations
	 * @param pojoClass
	 * @param classInfo
	 */
	static void processEntityAndTableAnnotations(Class<?> pojoClass,
                                          		       ClassMetadata classInfo)
	{
		Entity entityAnnotation = pojoClass.getAnnotation(Entity.class);
		if (entityAnnotation != null) {
			// The name is applied whenever @Entity is present, whatever name() returns.
			classInfo.setClassName(entityAnnotation.name());
		}
		
		Table tableAnnotation = pojoClass.getAnnotation(Table.class);
		if (tableAnnotation != null) {
			classInfo.setSQLTableName(tableAnnotation.name());
			classInfo.setSQLSchemaName(tableAnnotation.schema());
			
			UniqueConstraint[] constraintAnnotation = tableAnnotation.uniqueConstraints();
			if (constraintAnnotation != null) {
				// Each @UniqueConstraint is added as one constraint over all of its columns, not
				// as one per column.
				for (int c=0; c<constraintAnnotation.length; c++) {
					String[] constraints = constraintAnnotation[c].columnNames();
					classInfo.addUniqueConstraint(constraints);
				}
			}
		}
	}

	/**
	 * Process the JPA <code>&#064;Lob</code> annotation
	 * @param member
	 * @param propertyInfo
	 */
	static boolean processLobAnnotation(Member member,
			                                  PropertyMetadata propertyInfo)
	{
		Lob lobAnnotation = null;
		if (member instanceof Field) {
			lobAnnotation = ((Field)member).getAnnotation(Lob.class);
		}
		else if (member instanceof Method) {
			lobAnnotation = ((Method)member).getAnnotation(Lob.class);
		}
		
		// Only the annotation's presence counts. None of its attributes are read.
		if (lobAnnotation == null) return false;
		
		// found a Lob annotation
		propertyInfo.setKind(96);
		return true;
	}

	/**
	 * Process the JPA <code>&#064;Basic</code> annotation
	 * @param member
	 * @param propertyInfo
	 */
	static boolean processBasicAnnotation(Member member,
			                                  PropertyMetadata propertyInfo)
	{
		Basic basicAnnotation = null;
		if (member instanceof Field) {
			basicAnnotation = ((Field)member).getAnnotation(Basic.class);
		}
		else if (member instanceof Method) {
			basicAnnotation = ((Method)member).getAnnotation(Basic.class);
		}
		
		if (basicAnnotation == null) return false;
			
		// found a basic annotation
		if (basicAnnotation.fetch() == FetchType.EAGER) {
			propertyInfo.setFetchTypeEager();
		}
		// optional=false and @Column(nullable=false) both lead to setIsRequired.
		if (basicAnnotation.optional() == false) {
			propertyInfo.setIsRequired();
		}
		return true;
	}

	/**
	 * Process the JPA <code>&#064;Temporal</code> annotation
	 * @param member
	 * @param propertyInfo
	 */
	static boolean processTemporalAnnotation(Member member,
			                                       PropertyMetadata propertyInfo)
	{
		Temporal temporalAnnotation = null;
		if (member instanceof Field) {
			Class<?> fieldClass = ((Field)member).getType();
			// Only members declared exactly as java.util.Date or java.util.Calendar qualify. Any
			// other type returns false even if it carries @Temporal.
			if (fieldClass != java.util.Date.class &&
			    fieldClass != java.util.Calendar.class) return false;
			
			temporalAnnotation = ((Field)member).getAnnotation(Temporal.class);
		}
		else if (member instanceof Method) {
			Class<?> returnClass = ((Method)member).getReturnType();
			if (returnClass != java.util.Date.class &&
				returnClass != java.util.Calendar.class) return false;
			
			temporalAnnotation = ((Method)member).getAnnotation(Temporal.class);
		}
		
		if (temporalAnnotation == null) return false;

		// found a temporal annotation
		if (temporalAnnotation.value() == TemporalType.DATE) {
			propertyInfo.setType("%Date");
		}
		else if (temporalAnnotation.value() == TemporalType.TIME) {
			propertyInfo.setType("%Time");
		}
		else if (temporalAnnotation.value() == TemporalType.TIMESTAMP) {
			propertyInfo.setType("%TimeStamp");
		}
		// Returns true for any @Temporal on a qualifying member, even if the value matched none of
		// the three branches and no type was set.
		return true;
	}

	/**
	 * Process the JPA <code>&#064;Column</code> annotation
	 * @param member
	 * @param classInfo
	 * @param propertyInfo
	 */
	static boolean processColumnAnnotation(Member member,
                                                 ClassMetadata classInfo,
                                                 PropertyMetadata propertyInfo)
	{
		Column columnAnnotation = null;
		if (member instanceof Field) {
			columnAnnotation = ((Field)member).getAnnotation(Column.class);
		}
		else if (member instanceof Method) {
			columnAnnotation = ((Method)member).getAnnotation(Column.class);
		}
		if (columnAnnotation == null) return false;
			
		// found a jpa column annotation
		String columnName = columnAnnotation.name();
		if (columnName == null || columnName.length() == 0) {
			String memberName = member.getName();
			columnName = (member instanceof Method) ? ClassAnalizer.methodName2PropertyName(memberName) : memberName;
		}
		propertyInfo.setSQLColumnName(columnName);

		HashMap<String, String> propertyParameterMap = new HashMap<String, String>();
		if (columnAnnotation.scale() != 0) {
			propertyParameterMap.put("SCALE", String.valueOf(columnAnnotation.scale()));
		}
		// Only values that differ from the JPA defaults (length 255, scale 0) become parameters.
		// For example, @Column(length=50, scale=2) gives {"MAXLEN"="50", "SCALE"="2"}, while a
		// plain @Column gives an empty map.
		if (columnAnnotation.length() != 255) {
			propertyParameterMap.put("MAXLEN", String.valueOf(columnAnnotation.length()));
		}
		
		// This is called even when the map is empty, so every @Column member gets a parameter map.
		propertyInfo.setPropertyParameters(propertyParameterMap);
		
		if (columnAnnotation.nullable() == false) {
			propertyInfo.setIsRequired();
		}
		
		// A unique column adds a constraint covering that column alone, under the resolved column
		// name.
		if (columnAnnotation.unique()) {
			classInfo.addUniqueConstraint(new String[] {columnName});
		}
		
		return true;
	}

	/**
	 * Process the JPA <code>&#064;Id</code> annotation
	 * @param member
	 * @param classInfo
	 * @return if an Id annotation is found on a member without a generated value,
	 *         return its property name, else null
	 */
	static String processIdAnnotation(Member member,
                                       	    ClassMetadata classInfo)
	{
		Id idAnnotation = null;
		String attributeName = member.getName();
		if (member instanceof Field) {
			idAnnotation = ((Field)member).getAnnotation(Id.class);
		}
		else if (member instanceof Method) {
			idAnnotation = ((Method)member).getAnnotation(Id.class);
			// Getter names are converted to property names, but field names are used as they are.
			// The same rule applies in the EmbeddedId, GeneratedValue and Version handlers, so a
			// field and its getter give the same attribute name.
			attributeName = ClassAnalizer.methodName2PropertyName(member.getName());
		}
		if (idAnnotation == null) return null;
		
		// is this acting as the db id for the table?
		if ((member instanceof Field && ((Field)member).getAnnotation(GeneratedValue.class) != null) ||
		    (member instanceof Method && ((Method)member).getAnnotation(GeneratedValue.class) != null)) {
			return null;
		}
		return attributeName;
	}

	/**
	 * Process the JPA <code>&#064;EmbeddedId</code> annotation
	 * @param member
	 * @param classInfo
	 * @return if an Embedded Id annotation is found, return its attribute name else null
	 */
	static String processEmbeddedIdAnnotation(Member member,
                                       	    		ClassMetadata classInfo)
	{
		EmbeddedId idAnnotation = null;
		String attributeName = member.getName();
		if (member instanceof Field) {
			idAnnotation = ((Field)member).getAnnotation(EmbeddedId.class);
		}
		else if (member instanceof Method) {
			idAnnotation = ((Method)member).getAnnotation(EmbeddedId.class);
			attributeName = ClassAnalizer.methodName2PropertyName(member.getName());
		}
		if (idAnnotation != null) {
			return attributeName;
		}
		return null;
	}

	/**
	 * Process the JPA <code>&#064;GeneratedValue</code> annotation
	 * @param member
	 * @param classInfo
	 */
	static boolean processGeneratedValueAnnotation(Member member,
                                                 		 ClassMetadata classInfo)
	{
		GeneratedValue genValueAnnotation = null;
		if (member instanceof Field) {
			genValueAnnotation = ((Field)member).getAnnotation(GeneratedValue.class);
		}
		else if (member instanceof Method) {
			genValueAnnotation = ((Method)member).getAnnotation(GeneratedValue.class);
		}
		if (genValueAnnotation == null) return false;
			
		// it's a db id
		if (genValueAnnotation.strategy() == GenerationType.IDENTITY) {
			classInfo.setDatabaseIDType(1);
		}
		else {
			classInfo.setDatabaseIDType(0);
		}
		String memberName = member.getName();
		if (member instanceof Method) {
			memberName = ClassAnalizer.methodName2PropertyName(memberName);
		}
		classInfo.setDatabaseID(memberName);
		
		return true;
	}

	/**
	 * Process the JPA <code>&#064;Version</code> annotation
	 * @param member
	 * @param classInfo
	 */
	static void processVersionAnnotation(Member member,
			                                         ClassMetadata classInfo)
	{
		Version versionAnnotation = null;
		if (member instanceof Field) {
			versionAnnotation = ((Field)member).getAnnotation(Version.class);

		if (versionAnnotation != null) {
				classInfo.setVersionID(member.getName());
			}
		}
		else if (member instanceof Method) {
			versionAnnotation = ((Method)member).getAnnotation(Version.class);
			if (versionAnnotation != null) {
				String vid = ClassAnalizer.methodName2PropertyName(member.getName());
				// A getter whose name yields no property name leaves the version id unset. A field
				// always sets it.
				if (vid != null) {
					classInfo.setVersionID(vid);
				}
			}
		}
	}

	/**
	 * Process the JPA <code>&#064;Transient</code> annotation
	 * @param field
	 * @param propInfo
	 */
	static boolean processTransientAnnotation(Object field,
                                                    Object propInfo)
	{
		// The parameters are typed Object, so any object is accepted. Anything that is neither a
		// Field nor a Method returns false, and propInfo is cast only when @Transient is found.
		if (field instanceof Field) {
			if (((Field)field).getAnnotation(Transient.class) != null) {
				((PropertyMetadata)propInfo).setIsTransient();
				return true;
			}
			return false;
		}
		
		if (field instanceof Method) {
			if (((Method)field).getAnnotation(Transient.class) != null) {
				((PropertyMetadata)propInfo).setIsTransient();
				return true;
			}
		}
		return false;
	}

	/**
	 * Process the JPA <code>&#064;AttributeOverride</code> annotation
	 * @param member
	 * @param classInfo
	 * @param propertyInfo
	 */
	static boolean processAttributeOverrideAnnotation(Member member,
			                                                ClassMetadata classInfo,
			                                                PropertyMetadata propertyInfo)
	{
		AttributeOverride overrideAnnotation = null;
		if (member instanceof Field) {
			overrideAnnotation = ((Field)member).getAnnotation(AttributeOverride.class);
		}
		else if (member instanceof Method) {
			overrideAnnotation = ((Method)member).getAnnotation(AttributeOverride.class);
		}
		if (overrideAnnotation == null) return false;
			
		// found a jpa attribute override annotation
		String name = overrideAnnotation.name();  
		Column columnAnnotation = overrideAnnotation.column();
		
		// The override's own name and column are read, but the column mapping comes only from a
		// @Column on the same member. Without one, this returns false even though
		// @AttributeOverride is present.
		return processColumnAnnotation(member, classInfo, propertyInfo);
	}

	/**
	 * Process the JPA <code>&#064;Embeddable</code> class annotation
	 * @param pojoClass
	 * @param classInfo
	 */
	static void processEmbeddableAnnotation(Class<?> pojoClass,
                                                  ClassMetadata classInfo)
	{
		Embeddable embeddableAnnotation = pojoClass.getAnnotation(Embeddable.class);
		if (embeddableAnnotation != null) {
			// @Embeddable only marks the class as serial. No other attributes of the annotation
			// are read.
			classInfo.setIsSerial();
		}
	}

	/**
	 * Process the JPA <code>&#064;IdClass</code> class annotation
	 * @param pojoClass
	 * @param classInfo
	 */
	static void processIdClassAnnotation(Class<?> pojoClass,
                                               ClassMetadata classInfo)
	{
		// not processed
	}

	/**
	 * Process the JPA <code>&#064;ManyToOne</code> annotation
	 * @param member
	 * @param propertyInfo
	 */
	static boolean processManyToOneAnnotation(Member member,
                                                    PropertyMetadata propertyInfo)
	{
		ManyToOne m2oAnnotation = null;
		if (member instanceof Field) {
			m2oAnnotation = ((Field)member).getAnnotation(ManyToOne.class);
		}
		else if (member instanceof Method) {
			m2oAnnotation = ((Method)member).getAnnotation(ManyToOne.class);
		}
		if (m2oAnnotation == null) return false;

		// targetEntity is passed on unresolved here. Unlike in the one-to-many case, no generic
		// lookup is done.
		Class<?> targetEntity = m2oAnnotation.targetEntity();
		boolean parentChild = false;
		CascadeType[] cascadeTypes = m2oAnnotation.cascade();
		// A REMOVE entry anywhere in the cascade list marks the relationship parent-child. Other
		// cascade types do not affect the flag.
		for (int ct=0; ct<cascadeTypes.length; ct++) {
			if (cascadeTypes[ct] == CascadeType.REMOVE) {
				parentChild = true;
			}
		}
		
		// The first constructor argument is false here and true in the one-to-many case. This is
		// the only difference between the two relationship kinds built in this class.
		RelationshipMetadata relationship = new RelationshipMetadata(false, parentChild,
				                                                     targetEntity, "", "");
		propertyInfo.setRelationship(relationship);
		// Fetch type is recorded only when it is EAGER. LAZY leaves the property as it was.
		if (m2oAnnotation.fetch() == FetchType.EAGER) {
			propertyInfo.setFetchTypeEager();
		}
		return true;
	}

	/**
	 * Process the JPA <code>&#064;OneToMany</code> annotation
	 * @param member
	 * @param propertyInfo
	 * @param nameHelper
	 */
	static boolean processOneToManyAnnotation(Member member,
                                                    PropertyMetadata propertyInfo,
                                                    Java2DBMapping nameHelper)
	{
		OneToMany o2mAnnotation = null;
		if (member instanceof Field) {
			o2mAnnotation = ((Field)member).getAnnotation(OneToMany.class);
		}
		else if (member instanceof Method) {
			o2mAnnotation = ((Method)member).getAnnotation(OneToMany.class);
		}
		if (o2mAnnotation == null) return false;

		Class<?> targetEntity = o2mAnnotation.targetEntity();
		boolean parentChild = false;
		CascadeType[] cascadeTypes = o2mAnnotation.cascade();
		for (int ct=0; ct<cascadeTypes.length; ct++) {
			if (cascadeTypes[ct] == CascadeType.REMOVE) {
				parentChild = true;
			}
		}
		String mappedBy = o2mAnnotation.mappedBy();
		if (mappedBy != null && mappedBy.length() > 0) {
			Class<?> inverseClass = targetEntity;
			// void.class is the JPA default for targetEntity when none is given. The element type
			// then comes from the declared type, and from its generic argument when that type is a
			// Collection or Map.
			if (void.class.equals(targetEntity)) {
				// need to get the target class from the property generics definition
				if (member instanceof Field) {
					Field field = (Field)member;
					inverseClass = field.getType();
					if (Collection.class.isAssignableFrom(inverseClass) ||
					    Map.class.isAssignableFrom(inverseClass)) {
						inverseClass = GenericsProcessor.getCollectionElementType(field);
					}
				}
				else if (member instanceof Method) {
					Method method = (Method)member;
					inverseClass = method.getReturnType();
					if (Collection.class.isAssignableFrom(inverseClass) ||
						Map.class.isAssignableFrom(inverseClass)) {
						inverseClass = GenericsProcessor.getCollectionElementType(method);
					}
				}					
			}
			// The mappedBy name is resolved on the inverse class as a field first, then as a
			// getter, and renamed by the name helper when one is set. Class.getMethod finds only
			// public methods, inherited ones included.
			try {
				Field mappingField = PojoOperations.getPrivateField(inverseClass, mappedBy);
				if (nameHelper != null) mappedBy = nameHelper.cacheFieldNameFor(mappingField);
			}
			catch (NoSuchFieldException fex) {
				// check for getter method
				String methodName = ClassAnalizer.propertyName2GetterName(mappedBy, false);
				try {
					Method mappingMethod = inverseClass.getMethod(methodName);
					if (nameHelper != null) mappedBy = nameHelper.cacheFieldNameFor(mappingMethod);
				}
				catch (NoSuchMethodException mfex) {
					// mappedBy is left unchanged
				}
			}
		}
		// This is built with the original targetEntity, not the resolved inverseClass, so a
		// void.class target stays void.class in the relationship.
		RelationshipMetadata relationship = new RelationshipMetadata(true, parentChild,
				                                                     targetEntity, mappedBy, "");
		propertyInfo.setRelationship(relationship);
		if (o2mAnnotation.fetch() == FetchType.EAGER) {
			propertyInfo.setFetchTypeEager();
		}
		return true;
	}

	/**
	 * Process the JPA <code>&#064;NamedNativeQueries</code> annotation
	 * @param pojoClass
	 * @param classInfo
	 */
	static void processNamedNativeQueriesAnnotation(Class<?> pojoClass,
			                                              ClassMetadata classInfo)
	{
		// A class may carry both the plural and the single named-query annotation. Each has its
		// own method, and both pass their queries to setNamedQuery.
		NamedNativeQueries nnqAnnotation = pojoClass.getAnnotation(NamedNativeQueries.class);
		if (nnqAnnotation == null) return;
		
		NamedNativeQuery[] queries = nnqAnnotation.value();
		for (int i=0; i<queries.length; i++) {
			NamedNativeQuery query = queries[i];
			classInfo.setNamedQuery(query.name(), query.query(), query.resultClass());
		}
	}

	/**
	 * Process the JPA <code>&#064;NamedNativeQuery</code> annotation
	 * @param pojoClass
	 * @param classInfo
	 */
	static void processNamedNativeQueryAnnotation(Class<?> pojoClass,
			                                            ClassMetadata classInfo)
	{
		NamedNativeQuery nnqAnnotation = pojoClass.getAnnotation(NamedNativeQuery.class);
		if (nnqAnnotation == null) return;
		classInfo.setNamedQuery(nnqAnnotation.name(), nnqAnnotation.query(), nnqAnnotation.resultClass());
	}
}

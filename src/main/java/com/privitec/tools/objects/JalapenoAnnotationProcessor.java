/*
 * Reads annotations on a Java class and on its fields or methods and copies their values into
 * ClassMetadata or PropertyMetadata through package-private static methods. Methods taking a Class
 * look the annotation up directly; methods taking a Member look it up only when the member is a
 * Field or a Method, so any other Member counts as unannotated. The boolean methods return true
 * exactly when their annotation was found and applied. Nothing is stored here; results go into the
 * metadata passed in, and where several methods feed one setter, the caller's call order decides
 * which value is handed over last.
 */
package com.privitec.tools.objects;

import com.selberix.cache.ClassAnalizer;
import com.privitec.annotations.Access;
import com.privitec.annotations.CacheClass;
import com.privitec.annotations.CacheProperty;
import com.privitec.annotations.ClassParameter;
import com.privitec.annotations.ClassParameters;
import com.privitec.annotations.Collection;
import com.privitec.annotations.CustomAnnotationProcessor;
import com.privitec.annotations.CustomProcessor;
import com.privitec.annotations.Embeddable;
import com.privitec.annotations.Extends;
import com.privitec.annotations.FetchType;
import com.privitec.annotations.ID;
import com.privitec.annotations.IDType;
import com.privitec.annotations.Implements;
import com.privitec.annotations.Index;
import com.privitec.annotations.Indices;
import com.privitec.annotations.Lob;
import com.privitec.annotations.LobType;
import com.privitec.annotations.ManyToOne;
import com.privitec.annotations.OneToMany;
import com.privitec.annotations.PropertyParameter;
import com.privitec.annotations.PropertyParameters;
import com.privitec.annotations.Queries;
import com.privitec.annotations.Query;
import com.privitec.annotations.RelationshipType;
import com.privitec.annotations.Transient;
import com.privitec.annotations.Version;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;

public class JalapenoAnnotationProcessor{
	/**
	 * Copies every attribute of the class-level CacheClass annotation into classInfo; when the
	 * annotation is absent classInfo is left untouched, so whatever values it already had remain.
	 */
	static void processCacheClassAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
		CacheClass cacheClass = javaClass.getAnnotation(CacheClass.class);
		if (cacheClass != null) {
			classInfo.setClassName(cacheClass.name());
			classInfo.setSQLSchemaName(cacheClass.sqlSchemaName());
			classInfo.setPackageName(cacheClass.packageName());
			classInfo.setSQLTableName(cacheClass.sqlTableName());
			classInfo.setJavaProjectionPackageName(cacheClass.javaProjectionPackageName());
			classInfo.setJavaProjectionClassName(cacheClass.javaProjectionClassName());
			classInfo.setPopulatable(cacheClass.populatable());
			classInfo.setXMLSerializable(cacheClass.xmlSerializable());
		}
	}

    /**
     * Stores the processor class named by a class-level CustomProcessor annotation in classInfo
     * and returns true; returns false and changes nothing when the annotation is missing. The
     * processor class is only recorded here, never instantiated.
     */
    static boolean processCustomProcessorAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        CustomProcessor processor = javaClass.getAnnotation(CustomProcessor.class);
        if(processor != null){
            Class<? extends CustomAnnotationProcessor> pc = processor.processorClass();
            classInfo.setCustomProcessor(pc);
            return true;
        }
        return false;
    }

    /**
     * Member-level counterpart of the class lookup above: the same processor class is read from a
     * Field or Method and stored in the property metadata instead.
     */
    static boolean processCustomProcessorAnnotation(Member member, PropertyMetadata propertyInfo) {
        CustomProcessor processor = null;
        if (member instanceof Field) {
            processor = ((Field)member).getAnnotation(CustomProcessor.class);
        } else if (member instanceof Method) {
            processor = ((Method)member).getAnnotation(CustomProcessor.class);
        }
        if (processor == null) return false;

        Class<? extends CustomAnnotationProcessor> pc = processor.processorClass();
        propertyInfo.setCustomProcessor(pc);

        return true;
    }

    /**
     * Name, type and SQL column name are set whenever the annotation is present, whatever their
     * values, while required can only switch the flag on, never clear it.
     */
    static boolean processPropertyAnnotation(Member member, PropertyMetadata propertyInfo) {
        CacheProperty cacheProperty = null;
        if (member instanceof Field) {
            cacheProperty = ((Field)member).getAnnotation(CacheProperty.class);
        } else if (member instanceof Method) {
            cacheProperty = ((Method)member).getAnnotation(CacheProperty.class);
        }
        if (cacheProperty == null) return false;
        propertyInfo.setName(cacheProperty.name());
        propertyInfo.setType(cacheProperty.type());
        propertyInfo.setSQLColumnName(cacheProperty.sqlColumnName());
        if (cacheProperty.required()) propertyInfo.setIsRequired();

        return true;
    }

    /**
     * Builds a single-valued relationship: the first RelationshipMetadata argument (the
     * one-to-many position) and the second (the dependent position) are both false, and the
     * ordering argument is empty.
     */
    static  boolean processManyToOneAnnotation(Member member, PropertyMetadata propertyInfo) {
        ManyToOne manyToOneAnnotation = null;
        if (member instanceof Field) {
            manyToOneAnnotation = ((Field)member).getAnnotation(ManyToOne.class);
        } else if (member instanceof Method) {
            manyToOneAnnotation = ((Method)member).getAnnotation(ManyToOne.class);
        }
        if (manyToOneAnnotation == null) return false;

        RelationshipMetadata relationship = new RelationshipMetadata(
                false,
                false,
                manyToOneAnnotation.inverseClass(),
                manyToOneAnnotation.inverseProperty(),
                "");

        propertyInfo.setRelationship(relationship);
        // Only EAGER switches the flag on; any other fetch value leaves the property as it was, so
        // a flag set earlier by another method stays set.
        if (manyToOneAnnotation.fetch() == FetchType.EAGER) propertyInfo.setFetchTypeEager();

        return true;
    }

    /**
     * Builds a collection-valued relationship: the one-to-many position is true, and the dependent
     * flag and orderBy string come straight from the annotation, making this the only relationship
     * path here that passes an ordering.
     */
    static boolean processOneToManyAnnotation(Member member, PropertyMetadata propertyInfo) {
        OneToMany oneToManyAnnotation = null;
        if (member instanceof Field) {
            oneToManyAnnotation = ((Field)member).getAnnotation(OneToMany.class);
        } else if (member instanceof Method) {
            oneToManyAnnotation = ((Method)member).getAnnotation(OneToMany.class);
        }
        if(oneToManyAnnotation == null) return false;

        RelationshipMetadata relationship = new RelationshipMetadata(
                true,
                oneToManyAnnotation.dependent(),
                oneToManyAnnotation.inverseClass(),
                oneToManyAnnotation.inverseProperty(),
                oneToManyAnnotation.orderBy());

        propertyInfo.setRelationship(relationship);
        if (oneToManyAnnotation.fetch() == FetchType.EAGER) {
            propertyInfo.setFetchTypeEager();
        }

        return true;
    }

    /**
     * Generic form covering both directions: its type decides the one-to-many flag and parentChild
     * fills the dependent position, with no ordering. ManyToOne, OneToMany and this method each
     * call setRelationship, so on a member carrying more than one, the last method run supplies
     * the final value handed over.
     */
    static boolean processRelationshipAnnotation(Member member, PropertyMetadata propertyInfo) {
        com.privitec.annotations.Relationship relationshipAnnotation = null;
        if (member instanceof Field) {
            relationshipAnnotation = ((Field)member).getAnnotation(com.privitec.annotations.Relationship.class);
        } else if (member instanceof Method) {
            relationshipAnnotation = ((Method)member).getAnnotation(com.privitec.annotations.Relationship.class);
        }
        if (relationshipAnnotation == null) return false;

        // Any type other than ONE_TO_MANY yields false.
        boolean oneToMany = false;
        if (relationshipAnnotation.type() == RelationshipType.ONE_TO_MANY) {
            oneToMany = true;
        }
        RelationshipMetadata relationship = new RelationshipMetadata(
                oneToMany,
                relationshipAnnotation.parentChild(),
                relationshipAnnotation.inverseClass(),
                relationshipAnnotation.inverseProperty(),
                "");

        propertyInfo.setRelationship(relationship);
        if (relationshipAnnotation.fetch() == FetchType.EAGER)  {
            propertyInfo.setFetchTypeEager();
        }

        return true;
    }

    /**
     * Sets the property kind from the lob type and may also switch on eager fetching, the same
     * flag the relationship and collection methods touch.
     */
    static boolean processLobAnnotation(Member member, PropertyMetadata propertyInfo) {
        Lob lob = null;
        if (member instanceof Field) {
            lob = ((Field)member).getAnnotation(Lob.class);
        } else if (member instanceof Method) {
            lob = ((Method)member).getAnnotation(Lob.class);
        }
        if(lob == null) return false;

        // 32: binary stream, 64: character stream
        if (lob.type() == LobType.BLOB) {
            // Only BLOB takes this branch; every other LobType value falls to the else branch and
            // gets 64.
            propertyInfo.setKind(32);
        } else {
            propertyInfo.setKind(64);
        }
        if (lob.fetch() == FetchType.EAGER) {
            propertyInfo.setFetchTypeEager();
        }

        return true;
    }

    /**
     * Records which property holds the version: a field supplies its own name, while a method's
     * name is first converted to a property name. Returns nothing, so a caller cannot tell from
     * the result whether a version was found.
     */
    static void processVersionAnnotation(Member member, ClassMetadata classInfo) {
        Version version = null;
        if (member instanceof Field) {
            version = ((Field)member).getAnnotation(Version.class);
            if (version != null) {
                classInfo.setVersionID(member.getName());
            }
        } else if (member instanceof Method) {
            version = ((Method)member).getAnnotation(Version.class);
            if (version != null) {
                // When the conversion returns null the version ID is left unchanged.
                String vid = ClassAnalizer.methodName2PropertyName(member.getName());
                if (vid != null) classInfo.setVersionID(vid);
            }
        }
    }

    /**
     * Sets both the ID assignment type and the ID property name on the class metadata and returns
     * true; returns false without changes when ID is absent.
     */
    static boolean processDatabaseIDAnnotation(Member member, ClassMetadata classInfo) {
        ID id = null;
        if (member instanceof Field) {
            id = ((Field)member).getAnnotation(ID.class);
        } else if (member instanceof Method) {
            id = ((Method)member).getAnnotation(ID.class);
        }
        if(id == null) return false;

        // IDType.SYSTEM_ASSIGNED maps to 0 and every other IDType to 1, using the constants
        // declared in Java2DBMapping.
        if (id.type() == IDType.SYSTEM_ASSIGNED) {
            classInfo.setDatabaseIDType(Java2DBMapping.DATABASE_ID_TYPE_SYSTEM_ASSIGNED);
        } else {
            classInfo.setDatabaseIDType(Java2DBMapping.DATABASE_ID_TYPE_USER_ASSIGNED);
        }

        String name = member.getName();
        // For a method the name is converted to a property name, as in the version handling; a
        // field's name is used unchanged.
        if (member instanceof Method) {
            name = ClassAnalizer.methodName2PropertyName(name);
        }
        classInfo.setDatabaseID(name);

        return true;
    }

    /**
     * Wraps a single PropertyParameter into a one-entry map, so a property annotated this way
     * carries exactly one name/value pair.
     */
    static boolean processPropertyParameterAnnotation(Member member, PropertyMetadata propertyInfo) {
        PropertyParameter propertyParameter = null;
        if (member instanceof Field) {
            propertyParameter = ((Field)member).getAnnotation(PropertyParameter.class);
        } else if (member instanceof Method) {
            propertyParameter = ((Method)member).getAnnotation(PropertyParameter.class);
        }
        if(propertyParameter == null) return false;

        HashMap<String, String> propertyParameterMap = new HashMap<String, String> (1);
        propertyParameterMap.put(propertyParameter.name(), propertyParameter.value());

        propertyInfo.setPropertyParameters(propertyParameterMap);

        return true;
    }

    /**
     * Container form that collects every nested PropertyParameter into one map. HashMap.put keeps
     * the last value for a repeated name, so two entries named a with values 1 and 2 leave {a=2};
     * an empty array still sets an empty map and returns true.
     */
    static boolean processPropertyParametersAnnotation(Member member, PropertyMetadata propertyInfo) {
        PropertyParameters propertyParametersAnnotation = null;
        if (member instanceof Field) {
            propertyParametersAnnotation = ((Field)member).getAnnotation(PropertyParameters.class);
        } else if (member instanceof Method) {
            propertyParametersAnnotation = ((Method)member).getAnnotation(PropertyParameters.class);
        }
        if(propertyParametersAnnotation == null) return false;
        PropertyParameter[] propertyParameters = propertyParametersAnnotation.value();

        HashMap<String, String> propertyParameterMap = new HashMap<String, String> (propertyParameters.length);
        for (int i = 0; i < propertyParameters.length; i++) {
            PropertyParameter propertyParameter = propertyParameters[i];
            propertyParameterMap.put(propertyParameter.name(), propertyParameter.value());
        }

        // This method and processPropertyParameterAnnotation each hand over a fresh map, so with
        // both annotations present the outcome depends on call order and on how the setter treats
        // a second map.
        propertyInfo.setPropertyParameters(propertyParameterMap);

        return true;
    }

    /**
     * Class-level single parameter stored as a one-entry map; processClassParametersAnnotation
     * passes its own separate map to the same setter.
     */
    static void processClassParameterAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        ClassParameter classParameterAnnotation = javaClass.getAnnotation(ClassParameter.class);
        if (classParameterAnnotation != null) {
            HashMap<String, String> classParameterMap = new HashMap<String, String> (1);
            classParameterMap.put(classParameterAnnotation.name(), classParameterAnnotation.value());

            classInfo.setClassParameters(classParameterMap);
        }
    }

    /**
     * Follows the same rules as the property container form: a repeated name keeps its last value,
     * and an empty array still sets an empty map.
     */
    static void processClassParametersAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        ClassParameters classParametersAnnotation = javaClass.getAnnotation(ClassParameters.class);
        if(classParametersAnnotation == null) return;
        ClassParameter[] classParameters = classParametersAnnotation.value();

        HashMap<String, String> classParameterMap = new HashMap<String, String> (classParameters.length);
        for (int i = 0; i < classParameters.length; i++) {
            ClassParameter classParameter = classParameters[i];
            classParameterMap.put(classParameter.name(), classParameter.value());
        }

        classInfo.setClassParameters(classParameterMap);
    }

    /**
     * Stores the collection type and replaces the property type with the element type.
     * processPropertyAnnotation also calls setType, so when both annotations are present the
     * method run later decides the type passed last.
     */
    static boolean processCollectionAnnotation(Member member, PropertyMetadata propertyInfo) {
        Collection collection = null;
        if (member instanceof Field) {
            collection = ((Field)member).getAnnotation(Collection.class);
        } else if (member instanceof Method) {
            collection = ((Method)member).getAnnotation(Collection.class);
        }
        if (collection == null) return false;

        if (collection.fetch() == FetchType.EAGER) {
            propertyInfo.setFetchTypeEager();
        }
        propertyInfo.setCollectionType(collection.type());
        propertyInfo.setType(collection.elementType());

        return true;
    }

    /**
     * Walks each Index in the class-level container in array order. An extent index contributes
     * only its name through setExtentIndex, while every other index passes all its attributes to
     * setIndex; an empty container sets nothing.
     */
    static void processIndicesAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Indices indicesAnnotation = javaClass.getAnnotation(Indices.class);
        if(indicesAnnotation == null) return;
            
        Index[] indices = indicesAnnotation.value();
        for (int i = 0; i < indices.length; i++) {
            Index index = indices[i];
            if (index.isExtent()) {
                classInfo.setExtentIndex(index.name());
            } else {
                classInfo.setIndex(index.data(), index.description(), index.isIdKey()
                        , index.name(), index.isPrimaryKey(), index.propertyNames()
                        , index.sqlName(), index.type(), index.isUnique(), index.collation());
            }
        }
    }

    /**
     * Single-index form with the same extent/regular split as processIndicesAnnotation.
     */
    static void processIndexAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Index index = javaClass.getAnnotation(Index.class);
        if (index != null) {
            if (index.isExtent()) {
                classInfo.setExtentIndex(index.name());
            } else {
                classInfo.setIndex(index.data(), index.description(), index.isIdKey(), index.name()
                        , index.isPrimaryKey(), index.propertyNames(), index.sqlName(), index.type()
                        , index.isUnique(), index.collation());
            }
        }
    }

    /**
     * Stores the superclass name exactly as the annotation gives it as a string; no Class object
     * is resolved here.
     */
    static void processExtendsAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Extends extendsAnnotation = javaClass.getAnnotation(Extends.class);
        if (extendsAnnotation != null) {
            classInfo.setExtendedClass(extendsAnnotation.className());
        }
    }

    /**
     * Stores the annotation's array of interface class names as given.
     */
    static void processImplementsAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Implements implementsAnnotation = javaClass.getAnnotation(Implements.class);
        if (implementsAnnotation != null) {
            classInfo.setImplementedClasses(implementsAnnotation.classNames());
        }
    }

    /**
     * obj may be a Class, Field or Method; metadata must be a ClassMetadata for a Class and a
     * PropertyMetadata otherwise, because the casts are unchecked and a mismatch throws
     * ClassCastException. Any other kind of obj returns false.
     */
    static boolean processTransientAnnotation(Object obj, Object metadata) {
        if(obj instanceof Class){
            if(((Class)obj).getAnnotation(Transient.class) != null){
                ((ClassMetadata)metadata).setIsTransient();
                return true;
            }
        } else if(obj instanceof Field){
            if(((Field)obj).getAnnotation(Transient.class) != null){
                ((PropertyMetadata)metadata).setIsTransient();
                return true;
            }
        } else if(obj instanceof Method){
            if(((Method)obj).getAnnotation(Transient.class) != null){
                ((PropertyMetadata)metadata).setIsTransient();
                return true;
            }
        }
        return false;
    }

    /**
     * An Embeddable class is recorded as serial; none of the annotation's attributes are read.
     */
    static void processEmbeddableAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Embeddable embeddable = javaClass.getAnnotation(Embeddable.class);
        if (embeddable != null) {
            classInfo.setIsSerial();
        }
    }

    /**
     * Copies the access level and access type as given; nothing changes when Access is absent.
     */
    static void processAccessAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Access access = javaClass.getAnnotation(Access.class);
        if (access != null) {
            classInfo.setAccessLevel(access.level());
            classInfo.setAccessType(access.type());
        }
    }

    /**
     * Registers each Query in the container, in array order, as a named query made of name, SQL
     * text and result class.
     */
    static void processQueriesAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Queries queriesAnnotation = javaClass.getAnnotation(Queries.class);
        if(queriesAnnotation == null) return;

        Query[] queries = queriesAnnotation.value();
        for (int i = 0; i < queries.length; i++) {
            Query query = queries[i];
            classInfo.setNamedQuery(query.name(), query.sqlText(), query.resultClass());
        }
    }

    /**
     * Single-query form, passing the same three values to setNamedQuery that
     * processQueriesAnnotation passes for each entry.
     */
    static void processQueryAnnotation(Class<?> javaClass, ClassMetadata classInfo) {
        Query queryAnnotation = javaClass.getAnnotation(Query.class);
        if(queryAnnotation == null) return;

        classInfo.setNamedQuery(queryAnnotation.name(), queryAnnotation.sqlText(), queryAnnotation.resultClass());
    }
}

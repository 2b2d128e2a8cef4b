/*
 * Answers mapping questions about Java classes and their fields or accessor methods by reading
 * annotations once per class and caching the resulting ClassMetadata. Class queries go through
 * getAnnotationInfo, which on first use processes the class annotations, then every declared
 * field, then each accessor method that has no matching public field, and turns the id members it
 * finds into one index. Member queries go through getPropertyMetadata, which builds or reuses the
 * metadata of the member's declaring class and picks that member's PropertyMetadata out of it. JPA
 * processing runs only when the class itself carries a javax.persistence annotation; the other
 * annotation processor always runs. close empties the cache, and an optional helper mapping
 * renames id members.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.privitec.annotations.AccessLevel;
import com.privitec.annotations.AccessType;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Java2DBMapping; one instance keeps its per-class results for its whole life until
 * close is called.
 */
public class AnnotationProvider implements Java2DBMapping
{
    /**
     * Cache keyed by Class; an entry is stored before its class is processed, so a nested lookup
     * of the same class during processing would get the partly filled object rather than start
     * over.
     */
    private HashMap<Class, ClassMetadata> classMetadata = new HashMap<Class, ClassMetadata>();
    /**
     * Optional; when set, its cacheFieldNameFor replaces the names of id members collected in
     * getAnnotationInfo, and it is passed to the JPA one-to-many processor.
     */
    private Java2DBMapping nameHelper;

    /**
     * Default constructor
     */
    public AnnotationProvider()
    {
    }

    /**
     * Each class query builds or reuses the cached metadata and returns one of its values; on null
     * metadata, String queries give null, int queries -1 and boolean queries false.
     */
    public String cacheClassNameFor(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getClassName();
    }

    public String sqlSchemaNameFor(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getSQLSchemaName();
    }

    public String packageNameFor(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getPackageName();
    }

    public String sqlTableNameFor(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getSQLTableName();
    }

    /**
     * Returns null for every class; id members are instead exposed through allIndicesFor as the
     * index that getAnnotationInfo creates.
     */
    public String primaryKeyNameFor(Class javaClass)
    {
        return null;
    }

    /**
     * The result includes the index built from the Id or EmbeddedId members, in addition to
     * indices declared by annotations.
     */
    public CacheIndexInfo[] allIndicesFor(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getIndices();
    }

    public int getAccessLevel(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return -1;
        return classInfo.getAccessLevel();
    }

    public int getAccessType(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return -1;
        return classInfo.getAccessType();
    }

    public String getJavaProjectionPackage(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getJavaProjectionPackageName();
    }

    public String getJavaProjectionClassName(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getJavaProjectionClassName();
    }

    /**
     * javaFieldOrMethod must be a Field or Method; null means the member carried no annotation
     * that a processor recognized.
     */
    public String cacheFieldNameFor(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return null;
        return propertyMetadata.getName();
    }

    public String cacheFieldTypeFor(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return null;
        return propertyMetadata.getType();
    }

    public int getPropertyKind(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return -1;
        return propertyMetadata.getKind();
    }

    public boolean isFetchTypeEager(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return false;
        return propertyMetadata.isFetchTypeEager();
    }

    public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return null;
        return propertyMetadata.getRelationshipMetadata();
    }

    public boolean isSerial(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return false;
        return classInfo.getIsSerial();
    }

    public String getVersionID(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getVersionID();
    }

    public boolean isClassTransient(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return false;
        return classInfo.isTransient();
    }

    public boolean isPropertyRequired(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return false;
        return  propertyMetadata.isRequired();
    }

    public String sqlColumnNameFor(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return null;
        return propertyMetadata.getSQLColumnName();
    }

    public boolean isMemberTransient(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return false;
        return propertyMetadata.isTransient();

    }

    public Map getPropertyParameters(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return null;
        return propertyMetadata.getPropertyParameters();
    }

    public String getDatabaseID(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getDatabaseID();
    }

    public int getDatabaseIDType(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return -1;
        return classInfo.getDatabaseIDType();
    }

    public boolean isPopulatable(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return false;
        return classInfo.isPopulatable();
    }

    public boolean isXMLSerializable(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return false;
        return classInfo.isXMLSerializable();
    }

    public Map getClassParameters(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getClassParameters();
    }

    public String getExtendedClass(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getExtendedClass();
    }

    public String[] getImplementedClasses(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getImplementedClasses();
    }

    /**
     * After clearing, the next query for any class rebuilds its metadata from the annotations.
     */
    public void close()
    {
        classMetadata.clear();
    }

    /**
     * Set an instance of Java2DBMapping that will override the field and property names.
     * @param helperMapping
     */
    public void setHelperMapping(Java2DBMapping helperMapping)
    {
        // Call before the first query: classes already cached keep the id names computed without
        // the helper.
        nameHelper = helperMapping;
    }

    /**
     * Process class annotations to obtain mapping information.<p>
     * Note that only a single metadata object is created for a particular class.
     *  This method will be called for each entry into the mapping closure; if 
     *  the metadata for a class already exists, that is returned immediately.
     */
    private ClassMetadata getAnnotationInfo(Class javaClass)
    {
        ClassMetadata classInfo = classMetadata.get(javaClass);
        if(classInfo != null)
            return classInfo;
        classInfo = new ClassMetadata();
        classMetadata.put(javaClass, classInfo);
        boolean doJPA = checkIfJPAAnnotationsPresent(javaClass);
        processClassAnnotations(javaClass, classInfo, doJPA);

        // Declared fields only, of any visibility, so superclass fields are not read here; each
        // one is processed whether or not it is annotated.
        Field[] fields = javaClass.getDeclaredFields();
        ArrayList<String> idNames = new ArrayList<String>();
        for(int i = 0; i < fields.length; i++)
        {
            String idName = processPropertyAnnotations(fields[i], classInfo, doJPA);
            // A non-null name appears only for a JPA Id or EmbeddedId member, so it requires
            // doJPA.
            if(idName != null)
            {
                if(nameHelper != null)
                    idName = nameHelper.cacheFieldNameFor(fields[i]);
                idNames.add(idName);
            }
        }
        // Declared methods are filtered to getter, setter and is-methods, and the getField check
        // below skips those backed by a public field.
        Method[] methods = javaClass.getDeclaredMethods();
        for(int i = 0; i < methods.length; i++)
        {
            if(!isAccessor(methods[i]))
                continue;
            try
            {
                // getField finds public fields only, and the lookup name keeps its case: "setName"
                // looks up "Name", "isDone" looks up "Done". The method is processed as a property
                // only when no such field exists.
                javaClass.getField(methods[i].getName().substring(methods[i].getName().startsWith("is") ? 2 : 3));
            }
            catch(NoSuchFieldException e)
            {
                // not a field, so a possible JPA property
                String idName = processPropertyAnnotations(methods[i], classInfo, doJPA);
                if(idName != null)
                {
                    if(nameHelper != null)
                        idName = nameHelper.cacheFieldNameFor(methods[i]);
                    idNames.add(idName);
                }
            }

        }
        // Two id members "a" and "b" give the columns {"a","b"} under the name "CompositeIndex"; a
        // single id member "a" gives an index named "a".
        if(!idNames.isEmpty())
        {
            String[] compositeId = new String[idNames.size()];
            for(int i = 0; i < idNames.size(); i++)
            {
                String idName = idNames.get(i);
                compositeId[i] = idName;
            }
            String name = "CompositeIndex";
            if(idNames.size() == 1)
                name = idNames.get(0);
            classInfo.setIndex((String[]) null, "", false, name, true, compositeId,
                null, null, true, (String[]) null);
        }
        // When JPA annotations were found on fields only (for example 3 fields and 0 methods),
        // access type is set to FIELD; any mix or methods-only case keeps what class processing
        // set.
        if(doJPA)
        {
            int nF = classInfo.getNAnnotatedFields();
            int nM = classInfo.getNAnnotatedMethods();
            if(nF > 0 && nM == 0)
            {
                classInfo.setAccessType(AccessType.FIELD);
            }
            
        }
        return classInfo;
    }

    /**
     * call methods that process the class annotations present in the passed-in class.
     * @param javaClass
     * @param classInfo
     */
    private static void processClassAnnotations(Class javaClass, ClassMetadata classInfo,
                                                boolean doJPA)
    {
        // JPA class processors run first and the other processor second, both writing into the
        // same classInfo.
        if(doJPA)
        {
            JPAAnnotationProcessor.processEntityAndTableAnnotations(javaClass, classInfo);
            JPAAnnotationProcessor.processEmbeddableAnnotation(javaClass, classInfo);
            JPAAnnotationProcessor.processTransientAnnotation(javaClass, classInfo);
            JPAAnnotationProcessor.processIdClassAnnotation(javaClass, classInfo);
            JPAAnnotationProcessor.processNamedNativeQueriesAnnotation(javaClass, classInfo);
            JPAAnnotationProcessor.processNamedNativeQueryAnnotation(javaClass, classInfo);
        }
        JalapenoAnnotationProcessor.processCustomProcessorAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processCacheClassAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processIndexAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processIndicesAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processEmbeddableAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processAccessAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processTransientAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processExtendsAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processImplementsAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processClassParametersAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processClassParameterAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processQueriesAnnotation(javaClass, classInfo);
        JalapenoAnnotationProcessor.processQueryAnnotation(javaClass, classInfo);
    }

    /**
     * process the annotations found on this member
     */
    private String  processPropertyAnnotations(Member member, ClassMetadata classInfo,
                                              boolean doJPA)
    {
        // A fresh PropertyMetadata per member; it is stored in classInfo only if at least one
        // processor reports an annotation.
        PropertyMetadata propertyInfo = new PropertyMetadata();
        boolean propertyAnnotated;
        boolean annotatedAsId = false;
        String idName = null;
        if(doJPA)
        {
            JPAAnnotationProcessor.processVersionAnnotation(member, classInfo);
            idName = JPAAnnotationProcessor.processIdAnnotation(member, classInfo);
            // EmbeddedId is checked only when no Id annotation gave a name.
            if(idName == null)
                idName = JPAAnnotationProcessor.processEmbeddedIdAnnotation(member, classInfo);
            // annotatedAsId marks GeneratedValue or id members; it counts toward access-type
            // detection but does not by itself store the property.
            annotatedAsId = JPAAnnotationProcessor.processGeneratedValueAnnotation(member, classInfo);
            annotatedAsId |= (idName != null);
            propertyAnnotated = JPAAnnotationProcessor.processColumnAnnotation(member, classInfo, propertyInfo);
            propertyAnnotated |= JPAAnnotationProcessor.processTransientAnnotation(member, propertyInfo);
            propertyAnnotated |= JPAAnnotationProcessor.processOneToManyAnnotation(member, propertyInfo, nameHelper);
            propertyAnnotated |= JPAAnnotationProcessor.processManyToOneAnnotation(member, propertyInfo);
            propertyAnnotated |= JPAAnnotationProcessor.processLobAnnotation(member, propertyInfo);
            propertyAnnotated |= JPAAnnotationProcessor.processBasicAnnotation(member, propertyInfo);
            propertyAnnotated |= JPAAnnotationProcessor.processTemporalAnnotation(member, propertyInfo);
        }
        else
            propertyAnnotated = false;
        // Version and database id annotations are written to the class metadata and do not mark
        // the member as annotated.
        JalapenoAnnotationProcessor.processVersionAnnotation(member, classInfo);
        JalapenoAnnotationProcessor.processDatabaseIDAnnotation(member, classInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processPropertyAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processTransientAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processPropertyParameterAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processPropertyParametersAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processOneToManyAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processManyToOneAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processRelationshipAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processCollectionAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processLobAnnotation(member, propertyInfo);
        propertyAnnotated |= JalapenoAnnotationProcessor.processCustomProcessorAnnotation(member, propertyInfo);
        // save info in classInfo if this field has annotations.
        if(propertyAnnotated)
            classInfo.addPropertyMetadata(member, propertyInfo);

        // remember JPA annotations for access type detection
        if(doJPA && (propertyAnnotated || annotatedAsId))
        {
            // These counts drive the FIELD access-type decision at the end of getAnnotationInfo.
            if(member instanceof Field)
                classInfo.incAnnotatedFields();
            else
                classInfo.incAnnotatedMethods();
        }
        // determine class access level
        if(doJPA && propertyAnnotated && (member instanceof Field))
        {
            // A private annotated field sets PRIVATE; a protected one sets PROTECTED only while
            // the current level is not 2; public and package-level fields leave the level
            // unchanged.
            if(Modifier.isPrivate(member.getModifiers()))
                classInfo.setAccessLevel(AccessLevel.PRIVATE);
            else if(classInfo.getAccessLevel() != 2 &&
               Modifier.isProtected(member.getModifiers()))
            {
                classInfo.setAccessLevel(AccessLevel.PROTECTED);
            }
        }
        return idName;
    }

      /**
       * Accepts "getX" with no parameters and a non-void result, "setX" with one parameter and a
       * void result, and "isX" with no parameters returning primitive boolean, so an isDone
       * returning Boolean is rejected. The length check only rejects a bare "is"; a bare "get" or
       * "set" passes it.
       */
      private static boolean isAccessor(Method method)
    {
        String methodName = method.getName();
        if(!methodName.startsWith("set") &&
           !methodName.startsWith("get") &&
           !methodName.startsWith("is"))
            return false;
        if(methodName.length() < 3)
            return false;
        // check for right number of parameters
        if(methodName.startsWith("get"))
        {
            if((method.getParameterTypes().length != 0) ||
                (method.getReturnType() == Void.TYPE))
            return false;
        }
        else if(methodName.startsWith("set"))
        {
            if((method.getParameterTypes().length != 1) ||
                (method.getReturnType() != Void.TYPE))
            return false;
        }
        else
        {
            if((method.getParameterTypes().length != 0) ||
                (method.getReturnType() != Boolean.TYPE))
            return false;
        }

        return true;
    }
    /**
     * Obtain the property metadata for the passed in field or method.
     * @param m
     * @return the PropertyMetadata object containing the potential annotations for this member;
     * can be null.
     */
    private PropertyMetadata getPropertyMetadata(Object m)
    {
        // Casting throws ClassCastException for anything but a Member; the member is made
        // accessible before lookup. Metadata comes from the declaring class, so a member inherited
        // from a superclass is looked up in that superclass's cache entry.
        Member member = (Member) m;
        ((AccessibleObject) member).setAccessible(true);
        ClassMetadata classInfo = getAnnotationInfo(member.getDeclaringClass());
        if(classInfo == null)
            return null;
        return classInfo.getPropertyMetadata(member);
    }

    /**
     * True only when a processor recognized an annotation on the member, meaning it was stored in
     * its class metadata.
     */
    public boolean isPropertyAnnotated(Member member)
    {
        return getPropertyMetadata(member) != null;
    }

    //----tester main ----
    public static void main(String[] args) throws Throwable
	{
        // args[0] is the fully qualified name of the class to inspect; it is loaded and passed
        // with a new provider to ProviderTest.
        ProviderTest.test(new AnnotationProvider(), Class.forName(args[0]));
    }


    private static boolean checkIfJPAAnnotationsPresent(Class javaClass)
    {
        Annotation[] annotations = javaClass.getAnnotations();
        for(int i = 0; i < annotations.length; i++)
        {
            Class type = annotations[i].annotationType();
            if(type.getName().startsWith("javax.persistence"))
                return true;
        }
        return false;
    }

    /**
     * Named queries are gathered from the class-level query annotations during
     * processClassAnnotations.
     */
    public List<NamedQuery> getNamedQueries(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getNamedQueries();
    }

    /**
     * Custom processor class taken from the class-level annotation, or null when none was
     * recorded.
     */
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getCustomProcessor();
    }

    /**
     * Per-member counterpart of the class overload; overload resolution picks this one for any
     * argument whose static type is not Class.
     */
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod)
    {
        PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
        if(propertyMetadata == null)
            return null;
        return propertyMetadata.getCustomProcessor();
    }

    /**
     * Unique constraints as recorded in the class metadata while its class annotations were
     * processed.
     */
    public List<String[]> getUniqueConstraints(Class javaClass)
    {
        ClassMetadata classInfo = getAnnotationInfo(javaClass);
        if(classInfo == null)
            return null;
        return classInfo.getUniqueConstraints();
    }
}

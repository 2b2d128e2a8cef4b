/*
 * Answers per-class and per-member mapping questions from metadata parsed out of ".hbm.xml"
 * descriptor files. Class queries go through getClassMetadata. On a cache miss it finds a
 * descriptor beside the class or one of its superclasses, parses it with HibernateHandler and
 * merges every class the file describes into the shared map. Member queries only read that map, so
 * they find nothing until the declaring class has been loaded, either by a class query or by the
 * file constructor. Several mapping methods return fixed null or false values without reading any
 * descriptor.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HibernateProvider implements Java2DBMapping {
  /**
   * Cache keyed by Java class. A key mapped to null records that no descriptor was found, so that
   * class is not searched for again. The field stays null until the file constructor runs or the
   * first lookup creates it.
   */
  private HashMap<Class, ClassMetadata> classMetadata;
  /**
   * Handed to each handler that getClassMetadata creates; the file constructor passes null
   * instead.
   */
  private Java2DBMapping nameHelper;

  /**
   * Preloads the cache from one named file, so every class it describes can answer member queries
   * at once. Parse failures propagate unchanged.
   */
  public HibernateProvider(String fileName) throws Throwable {
    HibernateHandler handler = new HibernateHandler(HibernateProvider.class, null);
    classMetadata = handler.parse(fileName);
  }

  /**
   * Starts with no cache; descriptors are then found and parsed lazily, per class, on the first
   * class query.
   */
  public HibernateProvider() throws Exception {
  }

  public String cacheClassNameFor(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    // Null covers both classes with no descriptor and classes recorded as non-persistent.
    if (classInfo == null) return null;
    return classInfo.getClassName();
  }

  public String sqlTableNameFor(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return null;
    return classInfo.getSQLTableName();
  }

  public String primaryKeyNameFor(Class javaClass) {
    return null;
  }

  public String sqlSchemaNameFor(Class javaClass) {
    return null;
  }

  public String sqlColumnNameFor(Object javaFieldOrMethod) {
    return null;
  }

  public CacheIndexInfo[] allIndicesFor(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return null;
    return classInfo.getIndices();
  }

  public int getAccessLevel(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    // -1 is what callers get when the class has no metadata.
    if (classInfo == null) return -1;
    return classInfo.getAccessLevel();
  }

  public int getAccessType(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return -1;
    return classInfo.getAccessType();
  }

  public String getJavaProjectionPackage(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return null;
    return classInfo.getJavaProjectionPackageName();
  }

  public String getJavaProjectionClassName(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return null;
    return classInfo.getJavaProjectionClassName();
  }

  public String cacheFieldNameFor(Object javaFieldOrMethod) {
    // Resolves through getPropertyMetadata, which never triggers loading, so the declaring class
    // must already be cached.
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return null;
    return propertyMetadata.getName();
  }

  public String cacheFieldTypeFor(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return null;
    return propertyMetadata.getType();
  }

  public int getPropertyKind(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return -1;
    return propertyMetadata.getKind();
  }

  public boolean isFetchTypeEager(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return false;
    return propertyMetadata.isFetchTypeEager();
  }

  public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return null;
    return propertyMetadata.getRelationshipMetadata();
  }

  public boolean isSerial(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return false;
    return classInfo.getIsSerial();
  }

  public String getVersionID(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return null;
    return classInfo.getVersionID();
  }

  public boolean isClassTransient(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return false;
    return classInfo.isTransient();
  }

  public boolean isPropertyRequired(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return false;
    return propertyMetadata.isRequired();
  }

  public boolean isMemberTransient(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return false;
    return propertyMetadata.isTransient();
  }

  public Map getPropertyParameters(Object javaFieldOrMethod) {
    PropertyMetadata propertyMetadata = getPropertyMetadata(javaFieldOrMethod);
    if (propertyMetadata == null) return null;
    return propertyMetadata.getPropertyParameters();
  }

  public String getDatabaseID(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return null;
    return classInfo.getDatabaseID();
  }

  public int getDatabaseIDType(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return -1;
    return classInfo.getDatabaseIDType();
  }

  public boolean isXMLSerializable(Class javaClass) {
    return false;
  }

  /**
   * Empties the map but keeps it, so later class queries reparse descriptors on demand.
   */
  public void close() {
    if (classMetadata != null) classMetadata.clear();
  }

  public Class<? extends CustomAnnotationProcessor> customProcessorFor(
          Object javaFieldOrMethod) {
    return null;
  }

  public Class<? extends CustomAnnotationProcessor> customProcessorFor(
          Class javaClass) {
    return null;
  }


  public Map getClassParameters(Class javaClass) {
    return null;
  }

  /**
   * Only handlers created after this call see the helper; classes already cached keep what they
   * were parsed with.
   */
  public void setHelperMapping(Java2DBMapping helperMapping) {
    nameHelper = helperMapping;
  }

  public String packageNameFor(Class javaClass) {
    return null;
  }

  public boolean isPopulatable(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    if (classInfo == null) return false;
    return classInfo.isPopulatable();
  }

  public String getExtendedClass(Class javaClass) {
    return null;
  }

  public String[] getImplementedClasses(Class javaClass) {
    return null;
  }

  /**
   * Checks the name prefix first, then the parameter count for that prefix: none for "get",
   * exactly one for "set".
   */
  private boolean isAccessor(Method method) {
    String methodName = method.getName();
    if (!methodName.startsWith("set") && !methodName.startsWith("get")) {
      return false;
    }
    if (methodName.startsWith("get")) {
      if (!(method.getParameterTypes().length == 0 && method.getReturnType() != null)) {
        return false;
      }
    } else {
      if (!(method.getParameterTypes().length == 1 && method.getReturnType() == null)) {
        return false;
      }
    }
    return true;
  }

  /**
   * The argument is cast to Member and AccessibleObject, so it must be a reflective field or
   * method. The lookup uses the declaring class, so an inherited member needs its superclass's
   * entry in the cache.
   */
  private PropertyMetadata getPropertyMetadata(Object javaFieldOrMethod) {
    Member member = (Member) javaFieldOrMethod;
    ((AccessibleObject)member).setAccessible(true);

    ClassMetadata classInfo = classMetadata == null ? null : classMetadata.get(member.getDeclaringClass());
    if (classInfo == null) return null;
    return classInfo.getPropertyMetadata(member);
  }

  /**
   * True only when the declaring class is cached and its metadata holds an entry for this member.
   */
  public boolean isPropertyAnnotated(Member member) {
        return getPropertyMetadata(member) != null;
  }

  /**
   * Lists every cached key, including classes stored with a null value as non-persistent. The map
   * must exist, as it does after the file constructor.
   */
  public Class[] getPersistedClasses() {
    Set<Class> set = classMetadata.keySet();
    return set.toArray(new Class[set.size()]);
  }

  /**
   * args[0] is the descriptor file; ProviderTest.test runs once for each class that file produced.
   */
  public static void main(String[] args) throws Throwable {
    HibernateProvider provider = new HibernateProvider(args[0]);
    Class[] classes = provider.getPersistedClasses();
    for (int i = 0; i < classes.length; i++) {
      ProviderTest.test(provider, classes[i]);
    }
  }

  private ClassMetadata getClassMetadata(Class javaClass) {
    ClassMetadata classInfo = null;
    // containsKey rather than a null check on get, so a cached null (non-persistent) returns at
    // once without searching again.
    if (classMetadata != null && classMetadata.containsKey(javaClass)) {
      classInfo = classMetadata.get(javaClass);
      return classInfo;
    }
    HibernateHandler handler = new HibernateHandler(javaClass, nameHelper);
    // Because the search walks up the superclasses, a subclass without its own file uses the
    // nearest ancestor's descriptor. That file must still contain an entry for this class, or the
    // check below throws.
    InputStream descriptor = lookupFile(javaClass);
    HashMap<Class, ClassMetadata> addMetadata;
    if (descriptor == null) {
      // this class is not persistent
      if (classMetadata == null) classMetadata = new HashMap<Class, ClassMetadata>();
      // Records the negative result so the resource search is not repeated.
      classMetadata.put(javaClass, null);
      return null;
    }
    // The inner finally closes the stream even when parsing fails. The outer catch prints the
    // trace and rethrows as IllegalArgumentException naming the class.
    try {
      try {
        addMetadata = handler.parse(descriptor);
      } finally {
        descriptor.close();
      }
    } catch (Throwable t) {
      t.printStackTrace();
      throw new IllegalArgumentException("Failed to parse metadata for class: " + javaClass.getName() +
              ". Cause: " + t.getMessage(), t);
    }
    // One file may describe several classes. All of them are merged into the cache, but only this
    // class's entry is required.
    classInfo = addMetadata.get(javaClass);
    if (classInfo == null) {
      throw new IllegalArgumentException("No metadata for class " + javaClass.getName() + " was not found in corresponding file.");
    } else {
      // The first parsed map becomes the cache itself. Later maps are merged in, replacing entries
      // for classes already present.
      if (classMetadata == null) classMetadata = addMetadata;
      else classMetadata.putAll(addMetadata);
    }
    return classInfo;
  }

  /**
   * The resource name is the simple name plus ".hbm.xml", resolved relative to the class's
   * package. For example, a.b.Order looks for "Order.hbm.xml" under a/b. The search recurses up to
   * Object and returns null if no level has the file.
   */
  private InputStream lookupFile(Class javaClass) {
    String className = javaClass.getName();
    int lastDot = className.lastIndexOf('.');
    if (lastDot >= 0) className = className.substring(lastDot + 1);
    String fileName = className + ".hbm.xml";
    InputStream input = javaClass.getResourceAsStream(fileName);
    if (input == null) {
      Class sup = javaClass.getSuperclass();
      if (sup != null) input = lookupFile(sup);
    }
    return input;
  }

  public List<NamedQuery> getNamedQueries(Class javaClass) {
    ClassMetadata classInfo = getClassMetadata(javaClass);
    // Null when the class has no descriptor.
    if (classInfo == null) return null;
    return classInfo.getNamedQueries();
  }

}

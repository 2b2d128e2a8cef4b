package com.selberix.objects;

import com.selberix.cache.CacheDirectClassBuilder;
import com.selberix.cache.ClassGenerationConstants;
import com.selberix.cache.NameConversionUtil;

import java.io.Writer;
import java.util.Set;

/**
 * Use this class to generate classes to the Cache Database. A class consists
 * of properties, relationships between them and
 * methods.
 * 
 * @deprecated
 */
@Deprecated
public abstract class CacheClassBuilder implements ClassGenerationConstants
{

  /**
   * Maps names of methods and properties that can not be represented as Java
   * names. Created on first use by {@link #setDefaultReplacement setDefaultReplacement}.
   */
  protected NameConversionUtil mMapper;
  
  /**
   * Protected, so only subclasses create instances; this class itself is abstract.
   */
  protected CacheClassBuilder()
  {
  }

  /**
   * Creates a direct class builder for the given database.
   */
  public static com.selberix.cache.CacheClassBuilder createDirectClassBuilder(Database database)
  {
      // Returns the com.selberix.cache builder type, not this class, although both share the
      // simple name CacheClassBuilder. Each call creates a new builder bound to the given
      // database.
      return new CacheDirectClassBuilder(database);
  }
  

  /**
   * Change the default replacement of special character form the default mapping
   * to user specified character.
   *
   * @param character character to be replaced
   * @param name      name to replace
   */
  public void setDefaultReplacement(char character, String name)
  {
    // The mapper is created on first use, so mMapper stays null until this method has been called.
    // Code reading mMapper must allow for null. Later calls go to the same mapper instance.
    if (mMapper == null)
      mMapper = new NameConversionUtil();
    mMapper.setDefaultReplacement(character, name);
  }

  /**
   * Create an empty class. If class already exists exception is thrown.
   *
   * @param className name of the class
   * @return reference to the class object used to add parts.
   * @throws Exception if class already defined then throws exception
   */
  public abstract Object createEmptyClass(String className)
      throws Exception;

  /**
   * Load into builder existing class. This existing class
   * can be modified or new parts can be added
   *
   * @param className name of the class
   * @return reference to the class object  to add parts later
   * @throws Exception  if class does not exists then throws exception
   */
  public abstract Object loadExistingClass(String className)
      throws Exception;

  /**
   * Specify that this class inherits the superclass
   * 
   * @param classReference object returned by createClass
   * @param superClassName name of the super class
   * @throws Exception force exception to be thrown 
   */
  public abstract void addSuper(Object classReference, String superClassName)
      throws Exception;

  /**
   * Create a property with a given name on this class.
   * 
   * @param classReference
   * @param property_name
   * @return A reference to the new property. Use to add more data to it
   * @throws Exception force exception to be thrown
   */
  public abstract Object createProperty (Object classReference, String property_name)
    throws Exception;
  
  /**
   * Get, or if necessary, create, a property of a given name
   * on this class.
   * 
   * @param classReference
   * @param property_name
   * @return A reference to the existing or new property.
   * @throws Exception
   */

  public abstract Object getOrCreateProperty(
      Object classReference, String property_name)
      throws Exception;

  /**
   * Define a non-collection property to be of a given
   * datatype.
   * 
   * @param propertyReference
   * @param type
   * @throws Exception
   */
  
  public abstract void defineType (Object propertyReference , String type)
    throws Exception;

  /**
   * Define a collection property to be a LIST type. Do not
   * directly set the property's type, but rather set the
   * collection's membership type 
   * (via {@link #defineType defineType})
   * 
   * @param propertyReference
   * @throws Exception
   */
  public abstract void defineIsList(Object propertyReference)
      throws Exception;
  
  /**
   * Define a collection property to be an ARRAY type. Do not
   * directly set the property's type, but rather set the
   * collection's membership type 
   * (via {@link #defineType defineType})
   * 
   * @param propertyReference
   * @throws Exception
   */
  
  public abstract void defineIsArray(Object propertyReference)
      throws Exception;

  /**
   * Whether or not the property is actually stored in
   * the underyling persistence engine, or is calculated
   * in an accessor method.
   *
   * @param propertyReference
   * @param isTransient
   * @throws Exception
   */
  public abstract void defineIsTransient(
      Object propertyReference, boolean isTransient)
      throws Exception;

  /**
   * Whether or not the property is required to have a value.
   * @param propertyReference
   * @param isRequired
   * @throws Exception
   */
  public abstract void defineIsRequired(Object propertyReference, boolean isRequired)
      throws Exception;

  /**
   * Indicate that the property is used to store a relationship
   * 
   * @param propertyReference
   * @param classname class name defining the relationship
   * @param inverse_prop_name name of relationship property in remote class
   * @throws Exception
   */
  public abstract void defineRelationship(
      Object propertyReference, String classname, String inverse_prop_name)
      throws Exception;

  /**
   * Get, or if necessary, create, a method of a given name on this class.
   * 
   * @param classReference
   * @param name
   * @return A reference to the existing or new method.
   * @throws Exception
   */
  public abstract Object getOrCreateMethod(Object classReference,  String name)
    throws Exception;
  
  /**
   * Create a method with a given name on this class.
   * 
   * @param classReference
   * @param name method name
   * @return A reference to the method. Use to add more data to it later
   * @throws Exception force exception to be thrown
   */
  public abstract Object createMethod (Object classReference ,String name)
      throws Exception;
  

  /**
   * Set the method's return type
   * 
   * @param methodReference
   * @param return_type return type to set
   * @throws Exception force exception to be thrown
   */
  public abstract void defineReturnType (Object methodReference,String return_type)
      throws Exception;

  /**
   * Method can be final, that is not possible to override in
   * subclasses.
   *
   * @param methodReference
   * @param isFinal
   * @throws Exception
   */
  public abstract void defineIsFinal (Object methodReference, boolean isFinal)
      throws Exception;

  /**
   * Static method is "global". It is running in class context
   * and not associated with instance.
   *
   * @param methodReference
   * @param isStatic
   * @throws Exception
   */
  public abstract void defineIsStatic (Object methodReference, boolean isStatic)
      throws Exception;

  /**
   * Defines method body.
   *
   * @param methodReference
   * @param body
   * @throws Exception
   */
  public abstract void defineBody (Object methodReference,String body)
      throws Exception;

  /**
   * Defines arguments (parameters) for a method and their characteristics
   *
   * @param methodReference
   * @param types         array of types
   * @param names         array of parameter names
   * @param byrefs        array that indicates whether each argument is passed by value or by reference
   * @param defaultValues array of default values
   * @throws Exception
   */
  public abstract void defineArguments (
      Object methodReference, String[] types, String[] names,
      boolean[] byrefs, String[] defaultValues)
      throws Exception;

  /**
   * Save the class.
   * 
   * @param classReference Object returned when class was created
   * @return created class reference
   * @throws Exception
   */
  public abstract Object saveClass(Object classReference)
      throws Exception;

  /**
   * Defines arguments (parameters) for a method, all passed by value and without default values
   *
   * @param methodReference
   * @param types array of types
   * @param names array of parameter names
   * @throws Exception
   */
  public void defineArguments(Object methodReference, String[] types, String[] names)
      throws Exception
  {
    // Convenience overload in which every argument is passed by value. All helper arrays take
    // their length from types, so types fixes the argument count.
    boolean[] byrefs = new boolean[types.length];
    for (int ii = 0; ii < byrefs.length; ii++)
      byrefs[ii] = false;
    // Entries are left null for every argument; this overload gives no way to supply defaults.
    String[] defaultValues = new String[types.length];
    // Delegates to the five-argument abstract form, so subclasses implement only that one.
    defineArguments(methodReference, types, names, byrefs, defaultValues);
  }


  /**
   * Creates parameter for a given method
   *
   * @param methodReference
   * @param paramName
   * @param paramType
   * @return reference on new parameter
   * @throws Exception
   */
  public abstract Object createParameter (Object methodReference,String paramName,String paramType)
      throws Exception;

  /**
   * Creates parameter for a given method and for a given position
   *
   * @param methodReference
   * @param paramName
   * @param position
   * @return reference on new parameter
   * @throws Exception
   */
  public abstract Object createParameter (Object methodReference,String paramName,int position)
      throws Exception;

  /**
   * Creates parameter for a given method and reference
   *
   * @param methodReference
   * @param paramName
   * @param byReference
   * @return reference on new parameter
   * @throws Exception
   */
  public abstract Object createParameter (Object methodReference,String paramName,boolean byReference)
      throws Exception;

  /**
   * Creates a class parameter
   * @param classReference
   * @param name
   * @param refs
   * @param flags
   * @return reference on new parameter
   * @throws Exception
   */
  public abstract Object createClassParameter (Object classReference, String name, Object refs, String flags)
      throws Exception;


  /**
   * Create an index and insert it in the given class.
   *
   * @param cls reference to class
   * @param name name of index
   * @param items items included in this index
   * @throws Exception
   */
  public abstract Object createIndex (Object cls, String name, String items, String xtra, boolean unique, boolean primary, String loc)
      throws Exception;

  /**
   * Create an extent index and insert it in the given class.
   * 
   * @param cls
   *    reference to class
   * @param name
   *    name of index
   */

  public abstract Object createExtentIndex (Object cls, String name)
      throws Exception;



  /**
   * Create a foreign key and insert it in the given class.
   * 
   * @param cls
   *          reference to class
   * @param s
   *          name of constraint
   * @param items
   *          items included in this constraint
   * @param refto
   *          referenced class
   * 
   */

  public abstract Object createForeignKey (Object cls, String s, String items, String refto, String onDelete)
      throws Exception;


  /**
   * Creates special XData block
   *
   * @param cls  Class
   * @param name XData name
   * @returns Writer to write XData block
   * @throws Exception
   */

  public abstract Writer createXData (Object cls, String name)
      throws Exception;


  /**
   * Get Client Projection settings
   * 
   * @param cls class
   * @throws exception
   */
  public abstract Object getClientProjectionSettings (Object cls)
      throws Exception;

  /**
   * Create an ID key and insert it in the given class.
   *
   * @param cls
   * @param s
   * @param items
   * @param xtra
   */
  public abstract Object createIDKey (Object cls, String s, String items, String xtra)
      throws Exception;

  /**
   * Add data or parameters to an existing property.
   *
   * @param property
   * @param parameterName
   * @param parameterValue
   * @throws Exception
   */
  public abstract void addPropertyParameter (Object property, String parameterName, Object parameterValue)
      throws Exception;

  /**
   * Indicate the class to be persistent
   *
   * @param classObj
   * @throws Exception
   */
  public abstract void defineIsPersistent (Object classObj)
      throws Exception;

  /**
   * Indicate the class to be serial
   *
   * @param classObj
   * @throws Exception
   */
  public abstract void defineIsSerial (Object classObj)
      throws Exception;

  /**
   * Indicate the class to be datatype
   *
   * @param classObj
   * @throws Exception
   */
  public abstract void defineIsDatatype (Object classObj)
      throws Exception;


  /**
   * Indicate the class to be abstract
   *
   * @param classObj
   * @throws Exception
   */
  public abstract void defineIsAbstract (Object classObj)
      throws Exception;

  /**
   * Indicate whether procedure block is used
   *
   * @param methodReference
   * @throws Exception
   */
  public abstract void useProcedureBlock (Object methodReference, boolean proc)
      throws Exception;

  /**
   * Define the System setting of the class.
   */

  public abstract void defineSystem (Object classReference, int defSystem)
      throws Exception;

  /**
   *
   * @param packageName
   * @param schemaName
   * @throws CacheException
   */
  abstract public void setSchemaName (String packageName, String schemaName)
          throws CacheException;

  /**
   * Create new named query
   * @param schemaName
   * @param queryName
   * @param sqlQuery
   */
  abstract public void createNamedQuery (String schemaName, String queryName, String sqlQuery)
      throws CacheException;
  
  /**
   * Extends the com.selberix.cache builder rather than this class, so it is not a subtype of this
   * deprecated API. The define overloads set a value chosen by methodId, given as a String, an
   * int, a Set or nothing.
   */
  public static abstract class InternalAPI extends com.selberix.cache.CacheClassBuilder {
      
      public abstract void define (int methodId, String value) throws Exception;
      public abstract void define(int methodId) throws Exception;
      public abstract void define(int methodId , int value) throws Exception;
      public abstract void define(int methodId , Set value) throws Exception;

      public abstract ObjectServerInfo getServerVersion() throws CacheException;      
      /**
       * close declares no checked exception, unlike the rest of this API.
       */
      public abstract void close ();


  }




}

package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface provides access to information about Cach&eacute; elements such as
 * properties, arguments, and return values of a method, which have a specific
 * type and modifier.
 * @see CacheClassInfo
 * @see CacheClass
 * @see CacheField
 * @see CacheMethodInfo
 * 
 */
@Deprecated
public interface CacheElementInfo extends TypeModifiers, TypeInfo, ElementInfoHelperMethods {

    /** Used to denote VOID type */
    public static final int VOID = 0;
    
    /** Used to denote BINARY java type */
    public static final int BINARY = 1;
    
    /** Used to denote DATE java type */
    public static final int DATE = 2;
    
    /** Used to denote DOUBLE java type */
    public static final int DOUBLE = 3;
    
    /** Used to denote HANDLE type */
    public static final int HANDLE = 4;
    
    /** Used to denote INTEGER java type */
    public static final int INTEGER = 5;
    
    /** Used to denote LIST java type */
    public static final int LIST = 6;
    
    /** Used to denote LONGVARCHAR java type */
    public static final int LONGVARCHAR = 7;
    
    /** Used to denote TIME java type */
    public static final int TIME = 8;
    
    /** Used to denote TIMESTAMP java type */
    public static final int TIMESTAMP = 9;
    
    /** Used to denote VARCHAR java type */
    public static final int VARCHAR = 10;
    
    /** Used to denote STATUS java type */
    public static final int STATUS = 11;

    /** Used to denote BINARYSTREAM type */
    public static final int BINARYSTREAM = 12;
    /** Used to denote CHARACTERSTREAM type */
    public static final int CHARACTERSTREAM = 13;
    
    /** Used to denote NUMERIC java type */
    public static final int NUMERIC = 14;
    
    /** Used to denote CURRENCY java type */
    public static final int CURRENCY = 15;
    
    /** Used to denote BOOLEAN java type */
    public static final int BOOLEAN = 16;
    
    /** Used to denote OID java type */
    public static final int OID = 17;
    
    /** Used to denote LONG java type */
    public static final int LONG = 18;
    
    /** Used to denote FDATE type */
    public static final int FDATE = 19;
        
    /** Used to denote FTIMESTAMP type */
    public static final int FTIMESTAMP = 20;
        
    /**
     * Returns the name of this element.
     * 
     * @return The full name of the property.
     */
    public String getName ();

    /**
     * Returns the default value as a String.
     * 
     * @return Default value of this field.
     */
    public String getDefaultValueString ();

    /**
     * Returns the default value.
     * 
     * @return Default value of this field.
     */
    public Object getDefaultValue ();

    /**
     * Returns the type of this field as a CacheClass.
     */
    public CacheClass getType ()
    throws CacheException;

    /**
     * Returns a String representation of the type.
     * 
     * @return The type of this field as a String.
     */
    public String getTypeName ();

    /**
     * Returns a String representation of the element type of a collection.
     * 
     * @return The element type of this collection.
     */
    public String getElementTypeName ();

    /**
     * Returns a fully qualified name of the Java POJO class representing referenced/relationship element type.
     * 
     * @return A fully qualified name of the Java POJO class representing referenced/relationship element type.
     */
    public String getElementTypeJavaPojoName ()
    throws CacheException;

    /**
     * Returns a static int representing this field's d-type
     * or the type of the collection's elements.
     * 
     * @return The int representation of this type.
     */
    public int getElementType ()
    throws CacheException;

    /**
     * Returns a String representation of the Java type of this field.
     */
    public String getJavaTypeName ();

    /**
     * Returns a bit vector specifying the modifiers of this field. See
     * CacheModifier for the values of the modifiers.
     * 
     * @return The modifier of this field as an integer.
     */
    public int getModifiers ();

    /**
     * Returns the Java name of this field.
     * 
     * @return The name of this field.
     */
    public String getJavaName ();

    /**
     * Returns the client type id of this element.
     */
    public int getClientTypeId ();

    /**
     * Returns true if this element is literal.
     */
    
    public boolean isLiteral (boolean retOdds);
    /**
     * Returns true if this element is an object.
     */

    public boolean isObject();
    /**
     * Gets the name of the accessor for this element.
     * @return name of the accessor
     */
    public String getAccessorName() throws CacheException;

    /**
     * Get Java SQL type associated with this element 
     * @return JDBC type
     */
    public int getJDBCType()throws CacheException;

    /**
     * The type codes above run from 0 to 20 without gaps, and getElementType() reports one of
     * them. They are compile-time constants, so callers that switch on them have the numbers
     * compiled in. Renumbering or reusing a code would change those callers' behaviour silently,
     * without any compile error. getType, getElementTypeJavaPojoName, getElementType,
     * getAccessorName, getJDBCType and this method declare CacheException; the name, default value
     * and modifier getters do not. isLiteral(boolean) is an overload that stands apart from the
     * no-argument isLiteral() in AbstractElementInfoImpl.
     */
    public String getRealClass() throws CacheException;
    
}

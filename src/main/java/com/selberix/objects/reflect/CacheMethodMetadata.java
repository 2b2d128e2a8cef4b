package com.selberix.objects.reflect;

/**
 * This interface provides access to metadata specific to CacheMethod.
 */

@Deprecated
public interface CacheMethodMetadata extends CacheMethodInfo {
    /**
     * Returns true if this is SQL stored procedure.
     * @return true if this is SQL stored procedure
     */
    public boolean isStoredProcedure();

    /** Returns the name of stored procedure for this method.
     * @return name of stored procedure for this method
     */
    public String getStoredProcName();

    /**
     * Returns index of the first argument with default value.
     * @return index of the first argument with default value
     */
    public int getFirstDefaultArgument();

    /** Returns true if the signature of this method is in conflict.
     *
     * @return true if the signature of this method conflicts
     */
    public boolean hasSignatureConflict();

    /**
     * Returns <code>true</code> if this is classmethod (static method).
     *
     * @return <code>true</code> if this is classmethod (static method), <code>false</code> otherwise
     */
    public boolean isClassMethod();
    
    /**
     * Returns true if this method is present in POJO
     * @return True if this method is present in POJO
     */
    public boolean isJavaMethod();

    /**
     * Returns true if this is a special method
     * @return True if this is a special method
     */
    public boolean isSpecialMethod();

    /** Returns the accessor method for this method's return value. */

    public String getReturnAccessorMethod();

    /** Returns the reference ordinal of the argument at the given index.
     *
     * @return reference ordinal of the argument
     */

    public int getRefOrdinal(int index);


    // Returns true if this method is defined in the class

    public boolean isDefinedInClass();
}

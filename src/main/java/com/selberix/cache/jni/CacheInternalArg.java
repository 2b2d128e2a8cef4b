package com.selberix.cache.jni;

/**
 * An internal class used to intercept return values from a method call in
 * order to store them as the appropriate type in Java Dataholders.
 *
 */
public class CacheInternalArg {

  private native void iniCacheInternalArgData();
  public void main(String[] args) {
	      iniCacheInternalArgData();
  }
    
  /**
   * Type codes: -1 is int, values >= 0 are string, oreftype is OREF, and anything <= doubletype is
   * double. More than one test can be true for the same code.
   */
  private int type;
  private int data32;
  private long data64;
  private int rtnflag;

  /**
   * There is no Java assignment to these; they keep 0 unless native code sets them.
   */
  private static int doubletype;
  private static int oreftype;
  
  /**
   * Determines if the type of the value stored is "int".
   */
  public boolean isInt() {
    if (type == -1) {
      return true;
    }
    return false;
  }
  
  /**
   * Determines if the type of the value stored is "double".
   */
  public boolean isDouble() {
    if (type <= doubletype) {
      return true;
    }
    return false;
  }
  
  /**
   * Determines if the type of the value stored is "OREF".
   */
  public boolean isOref() {
    if (type == oreftype) {
      return true;
    }
    return false;
  }
  
  /**
   * Determines if the type of the value stored is "string".
   */
  public boolean isString() {
    if (type >= 0) {
      return true;
    }
    return false;
  }

  public native int getInt();

  public native double getDouble();

  public native String getString();

  public native int getOref();
}

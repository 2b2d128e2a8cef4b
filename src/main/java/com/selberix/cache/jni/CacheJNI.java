package com.selberix.cache.jni;

import com.selberix.objects.CacheException;
import com.selberix.objects.ObjectClosedException;

/**
 * In-process CallInterface specific JNI routines.
 */


public class CacheJNI {
  /**
   * These are the type codes reported by TopArgType. Native type 15 is mapped to
   * CACHE_TYPE_STRING.
   */
  public static final int CACHE_TYPE_INT = 1;
  public static final int CACHE_TYPE_DOUBLE = 2;
  public static final int CACHE_TYPE_STRING = 3;
  public static final int CACHE_TYPE_OREF = 3;
  /**
   * Negative status codes from the call-in interface. ErrorMessage turns a code into text, and
   * CallinException carries the code.
   */
  public static final int CACHE_ERNORES = -13;
  public static final int CACHE_ERBADARG = -12;
  public static final int CACHE_ERRETTRUNC = -10;
  public static final int CACHE_ERUNKNOWN = -9;
  public static final int CACHE_ERRETTOOSMALL = -8;
  public static final int CACHE_ERNOCON = -7;
  public static final int CACHE_ERINTERRUPT = -6;
  public static final int CACHE_ERSTRTOOLONG = -3;

  public static void main(String[] args) {
  }

  public static boolean isLoaded()
  {
    boolean res;
    try {
      // The native probe throws UnsatisfiedLinkError when the library is not linked. That error is
      // reported as false, so callers can test availability before making any other native call.
      res = native_isLoaded();
    }
    catch(java.lang.UnsatisfiedLinkError x) {
      res = false;
    }
    return res;
  }
  
  private native static boolean native_isLoaded();
    
  /**
   * A caller pairs this with releaseLock around each push, invoke and pop sequence. Skipping
   * releaseLock on any path leaves the lock held.
   */
  public static native void getLock();
  
  public static native boolean releaseLock();

  /**
   * Pushes a 32-bit float value onto the argument stack.
   */
  public static void PushArg(float floatarg) throws CallinException
  {
    // Widening float to double is exact, so the server receives the same value as a double.
    PushArg((double)floatarg);
  }
      
  public static native void PushArg(int value) throws CallinException;
  
  public static native void PushArg(double value) throws CallinException;

  public static void PushArg(CacheExternalOref oref) throws CallinException, ObjectClosedException {
    // Only the integer oref crosses to native code; the Java object is not passed.
    native_PushOref( oref.getOref() );
  }

  protected native static void native_PushOref(int oref) throws CallinException, ObjectClosedException;

  /**
   * Pushes a string value onto the argument stack.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native void PushArg(String value) throws CallinException, CacheException;

  /**
   * Pushes a global value onto the argument stack
   * @throws CallinException
   * @throws CacheException 
   */
  public static native void PushGlobal(String value) throws CallinException, CacheException;

  /**
   * Pushes a subscripted global value onto the argument stack.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native void PushGlobal(String value, String subscriptvalues) throws CallinException, CacheException;

  public static void PushProperty(CacheExternalOref oref, String propertyname) throws CallinException, CacheException, ObjectClosedException
  {
    // As with PushMethod, only the oref number is passed.
    native_PushProperty(oref.getOref(), propertyname);
  }

  protected native static void native_PushProperty(int oref, String propertyname) throws CallinException, CacheException, ObjectClosedException;

  /**
   * returnarg 1 reserves a result that a following Pop call reads. returnarg 0 requests none, as
   * runInstanceMethod does for return type 3.
   */
  public static void PushMethod(CacheExternalOref oref, String methodname, int returnarg) throws CallinException, CacheException, ObjectClosedException
  {
    native_PushMethod(oref.getOref(), methodname, returnarg);
  }

  protected native static void native_PushMethod(int oref, String methodname, int returnarg) throws CallinException, CacheException, ObjectClosedException;

  /**
   * Pushes a class method onto the stack.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native void PushClassMethod(String classname, String methodname, int returnarg) throws CallinException, CacheException;

  /**
   * Pushes a refrence to a procedure defined in the current namespace.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native int PushRoutine(String routineName) throws CacheException, CallinException;
  
  /**
   * Pushes a refrence to a procedure defined in the given namespace.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native int PushRoutine(String routineName, String namespaceName) throws CacheException, CallinException;

  /**
   * Pushes a refrence to a procedure defined in the specified namespace.
   *
   * @throws CallinException
   * @throws CacheException 
   */
  public static native int PushRoutine(String routineName, int cache, String localDatabaseDirectory, String namespaceName) throws CacheException, CallinException;
  
  /**
   * Pushes a refrence to a function defined in the current namespace.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native int PushFunction(String routineName) throws CacheException, CallinException;
  
  /**
   * Pushes a refrence to a function defined in the given namespace.
   * @throws CallinException
   * @throws CacheException 
   */
  public static native int PushFunction(String routineName, String namespaceName) throws CacheException, CallinException;

  /**
   * Pushes a refrence to a function defined in the specified namespace.
   *
   * @throws CallinException
   * @throws CacheException 
   */
  public static native int PushFunction(String routineName, int cache, String localDatabaseDirectory, String namespaceName) throws CacheException, CallinException;

  /**
   * Removes the top item on the argument stack. 
   * @throws CallinException
   */
  public static native void UnPop() throws CallinException;
  
  /**
   * Removes the top item on the argument stack, and returns an updated
   * CacheInternalArg instance.
   * @throws CallinException
   */
  public static CacheInternalArg Pop() throws CallinException
    {
      // Native code fills the new CacheInternalArg with the popped value's type and data.
      return native_pop(new CacheInternalArg());
    }
    
  protected native static CacheInternalArg native_pop(CacheInternalArg arg) throws CallinException;
    
  /**
   * Gets a 32-bit int value from the top item on the argument stack.
   * @throws CallinException
   */
  public static native int PopInt() throws CallinException;
  
  /**
   * Gets a float value from the top item on the argument stack.
   * @throws CallinException
   */
  public static float PopFloat() throws CallinException
  {
    // Narrowing loses precision. Doubles outside float range become infinity.
    return (float)PopDouble();
  }
  
  /**
   * Gets a double value from the top item on the argument stack.
   * @throws CallinException
   */
  public static native double PopDouble() throws CallinException;
  
  /**
   * Gets a String value from the top item on the argument stack.
   * @throws CallinException
   */
  public static native String PopString() throws CallinException;
  
  /**
   * Gets an OREF from the top item on the argument stack. This is returned
   * in the form of a CacheExternalOref class.
   * @throws CallinException
   */
  public static CacheExternalOref PopOref() throws CallinException
  {
    // The popped oref is wrapped without incrementing the server reference count.
    return new CacheExternalOref( native_PopOref() );
  }
    
  protected native static int native_PopOref() throws CallinException;
    
  /**
   * Execute the routine with the given Pushed short ref. and argument count.
   * @throws CallinException
   */
  public static native void DoRoutine(int routineref, int argcount) throws CallinException;
  
  /**
   * Execute the function with the given Pushed short ref. and argument count.
   * @throws CallinException
   */
  public static native void DoFunction(int routineref, int argcount) throws CallinException;

  /**
   * Execute function with the given Pushed short ref. and argument count.
   * Result is available in the next retrieval operation linked with next arguments 
   * retrieval. 
   * @throws CallinException
   */
  public static native void CallFunction(int routineref, int argcount) throws CallinException; 
  
  /**
   * Runs the class method with the given Pushed argument array.
   * @throws CallinException
   */
  public static native void InvokeClassMethod(int argcount) throws CallinException;
  
  /**
   * Runs the instance method with the given Pushed argument array.
   * @throws CallinException
   */
  public static native void InvokeMethod(int argcount) throws CallinException;

  /**
   * Get the value of a complex property, uses top two elements on stack to implement. 
   * @throws CallinException
   */
  public static native void GetProperty() throws CallinException;

  /**
   * Set the value of a complex property, uses top two elements on stack to implement. 
   * @throws CallinException
   */
  public static native void SetProperty() throws CallinException;
  
  /**
   * Returns the reference for a local variable.
   * @throws CallinException
   */
  public static native void GetLocal(String value) throws CallinException, CacheException;
  
  /**
   * Set the value of a local.
   * @throws CallinException
   */
  public static native void SetLocal(String value) throws CallinException, CacheException;
  
  /**
   * Returns the value of a global.
   * @throws CallinException
   */
  public static native void GetGlobal(int argCount, int refOnly) throws CallinException;
  
  /**
   * Sets the value of a global.
   * @throws CallinException
   */
  public static native void SetGlobal(int argCount) throws CallinException;
  
  /**
   * Used to inform server ovject of new refence to it.
   * @throws CallinException
   */
  protected native static void IncrementOrefCount(int oref) throws CallinException;
  
  /**
   * Used to inform server object to disconnect from returned client object.
   * @throws CallinException
   */
  protected native static void CloseOref(int oref) throws CallinException;
  
  /**
   * Executes the string as a statement. This is the functionality found
   * in the Execute Cache ObjectScript command.
   */
  public static native void Execute(String value) throws CallinException;
  
  /**
   * Executes the string as an expression. The result of the expression 
   * is then accessible in the next retrieval operation. This is the 
   * functionality found in the Evaluate Cache ObjectScript command.
   */
  public static native void Evaluate(String value) throws CallinException;
  
  /**
   * Returns the message text for the given error code.
   */
  public static native String ErrorMessage(int errorcode) throws CallinException;
  
  /**
   * Returns the type of the top argument; type 15 is reported as a string.
   */
  public static int TopArgType() throws CallinException
  {
    // Type 15 is reported as CACHE_TYPE_STRING, so callers handle it as a string.
    int type = nativeTopArgType();
    if(type == 15)
      type = CACHE_TYPE_STRING;
    return type;
  }
  
  protected native static int nativeTopArgType() throws CallinException;

}

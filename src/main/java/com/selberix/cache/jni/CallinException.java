/*
 * Reports failed call-in operations, carrying the numeric code and a message looked up through
 * CacheJNI.ErrorMessage, with fallback text naming the code if that lookup fails. Whenever the
 * logger's debug reference-count level is positive, construction prints the stack trace to
 * Logger.out.
 */
package com.selberix.cache.jni;

import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;

import java.io.Serializable;

public class CallinException extends CacheException implements Serializable
{
  private static String getText(int code)
  {
    try {
      return CacheJNI.ErrorMessage(code);
    }
    catch(CallinException x) {
      return new String("Exception translating error code #"+Integer.toString(code));
    }
  }
  
  public CallinException(int code)
  {
    super("Java->Cache Callin Error: "+getText(code), code);
    if(Logger.getDebugReferenceCountLevel() > 0)
    {
      printStackTrace(Logger.out);
    }
  }
  
  public CallinException(String msg, int code)
  {
    super(msg+" "+getText(code), code);
    if(Logger.getDebugReferenceCountLevel() > 0)
    {
      printStackTrace(Logger.out);
    }
  }
}

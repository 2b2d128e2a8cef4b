package com.selberix.classes.XML;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.AbstractStream;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.XML.SAX.EntityResolver;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
  Wrapper Class for Cache Class: %XML.Reader.
 */
public class Reader
  extends RegisteredObject
  implements Serializable
{
  /**
   * Changing this value makes Reader instances serialized under the old value fail to deserialize
   * with InvalidClassException.
   */
  private static final long serialVersionUID = 1962L;

  /** Constructor
      @param ref Reference to underlying Cache CacheObject
      @throws CacheException */
  public Reader(CacheObject ref)
    throws CacheException
  {
    super(ref);
  }

  /** Constructor
      @param db Reference to Cache Database
      @param initstr init string for the new instance
      @throws CacheException */
  public Reader(Database db, String initstr)
    throws CacheException
  {
    // db must be a SysDatabase, or the cast throws ClassCastException. initstr goes unchanged to
    // the server-side constructor of %XML.Reader.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME,initstr));
  }

  /** Constructor
      @param db Reference to Cache Database object
      @throws CacheException */
  public Reader(Database db)
    throws CacheException
  {
    // Has the same SysDatabase requirement. The new server object gets no init string.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }

  /** Cache Class Name
      @see com.selberix.objects.reflect.CacheClass */
  private static String CACHE_CLASS_NAME = "%XML.Reader";

  /** For reflection.
      @return The Cache Class Name of this class
      @see com.selberix.objects.reflect.CacheClass */
  public static String getCacheClassName()
  {
    return CACHE_CLASS_NAME;
  }


  /** For reflection.
      @return CacheClass */
  @Override
  public CacheClass getCacheClass()
    throws CacheException
  {
    return mInternal.getCacheClass();
  }


  /** For reflection. Checks all fields of this class.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkAllFieldsValid(Database db)
    throws CacheException
  {
    checkAllFieldsValid(db,CACHE_CLASS_NAME,Reader.class);
  }


  /** For reflection. Checks all methods of this class.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkAllMethods(Database db)
    throws CacheException
  {
    checkAllMethods(db,CACHE_CLASS_NAME,Reader.class);
  }


  // Properties


  /** ObjectScript property: [EntityResolver]
   */
  private static int ii_EntityResolver = 3;
  private static int jj_EntityResolver = 0;
  /**
   * EntityResolver is read with index 3 but written with 2. Both values are verified by
   * checkEntityResolverValid, so change neither alone.
   */
  private static int kk_EntityResolver = 2;


  /** For reflection. Checks property EntityResolver.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkEntityResolverValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "EntityResolver", ii_EntityResolver, jj_EntityResolver, kk_EntityResolver);
  }


  /** Getter method for java property: [EntityResolver]
      @return java class property , property EntityResolver , type com.selberix.classes.XML.SAX.EntityResolver
   */
  public EntityResolver getEntityResolver()
    throws CacheException
  {
    // Passes 1 because the property holds an object reference, and the setter passes 1 as well.
    Dataholder dh = mInternal.getProperty(ii_EntityResolver, jj_EntityResolver, 1, "EntityResolver");
    CacheObject cobj = dh.getCacheObject();
    // With no resolver set, the caller gets null rather than a wrapper.
    if (cobj == null) return null;
    return (EntityResolver) ((EntityResolver) cobj.newJavaInstance());
  }

  /** Setter method for java property: [EntityResolver]
      @param value java class property , property EntityResolver
   */
  public void setEntityResolver(EntityResolver value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_EntityResolver, jj_EntityResolver, kk_EntityResolver, 1, "EntityResolver", dh);
  }


  /** ObjectScript property: [Format]
   */
  private static int ii_Format = 4;
  private static int jj_Format = 0;
  private static int kk_Format = 4;


  /** For reflection. Checks property Format.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkFormatValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "Format", ii_Format, jj_Format, kk_Format);
  }


  /** Getter method for java property: [Format]
      @return java class property , property Format , type java.lang.String
   */
  public String getFormat()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Format, jj_Format, 0, "Format");
    return dh.getString();
  }

  /** Setter method for java property: [Format]
      @param value java class property , property Format
   */
  public void setFormat(String value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Format, jj_Format, kk_Format, 0, "Format", dh);
  }


  /** ObjectScript property: [IgnoreNull]
   */
  private static int ii_IgnoreNull = 7;
  private static int jj_IgnoreNull = 0;
  private static int kk_IgnoreNull = 7;


  /** For reflection. Checks property IgnoreNull.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkIgnoreNullValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "IgnoreNull", ii_IgnoreNull, jj_IgnoreNull, kk_IgnoreNull);
  }


  /** Getter method for java property: [IgnoreNull]
      @return java class property , property IgnoreNull , type java.lang.Boolean
   */
  public Boolean getIgnoreNull()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_IgnoreNull, jj_IgnoreNull, 0, "IgnoreNull");
    return dh.getBoolean();
  }

  /** Setter method for java property: [IgnoreNull]
      @param value java class property , property IgnoreNull
   */
  public void setIgnoreNull(Boolean value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_IgnoreNull, jj_IgnoreNull, kk_IgnoreNull, 0, "IgnoreNull", dh);
  }


  /** ObjectScript property: [SAXFlags]
   */
  private static int ii_SAXFlags = 10;
  private static int jj_SAXFlags = 0;
  private static int kk_SAXFlags = 10;


  /** For reflection. Checks property SAXFlags.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkSAXFlagsValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "SAXFlags", ii_SAXFlags, jj_SAXFlags, kk_SAXFlags);
  }


  /** Getter method for java property: [SAXFlags]
      @return java class property , property SAXFlags , type java.lang.Integer
   */
  public Integer getSAXFlags()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_SAXFlags, jj_SAXFlags, 0, "SAXFlags");
    return dh.getInteger();
  }

  /** Setter method for java property: [SAXFlags]
      @param value java class property , property SAXFlags
   */
  public void setSAXFlags(Integer value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SAXFlags, jj_SAXFlags, kk_SAXFlags, 0, "SAXFlags", dh);
  }


  /** ObjectScript property: [SAXMask]
   */
  private static int ii_SAXMask = 11;
  private static int jj_SAXMask = 0;
  private static int kk_SAXMask = 11;


  /** For reflection. Checks property SAXMask.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkSAXMaskValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "SAXMask", ii_SAXMask, jj_SAXMask, kk_SAXMask);
  }


  /** Getter method for java property: [SAXMask]
      @return java class property , property SAXMask , type java.lang.Integer
   */
  public Integer getSAXMask()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_SAXMask, jj_SAXMask, 0, "SAXMask");
    return dh.getInteger();
  }

  /** Setter method for java property: [SAXMask]
      @param value java class property , property SAXMask
   */
  public void setSAXMask(Integer value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SAXMask, jj_SAXMask, kk_SAXMask, 0, "SAXMask", dh);
  }


  /** ObjectScript property: [SAXSchemaSpec]
   */
  private static int ii_SAXSchemaSpec = 12;
  private static int jj_SAXSchemaSpec = 0;
  private static int kk_SAXSchemaSpec = 12;


  /** For reflection. Checks property SAXSchemaSpec.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkSAXSchemaSpecValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "SAXSchemaSpec", ii_SAXSchemaSpec, jj_SAXSchemaSpec, kk_SAXSchemaSpec);
  }


  /** Getter method for java property: [SAXSchemaSpec]
      @return java class property , property SAXSchemaSpec , type java.lang.String
   */
  public String getSAXSchemaSpec()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_SAXSchemaSpec, jj_SAXSchemaSpec, 0, "SAXSchemaSpec");
    return dh.getString();
  }

  /** Setter method for java property: [SAXSchemaSpec]
      @param value java class property , property SAXSchemaSpec
   */
  public void setSAXSchemaSpec(String value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SAXSchemaSpec, jj_SAXSchemaSpec, kk_SAXSchemaSpec, 0, "SAXSchemaSpec", dh);
  }


  /** ObjectScript property: [Summary]
   */
  private static int ii_Summary = 13;
  private static int jj_Summary = 0;
  private static int kk_Summary = 13;


  /** For reflection. Checks property Summary.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkSummaryValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "Summary", ii_Summary, jj_Summary, kk_Summary);
  }


  /** Getter method for java property: [Summary]
      @return java class property , property Summary , type java.lang.Boolean
   */
  public Boolean getSummary()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Summary, jj_Summary, 0, "Summary");
    return dh.getBoolean();
  }

  /** Setter method for java property: [Summary]
      @param value java class property , property Summary
   */
  public void setSummary(Boolean value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Summary, jj_Summary, kk_Summary, 0, "Summary", dh);
  }

  // Methods


  /** ObjectScript Method: [%ClassName]
      @param db Reference to Cache Database
      @param fullname java type: java.lang.Boolean
      @return java type: java.lang.String
   */
  public static String sys_ClassName(Database db, Boolean fullname)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%Extends]
      @param db Reference to Cache Database
      @param isclass java type: java.lang.String
      @return java type: java.lang.Integer
   */
  public static Integer sys_Extends(Database db, String isclass)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
    // The result is an Integer object, unlike the int returned by the SyncSetObject wrapper of
    // %Extends.
    return res.getInteger();
  }


  /** ObjectScript Method: [%GetParameter], called without arguments
      @param db Reference to Cache Database
      @return java type: java.lang.String
   */
  public static String sys_GetParameter(Database db)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%GetParameter]
      @param db Reference to Cache Database
      @param paramname java type: java.lang.String
      @return java type: java.lang.String
   */
  public static String sys_GetParameter(Database db, String paramname)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(paramname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%IsA]
      @param db Reference to Cache Database
      @param isclass java type: java.lang.String
      @return java type: java.lang.Integer
   */
  public static Integer sys_IsA(Database db, String isclass)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
    return res.getInteger();
  }


  /** ObjectScript Method: [%PackageName]
      @param db Reference to Cache Database
      @return java type: java.lang.String
   */
  public static String sys_PackageName(Database db)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [Close]
      The result is not checked.
   */
  public void Close()
    throws CacheException
  {
    Dataholder[] args = new Dataholder[0];
    // Close, Correlate and Rewind pass 3 as the last argument and discard what comes back. The
    // calls whose result is read pass 0.
    mInternal.runInstanceMethod("Close", args, 3);
  }


  /** ObjectScript Method: [Correlate]
      The result is not checked.
      @param element java type: java.lang.String
      @param _class java type: java.lang.String
   */
  public void Correlate(String element, String _class)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(element);
    args[1] = new Dataholder(_class);
    // element and _class go by value in this order. Swapping them changes which server argument
    // each one fills.
    mInternal.runInstanceMethod("Correlate", args, 3);
  }


  /** ObjectScript Method: [Next]
      Both arguments are passed by reference; the holders receive the new values.
      @param oref holder of the object handle
      @param sc holder of the status code
      @return java type: java.lang.Integer
   */
  public Integer Next(ObjectHandleHolder oref, StatusCodeHolder sc)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    // refs marks which arguments go by reference and where their new value returns. refs[i] = n
    // means args[i] comes back in res[n], and res[0] is the method's own result. Here {1, 2} puts
    // the new oref in res[1] and the new status in res[2].
    int[] refs = new int[2];
    ObjectHandle currentHandle = oref.value;
    // 0 stands in for an empty holder, so the comparison after the call always has a value to
    // test.
    int oldOref = (currentHandle == null) ? 0 : currentHandle.getOref();
    if (currentHandle != null) {
      args[0] = new Dataholder(512, oldOref);
    } else {
      // With no current handle, the by-reference slot is still sent with a null value. This keeps
      // the argument positions fixed.
      args[0] = new Dataholder(512, null);
    }
    refs[0] = 1;
    // The holder is built from whatever status sc currently holds, so the caller's value is what
    // the server receives.
    args[1] = Dataholder.create(sc.value);
    refs[1] = 2;
    
    // This overload returns an array: slot 0 is the result, and the slots named in refs carry the
    // by-reference outputs.
    Dataholder res[] = mInternal.runInstanceMethod("Next", refs, args, 0);
    CacheObject cobj = res[1].getCacheObject();
    if (cobj != null) {
      // The holder is replaced only when the server returns a different object. If the oref is
      // unchanged, the caller keeps the same Java wrapper instance.
      if (cobj.getOref() != oldOref) {
     ObjectHandle newHandle = (ObjectHandle) (ObjectHandle) cobj.newJavaInstance(true);
     oref.set(newHandle);
      }
    } else {
      // A null object from the server always clears the holder, so a stale handle from an earlier
      // call is not left behind.
      oref.set((ObjectHandle) null);
    }

    // sc is overwritten on every call, whatever it held before.
    sc.set(res[2].getStatusCode()); 
    // This result is separate from the status in sc. Callers need both to interpret the outcome.
    return res[0].getInteger();
  }


  /** ObjectScript Method: [Next]
      The first two arguments are passed by reference; the holders receive the new values.
      @param oref holder of the object handle
      @param sc holder of the status code
      @param namespace java type: java.lang.String
      @return java type: java.lang.Integer
   */
  public Integer Next(ObjectHandleHolder oref, StatusCodeHolder sc, String namespace)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[3];
    // Only the first two arguments go by reference, so refs has two entries while args has three.
    // namespace is sent by value and is not returned.
    int[] refs = new int[2];
    ObjectHandle currentHandle = oref.value;
    int oldOref = (currentHandle == null) ? 0 : currentHandle.getOref();
    if (currentHandle != null) {
      args[0] = new Dataholder(512, oldOref);
    } else {
      args[0] = new Dataholder(512, null);
    }
    refs[0] = 1;
    args[1] = Dataholder.create(sc.value);
    refs[1] = 2;
    // namespace sits after the two by-reference slots, matching the server method's argument
    // order.
    args[2] = new Dataholder(namespace);
    Dataholder res[] = mInternal.runInstanceMethod("Next", refs, args, 0);
    CacheObject cobj = res[1].getCacheObject();
    if (cobj != null) {
      if (cobj.getOref() != oldOref) {
     // As in the two-argument overload, a new wrapper is made only when the oref changed. An
     // unchanged oref keeps the caller's existing handle.
     ObjectHandle newHandle = (ObjectHandle) (ObjectHandle) cobj.newJavaInstance();
     oref.set(newHandle);
      }
    } else {
      oref.set((ObjectHandle) null);
    }
    sc.set(res[2].getStatusCode()); 
    return res[0].getInteger();
  }


  /** ObjectScript Method: [OpenFile]
      Throws if the returned status is an error.
      @param xmlsource java type: java.lang.String
      @param format java type: java.lang.String
   */
  public void OpenFile(String xmlsource, String format)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(xmlsource);
    args[1] = new Dataholder(format);
    Dataholder res = mInternal.runInstanceMethod("OpenFile", args, 0);
    // parseStatus throws a CacheException on an error status, so a normal return means the server
    // accepted the source. xmlsource and format are sent in that order.
    getDatabase().parseStatus(res);
  }


  /** ObjectScript Method: [OpenStream]
      Throws if the returned status is an error.
      @param xmlsource java type: com.selberix.classes.AbstractStream
      @param format java type: java.lang.String
   */
  public void OpenStream(AbstractStream xmlsource, String format)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(xmlsource);
    args[1] = new Dataholder(format);
    Dataholder res = mInternal.runInstanceMethod("OpenStream", args, 0);
    // Same status handling as OpenFile, with the stream wrapper passed as the source.
    getDatabase().parseStatus(res);
  }


  /** ObjectScript Method: [OpenString]
      Throws if the returned status is an error.
      @param xmlsource java type: java.lang.String
      @param format java type: java.lang.String
   */
  public void OpenString(String xmlsource, String format)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(xmlsource);
    args[1] = new Dataholder(format);
    Dataholder res = mInternal.runInstanceMethod("OpenString", args, 0);
    // Same status handling as OpenFile. The XML text itself is the first argument.
    getDatabase().parseStatus(res);
  }


  /** ObjectScript Method: [OpenURL]
      Throws if the returned status is an error.
      @param xmlsource java type: java.lang.String
      @param format java type: java.lang.String
   */
  public void OpenURL(String xmlsource, String format)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(xmlsource);
    args[1] = new Dataholder(format);
    Dataholder res = mInternal.runInstanceMethod("OpenURL", args, 0);
    // Same status handling as OpenFile. The source is passed as a string for the server to open.
    getDatabase().parseStatus(res);
  }


  /** ObjectScript Method: [ResolveElement]
      @param element java type: java.lang.String
      @return java type: java.lang.String
   */
  public String ResolveElement(String element)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(element);
    Dataholder res = mInternal.runInstanceMethod("ResolveElement", args, 0);
    // The resolved name is returned as the server's string with no status check.
    return res.getString();
  }


  /** ObjectScript Method: [Rewind]
      The result is not checked.
   */
  public void Rewind()
    throws CacheException
  {
    Dataholder[] args = new Dataholder[0];
    mInternal.runInstanceMethod("Rewind", args, 3);
  }


}

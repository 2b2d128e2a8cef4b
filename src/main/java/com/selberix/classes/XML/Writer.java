/*
 * Acts as a Java proxy for one server-side object of the class named in CACHE_CLASS_NAME. It
 * computes nothing locally: every property read, property write and method call is forwarded.
 * Instance work goes through the inherited mInternal handle. The static sys_ methods and the
 * creating constructors go through the Database cast to SysDatabase. Each property pairs its
 * static index numbers with its name for getProperty and setProperty. Each instance method packs
 * its arguments into a Dataholder array, calls runInstanceMethod and passes the reply to the
 * database's parseStatus. GetXMLString and OutputToStream read a result array instead, and
 * RootObject sizes its argument array from the server's method signature.
 */
package com.selberix.classes.XML;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheMethod;

import java.io.Serializable;

/**
 * Extends RegisteredObject, which supplies mInternal, getDatabase and the static check helpers
 * used below. Writer declares no instance fields of its own, so all per-object state stays behind
 * the wrapped reference, and the static index numbers are shared by every instance.
 */
public class Writer extends RegisteredObject implements Serializable
{
  /**
   * Fixed so that Java serialization accepts earlier serialized Writer instances, provided this
   * value and the class shape stay compatible. Changing the number makes previously written
   * streams fail to deserialize.
   */
  private static final long serialVersionUID = 4988L;
  /**
   * Server class name shared by both creating constructors, getCacheClassName, the check methods
   * and every sys_ class-method call. It is static and not final, so reassigning it would redirect
   * all of them at once, including calls already compiled against it.
   */
  private static String CACHE_CLASS_NAME = "%XML.Writer";

  /**
   * Wraps an existing server object reference as given. Nothing is created on the server, so the
   * wrapped object's class is whatever the caller supplies, and getCacheClass reports that class
   * rather than CACHE_CLASS_NAME.
   */
  public Writer(CacheObject ref) throws CacheException
  {
    super(ref);
  }

  /**
   * Asks the database to create a new server instance of CACHE_CLASS_NAME, passing initstr through
   * unchanged. Because of the cast, a Database that is not a SysDatabase fails with
   * ClassCastException before anything is created.
   */
  public Writer(Database db, String initstr) throws CacheException
  {
    // The argument expression runs before the superclass constructor, so if newCacheObject throws
    // CacheException, no Writer is constructed and nothing is wrapped.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  /**
   * Same as the two-argument constructor, but calls newCacheObject without an init string.
   */
  public Writer(Database db) throws CacheException
  {
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }

      /**
       * Static, so callers can get the server class name without creating an instance or opening a
       * connection.
       */
      public static String getCacheClassName() { return CACHE_CLASS_NAME; }
  @Override
  public CacheClass getCacheClass() throws CacheException {
    return mInternal.getCacheClass(); }

  /**
   * Delegates to the inherited helper with this class's server name and Java class. The
   * per-property check methods below each hand over only one property's numbers.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException {
        checkAllFieldsValid(db, CACHE_CLASS_NAME, Writer.class); }
  /**
   * Same delegation as checkAllFieldsValid, but to the inherited method-checking helper.
   */
  public static void checkAllMethods(Database db) throws CacheException {
        checkAllMethods(db, CACHE_CLASS_NAME, Writer.class); }


      /* AttributeQualified */
      private static int ii_AttributeQualified = 1;
      /**
       * For AttributeQualified, ii and kk are both 1 and jj is 0, the same pattern most properties
       * here follow. These values are sent unchanged to getProperty, setProperty and
       * checkZobjValid, so editing one changes what all three calls send.
       */
      private static int jj_AttributeQualified = 0;
      private static int kk_AttributeQualified = 1;
      /**
       * Hands the property name and all three numbers to the inherited checkZobjValid under this
       * class's server name. Like the other per-property checks, it runs without an instance, only
       * a Database.
       */
      public static void checkAttributeQualifiedValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "AttributeQualified", ii_AttributeQualified, jj_AttributeQualified,
                       kk_AttributeQualified); }
      
      // public property AttributeQualified
      //   Type: Boolean

      public Boolean getAttributeQualified() throws CacheException
      {
        // The getter sends ii and jj with a literal 0 and the property name, but not kk. Outside
        // the check method, kk is used only by the setter.
        Dataholder dh= mInternal.getProperty(ii_AttributeQualified,
                                             jj_AttributeQualified,
                                             0,
                                             "AttributeQualified");
        // Converts the reply holder to a Boolean. The Java side keeps no copy, so every call
        // issues a fresh getProperty and sees the current server value.
        return dh.getBoolean();
      }
        
      /**
       * Writes straight through to the server object. No Java field is updated, so a following
       * getAttributeQualified reads the value back from the server.
       */
      public void setAttributeQualified(Boolean value) throws CacheException
      {
        // Wraps the value in the holder form that setProperty accepts. No check happens here, so
        // any rejection of the value comes from setProperty or beyond.
        Dataholder dh= new Dataholder(value);
        // Passes ii, jj and kk, then the same literal 0 and name the getter uses, then the holder.
        // The argument order differs from getProperty, which has no kk slot.
        mInternal.setProperty(ii_AttributeQualified,
                              jj_AttributeQualified,
                              kk_AttributeQualified,
                              0,
                              "AttributeQualified",
                              dh);

      }
      


      /* Charset */
      private static int ii_Charset = 2;
      /**
       * Charset uses 2 for both ii and kk, following the same pattern as AttributeQualified.
       */
      private static int jj_Charset = 0;
      private static int kk_Charset = 2;
      public static void checkCharsetValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "Charset", ii_Charset, jj_Charset,
                       kk_Charset); }
      
      // public property Charset
      //   Type: String

      public String getCharset() throws CacheException
      {
        // Read path for a String property: same getProperty call shape as the Boolean getters, but
        // the holder is converted with getString.
        Dataholder dh= mInternal.getProperty(ii_Charset,
                                             jj_Charset,
                                             0,
                                             "Charset");
        return dh.getString();
      }
        
      /**
       * A String value is wrapped the same way as a Boolean. The holder's constructor overload is
       * chosen by the Java type of the argument.
       */
      public void setCharset(String value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_Charset,
                              jj_Charset,
                              kk_Charset,
                              0,
                              "Charset",
                              dh);

      }
      


      /* CurrentIndent */
      private static int ii_CurrentIndent = 3;
      /**
       * CurrentIndent uses 3 for both ii and kk. It is exposed with both a getter and a setter, so
       * callers can overwrite it directly like any other property.
       */
      private static int jj_CurrentIndent = 0;
      private static int kk_CurrentIndent = 3;
      public static void checkCurrentIndentValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "CurrentIndent",
                       ii_CurrentIndent, jj_CurrentIndent, kk_CurrentIndent); }
      
      // public property CurrentIndent
      //   Type: String

      public String getCurrentIndent() throws CacheException
      {
        // Same read shape as Charset; only the numbers and the name differ.
        Dataholder dh= mInternal.getProperty(ii_CurrentIndent,
                                             jj_CurrentIndent,
                                             0,
                                             "CurrentIndent");
        return dh.getString();
      }
        
      public void setCurrentIndent(String value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_CurrentIndent,
                              jj_CurrentIndent,
                              kk_CurrentIndent,
                              0,
                              "CurrentIndent",
                              dh);

      }
      


      /* CycleCheck */
      private static int ii_CycleCheck = 4;
      /**
       * CycleCheck uses 4 for ii and kk, with jj 0 as before.
       */
      private static int jj_CycleCheck = 0;
      private static int kk_CycleCheck = 4;
      public static void checkCycleCheckValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "CycleCheck", ii_CycleCheck,
                       jj_CycleCheck, kk_CycleCheck); }
      
      // public property CycleCheck
      //   Type: Boolean

      public Boolean getCycleCheck() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_CycleCheck,
                                             jj_CycleCheck,
                                             0,
                                             "CycleCheck");
        return dh.getBoolean();
      }
        
      /**
       * Plain property write; unlike OutputTypeAttributeSet further down, no server method runs
       * here.
       */
      public void setCycleCheck(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_CycleCheck,
                              jj_CycleCheck,
                              kk_CycleCheck,
                              0,
                              "CycleCheck",
                              dh);

      }
      


      /* DefaultNamespace */
      private static int ii_DefaultNamespace = 5;
      /**
       * DefaultNamespace uses 5 for ii and kk. It is separate from the namespaces added through
       * AddNamespace and related methods, which go through method calls rather than setProperty.
       */
      private static int jj_DefaultNamespace = 0;
      private static int kk_DefaultNamespace = 5;
      public static void checkDefaultNamespaceValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "DefaultNamespace",
                       ii_DefaultNamespace, jj_DefaultNamespace,
                       kk_DefaultNamespace); }
      
      // public property DefaultNamespace
      //   Type: String

      public String getDefaultNamespace() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_DefaultNamespace,
                                             jj_DefaultNamespace,
                                             0,
                                             "DefaultNamespace");
        return dh.getString();
      }
        
      public void setDefaultNamespace(String value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_DefaultNamespace,
                              jj_DefaultNamespace,
                              kk_DefaultNamespace,
                              0,
                              "DefaultNamespace",
                              dh);

      }
      


      /* ElementQualified */
      private static int ii_ElementQualified = 6;
      /**
       * ElementQualified uses 6. The next property jumps to 8, and the gap is left as is.
       */
      private static int jj_ElementQualified = 0;
      private static int kk_ElementQualified = 6;
      public static void checkElementQualifiedValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "ElementQualified",
                       ii_ElementQualified, jj_ElementQualified,
                       kk_ElementQualified); }
      
      // public property ElementQualified
      //   Type: Boolean

      public Boolean getElementQualified() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_ElementQualified,
                                             jj_ElementQualified,
                                             0,
                                             "ElementQualified");
        return dh.getBoolean();
      }
        
      public void setElementQualified(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_ElementQualified,
                              jj_ElementQualified,
                              kk_ElementQualified,
                              0,
                              "ElementQualified",
                              dh);

      }
      


      /* ExtendedDocument */
      private static int ii_ExtendedDocument = 8;
      /**
       * ExtendedDocument uses 8. These numbers are not consecutive (8, 9, then 14, 15, 20, 28
       * onward), so each property must keep its own values rather than be renumbered by position.
       */
      private static int jj_ExtendedDocument = 0;
      private static int kk_ExtendedDocument = 8;
      public static void checkExtendedDocumentValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "ExtendedDocument",
                       ii_ExtendedDocument, jj_ExtendedDocument,
                       kk_ExtendedDocument); }
      
      // public property ExtendedDocument
      //   Type: Boolean

      public Boolean getExtendedDocument() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_ExtendedDocument,
                                             jj_ExtendedDocument,
                                             0,
                                             "ExtendedDocument");
        return dh.getBoolean();
      }
        
      public void setExtendedDocument(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_ExtendedDocument,
                              jj_ExtendedDocument,
                              kk_ExtendedDocument,
                              0,
                              "ExtendedDocument",
                              dh);

      }
      


      /* Format */
      private static int ii_Format = 9;
      /**
       * Format uses 9 for ii and kk; its value is a free String, with no Java-side check of
       * allowed values.
       */
      private static int jj_Format = 0;
      private static int kk_Format = 9;
      public static void checkFormatValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "Format", ii_Format, jj_Format,
                       kk_Format); }
      
      // public property Format
      //   Type: String

      public String getFormat() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_Format,
                                             jj_Format,
                                             0,
                                             "Format");
        return dh.getString();
      }
        
      /**
       * Any String is accepted and forwarded as-is, including an empty one.
       */
      public void setFormat(String value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_Format,
                              jj_Format,
                              kk_Format,
                              0,
                              "Format",
                              dh);

      }
      


      /* Indent */
      private static int ii_Indent = 14;
      /**
       * Indent uses 14 for ii and kk. It is a Boolean switch, separate from IndentChars, which
       * holds a String.
       */
      private static int jj_Indent = 0;
      private static int kk_Indent = 14;
      public static void checkIndentValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "Indent", ii_Indent, jj_Indent,
                       kk_Indent); }
      
      // public property Indent
      //   Type: Boolean

      public Boolean getIndent() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_Indent,
                                             jj_Indent,
                                             0,
                                             "Indent");
        return dh.getBoolean();
      }
        
      public void setIndent(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_Indent,
                              jj_Indent,
                              kk_Indent,
                              0,
                              "Indent",
                              dh);

      }
      


      /* IndentChars */
      private static int ii_IndentChars = 15;
      /**
       * IndentChars uses 15 for ii and kk.
       */
      private static int jj_IndentChars = 0;
      private static int kk_IndentChars = 15;
      public static void checkIndentCharsValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "IndentChars", ii_IndentChars,
                       jj_IndentChars, kk_IndentChars); }
      
      // public property IndentChars
      //   Type: String

      public String getIndentChars() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_IndentChars,
                                             jj_IndentChars,
                                             0,
                                             "IndentChars");
        return dh.getString();
      }
        
      public void setIndentChars(String value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_IndentChars,
                              jj_IndentChars,
                              kk_IndentChars,
                              0,
                              "IndentChars",
                              dh);

      }
      


      /* NoXMLDeclaration */
      private static int ii_NoXMLDeclaration = 20;
      /**
       * NoXMLDeclaration uses 20 for ii and kk.
       */
      private static int jj_NoXMLDeclaration = 0;
      private static int kk_NoXMLDeclaration = 20;
      public static void checkNoXMLDeclarationValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "NoXMLDeclaration",
                       ii_NoXMLDeclaration, jj_NoXMLDeclaration,
                       kk_NoXMLDeclaration); }
      
      // public property NoXMLDeclaration
      //   Type: Boolean

      public Boolean getNoXMLDeclaration() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_NoXMLDeclaration,
                                             jj_NoXMLDeclaration,
                                             0,
                                             "NoXMLDeclaration");
        return dh.getBoolean();
      }
        
      public void setNoXMLDeclaration(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_NoXMLDeclaration,
                              jj_NoXMLDeclaration,
                              kk_NoXMLDeclaration,
                              0,
                              "NoXMLDeclaration",
                              dh);

      }
      


      /* OutputTypeAttribute */
      private static int ii_OutputTypeAttribute = -2;
      /**
       * Unlike the other properties, OutputTypeAttribute has ii -2 while kk is 27. The getter
       * therefore sends -2, and only the setter and the check method send 27.
       */
      private static int jj_OutputTypeAttribute = 0;
      private static int kk_OutputTypeAttribute = 27;
      public static void checkOutputTypeAttributeValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "OutputTypeAttribute",
                       ii_OutputTypeAttribute, jj_OutputTypeAttribute,
                       kk_OutputTypeAttribute); }
      
      // public property OutputTypeAttribute
      //   Type: Boolean

      public Boolean getOutputTypeAttribute() throws CacheException
      {
        // Reads with ii -2 and jj 0; kk 27 plays no part in this call.
        Dataholder dh= mInternal.getProperty(ii_OutputTypeAttribute,
                                             jj_OutputTypeAttribute,
                                             0,
                                             "OutputTypeAttribute");
        return dh.getBoolean();
      }
        
      /**
       * This setter goes through setProperty. OutputTypeAttributeSet, further down, instead runs a
       * server instance method of that name, so the two are different calls even though both take
       * a Boolean.
       */
      public void setOutputTypeAttribute(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_OutputTypeAttribute,
                              jj_OutputTypeAttribute,
                              kk_OutputTypeAttribute,
                              0,
                              "OutputTypeAttribute",
                              dh);

      }
      


      /* ReferencesInline */
      private static int ii_ReferencesInline = 28;
      /**
       * ReferencesInline uses 28 for ii and kk.
       */
      private static int jj_ReferencesInline = 0;
      private static int kk_ReferencesInline = 28;
      public static void checkReferencesInlineValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "ReferencesInline",
                       ii_ReferencesInline, jj_ReferencesInline,
                       kk_ReferencesInline); }
      
      // public property ReferencesInline
      //   Type: Boolean

      public Boolean getReferencesInline() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_ReferencesInline,
                                             jj_ReferencesInline,
                                             0,
                                             "ReferencesInline");
        return dh.getBoolean();
      }
        
      public void setReferencesInline(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_ReferencesInline,
                              jj_ReferencesInline,
                              kk_ReferencesInline,
                              0,
                              "ReferencesInline",
                              dh);

      }
      


      /* RuntimeIgnoreNull */
      private static int ii_RuntimeIgnoreNull = 29;
      /**
       * RuntimeIgnoreNull uses 29 for ii and kk.
       */
      private static int jj_RuntimeIgnoreNull = 0;
      private static int kk_RuntimeIgnoreNull = 29;
      public static void checkRuntimeIgnoreNullValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "RuntimeIgnoreNull",
                       ii_RuntimeIgnoreNull, jj_RuntimeIgnoreNull,
                       kk_RuntimeIgnoreNull); }
      
      // public property RuntimeIgnoreNull
      //   Type: Boolean

      public Boolean getRuntimeIgnoreNull() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_RuntimeIgnoreNull,
                                             jj_RuntimeIgnoreNull,
                                             0,
                                             "RuntimeIgnoreNull");
        return dh.getBoolean();
      }
        
      public void setRuntimeIgnoreNull(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_RuntimeIgnoreNull,
                              jj_RuntimeIgnoreNull,
                              kk_RuntimeIgnoreNull,
                              0,
                              "RuntimeIgnoreNull",
                              dh);

      }
      


      /* Shallow */
      private static int ii_Shallow = 30;
      /**
       * Shallow uses 30 for ii and kk.
       */
      private static int jj_Shallow = 0;
      private static int kk_Shallow = 30;
      public static void checkShallowValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "Shallow", ii_Shallow,
                       jj_Shallow, kk_Shallow); }
      
      // public property Shallow
      //   Type: Boolean

      public Boolean getShallow() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_Shallow,
                                             jj_Shallow,
                                             0,
                                             "Shallow");
        return dh.getBoolean();
      }
        
      public void setShallow(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_Shallow,
                              jj_Shallow,
                              kk_Shallow,
                              0,
                              "Shallow",
                              dh);

      }
      

      /* Summary */
      private static int ii_Summary = 31;
      /**
       * Summary uses 31 for ii and kk.
       */
      private static int jj_Summary = 0;
      private static int kk_Summary = 31;
      public static void checkSummaryValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "Summary", ii_Summary, jj_Summary,
                       kk_Summary); }
      
      // public property Summary
      //   Type: Boolean

      public Boolean getSummary() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_Summary,
                                             jj_Summary,
                                             0,
                                             "Summary");
        return dh.getBoolean();
      }
        
      public void setSummary(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_Summary,
                              jj_Summary,
                              kk_Summary,
                              0,
                              "Summary",
                              dh);

      }
      


      /* SuppressXmlns */
      private static int ii_SuppressXmlns = 32;
      /**
       * SuppressXmlns uses 32 for ii and kk, the highest index in this class.
       */
      private static int jj_SuppressXmlns = 0;
      private static int kk_SuppressXmlns = 32;
      public static void checkSuppressXmlnsValid(Database db) throws CacheException {
        checkZobjValid(db,CACHE_CLASS_NAME, "SuppressXmlns",
                       ii_SuppressXmlns, jj_SuppressXmlns,
                       kk_SuppressXmlns); }
      
      // public property SuppressXmlns
      //   Type: Boolean

      public Boolean getSuppressXmlns() throws CacheException
      {
        Dataholder dh= mInternal.getProperty(ii_SuppressXmlns,
                                             jj_SuppressXmlns,
                                             0,
                                             "SuppressXmlns");
        return dh.getBoolean();
      }
        
      public void setSuppressXmlns(Boolean value) throws CacheException
      {
        Dataholder dh= new Dataholder(value);
        mInternal.setProperty(ii_SuppressXmlns,
                              jj_SuppressXmlns,
                              kk_SuppressXmlns,
                              0,
                              "SuppressXmlns",
                              dh);

      }
      

      // %ClassName
      //   arg1: fullname, Type=Boolean
      //   Return type: String
      public static String sys_ClassName(Database db, Boolean fullname) throws CacheException
      {

        // Class methods need no instance. The argument array holds exactly the declared arguments,
        // in declaration order.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(fullname);
            // Runs %ClassName against CACHE_CLASS_NAME through the SysDatabase cast. The trailing
            // 0 is passed identically by every class-method call in this file.
            Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                                             "%ClassName",
                                                             args, 0);
            // The reply is read as a String; a non-String reply depends on how getString converts
            // it.
            return res.getString();
      }



      // %Extends
      //   arg1: isclass, Type=String
      //   Return type: Integer
      public static Integer sys_Extends(Database db, String isclass) throws CacheException
      {

        // The class name to test is sent unchanged.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(isclass);
            Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                                             "%Extends",
                                                             args, 0);
            // The result is an Integer object rather than a boolean, so callers compare the number
            // themselves.
            return res.getInteger();
      }



      // %GetParameter
      //   arg1: paramname, Type=String
      //   Return type: String
      //   ------------------
      //   %GetParameter
      //   Return type: String
      public static String sys_GetParameter(Database db, String paramname) throws CacheException
      {

        // This overload sends paramname as the method's only argument.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(paramname);
            Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                                             "%GetParameter",
                                                             args, 0);
            return res.getString();
      }
      /**
       * This overload sends an empty argument array to the same %GetParameter server method, so
       * the server method runs without a paramname.
       */
      public static String sys_GetParameter(Database db) throws CacheException
      {

        Dataholder[] args= new Dataholder[0];
            Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                                             "%GetParameter",
                                                             args, 0);
            return res.getString();
      }



      // %IsA
      //   arg1: isclass, Type=String
      //   Return type: Integer
      public static Integer sys_IsA(Database db, String isclass) throws CacheException
      {

        // Same shape as sys_Extends, but calls %IsA.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(isclass);
            Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                                             "%IsA",
                                                             args, 0);
            return res.getInteger();
      }



      // %PackageName
      //   Return type: String
      public static String sys_PackageName(Database db) throws CacheException
      {

        // Takes no arguments, so the array is empty. The result depends only on CACHE_CLASS_NAME.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                                             "%PackageName",
                                                             args, 0);
            return res.getString();
      }



      // AddInstanceNamespace
      //   arg1: prefix, Type=String
      public void AddInstanceNamespace(String prefix) throws CacheException
      {

        // Instance methods use the same packing as class methods but run against the wrapped
        // object through mInternal.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(prefix);
            // The returned holder is not given back to the caller; it goes to parseStatus. Nothing
            // is returned, so any outcome reaches the caller only through that call or the
            // CacheException it may raise.
            Dataholder res= mInternal.runInstanceMethod("AddInstanceNamespace",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // AddNamespace
      //   arg1: namespace, Type=String
      //   arg2: prefix, Type=String
      //   arg3: schemaLocation, Type=String
      public void AddNamespace(String namespace, String prefix, String schemaLocation) throws CacheException
      {

        // The server sees arguments by position, so namespace, prefix and schemaLocation must stay
        // in this order. Swapping two String arguments would still compile.
        Dataholder[] args= new Dataholder[3];
            args[0] = new Dataholder(namespace);
            args[1] = new Dataholder(prefix);
            args[2] = new Dataholder(schemaLocation);
            Dataholder res= mInternal.runInstanceMethod("AddNamespace",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // AddSOAPNamespace
      //   arg1: soapPrefix, Type=String
      //   arg2: schemaPrefix, Type=String
      //   arg3: xsiPrefix, Type=String
      public void AddSOAPNamespace(String soapPrefix, String schemaPrefix, String xsiPrefix) throws CacheException
      {

        // Three prefixes in fixed order: soap, then schema, then xsi.
        Dataholder[] args= new Dataholder[3];
            args[0] = new Dataholder(soapPrefix);
            args[1] = new Dataholder(schemaPrefix);
            args[2] = new Dataholder(xsiPrefix);
            Dataholder res= mInternal.runInstanceMethod("AddSOAPNamespace",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // AddSchemaNamespace
      //   arg1: prefix, Type=String
      public void AddSchemaNamespace(String prefix) throws CacheException
      {

        // Single prefix argument, sent unchanged.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(prefix);
            Dataholder res= mInternal.runInstanceMethod("AddSchemaNamespace",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // Element
      //   arg1: tag, Type=String
      //   arg2: namespace, Type=String
      public void Element(String tag, String namespace) throws CacheException
      {

        // Tag first, then namespace. Both are Strings, so the compiler cannot catch a swap.
        Dataholder[] args= new Dataholder[2];
            args[0] = new Dataholder(tag);
            args[1] = new Dataholder(namespace);
            Dataholder res= mInternal.runInstanceMethod("Element",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // EndDocument
      public void EndDocument() throws CacheException
      {

        // Takes no arguments; the empty array still has to be passed to runInstanceMethod.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("EndDocument",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // EndElement
      public void EndElement() throws CacheException
      {

        // Same empty-argument shape as EndDocument, against the EndElement server method.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("EndElement",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // EndRootElement
      public void EndRootElement() throws CacheException
      {

        // Same empty-argument shape, against the EndRootElement server method.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("EndRootElement",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // GetXMLString
      //   arg1: status, Type=StatusCode, passed by reference
      //   Return type: String
      public String GetXMLString(StatusCodeHolder status) throws CacheException
      {

        // One slot, holding the by-reference status sent in.
        Dataholder[] args= new Dataholder[1];
        // Marking the argument's slot in _refs selects the runInstanceMethod overload that returns
        // an array instead of a single holder.
        int[] _refs= new int[1];
        args[0] = Dataholder.create(status.value);
        // The value 1 flags args[0] as by-reference.
        _refs[0]=1;

        // The returned array has the return value at index 0 and the by-reference status after the
        // call at index 1. For example, res[0] holds the text and res[1] the status.
        Dataholder[] res= mInternal.runInstanceMethod("GetXMLString",
                                                      _refs, args, 0);
        // The status is written back into the caller's holder, not passed to parseStatus. Callers
        // must inspect status.value themselves before trusting the returned string.
        status.set(res[1].getStatusCode());
        // The string is returned whatever status was reported, so it may be empty or partial when
        // the status is not a success.
        return res[0].getString();

      }



      // InitNamespaces
      public void InitNamespaces() throws CacheException
      {

        // Takes no arguments; the outcome goes to parseStatus like the other void methods.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("InitNamespaces",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // Object
      //   arg1: object, Type=ObjectHandle
      //   arg2: tag, Type=String
      //   arg3: namespace, Type=String
      //   arg4: local, Type=Boolean
      public void Object(ObjectHandle object, String tag, String namespace, Boolean local) throws CacheException
      {

        // The object handle goes first, then tag and namespace, then the local flag. All four
        // slots are always sent, even when some values are null.
        Dataholder[] args= new Dataholder[4];
            args[0] = new Dataholder(object);
            args[1] = new Dataholder(tag);
            args[2] = new Dataholder(namespace);
            args[3] = new Dataholder(local);
            Dataholder res= mInternal.runInstanceMethod("Object",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // OutputToDevice
      public void OutputToDevice() throws CacheException
      {

        // No arguments; the call tells the server object to switch its output destination.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("OutputToDevice",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // OutputToFile
      //   arg1: filename, Type=String
      public void OutputToFile(String filename) throws CacheException
      {

        // The filename is sent unchanged. The path is resolved by the server process, not by this
        // Java process.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(filename);
            Dataholder res= mInternal.runInstanceMethod("OutputToFile",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // OutputToStream
      //   arg1: export, stream object passed by reference
      public void OutputToStream(ObjectHandleHolder export) throws CacheException
      {

        // One slot, used by reference, for the stream object.
        Dataholder[] args= new Dataholder[1];
        int[] _refs= new int[1];
        // Takes the current stream from the holder. A null holder value means the server starts
        // with no stream.
        ObjectHandle ro_1= export.value;
        // Records the stream's oref so the object returned can be compared with it; a null stream
        // is recorded as 0.
        int oldref_1 = ro_1==null ? 0 : ro_1.getOref();
        // Both branches use the same 0x200 type code; only the payload differs, either the oref or
        // null.
        if (ro_1!=null)
          args[0] = new Dataholder(0x200, oldref_1);
        else
          args[0] = new Dataholder(0x200, null);
        // Flags the single argument as by-reference, so the reply comes back as an array.
        _refs[0]=1;

        // As with GetXMLString, index 0 of the result holds the call's own result and index 1 the
        // by-reference stream after the call.
        Dataholder[] res= mInternal.runInstanceMethod("OutputToStream",
                                                      _refs, args, 0);
        // This is the stream the server holds after the call; it may be the same object that was
        // sent, a new one or none.
        CacheObject cobj= res[1].getCacheObject();
        // only replace the holder's value when the server returned a different object
        if (cobj!=null) {
          // Example: the holder held a stream with oref 7. If the server returns oref 7, the
          // existing Java wrapper stays. If it returns oref 9, a new wrapper is built and stored.
          // With no stream sent (oref 0), any returned object with a nonzero oref gets a new
          // wrapper.
          if (cobj.getOref() != oldref_1) {
            // The cast requires the new Java instance to be a GlobalBinaryStream; any other stream
            // type fails with ClassCastException here.
            ObjectHandle ro= (GlobalBinaryStream) (cobj.newJavaInstance());
            export.set(ro);
          }
        } else
          export.set((ObjectHandle)null);
        // parseStatus runs only after the holder has been updated, so the holder already reflects
        // the server's stream when the status is examined.
        getDatabase().parseStatus(res[0]);

      }



      // OutputToString
      public void OutputToString() throws CacheException
      {

        // No arguments; the call switches output to a string, which GetXMLString later reads back.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("OutputToString",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // OutputTypeAttributeSet
      //   arg1: value, Type=Boolean
      public void OutputTypeAttributeSet(Boolean value) throws CacheException
      {

        // Runs the server method of this name with the Boolean, rather than writing the property
        // through setProperty as setOutputTypeAttribute does.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(value);
            Dataholder res= mInternal.runInstanceMethod("OutputTypeAttributeSet",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // Reset
      public void Reset() throws CacheException
      {

        // No arguments; the call runs against the same wrapped object, so the Java wrapper and its
        // reference stay valid afterwards.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("Reset",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // RootElement
      //   arg1: root, Type=String
      //   arg2: namespace, Type=String
      public void RootElement(String root, String namespace) throws CacheException
      {

        // Root name first, then namespace, both sent unchanged.
        Dataholder[] args= new Dataholder[2];
            args[0] = new Dataholder(root);
            args[1] = new Dataholder(namespace);
            Dataholder res= mInternal.runInstanceMethod("RootElement",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // RootObject
      //   arg1: object, Type=ObjectHandle
      //   arg2: tag, Type=String
      //   arg3: namespace, Type=String
      //   arg4: classname, Type=String
      //   arg5: bare, Type=Boolean
      public void RootObject(ObjectHandle object, String tag, String namespace, String classname, Boolean bare) throws CacheException
      {
        // the number of arguments passed follows the server-side method signature
        CacheClass cls= getCacheClass();
        // Looks up the server's own RootObject signature on every call. The Java method therefore
        // always takes five parameters but sends only as many as the server method declares.
        CacheMethod me= cls.getMethod("RootObject");
        // Fixes the argument array length. At least three are required, because args[2] is always
        // written and a smaller array throws ArrayIndexOutOfBoundsException.
        int nargs= me.getArgumentTypes().length;
        Dataholder[] args= new Dataholder[nargs];
      args[0] = new Dataholder(object);
      args[1] = new Dataholder(tag);
      args[2] = new Dataholder(namespace);
      // Example: with nargs 5, classname and bare go to slots 3 and 4. With nargs 4, bare moves to
      // slot 3 and classname is dropped. With nargs 3, both classname and bare are ignored.
      if(nargs>3) {
            if(nargs>4) {
            args[3] = new Dataholder(classname);
            args[4] = new Dataholder(bare);
            } else {
            args[3] = new Dataholder(bare);
            };
      };
      // The array sent matches the server signature exactly, so no trailing null slots are passed.
      Dataholder res= mInternal.runInstanceMethod("RootObject",
                                                      args, 0);
      getDatabase().parseStatus(res);
      }



      // StartDocument
      public void StartDocument() throws CacheException
      {

        // No arguments.
        Dataholder[] args= new Dataholder[0];
            Dataholder res= mInternal.runInstanceMethod("StartDocument",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // Write
      //   arg1: text, Type=String
      public void Write(String text) throws CacheException
      {

        // The text is sent as one String; any escaping or formatting is done on the server side.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(text);
            Dataholder res= mInternal.runInstanceMethod("Write",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteAttribute
      //   arg1: name, Type=String
      public void WriteAttribute(String name) throws CacheException
      {

        // The four WriteAttribute overloads each size their array to the arguments given, from one
        // to four. The server method therefore receives only the trailing arguments the caller
        // supplied.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(name);
            Dataholder res= mInternal.runInstanceMethod("WriteAttribute",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteAttribute
      //   arg1: name, Type=String
      //   arg2: value, Type=String
      public void WriteAttribute(String name, String value) throws CacheException
      {

        // Name, then value.
        Dataholder[] args= new Dataholder[2];
            args[0] = new Dataholder(name);
            args[1] = new Dataholder(value);
            Dataholder res= mInternal.runInstanceMethod("WriteAttribute",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteAttribute
      //   arg1: name, Type=String
      //   arg2: value, Type=String
      //   arg3: namespace, Type=String
      public void WriteAttribute(String name, String value, String namespace) throws CacheException
      {

        // Name, value and namespace, in that order.
        Dataholder[] args= new Dataholder[3];
            args[0] = new Dataholder(name);
            args[1] = new Dataholder(value);
            args[2] = new Dataholder(namespace);
            Dataholder res= mInternal.runInstanceMethod("WriteAttribute",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteAttribute
      //   arg1: name, Type=String
      //   arg2: value, Type=String
      //   arg3: namespace, Type=String
      //   arg4: valueNamespace, Type=String
      public void WriteAttribute(String name, String value, String namespace, String valueNamespace) throws CacheException
      {

        // All four positions: name, value, namespace, valueNamespace.
        Dataholder[] args= new Dataholder[4];
            args[0] = new Dataholder(name);
            args[1] = new Dataholder(value);
            args[2] = new Dataholder(namespace);
            args[3] = new Dataholder(valueNamespace);
            Dataholder res= mInternal.runInstanceMethod("WriteAttribute",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteBase64
      //   arg1: binary, Type=String
      public void WriteBase64(String binary) throws CacheException
      {

        // The binary content travels as a Java String, unchanged; the encoding named by the method
        // is applied by the server.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(binary);
            Dataholder res= mInternal.runInstanceMethod("WriteBase64",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteBinHex
      //   arg1: binary, Type=String
      public void WriteBinHex(String binary) throws CacheException
      {

        // Same String transport as WriteBase64, against the WriteBinHex server method.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(binary);
            Dataholder res= mInternal.runInstanceMethod("WriteBinHex",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteCData
      //   arg1: text, Type=String
      public void WriteCData(String text) throws CacheException
      {

        // The text is sent unchanged in a single call.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(text);
            Dataholder res= mInternal.runInstanceMethod("WriteCData",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteChars
      //   arg1: text, Type=String
      public void WriteChars(String text) throws CacheException
      {

        // Single text argument, same shape as Write.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(text);
            Dataholder res= mInternal.runInstanceMethod("WriteChars",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteComment
      //   arg1: text, Type=String
      public void WriteComment(String text) throws CacheException
      {

        // Single text argument, against the WriteComment server method.
        Dataholder[] args= new Dataholder[1];
            args[0] = new Dataholder(text);
            Dataholder res= mInternal.runInstanceMethod("WriteComment",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteDocType
      //   arg1: name, Type=String
      //   arg2: PublicId, Type=String
      //   arg3: SystemId, Type=String
      //   arg4: subset, Type=String
      public void WriteDocType(String name, String PublicId, String SystemId, String subset) throws CacheException
      {

        // Four positional Strings: name, PublicId, SystemId, subset. Passing null for one still
        // keeps its slot, so later arguments do not shift.
        Dataholder[] args= new Dataholder[4];
            args[0] = new Dataholder(name);
            args[1] = new Dataholder(PublicId);
            args[2] = new Dataholder(SystemId);
            args[3] = new Dataholder(subset);
            Dataholder res= mInternal.runInstanceMethod("WriteDocType",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



      // WriteProcessingInstruction
      //   arg1: name, Type=String
      //   arg2: text, Type=String
      public void WriteProcessingInstruction(String name, String text) throws CacheException
      {

        // Name first, then text.
        Dataholder[] args= new Dataholder[2];
            args[0] = new Dataholder(name);
            args[1] = new Dataholder(text);
            Dataholder res= mInternal.runInstanceMethod("WriteProcessingInstruction",
                                                        args, 0);
            getDatabase().parseStatus(res);

      }



}

/*
 * Copies the public static final fields of a Java class into parameters of a database class
 * definition. The constructor connects and creates a direct class builder. A caller then gets a
 * definition from createNewClass or findExistingClass and passes it to importInterface, which adds
 * one parameter per non-null constant under a converted name and saves the definition. main parses
 * command-line options, builds a class loader and runs this sequence on a new class.
 */
package com.privitec.tools.objects;

import com.selberix.cache.NameConversionUtil;
import com.selberix.objects.CacheClassBuilder;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.runtime.CacheObjectManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class InterfaceImporter {


  private CacheClassBuilder mBuilder;

  private Database mDB;

  /**
   * Picks replaceUndescoresWithMixedCase when true and NameConversionUtil conversion when false.
   * It defaults to false, but main always sets it to true.
   */
  private boolean mReplaceUndescoresWithMixedCaseLetters = false;

  private NameConversionUtil mNameConversionUtil;

  public InterfaceImporter(String url, String user, String password) throws Exception {
    mDB = CacheDatabase.getDatabase(url, user, password);
    mBuilder = CacheClassBuilder.createDirectClassBuilder(mDB);
    mNameConversionUtil = new NameConversionUtil();
  }

  public boolean isReplaceUndescoresWithMixedCaseLetters() {
    return mReplaceUndescoresWithMixedCaseLetters;
  }

  public void setReplaceUndescoresWithMixedCaseLetters(boolean replaceUndescoresWithMixedCaseLetters) {
    mReplaceUndescoresWithMixedCaseLetters = replaceUndescoresWithMixedCaseLetters;
  }

  /**
   * Finds the database class that CacheObjectManager maps to the Java class, then loads its
   * definition through the builder for editing.
   */
  public Object findExistingClass(Class aClass) throws Exception {
    CacheObjectManager om = new CacheObjectManager(mDB);
    CacheClass cacheClass = om.findImplementation(aClass);
    String cacheClassName = cacheClass.getName();
    Object cdef = mBuilder.loadExistingClass(cacheClassName);
    return cdef;
  }

  public Object createNewClass(String cacheClassName) throws Exception {
    Object cdef = mBuilder.createEmptyClass(cacheClassName);
    return cdef;
  }

  /**
   * saveClass runs once, after every constant has been added, so a failure partway through never
   * reaches the save.
   */
  public void importInterface(Class aClass, Object cacheClassDef) throws Exception {
    List<Field> constants = getConstants(aClass);
    for (Field constant : constants) {
      String name = constant.getName();
      if (mReplaceUndescoresWithMixedCaseLetters) name = replaceUndescoresWithMixedCase(name);
      else name = defaultCacheName(name);
      Class type = constant.getType();
      // Passing null works because every field here is static.
      Object value = constant.get(null);
      if (value == null) continue;
      // int and Integer values become integer parameters; any other type is stored as its toString
      // text, so a long 5 becomes "5".
      if (int.class.equals(type) || Integer.class.equals(type)) {
        mBuilder.createParameter(cacheClassDef, name, ((Integer) value).intValue());
      } else {
        mBuilder.createParameter(cacheClassDef, name, value.toString());
      }
    }
    mBuilder.saveClass(cacheClassDef);
  }

  /**
   * getFields already returns only public fields, inherited ones included, so constants from
   * superclasses and superinterfaces are imported too.
   */
  protected static List<Field> getConstants(Class aClass) throws Exception {
    Field[] allFields = aClass.getFields();
    ArrayList<Field> constants = new ArrayList<Field>(allFields.length);
    for (Field f : allFields) {
      int mod = f.getModifiers();
      if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
        constants.add(f);
      }
    }
    return constants;
  }

  private String defaultCacheName(String javaName) {
    String cacheName = javaName;
    cacheName = mNameConversionUtil.replaceUnderscores(cacheName);
    cacheName = mNameConversionUtil.replaceDollars(cacheName);
    return cacheName;
  }

  /**
   * Lowercases each character and uppercases the first one and each one that follows an
   * underscore. For example, "MAX_VALUE" becomes "MaxValue", "A__B" becomes "AB" and "A_" becomes
   * "A".
   */
  private static String replaceUndescoresWithMixedCase(String name) {
    StringBuffer newName = new StringBuffer();
    for (int i = 0; i < name.length(); i++) {
      char c = Character.toLowerCase(name.charAt(i));
      boolean toUpper = false;
      if (i == 0) toUpper = true;
      if (c == '_') toUpper = true;
      while (c == '_' && i + 1 < name.length()) c = name.charAt(++i);
      // Only reached when the name ends in underscores, so they are dropped.
      if (c == '_') break;
      if (toUpper) c = Character.toUpperCase(c);
      newName.append(c);
    }
    return newName.toString();
  }

  public static void main(String[] args) throws Exception {
    boolean mixedCase = true;
    String host = "localhost";
    String username = "_SYSTEM";
    String password = "SYS";
    String port = "1972";
    String namespace = "USER";
    String javaClass = null;
    String cacheClass = null;
    String classpath = null;

    // Each option consumes the following argument. An unknown option prints a message and ends the
    // run before anything is imported.
    for (int i = 0; i < args.length; i ++) {
      if (args[i].equals("-source")) {
        javaClass = args[++i];
      } else if (args[i].equals("-target")) {
        cacheClass = args[++i];
      } else if (args[i].equals("-cp")) {
        classpath = args[++i];
      } else if (args[i].equals("-user")) {
        username = args[++i];
      } else if (args[i].equals("-password")) {
        password = args[++i];
      } else if (args[i].equals("-ns")) {
        namespace = args[++i];
      } else if (args[i].equals("-port")) {
        port = args[++i];
      } else if (args[i].equals("-host")) {
        host = args[++i];
      } else {
        System.out.println("Unknown option: " + args[i]);
        return;
      }
    }
    if (javaClass == null) {
      System.out.println("You must specify source Java Class.");
      return;
    }
    String url = "jdbc:Cache://"+host+":"+port+"/"+namespace;
    // The target class name defaults to the Java class name.
    if (cacheClass == null) cacheClass = javaClass;
    ClassLoader classLoader;
    if (classpath != null) {
      // The classpath is split on the platform path separator, and each entry becomes a file URL
      // for a new URLClassLoader.
      StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
      URL[] cp = new URL[st.countTokens()];
      int i = 0;
      while (st.hasMoreTokens()) {
        File pathelem = new File(st.nextToken());
        cp[i] = pathelem.toURI().toURL();
        i++;
      }
      classLoader = new URLClassLoader(cp);
    } else {
      classLoader = Thread.currentThread().getContextClassLoader();
    }
    // Loads the class with initialization, so its static initializers run before the fields are
    // read.
    Class aClass = Class.forName(javaClass, true, classLoader);
    InterfaceImporter importer = new InterfaceImporter(url, username, password);
    importer.setReplaceUndescoresWithMixedCaseLetters(mixedCase);
    System.out.println("Creating Cache Class: " + cacheClass);
    // main always creates an empty class; it never loads an existing one.
    Object cdef = importer.createNewClass(cacheClass);
    System.out.println("Importing constants from: " + aClass.getName());
    importer.importInterface(aClass, cdef);
    System.out.println("Done");
  }
}

package com.privitec.tools.objects;

import java.io.File;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class defines persisten class configuration that is passed to TypeAnalyzer class
 */
public abstract class DefaultConfigurator implements Configurator {
   
   // const for include strings
   public static final String INCLUDE = ""; // null or ""
   
   // const for string array of excludes
   public static final String EXCLUDE = ""; // null or ""
   
   // an empty default java projection package makes getDefaultJavaProjectionPackage() return null
   public static final String DEFAULT_JAVA_PROJECTION_PACKAGE = ""; // null or ""
   
   // const for the default access level
   public static final String DEFAULT_ACCESS_LEVEL = "protected"; // private, public or protected
   
   // const for the default access type
   public static final String DEFAULT_ACCESS_TYPE = ""; // empty or fields or getters or setters or getters and setters
   
   
   // whether annotations are used
   public static final String USE_ANNOTATIONS = "true"; // true or false
   
   // whether optimistic concurrency control is used
   public static final String OPTIMISTIC_CONCURRENCY = "false"; // true or false
   
   public SortedSet mExcludeList;
   
   int mDefaultAccessLevel;
   int mDefaultAccessType;
   
   String mDefaultJavaProjectionPackage;
   private boolean mExcludeJava = false;
	
	/**
	 * With the constants above, the defaults are access level 4, access type -1 and no projection
	 * package.
	 */
	public DefaultConfigurator() {
		mDefaultJavaProjectionPackage = DEFAULT_JAVA_PROJECTION_PACKAGE;
		mDefaultAccessLevel = calcDefaultAccessLevel(DEFAULT_ACCESS_LEVEL);
		mDefaultAccessType = calcDefaultAccessType(DEFAULT_ACCESS_TYPE);
		
	}
	
	public Collection getExclusions(){
      // With Java exclusion on, the java., javax. and sun. prefixes are added to mExcludeList and
      // stay there. Otherwise the list is returned as is and may be null.
      if (mExcludeJava) return getJavaExclusions();
      else {
         return mExcludeList;
      }
	   
	}
	/**
	 * Creates the set if needed. Calling this again leaves the set unchanged.
	 */
	public Collection getJavaExclusions(){
	   if (mExcludeList == null){
	      mExcludeList = new TreeSet();
	   }
	      if (!mExcludeList.contains("java.")){
	         mExcludeList.add("java.");
	      }
	      
	      if (!mExcludeList.contains("javax.")){
	         mExcludeList.add("javax.");
	      }
	      
	      if (!mExcludeList.contains("sun.")){
	         mExcludeList.add("sun.");
	      }
	  
      return mExcludeList;
	}
	
	public int getDefaultAccessLevel(){
		return mDefaultAccessLevel;
	}
   public boolean enableOptimisticConcurrency(){
      return Boolean.valueOf(OPTIMISTIC_CONCURRENCY).booleanValue();
   }
	public int getDefaultAccessType(){
		return mDefaultAccessType;
	} 
	public String getDefaultJavaProjectionPackage(){
		// An empty string and null both come back as null.
		if ((mDefaultJavaProjectionPackage != null) && (mDefaultJavaProjectionPackage.length() == 0)) return null;
		return mDefaultJavaProjectionPackage;
	}
	
	public String getJavaSourceDir() {
		// Resolved against the working directory at call time, for example dir gives dir/src.
		String cwd = System.getProperty("user.dir");
		return cwd + File.separator + "src";
	}
	
	public boolean generateForGettersOnly(){
		// True for no access type (-1) and for the code calcDefaultAccessType returns for
		// "getters" or "setters". The default configuration therefore reports true.
		if ((mDefaultAccessType == -1) || (mDefaultAccessType == 12002)) return true;
		else{
			return false;
		}
	}

   /**
    * Returns class loader that should be used for loading classes
    * @return class loader
    */
   public ClassLoader getLoader() {
      // The context loader depends on the calling thread.
      return Thread.currentThread().getContextClassLoader();
   }


    public String getDollarReplacement() {
        // null means no replacement is configured.
        return null;
    }

    public String getUnderscoreReplacement() {
       return null;
    }

    /**
     * Should Caché rebuild indices for persistent classes.
     * @return whether if indices should be rebuilt.
     */
    public boolean rebuildIndices() {
        return true;
    }

    /**
     * Returns maximum string length
     * @return maximum string length
     */
    public int getMaxStringLength() {
        return 4096;
    }

    /**
     * Returns maximum string length in primary or unique keys
     * @return maximum string length in primary or unique keys
     */
    public int getMaxStringLengthInKey() {
        return 128;
    }


   /**
    * Adds a string to the string array that stores class names to be excluded
    * @param exclude the fully qualified name of the class to be excluded.
    */
   public void addExcludeString(String exclude){
	   // This is a sorted set, so duplicates are dropped and iteration is in string order.
	   if (mExcludeList == null){
		   mExcludeList = new TreeSet();
	   }
	   mExcludeList.add(exclude);
   }
   
   public void setExcludeJava(boolean yesno){
      mExcludeJava = yesno;                           
   }

   public void setDefaultAccessLevel(int accesslevel){
	   mDefaultAccessLevel = accesslevel;
   }
   public void setDefaultAccessType(int accesstype){
	   mDefaultAccessType = accesstype;
   }
   /**
    * Matching is exact and case-sensitive. Any other value, "protected" included, gives 4, and a
    * null argument throws NullPointerException.
    */
   public static int calcDefaultAccessLevel(String defaultAccessLevel){
       // default access level
       int accessLevel = 4;
       if (defaultAccessLevel.equals("private")){
           accessLevel = 2;
       }
       else if (defaultAccessLevel.equals("public")){
           accessLevel = 1;
       }
       else{
           accessLevel = 4;
       }

       return accessLevel;
   }
   
   /**
    * Matching is exact and case-sensitive. "getters" and "setters" give the same code, and
    * anything else, empty included, gives -1.
    */
   public static int calcDefaultAccessType(String defaultAccessType){

       // default access type
       if (defaultAccessType.equals("fields")){
           return 12001;
       }
       else if (defaultAccessType.equals("getters")){
           return 12002;
       }
       else if (defaultAccessType.equals("setters")){
           return 12002;
       }
       else if (defaultAccessType.equals("getters and setters")){
           return 12006;
       }
       else { // empty string or any other value
           return -1;
       }



   }
   
}

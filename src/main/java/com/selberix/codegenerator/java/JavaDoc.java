/*
 * Writes Javadoc comment blocks into a generated Java source file. Each gen method picks one fixed
 * template array and hands it to driver, which walks it line by line. Driver trims trailing
 * blanks, fills in the class, property and type names, and writes each line to mOut. The getter
 * and setter templates are left open, so genAccessorMethod can add a description line and a link
 * to the property's documentation page, then close the block. Output is strictly sequential, so
 * the order of gen calls is the order of the blocks in the file.
 */
package com.selberix.codegenerator.java;

/**
 * Emits Javadoc blocks for generated classes from fixed line templates. The placeholders
 * <JavaClassName>, &lt;CacheClassName&gt;, <PropName> and <PropType> are filled in by driver, and
 * every line is written to mOut through genE.
 */
public class JavaDoc {

	/**
	 * Supplies the comment namespace, host and port for the documentation link built in
	 * genAccessorMethod; nothing else here reads it.
	 */
	private Java mJava;

	/**
	 * Destination of every emitted line; package-visible and set only by the constructor.
	 */
	OutputFile mOut;
	
	/**
	 * Doc for the constructor taking a Database. It is the only template with the
	 * &lt;CacheClassName&gt; placeholder, which driver fills with the full class name, while
	 * <JavaClassName> receives Java.shortName of that name.
	 */
	private final String mConstructorDatabase[] = {
	"    /**",                                                                                                               
	"       Creates a new instance of object \"&lt;CacheClassName&gt;\" in Cache",                                                                    
	"       database and corresponding object of class",                                                              
	"       <code><JavaClassName></code>.",                       
	"",                                                                                                                     
	"       @param db <code>Database</code> object used for connection with",                                                             
	"       Cache database.",
	"       ",                    
	"       @throws CacheException in case of error.",                                                                         
	"              ",                                                                                                           
	"     */"
	};

	/**
	 * Doc for the constructor wrapping an existing object. Lines made only of spaces, like the one
	 * before the close, become empty lines once driver trims them.
	 */
	private final String mConstructorCacheObject [] = {
	"    /**",
	"           NB: DO NOT USE IN APPLICATION!",
	"           Use <code><JavaClassName>._open</code> instead.",
	"           <p>",
	"           Used to construct a Java object, corresponding to existing object",
	"           in Cache database.",
	"           ",
	"    */"};

	private final String mOpenWithId[] = {
	"    /**",                                                                                                             
	"       Runs method <code> %OpenId </code> in Cache to open an object",                                                           
	"       from Cache database and creates corresponding object of class",                                               
	"       <code><JavaClassName></code>.",                                                       
	"",                                                                                                                  
	"       @return <code> RegisteredObject </code>, corresponding to opened",                                                     
	"       object. This object may be of <code><JavaClassName></code> or of ",
	"      any of its subclasses. Cast to <code><JavaClassName></code> is ",
	"      guaranteed to pass without <code>ClassCastException</code> exception.",
	"",                                                                                                                  
	"       @param db <code>Database</code> object used for connection with",                                                  
	"       Cache database.",
	"",                                                                                                   
	"       @param id ID as specified in Cache represented as ",                                                            
	"      <code>Id</code>.",                                           
	"       ",                                                                                                   
	"       @throws CacheException in case of error.",                                                                              
	"      @see java.lang.ClassCastException",
	"           @see #<JavaClassName>",                                                                                                 
	"     */"
	};

	private final String mOpenWithOid[] = {
	"    /**",                                                                                                             
	"       Runs method <code> %Open </code> in Cache to open an object",                                                           
	"       from Cache database and creates corresponding object of class",                                               
	"       <code><JavaClassName></code>.",                                                       
	"",                                                                                                                  
	"       @return <code> RegisteredObject </code>, corresponding to opened",                                                     
	"       object. This object may be of <code><JavaClassName></code> or of ",
	"      any of its subclasses. Cast to <code><JavaClassName></code> is ",
	"      guaranteed to pass without <code>ClassCastException</code> exception.",
	"",                                                                                                                  
	"       @param db <code>Database</code> object used for connection with",                                                  
	"       Cache database.",
	"       @param oid Object ID as specified in Cache. represented as ",
	"      <code>Oid</code>.",                                                                                                     
	"",                                                                                                   
	"       ",                                                                                                   
	"       @throws CacheException in case of error.",                                                                              
	"      @see java.lang.ClassCastException",
	"           @see #<JavaClassName>(com.selberix.objects.Database)",                                                                                                 
	"     */"};
	
	/**
	 * Doc for the static class-name getter; only <JavaClassName> is substituted here.
	 */
	private final String mGetCacheClassName[] = 
	{"    /**",
	"       Returns class name of the class <JavaClassName> as it is in ",
	"      Cache Database. Note, that this is a static method, so no",
	"      object specific information can be returned. Use ",
	"      <code>getCacheClass().getName()</code> to get the class name",
	"      for specific object.",
	"       @return Cache class name as a <code>String</code>",
	"      @see #getCacheClass()",
	"      @see com.selberix.objects.reflect.CacheClass#getName()",
	"     */"
	};

	/**
	 * Doc for getCacheClass; it holds no placeholders, so driver only trims its lines.
	 */
	private final String mGetCacheClass[] = {
	"   /**",                                                                                    
	"           Allows access metadata information about type of this object ",                    
	"           in Cache database. Also can be used for dynamic binding (accessing",              
	"           properties and calling methods without particular class known).",
	"           ",                                                                                  
	"           @return <code>CacheClass</code> object for this object type.",             
	"   */"
	};
	
	/**
	 * Class-wide field check doc; it holds no placeholders, so only trimming applies.
	 */
	private final String mCheckAllFieldsValid[] = {
	"    /**",
	"       Verifies that all fields from Cache class are exposed with",
	"       accessor methods in Java class and that values for indexes in",
	"       zObjVal are the same as in Cache. It does not return anything",
	"       but it throws an exception in case of inconsistency.",
	"",
	"       <p>But if there is any inconsistency in zObjVal indexes this is fatal and class can not work correctly and must be regenerated",
	"",
	"       @param db Database used for connection. Note that if you are",
	"       using multiple databases the class can be consistent with one",
	"       and inconsistent with another.",
	"       @throws InvalidClassException if any inconsistency is found.",
	"       @throws CacheException if any error occurred during",
	"       verification, e.g. communication error with Database.",
	"       @see com.selberix.objects.InvalidPropertyException",
		   "",
	"     */"};

	private final String mCheckAllMethods[] = {
	"    /**",
	"       Verifies that all methods from Cache class are exposed with",
	"       accessor methods in Java class and that they are consistent",
	"       with methods in Cache. It does not return anything but it",
	"       throws an exception in case of inconsistency.",
	"",
	"       @param db Database used for connection. Note that if you are",
	"       using multiple databases the class can be consistent with one",
	"       and inconsistent with another.",
	"       @throws InvalidClassException if any inconsistency is found.",
	"       @throws CacheException if any error occurred during",
	"       verification, e.g. communication error with Database.",
	"       @see InvalidMethodException",
		   "",
	"     */"};
	
	/**
	 * Per-property check doc; it needs propName, so it goes through the three-argument driver,
	 * otherwise <PropName> would stay in the output literally.
	 */
	private final String mCheckPropNameValid[] = {
	"    /**",
	"       Verifies that indexes for property <code><PropName></code> in",
	"       zObjVal are the same as in Cache. It does not return anything",
	"       but it throws an exception in case of inconsistency.",
	"",
	"       <p> Please note, that if there is any inconsistency in zObjVal",
	"       indexes this is fatal and class can not work correctly and must",
	"       be regenerated.",
		   "",
	"       @param db Database used for connection. Note that if you are",
	"       using multiple databases the class can be consistent with one",
	"       and inconsistent with another.",
	"       @throws InvalidClassException if any inconsistency is found.",
	"       @throws CacheException if any error occurred during",
	"       verification, e.g. communication error with Database.",
	"       @see #checkAllFieldsValid",
	"",
	"     */"};

	// The closing "*/" of accessor docs is appended by genAccessorMethod.
	private final String mGetMethod[] = {
	"    /**",
	"       Returns value of property <code><PropName></code>",
	"       @return current value of <code><PropName></code> represented as <code><PropType></code>.",
	"",
	"       @throws CacheException if any error occurred during value retrieval."};

	/**
	 * Setter doc; like mGetMethod it has no closing line, so it must be emitted only through
	 * genAccessorMethod.
	 */
	private final String mSetMethod[] = {
	"    /**",
	"       Sets new value for <code><PropName></code>.",
	"       @param value new value to be set represented as <code><PropType></code>.",
	"       @throws CacheException if any error occurred during value setting."};

	
	/**
	 * Package-private: instances are built inside this package from an existing generator and an
	 * already open output file.
	 */
	JavaDoc(Java java, OutputFile out)
	    {
              mJava = java;
      	      mOut = out;
	    }
	
	/**
	 * Each single-template method passes only className. The two-argument driver supplies empty
	 * strings for the rest, so <PropName> and <PropType> are not substituted.
	 */
	public void genConstructorDatabaseArg(String className)
	    {
		String table[] = mConstructorDatabase;
		driver(table, className);
	    }
	
	public void genConstructorCacheObject(String className)
	    {
		String table[] = mConstructorCacheObject;
		driver(table, className);
	    }
	
	public void genOpenWithId(String className)
	    {
		String table[] = mOpenWithId;
		driver(table, className);
	    }
	
	public void genOpenWithOid(String className)
	    {
		String table[] = mOpenWithOid;
		driver(table, className);
	    }
	
	public void genGetCacheClass(String className)
	    {
		String table[] = mGetCacheClass;
		driver(table, className);
	    }
	
        public void genCacheClassName(String className)
            {
                String table[] = mGetCacheClassName;
                driver(table, className);
            }
	
	public void genCheckAllFieldsValid(String className)
	    {
		String table[] = mCheckAllFieldsValid;
		driver(table, className);
	    }
	
	public void genCheckAllMethods(String className)
	    {
		String table[] = mCheckAllMethods;
		driver(table, className);
	    }
	     
	/**
	 * Passes propName as well, so <PropName> in the check template gets filled.
	 */
	public void genCheckPropNameValid(String className, String propName)
	    {
		String table[] = mCheckPropNameValid;
		driver(table, className, propName);
	    }
		
	/**
	 * Getter doc: the template lines, then the description and link lines and the close added by
	 * genAccessorMethod.
	 */
	public void genGetMethod(String className, String propName, String propType, String description)
	    {
		String table[] = mGetMethod;
		genAccessorMethod(table, className, propName, propType, description);
	    }
	
	public void genSetMethod(String className, String propName, String propType, String description)
	    {
		String table[] = mSetMethod;
		genAccessorMethod(table, className, propName, propType, description);
	    }
	
	/**
	 * The link uses the full className, not the short name. A '%' in a URL starts an escape, so a
	 * leading '%' in the class name or namespace is rewritten as %25; for example %Library.String
	 * becomes %25Library.String. Both className and the comment namespace must be non-empty, since
	 * charAt(0) throws on an empty string.
	 */
	public void genAccessorMethod(String table[], String className, String propName, String propType, String description)
	    {
		driver(table, className, propName, propType);

		String htmlClassName = className;
		if(htmlClassName.charAt(0) == '%')
		    {
			htmlClassName = "%25" + htmlClassName.substring(1);
		    }

		String libName = mJava.getCommentNameSpace();
		if(libName.charAt(0) == '%')
		    {
			libName = "%25" + libName.substring(1);
		    }

		String hostname = mJava.getHost();
		// Written after the template lines and before the close, so the description and link end
		// up inside the same Javadoc block.
		mOut.genE("       Description: " + description);                  
		// The anchor and the link text are both the property name, so the link opens the class
		// page at that property; host and port come from mJava.
		mOut.genE("       @see <a href = \"http://" + hostname + ":" + mJava.getPort() + 
		    "/csp/docbook/%25CSP.Documatic.cls?APP=1&PAGE=CLASS&LIBRARY=" + libName +
		    "&CLASSNAME=" + htmlClassName + "#" + propName + "\"> " + propName + "</a>");
		// Closes the block that the accessor templates leave open.
		mOut.genE("    */");
		return;
	    }

	/**
	 * Empty strings mean "no value" and switch off the matching substitutions in the four-argument
	 * driver.
	 */
	public void driver(String table[], String className)
	    {
		driver(table, className, "", "");
	    }

	public void driver(String table[], String className, String propName)
	    {
		driver(table, className, propName, "");
	    }

	/**
	 * Emits every template line in order. Trimming and class-name substitution happen only when
	 * className is non-empty; with an empty className, lines go out raw with their trailing
	 * spaces. Each placeholder is replaced only when its value is non-empty, so a missing value
	 * leaves the placeholder text in the output.
	 */
	public void driver(String table[], String className, String propName, String propType)
	    {
		String line;
		for(int i = 0; i < table.length; i++)
		    {
			line = table[i];

			if(!className.equals(""))
			    {
				line = trimIt(line);
				// The placeholder is passed to replaceAll as a regular expression; these
				// placeholder strings contain no regex metacharacters, so they match literally.
				line = replace(line, "&lt;CacheClassName&gt;", className);

				// The two placeholder patterns do not overlap, so doing this after the full-name
				// replacement does not change the result.
				line = replace(line, "<JavaClassName>", Java.shortName(className));
			    }

			if(!propName.equals(""))
			    {
				line = replace(line, "<PropName>", propName);
			    }

			if(!propType.equals(""))
			    {
				line = replace(line, "<PropType>", propType);
			    }

			mOut.genE(line);

		    }       

		return;
	    }

	/**
	 * Replaces every occurrence through String.replaceAll: patt is a regular expression, and rep
	 * follows Matcher replacement syntax, in which '$' and '\' have special meaning.
	 */
	public String replace(String str, String patt, String rep) 
	    {
		return str.replaceAll(patt, rep);   
	    }

	/**
	 * Turns all-space lines into empty strings, then drops trailing spaces from the rest while
	 * keeping leading indentation. Only the space character counts, not tabs.
	 */
	public String trimIt(String line)
	    {
		line = blankItIfSpaces(line);
		return removeTrailingSpacesLine(line);
	    }

	/**
	 * Strips spaces from the end one character at a time. For "ab  " (length 4): i=3 gives "ab ",
	 * i=2 gives "ab", and i=1 finds 'b' and stops. An all-space line runs down to i=-1 and ends as
	 * "".
	 */
	public String removeTrailingSpacesLine(String line)
	    {
                if(line.length() == 0)
                    {
			return line;
		    }

		// Fast path: without a trailing space there is nothing to strip.
		if(line.charAt(line.length()-1) != ' ')
                    {
			return line;
		    }

		int i = line.length() - 1;
		while(i >= 0 && line.charAt(i) == ' ')
		    {
			line = line.substring(0,i);
			i--;
		    }
		return line;
	    }

	/**
	 * Returns the line unchanged at its first non-space character; reaching the end means the line
	 * was empty or all spaces, and "" is returned.
	 */
	public String blankItIfSpaces(String line)
	    {
		for(int i = 0; i < line.length(); i++)
		    {
			if(line.charAt(i) != ' ')
			    {
				return line;
			    }
		    }

		return "";
	    }
	


}

package com.privitec.tools.objects.ant;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for generating Ant scripts that can 
 * be used to drive the schema builder or schema 
 * refactor ant tasks.
 * <br>
 */
public class AntScriptWriter {
	/**
	 * Bound to the prefix in the project header and passed as the typedef uri in the setup target.
	 * Both must match, or prefixed task names will not resolve.
	 */
	public static final String URI = "antlib:com.privitec.tools";
    public static final String TASK_connection = "connection";
    public static final String TASK_schemabuilder = "schemabuilder";
    public static final String TASK_classes = "classes";
    public static final String TASK_killextent = "killextent";
    public static final String TASK_populate = "populate";
    public static final String TASK_delete = "delete";
    public static final String TASK_rename = "rename";
    public static final String TASK_pushdown = "pushdown";
    public static final String TASK_pullup = "pullup";
    public static final String TASK_extractsuper = "extractsuper";
    
    
	/**
	 * Output stream
	 */
	private PrintStream mOut;
	/**
	 * Project name.
	 */
	private String mProjectName;
	/**
	 * Ant xml namespace. default is jalapeno
	 */
	private String mNamespace = "jalapeno";
	/**
	 * Constructor specifying the filename to output to.
	 * @param fileName File name
	 * @throws FileNotFoundException
	 */
	public AntScriptWriter(String fileName) throws FileNotFoundException {
		// The file stays open until closeProject, which is the only place it is closed, so every
		// script must end with that call.
		mOut = new PrintStream(new FileOutputStream(fileName));
	}
	
    /**
     * Constructor specifying the filename to output to and a namespace.
     * An empty namespace means no namespace is used.
     * @param fileName File name
     * @throws FileNotFoundException
     */
    public AntScriptWriter(String fileName, String namespace) throws FileNotFoundException {
        this(fileName);
        mNamespace = namespace;
        // An empty namespace becomes null, so later code only tests for null. With null, tags are
        // unprefixed and no xmlns or uri attribute is written.
        if (mNamespace != null && mNamespace.length() == 0) {
        	mNamespace = null;
        }
    }
    
    
    /**
     * Write this xml content as is.
     * @param replaceContent
     * @param projectName
     */
    public void dumpContent(String replaceContent, String projectName) {
        // The project name is still recorded, because the classpath, connection and classes ids
        // are all built from it.
        mOut.println(replaceContent);
        mProjectName = projectName;
    }

	
	/**
	 * Start processing the ant file. This generates the project file header
	 * @param projectName - Name of ant project
	 */
	public void writeProjectFileHeader(String projectName) {
		mOut.println("<?xml version=\"1.0\"?>");
		mOut.print("<project name = \"" + projectName + "\"");
		if (mNamespace != null) {
			// With the default namespace this writes xmlns:jalapeno="antlib:com.privitec.tools".
			mOut.print(" xmlns:" + mNamespace + "=" + "\"" + URI + "\"");			
		}
		mOut.println(">");
		// All generated ids start from this name. For project "demo" the connection id is
		// "demo_connection". Call this before any target writer, or the ids start with "null".
		mProjectName = projectName;
		mOut.println("");
	}
	
	/**
	 * Write the cachedb path element.
	 * @param cacheDBPath
	 */
	public void writeCacheDBPath(String cacheDBPath) {
		// The id "cachedbjar" is fixed because the typedef in the setup target refers to it by
		// that name.
		mOut.println("    <path id = \"cachedbjar\">");
		mOut.println("        <pathelement path=\"" + cacheDBPath + "\"/>");
		mOut.println("    </path>");
		mOut.println("");
	}
	
	/**
	 * Write the cachedb path with several path elements.
	 * @param cacheDBPath
	 */
	public void writeCacheDBPath(String[] cacheDBPath) {
        mOut.println("    <path id = \"cachedbjar\">");
        for (int i = 0; i < cacheDBPath.length; i++) {
            mOut.println("        <pathelement path=\"" + cacheDBPath[i] + "\"/>");
        }
        mOut.println("    </path>");
        mOut.println("");
	}

	/**
	 * Write ant classpath for the project.
	 * @param projectOutPath - Project classpath
	 */
	public void writeProjectOutPath(String projectOutPath) {
		// This id must equal the classpathref that writeClasses emits, so both calls need the same
		// project name.
		mOut.println("    <path id = \"" + getProjectOutPathId() + "\">");
		mOut.println("        <pathelement path=\"" + projectOutPath + "\"/>");
		mOut.println("    </path>");
		mOut.println("");
	}
	
	/**
	 * Write ant classpath for the project.
	 * @param projectOutPath - Project classpath
	 */
	public void writeProjectOutPath(URL[] projectOutPath) {
		mOut.println("    <path id = \"" + getProjectOutPathId() + "\">");
		for (int i = 0; i < projectOutPath.length; i++) {
			// Each URL is written in its string form.
			mOut.println("        <pathelement path=\"" + projectOutPath[i] + "\"/>");
		}
		mOut.println("    </path>");
		mOut.println("");
	}
	
	/**
	 * Write setup target 
	 */
	public void writeSetupTarget() {
		mOut.println("    <target name=\"setup\">");
		// The uri must equal the xmlns declared in the header so the defined tasks fall under the
		// prefix.
		mOut.print("        <typedef resource=\"com/privitec/tools/ant.properties\"");
		if (mNamespace != null) {
			mOut.print(" uri=\"" + URI + "\"");
		}
		mOut.println(">");
		mOut.println("            <classpath refid=\"cachedbjar\"/>");
		mOut.println("        </typedef>");
		mOut.println("    </target>");
		mOut.println("");
	}
	
	/**
	 * Write connection specfication
	 * @param host
	 * @param port
	 * @param namespace
	 * @param user
	 * @param password
	 * @param logFile
	 */
	public void writeConnectionTarget(String host, String port, 
									  String namespace, String user, 
									  String password, String logFile) {
		mOut.println("    <target name=\"setconnection\" >");
		
		// startTask leaves the tag open so attributes can follow on this line and the next.
		mOut.print("        " + startTask(TASK_connection));
		mOut.print(" id=\"" + getConnectionId() + "\"");
		// host, namespace and port are always written, and a null value is written as the text
		// "null".
		mOut.println(" host=\"" + host + "\" namespace=\"" + namespace + "\"" + " port=\"" + port + "\"");
		
		mOut.print("              ");		
		mOut.print("user=\"" + user + "\" password=\"" + password + "\"");
		
		// Unlike the other attributes, a null logFile leaves the attribute out.
		if (logFile != null) {
			mOut.print(" logfile=\"" + logFile + "\"");
		}
		mOut.println("/>");
		
		mOut.println("    </target>");
		mOut.println("");
	}
	
	/**
	 * Write classes target
	 * @param classes
	 */
	public void writeClasses(List classes) {
		mOut.println("    <target name=\"setclasses\" >");
		// classpathref names the path written by writeProjectOutPath under the same project name.
		mOut.println("        " + startTask(TASK_classes)
						+ " id=\"" + getClassesId() + "\"" +
						" classpathref=\"" + getProjectOutPathId() + "\">");
		Iterator it = classes.iterator();
		while (it.hasNext()) {
			// Each list entry is written through its toString form.
			mOut.println("            <class name=\"" + it.next() + "\"/>");
		}
		closeTask(TASK_classes);
		mOut.println("    </target>");
		mOut.println("");
	}
	
	/**
	 * 
	 * Write target that can buildschema.
	 * @param merge
	 * @param useHibernateXML
	 * @param useAnnotations takes precedence over useHibernateXML
	 * @param exclude
	 * @param defaultAccessType
	 * @param defaultAccessLevel
	 */
    public void writeBuildSchemaTarget(boolean merge, boolean useHibernateXML, boolean useAnnotations, 
			String exclude, String defaultAccessType, String defaultAccessLevel) {
        // Defaults: rebuildIndices true, no replacements, and lengths of 0, so the length
        // attributes are skipped.
        writeBuildSchemaTarget(merge, useHibernateXML, useAnnotations, 
        			 exclude, defaultAccessType, defaultAccessLevel, 
        			 true, null, null, 0, 0);
    }	

    
    /**
	 * 
	 * Write target that can buildschema.
	 * @param merge
	 * @param useHibernateXML
	 * @param useAnnotations takes precedence over useHibernateXML
	 * @param exclude
	 * @param defaultAccessType
	 * @param defaultAccessLevel
	 */
	public void writeBuildSchemaTarget(boolean merge, boolean useHibernateXML, boolean useAnnotations, 
									   String exclude, String defaultAccessType, String defaultAccessLevel, 
									   boolean rebuildIndices, String underscoreReplacement,
									   String dollarReplacement, int defaultStringLength,
                                       int defaultKeyLength) {
		mOut.println("    <target name=\"buildschema\"  description = \"Build Database Schema\"");
		mOut.println("            depends=\"setup,setclasses,setconnection\">");
		mOut.print("        " + startTask(TASK_schemabuilder)
					+ " merge=\"" + merge + "\"" 
					+ " rebuildIndices=\"" + rebuildIndices + "\"");
		// Only the first optional attribute breaks the line; later ones follow it on the same
		// line.
		boolean nextLine = false;
		
        if (underscoreReplacement != null) {
			mOut.println();
			mOut.print("                underscoreReplacement=\"" + underscoreReplacement + "\"");
			nextLine = true;
		}
		if (dollarReplacement != null) {
			if (nextLine == false) {
				mOut.println("                ");
			}
			mOut.print(" dollarReplacement=\"" + dollarReplacement + "\"");
			nextLine = true;			
		}
		// Zero or negative lengths leave the attribute out.
		if (defaultStringLength > 0) {
		    if (nextLine == false) {
                mOut.println("                ");
            }
            mOut.print(" defaultStringLength=\"" + defaultStringLength + "\"");
            nextLine = true;            
		}
		if (defaultKeyLength > 0) {
            if (nextLine == false) {
                mOut.println("                ");
            }
            mOut.print(" defaultKeyLength=\"" + defaultKeyLength + "\"");
            nextLine = true;            
        }
		mOut.println(">");
		mOut.println("            <connection refid=\"" + getConnectionId() + "\"/>");
		mOut.print("            <introspectionoptions");
		// annotations wins when both flags are set; with neither set, no metadata attribute is
		// written.
		if (useAnnotations) {
			mOut.print(" metadata=\"annotations\"");
		} else if (useHibernateXML) {
			mOut.print(" metadata=\"hibernate\"");			
		}
		if (exclude != null) {
			mOut.print(" exclude=\"" + exclude + "\"");
		}
		if (defaultAccessType != null) {
			mOut.print(" defaultAccessType=\"" + defaultAccessType + "\"");
		}
		if (defaultAccessLevel != null) {
			mOut.print(" defaultAccessLevel=\"" + defaultAccessLevel + "\"");
		}
		mOut.println("/>");
		mOut.println("            <classes refid=\"" + getClassesId() + "\"/>");
		closeTask(TASK_schemabuilder);
		mOut.println("    </target>");
		mOut.println("");
	}
	
	/**
	 * Write target to kill an extent on the server.
	 */
	public void writeKillExtentTarget() {
		// This target depends on setup, setclasses and setconnection, so the script also needs
		// writeSetupTarget, writeClasses and writeConnectionTarget.
		mOut.println("    <target name=\"killExtent\"  description = \"Kill Database Extent\"");
		mOut.println("            depends=\"setup,setclasses,setconnection\">");
		mOut.println("        " + startTask(TASK_killextent) + ">");
		mOut.println("            <connection refid=\"" + getConnectionId() + "\"/>");
		mOut.println("            <classes refid=\"" + getClassesId() + "\"/>");
		closeTask(TASK_killextent);
		mOut.println("    </target>");
		mOut.println("");
	}

	/**
	 * Write target to delete the schema.
	 */
	public void writeDeleteSchemaTarget() {
		mOut.println("    <target name=\"deleteSchema\"  description = \"Delete Database Schema\"");
		mOut.println("            depends=\"setup,setclasses,setconnection\">");
		mOut.println("        " + startTask(TASK_delete) + ">");
		mOut.println("            <connection refid=\"" + getConnectionId() + "\"/>");
		mOut.println("            <classes refid=\"" + getClassesId() + "\"/>");
		closeTask(TASK_delete);
		mOut.println("    </target>");
		mOut.println("");
	}
	
	/**
	 * Write target to populate the db.
	 */
	public void writePopulateTarget() {
	    // -1 makes the overload leave out both numRootInstances and correlationFactor.
	    writePopulateTarget(-1, -1);
	}
	
	/**
	 * Write target to populate the db.
	 */
	public void writePopulateTarget(int numRootInstances, int correlationFactor) {
		mOut.println("    <target name=\"populate\"  description = \"Populate Database Schema\"");
		mOut.println("            depends=\"setup,setclasses,setconnection\">");
		
		// Both must be positive. If either is not, neither attribute is written.
		if (numRootInstances > 0 && correlationFactor > 0) {
		    mOut.println("        " + startTask(TASK_populate) + " numRootInstances = \"" + numRootInstances + "\"" +
	                        " correlationFactor = \"" + correlationFactor + "\">");
		} else {
            mOut.println("        " + startTask(TASK_populate) + ">");		    
		}

		
		
		mOut.println("            <connection refid=\"" + getConnectionId() + "\"/>");
		mOut.println("            <classes refid=\"" + getClassesId() + "\"/>");
		closeTask(TASK_populate);
		mOut.println("    </target>");
		mOut.println("");
	}

	
	/**
	 * Write target that can refactor the schema.
	 * @param taskXml - Start tags of the refactor tasks.
	 * @param targetName - Target name, "refactor" if null.
	 */
	public void writeRefactorTarget(List taskXml, String targetName) {
        String taskName;
        String taskElementContent;
        
        if (targetName == null) {
            targetName = "refactor";
        }
        
		mOut.println("    <target name=\"" + targetName + "\"  description = \"Refactor Database Schema\"");
		// Refactor targets do not depend on setclasses; each task gets only the connection.
		mOut.println("            depends=\"setup,setconnection\">");
		Iterator it = taskXml.iterator();
		while (it.hasNext()) {
			taskElementContent = (String) it.next();
			// The task type is found from the leading tag. None of the four task names is a prefix
			// of another, so the order of these tests does not matter.
			if (taskElementContent.startsWith("<" + TASK_rename)) {
			    taskName = TASK_rename;
			} else if (taskElementContent.startsWith("<" + TASK_pushdown)) {
			    taskName = TASK_pushdown;
			} else if (taskElementContent.startsWith("<" + TASK_pullup)) {
			    taskName = TASK_pullup;
			} else if (taskElementContent.startsWith("<" + TASK_extractsuper)) {
			    taskName = TASK_extractsuper;
			} else {
			    // The target's start tag has already been written when this throws, so the file is
			    // left incomplete.
			    throw new IllegalArgumentException("Unknown task: " + taskElementContent);
			}
			if (mNamespace != null) {
			    // replaceFirst hits the tag name right after "<", since the string starts with it.
			    // "<rename ..." becomes "<jalapeno:rename ...". The task names hold no regex
			    // metacharacters.
			    taskElementContent = taskElementContent.replaceFirst(taskName, mNamespace + ":" + taskName);
			}
		    // Entries are start tags only; the matching end tag comes from closeTask.
		    mOut.println("        " + taskElementContent);
			mOut.println("            <connection refid=\"" + getConnectionId() + "\"/>");
	        closeTask(taskName);
	
		}
        mOut.println("    </target>");
	}
	
	
	/**
	 * Close project
	 */
	public void closeProject() {
		// This closes the file, so nothing can be written afterwards.
		mOut.println("</project>");
		mOut.close();
	}
	
	/**
	 * Static helper method for generating a rename xml tag.
	 * @param classname
	 * @param propertyname
	 * @param newname
	 * @return Task xml fragment
	 */
	public static String createRenamePropertyTag(String classname, String propertyname, String newname) {
		// The returned start tag is meant for writeRefactorTarget, which recognises it by its
		// leading "<rename" and adds the namespace prefix.
		String rc = "<" + TASK_rename + " classname = \"" + classname + "\""+
				" property = \"" + propertyname + "\"" +
				" newname = \"" + newname + "\">";
		return rc;
	}
    
	/**
	 * Static helper method for generating a pushdown xml tag.
	 * @param classname
	 * @param propertyn
	 * @param subclasses
	 * @return Task xml fragment
	 */
	public static String createPushDownTag(String classname, String propertyn, String subclasses) {
		String rc = "<" + TASK_pushdown + " classname = \"" + classname + "\""+
		" properties = \"" + propertyn + "\"" +
		" subclasses = \"" + subclasses + "\">";
		return rc;
	}
	
	/**
	 * Static helper method for generating a pullup xml tag.
	 * @param classname
	 * @param propertyn
	 * @param superclass
	 * @param pullInd
	 * @return Task xml fragment
	 */
	public static String createPullUpTag(String classname, String propertyn, String superclass, boolean pullInd) {
		String rc = "<" + TASK_pullup + " classname = \"" + classname + "\""+
		             " properties = \"" + propertyn + "\"" +
					 " superclass = \"" + superclass + "\"" +
		             " pullindices = \"" + pullInd + "\">";
		return rc;
	}
	
	/**
	 * Static helper method for generating an extractsuper xml tag.
	 * @param classname
	 * @param superclass
	 * @param pullinterfaces
	 * @return Task xml fragment
	 */
	public static String createExtractSuperTag(String classname, String superclass, boolean pullinterfaces) {
		String rc = "<" + TASK_extractsuper + " classname = \"" + classname + "\""+
		" pullinterfaces = \"" + pullinterfaces + "\"" +
		" superclass = \"" + superclass + "\">";
		return rc;
	}

	/**
	 * Get the generated classpath id.
	 */
	private String getProjectOutPathId() {
		return mProjectName + "_classpath";
	}
	
	/**
	 * Get the generated connection id.
	 */
	private String getConnectionId() {
		return mProjectName + "_connection";
	}

	/**
	 * Get the generated classes id.
	 */
	private String getClassesId() {
		return mProjectName + "_classes";
	}
	
	/**
	 * No ">" is appended, so callers can add attributes before closing the tag.
	 */
	private String startTask(String tasktag) {
	    if (mNamespace == null) {
	        return "<" + tasktag;
	    }
		return "<" + mNamespace + ":" + tasktag;
	}

	private String endtTask(String tasktag) {
        if (mNamespace == null) {
            return "</" + tasktag + ">";
        }
		return "</" + mNamespace + ":" + tasktag + ">";
	}
    private void closeTask(String tasktag) {
    	mOut.println("        " + endtTask(tasktag));
    }
}

package com.selberix.codegenerator.sql;

import com.selberix.codegenerator.java.GenFlags;
import com.selberix.codegenerator.java.Java;
import com.selberix.jdbc.QuickStatement;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClassMetadata;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** 
 * This class allows the generation of java code that implements much of the JDBC code needed to
 * make use of a persistent class from SQL
 * 
 */
public class Generator
{

	/**
	 * Writes the generated method bodies into mOut, after the declaration written by the
	 * constructor.
	 */
	private Java mGen;
	private CacheClassMetadata mClass;
	/**
	 * This is the single writer for the whole output file. It is closed by flush, and nothing more
	 * can be written after that.
	 */
	private PrintWriter mOut;

	/**
	 * Instantiate a Generator object with the information need to generate the relevant files.
	 * Need to identify:
	 * <ul>
	 * <li>The Database Class to use to do reflection and realize generated code
	 * <li>The className for the persistent class to inspect, using dotted notation
	 * <li>The classpath location to put the new code in
	 * <li>The className of the generated class
	 * </ul>
	 */
	public Generator (Database db, String cacheClassName, String srcDir, String outClassName) 
	throws IOException, CacheException
	{
		// Turns the dotted class name into a relative path. The separator is escaped because
		// replaceAll treats a backslash in the replacement specially. Example:
		// sqlcommands.PersonCommands becomes sqlcommands/PersonCommands.java on a slash-separated
		// system.
		String fileName = outClassName.replaceAll ("\\.", "\\" + File.separator) + ".java";
		fileName = srcDir + File.separator + fileName;

		// make sure the directories exist
		int lastslash = fileName.lastIndexOf (File.separatorChar);
		// Parent directories are created only when the path has a separator after its first
		// character.
		if (lastslash > 0) {
			String dir = fileName.substring(0, lastslash);
			(new File(dir)).mkdirs ();
		}

		mClass = db.getCacheClass(cacheClassName);
		// open the file for output, but don't flush each time with auto flush
		mOut = new PrintWriter(new FileWriter (fileName), false);
		// The code generator shares mOut, so its methods land in the same file after the
		// declaration.
		mGen = new Java (mOut, db, null, null, null, null, "/primitivedatatypes", null, new GenFlags ("/primitivedatatypes","",""),null,false);
		// Generate the overall file template
		generateDeclaration (outClassName);
	}

	/**
	 * Writes everything that must precede any generated method, in the order Java requires:
	 * package, imports, class header, fields, constructor.
	 */
	private void generateDeclaration (String outClassName)
	{
		// Look for a package
		int dot = outClassName.lastIndexOf('.');
		// A name with no dot, or one starting with a dot, gets no package line. Example:
		// sqlcommands.PersonCommands gives package sqlcommands and class PersonCommands.
		if (dot > 0) {
			String packageName = outClassName.substring (0,dot);
			outClassName = outClassName.substring (dot + 1);
			declarePackage (packageName);
		}
		// Add the two classes we will use
		addImport (CacheException.class);
		addImport (SList.class);
		// Then declare our class
		declareClass (outClassName);
		// Add the members we will use
		declareMemeber ("protected",QuickStatement.class, "statement");
		declareMemeber ("protected",Object.class, "wire");
		mOut.println ();
		declareMemeber ("protected",String.class, "schema");
		declareMemeber ("protected",String.class, "table");
		mOut.println ();		
		doConstructor (outClassName);
	}

	/**
	 * This generates the method for bulk loading/inserting one of more rows
	 */
	public void generateBatchInsert () throws CacheException
	{
		mGen.displayBulkInsert (mClass);
	}

	/**
	 * This generates the update method for the given fields
	 */
	public void generateUpdate (String[] legalFields) 
	throws CacheException
	{
		mGen.displayUpdate (mClass, legalFields);
	}

	/**
	 * This generates the method for inserting one row at a time
	 */
	public void generateSingleInsert (String[] legalFields) 
	throws CacheException
	{
		mGen.displaySingleInsert (mClass, legalFields);
	}

	/**
	 * This generates the various load/read operations
	 */
	public void generateLoad(String methodName, String[] legalFields) throws CacheException
	{
		mGen.displayLoad (mClass, methodName, legalFields);
	}

	/**
	 *  Writes the closing brace of the generated class, then flushes and closes the output
	 *  
	 */
	public void flush ()
	{
		// This must be the last call, since it closes the class body and the file. Without it the
		// class lacks its closing brace and buffered output may never reach the file.
		mOut.println ("}");
		mOut.flush ();
		mOut.close ();

	}


	/**
	 * Declare a package name of the generated class
	 */
	protected void declarePackage (String packageName)
	{
		mOut.println ("package " + packageName +  ";");
		mOut.println ();
	}

	/**
	 * Declare the class named className
	 * @param className
	 */
	protected void declareClass (String className)
	{
		mOut.println();
		mOut.println("public class " + className + "{");
		mOut.println();
	}	

	/** 
	 * Declare a member for this class of a specific type and name
	 */
	protected void declareMemeber (String modifiers, Class type, String name)
	{
		mOut.print ("\t");
		mOut.print (modifiers + " ");
		// getName gives the fully qualified name, so member types need no import.
		mOut.print (type.getName() + " ");
		mOut.println (name + ";");		
	}

	/**
	 * Add a specific class to be imported here
	 * @param cls
	 */
	protected void addImport (Class cls)
	{
		mOut.println ("import " + cls.getName() + ";");
	}

	/**
	 * Add convenience method for adding a wild card import for an entire package
	 * @param p
	 */
	protected void addImport (Package p)
	{
		mOut.println ("import " + p.getName() + ".*;");
	}

	/** Make the constructor for this class
	 * 
	 */
	private void doConstructor (String className)
	{
		// The generated constructor turns CacheException into SQLException, so its callers deal
		// only with JDBC exceptions. Only the message is carried over.
		mOut.println ("\tpublic " + className + " (java.sql.Connection connection, String schema, String table)");
		mOut.println ("\t\tthrows java.sql.SQLException");
		mOut.println ("\t{");
		mOut.println ("\t\tthis.schema = schema;");
		mOut.println ("\t\tthis.table = table;");
		mOut.println ("\t\ttry");
		mOut.println ("\t\t\t{");
		mOut.println ("\t\t\t\tcom.selberix.jdbc.CacheConnection c = com.selberix.cache.jdbcutil.JDBCAdapter.getCacheConnection (connection);");
		mOut.println ("\t\t\t\tstatement = c.createQuickStatement ();");
		mOut.println ("\t\t\t\twire = com.selberix.jdbc.SysListProxy.createSysList (c.getConnectionInfo ());");
		mOut.println ("\t\t\t}");
		mOut.println ("\t\tcatch (CacheException e)");
		mOut.println ("\t\t\t{");
		mOut.println ("\t\t\t\tthrow new java.sql.SQLException (e.getMessage ());");
		mOut.println ("\t\t\t}");
		mOut.println ("\t}");
		mOut.println ("");
	}


	/**
	 * Options come in name/value pairs and are matched ignoring case. Any option not given keeps
	 * its default below. An unknown option prints a message and returns before connecting.
	 */
	public static void main (String[] args) throws Exception
	{
		// Defaults
		String host = "localhost";
		String username = "_SYSTEM";
		String password = "SYS";
		String port = "1972";
		String namespace = "SAMPLES";
		String srcDir = System.getProperty ("user.dir",".");
		String cacheClassName = "Sample.Person";
		String outClassName = "sqlcommands.PersonCommands";

		// i is also advanced inside the body to consume each option's value.
		for (int i = 0; i < args.length; i++)
			{
				if (i + 1 >= args.length && args[i].matches("(?i)-(user|password|host|port|namespace|srcdir|outclass|cacheclass)")) {
					System.out.println ("Missing value for option: " + args[i]);
					return;
				}
				if (args[i].equalsIgnoreCase("-user")) {       	
					username = args[++i];
				} 
				else if (args[i].equalsIgnoreCase("-password")) {
					password = args[++i];
				}
				else if (args[i].equalsIgnoreCase("-host")){
					host = args [++i];
				}
				else if (args[i].equalsIgnoreCase("-port")) {
					port = args[++i];
				}
				else if (args[i].equalsIgnoreCase("-namespace")) {
					namespace = args[++i];
				}
				else if (args[i].equalsIgnoreCase("-srcdir")) {
					srcDir = args[++i];
				}
				else if (args[i].equalsIgnoreCase("-outclass")) {
					outClassName = args[++i];
				}
				else if (args[i].equalsIgnoreCase("-cacheclass")) {
					cacheClassName = args[++i];
				}
				else {
					System.out.println ("Unknown option: " + args[i]);
					return;
				}
			}
		// Now we have the input and output information
		// Open a connection to the Cache database pointed to by the connection string
		String url = "jdbc:Cache://" + host + ":" + port + "/" + namespace;
		Database db = CacheDatabase.getDatabase (url, username, password);		
		// By constructing the object, the cache class is inspected
		// and the output .java file is opened with its declaration written
		Generator gen = new Generator (db, cacheClassName, srcDir, outClassName);		

		try {
		// Now call the methods we want to fill out everything
		// First we generate a batch inserter method
		gen.generateBatchInsert ();	

		// This generates a single insert with no field list
		gen.generateSingleInsert(null);

		// This generates a single insert with the given fields
		gen.generateSingleInsert (new String[]{"SSN","Name","DOB"});
		
		// This generates an update method restricted to the given fields
		gen.generateUpdate ((new String[]  {"Home_Street","Home_City","Home_State", "Home_Zip"}));
		
		// This generates a loader for the given fields
		gen.generateLoad ("loadPerson", (new String[]{"SSN","Name","DOB", "FavoriteColors"}));

		// Generate a second loader that includes the state fields
		gen.generateLoad ("loadWithState", (new String[]{"ID","Name","Home_State", "Home_Zip"}));

		} finally {
		// Comes after every generate call, so the closing brace ends the file.
		gen.flush ();
		}

	}

}

/*
 * Drives code generation. Settings come from a Properties object, getDB opens a JDBC connection to
 * the configured host, port and namespace, and run turns class names and packages from the
 * arguments into a comma-separated list. A stored procedure expands that list to its dependencies;
 * each class is validated, introspected into mClassMap, and exported as a .java file under the
 * root directory by a Java generator that also receives the whole map. getDB must run before
 * validateClass or getClassExists, because they prepare calls on mCon, which only getDB opens. The
 * flag setters rebuild both the flag string and the parsed GenFlags.
 */
package com.selberix.codegenerator.java;

import com.selberix.cache.metadata.CacheClassIntrospector;
import com.selberix.classes.CPPStoredProc;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.SList;
import com.selberix.objects.StatusCode;
import com.selberix.objects.SysListHolder;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheFieldMetadata;
import com.selberix.objects.reflect.TableMetadata;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class JavaRoot
    {
	
	/**
	 * Opened by getDB and replaced on each call; used for the stored-procedure calls and handed to
	 * every generator.
	 */
	private Connection mCon;
	private Database mDB;
	private String mSuperClass;
	private String mHost;
	private String mPort;
	private String mNameSpace;
	private String mCommentNameSpace;
	/**
	 * mFlags is the raw flag string and mGenFlags its parsed form; the setters below rebuild both.
	 */
	private String mFlags, mRootDir, mUserName, mPassword;
	/**
	 * Maps each class name to its CacheClassMetadata for every class being generated; created anew
	 * at the start of each run and shared with each generator.
	 */
	private HashMap mClassMap;

	private String mLogFile;

	private boolean mDisplay;
	
	/**
	 * Optional sink for progress lines; null when the run starts from the command line.
	 */
	private GeneratorDisplay mOutputList;

	public GenFlags mGenFlags;

	public Properties mProperties;

	
	/**
	 * Reads settings from the JVM system properties, so -Dhost=... style options configure a
	 * command-line run.
	 */
	public JavaRoot() throws CacheException
	{
	    this(System.getProperties());
	}
	
	public JavaRoot(Properties properties) throws CacheException
	    {
		setRunTimeSwitches(properties);
	    }

	/**
	 * Stores the password into the caller's Properties before reading them, so the same object,
	 * later passed to the JDBC driver, carries it.
	 */
	public JavaRoot(Properties properties, String password) throws CacheException
	    {
		properties.setProperty("password", password);
		setRunTimeSwitches(properties);
	    }

	/**
	 * Every key has a default. flags defaults to /documatichost=<host>/documaticport=<port>, which
	 * with no properties set is /documatichost=localhost/documaticport=1972. display is true only
	 * for a case-insensitive "true"; any other value turns console output off. The whole
	 * Properties object is kept because getDB passes it to the driver.
	 */
	public void setRunTimeSwitches(Properties properties) throws CacheException
	    {
		mHost = properties.getProperty("host", "localhost");
		mPort = properties.getProperty("port", "1972");
		mNameSpace    = properties.getProperty("namespace", "SAMPLES");
		// Falls back to the namespace when no separate documentation namespace is given.
		mCommentNameSpace  = properties.getProperty("commentnamespace", mNameSpace);
		mFlags = properties.getProperty("flags", "/documatichost=" + mHost + "/documaticport=" + mPort) ;
		mUserName = properties.getProperty("user", "_SYSTEM");
		mPassword = properties.getProperty("password", "SYS");
		mRootDir = properties.getProperty("rootdir", Messages.getString("JavaRoot.15"));
		mLogFile = properties.getProperty("logfile", "");
		mDisplay = new Boolean(properties.getProperty("display", "true")).booleanValue();
		mGenFlags = new GenFlags(mFlags, mHost, mPort);

		mProperties = properties;
	    }

	
	public void setRootDir(String rootDir)
	    {
	        mRootDir = rootDir;   
	    }

	public void setDisplay(boolean displayFlag)
	    {
		mDisplay = displayFlag;
	    }
	
	/**
	 * Each flag setter rebuilds the canonical flag string with one value changed, then parses it
	 * again. If parsing throws, the exception is dropped: mFlags already holds the new string
	 * while mGenFlags stays the previous object.
	 */
	public void setNewCollections(boolean flag)
	    {
              mFlags = mGenFlags.canonizeFlags(mGenFlags.mDocumaticHost, mGenFlags.mDocumaticPort,
		flag, mGenFlags.mPrimitiveDataTypes, mGenFlags.mGenerationType);

		try
		    {
                        mGenFlags = new GenFlags(mFlags, mHost, mPort);
		    }
		catch(CacheException ignored) {}
		
	    }
	
	public void setGenerationType(int genType)
	    {
              mFlags = mGenFlags.canonizeFlags(mGenFlags.mDocumaticHost, mGenFlags.mDocumaticPort,
		mGenFlags.mNewCollections, mGenFlags.mPrimitiveDataTypes, genType);
                
		try
		    {
			mGenFlags = new GenFlags(mFlags, mHost, mPort);
		    }
		catch(CacheException ignored) {}

	    }

	
	public void setPrimitiveDataTypes(boolean flag)
	    {
              mFlags = mGenFlags.canonizeFlags(mGenFlags.mDocumaticHost, mGenFlags.mDocumaticPort,
		mGenFlags.mNewCollections, flag, mGenFlags.mGenerationType);
                
		try
		    {
			mGenFlags = new GenFlags(mFlags, mHost, mPort);
		    }
		catch(CacheException ignored) {}
	    }

	public String getRootDir()
	    {
		return mRootDir;   
	    }
																											    
        /**
         * Command-line entry: any failure is printed with its stack trace instead of being
         * rethrown.
         */
        public static void main(String args[]) 
	    {
		try
		    {
			JavaRoot app = new JavaRoot();
			app.run(args);
		    }
		catch (Exception ex)
		    {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		    }
	    }
	
	public Database getDB() throws ClassNotFoundException, CacheException, SQLException
	    {
		Class.forName("com.selberix.jdbc.CacheDriver");
		String url = "jdbc:Cache://" + mHost + ":" + mPort + "/" + mNameSpace;
		String logFileAppender = "";
		if(!mLogFile.equals(""))
		    {
			logFileAppender = "/" + mLogFile;
		    }
		url += logFileAppender;

		// Closes any earlier connection first, so repeated calls keep only one open.
		if(mCon != null) mCon.close();
		mCon = DriverManager.getConnection(url, mProperties);
		return CacheDatabase.getDatabase(mCon);
	    }
	
	public void run(String args[]) throws ClassNotFoundException, SQLException, CacheException, IOException{
		mDB = getDB();
		run(mDB, args, null);
	}
	
	/**
	 * Arguments are plain class names, or "-package" followed by a package name. With P holding
	 * P.X and P.Y, {"A", "-package", "P", "B"} gives "A,P.X,P.Y,B". Package members that fail
	 * validation are reported and skipped. Plain names are not validated until the dependency
	 * step, where a failure aborts the run.
	 */
	public void run(Database db, Object[] args, GeneratorDisplay outputList) throws ClassNotFoundException, SQLException, CacheException, IOException {
	    mDB = db;
            mClassMap = new HashMap();

	    String classList = "";
	    String sep       = "";
	    mOutputList = outputList;
		for (int i = 0; i < args.length; i++) {
		    if(args[i].equals("-package")){
			// Consumes the next argument as the package name.
			++i;
			String packageName = (String)args[i];
			String[] classes = getClassesInPackage(packageName);
			for(int j = 0; j < classes.length; j++){
			    try {
				validateClass(classes[j]);
			    } catch (CacheException ce) { // skip this class
				System.out.println(Messages.getString("JavaRoot.30") + ce.getMessage());
				continue;
			    }
			    classList += sep + classes[j];
			    sep = ",";
			}
		    }
		    else {
			classList += sep + args[i];
			sep = ",";
		    }
		}

		if(classList.equals("")){
		    throw new CacheException(Messages.getString("JavaRoot.34"));
		}

		// The dependency list replaces the requested list. A name that appears twice maps to one
		// entry, since mClassMap is keyed by name.
		String[] deps = getDependencies(classList);
		for (int i = 0; i < deps.length; i++) {
		    String className = deps[i];
		    validateClass(className);
		    CacheClassMetadata cls = new CacheClassIntrospector(mDB, className);
		    mClassMap.put(className, cls);
		}

                // HashMap iteration order is unspecified, so files are written in no fixed order.
                Iterator iter =  mClassMap.values().iterator();
                while (iter.hasNext()){
                    CacheClassMetadata cls = (CacheClassMetadata)iter.next();
		    export(cls, mRootDir);
                    
		    // generation type 2 also produces an interface for each class
		    if(mGenFlags.mGenerationType == 2)
                        {
			    // The interface flag lives in the shared GenFlags and is read by constructFileName
			    // and the Java generator, so it must be reset after the second export.
			    mGenFlags.setIsInterface(true);
			    export(cls, mRootDir);
			    mGenFlags.setIsInterface(false);
			}
		}
	}

	/**
	 * Diagnostic run: for each declared field with child-table metadata, prints the table's
	 * schema, its name and every column from the minimum to the maximum column number inclusive.
	 */
	public void test(String className) throws ClassNotFoundException, SQLException, CacheException, IOException
	    {
		mDB = getDB();
		System.out.println(Messages.getString("JavaRoot.35"));
		CacheClassMetadata cls = new CacheClassIntrospector(mDB, className, mFlags);
		System.out.println(Messages.getString("JavaRoot.36"));
		CacheFieldMetadata flds[] = cls.getDeclaredFields();
		System.out.println(Messages.getString("JavaRoot.37"));
		for(int i = 0; i < flds.length; i++)
		    {
			TableMetadata tm = flds[i].getChildTableMetadata(); 
			if(tm != null)
			    {
				System.out.println(flds[i].getName());
				System.out.println(Messages.getString("JavaRoot.38") + tm.getSchemaName());
				System.out.println(Messages.getString("JavaRoot.39") + tm.getName());
				System.out.println(Messages.getString("JavaRoot.40") + flds[i].getName());
				for(int j = tm.getMinColumnNumber(); j <= tm.getMaxColumnNumber(); j++)
				    {
					System.out.println("\t" + tm.getColumn(j).getName());

				    }
			    }
		    }
	    }
  

	public void export(CacheClassMetadata cls, String rootDir) throws SQLException, CacheException, IOException {
	    Holder chain = new Holder(null);
	    File dir = constructDir(rootDir, cls.getJavaPackage());
	    String javaFileName = constructFileName(dir, cls.getJavaClassName(),
                mGenFlags.getIsInterface());
	    if(mDisplay)
		{
		    System.out.println(Messages.getString("JavaRoot.42") + javaFileName);
		}

	    if(mOutputList!=null) {
		mOutputList.add(Messages.getString("JavaRoot.43") + javaFileName);
	    }
	    dir.mkdirs();
	    PrintWriter pw = new PrintWriter(new FileWriter(javaFileName));

	    try {
		Java jg = new Java(pw, mDB, mCon, mHost, mPort, mNameSpace, mFlags, mCommentNameSpace, mGenFlags, mClassMap, !mGenFlags.getIsInterface());
		jg.run(cls);
	    } finally {
		pw.close();
	    }
	}

	/**
	 * The stored procedure's first out parameter is a binary status, wrapped in a StatusCode and
	 * passed to mDB.parseStatus before the boolean result in parameter 3 is read. The statement is
	 * closed on every path.
	 */
	public boolean getClassExists(String className) throws SQLException, CacheException {
	    CallableStatement statement = null;
	    try {
		statement = mCon.prepareCall("{?=call %Library.CPPStoredProc_getClassExists(?,?)}");
		statement.registerOutParameter(1, java.sql.Types.BINARY);
		statement.setString(2, className);
		statement.registerOutParameter(3, java.sql.Types.BOOLEAN);
		statement.execute();
		
		byte[] byteStatus = statement.getBytes(1);
		StatusCode status = new StatusCode(byteStatus, mDB);
		mDB.parseStatus(status);
		boolean flag = statement.getBoolean(3);
		return flag;
	    } finally {
		if(statement != null) statement.close();
	    }
	}

	/**
	 * Takes a comma-separated list of class names, as built by run, and copies the returned list
	 * into a String array.
	 */
	public String[] getDependencies(String className) throws SQLException, CacheException {
	    SysListHolder depsHolder = new SysListHolder(null);
	    CPPStoredProc.getClassDependencies(mDB, className, depsHolder, 2, true);
	    SList depList = depsHolder.value;
	    String[] deps = new String[depList.size()];
	    for (int i = 0; i < deps.length; i++){
		deps[i] = (String)depList.get(i);
	    }
	    return deps;
	}

	/**
	 * Returns an empty array, after printing a message, when the stored procedure yields no list.
	 */
	public String[] getClassesInPackage(String packageName) throws SQLException, CacheException {
	    SysListHolder  classesHolder = new SysListHolder(null);

	    CPPStoredProc.getClassesForPackage(mDB, packageName, classesHolder, 2, true);
	    SList classesList = classesHolder.value;
	    String[] classes;
	    if(classesList != null){
		classes = new String[classesList.size()];
		for (int i = 0; i < classes.length; i++){
		    classes[i] = (String)classesList.get(i);
		}		
	    }
	    else {
		System.out.println(Messages.getString("JavaRoot.45") + packageName);
		classes = new String[0];
	    }
	    return classes;
	}


	/**
	 * Same status handling as getClassExists but with no result; run relies on a CacheException
	 * from this call to skip a package member.
	 */
	public void validateClass(String className) throws SQLException, CacheException {
	    CallableStatement statement = null;
	    try {
		statement = mCon.prepareCall("{?=call %Library.CPPStoredProc_ValidateClass(?)}");
		statement.registerOutParameter(1, java.sql.Types.BINARY);
		statement.setString(2, className);

		statement.execute();
		
		byte[] byteStatus = statement.getBytes(1);
		StatusCode status = new StatusCode(byteStatus, mDB);
		mDB.parseStatus(status);		
	    } finally {
		if(statement != null) statement.close();
	    }
	}

	/**
	 * Maps a dotted package to nested directories: com.foo under /out becomes /out/com/foo with a
	 * '/' separator.
	 */
	public File constructDir(String rootDir, String pkg) {
	    pkg = pkg.replace('.', File.separatorChar);
	    return new File(rootDir, pkg);
	    
	}

	/**
	 * Interfaces get an "I" prefix: a short name of Person yields IPerson.java in dir. The path
	 * returned is absolute.
	 */
	public String constructFileName(File dir, String javaClassName, boolean isInterface){
	    javaClassName = Java.shortName(javaClassName);
                if (isInterface){
                    javaClassName = "I" + javaClassName;
                }
            return new File(dir, javaClassName + ".java").getAbsolutePath(); 
	}

	/**
	 * Mutable box for a single value.
	 */
	private class Holder {
	    public Object mValue;

	    public Holder(Object value){
		mValue = value;
	    }
	    public Object getValue(){
		return mValue;
	    }

	    public void setValue(Object value){
		mValue = value;
	    }
	}

    }

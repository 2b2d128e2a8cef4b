/*
 * Loads schema builder settings from a java.util.Properties into typed fields, using a fixed
 * default for each missing key, and can write the current settings back to a properties file.
 * Construction runs setRunTimeSwitches, which reads the caller's Properties and copies prefixed
 * user and password entries onto the plain user and password keys of that same object. It then
 * wraps that object as the defaults table of a private Properties. Most getters return fields, but
 * the replacement, index and length getters look their keys up in the private table on each call.
 * The update methods overwrite fields after loading, and writePropertiesToConfigFile saves the
 * fields without either password key.
 */
package com.privitec.tools.objects.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Schema builder settings read from Properties under "com.selberix.schemabuilder." keys, with a
 * default for each key that is missing.
 */
public class PersisterProperties {

	/**
	 * Every settings key below is this prefix followed by a suffix, so HOST is the prefix followed
	 * by host.
	 */
	public static final String SCHEMABUILDER_PREFIX = "com.selberix.schemabuilder.";
	public static final String HOST = SCHEMABUILDER_PREFIX + "host";
	public static final String DEFAULT_HOST = "localhost";
	public static final String PORT = SCHEMABUILDER_PREFIX + "port";
	public static final String DEFAULT_PORT = "1972";
	public static final String NAMESPACE = SCHEMABUILDER_PREFIX + "namespace";
	public static final String DEFAULT_NAMESPACE = "USER";
	/**
	 * USER and PASSWORD are plain keys without the prefix; setRunTimeSwitches copies the prefixed
	 * SCHEMA_USER and SCHEMA_PASSWORD values onto them.
	 */
	public static final String USER = "user";
	public static final String FILE_SWITCH = "-f";
	public static final String FILE_SWITCH_DEF = "-fd";
	private static final String FLAGS = SCHEMABUILDER_PREFIX + "flags";
	public static final String ROOTDIR = SCHEMABUILDER_PREFIX + "rootdir";
	private static final String DEFAULT_ROOTDIR = "";
	public static final String CLASSPATH = SCHEMABUILDER_PREFIX + "classpath";
	private static final String DEFAULT_CLASSPATH = "";
	public static final String LOGFILE = SCHEMABUILDER_PREFIX + "logfile";
	private static final String DEFAULT_LOGFILE = "";	
	public static final String INCLUDE = SCHEMABUILDER_PREFIX + "classes";
	public static final String EXCLUDE = SCHEMABUILDER_PREFIX + "exclude";
	public static final String DEFAULT_ACCESS_LEVEL = SCHEMABUILDER_PREFIX + "defaultaccesslevel";
	public static final String DEFAULT_ACCESS_TYPE = SCHEMABUILDER_PREFIX + "defaultaccesstype";
	public static final String DEFAULT_DEFAULT_ACCESS_TYPE = "getters and setters";
	public static final String DEFAULT_JAVA_PROJECTION_PACKAGE = SCHEMABUILDER_PREFIX + "defaultjavaprojectionpackage";
	public static final String ORM_PROVIDER = SCHEMABUILDER_PREFIX + "metadata";
	public static final String DEFAULT_DEFAULT_ORM_PROVIDER = "default";
	public static final String DEFAULT_ORM_PROVIDER = "default";
	public static final String USE_ANNOTATIONS_ORM_PROVIDER = "annotations";
	public static final String USE_HIBERNATE_ORM_PROVIDER = "hibernate";
	public static final String GENERATION_TYPE = SCHEMABUILDER_PREFIX + "generationtype";
	public static final String DEFAULT_GENERATION_TYPE = "0";
	/**
	 * Of these keys only IS_MERGE is read into a field; the others are looked up each time their
	 * getter is called, so a missing key yields null, or false for the index flag.
	 */
	public static String IS_MERGE = SCHEMABUILDER_PREFIX + "merge";
	public static String IS_REBUILD_INDICES = SCHEMABUILDER_PREFIX +"rebuildIndices";
	public static String DOLLAR_REPL = SCHEMABUILDER_PREFIX +"DD";
	public static String UNDERSCORE_REPL = SCHEMABUILDER_PREFIX +"UU";
	public static String STRING_MAX_LEN = SCHEMABUILDER_PREFIX +"MAXLEN";
	public static String KEY_MAX_LEN = SCHEMABUILDER_PREFIX +"KEY_MAXLEN";
	
	private static final String DEFAULT_IS_MERGE = "false";
 

	public static final String SCHEMA_USER = SCHEMABUILDER_PREFIX + "user";

	public static final String DEFAULT_USER = "_SYSTEM";

	public static final String PASSWORD = "password";
	public static final String SCHEMA_PASSWORD = SCHEMABUILDER_PREFIX + PASSWORD;

	public static final String DEFAULT_PASSWORD = "";
	public static final String SELECTION_TYPE = SCHEMABUILDER_PREFIX + "source";
	public static final String SELECT_ZIPS_OR_JARS = "jars";
	public static final String SELECT_DIRS_OR_CLASSES = "classes";
	public static final String DEFAULT_SELECTION_TYPE = SELECT_ZIPS_OR_JARS;
	public static final String PROJECTION_DIRECTORY = SCHEMABUILDER_PREFIX + "projectiondir";
	public static final String DEFAULT_PROJECTION_DIRECTORY = ".";
	
	
	private String mHost;
	private String mPort;
	private String mNameSpace;
	private String mRootDir;
	private String mClassPath;
	/**
	 * Holds the caller's Properties as its defaults table, so entries set here, such as the user
	 * and password defaults or updateLoginInfo values, shadow the caller's entries without
	 * changing them.
	 */
	private Properties mProperties;
	private String mUser;
	private String mPassword;
	private String mInclude;
	private String mExclude;
	private String mLogFile;
	private String mDefaultAccessLevel;
	private String mDefaultAccessType;
	private String mDefaultJavaProjectionPackage;
	private String mOrmProvider;
	private int mGenerationType;
	private String mSelectionType;
	private String mProjectionDirectory;
	/**
	 * This flag and the next are only held for callers: nothing else in the class reads them, and
	 * writePropertiesToConfigFile does not save them.
	 */
	private boolean mChangedSelectionType;
	private boolean isAdvancedOptionsWizard;
	
	private boolean mDoMerge;


	public static final String FIELDS = "fields";
	public static final String GETTERS = "getters";
	public static final String SETTERS = "setters";
	public static final String GETTERS_AND_SETTERS = "getters and setters";
    public static final String PROPERTIES = "properties";

	
	public boolean isChangedSelectionType() {
        return mChangedSelectionType;
    }


    public void setChangedSelectionType(boolean changedSeletionType) {
        mChangedSelectionType = changedSeletionType;
    }
	
	
	/**
	 * Reads all settings from props at once; see setRunTimeSwitches for the defaults and for the
	 * keys it adds to props.
	 */
	public PersisterProperties(Properties props) {
		setRunTimeSwitches(props);
	}

	/**
	 * Stores password under the plain password key of the caller's props before loading, so a
	 * prefixed SCHEMA_PASSWORD entry in props still overrides it; a null password makes
	 * setProperty throw NullPointerException.
	 */
	public PersisterProperties(Properties props, String password) {
		props.setProperty(PASSWORD, password);
		setRunTimeSwitches(props);
	}

	/**
	 * Can be called again to reload: it replaces every field, the private Properties and doMerge,
	 * so values from earlier update calls are lost.
	 */
	public void setRunTimeSwitches(Properties props) {
		
		mHost = props.getProperty(HOST, DEFAULT_HOST);
		mPort = props.getProperty(PORT, DEFAULT_PORT);
		mNameSpace = props.getProperty(NAMESPACE, DEFAULT_NAMESPACE);
		mRootDir = props.getProperty(ROOTDIR, DEFAULT_ROOTDIR);
		mClassPath = props.getProperty(CLASSPATH, DEFAULT_CLASSPATH);
		mLogFile = props.getProperty(LOGFILE, DEFAULT_LOGFILE);
		mInclude = props.getProperty(INCLUDE, "");
		mExclude = props.getProperty(EXCLUDE, "");
		// Access level, access type, ORM provider and selection type are lower-cased on load, so
		// Protected becomes protected; the update methods store their arguments unchanged.
		mDefaultAccessLevel = props.getProperty(DEFAULT_ACCESS_LEVEL, "protected").toLowerCase();
		mDefaultAccessType = props.getProperty(DEFAULT_ACCESS_TYPE, DEFAULT_DEFAULT_ACCESS_TYPE).toLowerCase();
		// An access type of properties, in any letter case, is mapped to the getters and setters
		// default.
		if (mDefaultAccessType.equals(PersisterProperties.PROPERTIES)) {
			mDefaultAccessType = DEFAULT_DEFAULT_ACCESS_TYPE;
		}
		mDefaultJavaProjectionPackage = props.getProperty(DEFAULT_JAVA_PROJECTION_PACKAGE, "");
		mOrmProvider = props.getProperty(ORM_PROVIDER, DEFAULT_DEFAULT_ORM_PROVIDER).toLowerCase();
		try {		
			// Any value that cannot be parsed, such as abc or 1.5, falls back to 0 instead of
			// failing the load.
			mGenerationType = Integer.parseInt(props.getProperty(GENERATION_TYPE, "0"));
		} catch (Exception e) {
			mGenerationType = 0;
		}		
		mSelectionType = props.getProperty(SELECTION_TYPE, DEFAULT_SELECTION_TYPE).toLowerCase();

		// A relative path is resolved against the current working directory, so the default .
		// becomes that directory's absolute path.
		mProjectionDirectory = new File(props.getProperty(PROJECTION_DIRECTORY, DEFAULT_PROJECTION_DIRECTORY)).getAbsolutePath().toString();
		
		// Writes into the caller's props object itself, so that object is changed and the prefixed
		// user and password win over any plain ones already there.
		if (props.getProperty(SCHEMA_USER) != null) {
		  props.setProperty(USER, props.getProperty(SCHEMA_USER));
		}
                if (props.getProperty(SCHEMA_PASSWORD) != null) {
		  props.setProperty(PASSWORD, props.getProperty(SCHEMA_PASSWORD));
		}
		// Because props is passed as the defaults table, lookups fall through to it, while
		// setProperty calls on mProperties stay local to mProperties.
		mProperties = new Properties(props);
		// Set up default values in the Properties instance for USER and PASSWORD if not passed in
		mUser = setDefaultValue(USER, DEFAULT_USER);
		mPassword = setDefaultValue(PASSWORD, DEFAULT_PASSWORD);
		
		// The Boolean string constructor gives true only for true in any letter case; values such
		// as yes or 1 give false.
		setDoMerge(new Boolean(props.getProperty(IS_MERGE, DEFAULT_IS_MERGE)));
	}
	
	/**
	 * Returns the effective value for propKey. When the key is absent from both tables, it first
	 * records propDefault in mProperties so that later getProperty calls see it.
	 */
	private String setDefaultValue(String propKey, String propDefault) {
		if (mProperties.getProperty(propKey) == null) {
			mProperties.setProperty(propKey, propDefault);
		}
		return (mProperties.getProperty(propKey));
	}
	
	/**
	 * @return Returns the doMerge.
	 */
	public boolean getDoMerge() {
		return mDoMerge;
	}
	
	/**
	 * @param doMerge The doMerge to set.
	 */
	public void setDoMerge(boolean doMerge) {
		this.mDoMerge = doMerge;
	}
	public String getDollarReplacement() {
		// Returns null when the key is absent, since no default is recorded for it; the same holds
		// for the underscore and length getters below.
		return mProperties.getProperty(DOLLAR_REPL);
	}
	public boolean rebuildIndices() {
		// A missing key gives Boolean.valueOf(null), which is false.
		return Boolean.valueOf(mProperties.getProperty(IS_REBUILD_INDICES)).booleanValue();
	}

	public String getUnderscoreReplacement() {
		return mProperties.getProperty(UNDERSCORE_REPL);
	}

	public String getMaxStringLength() {
		return mProperties.getProperty(STRING_MAX_LEN);
	}

	public String getMaxStringLengthInKey() {
		return mProperties.getProperty(KEY_MAX_LEN);
	}
	
	
	/**
	 * Overwrites the settings keys in the given props with the current field values, including
	 * changes made by the update methods, and saves props to propertiesPath. Other entries in
	 * props are saved unchanged.
	 */
	public void writePropertiesToConfigFile(Properties props, String propertiesPath) throws IOException {
		props.setProperty(PersisterProperties.HOST, getHost());
		props.setProperty(PersisterProperties.PORT, getPort());
		props.setProperty(PersisterProperties.NAMESPACE, getNameSpace());
		
		// Saved under the plain user key, which setRunTimeSwitches reads back directly as long as
		// no prefixed SCHEMA_USER entry is present.
		props.setProperty(PersisterProperties.USER, getUser());
		props.setProperty(PersisterProperties.ROOTDIR, getRootDir());
		props.setProperty(PersisterProperties.CLASSPATH, getClassPath());
		props.setProperty(PersisterProperties.LOGFILE, getLogFile());
		props.setProperty(PersisterProperties.INCLUDE, getInclude());
		props.setProperty(PersisterProperties.EXCLUDE, getExclude());
		props.setProperty(PersisterProperties.DEFAULT_ACCESS_LEVEL, getDefaultAccessLevel());
		props.setProperty(PersisterProperties.DEFAULT_ACCESS_TYPE, getDefaultAccessType());
		props.setProperty(PersisterProperties.DEFAULT_JAVA_PROJECTION_PACKAGE, getDefaultJavaProjectionPackage());
		props.setProperty(PersisterProperties.ORM_PROVIDER, getOrmProvider());

		// Both password keys are removed, so no password reaches the file, and reloading that file
		// gives the empty default password unless one is passed in.
		props.remove(PersisterProperties.PASSWORD);
        props.remove(PersisterProperties.SCHEMA_PASSWORD);
		props.setProperty(PersisterProperties.GENERATION_TYPE, new Integer(getGenerationType()).toString());
		props.setProperty(PersisterProperties.SELECTION_TYPE, getSelectionType());
		props.setProperty(PersisterProperties.ROOTDIR, getRootDir());
		props.setProperty(PersisterProperties.CLASSPATH, getClassPath());
		props.setProperty(IS_MERGE, new Boolean(getDoMerge()).toString());
		// The stored projection directory is absolute after a load, so the saved value does not
		// depend on the working directory at the next load.
		props.setProperty(PersisterProperties.PROJECTION_DIRECTORY, getProjectionDirectory());
	
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(propertiesPath);
			// The path itself becomes the comment header of the file, written ahead of the
			// timestamp line that store adds.
			props.store(out, propertiesPath);
		} finally {
			// An IOException from close is swallowed, so only failures from opening or storing
			// reach the caller.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
		}
	}
	
	public String getRootDir() {
		return mRootDir;
	}

	public void setRootDir(String rootDir) {
		mRootDir = rootDir;
	}

	public String getClassPath() {
		return mClassPath;
	}

	public void setClassPath(String classPath) {
		mClassPath = classPath;
	}

	public String getHost() {
		return mHost;
	}

	public String getPort() {
		return mPort;
	}

	public String getNameSpace() {
		return mNameSpace;
	}

	public String getInclude() {
		return mInclude;
	}
	
	public void setInclude(String s) {
		mInclude = s;
	}

	public String getUser() {
		return mUser;
	}

	public String getExclude() {
		return mExclude;
	}

	public String getDefaultAccessLevel() {
		return mDefaultAccessLevel;
	}

	public String getDefaultAccessType() {
		return mDefaultAccessType;
	}

	public String getPassword() {
		return mPassword;
	}

	public int getGenerationType() {
		return mGenerationType;
	}

	public String getOrmProvider() {
		return mOrmProvider;
	}

	public String getDefaultJavaProjectionPackage() {
		return mDefaultJavaProjectionPackage;
	}
	
	public String getSelectionType() {
		return mSelectionType;
	}

	public void setSelectionType(String selectionType) {
		mSelectionType = selectionType;
	}

	public String getProjectionDirectory()  {
		return mProjectionDirectory;
	}
	
	/**
	 * Updates both the fields and the plain user and password entries in mProperties, so
	 * getProperties reflects the new login; a null user or password makes setProperty throw
	 * NullPointerException.
	 */
	public void updateLoginInfo(String host, String port, String user, 
							String password, String namespace) {
		mHost = host;
		mPort = port;
		mUser = user;
		mPassword = password;
		mProperties.setProperty(USER, mUser);
		mProperties.setProperty(PASSWORD, mPassword);
		mNameSpace = namespace;
	}
	
	/**
	 * Values are stored as passed, without the lower-casing or the
	 * properties-to-getters-and-setters mapping applied at load.
	 */
	public void updateStandardOptions(String exclude, String defaultAccessLevel, 
							String defaultAccessType, String ormProvider, boolean domerge) {
		mExclude = exclude;
		mDefaultAccessLevel = defaultAccessLevel;
		mDefaultAccessType = defaultAccessType;
		mOrmProvider = ormProvider;
		setDoMerge(domerge);
	}

	public void updateProjectionOptions(String defaultJavaProjectionPackage, 
							String generationType, String projectionDirectory) {
		mDefaultJavaProjectionPackage = defaultJavaProjectionPackage;
		// Unlike loading, a non-numeric generationType throws NumberFormatException here; the
		// package has already changed by then and the projection directory is left as it was.
		mGenerationType = Integer.parseInt(generationType);
		// Stored as given and not converted to an absolute path.
		mProjectionDirectory = projectionDirectory;
	}

	public String getLogFile() {
		return mLogFile;
	}

	public void setLogFile(String logFile) {
		mLogFile = logFile;
	}

	public boolean isAdvancedOptionsWizard() {
		return isAdvancedOptionsWizard;
	}

	public void setAdvancedOptionsWizard(boolean isAdvancedOptionsWizard) {
		this.isAdvancedOptionsWizard = isAdvancedOptionsWizard;
	}

	/**
	 * Returns the private table itself, so a caller's changes affect the replacement and length
	 * getters; its defaults are the Properties given at load.
	 */
	public Properties getProperties() {
		return mProperties;
	}
}

package com.privitec;

import com.selberix.cache.ClassAnalizer;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.privitec.annotations.CustomMethodInterceptor;
import com.privitec.annotations.LazyLoadingInterceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

@Deprecated
public abstract class Settings extends Autoloadable implements Cloneable {
	
	/**
	 * Server config properties cached per connection string; entries are never removed here. A
	 * null key throws NullPointerException because the TreeMap uses natural ordering.
	 */
	private static final Map<String, Properties> settingsMap = Collections.synchronizedMap(new TreeMap<String, Properties>());
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// If cloning is refused, callers get null instead of an exception, so check the result.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
     * Returns the class loader used to load the persistent classes
     */
    public abstract ClassLoader getClassLoader();
    
    /**
     * Sets the class loader used to load the persistent classes
     * @param loader
     */
    public abstract void setClassLoader(ClassLoader loader);
    
    /**
     * Returns the Type of the ObjectManager's Client Cache
     * @return Type of the ObjectManager's Client Cache
     */
	public abstract int getClientCacheType();
	
	/**
     * Sets the Type of the ObjectManager's Client Cache.
     * 
     * @param type
     * @return The old type of Client Cache 
     * @throws IllegalArgumentException This exception is thrown because allowed types are ObjectManager.CLIENT_CACHE_STRONG, ObjectManager.CLIENT_CACHE_EHCACHE, ObjectManager.CLIENT_CACHE_WEAK   
     */
	public abstract int setClientCacheType(int type);
	
	/**
     * Returns the Fetch Policy mode of the ObjectManager
     * @return The Fetch Policy mode of the ObjectManager
     */
	public abstract int getFetchPolicy();
	
	
	/**
	 * These are bit tests, so one combined policy can pass two of them. For example,
	 * LAZY|REFETCH_AFTER_SAVE makes both isLazy and isRefetch true.
	 */
	public boolean isLazy() {
		int policy = getFetchPolicy();
        return (policy & ObjectManager.FETCH_POLICY_LAZY) == ObjectManager.FETCH_POLICY_LAZY;
	}
	
	public boolean isEager() {
		int policy = getFetchPolicy();
        return (policy & ObjectManager.FETCH_POLICY_EAGER) == ObjectManager.FETCH_POLICY_EAGER;
	}
	
	public boolean isRefetch() {
		int policy = getFetchPolicy();
        return (policy & ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE) == ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE;
	}
	
	public boolean isDiscard() {
		int policy = getFetchPolicy();
        return (policy & ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE) == ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE;
	}
	
	/**
     * Sets the Fetch Policy of the ObjectManager.
     * 
     * @param fetchPolicy
     * @return The old Fetch Policy of the ObjectManager
     * @throws IllegalArgumentException This exception is thrown because allowed type of Fetch Policy is any not-null combination of ObjectManager.FETCH_POLICY_EAGER, ObjectManager.FETCH_POLICY_LAZY, ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE and ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE   
     */
	public abstract int setFetchPolicy(int fetchPolicy);
	
    /**
     * Returns the Access Method of the ObjectManager
     * @return The Access Method of the ObjectManager
     */
	public abstract int getAccessMethod();
	
	
	/**
     * Sets the Access Method of the ObjectManager.
     * 
     * @param accessMethod
     * @return The old Access Method of the ObjectManager
     * @throws IllegalArgumentException This exception is thrown because allowed types for Access Policy are ObjectManager.ACCESS_METHOD_GENERATE_HELPERS , ObjectManager.ACCESS_METHOD_USE_REFLECTION and ObjectManager.ACCESS_METHOD_FLEXIBLE
     */
    public abstract int setAccessMethod(int accessMethod);
    
    /**
     * Sets the Access Policy of the ObjectManager.
     * 
     * @param accessPolicy
     * @return The old Access Policy mode of the ObjectManager
     * @throws IllegalArgumentException This exception is thrown because allowed types for Access Policy are ObjectManager.ACCESS_METHOD_GENERATE_HELPERS , ObjectManager.ACCESS_METHOD_USE_REFLECTION and ObjectManager.ACCESS_METHOD_FLEXIBLE
     */
    public int setAccessPolicy(int accessPolicy) {
    	// Delegates to setAccessMethod, so the validation and the returned old value are the same.
    	return setAccessMethod(accessPolicy ); 
    }
    
    public abstract void setAdaptor(Adaptor adaptor);
    
    public abstract boolean removeAdaptor(Adaptor adaptor);
    
    public abstract void removeAllAdaptors();
    
    /**
     * Returns the max number of objects to be inserted/updated in a batch SQL statements. If 1 is returned,
     * the statements will not be combined into a batch but will be executed in a loop.
     * @return The max number of objects to be inserted/updated in a batch SQL statements. If 1 is returned,
     * the statements will not be combined into a batch but will be executed in a loop
     */
    public abstract int getMaxBatchSize();

    /**
     * Sets the max number of objects to be inserted/updated in a batch SQL statements. If 1 is set,
     * the statements will not be combined into a batch but will be executed in a loop.
     * @param maxBatchSize
     */
    public abstract void setMaxBatchSize(int maxBatchSize);
    
    public abstract int getConcurrency();
    
    /**
     * Concurrency type for executing queries can have one of the following values:
     * <ul><li>ObjectManager.CONCUR_READ_ONLY</li>
     * <li>ObjectManager.CONCUR_UPDATABLE. </li></ul>
     * 
     * @param concurrency
     */
    public abstract void setConcurrency(int concurrency);

    public abstract void setDefaultLockMode(boolean defaultLockMode);

    public abstract boolean getDefaultLockMode();

    /**
     * If true ObjectManager will try to store literal streams into base64 and ntext
     * cache properties of the appropriate type.
     *  
     * @param optimizeForLiteralStreams
     */
    public abstract void setOptimizeForLiteralStreams(boolean optimizeForLiteralStreams);

    /**
     * If true ObjectManager will try to store literal streams into base64 and ntext
     * cache properties of the appropriate type.
     */
    public abstract boolean isOptimizeForLiteralStreams();
    
    public abstract void setDefaultCustomIntercept(Class<? extends LazyLoadingInterceptor> interceptInterface,
            Class<? extends CustomMethodInterceptor> interceptImplementor);
    
    public abstract Class<? extends LazyLoadingInterceptor> getDefaultCustomInterceptInterface(); 
    
    public abstract Class<? extends CustomMethodInterceptor> getDefaultCustomInterceptImplementor();
	
    protected static void checkClientCacheType(int type){
    	// Zero is accepted without checking. Any other value must be one of the three constants
    	// below.
    	if (type==0) return;
    	
    	switch (type) {
		case ObjectManager.CLIENT_CACHE_STRONG:
		case ObjectManager.CLIENT_CACHE_EHCACHE:
		case ObjectManager.CLIENT_CACHE_WEAK: return; 
		}
		throw new IllegalArgumentException("Invalid value for Client Cache Type. Supported values: ObjectManager.CLIENT_CACHE_STRONG ("+ObjectManager.CLIENT_CACHE_STRONG+"), ObjectManager.CLIENT_CACHE_EHCACHE ("+ObjectManager.CLIENT_CACHE_EHCACHE+") and ObjectManager.CLIENT_CACHE_WEAK ("+ObjectManager.CLIENT_CACHE_WEAK+")");
	}
    
    protected static void checkFetchPolicy(int type){
		// Zero (unset, as saved settings hold it) and the eight listed values pass: each flag
		// alone, or EAGER or LAZY combined with one after-save flag. Anything else throws.
		if (type==0) return;
		switch (type) {
			case ObjectManager.FETCH_POLICY_EAGER:
			case ObjectManager.FETCH_POLICY_LAZY:
			case ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE:
			case ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE:
			case ObjectManager.FETCH_POLICY_EAGER | ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE:
			case ObjectManager.FETCH_POLICY_LAZY | ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE:
			case ObjectManager.FETCH_POLICY_EAGER | ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE:
			case ObjectManager.FETCH_POLICY_LAZY | ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE: return; 
		}
		throw new IllegalArgumentException("Invalid value for Fetch Policy. Supported values: \nObjectManager.FETCH_POLICY_EAGER ("+ObjectManager.FETCH_POLICY_EAGER+"),\n ObjectManager.FETCH_POLICY_LAZY ("+ObjectManager.FETCH_POLICY_LAZY+"),"+
											"\nObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE ("+ObjectManager.FETCH_POLICY_REFETCH_AFTER_SAVE+"),\n ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE ("+ObjectManager.FETCH_POLICY_DISCARD_AFTER_SAVE+")");	
	}
    
    protected static void checkAccessPolicy(int type){
    	if (type==0) return;
    	switch (type) {
		case ObjectManager.ACCESS_METHOD_GENERATE_HELPERS:
		case ObjectManager.ACCESS_METHOD_USE_REFLECTION:
		case ObjectManager.ACCESS_METHOD_FLEXIBLE: return;		
		}
    	throw new IllegalArgumentException("Invalid value for Access Policy. Supported values: ObjectManager.ACCESS_METHOD_GENERATE_HELPERS ("+ObjectManager.ACCESS_METHOD_GENERATE_HELPERS+"), ObjectManager.ACCESS_METHOD_USE_REFLECTION ("+ObjectManager.ACCESS_METHOD_USE_REFLECTION+") and ObjectManager.ACCESS_METHOD_FLEXIBLE ("+ObjectManager.ACCESS_METHOD_FLEXIBLE+")");
    }
	
    /**
     * Builds a properties view of this object's settings through reflection. Only public methods
     * declared directly on the runtime class are read, so getters inherited from a superclass are
     * skipped.
     */
    public Properties toProperties() throws Exception {
    	Properties p = new Properties();
    	
    	Class<?> myClass = this.getClass();
    	Method[] methods = myClass.getMethods();
    	
    	for (Method m : methods) {
            if (!m.getDeclaringClass().equals(myClass)) continue;

            String mname = m.getName();
            if(mname.startsWith("get") || mname.startsWith("is")){
                // A get or is method that takes arguments is not a property.
                if(m.getParameterTypes().length > 0) continue;


                String name = ClassAnalizer.methodName2PropertyName(mname);

                // only properties with a matching setter are exported, except the custom intercept classes
                if(!mname.startsWith("getDefaultCustomIntercept")){
                	String setterName = ClassAnalizer.propertyName2SetterName(name);
                	try {
						// The setter must take exactly the getter's return type. A setter with a
						// wider parameter type does not match, and the property is dropped.
						myClass.getMethod(setterName, m.getReturnType());
					} catch (NoSuchMethodException nme) {
						continue;
					}
                }
                                
                Object value = m.invoke(this);
                // Null values are left out, so they are absent on reload rather than set to null.
                if (value == null) continue;
                if (value instanceof URLClassLoader) {
                	URL[] urls = ((URLClassLoader)value).getURLs();
                	// This text is descriptive only and cannot be read back as a class loader.
                	value = "ClassLoader Path: "+Arrays.toString(urls);
                }else if (value instanceof Class) {
                	// Classes are stored by name so that load can resolve them with Class.forName.
                	value = ((Class<?>) value).getName();
                }
                p.setProperty(name, String.valueOf(value));
            }
        }
    	return p;
    }
    
    public void save(String filePath, String comment) throws Exception{
		// The extension picks the format, and the check is case-sensitive. Any other extension
		// throws before a file is opened.
		if (filePath.endsWith(".xml")) {
			storeToXML(filePath, comment);
		}else if(filePath.endsWith(".properties")){
			store(filePath, comment);
		}else
			throw new IllegalArgumentException("File Path must have extension either \".xml\" or \".properties\"");
	}
	
	/**
	 * Loads settings from an XML file or a properties file located in the Class Path or, failing that, in the file system.
	 * File type will be determined based on extension, .xml -> XML file, anything else -> Properties file
	 */
	public void load(String path) throws Exception{
		// An absolute path goes straight to the file system. A relative path tries the class path
		// first, then the file system, where a missing file throws FileNotFoundException.
		File file = new File(path);
		if(file.isAbsolute()){
			loadFromFile(path);
		}else if(!loadFromClassPath(path)){
				loadFromFile(path);
		}
		
	}
	
	/**
	 * If client settings were not loaded, reads the server config file and loads it 
	 * @param db the database the config file is read from
	 *
	 */
	public void loadFromConfig(SysDatabase db) {
		// Does nothing once settings are loaded. An IllegalArgumentException thrown by a setter is
		// rethrown so invalid config values surface. Other failures are only logged when debug is
		// on.
		if (!isLoaded())
			try {
				Properties p = propsFromConfig(db);
				load(p);
			} catch (InvocationTargetException x) {
				Throwable target = x.getTargetException();
				if (target instanceof IllegalArgumentException) { throw (IllegalArgumentException) target; }
				if (Logger.debugOn()) x.printStackTrace(Logger.out);
			} catch (Exception x) {
				if (Logger.debugOn()) x.printStackTrace(Logger.out);
			}

	}
	/**
	 * Loader that reads configuration from the property stream
	 * @param conf binary stream with configuration parameters
	 * @return Properties reference
	 * @throws Exception
	 */
	protected Properties loadFromConfig(InputStream conf) throws Exception {
		// The stream is not closed here; the caller keeps ownership of it.
		Properties p = new Properties();
		p.load(conf);
		load(p);
		return p;

	}
	/**
	 * Reads the server config file, caching the result per connection
	 * @param db the database the config file is read from
	 * @return
	 */
	private static Properties propsFromConfig(SysDatabase db) throws CacheException {
		// Each connection reads the config file at most once per successful put. Every later
		// caller gets the same Properties instance. A read failure still caches whatever was read,
		// and that result is reused without retrying.
		String url = db.getServerInfo().connectionInfo;
		Properties p = settingsMap.get(url);
		if (p != null) return p;
		InputStream conf = db.getFullDatabase().utilities().readConfigFile();
		p = new Properties();
		try {
			p.load(conf);
		} catch (IOException e) {
			if (Logger.debugOn()) e.printStackTrace(Logger.out);
		} finally {
			try {
				conf.close();
			} catch (IOException e) {
				if (Logger.debugOn()) e.printStackTrace(Logger.out);
			}
		}
		settingsMap.put(url, p);
		return p;
	}
	
	public static int getDefaultFetchPolicy(SysDatabase db) {
		try {
			Properties p = propsFromConfig(db);
			String str = p.getProperty("fetchPolicy");
			// -1 means no fetchPolicy key, or the server config could not be read. A non-numeric
			// value throws NumberFormatException.
			if ((str) == null) return -1;
			return Integer.parseInt(str);
		} catch (CacheException e) { }
		return -1;
	}
	
	public void loadFromFile(String path) throws Exception{
		Properties p = new Properties();
		InputStream in = new FileInputStream(path);
		try {
		// Only a .xml suffix selects XML. Every other path is parsed as a plain properties file.
		if (path.endsWith(".xml")) {
			p.loadFromXML(in);
		}else {
			p.load(in);
		}
		
		} finally {
			in.close();
		}
		
		load(p);
	}
	
	public boolean loadFromClassPath(String path) throws Exception {
		ClassLoader loader = getClassLoader();
		// Falls back to the thread's context class loader when none has been set.
		if (loader == null) loader = Thread.currentThread().getContextClassLoader();
		
		InputStream in = loader.getResourceAsStream(path);
		// False only when the resource is not found. Parse errors are thrown.
		if (in == null) return false;
		Properties p = new Properties();
		try {
		if (path.endsWith(".xml")) {
			p.loadFromXML(in);
		}else {
			p.load(in);
		}
		} finally {
			in.close();
		}
		load(p);
		return true;
	}
	
	
	/**
	 * Saves all settings as XML file using java.util.Properties.storeToXML method	    
	 * @param filePath
	 * @param comment description of this set of properties
	 * @throws Exception
	 */
	public void storeToXML(String filePath, String comment)throws Exception{
		OutputStream out = new FileOutputStream(filePath);
		try {
		Properties p = toProperties();
		// A null comment becomes a fixed default header.
		if (comment == null) comment = "Jalapeno Settings";
		
		p.storeToXML(out, comment);

		out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Saves all settings as plain text file using java.util.Properties.store method	    
	 * @param filePath
	 * @param comment description of this set of properties
	 * @throws Exception
	 */
	public void store(String filePath, String comment)throws Exception{
		OutputStream out = new FileOutputStream(filePath);
		try {
		Properties p = toProperties();
		// A null comment becomes the same default header used by storeToXML.
		if (comment == null) comment = "Jalapeno Settings";
		
		p.store(out, comment);

		out.flush();
		} finally {
			out.close();
		}
	}
	/**
	 * Other settings are applied first, then the intercept pair. The pair is set only when both
	 * names are present and neither is the text "null". Class.forName resolves the names with this
	 * class's loader, not with getClassLoader().
	 */
	@Override
	public Properties load(Properties properties) throws Exception {
		Properties loaded = super.load(properties);
		String v1 = properties.getProperty("defaultCustomInterceptInterface");
    	String v2 = properties.getProperty("defaultCustomInterceptImplementor");

    	if(v1 == null || v2 == null || v1.equals("null") || v2.equals("null")) return loaded;
    	Class iface = Class.forName(v1);
    	Class impl = Class.forName(v2);
    	this.setDefaultCustomIntercept(iface, impl);

		return loaded;
	}
	
}

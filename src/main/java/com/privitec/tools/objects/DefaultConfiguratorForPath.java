/*
 * Finds the Java classes to persist either from an explicit list of class names or by scanning a
 * path string of jars, zips, .class files, directories and class names. getJavaClassesToPersist
 * first builds a URLClassLoader over the root directory entries or the given URLs, and only then
 * loads anything. Each candidate file name is turned into a dotted class name and loaded through
 * that loader. Classes that the optional Java2DBMapping filter reports as transient are dropped.
 * Relative paths are resolved against the root directory, and the directory prefix becomes the
 * package part of the names.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class defines persistent class configuration that is passed to TypeAnalyzer class for classes that can be found
 * on specific classpath(path or URL array)
 */
public class DefaultConfiguratorForPath extends DefaultConfigurator {

	/**
	 * mPath and mClasspathDir come from the path constructor, and mClasspath and mClassNames from
	 * the URL constructor; mLoader stays null until a loader is created.
	 */
	private String mPath;
	private String mClasspathDir;
	/**
	 * Package prefix for the directory being scanned, rebuilt by constructPrefix before each
	 * directory listing.
	 */
	private String mPrefix = "";
	private ClassLoader mLoader;
	private Java2DBMapping mProvider;
    private URL[] mClasspath;
    private String[] mClassNames;
	
	
	/**
     * @param path : a path (jar,zip or dir ) to the directory where compiled Java code is stored 
     * in the environment on which the system will be installed
     * @param rootDir: a classpath to search classes for
	 */ 
	protected DefaultConfiguratorForPath(String path,String rootDir) {
        super();
		mPath = path;
        mClasspathDir = rootDir;
        mClassNames = null;
	}


    /**
     * Leaves mPath unset, so this configurator can only load the listed class names.
     */
    protected DefaultConfiguratorForPath(URL[] classpath, String []classNames) {
        super();
        mClassNames = classNames;
        mClasspath = classpath;
    }

	public static DefaultConfiguratorForPath getInstance(String path,String rootDir){
		return new DefaultConfiguratorForPath(path,rootDir);
	}
    public static DefaultConfiguratorForPath getInstance(URL[] classpath, String[] classNames){
		return new DefaultConfiguratorForPath(classpath,classNames);
	}


    public void useAnnotationsBasedTransientFilter() throws CacheException {
        mProvider = Persister.createAnnotationsProvider();
    }

    public void useXMLDescriptorBasedTransientFilter() throws CacheException {
        mProvider = Persister.createHibernateProvider();
    }
    public void setTransientFilter (Java2DBMapping filter) {
        mProvider = filter;
    }

    /**
     * Keeps a filter chosen earlier through the public setters, so a default supplied here never
     * overrides it.
     */
    protected void setTransientFilterIfUnset(Java2DBMapping filter) {
        if (mProvider != null) {
            return;
        }
        mProvider = filter;
    }

    /**
     * @return collection of classes to be projected to database schema
     * @throws ClassNotFoundException
     */
    public Collection getJavaClassesToPersist() throws ClassNotFoundException {


        // An explicit name list takes precedence: a loader is built over the given URLs and each
        // name is loaded, with transient classes left out.
        if (mClassNames != null) {
            createClassLoader();
            ArrayList clases = new ArrayList(mClassNames.length);
            for (int i=0; i<mClassNames.length; i++) {
                Class clazz = classForName(mClassNames[i]);
                if (clazz != null) clases.add(clazz);
            }
            return clases;
        }

        try {
			initClassLoader();
			return findAllClasses();
		} catch (IOException e) {
			// I/O failures from jars, zips or path canonicalisation are rethrown as
			// IllegalArgumentException, keeping only the message.
			throw new IllegalArgumentException("Problems reading "+mPath+". Caused by: "+e.getMessage());
		}
	}

	private List findAllClasses() throws IOException, ClassNotFoundException {

		List list = new ArrayList();
		String pathSeparator = File.pathSeparator;
		StringTokenizer pathTokenizer = new StringTokenizer(mPath, pathSeparator);
		while (pathTokenizer.hasMoreTokens()) {
			String path = pathTokenizer.nextToken();
            String fqpath = path;
            // Relative entries are resolved under the root directory for opening, while the
            // unresolved entry is still used for the suffix checks below.
            if ((mClasspathDir != null) && (mClasspathDir.length() != 0)){
                File dirtest = new File (path);
                if (!dirtest.isAbsolute())
                {
                    //The path is relative to the new root
                    fqpath = new File(mClasspathDir,path).toString();

                }
            }

			if (path.toLowerCase().endsWith(".jar")) {
				JarFile jar = new JarFile(fqpath);
				try {
					list.addAll(findAllClassesInZip(jar));
				} finally {
					jar.close();
				}
			} else if (path.toLowerCase().endsWith(".zip")) {
				ZipFile zip = new ZipFile(fqpath);
				try {
					list.addAll(findAllClassesInZip(zip));
				} finally {
					zip.close();
				}
			} else if (path.toLowerCase().endsWith(".class")) {
                String name;
                // The file name is made relative to the root, so /cp/com/acme/Foo.class with root
                // /cp becomes com/acme/Foo.class and then the class com.acme.Foo.
                if (mClasspathDir != null) {
                    name = relativeFileName(fqpath, mClasspathDir);
                } else {
                    name = path;
                }
				Class toAdd = classForFile(name);
				if (toAdd != null) {
					list.add(toAdd);
				}
			} else {
				//then it should be existing directory or fully qualified class name
				
				File dir = new File(fqpath);
				if (dir.isDirectory()) {
					// The raw entry is passed on, and listAllClassesInDir resolves it against the
					// root again itself.
					list.addAll(listAllClassesInDir(path));
                } else {
                    if (!isValidClassName(path)) {
						throw new IllegalArgumentException("Unrecognized element: " + path);
					} else {
						// An entry that loads as a class name is added directly, without going
						// through classForName and its transient filter.
						list.add(Class.forName(path,true, getLoader()));
                    }

                }
			}
		}
		return list;
	}



    /**
     * Looks through all element of given root and returns relative path of element with respect to root, for example
     * if path is a/b/c/d/e and parent is a/b the "c/d/e" will be returned
     *
     * @param path - path to be considered
     * @param parent - non-empty path
     * @return relative path of element with respect to root
     * @throws IOException if error occurred during scanning through directories
     */
    private static String relativeFileName(String path, String parent) throws IOException {
        // Both paths are made canonical first, so forms such as "." or ".." still let the walk
        // reach the parent.
        File par = new File(parent).getCanonicalFile();
        File file = new File(path).getCanonicalFile();
        String name = file.getName();
        file = file.getParentFile();
        while ((file != null) && (!par.equals(file))) {
            name = file.getName() + File.separator + name;
            file = file.getParentFile();
        }
        // A null file means the walk reached the filesystem root without meeting the parent
        // directory.
        if (file == null) {
            throw new IllegalArgumentException("Directory " + parent + " is not parent directory for " + path);
        }
        return name;
    }

	private boolean isValidClassName(String name) {

		try {
			Class.forName(name, false, this.getLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private List findAllClassesInZip(ZipFile zip) throws ClassNotFoundException {
		Enumeration e = zip.entries();
		List classes = new ArrayList();
		while (e.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			String name = entry.getName();
			// Zip entry names always use "/", and passing them through File converts them to the
			// platform separator that classForFile expects.
			name = new File(name).getPath();
			Class aClass = classForFile(name);
			if (aClass != null) {
				classes.add(aClass);
			}

		}
		return classes;
	}

	private List listAllClassesInDir(String path) throws ClassNotFoundException {
		File root = new File(path);
        if ((mClasspathDir != null) && (mClasspathDir.length() != 0))
        {
            if (!root.isAbsolute())
            {
                //The path is relative to the new root
                root = new File(mClasspathDir,path);
            }
        }
        constructPrefix (root);
        if (!root.isDirectory()) {
			throw new IllegalArgumentException("Path " + root + " is neither a valid jar file," + " nor zip file," + " nor a directory");
		}
		ArrayList classes = new ArrayList();

		listAllClassesInDir(root, classes, mPrefix);

		return classes;
	}

    /**
     * With root /cp and dir /cp/com/acme, the walk prepends "acme." and then "com.", leaving the
     * prefix "com.acme.". The comparison uses File.equals on the paths as written, so a root
     * spelled differently from the directory makes the walk reach the top and throw.
     */
    private void constructPrefix(File dir) {

        mPrefix = "";
        if ((mClasspathDir != null) && (mClasspathDir.length() != 0)){
            File root = new File(mClasspathDir);
            File parent = dir;
            while (!root.equals(parent)) {
                File p = parent.getParentFile();
                if (p == null) {
                    throw new IllegalArgumentException ("Root " + mClasspathDir + " is not a root directory for path " + dir);
                }
                mPrefix = parent.getName() + "." + mPrefix;
                parent = p;
            }
        }
    }

	/**
	 * Subdirectories recurse with their name plus a dot as the new prefix; classForFile then
	 * ignores them because their names lack the .class suffix.
	 */
	private void listAllClassesInDir(File root, List classes, String prefix) throws ClassNotFoundException {
		File dir[] = root.listFiles();
		for (int i = 0; i < dir.length; i++) {
			File f = dir[i];
			String name = prefix + f.getName();
			if (f.isDirectory()) {
				listAllClassesInDir(f, classes, name + ".");
			}
			Class aClass = classForFile(name);
			if (aClass != null) {
				classes.add(aClass);
			}

		}

	}

	private Class classForFile(String name) throws ClassNotFoundException {

		if (!name.toLowerCase().endsWith(".class")) {
			return null;
		}
		int dot = name.lastIndexOf(".class");
		String className = name.substring(0, dot);
        String slash = "\\" + File.separator;
        // The separator is escaped for the regex, so it works for both "/" and "\": com/acme/Foo
        // becomes com.acme.Foo.
        className = className.replaceAll(slash, ".");
		return classForName(className);
	}

    private Class classForName (String className) throws ClassNotFoundException {
        
        // The class is loaded and initialised through mLoader, so a loader must exist before any
        // call; the transient check applies only once a filter has been set.
        Class aClass = Class.forName(className, true, mLoader);
        if (mProvider != null && mProvider.isClassTransient(aClass)) {
            return null;
        }

        return aClass;
    }

	private void initClassLoader() throws MalformedURLException {
		List listURL = new ArrayList();
        if ((mClasspathDir != null) && (mClasspathDir.length() != 0))
        {
            StringTokenizer pathTokenizer = new StringTokenizer(mClasspathDir, File.pathSeparator);
		    while (pathTokenizer.hasMoreTokens()) {
			    String path = pathTokenizer.nextToken();
			    URL url = new File(path).toURL();
			    listURL.add(url);				
		    }
        }

        // With no root directory the URL array is empty, so classes come only from the parent
        // loader.
        mClasspath = new URL[listURL.size()];

		mClasspath = (URL[]) listURL.toArray(mClasspath);
        createClassLoader();
	}

    private void createClassLoader() {
        // Each call replaces mLoader with a fresh loader whose parent is the loader of this class.
        mLoader = new URLClassLoader(mClasspath, getClass().getClassLoader());
    }


	public static void main(String[] args) throws Exception {
        // args[0] is the path string and the optional args[1] is the root directory; each class
        // found is printed on its own line.
        DefaultConfigurator c = args.length > 1 ? getInstance(args[0], args[1]) : getInstance(args[0], null);
        Collection classes = c.getJavaClassesToPersist();
		Iterator it = classes.iterator();
		while (it.hasNext()) {
			System.out.println(it.next());
		}
	}

    /**
     * Returns class loader that should be used for loading classes
     *
     * @return class loader
     */
    @Override
    public ClassLoader getLoader() {
        // Unlike the inherited version, this returns this configurator's own loader, which is null
        // until getJavaClassesToPersist has built it.
        return mLoader;
    }
}

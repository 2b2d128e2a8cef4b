package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.DatabaseUtilities;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.util.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Class loader that loads classes from scratch directories, generating
 * the sources from Cache and compiling them when needed.
 */
public class CacheClassLoader extends ClassLoader {

    private File mClassScratchDir, mSrcScratchDir;
    /**
     * Subdirectory names under the scratch directory. They are static, so main's reassignment
     * applies to every loader built afterwards in the same JVM.
     */
    private static String bin = "bin";
    private static String src = "src";
    /**
     * An active database connection.
     */
    private SysDatabase mDB = null;

     /**
      * @param scratchDir
      * @param db
      * @throws CacheException
      */
    public CacheClassLoader(String scratchDir, SysDatabase db) throws CacheException {
        mClassScratchDir = new File(scratchDir, bin);
        mSrcScratchDir = new File(scratchDir, src);
        mDB = db;
        mPackages = new HashMap();
    }

    private Map mPackages;

    public CacheClassLoader(ClassLoader parent, String classScratchDir, String srcScratchDir,
                            Database db) throws CacheException {
        super(parent);
        mClassScratchDir = new File(classScratchDir);
        mSrcScratchDir = new File(srcScratchDir);
        mDB = (SysDatabase) db;
        mPackages = new HashMap();
    }

    /**
     * Loads class with given name.
     * This method is including several steps in order to find class:
     * <P><LI><b>Step 1.</b></LI> Try to find already compiled version of this class, if so load it and return.
     * <p><LI><b>Step 2.</b></LI> If compiled version of this class is absent then look for the source of it in
     * the source scratch directory, if so compile it, load it and return.
     * <p><LI><b>Step 3.</b></LI> If source of the given class is not being found and a database is set,
     * generate the source from the database class definition, compile it and load it.
     * <P><b>Note.</b> When the class can not be found or generated
     * then ClassNotFoundException is being thrown.
     * @throws ClassNotFoundException
     * @return Class object
     */
    public Class findClass(String name) throws java.lang.ClassNotFoundException {
        // Each step runs only when the previous one found nothing. Generated sources go to the
        // source directory, so the lookup is repeated before compiling. Without a database, only
        // existing source or class files can load.
        File classFile = findClassFile(name);
        if (classFile == null) {
            File srcFile = findSourceFile(name);
            if (srcFile == null) {
                if (mDB != null) {
                    generateClass(name);
                }
                srcFile = findSourceFile(name);
                if (srcFile == null) {
                    throw new java.lang.ClassNotFoundException(name);
                }
            }
            compileSourceFile(srcFile);
            classFile = findClassFile(name);
        }
        byte[] b = loadClassData(classFile);
        return defineClass(name, b, 0, b.length);
    }

    private byte[] loadClassData(File f) throws java.lang.ClassNotFoundException {
        try (FileInputStream in = new FileInputStream(f)) {
            int n;
            byte[] data;
            n = in.available();
            data = new byte[n];
            in.read(data);
            return data;
        } catch (Exception x) {
            throw new java.lang.ClassNotFoundException("Can not open file " + f, x);
        }
    }

    /**
     * Tries to find compiled class and returns it.
     * @param name fully qualified class name
     * @return class file if found, otherwise null
     */
    protected File findClassFile(String name) throws java.lang.ClassNotFoundException {
        return DatabaseUtilities.findFile(mClassScratchDir, name, "class");
    }

    /**
     * Tries to find java source and returns it.
     * @param name fully qualified class name
     * @return source file if found, otherwise null
     */
    protected File findSourceFile(String name) throws java.lang.ClassNotFoundException {
        return DatabaseUtilities.findFile(mSrcScratchDir, name, "java");
    }

    private void compileSourceFile(File srcFile)
            throws java.lang.ClassNotFoundException {
        // The class output directory is created on first compile if it does not exist.
        if (!mClassScratchDir.exists())
            mClassScratchDir.mkdirs();

        DatabaseUtilities.compileJavaClass(srcFile.toString(),
                mSrcScratchDir.toString(),
                mClassScratchDir.toString(),
                mClassScratchDir.toString());
    }

    protected void generateClass(String name)
            throws java.lang.ClassNotFoundException {
        // Stays null in the error message when the name lookup itself fails.
        String cacheName = null;
        try {

            //For the given fully qualified java name we need to get cache class name
            cacheName = mDB.getCacheClassName(name);
            if (cacheName == null) {
                throw new ClassNotFoundException("Class for " + name +
                        " is not found in Cache");
            }
            mDB.utilities().generateClass(cacheName, mSrcScratchDir.toString());
            if (getPackage(name) == null) {
                definePackage(cacheName);
            }
        } catch (Exception x) {
            throw new ClassNotFoundException(
                    "Failed to generate class " + cacheName +
                    " for java class " + name, x);
        }
    }

    /**
     * The package name comes from the Cache class definition and is stored in mPackages, so
     * getPackage can find it.
     */
    private void definePackage(String cacheName) throws CacheException {
        CacheClass cl = mDB.getCacheClass(cacheName);
        String packageName = cl.getJavaPackage();
        if (getPackage(packageName) != null)
            return;
        mPackages.put(packageName,
                definePackage(packageName,
                null,
                null,
                null,
                "Generated by Cache",
                VersionInfo.getClientVersion(),
                "Intersystems Corporation",
                null));
    }

    /**
     * Packages known to the superclass take precedence over ones defined here.
     */
    protected Package getPackage(String name) {
        Package p = super.getPackage(name);
        if (p != null)
            return p;
        return (Package) mPackages.get(name);
    }

    /**
     * Arguments: scratch directory, then class name. Runs with no database and with subdirectories
     * build and ., so only existing files are loaded.
     */
    public static void main(String[] argv) throws Exception {
        bin = "build";
        src = ".";
        CacheClassLoader cl = new CacheClassLoader(argv[0], null);
        System.out.println(cl.findClass(argv[1]).getName());
    }

    public static ClassLoader wrapClassLoader(ClassLoader loader) {
        return new WrapperClassLoader(loader);
    }

    /**
     * Delegates to the wrapped loader. Its own parent is the system class loader by default, and
     * findClass runs only when that parent fails.
     */
    private static class WrapperClassLoader extends ClassLoader {
        private ClassLoader mLoader;

        public WrapperClassLoader(ClassLoader loader) {
            mLoader = loader;
        }

        public Class findClass(String name) throws java.lang.ClassNotFoundException {
            return mLoader.loadClass(name);
        }
    }
}

package com.selberix.objects;

import com.selberix.cache.Dataholder;
import com.selberix.cache.JavaCompiler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Server-side tools reached through a database: compiling classes, rebuilding indices, generating
 * Java projections, deleting class definitions and reading the server configuration. Each runs a
 * class method of %Library.CPPStoredProc and checks the status it returns. The static methods find
 * and compile generated Java files on the client.
 */
@Deprecated
public class DatabaseUtilities {

    private static final String UTILITY_CLASS = "%Library.CPPStoredProc";

    private Database mDB;

    public DatabaseUtilities(Database db) {
        mDB = db;
    }

    private Dataholder run(String method, String[] args, int returnType) throws CacheException {
        Dataholder[] dhs = new Dataholder[args.length];
        for (int i = 0; i < args.length; i++)
            dhs[i] = new Dataholder(args[i]);
        return mDB.runClassMethod(UTILITY_CLASS, method, dhs, returnType);
    }

    /**
     * Compiles server classes.
     * @param classList class names separated by commas
     * @param flags compiler flags, e.g. "+d"
     */
    public void compileCacheClass(String classList, String flags) throws CacheException {
        mDB.parseStatus(run("compileClasses", new String[] {classList, flags}, 0));
    }

    /**
     * @param classList class names separated by commas
     */
    public void rebuildIndices(String classList) throws CacheException {
        mDB.parseStatus(run("rebuildIndices", new String[] {classList}, 0));
    }

    /**
     * Generates the Java projections of server classes into a directory.
     * @param classList class names separated by commas
     */
    public void generateClass(String classList, String outDir) throws CacheException {
        generateClass(classList, outDir, "");
    }

    public void generateClass(String classList, String outDir, String flags) throws CacheException {
        mDB.parseStatus(run("generateJavaClasses", new String[] {classList, outDir, flags}, 0));
    }

    public void deleteClassDefintion(String className) throws CacheException {
        mDB.parseStatus(run("deleteClassDefinition", new String[] {className}, 0));
    }

    /**
     * Removes the compiled state the server keeps for the class.
     */
    public void unregisterGlobalForClass(String className) throws CacheException {
        mDB.parseStatus(run("unregisterGlobalForClass", new String[] {className}, 0));
    }

    /**
     * @return the content of the server's configuration file, empty if there is none
     */
    public InputStream readConfigFile() throws CacheException {
        byte[] b = run("readConfigFile", new String[0], 0).getBinary();
        return new ByteArrayInputStream(b == null ? new byte[0] : b);
    }

    /**
     * @return dir/package/Name.ext for the class name package.Name if that file exists, else null
     */
    public static File findFile(File dir, String className, String ext) {
        File f = new File(dir, className.replace('.', File.separatorChar) + "." + ext);
        return f.exists() ? f : null;
    }

    public static void compileJavaClass(String srcFile, String srcDir, String classDir, String classPath)
            throws ClassNotFoundException {
        JavaCompiler.compile(new String[] {srcFile}, srcDir, classPath, classDir);
    }
}

/*
 * Maps a configured set of Java classes into database classes, compiles them and can rebuild their
 * indices. A caller builds a Persister from a configurator and either a JDBC connection or a
 * database, registers metadata providers such as annotations or Hibernate descriptors, then calls
 * persist(). persist() hands each class to a mapper, gathers the classes it depends on and repeats
 * on those until none are new, then compiles every non-transient result in one call. The
 * generated-class list accumulates over persist() calls and is reused for index rebuilding and
 * generateStandardJavaProjections(); close() drops the connection, database, mapping tool and
 * mapper.
 */
package com.privitec.tools.objects;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheClassBuilder;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Persister {

    /**
     * Initial doMerge value in both constructors; it decides which flag persist() passes to
     * deleteOldClasses.
     */
    public static final boolean DEFAULT_DO_MERGE = true;
    /**
     * persist() runs its data collection phase only when this and doMerge are both true.
     */
    private static boolean USE_MERGE_TOOL = false;
    PrintStream mOut = System.out;
    private Configurator config;
    private Connection connection;
    private Database database;
    private Collection classesToPersist;
    private ClassMergeTool mMerger;
    private MappingToolInterface mMappingTool;
    private boolean doMerge;

    /**
     * Comma-separated database class names compiled by persist(), joined with ", " across calls;
     * index rebuilding and projection generation read this whole list.
     */
    private String mGeneratedClasses;
    /**
     * Java class names with dots; created on the first persist() and added to by later ones.
     */
    private Set mGeneratedClassesSet;
    /**
     * Mapper of the current phase: a JavaCacheClassMapper while collecting data, the
     * CacheClassGenerator while generating, which setupClass depends on.
     */
    private JavaCacheClassMapper mMapper = null;

    /**
     * With this constructor the database is looked up from the connection on the first persist()
     * or projection generation.
     */
    public Persister(Configurator conf, Connection con) {
        config = conf;
        connection = con;
        database = null;
        mMappingTool = new DefaultMappingTool();
        doMerge = DEFAULT_DO_MERGE;
        classesToPersist = null;
    }

    public Persister(Configurator conf, Database db) {
        config = conf;
        connection = null;
        database = db;
        mMappingTool = new DefaultMappingTool();
        doMerge = DEFAULT_DO_MERGE;
        classesToPersist = null;
    }

    public void addMetadataProvider(Java2DBMapping p) {
        mMappingTool.addMetadataProvider(p);
    }

    /**
     * Makes the mapping tool ignore nested generic types.
     */
    public void ignoreNestedGenerics() {
        mMappingTool.setIgnoreNestedGenerics(true);
    }

    /**
     * Use annotations parser to persist annotated classes directly,
     * without generating persistent descriptors
     */
    public void useAnnotations() throws CacheException {
        // The provider is created by reflection and, for a DefaultConfiguratorForPath, also
        // becomes the transient filter unless one is already set; call this before persist(),
        // which reads metadata through the mapping tool holding the provider.
        Java2DBMapping provider = createAnnotationsProvider();
        addMetadataProvider(provider);
        if (config instanceof DefaultConfiguratorForPath) {
            ((DefaultConfiguratorForPath) config).setTransientFilterIfUnset(provider);
        }
    }

    public void useHibernateXMLDescriptors() throws CacheException {
        Java2DBMapping provider = createHibernateProvider();
        addMetadataProvider(provider);
        if (config instanceof DefaultConfiguratorForPath) {
            ((DefaultConfiguratorForPath) config).setTransientFilterIfUnset(provider);
        }
    }

    /**
     * persist() itself calls this for '_' and '$' with the configurator's values.
     */
    public void setDefaultReplacement(char what, String with) {
        mMappingTool.setDefaultReplacement(what, with);
    }

    public void persist() throws Exception {
        // All mapping settings are taken from the configurator before any class is mapped, because
        // the mapper reads them through the mapping tool.
        mMappingTool.setDefaultReplacement('_',
                                           config.getUnderscoreReplacement());
        mMappingTool.setDefaultReplacement('$', config.getDollarReplacement());
        mMappingTool.setSelfHelperMapping();
        classesToPersist = config.getJavaClassesToPersist();
        // Only the connection constructor leaves database null; it is resolved here once and then
        // kept.
        if (database == null) {
            database = CacheDatabase.getDatabase(connection);
        }
        database.setConsoleOutput(mOut);
        ((SysDatabase) database).setClassLoader(config.getLoader());

        mMappingTool.setDefaultAccessLevel(config.getDefaultAccessLevel());
        mMappingTool.setDefaultAccessType(config.getDefaultAccessType());
        mMappingTool.setUseGettersOnly(config.generateForGettersOnly());

        mMappingTool.setDefaultJavaProjectionPackage(config.getDefaultJavaProjectionPackage());
        mMappingTool.addExclusions(config.getExclusions());

        // typeMap collects Java-to-database class names, toGenerate holds the current batch and
        // generated every class already handed to the mapper.
        Map typeMap = new HashMap();
        Collection toGenerate = new ArrayList();
        Set generated = new HashSet();
        // Collection phase maps all classes without saving, so ClassMergeTool can gather data that
        // is then registered as an extra metadata provider.
        if (USE_MERGE_TOOL && doMerge) {
            mMerger = new ClassMergeTool(database, mMappingTool);
            mMapper = new JavaCacheClassMapper();
            mMapper.setORMTool(mMerger);
            toGenerate.addAll(classesToPersist);
            mOut.println("Starting data collection phase:");
            // Each round maps a batch and keeps only dependencies not yet processed; e.g.
            // persisting A, which depends on B and A, gives the next batch {B}, and if B depends
            // only on A the next batch is empty and the loop ends.
            while (!toGenerate.isEmpty()) {
                Set deps = generateClasses(toGenerate, false);
                typeMap.putAll(mMapper.getTypeMap());
                // Ensure no infinite loop if for some reason classes are not
                // generated or not generated by it (?).
                // XXX better to throw exception?
                generated.addAll(toGenerate);
                deps.removeAll(generated);
                toGenerate = deps;
            }
            mMappingTool.addMetadataProvider(mMerger.getCollectedDataProvider());
            // The generation phase starts from empty maps and an empty batch, so nothing from
            // collection reaches the compile list.
            typeMap = new HashMap();
            generated = new HashSet();
            toGenerate.clear();
        }

        mOut.println("Starting generation phase:");
        CacheClassGenerator gen = new CacheClassGenerator(
                CacheClassBuilder.createDirectClassBuilder(database));
        gen.setMaxStringLength(config.getMaxStringLength());
        gen.setMaxStringLengthInKey(config.getMaxStringLengthInKey());
        mMapper = gen;
        if (doMerge) {
            gen.deleteOldClasses(false);
        } else {
            gen.deleteOldClasses(true);
        }
        mMapper.setORMTool(mMappingTool);
        toGenerate.addAll(classesToPersist);
        // Same dependency loop as above, but generateClasses now also sets up and saves each
        // non-transient class.
        while (!toGenerate.isEmpty()) {
            Set deps = generateClasses(toGenerate, true);
            typeMap.putAll(mMapper.getTypeMap());
            // Ensure no infinite loop if for some reason classes are not
            // generated or not generated by it (?).
            // XXX better to throw exception?
            generated.addAll(toGenerate);
            deps.removeAll(generated);
            toGenerate = deps;
        }

        for (Iterator it = typeMap.entrySet().iterator(); it.hasNext();) {
            mOut.println(it.next());
        }
        // Building compile statement from generated ones
        StringBuffer toCompile = new StringBuffer();
        if (mGeneratedClassesSet == null) {
            mGeneratedClassesSet = new HashSet(generated.size());
        }
        for (Iterator generatedIt = generated.iterator();
             generatedIt.hasNext();) {
            Class aClass = (Class) generatedIt.next();
            // Transient classes were mapped only to find their dependencies; they are neither
            // compiled nor recorded.
            if (mMappingTool.isClassTransient(aClass)) {
                continue;
            }
            if (toCompile.length() > 0) {
                toCompile.append(',');
            }
            String className = aClass.getName();
            // typeMap is keyed by Java name and gives the database name to compile; two
            // non-transient classes yield their two names joined by a single comma, as the
            // separator is added only after the first entry.
            String cacheName = (String) typeMap.get(className);
            toCompile.append(cacheName);
            mGeneratedClassesSet.add(className);
        }

        // Compile the generated classes, if there are any
        String generatedClassList = toCompile.toString();
        // The compile call is skipped when nothing was generated or every generated class was
        // transient.
        if (generatedClassList != null && generatedClassList.length() > 0) {
            database.utilities().compileCacheClass(generatedClassList, "+d");
        }

        // Update current set of generated classes that should be updated also
        // while generating structures
        if (mGeneratedClasses == null) {
            mGeneratedClasses = generatedClassList;
        } else {
            mGeneratedClasses = mGeneratedClasses + ", " + generatedClassList;
        }

        // Rebuilds indices for the whole accumulated list, not only for this call's classes.
        if (config.rebuildIndices()) {
            mOut.println("Rebuilding all indices...");
            database.utilities().rebuildIndices(mGeneratedClasses);
        } else {
            mOut.println("Rebuilding indices skipped.");
        }
    }

    public String getGeneratedClassesList() {
        return mGeneratedClasses;
    }

    /**
     * Returns names of java classes generated by this persister.
     * @return set of class names in java notations (with dots)
     */
    public Set getGeneratedClassesSet() {
        return mGeneratedClassesSet;
    }

    /**
     * Generates Java projections of the generated classes into the
     * configured Java source directory.
     */
    public void generateStandardJavaProjections(String generationtype) throws
        IOException,
        CacheException {
        // Exports the classes listed by persist() calls so far; the database is resolved here as
        // well when persist() has not run.
        if (database == null) {
            database = CacheDatabase.getDatabase(connection);
        }
        String outDir = config.getJavaSourceDir();
        database.utilities().generateClass(mGeneratedClasses, outDir,
                                           "+d,/generationtype=" +
                                           generationtype);
    }

    /**
     * For cleanup. Close all underlying opened resources. Calling this method
     * prevents future successful persist.
     */
    public void close() {
        connection = null;
        database = null;
        if (mMappingTool != null) {
            mMappingTool.close();
        }
        mMappingTool = null;
        if (mMapper != null) {
            mMapper.close();
        }
        mMapper = null;
        mMerger = null;
        mGeneratedClasses = null;
    }

    protected static Java2DBMapping createAnnotationsProvider() throws
        CacheException {
        return lookupProvider("com.privitec.tools.objects.AnnotationProvider");
    }

    protected static Java2DBMapping createHibernateProvider() throws
        CacheException {
        return lookupProvider("com.privitec.tools.objects.HibernateProvider");
    }

  /**
   * Instantiates a provider by class name through its no-argument constructor; a missing class, an
   * inaccessible constructor or a failed instantiation each become a CacheException naming the
   * class.
   */
  public static Java2DBMapping lookupProvider(String name) throws CacheException {
    try {
      Class cls = Class.forName(name);
      Java2DBMapping p = (Java2DBMapping) cls.newInstance();
      return p;
    } catch (ClassNotFoundException e) {
        throw new CacheException(e, "Class " + name + " can not be loaded");
    } catch (IllegalAccessException e) {
        throw new CacheException(e, "Access violation. Class " + name + " can not be instanitated.");
    } catch (InstantiationException e) {
        throw new CacheException(e, "Class " + name + " can not be instantiated: " + e.getMessage());
    }
}
    /**
     * Maps each class with the current mapper and returns the union of their reported
     * dependencies; with doIt true each non-transient class is also set up and saved, which needs
     * mMapper to be a CacheClassGenerator.
     */
    private Set generateClasses(Collection classes, boolean doIt) throws
        Exception {
        Set deps = new HashSet();
        for (Iterator it = classes.iterator(); it.hasNext();) {
            Class cls = (Class) it.next();
            mOut.println("Generating " + cls.getName());
            mMapper.mapClass(cls);
            if (doIt && !mMappingTool.isClassTransient(cls)) {
                setupClass(cls);
            }
            deps.addAll(mMapper.getDependencies(false));
        }
        return deps;
    }

    private void setupClass(Class cls) throws Exception {
        CacheClassGenerator generator = (CacheClassGenerator) mMapper;
        String base = null;
        // Interfaces get a fixed wrapper base class; other classes pass null and leave the base to
        // the generator.
        if (cls.isInterface()) {
            base = "com.selberix.classes.PersistentWrapper";
        }
        generator.setupJavaBlock(base, cls);
        generator.save();
    }

    /**
     * Command-line entry: either -classpath followed by a path list and class names, or one or two
     * arguments for DefaultConfiguratorForPath.getInstance; the P.HIBERNATE system property
     * selects Hibernate descriptors over annotations.
     */
    public static void main(String[] argv) throws Exception {
        String url = "jdbc:Cache://127.0.0.1:1972/USER";
        String user = "_SYSTEM";
        String password = "SYS";

        Class.forName("com.selberix.jdbc.CacheDriver");
        Connection connection = DriverManager.getConnection(url, user,
            password);

        // Select ORM descriptors to use
        boolean useXMLDesc = (System.getProperty("P.HIBERNATE") != null);

        DefaultConfiguratorForPath conf;
        // For example, on a system whose path separator is ':', -classpath a.jar:lib x.A x.B gives
        // two URLs and the class names x.A and x.B.
        if (argv[0].equals("-classpath")) {
            String[] classNames = new String[argv.length - 2];
            System.arraycopy(argv, 2, classNames, 0, classNames.length);
            String[] paths = argv[1].split(File.pathSeparator);
            URL[] classpath = new URL[paths.length];
            for (int i = 0; i < paths.length; ++i) {
                classpath[i] = new File(paths[i]).toURL();
            }
            conf = DefaultConfiguratorForPath.getInstance(classpath, classNames);
        } else {
            conf = (argv.length > 1 ?
                    DefaultConfiguratorForPath.getInstance(argv[0], argv[1]) :
                    DefaultConfiguratorForPath.getInstance(argv[0], null));
        }
        Persister p = new Persister(conf, connection);
        // Merging off makes persist() pass true to deleteOldClasses and skip the collection phase.
        p.setDoMerge(false);

        // XXX perhaps better to add similar method to the persist interface
        conf.setDefaultAccessType(12002);

        if (useXMLDesc) {
            p.useHibernateXMLDescriptors();
        } else {
            p.useAnnotations();
        }
        p.ignoreNestedGenerics();
        p.persist();
    }

    public void setDoMerge(boolean yesno) {
        doMerge = yesno;
    }
    
    /**
     * A null stream restores System.out, so mOut is not null after this call.
     */
    public void setOutput(PrintStream out) {
        if ( out == null ) {
            mOut = System.out;
        }
        else {
            mOut = out;
        }
    }
}

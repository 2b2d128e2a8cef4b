/*
 * Ant task that runs SchemaBuilder over the named classes. It gathers the connection,
 * introspection options, round-trip projection options and task attributes into one Properties
 * object, turns the classpath entries into URLs, then runs the builder and always closes it. A
 * missing classes or connection element fails the build, while missing option elements are
 * replaced with defaults. All of the work happens in execute; the per-class hook does nothing.
 */
package com.privitec.tools.objects;

import com.privitec.ObjectManager;
import com.privitec.tools.SchemaBuilder;
import com.privitec.tools.objects.ant.Connection;
import com.privitec.tools.objects.ant.IntrospectionOptions;
import com.privitec.tools.objects.ant.NamedEntity;
import com.privitec.tools.objects.ant.RoundTripProjectionOptions;
import com.privitec.tools.objects.common.PersisterProperties;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

public class SchemaBuilderTask extends ClassIterationTask {

  @Override
  public void execute() throws BuildException {
    System.out.println("Beginning class generation in ant task...");

    Properties p = new Properties();

    // Checked before anything else, so no builder is created without a classes element.
    if(mClasses == null) {
        throw new BuildException("fatal error no classes element");
    }

    if(connection == null) {
        throw new BuildException("fatal error no connection element");
    }

    // Default option objects are created so that the getters below can always be called.
    if(introspectionOptions == null) {
        introspectionOptions = new IntrospectionOptions();
    }

    if(roundTripProjectionOptions == null) {
        roundTripProjectionOptions = new RoundTripProjectionOptions();
    }

    p.setProperty("com.selberix.schemabuilder.namespace",connection.getNamespace());
    URL[] urls = null;
    // Each classpath entry becomes a file URL, and any failure is wrapped in a BuildException.
    // urls stays null when there is no classpath.
    try {
        if (getClasspath() != null) {
            String[] path = getClasspath().list();
            urls = new URL[path.length];
            for (int i = 0; i < path.length; i++) {
                urls[i] = new File(path[i]).toURL();
            }
        }
    } catch(Exception e) {
        throw new BuildException(e);
    }

    // Entries are joined with File.pathSeparator: ["a.jar", "lib"] gives "a.jar:lib" on Unix and
    // "a.jar;lib" on Windows. The result is empty when there is no classpath.
    String classpath = "";
    if (getClasspath() != null) {
      String[] classPathArray = getClasspath().list();
      String sep = "";
      for (int i = 0; i < classPathArray.length; i++) {
        classpath += (sep + classPathArray[i]);
        sep = File.pathSeparator;
      }
    } else {
      System.out.println("In " + getClass().toString()
          + " getClassPath() is null");
    }
    p.setProperty("com.selberix.schemabuilder.classpath", classpath);
    // Properties rejects null values, so each connection and option getter used here must return a
    // value, or a NullPointerException ends the task.
    p.setProperty("com.selberix.schemabuilder.host", connection.getHost());
    p.setProperty("com.selberix.schemabuilder.defaultaccesslevel", introspectionOptions.getDefaultAccessLevel());
    p.setProperty("user", connection.getUser());
    p.setProperty("com.selberix.schemabuilder.port", connection.getPort());
    p.setProperty("com.selberix.schemabuilder.metadata", introspectionOptions.getMetadata());
    p.setProperty("com.selberix.schemabuilder.logfile", connection.getLogfile());
    p.setProperty("com.selberix.schemabuilder.exclude", introspectionOptions.getExclude());
    p.setProperty("com.selberix.schemabuilder.defaultaccesstype", introspectionOptions.getDefaultAccessType());
    p.setProperty("com.selberix.schemabuilder.defaultjavaprojectionpackage", roundTripProjectionOptions.getDefaultJavaProjectionPackage());
    p.setProperty("com.selberix.schemabuilder.generationtype", roundTripProjectionOptions.getGenerationType());
    if (getClasses() != null) {
      // The class names are read from the nested NamedEntity elements in their list order.
      String[] classNames = new String[getClasses().size()];
      for (int i = 0; i < getClasses().size(); i++)
        classNames[i] = ((NamedEntity) getClasses().get(i)).getName();
    p.setProperty("com.selberix.schemabuilder.classes", "");
    p.setProperty("password",connection.getPassword());
    // merge defaults to false and is stored as the text "true" or "false".
    p.setProperty(PersisterProperties.IS_MERGE,new Boolean(merge).toString());
    p.setProperty("com.selberix.schemabuilder.projectiondir",roundTripProjectionOptions.getProjectionDir());
    p.setProperty(PersisterProperties.IS_REBUILD_INDICES,String.valueOf(rebuildIndices));
    // The replacement and length keys are set only when the attribute was given, which leaves the
    // builder's own defaults in place otherwise.
    if (dollarReplacement != null)
      p.setProperty(PersisterProperties.DOLLAR_REPL, dollarReplacement);
    if (underscoreReplacement != null)
      p.setProperty(PersisterProperties.UNDERSCORE_REPL, underscoreReplacement);

    if (mMaxStringLength != null)
      p.setProperty(PersisterProperties.STRING_MAX_LEN, mMaxStringLength);
    
    if (mMaxStringLengthInKey != null)
      p.setProperty(PersisterProperties.KEY_MAX_LEN, mMaxStringLengthInKey);

    SchemaBuilder app = SchemaBuilder.getRunPersister(p);
        try {
        // The inner finally closes the builder even when run fails. The outer catch wraps any
        // exception, including one from close.
        try {
        app.run(app.getDB(),null,roundTripProjectionOptions.getGenerationType(),
        System.out,urls,classNames);
        } finally {
        app.close();
        }
        } catch(Exception ex) {
          throw new BuildException(ex);
        }
    } else {
      System.out.println("In " + getClass().toString()
          + " getClasses() is null, no class names to process");
    }

  }

  /**
   * No per-class work is done here, because execute hands every class to SchemaBuilder at once.
   */
  @Override
  protected void performOneAction(ObjectManager objectManager, Class aClass, Object somethingElse) throws Exception {
    // Do nothing
  }

  @Override
  public void addConnection(Connection con) {
      connection =con;
  }

  public void addIntrospectionOptions(IntrospectionOptions introspectionOptions) {
      this.introspectionOptions =introspectionOptions;
  }

  public void addRoundTripProjectionOptions(RoundTripProjectionOptions roundTripProjectionOptions) {
      this.roundTripProjectionOptions =roundTripProjectionOptions;
  }


  public void setMerge(boolean merge) {
    this.merge =merge;
  }

  public void setRebuildIndices(boolean rebuildIndices) {
    this.rebuildIndices = rebuildIndices;
  }

  public void setDollarReplacement(String dollarReplacement) {
    this.dollarReplacement = dollarReplacement;
  }

  public void setUnderscoreReplacement(String underscoreReplacement) {
    this.underscoreReplacement = underscoreReplacement;
  }
  
  /**
   * Stored unparsed and passed through as the STRING_MAX_LEN property.
   */
  public void setDefaultStringLength(String maxStringLength) {
    mMaxStringLength = maxStringLength;
  }
  
  public void setDefaultKeyLength(String maxStringLengthInKey) {
    mMaxStringLengthInKey = maxStringLengthInKey;
  }


  /**
   * Defaults: merge is off and rebuildIndices is on unless the attributes say otherwise.
   */
  private boolean merge =false;

  private boolean rebuildIndices =true;

  private String underscoreReplacement;

  private String dollarReplacement;
  private String mMaxStringLength;
  private String mMaxStringLengthInKey;

  private Connection connection;

  private IntrospectionOptions introspectionOptions;

  private RoundTripProjectionOptions roundTripProjectionOptions;
}

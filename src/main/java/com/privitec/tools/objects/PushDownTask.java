/*
 * Ant task that moves a comma-separated list of properties from classname down into a
 * comma-separated list of subclasses. Property.pushDown does the move inside the transaction that
 * RefactoringTask opens. Setters split the attribute strings into arrays, and the getters join
 * them back for error messages.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.privitec.tools.objects.refactoring.Property;

import org.apache.tools.ant.BuildException;

/**
 * <p><b><i>PushDownTask</i></b> is an ANT task which moves the specified properties
 * (a comma delimited list) of the class given by classname down to the classes
 * given by subclasses (a comma delimited list).</p>
 */
public class PushDownTask extends RefactoringTask {
  private String[] mProperties;
  private String[] mSubclasses;

  public String getProperties() {
    String result = mProperties[0];
    for (int i = 1; i < mProperties.length; i++)
      result += ("," + mProperties[i]);

    return result;
  }

  public void setProperties(String properties) {
    // split with limit 0 drops trailing empty strings and keeps spaces: "a, b," gives ["a", " b"].
    mProperties = properties.split(",", 0);
  }

  public String getSubclasses() {
    String result = mSubclasses[0];
    for (int i = 1; i < mSubclasses.length; i++)
      result += ("," + mSubclasses[i]);

    return result;
  }

  public void setSubclasses(String subclasses) {
    mSubclasses = subclasses.split(",", 0);
  }

  @Override
  protected void checkAttributes() throws BuildException {
    super.checkAttributes();

    // A null here means the setter was never called. The check runs before any database connection
    // is made.
    if (mProperties == null)
      throw new BuildException("Missing required attribute: properties");

    if (mSubclasses == null)
      throw new BuildException("Missing required attribute: subclasses");
  }

  @Override
  public String execute(Database db) throws BuildException {
    try {
      // The returned string is the dependency list that RefactoringTask compiles and later
      // rebuilds indices for.
      return Property.pushDown(db, mClassName, mSubclasses, mProperties);
    } catch (CacheException e) {
      e.printFullTrace(System.err);
      throw new BuildException("Failed to push down properties " + getProperties() +
          " to " + getSubclasses() + " from class " + mClassName, e);
    }
  }

}

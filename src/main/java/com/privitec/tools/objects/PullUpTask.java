package com.privitec.tools.objects;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.privitec.tools.objects.refactoring.Property;

import org.apache.tools.ant.BuildException;

/**
 * <p><b><i>PullUpTask</i></b> is an ANT task which moves the specified properties
 * (a comma delimited list) of the class given by classname up to the class given
 * by superclass, optionally pulling up indices as well (pullindices, default
 * <b>true</b>).</p>
 */
public class PullUpTask extends RefactoringTask {
  /**
   * Set from a comma-delimited attribute. getProperties reads element 0, so it needs at least one
   * entry.
   */
  private String[] mProperties;
  private String mSuperclass;
  /**
   * Indices move with the properties unless pullindices is set to false.
   */
  private boolean mPullIndices = true;

  /**
   * Rejoins the list with commas for messages, so {"a","b"} gives "a,b".
   */
  public String getProperties() {
    String result = mProperties[0];
    for (int i = 1; i < mProperties.length; i++)
      result += ("," + mProperties[i]);

    return result;
  }

  public void setProperties(String properties) {
    // Limit 0 drops trailing empty entries, so "a,b," gives {"a","b"}. Spaces are kept, so "a, b"
    // yields " b".
    mProperties = properties.split(",", 0);
  }

  public String getSuperclass() {
    return mSuperclass;
  }

  public void setSuperclass(String superclass) {
    mSuperclass = superclass;
  }

  public boolean isPullIndices() {
    return mPullIndices;
  }

  public void setPullindices(boolean pullIndices) {
    mPullIndices = pullIndices;
  }

  @Override
  protected void checkAttributes() throws BuildException {
    super.checkAttributes();

    if (mProperties == null)
      throw new BuildException("Missing required attribute: properties");

    if (mSuperclass == null)
      throw new BuildException("Missing required attribute: superclass");
  }

  @Override
  public String execute(Database db) throws BuildException {
    try {
      return Property.pullUp(db, mClassName, mSuperclass, mProperties, mPullIndices);
    } catch (CacheException e) {
      // The full Cache trace goes to stderr because the BuildException message carries only the
      // names involved.
      e.printFullTrace(System.err);
      throw new BuildException("Failed to pull up properties " + getProperties() +
          " to " + getSuperclass() + " from class " + mClassName, e);
    }
  }
}

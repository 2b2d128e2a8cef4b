/*
 * Ant task that renames the property attribute of classname to newname through Property.rename. It
 * runs inside the transaction set up by RefactoringTask, and the string it returns drives the
 * compile and index rebuild.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.privitec.tools.objects.refactoring.Property;

import org.apache.tools.ant.BuildException;

/**
 * <p><b><i>RenamePropertyTask</i></b> is an ANT task which renames the specified
 * property of the class given by classname to the name given by newname.</p>
 */

public class RenamePropertyTask extends RefactoringTask {
  private String mOldPropName;
  private String mNewPropName;

  public String getNewname() {
    return mNewPropName;
  }

  public void setNewname(String newPropName) {
    mNewPropName = newPropName;
  }

  public String getProperty() {
    return mOldPropName;
  }

  public void setProperty(String oldPropName) {
    mOldPropName = oldPropName;
  }

  /**
   * Made public here, which widens the protected method in the base class. It still runs the
   * classname check first.
   */
  @Override
  public void checkAttributes() throws BuildException {
    super.checkAttributes();

    if (mOldPropName == null)
      throw new BuildException("Missing required attribute: property");

    if (mNewPropName == null)
      throw new BuildException("Missing required attribute: newname");
  }

  @Override
  public String execute(Database db) throws BuildException {
    try {
      // A CacheException is printed and then wrapped in a BuildException. RefactoringTask rethrows
      // that exception after rolling back.
      return Property.rename(db, mClassName, mOldPropName, mNewPropName);
    } catch (CacheException e) {
      e.printFullTrace(System.err);
      throw new BuildException("Failed to rename property " + mOldPropName +
          " to " + mNewPropName + " in class " + mClassName, e);
    }
  }

}

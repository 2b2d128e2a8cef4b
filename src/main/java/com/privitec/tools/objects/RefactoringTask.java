/*
 * Base class for the Ant refactoring tasks. execute checks the attributes, connects using the
 * nested connection element and starts a transaction. It then runs the subclass's
 * execute(Database), compiles the dependency string that call returns, commits, rebuilds indices
 * and finally closes the database. Any failure before the commit rolls the transaction back.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.privitec.tools.objects.ant.Connection;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public abstract class RefactoringTask extends Task {
  protected Connection mConnection;
  protected String mClassName;

  public void addConnection(Connection con) {
    mConnection = con;
  }

  public String getClassname() {
    return mClassName;
  }

  public void setClassname(String className) {
    mClassName = className;
  }

  protected Database getDatabase() throws BuildException {
    String url = "jdbc:Cache://" + mConnection.getHost() + ":" + mConnection.getPort() + "/" + mConnection.getNamespace();
    try {
      return CacheDatabase.getDatabase(url, mConnection.getUser(), mConnection.getPassword());
    } catch (CacheException e) {
      e.printFullTrace(System.err);
      throw new BuildException("Failed to connect to the database at " + url + " as " + mConnection.getUser() + ": " + e.getMessage());
    }
  }

  public void execute() throws BuildException {
    checkAttributes();
    Database db = getDatabase();
    try {

    try {
      db.transactionStart();
    } catch (CacheException e) {
      e.printFullTrace(System.err);
      throw new BuildException("Error starting transaction: " + e.getMessage(), e);
    }

    String deps = null;
    try {
      deps = execute(db);
      // Compiling sits in the same try as the refactoring, so a failed compile also rolls back the
      // changes.
      db.utilities().compileCacheClass(deps, "+db");
    } catch (Throwable x) {
      try {
        db.transactionRollback();
      } catch (CacheException e) {
        e.printFullTrace(System.err);
        throw new BuildException("Error rolling back transaction: " + e.getMessage(), e);
      }

      // The rollback runs before any rethrow. Build, Error and runtime exceptions pass through as
      // they are, and a CacheException is wrapped with the dependency list in the message.
      if (x instanceof BuildException)
        throw (BuildException) x;
      if (x instanceof Error)
        throw (Error) x;
      if (x instanceof RuntimeException)
        throw (RuntimeException) x;
      if (x instanceof CacheException) {
        ((CacheException) x).printFullTrace(System.err);
        throw new BuildException("Error compiling classes: " + deps, x);
      }
      throw new BuildException(x);
    }

    try {
      db.transactionCommit();
    } catch (CacheException e) {
      e.printFullTrace(System.err);
      throw new BuildException("Error committing transaction: " + e.getMessage(), e);
    }

    // Indices are rebuilt only after the commit, so a failure here does not undo the committed
    // refactoring.
    try {
      db.utilities().rebuildIndices(deps);
    } catch (CacheException e) {
      e.printFullTrace(System.err);
      throw new BuildException("Error rebuilding indices: " + e.getMessage(), e);
    }
    } finally {
      // Close always runs. A close failure is only printed, so it cannot hide an exception already
      // in flight.
      try {
        db.close();
      } catch (CacheException e) {
        e.printFullTrace(System.err);
      }
    }
}

  /**
   * Returns the dependency string that is then passed to compileCacheClass and rebuildIndices.
   */
  protected abstract String execute(Database db);

  protected void checkAttributes() throws BuildException {

    if (mClassName == null)
      throw new BuildException("Missing required attribute: classname");
  }

}

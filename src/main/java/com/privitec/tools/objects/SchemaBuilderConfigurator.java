/*
 * Configurator for a path or for an explicit classpath with class names. Values set through its
 * setters replace the parent's answers for the projection source directory, the dollar and
 * underscore replacements, index rebuilding and the string length limits. The limits are stored as
 * strings and parsed when read, falling back to the parent when unset. Looking up the classes
 * fails outright when none are found.
 */
package com.privitec.tools.objects;

import java.net.URL;
import java.util.Collection;

public class SchemaBuilderConfigurator extends DefaultConfiguratorForPath {
  private String mProjectionDir;
  private String mDollarReplacement;
  private String mUnderscoreReplacement;
  private String mMaxStringLength;
  private String mMaxStringLengthInKey;

  /**
   * Defaults to false until setRebuildIndices is called.
   */
  private boolean mRebuildIndices;

  public SchemaBuilderConfigurator(String path, String rootDir) {
    super(path, rootDir);
  }

  public SchemaBuilderConfigurator(URL[] classpath, String[] classNames) {
    super(classpath, classNames);
  }

  @Override
  public String getJavaSourceDir() {
    // Returns null until the setter is called. Unlike the length limits, there is no fallback to
    // the parent.
    return mProjectionDir;
  }

  public void setJavaSourceDir(String projectionDir) {
    mProjectionDir = projectionDir;
  }

  @Override
  public String getDollarReplacement() {
    return mDollarReplacement;
  }

  public void setDollarReplacement(String dollarReplacement) {
    mDollarReplacement = dollarReplacement;
  }

  @Override
  public boolean rebuildIndices() {
    return mRebuildIndices;
  }

  public void setRebuildIndices(boolean rebuildIndices) {
    mRebuildIndices = rebuildIndices;
  }

  @Override
  public String getUnderscoreReplacement() {
    return mUnderscoreReplacement;
  }
  
  public void setUnderscoreReplacement(String underscoreReplacement) {
    mUnderscoreReplacement = underscoreReplacement;
  }

  @Override
  public int getMaxStringLength() {
    if (mMaxStringLength == null)
      return super.getMaxStringLength();

    // "4000" gives 4000. A non-numeric value such as "abc" throws NumberFormatException on every
    // read.
    return Integer.parseInt(mMaxStringLength);
  }

  public void setMaxStringLength(String maxStringLength) {
    mMaxStringLength = maxStringLength;
  }
  
  @Override
  public int getMaxStringLengthInKey() {
    if (mMaxStringLengthInKey == null)
      return super.getMaxStringLengthInKey();

    // Parsed the same way as getMaxStringLength, with the same fallback when unset.
    return Integer.parseInt(mMaxStringLengthInKey);
  }

  public void setMaxStringLengthInKey(String maxStringLengthInKey) {
    mMaxStringLengthInKey = maxStringLengthInKey;
  }

  @Override
  public Collection getJavaClassesToPersist() throws ClassNotFoundException {
    Collection c = super.getJavaClassesToPersist();
    // An empty collection becomes a ClassNotFoundException, so callers stop instead of processing
    // nothing.
    if (c.size() == 0)
      throw new ClassNotFoundException("No classes to process");

    return c;
  }
}

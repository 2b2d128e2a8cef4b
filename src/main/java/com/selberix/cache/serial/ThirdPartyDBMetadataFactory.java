/*
 * Loads class metadata stored as binary columns in CACHE_SYS tables of an external database. Five
 * statements are prepared once on the given connection and reused, each call setting parameter 1
 * before it runs. Metadata comes either from the system table LG_CLASSES or from METADATA, looked
 * up by class name or table name, and is read as a Blob for one product type. Besides raw bytes,
 * the class supplies JavaClassDef objects, view-to-base-table mapping, sequence names and a
 * metadata version; close releases the statements.
 */
package com.selberix.cache.serial;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.ProtoMetadataFactory;
import com.selberix.cache.util.ConnectionAnalyzer;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.objects.CacheException;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ThirdPartyDBMetadataFactory extends SerialMetadataFactory implements ProtoMetadataFactory {

  private PreparedStatement mSysStatement = null;
  private PreparedStatement mGenStatement = null;
  private PreparedStatement mTblStatement = null;
  private PreparedStatement mSeqStatement = null;
  private PreparedStatement mViewMapStatement = null;
  /**
   * Product code detected from the connection; the value 3 switches metadata reads to the Blob
   * API.
   */
  int mProducType = 0;

  private static final String SYS_STATEMENT = "SELECT CLASS_METADATA FROM CACHE_SYS.LG_CLASSES WHERE CLASS_NAME = ?";
  private static final String GEN_STATEMENT = "SELECT CLASS_METADATA FROM CACHE_SYS.METADATA WHERE CLASS_NAME = ?";
  private static final String MD_BY_TABLE_STATEMENT = "SELECT CLASS_METADATA FROM CACHE_SYS.METADATA WHERE TABLE_NAME = ?";
  private static final String SEQ_STATEMENT = "SELECT CLASS_SEQUENCE FROM CACHE_SYS.METADATA WHERE CLASS_NAME = ?";
  /**
   * Never prepared here, only handed out as text; parameter 1 is the Java name, and parameter 2
   * matches a class name only for rows with no Java name.
   */
  private static final String CLASS_STATEMENT = "SELECT CLASS_NAME FROM CACHE_SYS.METADATA WHERE CLASS_JAVA_NAME = ? " +
                                                 " OR (CLASS_JAVA_NAME IS NULL AND CLASS_NAME = ? )";
  private static final String VIEW_STATEMENT = "SELECT CLASS_BASE_TABLE FROM CACHE_SYS.HIERARCHY WHERE CLASS_VIEW = ?";

  public ThirdPartyDBMetadataFactory(SysDatabase db, Connection connection) throws SQLException {
    super(db);
    mSysStatement = connection.prepareStatement(SYS_STATEMENT);
    mGenStatement = connection.prepareStatement(GEN_STATEMENT);
    mTblStatement = connection.prepareStatement(MD_BY_TABLE_STATEMENT);
    mSeqStatement = connection.prepareStatement(SEQ_STATEMENT);
    mViewMapStatement = connection.prepareStatement(VIEW_STATEMENT);
    mProducType = ConnectionAnalyzer.getProductType(connection);
  }

  /**
   * Defaults to the system table, so getCacheClass in the base class reads from LG_CLASSES and not
   * from METADATA.
   */
  public byte[] getSerialInfo(String name) throws SQLException {
    return getSerialInfo(name, true);
  }

  public byte[] getStaticDictionary() throws SQLException {
    return getSerialInfo("%Compiler.LG.StaticDictionary", true);
  }

  public void close() {
    try {
      mSysStatement.close();
      mGenStatement.close();
      mTblStatement.close();
      mSeqStatement.close();
      mViewMapStatement.close();
    } catch (SQLException e) {
      // ignored
    }
  }

  /**
   * Return 'version' of the metadata in the database
   */
  public int getMDVersion() throws SQLException {
    // The version is stored as text, so the bytes "12" parse to 12. A missing row gives null,
    // which new String rejects with NullPointerException; non-numeric text throws
    // NumberFormatException.
    byte[] data = getSerialInfo("%Compiler.LG.___VERSION", true);
    int version = Integer.parseInt(new String(data));
    return version;
  }
  
  public byte[] getSerialInfo(String name, boolean sys) throws SQLException {
    // true selects LG_CLASSES by class name, false selects METADATA by class name.
    PreparedStatement st = sys ? mSysStatement : mGenStatement;
    return getSerialInfo(name, st);
  }

  public byte[] getSerialInfo(String name, PreparedStatement st) throws SQLException {
    st.setString(1, name);
    ResultSet rs = st.executeQuery();
    try {
      // Only the first matching row is used; any further rows are ignored.
      if (rs.next()) {
        // this product type returns the metadata as a Blob
        if (mProducType == 3) {
          Blob blob = rs.getBlob(1);
          long len = blob.length();
          // Blob positions start at 1, so a length of 500 reads bytes 1 to 500; the length is cast
          // to int.
          return blob.getBytes(1, (int) len);
        } else {
          return rs.getBytes(1);
        }
      }
      // No row means the name is unknown, and callers receive null.
      return null;
    } finally {
      rs.close();
    }
  }

  /**
   * Same lookup as by class name, but keyed on TABLE_NAME in METADATA.
   */
  public JavaClassDef getJavaClassDefByTable(String tableName) throws CacheException {
    return getJavaClassDef(tableName, mTblStatement);
  }

  public JavaClassDef getJavaClassDef(String name) throws CacheException {
    return getJavaClassDef(name, mGenStatement);
  }

  public JavaClassDef getJavaClassDef(String name, PreparedStatement st) throws CacheException {
    byte[] serial;
    try {
      serial = getSerialInfo(name, st);
    } catch (SQLException e) {
      throw new CacheException(e, "Failed to get metadata for cache class: " + name);
    }
    // Unlike getSerialInfo, a missing row is turned into an exception here instead of being
    // returned as null.
    if (serial != null) {
      return (JavaClassDef) JavaClassDef.open(mDB, serial);
    } else {
      throw new CacheException("Metadata for cache class: " + name + " not found");
    }
  }

  /**
   * Returns null when the view has no row in HIERARCHY.
   */
  public String getBaseTable(String view) throws SQLException {
    mViewMapStatement.setString(1, view);
    ResultSet rs = mViewMapStatement.executeQuery();
    String base = null;
    try {
      if (rs.next()) {
        base = rs.getString(1);
      }
    } finally {
      rs.close();
    }
    return base;
  }

  /**
   * Returns null when the class has no row, or when its CLASS_SEQUENCE column is null.
   */
  public String getSequenceName(String className) throws SQLException {
    mSeqStatement.setString(1, className);
    ResultSet rs = mSeqStatement.executeQuery();
    String sequence = null;
    try {
      if (rs.next()) {
        sequence = rs.getString(1);
      }
    } finally {
      rs.close();
    }
    return sequence;
  }

  public static String getCacheClassForJavaClassSQL() {
    return CLASS_STATEMENT;
  }
}

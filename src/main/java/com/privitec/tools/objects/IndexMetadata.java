/*
 * Holds one index definition behind the CacheIndexInfo interface. It is built by the
 * package-private full constructor, or by two factories: one for an extent index and one for a
 * unique constraint over column names. Several interface methods return fixed values (null, -1, 0)
 * rather than stored fields.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheIndexInfo;

public class IndexMetadata implements CacheIndexInfo {

  private String[] data;
  private String description;
  private boolean isIdKey;
  private String name;
  private boolean isPrimaryKey;
  private String[] propertyNames;
  private String[] columnNames;
  private String SQLName;
  private String type;
  private boolean isUnique;
  private String[] collation;
  /**
   * Set only by createExtentIndex.
   */
  private boolean extent;

  IndexMetadata(String[] data, String description, boolean isIdKey, String name,
                boolean isPrimaryKey, String[] propertyNames, String SQLName,
                String type, boolean isUnique, String[] collation) {
    this.data = data;
    this.description = description;
    this.isIdKey = isIdKey;
    this.name = name;
    this.isPrimaryKey = isPrimaryKey;
    this.propertyNames = propertyNames;
    this.SQLName = SQLName;
    this.type = type;
    this.isUnique = isUnique;
    this.collation = collation;
  }

  private IndexMetadata() {}

  /**
   * The only path that fills columnNames, used by the unique-constraint factory.
   */
  private IndexMetadata(String[] columns) {
    columnNames = columns;
  }


  public String getCondition() {
    return null;
  }

  public String getData() {
    return null;
  }

  public String getDescription() {
    return description;
  }

  public boolean isExtent() { return extent; }

  public boolean isIdKey() {
    return isIdKey;
  }

  public String getName() {
    return name;
  }

  public Object[] getParameters() {
    return null;
  }

  public boolean isPrimaryKey() {
    return isPrimaryKey;
  }

  public String getProperties() throws CacheException {
    // Joins the names with commas, so ["a","b"] gives "a,b"; an empty array gives "".
    if (propertyNames == null) return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < propertyNames.length; i++) {
      if (i > 0) sb.append(',');
      sb.append(propertyNames[i]);
    }
    return sb.toString();
  }

  public int getSequenceNumber() {
    return -1;
  }

  public String getSQLName() {
    // An empty SQL name is reported as null, the same as no name.
    if (SQLName != null && SQLName.length() == 0) return null;
    return SQLName;
  }

  public String getType() {
    return type;
  }

  public boolean isUnique() {
    // A primary key counts as unique even when isUnique is false.
    return isUnique || isPrimaryKey;
  }

  public String getObjectName() {
    return name;
  }

  public int isRunnable() {
    return 0;
  }

  public int[] getColumnNumbers() {
    return null;
  }

  public String[] getColumnArray() {

    return columnNames;
  }

  /**
   * Fills only name and extent; every other field keeps its default.
   */
  static IndexMetadata createExtentIndex(String name) {
    IndexMetadata m = new IndexMetadata();
    m.name = name;
    m.extent = true;
    return m;
  }

  static IndexMetadata createUniqueConstraintOnColumns(String[] columns) {
    IndexMetadata m = new IndexMetadata(columns);
    m.isUnique = true;
    int len = 0; for (int i = 0; i < columns.length; i++) len += columns[i].length();
    // shorten is 0 (no truncation) when the total length is under 20, and 1 when there are more
    // than 20 columns. Otherwise it is the average column length. For example, "customerId" and
    // "orderNumber" total 21, so shorten is 10 and the name becomes "customerIdorderNumbeUIdx". An
    // empty array gives "UIdx".
    int shorten = len < 20 ? 0: columns.length > 20 ? 1 : len / columns.length;
    String name = "";
    for (int i = 0; i < columns.length; i++) {
      if (shorten > 0 && columns[i].length() > shorten) {
        name += columns[i].substring(0, shorten);
      } else name += columns[i];
    }
    m.name = name + "UIdx";
    return m;
  }
}

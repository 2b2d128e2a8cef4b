/*
 * Holds three call counters for one object, tagged with a type name that defaults to "undefined";
 * Statistics keeps one per object reference. clear resets all three counters, while
 * clearLocalCalls resets only the local count.
 */
package com.selberix.cache.jbind;

/*
 * stores statistics about the use of the Cache server
 * in preparation for a method invocation
 */
class StatisticObject {

  private String m_strType;
  private int    m_intJavaCalls;
  private int    m_intCacheCalls;
  /**
   * Local calls are counted, but Statistics.print reports only the Java and Cache counts.
   */
  private int    m_intLocalCalls;

  public StatisticObject(String strType) {
    m_strType = strType;
    clear();
  }

  public StatisticObject() {
    this("undefined");
  }

  public int getJavaCalls() {
    return m_intJavaCalls;
  }

  public int getCacheCalls() {
    return m_intCacheCalls;
  }

  public int getLocalCalls() {
    return m_intLocalCalls;
  }

  public String getType() {
    return m_strType;
  }

  public void incrementJavaCalls() {
    m_intJavaCalls++;
  }

  public void incrementCacheCalls() {
    m_intCacheCalls++;
  }

  public void incrementLocalCalls() {
    m_intLocalCalls++;
  }

  public void clear() {
    m_intJavaCalls = 0;
    m_intCacheCalls = 0;
    m_intLocalCalls = 0;
  }

  public void clearLocalCalls() {
    m_intLocalCalls = 0;
  }

}

/*
 * Collects cache-usage statistics: global counters of extra calls before and after method
 * invocations, plus one StatisticObject per object reference in a TreeMap keyed by Integer oref.
 * Because the map is sorted, print lists objects in ascending oref order.
 */
package com.selberix.cache.jbind;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.TreeMap;

/*
 * stores statistics about the use of the Cache server
 * in preparation for a method invocation
 */
class Statistics {

  private TreeMap m_map = new TreeMap();
  private int m_intPreCalls = 0;
  private int m_intPostCalls = 0;

  public Statistics() {
  }

  public void insertObject(int intObjectReference, String strType) {
    // Inserting an oref that is already present replaces its entry with fresh zeroed counters.
    m_map.put(new Integer(intObjectReference), new StatisticObject(strType));
  }

  public void deleteObject(int intObjectReference) {
    m_map.remove(new Integer(intObjectReference));
  }

  public StatisticObject getObject(int intObjectReference) {
    // Returns null for an oref that was never inserted or has been deleted.
    return (StatisticObject)m_map.get(new Integer(intObjectReference));
  }

  public void incrementPreCalls() {
    m_intPreCalls++;
  }

  public void incrementPostCalls() {
    m_intPostCalls++;
  }

/*
 * clears statistics
 */
  public void clear() {
    m_intPreCalls = 0;
    m_intPostCalls = 0;
    // Entries are kept and only their counters reset; deleteObject is the way to drop one.
    Iterator iterator = m_map.values().iterator();
    while (iterator.hasNext()) {
      StatisticObject stat_obj = (StatisticObject)iterator.next();
      stat_obj.clear();
    }
  }

/*
 * prints statistics in the given PrintStream
 */
  public void print(PrintStream print_stream) {
    print_stream.println("Statistics of cache usage:");
    print_stream.println();
    print_stream.println("number of extra calls before invoking a method: " + m_intPreCalls);
    print_stream.println("number of extra calls after invoking a method: " + m_intPostCalls);
    print_stream.println();
    print_stream.println("Statistics specific to a particular object:");
    print_stream.println();
    Iterator keys = m_map.keySet().iterator();
    while (keys.hasNext()) {
      Integer oref = (Integer)keys.next();
      // Only the type, Java and Cache counts are printed; local call counts are left out.
      StatisticObject stat_obj = (StatisticObject)m_map.get(oref);
      print_stream.println("object reference: " + oref);
      print_stream.println("type: " + stat_obj.getType());
      print_stream.println("number of Java calls: " + stat_obj.getJavaCalls());
      print_stream.println("number of Cache calls: " + stat_obj.getCacheCalls());
      print_stream.println();
    }
  }

/*
 * prints statistics in System.out
 */
  public void print() {
    print(System.out);
  }

}

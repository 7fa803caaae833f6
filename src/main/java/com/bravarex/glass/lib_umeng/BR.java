/*
 * Holds the data binding variable id constants for this module.
 */
package com.bravarex.glass.lib_umeng;

/**
 * DataBinding BR文件
 */
public class BR {
  /**
   * Matches the "_all" name that the mapper gives to id 0.
   */
  public static final int all = 0;
}

/*
 * Declares one int constant, ALL, equal to 0.
 */
package com.bravarex.glass.lib_oss;

public class BR {
  public static final int ALL = 0;
}

/*
 * Declares the binding id 0 that the mapper names "_all".
 */
package com.bravarex.glass.lib_db;

public class BR {
  public static final int all = 0;
}

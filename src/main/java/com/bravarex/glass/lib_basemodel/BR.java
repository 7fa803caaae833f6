/*
 * Binding id table holding only the catch-all id 0, named _all.
 */
package com.bravarex.glass.lib_basemodel;

public class BR {
  public static final int _all = 0;
}

/*
 * Lone binding-resource id for this module: ALL, set to zero.
 */
package com.bravarex.pwallet;

public class BR {
  public static final int ALL = 0;
}

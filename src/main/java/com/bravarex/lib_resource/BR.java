/*
 * Sole binding-resource id in this library: ALL, numbered zero.
 */
package com.bravarex.lib_resource;

public class BR {
  public static final int ALL = 0;
}

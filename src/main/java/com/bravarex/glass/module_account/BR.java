/*
 * Data binding variable ids for this module; only the default id exists.
 */
package com.bravarex.glass.module_account;

public class BR {
  public static final int all = 0;
}

/*
 * Declares this module's data-binding variable ids, and only the catch-all id 0 exists.
 */
package com.bravarex.glass.module_login;

public class BR {
  public static final int all = 0;
}

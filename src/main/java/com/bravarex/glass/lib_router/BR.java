/*
 * Declares binding resource id 0, named "_all" by this module's mapper.
 */
package com.bravarex.glass.lib_router;

public class BR {
    public static final int all = 0;
}

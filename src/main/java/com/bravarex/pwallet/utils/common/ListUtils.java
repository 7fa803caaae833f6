/*
 * Treats a null collection the same as one with no elements.
 */
package com.bravarex.pwallet.utils.common;

import java.util.Collection;

/**
 * List helpers.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

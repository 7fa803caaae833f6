/*
 * Turns a nullable phone into a non-null string, returning empty when phone is null.
 */
package com.bravarex.glass.lib_basemodel.utils

object BaseModelUtil {
    
    fun phoneOrEmpty(area: String?, phone: String?): String {
        if (phone == null) {
            return ""
        }
        return phone
    }
    
}

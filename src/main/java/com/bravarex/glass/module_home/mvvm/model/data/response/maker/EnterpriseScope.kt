/*
 * Serializable scope name; Wrapper bundles a list of them as one value.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.maker

import java.io.Serializable

data class EnterpriseScope (
    val name: String
): Serializable {
    data class Wrapper(val array: List<EnterpriseScope>):Serializable
}

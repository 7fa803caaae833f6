/*
 * Serializable request value holding the single accountBackPhoto string.
 */
package com.bravarex.glass.lib_basemodel.model.module_home.request

import java.io.Serializable

data class ModifyAccountBackPhotoParams(
    val accountBackPhoto: String
) : Serializable

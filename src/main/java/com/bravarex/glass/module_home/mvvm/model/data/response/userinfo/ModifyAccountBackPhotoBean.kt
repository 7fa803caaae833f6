/*
 * Serializable holder carrying a single accountBackPhoto string.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.userinfo

import java.io.Serializable

data class ModifyAccountBackPhotoBean(
    val accountBackPhoto: String,
) : Serializable

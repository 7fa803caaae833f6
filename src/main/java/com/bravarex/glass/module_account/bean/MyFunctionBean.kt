/*
 * Holds icon and label resource ids, a required h5 string, an optional userAgent and a nullable
 * path.
 */
package com.bravarex.glass.module_account.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MyFunctionBean(
    @DrawableRes var image: Int,
    @StringRes var text: Int,
    val h5: String,
    val userAgent: String = "",
    var path: String? = ""
)

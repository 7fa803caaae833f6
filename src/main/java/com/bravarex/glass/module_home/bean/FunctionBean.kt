/*
 * Holds one home-screen function entry: drawable and string resource ids, an optional web address,
 * user agent, path and click callback.
 */
package com.bravarex.glass.module_home.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FunctionBean(
    @DrawableRes
    var image: Int,
    @StringRes
    var text: Int,
    val h5: String = "",
    val userAgent: String = "",
    var path: String? = "",
    val onItemClickListener: (() -> Unit)? = null
)

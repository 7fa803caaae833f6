/*
 * Holds one list item: icon and label resource ids, an optional path, a mutable red-dot flag and
 * an optional click callback.
 */
package com.bravarex.glass.module_account.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MoreFunctionBean(
    @DrawableRes var image: Int,
    @StringRes var text: Int,
    val path: String = "",
    var redPointVisible: Boolean = false,
    val onItemClickListener: (() -> Unit)? = null
)

/*
 * Holds a label resource id, path and h5 strings, a mutable red-dot flag and an optional click
 * callback.
 */
package com.bravarex.glass.module_account.bean

import androidx.annotation.StringRes

data class SettingsFunctionBean(
    @StringRes var text: Int,
    val path: String = "",
    var redPointVisible: Boolean = false,
    val h5: String = "",
    val onItemClickListener: (() -> Unit)? = null
)

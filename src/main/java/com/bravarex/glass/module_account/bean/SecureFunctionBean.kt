/*
 * Holds a label resource id plus path and h5 strings that default to empty.
 */
package com.bravarex.glass.module_account.bean

import androidx.annotation.StringRes

data class SecureFunctionBean(
    @StringRes var text: Int,
    val path: String = "",
    val h5: String = ""
)

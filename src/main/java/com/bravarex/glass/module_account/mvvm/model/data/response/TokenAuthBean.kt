/*
 * Serializable response model carrying a single nullable realname string.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response

import java.io.Serializable

data class TokenAuthBean(
    val realname: String?
) : Serializable

/*
 * Serializable response model holding one nullable password string.
 */
package com.bravarex.glass.module_account.mvvm.model.data.response

import java.io.Serializable

data class PayPasswordBean(
    val password: String?
) : Serializable

/*
 * Request body that carries the ID card number sent with account_checkauth.
 */
package com.bravarex.glass.module_auth.mvvm.model.data.request

import java.io.Serializable

data class CheckAuthIdCardParams(
    val idCard: String
) : Serializable

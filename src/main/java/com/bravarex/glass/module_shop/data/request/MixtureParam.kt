/*
 * Holds a mutable amount request, Serializable, whose defaults are type 1, coin "gxl" and empty
 * msgType and captcha.
 */
package com.bravarex.glass.module_shop.data.request

import java.io.Serializable
import java.math.BigDecimal

/**
 * The BigDecimal defaults built from strings keep their scale, so rmbAmount starts with two
 * decimals and gxlNumber with four.
 */
data class MixtureParam(
    val uid: String,
    val patientId: Int,
    var type: Int = 1,
    val sessionType: Int,
    var rmbAmount: BigDecimal = BigDecimal("0.00"),
    var gxlNumber: BigDecimal = BigDecimal("0.0000"),
    var msgType: String = "",
    var captcha: String = "",
    val coin: String = "gxl"
) : Serializable

/*
 * Holds the request for paying one or more orders by id: a coin defaulting to "gxl", a two-decimal
 * amount, a four-decimal number, and mutable verification and type fields, and is Serializable.
 */
package com.bravarex.glass.module_shop.data.request

import java.io.Serializable
import java.math.BigDecimal

data class PayOrderParam(
        val oids: List<String>,
        val coin: String = "gxl", // gxl
        var rmbAmount: BigDecimal = BigDecimal("0.00"),
        var gxlNumber: BigDecimal = BigDecimal("0.0000"),
        val isToken: Int = 0,
        val block: Int = 1,
        var captcha: String = "",
        var type: String = "",
        var msgType: String = "",
        var orderType: Int = 0
): Serializable

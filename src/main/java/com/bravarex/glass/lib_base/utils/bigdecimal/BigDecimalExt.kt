package com.bravarex.glass.lib_base.utils.bigdecimal

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * 数字格式化为字符串
 *
 * @param maximumFractionDigits int 小数最大位数
 * @param roundingMode [RoundingMode] 向上/向下取整
 * @return [String]
 */
fun BigDecimal.formatWithRounding(maximumFractionDigits: Int, roundingMode: RoundingMode = RoundingMode.HALF_UP): String{
    // Uses the default locale, so the decimal separator can be a comma; a new instance is made per
    // call.
    val numberFormat = NumberFormat.getNumberInstance().also {
        // Negative values act as 0; trailing zeros are dropped because minimum fraction digits
        // stays 0.
        it.maximumFractionDigits = maximumFractionDigits
        it.roundingMode = roundingMode
        // 12345.6 prints as 12345.6, never 12,345.6.
        it.isGroupingUsed = false
    }
    return numberFormat.format(this)
}

/**
 * 数字格式化为字符串，按小数最大位数取整，不补零
 * 例如 (2.334, 2)：2.33，(2.335, 3)：2.335，(2.3, 2)：2.3
 *
 * @param fractionDigits int 小数最大位数
 * @param halfUp Boolean 四舍五入|向下取整
 * @return [String]
 */
fun BigDecimal.formatRounded(fractionDigits: Int, halfUp: Boolean = true): String {
    return this.formatWithRounding(
        fractionDigits,
        if (halfUp) RoundingMode.HALF_UP else RoundingMode.DOWN
    )
}

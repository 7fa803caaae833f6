/*
 * Converts sizes between dp and pixels using the screen's display density.
 */
package com.bravarex.glass.lib_base.ext

import android.content.Context

fun Context.dp2px(dpValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
   // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
   // 0.5 = 28.0, so 28.
   return  (dpValue * scale + 0.5f).toInt()
}

fun Context.px2dp(pxValue: Int):Float {
    val scale: Float = resources.displayMetrics.density
    return pxValue / scale
}

/*
 * Reads sizes from the context's display metrics.
 */
package com.bravarex.glass.lib_widget.utils

import android.content.Context

/**
 * Sizes of the screen, and dp in pixels.
 */
object ScreenUtils {

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, which gives 5px.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Gives the same result as dp2px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

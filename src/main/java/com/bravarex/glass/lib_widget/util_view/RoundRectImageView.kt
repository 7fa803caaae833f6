/*
 * Clips the image's drawing to a rounded rectangle, set through the view's outline.
 */
package com.bravarex.glass.lib_widget.util_view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.bravarex.glass.lib_widget.utils.ScreenUtils

/**
 * An image clipped to a rectangle with 8dp rounded corners.
 */
class RoundRectImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        // Converted once, at construction, using the context's screen density.
        val radius = ScreenUtils.dp2px(context, 8f).toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's current size each time the outline is asked for, so the corners
                // follow any resize.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline only shapes the shadow, not the drawn image.
        clipToOutline = true
    }
}

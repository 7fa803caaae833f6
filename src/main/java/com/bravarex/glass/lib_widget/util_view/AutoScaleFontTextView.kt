/*
 * Before each measure pass, shrinks the text one pixel at a time from its starting size until the
 * text fits the width left after padding, and stops at half that size.
 */
package com.bravarex.glass.lib_widget.util_view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line TextView that shrinks its font, down to half the size set, until its text fits the
 * width it is given.
 */
class AutoScaleFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read once at construction, in pixels. Every pass starts again from it, so the text grows
     * back when more width is offered.
     */
    private val maxTextSize = textSize

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // An UNSPECIFIED width sets no real limit, so the size is left alone.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            var size = maxTextSize
            // A copy, so the trial sizes never touch the view's own paint.
            val measurePaint = TextPaint(paint)
            measurePaint.textSize = size
            // Example: from 40px the loop stops at the first size that fits, or at 20px, which is
            // the floor.
            while (size > maxTextSize / 2 && measurePaint.measureText(text.toString()) > available) {
                size -= 1f
                measurePaint.textSize = size
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

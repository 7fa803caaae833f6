package com.bravarex.glass.lib_widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A scroll view whose children can be made untouchable: while [touchable] is false it keeps every
 * touch for itself, so the content still scrolls but cannot be edited.
 */
class TouchableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    var touchable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !touchable || super.onInterceptTouchEvent(ev)
    }
}

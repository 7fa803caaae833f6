/*
 * An AppCompatImageView that sets FIT_CENTER in init, so the whole picture shows, scaled with its
 * aspect kept.
 */
package com.bravarex.glass.lib_widget.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A full-screen picture, fitted inside the view.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }
}

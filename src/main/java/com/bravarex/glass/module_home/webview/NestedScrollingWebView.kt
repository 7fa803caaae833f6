package com.bravarex.glass.module_home.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The article's web view inside a [NestedScrollingDetailContainer]: it lays out at its full
 * content height, so the container scrolls the page and the comments below it as one.
 */
class NestedScrollingWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED))
    }
}

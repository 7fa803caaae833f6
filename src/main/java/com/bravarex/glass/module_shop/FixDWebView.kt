package com.bravarex.glass.module_shop

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import wendu.dsbridge.DWebView

class FixDWebView : DWebView {

    /**
     * Both constructors pass through wrapContext so the version check applies whichever one is
     * used; XML inflation takes the one with AttributeSet.
     */
    constructor(context: Context) : super(wrapContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(wrapContext(context), attrs)

    companion object {
        /**
         * On Android SDK versions 21 and 22 the given context is replaced by one created
         * from an empty [Configuration]; on other versions it is returned unchanged.
         * @param context the context passed to the constructor
         * @return the context to hand to [DWebView]
         */
        fun wrapContext(context: Context): Context {
            var finalContext = context
            // Inclusive on both ends: only API 21 and 22 match.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) {
                val dummyConfig = Configuration()
                // The result is a new context, not the caller's Activity, so the view's context
                // cannot be cast back to it on these versions.
                finalContext = context.createConfigurationContext(dummyConfig)
            }
            return finalContext
        }
    }
}

/*
 * Builds its whole content in init, so the dialog is ready as soon as it is constructed. The
 * content is a centred vertical stack of a spinner and the loading text on a translucent black
 * panel.
 */
package com.bravarex.glass.lib_widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small dialog with a spinner and "loading", shown while a request runs.
 */
class LoadingDialog @JvmOverloads constructor(context: Context, cancelable: Boolean = true) : Dialog(context) {

    init {
        // With the default of true, the back key dismisses it; touches outside never do.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // These padding values are raw pixels, not dp.
            setPadding(48, 40, 48, 40)
            setBackgroundColor(Color.parseColor("#CC000000"))
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(R.string.glass_widget_loading)
                setTextColor(Color.WHITE)
            })
        })
    }
}

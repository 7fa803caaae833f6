/*
 * The builder-style setters store title, message and the forced flag in fields that onCreate
 * reads, so they must be called before the dialog is first shown; later calls no longer reach the
 * views. Clicking update disables the button, hides cancel and passes the click to the listener.
 * After that, setProgress shows download percentages, but it only works once onCreate has set the
 * content view, because it looks the views up on every call.
 */
package com.bravarex.glass.lib_update

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The new-version dialog: title, message, an update button that starts the download and then
 * shows its progress, and a "later" button unless the update is forced.
 */
class UpdateDialog(context: Context) : Dialog(context) {

    private var title: String? = null
    private var message: String? = null
    private var force = false
    private var updateListener: View.OnClickListener? = null

    fun setTitle(title: String): UpdateDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): UpdateDialog {
        this.message = message
        return this
    }

    fun setUpdateForce(force: Boolean): UpdateDialog {
        this.force = force
        return this
    }

    fun setUpdateButtonEvent(listener: View.OnClickListener) {
        updateListener = listener
    }

    /**
     * The disabled update button doubles as the progress label from here on; for example, 42 is
     * formatted into the downloading string and also set on the bar.
     */
    fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.VISIBLE
            this.progress = progress
        }
        findViewById<TextView>(R.id.tv_update).text =
            String.format(context.getString(R.string.glass_update_downloading_XX), progress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.glass_update_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<TextView>(R.id.tv_cancel).apply {
            // A forced update hides cancel, so the update button is the only choice left.
            visibility = if (force) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // one download per dialog: the button shows its progress from here on
            it.isEnabled = false
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            updateListener?.onClick(it)
        }
    }
}

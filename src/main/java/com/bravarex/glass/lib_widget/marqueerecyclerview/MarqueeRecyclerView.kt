/*
 * A self-reposting Runnable scrolls the list by 2 px every 30 ms. It scrolls horizontally if the
 * layout manager scrolls that way and vertically otherwise. start does nothing unless
 * setAutoRun(true) came first, and nothing while already running. Both stop and detaching from the
 * window clear the flag and the pending step.
 */
package com.bravarex.glass.lib_widget.marqueerecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls on by itself, a few pixels at a time, between [start] and [stop] while
 * auto-run is on.
 */
class MarqueeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var autoRun = false
    private var running = false

    private val step = object : Runnable {
        override fun run() {
            // Checked again here so that a step cannot repost itself after stop.
            if (!running) return
            if (layoutManager?.canScrollHorizontally() == true) scrollBy(STEP_PX, 0) else scrollBy(0, STEP_PX)
            postDelayed(this, STEP_MILLIS)
        }
    }

    fun setAutoRun(autoRun: Boolean) {
        this.autoRun = autoRun
    }

    fun start() {
        if (!autoRun || running) return
        running = true
        postDelayed(step, STEP_MILLIS)
    }

    fun stop() {
        running = false
        removeCallbacks(step)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val STEP_PX = 2
        const val STEP_MILLIS = 30L
    }
}

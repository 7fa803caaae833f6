/*
 * Measures its children at unbounded height, then scrolls itself over their summed height by hand.
 * A drag moves scrollY directly, a release starts an OverScroller fling, and computeScroll steps
 * that fling on each frame. Touches go to the children until a vertical move of more than 8
 * pixels; from then on this view takes them. Every scroll change, whether from a drag or a fling,
 * reaches the single listener through onScrollChanged.
 */
package com.bravarex.glass.module_home.webview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.OverScroller
import android.view.MotionEvent
import android.view.VelocityTracker

/**
 * The article detail's scroller: its children (the web view, the comment title, the empty tip and
 * the comment list) stand one under another and scroll together; the listener hears every scroll.
 */
class NestedScrollingDetailContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnScrollChangeListener {
        fun onScrollChange(v: NestedScrollingDetailContainer, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var listener: OnScrollChangeListener? = null
    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null
    private var lastY = 0f

    init {
        orientation = VERTICAL
    }

    fun setOnScrollChangeListener(listener: OnScrollChangeListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children get the offered height only as an UNSPECIFIED hint, so each can measure as tall
        // as its content. The container itself then keeps the height it was offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED))
        setMeasuredDimension(measuredWidth, MeasureSpec.getSize(heightMeasureSpec))
    }

    private val maxScrollY: Int
        get() {
            var content = 0
            for (i in 0 until childCount) content += getChildAt(i).measuredHeight
            // Example: children of 1200 and 800 pixels in a 1500-pixel view give 500. Content
            // shorter than the view gives 0, so nothing scrolls.
            return (content - height).coerceAtLeast(0)
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) lastY = ev.y
        // lastY here is the down position and is not updated during intercepted moves, so the
        // 8-pixel test measures distance from where the finger went down.
        return ev.actionMasked == MotionEvent.ACTION_MOVE && Math.abs(ev.y - lastY) > 8
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // One tracker lives from the first event of a gesture until release, where it is recycled
        // and cleared.
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any running fling, so the finger takes over at the current
                // position.
                scroller.abortAnimation()
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up by 20 pixels adds 20 to scrollY, clamped between 0 and
                // maxScrollY.
                scrollTo(0, (scrollY + (lastY - event.y).toInt()).coerceIn(0, maxScrollY))
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000)
                // The velocity is in pixels per second and is negated, because an upward swipe has
                // a negative velocity but must raise scrollY. The fling stays within 0 to
                // maxScrollY.
                scroller.fling(0, scrollY, 0, -tracker.yVelocity.toInt(), 0, 0, 0, maxScrollY)
                tracker.recycle()
                velocityTracker = null
                // Requests a frame so computeScroll starts stepping the fling.
                postInvalidateOnAnimation()
            }
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChange(this, l, t, oldl, oldt)
    }
}

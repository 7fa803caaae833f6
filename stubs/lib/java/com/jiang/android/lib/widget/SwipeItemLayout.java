package com.jiang.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for SwipeItemLayout (not served): a horizontal row whose first child is the content
 * and whose second child holds the actions, shown when the row is swiped to the left and hidden
 * when it is swiped back or closed.
 */
public class SwipeItemLayout extends LinearLayout {

    /** Told when a row starts to open, is opened and is closed. */
    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }

    private boolean swipeAble = true;
    private boolean opened;
    private float downX;
    private final int touchSlop;
    private SwipeItemLayoutDelegate delegate;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showActions(false);
    }

    /**
     * The library slides the content aside to uncover the actions behind it; this stub only
     * switches the second child between visible and gone, with no drag or animation.
     */
    private void showActions(boolean show) {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void open() {
        if (opened || !swipeAble) {
            return;
        }
        if (delegate != null) {
            delegate.onSwipeItemLayoutStartOpen(this);
        }
        opened = true;
        showActions(true);
        if (delegate != null) {
            delegate.onSwipeItemLayoutOpened(this);
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        showActions(false);
        if (delegate != null) {
            delegate.onSwipeItemLayoutClosed(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (dx < -touchSlop) {
                open();
            } else if (dx > touchSlop) {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

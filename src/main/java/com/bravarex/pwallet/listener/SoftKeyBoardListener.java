/*
 * Detects the soft keyboard opening and closing by checking the decor view's visible frame height
 * on every global layout. A change is reported only when it is at least a third of the display
 * height. The first layout only records a baseline, and later layouts compare against the last
 * height that crossed the threshold.
 */
package com.bravarex.pwallet.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    /**
     * The layout listener stays registered on the decor view, which keeps this instance reachable.
     */
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void onShown(int height);
        void onHidden(int height);
    }
    private OnSoftKeyBoardChangeListener listener;
    private View decorView;
    private int displayHeight;
    private int threshold;

    int previousHeight;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1920-pixel display gives a threshold of 640.
        threshold = displayHeight / 3;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int currentHeight = rect.height();

            if (previousHeight == 0) {
                previousHeight = currentHeight;
                return;
            }

            if (previousHeight == currentHeight) {
                return;
            }

            // Example: a height of 1800 then 1000 shrinks by 800, which is at least 640, so
            // onShown(800) is called. Smaller changes leave previousHeight as it is, so they add
            // up against it.
            if (previousHeight - currentHeight >= threshold) {
                if (listener != null) {
                    listener.onShown(previousHeight - currentHeight);
                }

                previousHeight = currentHeight;
            } else if (currentHeight - previousHeight >= threshold) {
                if (listener != null) {
                    listener.onHidden(currentHeight - previousHeight);
                }

                previousHeight = currentHeight;
            }
        }
    };

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}

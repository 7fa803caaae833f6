/*
 * Sizes an activity's content child to the visible part of its window. A global-layout listener
 * records the child's height on the first layout. On each later pass it compares the visible frame
 * with the root height. When more than a quarter is covered, the child shrinks to the visible
 * height; otherwise the first height is restored.
 */
package com.bravarex.glass.module_shop;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 获得可见区域高度，对比根视图高度，计算出底部被遮挡部分的高度，
 * 根据以上高度动态设置内容视图的高度
 */
public class AndroidBug5497Workaround {
    private Activity activity;
    private int statusBarHeight;
    private View contentView;
    private int previousVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private boolean firstLayout = true;
    private int fullHeight;

    private AndroidBug5497Workaround(Activity activity) {
        // Resolves the platform's status_bar_height dimension at runtime; the pixel value is added
        // back on SDK 19 and up.
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);

        this.activity = activity;
        // setContentView must already have run, because the content frame's first child is the
        // view that gets resized.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Captures the uncovered height once, as fullHeight, before any resize changes it.
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                possiblyResizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void possiblyResizeContent() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            // Height of the root view
            int contentHeight = contentView.getRootView().getHeight();
            // Example: root 1920 and visible 1200 leave 720 covered, which is above 480, so the
            // height becomes 1200, plus the status bar from SDK 19.
            if (contentHeight - visibleHeight > (contentHeight / 4)) {
                // Keyboard is shown
                if (Build.VERSION.SDK_INT >= 19) {  //4.4 需要加状态栏高度
                    contentLayoutParams.height = contentHeight - (contentHeight - visibleHeight) + statusBarHeight;
                } else {
                    contentLayoutParams.height = contentHeight - (contentHeight - visibleHeight);
                }
            } else {
                // Keyboard is hidden
                contentLayoutParams.height = fullHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }

    }

}

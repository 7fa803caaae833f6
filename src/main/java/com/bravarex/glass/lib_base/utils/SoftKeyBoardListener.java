/*
 * Detects the soft keyboard opening and closing by watching the height of the window's visible
 * frame on each global layout pass of the decor view. The first pass stores a baseline height.
 * Later passes compare against that baseline and report a show or a hide, with the height change,
 * once the change reaches a third of the screen height. attach builds an instance and sets the
 * callback in one step.
 */
package com.bravarex.glass.lib_base.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class SoftKeyBoardListener {
    private View decorView;
    private OnSoftKeyBoardChangeListener listener;

    /**
     * Zero means there is no baseline yet; the first layout pass fills it in.
     */
    int previousHeight;//前一次可视区域的高度
    private int screenHeight;//屏幕高度
    private int keyBoardThreshold;//当前键盘对界面有影响的临界点的高度

    /**
     * Activity全局监听 关于软键盘的弹出与收起
     */
    public static void attach(Window window, OnSoftKeyBoardChangeListener listener) {
        // The instance is not stored here; it stays reachable through the anonymous layout
        // listener it registers on the decor view.
        new SoftKeyBoardListener(window).setOnSoftKeyBoardChangeListener(listener);
    }

    public SoftKeyBoardListener(Window window) {
        //获取Activity的根视图
        this.decorView = window.getDecorView();
        // 获取屏幕的高度
        this.screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();

        // Changes smaller than this are ignored. On a 1920 px screen, for example, anything under
        // 640 px does not count as the keyboard.
        this.keyBoardThreshold = screenHeight / 3;

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect);

                int rectHeight = rect.height();

                if (previousHeight == 0) {
                    previousHeight = rectHeight;
                    return;
                }

                if (previousHeight == rectHeight) {
                    return;
                }
                //前一次高度比现在大，键盘弹起
                if (previousHeight - rectHeight >= keyBoardThreshold) {
                    if (listener != null) {
                        listener.onKeyBoardShow(previousHeight - rectHeight);
                    }
                    previousHeight = rectHeight;
                } else if (rectHeight - previousHeight >= keyBoardThreshold) {//键盘收起
                    if (listener != null) {
                        listener.onKeyBoardHide(rectHeight - previousHeight);
                    }
                    previousHeight = rectHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyBoardShow(int height);

        void onKeyBoardHide(int height);
    }

}

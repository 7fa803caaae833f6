/*
 * A bottom-anchored Dialog that slides its content view up when shown and slides it down before it
 * closes. The setContentView overrides record the content view. show() starts the enter animation
 * and notifies the optional listener. dismiss() is intercepted: it plays the exit animation and
 * calls the real Dialog.dismiss only after that animation ends, posted to the content view.
 * mIsAnimating ignores further dismiss calls while the exit animation runs. In onCreate the window
 * is set to wrap its height, sit at the bottom and take the shorter screen side as its width.
 */
package com.bravarex.glass.lib_base.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.bravarex.glass.lib_base.R;
import com.bravarex.glass.lib_base.utils.XLog;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

public class MyBottomSheetDialog extends Dialog {
    private static final String TAG = "MyBottomSheetDialog";

    /**
     * The duration in milliseconds, shared by the enter and exit animations.
     */
    private static final int mAnimationDuration = 200;
    private OnBottomSheetShowListener mOnBottomSheetShowListener;
    private View mContentView;
    /**
     * Only the exit animation's listener changes this flag, so dismiss calls during the enter
     * animation are not blocked.
     */
    private boolean mIsAnimating = false;

    public MyBottomSheetDialog(Context context) {
        super(context, R.style.glass_base_bottomSheetDialog);
    }

    private void animateDown() {
        // With no content view recorded, nothing happens, and dismiss() leaves the dialog open.
        if (mContentView == null) {
            return;
        }
        // Moves the view from its position down by its own full height while fading from opaque to
        // transparent.
        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation animation2 = new AlphaAnimation(1, 0);
        // true makes the set share the decelerate interpolator given below with both child
        // animations.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        // fillAfter keeps the view off-screen and transparent after the animation, until the
        // window is removed.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real dismiss is posted instead of being called inside the animation
                // callback, and any exception it throws is logged rather than passed on.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Qualified super is needed here; calling this.dismiss() would hit the
                            // override and start the exit animation again.
                            MyBottomSheetDialog.super.dismiss();
                        } catch (Exception e) {
                            XLog.errorWithTag(TAG, "dismiss error\n" + Log.getStackTraceString(e));
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(animationSet);
    }

    private void animateUp() {
        if (mContentView == null) {
            return;
        }
        // The mirror of the exit animation: starts one full height below its position and fades in
        // from transparent.
        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        animationSet.setFillAfter(true);
        mContentView.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls while the exit animation runs are ignored.
        if (mIsAnimating)
            return;

        animateDown();
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The decor view's padding is removed so the content can span the whole window width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // use the shorter screen side as the width
        layoutParams.width = screenWidth >= screenHeight ? screenHeight : screenWidth;

        getWindow().setAttributes(layoutParams);
        // Dialog.cancel goes through dismiss(), so an outside tap also plays the exit animation.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent lets the view be tracked for animation, though its XML root
        // layout_ attributes are not applied.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener onBottomSheetShowListener) {
        this.mOnBottomSheetShowListener = onBottomSheetShowListener;
    }

    @Override
    public void show() {
        // super.show() must come first so the content view is attached before animating. The
        // listener fires as the enter animation starts, not when it ends.
        super.show();
        animateUp();
        if (mOnBottomSheetShowListener != null) {
            mOnBottomSheetShowListener.onShow();
        }
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(@NonNull View view) {
        mContentView = view;
        super.setContentView(view);
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }

}

/*
 * Turns a text view into a send-code button that locks itself for 60 seconds after each click and
 * shows the seconds left in its label. A click starts the countdown first and then calls the
 * listener's onSend, passing a callback that can end the wait early. The label, the single running
 * TimeCount and the listener are shared between the click handler, the timer callbacks and
 * cancelTimeCount. Call initActionButton before use: its first call sets the first label and makes
 * the view clickable.
 */
package com.bravarex.glass.lib_base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_base.R;
import com.bravarex.glass.lib_base.utils.XLog;

/**
 * 获取验证码
 *
 */
public class GetCodeTextView extends AppCompatTextView implements View.OnClickListener {
    private static final String TAG = GetCodeTextView.class.getSimpleName();

    @Override
    public void onClick(View v) {
        // The countdown starts before onSend runs, so the button is already locked while the
        // request is being sent.
        setDisableStyle();
        if (null != actionListener) {
            // The listener can call onClick on this callback with any view, for example when
            // sending fails. That cancels the countdown at once and re-enables the button with the
            // retry label.
            actionListener.onSend(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEnableStyle(true);
                }
            });
        }
    }

    public interface ActionListener {
        void onCountdownFinished();

        void onSend(OnClickListener restartListener);
    }

    /**
     * Package-private so TimeCount.onFinish can read it to report the end of the countdown.
     */
    ActionListener actionListener;

    private String mFirstText;
    private String mRetryText;

    public GetCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Only the first initActionButton call resets the label, so a later call swaps the listener
     * without breaking a running countdown.
     */
    private boolean isFirstInit = true;

    private void init(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, no attribute values are found, and both
        // labels fall back below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.glass_base_GetCodeTextView);
        if (typedArray.hasValue(R.styleable.glass_base_GetCodeTextView_glass_base_first_text)) {
            mFirstText = typedArray.getString(R.styleable.glass_base_GetCodeTextView_glass_base_first_text);
        }
        if (typedArray.hasValue(R.styleable.glass_base_GetCodeTextView_glass_base_retry_text)) {
            mRetryText = typedArray.getString(R.styleable.glass_base_GetCodeTextView_glass_base_retry_text);
        }
        typedArray.recycle(); //回收 TypedArray
        // An empty or missing first label falls back to the library's send-code string.
        if (TextUtils.isEmpty(mFirstText)) {
            mFirstText = BasicBaseApplication.sInstance.getString(R.string.glass_baseresource_send_code);

        }
        // Without its own retry label, the retry state reuses the first label.
        if (TextUtils.isEmpty(mRetryText)) {
            mRetryText = mFirstText;
        }
        setText(mFirstText);
        // Registers the view as its own click listener, so every tap goes through onClick.
        super.setOnClickListener(this);
    }

    /**
     * 不可点击时样式
     */
    private void setDisableStyle() {
        XLog.debugWithTag(TAG, "setDisableStyle");
        // Cancelling any old timer first keeps a single countdown running, so a stale onFinish
        // cannot re-enable the button during a new countdown.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        // 60000 ms in total with a tick every 1000 ms; each tick rewrites the label in onTick.
        mTime = new TimeCount(60000, 1000);
        mTime.start();
        setClickable(false);
        setTextColor(getResources().getColor(R.color.glass_baseresource_primary_color_text));
    }

    /**
     * 可点击时样式
     */
    private void setEnableStyle(boolean isRetry) {
        XLog.debugWithTag(TAG, "setEnableStyle");
        // Clearing mTime here makes later cancelTimeCount calls do nothing until a new countdown
        // starts.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        // isRetry is false only when initActionButton calls this for the first time; every other
        // path shows the retry label.
        setText(isRetry ? mRetryText : mFirstText);
        setClickable(true);
        setTextColor(getResources().getColor(R.color.glass_baseresource_primary_color_button));
    }

    public GetCodeTextView(Context context) {
        super(context);
        init(context, null);
    }


    public GetCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private TimeCount mTime;

    /**
     * Acts only while a countdown is running. It re-enables the button with the retry label but
     * does not call onCountdownFinished.
     */
    public void cancelTimeCount() {
        if (mTime != null) {
            setEnableStyle(true);
        }
    }

    public void initActionButton(ActionListener actionListener) {
        this.actionListener = actionListener;
        if (isFirstInit) {
            isFirstInit = false;
            setEnableStyle(false);
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //millisInFuture:总时长,countDownInterval:时间间隔

        }

        @Override
        public void onFinish() {
            // Re-enables the button before notifying the listener, so the listener sees it
            // clickable again.
            setEnableStyle(true);
            if (null != actionListener) {
                actionListener.onCountdownFinished();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds the time down: 42700 ms left gives 42700 / 1000 = 42, shown
            // as 42s.
            setText(String.format("已发送%ds", millisUntilFinished / 1000));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no tick or finish callback changes this view after it is detached.
        cancelTimeCount();
    }
}

package com.bravarex.glass.module_home.businessview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravarex.glass.lib_rxbus.rxbus.RxBus;
import com.bravarex.glass.module_home.R;

/**
 * Message entry icon. A click opens the message management route, and the icon changes between its
 * normal and "unread" drawables based on bus events.
 */
public class MessageIconView extends FrameLayout {
    private ImageView mImageView;
    private Context mContext;
    private boolean mHasUnread = false;

    public MessageIconView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MessageIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MessageIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
        mImageView.setImageResource(R.drawable.glass_home_msg_icon);
        addView(mImageView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/glass_module_home/message_manage")
                        .navigation();
            }
        });
    }

    /**
     * This takes a flag, not a count, and only swaps the drawable.
     */
    private void setUnReadCount(boolean hasUnread) {
        mImageView.setImageResource(hasUnread ? R.drawable.glass_home_msg_icon_checked : R.drawable.glass_home_msg_icon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions are made on every attach and removed in onDetachedFromWindow, so a view
        // that is detached and attached again does not keep stale callbacks.
        RxBus.getDefault().subscribeWithTag(this,
                "rxbus_tag_unread_msg_is_exist",
                new RxBus.Callback<Boolean>() {
                    @Override
                    public void onEvent(Boolean hasUnread) {
                        // Repeated events with the same state are skipped, so the image is reset
                        // only on a change.
                        if (mHasUnread == hasUnread)
                            return;
                        mHasUnread = hasUnread;
                        setUnReadCount(hasUnread);
                    }
                });
        RxBus.getDefault().subscribeWithTag(this,
                "rxbus_tag_login_out",
                new RxBus.Callback<Object>() {
                    @Override
                    public void onEvent(Object o) {
                        // Logout forces the plain icon but does not change mHasUnread.
                        setUnReadCount(false);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // A single unregister drops both tagged subscriptions, because both were registered with
        // this view as the subscriber.
        RxBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}

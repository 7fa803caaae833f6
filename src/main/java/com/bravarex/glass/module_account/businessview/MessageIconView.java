/*
 * Shows a message icon that switches to a checked image while unread messages exist. Tapping it
 * navigates to the message management route. While attached to a window, it subscribes on RxBus to
 * an unread-flag event and a logout event. On detach it unregisters everything registered under
 * this view. mHasUnread caches the last state, so the image is reset only when the state actually
 * changes.
 */
package com.bravarex.glass.module_account.businessview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravarex.glass.lib_rxbus.rxbus.RxBus;
import com.bravarex.glass.module_account.R;

public class MessageIconView extends FrameLayout {
    private Context mContext;
    private ImageView mImageView;

    /**
     * Starts false to match the plain icon that init sets.
     */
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

    private void init(){
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
        mImageView.setImageResource(R.drawable.glass_account_msg_icon);
        this.addView(mImageView);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/glass_module_home/message_manage")
                        .navigation();

            }
        });
    }

    /**
     * Swaps between the plain and checked icon drawables.
     */
    private void setUnReadCount(boolean hasUnreadMessage) {
        if(hasUnreadMessage){
            mImageView.setImageResource(R.drawable.glass_account_msg_icon_checked);
        } else {
            mImageView.setImageResource(R.drawable.glass_account_msg_icon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_unread_msg_is_exist", new RxBus.Callback<Boolean>() {
            @Override
            public void onEvent(Boolean hasUnread) {
                // The image is updated only when the flag differs from the cached value.
                if(mHasUnread != hasUnread){
                    mHasUnread = hasUnread;
                    setUnReadCount(hasUnread);
                }
            }
        });

        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_out", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                // Logging out always clears the unread mark, whatever the cached value is.
                mHasUnread = false;
                setUnReadCount(false);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both subscriptions are keyed to this view. Unregistering here stops callbacks from
        // reaching it after detach, and the next attach subscribes again.
        RxBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}

/*
 * A full-width popup share panel with three share targets and a cancel control, each passing its
 * click to a listener supplied at construction. The constructor configures the window behaviour
 * first, then inflates the layout and sets it as the content. None of the buttons dismisses the
 * popup, so closing it after a share or a cancel is left to the listener; outside touches still
 * dismiss it.
 */
package com.bravarex.pwallet.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravarex.pwallet.R;

public class SharedPopWindow extends PopupWindow {
    private Context mContext;
    /**
     * Must be non-null, since every button click calls it without a check.
     */
    private ClickShareListener mListener;

    public SharedPopWindow(Context context,ClickShareListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        initPopupWindow();
        initView();
    }

    /**
     * Focusable together with outside-touchable lets a touch outside the popup or the back key
     * dismiss it.
     */
    private void initPopupWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.pwallet_share_popWindow_anim_style);
        setOutsideTouchable(true);
        // An empty BitmapDrawable gives the popup a background without drawing anything, which
        // PopupWindow needs on older platform versions to handle outside touches and back presses.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView() {
        // Inflated with a null parent because the popup has no view hierarchy yet; the root's
        // layout params are therefore ignored and the window size set earlier applies.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pwallet_popupwindow_share, null);

        ImageView mCircle2Button = (ImageView)view.findViewById(R.id.circle2);
        ImageView mWeChat2Button = (ImageView)view.findViewById(R.id.wechat2);
        ImageView mQQButton = (ImageView)view.findViewById(R.id.qq2);
        TextView mCancelButton = (TextView)view.findViewById(R.id.cancel);


        mCircle2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickCircleShare();
            }
        });

        mWeChat2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickWeChatShare();
            }
        });

        mQQButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickQQ();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickCancle();
            }
        });
        setContentView(view);
    }

    /**
     * One callback per control; each click calls exactly one of them and does nothing else, so
     * implementations decide whether to dismiss the popup.
     */
    public interface ClickShareListener {
        void clickCircleShare();

        void clickWeChatShare();

        void clickCancle();

        void clickQQ();

    }
}

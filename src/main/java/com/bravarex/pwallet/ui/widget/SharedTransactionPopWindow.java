/*
 * Shows a full-screen popup with an image and four tappable targets, and sends each tap to the
 * listener given at construction. The constructor first sets the window's size and touch
 * behaviour, then inflates the layout and wires the click handlers. setBitmap can be called
 * afterwards to fill the image.
 */
package com.bravarex.pwallet.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravarex.pwallet.R;

public class SharedTransactionPopWindow extends PopupWindow {

    private Context mContext;
    private ClickShareListener mListener;

    private ImageView image;

    /**
     * The listener is called on each tap without a null check, so it must not be null.
     */
    public SharedTransactionPopWindow(Context context, ClickShareListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        initPopupWindow();
        initView();
    }

    private void initPopupWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets touches outside the popup and the back key dismiss it on
        // platform versions that require a background for this.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView() {
        // Inflated with no parent, so the window's size comes from the MATCH_PARENT values set in
        // initPopupWindow, not from the layout root.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pwallet_popupwindow_transaction_share, null);

        image = popView.findViewById(R.id.image);

        ImageView circleShareImg = popView.findViewById(R.id.circle2);
        ImageView weChatShareImg = popView.findViewById(R.id.wechat2);
        ImageView qqShareImg = popView.findViewById(R.id.qq2);
        TextView cancelImg = popView.findViewById(R.id.cancel);

        circleShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickCircleShare();
            }
        });
        weChatShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickWeChatShare();
            }
        });
        qqShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickQQ();
            }
        });
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener; the popup does not dismiss itself, so the
                // listener has to do that.
                mListener.clickCancle();
            }
        });
        setContentView(popView);
    }

    /**
     * A null bitmap is ignored and the previous image stays. The image is found in the
     * constructor, so after construction only a missing view id leaves it null.
     */
    public void setBitmap(Bitmap bitmap) {
        if (image != null && bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }

    public interface ClickShareListener {
        void clickCircleShare();

        void clickWeChatShare();

        void clickQQ();

        void clickCancle();
    }

}

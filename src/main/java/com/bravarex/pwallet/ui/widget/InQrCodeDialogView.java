/*
 * Builds and shows a full-screen translucent dialog with a QR code image rendered from a string
 * and a close control. The constructor shows the dialog right away. The dialog is kept in a field,
 * so show() can bring back the same instance after the close button or a cancel has dismissed it.
 */
package com.bravarex.pwallet.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bravarex.glass.lib_zxing.utils.QRCodeUtil;
import com.bravarex.pwallet.R;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

public class InQrCodeDialogView {

    private Dialog dialog;

    private Context context;



    public InQrCodeDialogView(Context context, String qrCode) {
        this.context = context;
        showNoticeDialogCustom(qrCode);
    }

    /**
     * 显示二维码弹窗
     */
    private void showNoticeDialogCustom(String qrCode) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pwallet_dialog_in_qr_code);
        dialog.setCancelable(true);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        // A null or empty string leaves the image view without a bitmap instead of trying to
        // encode nothing.
        if (!TextUtils.isEmpty(qrCode)) {
            // The same 190dp value goes through dp2px for both width and height, so the bitmap is
            // square.
            imageView.setImageBitmap(QRCodeUtil.createQRCodeBitmap(qrCode, ScreenUtils.dp2px(context, 190.0F), ScreenUtils.dp2px(context, 190.0F), null));
        }
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Redisplays the dialog built in the constructor, keeping the QR bitmap already set on it.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}

/*
 * Shows the receiving address of the coin passed in the intent, as text and as a 400 by 400 QR
 * code. Tapping the code opens InQrCodeDialogView for the address. The copy button puts the
 * address on the clipboard and confirms with a toast.
 */
package com.bravarex.pwallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravarex.glass.lib_base.utils.ClipboardUtils;
import com.bravarex.glass.lib_zxing.utils.QRCodeUtil;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.InQrCodeDialogView;
import com.bravarex.pwallet.utils.common.ToastUtils;

/**
 * Receiving a coin: the address to give the other side, as text to copy and as a QR code that
 * opens larger when tapped.
 */
public class InActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_in);
        // The coin is required, since the title and address read it at once. It is final so that
        // the click listeners can use it.
        final Coin coin = (Coin) getIntent().getSerializableExtra(Coin.class.getSimpleName());
        setTitle(getString(R.string.pwallet_in_title, coin.getUIName()));
        TextView tvAddress = findViewById(R.id.tv_address);
        ImageView ivCode = findViewById(R.id.iv_er_code);
        tvAddress.setText(coin.getAddress());
        ivCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(coin.getAddress(), 400, 400, null));
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InQrCodeDialogView(mContext, coin.getAddress());
            }
        });
        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same address shown and encoded, and then confirms with a toast.
                ClipboardUtils.setText(coin.getAddress());
                ToastUtils.showToast(mContext, getString(R.string.pwallet_home_copy_success));
            }
        });
    }
}

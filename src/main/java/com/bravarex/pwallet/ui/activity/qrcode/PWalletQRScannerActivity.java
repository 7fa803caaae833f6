/*
 * Reads a QR code from an image, either a URI given as the intent's data or one chosen from a
 * content picker, and posts its text as a CaptureEvent of type 100. The screen always closes after
 * one attempt, whether it decoded a code, found none, failed or was cancelled.
 */
package com.bravarex.pwallet.ui.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.event.CaptureEvent;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.utils.common.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;

/**
 * Reads a QR code from a picture (the one it is started with, or one the user picks) and hands the
 * text it holds to the screen that asked, as a CaptureEvent.
 */
public class PWalletQRScannerActivity extends BaseActivity {

    /**
     * Request code for the image picker, checked in onActivityResult.
     */
    private static final int CODE_PICK = 400;
    /**
     * The capture type OutActivity listens for; events with other types are ignored there.
     */
    private static final int TYPE_QR = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_qr_scanner);
        setTitle(R.string.pwallet_scan);
        // A URI passed as intent data is read at once, with no picker shown.
        if (getIntent().getData() != null) {
            read(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), CODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI closes the screen without posting anything.
        if (requestCode == CODE_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            read(data.getData());
        } else {
            finish();
        }
    }

    private void read(Uri uri) {
        // Try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Holds one ARGB int per pixel, width times height entries, which RGBLuminanceSource
            // turns into luminance for the binarizer.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
            // Throws NotFoundException when no code is found in the image.
            String text = new MultiFormatReader().decode(image).getText();
            EventBus.getDefault().post(new CaptureEvent(TYPE_QR, text));
        } catch (NotFoundException e) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_scan_none));
        } catch (Exception | OutOfMemoryError e) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_scan_none));
        }
        // Reached on every path, so the screen closes after a single attempt.
        finish();
    }
}

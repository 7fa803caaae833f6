package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * Stand-in for Baidu OCR's camera screen (it needs the device camera and the SDK's native
 * scanner, which can't be had here): it shows nothing and returns at once the picture it is handed
 * at KEY_OUTPUT_FILE_PATH, with the content type asked for; with no picture there it is cancelled.
 */
public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";

    public static final String KEY_CONTENT_TYPE = "contentType";

    public static final String KEY_NATIVE_TOKEN = "nativeToken";

    public static final String KEY_NATIVE_ENABLE = "nativeEnable";

    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";

    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null && new java.io.File(path).exists()) {
            BitmapFactory.decodeFile(path, bounds);
        }
        if (bounds.outWidth > 0) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

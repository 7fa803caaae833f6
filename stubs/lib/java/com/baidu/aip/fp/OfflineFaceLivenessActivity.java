package com.baidu.aip.fp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Stand-in for the face SDK's liveness screen (it needs the front camera and the SDK's native
 * detector, which can't be had here): it shows nothing and returns at once the picture captured
 * at its best-image file (bestimage.jpg in the app's files) as "bestimage_path"; with no picture
 * there it is cancelled.
 */
public class OfflineFaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File best = new File(getFilesDir(), "bestimage.jpg");
        if (best.exists() && best.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("bestimage_path", best.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

package com.baidu.aip.fp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.fp.config.BaiDuYunAuthConfig;

/**
 * Stand-in for the face SDK module's start-up (the face and OCR SDKs with their cloud licences,
 * which can't be had here): it reads the keys of auth.properties as the module does and reports,
 * on the main thread, that the components are ready; there is no cloud to check them with.
 */
public class BaiDuYunAuthSDK {

    public interface SDKInitCallback {
        void initState(boolean isSuccess);
    }

    public static void init(Activity activity, final SDKInitCallback callback) {
        final boolean configured = BaiDuYunAuthConfig.API_KEY != null && BaiDuYunAuthConfig.SECRET_KEY != null
                && BaiDuYunAuthConfig.LICENSE_ID != null && BaiDuYunAuthConfig.LICENSE_FILE_NAME != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.initState(configured);
            }
        });
    }
}

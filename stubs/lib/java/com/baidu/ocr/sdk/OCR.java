package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;

/**
 * Stand-in for Baidu's OCR SDK (a cloud recognition service that can't be had here): it holds no
 * licence token, and an ID card picture is answered with a result in which no field was read; a
 * missing or unreadable picture is answered with an error. Answers come on the main thread.
 */
public class OCR {

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        File image = params.getImageFile();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (image != null && image.exists()) {
            BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
        }
        final boolean readable = bounds.outWidth > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (readable) {
                    listener.onResult(new IDCardResult());
                } else {
                    listener.onError(new OCRError(OCRError.ERROR_IMAGE, "image file not readable"));
                }
            }
        });
    }
}

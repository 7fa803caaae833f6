package com.baidu.aip.fp;

import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.fp.exception.FaceException;
import com.baidu.aip.fp.model.LivenessVsIdcardResult;

import java.io.File;

/**
 * Stand-in for the face SDK's cloud service (the police-record comparison of a face with an ID
 * number, which can't be had here): it compares nothing and answers a face picture with the score
 * it is set to (100 unless setScore says otherwise), a missing picture with an error. Answers come
 * on the main thread.
 */
public class APIService {

    private static final APIService instance = new APIService();

    private volatile double score = 100;

    public static APIService getInstance() {
        return instance;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void policeVerify(String name, String idCard, String filePath,
                             final OnResultListener<LivenessVsIdcardResult> listener) {
        final boolean found = filePath != null && new File(filePath).exists();
        final double answer = score;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    listener.onResult(new LivenessVsIdcardResult(answer));
                } else {
                    listener.onError(new FaceException(FaceException.IMAGE_NOT_FOUND, "image file not found"));
                }
            }
        });
    }
}

package com.baidu.aip.fp;

import com.baidu.aip.fp.exception.FaceException;

/**
 * Stand-in for the face SDK's result callback (see APIService).
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}

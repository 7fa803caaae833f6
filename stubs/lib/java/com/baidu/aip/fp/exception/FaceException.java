package com.baidu.aip.fp.exception;

/**
 * Stand-in for the face SDK's error (see com.baidu.aip.fp.APIService): a code and a message.
 */
public class FaceException extends Exception {

    public static final int IMAGE_NOT_FOUND = 216201;

    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

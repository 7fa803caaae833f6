package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu OCR's error (see com.baidu.ocr.sdk.OCR): a code and a message.
 */
public class OCRError extends Exception {

    public static final int ERROR_IMAGE = 216201;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

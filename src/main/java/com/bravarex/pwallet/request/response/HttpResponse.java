package com.bravarex.pwallet.request.response;

/**
 * The wallet backend's answer: code (0 or 200 for success), message and data.
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

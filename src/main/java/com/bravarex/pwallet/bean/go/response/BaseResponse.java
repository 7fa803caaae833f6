package com.bravarex.pwallet.bean.go.response;

/**
 * A wallet library answer: the result of the call (null when it failed).
 */
public class BaseResponse<T> {
    private T result;

    public T getResult() {
        return result;
    }
}

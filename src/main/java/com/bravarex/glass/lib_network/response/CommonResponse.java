package com.bravarex.glass.lib_network.response;

import java.io.Serializable;

/**
 * The answer of the exchange and shop backends: a code (200 on success), a message and the data.
 */
public class CommonResponse<T> implements Serializable {

    private static final int SUCCESS = 200;

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}

/*
 * Server reply that holds a return code, a time stamp, an error code and message, and a typed data
 * payload, all exposed through getters only.
 */
package com.bravarex.glass.lib_network.response;

import java.io.Serializable;

public class MyResponse<T> implements Serializable {

    private static final int SUCCESS = 1; // 接口请求成功
    /**
     * 返回码
     */
    private int rtnCode;
    /**
     * 时间戳
     */
    private String timeSteam;
    /**
     * 错误码
     */
    private int errCode;
    /**
     * 错误消息
     */
    private String errMsg;
    /**
     * 数据
     */
    private T data;

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getTimeSteam() {
        return timeSteam;
    }

    /**
     * True only when rtnCode is 1. An instance whose rtnCode was never set reads 0 and counts as
     * failed.
     */
    public boolean isSuccess() {
        return rtnCode == SUCCESS;
    }

}

/*
 * Unchecked exception that carries a server result code, a message and a time-stamp string. The
 * code-only constructor uses a generic unknown-error text as the message. The two-argument
 * constructor sets the time stamp to an empty string.
 */
package com.bravarex.glass.lib_network.exception;

import com.blankj.utilcode.util.ActivityUtils;
import com.bravarex.glass.lib_network.R;

public class ApiException extends RuntimeException {
    private int resultCode;
    private String timeSteam;

    public ApiException(int resultCode) {
        this(resultCode, getApiExceptionMessage(resultCode));
    }

    /**
     * 返回通用的未知错误信息
     *
     * @param code 错误码
     * @return 错误信息
     */
    private static String getApiExceptionMessage(int code) {
        // Reads the text through the current top activity, so an activity must be on screen; the
        // code argument is not used.
        return ActivityUtils.getTopActivity().getString(R.string.glass_network_error_unknown);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTimeSteam() {
        return timeSteam;
    }

    /**
     * 自定义错误信息
     *
     * @param resultCode  返回码
     * @param detailMessage 错误信息
     */
    public ApiException(int resultCode, String detailMessage) {
        this(resultCode, detailMessage, "");
    }

    public ApiException(int resultCode, String detailMessage, String timeSteam) {
        super(detailMessage);
        this.resultCode = resultCode;
        this.timeSteam = timeSteam;
    }

}

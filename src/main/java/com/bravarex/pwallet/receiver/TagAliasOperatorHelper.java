/*
 * A single shared instance whose four callbacks all pass their message, with a label for the
 * operation, to one log method. The Context each callback receives is not used.
 */
package com.bravarex.pwallet.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Hears the results of the push tag, alias and mobile-number operations and logs them.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JPush";
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        // Error code 0 means success. On success the line shows the message's tags whatever the
        // operation was, and on failure it shows the error code.
        if (message.getErrorCode() == 0) {
            Log.i(TAG, operation + " #" + message.getSequence() + " done: " + message.getTags());
        } else {
            Log.w(TAG, operation + " #" + message.getSequence() + " failed: " + message.getErrorCode());
        }
    }
}

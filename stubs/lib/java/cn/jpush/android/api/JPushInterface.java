package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush client SDK (a push service, not served). Nothing is registered with a
 * push server here, so the registration id is empty and each setTags call is answered to the app's
 * JPushMessageReceiver as the SDK answers it before registering: error 6002 (timed out), no tags
 * set.
 */
public class JPushInterface {
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** The SDK's error code of a tag operation that timed out, e.g. with no registration. */
    static final int ERROR_TIMEOUT = 6002;

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(final Context context, final int sequence, Set<String> newTags) {
        final JPushMessage message = new JPushMessage(sequence, ERROR_TIMEOUT, new HashSet<>(newTags));
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
                for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    try {
                        Object receiver = Class.forName(info.activityInfo.name).newInstance();
                        if (receiver instanceof JPushMessageReceiver) {
                            ((JPushMessageReceiver) receiver).onTagOperatorResult(app, message);
                        }
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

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
 * push server here, so the registration id is empty, as the SDK reports before registering; tags
 * are kept on the device and each setTags call is answered to the app's JPushMessageReceiver.
 */
public class JPushInterface {
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final Set<String> tags = new HashSet<>();

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(final Context context, final int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            tags.addAll(newTags);
        }
        final JPushMessage message = new JPushMessage(sequence, 0, new HashSet<>(newTags));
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

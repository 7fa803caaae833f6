/*
 * Handles push broadcasts whose actions carry the cn.jpush.android prefix, picking a handler by
 * intent action in onReceive. A custom message plays an incoming or outgoing sound chosen from the
 * parsed transaction type, and an opened notification launches the transaction details screen.
 * Both of these paths first call parseExtras, which decodes the EXTRA JSON with Gson into the
 * messageType and param fields that the caller then reads. Registration and plain notification
 * broadcasts only read strings from the extras bundle.
 */
package com.bravarex.pwallet.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.bean.go.response.ReceiveResponse;
import com.bravarex.pwallet.ui.activity.TransactionDetailsActivity;
import com.google.gson.Gson;

/**
 * Description:推送在线通知
 */

public class JGMessageReceiver extends BroadcastReceiver {

    private MediaPlayer mediaPlayer;
    private NotificationManager notificationManager;
    private static final String appKey = "YOUR_APP_KEY";

    private int messageType;
    private ReceiveResponse.ParamEntity param;

    /**
     * 播放通知音频
     *
     * @param context Context
     * @param bundle  Bundle
     */
    private void playNotificationSound(Context context, Bundle bundle) {
        // Fills messageType and param from the bundle's JSON; a null param returns here before any
        // player is created.
        parseExtras(bundle);
        if (param == null) {
            return;
        }
        // Only the exact lowercase txtype "receive" selects the incoming clip; any other value,
        // including empty or null, plays the outgoing one.
        if (!TextUtils.isEmpty(param.getTxtype()) && param.getTxtype().equals("receive")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.pwallet_voice_in);
            mediaPlayer.start();
        } else {
            mediaPlayer = MediaPlayer.create(context, R.raw.pwallet_voice_out);
            mediaPlayer.start();
        }
        // The player is released in the completion callback, so it is freed once the clip finishes
        // playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * 打开通知详情
     *
     * @param context Context
     * @param bundle  Bundle
     */
    private void openTransactionDetails(Context context, Bundle bundle) {
        parseExtras(bundle);
        if (param == null) {
            return;
        }
        Intent intent = new Intent();
        // Only type 1 messages get a target activity and the coin type, token symbol and hash
        // extras; the from extra carries this receiver's simple class name.
        if (messageType == 1) {
            intent.setClass(context, TransactionDetailsActivity.class);
            intent.putExtra("coin_type", param.getCointype());
            intent.putExtra("token_symbol", param.getTokensymbol());
            intent.putExtra("hash", param.getHash());
            intent.putExtra("from", JGMessageReceiver.class.getSimpleName());
        }
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Launching needs both type 1 and a non-empty hash, so other messages build an intent that
        // is never started.
        if (messageType == 1 && !TextUtils.isEmpty(param.getHash())) {
            context.startActivity(intent);
        }
    }

    private void handleNotificationReceived(Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");//标题
        String message = bundle.getString("cn.jpush.android.ALERT");//内容
        String extras = bundle.getString("cn.jpush.android.EXTRA");//自定义字典
    }

    private void readRegistrationId(Bundle bundle) {
        String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");//获得RegistrationId
    }

    /**
     * 解析收到的EXTRA
     *
     * @param bundle Bundle
     */
    private void parseExtras(Bundle bundle) {
        // A missing or empty EXTRA string returns without touching messageType or param, so they
        // keep whatever an earlier parse set.
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        // A null result from Gson, such as for a JSON null literal, also leaves both fields
        // unchanged.
        ReceiveResponse response = new Gson().fromJson(extras, ReceiveResponse.class);
        if (response != null) {
            messageType = response.getType();
            param = response.getParam();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Switching on a String calls getAction(), so the action must be non-null; unmatched
        // actions reach default and do nothing.
        switch (intent.getAction()) {
            case "cn.jpush.android.intent.REGISTRATION":
                readRegistrationId(bundle);
                break;
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                playNotificationSound(context, bundle);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                handleNotificationReceived(bundle);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                openTransactionDetails(context, bundle);
                break;
            default:
                break;
        }

    }

}

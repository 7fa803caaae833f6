/*
 * Shows a centered custom toast with up to five lines of text. A single static Toast is kept, so
 * each new message cancels the one on screen before showing. The convenience methods all route
 * through showToast, with the application instance and a short duration.
 */
package com.bravarex.glass.lib_base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_base.R;

public class XToast {
    private static Toast toast;

    public static void showById(int id) {
        showToast(BasicBaseApplication.sInstance, "", BasicBaseApplication.sInstance.getString(id), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, final String log, final String msg, final int len) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(context);
        // The layout is inflated from the application instance, not from the context passed in.
        LayoutInflater inflate = LayoutInflater.from(BasicBaseApplication.sInstance);
        View view = inflate.inflate(R.layout.glass_base_layout_custom_toast, null, false);
        toast.setView(view);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setSingleLine(false);
        message.setMaxLines(5);
        message.setText(msg);
        toast.setDuration(len);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showMessage(String msg) {
        showToast(BasicBaseApplication.sInstance, "", msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageWithLog(String logDesc, String logMsg) {
        showToast(BasicBaseApplication.sInstance, logDesc, logMsg, Toast.LENGTH_SHORT);
    }

}

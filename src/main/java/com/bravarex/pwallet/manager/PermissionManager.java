/*
 * Shows an app-settings dialog after a permission is denied, and finishes the activity if the user
 * cancels.
 */
package com.bravarex.pwallet.manager;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.utils.permission.AppSettingsDialog;

import java.lang.ref.WeakReference;

public class PermissionManager {
    public static final int SETTINGS_REQUEST_CODE = 1;

    /**
     * Held weakly so the manager does not keep a finished activity alive;
     * showPermissionDeniedDialog needs it to still be reachable.
     */
    private WeakReference<AppCompatActivity> activityRef;

    public PermissionManager(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void showPermissionDeniedDialog(String permission) {
        final AppCompatActivity activity = activityRef.get();
        // The title and buttons use shared string resources; the positive button gets only a label
        // and no listener here.
        new AppSettingsDialog.Builder(activity, permission)
                .setTitle(activity.getString(R.string.glass_baseresource_permission_request))
                .setPositiveButton(activity.getString(R.string.glass_baseresource_determine))
                .setNegativeButton(activity.getString(R.string.glass_baseresource_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the activity that showed the dialog.
                        activity.finish();
                    }
                })
                .setRequestCode(SETTINGS_REQUEST_CODE)
                .build()
                .show();
    }
}

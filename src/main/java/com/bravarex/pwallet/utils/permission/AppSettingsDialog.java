/*
 * Wraps an AlertDialog that the nested builder makes once. Callers set the texts, the negative
 * listener and the request code, call build, and then call show.
 */
package com.bravarex.pwallet.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks the user to grant a permission that was denied for good in the app's system settings; the
 * positive button opens those settings for a result with the request code given.
 */
public class AppSettingsDialog {
    /**
     * The builder creates it complete and it is never replaced, so show always displays the same
     * dialog.
     */
    private final AlertDialog dialog;

    /**
     * Private so that the nested builder is the only way to make one.
     */
    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** Builds the dialog from a rationale, title, button words and the request code. */
    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Stays 0 unless setRequestCode is called; the settings screen's result comes back to the
         * activity's onActivityResult under this code.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The dialog is not cancelable, so back or a tap outside cannot close it; the user can
         * leave only through one of the two buttons.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A package-scheme URI carrying the activity's own package name makes
                            // the system open this app's details page, not a list of apps.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, requestCode);
                        }
                    })
                    .setNegativeButton(negativeButton, negativeListener)
                    .create());
        }
    }
}

package com.vector.update_app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.vector.update_app.service.DownloadService;

import java.io.File;

/**
 * Stand-in for update-app's UpdateAppManager (not served): downloads the APK of an UpdateAppBean
 * through its HttpManager into its target path, reports to the DownloadCallback, and then asks
 * the system to install the file.
 */
public class UpdateAppManager {

    /**
     * In this stub the download runs straight through the HttpManager. No DownloadService is
     * started or bound, as the library does.
     */
    public static void download(final Context context, final UpdateAppBean updateAppBean,
                                final DownloadService.DownloadCallback downloadCallback) {
        String url = updateAppBean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (fileName.isEmpty() || !fileName.endsWith(".apk")) fileName = context.getPackageName() + ".apk";
        downloadCallback.onStart();
        updateAppBean.getHttpManager().download(url, updateAppBean.getTargetPath(), fileName, new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onProgress(float progress, long total) {
                if (!maxSet) {
                    maxSet = true;
                    downloadCallback.setMax(total);
                }
                downloadCallback.onProgress(progress, total);
            }

            @Override
            public void onError(String error) {
                downloadCallback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                if (downloadCallback.onFinish(file) && !downloadCallback.onInstallAppAndAppOnForeground(file)) {
                    install(context, file);
                }
            }

            @Override
            public void onBefore() {
            }
        });
    }

    private static void install(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

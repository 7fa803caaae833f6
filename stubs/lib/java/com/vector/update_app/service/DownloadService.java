package com.vector.update_app.service;

import java.io.File;

/** Part of the update-app stand-in: the download's callback (the library runs it in a service). */
public class DownloadService {

    public abstract static class DownloadCallback {
        public abstract void onStart();

        public abstract void onProgress(float progress, long totalSize);

        public abstract void setMax(long totalSize);

        /** Download finished; true to go on to the install. */
        public abstract boolean onFinish(File file);

        public abstract void onError(String msg);

        /** Before installing; true when the caller installs the file itself. */
        public abstract boolean onInstallAppAndAppOnForeground(File file);
    }
}

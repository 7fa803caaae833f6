/*
 * Sets up process-wide state when the app starts: it stores the application context in the static
 * sInstance, registers an Android log adapter for Logger, installs an empty StrictMode VM policy
 * on API 24 and later, and then initializes LitePal. The order matters, because initDB passes
 * sInstance to LitePal and Constants reads it for its cache paths.
 */
package com.bravarex.pwallet.base;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import com.bravarex.glass.lib_base.state.LazyInitApp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.litepal.LitePal;

public class PWalletApplication extends Application implements LazyInitApp {

    public static Application sInstance;

    private void initDB() {
        LitePal.initialize(sInstance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            sInstance = (Application) getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init Logger
        Logger.addLogAdapter(new AndroidLogAdapter());

        // An empty VmPolicy builder enables no detections, so any VM policy checks in place are
        // replaced by one that reports nothing.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Must run after sInstance is assigned; otherwise LitePal would be initialized with null.
        initDB();

        initJpush();
    }

    @Override
    public void lazyLoad() {

    }

    private void initJpush() {
    }
}

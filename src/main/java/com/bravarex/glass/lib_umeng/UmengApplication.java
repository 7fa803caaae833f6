/*
 * Sets up Umeng analytics and sharing at app start and is also registered as an ARouter provider.
 * init stores the application context in sInstance, which onCreate and every helper use, so init
 * must run before onCreate. onCreate always preinitializes Umeng and runs the full init only when
 * the first-startup flag reads false. It then sets logging by the develop flag, enables crash
 * capture, reports when each activity resumes and pauses, and sets the WeChat and QQ share keys.
 */
package com.bravarex.glass.lib_umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.bravarex.glass.lib_base.config.BaseLibConfig;
import com.bravarex.glass.lib_base.state.LazyInitApp;
import com.bravarex.glass.lib_umeng.config.UmengLibConfig;
import com.orhanobut.hawk.Hawk;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

@Route(path = "/glass_lib_umeng/application")
public class UmengApplication extends Application implements IProvider, LazyInitApp {

    private static final String FIRST_STARTUP = "first_startup";

    public static Application sInstance;

    @Override
    public void init(Context context) {
        // Stores the application context even when a narrower context is passed in.
        sInstance = (Application) context.getApplicationContext();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // preInit runs on every start, before lazyLoad decides whether to run the full init.
        UMConfigure.preInit(sInstance, UmengLibConfig.appKey, UmengLibConfig.channel);
        lazyLoad();
        //在调试的时候将对应的debug改成true，run起来之後日志会自动开启，反之在你发布应用的时候设置为false
        UMConfigure.setLogEnabled(BaseLibConfig.develop);
        MobclickAgent.setCatchUncaughtExceptions(true);
        initAnalytics();
        initShares();
    }

    @Override
    public void lazyLoad() {
        // Hawk returns the stored value, or true when none is stored, so a fresh install skips the
        // full init here.
        final Boolean firstStartup = Hawk.get(FIRST_STARTUP, true);
        if (!firstStartup) {
            // The Tencent permission flag and the full Umeng init are applied together, and only
            // once the flag reads false.
            Tencent.setIsPermissionGranted(true);
            UMConfigure.init(sInstance, UmengLibConfig.appKey, UmengLibConfig.channel,
                    UMConfigure.DEVICE_TYPE_PHONE, UmengLibConfig.messageSecret);

        }
    }

    private void initAnalytics() {
        // Registered on sInstance, so the callbacks see every activity in the app.
        sInstance.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume and pause are the only callbacks forwarded; the others are empty.
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });
    }

    private void initShares() {
        // Gets the share API with the application context before the platform keys are set.
        UMShareAPI.get(sInstance);
        //微信 appid appsecret
        PlatformConfig.setWeixin(UmengLibConfig.wxAppKey, UmengLibConfig.wxAppSecret);
        //微信 FileProvider
        PlatformConfig.setWXFileProvider("com.bravarex.glass.fileprovider");
        //qq zone
        PlatformConfig.setQQZone(UmengLibConfig.qqAppId, UmengLibConfig.qqAppKey);
        // Uses the same authority string as the WeChat file provider above.
        PlatformConfig.setQQFileProvider("com.bravarex.glass.fileprovider");
    }

}

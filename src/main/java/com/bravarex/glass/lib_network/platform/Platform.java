/*
 * Holds app and device fields that request code reads: platform name, brand and model, channel,
 * version name and code, and a device id. The device id starts empty and is resolved when the
 * class loads, and reload runs the same check again.
 */
package com.bravarex.glass.lib_network.platform;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 用于获取app相关/设备信息
 */

public class Platform {

    // 平台
    public static String PLATFORM_NAME = "Android";

    // 品牌型号
    public static String BRAND_MODEL = Build.BRAND + "_" + DeviceUtils.getModel();

    // 设备唯一标识
    public static String deviceId = "";

    public static String CHANNEL = "cn";

    public static String versionName = AppUtils.getAppVersionName();

    public static int versionCode = AppUtils.getAppVersionCode();

    static {
        resolveDeviceId();
    }

    /**
     * Only an empty, "0" or zero-prefixed id is replaced. It stays empty while Hawk's
     * first_startup flag is true or missing; otherwise it becomes the Android ID. An id that is
     * already real survives reload.
     */
    private static void resolveDeviceId() {
        if (TextUtils.isEmpty(deviceId)
                || "0".equals(deviceId)
                || deviceId.startsWith("00000000000000")) {
            if (Hawk.get("first_startup", true)) {
                deviceId = "";
            } else {
                deviceId = DeviceUtils.getAndroidID();
            }
        }
    }

    public static void reload() {
        resolveDeviceId();
    }
}

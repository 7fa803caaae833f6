/*
 * Builds image-selector configurations with the module's colors and strings and hands them to
 * ISNav to open the image list or the camera. The open methods build a config and delegate to the
 * launch methods. Those pass the caller object, config and request code on to ISNav unchanged.
 */
package com.bravarex.glass.lib_imgselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.bravarex.glass.lib_imgselector.config.ISCameraConfig;
import com.bravarex.glass.lib_imgselector.config.ISListConfig;

public class ImgSelectorUtil {

    public static ISListConfig createListConfig(Object obj,int maxNum ,boolean crop){
        Context context;
        // The context is only needed to read colors and strings; a platform Fragment supplies it
        // through its activity.
        if (obj instanceof Activity){
            context = (Activity) obj;
        }else if (obj instanceof Fragment){
            context = ((Fragment) obj).getContext();
        }else if (obj instanceof android.app.Fragment){
            context = ((android.app.Fragment) obj).getActivity();
        }else {
            // Any other caller type gets an unmodified builder config, with none of the settings
            // below.
            return new ISListConfig.Builder().build();
        }

        // Multi-select is on only when maxNum exceeds 1: maxNum 1 gives single selection, while 9
        // allows up to nine picks. Camera capture is off in the list, and crop follows the
        // caller's flag.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(maxNum>1)
                // 在多选模式下是否记住已选图片
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(context.getResources().getColor(R.color.glass_imgselector_flavor_button_bg))
                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                // “确定”按钮文字
                .btnText(context.getString(R.string.glass_imgselector_confirm))
                // 使用沉浸式状态栏
                .statusBarColor(context.getResources().getColor(R.color.glass_imgselector_flavor_button_bg))
                .title(context.getString(R.string.glass_imgselector_image))
                .titleColor(Color.WHITE)
                .titleBgColor(context.getResources().getColor(R.color.glass_imgselector_flavor_button_bg))
                .cropSize(1, 1, 200, 200)
                .needCrop(crop)
                .needCamera(false)
                .maxNum(maxNum)
                .build();

        return config;
    }

    public static void launchCamera(Object object, ISCameraConfig config, int requestCode) {
        ISNav.getInstance().toCameraActivity(object, config, requestCode);
    }

    public static void openCamera(Object object,  boolean crop, int requestCode) {
        // Uses the same crop size as the list config, with crop following the caller's flag.
        ISCameraConfig config = new ISCameraConfig.Builder()

                .needCrop(crop)

                .cropSize(1, 1, 200, 200)
                .build();

        launchCamera(object, config, requestCode);
    }

    public static void openSelector(Object object, int maxNum , boolean crop, int requestCode) {
        launchSelector(object, createListConfig(object,maxNum,crop), requestCode);
    }

    public static void launchSelector(Object object, ISListConfig config, int requestCode) {
        ISNav.getInstance().toListActivity(object, config, requestCode);
    }
}

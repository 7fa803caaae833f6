/*
 * Static helpers that send the user to a screen through ARouter, addressed by route path strings,
 * plus shared key names for extras carried in a Bundle. Each helper builds a request for the path,
 * attaches the bundle if one is given, and navigates either with no caller or from a given
 * activity.
 */
package com.bravarex.pwallet.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Workflow jumps
 *
 */
public class NewPage {
    /**
     * Keys for values passed between screens in the Bundle handed to the helpers below; the
     * receiving screen must read them with the same strings.
     */
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String FROM = "from";
    public static final String GO = "go";
    public static final String TYPE = "type";
    public static final String POSITION = "position";
    public static final String H5_URL = "h5_url";
    public static final String H5_TITLE_MORE_HIDE = "h5_title_more_hide";

    /**
     * MAIN_HOME is a plain value, while the two entries below are route paths that must match the
     * paths registered for their target screens.
     */
    public static final String MAIN_HOME = "main_home";
    public static final String LOGIN_PATH = "/wallet/login";

    public static final String H5_PATH = "/wallet/h5";

    /**
     * Normal jump
     */
    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Normal jump with parameters
     */
    public static void navigateWithBundle(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * Jump that returns a result to the given activity
     */
    public static void navigateForResult(Activity currentActivity, String path, int code, Bundle bundle) {
        // The code is the request code, so the opened screen's result comes back to
        // currentActivity with that code.
        ARouter.getInstance().build(path).with(bundle).navigation(currentActivity, code);
    }

    /**
     * Jump started from the given activity
     */
    public static void navigateFromActivity(Activity currentActivity, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(currentActivity);
    }
}

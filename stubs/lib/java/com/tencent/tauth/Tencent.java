package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (a sign-in and share service that can't be had here). The app only
 * tells it that the user accepted the privacy terms; there is no SDK to tell.
 */
public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}

/*
 * Exposes permission names chosen by the device's Android version; reading the phone uses
 * READ_PHONE_NUMBERS on R and above and READ_PHONE_STATE below.
 */
package com.bravarex.glass.lib_base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class TargetSDKUtil {

    companion object {

        const val writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        @JvmStatic
        fun isAndroidROrAbove(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        }

        @SuppressLint("InlinedApi")
        @JvmField
        val readPhonePermission: String = if (isAndroidROrAbove()) {
            Manifest.permission.READ_PHONE_NUMBERS
        }else{
            Manifest.permission.READ_PHONE_STATE
        }
    }

}

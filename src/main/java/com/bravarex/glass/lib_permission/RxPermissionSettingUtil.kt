package com.bravarex.glass.lib_permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils

/**
 * After a permission was refused: says which permissions the feature needs and offers the app's
 * settings page, where they can be granted.
 */
object RxPermissionSettingUtil {

    @JvmStatic
    fun showPermissionSettingDialog(context: Context, vararg permissionNames: String) {
        val activity = context as? Activity ?: ActivityUtils.getTopActivity()
        AlertUtils.createWithTitleMessageButtons(
            activity,
            "权限申请",
            "需要" + permissionNames.joinToString("、") + "权限，请在设置中开启",
            "去设置",
            "取消",
            {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            },
            {}
        )
    }
}

/*
 * Runs the in-app update flow. showUpdateDialog builds an UpdateDialog from the server's
 * AppUpdateInfoBean, and its update button calls downloadApk. downloadApk picks a target
 * directory, installs UpdateAppHttpUtil as the transport and hands the job to UpdateAppManager.
 * Below Android R it first asks for write-storage permission. Download callbacks drive the
 * dialog's progress bar and show a toast on failure. The version helpers read the installed
 * package's versionCode and versionName, falling back to 0 or an empty string if the lookup
 * throws.
 */
package com.bravarex.glass.lib_update

import android.Manifest
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bravarex.glass.lib_base.utils.TargetSDKUtil
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.AppUpdateInfoBean
import com.bravarex.glass.lib_permission.RxPermissionSettingUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.service.DownloadService
import java.io.File
import kotlin.math.roundToInt

object UpdateUtil {

    /**
     * Picks the target directory in this order: the external cache dir, then the public Downloads
     * dir, then the internal cacheDir. The external options are used when external storage is
     * mounted or not removable. Otherwise the internal cacheDir is used, for example when a
     * removable card is unmounted.
     */
    private fun downloadApk(fragmentActivity: FragmentActivity, apkFileUrl: String, downloadCallback: DownloadService.DownloadCallback) {
        val updateAppBean = UpdateAppBean()
        updateAppBean.apkFileUrl = apkFileUrl
        var cachePath: String?
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) { //外部存储可用
            // externalCacheDir can be null, and ?. turns that into null. A thrown exception
            // becomes "". Both cases fall through to the isEmpty check below.
            cachePath = try {
                fragmentActivity.externalCacheDir?.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            }
        } else { //外部存储不可用
            cachePath = fragmentActivity.cacheDir.absolutePath
        }
        updateAppBean.targetPath = cachePath
        updateAppBean.httpManager = UpdateAppHttpUtil()
        // From Android R on, the download starts at once. On older versions it waits for
        // WRITE_EXTERNAL_STORAGE. If that is denied, no download happens and the permission
        // settings dialog is shown instead.
        if (TargetSDKUtil.isAndroidROrAbove()) {
            UpdateAppManager.download(fragmentActivity, updateAppBean, downloadCallback)
        } else {
            RxPermissions(fragmentActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean->
                    if (aBoolean) {
                        UpdateAppManager.download(fragmentActivity, updateAppBean, downloadCallback)
                    } else {
                        RxPermissionSettingUtil.showPermissionSettingDialog(fragmentActivity, fragmentActivity.getString(R.string.glass_permission_name_external_storage))
                    }
                }
        }
    }

    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            // Reads the integer versionCode. Any exception leaves the initial 0 as the result.
            versionCode = pi.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    fun getVersionName(context: Context): String {
        var versionName = ""
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            // Any exception here leaves the result as the empty string set above.
            versionName = pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    fun showCurrentVersionToast(context: Context) {
        try {
            val currentVersionName = getVersionName(context)
            var message = context.getString(R.string.glass_update_current_is_newest_version_XX)
            // The name is prefixed with "V" before formatting, so "2.1.0" becomes "V2.1.0". If the
            // lookup or the format throws, the fixed resource in the catch block is shown instead.
            message = String.format(message, "V" + currentVersionName)
            XToast.showMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
            XToast.showById(R.string.glass_update_current_is_newest_version)
        }

    }

    fun showUpdateDialog(fragmentActivity: FragmentActivity, appUpdateInfoBean: AppUpdateInfoBean) {
        val forceUpdate = appUpdateInfoBean.isForce
        // Builds the dialog text from the version and the content, for example "V1.3.0\nFixes",
        // with the version on its own line.
        val dialogMessage = "V" + appUpdateInfoBean.version + "\n" + appUpdateInfoBean.content
        val url = appUpdateInfoBean.installAddress
        val dialog = UpdateDialog(fragmentActivity)
            .setTitle(fragmentActivity.getString(R.string.glass_update_version_update))
            .setMessage(dialogMessage)
            .setUpdateForce(forceUpdate)
        // A forced update also makes the dialog non-cancelable, so it can't be dismissed without
        // updating.
        dialog.setCancelable(!forceUpdate)
        dialog.setUpdateButtonEvent(View.OnClickListener {
            downloadApk(fragmentActivity, url, object : DownloadService.DownloadCallback() {
                override fun onStart() {
                    dialog.setProgress(0)
                }

                override fun onProgress(progress: Float, totalSize: Long) {
                    // Turns the fraction into a whole percent, so 0.456 becomes 46.
                    dialog.setProgress((progress * 100).roundToInt())
                }

                override fun onFinish(file: File): Boolean {
                    return true
                }

                override fun onInstallAppAndAppOnForeground(file: File): Boolean {
                    return false
                }

                // Left empty because onProgress already supplies a percentage.
                override fun setMax(totalSize: Long) {}

                override fun onError(msg: String) {
                    // The library's error text is dropped, and a fixed download-failed toast is
                    // shown instead.
                    XToast.showById(R.string.glass_update_download_fail)
                }
            })
        })
        dialog.show()
    }
}

/*
 * Hosts a WebView inside a FrameLayout, shows a progress bar during the first page load, and
 * answers the page's file-upload requests with a picked or captured image, video or file. A page
 * request reaches onShowFileChooser or the hidden openFileChooser, whose callback is kept in a
 * field; permission dialogs then open either a one-item gallery picker, whose listener answers the
 * callback directly, or an activity started on the top activity, whose result must be passed to
 * onActivityResult. Images from the legacy path are compressed with Luban before their Uri is
 * sent. Each answer, including null for a cancel or failure, is followed by clearing the field.
 */
package com.bravarex.glass.lib_base.webview

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.lib_base.R
import com.bravarex.glass.lib_base.utils.TargetSDKUtil
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_base.utils.glide.GlideEngine
import com.bravarex.glass.lib_imgselector.ImgSelectorUtil
import com.bravarex.glass.lib_permission.RxPermissionSettingUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @description 基础的WebViewGroup 实现单个WebView的加载
 */
abstract class BaseWebViewGroup : FrameLayout {

    /**
     * Request codes come in pairs (101/102 for the album, 103/104 for the camera).
     * onActivityResult handles both codes of a pair in the same branch, so which code is chosen
     * does not change the outcome.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_IMAGE = 101 // 选择图片
        private const val REQUEST_CODE_SELECT_IMAGE_FOR_ANDROID_5 = 102 // 选择图片
        private const val REQUEST_CODE_TAKE_IMAGE = 103 // 直接拍照
        private const val REQUEST_CODE_TAKE_IMAGE_FOR_ANDROID_5 = 104 // 直接拍照
        /**
         * Used only for the system chooser intent built from FileChooserParams; its result may
         * hold several Uris.
         */
        private const val REQUEST_CODE_SELECT_MULTIPLE_FILE = 105//选取多个文件
    }

    /**
     * Pending callback from onShowFileChooser. The gallery listener, the denial paths,
     * cancelUpload and onActivityResult answer it. Answering with null tells the WebView the
     * choice was cancelled.
     */
    private var mUploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null
    /**
     * Pending single-Uri callback from the hidden openFileChooser. It is answered only in
     * onActivityResult, cancelUpload or the dialog's deny and cancel handlers.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var mAcceptType: String? = null

    /**
     * 在Android5.x以上版本使用
     */
    private var mFileChooserParams: WebChromeClient.FileChooserParams? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Starts true and becomes false the first time progress reaches 100. Nothing in this class
     * sets it back, so the bar appears only for the first load.
     */
    private var showProgress = true


    /**
     * Stores the params and callback, then picks an upload route. Returning true tells the WebView
     * this code owns the request and will call the callback later. The false branch first answers
     * the callback with null.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun openFileChooseImplForAndroid5(
        fileChooserParams: WebChromeClient.FileChooserParams?,
        filePathCallback: ValueCallback<Array<Uri>>?
    ): Boolean {

        mFileChooserParams = fileChooserParams
        mUploadMessageForAndroid5 = filePathCallback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //检测权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // If read access is not yet granted, an explanation dialog comes first. The
                // positive button runs the permission request. The trailing lambda is the negative
                // button, which answers null and clears the callback so the page stops waiting.
                AlertUtils.createWithTitleMessageButtons(ActivityUtils.getTopActivity(),
                    "提示",
                    "请求访问您的相册为您上传图片与音视频",
                    "同意",
                    "取消",
                    {
                        // The spread adds WRITE_EXTERNAL_STORAGE only when isAndroidROrAbove() is
                        // false, so one or two permissions are requested. RxPermissions emits true
                        // only when all of them are granted.
                        RxPermissions(ActivityUtils.getTopActivity() as FragmentActivity).request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            *if (TargetSDKUtil.isAndroidROrAbove()) arrayOf() else arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ).subscribe {
                            if (it) {
                                // The !! throws when the WebView passed null params.
                                val isMultiple = fileChooserParams!!.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                                var acceptType = ""
                                for (type in fileChooserParams.acceptTypes) {
                                    acceptType += type
                                }
                                Log.i("TAG", "acceptType:$acceptType Multiple:$isMultiple")
                                if (!isMultiple && (acceptType == "image/*" || acceptType == "video/*")) {
                                    Log.i("TAG", "image")
                                    // The gallery is limited to one item with no camera entry. Its
                                    // result comes to the listener below, not to onActivityResult.
                                    PictureSelector.create(ActivityUtils.getTopActivity())
                                        .openGallery(if (acceptType == "image/*") 1 else 2)
                                        .isDisplayCamera(false)
                                        .setMaxSelectNum(1)
                                        .setSelectionMode(1)
                                        .setImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                                        .forResult(object : OnResultCallbackListener<LocalMedia> {

                                            override fun onResult(mediaList: ArrayList<LocalMedia>) {
                                                // From Android N on, each file becomes a content Uri
                                                // whose authority is the package name plus
                                                // ".fileProvider"; package a.b gives
                                                // "a.b.fileProvider". Below N it becomes a file Uri.
                                                // If FileProvider throws, for example for a path
                                                // outside its configured roots, media.path is parsed
                                                // instead.
                                                val uris = mediaList.map { media ->
                                                    val file = File(media.realPath)
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            FileProvider.getUriForFile(
                                                                context,
                                                                context.packageName + ".fileProvider",
                                                                file
                                                            )
                                                        } else {
                                                            Uri.fromFile(file)
                                                        }
                                                    } catch (e: Exception) {
                                                        val uri = Uri.parse(media.path)
                                                        e.printStackTrace()
                                                        uri
                                                    }
                                                }
                                                // The callback is cleared right after answering, so
                                                // cancelUpload or onActivityResult cannot answer the
                                                // same request again.
                                                mUploadMessageForAndroid5?.onReceiveValue(
                                                    uris.toTypedArray()
                                                )
                                                mUploadMessageForAndroid5 = null
                                            }

                                            // Closing the gallery without a choice sends null,
                                            // which ends the page's request as cancelled.
                                            override fun onCancel() {
                                                mUploadMessageForAndroid5?.onReceiveValue(null)
                                                mUploadMessageForAndroid5 = null
                                            }

                                        })
                                } else {
                                    //多选或者不准确类型选择 手机自带文件选择器
                                    val i = fileChooserParams.createIntent()
                                    // The result of this activity goes to the top activity. It
                                    // only reaches the page if that activity passes it to
                                    // onActivityResult with code 105.
                                    ActivityUtils.getTopActivity().startActivityForResult(
                                        i,
                                        REQUEST_CODE_SELECT_MULTIPLE_FILE
                                    )
                                }

                            } else {
                                // On denial, a dialog points to the settings for camera and
                                // storage, and the page gets null. The field is not cleared here.
                                RxPermissionSettingUtil.showPermissionSettingDialog(
                                    context,
                                    context.getString(
                                        R.string.glass_permission_name_camera
                                    ),
                                    context.getString(
                                        R.string.glass_permission_name_external_storage
                                    )
                                )
                                mUploadMessageForAndroid5?.onReceiveValue(null)
                            }
                        }

                    }
                ) { mUploadMessageForAndroid5?.onReceiveValue(null);mUploadMessageForAndroid5 = null }
            } else {
                // With read access already granted, the same routing runs at once, with no
                // explanation dialog.
                val isMultiple = fileChooserParams!!.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                var acceptType = ""
                for (type in fileChooserParams.acceptTypes) {
                    acceptType += type
                }
                Log.i("TAG", "acceptType:$acceptType Multiple:$isMultiple")
                if (!isMultiple && (acceptType == "image/*" || acceptType == "video/*")) {
                    Log.i("TAG", "image")
                    PictureSelector.create(ActivityUtils.getTopActivity())
                        .openGallery(if (acceptType == "image/*") 1 else 2)
                        .isDisplayCamera(false)
                        .setMaxSelectNum(1)
                        .setSelectionMode(1)
                        .setImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                        .forResult(object : OnResultCallbackListener<LocalMedia> {

                            override fun onResult(mediaList: ArrayList<LocalMedia>) {
                                // The Uri mapping is the same as in the dialog branch: a
                                // FileProvider Uri on N and above, a file Uri below N, and
                                // media.path on failure.
                                val uris = mediaList.map { media ->
                                    var uri: Uri
                                    val file = File(media.realPath)
                                    try {
                                        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            FileProvider.getUriForFile(
                                                context,
                                                context.packageName + ".fileProvider",
                                                file
                                            )
                                        } else {
                                            Uri.fromFile(file)
                                        }
                                    } catch (e: Exception) {
                                        uri = Uri.parse(media.path)
                                        e.printStackTrace()
                                    }
                                    uri
                                }
                                mUploadMessageForAndroid5?.onReceiveValue(
                                    uris.toTypedArray()
                                )
                                mUploadMessageForAndroid5 = null
                            }

                            override fun onCancel() {
                                mUploadMessageForAndroid5?.onReceiveValue(null)
                                mUploadMessageForAndroid5 = null
                            }

                        })
                } else {
                    // Multi-select requests and any other accept type open the system chooser
                    // built by the WebView's params.
                    val i = fileChooserParams.createIntent()
                    ActivityUtils.getTopActivity().startActivityForResult(
                        i,
                        REQUEST_CODE_SELECT_MULTIPLE_FILE
                    )
                }
            }
            // Returned even though the answer comes later, through a listener or onActivityResult.
            return true
        } else {
            filePathCallback?.onReceiveValue(null);mUploadMessageForAndroid5 = null
        }
        return false
    }

    /**
     * Legacy single-file route. The stored callback is answered only after onActivityResult gets
     * code 101–104 and compression finishes. The positive button runs takePhoto and the negative
     * button runs selectImage. A denied permission or a dismissed dialog answers null.
     */
    private fun openFileChooserImpl(
        acceptType: String?,
        uploadMsg: ValueCallback<Uri>?
    ) {

        mAcceptType = acceptType
        mUploadMessage = uploadMsg
        AlertUtils.createWithTitleMessageButtons(
            ActivityUtils.getTopActivity(),
            "提示",
            "请求访问您的相册或相机为您上传图片",
            "拍摄",
            "相册上传",
            {
                takePhoto {
                    mUploadMessage?.onReceiveValue(null)
                }
            }
        ) {
            selectImage {
                mUploadMessage?.onReceiveValue(null)
            }
        }.setOnCancelListener(DialogInterface.OnCancelListener { mUploadMessage?.onReceiveValue(null) })

    }

    /**
     * Asks for storage access, then opens the image selector for one image. It uses code 102 when
     * SDK_INT is above LOLLIPOP (22 and up) and 101 on 21, because the check is strictly greater.
     */
    @SuppressLint("CheckResult")
    private fun selectImage(onPermissionDenyListener: View.OnClickListener?) {
        RxPermissions(ActivityUtils.getTopActivity() as FragmentActivity)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                *if (TargetSDKUtil.isAndroidROrAbove()) arrayOf() else arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            .subscribe {
                if (it) {
                    ImgSelectorUtil.openSelector(
                        ActivityUtils.getTopActivity(),
                        1,
                        false,
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) REQUEST_CODE_SELECT_IMAGE_FOR_ANDROID_5 else REQUEST_CODE_SELECT_IMAGE
                    )

                } else {
                    RxPermissionSettingUtil.showPermissionSettingDialog(
                        ActivityUtils.getTopActivity(),
                        "存储权限"
                    )
                    // The listener only signals denial, so it gets a null View.
                    onPermissionDenyListener?.onClick(null)
                }
            }
    }

    /**
     * Asks for camera access, plus write access below R, then opens the camera. It uses code 104
     * above LOLLIPOP and 103 otherwise, and both go to the same result branch.
     */
    @SuppressLint("CheckResult")
    private fun takePhoto(onPermissionDenyListener: View.OnClickListener?) {
        RxPermissions(ActivityUtils.getTopActivity() as FragmentActivity)
            .request(
                Manifest.permission.CAMERA,
                *if (TargetSDKUtil.isAndroidROrAbove()) arrayOf() else arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            .subscribe {
                if (it) {
                    ImgSelectorUtil.openCamera(
                        ActivityUtils.getTopActivity(),
                        false,
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) REQUEST_CODE_TAKE_IMAGE_FOR_ANDROID_5 else REQUEST_CODE_TAKE_IMAGE
                    )
                } else {
                    RxPermissionSettingUtil.showPermissionSettingDialog(
                        context,
                        context.getString(
                            R.string.glass_permission_name_camera
                        ),
                        context.getString(
                            R.string.glass_permission_name_external_storage
                        )
                    )
                    onPermissionDenyListener?.onClick(null)
                }
            }
    }

    /**
     * Answers both callbacks with null and clears them. Only one is normally pending; the safe
     * call on the other does nothing. It is used when no path came back or compression failed.
     */
    private fun cancelUpload() {
        mUploadMessage?.onReceiveValue(null)
        mUploadMessage = null
        mUploadMessageForAndroid5?.onReceiveValue(null)
        mUploadMessageForAndroid5 = null
    }

    /**
     * Sets the WebView's chrome client and settings, replacing any earlier chrome client. Without
     * this call, neither the progress bar nor file upload is handled.
     */
    fun init(webView: WebView, progressBar: ProgressBar) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Once the first load has finished, later progress events are ignored, so later
                // navigation does not show the bar again.
                if (!showProgress) {
                    return
                }

                // For example, 30 makes the bar visible at 30. 100 hides it and turns showProgress
                // off.
                when (newProgress) {
                    100 -> {
                        progressBar.visibility = View.INVISIBLE
                        showProgress = false
                    }
                    else -> {
                        progressBar.visibility = View.VISIBLE
                        progressBar.progress = newProgress
                    }
                }

            }

            // Android 5+ entry point. Its boolean result tells the WebView whether the callback
            // will be answered.
            @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(
                webView: WebView,
                uploadMsg: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                return openFileChooseImplForAndroid5(fileChooserParams, uploadMsg)
            }

            // Overrides a WebChromeClient member that the public SDK hides.
            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String?,
                capture: String?
            ) {
                // The capture hint is ignored; the user chooses camera or album in the dialog.
                openFileChooserImpl(acceptType, uploadMsg)
            }

        }


        val webSettings = webView.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images,
            // instead of blocking all of it.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Turns on localStorage and sessionStorage for pages that use them.
        webSettings.setDomStorageEnabled(true)
        // Makes sure network images are loaded rather than held back.
        webSettings.blockNetworkImage = false

    }

    /**
     * Receives the results of the activities started above, keyed by this class's request codes.
     * Codes not listed are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SELECT_IMAGE, REQUEST_CODE_SELECT_IMAGE_FOR_ANDROID_5 -> {

                var path: String? = null
                // Needs a non-null intent, RESULT_OK and a "result" string list. Only the first
                // path in the list is used.
                if (data != null && resultCode == Activity.RESULT_OK && data.getStringArrayListExtra(
                        "result"
                    ) != null
                ) {
                    path = data.getStringArrayListExtra("result")!![0]
                }
                if (path != null) {
                    // Luban compresses asynchronously, so the answer comes later in the listener.
                    // ignoreBy(500) sets the size threshold, in KB, below which the file is kept
                    // as is.
                    Luban.with(BasicBaseApplication.getInstance()).load(path).ignoreBy(500)
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                // The Uri is built the same way as in the gallery path, but it
                                // uses the top activity as the context.
                                var uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    FileProvider.getUriForFile(
                                        ActivityUtils.getTopActivity(),
                                        ActivityUtils.getTopActivity().packageName + ".fileProvider",
                                        file
                                    )
                                } else {
                                    Uri.fromFile(file)
                                }
                                // Both callbacks are answered: a single Uri for the legacy one and
                                // a one-element array for the Android 5+ one. Whichever is null is
                                // skipped.
                                mUploadMessage?.onReceiveValue(uri)
                                mUploadMessage = null
                                mUploadMessageForAndroid5?.onReceiveValue(arrayOf(uri))
                                mUploadMessageForAndroid5 = null
                            }

                            override fun onStart() {

                            }

                            // On a compression error, the user sees a toast and both callbacks get
                            // null, so the page is not left waiting.
                            override fun onError(e: Throwable) {
                                XToast.showById(R.string.glass_baseresource_fail_picture_pre_handle_fail)
                                XLog.error("uploadImage: 图片压缩错误 path : ")
                                e.printStackTrace()
                                cancelUpload()
                            }

                        })
                        .launch()
                } else {
                    // A cancelled activity or a missing path still ends the request with null.
                    cancelUpload()
                }
            }

            // The camera returns one path in the "result" string extra. An empty string counts as
            // missing because of TextUtils.isEmpty.
            REQUEST_CODE_TAKE_IMAGE, REQUEST_CODE_TAKE_IMAGE_FOR_ANDROID_5 -> {
                var path: String? = null
                if (data != null && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(
                        data.getStringExtra(
                            "result"
                        )
                    )
                ) {
                    path = data.getStringExtra("result")
                }
                if (path != null) {
                    // Same compression and delivery as the album branch, so a photo of 500 KB or
                    // less is sent without compressing.
                    Luban.with(BasicBaseApplication.getInstance()).load(path).ignoreBy(500)
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    FileProvider.getUriForFile(
                                        ActivityUtils.getTopActivity(),
                                        ActivityUtils.getTopActivity().packageName + ".fileProvider",
                                        file
                                    )
                                } else {
                                    Uri.fromFile(file)
                                }
                                mUploadMessage?.onReceiveValue(uri)
                                mUploadMessage = null
                                mUploadMessageForAndroid5?.onReceiveValue(arrayOf(uri))
                                mUploadMessageForAndroid5 = null
                            }

                            override fun onStart() {

                            }

                            override fun onError(e: Throwable) {
                                XToast.showById(R.string.glass_baseresource_fail_picture_pre_handle_fail)
                                XLog.error("uploadImage: 图片压缩错误 path : ")
                                e.printStackTrace()
                                cancelUpload()
                            }

                        })
                        .launch()
                } else {
                    cancelUpload()
                }
            }
            // Result of the system chooser started by openFileChooseImplForAndroid5, which may
            // hold several files.
            REQUEST_CODE_SELECT_MULTIPLE_FILE -> {
                Log.i("TAG", "REQUEST_CODE_SELECT_MULTIPLE_FILE $data ${data?.clipData}")
                // With nothing pending or a result other than RESULT_OK, any pending callback gets
                // null and handling stops.
                if (mUploadMessageForAndroid5 == null || resultCode != Activity.RESULT_OK) {
                    mUploadMessageForAndroid5?.onReceiveValue(null)
                    mUploadMessageForAndroid5 = null
                    return
                }

                try {
                    // Clip data is passed on when present, else data.data. A null intent or null
                    // data throws on !!, and the catch answers the page with null so the request still ends.
                    val clip = data!!.clipData
                    // With three files picked, clipData has three items and the page gets a
                    // three-Uri array. A single pick without clipData gives a one-element array
                    // from data.data.
                    val uris = if (clip != null) Array(clip.itemCount) { clip.getItemAt(it).uri } else arrayOf(data.data!!)
                    mUploadMessageForAndroid5?.onReceiveValue(uris)
                    mUploadMessageForAndroid5 = null
                } catch (e: Exception) {
                    // Any exception during extraction still answers the page with null, so the
                    // request ends.
                    mUploadMessageForAndroid5?.onReceiveValue(null)
                    mUploadMessageForAndroid5 = null
                }
            }
        }
    }
}

/*
 * Runs an ID check inside a host activity. The user photographs or picks the front of an ID card,
 * and OCR through AuthModel fills in the name and ID fields. The next button then asks AuthModel
 * whether the ID number is already taken. If it is free, an offline liveness capture follows, and
 * AuthModel.verifyPolice compares its best image with the stored name and ID. A score of at least
 * 80 uploads the card image through OssModel, submits the returned URL via setAuth and broadcasts
 * success on RxBus; every step reports back through LiveData observed in initData, and the
 * collected fields live in the activity-scoped AuthModel.authSetParams.
 */
package com.bravarex.glass.module_auth.mvvm.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.baidu.aip.fp.BaiDuYunAuthSDK
import com.baidu.aip.fp.OfflineFaceLivenessActivity
import com.baidu.aip.fp.utils.FileUtil
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.ui.camera.CameraActivity
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.TargetSDKUtil
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog
import com.bravarex.glass.lib_imgselector.ImgSelectorUtil
import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.lib_oss.uploadAppAuthFile
import com.bravarex.glass.lib_permission.RxPermissionSettingUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.LoadingDialog
import com.bravarex.glass.module_auth.R
import com.bravarex.glass.module_auth.mvvm.model.data.request.CheckAuthIdCardParams
import com.bravarex.glass.module_auth.mvvm.model.data.response.AuthStatusBean
import com.bravarex.glass.module_auth.mvvm.viewmodel.AuthModel
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

class AuthDomesticFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created once in buildImageDialog. showLoading and hideLoading check its state, so an extra
     * show or hide call does nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Source-choice sheet: position 0 leads to the camera, and any other position leads to the
     * album.
     */
    private var sheetDialog: MyBottomSheetDialog? = null

    /**
     * Path of the last chosen ID card image, null until a camera or album result arrives. onClick
     * refuses to go on while it is null. It is used for OCR, for the preview bitmap and for the
     * final upload.
     */
    private var imagePath: String? = null

    /**
     * True when imagePath is the camera output file, which onDestroy then deletes. Album picks are
     * never deleted.
     */
    private var fromCamera = false

    /**
     * Scoped to the host activity, so other fragments of that activity share this AuthModel and
     * its authSetParams. The fragment must be attached when this is first read.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(AuthModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.glass_auth_activity_auth_domestic

    /**
     * Dialogs and the face SDK are set up before the clicks are wired. The next button starts
     * disabled until the text watchers see both fields filled.
     */
    override fun initView() {
        buildImageDialog()
        initFaceSdk()
        requireView().findViewById<ImageView>(R.id.id_card_image).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_next).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_next).setEnabled(false)
        requireView().findViewById<EditText>(R.id.real_name_value).addTextChangedListener(realNameWatcher)
        requireView().findViewById<EditText>(R.id.real_id_card_value).addTextChangedListener(idCardWatcher)
    }

    override fun retry() {
    }

    /**
     * Registers one observer per AuthModel result stream. Each final branch hides the loading
     * dialog, except a passing liveness score, which leaves it showing until the upload and
     * setAuth finish.
     */
    override fun initData() {
        getAuthModel().checkIdCardLiveData.observe(this, Observer {
            it?.let {
                if (it.getResult() == 2) {
                    // 2 表示此身份证已被他人认证
                    XToast.showMessage(getString(R.string.glass_auth_the_id_card_is_bound_by_other_person))
                } else {
                    // Any result other than 2 counts as the ID being free. Camera permission must
                    // be granted before the liveness screen opens.
                    activity?.let {
                        RxPermissions(it)
                            .request(Manifest.permission.CAMERA)
                            .subscribe { granted ->
                                if (granted) {
                                    startLivenessCheck()
                                } else {
                                    RxPermissionSettingUtil.showPermissionSettingDialog(
                                        it,
                                        getString(R.string.glass_permission_name_camera)
                                    )
                                }
                            }
                    }
                }
            }
        })
        // The success event is built from the fields as currently shown, trimmed, and is posted
        // under the tag rxbus_tag_auth_success.
        getAuthModel().setAuthLiveData.observe(this, Observer {
            // 认证已经完成
            XToast.showMessage(getString(R.string.glass_auth_success))
            RxBus.getDefault().postWithTag(
                AuthStatusBean().also { bean ->
                    bean.setIfAuth(1)
                    bean.setName(requireView().findViewById<EditText>(R.id.real_name_value).text.toString().trim())
                    bean.setIdCard(requireView().findViewById<EditText>(R.id.real_id_card_value).text.toString().trim())
                }, "rxbus_tag_auth_success"
            )
            hideLoading()
        })
        getAuthModel().errorLiveData.observe(this, Observer {
            hideLoading()
        })
        getAuthModel().idCardResultLiveData.observe(this, Observer {
            // 识别完成
            it?.apply {
                // 显示
                requireView().findViewById<ImageView>(R.id.id_card_image)
                    .setImageBitmap(BitmapFactory.decodeFile(imagePath))
                // Both fields are enabled after recognition so the user can correct the OCR text.
                val realName = requireView().findViewById<EditText>(R.id.real_name_value)
                realName.isEnabled = true
                val realIdCard = requireView().findViewById<EditText>(R.id.real_id_card_value)
                realIdCard.isEnabled = true
                name?.apply {
                    // Each recognized word is stored in authSetParams and shown. setText also
                    // fires the watchers, which store the trimmed text again and can enable the
                    // next button. The cursor moves to the end only for non-empty text.
                    val name = words
                    getAuthModel().authSetParams.setName(name)
                    realName.setText(name)
                    if (!TextUtils.isEmpty(name)) {
                        realName.setSelection(name.length)
                    }
                }
                idNumber?.apply {
                    val idCard = words
                    getAuthModel().authSetParams.setIdCard(idCard)
                    realIdCard.setText(idCard)
                    if (!TextUtils.isEmpty(idCard)) {
                        realIdCard.setSelection(idCard.length)
                    }
                }
                gender?.let {
                    // Only the exact word "女" gives 0, and any other gender text gives 1. When
                    // gender is missing, setSex is not called.
                    val sex = if ("女" == it.words) {
                        0
                    } else {
                        1
                    }
                    getAuthModel().authSetParams.setSex(sex)
                }
                // Relabels the next button once a card has been recognized.
                val intput = requireView().findViewById<TextView>(R.id.btn_next)
                intput.text = getString(R.string.glass_auth_liveness_check)
            }
            hideLoading()
        })
        getAuthModel().ocrErrorLiveData.observe(this, Observer {
            // 识别失败
            XToast.showById(R.string.glass_auth_please_upload_valid_card_for_recognize)
            hideLoading()
        })
        getAuthModel().livenessResultLiveData.observe(this, Observer {
            // 人脸比对完成
            deleteFile(getAuthModel().filePathLiveData.value)
            // A null result or a score below the threshold fails; for example, 79 fails and 80
            // passes.
            if (it != null && it.getScore() >= 80) {
                XToast.showMessage(getString(R.string.glass_auth_complete_liveness_to_wait_confirm))
                uploadImage(imagePath!!)
            } else {
                XToast.showMessage(getString(R.string.glass_auth_check_fail_becuase_not_same_with_id_card))
                hideLoading()
            }
        })
        getAuthModel().faceErrorLiveData.observe(this, Observer {
            // 比对失败
            deleteFile(getAuthModel().filePathLiveData.value)
            XToast.showMessage(getString(R.string.glass_auth_fail))
            hideLoading()
        })
    }

    private fun initFaceSdk() {
        // The init result comes back through a callback; postInitResult moves it onto the UI
        // thread before any toast or view work.
        BaiDuYunAuthSDK.init(activity, object : BaiDuYunAuthSDK.SDKInitCallback {
            override fun initState(isSuccess: Boolean) {
                postInitResult(isSuccess)
            }
        })
    }

    private fun postInitResult(isSuccess: Boolean) {
        // Does nothing if the fragment is already detached, because activity is then null.
        activity?.runOnUiThread {
            handleInitResult(isSuccess)
        }
    }

    /**
     * On failure the whole host activity is finished, not just this fragment.
     */
    private fun handleInitResult(isSuccess: Boolean) {
        hideLoading()
        if (!isSuccess) {
            XToast.showMessage(getString(R.string.glass_auth_component_get_permission_fail))
            activity?.apply {
                finish()
            }
        }
    }

    /**
     * Enables the next button only when both trimmed fields are non-empty, so a name of only
     * spaces keeps it disabled. After each edit, the watcher stores its own trimmed field in
     * authSetParams, so typed corrections replace OCR values. As a property initializer it exists
     * before initView registers it.
     */
    private val realNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val name =
                requireView().findViewById<EditText>(R.id.real_name_value).text.toString()
                    .trim()
            val idCard =
                requireView().findViewById<EditText>(R.id.real_id_card_value).text.toString()
                    .trim()
            requireView().findViewById<TextView>(R.id.btn_next)
                .setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard))
        }

        override fun afterTextChanged(s: Editable) {
            getAuthModel().authSetParams.setName(
                requireView().findViewById<EditText>(R.id.real_name_value).text.toString()
                    .trim()
            )
        }
    }

    /**
     * Same rule as realNameWatcher, but after each edit it writes the ID field into authSetParams.
     */
    private val idCardWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val name =
                requireView().findViewById<EditText>(R.id.real_name_value).text.toString()
                    .trim()
            val idCard =
                requireView().findViewById<EditText>(R.id.real_id_card_value).text.toString()
                    .trim()
            requireView().findViewById<TextView>(R.id.btn_next)
                .setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard))
        }

        override fun afterTextChanged(s: Editable) {
            getAuthModel().authSetParams.setIdCard(
                requireView().findViewById<EditText>(R.id.real_id_card_value).text.toString()
                    .trim()
            )
        }
    }

    /**
     * The codes 100, 101 and 102 separate the camera, album and liveness results in
     * onActivityResult.
     */
    private val idCardRequestCode = 100

    private fun startIdCardCamera() {
        // Asks the OCR camera for a front-side capture written to FileUtil.getSaveFile, and passes
        // along the OCR license token and the native flag. onActivityResult recomputes the path
        // with the same call rather than reading it from the result.
        val intent = Intent(activity, CameraActivity::class.java)
        intent.putExtra(
            CameraActivity.KEY_OUTPUT_FILE_PATH,
            FileUtil.getSaveFile(activity).absolutePath
        )
        intent.putExtra(
            CameraActivity.KEY_CONTENT_TYPE,
            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT
        )
        intent.putExtra(
            CameraActivity.KEY_NATIVE_TOKEN,
            OCR.getInstance(requireContext().applicationContext).license
        )
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true)
        startActivityForResult(intent, idCardRequestCode)
    }

    private val albumRequestCode = 101

    /**
     * Creates the loading dialog and the source sheet only once; later calls keep the existing
     * instances.
     */
    private fun buildImageDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        if (sheetDialog == null) {
            sheetDialog = BottomSheetListDialogBuilder(activity)
                .addItem(getString(R.string.glass_baseresource_take_photo))
                .addItem(getString(R.string.glass_baseresource_local_album))
                .setOnSheetItemClickListener(object :
                    BottomSheetListDialogBuilder.OnSheetItemClickListener {
                    override fun onItemClick(
                        dialog: MyBottomSheetDialog?,
                        itemView: View?,
                        position: Int,
                        tag: String?
                    ) {
                        activity?.apply {
                            // Each choice first shows an explanation dialog. Only its confirm
                            // button starts the system permission request, and cancelling does
                            // nothing.
                            if (position == 0) {
                                // 拍照
                                AlertUtils.createWithTitleMessageButtons(
                                    this,
                                    "权限使用说明",
                                    "请求访问您的相机为您拍摄照片。",
                                    "确定",
                                    "取消",
                                    View.OnClickListener {
                                        RxPermissions(requireActivity())
                                            .request(Manifest.permission.CAMERA)
                                            .subscribe { granted ->
                                                if (granted) {
                                                    startIdCardCamera()
                                                } else {
                                                    RxPermissionSettingUtil.showPermissionSettingDialog(
                                                        requireActivity(),
                                                        getString(R.string.glass_permission_name_camera)
                                                    )
                                                }
                                            }
                                    },
                                    View.OnClickListener { }
                                )
                            } else {
                                // 相册
                                AlertUtils.createWithTitleMessageButtons(
                                    this,
                                    "权限使用说明",
                                    "请求访问您的相册为您选择照片。",
                                    "确定",
                                    "取消",
                                    View.OnClickListener {
                                        // READ_EXTERNAL_STORAGE is always requested, and
                                        // WRITE_EXTERNAL_STORAGE only below Android R per
                                        // TargetSDKUtil. RxPermissions reports granted only when
                                        // every requested permission is granted.
                                        RxPermissions(requireActivity()).request(
                                            *ArrayList<String>().apply {
                                                add(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                if (!TargetSDKUtil.isAndroidROrAbove())
                                                    add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            }.toTypedArray()
                                        ).subscribe { granted ->
                                            if (granted) {
                                                // Opens the selector for a single image; the picked
                                                // path returns under the "result" extra in
                                                // onActivityResult.
                                                ImgSelectorUtil.openSelector(
                                                    requireActivity(), 1, false,
                                                    albumRequestCode
                                                )
                                            } else {
                                                RxPermissionSettingUtil.showPermissionSettingDialog(
                                                    requireActivity(),
                                                    getString(R.string.glass_permission_name_external_storage)
                                                )
                                            }
                                        }
                                    },
                                    View.OnClickListener { }
                                )

                            }
                        }
                        // The sheet closes right after a choice, while the explanation dialog
                        // stays up.
                        dialog?.dismiss()
                    }
                }).create()
        }
    }

    private val livenessRequestCode = 102

    /**
     * The liveness activity returns its best frame path under "bestimage_path", which
     * handleLivenessResult reads.
     */
    private fun startLivenessCheck() {
        // 开始人脸检测
        XToast.showMessage("请您摘掉眼镜，进行人脸识别！")
        startActivityForResult(
            Intent(activity, OfflineFaceLivenessActivity::class.java),
            livenessRequestCode
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with non-null data is handled; a cancelled capture leaves imagePath and
        // fromCamera unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == idCardRequestCode && data != null) {
                val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                fromCamera = true
                imagePath = FileUtil.getSaveFile(activity).absolutePath
                // The camera is launched for the front side, but a back-side result is routed to
                // OCR as well. An empty content type leads to no recognition.
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType) {
                        recognizeIdCard(IDCardParams.ID_CARD_SIDE_FRONT)
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK == contentType) {
                        recognizeIdCard(IDCardParams.ID_CARD_SIDE_BACK)
                    }
                }
            } else if (requestCode == albumRequestCode && data != null) {
                // The first selected path is used, and fromCamera is cleared so onDestroy leaves
                // the user's own file alone.
                val select = data.getStringArrayListExtra("result")
                fromCamera = false
                imagePath = if (select != null && !select.isEmpty()) {
                    select[0]
                } else {
                    null
                }
                recognizeIdCard(IDCardParams.ID_CARD_SIDE_FRONT)
            } else if (requestCode == livenessRequestCode && data != null) {
                handleLivenessResult(data)
            }
        }
    }

    /**
     * An empty path only shows a toast. The flow then waits until the user presses next again.
     */
    private fun handleLivenessResult(data: Intent) {
        val livenessImagePath = data.getStringExtra("bestimage_path")
        if (TextUtils.isEmpty(livenessImagePath)) {
            XToast.showMessage(getString(R.string.glass_auth_liveness_check_fail))
        } else {
            checkLiveness(livenessImagePath!!)
        }
    }

    override fun onClick(v: View) {
        // Tapping the card image opens the source sheet. The next button needs a chosen image,
        // then sends the trimmed ID number to AuthModel.checkAuthIdCard, whose answer arrives in
        // checkIdCardLiveData.
        when (v.id) {
            R.id.id_card_image -> {
                sheetDialog?.show()
            }
            R.id.btn_next -> {
                if (imagePath == null) {
                    XToast.showById(R.string.glass_auth_please_upload_valid_card_for_recognize)
                    return
                }
                val idCard =
                    requireView().findViewById<EditText>(R.id.real_id_card_value).text.toString()
                        .trim()
                getAuthModel().checkAuthIdCard(CheckAuthIdCardParams(idCard))
            }
        }
    }

    /**
     * Returns quietly when the path is empty or the file is gone, before any loading dialog
     * appears. The name and ID sent come from authSetParams, meaning the latest OCR or typed
     * values, not a fresh read of the fields.
     */
    private fun checkLiveness(livenessImagePath: String?) {
        if (TextUtils.isEmpty(livenessImagePath)) {
            return
        }
        if (!File(livenessImagePath).exists()) {
            return
        }
        showLoading()
        val realName = getAuthModel().authSetParams.name
        val idCard = getAuthModel().authSetParams.idCard
        getAuthModel().verifyPolice(realName, idCard, livenessImagePath!!)
    }

    /**
     * Shows loading and sends imagePath with the given side and direction detection turned on. The
     * outcome arrives in idCardResultLiveData or ocrErrorLiveData, and both hide the dialog.
     */
    private fun recognizeIdCard(idCardSide: String) {
        showLoading()
        val param = IDCardParams()
        param.setImageFile(File(imagePath))
        param.setIdCardSide(idCardSide)
        param.setDetectDirection(true)
        getAuthModel().recognizeIdCard(requireContext(), param)

    }

    private fun showLoading() {
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Dismisses the loading dialog and deletes the capture file only when it came from the camera.
     * It also unregisters from RxBus before the superclass teardown.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        if (fromCamera) {
            deleteFile(imagePath)
        }
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Null or empty paths and missing files are ignored, and the result of delete is not checked.
     */
    private fun deleteFile(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }


    private fun getAuthModel(): AuthModel = viewModel

    /**
     * On failure, the callback logs the local path, shows a toast and hides loading. On success,
     * it passes the returned URL straight to submitAuth and leaves the loading dialog up.
     */
    private fun uploadImage(filePath: String) {
        OssModel(
                activity,
                object : OssModel.UpLoadCallBack {
                    override fun onFailure(localPath: String?) {
                        // 上传失败
                        XLog.error("OssModel->onFailure:localPath=$localPath")
                        XToast.showById(R.string.glass_baseresource_fail_picture_upload_fail)
                        hideLoading()
                    }

                    override fun onSuccess(avatarUrl: String?) {
                        // 上传成功
                        submitAuth(avatarUrl)
                    }

                }).uploadAppAuthFile(filePath)
    }

    private fun submitAuth(avatarUrl: String?) {
        // Stores the URL as the auth image in the shared authSetParams. It sends that with the
        // value stored under hawk_key_account and the current time in milliseconds;
        // setAuthLiveData or errorLiveData then ends the flow.
        getAuthModel().setAuth(
            Hawk.get<String>("hawk_key_account"),
            System.currentTimeMillis(),
            getAuthModel().authSetParams.also { it.setAuthImage(avatarUrl) }
        )
    }

    companion object {
        /**
         * Attaches an empty arguments bundle; nothing in this fragment reads its arguments.
         */
        fun newInstance(): AuthDomesticFragment {
            val args = Bundle()
            val fragment = AuthDomesticFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Lets the user compose a declaration from text, pictures or a recorded video, and a visibility
 * choice, then publish it or save it as a draft. One list of media items backs a three-column
 * grid, and the shared upload-tile sentinel ITEM_UPLOAD sits at its end while more can be added.
 * Camera results, album results and gallery deletions all edit that list. On start the view model
 * is asked for an unfinished declaration, and any returned one refills the text, media and
 * visibility. Publishing or saving first uploads items lacking remote URLs through OssModel,
 * counting callbacks, and submits PublishDeclareParams to the view model only when nothing failed;
 * the publish result closes the dialog and finishes the screen.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.IntDef
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.EditTextUtils
import com.bravarex.glass.lib_base.utils.TargetSDKUtil
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog
import com.bravarex.glass.lib_base.utils.dialog.XDialog
import com.bravarex.glass.lib_base.utils.file.FileUtil
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_imgselector.ImgSelectorUtil
import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.lib_oss.uploadAppFile
import com.bravarex.glass.lib_permission.RxPermissionSettingUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.LoadingDialog
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.bean.DeclareMediaBean
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.PublishDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareUnProcessBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.VideoBean
import com.bravarex.glass.module_home.mvvm.viewmodel.home.PublishDeclareModel
import com.bravarex.glass.module_home.popupwindow.DeclareShowStatusPopupWindow
import com.jakewharton.rxbinding2.view.RxView
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.android.synthetic.main.glass_home_activity_publish_declare.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Registered with ARouter under this path. The fields used by the methods are declared further
 * down, but their initialisers run when the instance is built, before any lifecycle callback;
 * viewModel is the one exception, since it is lazy.
 */
@Route(path = "/glass_module_home/declare_publish", extras = 103)
class PublishDeclareActivity : BaseActivity() {
    /**
     * Returns the resource held in layoutId; the synthetic view accessors used throughout come
     * from this same layout.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Sets up the grid, the publish and back buttons and the visibility picker. The tile is
     * appended only when canSelectNum() is positive: on the still-empty list that is 9 - (0 - 1) =
     * 10, so a fresh screen starts with the tile alone.
     */
    override fun initUIData() {
        if (canSelectNum() > 0) {
            mDeclareMediaDataList.add(ITEM_UPLOAD)
        }
        // Each row is either the upload tile or a thumbnail. The adapter reads
        // mDeclareMediaDataList directly, so every edit to that list elsewhere is paired with a
        // matching notify call.
        mDeclareMediaAdapter = object : CommonAdapter<DeclareMediaBean>(this, R.layout.glass_home_item_declare_image_upload, mDeclareMediaDataList) {
            override fun convert(holder: ViewHolder, declareMediaBean: DeclareMediaBean, position: Int) {
                // The tile is recognised by equality with the ITEM_UPLOAD instance; it hides the
                // thumbnail and shows only the add button, which opens the source picker.
                if (ITEM_UPLOAD == declareMediaBean) {
                    holder.setVisible(R.id.rl_declare_media, false)
                    holder.setVisible(R.id.iv_upload, true)
                    holder.setOnClickListener(R.id.iv_upload) {
                        showUploadSelectDialog()
                    }
                } else {
                    holder.setVisible(R.id.rl_declare_media, true)
                    holder.setVisible(R.id.iv_upload, false)
                    // The thumbnail comes from the picture bean when one is present, otherwise
                    // from the video bean's cover; the upload code sends these same showPictureUrl
                    // values as the files to upload.
                    GlideApp.with(this@PublishDeclareActivity)
                            .load(if (declareMediaBean.declarePictureBean != null)
                                declareMediaBean.declarePictureBean.showPictureUrl
                            else declareMediaBean.declareVideoBean.showPictureUrl
                            )
                            .placeholder(R.drawable.glass_home_bg_placeholder)
                            .into(holder.getView(R.id.iv_declare) as ImageView)
                    // The play overlay appears on video items only.
                    holder.setVisible(R.id.iv_video_play, declareMediaBean.declareVideoBean != null)

                    // The item's index is read before removal rather than taken from the bound
                    // position, because earlier deletions shift positions and the bound value may
                    // be stale.
                    holder.setOnClickListener(R.id.iv_delete) {
                        with(mDeclareMediaDataList.indexOf(declareMediaBean)) {
                            mDeclareMediaDataList.remove(declareMediaBean)
                            mDeclareMediaAdapter.notifyItemRemoved(this)

                            // The tile is re-added when it was absent, for example after deleting
                            // from a full set of nine pictures or deleting a video; it always goes
                            // last.
                            if (!mDeclareMediaDataList.contains(ITEM_UPLOAD)) {
                                mDeclareMediaDataList.add(ITEM_UPLOAD)
                                mDeclareMediaAdapter.notifyItemInserted(mDeclareMediaDataList.size - 1)
                            }
                        }
                    }
                    // Tapping a picture opens the gallery with every picture URL except the
                    // tile's. Because the tile is always last, the item's index in the full list
                    // equals its index in the gallery list. The gallery is opened with showDelete
                    // set to true.
                    holder.setOnClickListener(R.id.iv_declare) {
                        if (declareMediaBean.declarePictureBean != null) {
                            with(ArrayList<String>()) {
                                mDeclareMediaDataList.forEach(action = {
                                    if (it != ITEM_UPLOAD) {
                                        this.add(it.declarePictureBean.showPictureUrl)
                                    }
                                })

                                ARouter.getInstance().build("/glass_module_home/image_gallery")
                                        .withStringArrayList("imageList", this)
                                        .withInt("currentIndex", mDeclareMediaDataList.indexOf(declareMediaBean))
                                        .withBoolean("showDelete", true)
                                        .navigation()
                            }
                        } else {
                            // A video opens the player with the video and cover URLs of the item
                            // at the bound position.
                            ARouter.getInstance().build("/glass_lib_video/video_player")
                                    .withString("videoUrl", mDeclareMediaDataList[position].declareVideoBean.showVideoUrl)
                                    .withString("imageUrl", mDeclareMediaDataList[position].declareVideoBean.showPictureUrl)
                                    .navigation()
                        }
                    }
                }
            }

        };
        // Three columns, so nine pictures fill three rows.
        rv_upload.layoutManager = GridLayoutManager(this, 3)
        rv_upload.adapter = mDeclareMediaAdapter

        iv_back.setOnClickListener{this.onBackPressed()}
        // Publishing requires non-blank trimmed text before any upload; media are optional.
        iv_publish.setOnClickListener {
            CheckUtil.checkPower(3, null, null, null, {
                if (shouldPublish()) {
                    doUploadWork(OP_DECLARE_PUBLISH)
                } else {
                    XToast.showMessage("请填写完整宣言内容")
                }
            })
        }

        // Clicks reaching this subscription are throttled: after one click, further clicks within
        // the next 1500 ms are dropped. The subscription is disposed through compositeDisposable
        // in onDestroy.
        compositeDisposable.add(RxView.clicks(iv_publish)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe {
                    CheckUtil.checkPower(3, null, null, null, {
                        if (shouldPublish()) {
                            this.doUploadWork(OP_DECLARE_PUBLISH)
                        } else {
                            XToast.showMessage("请填写完整宣言内容")
                        }
                    })
                })
        setEvent()
    }

    /**
     * Only the trimmed content matters here. Text made only of spaces trims to an empty string and
     * blocks publishing.
     */
    private fun shouldPublish(): Boolean {
        val text = getDeclareContent()
        return if (TextUtils.isEmpty(text)) {
            false
        } else {
            true
        }
    }
    /**
     * Decides whether leaving should offer a draft. It returns false only when the list holds
     * nothing but the tile and the trimmed text is empty; any media item, even with no text, makes
     * it true.
     */
    private fun shouldSave(): Boolean {
        val size = mDeclareMediaDataList.size == 1 && mDeclareMediaDataList.contains(ITEM_UPLOAD)
        return if (size) {
            if (TextUtils.isEmpty(getDeclareContent())) {
                false
            } else {
                true
            }
        } else {
            true
        }
    }
    /**
     * Wires the visibility picker and the scrolling behaviour of the content field.
     */
    private fun setEvent() {
        ll_set_declare_open_status.setOnClickListener(View.OnClickListener {
            // The label's text is mapped back to a status value, so the label must hold a name
            // present in map_name_2_status or the !! throws.
            val currentStatus = DeclareShowStatusPopupWindow.map_name_2_status[tv_declare_open_status.text.toString()]!!
            // The popup is built once and then reused; later opens only move its selection to the
            // label's current status.
            if (declareShowStatusPopupWindow != null) {
                declareShowStatusPopupWindow!!.setCurrentData(currentStatus)
            } else {
                declareShowStatusPopupWindow = DeclareShowStatusPopupWindow(this, object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                        return false
                    }

                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        // The chosen status's display name is written into the label, which is the
                        // only place the selection is kept; submitDeclare reads it back through
                        // map_name_2_status.
                        tv_declare_open_status.text = DeclareShowStatusPopupWindow.map_status_2_name[declareShowStatusPopupWindow!!.getDataList()[position]]
                        declareShowStatusPopupWindow!!.dismiss()
                    }

                },currentStatus)
            }
            // Anchored to the bottom of root and raised by 35 dp, converted to pixels for the
            // current screen.
            declareShowStatusPopupWindow!!.showAtLocation(root, Gravity.BOTTOM, 0, ScreenUtils.dp2px(this, 35f));
        })

        // While the field has text to scroll, its parent is told not to intercept, so a drag
        // scrolls the text instead of the page; the request is lifted on ACTION_UP. Returning
        // false lets the EditText still handle the touch itself.
        et_content.setOnTouchListener { view, event ->
            if (EditTextUtils.canScroll(et_content)) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Assigned in initUIData; any access before that throws.
     */
    private lateinit var mDeclareMediaAdapter:CommonAdapter<DeclareMediaBean>
    /**
     * Created on the first tap of the visibility row.
     */
    private var declareShowStatusPopupWindow:DeclareShowStatusPopupWindow? = null

    private val TAG = PublishDeclareActivity::class.java.simpleName
    /**
     * Upper bound on pictures; canSelectNum and compressImages count the tile against it.
     */
    private val UPLOADED_IMAGE_MAX_NUM = 9
    /**
     * Sentinel for the add tile. Code compares against it with both == and ===, relying on this
     * one instance being the only tile ever placed in the list.
     */
    private val ITEM_UPLOAD = DeclareMediaBean()
    /**
     * Created on first use; the same instance serves the publish request and the draft lookup in
     * subscribeUI.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(PublishDeclareModel::class.java)
    }
    private val layoutId = R.layout.glass_home_activity_publish_declare
    /**
     * Runs once every item has remote URLs, either directly when nothing needed uploading or from
     * the last upload callback.
     */
    private val uploadLocal2RemoteSuccessCallback = object : UploadLocal2RemoteSuccessCallback {
        override fun submitDeclare(type: Int) {
            // Upload callbacks may arrive after the screen has closed; in that case no request is
            // built or sent.
            if (isDestroyed) return
            // Pictures are joined into one string with a trailing comma, so remote URLs a and b
            // give "a,b,". Videos go as a list of VideoBean values built from the remote video and
            // cover URLs.
            with(StringBuilder()) builder@{
                with(ArrayList<VideoBean>()){
                    mDeclareMediaDataList.forEach(action = {
                        if (it != ITEM_UPLOAD){
                            if (it.declarePictureBean != null){
                                this@builder.append(it.declarePictureBean.remotePictureUrl).append(",")
                            }else{
                                this@with.add(VideoBean(it.declareVideoBean.remoteVideoUrl,it.declareVideoBean.remotePictureUrl))
                            }
                        }
                    })
                    declareParams.images = this@builder.toString()
                    declareParams.videos = this@with
                }

                declareParams.content = getDeclareContent()
                // temp carries the operation, 0 for publish and 1 for draft; the publishData
                // observer reads temp from viewModel.publishDeclareParams to pick its message.
                declareParams.temp = type
                // Same rule as in setEvent: the label must hold a known status name or the !!
                // throws.
                val open = DeclareShowStatusPopupWindow.map_name_2_status[tv_declare_open_status.text.toString()]!!
                declareParams.open = open
                // Reuses the upload dialog with a new message; it stays up until publishData or
                // errorData hides it.
                showLoadingDialog(if (type == OP_DECLARE_PUBLISH) "宣言发布中" else "宣言保存中")
                viewModel.publishDeclare(declareParams)
            }
        }
    }

    /**
     * Returns how many more pictures may be picked, assuming the tile is at the end. Four pictures
     * plus the tile (size 5) allow 9 - (5 - 1) = 5. It is 0 when nine or more entries fill the
     * list with no tile, and whenever a video is present. The album selector receives this value
     * as its limit.
     */
    private fun canSelectNum(): Int {
        return if (mDeclareMediaDataList.size >= UPLOADED_IMAGE_MAX_NUM &&
                !mDeclareMediaDataList.contains(ITEM_UPLOAD) || containsVideo()) 0
        else UPLOADED_IMAGE_MAX_NUM - (mDeclareMediaDataList.size - 1)
    }

    /**
     * Compresses each chosen picture and inserts it into the grid as soon as it finishes. A
     * non-cancelable dialog stays up until every path has reported success or error. doneCounter
     * is a one-element array so that the listener objects can share one count.
     */
    private fun compressImages(paths: List<String>) {
        // An empty selection returns before the dialog is shown, so no dialog is left waiting for
        // callbacks.
        if (paths.size <= 0) {
            return
        }
        val loadingDialog = LoadingDialog(this)
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        val doneCounter = intArrayOf(0)
        for (i in paths.indices) {
            XLog.debug("path == " + paths[i])
            XLog.debug("uploadImage: 准备压缩图片 :" +  paths[i])
            // Luban leaves files under 100 KB uncompressed; output goes to the image cache
            // directory from FileUtil.
            Luban.with(this)
                    .load(paths[i])
                    .ignoreBy(100)
                    .setTargetDir(FileUtil.getImageCacheDir(this))
                    .setCompressListener(object : OnCompressListener {
                        override fun onSuccess(file: File) {
                            XLog.debug("compressImageByLuBan == " + file.absolutePath)
                            XLog.debug("compressImageByLuBan == " + file.length() / 1024)
                            // A new picture takes the tile's slot, just before the tile at the
                            // end. With eight pictures plus the tile (size 9), the tile is removed
                            // first and the ninth picture lands at index 8, leaving nine pictures
                            // and no tile.
                            val index = mDeclareMediaDataList.size - 1
                            if (mDeclareMediaDataList.size == UPLOADED_IMAGE_MAX_NUM) {
                                mDeclareMediaDataList.remove(ITEM_UPLOAD)
                                mDeclareMediaAdapter.notifyItemRemoved(index)
                            }
                            // Each picture is inserted when its own compression finishes, so the
                            // grid follows completion order, not selection order. The bean gets
                            // the compressed file path plus an empty second argument.
                            mDeclareMediaDataList.add(index, DeclareMediaBean(DeclareMediaBean.DeclarePictureBean(file.absolutePath,"")))
                            mDeclareMediaAdapter.notifyItemInserted(index)
                            // Success and failure both advance the counter, so the dialog closes
                            // after the last callback whatever the outcome.
                            doneCounter[0]++
                            if (doneCounter[0] == paths.size) loadingDialog.dismiss()
                        }

                        override fun onStart() {

                        }

                        // A failed picture is left out with a toast but still counts toward
                        // closing the dialog.
                        override fun onError(e: Throwable) {
                            XToast.showById(R.string.glass_baseresource_fail_picture_pre_handle_fail)
                            XLog.error("uploadImage: 图片压缩错误 path : ")
                            e.printStackTrace()
                            doneCounter[0]++
                            if (doneCounter[0] == paths.size) loadingDialog.dismiss()
                        }
                    }).launch();
        }
    }

    /**
     * Stops at the first item carrying a video bean.
     */
    private fun containsVideo():Boolean{
        mDeclareMediaDataList.forEach {
            if (it.declareVideoBean != null){
                return true
            }
        }
        return false
    }
    /**
     * Offers camera or album. The camera row is labelled photo-or-video only when the list holds
     * just the tile, because a recorded video replaces the whole list.
     */
    private fun showUploadSelectDialog() {
        var triggerRemoteVideoMode = false
        if (mDeclareMediaDataList.size == 1 && mDeclareMediaDataList.contains(ITEM_UPLOAD)) {
            triggerRemoteVideoMode = true
        }
        // Built on the top activity from ActivityUtils rather than on this instance.
        val builder = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                .addItem(if (triggerRemoteVideoMode) getString(R.string.glass_home_declare_take_photo_or_video) else getString(R.string.glass_baseresource_take_photo))
                .addItem(getString(R.string.glass_baseresource_local_album))
                .setOnSheetItemClickListener(object : BottomSheetListDialogBuilder.OnSheetItemClickListener {
                    override fun onItemClick(dialog: MyBottomSheetDialog, itemView: View?, position: Int, tag: String?) {
                        // Row 0 is the camera. An explanation dialog comes first, and only its
                        // confirm button requests permissions.
                        if (position == 0) {
                            AlertUtils.createWithTitleMessageButtons(this@PublishDeclareActivity, "权限使用说明", "请求访问您的相机为您拍摄图片或视频。", "确定", "取消", {
                                val rxPermissions = RxPermissions(this@PublishDeclareActivity)
                                val permissions = mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                // Storage write permission is added only when
                                // TargetSDKUtil.isAndroidROrAbove() returns false.
                                if (!TargetSDKUtil.isAndroidROrAbove()) {
                                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                }
                                // RxPermissions emits true only when every requested permission is
                                // granted; otherwise the settings dialog names the camera, storage
                                // and audio permissions.
                                rxPermissions.request(*permissions.toTypedArray()).subscribe { aBoolean ->
                                    if (aBoolean!!) {
                                        // 257: photo only, 259: video or photo
                                        val mode = if (containsVideo()) {
                                            257
                                        }else{
                                            259
                                        }
                                        // The capture screen's result arrives in onActivityResult
                                        // under REQUEST_CODE_TAKE_VIDEO_OR_CAPTURE.
                                        ARouter.getInstance().build("/glass_lib_video/take_video")
                                                .withInt("extra_button_state", mode)
                                                .navigation(this@PublishDeclareActivity, REQUEST_CODE_TAKE_VIDEO_OR_CAPTURE)
                                    } else {
                                        RxPermissionSettingUtil.showPermissionSettingDialog(
                                                this@PublishDeclareActivity, getString(R.string.glass_permission_name_camera),
                                                getString(R.string.glass_permission_name_external_storage),
                                                getString(R.string.glass_permission_name_record_audio))
                                    }
                                }
                            }) {}
                        } else {
                            // Row 1 is the album, again behind an explanation dialog. The selector
                            // is capped at canSelectNum() pictures and returns under
                            // REQUEST_CODE_PICTURE_LIST.
                            if (position == 1) {
                                AlertUtils.createWithTitleMessageButtons(this@PublishDeclareActivity, "权限使用说明", "请求访问您的相册为您自定义背景图片。", "确定", "取消", {
                                    ImgSelectorUtil.openSelector(this@PublishDeclareActivity,
                                            canSelectNum(), false, REQUEST_CODE_PICTURE_LIST)
                                }){}
                            }
                        }
                        // The sheet closes for every row, whether or not a permission dialog
                        // follows.
                        dialog.dismiss()
                    }
                })
        builder.create().show()
    }

    /**
     * Handles results from the two launched screens; anything with another request code, or not
     * RESULT_OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val compressImageList = ArrayList<String>()
        if (REQUEST_CODE_PICTURE_LIST == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // The chosen paths arrive under the key result and all go through compression
                // before entering the grid.
                val result = data.getStringArrayListExtra("result")
                if (result != null) {
                    compressImageList.addAll(result)
                    compressImages(compressImageList)
                }
            }
        } else {
            if (REQUEST_CODE_TAKE_VIDEO_OR_CAPTURE == requestCode && Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    // A result with no videoUrl but with a pictureUrl is a photo; it is compressed
                    // like an album pick.
                    if (TextUtils.isEmpty(data.getStringExtra("videoUrl"))
                            && !TextUtils.isEmpty(data.getStringExtra("pictureUrl"))) {
                        compressImageList.add(data.getStringExtra("pictureUrl")!!)
                        compressImages(compressImageList)
                    } else if (!TextUtils.isEmpty(data.getStringExtra("videoUrl"))
                            && !TextUtils.isEmpty(data.getStringExtra("pictureUrl"))) {
                        // A video with a cover replaces every existing item, the tile included,
                        // leaving a one-item list. The bean gets the cover and video paths, with
                        // empty strings as its second and fourth arguments.
                        mDeclareMediaDataList.clear()
                        val declareMediaBean = DeclareMediaBean(
                                DeclareMediaBean.DeclareVideoBean(data.getStringExtra("pictureUrl"),"",data.getStringExtra("videoUrl"),""))
                        mDeclareMediaDataList.add(declareMediaBean)
                        mDeclareMediaAdapter.notifyDataSetChanged()
                    }

                }
            }
        }
    }

    /**
     * Back first closes an open visibility popup. Otherwise, when shouldSave() finds content or
     * media, a dialog asks whether to keep a draft: saving uploads and submits with
     * OP_DECLARE_DRAFT, while giving up finishes at once.
     */
    override fun onBackPressed() {
        if (declareShowStatusPopupWindow != null ) {
            if (declareShowStatusPopupWindow!!.isShowing) {
                declareShowStatusPopupWindow!!.dismiss()
                return
            }
        }
        if (shouldSave()) {
            AlertUtils.createWithTitleMessageButtons(ActivityUtils.getTopActivity(), getString(R.string.glass_baseresource_tip), getString(R.string.glass_home_declare_do_you_save_the_editing_to_draft), getString(R.string.glass_home_declare_publish_save), getString(R.string.glass_home_declare_publish_give_up),
                    {
                        // The screen does not close here; it closes in the publishData observer
                        // once the draft request succeeds.
                        doUploadWork(OP_DECLARE_DRAFT)
                    }) { finish() }
        } else {
            finish()
        }
    }

    /**
     * Unregisters the bus, disposes the click throttling and any running upload stream, and closes
     * the dialog before the activity goes away. Callbacks that still arrive are stopped by
     * submitDeclare's isDestroyed check.
     */
    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        compositeDisposable.dispose()
        uploadDisposable?.dispose()
        hideLoadingDialog()
        super.onDestroy()
    }

    /**
     * Subscribes to the gallery delete event and the view model results, then asks for an
     * unfinished declaration; handleUnProcessDeclare refills the form from it.
     */
    override fun subscribeUI() {
        RxBus.getDefault().subscribeWithTag(this,
                "rxbus_tag_delete_iamge", object : RxBus.Callback<Int>() {
            override fun onEvent(o: Int) {
                val pos = o
                // The position comes from the gallery opened above and is used directly as an
                // index into this list. The upload tile is re-added at the end if it was missing.
                mDeclareMediaDataList.removeAt(pos)
                mDeclareMediaAdapter.notifyItemRemoved(pos)
                if (!mDeclareMediaDataList.contains(ITEM_UPLOAD)) {
                    mDeclareMediaDataList.add(ITEM_UPLOAD)
                    mDeclareMediaAdapter.notifyItemInserted(mDeclareMediaDataList.size - 1)
                }
            }
        })

        // On a successful publish or save, the dialog closes and a toast is chosen from the
        // MyInfoBean cached in Hawk; with no cached user, no toast is shown.
        viewModel.publishData.observe(this, androidx.lifecycle.Observer {
            hideLoadingDialog()
            val userInfo = Hawk.get<MyInfoBean?>(MyInfoBean::class.java.name,null)
            userInfo?.let {
                // Role 1 gets one fixed message whatever temp holds. Other roles see publish or
                // save wording chosen by temp, where 0 equals OP_DECLARE_PUBLISH.
                if (it.userInfo.role == 1){
                    XToast.showMessage("发布成功, 待审核")
                }else{
                    XToast.showMessage(if (viewModel.publishDeclareParams.temp==0) "发布成功" else "宣言已保存")
                }

            }
            // Only a real publish posts the success tag; after a draft save the screen finishes
            // without posting it.
            if (viewModel.publishDeclareParams.temp ==  OP_DECLARE_PUBLISH){
                RxBus.getDefault().postTagOnly("rxbus_tag_publish_declare_success")
            }
            // The screen finishes after every successful result, whether it was a publish or a
            // draft save.
            finish()
        })

        // Errors only close the dialog. The form stays, and so do remote URLs already written onto
        // items, so a retry skips those uploads.
        viewModel.errorData.observe(this, androidx.lifecycle.Observer {
            hideLoadingDialog()
        })

        viewModel.unProcessDeclare.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                handleUnProcessDeclare(it)
            }
        })
        // Nothing is shown for a draft until unProcessDeclare emits a non-null bean.
        viewModel.requestUnProcessDeclare()
    }

    /**
     * Replaces the form with a returned draft. Its id, when non-empty, goes into
     * declareParams.declareId and is sent with the next submit; an empty id leaves any earlier
     * value in place.
     */
    private fun handleUnProcessDeclare(declareUnProcessBean:DeclareUnProcessBean) {
        mDeclareMediaDataList.clear()
        if (!TextUtils.isEmpty(declareUnProcessBean.id)) {
            declareParams.declareId = declareUnProcessBean.id
        }
        et_content.setText(declareUnProcessBean.content)
        // The cursor moves to the end of the restored text.
        et_content.setSelection(et_content.text.toString().length)
        // Splits on commas and drops empty pieces, so "a,b," from submitDeclare yields a and b.
        // Each URL is passed as both constructor arguments.
        val images = declareUnProcessBean.images?.split(",")?.filter { !TextUtils.isEmpty(it) }
        val videos = declareUnProcessBean.videos
        // Pictures take precedence: videos are loaded only when there are no images.
        if (images != null && images.size > 0) {
            images.forEach {
                mDeclareMediaDataList.add(DeclareMediaBean(DeclareMediaBean.DeclarePictureBean(it,it)))
            }

        } else if (videos != null && videos.size > 0) {
            videos.forEach{
                mDeclareMediaDataList.add(DeclareMediaBean(DeclareMediaBean.DeclareVideoBean(it.previewUrl,it.previewUrl,it.url,it.url)))
            }
        }
        tv_declare_open_status.text = DeclareShowStatusPopupWindow.map_status_2_name[declareUnProcessBean.open]
        // The tile follows the same rule as in initUIData. Three loaded pictures give 9 - (3 - 1)
        // = 7, so the tile is added; nine pictures or any video give 0, so it is not.
        if (canSelectNum() > 0) {
            mDeclareMediaDataList.add(ITEM_UPLOAD)
        }
        mDeclareMediaAdapter.notifyDataSetChanged()
    }

    /**
     * Trims the content field at both ends, treating every char up to ' ' (space and control
     * chars) as blank, like String.trim. For "  hi ", st stops at 2 and end at 3, giving "hi". An
     * empty field gives end = -1, skips the loop and returns "". All-blank text moves st past end
     * and also returns "". It returns "" when the view is not found.
     */
    private fun getDeclareContent():String {
        var text = ""
        if (this.findViewById<EditText>(R.id.et_content) != null) {
            val content = this.findViewById<EditText>(R.id.et_content)
            val string = content.text.toString()
            with(string.length - 1) {
                var st = 0
                var end = this
                var startHandled = false
                while (st <= end) {
                    // The start char is tested until a non-blank one is found; after that the end
                    // char is tested.
                    val char = string[if (startHandled) end else st] <= ' '
                    if (!startHandled) {
                        if (!char) {
                            startHandled = true
                        } else {
                            st++
                        }
                    }else{
                        if (!char) {
                            break
                        }else{
                            end--
                        }
                    }
                }

                // With st = end + 1 the subsequence is empty, which covers both blank cases.
                text = string.subSequence(st,end+1).toString()
            }
        }
        return text
    }
    /**
     * The first list item picks the path: a picture bean means the image upload, anything else the
     * video upload.
     */
    private fun doUploadWork(op_declare: Int) {
        if (mDeclareMediaDataList[0].declarePictureBean != null) {
            doUploadImageWork(op_declare)
        } else {
            doUploadVideoWork(op_declare)
        }
    }

    /**
     * Created on first use and reused for both the upload and submit messages.
     */
    private var mUploadingDialog: XDialog? = null
    /**
     * Holds the running upload stream. It is replaced on each showLoadingDialog call and disposed
     * when the dialog is canceled or the screen is destroyed.
     */
    private var uploadDisposable:CompositeDisposable? =null
    /**
     * Counts upload callbacks for the current batch, success and failure alike; reset before each
     * batch.
     */
    var uploadProgress: AtomicInteger? = null
    private fun showLoadingDialog(msg: String) {
        if (mUploadingDialog == null) {
            mUploadingDialog = XDialog.Builder(this)
                    .setIconType(1)
                    .setTipText(msg).create()
            mUploadingDialog!!.setCanceledOnTouchOutside(false)
        }
        // A fresh container is made on every call, and the cancel listener disposes whichever
        // container the field holds when it fires.
        uploadDisposable =  CompositeDisposable()
        mUploadingDialog!!.setOnCancelListener(DialogInterface.OnCancelListener {
            if (uploadDisposable!!.isDisposed == false) {
                uploadDisposable!!.dispose()
            }
        })
        // The text is updated even when the dialog already exists, since the same dialog serves
        // several stages.
        mUploadingDialog!!.updateText(msg)
        // Shown only if not already visible, so a submit that follows uploads just changes the
        // text.
        if (!mUploadingDialog!!.isShowing) mUploadingDialog!!.show()
    }

    /**
     * Dismisses without clearing mUploadingDialog, so the next showLoadingDialog reuses it.
     */
    fun hideLoadingDialog() {
        if (mUploadingDialog != null) {
            mUploadingDialog?.dismiss()
        }
    }


    /**
     * Uploads every picture that has no remote URL yet, then submits once all callbacks have
     * arrived and none failed.
     */
    @SuppressLint("CheckResult")
    private fun doUploadImageWork(op_declare:Int) {
        // Items that already have a remote URL are skipped, including ones that succeeded in an
        // earlier failed attempt, so a retry sends only what is still missing.
        var currentPrepareUrlList = ArrayList<DeclareMediaBean>()
        mDeclareMediaDataList.forEach (action ={
            if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declarePictureBean.remotePictureUrl)) {
                currentPrepareUrlList.add(it)
            }
        })
        if (currentPrepareUrlList.size > 0) {
            showLoadingDialog("图片上传中")
            uploadProgress = AtomicInteger(0)
            val list = currentPrepareUrlList
            if (list.size > 0) {
                // Each picture starts its own OssModel upload inside Observable.create on an io
                // thread; the outcome is handled in the upload callbacks.
                Observable.fromIterable(list).flatMap {
                    declareMediaBean -> Observable.create<DeclareMediaBean> {emitter ->
                        val uploadProcess = OssModel(this, object : OssModel.UpLoadCallBack {
                            override fun onFailure(localPath: String?) {
                                // Whichever callback comes last, success or failure, does the
                                // final check. Three uploads with one failure: the third callback
                                // sees count 3, finds 1 empty remote URL and shows the failure
                                // toast with 1.
                                val count = uploadProgress!!.incrementAndGet()
                                if (count == list.size) {
                                    hideLoadingDialog()
                                    var failCount = 0
                                    mDeclareMediaDataList.forEach(action = {
                                        if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declarePictureBean.remotePictureUrl)) {
                                            failCount++
                                        }
                                    })
                                    XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_picture_fail), failCount))
                                }
                            }

                            override fun onSuccess(ossUrl: String?) {
                                // The URL is written onto the bean object that
                                // mDeclareMediaDataList also holds, so submitDeclare and later
                                // retries see it.
                                declareMediaBean.declarePictureBean.remotePictureUrl = ossUrl
                                val count = uploadProgress!!.incrementAndGet()
                                if (count == list.size) {
                                    var failCount = 0
                                    mDeclareMediaDataList.forEach(action = {
                                        if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declarePictureBean.remotePictureUrl)) {
                                            failCount++
                                        }
                                    })
                                    if (failCount > 0){
                                        hideLoadingDialog()
                                        XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_picture_fail), failCount))
                                    }else{
                                        // Every picture now has a remote URL; the dialog stays
                                        // open and switches to the submit message.
                                        uploadLocal2RemoteSuccessCallback.submitDeclare(op_declare)
                                    }
                                }
                            }
                        })

                        // Sends the bean's showPictureUrl into the declaration/picture/ folder.
                        uploadProcess.uploadAppFile("declaration/picture/", declareMediaBean.declarePictureBean.showPictureUrl)
                    }

                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    // Kept in uploadDisposable so that canceling the dialog disposes this
                    // subscription.
                    override fun onSubscribe(d: Disposable) {
                        if (uploadDisposable != null){
                            uploadDisposable!!.add(d)
                        }
                    }

                    override fun onNext(appUpdate: Any) {

                    }

                    override fun onError(throwable: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
            }
        } else {
            // Nothing is left to upload, so the request is submitted at once; submitDeclare opens
            // the dialog itself.
            uploadLocal2RemoteSuccessCallback.submitDeclare(op_declare)
        }
    }

    @SuppressLint("CheckResult")
    private fun doUploadVideoWork(op_declare:Int) {
        var currentPrepareUrlList = ArrayList<DeclareMediaBean>()
        mDeclareMediaDataList.forEach(action = {
            if (ITEM_UPLOAD !== it && (TextUtils.isEmpty(it.declareVideoBean.remotePictureUrl) ||
                            TextUtils.isEmpty(it.declareVideoBean.remoteVideoUrl))) {
                currentPrepareUrlList.add(it)
            }
        })

        // Both halves are already remote, for example after an earlier partial success, so the
        // request is submitted directly.
        if (currentPrepareUrlList.size == 0) {
            uploadLocal2RemoteSuccessCallback.submitDeclare(op_declare)
            return
        }

        var info = getString(R.string.glass_home_doing_video_uploading)
        showLoadingDialog(info)
        uploadProgress = AtomicInteger(0)
        val list = currentPrepareUrlList
        if (list.size > 0) {
            Observable.fromIterable(list).flatMap {
                declareMediaBean -> Observable.create<DeclareMediaBean> {emitter ->
                    // each video item uploads a cover picture and the video, so two callbacks per item
                    val uploadProcess = OssModel(this, object : OssModel.UpLoadCallBack {
                        override fun onFailure(localPath: String?) {
                            XLog.debug("图片上传失败")
                            val count = uploadProgress!!.incrementAndGet()
                            // When this is the last of all callbacks, the items still missing a
                            // cover are counted and reported.
                            if (count == list.size * 2) {
                                hideLoadingDialog()
                                var failCount = 0
                                mDeclareMediaDataList.forEach(action = {
                                    if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declareVideoBean.remotePictureUrl)) {
                                        failCount++
                                    }
                                })
                                XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_picture_fail), failCount))
                            }
                        }

                        override fun onSuccess(ossUrl: String?) {
                            XLog.debug("图片上传成功")
                            declareMediaBean.declareVideoBean.remotePictureUrl = ossUrl
                            val count = uploadProgress!!.incrementAndGet()
                            // When a cover success is last, covers are recounted first; if none
                            // failed, this item's video must also have a URL. For one video whose
                            // file upload failed earlier, count reaches 2 here, failCount is 0 and
                            // remoteVideoUrl is empty, so the video-failure toast shows 1.
                            if (count == list.size * 2) {
                                var failCount = 0
                                mDeclareMediaDataList.forEach(action = {
                                    if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declareVideoBean.remotePictureUrl)) {
                                        failCount++
                                    }
                                })
                                if (failCount > 0){
                                    hideLoadingDialog()
                                    XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_picture_fail), failCount))
                                }else{
                                    if (!TextUtils.isEmpty(declareMediaBean.declareVideoBean.remotePictureUrl)
                                            && !TextUtils.isEmpty(declareMediaBean.declareVideoBean.remoteVideoUrl)){
                                        uploadLocal2RemoteSuccessCallback.submitDeclare(op_declare)
                                    } else {
                                        hideLoadingDialog()
                                        XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_video_fail),
                                                mDeclareMediaDataList.count { ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declareVideoBean.remoteVideoUrl) }))
                                    }
                                }
                            }
                        }
                    })

                    // The cover goes to declaration/picture/ and the file to declaration/video/,
                    // as two independent uploads started back to back.
                    uploadProcess.uploadAppFile("declaration/picture/", declareMediaBean.declareVideoBean.showPictureUrl)
                    val uploadProcess1 = OssModel(this, object : OssModel.UpLoadCallBack {
                        override fun onFailure(localPath: String?) {
                            XLog.debug("视频上传失败")
                            val count = uploadProgress!!.incrementAndGet()
                            if (count == list.size * 2) {
                                hideLoadingDialog()
                                var failCount = 0
                                mDeclareMediaDataList.forEach(action = {
                                    if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declareVideoBean.remoteVideoUrl)) {
                                        failCount++
                                    }
                                })
                                XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_video_fail), failCount))
                            }
                        }

                        override fun onSuccess(ossUrl: String?) {
                            XLog.debug("视频上传成功")
                            declareMediaBean.declareVideoBean.remoteVideoUrl = ossUrl
                            val count = uploadProgress!!.incrementAndGet()
                            // Mirror of the cover handler. When the video success is last, videos
                            // are recounted, then this item's cover is checked, and missing covers
                            // are reported with the picture-failure message.
                            if (count == list.size * 2) {
                                var failCount = 0
                                mDeclareMediaDataList.forEach(action = {
                                    if (ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declareVideoBean.remoteVideoUrl)) {
                                        failCount++
                                    }
                                })
                                if (failCount > 0){
                                    hideLoadingDialog()
                                    XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_video_fail), failCount))
                                }else{
                                    if (!TextUtils.isEmpty(declareMediaBean.declareVideoBean.remotePictureUrl)
                                            && !TextUtils.isEmpty(declareMediaBean.declareVideoBean.remoteVideoUrl)){
                                        uploadLocal2RemoteSuccessCallback.submitDeclare(op_declare)
                                    } else {
                                        hideLoadingDialog()
                                        XToast.showMessage(String.format(getString(R.string.glass_home_fail_upload_XX_count_picture_fail),
                                                mDeclareMediaDataList.count { ITEM_UPLOAD !== it && TextUtils.isEmpty(it.declareVideoBean.remotePictureUrl) }))
                                    }
                                }
                            }
                        }
                    })
                    uploadProcess1.uploadAppFile("declaration/video/", declareMediaBean.declareVideoBean.showVideoUrl)
                }

            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                // As in the image path, kept so that canceling the dialog disposes this
                // subscription.
                override fun onSubscribe(d: Disposable) {
                    if (uploadDisposable != null){
                        uploadDisposable!!.add(d)
                    }
                }

                override fun onNext(appUpdate: Any) {

                }

                override fun onError(throwable: Throwable) {

                }

                override fun onComplete() {

                }
            })
        }
    }

    /**
     * Step run after uploads finish; type is OP_DECLARE_PUBLISH or OP_DECLARE_DRAFT and becomes
     * declareParams.temp.
     */
    abstract interface  UploadLocal2RemoteSuccessCallback{
        abstract fun submitDeclare(type: Int)
    }
    /**
     * The adapter's backing list. It holds pictures or videos, never both, followed by ITEM_UPLOAD
     * while more may be added.
     */
    private val mDeclareMediaDataList = ArrayList<DeclareMediaBean>()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Reused across submits, so a declareId taken from a draft stays in later requests.
     */
    private var declareParams = PublishDeclareParams()
    companion object {
        // These values become PublishDeclareParams.temp; the publishData observer treats 0 as
        // publish.
        private const val OP_DECLARE_DRAFT = 1
        private const val OP_DECLARE_PUBLISH = 0
        // Request codes for the album selector and the capture screen, matched in
        // onActivityResult.
        private const val REQUEST_CODE_PICTURE_LIST = 100
        const val REQUEST_CODE_TAKE_VIDEO_OR_CAPTURE = 101

        // Source-only annotation limiting int parameters that carry it to the two operation
        // values.
        @IntDef(OP_DECLARE_PUBLISH, OP_DECLARE_DRAFT)
        @Retention(AnnotationRetention.SOURCE)
        annotation class OP_DECLARE

    }

    override fun onRetryUI() {
    }
}

/*
 * Runs the user's own profile screen: a header with avatar, nickname and background photo above
 * one paged list that shows either the user's article history or their declare history. Header
 * callbacks open bottom-sheet menus, and a picked or shot photo goes through Luban compression, an
 * OSS upload and a view-model call. The view model's LiveData results then update the cached
 * MyInfoBean in Hawk and the header. The field flag_photo_return_to is set when a menu item is
 * chosen and later decides whether the uploaded image becomes the avatar or the background. RxBus
 * tag subscriptions made in subscribeUI are dropped in onDestroy.
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog
import com.bravarex.glass.lib_base.utils.dialog.XDialog
import com.bravarex.glass.lib_base.utils.file.FileUtil
import com.bravarex.glass.lib_base.utils.media.ImageUtils
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyAccountBackPhotoParams
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_imgselector.ImgSelectorUtil
import com.bravarex.glass.lib_imgselector.config.ISCameraConfig
import com.bravarex.glass.lib_oss.OssModel
import com.bravarex.glass.lib_oss.uploadAppFile
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.ArticleListAdapter
import com.bravarex.glass.module_home.adapter.DeclareListAdapter
import com.bravarex.glass.module_home.businessview.PersonalCenterMeView
import com.bravarex.glass.module_home.dialog.ModifyNickNameDialog
import com.bravarex.glass.module_home.mvvm.model.data.request.article.GetHistoryArticleListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetHistoryDeclareListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.viewmodel.PersonalCenterMeModel
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.android.synthetic.main.glass_home_activity_personal_center_me.*
import kotlinx.coroutines.Job
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 文件描述：我的页面
 */
@Route(path = "/glass_module_home/personal_center_me",extras = 101)
class PersonalCenterMeActivity : BaseActivity(), PersonalCenterMeView.PersonalCenterMeViewInterface {
    /**
     * Header view placed above the list items; it calls back into this activity through
     * PersonalCenterMeViewInterface.
     */
    private lateinit var personalCenterMeView: PersonalCenterMeView
    private val viewModel: PersonalCenterMeModel by lazy { ViewModelProviders.of(this).get(PersonalCenterMeModel::class.java) }

    /**
     * Values stored in flag_photo_return_to and passed on as b to uploadCover and uploadImage,
     * where they pick commitModifyHead or commitModifyAccountBackPhoto.
     */
    val FLAG_PHOTO_RETURN_TO_HEAD = 0x01
    val FLAG_PHOTO_RETURN_TO_BACKGROUND = 0x02
    // 选图结果用于头像还是背景
    private var flag_photo_return_to = 0

    /**
     * Backing list handed to the article adapter's constructor; the load-more cursor and the
     * empty-state check both read this list, not the adapter.
     */
    private val myArticleList = ArrayList<ArticleSimpleBean>()
    private lateinit var myArticleAdapter: ArticleListAdapter
    /**
     * Backing list for the declare adapter, used the same way as myArticleList for the cursor and
     * the empty-state check.
     */
    private val myDeclareList = ArrayList<DeclareSimpleBean>()
    private lateinit var myDeclareAdapter: DeclareListAdapter

    override fun getLayoutId(): Int = R.layout.glass_home_activity_personal_center_me

    override fun initUIData() {
        // Colour 0 is fully transparent ARGB, so the header shows through the status bar; the back
        // button is then pushed down by the status-bar height so it is not covered.
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.addMarginTopEqualStatusBarHeight(iv_back)
        iv_back.setOnClickListener { finish() }

        personalCenterMeView = PersonalCenterMeView(this)
        personalCenterMeView.setPersonalCenterMeViewInterface(this)
        personalCenterMeView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The profile header is added to XRecyclerView as a header view, so it scrolls with
        // whichever history list is attached below it.
        recyclerView.addHeaderView(personalCenterMeView)
        recyclerView.layoutManager = LinearLayoutManager(this@PersonalCenterMeActivity)
        // The attached adapter's type is the only record of which tab is active, so each listener
        // branch checks it to decide which history to load.
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                if (recyclerView.adapter is ArticleListAdapter) {
                    // Load-more uses the timeStamp of the last loaded item as the cursor; if the
                    // list is empty the cursor is "", the same as a first-page request.
                    viewModel.loadHistoryArticleList(GetHistoryArticleListParams(Hawk.get("hawk_key_uid"), myArticleList.lastOrNull()?.timeStamp
                            ?: ""))
                } else {
                    viewModel.loadHistoryDeclareList(GetHistoryDeclareListParams(Hawk.get("hawk_key_uid"), myDeclareList.lastOrNull()?.timeStamp
                            ?: ""))
                }
            }

            override fun onRefresh() {
                if (recyclerView.adapter is ArticleListAdapter) {
                    // Pull-to-refresh always asks for the first page by sending an empty cursor.
                    viewModel.loadHistoryArticleList(GetHistoryArticleListParams(Hawk.get("hawk_key_uid"), ""))
                } else {
                    viewModel.loadHistoryDeclareList(GetHistoryDeclareListParams(Hawk.get("hawk_key_uid"), ""))
                }
            }
        })
        // Fills the header from the MyInfoBean cached in Hawk under the class name, before any
        // network reply arrives.
        val userInfo = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
        personalCenterMeView.setMyInfo(userInfo)
    }

    /**
     * Both bottom-sheet menus are built lazily on first use and then reused, so their item lists
     * and listeners are created only once per activity.
     */
    private var backPhotoHandleDialog: MyBottomSheetDialog? = null
    private var headPhotoHandleDialog: MyBottomSheetDialog? = null
    override fun onModifyUserBackgroundPhoto() {
        if (null == backPhotoHandleDialog)
            // Item positions below follow the order of the addItem calls: 0 large preview, 1
            // camera, 2 album, 3 save to gallery.
            backPhotoHandleDialog = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                    .addItem(getString(R.string.glass_baseresource_see_big_picture))
                    .addItem(getString(R.string.glass_baseresource_take_photo))
                    .addItem(getString(R.string.glass_baseresource_update_from_album))
                    .addItem(getString(R.string.glass_baseresource_save_picture))
                    .setOnSheetItemClickListener { dialog, _, position, _ ->
                        when (position) {
                            0 -> {
                                // 大图预览
                                val myUserInfoBean = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
                                // Reads the background URL from the Hawk cache rather than the
                                // header view, so it shows the last value saved by the
                                // accountBackPhotoResult observer.
                                ARouter.getInstance().build("/glass_module_home/large_photo")
                                        .withString("imageUrl", myUserInfoBean.userInfo.accountBackPhoto)
                                        .withInt("imageDefaultResId", R.drawable.glass_home_bg_my_page_head)
                                        .navigation()
                            }
                            1 -> {
                                // 拍照
                                val listConfig = ISCameraConfig.Builder()
                                        .needCrop(true) // 拍摄后裁剪
                                        .cropSize(375, 168, 375, 168) // 裁剪比例与输出尺寸
                                        .build()
                                // The target is recorded before the permission prompt, because
                                // onActivityResult reads this shared field later to route the
                                // upload.
                                flag_photo_return_to = FLAG_PHOTO_RETURN_TO_BACKGROUND
                                // The camera is launched only from the confirm button; cancel runs
                                // an empty listener, so nothing else happens.
                                AlertUtils.createWithTitleMessageButtons(
                                        this@PersonalCenterMeActivity,
                                        "权限使用说明",
                                        "请求访问您的相机为您拍摄自定义背景图片。",
                                        "确定",
                                        "取消",
                                        View.OnClickListener {
                                            ImgSelectorUtil.launchCamera(this@PersonalCenterMeActivity, listConfig, REQUEST_CAMERA_CODE)
                                        },
                                        View.OnClickListener { })
                            }
                            2 -> {
                                //我的背景图
                                // 从相册选择
                                val listConfig = ImgSelectorUtil.createListConfig(this@PersonalCenterMeActivity, 1, true)
                                // Album crop uses the same 375:168 ratio and 375x168 output as the
                                // camera path, so both sources yield backgrounds of one size.
                                listConfig.aspectX = 375 // 裁剪比例 X
                                listConfig.aspectY = 168 // 裁剪比例 Y
                                listConfig.outputX = 375
                                listConfig.outputY = 168
                                flag_photo_return_to = FLAG_PHOTO_RETURN_TO_BACKGROUND
                                AlertUtils.createWithTitleMessageButtons(
                                        this@PersonalCenterMeActivity,
                                        "权限使用说明",
                                        "请求访问您的相册为您自定义背景图片。",
                                        "确定",
                                        "取消",
                                        View.OnClickListener {
                                            ImgSelectorUtil.launchSelector(this@PersonalCenterMeActivity, listConfig, REQUEST_LIST_CODE)
                                        },
                                        View.OnClickListener { })
                            }
                            3 -> {
                                // 保存背景图
                                ImageUtils.saveImageToGallery(personalCenterMeView.getAccountBackground())
                                XToast.showMessage("图片保存到相册成功")
                            }
                        }
                        // Dismisses the sheet for every position, including ones that only opened
                        // a permission dialog.
                        dialog.dismiss()
                    }.create()
        backPhotoHandleDialog!!.show()
    }

    override fun onModifyUserHeadPhoto() {
        if (null == headPhotoHandleDialog)
            headPhotoHandleDialog = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                    .addItem(getString(R.string.glass_baseresource_take_photo))
                    .addItem(getString(R.string.glass_baseresource_local_album))
                    .setOnSheetItemClickListener { dialog, _, position, _ ->
                        when (position) {
                            0 -> {
                                // 拍照
                                flag_photo_return_to = FLAG_PHOTO_RETURN_TO_HEAD
                                AlertUtils.createWithTitleMessageButtons(
                                        this@PersonalCenterMeActivity,
                                        "权限使用说明",
                                        "请求访问您的相机为您拍摄照片。",
                                        "确定",
                                        "取消",
                                        View.OnClickListener {
                                            ImgSelectorUtil.openCamera(this@PersonalCenterMeActivity, true, REQUEST_CAMERA_CODE)
                                        },
                                        View.OnClickListener { })
                            }
                            1 -> {
                                // 从相册选择
                                flag_photo_return_to = FLAG_PHOTO_RETURN_TO_HEAD
                                AlertUtils.createWithTitleMessageButtons(
                                        this@PersonalCenterMeActivity,
                                        "权限使用说明",
                                        "请求访问您的相册为您选择照片。",
                                        "确定",
                                        "取消",
                                        View.OnClickListener {
                                            ImgSelectorUtil.openSelector(
                                                    this@PersonalCenterMeActivity,
                                                    1,
                                                    true,
                                                    REQUEST_LIST_CODE)
                                        },
                                        View.OnClickListener { })
                            }
                        }
                        dialog.dismiss()
                    }.create()
        headPhotoHandleDialog!!.show()
    }

    @SuppressLint("WrongConstant")
    override fun onClickMyArticle() {
        // Switching tabs resets the pull and load-more state before the new adapter is attached,
        // then asks for page one with an empty cursor.
        recyclerView.resetState()
        // A new adapter is created on each tab click but wraps the same myArticleList instance, so
        // earlier items stay in the list until the first-page reply calls setItems.
        myArticleAdapter = ArticleListAdapter(this@PersonalCenterMeActivity, myArticleList, 1)
        myArticleAdapter.setHorizontalMargin(ScreenUtils.dp2px(this, 20f))
        recyclerView.adapter = myArticleAdapter
        // The result comes back through the historyArticleList observer, which ignores it if the
        // user has moved to the declare tab by then.
        viewModel.loadHistoryArticleList(GetHistoryArticleListParams(Hawk.get("hawk_key_uid"), ""))
    }

    override fun onClickMyDeclare() {
        recyclerView.resetState()
        myDeclareAdapter = DeclareListAdapter(this@PersonalCenterMeActivity, myDeclareList, 1)
        recyclerView.adapter = myDeclareAdapter
        viewModel.loadHistoryDeclareList(GetHistoryDeclareListParams(Hawk.get("hawk_key_uid"), ""))
    }

    override fun onModifyUserNickName() {
        ModifyNickNameDialog().show(supportFragmentManager, ModifyNickNameDialog::class.java.simpleName)
    }

    override fun subscribeUI() {
        // Subscriptions are keyed to this activity, which lets onDestroy remove them all with one
        // unregister call.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_nickname_changed", object : RxBus.Callback<String>() {
            override fun onEvent(nickName: String?) {
                val data = personalCenterMeView.getData()
                data.nickName = nickName
                personalCenterMeView.setData(data)
            }
        })

        // This tag is posted by the headUrl observer below, so a successful avatar change made
        // here also reaches this subscriber and refreshes the header URL.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_cover_upload_success", object : RxBus.Callback<String>() {
            override fun onEvent(t: String?) {
                val data = personalCenterMeView.getData()
                data.headUrl = t
                personalCenterMeView.setData(data)
            }
        })

        // After a declare is deleted, the first page is reloaded, but only while the declare tab
        // is showing.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_delete_declare", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                if (recyclerView.adapter is DeclareListAdapter)
                    viewModel.loadHistoryDeclareList(GetHistoryDeclareListParams(Hawk.get("hawk_key_uid"), ""))
            }
        })

        // Avatar success: hides the shared loading dialog, writes the new URL into the cached
        // MyInfoBean, then broadcasts it so this header and any other subscribers update.
        viewModel.headUrl.observe(this, Observer {
            hideLoadingDialog()
            XToast.showById(R.string.glass_home_avatar_modify_success)
            val myInfoBean = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
            myInfoBean.userInfo.headUrl = it
            Hawk.put(MyInfoBean::class.java.name, myInfoBean)
            RxBus.getDefault().postWithTag(it, "rxbus_tag_cover_upload_success")
        })

        // Ends the loading dialog when modifyInfoResult changes, so the avatar flow's spinner does
        // not stay on screen.
        viewModel.modifyInfoResult.observe(this, Observer {
            XLog.debug("头像修改失败")
            hideLoadingDialog()
        })

        // Background success writes to Hawk and to the header directly, with no RxBus broadcast,
        // unlike the avatar path.
        viewModel.accountBackPhotoResult.observe(this, Observer {
            hideLoadingDialog()
            XToast.showMessage("背景图片修改成功")
            val myInfoBean = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
            myInfoBean.userInfo.accountBackPhoto = it?.accountBackPhoto
            Hawk.put(MyInfoBean::class.java.name, myInfoBean)
            personalCenterMeView.setAccountBackground(it?.accountBackPhoto)
        })

        // Replies are dropped if the article tab is no longer attached, so a late reply cannot
        // fill the declare view.
        viewModel.historyArticleList.observe(this, Observer {
            if (recyclerView.adapter !is ArticleListAdapter)
                return@Observer
            val list = it?.array ?: emptyList()
            // First page replaces all items and ends the refresh; a later page appends and ends
            // load-more, and a page shorter than 10 marks the end. Example: a second page with 7
            // items calls setNoMore(true), while one with 10 leaves paging on.
            if (viewModel.isFirstPage) {
                myArticleAdapter.setItems(list)
                recyclerView.refreshComplete()
            } else {
                myArticleAdapter.addItems(list)
                recyclerView.loadMoreComplete()
                if (list.size < 10)
                    recyclerView.setNoMore(true)
            }

            // Empty state is judged from myArticleList after setItems/addItems, so it reflects the
            // adapter's shared list rather than the size of this page.
            if (myArticleList.isEmpty()) {
                layout_empty_content.visibility = View.VISIBLE
                tv_empty_content1.text = getString(R.string.glass_home_article_temp_not_exist)
            } else
                layout_empty_content.visibility = View.GONE
        })
        // On error only the spinner matching the request type is stopped; the current items are
        // left unchanged.
        viewModel.historyArticleError.observe(this, Observer {
            if (recyclerView.adapter !is ArticleListAdapter)
                return@Observer
            if (viewModel.isFirstPage) {
                recyclerView.refreshComplete()
            } else
                recyclerView.loadMoreComplete()
        })

        // Mirrors the article observer for declares, reading declareSimpleList and using the same
        // page size of 10.
        viewModel.historyDeclareList.observe(this, Observer {
            if (recyclerView.adapter !is DeclareListAdapter)
                return@Observer
            val list = it?.declareSimpleList ?: emptyList()
            if (viewModel.isFirstPage) {
                myDeclareAdapter.setItems(list)
                recyclerView.refreshComplete()
            } else {
                myDeclareAdapter.addItems(list)
                recyclerView.loadMoreComplete()
                if (list.size < 10)
                    recyclerView.setNoMore(true)
            }

            if (myDeclareList.isEmpty()) {
                layout_empty_content.visibility = View.VISIBLE
                tv_empty_content1.text = getString(R.string.glass_home_declare_temp_not_exist)
            } else
                layout_empty_content.visibility = View.GONE

        })
        viewModel.historyDeclareError.observe(this, Observer {
            if (recyclerView.adapter !is DeclareListAdapter)
                return@Observer
            if (viewModel.isFirstPage) {
                recyclerView.refreshComplete()
            } else
                recyclerView.loadMoreComplete()
        })
    }

    /**
     * One dialog shared by every stage of the upload chain; its text is changed at each stage
     * instead of opening new dialogs.
     */
    private var mUploadingDialog: XDialog? = null
    private var modifyChatHeadUrlJob: Job? = null

    private fun hideLoadingDialog() {
        if (mUploadingDialog != null) mUploadingDialog!!.dismiss()
    }

    /**
     * Creates the dialog once with outside touches disabled, then only updates the text, and calls
     * show only when it is not already visible, so repeated calls do not stack dialogs.
     */
    private fun showLoadingDialog(msg: String) {
        if (mUploadingDialog == null) {
            mUploadingDialog = XDialog.Builder(this).setIconType(1).setTipText(msg).create()
            mUploadingDialog!!.setCanceledOnTouchOutside(false)
        }
        mUploadingDialog!!.updateText(msg)
        if (!mUploadingDialog!!.isShowing) {
            mUploadingDialog!!.show()
        }
    }

    /**
     * Request codes separate album results (a list of paths) from camera results (a single path)
     * in onActivityResult.
     */
    private val REQUEST_LIST_CODE = 17
    private val REQUEST_CAMERA_CODE = 18
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without RESULT_OK or without data are ignored, so a cancelled picker leaves the
        // loading dialog unopened and no upload starts.
        if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val pathList = data.getStringArrayListExtra("result")
            // Each returned path is uploaded with the current target flag; the selectors here are
            // opened with a count of 1, so a single path is expected.
            pathList?.forEach { path ->
                XLog.debug("path == $path")
                uploadCover(path, flag_photo_return_to)
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val imgPath = data.getStringExtra("result")
            XLog.debug("path == $imgPath")
            imgPath?.let { uploadCover(imgPath, flag_photo_return_to) }
        }
    }

    /**
     * Entry of the upload chain: check the file exists, compress, upload to OSS, then submit the
     * URL. Each failing step hides the loading dialog and stops.
     */
    fun uploadCover(imagePath: String, b: Int) {
        XLog.debug("uploadImage: 准备压缩图片 :$imagePath")
        // A missing file ends the call with a toast, before the loading dialog appears.
        if (!File(imagePath).exists()) {
            XToast.showById(R.string.glass_baseresource_fail_picture_not_exist)
            return
        }
        showLoadingDialog("图片处理中")
        // Luban compresses into the app's image cache directory; with ignoreBy(100), files under
        // 100 KB are not compressed.
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(FileUtil.getImageCacheDir(this@PersonalCenterMeActivity))
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}

                    override fun onSuccess(file: File) {
                        XLog.debug("compressImageByLuBan == " + file.absolutePath)
                        // The compressed file's path, not the original, is what gets uploaded.
                        uploadImage(file.absolutePath, b)
                    }

                    override fun onError(e: Throwable) {
                        XToast.showMessage("图片处理失败")
                        XLog.error("uploadImage: 图片压缩错误 path : ")
                        e.printStackTrace()
                        hideLoadingDialog()
                    }
                }).launch()
    }

    /**
     * b is the value of flag_photo_return_to captured when the upload started, so the OSS callback
     * routes by that value and not by the current field.
     */
    private fun uploadImage(localPath: String, b: Int) {
        if (TextUtils.isEmpty(localPath)) {
            hideLoadingDialog()
            return
        }
        // The dialog stays on while OssModel runs; the success branch hands it on to the commit
        // step, and the failure branch hides it.
        showLoadingDialog("图片上传中")
        val ossModel = OssModel(this@PersonalCenterMeActivity, object : OssModel.UpLoadCallBack {
            override fun onSuccess(ossUrl: String?) {
                if (b == FLAG_PHOTO_RETURN_TO_HEAD)
                    commitModifyHead(ossUrl)
                else if (b == FLAG_PHOTO_RETURN_TO_BACKGROUND)
                    commitModifyAccountBackPhoto(ossUrl)
            }

            override fun onFailure(localPath: String?) {
                XToast.showById(R.string.glass_baseresource_fail_picture_upload_fail)
                hideLoadingDialog()
            }
        })
        // Uploads under the "auth/picture/" prefix; the resulting URL reaches onSuccess as ossUrl.
        ossModel.uploadAppFile("auth/picture/", localPath)
    }

    private fun commitModifyHead(imageNetUrl: String?) {
        // TextUtils.isEmpty also returns true for null, so a missing URL ends the chain and hides
        // the dialog.
        if (TextUtils.isEmpty(imageNetUrl)) {
            hideLoadingDialog()
            return
        }
        showLoadingDialog("头像提交中")
        val params = ModifyUserInfoParams()
        params.headUrl = imageNetUrl
        // The reply arrives through the headUrl or modifyInfoResult observers, which hide the
        // dialog.
        viewModel.modifyUserAvatar(params)
    }

    private fun commitModifyAccountBackPhoto(imageNetUrl: String?) {
        if (TextUtils.isEmpty(imageNetUrl)) {
            hideLoadingDialog()
            return
        }
        showLoadingDialog("背景图片提交中")
        // The isEmpty check above already rules out null, which is why the !! here cannot throw;
        // the reply is handled by the accountBackPhotoResult observer.
        viewModel.modifyAccountBackPhoto(ModifyAccountBackPhotoParams(imageNetUrl!!))
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window is torn down and removes every RxBus subscription
        // registered with this activity.
        if (mUploadingDialog != null) mUploadingDialog!!.dismiss()
        if (modifyChatHeadUrlJob != null) modifyChatHeadUrlJob!!.cancel()
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRetryUI() {
    }
}

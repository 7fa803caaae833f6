/*
 * Collects an enterprise's application to join a maker space, either as a blank form or prefilled
 * from an existing record, and sends it through MakerSpaceModel. initUIData injects the routed
 * enterpriseId and status, binds the poster and certificate lists to horizontal adapters, and asks
 * the view model for the detail when an id is present. subscribeUI observes that detail, sets the
 * buttons and form lock by status, then fills the fields through setupEditView. Images picked in
 * other screens come back through onActivityResult and are compressed before they land in the logo
 * field or the image lists. Text from editor screens is kept in the ep* fields, and onClick checks
 * every field before buildParams builds the request.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog
import com.bravarex.glass.lib_base.utils.file.FileUtil
import com.bravarex.glass.lib_imgselector.ImgSelectorUtil
import com.bravarex.glass.lib_widget.LoadingDialog
import com.bravarex.glass.lib_widget.TouchableScrollView
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.lib_widget.util_view.RoundRectImageView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.maker.MakerSpaceParams
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

@Route(path = "/glass_module_home/join_maker_space", extras = 103)
class JoinMakerSpaceActivity : BaseActivity(),View.OnClickListener {
    /**
     * Request codes tell onActivityResult which picker or editor screen is returning a result.
     * MAX_PIC_NUM caps the poster list and the certificate list at 3 images each.
     */
    companion object{
        private var REQUEST_LOGO = 1
        private var REQUEST_POSTER_CAMERA = 2
        private var REQUEST_POSTER_PHOTO = 3
        private var REQUEST_CERT_CAMERA = 4
        private var REQUEST_CERT_PHOTO = 5
        private var REQUEST_EP_BRIEF = 6
        private var REQUEST_EP_SCOPE = 7
        private var REQUEST_EP_ADDRESS = 8

        private var MAX_PIC_NUM = 3
    }
    /**
     * Lazy, so the view model is first created when initUIData or subscribeUI touches it, after
     * the activity exists.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MakerSpaceModel::class.java) }
    /**
     * selectData holds the chosen validity month and also sets where the picker opens. It starts
     * at the current time, so hasSelectDate is what shows that a month was really picked by the
     * user or loaded from the detail.
     */
    private val selectData = Calendar.getInstance()
    private var hasSelectDate = false

    // second: 0 = picture path, 1 = upload placeholder
    private val posterList = arrayListOf(Pair("",1))
    /**
     * Each list is the backing data of its adapter and is changed in place, so every change must
     * be followed by a notify call. The code keeps image entries first, with at most one
     * placeholder at the end, and drops the placeholder once 3 images are present.
     */
    private val certList = arrayListOf(Pair("",1))

    /**
     * epLogo is a compressed local path or the logo value loaded from the detail. epRegion and
     * epAddress are joined as "region,detail" by buildParams.
     */
    private var epLogo = ""
    private var epBrief = ""
    private var epScope = arrayListOf<String>()
    private var epRegion = ""
    private var epAddress = ""

    /**
     * Null or empty text is ignored, so the view keeps its hint text and colour. Otherwise the
     * text is shown in the darker filled-in colour.
     */
    private fun changeText(textView: TextView, text: String?){
        text ?: return
        if (text.isEmpty()) return
        textView.setTextColor(Color.parseColor("#474747"))
        textView.text = text
    }

    /**
     * Compresses the picked files with Luban and, for each result, updates the target that type
     * selects: 1 is the logo, 2 is the posters, and any other value is the certificates. Luban
     * calls back once per file, on success or on error. A non-cancelable loading dialog blocks the
     * form until every file has reported. An empty list returns before the dialog is shown.
     */
    private fun compressImages(images: List<String>, type: Int){
        if (images.isEmpty()) return
        val loading = LoadingDialog(this).apply {
            setCancelable(false)
            show()
        }
        // Counts both successes and errors, so the dialog closes even when some files fail. For
        // example, with 2 images and one failure, i reaches 2 and the dialog is dismissed.
        var i = 0
        Luban.with(this).apply {
            load(images)
            // Luban leaves files under the 100 KB threshold uncompressed.
            ignoreBy(100)
            setTargetDir(FileUtil.getImageCacheDir(this@JoinMakerSpaceActivity))
            setCompressListener(object : OnCompressListener{
                override fun onStart() {}
                override fun onSuccess(file: File) {
                    val path = file.absolutePath
                    when(type){
                        1 -> {
                            epLogo = path
                            Glide.with(this@JoinMakerSpaceActivity).load(path).into(findViewById<RoundRectImageView>(R.id.iv_logo))
                        }
                        2 -> {
                            // The new image goes just before the last entry, which is normally the
                            // placeholder. With [p1, p2, placeholder], adding p3 gives size 4,
                            // which reaches MAX_PIC_NUM + 1, so the placeholder is removed and the
                            // upload tile disappears. Below the cap, a placeholder is added again
                            // if the last entry is not one.
                            posterList.add(posterList.size-1, Pair(path, 0))
                            if (posterList.size >= MAX_PIC_NUM +1) posterList.removeAt(posterList.lastIndex)
                            else if (posterList.last().second != 1) posterList.add(Pair("", 1))
                            findViewById<RecyclerView>(R.id.rv_posters).apply {
                                adapter?.notifyDataSetChanged()
                                // Scrolls to the end so the newest image or the upload tile is
                                // visible.
                                scrollToPosition(posterList.size-1)
                            }
                        }
                        else -> {
                            // Same insert-and-cap steps as the poster branch, applied to the
                            // certificate list and its RecyclerView.
                            certList.add(certList.size-1, Pair(path, 0))
                            if (certList.size >= MAX_PIC_NUM +1) certList.removeAt(certList.lastIndex)
                            else if (certList.last().second != 1) certList.add(Pair("", 1))
                            findViewById<RecyclerView>(R.id.rv_certificate).apply {
                                adapter?.notifyDataSetChanged()
                                scrollToPosition(certList.size-1)
                            }
                        }
                    }
                    // Counts this callback toward the total, as onError does, so the loading
                    // dialog can close after the last file.
                    i += 1
                    if (i == images.size) loading.dismiss()
                }

                override fun onError(e: Throwable) {
                    XToast.showById(R.string.glass_baseresource_fail_picture_pre_handle_fail)
                    XLog.error("makerSpace: 图片压缩错误")
                    e.printStackTrace()
                    i += 1
                    if (i == images.size) loading.dismiss()
                }

            })
        }.launch()
    }

    /**
     * Each bottom sheet is built on the first tap of its upload tile and then reused.
     */
    private var posterDialog: MyBottomSheetDialog? = null
    private var certDialog: MyBottomSheetDialog? = null

    /**
     * Reads the form into MakerSpaceParams in constructor order. A missing enterpriseId is sent as
     * an empty string. Staff number uses toInt, so it relies on the submit checks having already
     * rejected non-numeric input. The date is formatted as year-month, for example "2030-05".
     * Placeholder entries have empty paths and are filtered out, so only real image paths are
     * sent.
     */
    @SuppressLint("SimpleDateFormat")
    private fun buildParams() = MakerSpaceParams(
        enterpriseId ?: "",
        epLogo,
        findViewById<EditText>(R.id.ep_name).text.toString().trim(),
        epBrief,
        epScope,
        findViewById<EditText>(R.id.ep_staff_num).text.toString().trim().toInt(),
        "$epRegion,$epAddress",
        findViewById<EditText>(R.id.ep_contact).text.toString().trim(),
        findViewById<EditText>(R.id.ep_legal_person).text.toString().trim(),
        findViewById<EditText>(R.id.ep_license).text.toString().trim(),
        SimpleDateFormat("yyyy-MM").format(selectData.time),
        posterList.filter { pair-> pair.first.isNotEmpty() }.map { pair-> pair.first },
        certList.filter { pair-> pair.first.isNotEmpty() }.map { pair-> pair.first }
    )

    /**
     * Fills every field from a loaded detail; a null detail leaves the form unchanged. The ep*
     * fields are set together with their views, so validation and buildParams see the loaded
     * values without user edits.
     */
    @SuppressLint("SimpleDateFormat")
    private fun setupEditView(info: EnterpriseDetail?){
        info?.run {
            epLogo = enterpriseLogo
            Glide.with(this@JoinMakerSpaceActivity).load(epLogo).into(findViewById<RoundRectImageView>(R.id.iv_logo))
            findViewById<EditText>(R.id.ep_name).setText(enterpriseName)
            epBrief = enterpriseOutline
            changeText(findViewById<TextView>(R.id.ep_brief), epBrief)
            epScope.clear()
            epScope.addAll(shopClass)
            // Joins the scopes with "、" and no trailing separator, so ["a","b","c"] shows as
            // "a、b、c". The same join is used when the scope editor returns.
            StringBuilder().apply {
                epScope.forEachIndexed { index, item ->
                    append(item)
                    if (index != epScope.size-1) append("、")
                }
                changeText(findViewById<TextView>(R.id.ep_business_scope), toString())
            }
            // Setting the detailed-address text below also fires the TextWatcher from initUIData,
            // which writes the same trimmed value into epAddress.
            findViewById<EditText>(R.id.ep_staff_num).setText("$staffNumber")
            // Splits the "region,detail" form that buildParams writes into the address field.
            // The region is the text before the first comma and the detailed address is the rest.
            epRegion = address.substringBefore(",")
            changeText(findViewById<TextView>(R.id.ep_address), epRegion)
            epAddress = address.substringAfter(",", "")
            findViewById<EditText>(R.id.ep_detailed_address).setText(epAddress)
            findViewById<EditText>(R.id.ep_contact).setText(phone)
            findViewById<EditText>(R.id.ep_legal_person).setText(legalRepresentative)
            findViewById<EditText>(R.id.ep_license).setText(licenseKey)
            // validTime must be in "yyyy-MM" form for this parse to produce a date.
            selectData.time = SimpleDateFormat("yyyy-MM").parse(validTime)
            changeText(findViewById<TextView>(R.id.ep_validity), validTime)
            hasSelectDate = true
            posterList.clear()
            // The list is rebuilt from the loaded images plus one placeholder. With 3 loaded
            // images the size reaches 4, so the placeholder is removed. With 1 image the result is
            // [image, placeholder].
            posterList.addAll(0, enterprisePoster.map { Pair(it, 0) })
            posterList.add(Pair("", 1))
            if (posterList.size >= MAX_PIC_NUM +1) posterList.removeAt(posterList.lastIndex)
            findViewById<RecyclerView>(R.id.rv_posters).apply {
                adapter?.notifyDataSetChanged()
                scrollToPosition(posterList.size-1)
            }
            certList.clear()
            certList.addAll(0, qualificationCertificate.map { Pair(it, 0) })
            certList.add(Pair("", 1))
            if (certList.size >= MAX_PIC_NUM +1) certList.removeAt(certList.lastIndex)
            findViewById<RecyclerView>(R.id.rv_certificate).apply {
                adapter?.notifyDataSetChanged()
                scrollToPosition(certList.size-1)
            }
        }
    }

    /**
     * Filled by ARouter.inject in initUIData from the route extras. Null or empty means a new
     * application.
     */
    @Autowired
    @JvmField
    var enterpriseId: String? = null

    /**
     * Chooses the button layout in the detail observer. It is set to 4 after a successful revoke.
     */
    @Autowired
    @JvmField
    var status = 0

    override fun getLayoutId(): Int = R.layout.glass_home_activity_join_maker_space

    override fun initUIData() {
        // Must run before enterpriseId and status are read further down in this method and in the
        // observers.
        ARouter.getInstance().inject(this)

        findViewById<RecyclerView>(R.id.rv_posters).apply {
            addItemDecoration(RecyclerViewDivider(this@JoinMakerSpaceActivity, LinearLayoutManager.HORIZONTAL, 7f, Color.parseColor("#FFFFFF") ))
            // Entries with second == 0 show the image with a delete button. The placeholder
            // instead shows the upload layout.
            adapter = object : CommonAdapter<Pair<String, Int>>(this@JoinMakerSpaceActivity, R.layout.glass_home_item_maker_poster, posterList){
                override fun convert(holder: ViewHolder, item: Pair<String, Int>, position: Int) {
                    if (item.second == 0){
                        holder.setVisible(R.id.fl_content, true)
                        holder.setVisible(R.id.ll_upload, false)
                        // Deletes by value, so the position is looked up when the tap happens
                        // rather than when the row was bound. If the entry is already gone, the
                        // tap does nothing.
                        holder.setOnClickListener(R.id.delete, View.OnClickListener {
                            val index = posterList.indexOf(item)
                            if (index < 0) return@OnClickListener
                            posterList.removeAt(index)
                            findViewById<RecyclerView>(R.id.rv_posters).adapter?.notifyItemRemoved(index)
                            // After a delete, a placeholder is added back if the list is under the
                            // cap and lacks one. For example, deleting p2 from [p1, p2, p3] leaves
                            // [p1, p3], which gets a placeholder again.
                            if (posterList.size < MAX_PIC_NUM &&  posterList.last().second != 1) {
                                posterList.add(Pair("", 1))
                                findViewById<RecyclerView>(R.id.rv_posters).adapter?.notifyItemInserted(posterList.size-1)
                            }
                        })
                        Glide.with(this@JoinMakerSpaceActivity).load(item.first).into(holder.getView<ImageView>(R.id.iv_poster))
                    }else{
                        holder.setVisible(R.id.fl_content, false)
                        holder.setVisible(R.id.ll_upload, true)
                    }
                }
            }.apply {
                setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        // Only the placeholder tile reacts to a tap. Tapping an image does nothing
                        // here.
                        if (posterList[position].second == 1){
                            if (posterDialog == null){
                                // Built on the top activity. Item 0 is the camera and item 1 is
                                // the album, matching which in the listener below.
                                posterDialog = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                                    .addItem(getString(R.string.glass_baseresource_take_photo))
                                    .addItem(getString(R.string.glass_baseresource_local_album))
                                    .setOnSheetItemClickListener(object : BottomSheetListDialogBuilder.OnSheetItemClickListener{
                                        override fun onItemClick(dialog: MyBottomSheetDialog?, itemView: View?, which: Int, tag: String?) {
                                            when(which){
                                                // Each choice first shows an explanation dialog. The
                                                // camera or selector opens only if the user
                                                // confirms, and cancel does nothing.
                                                0 -> AlertUtils.createWithTitleMessageButtons(this@JoinMakerSpaceActivity, "权限使用说明", "请求访问您的相机为您拍摄照片。", "确定", "取消", View.OnClickListener {
                                                    ImgSelectorUtil.openCamera(this@JoinMakerSpaceActivity, false, REQUEST_POSTER_CAMERA)
                                                }, View.OnClickListener { })
                                                1 -> AlertUtils.createWithTitleMessageButtons(this@JoinMakerSpaceActivity, "权限使用说明", "请求访问您的相册为您选择照片。", "确定", "取消", View.OnClickListener {
                                                    ImgSelectorUtil.openSelector(this@JoinMakerSpaceActivity, 1, false, REQUEST_POSTER_PHOTO)
                                                }, View.OnClickListener { })
                                            }
                                            dialog?.dismiss()
                                        }
                                    }).create()
                            }
                            posterDialog?.show()
                        }
                    }

                    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                        return false
                    }

                })
            }
        }

        // Same structure as the poster list, bound to certList, the certificate layout and the
        // certificate request codes.
        findViewById<RecyclerView>(R.id.rv_certificate).apply {
            addItemDecoration(RecyclerViewDivider(this@JoinMakerSpaceActivity, LinearLayoutManager.HORIZONTAL, 19f, Color.parseColor("#FFFFFF") ))
            adapter = object : CommonAdapter<Pair<String, Int>>(this@JoinMakerSpaceActivity, R.layout.glass_home_item_maker_cert, certList){
                override fun convert(holder: ViewHolder, item: Pair<String, Int>, position: Int) {
                    if (item.second == 0){
                        holder.setVisible(R.id.fl_content, true)
                        holder.setVisible(R.id.ll_upload, false)
                        holder.setOnClickListener(R.id.delete, View.OnClickListener {
                            val index = certList.indexOf(item)
                            if (index < 0) return@OnClickListener
                            certList.removeAt(index)
                            findViewById<RecyclerView>(R.id.rv_certificate).adapter?.notifyItemRemoved(index)
                            if (certList.size < MAX_PIC_NUM &&  certList.last().second != 1) {
                                certList.add(Pair("", 1))
                                findViewById<RecyclerView>(R.id.rv_certificate).adapter?.notifyItemInserted(certList.size-1)
                            }
                        })
                        Glide.with(this@JoinMakerSpaceActivity).load(item.first).into(holder.getView<ImageView>(R.id.iv_cert))
                    }else{
                        holder.setVisible(R.id.fl_content, false)
                        holder.setVisible(R.id.ll_upload, true)
                    }
                }
            }.apply {
                setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        if (certList[position].second == 1){
                            if (certDialog == null){
                                certDialog = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                                    .addItem(getString(R.string.glass_baseresource_take_photo))
                                    .addItem(getString(R.string.glass_baseresource_local_album))
                                    .setOnSheetItemClickListener(object : BottomSheetListDialogBuilder.OnSheetItemClickListener{
                                        override fun onItemClick(dialog: MyBottomSheetDialog?, itemView: View?, which: Int, tag: String?) {
                                            when(which){
                                                0 -> AlertUtils.createWithTitleMessageButtons(this@JoinMakerSpaceActivity, "权限使用说明", "请求访问您的相机为您拍摄照片。", "确定", "取消", View.OnClickListener {
                                                    ImgSelectorUtil.openCamera(this@JoinMakerSpaceActivity, false, REQUEST_CERT_CAMERA)
                                                }, View.OnClickListener { })
                                                1 -> AlertUtils.createWithTitleMessageButtons(this@JoinMakerSpaceActivity, "权限使用说明", "请求访问您的相册为您选择照片。", "确定", "取消", View.OnClickListener {
                                                    ImgSelectorUtil.openSelector(this@JoinMakerSpaceActivity, 1, false, REQUEST_CERT_PHOTO)
                                                }, View.OnClickListener { })
                                            }
                                            dialog?.dismiss()
                                        }
                                    }).create()
                            }
                            certDialog?.show()
                        }
                    }

                    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                        return false
                    }

                })
            }
        }

        // Keeps epAddress equal to the trimmed detailed-address text, so submit checks and
        // buildParams do not read this EditText directly.
        findViewById<EditText>(R.id.ep_detailed_address).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                epAddress = s.toString().trim()
            }
        })

        // With an id, the submit button stays hidden until the detail observer decides which
        // buttons to show. Without an id, the blank form can be submitted at once.
        if (!enterpriseId.isNullOrEmpty()) viewModel.loadEnterpriseDetail(enterpriseId!!)
        else findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
    }

    /**
     * Only RESULT_OK is handled. Picker codes send "result" paths to compressImages: a camera
     * returns one string, which is wrapped in a list, and the album returns a list. Editor codes
     * read their own extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_LOGO) compressImages(data?.getStringArrayListExtra("result") ?: emptyList(), 1)
            else if (requestCode == REQUEST_POSTER_CAMERA) compressImages(listOf(data?.getStringExtra("result") ?: ""), 2)
            else if (requestCode == REQUEST_POSTER_PHOTO) compressImages(data?.getStringArrayListExtra("result") ?: emptyList(), 2)
            else if (requestCode == REQUEST_CERT_CAMERA) compressImages(listOf(data?.getStringExtra("result") ?: ""), 3)
            else if (requestCode == REQUEST_CERT_PHOTO) compressImages(data?.getStringArrayListExtra("result") ?: emptyList(), 3)
            else if (requestCode == REQUEST_EP_BRIEF){
                epBrief = data?.getStringExtra("content") ?: ""
                changeText(findViewById<TextView>(R.id.ep_brief), epBrief)
            }
            else if (requestCode == REQUEST_EP_SCOPE){
                // Replaces the whole scope list with the editor's result, or with an empty list if
                // none is returned.
                epScope = data?.getStringArrayListExtra("scopes") ?: arrayListOf()
                StringBuilder().apply {
                    epScope.forEachIndexed { index, item ->
                        append(item)
                        if (index != epScope.size-1) append("、")
                    }
                    changeText(findViewById<TextView>(R.id.ep_business_scope), toString())
                }
            }
            else if (requestCode == REQUEST_EP_ADDRESS){
                // Only the region comes from the address screen. The detailed part is typed into
                // its own EditText.
                epRegion = data?.getStringExtra("address") ?: ""
                changeText(findViewById<TextView>(R.id.ep_address), epRegion)
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rl_logo -> AlertUtils.createWithTitleMessageButtons(this, "权限使用说明", "请求访问您的相册为您选择照片。", "确定", "取消", View.OnClickListener {
                ImgSelectorUtil.openSelector(this, 1, false, REQUEST_LOGO)
            }, View.OnClickListener { })
            // The brief and scope editors get the current values so they open prefilled. The
            // address screen is started with no input.
            R.id.rl_brief -> startActivityForResult(Intent(this, EditEpBriefActivity::class.java).apply {
                putExtra("content", epBrief)
            }, REQUEST_EP_BRIEF)
            R.id.rl_business_scope -> startActivityForResult(Intent(this, EditEpScopeActivity::class.java).apply {
                putExtra("scopes", epScope)
            }, REQUEST_EP_SCOPE)
            R.id.rl_address -> startActivityForResult(Intent(this, EditEpAddressActivity::class.java), REQUEST_EP_ADDRESS)
            R.id.rl_cert -> {
                KeyboardUtils.hideSoftInput(findViewById<RelativeLayout>(R.id.rl_cert))
                // Only the first two wheels are shown, which TimePickerBuilder treats as year and
                // month, so the day of the returned date is not chosen by the user.
                val shownWheels = booleanArrayOf(true, true, false, false, false, false)
                TimePickerBuilder(this, object : OnTimeSelectListener{
                    override fun onTimeSelect(date: Date, v: View?) {
                        // The lower bound is one month before now. If it is mid-May, a date before
                        // mid-April is rejected with a toast, and the current month or later is
                        // accepted.
                        val today = Calendar.getInstance().apply {
                            set(Calendar.MONTH, get(Calendar.MONTH) -1)
                        }
                        if (today.time > date) XToast.showMessage("请选择正确的有效期")
                        else {
                            hasSelectDate = true
                            selectData.time = date
                            changeText(findViewById<TextView>(R.id.ep_validity), SimpleDateFormat("yyyy-MM").format(date))
                        }
                    }
                }).setDate(selectData).setType(shownWheels).build().show()
            }
            R.id.revoke_apply -> {
                // The revoke result arrives in revokeResultLiveData, which reloads the detail.
                viewModel.revokeApply(enterpriseId ?: "")
            }
            R.id.submit -> {
                // Checks run in form order and stop at the first failure, each with its own toast.
                // The staff-number check ensures toInt in buildParams gets a number. The image
                // checks ignore placeholders by looking for non-empty paths.
                if (epLogo.isEmpty()) XToast.showMessage("请选择企业Logo")
                else if (findViewById<EditText>(R.id.ep_name).text.toString().trim().isEmpty()) XToast.showMessage("请输入企业名称")
                else if (epBrief.isEmpty()) XToast.showMessage("请输入企业概要")
                else if (findViewById<EditText>(R.id.ep_staff_num).text.toString().trim().toIntOrNull() == null) XToast.showMessage("请输入员工数")
                else if (epRegion.isEmpty()) XToast.showMessage("请选择所在地区")
                else if (epAddress.isEmpty()) XToast.showMessage("请输入详细地址")
                else if (findViewById<EditText>(R.id.ep_contact).text.toString().trim().isEmpty()) XToast.showMessage("请输入联系方式")
                else if (findViewById<EditText>(R.id.ep_legal_person).text.toString().trim().isEmpty()) XToast.showMessage("请输入法人代表")
                else if (findViewById<EditText>(R.id.ep_license).text.toString().trim().isEmpty()) XToast.showMessage("请输入营业执照号")
                else if (!hasSelectDate) XToast.showMessage("请选择有效期")
                else if (posterList.none { pair -> pair.first.isNotEmpty() }) XToast.showMessage("请上传企业海报")
                else if (certList.none { pair -> pair.first.isNotEmpty() }) XToast.showMessage("请上传企业证书")
                else viewModel.joinMakerSpace(this, buildParams())
            }
        }
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<RelativeLayout>(R.id.rl_logo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_brief).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_business_scope).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_cert).setOnClickListener(this)
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.revoke_apply).setOnClickListener(this)
        // Forwards the view model's loading state to BaseActivity's loading handling.
        viewModel.loading.observe(this, Observer{ this.setupLoading(it)})
        // A successful submit shows a toast, calls dismiss and closes the screen.
        viewModel.joinResultLiveData.observe(this, Observer {
            XToast.showMessage("企业申请已提交")
            dismiss()
            finish()
        })
        // Status 1 shows the revoke button and makes the scroll view untouchable, locking the
        // form. Statuses 2 and 4 show submit relabelled for reapplying. Any other status shows
        // plain submit. The form is filled afterwards in every case.
        viewModel.enterpriseDetailLiveData.observe(this, Observer {
            when(status){
                1 -> {
                    findViewById<TextView>(R.id.revoke_apply).visibility = View.VISIBLE
                    findViewById<TouchableScrollView>(R.id.tsv_edit).touchable = false
                }
                2, 4 -> {
                    findViewById<TextView>(R.id.submit).apply {
                        text = "重新申请"
                        visibility = View.VISIBLE
                    }
                    findViewById<TouchableScrollView>(R.id.tsv_edit).touchable = true
                }
                else -> {
                    findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                    findViewById<TouchableScrollView>(R.id.tsv_edit).touchable = true
                }
            }
            setupEditView(it)
        })
        // After a revoke, status becomes 4 and the detail is reloaded, so the observer above
        // unlocks the form and offers reapplying.
        viewModel.revokeResultLiveData.observe(this, Observer{
            XToast.showMessage("撤销成功")
            status = 4
            viewModel.loadEnterpriseDetail(enterpriseId ?: "")
        })
    }

    /**
     * Left empty, so there is no retry behaviour here.
     */
    override fun onRetryUI() {}
}

/*
 * Lets the user build a list of up to MAX_PIC_NUM eye photos and returns their file paths to the
 * caller. The list starts from the "selected" paths passed in the intent. It is shown in a
 * three-column grid, where each photo can be deleted and a trailing upload tile opens a choice
 * between camera and album. Images picked from either source come back through onActivityResult
 * and are compressed with Luban. Each compressed file is then inserted before the upload tile. The
 * shared photos list drives the adapter, the upload tile and the enabled state of the confirm
 * button.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog
import com.bravarex.glass.lib_base.utils.file.FileUtil
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_imgselector.ImgSelectorUtil
import com.bravarex.glass.lib_widget.LoadingDialog
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import kotlinx.android.synthetic.main.glass_home_activity_eye_photo.*
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class EyePhotoActivity : BaseActivity() {

    /**
     * 最大图片数
     */
    companion object{
        /**
         * Photo cap; it is checked both when adding the upload tile and when inserting compressed
         * files, so the grid never holds more than this many real photos from those paths.
         */
        var MAX_PIC_NUM = 10
        /**
         * Request codes that onActivityResult uses to tell a single camera shot from an album
         * selection.
         */
        var REQUEST_EYE_CAMERA = 1
        var REQUEST_EYE_PICTURE = 2
    }

    /**
     * 照片
     */
    private val photos : ArrayList<Pair<String, Int>> = arrayListOf()

    /**
     * 弹窗
     */
    private var photoDialog : MyBottomSheetDialog? = null

    override fun getLayoutId(): Int {return R.layout.glass_home_activity_eye_photo}

    override fun initUIData() {
        // Seeds the grid from the caller's earlier selection; a missing extra is treated as an
        // empty list, which leaves only the upload tile.
        intent.getStringArrayListExtra("selected").apply {
            val list = this ?: ArrayList()
            for (str in list) photos.add(str to 0)
            // The upload tile is appended only while there is room, e.g. 4 passed paths give 4
            // photos plus the tile, while 10 give no tile.
            if (list.size < MAX_PIC_NUM) photos.add("" to 1)
        }
        checkSubmitStatus()

        title_bar.setOnLeftClickListener {
            finish()
        }
        rv_photo.layoutManager = GridLayoutManager(this, 3)
        rv_photo.adapter = object : CommonAdapter<Pair<String, Int>>(this,
            R.layout.glass_home_item_eye_photo, photos){
            override fun convert(holder: ViewHolder, t: Pair<String, Int>, position: Int) {
                // One item layout serves both kinds: the photo frame shows for type 0 and the
                // upload area shows for every other type.
                holder.setVisible(R.id.fl_content, t.second == 0)
                holder.setVisible(R.id.ll_upload, t.second != 0)
                if (t.second == 0){
                    GlideApp.with(this@EyePhotoActivity).load(t.first)
                        .placeholder(ColorDrawable(Color.parseColor("#D8D8D8")))
                        .into(holder.getView(R.id.iv_eye) as ImageView)
                    holder.setOnClickListener(R.id.delete) {
                        // The position is looked up again at click time, because earlier removals
                        // shift indices; Pair equality means the first entry with the same path is
                        // removed.
                        val indexOf = photos.indexOf(t)
                        if (indexOf < 0) return@setOnClickListener
                        photos.removeAt(indexOf)
                        rv_photo.adapter?.notifyItemRemoved(indexOf)
                        // When a deletion frees a slot and the list does not already end in the
                        // upload tile, the tile is restored at the end, e.g. deleting one of 10
                        // photos leaves 9 photos plus the tile.
                        if (photos.size < MAX_PIC_NUM && photos.last().second != 1){
                            photos.add("" to 1)
                            rv_photo.adapter?.notifyItemInserted(photos.size - 1)
                        }
                        checkSubmitStatus()
                    }
                }
            }
        }

        (rv_photo.adapter as CommonAdapter<Pair<String, Int>>).setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Only the upload tile reacts to taps; photo tiles do nothing here.
                if (position >= 0 && photos[position].second == 1){
                    // The bottom sheet is built once on the first tap and reused on later taps.
                    if (photoDialog == null){
                        photoDialog = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                            .addItem(getString(R.string.glass_baseresource_take_photo))
                            .addItem(getString(R.string.glass_baseresource_local_album))
                            .setOnSheetItemClickListener(object : BottomSheetListDialogBuilder.OnSheetItemClickListener{
                                override fun onItemClick(dialog: MyBottomSheetDialog, itemView: View?, position: Int, tag: String?) {
                                    // Sheet item 0 is the camera and item 1 is the album; each one
                                    // shows an explanation dialog first, and the picker opens only
                                    // when its confirm button is pressed.
                                    if (position == 0){
                                        AlertUtils.createWithTitleMessageButtons(this@EyePhotoActivity, "权限使用说明", "请求访问您的相机为您拍摄自定义头像。",
                                            "确定", "取消", View.OnClickListener {
                                                ImgSelectorUtil.openCamera(this@EyePhotoActivity, false, REQUEST_EYE_CAMERA)
                                            }, View.OnClickListener {})
                                    }else if (position == 1){
                                        AlertUtils.createWithTitleMessageButtons(this@EyePhotoActivity, "权限使用说明", "请求访问您的相册为您选择照片。",
                                            "确定", "取消", View.OnClickListener {
                                                ImgSelectorUtil.openSelector(
                                                    this@EyePhotoActivity,
                                                    MAX_PIC_NUM - photos.filter { it.second == 0 }.size,
                                                    false, REQUEST_EYE_PICTURE)
                                            }, View.OnClickListener {})
                                    }
                                    dialog.dismiss()
                                }
                            })
                            .create()
                    }
                    photoDialog?.show()
                }
            }
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    override fun subscribeUI() {
        confirm.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(
                "photos", ArrayList(photos.filter { it.second == 0 }.map { it.first })))
            finish()
        }
    }

    override fun onRetryUI() {
    }

    private fun checkSubmitStatus(){
        // Submitting is allowed only while at least one real photo is present.
        confirm.isEnabled = photos.any { it.second == 0 }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_EYE_CAMERA){
                // The camera returns a single path under "result" and the album returns a list
                // under the same key; a missing camera result becomes an empty string.
                val stringExtra = data?.getStringExtra("result") ?: ""
                compressImages(listOf(stringExtra))
            }else if (requestCode == REQUEST_EYE_PICTURE){
                val stringArrayListExtra = data?.getStringArrayListExtra("result") ?: emptyList()
                compressImages(stringArrayListExtra)
            }
        }
    }

    private fun compressImages(paths : List<String>){
        // An empty list skips compression, so no loading dialog is shown.
        if (paths.isEmpty()) return
        // A non-cancelable loading dialog stays up until every path has reported either success or
        // failure.
        LoadingDialog(this).also { loadingDialog ->
            loadingDialog.setCancelable(false)
            loadingDialog.show()
        }.let { loadingDialog ->
            var finishedCount = 0
            // Compressed copies are written to the compress directory; 100 is the size threshold
            // given to Luban's ignoreBy.
            Luban.with(this)
                .load(paths).ignoreBy(100)
                .setTargetDir(FileUtil.getCompressDir(this))
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        // Inserts at size - 1, i.e. just before the trailing upload tile, so the
                        // tile stays last.
                        photos.add(photos.size - 1, file.absolutePath to 0)
                        // Once the real photos reach the cap, the list holds MAX_PIC_NUM + 1
                        // entries, and the last one, the upload tile, is removed; e.g. 9 photos
                        // plus the tile become 10 photos.
                        if (photos.size >= MAX_PIC_NUM + 1) photos.removeAt(photos.lastIndex)
                        else if (photos.last().second != 1) photos.add("" to 1)
                        rv_photo.adapter?.notifyDataSetChanged()
                        checkSubmitStatus()
                        // Successes and failures both count toward the total, so a failed image
                        // does not leave the loading dialog open.
                        finishedCount++
                        if (finishedCount == paths.size) loadingDialog.dismiss()
                    }
                    override fun onError(e: Throwable) {
                        // On failure the user is notified and the photo list is left unchanged.
                        XToast.showById(R.string.glass_baseresource_fail_picture_pre_handle_fail)
                        XLog.error("makerSpace: 图片压缩错误")
                        e.printStackTrace()
                        finishedCount++
                        if (finishedCount == paths.size) loadingDialog.dismiss()
                    }
                }).launch()
        }
    }
}

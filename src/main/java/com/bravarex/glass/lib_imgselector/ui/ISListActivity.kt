/*
 * onCreate reads the config, prepares the shared selection in Constant.imageList, loads every
 * MediaStore picture path newest first, and builds the whole UI in code. The UI has a title bar
 * with the confirm button, a three-column grid, and a hidden ViewPager preview stacked over the
 * grid. Both adapters share the images list and use this activity as their listener. Selection
 * lives in the static Constant.imageList, so it lasts from one opening to the next unless
 * rememberSelected is false. Paths leave through finishWith, from the grid or the confirm button,
 * or through onActivityResult, from the camera.
 */
package com.bravarex.glass.lib_imgselector.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bravarex.glass.lib_imgselector.adapter.ImageListAdapter
import com.bravarex.glass.lib_imgselector.adapter.PreviewAdapter
import com.bravarex.glass.lib_imgselector.bean.Image
import com.bravarex.glass.lib_imgselector.common.Constant
import com.bravarex.glass.lib_imgselector.common.OnItemClickListener
import com.bravarex.glass.lib_imgselector.config.ISCameraConfig
import com.bravarex.glass.lib_imgselector.config.ISListConfig

/**
 * The picture list: the device's pictures, newest first, in a grid, with the camera tile first
 * when the config asks. One tap picks a picture in single mode; in multiple mode the check marks
 * select up to maxNum pictures, a tap previews them, and the button returns them. The paths come
 * back as "result", cropped first in single mode when the config asks.
 */
class ISListActivity : AppCompatActivity(), OnItemClickListener {
    private lateinit var config: ISListConfig
    /**
     * When needCamera is set, entry 0 is the camera tile with a null path, and each picture sits
     * one position later.
     */
    private val images = ArrayList<Image>()
    private lateinit var confirm: TextView
    private lateinit var preview: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = intent.getSerializableExtra("config") as ISListConfig
        window.statusBarColor = config.statusBarColor
        // Cleared before the UI is built, so the confirm count starts at 0.
        if (!config.rememberSelected) Constant.imageList.clear()
        if (config.needCamera) images.add(Image(null))
        // A null cursor leaves images holding only the camera tile, if there is one.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { while (it.moveToNext()) images.add(Image(it.getString(0))) }

        val bar = LinearLayout(this).apply { setBackgroundColor(config.titleBgColor); gravity = Gravity.CENTER_VERTICAL }
        bar.addView(TextView(this).apply {
            text = config.title; setTextColor(config.titleColor); textSize = 17f; setPadding(32, 24, 32, 24)
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        confirm = TextView(this).apply {
            setBackgroundColor(config.btnBgColor); setTextColor(config.btnTextColor); setPadding(32, 16, 32, 16)
            visibility = if (config.multiSelect) TextView.VISIBLE else TextView.GONE
            // Returns a copy of the selection, so later changes to Constant.imageList do not alter
            // the result.
            setOnClickListener { finishWith(ArrayList(Constant.imageList)) }
        }
        bar.addView(confirm)
        // Must come after confirm is assigned, because updateConfirm reads it.
        updateConfirm()

        val grid = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@ISListActivity, 3)
            adapter = ImageListAdapter(this@ISListActivity, images, config).also {
                it.setShowCamera(config.needCamera)
                it.setMultiSelect(config.multiSelect)
                it.setOnItemClickListener(this@ISListActivity)
            }
        }
        // Added after the grid in the FrameLayout, so when visible it covers the grid.
        preview = ViewPager(this).apply {
            setBackgroundColor(Color.BLACK)
            visibility = ViewPager.GONE
            adapter = PreviewAdapter(this@ISListActivity, images, config).also { it.setListener(this@ISListActivity) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, MATCH_PARENT, WRAP_CONTENT)
            addView(FrameLayout(this@ISListActivity).apply {
                addView(grid, MATCH_PARENT, MATCH_PARENT)
                addView(preview, MATCH_PARENT, MATCH_PARENT)
            }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
    }

    /**
     * Returns 1 when the selection changed and 0 when it did not. For example, with maxNum 9 and 9
     * selected, checking a new picture shows a toast and returns 0. Unchecking a selected picture
     * is always allowed.
     */
    override fun onCheckedClick(position: Int, image: Image): Int {
        if (Constant.imageList.contains(image.path)) {
            Constant.imageList.remove(image.path)
        } else if (Constant.imageList.size >= config.maxNum) {
            Toast.makeText(this, "最多选择${config.maxNum}张图片", Toast.LENGTH_SHORT).show()
            return 0
        } else {
            Constant.imageList.add(image.path)
        }
        updateConfirm()
        return 1
    }

    /**
     * The cases are checked in order. Any tap while the preview is open only closes it. The camera
     * tile starts ISCameraActivity with this config's crop settings. In multiple mode a tap opens
     * the preview. In single mode a tap returns the picture.
     */
    override fun onImageClick(position: Int, image: Image) {
        when {
            preview.visibility == ViewPager.VISIBLE -> preview.visibility = ViewPager.GONE
            image.path == null -> ISCameraConfig.Builder().needCrop(config.needCrop)
                .cropSize(config.aspectX, config.aspectY, config.outputX, config.outputY).build()
                .let { startActivityForResult(Intent(this, ISCameraActivity::class.java).putExtra("config", it), REQUEST_CAMERA) }
            config.multiSelect -> {
                preview.visibility = ViewPager.VISIBLE
                // Takes one off the position when the camera tile is present. For example, grid
                // position 3 opens preview item 2.
                preview.currentItem = if (config.needCamera) position - 1 else position
            }
            else -> finishWith(arrayListOf(image.path))
        }
    }

    override fun onBackPressed() {
        // Back closes an open preview first; a second press leaves the screen.
        if (preview.visibility == ViewPager.VISIBLE) preview.visibility = ViewPager.GONE else super.onBackPressed()
    }

    /**
     * Only a camera result with RESULT_OK and a path finishes the screen; otherwise it stays open.
     * The path is not cropped again here, because ISCameraActivity already cropped it when the
     * config asked. It is not added to Constant.imageList either.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("result")
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && path != null) {
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("result", arrayListOf(path)))
            finish()
        }
    }

    private fun updateConfirm() {
        // For example, 3 of 9 selected shows btnText followed by "(3/9)".
        confirm.text = "${config.btnText}(${Constant.imageList.size}/${config.maxNum})"
    }

    /**
     * An empty list returns without finishing, so tapping confirm with nothing selected keeps the
     * screen open.
     */
    private fun finishWith(paths: ArrayList<String>) {
        if (paths.isEmpty()) return
        // Crops only in single mode with exactly one path. In multiple mode, paths come back
        // uncropped even when needCrop is set.
        val result = if (config.needCrop && !config.multiSelect && paths.size == 1) {
            arrayListOf(cropPicture(this, paths[0], config.aspectX, config.aspectY, config.outputX, config.outputY))
        } else paths
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("result", result))
        finish()
    }

    companion object {
        /**
         * Used only to recognise this activity's own camera request in onActivityResult.
         */
        private const val REQUEST_CAMERA = 1
    }
}

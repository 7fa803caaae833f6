/*
 * Shows one picture passed in through the router. The injected link is loaded by Glide into the
 * PhotoView, and the default resource stands in both while the picture loads and when loading
 * fails.
 */
package com.bravarex.glass.module_home.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_widget.photoview.PhotoView
import com.bravarex.glass.module_home.R

/**
 * 查看大图: one picture over the whole screen, the default picture where there is no link; a tap
 * closes it.
 */
@Route(path = "/glass_module_home/large_photo")
class LargePhotoActivity : BaseActivity() {

    @Autowired
    @JvmField
    var imageUrl: String? = null

    /**
     * Stays 0 when the caller passes no resource. setImageResource(0) then clears the view, and
     * Glide gets 0 as its placeholder.
     */
    @Autowired
    @JvmField
    var imageDefaultResId: Int = 0

    override fun getLayoutId(): Int = R.layout.glass_home_activity_large_photo

    override fun initUIData() {
        // Injection has to come first. Until the router extras are copied in, imageUrl and
        // imageDefaultResId keep their defaults.
        ARouter.getInstance().inject(this)
        val photoView = findViewById<PhotoView>(R.id.pv_big_image)
        if (imageUrl.isNullOrEmpty()) {
            photoView.setImageResource(imageDefaultResId)
        } else {
            GlideApp.with(this).load(imageUrl).placeholder(imageDefaultResId).error(imageDefaultResId).into(photoView)
        }
        photoView.setOnClickListener { finish() }
    }

    override fun subscribeUI() {
    }

    override fun onRetryUI() {
    }
}

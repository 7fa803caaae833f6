/*
 * Acts as both an Android Application and an ARouter provider at the route path below. When
 * ARouter calls init, the application context is stored in sInstance. When this class runs as the
 * process Application, onCreate sets up ISNav with a loader that uses Glide to put each file path
 * into its ImageView.
 */
package com.bravarex.glass.lib_imgselector

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.bumptech.glide.Glide
import com.bravarex.glass.lib_imgselector.common.ImageLoader

@Route(path = "/glass_lib_imgselector/application")
class ImgSelectorApplication : Application(), IProvider {

    companion object{
        lateinit var sInstance: Application
    }
    override fun init(context: Context?) {
        // The !! throws if init receives a null context, and sInstance stays unset until init
        // runs.
        sInstance = context!!.applicationContext as Application
    }
    override fun onCreate() {
        super.onCreate()
        ISNav.getInstance().init(ImageLoader { context, filePath, imageView ->
            Glide.with(context).load(filePath).into(imageView)
        })
    }
}

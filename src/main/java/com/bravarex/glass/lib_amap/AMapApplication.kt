/*
 * Acts as both the Android Application and a routed provider so that the location module can reach
 * an application context. init keeps the context's Application in a companion field, which
 * MapLocationUtils passes to each location client it builds. onCreate sets the location SDK's API
 * key through lazyLoad.
 */
package com.bravarex.glass.lib_amap

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.amap.api.location.AMapLocationClient
import com.bravarex.glass.lib_base.state.LazyInitApp

@Route(path = "/glass_lib_amap/application")
class AMapApplication : Application(), IProvider, LazyInitApp {

    override fun init(context: Context) {
        // This must run before MapLocationUtils starts locating, because the client is built from
        // this stored instance.
        appInstance = context.applicationContext as Application
    }

    override fun lazyLoad() {
        // Registers the key globally with the location SDK. It is also reachable through
        // LazyInitApp, so callers can run it outside onCreate.
        AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY")
    }

    override fun onCreate() {
        super.onCreate()
        lazyLoad()
    }

    companion object {
        private var appInstance: Application? = null
        fun getInstance(): Application? {
            return appInstance
        }

        fun setInstance(application: Application?) {
            appInstance = application
        }
    }

}

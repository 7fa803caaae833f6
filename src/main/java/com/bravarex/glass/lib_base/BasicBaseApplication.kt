/*
 * Application base that hosts module applications. onCreate initializes ARouter, with logging and
 * debug when BaseLibConfig.develop is set, and resolves each path from getApplicationPathList to
 * an Application through ARouter navigation. It then calls initModuleConfig and calls onCreate on
 * each non-null module. Configuration, low-memory, trim and terminate callbacks are forwarded to
 * the same list in order. lazyInit calls lazyLoad on entries implementing LazyInitApp.
 */
package com.bravarex.glass.lib_base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.config.BaseLibConfig
import com.bravarex.glass.lib_base.state.LazyInitApp
import com.bravarex.glass.lib_base.utils.XLog

/**
 * description: BaseApplication
 */
abstract class BasicBaseApplication : LanguageApplication() {

    /**
     * Holds null where a path navigated to nothing; every forwarding loop skips those entries.
     */
    private val applicationList = ArrayList<Application?>()

    /**
     * 懒初始化app
     */
    fun lazyInit() {
        for (application in applicationList) {
            if (application is LazyInitApp) {
                XLog.debug("LazyInitApp:$application")
                (application as LazyInitApp).lazyLoad()
            }
        }
    }

    /**
     * 获取启动模块初始化信息
     */
    abstract fun getApplicationPathList(): List<String>

    /**
     * 初始化模块配置
     */
    open fun initModuleConfig() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (application in applicationList) {
            if (application != null) {
                application.onConfigurationChanged(newConfig)
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex is installed after the base context is attached, before any module class is
        // loaded in onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before modules are created, so their onCreate can call getInstance; reading
        // sInstance earlier throws because it is lateinit.
        sInstance = applicationContext as Application
        //开启调试模式
        if (BaseLibConfig.develop) {
            ARouter.openLog()
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        //路由初始化
        ARouter.init(sInstance)
        // Navigation needs ARouter.init to have run first; list order follows the returned path
        // order.
        for (pa in getApplicationPathList()) {
            val application = ARouter.getInstance().build(pa).navigation() as Application?
            applicationList.add(application)
        }
        initModuleConfig()
        for (application in applicationList) {
            if (application != null) {
                application.onCreate()
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        for (application in applicationList) {
            if (application != null) {
                application.onLowMemory()
            }
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        for (application in applicationList) {
            if (application != null) {
                application.onTerminate()
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        for (application in applicationList) {
            if (application != null) {
                application.onTrimMemory(level)
            }
        }
    }

    companion object {
        /**
         * 全局 Application 实例
         */
        lateinit var sInstance: Application

        @JvmStatic
        fun getInstance() = sInstance

        /**
         * open SVG
         */
        init {
            // Runs when the companion is initialized, enabling AppCompat vector drawables from
            // resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}

/*
 * Sets up app-wide services and refresh-layout defaults at startup, and tracks how many activities
 * are started to tell when the app goes to the background and comes back. The started count and
 * background flag live in the companion object and are shared by all lifecycle callbacks. Each
 * return to the foreground after the app was in the background launches shareAction, which checks
 * the clipboard for text carrying a fixed marker. If it finds one, it opens the token page with
 * that text.
 */
package com.bravarex.glass.lib_base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.bravarex.glass.lib_base.utils.ClipboardUtils
import com.bravarex.glass.lib_base.utils.LogUtils
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/glass_lib_base/application")
class BaseApplication : Application(),IProvider {

    override fun onCreate() {
        super.onCreate()

        // Both initializers read sInstance, so init(context) must have assigned it before onCreate
        // runs; otherwise the lateinit access throws.
        Hawk.init(sInstance).build()
        Utils.init(sInstance)

        // This global creator supplies the header for refresh layouts that don't set their own, so
        // every such list gets this styling.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout ->
            return@setDefaultRefreshHeaderCreator ClassicsHeader(context).apply {
                setSpinnerStyle(SpinnerStyle.FixedBehind)
                setDrawableArrowSize(20f)
                setDrawableMarginRight(20f)
                setDrawableProgressSize(20f)
                setEnableLastTime(true)
                setFinishDuration(500)
                setTextSizeTime(16f)
                setTextSizeTitle(16f)
                setTextTimeMarginTop(2f)
            }
        }

        // Footer的创建者
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            ClassicsFooter(context)
        }
        // activityCount counts activities between onStarted and onStopped. backgroundFlag is set
        // when that count drops to zero and cleared on the next resume.
        sInstance.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
           override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }
            override fun onActivityStarted(activity: Activity) {
                //开启一个Activity，activityCount+1
                activityCount++
                //判断当前回到了前台
                if (activityCount == 1) {
                    if (backgroundFlag) {
                        shareAction()
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                //判断当前回到了前台
                if (backgroundFlag) {
                    // The flag is cleared in onResumed, after onStarted has already read it, so
                    // the return that set it still triggers shareAction exactly once.
                    backgroundFlag = false
                }
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                //关闭一个Activity，activityCount-1
                activityCount--
                //判断当前用户离开APP
                if (activityCount <= 0) {
                    if (!backgroundFlag) {
                        backgroundFlag = true
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private var activityCount = 0
        private var backgroundFlag = false
        /**
         * This depends only on the count, so it is also true before any activity has started.
         */
        val isInBackground: Boolean
            get() = activityCount <= 0

        lateinit var sInstance: Application
    }

    override fun init(context: Context?) {
        // The context must be non-null or the !! throws. The application context is stored, never
        // the caller's activity.
        sInstance = context!!.applicationContext as Application
    }

    // Reads a shared link from the clipboard and opens the token page for it
    private fun shareAction() {
        GlobalScope.launch(Dispatchers.Main) {
            val hasToken = withContext(Dispatchers.IO) {
                // This waits 2000 ms on the IO dispatcher before reading the clipboard, so the
                // main thread is never blocked.
                delay(2000)
                val str = ClipboardUtils.getText2()
                LogUtils.debug("RxPermissions(内容：" + str)
                // Only text containing the marker passes, and the whole clipboard string becomes
                // the token.
                if (str != null && str.contains("光学链商城")) {
                    str.toString()
                } else {
                    null
                }
            }
            LogUtils.debug("hasToken：$hasToken")
            if (hasToken != null) {
                // Clearing the clipboard first stops the same text from opening the token page
                // again on the next return to the foreground.
                ClipboardUtils.clear()
                ARouter.getInstance().build("/glass_module_home/token").withString("glassToken", hasToken).navigation()
            }
        }
    }
}

package com.bravarex.glass.module_home

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.SplashActivity
import com.orhanobut.hawk.Hawk
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Starts the app as a returning user does, up to the home tabs, and reaches into lists. */
object HomeRunner {

    fun home(): HomeActivity {
        routesOpenFromThisApplication()
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        return AppRunner.next(AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent()))
    }

    /**
     * ARouter keeps the application it was first initialised with (once per JVM), while each test
     * has its own: routes opened without an activity would start from an earlier test's
     * application. As on a device, its application is this one.
     */
    private fun routesOpenFromThisApplication() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /** The next activity the app started from its application context (routes opened without an activity). */
    fun <T : Activity> startedByApp(): T = AppRunner.launch(AppRunner.waitFor {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component != null }
    })

    /** The paths of the routes the app asked for that no module provides (yet). */
    fun lostRoutes(): List<String> = ShadowLog.getLogsForTag("ARouter::").mapNotNull {
        Regex("no route match the path \\[([^\\]]*)]").find(it.msg ?: "")?.groupValues?.get(1)
    }

    /** The item views a list shows (an XRecyclerView's header and footer too), once it shows [count]. */
    fun items(list: RecyclerView, count: Int): List<View> = AppRunner.waitFor {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size == count }
    }

    /**
     * The shop and expert pages come with module_shop; while it isn't built, their routes open a
     * plain activity so the intents the app builds can be read.
     */
    fun shopPagesAsPlainActivities() {
        val paths = listOf("/glass_module_shop/activity_shop", "/glass_module_shop/activity_expert")
        val missing = paths.filter { path ->
            try {
                LogisticsCenter.completion(ARouter.getInstance().build(path))
                false
            } catch (e: NoRouteFoundException) {
                true
            }
        }
        if (missing.isNotEmpty()) ARouter.getInstance().addRouteGroup { atlas ->
            missing.forEach { atlas[it] = RouteMeta.build(RouteType.ACTIVITY, PlainPage::class.java, it, "glass_module_shop", null, -1, Int.MIN_VALUE) }
        }
    }

    /** The activity a route opens. */
    fun destination(path: String): String =
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination.name

    /** The page a missing shop route opens in tests. */
    class PlainPage : Activity()
}

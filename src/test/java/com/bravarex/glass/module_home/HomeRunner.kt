package com.bravarex.glass.module_home

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_home.mvvm.view.fragment.InfoTabFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reaches into the lists and routes of the home module's screens. */
object HomeRunner {

    /** The next activity the app started from its application context (routes opened without an activity). */
    fun <T : Activity> startedByApp(): T = AppRunner.launch(AppRunner.waitFor {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component != null }
    })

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

    /** The list page of type [T] that the info tab shows, once it is there. */
    inline fun <reified T : Fragment> infoPage(tab: InfoTabFragment): T =
        AppRunner.waitFor { tab.supportFragmentManager.fragments.firstOrNull { it is T } as T? }

    /** The activity a route opens. */
    fun destination(path: String): String =
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination.name

    /** The page a missing shop route opens in tests. */
    class PlainPage : Activity()
}

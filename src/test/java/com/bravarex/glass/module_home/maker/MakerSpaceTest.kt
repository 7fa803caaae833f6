/*
 * Checks the maker-space list against the three enterprises the server holds. It covers ordering
 * and scope filters picked from popups, and the praise, despise and follow counters on each row.
 * pick() taps a condition, waits for its popup and taps the filter row by its text. The second
 * test builds the screen through Robolectric's controller so it can recreate it, then checks that
 * the scope popup still lists each entry once.
 */
package com.bravarex.glass.module_home.maker

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.maker.MakerSpaceActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.makerSpace
import com.bravarex.glass.app.AppRunner
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MakerSpaceTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        MakerScreens.close()
        server.close()
    }

    private fun pick(condition: TextView, filter: String) {
        condition.performClick()
        // The popup is taken as the application's latest showing PopupWindow, and its filter rows
        // are searched only after they are laid out.
        val popup: PopupWindow = AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing } }
        val filters = popup.contentView.findViewById<RecyclerView>(R.id.rv_filter)
        val row = AppRunner.waitFor { MakerScreens.laidOut(filters)
            .firstOrNull { it.findViewById<TextView>(R.id.filter).text == filter } }
        row.performClick()
        AppRunner.idle()
    }

    @Test
    fun makerSpace_filtersByTimeAndScope_approvesDisapprovesAndFollows() {
        val (home, me) = MakerScreens.signedIn(server, "13800000101")
        val screen = MakerScreens.open<MakerSpaceActivity>(home, "/glass_module_home/maker_space")
        val list = screen.findViewById<RecyclerView>(R.id.rv_enterprise)
        // The default order is 明目眼镜, 视界光学, 方圆镜架, and "由远到近" reverses it.
        MakerScreens.rows(list, listOf("明目眼镜", "视界光学", "方圆镜架"))

        pick(screen.findViewById(R.id.condition2), "由远到近")
        MakerScreens.rows(list, listOf("方圆镜架", "视界光学", "明目眼镜"))
        // Scope "镜片制造" leaves only 视界光学, which the server keys as E102, and the condition's text
        // becomes the chosen scope.
        pick(screen.findViewById(R.id.condition1), "镜片制造")
        val rows = MakerScreens.rows(list, listOf("视界光学"))
        assertEquals("镜片制造", screen.findViewById<TextView>(R.id.condition1).text.toString())

        val enterprise = server.makerSpace.find("E102")
        // Praising adds the user to supporters and shows 1. Tapping despise next leaves the user
        // out of despisers with a count of 0, and following shows 1.
        rows[0].findViewById<TextView>(R.id.tv_praise).performClick()
        AppRunner.waitFor { (me.uid in enterprise.supporters).takeIf { it } }
        assertEquals("1", rows[0].findViewById<TextView>(R.id.tv_praise).text.toString())
        rows[0].findViewById<TextView>(R.id.tv_despise).performClick()
        rows[0].findViewById<TextView>(R.id.tv_follow).performClick()
        AppRunner.waitFor { (me.uid in enterprise.followers).takeIf { it } }
        assertFalse(me.uid in enterprise.despisers)
        assertEquals("0", rows[0].findViewById<TextView>(R.id.tv_despise).text.toString())
        assertEquals("1", rows[0].findViewById<TextView>(R.id.tv_follow).text.toString())

        // After going back to the default scope, the "由远到近" order is kept. Despising 方圆镜架 marks
        // E103, and tapping follow on 视界光学 again removes the user from its followers.
        pick(screen.findViewById(R.id.condition1), "默认")
        val all = MakerScreens.rows(list, listOf("方圆镜架", "视界光学", "明目眼镜"))
        all[0].findViewById<TextView>(R.id.tv_despise).performClick()
        AppRunner.waitFor { (me.uid in server.makerSpace.find("E103").despisers).takeIf { it } }
        all[1].findViewById<TextView>(R.id.tv_follow).performClick()
        AppRunner.waitFor { (me.uid !in enterprise.followers).takeIf { it } }
    }

    @Test
    fun scopeFilter_afterRecreate_listsEachScopeOnce() {
        val (home, _) = MakerScreens.signedIn(server, "13800000102")
        // The activity is built from the intent ARouter started, rather than through
        // MakerScreens.open, so that recreate() can be called on its controller.
        ARouter.getInstance().build("/glass_module_home/maker_space").navigation(home)
        val screen = Robolectric.buildActivity(MakerSpaceActivity::class.java, AppRunner.waitFor { shadowOf(home).nextStartedActivity }).setup()
        pick(screen.get().findViewById(R.id.condition1), "镜片制造")
        screen.recreate().get().findViewById<TextView>(R.id.condition1).performClick()
        val popup: PopupWindow = AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing } }
        // pb_bar going GONE marks the popup's filters as loaded before they are read. After a
        // recreate, "默认" must appear once and no scope may repeat.
        AppRunner.waitFor { popup.contentView.findViewById<View>(R.id.pb_bar).takeIf { it.visibility == View.GONE } }
        val filters = MakerScreens.laidOut(popup.contentView.findViewById(R.id.rv_filter)).map { it.findViewById<TextView>(R.id.filter).text.toString() }
        assertEquals(listOf("默认"), filters.filter { it == "默认" })
        assertEquals(filters.distinct(), filters)
    }
}

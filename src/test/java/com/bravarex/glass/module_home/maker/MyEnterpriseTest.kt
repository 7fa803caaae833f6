/*
 * Seeds two enterprises for the signed-in user and a follow of E102, then checks both tabs of the
 * my-enterprise screen. Each tab is an EnterpriseListFragment, told apart by its "type" argument.
 * list() waits for the fragment's view, and rows() waits for the names in order. The test revokes
 * the pending application from the first tab and opens the followed enterprise's detail from the
 * second.
 */
package com.bravarex.glass.module_home.maker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_home.ContentScreens
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseDetailActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.maker.EnterpriseListFragment
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.Enterprise
import com.bravarex.glass.server.makerSpace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyEnterpriseTest {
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

    private fun list(screen: EnterpriseActivity, type: Int): RecyclerView = AppRunner.waitFor {
        // A tab's fragment, or its view, may not exist until the pager creates it, so a null
        // result keeps waitFor polling.
        screen.supportFragmentManager.fragments.firstOrNull { it is EnterpriseListFragment && it.arguments?.getInt("type") == type }
            ?.view?.findViewById<RecyclerView>(R.id.rv_enterprise)
    }

    private fun rows(list: RecyclerView, names: List<String>) = AppRunner.waitFor {
        MakerScreens.laidOut(list).takeIf { rows -> rows.map { it.findViewById<TextView>(R.id.ep_name).text.toString() } == names }
    }

    @Test
    fun myEnterprises_listsApplicationsAndJoined_revokesOne_andListsFollowed() {
        val (home, me) = MakerScreens.signedIn(server, "13800000106")
        val now = System.currentTimeMillis()
        // applied keeps its default status, and joined has status 3. joined is created 60 000 ms
        // earlier and is expected second in the audit tab.
        val applied = Enterprise(server.makerSpace.nextId(), me.uid, now).apply { name = "镜心工作室"; outline = "手工眼镜定制" }
        val joined = Enterprise(server.makerSpace.nextId(), me.uid, now - 60_000).apply { name = "我的光学工坊"; outline = "验光配镜"; status = 3 }
        server.makerSpace.enterprises += listOf(applied, joined)
        server.makerSpace.find("E102").followers += me.uid

        val screen = MakerScreens.open<EnterpriseActivity>(home, "/glass_module_home/my_enterprise")
        val mine = rows(list(screen, EnterpriseListFragment.typeAudit), listOf("镜心工作室", "我的光学工坊"))
        // The pending row shows "正在审核中", and the joined row shows its outline in ep_brief.
        assertEquals("正在审核中", mine[0].findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("验光配镜", mine[1].findViewById<TextView>(R.id.ep_brief).text.toString())
        // Revoking needs the alert confirmed. The row then reads "撤回申请" and the server's status
        // becomes 4; rows are read again because the list rebinds.
        mine[0].findViewById<View>(R.id.revoke_apply).performClick()
        ContentScreens.confirmAlert()
        MakerScreens.waitForToast("撤回成功")
        AppRunner.waitFor { rows(list(screen, EnterpriseListFragment.typeAudit), listOf("镜心工作室", "我的光学工坊"))[0]
            .takeIf { it.findViewById<TextView>(R.id.tv_status).text == "撤回申请" } }
        assertEquals(4, applied.status)

        // Page 1 holds the typeJoined list, which shows only 视界光学, the enterprise followed above,
        // and tapping it opens that enterprise's detail.
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        rows(list(screen, EnterpriseListFragment.typeJoined), listOf("视界光学"))[0].performClick()
        val detail = AppRunner.next<EnterpriseDetailActivity>(screen)
        AppRunner.waitFor { detail.findViewById<TextView>(R.id.ep_name)?.takeIf { it.text == "视界光学" } }
    }
}

/*
 * Opens 明目眼镜, an enterprise the test does not tie to the user, from the maker-space list and
 * checks what its detail screen and sub-screens load. It then follows the enterprise and posts
 * comments from the detail's dialog, checking both the screen and the server's records. comments()
 * and comment() both lay out rv_comment first, because rows are read from it and the comment
 * button is tapped after it.
 */
package com.bravarex.glass.module_home.maker

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseBriefActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseCertActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseDetailActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseTokenActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.MakerSpaceActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.makerSpace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnterpriseDetailTest {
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

    /** The comments the detail's list shows, once it shows [count] of them. */
    private fun comments(list: RecyclerView, count: Int): List<String> = AppRunner.waitFor {
        // mapNotNull drops children without comment_content, so only comment rows count; null is
        // returned until exactly count of them show.
        MakerScreens.laidOut(list).mapNotNull { it.findViewById<TextView>(R.id.comment_content)?.text?.toString() }
            .takeIf { it.size == count }
    }

    private fun comment(detail: EnterpriseDetailActivity, text: String) {
        MakerScreens.laidOut(detail.findViewById(R.id.rv_comment))
        // tv_comment opens a dialog, and its "确定" button is found by its text in the dialog's
        // window.
        detail.findViewById<View>(R.id.tv_comment).performClick()
        val dialog = MakerScreens.dialog()
        dialog.findViewById<EditText>(R.id.et_comment).setText(text)
        MakerScreens.tapText(dialog.window!!.decorView, "确定")
    }

    @Test
    fun enterpriseDetail_showsBriefCertAndToken_followsAndComments() {
        val (home, me) = MakerScreens.signedIn(server, "13800000102")
        val space = MakerScreens.open<MakerSpaceActivity>(home, "/glass_module_home/maker_space")
        // Row 0 is 明目眼镜, which the server keys as E101, as the follower check below relies on.
        MakerScreens.rows(space.findViewById(R.id.rv_enterprise), listOf("明目眼镜", "视界光学", "方圆镜架"))[0].performClick()
        val detail = AppRunner.next<EnterpriseDetailActivity>(space)
        val list = detail.findViewById<RecyclerView>(R.id.rv_comment)
        // One comment is already held for this enterprise before the user writes any.
        assertEquals(listOf("验光很仔细，推荐"), comments(list, 1))
        // The address can fill in after the comments, so the test waits for non-empty text before
        // comparing it.
        AppRunner.waitFor { detail.findViewById<TextView>(R.id.ep_address)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("江苏省 南京市 鼓楼区中山路101号", detail.findViewById<TextView>(R.id.ep_address).text.toString())
        assertEquals("0人已关注", detail.findViewById<TextView>(R.id.ep_followers).text.toString())

        detail.findViewById<View>(R.id.rl_brief).performClick()
        assertEquals("专注青少年近视防控的眼镜连锁", AppRunner.next<EnterpriseBriefActivity>(detail).findViewById<TextView>(R.id.ep_brief).text.toString())
        detail.findViewById<View>(R.id.rl_cert).performClick()
        val cert = AppRunner.next<EnterpriseCertActivity>(detail)
        assertEquals("91320100MA1010000X", cert.findViewById<TextView>(R.id.ep_license).text.toString())
        // The certificate screen shows the licence number and a list of one certificate picture.
        assertEquals(1, cert.findViewById<RecyclerView>(R.id.rv_cert).adapter!!.itemCount)
        detail.findViewById<View>(R.id.rl_integral).performClick()
        val token = AppRunner.next<EnterpriseTokenActivity>(detail)
        AppRunner.waitFor { token.findViewById<View>(R.id.ll_empty_tips).takeIf { it.visibility == View.VISIBLE } }
        // issue_token is hidden here, while on the user's own enterprise in EnterpriseChainTest it
        // is tapped.
        assertEquals(View.GONE, token.findViewById<View>(R.id.issue_token).visibility)

        detail.findViewById<View>(R.id.header_follow).performClick()
        // Following changes the count from 0 to 1 and the button's text, and records the user
        // among E101's followers on the server.
        AppRunner.waitFor { detail.findViewById<TextView>(R.id.ep_followers).takeIf { it.text == "1人已关注" } }
        assertEquals("已关注", detail.findViewById<TextView>(R.id.header_follow).text.toString())
        assertTrue(me.uid in server.makerSpace.find("E101").followers)

        // An empty comment is refused with a toast; a real one is listed above the older one.
        comment(detail, "")
        MakerScreens.waitForToast("请输入想说的话")
        comment(detail, "镜框很轻")
        MakerScreens.waitForToast("评论成功")
        assertEquals(listOf("镜框很轻", "验光很仔细，推荐"), comments(list, 2))
    }
}

/*
 * Covers the invite flow. The share screen must show the signed-in account's gmid as its code, a
 * count of invited people and a QR image. Copying the code, saving the QR and sharing each produce
 * a toast, and the reward screen lists the invited friend. A second test checks that an empty
 * reward list sends the user to the share screen and closes the reward screen.
 */
package com.bravarex.glass.module_account

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens.tap
import com.bravarex.glass.module_account.mvvm.view.activity.PopularRewardActivity
import com.bravarex.glass.module_account.mvvm.view.activity.ShareFunctionActivity
import com.bravarex.glass.server.AccountApi
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun share_showsCodeAndQr_copies_shares_thenRewardListsTheInvited() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000003")
        // The friend is created directly on the server and linked through AccountApi.invite, so
        // the invite count and reward list have exactly one entry.
        val friend = server.accounts.create("86", "13800000004")
        AccountApi.invite(server, account, friend)
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(R.id.rv_more_function), "邀请好友")
        val share = AppRunner.next<ShareFunctionActivity>(home)

        val code = share.findViewById<TextView>(R.id.tv_invite_code)
        // The code field starts empty and is filled once data loads, so the test waits for any
        // text before comparing.
        AppRunner.waitFor { code.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals(account.gmid, code.text.toString())
        assertEquals("已推广 1 人", share.findViewById<TextView>(R.id.tv_popular_person_count).text.toString())
        assertNotNull(share.findViewById<ImageView>(R.id.iv_qr_code).drawable)

        share.findViewById<View>(R.id.layout_invite_code).tap()
        val clipboard = share.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the code layout must put the gmid as the first clip item on the clipboard.
        assertEquals(account.gmid, clipboard.primaryClip!!.getItemAt(0).text.toString())
        AccountScreens.waitForToast("已复制")

        share.findViewById<ImageView>(R.id.iv_qr_code).performLongClick()
        AccountScreens.waitForToast("二维码已保存到相册")

        share.findViewById<View>(R.id.tv_wechat).tap()
        // Sharing cannot succeed in this environment, so only the prefix of the most recent toast
        // is checked.
        assertTrue(AccountScreens.toasts().last().startsWith("分享失败："))

        share.findViewById<View>(R.id.tv_popular_person_count).tap()
        val reward = AppRunner.next<PopularRewardActivity>(share)
        // Waits through AccountScreens.waitWithClock until the friend's uid appears on the reward
        // screen.
        val texts = AccountScreens.waitWithClock { AppRunner.texts(reward.window.decorView).takeIf { friend.uid in it } }
        // The "1" is the count of invited friends, matching the single invite made above.
        assertTrue(texts.containsAll(listOf("每邀请一位好友注册，奖励 10 积分", "好友点赞奖励 1 积分，阅读奖励 0.1 积分", "1", friend.uid)))
        assertEquals(1, reward.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun reward_withNoInvites_leadsToShare() {
        val home = AccountScreens.home()
        AccountScreens.signIn(server, home, "13800000005")
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(R.id.rv_more_function), "推广奖励")
        val reward = AppRunner.next<PopularRewardActivity>(home)

        val empty = reward.findViewById<TextView>(R.id.tv_empty_content)
        AccountScreens.waitWithClock { reward.findViewById<View>(R.id.layout_empty_content).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("暂无数据，赶紧去 推广 吧!", empty.text.toString())
        empty.tap()
        // Tapping the empty-content text must open the share screen and finish the reward screen.
        AppRunner.next<ShareFunctionActivity>(reward)
        assertTrue(reward.isFinishing)
    }
}

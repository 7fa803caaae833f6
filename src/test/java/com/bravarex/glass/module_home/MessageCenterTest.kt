/*
 * Robolectric tests of the message center reached from the home tab's bell. Before each test,
 * start opens home, signs in by SMS and looks up the signed-in account. Most tests then call
 * commentAndPraiseOnMyDeclare, which writes a declare, a second account and a comment straight
 * into server state and sends two notifications through PersonalApi. Pager page 0 lists comments,
 * page 1 praises and page 2 system messages. The tests check those rows, a reply sent from the
 * comment detail, and that the unread dot clears only once every message has been opened.
 */
package com.bravarex.glass.module_home

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.businessview.MessageIconView
import com.bravarex.glass.module_home.mvvm.view.activity.CommentPraiseMessageDetailActivity
import com.bravarex.glass.module_home.mvvm.view.activity.MessageManageActivity
import com.bravarex.glass.module_home.mvvm.view.activity.SystemMessageDetailActivity
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.Comment
import com.bravarex.glass.server.contentState
import com.bravarex.glass.server.Declare
import com.bravarex.glass.server.PersonalApi
import com.bravarex.glass.server.accounts
import com.bravarex.glass.server.content
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MessageCenterTest {
    private lateinit var server: BackendServer
    /**
     * Set in start to the activity that the sign-in ran on; the bell is searched for inside it.
     */
    private lateinit var home: HomeActivity
    private lateinit var me: Account

    @Before
    fun start() {
        server = BackendServer()
        home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13700137001")
        // The account is looked up only after the SMS sign-in, which creates it, so the !! holds.
        me = server.accounts.find("+86", "13700137001")!!
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    /**
     * Both are lateinit and set only by commentAndPraiseOnMyDeclare, so a test that reads them
     * must call that helper first.
     */
    private lateinit var other: Account
    private lateinit var comment: Comment

    /** Another user comments on a declare of mine and praises it. */
    private fun commentAndPraiseOnMyDeclare() {
        // The declare belongs to the signed-in user and is dated one minute before now.
        val declare = Declare(server.content.nextId("MD"), me.uid, "我的第一条声明", emptyList(), System.currentTimeMillis() - 60_000)
        // The list is changed while holding the lock on server.content, the same lock every other
        // write in these tests takes.
        synchronized(server.content) { server.content.declares += declare }
        // Given a fixed nickname so that rows and the detail head can be matched by that name.
        other = server.accounts.create("+86", "13700137002").apply { nickName = "小明" }
        comment = Comment(server.content.nextId("MC"), declare.id, other.uid, "写得好", System.currentTimeMillis())
        synchronized(server.contentState) { server.contentState.comments += comment }
        // Called once with the comment and once without it; the tests expect these to appear as
        // one comment message and one praise message.
        PersonalApi.notify(server, other, declare.id, comment)
        PersonalApi.notify(server, other, declare.id)
    }

    /**
     * The bell's image is its first child; clicks go to the bell view itself, which is the image's
     * parent.
     */
    private fun bellIcon(): ImageView = (findBell(home.supportFragmentManager.fragments[0].requireView() as ViewGroup)!!).getChildAt(0) as ImageView

    private fun findBell(group: ViewGroup): MessageIconView? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? MessageIconView ?: (it as? ViewGroup)?.let(::findBell) }

    private fun openMessages(): MessageManageActivity {
        bellIcon().let { (it.parent as View).performClick() }
        return HomeRunner.startedByApp()
    }

    /** The rows page [index] of the message center shows, once it shows [count]. */
    private fun rows(messages: MessageManageActivity, index: Int, count: Int): List<View> {
        val pager = messages.findViewById<ViewPager>(R.id.viewPager)
        // The page is selected and the looper drained first, so the page's fragment has a view
        // before requireView is called.
        pager.currentItem = index
        AppRunner.idle()
        val page = (pager.adapter as FragmentPagerAdapter).getItem(index).requireView()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        return HomeRunner.items(list, count)
    }

    @Test
    fun bell_opensTheCommentPraiseAndSystemLists() {
        commentAndPraiseOnMyDeclare()
        val messages = openMessages()

        // A comment row's first two texts are the sender's nickname and the line naming my
        // declare.
        val comment = AppRunner.texts(rows(messages, 0, 1)[0])
        assertEquals(listOf("小明", "回复了你的「我的第一条声明」"), comment.take(2))
        assertEquals("赞了你的「我的第一条声明」", rows(messages, 1, 1)[0].findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("欢迎来到光学链", rows(messages, 2, 1)[0].findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun commentMessage_isRead_andRepliedTo() {
        commentAndPraiseOnMyDeclare()
        val messages = openMessages()
        rows(messages, 0, 1)[0].performClick()
        val detail = HomeRunner.startedByApp<CommentPraiseMessageDetailActivity>()

        val from = detail.findViewById<TextView>(R.id.tv_from_content)
        // The detail fills in asynchronously, so this waits for the comment's text before the
        // other fields are read.
        AppRunner.waitFor { from.text.toString().takeIf { it == "写得好" } }
        assertEquals("${me.nickName}: 我的第一条声明", detail.findViewById<TextView>(R.id.tv_to_content).text.toString())
        assertTrue(AppRunner.texts(detail.findViewById(R.id.one_person_declare_head)).contains("小明"))

        detail.findViewById<View>(R.id.button_reply).performClick()
        // The reply button opens an AlertDialog whose whole view is the EditText for the reply.
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(ask).view as EditText).setText("谢谢你")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AccountScreens.waitForToast("发送成功")
        // single fails unless exactly one reply was recorded on the comment.
        val reply = comment.replies.single()
        assertEquals(listOf(me.uid, other.uid, "谢谢你"), listOf(reply.fromUid, reply.toUid, reply.content))
    }

    @Test
    fun readingEveryMessage_clearsTheUnreadDot() {
        commentAndPraiseOnMyDeclare()
        val icon = bellIcon()
        AppRunner.waitFor { shadowOf(icon.drawable).createdFromResId.takeIf { it == R.drawable.glass_home_msg_icon_checked } }
        val messages = openMessages()
        // The comment row is kept now and clicked last, so that the dot is seen to stay on while
        // the other two messages are read.
        val comment = rows(messages, 0, 1)[0]

        rows(messages, 2, 1)[0].performClick()
        val system = HomeRunner.startedByApp<SystemMessageDetailActivity>()
        AppRunner.waitFor { AppRunner.texts(system.window.decorView).takeIf { "完善个人资料，开始记录你的眼健康。" in it } }
        assertEquals("欢迎来到光学链", system.findViewById<TextView>(R.id.tv_title).text.toString())

        rows(messages, 1, 1)[0].performClick()
        val praise = HomeRunner.startedByApp<CommentPraiseMessageDetailActivity>()
        val to = praise.findViewById<TextView>(R.id.tv_to_content)
        AppRunner.waitFor { to.text.toString().takeIf { it == "${me.nickName}: 我的第一条声明" } }
        // A praise has nothing to reply to, so its detail hides the reply button.
        assertEquals(View.GONE, praise.findViewById<View>(R.id.button_reply).visibility)
        // After reading two of the three messages, the icon is still checked.
        assertEquals(R.drawable.glass_home_msg_icon_checked, shadowOf(icon.drawable).createdFromResId)

        comment.performClick()
        HomeRunner.startedByApp<CommentPraiseMessageDetailActivity>()
        // Only after the last message, the comment, is opened does the icon go back to the plain
        // drawable.
        AppRunner.waitFor { shadowOf(icon.drawable).createdFromResId.takeIf { it == R.drawable.glass_home_msg_icon } }
    }
}

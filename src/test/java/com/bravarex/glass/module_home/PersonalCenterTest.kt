/*
 * Robolectric tests of the personal center screens. Hawk is cleared and a fresh server built
 * before each test. myCenter signs in if needed, shows the account tab until the profile is stored
 * in Hawk, returns to the home tab and taps my avatar on my declare in the feed. The helpers
 * article and declare write content straight into server state with increasing timestamps. The
 * list helpers measure and lay out RecyclerViews by hand, so every row exists. The tests cover my
 * own and another user's lists, the nickname dialog, avatar and cover uploads through the picture
 * picker, and saving the cover to the gallery.
 */
package com.bravarex.glass.module_home

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_imgselector.ui.ISListActivity
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.dialog.ModifyNickNameDialog
import com.bravarex.glass.module_home.mvvm.view.activity.PersonalCenterMeActivity
import com.bravarex.glass.module_home.mvvm.view.activity.PersonalCenterOtherActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.DeclareFragment
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.Article
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.Declare
import com.bravarex.glass.server.accounts
import com.bravarex.glass.server.content
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import com.bravarex.glass.app.R as AppR

@RunWith(RobolectricTestRunner::class)
class PersonalCenterTest {
    private lateinit var server: BackendServer
    private lateinit var home: HomeActivity
    private lateinit var me: Account

    @Before
    fun start() {
        // Clears any profile a previous test stored, so the Hawk waits below only succeed on the
        // one saved by this test's sign-in.
        Hawk.deleteAll()
        server = BackendServer()
    }

    /** Starts the app and signs in as a user whose first declare is on the home tab's feed. */
    private fun signIn() {
        // The account and its declare exist before the app starts, so the declare is already in
        // the home feed when it loads.
        me = server.accounts.create("+86", "13500135001")
        declare(me.uid, "我的第一条声明")
        home = AccountScreens.home()
        AccountScreens.signIn(server, home, "13500135001")
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    /**
     * Bumped once per created item, so every article and declare gets its own, increasing
     * timestamp.
     */
    private var time = System.currentTimeMillis()

    private fun article(uid: String, title: String) = Article(server.content.nextId("PA"), uid, title, title, title, null, time++)
        .also { synchronized(server.content) { server.content.articles += it } }

    private fun declare(uid: String, text: String, open: Int = 1) = Declare(server.content.nextId("PD"), uid, text, emptyList(), time++)
        .also { it.open = open; synchronized(server.content) { server.content.declares += it } }

    /** The item views [list] shows, laid out on a screen. */
    private fun rows(list: RecyclerView): List<View> {
        // The height is AT_MOST 20000 at a width of 1080, so the list lays out all of its rows
        // rather than one screen's worth, and childCount covers every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The user name lives in a list row, so the list is laid out on each retry until that TextView
     * exists and shows name.
     */
    private fun header(screen: AppCompatActivity, name: String): View = AppRunner.waitFor {
        rows(screen.findViewById(R.id.recyclerView))
        screen.findViewById<TextView>(R.id.tv_user_name)?.takeIf { it.text.toString() == name }
    }

    /** The texts of [id] in the list under the profile, once they are [expected]. */
    private fun assertListed(screen: AppCompatActivity, id: Int, expected: List<String>) {
        val shown = { rows(screen.findViewById(R.id.recyclerView)).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() } }
        // runCatching swallows a timeout, so that the assertEquals below reports the expected list
        // next to what is actually shown.
        runCatching { AppRunner.waitFor { shown().takeIf { it == expected } } }
        assertEquals(expected, shown())
    }

    /** The row of the home tab's declare feed that shows [text]. */
    private fun feedRow(text: String): View {
        val feed = home.supportFragmentManager.fragments[0].childFragmentManager.fragments.first { it is DeclareFragment }
        // The feed is laid out again on each retry until some row's texts contain the given text.
        return AppRunner.waitFor { rows(feed.requireView().findViewById(R.id.rv_article)).firstOrNull { text in AppRunner.texts(it) } }
    }

    /** My center: the account tab keeps my profile; back on the home tab, my avatar on my declare opens my center. */
    private fun myCenter(): PersonalCenterMeActivity {
        // anotherUsersCenter signs in before reaching the feed, so this check keeps myCenter from
        // creating the same account twice.
        if (!::home.isInitialized) signIn()
        AccountScreens.accountTab(home)
        // Waits until the account tab has saved MyInfoBean to Hawk under its class name; later
        // asserts read it back from there.
        AppRunner.waitFor { Hawk.get<MyInfoBean>(MyInfoBean::class.java.name) }
        // The first child of the tab bar is the home tab.
        home.findViewById<LinearLayout>(AppR.id.home_tabs).getChildAt(0).performClick()
        AppRunner.idle()
        feedRow("我的第一条声明").findViewById<View>(R.id.civ_header).performClick()
        return HomeRunner.startedByApp()
    }

    @Test
    fun myCenter_listsMyArticlesAndDeclares_privateOnesToo() {
        signIn()
        article(me.uid, "我的第一篇文章")
        declare(me.uid, "我的公开声明")
        declare(me.uid, "我的私密声明", open = 0)
        declare("10000", "别人的声明")
        val center = myCenter()
        header(center, me.nickName)

        assertListed(center, R.id.tv_title, listOf("我的第一篇文章"))
        center.findViewById<View>(R.id.layout_my_declare).performClick()
        // Newest first, with the private declare included. For example, if signIn stamps the first
        // declare at t, the public one gets t+2, the private one t+3 and another user's t+4, which
        // is left out.
        assertListed(center, R.id.declare_content, listOf("我的私密声明", "我的公开声明", "我的第一条声明"))
    }

    @Test
    fun nickname_isChanged_butNotToNothing() {
        val center = myCenter()
        header(center, me.nickName).let { center.findViewById<View>(R.id.iv_user_name_editor).performClick() }
        AppRunner.idle()
        val dialog = center.supportFragmentManager.findFragmentByTag(ModifyNickNameDialog::class.java.simpleName) as ModifyNickNameDialog

        // With the field still empty, the toast asks for a nickname and the dialog stays open.
        dialog.leftButton.performClick()
        AccountScreens.waitForToast("请输入新的昵称")
        assertTrue(dialog.isAdded)

        dialog.editText.setText("光明眼镜")
        dialog.leftButton.performClick()
        AccountScreens.waitForToast("昵称修改成功")
        header(center, "光明眼镜")
        assertEquals("光明眼镜", me.nickName)
        assertEquals("光明眼镜", Hawk.get<MyInfoBean>(MyInfoBean::class.java.name).userInfo.nickName)
        // A successful change updates the server account and the stored profile, and closes the
        // dialog.
        assertFalse(dialog.isAdded)
    }

    /** In the picture list [from] opened for a result: taps the one picture, which is cropped and handed back. */
    private fun pickThePicture(from: Activity) {
        // Waits for the activity that from started for a result, then runs the picker from that
        // same intent.
        val request = AppRunner.waitFor { shadowOf(from).nextStartedActivityForResult }
        val picker = AppRunner.launch<ISListActivity>(request.intent)
        val grid = ContentScreens.views(picker.window.decorView).filterIsInstance<RecyclerView>().first()
        HomeRunner.items(grid, 1)[0].performClick()
        // Passes the picker's result code and intent back to from, as if the picker had finished.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRunner.idle()
    }

    /**
     * Downloads the stored image and decodes it with ImageIO to read its width and height.
     */
    private fun size(link: String) = ImageIO.read(ByteArrayInputStream(ContentScreens.download(link))).let { it.width to it.height }

    @Test
    fun avatar_isPickedCroppedUploadedAndSaved() {
        // One picture is made available before the picker opens, so the grid has exactly one item
        // to tap.
        DeviceMedia.pictures(1)
        val center = myCenter()
        header(center, me.nickName)
        center.findViewById<View>(R.id.civ_user_header).performClick()
        // Sheet item 1 is the one this test uses for the avatar; the cover tests use items 2 and
        // 3.
        ContentScreens.tapSheetItem(1)
        ContentScreens.confirmAlert()
        pickThePicture(center)

        AccountScreens.waitForToast("头像修改成功")
        val headUrl = me.headUrl!!
        // The uploaded avatar is cropped to 200 by 200.
        assertEquals(200 to 200, size(headUrl))
        assertEquals(headUrl, Hawk.get<MyInfoBean>(MyInfoBean::class.java.name).userInfo.headUrl)
    }

    @Test
    fun cover_isPickedCroppedUploadedAndSaved() {
        DeviceMedia.pictures(1)
        val center = myCenter()
        header(center, me.nickName)
        center.findViewById<View>(R.id.bg_personal_center).performClick()
        ContentScreens.tapSheetItem(2)
        ContentScreens.confirmAlert()
        pickThePicture(center)

        AccountScreens.waitForToast("背景图片修改成功")
        val cover = me.accountBackPhoto!!
        // The uploaded cover is cropped to 375 by 168.
        assertEquals(375 to 168, size(cover))
        assertEquals(cover, Hawk.get<MyInfoBean>(MyInfoBean::class.java.name).userInfo.accountBackPhoto)
    }

    @Test
    fun cover_isSavedToTheGallery() {
        val center = myCenter()
        header(center, me.nickName)
        center.findViewById<View>(R.id.bg_personal_center).performClick()
        ContentScreens.tapSheetItem(3)
        AccountScreens.waitForToast("图片保存到相册成功")
    }

    @Test
    fun anotherUsersCenter_opensFromADeclaresAuthor() {
        // The other user's content is created before sign-in, so it is in the feed; the private
        // declare must not be listed.
        val other = server.accounts.create("+86", "13500135002").apply { nickName = "视界光学" }
        article(other.uid, "镜片怎么选")
        declare(other.uid, "他的私密声明", open = 0)
        declare(other.uid, "他的公开声明")
        signIn()
        feedRow("他的公开声明").findViewById<View>(R.id.civ_header).performClick()
        val center = HomeRunner.startedByApp<PersonalCenterOtherActivity>()
        header(center, "视界光学")
        assertListed(center, R.id.tv_title, listOf("镜片怎么选"))
        center.findViewById<View>(R.id.layout_my_declare).performClick()
        assertListed(center, R.id.declare_content, listOf("他的公开声明"))
    }
}

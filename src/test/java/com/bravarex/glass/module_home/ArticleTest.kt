/*
 * Robolectric tests that drive the home module's article screens against a BackendServer made
 * fresh for each test. Each test logs in by SMS with its own mobile number, then opens article A1
 * from the home list or publishes a new one. Taps go to the real views, and the results are
 * checked both on screen and in the server's content and contentState records. AppRunner.waitFor
 * polls a block until it yields a value, which is how the tests wait for loads and network round
 * trips. The teardown closes whatever screens are open and then the server, so the next test
 * starts from nothing.
 */
package com.bravarex.glass.module_home

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.mvvm.view.activity.home.ImageGalleryActivity
import com.bravarex.glass.module_home.mvvm.view.activity.home.PublishArticleActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.InfoTabFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.ArticlePageFragment
import com.bravarex.glass.module_home.mvvm.view.activity.home.detail.ArticleDetailActivity
import com.bravarex.glass.module_home.mvvm.view.activity.home.detail.DeclareCommentDetailActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.module_home.webview.js.ArticleDetailJavascriptInterface
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.Comment
import com.bravarex.glass.server.accounts
import com.bravarex.glass.server.content
import com.bravarex.glass.server.contentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    /**
     * Set up again before every test, so no test sees another's accounts, comments or articles.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        // Closes the screens first, while the server they talk to is still up, and stops the
        // server last.
        AccountScreens.closeScreens()
        server.close()
    }

    /** Logs in and opens the newest article from the home tab's article list. */
    private fun openArticle(mobile: String): ArticleDetailActivity {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, mobile)
        // The home activity's first fragment is the home tab. Its article block holds the list
        // used here.
        val list = home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_article)
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_article)
        // items waits until the list lays out exactly three child views, then taps the first one.
        // That tap starts the detail activity from the application context, which is where
        // startedByApp looks.
        HomeRunner.items(list, 3)[0].performClick()
        return HomeRunner.startedByApp()
    }

    @Test
    fun read_showsThePageAndItsComments_rewardsTheReadAfterTenSeconds_andOpensItsPictures() {
        // Seeded before the article opens, so the detail's first comment load already includes
        // this comment on A1.
        server.contentState.comments += Comment("C100", "A1", com.bravarex.glass.server.HomeApi.OFFICIAL_UID, "写得很好，学到了", 1_700_000_400_000)
        val detail = openArticle("13800138201")
        val web = detail.findViewById<WebView>(R.id.bridgeWebView)
        // The WebView's URL is loaded after the activity starts, so the test waits for
        // lastLoadedUrl to be non-null before comparing it.
        AppRunner.waitFor { shadowOf(web).lastLoadedUrl }
        assertEquals("http://127.0.0.1:18080/h5/article/A1", shadowOf(web).lastLoadedUrl)
        val comments = detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_comments)
        assertEquals("写得很好，学到了", HomeRunner.items(comments, 1)[0].findViewById<TextView>(R.id.tv_comment_content).text.toString())

        // The SMS login created this account, and its uid is what the server keys rewards by.
        val uid = server.accounts.find("+86", "13800138201")!!.uid
        AppRunner.waitFor {
            // Each poll moves the main looper's clock on by one second. A reward timed on that
            // clock therefore arrives after about ten polls, without any real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // rewarded maps a uid to the articles that user was rewarded for. The wait ends once
            // A1 appears for this user.
            server.contentState.rewarded[uid]?.takeIf { "A1" in it }
        }

        // The page's script reaches the app through the interface registered under the name
        // "android". Here the test calls that object's method directly.
        val js = shadowOf(web).getJavascriptInterface("android") as ArticleDetailJavascriptInterface
        // With two images and currentIndex 1, the gallery should open on the second one. Its
        // one-based indicator reads 1+1 over 2, which is what the next assertion expects.
        js.browserImage("""{"images":["http://127.0.0.1:18080/img/a1.png","http://127.0.0.1:18080/img/a3.png"],"currentIndex":1}""")
        val gallery = HomeRunner.startedByApp<ImageGalleryActivity>()
        assertEquals("2/2", gallery.findViewById<TextView>(R.id.tv_indicator).text.toString())
    }

    @Test
    fun share_toWeChatFromTheMenu_reportsThatNoClientIsInstalled() {
        val detail = openArticle("13800138203")
        AppRunner.waitFor { shadowOf(detail.findViewById<WebView>(R.id.bridgeWebView)).lastLoadedUrl }
        detail.findViewById<View>(R.id.iv_more).performClick()
        // The more menu appears as a PopupWindow, and the application's shadow records the latest
        // one shown.
        val menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        menu.contentView.findViewById<View>(R.id.tv_wechat).performClick()
        // The test device has no WeChat client installed, so sharing fails and shows this toast.
        AccountScreens.waitForToast("分享失败2008 错误码：没有安装应用 WEIXIN")
    }

    @Test
    fun publish_throughTheH5Editor_addsTheArticle() {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, "13800138204")
        // The publish button sits in the article block of the home tab's fragment.
        home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_article)
            .findViewById<View>(R.id.btn_publish).performClick()
        val publish = HomeRunner.startedByApp<PublishArticleActivity>()
        val editor = publish.findViewById<WebView>(R.id.bridgeWebView)
        // The editor loads the article H5 path with no article id after it.
        assertEquals("http://127.0.0.1:18080/h5/article/", shadowOf(editor).lastLoadedUrl)
        publish.findViewById<View>(R.id.iv_publish).performClick()
        // Tapping publish asks the page for its content by evaluating getArticle(). The app then
        // waits for the callback that is fed by hand just below.
        assertEquals("javascript:getArticle()", shadowOf(editor).lastEvaluatedJavascript)
        // the editor page answers with what was typed into it
        shadowOf(editor).lastEvaluatedJavascriptCallback.onReceiveValue(
            """{"title":"我的配镜经历","introduction":"第一次配镜","content":"<p>验光、选框、取镜。</p>","image":"","video":""}""")
        // The publish screen finishes once the server has accepted the article, so its toast and
        // the stored article can be checked after this wait.
        AppRunner.waitFor { publish.isFinishing.takeIf { it } }
        assertEquals("发布成功", AccountScreens.toasts().last())
        val uid = server.accounts.find("+86", "13800138204")!!.uid
        // single fails if this user has no article or more than one, so exactly one publish
        // reached the server.
        val mine = server.content.articles.single { it.uid == uid }
        assertEquals("我的配镜经历", mine.title)

        // opened from the article list, the page is the new article's: a praise there goes to it
        home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_article)
            .findViewById<View>(R.id.btn_load_more).performClick()
        val lists = HomeRunner.startedByApp<InfoTabFragment>()
        val page = HomeRunner.infoPage<ArticlePageFragment>(lists)
        // items counts header and footer views as well, so the list should show five views. The
        // row at index 1 is the one checked by title next.
        val row = HomeRunner.items(page.requireView().findViewById(R.id.recyclerView), 5)[1]
        assertEquals("我的配镜经历", row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.performClick()
        val detail = HomeRunner.startedByApp<ArticleDetailActivity>()
        AppRunner.waitFor { shadowOf(detail.findViewById<WebView>(R.id.bridgeWebView)).lastLoadedUrl }
        detail.findViewById<View>(R.id.ll_praise).performClick()
        // mine is the server's own article object, so its supporters set is polled directly. The
        // praise landing here shows the detail page belongs to the new article, not A1.
        AppRunner.waitFor { mine.supporters.takeIf { uid in it } }
    }

    @Test
    fun praise_marksTheArticleOnce() {
        val detail = openArticle("13800138202")
        AppRunner.waitFor { shadowOf(detail.findViewById<WebView>(R.id.bridgeWebView)).lastLoadedUrl }
        detail.findViewById<View>(R.id.ll_praise).performClick()
        val uid = server.accounts.find("+86", "13800138202")!!.uid
        // The server records the praise asynchronously, so the test waits for the uid to appear
        // among A1's supporters.
        AppRunner.waitFor { server.content.articles.first { it.id == "A1" }.supporters.takeIf { uid in it } }
        // After a successful praise, the icon switches to the checked drawable.
        assertEquals(R.drawable.glass_home_praise_checked, shadowOf(detail.findViewById<ImageView>(R.id.iv_praise).drawable).createdFromResId)
        // Sleeps so that 1.6 seconds of wall-clock time separate the first tap from the second.
        Thread.sleep(1600)
        detail.findViewById<View>(R.id.ll_praise).performClick()
        AppRunner.idle()
        assertEquals("已经点赞过了", AccountScreens.toasts().last())
        // A repeated praise must not add a supporter, so the set still holds only the first one.
        assertTrue(server.content.articles.first { it.id == "A1" }.supporters.size == 1)
    }

    @Test
    fun commentOnTheArticle_thenReplyFromTheReplyDetail() {
        val official = com.bravarex.glass.server.HomeApi.OFFICIAL_UID
        // A comment with two replies. Its reply count gives the row a link to the reply detail.
        val earlier = Comment("C100", "A1", official, "写得很好，学到了", 1_700_000_400_000).apply {
            replies += Comment.Reply("R100", "C100", official, "", "同意", 1_700_000_500_000)
            replies += Comment.Reply("R101", "C100", official, "", "确实", 1_700_000_600_000)
        }
        server.contentState.comments += earlier
        val detail = openArticle("13800138205")
        val comments = detail.findViewById<RecyclerView>(R.id.rcv_comments)
        // Waits until the seeded comment shows before starting a new one.
        HomeRunner.items(comments, 1)
        detail.findViewById<View>(R.id.ll_comment).performClick()
        // The input bar works with the soft keyboard open, which is simulated here at half the
        // window height.
        ContentScreens.keyboard(detail, true)
        detail.findViewById<EditText>(R.id.et_content).setText("受教了")
        detail.findViewById<View>(R.id.iv_send).performClick()
        AccountScreens.waitForToast("发送成功")
        // The new comment is the only one other than the seeded comment.
        assertEquals("受教了", server.contentState.comments.single { it.id != "C100" }.content)
        ContentScreens.keyboard(detail, false)

        // After the post, the list holds two rows, and the seeded comment with replies is the
        // second.
        HomeRunner.items(comments, 2)[1].findViewById<View>(R.id.tv_replay_more).performClick()
        val replyDetail = HomeRunner.startedByApp<DeclareCommentDetailActivity>()
        // The reply detail loads its replies from the server, so the test waits for both reply
        // texts.
        AppRunner.waitFor { AppRunner.texts(replyDetail.window.decorView).takeIf { "同意" in it && "确实" in it } }
        replyDetail.findViewById<View>(R.id.tv_comment_content).performClick()
        AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById<View>(R.id.ll_reply) }.performClick()
        ContentScreens.keyboard(replyDetail, true)
        replyDetail.findViewById<EditText>(R.id.et_content).setText("我也觉得")
        // Only a touch-down event is sent, and the reply is then awaited. This send control
        // therefore acts on the press itself, not on a click.
        replyDetail.findViewById<View>(R.id.iv_send).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // earlier is the same object the server stores, so the new reply shows up in its replies
        // list.
        AppRunner.waitFor { earlier.replies.firstOrNull { it.content == "我也觉得" } }
    }
}

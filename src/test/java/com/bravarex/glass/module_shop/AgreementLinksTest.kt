/*
 * Checks that the clickable agreement and privacy spans open their web pages, both in the
 * first-start dialog of the launcher screen and on the login screen. links collects the
 * ClickableSpan objects of a TextView's Spanned text. Each span is clicked, the page it starts is
 * fetched through HomeRunner.startedByApp, and the URL its WebView last loaded is waited for. Hawk
 * is wiped before each test, so every launch starts from empty storage.
 */
package com.bravarex.glass.module_shop

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.FirstStartUpDialog
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_base.activity.BaseWebBrowserActivity
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.module_shop.expert.ExpertWebActivity
import com.bravarex.glass.module_shop.expert.ExpertWebViewGroup
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The agreement and privacy links of the first-start dialog and of the login screen open their pages. */
@RunWith(RobolectricTestRunner::class)
class AgreementLinksTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /**
     * The cast needs the text to be Spanned, and plain text would throw ClassCastException.
     */
    private fun links(text: TextView) = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }

    @Test
    fun firstStartDialog_links_openTheirPages_withoutLogin() {
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        // The dialog is found by a tag equal to its simple class name, and the cast fails if no
        // such fragment is shown.
        val dialog = splash.supportFragmentManager.findFragmentByTag(FirstStartUpDialog::class.java.simpleName) as FirstStartUpDialog
        val pages = links(dialog.textContent).map { link ->
            link.onClick(dialog.textContent)
            val page = HomeRunner.startedByApp<ExpertWebActivity>()
            val web = page.findViewById<ExpertWebViewGroup>(R.id.web_view).findViewById<FixDWebView>(R.id.webView)
            AppRunner.waitFor { shadowOf(web).lastLoadedUrl }
        }
        // Exactly two pages are expected, agreement first and privacy second, and both are opened
        // without any login.
        assertEquals(listOf("http://shop.example/#/agreementcn", "http://shop.example/#/privacy"), pages)
    }

    @Test
    fun loginScreen_links_openTheWebBrowser() {
        val login = LoginSession.openLogin(LoginSession.startAtHome())
        val text = login.findViewById<TextView>(com.bravarex.glass.module_login.R.id.tv_user_agreement)
        val pages = links(text).map { link ->
            link.onClick(text)
            val page = HomeRunner.startedByApp<BaseWebBrowserActivity>()
            AppRunner.waitFor { shadowOf(page.findViewById<WebView>(com.bravarex.glass.lib_base.R.id.web_view)).lastLoadedUrl }
        }
        // On the login screen the agreement page comes from a different host than in the dialog,
        // while the privacy page is the same one.
        assertEquals(listOf("http://127.0.0.1:18080/h5/agreement", "http://shop.example/#/privacy"), pages)
    }
}

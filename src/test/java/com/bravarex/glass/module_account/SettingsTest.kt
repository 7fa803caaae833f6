/*
 * Tests the settings screen. The update check is tried against a newer release on the server,
 * where a dialog downloads the APK and asks the system to install it, and against no newer
 * release, where a toast names the current version. Logging out finishes settings, removes the
 * stored token and switches the account tab to its visitor view.
 */
package com.bravarex.glass.module_account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_update.UpdateDialog
import com.bravarex.glass.module_account.AccountScreens.tap
import com.bravarex.glass.module_account.mvvm.view.activity.SettingsActivity
import com.bravarex.glass.server.AccountApi
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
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

    /**
     * Opens settings without signing in, which both update tests use.
     */
    private fun settings(): SettingsActivity {
        val home = AccountScreens.home()
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(R.id.rv_more_function), "设置")
        return AppRunner.next(home)
    }

    @Test
    fun checkUpdate_newerRelease_dialogDownloadsAndInstallsTheApk() {
        // Publishes version code 2 as "1.1.0", which is newer than the V1.0.0 reported by the
        // other update test.
        AccountApi.release(server, 2, "1.1.0", "修复已知问题", force = false)
        val settings = settings()
        val list = settings.findViewById<RecyclerView>(R.id.recyclerView)
        AccountScreens.tapRow(list, "检查更新")

        val dialog = AppRunner.waitFor { ShadowDialog.getLatestDialog() as? UpdateDialog }
        assertEquals(listOf("版本更新", "V1.1.0\n修复已知问题", "立即更新", "以后再说"), AppRunner.texts(dialog.window!!.decorView))
        // The second settings row shows a red dot once a newer release is known.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.view_red_point).visibility)

        dialog.findViewById<TextView>(com.bravarex.glass.lib_update.R.id.tv_update).tap()
        // Started intents are consumed one by one until the ACTION_VIEW install intent appears.
        val install = AppRunner.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded file is named after the release version and must be byte for byte equal
        // to the server's download.
        val apk = File(settings.externalCacheDir, "glass-1.1.0.apk")
        assertTrue(apk.readBytes().contentEquals(URL("http://127.0.0.1:${server.port}/download/glass-1.1.0.apk").readBytes()))
        // The button text shows the finished download as 100%.
        assertEquals("下载中 100%", dialog.findViewById<TextView>(com.bravarex.glass.lib_update.R.id.tv_update).text.toString())
    }

    @Test
    fun checkUpdate_alreadyLatest_saysSo() {
        AccountScreens.tapRow(settings().findViewById(R.id.recyclerView), "检查更新")
        AccountScreens.waitForToast("当前已是最新版本 V1.0.0")
    }

    @Test
    fun logout_endsTheSession_tabShowsVisitor() {
        val home = AccountScreens.home()
        AccountScreens.signIn(server, home, "13800000012")
        val tab = AccountScreens.accountTab(home).requireView()
        AccountScreens.tapRow(tab.findViewById(R.id.rv_more_function), "设置")
        val settings = AppRunner.next<SettingsActivity>(home)

        settings.findViewById<View>(R.id.tv_logout).tap()
        assertTrue(settings.isFinishing)
        assertNull(Hawk.get<String>("hawk_key_token"))
        // The tab view was captured before logging out, so this checks that the same tab switched
        // to its visitor view.
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.visitor_tips_view).visibility)
    }
}

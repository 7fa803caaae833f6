/*
 * Checks that shared text left on the clipboard opens TokenActivity when the app returns from the
 * background. It starts at home, then pauses and stops every tracked activity to send the app to
 * the background. Next it writes the shared text and drives home through restart, start and
 * resume. It then expects the token screen to show the full text with its open button visible. The
 * static counters of BaseApplication are reset before each test because Robolectric keeps static
 * state across tests in one run.
 */
package com.bravarex.glass.module_home

import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_base.BaseApplication
import com.bravarex.glass.lib_base.utils.ClipboardUtils
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.activity.TokenActivity
import com.bravarex.glass.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TokenTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
        // a new process: no activity of an earlier test counts as started
        ReflectionHelpers.setStaticField(BaseApplication::class.java, "activityCount", 0)
        // With the flag cleared, the coming stop-and-restart is seen as the first trip to the
        // background.
        ReflectionHelpers.setStaticField(BaseApplication::class.java, "backgroundFlag", false)
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun sharedToken_onTheClipboard_opensWhenTheAppComesBack() {
        val home = LoginSession.startAtHome()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // the person leaves the app: each of its started screens stops
        ActivityUtils.getActivityList().forEach {
            instrumentation.callActivityOnPause(it)
            instrumentation.callActivityOnStop(it)
        }
        val shared = "【光学链商城】防蓝光眼镜限时特惠 http://127.0.0.1:18080/shop/#/goods/1001 复制打开光学链"
        ClipboardUtils.setText(shared)

        // These three calls follow the real order in which a stopped activity returns to the
        // foreground; the token check runs on that return.
        instrumentation.callActivityOnRestart(home)
        instrumentation.callActivityOnStart(home)
        instrumentation.callActivityOnResume(home)
        val token = HomeRunner.startedByApp<TokenActivity>()

        // The whole clipboard text, not only its link, is what the token screen shows.
        assertEquals(shared, token.findViewById<TextView>(R.id.tv_token).text.toString())
        assertEquals(View.VISIBLE, token.findViewById<View>(R.id.tv_open).visibility)
        // After it is handled, the clipboard no longer holds the marker text, so the same share is
        // not picked up again.
        assertFalse(ClipboardUtils.getText2().toString().contains("光学链商城"))
    }
}

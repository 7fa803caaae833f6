package com.bravarex.glass.module_account

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.app.SplashActivity
import com.bravarex.glass.module_account.mvvm.view.fragment.AccountTabFragment
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_network.RetrofitManager
import com.orhanobut.hawk.Hawk
import okhttp3.OkHttpClient
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Ways into the account screens as a person takes them, from the app's start. */
object AccountScreens {

    /** The home tabs, after a start that is not the first. */
    fun home(): HomeActivity {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        return AppRunner.next<HomeActivity>(AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent()))
            .also { RouteRecorder.install() }
    }

    /** The account tab, tapped on the home tabs. */
    fun accountTab(home: HomeActivity = home()): AccountTabFragment {
        home.findViewById<LinearLayout>(com.bravarex.glass.app.R.id.home_tabs).getChildAt(4).performClick()
        AppRunner.idle()
        return home.supportFragmentManager.fragments[4] as AccountTabFragment
    }

    /** As AppRunner.waitFor, with the main thread's clock following the time waited (delays, timers). */
    fun <T : Any> waitWithClock(done: () -> T?): T =
        AppRunner.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /** Taps the row of [recycler] that shows [text]. */
    fun tapRow(recycler: RecyclerView, text: String) {
        AppRunner.idle()
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { text in AppRunner.texts(it) }
        row.performClick()
        AppRunner.idle()
    }

    fun <T : View> T.tap(): T = apply { performClick(); AppRunner.idle() }

    /** The messages the app's toasts (XToast) showed, oldest first. */
    fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        .mapNotNull { it.view?.findViewById<TextView>(com.bravarex.glass.lib_base.R.id.message)?.text?.toString() }

    /** Waits for the app to toast [text]. */
    fun waitForToast(text: String) = AppRunner.waitFor { toasts().contains(text).takeIf { it } }

    /**
     * Closes the screens this test opened (their views leave the window, then they are destroyed),
     * as the system does when the app ends, so that their timers, subscriptions and requests do
     * not run on into the next test.
     */
    fun closeScreens() {
        // requests still under way answer now, to their screens, not in the next test
        val client = RetrofitManager.getInstance().primaryRetrofit.callFactory() as OkHttpClient
        runCatching { AppRunner.waitFor { (client.dispatcher.runningCallsCount() == 0).takeIf { it } } }
        ActivityUtils.getActivityList().forEach { activity ->
            runCatching { activity.windowManager.removeViewImmediate(activity.window.decorView) }
            runCatching { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity) }
        }
        runCatching { AppRunner.idle() }
        com.bravarex.glass.host.ShadowKeyboard.height = 0
    }

    /** Logs in from [home] with an SMS code for [mobile] (registering it), as a person does. */
    fun signIn(server: BackendServer, home: HomeActivity, mobile: String): Account {
        LoginSession.loginBySms(server, home, mobile)
        return server.accounts.find("+86", mobile)!!
    }
}

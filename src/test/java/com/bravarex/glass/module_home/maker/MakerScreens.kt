package com.bravarex.glass.module_home.maker

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.R
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.BackendServer
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowDialog

/** Ways into the maker-space screens from the app's start, signed in. */
object MakerScreens {

    /** The home tabs after a start with [mobile] signed in. */
    fun signedIn(server: BackendServer, mobile: String): Pair<HomeActivity, Account> {
        val home = AccountScreens.home()
        return home to AccountScreens.signIn(server, home, mobile)
    }

    /** Opens [path] from [from] as the app's own code does, and returns the screen it starts. */
    fun <T : Activity> open(from: Activity, path: String): T {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        ARouter.getInstance().build(path).navigation(from)
        return AppRunner.next(from)
    }

    /** The rows [list] shows once their [id] texts are [names], in that order. */
    fun rows(list: RecyclerView, names: List<String>, id: Int = R.id.tv_entriprise_name): List<View> = AppRunner.waitFor {
        laidOut(list)
            .takeIf { rows -> rows.map { it.findViewById<TextView>(id)?.text?.toString() } == names }
    }

    /** The item views [list] shows, laid out in full. */
    fun laidOut(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the view under [root] showing [text]. */
    fun tapText(root: View, text: String) {
        find(root, text)!!.performClick()
        AppRunner.idle()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The dialog on top, once it shows. */
    fun dialog(): Dialog = AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    /** Returns to [screen] as the system does when the screen above it finishes. */
    fun backTo(screen: Activity) {
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(screen)
        instrumentation.callActivityOnResume(screen)
        AppRunner.idle()
    }

    /** Waits until the app's requests, and those their answers start, have all been answered. */
    fun settle() {
        val client = RetrofitManager.getInstance().primaryRetrofit.callFactory() as OkHttpClient
        repeat(3) {
            AppRunner.waitFor { (client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount() == 0).takeIf { it } }
            Thread.sleep(30)
        }
    }

    fun toasts() = AccountScreens.toasts()

    fun waitForToast(text: String) = AccountScreens.waitForToast(text)

    fun close() = AccountScreens.closeScreens()
}

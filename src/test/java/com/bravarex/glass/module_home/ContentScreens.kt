package com.bravarex.glass.module_home

import android.app.Activity
import android.widget.LinearLayout
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.app.R as AppR
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_account.response.MySimpleBean
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.host.ShadowKeyboard
import com.bravarex.glass.lib_imgselector.ui.ISListActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Ways into the content screens, and the dialogs and pickers they open. */
object ContentScreens {

    /**
     * Logs in from the app's start with [mobile], an account the real-name module has verified,
     * and passes the account tab (which keeps the user's profile) back to the home tab.
     */
    fun verifiedHome(server: BackendServer, mobile: String): Pair<HomeActivity, Account> {
        val account = server.accounts.create("+86", mobile).apply { isAuth = 1 }
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, mobile)
        throughAccountTab(home) { it.isAuth() }
        return home to account
    }

    /** Passes [home] through the account tab, which keeps the user's profile, until the kept profile is [current]; then back to the home tab. */
    fun throughAccountTab(home: HomeActivity, current: (MySimpleBean) -> Boolean) {
        val tabs = home.findViewById<LinearLayout>(AppR.id.home_tabs)
        tabs.getChildAt(4).performClick()
        AppRunner.waitFor { Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)?.userInfo?.takeIf(current) }
        tabs.getChildAt(0).performClick()
        AppRunner.idle()
    }

    /** Taps row [position] of the bottom sheet list that shows. */
    fun tapSheetItem(position: Int) {
        val list = AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ListView>(R.id.listview) }
        list.adapter.getView(position, null, list).performClick()
        AppRunner.idle()
    }

    /** Taps the right (positive) button of the alert that shows. */
    fun confirmAlert() {
        AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_button_right) }.performClick()
        AppRunner.idle()
    }

    /** In the picture list [from] opened for a result: checks the first [count] pictures, confirms, and hands the result back. */
    fun pickPictures(from: Activity, count: Int) {
        val request = startedForResult(from, ISListActivity::class.java.name)
        val picker = AppRunner.launch<ISListActivity>(request.intent)
        val grid = views(picker.window.decorView).filterIsInstance<RecyclerView>().first()
        HomeRunner.items(grid, grid.adapter!!.itemCount).take(count).forEach { it.findViewById<View>(R.id.ivPhotoCheaked).performClick() }
        views(picker.window.decorView).filterIsInstance<TextView>().first { it.text.contains("($count/") }.performClick()
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRunner.idle()
    }

    /**
     * As the system camera: answers the video capture [from] started by writing [bytes] where it
     * asked, with a first frame its decoder reads.
     */
    fun recordVideo(from: Activity, bytes: ByteArray) {
        val capture = startedForResult(from, null)
        val uri = capture.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        from.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        val path = java.io.File(java.io.File(from.cacheDir, "camera"), uri.lastPathSegment!!).absolutePath
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(
            org.robolectric.shadows.util.DataSource.toDataSource(path), 0,
            android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888))
        shadowOf(from).receiveResult(capture.intent, Activity.RESULT_OK, null)
        AppRunner.idle()
    }

    /** Taps the row showing [text] in the popup window that shows. */
    fun tapPopupRow(text: String) {
        val popup = AppRunner.waitFor { shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing } }
        val list = views(popup.contentView).filterIsInstance<RecyclerView>().first()
        HomeRunner.items(list, list.adapter!!.itemCount).first { text in AppRunner.texts(it) }.performClick()
        AppRunner.idle()
    }

    /** The activity [from] started for a result, of [className] (null: the system's, by action), taken off the queues. */
    fun startedForResult(from: Activity, className: String?): org.robolectric.shadows.ShadowActivity.IntentForResult {
        val request = AppRunner.waitFor { shadowOf(from).nextStartedActivityForResult?.takeIf { it.intent.component?.className == className } }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return request
    }

    /** As the soft keyboard the app asked for: opens it over [activity]'s window, or closes it, and lets the window lay out. */
    fun keyboard(activity: Activity, open: Boolean) {
        ShadowKeyboard.height = if (open) activity.window.decorView.height / 2 else 0
        activity.window.decorView.requestLayout()
        AppRunner.idle()
    }

    fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The bytes a link serves. */
    fun download(link: String): ByteArray = URL(link).openStream().use { it.readBytes() }
}

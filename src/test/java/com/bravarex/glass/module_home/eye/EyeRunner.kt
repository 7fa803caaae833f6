package com.bravarex.glass.module_home.eye

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.eye.MyEyeActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.NewMemberActivity
import com.bravarex.glass.module_home.mvvm.view.activity.vision.VisionActivity
import com.bravarex.glass.lib_network.RetrofitManager
import com.bravarex.glass.server.BackendServer
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Ways into the eye files as a person takes them: logged in, from the vision hub. */
object EyeRunner {

    /** Starts the app, logs in as [mobile] and opens "我的眼" from the vision hub. */
    fun myEye(server: BackendServer, mobile: String): MyEyeActivity {
        val home = LoginSession.startAtHome()
        LoginSession.loginBySms(server, home, mobile)
        ARouter.getInstance().build("/glass_module_home/vision").navigation(home)
        val vision = AppRunner.next<VisionActivity>(home)
        HomeRunner.items(vision.findViewById(R.id.rv_modules), 5)[4].performClick()
        return HomeRunner.startedByApp()
    }

    /** The rows [list] shows once it shows [count], each as its texts. */
    fun rows(list: RecyclerView, count: Int): List<List<String>> = HomeRunner.items(list, count).map { AppRunner.texts(it) }

    /** Runs the screen [from] started for a result; [drive] works it until it finishes, then the result goes back. */
    fun <T : Activity> forResult(from: Activity, drive: (T) -> Unit) {
        val request = AppRunner.waitFor { shadowOf(from).nextStartedActivityForResult }
        val started = AppRunner.launch<T>(request.intent)
        drive(started)
        AppRunner.waitFor { started.isFinishing.takeIf { it } }
        shadowOf(from).receiveResult(request.intent, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        AppRunner.idle()
    }

    /** In the date picker the screen opened: picks [year]-[month]-[day] (month 1-based) and confirms. */
    fun pickDate(year: Int, month: Int, day: Int) {
        val dialog = AppRunner.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        (find(dialog.window!!.decorView) { it is DatePicker } as DatePicker).updateDate(year, month - 1, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.idle()
    }

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    fun type(screen: Activity, id: Int, text: String) {
        screen.findViewById<EditText>(id).setText(text)
        AppRunner.idle()
    }

    fun tap(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        AppRunner.idle()
    }

    /** Adds a member on MyEyeActivity's "new member" screen. */
    fun addMember(myEye: MyEyeActivity, name: String, man: Boolean, year: Int, month: Int) {
        tap(myEye, R.id.new_member)
        forResult<NewMemberActivity>(myEye) { screen ->
            type(screen, R.id.et_name, name)
            tap(screen, if (man) R.id.rb_man else R.id.rb_woman)
            tap(screen, R.id.rl_birthday)
            pickDate(year, month, 1)
            tap(screen, R.id.save)
        }
    }

    fun <T : Any> waitFor(done: () -> T?): T = AppRunner.waitFor(done = done)

    /** Lets the requests under way answer and their results reach the screens. */
    fun settle() {
        val client = RetrofitManager.getInstance().primaryRetrofit.callFactory() as OkHttpClient
        AppRunner.waitFor { (client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount() == 0).takeIf { it } }
        AppRunner.idle()
    }

    fun toasts() = AccountScreens.toasts()

    fun waitForToast(text: String) {
        try {
            AccountScreens.waitForToast(text)
        } catch (e: IllegalStateException) {
            throw AssertionError("no toast \"$text\" among ${toasts()}", e)
        }
    }
}

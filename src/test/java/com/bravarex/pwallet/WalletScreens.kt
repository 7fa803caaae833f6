package com.bravarex.pwallet

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.SplashActivity
import com.bravarex.glass.lib_router.module_glasswallet.GlassWalletModuleRouter
import com.orhanobut.hawk.Hawk
import com.bravarex.pwallet.utils.AppUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bravarex.pwallet.ui.activity.ImportMnemWalletActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.ManageActivity
import com.bravarex.pwallet.ui.activity.MyWalletActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.bravarex.pwallet.ui.activity.ChoseCoinActivity
import com.bravarex.pwallet.ui.activity.ImportPrivateKeyWalletActivity

/** A view of a screen (the wallet's screens are raw generic types, whose findViewById Kotlin erases). */
fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** Ways through the wallet's screens, as a person takes them. */
object WalletScreens {

    /** A fresh install in a new process: no stored data, and no click remembered from before. */
    fun freshInstall() {
        Hawk.deleteAll()
        AppUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /** Starts the app (a later start) and opens the wallet as another module does. */
    fun <T : Activity> openWallet(): T = openWallet(startApp())

    /** Starts the app (a later start), to its home tabs. */
    fun startApp(): HomeActivity {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        return AppRunner.next(AppRunner.launch(AppRunner.launcherIntent()))
    }

    /** Opens the wallet from the app's home as another module does. */
    fun <T : Activity> openWallet(home: HomeActivity): T {
        ARouter.getInstance().navigation(GlassWalletModuleRouter::class.java).openGlassWallet(home)
        return AppRunner.next(home)
    }

    /** From the wallet home through the manage page to the wallet list. */
    fun walletList(main: MainActivity): MyWalletActivity {
        tap(main, R.id.iv_manage)
        val manage = AppRunner.next<ManageActivity>(main)
        tap(manage, R.id.ll_manage_wallet)
        return AppRunner.next(manage)
    }

    /** Taps, then lets the tap's work and ButterKnife's click debounce settle. */
    fun tap(activity: Activity, id: Int) {
        activity.view<View>(id).performClick()
        AppRunner.idle()
    }

    /** The row of a list whose texts hold the text given, once the list shows it (scrolled to it). */
    fun row(list: RecyclerView, text: String): View = AppRunner.waitFor {
        (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            shown(list, position)?.takeIf { text in AppRunner.texts(it) }
        }
    }

    /** The view of a list's item, scrolled into sight. */
    private fun shown(list: RecyclerView, position: Int): View? {
        list.scrollToPosition(position)
        list.measure(list.width or View.MeasureSpec.EXACTLY, list.height or View.MeasureSpec.EXACTLY)
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.layoutManager?.findViewByPosition(position)
    }

    /** The texts of every item of a list, each scrolled into sight; the list ends at its top. */
    fun allTexts(list: RecyclerView): List<List<String>> =
        (0 until (list.adapter?.itemCount ?: 0)).map { position -> shown(list, position)?.let { AppRunner.texts(it) } ?: emptyList() }
            .also { shown(list, 0) }

    fun texts(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { AppRunner.texts(list.getChildAt(it)) }

    fun type(activity: Activity, id: Int, text: String) = activity.view<TextView>(id).setText(text)

    const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    /** Imports a wallet by its English mnemonic from the welcome page; ends on the wallet home. */
    fun importMnemonic(welcome: Activity, name: String, password: String): MainActivity {
        tap(welcome, R.id.btn_import)
        val import = AppRunner.next<ImportMnemWalletActivity>(welcome)
        tap(import, R.id.lv_english)
        type(import, R.id.et_english, MNEMONIC)
        type(import, R.id.et_name, name)
        type(import, R.id.et_password, password)
        type(import, R.id.et_password_again, password)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        tap(import, R.id.btn_import)
        return AppRunner.next(import, 30)
    }

    /** Imports a wallet by the BTC private key 1 from the screen offering it; ends on the wallet home. */
    fun importPrivateKey(from: Activity, id: Int, password: String): MainActivity {
        tap(from, id)
        val import = AppRunner.next<ImportPrivateKeyWalletActivity>(from)
        tap(import, R.id.choseLayout)
        val request = Shadows.shadowOf(import).peekNextStartedActivityForResult()
        val chose = AppRunner.next<ChoseCoinActivity>(import)
        row(chose.view(R.id.listView), "BTC").performClick()
        Shadows.shadowOf(import as Activity).receiveResult(request.intent, Shadows.shadowOf(chose).resultCode, Shadows.shadowOf(chose).resultIntent)
        type(import, R.id.rememberWords, "KwDiBf89QgGbjEhKnhXJuH7LrciVrZi3qYjgd9M7rFU73sVHnoWn")
        type(import, R.id.walletPassword, password)
        type(import, R.id.walletPasswordAgain, password)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        tap(import, R.id.btnImport)
        return AppRunner.next(import, 30)
    }

    /** The dialog fragment shown under the tag, once it has its view. */
    fun dialog(activity: FragmentActivity, tag: String): DialogFragment = AppRunner.waitFor {
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.view != null }
    }

    /** Answers the password dialog shown under the tag. */
    fun enterPassword(activity: FragmentActivity, password: String, tag: String = "请输入密码") {
        val dialog = dialog(activity, tag)
        dialog.requireView().findViewById<TextView>(R.id.et_input).text = password
        dialog.requireView().findViewById<View>(R.id.btn_right).performClick()
        AppRunner.idle()
    }

    /** The text of a view of the dialog shown last, once it shows. */
    fun latestDialogText(id: Int): String = AppRunner.waitFor {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()
    }
}

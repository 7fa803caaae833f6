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

/** A view of a screen (the wallet's screens are raw generic types, whose findViewById Kotlin erases). */
fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** Ways through the wallet's screens, as a person takes them. */
object WalletScreens {

    /** Starts the app (a later start) and opens the wallet as another module does. */
    fun <T : Activity> openWallet(): T {
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        val home = AppRunner.next<HomeActivity>(AppRunner.launch(AppRunner.launcherIntent()))
        ARouter.getInstance().navigation(GlassWalletModuleRouter::class.java).openGlassWallet(home)
        return AppRunner.next(home)
    }

    /** Taps, then lets the tap's work and ButterKnife's click debounce settle. */
    fun tap(activity: Activity, id: Int) {
        activity.view<View>(id).performClick()
        AppRunner.idle()
    }

    /** The row of a list whose texts hold the text given, once the list shows it. */
    fun row(list: RecyclerView, text: String): View = AppRunner.waitFor {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppRunner.texts(it) }
    }

    fun texts(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { AppRunner.texts(list.getChildAt(it)) }

    fun type(activity: Activity, id: Int, text: String) = activity.view<TextView>(id).setText(text)
}

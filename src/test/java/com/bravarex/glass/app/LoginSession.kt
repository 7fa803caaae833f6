package com.bravarex.glass.app

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.customview.IntervalUnderLineEditText
import com.bravarex.glass.module_login.mvvm.view.fragment.CaptchaDialog
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.LoginApi
import com.orhanobut.hawk.Hawk

/**
 * Logs in from the running app as a person does: the login screen, the picture captcha, the SMS
 * code (read from the backend stand-in, the SMS gateway) and the agreement box.
 */
object LoginSession {

    /**
     * Starts the app as a returning user (privacy terms accepted before), on a fresh install
     * unless [fresh] is false, and returns home.
     */
    fun startAtHome(fresh: Boolean = true): HomeActivity {
        if (fresh) Hawk.deleteAll()
        Hawk.put(SplashActivity.FIRST_STARTUP, false)
        return AppRunner.next(AppRunner.launch<Activity>(AppRunner.launcherIntent()))
    }

    /** Opens the login screen from [from] as the app's login check does. */
    fun openLogin(from: Activity): FragmentActivity {
        ARouter.getInstance().build("/glass_module_login/login_and_register").navigation(from)
        return AppRunner.next(from)
    }

    fun <T : View> view(screen: Activity, id: Int): T = screen.window.decorView.findViewById(id)

    /** Types [text] into an IntervalUnderLineEditText as the keyboard does. */
    fun type(field: IntervalUnderLineEditText, text: String) {
        field.et.setText(text)
        AppRunner.idle()
    }

    /** Answers the picture captcha the screen shows, then the captcha SDK. */
    fun passCaptchas(server: BackendServer, screen: FragmentActivity) {
        passCaptchasInDialogOnly(server, screen)
        AppRunner.answerForResult(screen)
    }

    /** Answers the picture captcha the screen shows. */
    fun passCaptchasInDialogOnly(server: BackendServer, screen: FragmentActivity) {
        val dialog = AppRunner.waitFor {
            (screen.supportFragmentManager.findFragmentByTag(CaptchaDialog::class.java.simpleName) as CaptchaDialog?)
                ?.takeIf { Hawk.contains("captchaKey") && it.captchaIcon.drawable != null }
        }
        dialog.editText.setText(LoginApi.captchaAnswer(server, Hawk.get("captchaKey")))
        dialog.rightButton.performClick()
        AppRunner.waitFor { dialog.isAdded.not().takeIf { it } }
    }

    /** The code the backend's SMS/voice gateway sent to [account]. */
    fun code(server: BackendServer, account: String): String = AppRunner.waitFor { LoginApi.lastCode(server, account) }

    /** On the login screen: agrees to the terms and types the mobile number. */
    fun enterMobile(screen: Activity, mobile: String) {
        view<CheckBox>(screen, R.id.cb_user_agreement).isChecked = true
        type(view(screen, R.id.et_mobile_china), mobile)
    }

    /** Logs in from [home] with the password of an account that has one. */
    fun loginByPassword(home: Activity, mobile: String, password: String) {
        val screen = openLogin(home)
        enterMobile(screen, mobile)
        AppRunner.waitFor { view<View>(screen, R.id.layout_password_input).takeIf { it.isShown } }
        view<android.widget.EditText>(screen, R.id.et_password).setText(password)
        view<View>(screen, R.id.layout_login).performClick()
        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
    }

    /** Logs in from [home] with an SMS code for [mobile], registering it when new. */
    fun loginBySms(server: BackendServer, home: Activity, mobile: String) {
        val screen = openLogin(home)
        enterMobile(screen, mobile)
        passCaptchas(server, screen)
        type(view(screen, R.id.et_underline_checkcode), code(server, mobile))
        AppRunner.waitFor { screen.isFinishing.takeIf { it } }
    }
}

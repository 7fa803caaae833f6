/*
 * Runs real-name verification end to end. A declaration page is refused before verification. The
 * ID card is photographed, name and number are typed, and the face check returns a picture. The
 * outcome is then checked on the server account, in Hawk's cached MyInfoBean and on later screens.
 * Camera results are simulated by writing image files and answering the pending activity result,
 * and the face match score is set on the APIService singleton.
 */
package com.bravarex.glass.module_auth

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.baidu.aip.fp.APIService
import com.baidu.aip.fp.utils.FileUtil
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_account.AccountScreens.tap
import com.bravarex.glass.module_auth.mvvm.view.activity.AuthActivity
import com.bravarex.glass.module_auth.mvvm.view.activity.AuthDomesticFragment
import com.bravarex.glass.module_auth.mvvm.view.activity.AuthSuccessFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.module_account.mvvm.view.activity.MyAssetCenterActivity
import com.bravarex.glass.module_home.mvvm.view.activity.home.PublishDeclareActivity
import com.bravarex.glass.server.AccountApi
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
        // The face match score is set to 100 before each test so that the face check passes unless
        // a test lowers it.
        APIService.getInstance().setScore(100.0)
        // Camera permission is granted so that the photo and face steps start without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun stop() {
        // The singleton keeps its score across tests, so it is reset here after a test that
        // lowered it.
        APIService.getInstance().setScore(100.0)
        AccountScreens.closeScreens()
        server.close()
    }

    /** A picture as a camera leaves it: a small PNG at [file]. */
    private fun picture(file: File) {
        // Writes a 64 by 40 RGB image in PNG format, which is enough for the code that reads the
        // file.
        ImageIO.write(BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", file)
    }

    /** The visible view under [root] that shows [text] and takes taps (the view or a parent). */
    private fun tapText(root: View, text: String) {
        // Searches depth first and returns the first TextView whose whole text equals the given
        // text.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(root) ?: error("no view shows $text")
        // Climbs parents until a view with a click listener is found. A root without one would
        // fail on the cast to View.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.tap()
    }

    /** The real-name screen, from the account tab's row, with its form shown. */
    private fun openAuth(home: HomeActivity): Pair<AuthActivity, AuthDomesticFragment> {
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(com.bravarex.glass.module_account.R.id.rv_more_function), "实名认证")
        val auth = AppRunner.next<AuthActivity>(home)
        // Waits until the domestic form fragment is in the container and has created its view,
        // since its fields are used directly.
        val form = AppRunner.waitFor {
            (auth.supportFragmentManager.findFragmentById(R.id.fl_container) as? AuthDomesticFragment)?.takeIf { it.view != null }
        }
        return auth to form
    }

    /** Photographs the ID card from the form, as the person does, and waits for its reading. */
    private fun photographCard(auth: AuthActivity, form: AuthDomesticFragment) {
        form.requireView().findViewById<View>(R.id.id_card_image).tap()
        // The chooser dialog offers "拍照", and a second dialog then needs "确定" before the camera is
        // requested.
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "拍照")
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        // The picture must be written to the path FileUtil gives before the result is answered,
        // because the screen reads that file.
        picture(FileUtil.getSaveFile(auth))
        AppRunner.answerForResult(auth)
        // The button label changes to "活体检测" once the card reading finishes.
        AppRunner.waitFor { form.requireView().findViewById<TextView>(R.id.btn_next).text.takeIf { it == "活体检测" } }
    }

    private fun type(form: AuthDomesticFragment, id: Int, text: String) {
        form.requireView().findViewById<EditText>(id).setText(text)
        // Runs pending work so that listeners reacting to the new text update the form before the
        // next check.
        AppRunner.idle()
    }

    /** Taps on to the face check and looks into the camera: the liveness screen's best picture. */
    private fun faceCheck(auth: AuthActivity, form: AuthDomesticFragment) {
        form.requireView().findViewById<View>(R.id.btn_next).tap()
        // Waits until the face screen has been started for a result, then leaves bestimage.jpg in
        // filesDir for that result to point to.
        AppRunner.waitFor { shadowOf(auth).peekNextStartedActivityForResult() }
        picture(File(auth.filesDir, "bestimage.jpg"))
        AppRunner.answerForResult(auth)
    }


    @Test
    fun verifyDomesticIdentity_thenVerifiedRoutesAndWithdrawalPass() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000022")
        ARouter.getInstance().build("/glass_module_home/declare_publish").navigation(home)
        AccountScreens.waitForToast("您还未实名认证，请前往个人中心去认证~")
        // The blocked navigation must not start any activity, only show the toast.
        assertNull(shadowOf(home).peekNextStartedActivity())

        val (auth, form) = openAuth(home)
        photographCard(auth, form)
        type(form, R.id.real_name_value, "李明")
        // The next button stays disabled while the ID number is still empty.
        assertFalse(form.requireView().findViewById<View>(R.id.btn_next).isEnabled)
        type(form, R.id.real_id_card_value, "110101199207081234")
        faceCheck(auth, form)
        AccountScreens.waitForToast("人脸识别已完成，正在提交认证")
        AccountScreens.waitForToast("实名认证成功")
        val done = AppRunner.waitFor {
            (auth.supportFragmentManager.findFragmentById(R.id.fl_container) as? AuthSuccessFragment)?.view
        }
        assertEquals(listOf("李明", "110101199207081234"), listOf(R.id.auth_success_name, R.id.auth_success_id_number).map { done.findViewById<TextView>(it).text.toString() })
        // The server account records verification: isAuth becomes 1 and the name and ID number are
        // stored.
        assertEquals(listOf(1, "李明", "110101199207081234"), listOf(account.isAuth, account.name, account.idCard))
        assertTrue(Hawk.get<MyInfoBean>(MyInfoBean::class.java.name).userInfo.isAuth())

        ARouter.getInstance().build("/glass_module_home/declare_publish").navigation(home)
        // After verification, the same route opens PublishDeclareActivity.
        assertEquals(PublishDeclareActivity::class.java.name, AppRunner.waitFor { shadowOf(home).nextStartedActivity }.component!!.className)

        auth.finish()
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(com.bravarex.glass.module_account.R.id.rv_my_function), "我的资产")
        val center = AppRunner.next<MyAssetCenterActivity>(home)
        center.findViewById<View>(com.bravarex.glass.module_account.R.id.pick_out_tab).tap()
        // Fills in "0x" followed by 40 hex characters as the withdrawal address, then an amount of
        // 10.
        center.findViewById<EditText>(com.bravarex.glass.module_account.R.id.address_edit).setText("0x" + "5a".repeat(20))
        center.findViewById<EditText>(com.bravarex.glass.module_account.R.id.pick_out_amount).setText("10")
        // The fee is filled in asynchronously, so the commit tap waits for it.
        AppRunner.waitFor { center.findViewById<TextView>(com.bravarex.glass.module_account.R.id.pick_out_fee).text.takeIf { it.isNotEmpty() } }
        center.findViewById<View>(com.bravarex.glass.module_account.R.id.pick_out_commit).tap()
        AccountScreens.waitForToast("余额不足")
        // A balance error, with no real-name prompt, shows that withdrawal now passes the
        // verification check.
        assertFalse(AccountScreens.toasts().contains("请先完成实名认证再提积分"))
    }

    @Test
    fun refusedIdCardOrLowScore_stopWithTheMessage() {
        // Another account already holds this ID card as verified, which the first attempt reuses.
        val other = server.accounts.create("+86", "13900000021").apply { isAuth = 1; name = "王芳"; idCard = "110101199003074518" }
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000020")
        val (auth, form) = openAuth(home)
        photographCard(auth, form)
        type(form, R.id.real_name_value, "李明")
        type(form, R.id.real_id_card_value, other.idCard!!)
        form.requireView().findViewById<View>(R.id.btn_next).tap()
        AccountScreens.waitForToast("该身份证已被他人认证")
        // A refused ID card stops the form before the face screen is started.
        assertNull(shadowOf(auth).peekNextStartedActivityForResult())

        type(form, R.id.real_id_card_value, "110101199207081234")
        // A score of 79.9 makes the face check fail, while 100 passes.
        APIService.getInstance().setScore(79.9)
        faceCheck(auth, form)
        AccountScreens.waitForToast("人脸与身份证信息不一致，认证失败")
        // After a failed face match, the best image file is deleted and the account's isAuth is 2.
        assertFalse(File(auth.filesDir, "bestimage.jpg").exists())
        assertEquals(2, account.isAuth)
    }
}

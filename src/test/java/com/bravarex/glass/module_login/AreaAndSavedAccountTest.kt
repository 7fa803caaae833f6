/*
 * Drives the login screen's two popup lists through Robolectric, each test against a fresh
 * BackendServer opened before it and closed after. popupList waits for the latest showing popup
 * window to hold a non-empty RecyclerView, then lays the list out so that rows can be found by
 * position and clicked. One test picks a calling code from the area list, and the other picks a
 * number left by an earlier SMS login.
 */
package com.bravarex.glass.module_login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_login.customview.IntervalUnderLineEditText
import com.bravarex.glass.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AreaAndSavedAccountTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer()
    }

    @After
    fun stopBackend() = server.close()

    /** The list of the popup window on screen. */
    private fun popupList(): RecyclerView = AppRunner.waitFor {
        (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView as? RecyclerView)
            ?.takeIf { it.adapter?.itemCount ?: 0 > 0 }
    }.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }

    @Test
    fun countryCode_isPickedFromTheAreaList() {
        val screen = LoginSession.openLogin(LoginSession.startAtHome())
        LoginSession.view<View>(screen, R.id.layout_area_number).performClick()
        val list = popupList()
        // first throws when no row shows "+852", so a missing code fails the test at this point.
        val hongKong = (0 until list.adapter!!.itemCount).first {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_code).text == "+852"
        }
        list.findViewHolderForAdapterPosition(hongKong)!!.itemView.performClick()

        assertEquals("+852", LoginSession.view<TextView>(screen, R.id.tv_area_number).text.toString())
        // Picking a code is expected to show the foreign-number input and the next button.
        assertEquals(View.VISIBLE, LoginSession.view<View>(screen, R.id.layout_mobile_foreign_input).visibility)
        assertEquals(View.VISIBLE, LoginSession.view<View>(screen, R.id.layout_next).visibility)
    }

    @Test
    fun savedAccount_isReusedFromItsList() {
        LoginSession.loginBySms(server, LoginSession.startAtHome(), "13700137001")
        // The second start passes fresh = false, and the row lookup below finds the number only if
        // the first login's account is still listed.
        val screen = LoginSession.openLogin(LoginSession.startAtHome(fresh = false))
        LoginSession.view<View>(screen, R.id.layout_mobile_china_input).performClick()
        val list = popupList()
        val row = (0 until list.adapter!!.itemCount).first {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_content).text == "13700137001"
        }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()

        assertEquals("13700137001", LoginSession.view<IntervalUnderLineEditText>(screen, R.id.et_mobile_china).contentText)
        // a complete number is checked at once: the registered account gets the login form
        AppRunner.waitFor { LoginSession.view<View>(screen, R.id.layout_login).takeIf { it.isShown } }
    }
}

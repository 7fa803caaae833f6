/*
 * Opens the online customer service screen from the account tab's more-functions list. It checks
 * the shown contact texts and the number of contacts, then checks that a long press on the QR
 * code, once the image has loaded, reports that it was saved to the album. Each test starts from
 * empty Hawk storage and a new BackendServer.
 */
package com.bravarex.glass.module_account

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.mvvm.view.activity.CustomerServiceFunctionActivity
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        Hawk.deleteAll()
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun accountTab_customerService_listsContactsAndHours() {
        val home = AccountScreens.home()
        val tab = AccountScreens.accountTab(home)
        AccountScreens.tapRow(tab.requireView().findViewById<RecyclerView>(R.id.rv_more_function), "在线客服")
        val service = AppRunner.next<CustomerServiceFunctionActivity>(home)

        // The contact data arrives asynchronously, so the test waits for the first account name.
        // containsAll is used so that text order and extra texts do not matter.
        val texts = AppRunner.waitFor { AppRunner.texts(service.window.decorView).takeIf { "glass_service01" in it } }
        assertTrue(texts.containsAll(listOf("在线时间：09:00 - 21:00", "400-800-1234", "service01@glass.example")))
        // both contacts of the service
        assertEquals(2, service.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The long press is made only after the QR view holds a BitmapDrawable, meaning an image
        // has been set.
        val qr = AppRunner.waitFor { service.findViewById<ImageView>(R.id.iv_qr_code).takeIf { it.drawable is BitmapDrawable } }
        qr.performLongClick()
        AccountScreens.waitForToast("二维码已保存到相册")
    }
}

/*
 * Adds wallet contacts under Robolectric and picks one to pay. Each contact gets one address,
 * either typed into the field or scanned from a QR photo handed to the scanner as a picked image.
 * The contacts list must group names under letter headers. The out screen's contact pick is then
 * replayed by launching ContactsActivity with its request intent and feeding the result back.
 */
package com.bravarex.pwallet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.server.BackendServer
import com.bravarex.pwallet.WalletCoinsTest.Companion.OTHER
import com.bravarex.pwallet.WalletScreens.row
import com.bravarex.pwallet.WalletScreens.tap
import com.bravarex.pwallet.WalletScreens.type
import com.bravarex.pwallet.ui.activity.AddContactsActivity
import com.bravarex.pwallet.ui.activity.ContactsActivity
import com.bravarex.pwallet.ui.activity.MainActivity
import com.bravarex.pwallet.ui.activity.ManageActivity
import com.bravarex.pwallet.ui.activity.OutActivity
import com.bravarex.pwallet.ui.activity.TransactionsActivity
import com.bravarex.pwallet.ui.activity.WelcomeActivity
import com.bravarex.pwallet.ui.activity.qrcode.PWalletQRScannerActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The contacts: adding them with their addresses (typed or scanned), the indexed list, and picking one to pay. */
@RunWith(RobolectricTestRunner::class)
class WalletContactsTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        WalletScreens.freshInstall()
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    /** The picture of a QR code, as the camera would take it. */
    private fun photo(activity: Activity, text: String): Uri {
        // Builds a 300×300 QR matrix for text and draws it into a PNG in the cache directory,
        // which the scanner is given as a file Uri.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // A set module becomes a black pixel (0) and every other module a white one (0xFFFFFF).
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File(activity.cacheDir, "qr.png")
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /** Adds a contact with one address of the coin, scanned when [scan] is set, else typed. */
    private fun addContact(contacts: ContactsActivity, name: String, coin: String, address: String, scan: Boolean): ContactsActivity {
        // The add menu opens AddContactsActivity; tapping ll_address_add and then a coin row adds
        // an address row for that coin.
        shadowOf(contacts).clickMenuItem(R.id.btn_add_contacts)
        val add = AppRunner.next<AddContactsActivity>(contacts)
        type(add, R.id.et_nick_name, name)
        tap(add, R.id.ll_address_add)
        row(add.view(R.id.rv_list), coin).performClick()
        val rows = add.view<RecyclerView>(R.id.rv_address_list)
        val row = row(rows, coin)
        if (scan) {
            row.findViewById<View>(R.id.iv_scan).performClick()
            val scanner = AppRunner.next<PWalletQRScannerActivity>(add)
            // The scanner starts a picker for a result; the test answers it with RESULT_OK and the
            // QR photo's Uri, as if that picture had been chosen.
            val pick = shadowOf(scanner).nextStartedActivityForResult
            shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo(scanner, address)))
            AppRunner.idle()
        } else {
            val field = row.findViewById<EditText>(R.id.et_address)
            // The field is focused and given a touch before its text is set, the way a user
            // reaches it.
            field.requestFocus()
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            field.setText(address)
        }
        // Menu item 1 saves the contact, and the activity started next is the refreshed contacts
        // list that is returned.
        shadowOf(add).clickMenuItem(1)
        return AppRunner.next(add)
    }

    @Test
    fun contacts_addedWithTheirAddresses_listedByLetter_pickedToPay() {
        val main = WalletScreens.importMnemonic(WalletScreens.openWallet<WelcomeActivity>(), "甲", "abc12345")
        tap(main, R.id.iv_manage)
        val manage = AppRunner.next<ManageActivity>(main)
        tap(manage, R.id.ll_contract)
        var contacts = AppRunner.next<ContactsActivity>(manage)
        // With no contacts yet, the empty-state view is visible.
        assertEquals(View.VISIBLE, contacts.view<View>(R.id.ll_contact_none).visibility)

        shadowOf(contacts).clickMenuItem(R.id.btn_add_contacts)
        val add = AppRunner.next<AddContactsActivity>(contacts)
        type(add, R.id.et_nick_name, "王五")
        tap(add, R.id.ll_address_add)
        row(add.view(R.id.rv_list), "ETH").performClick()
        tap(add, R.id.ll_address_add)
        row(add.view(R.id.rv_list), "BTY").performClick()
        val rows = add.view<RecyclerView>(R.id.rv_address_list)
        row(rows, "ETH").findViewById<View>(R.id.iv_delete).performClick()
        // Removing the ETH address row shows 删除成功 at once.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        val field = row(rows, "BTY").findViewById<EditText>(R.id.et_address)
        field.requestFocus()
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        field.setText("1abc")
        shadowOf(add).clickMenuItem(1)
        // 1abc is rejected as a BTY address, and that first add screen is then closed without
        // saving.
        assertEquals("BTY地址不合法", ShadowToast.getTextOfLatestToast())
        add.finish()

        contacts = addContact(contacts, "张三", "BTY", OTHER, scan = true)
        contacts = addContact(contacts, "李四", "ETH", "0x0000000000000000000000000000000000000001", scan = false)
        val list = contacts.view<RecyclerView>(R.id.rv_list)
        // Contacts are grouped under their initial letter, each header on its own row: 李四 under L,
        // then 张三 under Z.
        assertEquals(listOf(listOf("L", "李四"), listOf("Z", "张三")), WalletScreens.allTexts(list))

        main.view<RecyclerView>(R.id.rv_list).let { row(it, "BTY").performClick() }
        val coin = AppRunner.next<TransactionsActivity>(main)
        tap(coin, R.id.ll_out)
        val out = AppRunner.next<OutActivity>(coin)
        tap(out, R.id.iv_contact)
        val request = shadowOf(out).nextStartedActivityForResult
        // Launching with the out screen's own request intent opens the list in its picking role.
        val pick = AppRunner.launch<ContactsActivity>(request.intent)
        row(pick.view(R.id.rv_list), "李四").performClick()
        // 李四 has only an ETH address, so picking that contact for BTY only gives a toast.
        assertEquals("该联系人没有此币种的地址", ShadowToast.getTextOfLatestToast())
        row(pick.view(R.id.rv_list), "张三").performClick()
        // The result that 张三's pick set is handed back to the out screen, which must then show
        // 张三's name and BTY address.
        shadowOf(out as Activity).receiveResult(request.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals(listOf("张三", OTHER), listOf(out.view<TextView>(R.id.tv_other_name).text.toString(),
            out.view<TextView>(R.id.tv_other_address).text.toString()))
    }
}

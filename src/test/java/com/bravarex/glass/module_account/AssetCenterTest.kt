/*
 * Walks through the asset center as a signed-in user. It covers the deposit tab's address, QR
 * image and copy button, and withdrawal with its real-name and balance checks, fee and SMS
 * confirmation. It also covers the address book, where addresses are added, picked and deleted.
 * Each test signs in a new mobile number, and balances and records are read back from the backend.
 */
package com.bravarex.glass.module_account

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.HomeActivity
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.lib_base.utils.dialog.CustomDialogFragment
import com.bravarex.glass.module_account.AccountScreens.tap
import com.bravarex.glass.module_account.mvvm.view.activity.MyAssetCenterActivity
import com.bravarex.glass.server.Account
import com.bravarex.glass.server.AccountApi
import com.bravarex.glass.server.BackendServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class AssetCenterTest {
    private lateinit var server: BackendServer
    /**
     * Forty-two characters, 0x then twenty repeats of 5a, so its first 29 characters make the
     * too-short input used below.
     */
    private val address = "0x" + "5a".repeat(20)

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

    /**
     * Opens the asset center by tapping its row in the account tab's own-functions list, and
     * returns the activity started from home.
     */
    private fun assetCenter(home: HomeActivity): MyAssetCenterActivity {
        AccountScreens.tapRow(AccountScreens.accountTab(home).requireView().findViewById(R.id.rv_my_function), "我的资产")
        return AppRunner.next(home)
    }

    /** The dialog the asset center shows now (they are tagged with its name). */
    private fun dialog(center: MyAssetCenterActivity): DialogFragment = AppRunner.waitFor {
        (center.supportFragmentManager.findFragmentByTag(MyAssetCenterActivity::class.java.simpleName) as DialogFragment?)
            ?.takeIf { it.view != null && it.dialog?.isShowing == true }
    }

    /** Asks for the SMS code in [dialog] and types the one the stand-in sent to [account]. */
    private fun enterSmsCode(dialog: DialogFragment, account: Account) {
        // Tapping send asks the backend to text a code; the tip text filling in shows that the
        // request came back.
        dialog.requireView().findViewById<View>(R.id.send_text_sms).tap()
        AppRunner.waitFor { dialog.requireView().findViewById<TextView>(R.id.pick_out_phone_tips).text.takeIf { it.isNotEmpty() } }
        assertEquals("验证码已发送至 ${account.mobile}", dialog.requireView().findViewById<TextView>(R.id.pick_out_phone_tips).text.toString())
        // Reads the code the backend recorded for this mobile, then types it into the first field
        // of the code input.
        val code = LoginSession.code(server, account.mobile!!)
        (dialog.requireView().findViewById<ViewGroup>(R.id.sms_code_value).getChildAt(0) as EditText).setText(code)
        AppRunner.idle()
    }

    @Test
    fun deposit_showsAddressAndQr_copies() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000009")
        val center = assetCenter(home)

        val address = center.findViewById<TextView>(R.id.address_text_value)
        // The address is fetched after the screen opens, so the test waits for the text before
        // comparing.
        AppRunner.waitFor { address.text.takeIf { it.isNotEmpty() } }
        assertEquals(AccountApi.chargeAddress(account), address.text.toString())
        assertNotNull(center.findViewById<ImageView>(R.id.address_zxing_view).drawable)
        center.findViewById<View>(R.id.tv_copy_address).tap()
        val clipboard = center.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(AccountApi.chargeAddress(account), clipboard.primaryClip!!.getItemAt(0).text.toString())
        AccountScreens.waitForToast("已复制")
    }

    @Test
    fun withdraw_needsRealName_andBalance_thenTakesAmountAndFee() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000010")
        // Credits 100 to the account on the backend before the screen opens, so the later balance
        // checks start from 100.
        AccountApi.deposit(server, account, "100")
        var center = assetCenter(home)
        center.findViewById<View>(R.id.pick_out_tab).tap()
        center.findViewById<EditText>(R.id.address_edit).setText(address)
        center.findViewById<EditText>(R.id.pick_out_amount).setText("10")
        // An amount of 10 shows a 1.00 fee; the commit is then refused because the account is not
        // yet verified.
        AppRunner.waitFor { center.findViewById<TextView>(R.id.pick_out_fee).text.takeIf { it.isNotEmpty() } }
        assertEquals("矿工费：1.00 GXL", center.findViewById<TextView>(R.id.pick_out_fee).text.toString())
        center.findViewById<View>(R.id.pick_out_commit).tap()
        AccountScreens.waitForToast("请先完成实名认证再提积分")

        // verified (by the real-name module) and back in the asset center
        account.isAuth = 1
        // Closing and reopening makes the asset center load the user info again, now with the
        // verified flag.
        center.finish()
        center = assetCenter(home)
        center.findViewById<View>(R.id.pick_out_tab).tap()
        // Waits until the cached info in Hawk shows the account as verified, so the commit below
        // is not refused for that reason.
        AppRunner.waitFor { Hawk.get<com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean>(
            com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean::class.java.name)?.userInfo?.takeIf { it.isAuth() } }
        center.findViewById<EditText>(R.id.address_edit).setText(address)
        center.findViewById<EditText>(R.id.pick_out_amount).setText("99.5")
        // 99.5 plus its 1.00 fee is 100.5, more than the 100 deposited, so the commit is refused
        // for balance.
        AppRunner.waitFor { center.findViewById<TextView>(R.id.pick_out_fee).text.takeIf { it.contains("1.00") } }
        center.findViewById<View>(R.id.pick_out_commit).tap()
        AccountScreens.waitForToast("余额不足")

        // the fee shown is still 500's (5.00) when 96 is sent at once; 96's own fee (1.00) is checked
        center.findViewById<EditText>(R.id.pick_out_amount).setText("500")
        // Waiting for the 5.00 fee text ensures it is on screen before 96 replaces the amount.
        AppRunner.waitFor { center.findViewById<TextView>(R.id.pick_out_fee).text.takeIf { it.contains("5.00") } }
        center.findViewById<EditText>(R.id.pick_out_amount).setText("96")
        center.findViewById<View>(R.id.pick_out_commit).tap()
        val sms = dialog(center)
        // The confirmation dialog repeats the amount with its unit and the address before asking
        // for the SMS code.
        assertEquals(listOf("96 GXL", address), listOf(R.id.pick_out_amount, R.id.pick_out_address).map { sms.requireView().findViewById<TextView>(it).text.toString() })
        enterSmsCode(sms, account)
        AccountScreens.waitForToast("提积分申请已提交")
        // 100 deposited minus 96 and its 1.00 fee leaves 3.00.
        assertEquals(BigDecimal("3.00"), AccountApi.balance(server, account))
        val record = AccountApi.records(server, account).last()
        // The newest backend record holds the address, the status asserted, 96 and the 1.00 fee.
        assertEquals(listOf(address, "审核中", "96", "1.00"), listOf(record.otherAddr, record.status, record.amount.toPlainString(), record.fee.toPlainString()))
    }

    @Test
    fun addresses_addWithSmsCode_pickForWithdrawal_delete() {
        val home = AccountScreens.home()
        val account = AccountScreens.signIn(server, home, "13800000011")
        val center = assetCenter(home)
        center.findViewById<View>(R.id.addr_manager_tab).tap()
        AppRunner.waitFor { center.findViewById<View>(R.id.layout_empty_content).takeIf { it.visibility == View.VISIBLE } }
        center.findViewById<View>(R.id.button_add).tap()

        val add = dialog(center)
        add.requireView().findViewById<EditText>(R.id.label_edit).setText("冷钱包")
        // Only the first 29 characters, one below the 30 the length toast names, so adding is
        // refused.
        add.requireView().findViewById<EditText>(R.id.address_edit).setText(address.take(29))
        add.requireView().findViewById<View>(R.id.dialog_button_add).tap()
        AccountScreens.waitForToast("地址长度不能少于30位")
        add.requireView().findViewById<EditText>(R.id.address_edit).setText(address)
        add.requireView().findViewById<View>(R.id.dialog_button_add).tap()
        // The SMS dialog carries the same tag as the add dialog, so the wait is for a dialog that
        // is not the add one.
        val sms = AppRunner.waitFor { dialog(center).takeIf { it !== add } }
        enterSmsCode(sms, account)
        AccountScreens.waitForToast("地址添加成功")

        val list = center.findViewById<RecyclerView>(R.id.recyclerView)
        // The list shows exactly one row: the label, then the address.
        AppRunner.waitFor { AppRunner.texts(list).takeIf { it == listOf("冷钱包", address) } }
        // the withdrawal's address list offers it
        center.findViewById<View>(R.id.pick_out_tab).tap()
        center.findViewById<View>(R.id.address_more).tap()
        // The address picker opens as a popup window, found through the application's shadow as
        // the latest one.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppRunner.idle()
        (popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)).getChildAt(0).tap()
        assertEquals(address, center.findViewById<EditText>(R.id.address_edit).text.toString())

        center.findViewById<View>(R.id.addr_manager_tab).tap()
        // Deleting asks for confirmation in a dialog whose title names the address's label.
        list.getChildAt(0).findViewById<View>(R.id.address_delete).tap()
        val confirm = dialog(center) as CustomDialogFragment
        assertEquals("确定删除地址“冷钱包”吗？", confirm.titleTextView.text.toString())
        confirm.rightButton.tap()
        AppRunner.waitFor { center.findViewById<View>(R.id.layout_empty_content).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, list.adapter!!.itemCount)
    }
}

/*
 * Walks a signed-in, verified user through the whole maker-space application, then revokes it.
 * Fields with their own editors (brief, scope, address) go through edit(). edit() launches the
 * editor from the request the form made for a result and feeds that result back by hand. Pictures
 * go through pickOne() on the same pattern, with one seeded gallery picture reused for the logo,
 * poster and certificate. After the submit, the test checks the enterprise stored on the server
 * and its uploads, then reopens the application from the user's enterprise list and revokes it
 * there.
 */
package com.bravarex.glass.module_home.maker

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.lib_imgselector.ui.ISListActivity
import com.bravarex.glass.lib_widget.address.AddressPickerView
import com.bravarex.glass.module_home.ContentScreens
import com.bravarex.glass.module_home.DeviceMedia
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EditEpAddressActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EditEpBriefActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EditEpScopeActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.JoinMakerSpaceActivity
import com.bravarex.glass.module_home.mvvm.view.activity.maker.MakerSpaceActivity
import com.bravarex.glass.module_home.mvvm.view.fragment.maker.EnterpriseListFragment
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.UploadApi
import com.bravarex.glass.server.makerSpace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JoinMakerSpaceTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        MakerScreens.close()
        server.close()
    }

    /** Runs the editor [from] opened for a result, and hands its result back. */
    private fun <T : Activity> edit(from: Activity, work: (T) -> Unit) {
        // Waits for the form's request for a result and launches the editor with that exact
        // intent, since Robolectric records a start but does not run the new screen.
        val request = AppRunner.waitFor { shadowOf(from).nextStartedActivityForResult }
        val editor = AppRunner.launch<T>(request.intent)
        work(editor)
        // Clears the application's record of started activities before handing the result back, so
        // later waits such as HomeRunner.startedByApp begin from an empty record.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The editor's own result code and intent are delivered back to the form, and idle() lets
        // the form apply them.
        shadowOf(from).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        AppRunner.idle()
    }

    /** In the single-picture list [from] opened for a result: taps the gallery's picture, and hands the result back. */
    private fun pickOne(from: Activity) {
        val request = AppRunner.waitFor { shadowOf(from).nextStartedActivityForResult }
        val picker = AppRunner.launch<ISListActivity>(request.intent)
        // The picker's grid is the first RecyclerView under its window, and its last item is
        // tapped.
        val grid = ContentScreens.views(picker.window.decorView).filterIsInstance<RecyclerView>().first()
        HomeRunner.items(grid, grid.adapter!!.itemCount).last().performClick()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRunner.idle()
    }

    /** Adds one gallery picture to the picture list [list] through its upload tile. */
    private fun addPicture(join: JoinMakerSpaceActivity, list: Int) {
        // The list's last child is the upload tile, and sheet entry 1 plus the alert lead to the
        // picker. Before the pick the list holds only that tile, so a count of 2 means the picture
        // was added.
        MakerScreens.laidOut(join.findViewById(list)).last().performClick()
        ContentScreens.tapSheetItem(1)
        ContentScreens.confirmAlert()
        pickOne(join)
        AppRunner.waitFor { MakerScreens.laidOut(join.findViewById(list)).takeIf { it.size == 2 } }
    }

    @Test
    fun apply_withLogoPostersAndCertificate_isSubmitted_thenRevoked() {
        val (home, me) = ContentScreens.verifiedHome(server, "13800000105")
        val space = MakerScreens.open<MakerSpaceActivity>(home, "/glass_module_home/maker_space")
        space.findViewById<View>(R.id.iv_join_space).performClick()
        val join = HomeRunner.startedByApp<JoinMakerSpaceActivity>()
        // One picture is put in the device's gallery, and every later pick chooses it.
        DeviceMedia.pictures(1)

        // The logo row asks for confirmation through an alert and then opens the picker, without
        // the sheet that addPicture() uses.
        join.findViewById<View>(R.id.rl_logo).performClick()
        ContentScreens.confirmAlert()
        pickOne(join)
        join.findViewById<EditText>(R.id.ep_name).setText("镜心工作室")
        join.findViewById<EditText>(R.id.ep_staff_num).setText("12")
        join.findViewById<View>(R.id.rl_brief).performClick()
        edit<EditEpBriefActivity>(join) {
            it.findViewById<EditText>(R.id.et_brief).setText("手工眼镜定制")
            it.findViewById<View>(R.id.tv_confirm).performClick()
        }
        join.findViewById<View>(R.id.rl_business_scope).performClick()
        edit<EditEpScopeActivity>(join) { scope ->
            val list = scope.findViewById<RecyclerView>(R.id.rv_scope)
            // Waits for the "镜框设计" row to be laid out, taps it and confirms; the form then shows
            // that scope.
            AppRunner.waitFor { MakerScreens.laidOut(list).firstOrNull { it.findViewById<TextView>(R.id.scope).text == "镜框设计" } }.performClick()
            scope.findViewById<View>(R.id.tv_confirm).performClick()
        }
        join.findViewById<View>(R.id.rl_address).performClick()
        edit<EditEpAddressActivity>(join) {
            val views = ContentScreens.views(it.findViewById<AddressPickerView>(R.id.apv_address))
            // The address picker's three EditTexts take province, city and district in order, and
            // its only Button confirms. The form shows them joined by spaces, as "江苏省 南京市 鼓楼区".
            views.filterIsInstance<EditText>().zip(listOf("江苏省", "南京市", "鼓楼区")).forEach { (field, text) -> field.setText(text) }
            views.filterIsInstance<Button>().single().performClick()
        }
        join.findViewById<EditText>(R.id.ep_detailed_address).setText("湖南路8号")
        join.findViewById<EditText>(R.id.ep_contact).setText("13800000105")
        join.findViewById<EditText>(R.id.ep_legal_person).setText("李明")
        join.findViewById<View>(R.id.rl_cert).performClick()
        val picker = MakerScreens.dialog() as AlertDialog
        // DatePicker months count from 0, so (2030, 11, 1) is December 2030 and the form shows the
        // validity as "2030-12"; the day is not shown.
        ContentScreens.views(picker.window!!.decorView).filterIsInstance<DatePicker>().single().updateDate(2030, 11, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.idle()
        addPicture(join, R.id.rv_posters)
        addPicture(join, R.id.rv_certificate)
        assertEquals(listOf("手工眼镜定制", "镜框设计", "江苏省 南京市 鼓楼区", "2030-12"),
            listOf(R.id.ep_brief, R.id.ep_business_scope, R.id.ep_address, R.id.ep_validity).map { join.findViewById<TextView>(it).text.toString() })

        // Every other field is filled, so the first submit stops at the missing licence number.
        // With the number added, the application goes through and the form finishes.
        join.findViewById<View>(R.id.submit).performClick()
        MakerScreens.waitForToast("请输入营业执照号")
        join.findViewById<EditText>(R.id.ep_license).setText("91320100MA2020000Y")
        join.findViewById<View>(R.id.submit).performClick()
        MakerScreens.waitForToast("企业申请已提交")
        assertEquals(true, join.isFinishing)
        // Exactly one enterprise must belong to this user. Its address is the picker's text and
        // the detailed address joined by a comma.
        val applied = server.makerSpace.enterprises.single { it.ownerUid == me.uid }
        assertEquals(listOf("镜心工作室", "江苏省 南京市 鼓楼区,湖南路8号", "2030-12"), listOf(applied.name, applied.address, applied.validTime))
        (listOf(applied.logo) + applied.posters + applied.certificates).forEach { assertNotNull(it, UploadApi.stored(server, it)) }
        // One logo, one poster and one certificate give three stored pictures.
        assertEquals(3, (listOf(applied.logo) + applied.posters + applied.certificates).size)

        val mine = MakerScreens.open<EnterpriseActivity>(home, "/glass_module_home/my_enterprise")
        // The list lives in the EnterpriseListFragment, so it is found through the fragment's
        // view.
        val list = (mine.supportFragmentManager.fragments.first { it is EnterpriseListFragment }).requireView().findViewById<RecyclerView>(R.id.rv_enterprise)
        val row = AppRunner.waitFor { MakerScreens.laidOut(list).singleOrNull()?.takeIf { it.findViewById<TextView>(R.id.tv_status).text == "正在审核中" } }
        row.performClick()
        // Tapping the pending row reopens the form filled from the stored application, with
        // revoke_apply shown.
        val again = HomeRunner.startedByApp<JoinMakerSpaceActivity>()
        AppRunner.waitFor { again.findViewById<View>(R.id.revoke_apply).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("镜心工作室", again.findViewById<EditText>(R.id.ep_name).text.toString())
        assertEquals("湖南路8号", again.findViewById<EditText>(R.id.ep_detailed_address).text.toString())
        again.findViewById<View>(R.id.revoke_apply).performClick()
        MakerScreens.waitForToast("撤销成功")
        // After revoking, submit reads "重新申请" and the server's status for the enterprise is 4.
        AppRunner.waitFor { again.findViewById<TextView>(R.id.submit).takeIf { it.isShown && it.text == "重新申请" } }
        assertEquals(4, applied.status)
    }
}

/*
 * Walks through creating one eye record for a member and then editing it. NewProfileActivity takes
 * the date, hospital, doctor and glasses type, and hands over to CheckDataActivity. From there the
 * refraction, eye-check and photo screens each run through EyeRunner.forResult and return their
 * values, then a preview is checked and the record saved. The nested forResult blocks follow the
 * screen stack: each inner screen must finish and return its result before the outer screen is
 * used again. The record is then reopened in edit mode, one cylinder value is changed and
 * resubmitted. Finally the single stored record on the server is checked field by field and its
 * image link downloaded.
 */
package com.bravarex.glass.module_home.eye

import android.app.Activity
import android.widget.TextView
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.ContentScreens
import com.bravarex.glass.module_home.DeviceMedia
import com.bravarex.glass.module_home.HomeRunner
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.eye.EyePhotoActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.CheckDataActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.EyeCheckActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.EyePreviewActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.NewProfileActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.ProfileListActivity
import com.bravarex.glass.module_home.mvvm.view.activity.eye.RefractiveCheckActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.eyeFiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EyeRecordEditTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    /** On the refraction screen: types the 13 values ([sphere] left first), then confirms. */
    private fun refraction(screen: Activity, sphere: String, cylinder: String) {
        // Apart from the two parameters, each value is fixed; right sphere -100 and left cylinder
        // -50 reappear in the preview and the stored diopters.
        val values = listOf(R.id.sph_l to sphere, R.id.sph_r to "-100", R.id.cyl_l to "-50", R.id.cyl_r to cylinder,
            R.id.axis_l to "180", R.id.axis_r to "175", R.id.correct_l to "1.0", R.id.correct_r to "1.0",
            R.id.vision_l to "4.8", R.id.vision_r to "4.9", R.id.eye_cc to "12", R.id.eye_axis to "24", R.id.eye_pd to "62")
        // All thirteen fields are filled before confirming, so any refusal comes from the values
        // and not from empty fields.
        values.forEach { (id, text) -> EyeRunner.type(screen, id, text) }
        EyeRunner.tap(screen, R.id.confirm)
    }

    @Test
    fun aRecord_createdWithItsChecksAndPreviewed_thenChanged() {
        val myEye = EyeRunner.myEye(server, "13600137003")
        EyeRunner.addMember(myEye, "小明", true, 2015, 3)
        EyeRunner.rows(myEye.findViewById(R.id.rv_members), 1)
        myEye.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_members).getChildAt(0).performClick()
        val records = AppRunner.next<ProfileListActivity>(myEye)

        EyeRunner.tap(records, R.id.new_profile)
        EyeRunner.forResult<NewProfileActivity>(records) { basic ->
            EyeRunner.tap(basic, R.id.rl_date)
            // A check date in the future is refused with a toast, and the next tap on the date row
            // opens the picker again.
            EyeRunner.pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1)
            assertEquals("请选择正确的检查日期", EyeRunner.toasts().last())
            EyeRunner.tap(basic, R.id.rl_date)
            EyeRunner.pickDate(2024, 5, 10)
            EyeRunner.type(basic, R.id.et_hospital, "市眼科医院")
            EyeRunner.type(basic, R.id.et_doctor, "李医生")
            // The option picked here is the glasses type that appears as the last text of the
            // record's list row.
            EyeRunner.tap(basic, R.id.rb2)
            EyeRunner.tap(basic, R.id.next)
            EyeRunner.forResult<CheckDataActivity>(basic) { data ->
                EyeRunner.tap(data, R.id.save)
                assertEquals("请至少填写一项数据", EyeRunner.toasts().last())

                EyeRunner.tap(data, R.id.rl_check_data1)
                EyeRunner.forResult<RefractiveCheckActivity>(data) { screen ->
                    refraction(screen, "-130", "-25")
                    assertEquals("球镜和柱镜必须为25的倍数", EyeRunner.toasts().last())
                    // -125 = -5 × 25 passes; the other twelve values stay as typed, so only this
                    // field is retyped before confirming again.
                    EyeRunner.type(screen, R.id.sph_l, "-125")
                    EyeRunner.tap(screen, R.id.confirm)
                }
                EyeRunner.tap(data, R.id.rl_check_data2)
                EyeRunner.forResult<EyeCheckActivity>(data) { screen ->
                    listOf(R.id.ec1, R.id.cornea1, R.id.crystal1, R.id.pupil2, R.id.ep1, R.id.em1,
                        R.id.avb3, R.id.impression2, R.id.impression6).forEach { EyeRunner.tap(screen, it) }
                    EyeRunner.tap(screen, R.id.confirm)
                }

                // Called before the photo screen opens so that pickPictures below has one picture
                // to choose.
                DeviceMedia.pictures(1)
                EyeRunner.tap(data, R.id.rl_check_data3)
                EyeRunner.forResult<EyePhotoActivity>(data) { screen ->
                    HomeRunner.items(screen.findViewById(R.id.rv_photo), 1)[0].performClick()
                    ContentScreens.tapSheetItem(1)
                    ContentScreens.confirmAlert()
                    ContentScreens.pickPictures(screen, 1)
                    // The photo list grows from one row to two once the picture is added, and the
                    // screen is confirmed only after that.
                    HomeRunner.items(screen.findViewById(R.id.rv_photo), 2)
                    EyeRunner.tap(screen, R.id.confirm)
                }

                EyeRunner.tap(data, R.id.preview)
                val preview = AppRunner.next<EyePreviewActivity>(data)
                fun text(id: Int) = preview.findViewById<TextView>(id).text.toString()
                // The preview shows the corrected left sphere -125 and the right cylinder -25 as
                // typed.
                assertEquals(listOf("-125", "-100", "-50", "-25"), listOf(R.id.sph_l, R.id.sph_r, R.id.cyl_l, R.id.cyl_r).map(::text))
                assertEquals(listOf("正常", "异常", "眯眼", "近视，散光"), listOf(R.id.ec, R.id.pupil, R.id.avb, R.id.impression).map(::text))
                HomeRunner.items(preview.findViewById(R.id.rv_photo), 1)
                // The preview is closed so that save is tapped on the check-data screen.
                preview.finish()

                EyeRunner.tap(data, R.id.save)
                EyeRunner.waitForToast("档案保存成功")
            }
        }
        // drop(3) skips the name, sex and age texts that every record row starts with.
        val row = EyeRunner.rows(records.findViewById(R.id.rv_profile), 1)[0]
        assertEquals(listOf("2024-05-10", "市眼科医院", "检查医生：", "李医生", "戴框架眼镜"), row.drop(3))

        // Opening an existing record reuses CheckDataActivity in edit mode, with its save button
        // relabelled.
        records.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_profile).getChildAt(0).performClick()
        val edit = AppRunner.next<CheckDataActivity>(records)
        assertEquals("提交修改", edit.findViewById<TextView>(R.id.save).text.toString())
        // the record's detail has come
        AppRunner.waitFor { androidx.lifecycle.ViewModelProvider(edit).get(com.bravarex.glass.module_home.mvvm.viewmodel.eye.MyEyeViewModel::class.java).profileDetailResult.value }
        EyeRunner.tap(edit, R.id.rl_check_data1)
        EyeRunner.forResult<RefractiveCheckActivity>(edit) { screen ->
            AppRunner.waitFor { screen.findViewById<TextView>(R.id.sph_l)?.text?.toString()?.takeIf { it == "-125" } }
            EyeRunner.type(screen, R.id.cyl_r, "-75")
            EyeRunner.tap(screen, R.id.confirm)
        }
        EyeRunner.tap(edit, R.id.save)
        EyeRunner.waitForToast("档案修改成功")

        // single() also checks that the edit replaced the record and did not add a second one.
        val stored = synchronized(server.eyeFiles) { server.eyeFiles.records.single() }
        // Diopter rows 0 and 1 are the sphere and cylinder pairs, left then right, flattened:
        // [-125, -100] + [-50, -75].
        assertEquals(listOf(-125, -100, -50, -75), listOf(0, 1).flatMap { row -> stored.diopter[row].asJsonArray.map { it.asInt } })
        // The last code, 1 or 16 = 17, holds both impression choices.
        assertEquals(listOf(1, 1, 1, 2, 1, 1, 2, 1 or 16), stored.check.map { it.asInt })
        assertEquals("李医生", stored.doctor)
        val link = stored.images.single().asString
        // The link is used as the assertion message, so a failure shows which image could not be
        // fetched.
        assertTrue(link, ContentScreens.download(link).isNotEmpty())
    }
}

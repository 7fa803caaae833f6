/*
 * Exercises VisionActivity, which is reached through its ARouter path from home. The first test
 * reads the five module entries and the two recommended doctors. It then logs in on the hub itself
 * and taps the fifth entry to reach MyEyeActivity. The second test builds the hub from the intent
 * that home started, recreates it, and counts the fragments tagged "EXPERT". That count guards
 * against the doctor list being added a second time when the activity is rebuilt from saved state.
 */
package com.bravarex.glass.module_home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.app.LoginSession
import com.bravarex.glass.module_home.mvvm.view.activity.eye.MyEyeActivity
import com.bravarex.glass.module_home.mvvm.view.activity.vision.VisionActivity
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VisionTest {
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

    @Test
    fun visionHub_showsItsEntriesAndTheRecommendedDoctors_andLinksToTheEyeFiles() {
        val home = LoginSession.startAtHome()
        ARouter.getInstance().build("/glass_module_home/vision").navigation(home)
        val vision = AppRunner.next<VisionActivity>(home)
        val entries = HomeRunner.items(vision.findViewById(R.id.rv_modules), 5)
        assertEquals(listOf("找医生", "找眼镜", "找光源", "找眼药", "我的眼"), entries.map { it.findViewById<TextView>(R.id.module_name).text.toString() })

        val doctors = HomeRunner.items(vision.findViewById<RecyclerView>(R.id.rv_experts), 2)
        assertEquals(listOf("王明", "李华"), doctors.map { it.findViewById<TextView>(R.id.glass_home_textview2).text.toString() })

        // Login happens after both lists are read and before the eye entry is tapped, the entry
        // that leads to the user's own files.
        LoginSession.loginBySms(server, vision, "13600136002")
        entries[4].performClick()
        // The check is that this call finds a started MyEyeActivity.
        HomeRunner.startedByApp<MyEyeActivity>()
    }

    @Test
    fun visionHub_recreated_keepsOneDoctorList() {
        val home = LoginSession.startAtHome()
        ARouter.getInstance().build("/glass_module_home/vision").navigation(home)
        // The intent that home started is taken here instead of letting the hub launch, so the
        // test controls how the activity is built.
        val intent = AppRunner.waitFor { shadowOf(home).nextStartedActivity }
        // setup() runs the activity up to resumed, and recreate() destroys it and rebuilds it with
        // its saved state, which restores fragments the system already holds.
        val vision = Robolectric.buildActivity(VisionActivity::class.java, intent).setup().recreate().get()
        assertEquals(1, vision.supportFragmentManager.fragments.count { it.tag == "EXPERT" })
    }
}

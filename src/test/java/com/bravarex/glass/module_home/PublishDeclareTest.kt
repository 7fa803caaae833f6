package com.bravarex.glass.module_home

import android.view.View
import android.widget.EditText
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_home.mvvm.view.activity.home.PublishDeclareActivity
import com.bravarex.glass.server.BackendServer
import com.bravarex.glass.server.accounts
import com.bravarex.glass.server.content
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.bravarex.glass.module_account.AccountScreens
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublishDeclareTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() = server.close()

    private fun openPublish(mobile: String): PublishDeclareActivity {
        val home = ContentScreens.verifiedHome(server, mobile).first
        home.supportFragmentManager.fragments[0].requireView().findViewById<View>(R.id.fl_declare)
            .findViewById<View>(R.id.btn_publish).performClick()
        return HomeRunner.startedByApp()
    }

    @Test
    fun publish_withTwoPicturesFromTheGallery_uploadsThemAndSubmitsTheirLinks() {
        val publish = openPublish("13800138101")
        val pictures = DeviceMedia.pictures(2)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 1)[0].findViewById<View>(R.id.iv_upload).performClick()
        ContentScreens.tapSheetItem(1)
        ContentScreens.confirmAlert()
        ContentScreens.pickPictures(publish, 2)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 3)

        publish.findViewById<EditText>(R.id.et_content).setText("  新配的眼镜很清晰 ")
        publish.findViewById<View>(R.id.iv_publish).performClick()
        AppRunner.waitFor(20) { publish.isFinishing.takeIf { it } }

        val uid = server.accounts.find("+86", "13800138101")!!.uid
        val declare = server.content.declares.single { it.uid == uid }
        assertEquals("新配的眼镜很清晰", declare.content)
        assertEquals(2, declare.images.size)
        assertEquals(pictures.map { File(it).readBytes().toList() }.toSet(), declare.images.map { ContentScreens.download(it).toList() }.toSet())
        assertEquals("发布成功", AccountScreens.toasts().last())
    }
}

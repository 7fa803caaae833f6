package com.bravarex.glass.module_home

import android.Manifest
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.bravarex.glass.lib_video.TakeVideoActivity
import com.bravarex.glass.lib_video.VideoPlayerActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import com.bravarex.glass.app.AppRunner
import com.bravarex.glass.module_home.mvvm.view.activity.home.ImageGalleryActivity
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
    fun publish_privateWithAVideoTakenByTheCamera_playsItAndUploadsVideoAndCover() {
        val publish = openPublish("13800138102")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 1)[0].findViewById<View>(R.id.iv_upload).performClick()
        ContentScreens.tapSheetItem(0)
        ContentScreens.confirmAlert()
        val takeRequest = ContentScreens.startedForResult(publish, TakeVideoActivity::class.java.name)
        assertEquals(259, takeRequest.intent.getIntExtra("extra_button_state", 0))
        val take = AppRunner.launch<TakeVideoActivity>(takeRequest.intent)
        take.findViewById<View>(com.bravarex.glass.lib_video.R.id.glass_video_take_video).performClick()
        val video = "视频内容".repeat(500).toByteArray()
        ContentScreens.recordVideo(take, video)
        shadowOf(publish).receiveResult(takeRequest.intent, shadowOf(take).resultCode, shadowOf(take).resultIntent)
        AppRunner.idle()

        val tile = HomeRunner.items(publish.findViewById(R.id.rv_upload), 1)[0]
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.iv_video_play).visibility)
        tile.findViewById<View>(R.id.iv_declare).performClick()
        val player = HomeRunner.startedByApp<VideoPlayerActivity>()
        val videoView = player.findViewById<VideoView>(com.bravarex.glass.lib_video.R.id.glass_video_view)
        assertArrayEquals(video, File(shadowOf(videoView).videoURIString).readBytes())
        player.finish()

        publish.findViewById<View>(R.id.ll_set_declare_open_status).performClick()
        ContentScreens.tapPopupRow("仅自己可见")
        assertEquals("仅自己可见", publish.findViewById<TextView>(R.id.tv_declare_open_status).text.toString())
        publish.findViewById<EditText>(R.id.et_content).setText("验光过程记录")
        publish.findViewById<View>(R.id.iv_publish).performClick()
        AppRunner.waitFor(20) { publish.isFinishing.takeIf { it } }

        val uid = server.accounts.find("+86", "13800138102")!!.uid
        val declare = server.content.declares.single { it.uid == uid }
        assertEquals(0, declare.open)
        assertArrayEquals(video, ContentScreens.download(declare.videos.single()["url"]!!))
        assertEquals(true, ContentScreens.download(declare.videos.single()["previewUrl"]!!).isNotEmpty())
    }

    @Test
    fun gallery_deletesAPickedPictureFromThePublishScreen() {
        val publish = openPublish("13800138103")
        DeviceMedia.pictures(2)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 1)[0].findViewById<View>(R.id.iv_upload).performClick()
        ContentScreens.tapSheetItem(1)
        ContentScreens.confirmAlert()
        ContentScreens.pickPictures(publish, 2)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 3)[1].findViewById<View>(R.id.iv_declare).performClick()
        val gallery = HomeRunner.startedByApp<ImageGalleryActivity>()
        assertEquals("2/2", gallery.findViewById<TextView>(R.id.tv_indicator).text.toString())
        gallery.findViewById<View>(R.id.iv_delete).performClick()
        AppRunner.idle()
        assertEquals(2, HomeRunner.items(publish.findViewById(R.id.rv_upload), 2).size)
    }

    @Test
    fun publish_withTwoPicturesFromTheGallery_uploadsThemAndSubmitsTheirLinks() {
        val publish = openPublish("13800138101")
        val pictures = DeviceMedia.pictures(2)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 1)[0].findViewById<View>(R.id.iv_upload).performClick()
        ContentScreens.tapSheetItem(1)
        ContentScreens.confirmAlert()
        ContentScreens.pickPictures(publish, 2)
        HomeRunner.items(publish.findViewById(R.id.rv_upload), 3)[0].findViewById<View>(R.id.iv_declare).performClick()
        val gallery = HomeRunner.startedByApp<ImageGalleryActivity>()
        assertEquals("1/2", gallery.findViewById<TextView>(R.id.tv_indicator).text.toString())
        gallery.finish()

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

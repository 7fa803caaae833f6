/*
 * Builds its layout in code. The cover ImageView is stacked over the VideoView in a black
 * FrameLayout, so it hides the video surface while Glide loads the cover and the video prepares.
 * The prepared listener hides the cover and starts playback at once, and the cover returns when
 * playback completes. The attached MediaController supplies play, pause and seek controls.
 */
package com.bravarex.glass.lib_video

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.utils.glide.GlideApp

/**
 * Plays the video at "videoUrl" full screen with the platform's VideoView, its cover "imageUrl"
 * shown until the video is ready.
 */
@Route(path = "/glass_lib_video/video_player")
class VideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this).apply { id = R.id.glass_video_view }
        val cover = ImageView(this).apply { id = R.id.glass_video_cover; scaleType = ImageView.ScaleType.FIT_CENTER }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(video, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            // Added after the video, so it is drawn on top of it.
            addView(cover, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        })
        GlideApp.with(this).load(intent.getStringExtra("imageUrl")).into(cover)
        video.setMediaController(MediaController(this))
        video.setOnPreparedListener {
            cover.visibility = View.GONE
            video.start()
        }
        video.setOnCompletionListener { cover.visibility = View.VISIBLE }
        video.setVideoURI(Uri.parse(intent.getStringExtra("videoUrl")))
    }
}

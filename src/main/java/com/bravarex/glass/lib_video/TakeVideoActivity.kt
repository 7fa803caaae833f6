/*
 * Launches the system camera for a photo or a video, which writes the capture into a new file
 * under the cache's camera directory through a FileProvider URI. That file is kept in output and
 * saved across recreation, because the camera runs in another activity and this one may be rebuilt
 * before the result arrives. onActivityResult checks the file, sets the result and finishes in
 * every case.
 */
package com.bravarex.glass.lib_video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo, or (with "extra_button_state" 259) a photo or a video, with the system camera.
 * It returns RESULT_OK with "pictureUrl", the photo's path, or with "videoUrl" and "pictureUrl",
 * the video's path and, when that frame can be read, a cover picture taken from its first frame.
 */
@Route(path = "/glass_lib_video/take_video")
class TakeVideoActivity : AppCompatActivity() {
    /**
     * Set by capture before each launch and read in onActivityResult; it stays uninitialised until
     * a button is pressed or a saved path is restored.
     */
    private lateinit var output: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the target file if the activity was recreated while the camera was open;
        // without this, onActivityResult would find output uninitialised and cancel.
        savedInstanceState?.getString("output")?.let { output = File(it) }
        // Any value other than BUTTON_STATE_BOTH, including a missing extra, shows only the photo
        // button.
        val state = intent.getIntExtra("extra_button_state", BUTTON_STATE_ONLY_CAPTURE)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(Button(this@TakeVideoActivity).apply {
                id = R.id.glass_video_take_photo
                text = getString(R.string.glass_video_take_photo)
                setOnClickListener { capture(MediaStore.ACTION_IMAGE_CAPTURE, "jpg", REQUEST_PHOTO) }
            })
            if (state == BUTTON_STATE_BOTH) addView(Button(this@TakeVideoActivity).apply {
                id = R.id.glass_video_take_video
                text = getString(R.string.glass_video_take_video)
                setOnClickListener { capture(MediaStore.ACTION_VIDEO_CAPTURE, "mp4", REQUEST_VIDEO) }
            })
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::output.isInitialized) outState.putString("output", output.absolutePath)
    }

    private fun capture(action: String, suffix: String, requestCode: Int) {
        val dir = File(cacheDir, "camera").apply { mkdirs() }
        output = File(dir, "${System.currentTimeMillis()}.$suffix")
        // The authority has to match a FileProvider declared as "<package>.fileProvider"; the
        // write-grant flag lets the camera app write to the content URI.
        val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", output)
        startActivityForResult(Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera, a result with no output set, or a camera that wrote no file all end
        // as RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || !::output.isInitialized || !output.exists()) {
            setResult(Activity.RESULT_CANCELED)
        } else if (requestCode == REQUEST_PHOTO) {
            setResult(Activity.RESULT_OK, Intent().putExtra("pictureUrl", output.absolutePath))
        } else {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(output.absolutePath)
            // The frame at time 0 becomes the cover; getFrameAtTime may return null, and then only
            // videoUrl is returned.
            val frame = retriever.getFrameAtTime(0)
            retriever.release()
            // The cover reuses the video's file name with .jpg, so both files sit side by side in
            // the camera directory.
            val cover = File(output.parentFile, output.nameWithoutExtension + ".jpg")
            val result = Intent().putExtra("videoUrl", output.absolutePath)
            if (frame != null) {
                FileOutputStream(cover).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                result.putExtra("pictureUrl", cover.absolutePath)
            }
            setResult(Activity.RESULT_OK, result)
        }
        finish()
    }

    companion object {
        /** Photos only. */
        const val BUTTON_STATE_ONLY_CAPTURE = 257
        /** Photos or videos. */
        const val BUTTON_STATE_BOTH = 259
        private const val REQUEST_PHOTO = 1
        private const val REQUEST_VIDEO = 2
    }
}

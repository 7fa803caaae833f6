/*
 * onCreate starts the system camera only on a first start. After the activity is recreated, the
 * saved path restores photo and the camera is not launched again. The camera app writes into a
 * cache file that FileProvider shares with write permission. onActivityResult sets a result only
 * for RESULT_OK with a non-empty file, cropping first when the config asks. It always finishes, so
 * a cancelled capture returns RESULT_CANCELED with no "result".
 */
package com.bravarex.glass.lib_imgselector.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.bravarex.glass.lib_imgselector.config.ISCameraConfig
import java.io.File

/**
 * Takes one photo with the system camera into a file of the app's cache, crops it when the config
 * asks, and returns its path as "result".
 */
class ISCameraActivity : Activity() {
    /**
     * Set in onCreate before any other callback reads it, either to a new file or to the path
     * saved in the state.
     */
    private lateinit var photo: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved path means the camera was already started before this activity was recreated.
        val savedPath = savedInstanceState?.getString(KEY_PHOTO)
        if (savedPath != null) {
            photo = File(savedPath)
            return
        }
        // The timestamp in the name gives each capture its own file in cache/camera.
        photo = File(File(cacheDir, "camera").apply { mkdirs() }, "photo_${System.currentTimeMillis()}.jpg")
        // getUriForFile throws unless a FileProvider with the authority packageName plus
        // ".fileProvider" covers this folder.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", photo)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the target path across recreation while the camera is in the foreground.
        outState.putString(KEY_PHOTO, photo.absolutePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A file length of 0 means nothing was written, so an OK result with an empty file is
        // treated like a cancel.
        if (resultCode == RESULT_OK && photo.length() > 0) {
            // The config comes from the intent that started this activity, under "config".
            val config = intent.getSerializableExtra("config") as ISCameraConfig
            val path = if (config.needCrop) {
                // The result is the path cropPicture returns, cropped to the configured aspect and
                // output size.
                cropPicture(this, photo.absolutePath, config.aspectX, config.aspectY, config.outputX, config.outputY)
            } else {
                photo.absolutePath
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("result", path))
        }
        // Runs on every outcome, so the activity never stays open after the camera returns.
        finish()
    }

    companion object {
        private const val REQUEST_CAMERA = 1
        private const val KEY_PHOTO = "photo"
    }
}

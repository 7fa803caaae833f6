package com.bravarex.glass.module_home

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The device's own media: pictures in its gallery (the media provider the picture list queries)
 * and files its camera leaves, made as real files in the app's storage.
 */
object DeviceMedia {

    /** Puts [count] pictures of distinct colours in the device's gallery and returns their paths, newest first. */
    fun pictures(count: Int): List<String> {
        val dir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM").apply { mkdirs() }
        val paths = (1..count).map { n ->
            val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color(40 * n, 120, 200 - 30 * n); fillRect(0, 0, 64, 48); dispose() }
            File(dir, "IMG_000$n.png").also { ImageIO.write(image, "png", it) }.absolutePath
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery(paths))
        return paths
    }

    /** A file the camera wrote, of [bytes]. */
    fun cameraFile(name: String, bytes: ByteArray): String =
        File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name).also { it.writeBytes(bytes) }.absolutePath

    private class Gallery(private val paths: List<String>) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}

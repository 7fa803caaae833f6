package com.bravarex.glass.lib_imgselector.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Cuts the largest centred part of the picture with the aspect aspectX:aspectY and scales it to
 * outputX x outputY; the result is a new JPEG in the cache, and its path is returned.
 */
internal fun cropPicture(context: Context, path: String, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int): String {
    val source = BitmapFactory.decodeFile(path) ?: return path
    var width = source.width
    var height = width * aspectY / aspectX
    if (height > source.height) {
        height = source.height
        width = height * aspectX / aspectY
    }
    val part = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    val scaled = Bitmap.createScaledBitmap(part, outputX, outputY, true)
    val dir = File(context.cacheDir, "crop").apply { mkdirs() }
    val out = File(dir, "crop_${System.currentTimeMillis()}.jpg")
    FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return out.absolutePath
}

package com.bravarex.glass.lib_base.utils.media

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import com.bravarex.glass.lib_base.BasicBaseApplication

/**
 * Saves pictures to the device's gallery (MediaStore), as JPEGs.
 */
object ImageUtils {

    /**
     * @return the saved picture's content URI, or null when it could not be saved
     */
    @JvmStatic
    fun saveImage(bitmap: Bitmap): String? {
        val resolver = BasicBaseApplication.sInstance.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "glass_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val saved = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } ?: false
        return if (saved) uri.toString() else null
    }

    /**
     * Saves what the drawable shows, at its own size.
     */
    @JvmStatic
    fun saveImageToGallery(drawable: Drawable): String? {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return saveImage(drawable.bitmap)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return saveImage(bitmap)
    }
}

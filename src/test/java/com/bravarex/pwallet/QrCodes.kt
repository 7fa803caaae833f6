package com.bravarex.pwallet

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/** QR codes as a person's phone reads them off the screen. */
object QrCodes {

    /** The text of the QR code an image view shows. */
    fun read(view: ImageView): String = read((view.drawable as BitmapDrawable).bitmap)

    fun read(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return MultiFormatReader().decode(image).text
    }
}

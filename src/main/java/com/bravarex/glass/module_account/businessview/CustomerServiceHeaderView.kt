/*
 * Shows a customer-service QR code and the service hours in a header, and saves the QR code to the
 * device's shared images when the user long-presses it. After a save succeeds, it shows a toast,
 * vibrates, reads back the saved file's path and asks the media scanner to index that file.
 * setQrCodeImage loads the picture through Glide, and the long press only acts once that load has
 * left a BitmapDrawable in the image view. setTime fills the hours line from a format resource.
 */
package com.bravarex.glass.module_account.businessview

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Vibrator
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.module_account.R
import java.io.File

class CustomerServiceHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // FrameLayout, which every later findViewById call depends on.
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_customer_service_header, this, true)
        findViewById<ImageView>(R.id.iv_qr_code).setOnLongClickListener {

            // 保存图像的方法
            val mQrCodeIV = findViewById<ImageView>(R.id.iv_qr_code)
            // 首先保存图片
            val mDrawable = mQrCodeIV.drawable
            // Before a bitmap has loaded there is no bitmap drawable, so the long press does nothing but
            // is still consumed.
            if (mDrawable is BitmapDrawable) {
                val mQrCodeBitmap = (mDrawable as BitmapDrawable).bitmap
                var str: String? = null
                // insertImage writes the bitmap as a new media row and returns its content URI as
                // a string, or null if the insert fails; the title and description come from
                // string resources.
                str = MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    mQrCodeBitmap,
                    context.getString(R.string.glass_account_contract_customer_service),
                    context.getString(R.string.glass_account_customer_service_qr_code)
                )
                // A failed insert ends here, with no toast, vibration or scan, and the long press
                // is still consumed.
                if (str == null) return@setOnLongClickListener true
                XToast.showById(R.string.glass_baseresource_qr_code_already_save)
                val vibrator =
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                vibrator?.vibrate(200)
                // The new content URI is queried with all columns so that the file path behind the
                // media row can be read back.
                val cursor =
                    context.contentResolver.query(
                        Uri.parse(str),
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                // The DATA column holds the file-system path; the result is null when the cursor
                // is null or has no rows, and then no scan is requested.
                val yourRealPath =
                    if (cursor?.moveToFirst() == true) cursor?.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)) else null
                cursor?.close()
                // 通知图库更新
                if (yourRealPath != null) {
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index this one file
                    // so gallery apps can list it.
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                                File(yourRealPath)
                            )
                        )
                    )
                }
            }
            // Returning true marks the long press as handled, so no click is delivered after it.
            true
        }
    }

    fun setQrCodeImage(image: String?) {
        // The transparent placeholder leaves the area blank until the image arrives, and until
        // then the long press has no bitmap to save.
        GlideApp.with(context).load(image)
            .placeholder(android.R.color.transparent)
            .into(findViewById<View>(R.id.iv_qr_code) as ImageView)
    }

    fun setTime(startTime: String?, endTime: String?) {
        val tvTitle = findViewById<TextView>(R.id.tv_online_service_time)
        // The format resource takes the start time first and the end time second.
        val sTime = String.format(
            context.getString(R.string.glass_account_online_service_time_XX_XX),
            startTime,
            endTime
        )
        tvTitle.text = sTime
    }

}

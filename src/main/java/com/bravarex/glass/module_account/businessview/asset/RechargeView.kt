/*
 * Shows a deposit address fetched from AssetRepository as text and as a QR code, with a button
 * that copies the address. Each constructor inflates the same layout and makes this view the copy
 * button's click listener. Attaching to a window starts the fetch as a job, and detaching cancels
 * it. Copying reads the address back from the text view, so pressing copy before the fetch fills
 * it copies whatever text the layout already holds.
 */
package com.bravarex.glass.module_account.businessview.asset

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bravarex.glass.lib_base.utils.ClipboardUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_zxing.utils.QRCodeUtil
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository

import kotlinx.coroutines.Job

class RechargeView : FrameLayout, View.OnClickListener {
    /**
     * Set on every attach and cancelled on detach, so each window session has its own fetch.
     */
    private var chargeAddressJob: Job? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_recharge,this,true)
        findViewById<TextView>(R.id.tv_copy_address).setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_recharge,this,true)
        findViewById<TextView>(R.id.tv_copy_address).setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_recharge,this,true)
        findViewById<TextView>(R.id.tv_copy_address).setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on each attach, so re-attaching fetches again. If parseData is null, the text and
        // QR image keep their previous content.
        chargeAddressJob = launchGlobal {
            AssetRepository.getChargeAddress().parseData?.let { data ->
                findViewById<TextView>(R.id.address_text_value).text = data.address

                // QR code side length: 150dp converted to pixels
                val size = ScreenUtils.dp2px(context, 150f)
                val qrBitmap: Bitmap = QRCodeUtil.createQRCodeBitmap(data.address, size, size, null)
                findViewById<ImageView>(R.id.address_zxing_view).setImageBitmap(qrBitmap)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which never equals the button id, so nothing is copied.
        if (v?.id == R.id.tv_copy_address){
            ClipboardUtils.setText(findViewById<TextView>(R.id.address_text_value).text)
            XToast.showById(R.string.glass_baseresource_already_copy)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending fetch before the superclass detaches the view.
        chargeAddressJob?.cancel()
        super.onDetachedFromWindow()
    }

}

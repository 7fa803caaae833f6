/*
 * Screen for spreading a download link: it shows a person count, a QR code and an invite code, and
 * hands the link to Umeng sharing for QQ, WeChat or WeChat Moments. subscribeUI registers an
 * observer on the view model's share info and only then calls loadShareInfo. Each non-null
 * delivery is stored in shareInfoBean, fills the texts and renders the link as a QR bitmap into
 * iv_qr_code. The share buttons read shareInfoBean, and the long-press save reads the bitmap
 * placed in iv_qr_code. onActivityResult forwards results to UMShareAPI so Umeng can finish share
 * flows that return through this activity.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.ClipboardUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.media.ImageUtils
import com.bravarex.glass.lib_basemodel.model.module_account.response.ShareInfoBean
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_zxing.utils.QRCodeUtil
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.viewmodel.ShareModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

@Route(path = "/glass_module_account/share", extras = 101)
class ShareFunctionActivity : BaseActivity() {

    /**
     * Built lazily on first access, which happens in subscribeUI; ViewModelProviders returns the
     * same ShareModel for this activity across configuration changes.
     */
    private val viewModel: ShareModel by lazy {
        ViewModelProviders.of(this).get(ShareModel::class.java)
    }

    private val layoutId: Int = R.layout.glass_account_activity_function_share
    override fun getLayoutId(): Int = layoutId

    override fun initUIData() {
        // Shows the unformatted string until share info arrives; the observer in subscribeUI then
        // replaces it with the formatted count.
        findViewById<TextView>(R.id.tv_popular_person_count).text =
            Html.fromHtml(getString(R.string.glass_account_popular_person_count_XX))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_popular_person_count).setOnClickListener(PopularRewardClickListener)
        // A long press saves the QR code drawn over the share background; a null or empty result
        // from saveQRCodeImage is reported as a missing picture. Returning true consumes the long
        // press, so no click follows it.
        findViewById<ImageView>(R.id.iv_qr_code).setOnLongClickListener {
            if (TextUtils.isEmpty(saveQRCodeImage())) {
                XToast.showMessage(getString(R.string.glass_baseresource_picture_not_exist))
            } else {
                XToast.showMessage(getString(R.string.glass_baseresource_qr_code_already_save))
            }
            return@setOnLongClickListener true
        }
        findViewById<LinearLayout>(R.id.layout_invite_code).setOnClickListener {
            // Reads the code from the displayed text, not from shareInfoBean; after trimming, a
            // blank value, such as before data loads, skips the copy and the toast.
            var inviteCode = findViewById<TextView>(R.id.tv_invite_code).text.toString()
            inviteCode = inviteCode.trim()
            if (TextUtils.isEmpty(inviteCode)) {
                return@setOnClickListener
            }
            ClipboardUtils.setText(inviteCode)
            XToast.showById(R.string.glass_baseresource_already_copy)
        }
        // Each button only selects the platform; share builds the same link from shareInfoBean for
        // all three.
        findViewById<TextView>(R.id.tv_qq).setOnClickListener { share(SHARE_MEDIA.QQ) }
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        findViewById<TextView>(R.id.tv_friend_circle).setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
    }

    override fun onRetryUI() {}

    override fun subscribeUI() {
        viewModel.apply {
            shareInfo.observe(this@ShareFunctionActivity, Observer { shareInfo ->
                shareInfo?.let {
                    this@ShareFunctionActivity.shareInfoBean = it
                    findViewById<TextView>(R.id.tv_popular_person_count).text =
                        Html.fromHtml(String.format(getString(R.string.glass_account_popular_person_count_XX), it.number))
                    // One pixel value is used for both width and height, so the QR code is square;
                    // toInt drops any fraction.
                    val wh = ScreenUtils.dpToPx(this@ShareFunctionActivity, 119.0f)
                    val qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(it.downloadH5, wh.toInt(), wh.toInt(), null)
                    findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(qrCodeBitmap)
                    findViewById<TextView>(R.id.tv_invite_code).text = it.inviteCode
                }
            })
            // Called after observe is registered, so the result of this request reaches the
            // observer above.
            loadShareInfo()
        }
    }

    /**
     * Stays null until the first non-null share info arrives; share returns early while it is
     * null.
     */
    private var shareInfoBean: ShareInfoBean? = null
    /**
     * One listener serves every platform; only errors and cancels show a toast, while start and
     * result stay silent.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {}

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            XToast.showMessage(
                getString(R.string.glass_account_share_fail) + throwable.message
            )
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            XToast.showById(R.string.glass_account_share_cancel)
        }
    }

    /**
     * 分享
     */
    private fun share(sharePlatform: SHARE_MEDIA) {
        if (null == shareInfoBean) {
            return
        }
        // The download link is the shared target, the launcher icon its thumbnail, and the title
        // and description come from the same bean.
        val web = UMWeb(shareInfoBean!!.downloadH5)
        web.setThumb(
            UMImage(
                this,
                R.mipmap.glass_baseresource_ic_launcher
            )
        )
        web.setTitle(shareInfoBean!!.shareTitle)
        web.setDescription(shareInfoBean!!.shareContent)

        // Umeng reports the outcome through shareListener; results that come back through
        // onActivityResult reach the SDK via the override below.
        ShareAction(this).withMedia(web)
            .setPlatform(sharePlatform)
            .setCallback(shareListener)
            .share()
    }

    /**
     * 保存二维码图片，返回保存结果，二维码不存在时返回 null
     */
    private fun saveQRCodeImage(): String? {
        // Returns null, without composing, when the ImageView has no drawable or its bitmap is
        // null, which the long-press handler reports as a missing picture.
        return if (findViewById<ImageView>(R.id.iv_qr_code).drawable == null ||
            (findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap == null
        ) {
            null
        } else {
            // Passes through the value from ImageUtils.saveImage; the caller treats an empty
            // string the same as null.
            ImageUtils.saveImage(getShareBitmap())
        }
    }

    /**
     * 将二维码居中绘制到分享背景图上
     */
    private fun getShareBitmap(): Bitmap {
        val bg: Bitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.glass_account_share_page_background
        )
        val qrCode: Bitmap = (findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap
        // The output has the background's size; ARGB_4444 stores 2 bytes per pixel.
        val targetBitmap: Bitmap = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(targetBitmap)
        canvas.drawBitmap(bg, 0f, 0f, null)
        // Centres the code. For example, a 1080x1920 background with a 357 px code puts its
        // top-left at (361.5, 781.5); dividing by 2f keeps the half pixel.
        canvas.drawBitmap(
            qrCode, (bg.width - qrCode.width) / 2f, (bg.height - qrCode.height) / 2f, null
        )
        return targetBitmap
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}

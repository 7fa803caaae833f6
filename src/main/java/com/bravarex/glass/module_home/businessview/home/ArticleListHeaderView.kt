/*
 * Header for an article list that combines a search box and an image banner. Searching by the icon
 * or the keyboard action opens the search page with the trimmed key. Tapping a banner item opens
 * the article detail by its informationId. While attached, the view listens on RxBus under
 * RXBUS_TAG_SEARCH_KEY and copies each received string into the search box, then unregisters on
 * detach. setBannerData fills the banner, or hides its container when there are no items.
 */
package com.bravarex.glass.module_home.businessview.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleBannerBean

class ArticleListHeaderView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs for every constructor after the FrameLayout super call, so all three constructors share
     * one inflation and wiring.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.glass_home_view_article_list_header, this, true)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val searchKey = findViewById<EditText>(R.id.et_search_key).text.toString().trim()
            // A blank or whitespace-only key is ignored; for example "  " trims to empty and
            // nothing is opened.
            if (TextUtils.isEmpty(searchKey)) {
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_key))
            ARouter.getInstance().build("/glass_module_home/content_list_search_old")
                .withInt("extra_type", 1)
                .withString("extra_search_key", searchKey)
                .navigation()
        }
        // The IME search action reuses the icon's click path. The listener returns true for every
        // action, so the editor treats all actions as handled.
        findViewById<EditText>(R.id.et_search_key).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    findViewById<ImageView>(R.id.iv_search).performClick()
                }
            }
            true
        }
        // Each banner image is loaded with 10dp rounded corners converted to pixels. The hint
        // color serves as placeholder and error image, and no fade animation is used.
        findViewById<BGABanner>(R.id.banner).setAdapter(
            BGABanner.Adapter<ImageView, ArticleBannerBean.ArticleBannerArrayItemBean> { banner, itemView, model, position ->
                GlideApp.with(context).load(model?.image).apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dp2px(context, 10F))))
                    .placeholder(R.color.glass_baseresource_primary_color_hint).error(R.color.glass_baseresource_primary_color_hint).centerCrop()
                    .dontAnimate().into(itemView!!)
            })
        findViewById<BGABanner>(R.id.banner).setDelegate(
            BGABanner.Delegate<ImageView, ArticleBannerBean.ArticleBannerArrayItemBean> { banner, itemView, model, position ->
                if (TextUtils.isEmpty(model?.informationId)) {
                    return@Delegate
                }
                ARouter.getInstance().build("/glass_module_home/article_detail")
                    .withString("extra_id", model?.informationId ?: "")
                    .navigation()
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing here and unregistering in onDetachedFromWindow ties the callback to the
        // window lifetime, so detached headers receive no search keys.
        RxBus.getDefault().subscribeWithTag(this, RXBUS_TAG_SEARCH_KEY,
            object : RxBus.Callback<String>() {
                override fun onEvent(search_key: String) {
                    findViewById<EditText>(R.id.et_search_key).setText(search_key)
                }
            })
    }

    override fun onDetachedFromWindow() {
        RxBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * A null bean, a null array or an empty array hides the rl_banner container; otherwise the
     * container is shown and the banner gets the array with no tips.
     */
    fun setBannerData(articleBannerData: ArticleBannerBean?) {
        var list: List<ArticleBannerBean.ArticleBannerArrayItemBean> =
            articleBannerData?.array ?: emptyList()
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.rl_banner).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.rl_banner).visibility = View.VISIBLE
            findViewById<BGABanner>(R.id.banner).setData(articleBannerData?.array, null)
        }
    }

    companion object {
        /** 搜索关键字的rxBus的TAG */
        const val RXBUS_TAG_SEARCH_KEY = "rxbus_tag_search_key"
    }
}

/*
 * A list-row view that inflates an article item layout and, through update, fills it from an
 * ArticleSimpleBean: title, author name and role label, avatar, relative time, HTML intro, one
 * image or video thumbnail, and the comment and praise counts. Clicks go through ARouter to the
 * article detail or image gallery pages, passing a ListItemChangedBean with the row position and
 * current counts. Praising updates the count and icon at once, sends the request on a GlobalScope
 * coroutine and reverts on failure. boundBean records the last bound bean so that a late failure
 * only redraws the row if it still shows that bean.
 */
package com.bravarex.glass.module_home.businessview

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.ext.dp2px
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.praise.PraiseContentParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.repository.PraiseRepository
import com.bravarex.glass.module_home.popupwindow.ContentListMenuPopupWindow
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.glass_home_view_article_simple_item.view.*
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ArticleSimpleItemView : FrameLayout {
    /**
     * inflate with attachToRoot true returns the root passed in, so this is the FrameLayout
     * itself; the row click and the popup anchor below therefore use the whole item.
     */
    private val view: View

    /**
     * All three constructors inflate the same layout into this view, so the synthetic view
     * references are usable whichever one Android or code calls.
     */
    constructor(context: Context) : super(context) {
        view = LayoutInflater.from(context).inflate(
            R.layout.glass_home_view_article_simple_item,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        view = LayoutInflater.from(context).inflate(
            R.layout.glass_home_view_article_simple_item,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        view = LayoutInflater.from(context).inflate(
            R.layout.glass_home_view_article_simple_item,
            this,
            true
        )
    }


    /**
     * Holds the last non-null bean given to update; a null bean leaves this, the views and the old
     * listeners as they were.
     */
    private var boundBean: ArticleSimpleBean? = null

    /**
     * position is only carried into ListItemChangedBean, and mode 0 is the only value that shows
     * the shield menu.
     */
    @SuppressLint("WrongConstant")
    fun update(position: Int, bean: ArticleSimpleBean?, mode: Int) {
        bean?.also {
            boundBean = it
            tv_title.text = it.title
            // Cleared here and filled in the posted block, because the width cap there needs
            // tv_label's measured width.
            tv_name.text = ""
            // The role label shows only for a non-empty role when isShop is not "1"; the same test
            // at the nickname picks a 5-character cap instead of 10.
            if( it.role.length > 0 && it.isShop != "1"){
                tv_label.text = it.role
                tv_label.visibility = View.VISIBLE
            }else{
                tv_label.text = ""
                tv_label.visibility = View.GONE
            }
            // Runs after layout so tv_label.width is real. Example at 3 px per dp on a 1080 px
            // screen: 1080 − 120 − 60 − 30 = 870, minus 390 with an image gives 480, minus a 150
            // px label plus 30 gives 300.
            tv_label.post {
                val screenWidth = ScreenUtils.getScreenWidth(context!!)
                var nickNameWidth = screenWidth - context!!.dp2px(20f) * 2
                nickNameWidth -= context!!.dp2px(20f)
                nickNameWidth -= context!!.dp2px(10f)
                if(!TextUtils.isEmpty(it.image)){
                    //如果有图片
                    nickNameWidth -= (context!!.dp2px(120f) + context!!.dp2px(10f))
                }else{
                    nickNameWidth -= context!!.dp2px(0f)
                }
                if(tv_label.visibility == View.VISIBLE){
                    //显示了角色标签
                    nickNameWidth -= (tv_label.width + context!!.dp2px(10f))
                }else{
                    nickNameWidth -= context!!.dp2px(0f)
                }
                // The cast assumes tv_name sits in a LinearLayout; wrap-content with weight 0 lets
                // maxWidth, not the weight, bound the name.
                val params = tv_name.layoutParams as LinearLayout.LayoutParams
                params.width  = ViewGroup.LayoutParams.WRAP_CONTENT
                params.weight = 0f
                tv_name.layoutParams = params
                tv_name.maxWidth = nickNameWidth
                // For example, "abcdefgh" with a label shown becomes "abcde...", and without one
                // it stays whole.
                tv_name.text = if( it.role.length > 0 && it.isShop != "1"){
                    if(it.nickName.length > 5) it.nickName.substring(0,5) + "..." else it.nickName
                }else{
                    if(it.nickName.length > 10) it.nickName.substring(0,10) + "..." else it.nickName
                }
            }
            // support "1" marks the item as already praised, which picks the checked icon.
            if (it.support == "1") {
                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.glass_home_praise_checked,
                    0
                )
            } else {
                tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.glass_home_praise,
                    0
                )
            }
            GlideApp.with(context).load(it.headUrl)
                .placeholder(R.drawable.glass_baseresource_ic_head_default)
                .into(iv_head)
            // timeStamp is a string parsed with toLong, so a non-numeric value throws here.
            tv_time1.text = DateUtils.getTimeAgo(it.timeStamp.toLong())
            tv_time1.visibility = View.VISIBLE
            if (TextUtils.isEmpty(it.introduction)) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE
                // Paragraph tags become line breaks: "<p>a</p><p>b</p>" turns into "a<br/>b<br/>",
                // and the step below cuts the final 5-character "<br/>" to leave "a<br/>b" with no
                // trailing blank line.
                var content =
                    it.introduction?.let { str ->
                        str.replace("<p>", "")
                            .replace("</p>", "<br/>")
                    }
                content?.also { str ->
                    if (str.endsWith("<br/>")) {
                        content =
                            str.substring(0, str.length - 5)
                    }
                }
                tv_content.text = Html.fromHtml(content)
            }
            // An image takes priority, so a bean with both image and video shows only the image;
            // the video thumbnail is loaded by Glide from the video URL itself.
            if (!TextUtils.isEmpty(it.image)) {
                GlideApp.with(context).load(it.image)
                    .placeholder(R.drawable.glass_home_bg_placeholder)
                    .into(iv_image)
                iv_image.visibility = View.VISIBLE
                iv_video.visibility = View.GONE
                iv_video_icon.visibility = View.GONE
                iv_image.setOnClickListener { _ ->
                    ARouter.getInstance()
                        .build("/glass_module_home/image_gallery")
                        .withStringArrayList("imageList", arrayListOf(it.image))
                        .withInt("currentIndex", 0)
                        .navigation()
                }
            } else if (!TextUtils.isEmpty(it.video)) {
                GlideApp.with(context).load(it.video)
                    .placeholder(R.drawable.glass_home_bg_placeholder)
                    .into(iv_video)
                iv_image.visibility = View.GONE
                iv_video.visibility = View.VISIBLE
                iv_video_icon.visibility = View.VISIBLE
            } else {
                iv_image.visibility = View.GONE
                iv_video.visibility = View.GONE
                iv_video_icon.visibility = View.GONE
            }
            // Counts of 10000 or more are shown as count / 10000.0 with the 万 suffix, so 12345
            // shows "1.2345万" and 10000 shows "1.0万".
            tv_comment.text = if (it.commentNum >= 10000)
                (it.commentNum / 10000.0).toString() + "万" else it.commentNum.toString()
            tv_praise.text = if (it.praiseNum >= 10000)
                (it.praiseNum / 10000.0).toString() + "万" else it.praiseNum.toString()
            // The ListItemChangedBean is built inside the click, so it carries the counts and
            // support as they are at the moment of the tap.
            tv_comment.setOnClickListener { _ ->
                ARouter.getInstance().build("/glass_module_home/article_detail")
                    .withString("extra_id", it.id)
                    .withBoolean("extra_show_et_comment", true)
                    .withSerializable(
                        "extra_list_item_changed_bean",
                        ListItemChangedBean(position, it.commentNum, it.praiseNum, it.support)
                    )
                    .navigation()
            }
            // throttleFirst passes the first tap and drops any further taps within the next 1500
            // ms.
            RxView.clicks(tv_praise)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe { _ ->
                    if (it.support == "1") {
                        XToast.showMessage("已经点赞过了")
                    } else {
                        CheckUtil.checkLogin {
                            // Count and icon change before the request; support becomes "1" only
                            // after parseData returns without throwing, and a failure restores
                            // the count and icon.
                            it.praiseNum++
                            tv_praise.text = if (it.praiseNum >= 10000)
                                (it.praiseNum / 10000.0).toString() + "万" else it.praiseNum.toString()
                            tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.glass_home_praise_checked,
                                0
                            )
                            // The request runs on GlobalScope, so it is not cancelled when the
                            // view is detached or rebound.
                            GlobalScope.launch {
                                try {
                                    PraiseRepository.praiseContent(
                                        PraiseContentParams(
                                            it.id, 1
                                        )
                                    ).parseData
                                    it.support = "1"
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    XLog.debug("Praise Exception")
                                    // The catch runs off the main thread, so the view changes are
                                    // posted back. The count is lowered on the bean in every case,
                                    // but the row is redrawn only if it still shows that same
                                    // bean, so a recycled row showing another article is left
                                    // alone.
                                    tv_praise.post {
                                        it.praiseNum--
                                        if (boundBean !== it) return@post
                                        tv_praise.text = if (it.praiseNum >= 10000)
                                            (it.praiseNum / 10000.0).toString() + "万" else it.praiseNum.toString()
                                        tv_praise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.glass_home_praise, 0)
                                    }
                                }
                            }
                        }
                    }
                }
            // A tap on the row opens the same detail page as the comment button, but without the
            // flag that shows the comment input.
            view.setOnClickListener { _ ->
                ARouter.getInstance().build("/glass_module_home/article_detail")
                    .withString("extra_id", it.id)
                    .withSerializable(
                        "extra_list_item_changed_bean",
                        ListItemChangedBean(position, it.commentNum, it.praiseNum, it.support)
                    )
                    .navigation()
            }
            // Status 4 is the only value that shows tv_check.
            if (it.status != 4) {
                tv_check.visibility = View.GONE
            } else {
                tv_check.visibility = View.VISIBLE
            }
            if (mode == 0) {
                iv_shield_menu.visibility = View.VISIBLE
                // The popup opens at the bottom of the window, lifted 118 dp, and receives the
                // bound bean.
                iv_shield_menu.setOnClickListener { _ ->
                    ContentListMenuPopupWindow(context, it).showAtLocation(
                        view,
                        Gravity.BOTTOM,
                        0,
                        ScreenUtils.dp2px(context,118f)
                    )
                }
            } else {
                iv_shield_menu.visibility = View.GONE
            }

        }
    }

    /**
     * Serializable so it can travel as an ARouter extra; position identifies which list row the
     * counts and support belong to.
     */
    data class ListItemChangedBean(
        val position: Int,
        var commentNum: Int,
        var praiseNum: Int,
        var support: String
    ) : Serializable

    /**
     * String keys for RxBus events about a changed list item and the two shield menu actions.
     */
    companion object {
        const val RXBUS_TAG_NOTIFY_LIST_ITEM_CHANGED = "rxbus_tag_notify_list_item_changed"
        const val RXBUS_TAG_SHIELD_MENU_SHIELD = "rxbus_tag_shield_menu_shield"
        const val RXBUS_TAG_SHIELD_MENU_LAHEI = "rxbus_tag_shield_menu_lahei"
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled classes, so it only matters at
     * compile time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SCENE
}

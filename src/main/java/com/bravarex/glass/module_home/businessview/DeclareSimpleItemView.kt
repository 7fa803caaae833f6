/*
 * Binds one list row for a declaration. The root view is inflated once at construction, and
 * update() fills the header, images, text, counters and click handlers from a DeclareSimpleBean.
 * If the bean has a forward chain, entry [0] supplies the main text and the counters, later
 * entries are appended as clickable "//@name:" segments, and the bean's own content goes into a
 * quoted origin block. Without a chain, the bean's content and counters are shown directly. The
 * praised, praiseNum, commentNum and boundMainId fields hold the bound row's live state: the
 * praise handler changes them, and the navigations to the detail page read them when the user
 * clicks.
 */
package com.bravarex.glass.module_home.businessview

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.ToolUtils
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.module.DeclareImagesModule
import com.bravarex.glass.module_home.mvvm.model.data.request.praise.PraiseContentParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.repository.PraiseRepository
import com.bravarex.glass.module_home.utilview.MySpannableTextView
import com.jakewharton.rxbinding2.view.RxView
import com.orhanobut.hawk.Hawk
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 声明列表中的简单单项 view
 */
class DeclareSimpleItemView {
    
    companion object {
        const val NOTIFY_LIST_ITEM_CHANGED_TAG: String = "rxbus_tag_notify_list_item_changed"
        
        // 屏蔽菜单的屏蔽操作
        const val SHIELD_MENU_SHIELD_TAG: String = "rxbus_tag_shield_menu_shield"
        
        // 屏蔽菜单的拉黑操作
        const val SHIELD_MENU_LAHEI_TAG: String = "rxbus_tag_shield_menu_lahei"
    }
    
    /**
     * Inflated with a null parent, so the layout's root layout params are not applied until some
     * container adds rootView. Every findViewById below runs against this one tree during
     * construction.
     */
    val rootView: View = LayoutInflater.from(ActivityUtils.getTopActivity())
        .inflate(R.layout.glass_home_view_declare_simple_item, null)
    
    /**
     * Its update(scene, bean) is called from update() before the images and text are built.
     */
    private val headView: OnePersonDeclareHeadView = rootView.findViewById(R.id.one_person_declare_head)
    
    // 主贴的视图相关
    private val contentView: MySpannableTextView = rootView.findViewById(R.id.declare_content)
    /**
     * Holds the quoted original post. It gets a light grey background when there is a forward
     * chain and a transparent one otherwise. Clicks on it, and ACTION_UP touches on the images
     * area, open the detail page without the chain.
     */
    private val originLayout: LinearLayout = rootView.findViewById(R.id.ll_origin_declare)
    private val originContentView: MySpannableTextView = rootView.findViewById(R.id.tv_origin_declare_content)
    /**
     * Hidden for deleted (status 2) posts and for hidden (open 0) posts that are not the user's
     * own. Otherwise it is handed to a new DeclareImagesModule.
     */
    private val imagesView: View = rootView.findViewById(R.id.rv_images)  // 图片区域
    private val forwardView: TextView = rootView.findViewById(R.id.tv_forward)
    private val commentView: TextView = rootView.findViewById(R.id.tv_comment)
    private val praiseView: TextView = rootView.findViewById(R.id.tv_praise)
    private val timeView: TextView = rootView.findViewById(R.id.tv_time1)
    
    /**
     * Replaced by a fresh DeclareImagesModule on every update() that shows images. It stays
     * unchanged when the images area is hidden.
     */
    private var imagesModule: DeclareImagesModule? = null // 图片模块
    
    // 刷新 列表控制
    data class ListItemChangedBean(val position: Int, var commentNum: Int, var praiseNum: Int, var isPraise: Boolean) : Serializable
    
    // 保存当前 bean 点赞和评论的数量 的临时变量
    private var praised: Boolean = false
    /**
     * Holds the raw count, not the "万" text. Unpraising lowers it only while it is above zero.
     */
    private var praiseNum: Int = 0
    /**
     * Set on every update() to the main id of the row that is bound now. A praise request that
     * fails compares against it before rolling back, so a row that has since been re-bound to
     * another post keeps that post's numbers.
     */
    private var boundMainId: String? = null
    /**
     * Copied from the bound bean or from forward entry [0]. Nothing in this class changes it after
     * binding.
     */
    private var commentNum: Int = 0
    
    // 跳转用户个人中心：自己进入"我的"，他人进入他人主页
    @SuppressLint("WrongConstant")
    private fun navigateToProfile(userId: String, scene: Int) {
        // An empty or null uid gives no navigation, whatever the scene.
        if (TextUtils.isEmpty(userId)) {
            return
        }
        // The uid stored in Hawk under "hawk_key_uid" is treated as the signed-in user. A match
        // opens the personal page of that user, and any other uid is passed as extra_uid to the
        // other-person page.
        if (userId == Hawk.get<String>("hawk_key_uid")) {
            ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
        } else {
            ARouter.getInstance().build("/glass_module_home/personal_center_other")
                .withString("extra_uid", userId)
                .navigation()
        }
    }
    
    /**
     * 外部调用 控制该视图显示
     */
    @SuppressLint("WrongConstant")
    fun update(position: Int, bean: DeclareSimpleBean?, @SCENE scene: Int) {
        // A null bean leaves the row showing whatever the previous update() bound.
        if (bean == null) {
            return
        }
        
        // 标识主贴是不是自己的声明
        var isSelf = scene == 1 && bean.getUserInfo(BasicBaseApplication.sInstance) != null && bean.getUserInfo(BasicBaseApplication.sInstance)!!.uid != null && bean.getUserInfo(BasicBaseApplication.sInstance)!!.uid == Hawk.get<String>("hawk_key_uid")
        
        // 主贴 id：有转发时取转发链第一条
        val mainId: String
        // Every forward, praise and comment action works on this id, not on the bean's own id
        // whenever a chain exists.
        if (bean.forwardArray != null && bean.forwardArray.size > 0) {
            val forwardBean = bean.forwardArray[0]
            mainId = forwardBean.id
        } else {
            mainId = bean.id
        }
        boundMainId = mainId
        
        headView.update(scene, bean)
        
        //////////////////////////////// 图片模块 ////////////////////////////////
        // 如果声明页被删除 直接屏蔽该布局
        if (bean.status == 2) {
            imagesView.visibility = View.GONE
        } else if (bean.open == 0 && !isSelf) {   // 隐藏声明 -- 直接隐藏
            imagesView.visibility = View.GONE
        } else {
            imagesView.visibility = View.VISIBLE
            // Built after the visibility is set. The module gets the whole bean, including its
            // forward chain.
            imagesModule = DeclareImagesModule(rootView.context, imagesView)
            imagesModule.let {
                it?.setDeclareData(bean)
            }
        }
        
        //////////////////////////////// 文本处理 ////////////////////////////////
        // 如果有转发  就显示转发的内容  主贴取[0]最新修改 假如没有转发就显示 主帖
        if (bean.forwardArray != null && bean.forwardArray.size > 0) {
            // Text is built in this order: entry [0]'s content, then one "//@nick:content" segment
            // for each later entry that stays visible.
            val Spb = SpannableStringBuilder()
            // 主贴内容 以及 转发链
            for (i in bean.forwardArray.indices) {
                val forwardBean = bean.forwardArray[i]
                
                // Entry [0] is always appended as plain text, whatever its status or open flag.
                if (i == 0) {  // 主贴跟原贴一样的处理
                    Spb.append(ToolUtils.toHalfWidth(forwardBean.content))
                } else {
                    // 已删除 或 隐藏且不是自己的转发 不显示
                    if (!(forwardBean.status != 2 && (forwardBean.open != 0 || scene == 1 && forwardBean.uid != null && forwardBean.uid == Hawk.get<String>("hawk_key_uid")))) {
                        continue
                    }
                    // 跳过前缀 "//"，只给 "@昵称:" 上色和点击
                    val start = Spb.toString().length + 2
                    val tempStr = forwardBean.content
                    Spb.append(ToolUtils.toHalfWidth("//@" + forwardBean.getNickName(BasicBaseApplication.sInstance) + ":" + tempStr))
                    val end = start + ("@" + forwardBean.getNickName(BasicBaseApplication.sInstance) + ":").length
                    
                    val fcs = ForegroundColorSpan(rootView.context.resources.getColor(R.color.glass_baseresource_primary_color_button))
                    
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // 匿名状态视为不可点击
                            if (forwardBean.anonymous == 1) {
                                return
                            }
                            navigateToProfile(forwardBean.uid, scene)
                        }
                        
                        // Drops the default underline a ClickableSpan draws. The color comes from
                        // the ForegroundColorSpan.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }
                    
                    // 设置属性
                    Spb.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    Spb.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            
            // Runs after all "@" spans are set on the builder, and before the builder is handed to
            // the view.
            MySpannableTextView.setWebLinkCommonCustomAction(Spb, rootView.resources.getColor(R.color.glass_baseresource_primary_color_button))
            // 文字相关内容
            contentView.text = Spb
            // The span-aware movement method is set after the text, so the ClickableSpans respond
            // to taps.
            contentView.convertEllipsizeSubString(2.5f)
            contentView.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
            
            // 原始转发 整体引用部分控制
            originLayout.setBackgroundColor(Color.parseColor("#f8f8f8"))
            // The origin block is shown only in the forward case. The else branch hides it again
            // for reused rows.
            originContentView.visibility = View.VISIBLE
            val originSpb = SpannableStringBuilder()
            
            // 状态已删除的声明
            if (bean.status == 2) {
                // For deleted or hidden originals, only a fixed notice is shown. No spans are
                // added, so nothing in it can be clicked.
                originSpb.append(ToolUtils.toHalfWidth("抱歉，此宣言已被作者删除~~"))
            } else if (bean.open == 0 && !isSelf) {  // 隐藏历史转发视为不显示
                originSpb.append(ToolUtils.toHalfWidth("该宣言已被隐藏，无法查看"))
            } else {
                
                // Builds "@nick " and later ":", so the colon follows the space that comes after
                // the nickname.
                originSpb.append(ToolUtils.toHalfWidth("@" + bean.getUserInfo(BasicBaseApplication.sInstance)!!.nickName + " "))
                val fcs = ForegroundColorSpan(rootView.resources.getColor(R.color.glass_baseresource_primary_color_button))
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // 匿名状态视为不可点击
                        if (bean.type == 2 || bean.anonymous == 1) {
                            return
                        }
                        navigateToProfile(bean.getUserInfo(BasicBaseApplication.sInstance)!!.uid, scene)
                    }
                    
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                // 设置属性
                val start = 0
                // The span covers "@nick" only and leaves out the trailing space.
                val end = start + ("@" + bean.getUserInfo(BasicBaseApplication.sInstance)!!.nickName).length
                originSpb.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                originSpb.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                originSpb.append(ToolUtils.toHalfWidth(":"))
                // Points at the colon. Example: nickname "Ann" gives "@Ann :", where the colon is
                // at index 5 = 3 + 2.
                val start2 = bean.getUserInfo(BasicBaseApplication.sInstance)!!.nickName.length + 2
                originSpb.setSpan(ForegroundColorSpan(rootView.resources.getColor(R.color.glass_baseresource_primary_color_button)),
                    start2, start2 + 1, 17)
                
                // 动态内容
                originSpb.append(ToolUtils.toHalfWidth(bean.content))
            }
            
            // 设置网页链接处理
            MySpannableTextView.setWebLinkCommonCustomAction(originSpb, rootView.resources.getColor(R.color.glass_baseresource_primary_color_button))
            originContentView.text = originSpb
            originContentView.convertEllipsizeSubString(2.5f)
            originContentView.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
            
            // 计数取转发链第[0]条主贴的
            val mainBean = bean.forwardArray[0]
            // 转发
            forwardView.text = (if (mainBean.forwardNum >= 10000) (mainBean.forwardNum / 10000.0).toString() + "万" else "" + mainBean.forwardNum)
            // 评论
            commentView.text = (if (mainBean.commentNum >= 10000) (mainBean.commentNum / 10000.0).toString() + "万" else "" + mainBean.commentNum)
            // 点赞
            praiseView.text = (if (mainBean.praiseNum >= 10000) (mainBean.praiseNum / 10000.0).toString() + "万" else "" + mainBean.praiseNum)
            
            // 临时变量 保存当前值
            praised = mainBean.isPraise
            // These fields feed the praise toggle and the ListItemChangedBean passed to the detail
            // page.
            praiseNum = mainBean.praiseNum
            commentNum = mainBean.commentNum
            
        } else {
            // 标识 不是跟转发内容，直接显示控制
            
            originLayout.setBackgroundColor(Color.TRANSPARENT)
            // Clears what a forward-case bind may have left on this reused row.
            originContentView.visibility = View.GONE
            val Spb = SpannableStringBuilder()
            Spb.append(ToolUtils.toHalfWidth(bean.content))
            
            MySpannableTextView.setWebLinkCommonCustomAction(Spb, rootView.resources.getColor(R.color.glass_baseresource_primary_color_button))
            contentView.text = Spb
            contentView.convertEllipsizeSubString(2.5f)
            contentView.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
            
            // 转发
            forwardView.text = (if (bean.forwardNum >= 10000) (bean.forwardNum / 10000.0).toString() + "万" else "" + bean.forwardNum)
            // 评论
            commentView.text = (if (bean.commentNum >= 10000) (bean.commentNum / 10000.0).toString() + "万" else "" + bean.commentNum)
            // 点赞
            praiseView.text = (if (bean.praiseNum >= 10000) (bean.praiseNum / 10000.0).toString() + "万" else "" + bean.praiseNum)
            
            // 临时变量 保存当前值
            praised = bean.isPraise
            praiseNum = bean.praiseNum
            commentNum = bean.commentNum
        }
        
        // 初始化点赞图标
        val likeDra = if (praised) rootView.resources.getDrawable(R.drawable.glass_home_praise_checked) else rootView.resources.getDrawable(R.drawable.glass_home_praise)
        likeDra.setBounds(0, 0, likeDra.minimumWidth, likeDra.minimumHeight)
        praiseView.setCompoundDrawables(null, null, likeDra, null)
        
        /////////////////////////////// 点击事件 ///////////////////////////////
        
        // 转发事件
        // 列表转发的封装控制
        forwardView.setOnClickListener {
            // Forwards the main id, meaning entry [0] of a chain or the bean's own id.
            ARouter.getInstance().build("/glass_module_home/forward_declare")
                    .withString("extra_id", mainId)
                    .navigation()
        }
        
        // 点赞事件
        RxView.clicks(praiseView)
            .throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // 检验登录后执行
                CheckUtil.checkLogin {
                    // The counter is updated on screen before the request is sent. A failed
                    // request is logged and restores the previous icon and number. Unpraising
                    // never drops the count below zero.
                    val oldPraised = praised
                    val oldPraiseNum = praiseNum
                    // The toggle reads the fields, not the bean, so repeated taps build on the
                    // state left by the last one.
                    praised = if (praised) {
                        false
                    } else {
                        true
                    }
                    // 每次点赞 + 1个点赞次数
                    if (praised) {
                        praiseNum++
                    } else {
                        if (praiseNum > 0) praiseNum--
                    }
                    // 改变图标
                    val likeDra = if (praised) rootView.resources.getDrawable(R.drawable.glass_home_praise_checked) else rootView.resources.getDrawable(R.drawable.glass_home_praise)
                    likeDra.setBounds(0, 0, likeDra.minimumWidth, likeDra.minimumHeight)
                    praiseView.setCompoundDrawables(null, null, likeDra, null)
                    
                    praiseView.text = if (praiseNum >= 10000) (praiseNum / 10000.0).toString() + "万" else "" + praiseNum
                    // 统一 ** 点赞 ** 后台发送请求
                    GlobalScope.launch {
                        try {
                            // The request is always sent with mainId and 2, whether the tap
                            // praised or unpraised. Success changes nothing on screen, because the
                            // optimistic values already stand.
                            val response = PraiseRepository.praiseContent(PraiseContentParams(mainId, 2))
                            response.parseData
                        } catch (e: Exception) {
                            e.printStackTrace()
                            XLog.debug("Praise Exception")
                            // Posting returns the rollback to the main thread, where changing the
                            // view is allowed.
                            praiseView.post {
                                // Skips the rollback if update() has since bound this row to a
                                // different main id.
                                if (boundMainId != mainId) return@post
                                praised = oldPraised
                                praiseNum = oldPraiseNum
                                val revertDra = if (praised) rootView.resources.getDrawable(R.drawable.glass_home_praise_checked) else rootView.resources.getDrawable(R.drawable.glass_home_praise)
                                revertDra.setBounds(0, 0, revertDra.minimumWidth, revertDra.minimumHeight)
                                praiseView.setCompoundDrawables(null, null, revertDra, null)
                                praiseView.text = if (praiseNum >= 10000) (praiseNum / 10000.0).toString() + "万" else "" + praiseNum
                            }
                        }
                    }
                }
            }
        
        // 评论：进入详情页并显示评论输入框
        commentView.setOnClickListener({
            // The same detail route as a row click, plus extra_show_et_comment = true. The
            // counters are read from the fields when the user taps, so a praise made on this row
            // is passed along.
            ARouter.getInstance().build("/glass_module_home/declare_detail")
                    .withSerializable("extra_data", bean)
                    .withBoolean("extra_show_et_comment", true)  // 显示输入评论键盘
                    .withSerializable("extra_list_item_changed_bean", ListItemChangedBean(position, commentNum, praiseNum, praised)) // 目的 存储当前点赞和评论数量
                    .navigation()
            
        })
        // 整个条目点击进入详情页
        rootView.setOnClickListener({
            // 直接跳转详情页
            ARouter.getInstance().build("/glass_module_home/declare_detail")
                    .withSerializable("extra_data", bean)
                    .withSerializable("extra_list_item_changed_bean", ListItemChangedBean(position, commentNum, praiseNum, praised)) // 目的 存储当前点赞和评论数量
                    .navigation()
        })
        
        // 原始帖子点击进入详情页(不带转发链)
        originLayout.setOnClickListener({
            // 已删除的声明不响应
            if (bean.status == 2) {
                // Deleted originals ignore taps. A tap on the images area also lands here, through
                // performClick.
                return@setOnClickListener
            }
            val isSelfDeclare = scene == 1 && bean.getUserInfo(BasicBaseApplication.sInstance) != null && bean.getUserInfo(BasicBaseApplication.sInstance)!!.uid != null && bean.getUserInfo(BasicBaseApplication.sInstance)!!.uid == Hawk.get<String>("hawk_key_uid")
            // 隐藏声明且不是自己的 不响应
            if (bean.open == 0 && !isSelfDeclare) {
                return@setOnClickListener
            }
            // forwardArray is cleared on the result of clone(), not on bean, so the detail page
            // gets the post without its chain.
            val clone = bean.clone()
            // 剔除转发数据
            clone.forwardArray = null
            ARouter.getInstance().build("/glass_module_home/declare_detail")
                    .withSerializable("extra_data", clone)
                    .withSerializable("extra_list_item_changed_bean", ListItemChangedBean(position, commentNum, praiseNum, praised)) // 目的 存储当前点赞和评论数量
                    .navigation()
        })
        // 图片区域抬起时 当作点击原始帖子
        imagesView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // 模拟点击事件
                originLayout.performClick()
            }
            // Returning false lets the images area keep handling the touch itself. The ACTION_UP
            // check alone sends the tap to the origin block.
            false
        }
        
        // 场景 0 和 1 显示时间
        if (scene == 0 || scene == 1) {
            timeView.visibility = View.VISIBLE
        }
        timeView.text = DateUtils.getTimeAgo(bean.timeStamp.toLong())
    }
    
    /**
     * Source-only marker for the scene parameter. No allowed values are declared, and the code
     * above handles 0 and 1 specially.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SCENE
    
}

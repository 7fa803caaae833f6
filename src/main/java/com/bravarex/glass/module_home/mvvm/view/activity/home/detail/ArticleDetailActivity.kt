/*
 * Shows one article's detail page: a WebView loads the article's detail URL above a comment list
 * that pages in from CommentRepository, with praise, comment input, a share menu and a reading
 * timer around them. initUIData injects the routed extras, builds the adapter and WebView, wires
 * the listeners, and then refresh starts the detail request and the first comment page as two
 * separate coroutines. The reply target lives in flag_comment, the reply_to_* fields and
 * commentListBean; the adapter's click handlers and the comment popup set these before opening the
 * soft keyboard. Scrolling the outer container past its content triggers load-more, which pages by
 * the last loaded comment's createTime, and onDestroy stops the timer, the reward job and the Rx
 * subscriptions.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.annotation.SuppressLint
import android.os.Build
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.SoftKeyBoardListener
import com.bravarex.glass.lib_network.exception.ApiException
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.businessview.ArticleSimpleItemView
import com.bravarex.glass.module_home.businessview.OnePersonDeclareHeadView
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetCommentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetArticleDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository
import com.bravarex.glass.module_home.mvvm.model.repository.CommentRepository
import com.bravarex.glass.module_home.popupwindow.ContentDetailMenuPopupWindow
import com.bravarex.glass.module_home.popupwindow.DeclareCommentOpPopupWindow
import com.bravarex.glass.module_home.utilview.MySpannableTextView
import com.bravarex.glass.module_home.webview.NestedScrollingDetailContainer
import com.bravarex.glass.module_home.webview.NestedScrollingWebView
import com.bravarex.glass.module_home.webview.js.ArticleDetailJavascriptInterface
import com.jakewharton.rxbinding2.view.RxView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

import kotlinx.coroutines.Job

@Route(path = "/glass_module_home/article_detail")
class ArticleDetailActivity : BaseActivity(), View.OnClickListener {


    companion object {
        /**
         * Values stored in flag_comment: 0 comments on the article and 1 replies to an existing
         * comment or reply.
         */
        private const val FLAG_COMMENT_ARTICLE = 0
        private const val FLAG_REPLY_COMMENT = 1
    }

    /**
     * Layout with the root RelativeLayout, the nested container, the WebView, the comment
     * RecyclerView inside srl_refresh, and the bottom praise and comment bars.
     */
    override fun getLayoutId() = R.layout.glass_home_activity_article_detail

    /**
     * Built on the first iv_more tap after mDetail has loaded and reused after that, so it keeps
     * the detail object it was first given.
     */
    private var articleDetailMenuPopupWindow: ContentDetailMenuPopupWindow? = null
    /**
     * One popup is shared by every comment row; showDeclareCommentOp moves its target through
     * setters instead of building a new popup per tap.
     */
    var articleCommentOpPopupWindow: DeclareCommentOpPopupWindow? = null

    /**
     * The adapter is built over this same list instance, so requestCommentList clears and appends
     * to it in place and then notifies; assigning a new list here would leave the adapter showing
     * the old one.
     */
    val commentList: MutableList<CommentListBean.RecordBean> = mutableListOf()
    lateinit var adapter_comment: CommonAdapter<CommentListBean.RecordBean>
    private var commentData: List<CommentListBean.RecordBean>? = null
    /**
     * Null until the detail request in refresh succeeds; the menu button and share read it.
     */
    private var mDetail: ArticleSimpleBean? = null

    val compositeDisposable = CompositeDisposable()

    @Autowired
    @JvmField
    var extra_list_item_changed_bean: ArticleSimpleItemView.ListItemChangedBean? = null
    /**
     * Article id used both for the detail request and as the declareId of every comment page
     * request.
     */
    @Autowired
    @JvmField
    var extra_id: String = ""
    /**
     * When true, setEvent runs a login check that does not open the login screen and then runs
     * ArticleDelayedCommentClick.
     */
    @Autowired
    @JvmField
    var extra_show_et_comment: Boolean = false

    var view_declare_comment_input: View? = null
    var et_comment_content: EditText? = null

    /**
     * 0：评论文章
     * 1：回复评论
     */
    var flag_comment: Int = 0
    //回复谁的id
    var reply_to_uid: String? = null
    //回复谁的昵称
    var reply_to_nickName: String? = null
    //回复哪条评论
    var reply_to_comment_id: String? = null
    //回复哪些回复
    var reply_to_reply_id: String? = null

    private var morePop: QMUIPopup? = null

    var inputCommentLineCount = 0

    /**
     * The comment row the user last acted on, set by the comment text, latest reply and reply
     * count handlers.
     */
    var commentListBean: CommentListBean.RecordBean? = null

    // 点赞
    var isPraise: Boolean = false
    /**
     * Ten-second reading countdown, started in subscribeUI only when the user is logged in.
     */
    private var timeCountForReward = TimeCountForReward()
    /**
     * Holds the coroutine started when the countdown finishes so onDestroy can cancel it.
     */
    private var rewardForReadArticleJob: Job? = null
    private val shareListener: UMShareListener = ArticleShareListener()

    /**
     * Builds the comment adapter and attaches it to rcv_comments. Each row shows the commentator
     * header, the comment text, and at most the latest reply as a clickable spanned line, with a
     * "more" label when there is more than one reply.
     */
    private fun initAdapter() {
        adapter_comment = object : CommonAdapter<CommentListBean.RecordBean>(
                this, R.layout.glass_home_item_comment, commentList
        ) {
            override fun convert(holder: ViewHolder, commentListBean: CommentListBean.RecordBean, position: Int) {
                // createTime is a String turned into a Long here; a non-numeric value makes toLong
                // throw while the row binds.
                holder.getView<OnePersonDeclareHeadView>(R.id.one_person_declare_head)
                        .update(OnePersonDeclareHeadView.NoOpDataBean(
                                commentListBean.commentator ?: "",
                                commentListBean.commentatorHeaderUrl ?: "",
                                commentListBean.commentatorNickName ?: "",
                                DateUtils.getTimeAgo(commentListBean.createTime.toLong())
                        ))
                holder.setText(R.id.tv_comment_content, commentListBean.content)
                val latestReply = commentListBean.latestReply
                // Rows are recycled, so the reply block has to be hidden explicitly when there is
                // no latest reply, or a previous row's reply would stay visible.
                if (latestReply == null) {
                    holder.setVisible(R.id.ll_reply_content, false)
                } else {
                    holder.setVisible(R.id.ll_reply_content, true)
                    val replyContent = holder.getView<MySpannableTextView>(R.id.tv_reply_content)

                    //构建SpannableString
                    val str =
                            if (TextUtils.isEmpty(latestReply?.toUid))
                                // Without a target user the line is "nick:content". For nickname
                                // Ann and content hi the text is "Ann:hi": the color span covers 0
                                // to 4 ("Ann:") and ReplyFromUidSpan covers 0 to 3 ("Ann").
                                SpannableStringBuilder("${latestReply?.fromUidNickName}:${latestReply?.content}")
                                        .apply {
                                            this.setSpan(
                                                    ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)),
                                                    0,
                                                    ("${latestReply?.fromUidNickName}:").length,
                                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            this.setSpan(ReplyFromUidSpan(latestReply),
                                                    0,
                                                    latestReply?.fromUidNickName!!.length,
                                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                        }
                            else
                                SpannableStringBuilder("${latestReply?.fromUidNickName} 回复 ${latestReply?.toUidNickName}:${latestReply?.content}")
                                        .apply {
                                            this.setSpan(
                                                    ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)),
                                                    0,
                                                    latestReply?.fromUidNickName!!.length,
                                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            // The text here is "from 回复 to:content". For Ann
                                            // replying to Bo, "Ann 回复 " is 7 characters and "Ann
                                            // 回复 Bo:" is 10, so this span colors "Bo:" at 7 to 10,
                                            // while the span above colors "Ann" at 0 to 3.
                                            this.setSpan(ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)),
                                                    "${latestReply?.fromUidNickName} 回复 ".length,
                                                    "${latestReply?.fromUidNickName} 回复 ${latestReply?.toUidNickName}:".length,
                                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                            // The sender's nickname gets its own span in this
                                            // branch too, alongside ReplyToUidSpan on the target
                                            // nickname.
                                            this.setSpan(ReplyFromUidNullableSpan(latestReply),
                                                    0,
                                                    latestReply?.fromUidNickName!!.length,
                                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            // These offsets use the same literal 回复 that the text
                                            // was built with, so the range lands on the target
                                            // nickname.
                                            this.setSpan(ReplyToUidSpan(latestReply),
                                                    "${latestReply!!.fromUidNickName} 回复 ".length,
                                                    "${latestReply.fromUidNickName} 回复 ${latestReply.toUidNickName}".length,
                                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                        }
                    // The spans only react to taps once the LinkTouchMovementMethod set below is
                    // installed on the same view.
                    replyContent?.text = str
                    //监听点击事件
                    holder.setOnClickListener(R.id.fl_reply_content, object : View.OnClickListener {
                        // Tapping the reply line points the popup at the latest reply: its author,
                        // its parent comment id and its own id, with the popup anchored above the
                        // reply text.
                        override fun onClick(v: View?) {
                            commentListBean.let {
                                this@ArticleDetailActivity.commentListBean = it
                            }
                            val latestReply = commentListBean.latestReply
                            showDeclareCommentOp(
                                    latestReply?.fromUid ?: "",
                                    latestReply?.fromUidNickName ?: "",
                                    latestReply?.comId ?: "",
                                    latestReply!!.id,
                                    holder.getView(R.id.tv_reply_content)
                            )
                        }

                    })
                    //监听链接点击实践分发
                    replyContent.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
                    //回复条数>1的时候展示更多按钮
                    if (commentListBean.replyNum > 1) {
                        // Counts of 10000 or more are shown in units of 万 as a Double: 12500 gives
                        // "1.25万" and 10000 gives "1.0万"; 37 stays "37". Both the "more" label and
                        // the count view get the same string.
                        holder.setVisible(R.id.tv_replay_more, true)
                        val replyCountStr = if (commentListBean.replyNum >= 10000) "${commentListBean.replyNum / 10000.0}万" else "${commentListBean.replyNum}"
                        holder.setText(R.id.tv_replay_more, String.format(this@ArticleDetailActivity.getString(R.string.glass_home_declare_total_XX_reply_below), replyCountStr))
                        holder.setText(R.id.tv_reply_count, replyCountStr)
                    } else {
                        holder.setVisible(R.id.tv_replay_more, false)
                    }
                }
                //评论内容点击
                holder.setOnClickListener(R.id.tv_comment_content, object : View.OnClickListener {
                    // Tapping the comment text targets the comment itself, so the uid and reply id
                    // are passed as empty strings and only the comment id and commentator nickname
                    // are set.
                    override fun onClick(v: View?) {
                        commentListBean.let {
                            this@ArticleDetailActivity.commentListBean = it
                        }
                        showDeclareCommentOp(
                                "",
                                commentListBean.commentatorNickName ?: "",
                                commentListBean.id,
                                "",
                                holder.getView(R.id.tv_comment_content)
                        )

                    }

                })
                //查看更多评论
                holder.setOnClickListener(R.id.tv_replay_more, ReplyDetailClickListener(commentListBean))

                //回复评论
                holder.setOnClickListener(R.id.ll_reply_count, object : View.OnClickListener {
                    // The reply count area skips the popup and goes straight into reply mode for
                    // this comment, with empty uid and reply id, and then opens the keyboard.
                    override fun onClick(v: View?) {
                        flag_comment = FLAG_REPLY_COMMENT
                        reply_to_uid = ""
                        reply_to_nickName = commentListBean.commentatorNickName
                        reply_to_comment_id = commentListBean.id
                        reply_to_reply_id = ""
                        this@ArticleDetailActivity.commentListBean = commentListBean
                        KeyboardUtils.showSoftInput(findViewById<RelativeLayout>(R.id.root))
                    }

                })

            }
        }.also {
            // The layout manager refuses vertical scrolling and nested scrolling is off, so the
            // list lays out at full height and the outer NestedScrollingDetailContainer does all
            // the scrolling. Turning off focus keeps the list from taking focus.
            findViewById<RecyclerView>(R.id.rcv_comments)
                    .apply {
                        this.layoutManager = object : LinearLayoutManager(this@ArticleDetailActivity) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }
                        }
                        this.isNestedScrollingEnabled = false
                        this.adapter = it
                        this.isNestedScrollingEnabled = false
                        this.setHasFixedSize(false)
                        this.isFocusable = false
                        this.isFocusableInTouchMode = false
                    }
        }
    }

    private fun initView() {
        initAdapter()
        initWebView()
    }

    /**
     * Sets up the article WebView; the URL is loaded later in refresh once the detail arrives.
     */
    private fun initWebView() {
        findViewById<NestedScrollingWebView>(R.id.bridgeWebView)
                .apply {
                    settings.apply {
                        //支持http和https图片，5.0开始默认不加载http图片
                        if (Build.VERSION.SDK_INT >= 21) {
                            // Compatibility mode lets http images load inside an https page, but
                            // not http scripts.
                            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        }
                        // Enables localStorage and sessionStorage for the page's scripts, and
                        // blockNetworkImage false lets network images load.
                        domStorageEnabled = true
                        blockNetworkImage = false
                    }
                    // Page scripts reach this object as window.android; on API 17 and later only
                    // its @JavascriptInterface methods can be called.
                    addJavascriptInterface(ArticleDetailJavascriptInterface(), "android")
                }
    }

    /**
     * The detail and the first comment page are requested at the same time; the comment request
     * does not wait for the detail to succeed.
     */
    private fun refresh() {
        launchGlobal(onFailure = {
            if (it is ApiException && it.resultCode == 60027) {
                finish()
            }
        }) {
            mDetail = ArticleRepository.getArticleDetail(
                    GetArticleDetailParams(extra_id)
            ).parseData
            // A missing detail or URL loads an empty string.
            findViewById<NestedScrollingWebView>(R.id.bridgeWebView).loadUrl(mDetail?.detailUrl.orEmpty())
            // Only the exact string "1" counts as praised; null or any other value shows the
            // unpraised icon.
            isPraise = mDetail?.support == "1"
            findViewById<ImageView>(R.id.iv_praise).setImageResource(
                    if (isPraise) R.drawable.glass_home_praise_checked else R.drawable.glass_home_praise
            )
        }
        requestCommentList(extra_id, "", isLoadMore = false, showProgress = true)
    }

    /**
     * Loads one page of comments. An empty timeStamp asks for the first page, and load-more passes
     * the last loaded comment's createTime as the cursor. A failure only stops both indicators,
     * leaving the list as it was.
     */
    private fun requestCommentList(declareId: String?, timeStamp: String, isLoadMore: Boolean, showProgress: Boolean) {
        launchGlobal(
                onFailure = {
                    findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
                },
                block = {
                    commentData = CommentRepository.getCommentList(
                            GetCommentListParams(declareId!!, timeStamp, 1)
                    ).parseData
                    (commentData ?: mutableListOf()).also {
                        // A refresh replaces the whole list and clears a no-more-data flag left by
                        // an earlier page.
                        if (!isLoadMore) {  //刷新吧？那就是重写加载嘛
                            commentList.clear()
                            commentList.addAll(it)
                            adapter_comment.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.srl_refresh).setNoMoreData(false)
                            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
                        } else {
                            commentList.addAll(it)
                            adapter_comment.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
                        }
                        // A page with fewer than 10 items ends paging: 7 items sets no-more-data
                        // at once, while exactly 10 allows one more request, which sets it when it
                        // returns fewer.
                        if (it.size < 10) {
                            findViewById<SmartRefreshLayout>(R.id.srl_refresh).setNoMoreData(true)
                        }
                    }
                    if (commentList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.layout_empty_comment).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.srl_refresh).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.layout_empty_comment).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.srl_refresh).visibility = View.VISIBLE
                    }
                 }
        )

    }

    /**
     * Wires the back and more buttons, scroll-driven load-more, the comment and praise bars and
     * the keyboard listener.
     */
    @SuppressLint("ClickableViewAccessibility", "WrongConstant")
    private fun setEvent() {
        findViewById<ImageView>(R.id.base_back)
                .setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more)
                .setOnClickListener(this@ArticleDetailActivity)

        //当滚动到底部时
        findViewById<NestedScrollingDetailContainer>(R.id.nested_container)
                .setOnScrollChangeListener(object : NestedScrollingDetailContainer.OnScrollChangeListener {

                    override fun onScrollChange(v: NestedScrollingDetailContainer,
                                                scrollX: Int,
                                                scrollY: Int,
                                                oldScrollX: Int,
                                                oldScrollY: Int) {
                        // The load-more threshold is the summed measured height of the container's
                        // children at index 1 and 2. If they measure 800 and 200 px, load-more
                        // starts once scrollY reaches 1000, and it is asked again on each later
                        // scroll event past that point.
                        val height = v.getChildAt(1).measuredHeight +
                                v.getChildAt(2).measuredHeight
                        if (v.scrollY >= height) {
                            if (findViewById<SmartRefreshLayout>(R.id.srl_refresh).visibility == View.VISIBLE) {
                                findViewById<SmartRefreshLayout>(R.id.srl_refresh).autoLoadMore()
                            }
                        }
                    }
                })

        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pages from the oldest loaded comment's createTime, or from the start when
                // nothing has loaded yet.
                if (commentList.size > 0) {
                    requestCommentList(
                            extra_id, commentList.last().createTime, isLoadMore = true, showProgress = false
                    )
                } else {
                    requestCommentList(
                            extra_id, "", isLoadMore = true, showProgress = false
                    )
                }
            }
        })
        //评论
        findViewById<LinearLayout>(R.id.ll_comment)
                .setOnClickListener(CommentInputClickListener(this))
        //点赞
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_praise))
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe(ArticlePraiseClickConsumer(this))

        SoftKeyBoardListener.attach(window, ArticleDetailKeyBoardListener(this))
        // When opened with the comment flag set, a login check runs first without auto-login, and
        // ArticleDelayedCommentClick runs through it.
        if (extra_show_et_comment) {
            CheckUtil.checkLogin(goLogin = false, onLoginCallback = ArticleDelayedCommentClick(this))
        }
    }

    /**
     * Shares the detail's ShareH5 page with the launcher icon as thumbnail and the article title
     * and introduction. Missing fields become empty strings, and shareListener receives the
     * result.
     */
    private fun share(share_platform: SHARE_MEDIA) {
        val web = UMWeb(mDetail?.ShareH5.orEmpty())
        web.setThumb(UMImage(this, R.mipmap.glass_baseresource_ic_launcher))
        web.title = mDetail?.title.orEmpty()
        web.description = mDetail?.introduction.orEmpty()
        ShareAction(this)
                .withMedia(web)
                .setPlatform(share_platform)
                .setCallback(shareListener)
                .share()
    }

    /**
     * On first use this builds the popup and attaches the reply listener, which copies the popup's
     * current target into the reply fields and opens the keyboard. Later calls only retarget the
     * same popup, so that listener is attached once. The popup appears at the anchor view's screen
     * x, raised by ScreenUtils.dp2px(this, 77F) from its top: an anchor at (40, 900) puts it at x
     * 40, y 900 minus that offset.
     */
    private fun showDeclareCommentOp(uid: String, nickName: String, commentId: String, replyId: String, view: View) {
        if (articleCommentOpPopupWindow == null) {
            articleCommentOpPopupWindow = DeclareCommentOpPopupWindow(this, uid, nickName, commentId, replyId)
                    .apply {
                        this.setOnReplyListener(object : DeclareCommentOpPopupWindow.OnReplyListener {
                            override fun onReply(uid: String?, nickName: String?, commentId: String?, replyId: String?) {
                                this@ArticleDetailActivity.flag_comment = FLAG_REPLY_COMMENT
                                this@ArticleDetailActivity.reply_to_comment_id = commentId
                                this@ArticleDetailActivity.reply_to_uid = uid
                                this@ArticleDetailActivity.reply_to_nickName = nickName
                                this@ArticleDetailActivity.reply_to_reply_id = replyId
                                KeyboardUtils.showSoftInput(findViewById<RelativeLayout>(R.id.root))
                            }
                        })
                    }
        } else {
            articleCommentOpPopupWindow?.setUid(uid)
            articleCommentOpPopupWindow?.setNickName(nickName)
            articleCommentOpPopupWindow?.setCommentId(commentId)
            articleCommentOpPopupWindow?.setReplyId(replyId)
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        articleCommentOpPopupWindow!!.showAtLocation(
                findViewById<RelativeLayout>(R.id.root),
                Gravity.NO_GRAVITY,
                location[0],
                location[1] - ScreenUtils.dp2px(this, 77F)
        )
    }

    /**
     * Order matters: inject fills extra_id before refresh sends it, and initView assigns the
     * lateinit adapter_comment before refresh's comment request or any load-more can touch it, or
     * that access would throw.
     */
    override fun initUIData() {
        ARouter.getInstance().inject(this)
        initView()
        setEvent()
        refresh()
    }

    /**
     * Back first walks the WebView's history and leaves the screen only when the page cannot go
     * back.
     */
    override fun onBackPressed() {
        if (findViewById<NestedScrollingWebView>(R.id.bridgeWebView).canGoBack()) {
            findViewById<NestedScrollingWebView>(R.id.bridgeWebView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.base_back -> onBackPressed()
            // The menu stays closed until the detail has loaded, because the popup is built from
            // mDetail.
            R.id.iv_more -> {
                if (null != mDetail) {
                    if (null == articleDetailMenuPopupWindow) {
                        articleDetailMenuPopupWindow = ContentDetailMenuPopupWindow(this, mDetail!!, object : ContentDetailMenuPopupWindow.SharePlatformListener {
                            override fun share(shareMedia: SHARE_MEDIA) {
                                this@ArticleDetailActivity.share(shareMedia)
                            }

                        })
                    }
                    articleDetailMenuPopupWindow!!.showAtLocation(findViewById<RelativeLayout>(R.id.root), Gravity.BOTTOM, 0, 0)
                }
            }
            else -> {
            }
        }
    }


    /**
     * The reading countdown runs only for logged-in users; checkLogin is called with goLogin
     * false, so a guest just gets no timer.
     */
    override fun subscribeUI() {
        /**
         * 登录状态下才开始阅读计时
         */
        CheckUtil.checkLogin(
                goLogin = false,
                onLoginCallback = {
                    timeCountForReward.start()
                }
        )
    }


    override fun onRetryUI() {

    }

    /**
     * Cancelling the timer first keeps onFinish from launching a reward job after the screen is
     * gone; the running job and the Rx subscriptions are then cancelled.
     */
    override fun onDestroy() {
        timeCountForReward.cancel()
        rewardForReadArticleJob?.cancel()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * 阅读计时，结束后请求阅读奖励
     */
    inner class TimeCountForReward : CountDownTimer(10000, 1000) {

        /**
         * Counts down 10000 ms with a tick every 1000 ms. Ticks do nothing, and only the finish,
         * ten seconds after start, has an effect.
         */
        val activity: ArticleDetailActivity
            get() = this@ArticleDetailActivity


        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Stores the launched job in the activity so onDestroy can cancel a reward request that is
         * still running.
         */
        override fun onFinish() {
            rewardForReadArticleJob = launchGlobal {
                rewardForReadOnFinish()
            }
        }

    }


}

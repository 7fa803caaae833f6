/*
 * Shows one post in detail: its text, images, hash row, like state and a paged list of comments,
 * and lets the user reply, forward or open author profiles. initUIData works out which post id to
 * load from the intent extras, builds the views and listeners, then calls refresh, which fetches
 * the post detail and the first page of comments. The detail response is stored in
 * mOriginDeclareSimpleBean and drawn by setFromSimpleBean in one of two modes: a plain post, or a
 * forward that shows the current text above a quoted original. Comment taps, the reply popup and
 * the keyboard listener all write to the shared flag_comment and reply_to_* fields, which record
 * whether input targets the post or a specific comment or reply.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.SoftKeyBoardListener
import com.bravarex.glass.lib_base.utils.ToolUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.exception.ApiException
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.businessview.DeclareSimpleItemView
import com.bravarex.glass.module_home.businessview.OnePersonDeclareHeadView
import com.bravarex.glass.module_home.module.DeclareImagesModule
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetCommentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.GetDeclareDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.repository.CommentRepository
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository
import com.bravarex.glass.module_home.popupwindow.ContentDetailMenuPopupWindow
import com.bravarex.glass.module_home.popupwindow.DeclareCommentOpPopupWindow
import com.bravarex.glass.module_home.utilview.MySpannableTextView
import com.jakewharton.rxbinding2.view.RxView
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.glass_home_activity_declare_detail.*
import java.util.concurrent.TimeUnit

/**
 * 动态详情页
 */
@Route(path = "/glass_module_home/declare_detail")
class DeclareDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initView; it must exist before requestCommentList runs, because that method calls
     * notifyDataSetChanged on it.
     */
    lateinit var adapter_comment: CommonAdapter<CommentListBean.RecordBean>
    /**
     * Backing list for adapter_comment. A refresh clears and refills it; load-more appends to it.
     * Its last item's createTime is the cursor for the next page.
     */
    val commentList = mutableListOf<CommentListBean.RecordBean>() // 评论列表

    val compositeDisposable = CompositeDisposable() // rxjava 相关

    /**
     * Holds FLAG_COMMENT_DECLARE or FLAG_REPLY_COMMENT. The reply paths set it to reply, and
     * hiding the keyboard resets it to comment-on-post.
     */
    var flag_comment: Int = FLAG_COMMENT_DECLARE// 标记输入框是评论动态还是回复评论
    var inputCommentLineCount: Int = 0 // 评论输入框输入内容行数
    /**
     * Set from the loaded post, or from forwardArray[0] when the page shows a forward. Tapping the
     * like row flips it locally and swaps the icon.
     */
    var isPraise: Boolean = false // 是否点赞

    /**
     * Id used for the detail request, the comment requests and forwarding. Compared with
     * mOriginDeclareId to choose between plain and forward display.
     */
    var mCurrentDeclareId: String? = null// 当前声言id
    /**
     * Set to the loaded post's id in setFromSimpleBean. When it differs from mCurrentDeclareId,
     * the page renders in forward mode.
     */
    private var mOriginDeclareId: String? = null// 原始声言id

    /**
     * Null from the end of initUIData until the detail request succeeds. Click handlers that need
     * post data return early while it is null.
     */
    private var mOriginDeclareSimpleBean: DeclareSimpleBean? = null// 声言数据
    /**
     * Built on the first tap of the more button and reused for later taps.
     */
    private var declareDetailMenuPopupWindow: ContentDetailMenuPopupWindow? = null// menu菜单
    /**
     * Created lazily by showDeclareCommentOp and then reused, with only its target fields updated
     * on each later show.
     */
    var declareCommentOpPopupWindow: DeclareCommentOpPopupWindow? = null// 评论操作弹窗

    private var declareImagesModule: DeclareImagesModule? = null

    /**
     * Raw result of the most recent comment page request; may be null when the response has no
     * data.
     */
    private var commentData: List<CommentListBean.RecordBean>? = null

    var et_comment_content: EditText? = null//评论的输入框

    var view_declare_comment_input: View? = null//评论的弹窗

    /**
     * The comment whose row was last tapped, set before the popup or keyboard opens so later input
     * can refer to it.
     */
    var commentListBean: CommentListBean.RecordBean? = null//选中的评论

    /**
     * The reply_to_* fields describe the target of a reply. Each reply path sets them together:
     * from the popup's onReply callback, or from the "more replies" and reply-count taps, which
     * set uid and reply id to empty strings.
     */
    var reply_to_comment_id: String? = null//回复的评论id

    var reply_to_nickName: String? = null//回复的评论昵称

    var reply_to_uid: String? = null//回复的评论 发表uid

    var reply_to_reply_id: String? = null//回复id

    /**
     * Values stored in flag_comment.
     */
    companion object {
        private const val FLAG_COMMENT_DECLARE = 0
        private const val FLAG_REPLY_COMMENT = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_declare_detail
    }

    // 是否在创建页面就显示输入框
    @Autowired
    @JvmField
    var extra_show_et_comment: Boolean = false

    @Autowired
    @JvmField
    var extra_list_item_changed_bean: DeclareSimpleItemView.ListItemChangedBean? = null

    override fun initUIData() {
        ARouter.getInstance().inject(this)

        // For a passed-in post with a non-empty forwardArray, the current id is forwardArray[0].id
        // and the origin id is the post's own id. Otherwise both are the post's id. The bean is
        // then cleared, so it is refilled only from the detail response.
        if (intent.getSerializableExtra("extra_data") != null) {
            mOriginDeclareSimpleBean =
                    intent.getSerializableExtra("extra_data") as DeclareSimpleBean
            mOriginDeclareId = mOriginDeclareSimpleBean!!.id

            mCurrentDeclareId = if (mOriginDeclareSimpleBean!!.forwardArray != null && mOriginDeclareSimpleBean!!.forwardArray.size > 0) {
                mOriginDeclareSimpleBean!!.forwardArray[0].id
            } else {
                mOriginDeclareId
            }
            mOriginDeclareSimpleBean = null
        }

        // An explicit extra_id replaces any id derived from extra_data.
        if (intent.getStringExtra("extra_id") != null) {
            mCurrentDeclareId = intent.getStringExtra("extra_id")
        }

        // With no usable id nothing can be requested, so the page shows a message and closes. The
        // return keeps the rest of setup from running on a finishing activity.
        if (TextUtils.isEmpty(mCurrentDeclareId)) {
            XToast.showMessage("id\u4e3a\u7a7a")
            this.finish()
            return
        }

        declareImagesModule = DeclareImagesModule(this, rv_images)
        initView()
        setEvent()
        refresh()
    }

    private fun initView() {

        // 评论列表
        adapter_comment =
                object : CommonAdapter<CommentListBean.RecordBean>(this, R.layout.glass_home_item_comment, commentList) {
                    // Binds one comment row. It fills the author header, the comment text, an
                    // optional latest-reply block with styled, clickable names, and a "more
                    // replies" row when replyNum exceeds 1. It also attaches tap handlers that
                    // record this comment as the target before opening the popup or keyboard.
                    override fun convert(holder: ViewHolder, commentListBean: CommentListBean.RecordBean, position: Int) {
                        val head_view = holder.getView<OnePersonDeclareHeadView>(R.id.one_person_declare_head)
                        // Missing commentator fields fall back to empty strings. createTime is
                        // parsed to a Long and passed to DateUtils.getTimeAgo for the relative
                        // time label.
                        head_view.update(OnePersonDeclareHeadView.NoOpDataBean(commentListBean.commentator ?: "",
                                commentListBean.commentatorHeaderUrl ?: "",
                                commentListBean.commentatorNickName ?: "",
                                DateUtils.getTimeAgo(commentListBean.createTime.toLong())))

                        holder.setText(R.id.tv_comment_content, commentListBean.content)

                        // 回复内容
                        var latestReply = commentListBean.latestReply
                        // Rows are recycled, so the reply block is explicitly hidden or shown on
                        // every bind; otherwise a recycled row could keep another comment's
                        // visibility.
                        if (null == latestReply) {
                            holder.setVisible(R.id.ll_reply_content, false)
                        } else {
                            holder.setVisible(R.id.ll_reply_content, true)
                            val reply_content = holder.getView<MySpannableTextView>(R.id.tv_reply_content)
                            var replySpannableStringBuilder: SpannableStringBuilder
                            // 直接回复评论
                            if (TextUtils.isEmpty(latestReply.toUid)) {
                                replySpannableStringBuilder =
                                        SpannableStringBuilder("${latestReply.fromUidNickName}:${latestReply.content}")
                                // The colour span covers the name plus its colon. For "Ann:hi" it
                                // spans 0 to 4, "Ann:".
                                replySpannableStringBuilder.setSpan(
                                        ForegroundColorSpan(
                                                resources.getColor(R.color.glass_baseresource_primary_color_button)
                                        ),
                                        0,
                                        "${latestReply.fromUidNickName}:".length, SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // The click span covers only the name, without the colon: for
                                // "Ann:hi" it spans 0 to 3. fromUidNickName is dereferenced with
                                // !!, so a null nickname throws here.
                                replySpannableStringBuilder.setSpan(
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                // Tapping a name opens the user's own center when
                                                // the uid equals the uid stored in Hawk under
                                                // "hawk_key_uid" (default ""). Any other uid opens
                                                // the other-user center with that uid as extra_uid.
                                                // A null uid does nothing.
                                                val uid = latestReply?.fromUid
                                                if (uid != null) {
                                                    if (uid == Hawk.get("hawk_key_uid", "")) {
                                                        ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
                                                    } else {
                                                        ARouter.getInstance().build("/glass_module_home/personal_center_other")
                                                                .withString("extra_uid", uid)
                                                                .navigation()
                                                    }
                                                }
                                            }

                                            override fun updateDrawState(ds: TextPaint) {
                                                ds.isUnderlineText = false
                                            }
                                        },
                                        0,
                                        latestReply.fromUidNickName!!.length, SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            } else {
                                // uid1回复uid2:评论内容
                                replySpannableStringBuilder =
                                        SpannableStringBuilder("${latestReply.fromUidNickName} 回复 ${latestReply.toUidNickName}:${latestReply.content}")

                                // 1. 第一个用户名的蓝色
                                replySpannableStringBuilder.setSpan(
                                        ForegroundColorSpan(
                                                resources.getColor(R.color.glass_baseresource_primary_color_button)
                                        ),
                                        0,
                                        (latestReply.fromUidNickName!!).length, SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                // 2.第二个用户名的蓝色
                                replySpannableStringBuilder.setSpan(
                                        ForegroundColorSpan(
                                                resources.getColor(R.color.glass_baseresource_primary_color_button)
                                        ),
                                        ("${latestReply.fromUidNickName} 回复 ").length,
                                        ("${latestReply.fromUidNickName} 回复 ${latestReply.toUidNickName}:").length, SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                // 3. 第一个用户名的点击事件
                                replySpannableStringBuilder.setSpan(
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                val uid = latestReply?.fromUid
                                                if (uid != null) {
                                                    if (uid == Hawk.get("hawk_key_uid", "")) {
                                                        ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
                                                    } else {
                                                        ARouter.getInstance().build("/glass_module_home/personal_center_other")
                                                                .withString("extra_uid", uid)
                                                                .navigation()
                                                    }
                                                }
                                            }

                                            override fun updateDrawState(ds: TextPaint) {
                                                ds.isUnderlineText = false
                                            }
                                        },
                                        0,
                                        latestReply.fromUidNickName!!.length, SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                // 4. 第二个用户名的点击事件
                                replySpannableStringBuilder.setSpan(
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                val uid = latestReply?.toUid
                                                if (uid != null) {
                                                    if (uid == Hawk.get("hawk_key_uid", "")) {
                                                        ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
                                                    } else {
                                                        ARouter.getInstance().build("/glass_module_home/personal_center_other")
                                                                .withString("extra_uid", uid)
                                                                .navigation()
                                                    }
                                                }
                                            }

                                            override fun updateDrawState(ds: TextPaint) {
                                                ds.isUnderlineText = false
                                            }
                                        },
                                        ("${latestReply.fromUidNickName} 回复 ").length,
                                        ("${latestReply.fromUidNickName} 回复 ${latestReply.toUidNickName}").length, SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                            // The builder is applied only after all spans are set on it.
                            reply_content.text = replySpannableStringBuilder
                            // Tapping the reply area records the parent comment and opens the
                            // comment popup aimed at the reply's author, its comment id and its
                            // own reply id, anchored on the reply text.
                            holder.setOnClickListener(R.id.fl_reply_content, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    this@DeclareDetailActivity.commentListBean = commentListBean
                                    showDeclareCommentOp(
                                            latestReply?.fromUid ?: "",
                                            latestReply?.fromUidNickName ?: "",
                                            latestReply?.comId ?: "",
                                            latestReply!!.id,
                                            holder.getView<View>(R.id.tv_reply_content)
                                    )
                                }
                            })
                            // A TextView needs a movement method for its ClickableSpans to receive
                            // taps; this one comes from MySpannableTextView.
                            reply_content.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())

                            // 二次楼内回复评论
                            if (commentListBean.replyNum > 1) {
                                holder.setVisible(R.id.tv_replay_more, true)

                                var reply_num: String
                                // Counts of 10000 or more are divided by 10000.0 and given the 万
                                // suffix: 12500 becomes "1.25万", 9999 stays "9999".
                                reply_num =
                                        if (commentListBean.replyNum >= 10000) {
                                            val mm: Double = commentListBean.replyNum / 10000.0
                                            "$mm" + "万"
                                        } else {
                                            commentListBean.replyNum.toString()
                                        }

                                holder.setText(
                                        R.id.tv_replay_more,
                                        String.format(getString(R.string.glass_home_declare_total_XX_reply_below), reply_num)
                                )
                                // The reply-count label shows the same formatted number as the
                                // "more replies" text.
                                holder.setText(R.id.tv_reply_count, reply_num)
                            } else {
                                holder.setVisible(R.id.tv_replay_more, false)
                            }
                        }

                        // 点击评论
                        holder.setOnClickListener(R.id.tv_comment_content, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                this@DeclareDetailActivity.commentListBean = commentListBean
                                showDeclareCommentOp(
                                        "",
                                        commentListBean.commentatorNickName ?: "",
                                        commentListBean.id,
                                        "",
                                        holder.getView<View>(R.id.tv_comment_content)
                                )
                            }

                        })

                        // 查看更多回复按钮
                        holder.setOnClickListener(R.id.tv_replay_more, object : View.OnClickListener {
                            // "More replies" skips the popup. It sets reply mode aimed at this
                            // comment, with empty uid and reply id, and opens the keyboard
                            // directly.
                            override fun onClick(v: View?) {
                                flag_comment = FLAG_REPLY_COMMENT
                                reply_to_uid = ""
                                reply_to_nickName = commentListBean.commentatorNickName
                                reply_to_comment_id = commentListBean.id
                                reply_to_reply_id = ""

                                this@DeclareDetailActivity.commentListBean = commentListBean
                                KeyboardUtils.showSoftInput(root)
                            }
                        })

                        // The reply-count tap sets the same reply target as "more replies".
                        holder.setOnClickListener(R.id.ll_reply_count, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                flag_comment = FLAG_REPLY_COMMENT
                                reply_to_uid = ""
                                reply_to_nickName = commentListBean.commentatorNickName
                                reply_to_comment_id = commentListBean.id
                                reply_to_reply_id = ""

                                this@DeclareDetailActivity.commentListBean = commentListBean
                                KeyboardUtils.showSoftInput(root)
                            }

                        })
                    }
                }

        rcv_comments.apply {
            // The list does not scroll vertically on its own. Together with nested scrolling
            // turned off, this leaves scrolling to the enclosing NestedScrollView, whose scroll
            // listener drives load-more.
            layoutManager = object : LinearLayoutManager(this@DeclareDetailActivity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            isNestedScrollingEnabled = false
            adapter = adapter_comment
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    /**
     * Loads the post detail and the first comment page. The empty timestamp and isLoadMore false
     * make the comment request replace the current list.
     */
    private fun refresh() {
        requestDeclareDetail(mCurrentDeclareId)
        requestCommentList(mCurrentDeclareId, "", false, true)
    }

    /**
     * timeStamp is the createTime of the last loaded comment, or "" for the first page. isLoadMore
     * chooses between appending and replacing. On failure, both the refresh and load-more
     * indicators are stopped so they do not keep spinning.
     */
    private fun requestCommentList(declareId: String?, timeStamp: String, isLoadMore: Boolean, showProgress: Boolean) {
        launchGlobal(onFailure = { srl_refresh.finishRefresh();srl_refresh.finishLoadMore() }) {
            val commentListRequestBody =
                    GetCommentListParams(
                            declareId!!,
                            timeStamp,
                            2
                    )

            // declareId is dereferenced with !!; initUIData has already finished the activity when
            // the id was empty.
            commentData = CommentRepository.getCommentList(commentListRequestBody).parseData

            // A null page becomes an empty list, so the replace/append and empty-state steps below
            // run the same way for it.
            val dataTemp: MutableList<CommentListBean.RecordBean> = if (commentData == null) ArrayList()
            else (commentData as MutableList<CommentListBean.RecordBean>)

            // A non-load-more result replaces the whole list and clears the no-more-data flag, so
            // paging can start again after a refresh.
            if (!isLoadMore) {
                commentList.clear()
                commentList.addAll(dataTemp)
                adapter_comment.notifyDataSetChanged()
                srl_refresh.finishRefresh()
                srl_refresh.setNoMoreData(false)
                srl_refresh.finishLoadMore()
            } else {
                commentList.addAll(dataTemp)
                adapter_comment.notifyDataSetChanged()
                srl_refresh.finishLoadMore()
            }

            // A page with fewer than 10 items marks the end, so the refresh layout stops offering
            // load-more. For example, a page of 7 ends paging; a page of 10 leaves it open.
            if (dataTemp.size < 10) {
                srl_refresh.setNoMoreData(true)
            }

            // When there are no comments, the empty view is shown and srl_refresh is hidden. The
            // scroll listener checks srl_refresh's visibility, so auto load-more is also stopped
            // in that state.
            if (commentList.isEmpty()) {
                layout_empty_comment.visibility = View.VISIBLE
                srl_refresh.visibility = View.GONE
            } else {
                layout_empty_comment.visibility = View.GONE
                srl_refresh.visibility = View.VISIBLE
            }
        }
    }

    private fun requestDeclareDetail(declareId: String?) {
        // Only API result codes 60011 and 60012 close the page. Any other failure leaves it open
        // with whatever was already drawn.
        launchGlobal(onFailure = {
            if (it is ApiException && (it.resultCode == 60011 || it.resultCode == 60012)) {
                finish()
            }
        }) {
            val result =
                    DeclareRepository.getDeclareDetail(GetDeclareDetailParams(declareId!!))
                            .parseData
            // A successful response is converted with buildSimpleBean and kept as
            // mOriginDeclareSimpleBean. This makes the menu, the hash row and the origin-post tap
            // usable, and it is then drawn.
            if (result != null) {
                mOriginDeclareSimpleBean = result.buildSimpleBean()
                setFromSimpleBean(mOriginDeclareSimpleBean)
            } else {
                XToast.showMessage("数据为空")
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "WrongConstant")
    private fun setEvent() {
        base_back.setOnClickListener(this)
        iv_more.setOnClickListener(this)
        ll_declare_hash.setOnClickListener(this)

        // 原声言布局的点击事件
        ll_origin_declare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (mOriginDeclareSimpleBean == null) {
                    return
                }

                // 原声言是自己的声言
                var isSelf = mOriginDeclareSimpleBean!!.getUserInfo(this@DeclareDetailActivity) != null
                        && mOriginDeclareSimpleBean!!.getUserInfo(this@DeclareDetailActivity)!!.uid != null
                        && mOriginDeclareSimpleBean!!
                        .getUserInfo(this@DeclareDetailActivity)!!.uid!!.equals(Hawk.get("hawk_key_uid", ""))

                // 删除或私密的原声言
                if (mOriginDeclareSimpleBean!!.status == 2) {
                    return
                }
                if (mOriginDeclareSimpleBean!!.open == 0 && !isSelf) {
                    return
                }

                // The clone has forwardArray set to null, so the new page's initUIData finds no
                // forwards and uses the original's own id for both current and origin, which draws
                // it in plain mode.
                val origin_declare_detail = mOriginDeclareSimpleBean!!.clone()
                origin_declare_detail.forwardArray = null

                // 再次进入动态详情页
                ARouter.getInstance().build("/glass_module_home/declare_detail")
                        .withSerializable("extra_data", origin_declare_detail)
                        .navigation()
            }
        })

        // Fires load-more when the scroll view reaches the bottom, that is, when the child's
        // measured height is at most scrollY plus the viewport height. For example, content 2000,
        // viewport 800 and scrollY 1200 give 2000 <= 2000, which triggers it.
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
            ) {
                val contentView = v!!.getChildAt(0)
                if (contentView.measuredHeight <= v.scrollY + v.height) {
                    if (srl_refresh.visibility == View.VISIBLE) {
                        srl_refresh.autoLoadMore()
                    }
                }
            }
        })

        // The next page is keyed on the createTime of the last loaded comment, which must not be
        // null because of the !!. With an empty list, "" is sent as for a first page, but the
        // result is still appended.
        srl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                if (commentList.size > 0) {
                    requestCommentList(mCurrentDeclareId, commentList.last().createTime!!, true, false)
                } else {
                    requestCommentList(mCurrentDeclareId, "", true, false)
                }
            }

        })

        // 转发
        ll_forward.setOnClickListener(object : View.OnClickListener {
            // Forwarding always uses the current id, which is the forward's id in forward mode,
            // not the original's.
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/glass_module_home/forward_declare")
                        .withString("extra_id", mCurrentDeclareId)
                        .navigation()
            }
        })

        // 评论
        ll_comment.setOnClickListener(object : View.OnClickListener {
            // Opening the keyboard in comment-on-post mode; the keyboard-shown callback then
            // reveals the input view.
            override fun onClick(v: View?) {
                flag_comment = FLAG_COMMENT_DECLARE
                KeyboardUtils.showSoftInput(root)
            }
        })

        // 点赞-取消点赞
        RxView.clicks(ll_praise).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe {
            isPraise = !isPraise
            iv_praise.setImageResource(if (isPraise) R.drawable.glass_home_praise_checked else R.drawable.glass_home_praise)
        }

        // 键盘监听
        SoftKeyBoardListener.attach(window, KeyBoardChangeListener(this))
        // Showing the keyboard reveals the comment input view, and hiding it hides the view and
        // resets the mode to commenting on the post. The ?. makes both a no-op while
        // view_declare_comment_input is null.
        SoftKeyBoardListener.attach(
                window,
                object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                    override fun onKeyBoardShow(height: Int) {
                        view_declare_comment_input?.visibility = View.VISIBLE
                    }

                    override fun onKeyBoardHide(height: Int) {
                        view_declare_comment_input?.visibility = View.GONE
                        flag_comment = FLAG_COMMENT_DECLARE
                    }
                }
        )

        // 判断是否需要显示输入框
        if (extra_show_et_comment) {
            CheckUtil.checkLogin(false) {
                flag_comment = FLAG_COMMENT_DECLARE
                KeyboardUtils.showSoftInput(root)
            }
        }

    }

    private fun setFromSimpleBean(declareSimpleBean: DeclareSimpleBean?) {
        if (declareSimpleBean == null) {
            return
        }

        // Updating the origin id here decides the branch below: equal ids mean plain mode.
        mOriginDeclareId = declareSimpleBean.id

        // 原声言-------------------------------------------------------------------------------
        one_person_declare_head.update(3, declareSimpleBean)

        //  当前内容不是来自于转发列表 则显示(原声言)
        if (mCurrentDeclareId == mOriginDeclareId) {
            // Plain mode has a transparent background and no quoted block. The hash row is shown
            // only when chain is non-zero.
            ll_origin_declare.setBackgroundColor(Color.parseColor("#00000000"))
            tv_origin_declare_content.visibility = View.GONE
            if (declareSimpleBean.chain == 0) {
                ll_declare_hash.visibility = View.GONE
            } else {
                ll_declare_hash.visibility = View.VISIBLE
                tv_declare_hash.text = declareSimpleBean.declareHash
            }

            declare_content.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_text))
            val spannableStringBuilder = SpannableStringBuilder()
            // Content goes through ToolUtils.toHalfWidth and then
            // MySpannableTextView.setWebLinkCommonCustomAction with the button colour before it is
            // shown.
            spannableStringBuilder.append(ToolUtils.toHalfWidth(declareSimpleBean.content))
            MySpannableTextView.setWebLinkCommonCustomAction(
                    spannableStringBuilder,
                    resources.getColor(R.color.glass_baseresource_primary_color_button)
            )
            declare_content.text = spannableStringBuilder
            declare_content.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())

            // In plain mode the images come from the post itself.
            declareImagesModule!!.setDeclareData(declareSimpleBean)

            isPraise = declareSimpleBean.isPraise
            iv_praise.setImageResource(if (isPraise) R.drawable.glass_home_praise_checked else R.drawable.glass_home_praise)
        }
        // 转发内容
        else {
            // Forward mode gives the quoted block a grey background. The hash row and its text
            // follow forwardArray[0], so this branch requires a non-empty forwardArray.
            ll_origin_declare.setBackgroundColor(Color.parseColor("#f8f8f8"))
            tv_origin_declare_content.visibility = View.VISIBLE

            val firstForwardDeclare = declareSimpleBean.forwardArray[0]
            if (firstForwardDeclare.chain == 0) {
                ll_declare_hash.visibility = View.GONE
            } else {
                ll_declare_hash.visibility = View.VISIBLE
                tv_declare_hash.text = declareSimpleBean.forwardArray[0].declareHash
            }

            // 当前内容-------------------------------------------------------------------------------
            val spannable_forward_declare_text = SpannableStringBuilder()
            // Entry 0 is the current forward's text. Each later entry is appended only if its
            // status is not 2 and it is either open or owned by the current user.
            declareSimpleBean.forwardArray.forEachIndexed { index, forwardBean_i ->
                if (index == 0) {
                    val contentSDD = forwardBean_i.content

                    // 添加上当前内容的
                    spannable_forward_declare_text.append(ToolUtils.toHalfWidth(contentSDD))
                } else {
                    if (forwardBean_i.status != 2) {
                        var isSelf = forwardBean_i.uid != null
                                && forwardBean_i.uid == Hawk.get("hawk_key_uid")

                        // 可见或私密本人则显示
                        if (!(forwardBean_i.open == 0 && !isSelf)) {
                            // Each chained forward is written as "//@name:content". lastIndex
                            // skips the two slashes so the spans start at "@". For existing text
                            // "hi" (length 2) and name "Bob", lastIndex is 4 and the spans cover 4
                            // to 9, "@Bob:".
                            val forwardText = "//@" + forwardBean_i.getNickName(this@DeclareDetailActivity) + ":" + forwardBean_i.content
                            val lastIndex = spannable_forward_declare_text.toString().length + 2
                            spannable_forward_declare_text.append(ToolUtils.toHalfWidth(forwardText))

                            // 给前面的用户名字体颜色组了一个变
                            spannable_forward_declare_text.setSpan(
                                    ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)),
                                    lastIndex,
                                    (lastIndex + "@".length + (forwardBean_i.getNickName(this@DeclareDetailActivity)).length + ":".length),
                                    SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            // The click span covers the same "@name:" range as the colour span and
                            // routes to the own or other-user center by the forward's uid.
                            spannable_forward_declare_text.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            val uid = forwardBean_i.uid
                                            if (uid != null) {
                                                if (uid == Hawk.get("hawk_key_uid", "")) {
                                                    ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
                                                } else {
                                                    ARouter.getInstance().build("/glass_module_home/personal_center_other")
                                                            .withString("extra_uid", uid)
                                                            .navigation()
                                                }
                                            }
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            ds.isUnderlineText = false
                                        }
                                    },
                                    lastIndex,
                                    (lastIndex + "@".length + (forwardBean_i.getNickName(this@DeclareDetailActivity)).length + ":".length),
                                    SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }

            MySpannableTextView.setWebLinkCommonCustomAction(
                    spannable_forward_declare_text,
                    resources.getColor(R.color.glass_baseresource_primary_color_button)
            )
            declare_content.text = spannable_forward_declare_text
            declare_content.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())

            // 原声言-------------------------------------------------------------------------------
            val spannable_origin_declare_text = SpannableStringBuilder()

            // isSelf here compares the original author's uid with the uid stored in Hawk. It
            // decides whether a post with open 0 is shown in full.
            var isSelf = declareSimpleBean.getUserInfo(this)?.uid != null && declareSimpleBean.getUserInfo(this)?.uid == Hawk.get("hawk_key_uid")
            // 先判断原始的内容是否被删除
            if (declareSimpleBean.status == 2) {
                rv_images.visibility = View.GONE

                tv_origin_declare_content.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_hint))
                spannable_origin_declare_text.append(ToolUtils.toHalfWidth("抱歉，此宣言已被作者删除~~"))
            } else {

                // 判断是否隐藏
                if (declareSimpleBean.open == 0 && !isSelf) {
                    rv_images.visibility = View.GONE

                    tv_origin_declare_content.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_hint))
                    spannable_origin_declare_text.append(ToolUtils.toHalfWidth(getString(R.string.glass_home_declare_is_hide)))
                } else {
                    rv_images.visibility = View.VISIBLE

                    declareImagesModule!!.setDeclareData(declareSimpleBean)

                    tv_origin_declare_content.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_text))
                    // 显示原内容的作者
                    val contentNCDS = "@" + declareSimpleBean.getUserInfo(this)!!.nickName
                    spannable_origin_declare_text.append(ToolUtils.toHalfWidth(contentNCDS))

                    // 1. 用户名的蓝色
                    spannable_origin_declare_text.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)),
                            0,
                            (0 + "@".length + declareSimpleBean.getUserInfo(this)!!.nickName.length),
                            SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // 2. 用户名的点击事件
                    spannable_origin_declare_text.setSpan(
                            object : ClickableSpan() {
                                @SuppressLint("WrongConstant")
                                override fun onClick(widget: View) {

                                    // Routes by the original author's uid: the stored Hawk uid
                                    // opens the own center, any other uid opens the other-user
                                    // center, and null does nothing.
                                    declareSimpleBean.getUserInfo(this@DeclareDetailActivity)!!.uid.apply {
                                        if (this != null) {
                                            // 自己
                                            if (this == Hawk.get("hawk_key_uid", "")) {
                                                ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
                                            } else {
                                                ARouter.getInstance().build("/glass_module_home/personal_center_other")
                                                        .withString("extra_uid", this)
                                                        .navigation()
                                            }
                                        }
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = false
                                }
                            },
                            0,
                            (0 + "@".length + declareSimpleBean.getUserInfo(this)!!.nickName.length),
                            SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // 添加上原始内容的
                    spannable_origin_declare_text.append(ToolUtils.toHalfWidth(":"))

                    // 2. :号的蓝色
                    spannable_origin_declare_text.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)),
                            declareSimpleBean.getUserInfo(this)!!.nickName.length + 1,
                            declareSimpleBean.getUserInfo(this)!!.nickName.length + 2,
                            SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    spannable_origin_declare_text.append(ToolUtils.toHalfWidth(declareSimpleBean.content))
                }
            }

            MySpannableTextView.setWebLinkCommonCustomAction(
                    spannable_origin_declare_text,
                    resources.getColor(R.color.glass_baseresource_primary_color_button)
            )

            tv_origin_declare_content.text = spannable_origin_declare_text
            tv_origin_declare_content.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())

            // In forward mode the like state shown belongs to forwardArray[0], not to the quoted
            // original.
            isPraise = (declareSimpleBean.forwardArray[0]).isPraise
            iv_praise.setImageResource(if (isPraise) R.drawable.glass_home_praise_checked else R.drawable.glass_home_praise)
        }
    }

    // 评论-回复弹窗
    private fun showDeclareCommentOp(uid: String?, nickName: String?, commentId: String?, replyId: String?, v: View) {
        // The popup and its reply listener are created only on the first call. Later calls update
        // its uid, nickname, comment id and reply id, so the single listener always reports the
        // latest target.
        if (null == declareCommentOpPopupWindow) {
            declareCommentOpPopupWindow = DeclareCommentOpPopupWindow(this, uid, nickName, commentId, replyId)
            declareCommentOpPopupWindow!!.setOnReplyListener(object : DeclareCommentOpPopupWindow.OnReplyListener {
                // Choosing reply in the popup stores its target in the reply_to_* fields, switches
                // to reply mode and opens the keyboard.
                override fun onReply(uid: String?, nickName: String?, commentId: String?, replyId: String?) {
                    flag_comment = FLAG_REPLY_COMMENT
                    reply_to_comment_id = commentId
                    reply_to_uid = uid
                    reply_to_nickName = nickName
                    reply_to_reply_id = replyId

                    KeyboardUtils.showSoftInput(root)
                }
            })
        } else {
            declareCommentOpPopupWindow!!.apply {
                setUid(uid)
                this.setNickName(nickName)
                setCommentId(commentId)
                setReplyId(replyId)
            }
        }

        // Places the popup at the anchor's on-screen x, 77dp above the anchor's top. For an anchor
        // at y 600 and 77dp equal to 231px, the popup is shown at y 369.
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        declareCommentOpPopupWindow!!.showAtLocation(root, 0, loc[0], loc[1] - ScreenUtils.dp2px(this, 77f))
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
    }

    /**
     * Click dispatch for the back button, the more menu and the hash row.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.base_back -> {
                onBackPressed()
            }

            R.id.iv_more -> {
                // The menu is not shown until the detail has loaded. It is built with the bean
                // present at the first tap and reused afterwards.
                if (mOriginDeclareSimpleBean != null) {
                    if (declareDetailMenuPopupWindow == null) {
                        declareDetailMenuPopupWindow = ContentDetailMenuPopupWindow(
                                this@DeclareDetailActivity,
                                mOriginDeclareSimpleBean!!
                        )
                    }

                    declareDetailMenuPopupWindow!!.showAtLocation(root, Gravity.BOTTOM, 0, 0)
                }

            }

            R.id.ll_declare_hash -> {
                // The hash URL comes from the post itself in plain mode or from forwardArray[0] in
                // forward mode. An empty URL shows a message instead of opening the browser page.
                if (mOriginDeclareSimpleBean == null) {
                    return
                }

                var contentWebViewUrl: String?
                if (mCurrentDeclareId == mOriginDeclareId) {
                    contentWebViewUrl = mOriginDeclareSimpleBean!!.hashBrowserUrl
                } else {
                    contentWebViewUrl =
                            mOriginDeclareSimpleBean!!.forwardArray[0].hashBrowserUrl
                }

                if (TextUtils.isEmpty(contentWebViewUrl)) {
                    XToast.showById(R.string.glass_baseresource_fail_function_developing)
                    return
                }

                // The browser page gets a title made of two string resources joined together, plus
                // the selected URL.
                ARouter.getInstance()
                        .build("/app/webViewActivity")
                        .withString(
                                "extra_title",
                                getString(R.string.glass_baseresource_coin) + getString(R.string.glass_baseresource_block_browser)
                        )
                        .withString(
                                "extra_url",
                                contentWebViewUrl
                        )
                        .navigation(this)
            }
        }
    }

    override fun onDestroy() {
        // Disposes the CompositeDisposable before the activity itself is torn down.
        compositeDisposable.dispose()
        super.onDestroy()
    }

}

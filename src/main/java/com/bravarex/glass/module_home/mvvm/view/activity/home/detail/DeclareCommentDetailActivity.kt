/*
 * Shows one comment with its author header and a paged list of replies, and lets the user reply
 * through a bottom input bar that appears with the soft keyboard. The comment arrives as a
 * serialized intent extra; initData fills the header and starts the first reply request, and
 * requestReplyList fills replyList, which backs the RecyclerView adapter. Tapping the comment or a
 * reply opens a shared popup, whose reply callback stores the reply target in the reply_to_*
 * fields and raises the keyboard. The keyboard listener then builds or re-shows the input bar,
 * whose send button submits a reply using those stored fields.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.annotation.SuppressLint
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.SoftKeyBoardListener
import com.bravarex.glass.lib_base.utils.ToolUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.businessview.OnePersonDeclareHeadView
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.GetReplyListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.ReplyListBean
import com.bravarex.glass.module_home.mvvm.model.repository.CommentRepository
import com.bravarex.glass.module_home.popupwindow.DeclareCommentOpPopupWindow
import com.bravarex.glass.module_home.utilview.MySpannableTextView
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/glass_module_home/reply_detail")
/**
 * 声明评论详情
 */
class DeclareCommentDetailActivity : BaseActivity() {

    companion object {
        /**
         * 传递评论数据
         */
        const val EXTRA_COMMENT_LIST_BEAN = "extra_comment_item_bean"
    }

    private var one_person_declare_head: OnePersonDeclareHeadView? = null
    private var tv_comment_content: TextView? = null
    private var rcv_reply: RecyclerView? = null
    private var srl_refresh: SmartRefreshLayout? = null

    private val layoutId = R.layout.glass_home_activity_declare_comment_detail

    /**
     * Comment read from the intent in initData; its id is the commentId for every reply-list
     * request, and its commentator fields fill the header.
     */
    private var extra_data: CommentListBean.RecordBean? = null

    /**
     * Holds the last parsed page as received; the displayed rows live in replyList.
     */
    private var replyData: List<ReplyListBean.RecordBean>? = null
    /**
     * Backing list passed to the adapter when it is built; requestReplyList changes its contents
     * in place and then calls notifyDataSetChanged rather than handing the adapter a new list.
     */
    private val replyList = mutableListOf<ReplyListBean.RecordBean>()

    /**
     * Assigned in initData before the first requestReplyList call, which relies on it already
     * being set.
     */
    private lateinit var adapter: CommonAdapter<ReplyListBean.RecordBean>

    var et_comment_content: EditText? = null

    var root: RelativeLayout? = null
    var view_declare_comment_input: View? = null
    /**
     * Line count of the input field the last time onTextChanged ran, so the bar's height and
     * padding are recomputed only when the count changes.
     */
    var inputCommentLineCount = 0

    /**
     * Created on the first showDeclareCommentOp call and reused afterwards; onKeyBoardShow
     * dismisses it when it exists.
     */
    var declareCommentOpPopupWindow: DeclareCommentOpPopupWindow? = null

    /**
     * The four reply_to_* fields are set only by the popup's onReply callback and read when the
     * keyboard shows (for the hint) and when a reply is sent.
     */
    var reply_to_comment_id: String? = null
    var reply_to_uid: String? = null
    var reply_to_nickName: String? = null
    var reply_to_reply_id: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUIData() {
        // Order matters: initData and setEvent dereference the views with !!, so initView must run
        // first.
        initView()
        initData()
        setEvent()
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
    }

    private fun initView() {
        root = findViewById(R.id.root)
        one_person_declare_head = findViewById(R.id.one_person_declare_head)
        tv_comment_content = findViewById(R.id.tv_comment_content)
        srl_refresh = findViewById(R.id.srl_refresh)
        rcv_reply = findViewById(R.id.rcv_reply)
    }

    private fun initData() {
        // Reads the comment with a nullable cast, so a missing extra leaves extra_data null and
        // every field below falls back to an empty string or 0.
        extra_data = intent.getSerializableExtra(EXTRA_COMMENT_LIST_BEAN) as CommentListBean.RecordBean?
        val uid = extra_data?.commentator ?: ""
        val icon = extra_data?.commentatorHeaderUrl ?: ""
        val nickname = extra_data?.commentatorNickName ?: ""
        // A missing createTime becomes 0L before it is passed to DateUtils.getTimeAgo.
        val time = DateUtils.getTimeAgo(extra_data?.createTime?.toLong() ?: 0L)
        one_person_declare_head!!.update(
            OnePersonDeclareHeadView.NoOpDataBean(
                uid, icon, nickname, time
            )
        )

        tv_comment_content!!.text = ToolUtils.toHalfWidth(extra_data?.content)

        // Each reply row shows the sender's header and then either the plain content or a "reply
        // to nickname:" line with a styled, tappable nickname.
        adapter = object : CommonAdapter<ReplyListBean.RecordBean>(this, R.layout.glass_home_item_reply, replyList) {
            override fun convert(
                holder: ViewHolder, itemBean: ReplyListBean.RecordBean, position: Int
            ) {
                holder.getView<OnePersonDeclareHeadView>(R.id.one_person_declare_head).update(
                    OnePersonDeclareHeadView.NoOpDataBean(itemBean.fromUid
                        ?: "", itemBean.fromUidHeadUrl ?: "", itemBean.fromUidNickName
                        ?: "", DateUtils.getTimeAgo(itemBean.createTime.toLong()))
                )
                // Type "1" shows only the content; any other type, including null, takes the
                // prefixed form below.
                if (itemBean.type == "1") {
                    holder.setText(
                        R.id.tv_reply_content, ToolUtils.toHalfWidth(itemBean.content)
                    )
                } else {
                    val tv = holder.getView<MySpannableTextView>(R.id.tv_reply_content)
                    val s =
                        "${getString(R.string.glass_home_declare_reply)} ${itemBean.toUidNickName}:${itemBean.content}"
                    val spannableStringBuilder =
                        SpannableStringBuilder().apply {
                            append(
                                ToolUtils.toHalfWidth(s)
                            )
                            // 设置部分文字颜色
                            val foregroundColorSpan =
                                ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button))
                            val clickableSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // A null toUid makes the span do nothing. If toUid equals the
                                    // uid stored under "hawk_key_uid", it opens
                                    // personal_center_me. Any other value opens
                                    // personal_center_other with toUid passed as extra_uid.
                                    when (itemBean.toUid) {
                                        null -> {
                                            // do nothing
                                        }

                                        Hawk.get("hawk_key_uid", "") -> {
                                            // 自己
                                            ARouter.getInstance()
                                                .build("/glass_module_home/personal_center_me").navigation()
                                        }

                                        else -> {
                                            // 他人
                                            ARouter.getInstance()
                                                .build(
                                                    "/glass_module_home/personal_center_other"
                                                ).withString("extra_uid", itemBean.toUid)
                                                .navigation()
                                        }
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    // Keeps the link colored by the foreground span only, without
                                    // the default underline.
                                    ds.isUnderlineText = false
                                }
                            }
                            // Both spans cover the same range: from offset 3, for the length of
                            // the nickname plus its colon. With a nickname "Ann", "Ann:" has
                            // length 4, so the range is 3 to 7.
                            setSpan(
                                foregroundColorSpan,
                                3,
                                "${itemBean.toUidNickName}:".length + 3,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                clickableSpan,
                                3,
                                "${itemBean.toUidNickName}:".length + 3,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                        }
                    tv.text = spannableStringBuilder
                    // Without this movement method the ClickableSpan would not receive taps inside
                    // the TextView.
                    tv.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
                }
                // Tapping a reply opens the popup aimed at that reply's sender, its comment and
                // its reply id, anchored at the reply's text view.
                holder.setOnClickListener(R.id.fl_reply_content, View.OnClickListener {
                    showDeclareCommentOp(
                        itemBean.fromUid ?: "",
                        itemBean.fromUidNickName ?: "",
                        itemBean.comId,
                        itemBean.id,
                        holder.getView(R.id.tv_reply_content)
                    )
                })
            }
        }
        rcv_reply!!.layoutManager = LinearLayoutManager(this)
        rcv_reply!!.adapter = adapter
        // Initial load: an empty timestamp asks for the first page and replaces whatever replyList
        // holds.
        requestReplyList("", isLoadMore = false, showProgress = true)
    }

    private fun requestReplyList(
        timeStamp: String, isLoadMore: Boolean, showProgress: Boolean
    ) {
        // The first block passed to launchGlobal stops both the refresh and load-more indicators;
        // the success path below stops them as well.
        launchGlobal({
            srl_refresh!!.finishRefresh()
            srl_refresh!!.finishLoadMore()
        }) {
            val response = CommentRepository.getReplyList(
                GetReplyListParams(
                    commentId = this@DeclareCommentDetailActivity.extra_data?.id ?: "",
                    timeStamp = timeStamp
                )
            )
            replyData = response.parseData
            // A null parse result counts as an empty page, so the list is cleared on refresh, or
            // left unchanged on load-more, without failing.
            val newReplyList = replyData ?: mutableListOf()
            if (!isLoadMore) {
                replyList.clear()
                replyList.addAll(newReplyList)
                adapter.notifyDataSetChanged()
                srl_refresh!!.finishRefresh()
                // A refresh clears the no-more-data flag so paging can start again; the page-size
                // check below may set it again straight away.
                srl_refresh!!.setNoMoreData(false)
                srl_refresh!!.finishLoadMore()
            } else {
                replyList.addAll(newReplyList)
                adapter.notifyDataSetChanged()
                srl_refresh!!.finishLoadMore()
            }
            // Pages are treated as full at 10 items. For example, 7 returned rows set no-more-data
            // and stop further load-more calls, while exactly 10 rows leave paging open.
            if (newReplyList.size < 10) {
                srl_refresh!!.setNoMoreData(true)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setEvent() {
        val activity = this
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }
        // Tapping the main comment targets the comment itself: empty uid and reply id, the
        // commentator's nickname and the comment id.
        tv_comment_content!!.setOnClickListener {
            showDeclareCommentOp(
                "",
                extra_data?.commentatorNickName ?: "",
                extra_data?.id ?: "",
                "",
                tv_comment_content
            )
        }
        srl_refresh!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (replyList.isNotEmpty()) {
                    // Paging uses the createTime of the last row shown as the cursor for the next
                    // page; with an empty list it falls back to the first-page request.
                    val s = replyList.last().createTime
                    requestReplyList(s, isLoadMore = true, showProgress = false)
                } else {
                    requestReplyList("", isLoadMore = true, showProgress = false)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh reloads from the first page and replaces the list.
                requestReplyList("", isLoadMore = false, showProgress = false)
            }
        })

        // 监听键盘的显示与隐藏
        SoftKeyBoardListener.attach(window, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onKeyBoardShow(height: Int) {
                // 显示键盘
                if (declareCommentOpPopupWindow != null) {
                    // The popup is closed so it does not stay over the input bar that is about to
                    // appear.
                    declareCommentOpPopupWindow!!.dismiss()
                }
                if (view_declare_comment_input == null) {
                    // On the first keyboard show the input bar is inflated and wired once; on
                    // later shows the same view is only made visible again.
                    view_declare_comment_input = LayoutInflater.from(activity).inflate(R.layout.glass_home_view_declare_comment_input, null)
                    et_comment_content = view_declare_comment_input!!.findViewById(R.id.et_content)
                    val sendView = view_declare_comment_input!!.findViewById<ImageView>(R.id.iv_send)
                    et_comment_content!!.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // The send icon switches to its selected drawable as soon as the field
                            // has any text.
                            if (TextUtils.isEmpty(s)) {
                                sendView.setImageResource(R.drawable.glass_home_svg_send)
                            } else {
                                sendView.setImageResource(R.drawable.glass_home_svg_send_selected)
                            }
                            val lineCount = et_comment_content!!.lineCount
                            if (lineCount != inputCommentLineCount) {
                                val targetHeight: Int
                                val targetPadding: Int
                                // One line: content centered vertically, no bottom padding, bar
                                // height 50dp and vertical padding 5dp.
                                if (lineCount <= 1) {
                                    // 1行
                                    et_comment_content!!.setPadding(
                                        et_comment_content!!.paddingLeft,
                                        et_comment_content!!.paddingTop,
                                        et_comment_content!!.paddingRight,
                                        0,
                                    )
                                    et_comment_content!!.gravity =
                                        Gravity.START or Gravity.CENTER_VERTICAL
                                    targetHeight = ScreenUtils.dpToPx(activity, 50f)
                                    targetPadding = ScreenUtils.dpToPx(activity, 5f)
                                } else if (lineCount >= 4) {
                                    // 4行+
                                    if (inputCommentLineCount >= 4) {
                                        // Once the field is at four or more lines, further growth
                                        // changes nothing. This return skips the count update
                                        // below, but the stored count is already 4 or more, so
                                        // later checks behave the same.
                                        return
                                    }
                                    et_comment_content!!.setPadding(
                                        et_comment_content!!.paddingLeft,
                                        et_comment_content!!.paddingTop,
                                        et_comment_content!!.paddingRight,
                                        ScreenUtils.dpToPx(activity, 10f)
                                    )
                                    et_comment_content!!.gravity =
                                        Gravity.START or Gravity.TOP
                                    targetHeight = ScreenUtils.dpToPx(activity, 100f)
                                    targetPadding = ScreenUtils.dpToPx(activity, 15f)
                                } else {
                                    // 2到3行
                                    et_comment_content!!.setPadding(
                                        et_comment_content!!.paddingLeft,
                                        et_comment_content!!.paddingTop,
                                        et_comment_content!!.paddingRight,
                                        ScreenUtils.dpToPx(activity, 10f)
                                    )
                                    et_comment_content!!.gravity =
                                        Gravity.START or Gravity.TOP
                                    // Two or three lines scale linearly between the one-line and
                                    // four-line sizes. At density 3, with 50dp = 150px: two lines
                                    // give precent 1/3, height 150 + 50 = 200px and padding 15 +
                                    // 10 = 25px. Three lines give 250px and 35px. Four lines would
                                    // give 300px and 45px, which match the fixed 100dp and 15dp
                                    // above.
                                    val precent = (lineCount.toFloat() - 1.toFloat()) / 3.toFloat()
                                    val preHeight = ScreenUtils.dpToPx(activity, 50f)
                                    targetHeight =
                                        (preHeight.toFloat() + preHeight.toFloat() * precent).toInt()
                                    val prePadding = ScreenUtils.dpToPx(activity, 5f)
                                    targetPadding =
                                        (prePadding.toFloat() + precent * ScreenUtils.dpToPx(activity, 10f).toFloat()).toInt()
                                }
                                // The computed height and padding are applied to the whole input
                                // bar, not to the EditText.
                                val layoutParams =
                                    view_declare_comment_input!!.layoutParams
                                layoutParams.height = targetHeight
                                view_declare_comment_input!!.layoutParams = layoutParams
                                view_declare_comment_input!!.setPadding(
                                    view_declare_comment_input!!.paddingLeft,
                                    targetPadding,
                                    view_declare_comment_input!!.paddingRight,
                                    targetPadding
                                )
                            }
                            inputCommentLineCount = lineCount
                        }

                        override fun afterTextChanged(s: Editable) {

                        }
                    })
                    // The listener acts only on ACTION_DOWN. It returns true for every event, so
                    // the view's own click handling never runs.
                    sendView.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // The send body runs inside CheckUtil.checkPower(4), and return@action
                            // leaves only that block.
                            CheckUtil.checkPower(4) action@{
                                val toBeSend =
                                    et_comment_content!!.text.toString().trim { it <= ' ' }
                                if (TextUtils.isEmpty(toBeSend)) {
                                    XToast.showById(
                                        R.string.glass_home_declare_please_input_content_before_send
                                    )
                                    return@action
                                }
                                launchGlobal {
                                    // The reply target is whatever the popup's onReply last stored
                                    // in the reply_to_* fields, which are dereferenced with !!.
                                    val response = CommentRepository.submitReply(
                                        SubmitReplyParams(
                                            commentId = reply_to_comment_id!!,
                                            content = toBeSend,
                                            toUid = reply_to_uid!!,
                                            replyId = reply_to_reply_id!!
                                        )
                                    )
                                    // The result is parsed but not used; after it, the success
                                    // toast is shown and the reply list is not reloaded.
                                    response.parseData
                                    XToast.showById(
                                        R.string.glass_home_declare_send_success
                                    )
                                }
                            }
                        }
                        return@setOnTouchListener true
                    }
                    val layoutParams =
                        RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dpToPx(activity, 50f)
                        )
                    // The bar is pinned to the bottom of the root RelativeLayout at the one-line
                    // height of 50dp.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    root!!.addView(view_declare_comment_input, layoutParams)
                } else {
                    view_declare_comment_input!!.visibility = View.VISIBLE
                    val layoutParams =
                        view_declare_comment_input!!.layoutParams
                    // When the bar is re-shown, its height returns to the one-line size, whatever
                    // height the last input grew to.
                    layoutParams.height = ScreenUtils.dpToPx(activity, 50f)
                    view_declare_comment_input!!.layoutParams = layoutParams
                }
                et_comment_content!!.requestFocus()
                // Clearing the text also fires onTextChanged, which resets the send icon to its
                // empty state.
                et_comment_content!!.setText("")
                // The hint names the nickname chosen in the popup, after the localized reply
                // label.
                et_comment_content!!.hint = "${getString(R.string.glass_home_declare_reply)} $reply_to_nickName"
                // The bar's padding and the field's gravity are reset to the one-line layout on
                // every show, matching the 50dp height.
                view_declare_comment_input!!.setPadding(
                    view_declare_comment_input!!.paddingLeft,
                    ScreenUtils.dpToPx(activity, 5f),
                    view_declare_comment_input!!.paddingRight,
                    ScreenUtils.dpToPx(activity, 5f),
                )
                et_comment_content!!.setPadding(
                    et_comment_content!!.paddingLeft,
                    et_comment_content!!.paddingTop,
                    et_comment_content!!.paddingRight,
                    0
                )
                et_comment_content!!.gravity =
                    Gravity.START or Gravity.CENTER_VERTICAL
            }

            // Hiding the keyboard only hides the bar; its typed text stays until the next show
            // clears it.
            override fun onKeyBoardHide(height: Int) {
                // 隐藏键盘
                view_declare_comment_input!!.visibility = View.GONE
            }
        })
    }

    /**
     * 显示评论操作
     */
    private fun showDeclareCommentOp(
        uid: String, nickName: String, commentId: String, replyId: String, view: View?
    ) {
        // The popup is built once with the first target; later calls retarget it through its
        // setters instead of building a new one.
        if (declareCommentOpPopupWindow == null) {
            declareCommentOpPopupWindow = DeclareCommentOpPopupWindow(
                this, uid, nickName, commentId, replyId
            )
            declareCommentOpPopupWindow!!.setOnReplyListener(object : DeclareCommentOpPopupWindow.OnReplyListener {
                override fun onReply(
                    uid: String, nickName: String, commentId: String, replyId: String
                ) {
                    reply_to_comment_id = commentId
                    reply_to_uid = uid
                    reply_to_nickName = nickName
                    reply_to_reply_id = replyId
                    // Raising the keyboard triggers onKeyBoardShow, which shows the input bar with
                    // the reply target stored just above.
                    KeyboardUtils.showSoftInput(root!!)
                }
            })
        } else {
            declareCommentOpPopupWindow!!.setUid(uid)
            declareCommentOpPopupWindow!!.setNickName(nickName)
            declareCommentOpPopupWindow!!.setCommentId(commentId)
            declareCommentOpPopupWindow!!.setReplyId(replyId)
        }
        val location = IntArray(2)
        view!!.getLocationOnScreen(location)
        // The popup is placed at the view's screen x and 77dp above the view's top edge. For a
        // view at y = 900px with 77dp = 231px, the popup goes at y = 669px.
        declareCommentOpPopupWindow!!.showAtLocation(root, Gravity.NO_GRAVITY, location[0], location[1] - ScreenUtils.dpToPx(this, 77f))
    }
}

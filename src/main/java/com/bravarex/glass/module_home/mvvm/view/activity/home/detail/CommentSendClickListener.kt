/*
 * Handles taps on the send icon that arrive through the throttled click stream. Inside a
 * permission check with level 4, it reads the trimmed input. Based on activity.flag_comment, it
 * then submits either a top-level comment or a reply through CommentRepository in launchGlobal. On
 * success it clears the input, hides the keyboard and builds a local bean from the user info
 * cached in Hawk and the id returned by the server. It then updates the activity's list and
 * adapter in place instead of reloading. A new comment also increments commentNum on the list item
 * bean the activity received and posts that bean over RxBus.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitCommentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.repository.CommentRepository
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer

/**
 * 发送评论按钮点击监听器
 */
internal class CommentSendClickListener(
        private val listener: ArticleDetailKeyBoardListener,
        private val view: ImageView) : Consumer<Any> {

    /**
     * The activity is resolved through the keyboard listener on every access, not stored here.
     */
    private val activity
        get() = listener.activity

    override fun accept(any: Any) {
        CheckUtil.checkPower(4) {
            // Trimming every char at or below a space removes spaces and control characters at
            // both ends, so input of only blanks counts as empty.
            val content = activity.et_comment_content!!.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(content)) {
                XToast.showById(R.string.glass_home_declare_please_input_content_before_send)
                // This returns from the checkPower lambda only, skipping the network call.
                return@checkPower
            }

            if (0 == activity.flag_comment) {//发评论
                launchGlobal(block = {
                    CommentRepository.submitComment(SubmitCommentParams(
                            content,
                            activity.extra_id!!,
                            1)).parseData.let {
                        XToast.showById(R.string.glass_home_declare_send_success)
                        activity.et_comment_content?.setText("")
                        KeyboardUtils.hideSoftInput(view)
                        // Requires a MyInfoBean cached under its class name as key, since the
                        // value is typed non-null.
                        val myInfoBean: MyInfoBean = Hawk.get(MyInfoBean::class.java.name)
                        // The time is the current epoch milliseconds as a string, and the id comes
                        // from the parsed server response, so the local row matches the stored
                        // comment.
                        val bean = CommentListBean.RecordBean(
                                Hawk.get("hawk_key_uid", ""),
                                myInfoBean.userInfo.headUrl,
                                myInfoBean.userInfo.nickName,
                                content,
                                System.currentTimeMillis().toString(),
                                activity.extra_id!!,
                                it!!.id,
                                null,
                                0
                        )
                        // Inserting at index 0 puts the new comment at the top of the list.
                        activity.commentList.add(0, bean)
                        activity.adapter_comment.notifyDataSetChanged()
                        val layoutEmpty = activity.findViewById<LinearLayout>(R.id.layout_empty_comment)
                        val refreshView = activity.findViewById<SmartRefreshLayout>(R.id.srl_refresh)
                        // The list now has at least one item, so the empty placeholder gives way
                        // to the refresh list.
                        refreshView.visibility = View.VISIBLE
                        layoutEmpty.visibility = View.GONE
                        // The lambda's bean shadows the local comment bean. commentNum goes, for
                        // example, from 5 to 6, and that same object is posted under the tag.
                        activity.extra_list_item_changed_bean?.let { bean ->
                            bean.commentNum++
                            RxBus.getDefault().postWithTag(activity.extra_list_item_changed_bean, "rxbus_tag_notify_list_item_changed")
                        }
                    }
                })
            } else {//回复别人的评论
                // Every reply target field must already be set by the activity; a missing one
                // throws at the !! before any request is sent.
                launchGlobal(block = {
                    CommentRepository.submitReply(
                            SubmitReplyParams(
                                    activity.reply_to_comment_id!!,
                                    content,
                                    activity.reply_to_uid!!,
                                    activity.reply_to_reply_id!!
                            )
                    ).parseData.let {
                        XToast.showById(R.string.glass_home_declare_send_success)
                        activity.et_comment_content?.setText("")
                        KeyboardUtils.hideSoftInput(view)
                        val myInfoBean: MyInfoBean = Hawk.get(MyInfoBean::class.java.name)
                        // The reply records both the sender and the user being replied to, so the
                        // adapter can show who answered whom.
                        val bean = CommentListBean.RecordBean.LatestReplyBean(
                                activity.reply_to_comment_id,
                                content,
                                System.currentTimeMillis().toString(),
                                Hawk.get<String>("hawk_key_uid"),
                                myInfoBean.userInfo.nickName,
                                it!!.id,
                                activity.reply_to_uid,
                                activity.reply_to_nickName
                        )
                        // The replied-to comment now shows this reply as its latest, and its count
                        // goes up by one, for example from 3 to 4.
                        activity.commentListBean?.latestReply = bean
                        activity.commentListBean?.replyNum = activity.commentListBean!!.replyNum + 1
                        activity.adapter_comment.notifyDataSetChanged()
                    }
                })
            }
        }
    }
}

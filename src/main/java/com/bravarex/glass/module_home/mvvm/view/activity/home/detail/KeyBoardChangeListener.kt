/*
 * Shows a comment input bar pinned to the bottom of a DeclareDetailActivity while the soft
 * keyboard is up, and hides it when the keyboard goes away. The bar is inflated once and cached in
 * fields of the activity. Later shows only make it visible again and reset its height, text, hint
 * and padding. Its send button posts either a new top-level comment or a reply, chosen by
 * activity.flag_comment. After a post succeeds, it edits the activity's in-memory comment data and
 * notifies the adapter, so the new entry appears without a refetch.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.SoftKeyBoardListener
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitCommentParams
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.bravarex.glass.module_home.mvvm.model.repository.CommentRepository
import com.jakewharton.rxbinding2.view.RxView
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; everything it reads or writes lives in fields of the passed activity.
 */
class KeyBoardChangeListener(val activity: DeclareDetailActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

  /**
   * Only hides the bar, which stays attached to the root layout so the next show can reuse it.
   * This expects an earlier show to have created the bar.
   */
  override fun onKeyBoardHide(height: Int) {
    activity.view_declare_comment_input!!.visibility = View.GONE
  }


  @SuppressLint("ClickableViewAccessibility")
  override fun onKeyBoardShow(height: Int) {

    // Any open comment operation popup is dismissed before the input bar takes focus.
    activity.declareCommentOpPopupWindow?.dismiss()

    // Only the first show builds the bar and attaches listeners, so the watcher and click
    // subscription are never registered twice.
    if (activity.view_declare_comment_input == null) {
      // The bar is inflated with no parent, so its size comes from the layout params passed to
      // addView below.
      activity.view_declare_comment_input = LayoutInflater.from(activity).inflate(R.layout.glass_home_view_declare_comment_input, null)

      activity.et_comment_content = activity.view_declare_comment_input!!.findViewById<EditText>(R.id.et_content)

      val iv_send = activity.view_declare_comment_input!!.findViewById<ImageView>(R.id.iv_send)

      activity.et_comment_content!!.addTextChangedListener(KeyBoardShowTextWatcher(this, iv_send))

      // throttleFirst drops further taps for 1500 ms after an accepted one, which limits duplicate
      // posts. The subscription is kept in the activity's CompositeDisposable.
      activity.compositeDisposable.add(RxView.clicks(iv_send).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe {

        // The send logic runs only inside the CheckUtil.checkPower(4) callback.
        CheckUtil.checkPower(4) {

          // trims leading and trailing control and space characters
          val content = activity.et_comment_content!!.text.toString().trim { it <= ' ' }

          // Input of only spaces, such as "   ", trims to empty and shows a toast instead of
          // posting.
          if (TextUtils.isEmpty(content)) {
            XToast.showById(R.string.glass_home_declare_please_input_content_before_send)
            return@checkPower
          }

          // A flag_comment of 0 posts a new comment on the current declare. Any other value posts
          // a reply using the activity's reply_to_* fields, which must all be set by then.
          if (activity.flag_comment == 0) {
            launchGlobal {

              val comment = CommentRepository.submitComment(SubmitCommentParams(
                  content,
                  activity.mCurrentDeclareId!!,
                  2)
              ).parseData

              XToast.showById(R.string.glass_home_declare_send_success)
              activity.et_comment_content?.setText("")
              KeyboardUtils.hideSoftInput(activity.findViewById<RelativeLayout>(R.id.root))

              // The local entry is built from the profile and uid cached in Hawk plus the id
              // returned by the server, so the list can show it right away.
              val myInfo = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
              val uid = Hawk.get("hawk_key_uid", "")
              val newComment = CommentListBean.RecordBean(
                  uid,
                  myInfo.userInfo.headUrl,
                  myInfo.userInfo.nickName,
                  content,
                  "${System.currentTimeMillis()}",
                  activity.mCurrentDeclareId!!,
                  comment!!.id,
                  null,
                  0)

              // Index 0 puts the new comment at the top, then a full notify redraws the list.
              activity.commentList.add(0, newComment)
              activity.adapter_comment.notifyDataSetChanged()

              // Swaps the empty-comment view for the list, which matters when this is the first
              // comment.
              activity.findViewById<SmartRefreshLayout>(R.id.srl_refresh).visibility = View.VISIBLE
              activity.findViewById<LinearLayout>(R.id.layout_empty_comment).visibility = View.GONE

              // If the activity has a list item from its caller, the item's comment count goes up
              // by one and the item is posted on RxBus under the change tag, so subscribers can
              // update their copy.
              activity.extra_list_item_changed_bean?.let {
                it.commentNum += 1
                RxBus.getDefault().postWithTag(activity.extra_list_item_changed_bean,
                    "rxbus_tag_notify_list_item_changed")
              }

            }
          } else {
            launchGlobal {
              val replyComment = CommentRepository.submitReply(SubmitReplyParams(
                  activity.reply_to_comment_id!!,
                  content,
                  activity.reply_to_uid!!,
                  activity.reply_to_reply_id!!
              )).parseData

              XToast.showById(R.string.glass_home_declare_send_success)
              activity.et_comment_content?.setText("")
              KeyboardUtils.hideSoftInput(activity.findViewById<RelativeLayout>(R.id.root))

              val myInfo = Hawk.get<MyInfoBean>(MyInfoBean::class.java.name)
              val newComment = CommentListBean.RecordBean.LatestReplyBean(
                  activity.reply_to_comment_id,
                  content,
                  "${System.currentTimeMillis()}",
                  Hawk.get("hawk_key_uid"),
                  myInfo.userInfo.nickName,
                  replyComment!!.id,
                  activity.reply_to_uid,
                  activity.reply_to_nickName)
              // Only the latest reply on the targeted comment bean is replaced, and its reply
              // count is raised. If commentListBean is null, nothing changes locally except the
              // redraw.
              activity.commentListBean?.latestReply = newComment

              if (activity.commentListBean != null) {
                activity.commentListBean!!.replyNum += 1
              }

              activity.adapter_comment.notifyDataSetChanged()
            }
          }
        }
      })

      // The bar is 50 dp high and aligned to the bottom of the root RelativeLayout.
      val layoutParams = RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          ScreenUtils.dp2px(activity, 50f)
      )
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      activity.findViewById<RelativeLayout>(R.id.root)!!.addView(activity.view_declare_comment_input, layoutParams)

    } else {
      // Later shows make the cached bar visible again and restore its height to 50 dp.
      activity.view_declare_comment_input!!.visibility = View.VISIBLE
      val layoutParams = activity.view_declare_comment_input!!.layoutParams
      layoutParams.height = ScreenUtils.dp2px(activity, 50f)
      activity.view_declare_comment_input!!.layoutParams = layoutParams
    }


    // Text is cleared on every show, so a draft typed before the keyboard closed is discarded.
    activity.et_comment_content!!.requestFocus()
    activity.et_comment_content!!.setText("")

    // The hint follows the current mode; in reply mode it is the reply string, a space, then
    // reply_to_nickName.
    if (activity.flag_comment == 0) {
      activity.et_comment_content!!.setHint(R.string.glass_home_declare_say_something)
    } else {
      activity.et_comment_content!!.hint = "${activity.getString(R.string.glass_home_declare_reply)} ${activity.reply_to_nickName}"
    }

    // Gives the bar 5 dp of top and bottom padding and keeps its left and right padding. The edit
    // text's bottom padding is then set to zero and its content centered vertically.
    activity.view_declare_comment_input!!.setPadding(activity.view_declare_comment_input!!.paddingLeft, ScreenUtils.dp2px(activity, 5f),
        activity.view_declare_comment_input!!.paddingRight, ScreenUtils.dp2px(activity, 5f))

    activity.et_comment_content!!.setPadding(activity.et_comment_content!!.paddingLeft, activity.et_comment_content!!.paddingTop, activity.et_comment_content!!.paddingRight,
        0)

    activity.et_comment_content!!.gravity = Gravity.CENTER_VERTICAL or Gravity.START

  }
}

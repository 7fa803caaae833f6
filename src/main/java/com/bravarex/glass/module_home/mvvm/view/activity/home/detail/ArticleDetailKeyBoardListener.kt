/*
 * Shows and hides the comment input bar at the bottom of the article detail screen as the soft
 * keyboard appears and disappears. On the first show it inflates the bar and connects a text
 * watcher and a throttled send click handler, both given this listener so they can reach the
 * activity. It then adds the bar to the root layout, and later shows reuse that same view. All
 * state lives in activity fields: the input view, the edit text, flag_comment and
 * reply_to_nickName. onKeyBoardHide dereferences the input view with !!, so it relies on
 * onKeyBoardShow having created it first.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bravarex.glass.lib_base.utils.SoftKeyBoardListener
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 键盘的监听回调
 */
internal class ArticleDetailKeyBoardListener(val activity: ArticleDetailActivity) : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    override fun onKeyBoardHide(height: Int) {
        // The bar is hidden rather than removed, so the next keyboard show can reuse the inflated
        // view and its listeners.
        activity.view_declare_comment_input!!.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onKeyBoardShow(height: Int) {
        // Any open comment-operation popup is dismissed before the input bar is shown.
        if (null != activity.articleCommentOpPopupWindow) {
            activity.articleCommentOpPopupWindow!!.dismiss()
        }
        // Wiring happens only on this branch, so each listener and click subscription is attached
        // exactly once per inflated view.
        if (null == activity.view_declare_comment_input) {// 如果输入框未被初始化
            activity.view_declare_comment_input = LayoutInflater.from(activity)
                    .inflate(R.layout.glass_home_view_declare_comment_input, null)
            activity.et_comment_content = activity.view_declare_comment_input!!.findViewById(R.id.et_content)
            val iv_send = activity.view_declare_comment_input!!.findViewById<ImageView>(R.id.iv_send)
            activity.et_comment_content!!.addTextChangedListener(CommentTextWatcher(this@ArticleDetailKeyBoardListener, iv_send))

            // throttleFirst passes the first tap and drops further taps for 1500 ms, so a quick
            // double tap sends once. The disposable is handed to the activity's composite so the
            // subscription ends with it.
            val disposable = RxView.clicks(iv_send).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(CommentSendClickListener(this@ArticleDetailKeyBoardListener, iv_send))
            activity.compositeDisposable.add(disposable)

            // Full width, 50 dp high, pinned to the parent's bottom; ALIGN_PARENT_BOTTOM only
            // works because the parent is a RelativeLayout.
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(activity, 50f))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            val rl_root = activity.findViewById<RelativeLayout>(R.id.root)
            rl_root!!.addView(activity.view_declare_comment_input, layoutParams)
        } else {
            // The height is reset to 50 dp on every reuse, so any earlier change to the bar's
            // layout height does not carry over.
            activity.view_declare_comment_input!!.visibility = View.VISIBLE
            val layoutParams = activity.view_declare_comment_input!!.layoutParams
            layoutParams.height = ScreenUtils.dp2px(activity, 50f)
            activity.view_declare_comment_input!!.layoutParams = layoutParams
        }

        activity.et_comment_content!!.requestFocus()
        // Clearing the text on each show discards any draft left from an earlier show.
        activity.et_comment_content!!.setText("")

        // flag_comment 0 means a new top-level comment. Any other value builds a reply hint from
        // the reply string, a space and the nickname, for example "Reply" followed by " Tom".
        if (0 == activity.flag_comment) {
            activity.et_comment_content!!.setHint(R.string.glass_home_declare_say_something)
        } else {
            activity.et_comment_content!!.hint = activity.getString(R.string.glass_home_declare_reply) + " " + activity.reply_to_nickName
        }

        //设置控件的上下内边距
        activity.view_declare_comment_input!!.setPadding(
                activity.view_declare_comment_input!!.paddingLeft,
                ScreenUtils.dp2px(activity, 5f),
                activity.view_declare_comment_input!!.paddingRight,
                ScreenUtils.dp2px(activity, 5f))

        //设置输入框内边距
        activity.et_comment_content!!.setPadding(
                activity.et_comment_content!!.paddingLeft,
                activity.et_comment_content!!.paddingTop,
                activity.et_comment_content!!.paddingRight,
                0 // 最后一个是输入框的底部内边距——设置为0
        )

        // Text starts at the leading edge and is centred vertically, which offsets the zero bottom
        // padding set above.
        activity.et_comment_content!!.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
}

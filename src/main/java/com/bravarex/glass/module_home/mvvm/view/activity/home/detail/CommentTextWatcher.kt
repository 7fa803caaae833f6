/*
 * Runs on every text change of the comment box. It first switches the send icon, then compares the
 * box's line count with the count stored on the activity in inputCommentLineCount. Only when the
 * two differ does it resize the box and its bar. The new count is then stored, so the next change
 * compares against it.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.widget.ImageView
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R

/**
 * 文章详情评论输入框文本变化: lights the send button while there is text and grows the input
 * bar from one to four lines (50dp to 100dp), as the declare screen's bar does.
 */
internal class CommentTextWatcher(
    private val outer: ArticleDetailKeyBoardListener,
    private val imageView: ImageView
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        imageView.setImageResource(if (TextUtils.isEmpty(s)) R.drawable.glass_home_svg_send else R.drawable.glass_home_svg_send_selected)
        val activity = outer.activity
        val et = activity.et_comment_content!!
        val newLineCount = et.lineCount
        val oldLineCount = activity.inputCommentLineCount
        if (newLineCount != oldLineCount) {
            // When both counts are four or more, the layout is already at its largest, so nothing
            // is resized and the stored count is left as it was.
            if (newLineCount >= 4 && oldLineCount >= 4) return
            // k scales from 0 at one line to 1 at four lines: 2 lines give 1/3 and 3 lines give
            // 2/3. A count of 0, or of more than 4, is clamped first.
            val k = ((newLineCount.coerceIn(1, 4) - 1) / 3f)
            et.setPadding(et.paddingLeft, et.paddingTop, et.paddingRight, (ScreenUtils.dp2px(activity, 10f) * k).toInt())
            et.gravity = (if (newLineCount <= 1) Gravity.CENTER_VERTICAL else Gravity.TOP) or Gravity.START
            val parent = activity.view_declare_comment_input!!
            val lp = parent.layoutParams
            // The bar's height is 50dp times (1 + k): 50dp at one line, about 66.7dp at two, 100dp
            // at four. Its top and bottom padding follow the same k, from 5dp up to 15dp.
            lp.height = (ScreenUtils.dp2px(activity, 50f) * (1 + k)).toInt()
            parent.layoutParams = lp
            val paddingTopBottom = (ScreenUtils.dp2px(activity, 5f) + k * ScreenUtils.dp2px(activity, 10f)).toInt()
            parent.setPadding(parent.paddingLeft, paddingTopBottom, parent.paddingRight, paddingTopBottom)
        }
        activity.inputCommentLineCount = newLineCount
    }
}

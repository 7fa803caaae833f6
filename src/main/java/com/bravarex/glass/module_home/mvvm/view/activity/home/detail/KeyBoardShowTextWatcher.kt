/*
 * Resizes the comment input area while the keyboard is shown, as the text changes. Each
 * onTextChanged call swaps the send icon depending on whether the text is empty. It then compares
 * the EditText's lineCount with the activity's stored inputCommentLineCount. When they differ, it
 * picks the EditText bottom padding and gravity, a parent height from 50dp to 100dp and a matching
 * vertical padding, and applies them to view_declare_comment_input. The stored count is updated
 * afterwards, so the next call compares against it.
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
 * 监听键盘显示时输入框文本变化
 */
class KeyBoardShowTextWatcher(
    private val outer: KeyBoardChangeListener,
    private val imageView: ImageView
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (TextUtils.isEmpty(s))
            imageView.setImageResource(R.drawable.glass_home_svg_send)
        else
            imageView.setImageResource(R.drawable.glass_home_svg_send_selected)

        outer.activity.let {
            // Throws if the activity's et_comment_content has not been set yet.
            val et = it.et_comment_content!!
            val newLineCount = et.lineCount//编辑框最新的行数
            val oldLineCount = it.inputCommentLineCount//旧的行数
            if (newLineCount != oldLineCount) {//行数变化了
                val targetEtHeight: Int
                val paddingTopBottom: Int
                when {
                    // A line count of zero takes this branch and gets the same layout as one line.
                    newLineCount <= 1 -> {//只有1行时
                        //输入框垂直居中
                        et.setPadding(et.paddingLeft, et.paddingTop, et.paddingRight, 0)
                        et.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                        targetEtHeight = ScreenUtils.dp2px(it, 50f)
                        //      __________(边框)
                        //      |
                        //      |  _________________(输入框)
                        //      | |                 |
                        //      | |                 |
                        //      | |_________________|
                        //      |__________
                        //          ↕
                        //          5dp
                        paddingTopBottom = ScreenUtils.dp2px(it, 5f)
                    }
                    newLineCount >= 4 -> {//最多4行
                        // Once the box is already at four or more lines, extra lines change
                        // nothing; this return also skips the count update at the end.
                        if (oldLineCount >= 4)
                            return
                        //输入框顶端对齐
                        et.setPadding(et.paddingLeft, et.paddingTop, et.paddingRight, ScreenUtils.dp2px(it, 10f))
                        et.gravity = Gravity.TOP or Gravity.START
                        targetEtHeight = ScreenUtils.dp2px(it, 100f)
                        paddingTopBottom = ScreenUtils.dp2px(it, 15f)
                    }
                    else -> {
                        //键盘弹出时输入框最小50dp,最大100dp
                        val k = (newLineCount - 1) * 1f / 3
                        et.setPadding(et.paddingLeft, et.paddingTop, et.paddingRight, (ScreenUtils.dp2px(it, 10f) * k).toInt())
                        et.gravity = Gravity.TOP or Gravity.START
                        targetEtHeight =
                            (ScreenUtils.dp2px(it, 50f) + ScreenUtils.dp2px(it, 50f) * k).toInt()
                        paddingTopBottom =
                            (ScreenUtils.dp2px(it, 5f) + k * ScreenUtils.dp2px(it, 10f)).toInt()
                    }
                }
                // Like et_comment_content, this view must already be set, or the call throws.
                val parent = it.view_declare_comment_input!!
                val etLp = parent.layoutParams
                etLp.height = targetEtHeight/*此尺寸一定要调整edittext的父View*/
                parent.layoutParams = etLp
                parent.setPadding(
                    parent.paddingLeft,
                    paddingTopBottom, parent.paddingRight,
                    paddingTopBottom
                )
            }
            it.inputCommentLineCount = newLineCount//更新行数记录
        }
    }
}

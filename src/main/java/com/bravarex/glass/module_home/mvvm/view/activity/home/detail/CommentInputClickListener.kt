/*
 * Click listener for the comment box on the article detail screen; inside the block passed to
 * CheckUtil.checkLogin, it resets the activity's flag_comment to 0 and shows the soft keyboard for
 * the root layout.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.module_home.R

/**
 * 文章详情界面输入框点击监听 CommentInputClickListener
 */
class CommentInputClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        CheckUtil.checkLogin {
            activity.flag_comment = 0
            KeyboardUtils.showSoftInput(activity.findViewById<RelativeLayout>(R.id.root))
        }
    }
}

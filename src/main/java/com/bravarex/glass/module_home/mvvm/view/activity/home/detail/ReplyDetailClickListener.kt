/*
 * Click listener that opens the reply detail screen through ARouter, passing the captured comment
 * record as a serializable extra named extra_comment_item_bean.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean

/**
 * 查看回复详情
 */
class ReplyDetailClickListener(private val bean: CommentListBean.RecordBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance()
            .build("/glass_module_home/reply_detail")
            .withSerializable("extra_comment_item_bean", bean)
            .navigation()
    }
}

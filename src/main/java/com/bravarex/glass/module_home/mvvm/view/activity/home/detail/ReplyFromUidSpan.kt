/*
 * Clickable span for the replying user's name in a reply list. It returns early when the bean or
 * its fromUid is null. Otherwise it compares fromUid with the uid stored in Hawk, defaulting to
 * empty, and routes to the own personal center on a match. Any other uid goes to the other-user
 * personal center with extra_uid.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.annotation.SuppressLint
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.module_home.mvvm.model.data.response.comment.CommentListBean
import com.orhanobut.hawk.Hawk

/**
 * 回复列表 回复者 FromUid
 */
class ReplyFromUidSpan(private val bean: CommentListBean.RecordBean.LatestReplyBean?) : ClickableSpan() {

    @SuppressLint("WrongConstant")
    override fun onClick(widget: View) {
        val fromUid = bean?.fromUid ?: return
        if (fromUid == Hawk.get<String>("hawk_key_uid", "")) {
            //我的主页
            ARouter.getInstance()
                .build("/glass_module_home/personal_center_me")
                .navigation()
        } else {
            //他的主页
            ARouter.getInstance()
                .build("/glass_module_home/personal_center_other")
                .withString("extra_uid", fromUid)
                .navigation()
        }
    }

    /**
     * Skipping the super call leaves the text colour as the paint already has it, rather than the
     * link colour; only the underline is turned off.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false//去掉下划线
    }
}

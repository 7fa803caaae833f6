/*
 * Extension that makes the start to end range of a SpannableStringBuilder a tappable link in the
 * primary button color with no underline; a tap opens the user's own personal center when uid
 * matches the stored one, otherwise the other-user center.
 */
package com.bravarex.glass.module_home.kotlin_ext

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.module_home.R
import com.orhanobut.hawk.Hawk

/**
 * 跳入个人中心
 */
fun SpannableStringBuilder.setPersonalCenterListener(start: Int, end: Int, uid: String) {

    val color = BasicBaseApplication.getInstance().resources.getColor(R.color.glass_baseresource_primary_color_button)

    val personalCenterSpan = object : ClickableSpan() {

        @SuppressLint("WrongConstant")
        override fun onClick(widget: View) {

            // The stored uid is read from Hawk under hawk_key_uid; only the other-user route gets
            // the uid, passed as extra_uid.
            if (uid == Hawk.get<String>("hawk_key_uid", ""))
                ARouter.getInstance()
                    .build("/glass_module_home/personal_center_me")
                    .navigation()
            else
                ARouter.getInstance()
                    .build("/glass_module_home/personal_center_other")
                    .withString("extra_uid", uid)
                    .navigation()

        }

        // Not calling super leaves out the default link color and underline, so the text color
        // comes from the ForegroundColorSpan.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false // 取消下划线
        }
    }

    // 设置字体颜色
    this.setSpan(ForegroundColorSpan(color), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
    // Both spans use the same range and inclusive-exclusive flags, so text inserted at start joins
    // the link but text at end does not.
    this.setSpan(personalCenterSpan, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
}

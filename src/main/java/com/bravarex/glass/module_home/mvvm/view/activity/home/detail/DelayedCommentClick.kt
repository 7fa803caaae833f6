/*
 * Suspends the calling coroutine for 500 ms, then clicks the comment button in code as if the user
 * tapped it.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.widget.LinearLayout
import com.bravarex.glass.module_home.R
import kotlinx.coroutines.delay

/**
 * 延迟点击“评论”按钮
 */
internal suspend fun ArticleDetailActivity.delayedCommentClick() {
    delay(500)
    findViewById<LinearLayout>(R.id.ll_comment).performClick()
}

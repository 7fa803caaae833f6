/*
 * Waits half a second on the calling coroutine, then programmatically clicks the activity's
 * comment row.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import android.widget.LinearLayout
import com.bravarex.glass.module_home.R
import kotlinx.coroutines.delay

internal suspend fun DeclareDetailActivity.clickCommentAfterDelay() {
  delay(500)
  findViewById<LinearLayout>(R.id.ll_comment).performClick()
}

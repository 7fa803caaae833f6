/*
 * Opens a dialog with a text box. When the trimmed text is not empty, it submits that text as a
 * reply under the message's comment, through the hosting activity's view model.
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean

/**
 * The reply button of a comment message: asks for the words and replies to the message's sender
 * under its comment.
 */
class ReplyClickListener(
    private val bean: MessageDetailBean,
    @Suppress("UNUSED_PARAMETER") observer: CommentPraiseMessageDetailObserver
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The clicked view's context must be a CommentPraiseMessageDetailActivity; any other
        // context makes this cast throw.
        val activity = v.context as CommentPraiseMessageDetailActivity
        val input = EditText(activity).apply { setHint(R.string.glass_home_declare_say_something) }
        AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton(R.string.glass_home_declare_reply) { _, _ ->
                val content = input.text.toString().trim()
                if (content.isEmpty()) {
                    XToast.showById(R.string.glass_home_declare_please_input_content_before_send)
                } else {
                    // The reply goes to fromUid, or to uid when fromUid is null, or to "" when
                    // both are null. The parent reply id is replyId, falling back to the comment
                    // id.
                    activity.viewModel.submitReply(
                        SubmitReplyParams(bean.commentId, content, bean.fromUid ?: bean.uid.orEmpty(), bean.replyId ?: bean.commentId)
                    )
                }
            }
            .setNegativeButton(R.string.glass_baseresource_cancel, null)
            .show()
    }
}

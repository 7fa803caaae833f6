/*
 * A small popup offering reply and cancel actions for one comment or reply. The constructor stores
 * the four identifiers, inflates the layout and then wires the click handlers. Tapping reply
 * forwards the identifiers to the registered listener, using whatever values are current at tap
 * time. The setters therefore let a caller point one popup at another comment without rebuilding
 * it. Tapping cancel only dismisses; the reply tap does not dismiss the popup itself.
 */
package com.bravarex.glass.module_home.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.bravarex.glass.module_home.R;

public class DeclareCommentOpPopupWindow extends PopupWindow {

    private LinearLayout ll_reply;
    private LinearLayout ll_cancel;

    private String uid;
    private String nickName;
    private String commentId;
    private String replyId;

    private OnReplyListener onReplyListener;

    public DeclareCommentOpPopupWindow(Context context, String uid, String nickName, String commentId, String replyId) {
        super(context);
        this.uid = uid;
        this.nickName = nickName;
        this.commentId = commentId;
        this.replyId = replyId;
        // initView must run before setEvent, because setEvent dereferences ll_reply and ll_cancel,
        // which are assigned there.
        initView(context);
        setEvent();

    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.glass_home_popupwindow_declare_comment_op, null);
        setContentView(inflate);
        setOutsideTouchable(true);
        // Fixed size of 116 by 67 dp, converted to pixels for the device through
        // ScreenUtils.dp2px.
        setWidth(ScreenUtils.dp2px(context, 116));
        setHeight(ScreenUtils.dp2px(context, 67));

        ll_reply = (LinearLayout) inflate.findViewById(R.id.ll_reply);
        ll_cancel = (LinearLayout) inflate.findViewById(R.id.ll_cancel);
    }

    private void setEvent() {
        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a reply tap does nothing.
                if (onReplyListener != null) {
                    onReplyListener.onReply(uid, nickName, commentId, replyId);
                }
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Receives the identifiers held by the popup at the moment reply is tapped.
     */
    public interface OnReplyListener {
        void onReply(String uid, String nickName, String commentId, String replyId);
    }

    public void setCommentId(String commentId){
        this.commentId = commentId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.onReplyListener = onReplyListener;
    }

    public void setReplyId(String replyId){
        this.replyId = replyId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

/*
 * Shows a tips dialog explaining one of two kinds of remarks, chosen by a boolean, with an OK
 * button that dismisses it. All the work happens in the constructor: it builds the dialog, fills
 * the title and description from string resources, and shows it. No reference to the dialog is
 * kept, so nothing outside can redisplay or dismiss it.
 */
package com.bravarex.pwallet.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravarex.pwallet.R;

public class RemarksTipsDialogView {

    private Context context;


    public RemarksTipsDialogView(Context context,boolean isLocal) {
        this.context = context;
        showNoticeDialogCustom(isLocal);
    }

    /**
     * 显示确认弹窗dialog
     */
    private void showNoticeDialogCustom(boolean isLocal) {
        // Declared final so the anonymous click listener below can refer to it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pwallet_remarks_tips_dialogview);
        dialog.setCancelable(true);

        TextView tv_title = (TextView) dialog.findViewById(R.id.title);
        TextView tv_desc = (TextView) dialog.findViewById(R.id.desc);
        // true selects the local-remarks title and tips text, and false selects the on-chain
        // remarks text.
        if (isLocal) {
            tv_title.setText(context.getString(R.string.pwallet_home_local_remarks));
            tv_desc.setText(context.getString(R.string.pwallet_home_local_remarks_tips));
        } else {
            tv_title.setText(context.getString(R.string.pwallet_home_chain_remarks));
            tv_desc.setText(context.getString(R.string.pwallet_home_chain_remarks_tips));
        }


        TextView okTextView = (TextView) dialog.findViewById(R.id.ok);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();


    }



    public Context getContext() {
        return context;
    }

    /**
     * This only replaces the stored field; the dialog was already built and shown with the
     * constructor's context.
     */
    public void setContext(Context context) {
        this.context = context;
    }



}

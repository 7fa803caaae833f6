/*
 * Binds each WalletBackUp to a list cell whose text view shows its mnemonic word. The view is
 * sized from the mnemType given at construction. Taps on the word are reported as child clicks
 * through the registered text view.
 */
package com.bravarex.pwallet.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.bean.WalletBackUp;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

import java.util.List;

public class BackUpWalletAdapter extends BaseItemDraggableAdapter<WalletBackUp, BaseViewHolder> {

    private int mnemType;

    public BackUpWalletAdapter(List<WalletBackUp> data, int mnemType) {
        super(R.layout.pwallet_activity_back_up_wallet_item, data);
        this.mnemType = mnemType;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBackUp item) {
        TextView textView = helper.getView(R.id.recycle_text);
        // A mnemType of 1 makes every cell a fixed 40 by 40 dp box with no padding. Any other
        // value lets the text wrap its content with 9, 5, 9 and 6 dp of left, top, right and
        // bottom padding.
        if (mnemType == 1) {
            // The cast needs the text view's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(mContext, 40f);
            layoutParams.height = ScreenUtils.dp2px(mContext, 40f);
            textView.setPadding(0, 0, 0, 0);
            textView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            textView.setPadding(ScreenUtils.dp2px(mContext, 9f), ScreenUtils.dp2px(mContext, 5f), ScreenUtils.dp2px(mContext, 9f),
                    ScreenUtils.dp2px(mContext, 6f));
            textView.setLayoutParams(layoutParams);
        }

        // Registering the view here lets the owner's child-click listener tell which word was
        // tapped.
        helper.setText(R.id.recycle_text, item.getMnem()).addOnClickListener(R.id.recycle_text);
    }
}

package com.bravarex.glass.module_account.listener;

import android.view.View;

/**
 * <p>简要描述：单项点击</p>
 */
public interface ClickListener {

    /**
     * Item点击.
     * @param view  Item
     * @param position  位置
     */
    void onItemClick(View view, int position);

}

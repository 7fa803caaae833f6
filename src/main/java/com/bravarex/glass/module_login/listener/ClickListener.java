package com.bravarex.glass.module_login.listener;

import android.view.View;

/**
 * position is the adapter position of the tapped row.
 */
public interface ClickListener {
    /**
     * RecyclerView的点击事件
     *
     * @param view
     * @param position
     */
    public void onItemClick(View view, int position);
}

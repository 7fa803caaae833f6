/*
 * Callback that the strategies invoke when their layout begins a refresh.
 */
package com.bravarex.pwallet.ui.widget.refresh;

public interface OnRefreshListener {

    void onRefresh();
}

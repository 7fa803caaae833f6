package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Part of the SmartRefreshLayout stand-in: told when a load-more starts. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

package com.scwang.smartrefresh.layout.listener;

/** Part of the SmartRefreshLayout stand-in: told when a refresh or a load-more starts. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}

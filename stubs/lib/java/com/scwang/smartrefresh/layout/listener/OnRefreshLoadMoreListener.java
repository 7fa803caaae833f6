package com.scwang.smartrefresh.layout.listener;

/** Part of the SmartRefreshLayout stand-in: hears both. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}

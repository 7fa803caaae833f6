package com.scwang.smartrefresh.layout.api;

/** Part of the SmartRefreshLayout stand-in: the layout as its listeners and creators see it. */
public interface RefreshLayout {
}

package com.scwang.smartrefresh.layout.constant;

/** Part of the SmartRefreshLayout stand-in: how a header or footer moves while pulled. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}

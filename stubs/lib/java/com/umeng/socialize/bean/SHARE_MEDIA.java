package com.umeng.socialize.bean;

/** Part of the Umeng share stand-in: the share targets the app offers. */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}

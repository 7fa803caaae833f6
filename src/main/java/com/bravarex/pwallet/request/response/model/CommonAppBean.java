package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;

/**
 * 游戏或者应用信息
 */

public class CommonAppBean extends BaseBean {

    /**
     * app_id : 应用ID
     * advertise : 广告
     * icon : 图标
     * h5_url:  h5链接
     * android_url: 安卓包下载链接
     * type:  类型
     */
    public String cate_id;

    public String name;

    public String app_id;

    public String icon;


    /**
     * The int fields default to 0 when absent, and also when AppDetails conversion could not parse
     * the source text.
     */
    public int type;

    public String h5_url;

    public String android_url;

    public String native_url;

    public int  app_user_num;

    public int redirect_type;

    public String advertise;


}

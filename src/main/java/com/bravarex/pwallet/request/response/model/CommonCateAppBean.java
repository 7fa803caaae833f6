/*
 * Holds one app category as returned by the category and search endpoints: its id, name, icon and
 * banner images, plus the apps in it.
 */
package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;

import java.util.List;

/**
 * 应用分类列表请求返回
 */

public class CommonCateAppBean extends BaseBean {
    public String id;
    /**
     * 分类id
     */
    public String cate_id;

    public String name;

    public String icon_url;

    public String banner_url;

    public String banner_image_url;

    public List<CommonAppBean> apps;

    public boolean isShowAll ;//是否展示全部 默认不展示
}

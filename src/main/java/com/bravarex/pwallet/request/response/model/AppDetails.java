/*
 * Holds one application's detail record, the data returned by the app-info endpoint, with numeric
 * values such as type and user count kept as strings. createCommonAppBean turns it into the
 * lighter CommonAppBean shape that the rank-list endpoint returns. It parses three numeric strings
 * into ints and leaves the remaining detail fields behind. The public static constants are not
 * instance data and are not filled from the response.
 */
package com.bravarex.pwallet.request.response.model;

import android.text.TextUtils;

import java.util.List;

/**
 * No constructor is declared, so an instance starts with every field null and is filled by the
 * response parser or by the setters.
 */
public class AppDetails {


    /**
     * 应用ID
     */
    private String id;


    /**
     * 应用(游戏)id
     */
    public static final String APP_ID = "app_id";
    /**
     * 应用(游戏)名称
     */
    public static final String NAME = "name";

    private String name;
    /**
     * 小图标位置
     */
    public static final String POSITION = "position";

    private String icon;
    /**
     * h5_url:  h5链接
     */
    public static final String H5_URL = "h5_url";

    private String h5_url;
    /**
     * android_url: 安卓包下载链接
     */
    public static final String ANDROID_URL = "android_url";

    private String android_url;
    /**
     * 图片列表
     */
    public static final String IMG_LIST = "img_list";

    /**
     * 	type : 类型
     */
    private String type;

    /**
     * from_type : 来源类型
     */
    public static final String FROM_TYPE = "from_type";
    /**
     * 从根路由进入
     */
    public static final int FROM_TYPE_ROOT = 1;
    /**
     * 从安装进入
     */
    public static final int FROM_TYPE_INSTALL = 2;

    /**
     * Kept only on this class: createCommonAppBean copies neither this nor description, the iOS
     * links, images, sort or the two timestamps.
     */
    private String native_login_url;



    /**
     * Builds a new CommonAppBean on each call, and its cate_id is never set, so it stays null. A
     * null or empty numeric string is skipped before parsing, so the target int keeps its default
     * 0. A string that fails to parse is logged by printStackTrace and also leaves 0.
     */
    public CommonAppBean createCommonAppBean() {
        CommonAppBean commonAppBean = new CommonAppBean();
        // native_url is copied as is, and id lands in app_id, the key the list shape uses for the
        // app.
        commonAppBean.native_url = this.native_url;
        commonAppBean.app_id = this.id;
        commonAppBean.name = this.name;
        commonAppBean.icon = this.icon;
        if (!TextUtils.isEmpty(type)) {
            try {
                // Integer.parseInt accepts only a plain decimal integer: "2" gives 2, while " 2"
                // or "2.0" throws NumberFormatException, which the catch swallows.
                commonAppBean.type = Integer.parseInt(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        commonAppBean.h5_url = this.h5_url;
        commonAppBean.android_url = this.android_url;
        if (!TextUtils.isEmpty(redirect_type)) {
            try {
                commonAppBean.redirect_type = Integer.parseInt(redirect_type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(app_user_num)) {
            try {
                // A count such as "1500" parses to 1500, but "1,500", or a value above 2147483647
                // such as "3000000000", throws and leaves app_user_num at 0.
                commonAppBean.app_user_num = Integer.parseInt(app_user_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        commonAppBean.advertise = this.advertise;
        return commonAppBean;
    }

    /**
     * 	description : 应用简介
     */
    private String description;
    /**
     * 	ios_url : ios包下载链接
     */
    private String ios_url;
    /**
     * 	app_store_url : ios包AppStore下载链接
     */
    private String app_store_url;
    /**
     * 	redirect_type : 跳转类型
     */
    private String redirect_type;

    private String native_url;
    /**
     * 	app_user_num : 使用人数
     */
    private String app_user_num;
    /**
     * 	images : 图片地址列表
     */
    private List<String> images;
    /**
     * 	sort : 排序
     */
    private String sort;

    /**
     * Both timestamps are kept as the received text; nothing in this class parses them.
     */
    private String create_time;

    private String update_time;

    public String getAdvertise() {
        return advertise;
    }

    /**
     * advertise : 广告
     */
    private String advertise;


    public String getAndroid_url() {
        return android_url;
    }

    public String getApp_store_url() {
        return app_store_url;
    }

    public String getApp_user_num() {
        return app_user_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<String> getImages() {
        return images;
    }

    public String getIos_url() {
        return ios_url;
    }

    public String getName() {
        return name;
    }

    public String getNative_login_url() {
        return native_login_url;
    }

    public String getNative_url() {
        return native_url;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setAdvertise(String advertise) {
        this.advertise = advertise;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setApp_store_url(String app_store_url) {
        this.app_store_url = app_store_url;
    }

    public void setApp_user_num(String app_user_num) {
        this.app_user_num = app_user_num;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNative_login_url(String native_login_url) {
        this.native_login_url = native_login_url;
    }

    public void setNative_url(String native_url) {
        this.native_url = native_url;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}

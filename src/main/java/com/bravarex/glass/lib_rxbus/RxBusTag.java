/*
 * Fixed tag strings that posters and subscribers can pass to the bus's tagged methods. A message
 * reaches a subscriber only when the two tags are equal strings, so both sides must use the same
 * constant.
 */
package com.bravarex.glass.lib_rxbus;

public class RxBusTag {
    /**
     * A tag sent alone through postTagOnly carries a bare Object, so its subscriber needs a
     * Callback<Object> registered with the same tag.
     */
    public static final String LOGIN_SUCCESS = "rxbus_tag_login_success";
    public static final String LOGIN_OUT = "rxbus_tag_login_out";
    public static final String TOKEN_ERROR = "rxbus_tag_token_error";
    public static final String CHECK_APP_UPDATE_RESULT = "rxbus_tag_check_app_update_result";
    public static final String UNREAD_MSG_IS_EXIST = "rxbus_tag_unread_msg_is_exist";
    public static final String DELETE_DECLARE = "rxbus_tag_delete_declare";
    public static final String COVER_UPLOAD_SUCCESS = "rxbus_tag_cover_upload_success";
    public static final String NICKNAME_CHANGED = "rxbus_tag_nickname_changed";
    public static final String PUBLISH_DECLARE_SUCCESS = "rxbus_tag_publish_declare_success";
    public static final String PUBLISH_ARTICLE_SUCCESS = "rxbus_tag_publish_article_success";
    public static final String CHAT_BOOK_MESSAGE = "rxbus_tag_chat_book_message";
    public static final String SHOP_PAY_WEIXIN = "rxbus_tag_shop_pay_weixin";
    public static final String NAVIGATION_TO_ARTICLE = "rxbus_tag_navgation_to_article";
    public static final String CITY_SELECT = "rxbus_tag_city_select";
    public static final String CHANGE_TAB = "rxbus_tag_change_tab";


}

/*
 * Holds one hot-search term and its sort value, both as text.
 */
package com.bravarex.pwallet.request.response.model;

import com.bravarex.pwallet.db.entity.BaseBean;

/**
 *  hot search bean
 */
public class HotSearchBean extends BaseBean {

    public String name;

    public String sort;

}

/*
 * Wraps a request as a JSON object with "head" and "body" keys. Constructors that take a method
 * name build the header through HeadBean.build; the others take a prepared header. Without a body
 * argument, body stays null.
 */
package com.bravarex.glass.lib_network.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络请求基本body
 * PostBody
 */

public class PostBody<T> implements Serializable {

    @SerializedName("head")
    private HeadBean head;

    @SerializedName("body")
    private T body;

    public PostBody(String method) {
        this.head = HeadBean.build(method);

    }

    public PostBody(String method, T body) {
        this.head = HeadBean.build(method);
        this.body = body;

    }

    public PostBody(HeadBean headBean) {
        this.head = headBean;

    }

    public PostBody(HeadBean headBean, T body) {
        this.head = headBean;
        this.body = body;

    }
}

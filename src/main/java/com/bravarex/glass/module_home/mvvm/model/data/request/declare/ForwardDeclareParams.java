/*
 * Serializable request body for forwarding an existing declaration: the original id, the forward
 * text and three int flags for chain, open and anonymity. The constructor fills every field, and
 * getters and setters expose each one. Gson writes the anonymity flag under the JSON key hide
 * rather than anonymous.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.declare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 转发, 对应转发接口请求参数实体类
 */
public class ForwardDeclareParams implements Serializable {

    /** 原申报Id */
    private String id;
    /** 转发内容*/
    private String content;
    /** 针对接收者的公开链 */
    private int chain;
    /** 针对所有人公开内容 */
    private int open;
    /** 是否匿名 */
    @SerializedName(value = "hide")
    private int anonymous;


    /**
     * Argument order matters because chain, open and anonymous are all ints, so swapping two of
     * them still compiles.
     */
    public ForwardDeclareParams(String id, String content, int chain, int open, int anonymous) {
        this.id = id;
        this.content = content;
        this.chain = chain;
        this.open = open;
        this.anonymous = anonymous;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getChain() {
        return chain;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getOpen() {
        return open;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setChain(int chain) {
        this.chain = chain;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}

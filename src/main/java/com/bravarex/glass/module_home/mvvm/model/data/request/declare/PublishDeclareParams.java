/*
 * Serializable request body for publishing a declaration, created empty and filled through
 * setters. It holds text, chain, open and anonymity flags, an optional declare id, a video list
 * and all images as one comma-joined string, which getImageList turns back into a list. Gson sends
 * the anonymity flag as hide.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.declare;

import android.text.TextUtils;

import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.VideoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description: 发布申报请求参数
 */
public class PublishDeclareParams implements Serializable {

    private String content;
    /** 针对接收者的公开链 */
    private int chain;
    /** 针对所有人公开内容 */
    private int open;
    /** 申报id*/
    private String declareId;
    /** 是否匿名 */
    @SerializedName(value = "hide")
    private int anonymous;

    private List<VideoBean> videos;

    /** 以逗号拼接所有图片地址 */
    private String images;

    private int temp;

    public int getAnonymous() {
        return anonymous;
    }

    public int getChain() {
        return chain;
    }

    public String getContent() {
        return content;
    }

    public String getDeclareId() {
        return declareId;
    }

    /**
     * Null or empty images give a new mutable empty list; otherwise the string is split on commas
     * into a fixed-size list, so add or remove on the result throws UnsupportedOperationException.
     */
    public List<String> getImageList() {

        if (TextUtils.isEmpty(images)) return new ArrayList<>();

        // String.split drops trailing empty strings: a.jpg,b.jpg gives two items, a.jpg, gives
        // one, and ,a.jpg keeps an empty first item.
        return Arrays.asList(images.split(","));
    }

    public String getImages() {
        return images;
    }

    public int getOpen() {
        return open;
    }

    public int getTemp() {
        return temp;
    }

    public List<VideoBean> getVideos() {
        return videos;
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

    public void setDeclareId(String declareId) {
        this.declareId = declareId;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }
}

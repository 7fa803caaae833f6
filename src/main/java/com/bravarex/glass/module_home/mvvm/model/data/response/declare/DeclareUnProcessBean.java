/*
 * Serializable response model for a declaration not yet processed, filled by Gson and read or
 * changed through plain getters and setters. Unlike the detail model, its create and update times
 * arrive as strings, and it carries no user or hash data. Gson maps the anonymity flag to the JSON
 * key hide.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare;

import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.VideoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeclareUnProcessBean implements Serializable {

    private String id;
    /**
     * No parsing happens here, so the time stays in whatever text form the server sends.
     */
    private String createTime;
    private String updateTime;
    private String content;
    private int chain;
    private int open;
    private List<VideoBean> videos;
    /**
     * Raw image string with no split helper, unlike the publish request and detail models.
     */
    private String images;

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    /** 是否匿名 */
    @SerializedName(value = "hide")
    private int anonymous;

    public int getChain() {
        return chain;
    }

    public void setChain(int chain) {
        this.chain = chain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }
}

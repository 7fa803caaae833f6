/*
 * Serializable response received after publishing a declaration, filled by Gson and exposed
 * through plain getters and setters. It carries the id, content, comma-joined images, videos, the
 * chain, open and anonymity flags, and create and update times as strings.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare;

import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.VideoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * description: 发布申报响应
 */
public class PublishDeclareBean implements Serializable {

    private String id;

    /** 以逗号拼接所有图片地址 */
    private String images;

    private int chain;

    private int open;

    /**
     * The JSON key hide maps to anonymous for both reading and writing.
     */
    @SerializedName(value = "hide")
    private int anonymous;

    private String content;

    /**
     * Times are strings here, not epoch milliseconds as in the detail model, so they cannot go
     * straight into millisecond formatting.
     */
    private String createTime;

    private String updateTime;

    private List<VideoBean> videos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChain() {
        return chain;
    }

    public void setChain(int chain) {
        this.chain = chain;
    }

    /**
     * Returned unsplit; unlike the request model, this class has no list helper.
     */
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

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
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

/*
 * Serializable response model for one declaration's details, filled by Gson from the server JSON
 * and read through plain getters and setters. It carries the originator's and receiver's ids,
 * nicknames and avatars, content with comma-joined images and videos, hash data, flags for chain,
 * open, anonymity, praise and collect, and a list of forwards. buildSimpleBean copies much of this
 * into the list-item model DeclareSimpleBean, and getImageList splits the image string. Fields sit
 * below the accessors and most have package access, so code in the same package can read them
 * directly.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean;
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean;
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.VideoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description: 申报详情
 */
public class DeclareDetailBean implements Serializable {

    /**
     * Deprecated but still callable; creates a fresh DeclareSimpleBean and fills it field by field
     * through its setters, building the simple bean's user info from the originator fields.
     */
    @Deprecated
    public DeclareSimpleBean buildSimpleBean() {
        DeclareSimpleBean simpleBean = new DeclareSimpleBean();

        simpleBean.setId(id);
        simpleBean.setImages(images);
        simpleBean.setVideos(videos);
        // Treats createTime as epoch milliseconds and formats it as year/month/day with slashes in
        // the device's default time zone, creating a new SimpleDateFormat on every call.
        simpleBean.setTime(TimeUtils.millis2String(createTime, new SimpleDateFormat("yyyy/MM/dd")));
        // The raw millisecond value is kept as well, so the simple bean holds both a display date
        // and the exact time.
        simpleBean.setTimeStamp(String.valueOf(createTime));
        simpleBean.setContent(content);

        // The originator's flat id, nickname and avatar fields are gathered into one
        // UserSimpleBean, because the simple bean holds user info as a single object.
        UserSimpleBean originator = new UserSimpleBean();
        originator.setUid(this.originator);
        originator.setNickName(originatorNickName);
        originator.setHeadUrl(originatorHeadUrl);
        simpleBean.setUserInfo(originator);

        UserSimpleBean receiver = new UserSimpleBean();
        receiver.setUid(this.receiver);
        receiver.setNickName(receiverNickName);
        receiver.setHeadUrl(receiverHeadeUrl);

        // These values are passed over without conversion, so the int codes for open, chain,
        // status, type and anonymity mean the same in both models.
        simpleBean.setDeclareHash(declareHash);
        simpleBean.setPraise(isPraise);
        simpleBean.setHashBrowserUrl(hashBrowserUrl);
        simpleBean.setOpen(open);
        simpleBean.setChain(chain);
        simpleBean.setStatus(status);
        simpleBean.setType(type);
        simpleBean.setAnonymous(anonymous);

        simpleBean.setForwardArray(forwardArray);

        return simpleBean;
    }

    public int getChain() {
        return chain;
    }

    public String getCommon() {
        return common;
    }

    public String getContent() {
        return content;
    }

    /**
     * Epoch milliseconds, as buildSimpleBean expects; stays zero when the JSON has no createTime.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getDeclareHash() {
        return declareHash;
    }

    public String getDeclareId() {
        return declareId;
    }

    /**
     * Null when the JSON has no forwardArray key.
     */
    public List<DeclareSimpleBean.ForwardBean> getForwardArray() {
        return forwardArray;
    }

    public String getHashBrowserUrl() {
        return hashBrowserUrl;
    }

    public String getId() {
        return id;
    }



    /**
     * Null or empty images give a new mutable empty list; otherwise the result is a fixed-size
     * list backed by the split array, so adding or removing throws UnsupportedOperationException.
     */
    public List<String> getImageList() {

        if (TextUtils.isEmpty(images)) return new ArrayList<>();

        // Example: x.png,y.png yields two entries, x.png, yields one because split drops trailing
        // empty strings, and a leading comma keeps an empty first entry.
        return Arrays.asList(images.split(","));
    }

    public String getImages() {
        return images;
    }

    public int getIsLovers() {
        return isLovers;
    }

    public int getOpen() {
        return open;
    }

    public String getOriginator() {
        return originator;
    }

    public String getOriginatorHeadUrl() {
        return originatorHeadUrl;
    }

    public String getOriginatorNickName() {
        return originatorNickName;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverHeadeUrl() {
        return receiverHeadeUrl;
    }

    public String getReceiverNickName() {
        return receiverNickName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public boolean isCollect() {
        return isCollect;
    }


    /**
     * Copied into the simple bean as its praise state; false when the JSON omits it.
     */
    public boolean isPraise() {
        return isPraise;
    }

    public void setChain(int chain) {
        this.chain = chain;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeclareHash(String declareHash) {
        this.declareHash = declareHash;
    }

    public void setDeclareId(String declareId) {
        this.declareId = declareId;
    }

    public void setForwardArray(List<DeclareSimpleBean.ForwardBean> forwardArray) {
        this.forwardArray = forwardArray;
    }

    public void setHashBrowserUrl(String hashBrowserUrl) {
        this.hashBrowserUrl = hashBrowserUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsLovers(int isLovers) {
        this.isLovers = isLovers;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public void setOriginatorHeadUrl(String originatorHeadUrl) {
        this.originatorHeadUrl = originatorHeadUrl;
    }

    public void setOriginatorNickName(String originatorNickName) {
        this.originatorNickName = originatorNickName;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverHeadeUrl(String receiverHeadeUrl) {
        this.receiverHeadeUrl = receiverHeadeUrl;
    }

    public void setReceiverNickName(String receiverNickName) {
        this.receiverNickName = receiverNickName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    /** 原申报人id */
    String originator;
    /** 原申报人昵称 */
    String originatorNickName;
    /** 原申报人头像地址 */
    String originatorHeadUrl;
    /** 申报类型 */
    private int type;
    String common;
    /** 发布说说-组图 */
    String images;
    /** 接收者id */
    String receiver;
    /** 接收者昵称 */
    String receiverNickName;
    /** 接收者头像地址 */
    String receiverHeadeUrl;
    /** 原申报人是否是情侣 */
    int isLovers;
    /** 发布说说,说说内容 */
    String content;
    /** 交易hash */
    String declareHash;
    /** 交易hash在区块浏览器中的地址 */
    private String hashBrowserUrl;
    /** 针对接收者的公开链 */
    private int chain;
    /** 针对所有人公开是否显示 */
    private int open;
    /** 是否匿名  */
    @SerializedName(value = "hide")
    private int anonymous;
    /** 申报状态值 */
    int status;

    /** 创建时间 */
    long createTime;
    /** 更新时间 */
    long updateTime;

    /** 申报id */
    String declareId;
    /** 是否点赞 */
    boolean isPraise;
    /** 是否收藏 */
    boolean isCollect;
    /** id */
    String id;

    /** 视频数组 */
    List<VideoBean> videos;

    /** 转发数组 */
    List<DeclareSimpleBean.ForwardBean> forwardArray;
}

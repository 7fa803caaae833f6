/*
 * Models a declare post as received in JSON: Gson fills the fields, mostly named as in the
 * payload, and screens read them through getters. The post's author is held as a UserSimpleBean,
 * and any forwarded posts are held as a list of nested ForwardBean records, each carrying its own
 * author fields flat. Two getters take a Context so an anonymous flag can swap the shown nickname
 * for a localized placeholder. Images arrive as one delimited string and are split on demand, and
 * clone gives a shallow copy.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare.common;

import android.content.Context;
import android.text.TextUtils;

import com.bravarex.glass.lib_basemodel.R;
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Java serialization of this bean needs every object it references at that moment, including
 * userInfo and the list elements, to be serializable too.
 */
public class DeclareSimpleBean implements Serializable, Cloneable {
    /**
     * Scene codes 0 to 3 are plain int constants. The bean stores none of them, so code that
     * branches on a scene passes the code alongside the bean.
     */
    public static final int SCENE_SQUARE = 0; // 广场场景
    public static final int SCENE_PERSONAL_CENTER = 1; // 个人中心场景
    public static final int SCENE_OTHER_USER_CENTER = 2; // 其他用户中心场景
    public static final int SCENE_DECLARE_DETAIL = 3; // 宣言详情进入场景

    /**
     * Gson fills this from the JSON key hide. The getters here treat only the value 1 as
     * anonymous, and every other value shows the real nickname.
     */
    @SerializedName("hide")
    private int anonymous; // 是否是匿名
    private int chain;
    /**
     * Fields without a modifier are package-private, so classes in this package can write them
     * directly and bypass the setters.
     */
    int commentNum;
    String content;
    String declareHash;
    /**
     * This is null when the payload omits it. The getter returns this same list, so edits made by
     * callers change the bean.
     */
    List<DeclareSimpleBean.ForwardBean> forwardArray;
    int forwardNum; // 转发数
    private String hashBrowserUrl;
    String id;
    String images; // 逗号分隔的图片地址
    /**
     * Under Gson's default naming the JSON key is isPraise, even though the accessors drop the is
     * prefix.
     */
    boolean isPraise;
    List<VideoBean> videos;
    private int open;
    int praiseNum;
    private int status;
    /**
     * Both time values stay raw strings; nothing here parses or compares them.
     */
    String time;
    String timeStamp;
    private int type;
    UserSimpleBean userInfo;

    public int getAnonymous() {
        return anonymous;
    }

    public int getChain() {
        return chain;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getDeclareHash() {
        return declareHash;
    }

    public List<DeclareSimpleBean.ForwardBean> getForwardArray() {
        return forwardArray;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public String getHashBrowserUrl() {
        return hashBrowserUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new list on each call, so edits to it never reach images. Null or empty input gives
     * a mutable ArrayList; otherwise Arrays.asList gives a fixed-size view, on which add or remove
     * throws. For example, "a.jpg,b.jpg," gives [a.jpg, b.jpg] because split drops trailing empty
     * strings, while "a.jpg,,b.jpg" keeps an empty middle entry, and spaces are not trimmed.
     */
    public List<String> getImageList() {
        if (TextUtils.isEmpty(images)) {
            return new ArrayList<>();
        }
        return Arrays.asList(images.split(","));
    }

    public String getImages() {
        return images;
    }

    public int getOpen() {
        return open;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    // 匿名时把用户昵称替换为“匿名用户”
    public UserSimpleBean getUserInfo(Context context) {
        // The placeholder is written into the held userInfo object itself. The real nickname is
        // therefore lost for every holder of that object, shallow clones included, and stays
        // replaced even if anonymous later changes. userInfo must be non-null whenever anonymous
        // is 1, and context is used only to resolve the string resource.
        if (anonymous == 1) {
            userInfo.setNickName(context.getString(R.string.glass_basemodel_anonymous_user));
        }
        return userInfo;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setChain(int chain) {
        this.chain = chain;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeclareHash(String declareHash) {
        this.declareHash = declareHash;
    }

    public void setForwardArray(List<ForwardBean> forwardArray) {
        this.forwardArray = forwardArray;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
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

    public void setOpen(int open) {
        this.open = open;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserInfo(UserSimpleBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    /**
     * Object.clone copies field values, so the lists and userInfo are shared with the copy. Assign
     * new objects to them rather than mutating them if the original must stay unchanged. The class
     * implements Cloneable, so Object.clone does not throw here; the null return in the catch
     * branch would only follow that exception.
     */
    @Override
    public DeclareSimpleBean clone() {
        DeclareSimpleBean declareSimpleBean = null;
        try {
            declareSimpleBean = (DeclareSimpleBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return declareSimpleBean;
    }

    /**
     * Flat record of one forwarded post: the author and lover-prefixed fields sit directly here
     * instead of in a UserSimpleBean. It is not Cloneable, so the outer clone shares these
     * instances.
     */
    public static class ForwardBean implements Serializable {

        /**
         * This uses the same hide key mapping as the outer bean, but each forward carries its own
         * flag, independent of the outer post's.
         */
        @SerializedName("hide")
        private int anonymous;
        private int chain;
        private int commentNum;
        private String content;
        /**
         * createTime is a long and time is a string. They are separate fields, and nothing here
         * converts one to the other.
         */
        private long createTime;
        private String declareHash;
        private int forwardNum;
        /**
         * Under Gson's default naming, renaming this field changes the JSON key that is read.
         */
        private int fowardId;
        private String hashBrowserUrl;
        private String headUrl;
        private String id;
        private boolean isCollect; // 是否收藏
        private boolean isPraise; // 是否赞过
        private String loverHeadUrl;
        private String loverNickName;
        private int loverSex;
        private String loverUid;
        private String nickName;
        private int open;
        private int praiseNum;
        private int sex;
        private int status;
        private String time; // 时间
        private int type;
        private String uid;

        public int getAnonymous() {
            return anonymous;
        }

        public int getChain() {
            return chain;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDeclareHash() {
            return declareHash;
        }

        public int getForwardNum() {
            return forwardNum;
        }

        public int getFowardId() {
            return fowardId;
        }

        public String getHashBrowserUrl() {
            return hashBrowserUrl;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getId() {
            return id;
        }

        public String getLoverHeadUrl() {
            return loverHeadUrl;
        }

        public String getLoverNickName() {
            return loverNickName;
        }

        public int getLoverSex() {
            return loverSex;
        }

        public String getLoverUid() {
            return loverUid;
        }

        /**
         * Unlike the outer getUserInfo, this returns the placeholder without changing nickName.
         * The stored name survives and is returned again once anonymous is no longer 1.
         */
        public String getNickName(Context context) {
            if (anonymous == 1) {
                return context.getString(R.string.glass_basemodel_anonymous_user);
            }
            return nickName;
        }

        public int getOpen() {
            return open;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public void setChain(int chain) {
            this.chain = chain;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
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

        public void setForwardNum(int forwardNum) {
            this.forwardNum = forwardNum;
        }

        public void setFowardId(int fowardId) {
            this.fowardId = fowardId;
        }

        public void setHashBrowserUrl(String hashBrowserUrl) {
            this.hashBrowserUrl = hashBrowserUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLoverHeadUrl(String loverHeadUrl) {
            this.loverHeadUrl = loverHeadUrl;
        }

        public void setLoverNickName(String loverNickName) {
            this.loverNickName = loverNickName;
        }

        public void setLoverSex(int loverSex) {
            this.loverSex = loverSex;
        }

        public void setLoverUid(String loverUid) {
            this.loverUid = loverUid;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public void setPraise(boolean praise) {
            isPraise = praise;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

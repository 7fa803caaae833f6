/*
 * Builds the request header sent with each call: method name, user id and token, app version,
 * build time stamp, platform, channel and language. The private constructor makes build the only
 * way to create one. build reads the version from Platform, uid and token from Hawk storage and
 * language from the app instance, and fills the other device fields with fixed values. Setters let
 * a caller change any field afterwards.
 */
package com.bravarex.glass.lib_network.request;

import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_base.utils.language.LanguageSettingUtil;
import com.bravarex.glass.lib_network.platform.Platform;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;

public class HeadBean implements Serializable {

    private String method;

    private String uid;

    private String token;

    private String version;

    private String versionName;

    private long timestamp;

    private String imei;

    private String platform;

    private String machine;

    private String channel;

    private String language;
    /**
     * Private, so every header comes from build, which fills every field.
     */
    private HeadBean(String method) {
        this.method = method;

    }

    public static HeadBean build(String method) {
        HeadBean headBean = new HeadBean(method);
        // Reading Platform here loads that class on first use, which also runs its device-id
        // check; a versionCode of 12 becomes the string "12".
        headBean.setVersion(String.valueOf(Platform.versionCode));
        headBean.setVersionName(Platform.versionName);
        // A missing uid or token gives empty strings, not null, so a header built before login
        // carries empty values.
        headBean.setUid(Hawk.get("hawk_key_uid", ""));//用户信息
        headBean.setToken(Hawk.get("hawk_key_token", ""));
        // The time is taken at build, not at send, so a reused header keeps its old time stamp.
        headBean.setTimestamp(System.currentTimeMillis());
        headBean.setImei("");
        headBean.setPlatform("android");
        headBean.setMachine("");
        headBean.setChannel("cn");
        headBean.setLanguage(LanguageSettingUtil.getLanguage(BasicBaseApplication.sInstance));
        return headBean;
    }

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return imei;
    }

    public String getLanguage() {
        return language;
    }

    public String getMachine() {
        return machine;
    }

    public String getMethod() {
        return method;
    }

    public String getPlatform() {
        return platform;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}

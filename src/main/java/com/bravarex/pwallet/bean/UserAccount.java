/*
 * Holds a user's account and login session and converts it to and from JSON. The JSON constructor
 * and writeJSON use the same ten keys, so an object written out and read back gets the same field
 * values. reset, which the no-argument constructor calls, leaves strings empty, numbers zero and
 * the login flag false. isLoginStatus treats a session as live only while the stored flag is set
 * and expires_in has not passed.
 */
package com.bravarex.pwallet.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAccount implements Serializable {

    public static final String TAG = "UserAccount";
    private String plat;
    private long userid;
    public String area;
    private String mobile;
    private String email;
    private String password;
    private String token;
    /**
     * Compared with the current time in whole seconds, so it holds an absolute expiry in epoch
     * seconds, not a duration.
     */
    private long expires_in;
    private boolean loginStatus;
    private String group;

    public UserAccount() {
        reset();
    }

    /**
     * org.json's opt methods return "", 0 or false for missing keys, so absent fields get the same
     * values that reset would give; a null data argument throws NullPointerException.
     */
    public UserAccount(JSONObject data) {
        this.plat = data.optString("plat");
        this.userid = data.optLong("userid");
        this.area = data.optString("area");
        this.mobile = data.optString("mobile");
        this.email = data.optString("email");
        this.password = data.optString("password");
        this.token = data.optString("token");
        this.expires_in = data.optLong("expires_in");
        this.loginStatus = data.optBoolean("loginStatus");
        this.group = data.optString("group");
    }

    public String getArea() {
        return area;
    }

    public String getEmail() {
        return email;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getGroup() {
        return group;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getPlat() {
        return plat;
    }

    public String getToken() {
        return token;
    }

    public long getUserid() {
        return userid;
    }

    public boolean isLoginStatus() {
        // Divides the clock by 1000 to compare in seconds; after reset expires_in is 0, which is
        // always in the past, so a reset account reports logged out even if setLoginStatus(true)
        // is later called without a new expiry.
        return loginStatus && expires_in >= System.currentTimeMillis() / 1000;
    }

    public void reset() {
        this.plat = "";
        this.userid = 0;
        this.area = "";
        this.mobile = "";
        this.email = "";
        this.password = "";
        this.token = "";
        this.expires_in = 0;
        this.loginStatus = false;
        this.group = "";
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Goes through writeJSON, so the string includes the password and token fields.
        return writeJSON().toString();
    }

    /**
     * If a put throws, the exception is printed and the partly filled object is returned.
     */
    public JSONObject writeJSON() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("plat", this.plat);
            data.put("userid", this.userid);
            data.put("area", this.area);
            data.put("mobile", this.mobile);
            data.put("email", this.email);
            data.put("password", this.password);
            data.put("token", this.token);
            data.put("expires_in", this.expires_in);
            data.put("loginStatus", this.loginStatus);
            data.put("group", this.group);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

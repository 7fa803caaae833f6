/*
 * Serializable holder for an account check result: a gmid plus register and setPassword flags held
 * as ints, with predicates that read the value 1 as true.
 */
package com.bravarex.glass.module_login.mvvm.model.data.response;

import java.io.Serializable;

public class CheckAccountLoginInfoBean implements Serializable {
    String gmid;
    int register;
    int setPassword;

    public String getGmid() {
        return gmid;
    }

    public int getRegister() {
        return register;
    }

    public int getSetPassword() {
        return setPassword;
    }

    /**
     * Only 1 counts as set; 0, 2 or any other number gives false.
     */
    public boolean hasPwd() {
        return setPassword == 1;
    }

    /**
     * 是否已被注册
     *
     * @return 已注册：true
     */
    public boolean isRegister() {
        return register == 1;
    }

    /**
     * 是否应该使用短信登录
     *
     * @return true:使用短信登录
     */
    public boolean isSmsCode() {
        // True only for register 1 with setPassword 0; register 1 with setPassword 1 gives false,
        // and register 0 gives false whatever setPassword is.
        if (register == 1 && setPassword == 0) {
            return true;
        } else {
            return false;
        }

    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public void setSetPassword(int setPassword) {
        this.setPassword = setPassword;
    }
}

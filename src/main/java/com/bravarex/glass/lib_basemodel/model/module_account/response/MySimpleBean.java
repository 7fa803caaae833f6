/*
 * Extends the base user fields with a background photo URL, a BigDecimal amount and an integer
 * role, all kept serializable.
 */
package com.bravarex.glass.lib_basemodel.model.module_account.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户详细信息
 */
public class MySimpleBean extends UserSimpleBean implements Serializable {
    String accountBackPhoto;

    public String getAccountBackPhoto() {
        return accountBackPhoto;
    }

    public void setAccountBackPhoto(String accountBackPhoto) {
        this.accountBackPhoto = accountBackPhoto;
    }

    public BigDecimal getAssetsUseful() {
        return assetsUseful;
    }

    public void setAssetsUseful(BigDecimal assetsUseful) {
        this.assetsUseful = assetsUseful;
    }

    /**
     * BigDecimal keeps decimal amounts exact instead of rounding them as binary floating point
     * would.
     */
    BigDecimal assetsUseful;

    private int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

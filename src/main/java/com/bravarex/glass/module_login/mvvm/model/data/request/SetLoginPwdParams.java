/*
 * Request body for password changes: setting a password, changing it with the old one, and a
 * code-based type constant. The five-argument constructor fills type, area, account,
 * verificationCode and password. The two-argument one fixes type to 2 and fills only oldPassword
 * and newPassword, leaving the rest null.
 */
package com.bravarex.glass.module_login.mvvm.model.data.request;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设置 \找回登录密码 参数
 */

public class SetLoginPwdParams implements Serializable {

    /**
     * 设置登录密码\通过原密码修改密码
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_SET_PASSWORD, TYPE_MODIFY_PASSWORD_BY_OLD_PASSWORD})
    @interface TYPE {
    }

    /**
     * 设置登录密码
     */
    public static final int TYPE_SET_PASSWORD = 1;

    /**
     * 通过原密码修改密码
     */
    public static final int TYPE_MODIFY_PASSWORD_BY_OLD_PASSWORD = 2;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_MODIFY_PASSWORD_BY_CODE})
    public @interface TYPE_BY_CODE {
    }

    /**
     * 通过验证码修改登录密码
     */
    public static final int TYPE_MODIFY_PASSWORD_BY_CODE = 3;

    /**登录方式*/
    public int type;

    /** 区域码 */
    public String area;

    /**手机号码或邮箱 */
    public String account;

    /**验证码 */
    public String verificationCode;

    /** 原登录密码 */
    public String oldPassword;

    /**登录密码 */
    public String password;

    /**新登录密码 */
    public String newPassword;

    public SetLoginPwdParams(final @TYPE int type,
                             final String area,
                             final String account,
                             final String verificationCode,
                             final String password) {
        this.type = type;
        // Same area rule as the other params: "86" becomes "+86", and empty or null stays as
        // given.
        if (!TextUtils.isEmpty(area) && !area.startsWith("+")) {
            this.area = "+" + area;
        } else {
            this.area = area;
        }
        this.account = account;
        this.verificationCode = verificationCode;
        this.password = password;
    }

    public SetLoginPwdParams(final String oldPassword,final String newPassword) {
        this.type = TYPE_MODIFY_PASSWORD_BY_OLD_PASSWORD;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}

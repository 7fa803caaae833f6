/*
 * Request parameters that carry an address, with the type fixed to "4" by the constructor. Neither
 * field has a getter.
 */
package com.bravarex.glass.module_account.mvvm.model.data.request.asset;

import java.io.Serializable;

/**
 * 新增提币地址提交的参数模型
 * 通过地址获取短信验证码
 */
public class SendCodeForAddPickOutAddressParams implements Serializable {
    public SendCodeForAddPickOutAddressParams(String
                                               address) {
        this.address = address;
        this.type = "4";
    }

    private String address;
    private String type;

}

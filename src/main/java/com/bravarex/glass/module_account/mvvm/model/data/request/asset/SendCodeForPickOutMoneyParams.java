/*
 * Request parameters that carry a destination address and an amount, with the type fixed to "3" by
 * the constructor. Only address and amount are public.
 */
package com.bravarex.glass.module_account.mvvm.model.data.request.asset;

import java.io.Serializable;

/**
 * 给某个地址提币提交的参数模型
 * 通过地址和数量获取短信验证码
 */
public class SendCodeForPickOutMoneyParams implements Serializable {
    public SendCodeForPickOutMoneyParams(String toAddress, String amount) {

        this.toAddress = toAddress;
        this.amount = amount;
        this.type = "3";
    }

    private String type;
    public String toAddress;
    public String amount;

}

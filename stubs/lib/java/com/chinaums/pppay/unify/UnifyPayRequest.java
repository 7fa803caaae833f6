package com.chinaums.pppay.unify;

/** Part of the ChinaUMS UnifyPay stand-in: the channel ("01" WeChat, "02" Alipay) and its order data. */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}

/*
 * A WeChat callback activity. After the base class handles each launch or new intent, it posts the
 * activity's intent on RxBus under the WeChat pay tag for subscribers.
 */
package com.bravarex.glass.lib_umeng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.bravarex.glass.lib_rxbus.rxbus.RxBus;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getDefault().postWithTag(getIntent(), "rxbus_tag_shop_pay_weixin");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Posts getIntent() under the same tag as onCreate.
        RxBus.getDefault().postWithTag(getIntent(), "rxbus_tag_shop_pay_weixin");
    }
}

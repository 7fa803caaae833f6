package com.tencent.captchasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for Tencent's captcha SDK (a captcha service that can't be had here): it shows nothing
 * and answers at once as a passed captcha does, with "retJson" {"ret":0,"ticket":...,"randstr":...};
 * the backend stand-in takes the ticket.
 */
public class TCaptchaPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ticket = "t03" + UUID.randomUUID().toString().replace("-", "");
        String randstr = "@" + UUID.randomUUID().toString().substring(0, 8);
        String json = "{\"ret\":0,\"appid\":\"" + getIntent().getStringExtra("appid")
                + "\",\"ticket\":\"" + ticket + "\",\"randstr\":\"" + randstr + "\"}";
        setResult(RESULT_OK, new Intent().putExtra("retJson", json));
        finish();
    }
}

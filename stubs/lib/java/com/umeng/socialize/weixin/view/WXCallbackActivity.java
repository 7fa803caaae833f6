package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** Part of the Umeng share stand-in: the activity WeChat calls back into after a share or pay. */
public class WXCallbackActivity extends Activity {
}

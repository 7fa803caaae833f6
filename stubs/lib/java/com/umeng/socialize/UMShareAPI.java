package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Part of the Umeng share stand-in: no client app answers a share, so no result comes back. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

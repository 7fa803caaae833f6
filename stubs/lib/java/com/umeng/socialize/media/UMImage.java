package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Part of the Umeng share stand-in: a picture to share, from a bitmap, a resource or a URL. */
public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public void setThumb(UMImage thumb) {
    }
}

package com.bravarex.glass.lib_imgselector.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Shows the picture at a path in an image view; the app hands one in through ISNav.init.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}

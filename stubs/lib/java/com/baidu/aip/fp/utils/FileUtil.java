package com.baidu.aip.fp.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the face SDK module's file helper: the file an ID card picture is saved to.
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}

package com.bravarex.glass.lib_base.utils.file

import android.content.Context
import java.io.File

/**
 * The app's working folders in its cache: compressed pictures and pictures being prepared.
 */
object FileUtil {

    @JvmStatic
    fun getCompressDir(context: Context): String = dir(context, "compress")

    @JvmStatic
    fun getImageCacheDir(context: Context): String = dir(context, "image")

    private fun dir(context: Context, name: String) = File(context.cacheDir, name).apply { mkdirs() }.absolutePath
}

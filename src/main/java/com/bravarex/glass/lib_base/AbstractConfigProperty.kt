/*
 * Loads a UTF-8 properties file from the app assets into config while the object is being
 * constructed. Subclasses only choose the asset name through getFileName.
 */
package com.bravarex.glass.lib_base

import android.content.Context
import com.bravarex.glass.lib_base.utils.XLog
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Properties

abstract class AbstractConfigProperty(context: Context) {
    lateinit var config: Properties

    abstract fun getFileName(): String

    init {
        try {
            XLog.debug(javaClass.simpleName + ":" + System.currentTimeMillis())
            // getFileName runs from the superclass initializer, before subclass properties are
            // set, so it must return a value that does not depend on subclass state.
            val inputStream = context.assets.open(getFileName())
            val properties = Properties()
            // If opening the asset fails, this assignment never happens, and reading config later
            // throws because the lateinit property is still uninitialized.
            config = properties
            val reader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
            config.load(reader)
            inputStream.close()
            XLog.debug(javaClass.simpleName + ":" + System.currentTimeMillis())
        } catch (e: IOException) {
            e.printStackTrace()
            XLog.debug("打开配置文件失败")
        }

    }
}

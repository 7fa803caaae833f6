package com.bravarex.glass.lib_base.utils.language

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app language: English where the system language is English, else Chinese.
 */
object LanguageSettingUtil {

    @JvmStatic
    fun getLanguage(context: Context): String {
        return if (context.resources.configuration.locales[0].language == "en") "en" else "zh"
    }

    /**
     * The context itself when its configuration already has the app language, else one that has.
     */
    fun wrap(context: Context): Context {
        val language = getLanguage(context)
        if (context.resources.configuration.locales[0].language == language) {
            return context
        }
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(language))
        return context.createConfigurationContext(config)
    }
}

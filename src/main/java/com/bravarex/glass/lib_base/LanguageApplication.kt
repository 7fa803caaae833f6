package com.bravarex.glass.lib_base

import android.app.Application
import android.content.Context
import com.bravarex.glass.lib_base.utils.language.LanguageSettingUtil

/**
 * The application's resources use the app language, as the activities' do.
 */
abstract class LanguageApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base?.let { LanguageSettingUtil.wrap(it) })
    }
}

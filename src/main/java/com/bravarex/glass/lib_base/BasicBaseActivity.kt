package com.bravarex.glass.lib_base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bravarex.glass.lib_base.utils.language.LanguageSettingUtil

/**
 * Root of the app's activities: the base context carries the app language, and the shared utils
 * hear when the activity is ready.
 */
abstract class BasicBaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BasicBaseActivityUtils.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BasicBaseActivityUtils.onContextReady(this)
    }

    abstract class BasicBaseUtils {
        /**
         * A context whose configuration uses the app language.
         */
        fun wrapContext(context: Context): Context = LanguageSettingUtil.wrap(context)

        abstract fun onContextReady(context: Context?)
    }
}

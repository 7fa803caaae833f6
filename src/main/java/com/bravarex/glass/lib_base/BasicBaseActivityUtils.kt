/*
 * Concrete singleton of BasicBaseUtils whose onContextReady does nothing.
 */
package com.bravarex.glass.lib_base

import android.content.Context

object BasicBaseActivityUtils: BasicBaseActivity.BasicBaseUtils() {

    override fun onContextReady(context: Context?) {
    }

}

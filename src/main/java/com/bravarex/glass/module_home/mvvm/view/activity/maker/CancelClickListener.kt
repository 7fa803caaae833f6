/*
 * A stateless singleton click listener whose onClick deliberately does nothing.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.view.View

object CancelClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
    }

}

/*
 * Lets the user pick an address and hands it back to the caller as an activity result. The
 * picker's confirm callback returns the address under the "address" extra with RESULT_OK and then
 * closes. The title bar's left button closes without setting a result.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.address.AddressPickerView
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R

class EditEpAddressActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_edit_ep_address
    }

    override fun initUIData() {
        // Only the address argument is returned; the province, city and area arguments are unused.
        findViewById<AddressPickerView>(R.id.apv_address).setOnAddressPickerSure { address, s_province, s_city, s_area ->
            setResult(Activity.RESULT_OK, Intent().putExtra("address", address))
            finish()
        }
    }

    override fun subscribeUI() {
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun onRetryUI() {
    }
}

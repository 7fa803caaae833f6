/*
 * Lays out three EditTexts, for province, city and area, and a sure button in a vertical
 * LinearLayout. Pressing the button trims each field and joins them with single spaces. It passes
 * the joined text and the three parts to the listener set by setOnAddressPickerSure; with no
 * listener, the press does nothing.
 */
package com.bravarex.glass.lib_widget.address

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.bravarex.glass.lib_widget.R

/**
 * Picks an address as province, city and area; the sure button hands them over, with the whole
 * address joined by spaces, to the listener.
 */
class AddressPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnAddressPickerSureListener {
        fun onSureClick(address: String, province: String, city: String, area: String)
    }

    private val province = EditText(context).apply { setHint(R.string.glass_widget_address_province) }
    private val city = EditText(context).apply { setHint(R.string.glass_widget_address_city) }
    private val area = EditText(context).apply { setHint(R.string.glass_widget_address_area) }
    private var listener: OnAddressPickerSureListener? = null

    init {
        orientation = VERTICAL
        addView(province)
        addView(city)
        addView(area)
        addView(Button(context).apply {
            setText(R.string.glass_widget_address_sure)
            setOnClickListener {
                val p = province.text.toString().trim()
                val c = city.text.toString().trim()
                val a = area.text.toString().trim()
                // Empty fields still get their spaces; for example, province "A" with city and
                // area empty gives "A  ".
                listener?.onSureClick("$p $c $a", p, c, a)
            }
        })
    }

    fun setOnAddressPickerSure(listener: OnAddressPickerSureListener) {
        this.listener = listener
    }
}

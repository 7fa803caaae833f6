/*
 * Data binding adapter that lets layouts set an IntervalUnderLineEditText's completion listener
 * through the setOnCompleteInputListener attribute, passing the bound listener straight to the
 * view.
 */
package com.bravarex.glass.module_login.binding

import androidx.databinding.BindingAdapter
import com.bravarex.glass.module_login.customview.IntervalUnderLineEditText

@BindingAdapter("setOnCompleteInputListener")
fun bindOnCompleteInputListener(
    intervalUnderLineEditText: IntervalUnderLineEditText,
    onCompleteInputListener: IntervalUnderLineEditText.OnCompleteInputListener
) {
    intervalUnderLineEditText.setOnCompleteInputListener(onCompleteInputListener)
}

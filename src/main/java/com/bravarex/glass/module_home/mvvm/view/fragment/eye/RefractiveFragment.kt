/*
 * Shows an editable or read-only form of refractive eye measurements and returns them to the
 * calling activity as an 8×2 number grid. The grid arrives through the fragment arguments, fills
 * the text fields, and each field's text watcher writes its parsed value back into the same grid
 * cell. updateConfirmButton enables confirm only when every field has text. Confirm checks the
 * first two rows for multiples of 25, then sets the grid as the activity result and finishes the
 * activity. In read-only mode the confirm button is hidden and every EditText in the container is
 * disabled.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.eye

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.module_home.R
import kotlinx.android.synthetic.main.glass_home_fragment_refractive.*
import java.io.Serializable

class RefractiveFragment : BaseFragment() {

    /**
     * Read from the "isEdit" argument in initView and true when it is absent. When false,
     * updateConfirmButton returns without touching the button.
     */
    private var editable = true
    /**
     * Holds 8 rows by 2 columns, all starting at Int 0. Rows 0–4 use column 0 for the left field
     * and column 1 for the right field. Rows 5–7 use only column 0, so column 1 of those rows
     * stays whatever was copied in from the arguments, or 0.
     */
    private var eyeData: Array<Array<Number>> = Array(8) { Array<Number>(2) { 0 } }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_fragment_refractive
    }

    override fun initView() {
        editable = arguments?.getBoolean("isEdit") ?: true
        // Arrives as null when newInstance was given no data or the stored value is not an array
        // of Number arrays, and in both cases no field is pre-filled.
        val data: Array<Array<Number>>? = arguments?.getSerializable("data") as? Array<Array<Number>>
        var validData = false
        if (data != null) {
            // every row must contain at least one value
            validData = data.none { it.isEmpty() }
        }
        // If there is no valid data, nothing is written and updateConfirmButton is not called
        // here. Confirm keeps the layout's enabled state until the first text change runs
        // storeValue.
        if (validData) {
            // Copies each supplied value into the same row and column of eyeData, so a shorter row
            // leaves the remaining cells at 0.
            data?.forEachIndexed { i, j ->
                j.forEachIndexed { m, n ->
                    eyeData[i][m] = n
                }
            }

            // Sphere and cylinder are shown as whole numbers with an explicit plus for positives.
            // For example, a stored 50.0 becomes "+50" because toInt drops the fraction first.
            sph_l.setText(formatSigned(eyeData[0][0].toInt()))
            sph_r.setText(formatSigned(eyeData[0][1].toInt()))
            cyl_l.setText(formatSigned(eyeData[1][0].toInt()))
            cyl_r.setText(formatSigned(eyeData[1][1].toInt()))
            axis_l.setText(eyeData[2][0].toInt().toString())
            axis_r.setText(eyeData[2][1].toInt().toString())
            // Rows 3–5 are shown through toFloat, so a stored Int 1 appears as "1.0".
            correct_l.setText(eyeData[3][0].toFloat().toString())
            correct_r.setText(eyeData[3][1].toFloat().toString())
            vision_l.setText(eyeData[4][0].toFloat().toString())
            vision_r.setText(eyeData[4][1].toFloat().toString())
            eye_cc.setText(eyeData[5][0].toFloat().toString())
            eye_axis.setText(eyeData[6][0].toInt().toString())
            eye_pd.setText(eyeData[7][0].toInt().toString())
            // Run after all fields are filled, so confirm is enabled only if every one of the 13
            // fields ended up with text.
            updateConfirmButton()
        }
        if (editable) {
            confirm.visibility = View.VISIBLE
            tv_title.text = "项目"
        } else {
            confirm.visibility = View.GONE
            tv_title.text = "屈光检查"
            // Recurses from ll_container so EditTexts nested at any depth become read-only.
            disableEditTexts(ll_container)
        }
    }

    override fun initData() {
        // Each watcher sends its trimmed text to storeValue with a fixed row and column and a
        // parse mode. Rows 3, 4 and 5 parse as Float and all others parse as Long. The two methods
        // left empty are required by the TextWatcher interface.
        sph_l.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 0, 0, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        sph_r.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 0, 1, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        cyl_l.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 1, 0, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        cyl_r.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 1, 1, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        axis_l.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 2, 0, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        axis_r.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 2, 1, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        correct_l.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 3, 0, true)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        correct_r.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 3, 1, true)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        vision_l.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(),4, 0, true)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        vision_r.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 4, 1, true)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        eye_cc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 5, 0, true)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // eye_axis writes to row 6, column 0, which is a different cell from axis_l and axis_r in
        // row 2.
        eye_axis.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 6, 0, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // eye_pd is the last field and fills row 7, column 0, parsed as a whole number.
        eye_pd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                storeValue(s.toString().trim(), 7, 0, false)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })


        // The check runs on eyeData, not on the field text. A cleared or partly typed field is
        // therefore judged by its last parsed value, though updateConfirmButton keeps confirm
        // disabled while any field is blank.
        confirm.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                //球镜、柱镜须为25的倍数
                if (eyeData[0][0].toInt() % 25 == 0 &&  eyeData[0][1].toInt() % 25 == 0 && eyeData[1][0].toInt() % 25 == 0 &&  eyeData[1][1].toInt() % 25 == 0) {
                    // The grid is sent whole under "eyeDiopter", including the unused second
                    // column of rows 5–7. Kotlin arrays are Java arrays, which is why the
                    // Serializable cast succeeds.
                    requireActivity().setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("eyeDiopter", eyeData as Serializable )
                    )
                    requireActivity().finish()
                } else {
                    // Leaves the activity open so the user can correct the values. For example, a
                    // sphere of 130 gives 130 % 25 = 5 and lands here, while 125 passes.
                    XToast.showMessage("球镜和柱镜必须为25的倍数")
                }

            }
        })

    }

    override fun retry() {

    }

    /**
     * Called from initView and after every storeValue, so the button tracks each keystroke.
     */
    private fun updateConfirmButton() {
        if(!editable)
            return
        val fieldIds = listOf(
            R.id.sph_l, R.id.sph_r, R.id.cyl_l, R.id.cyl_r, R.id.axis_l,
            R.id.axis_r, R.id.correct_l, R.id.correct_r, R.id.vision_l,
            R.id.vision_r, R.id.eye_cc, R.id.eye_axis, R.id.eye_pd
        )
        // A field whose view cannot be found counts as empty. The null chain makes isNullOrEmpty
        // true, so the button is disabled.
        val enable = fieldIds.all { fieldId ->
            val editText = view?.findViewById<EditText>(fieldId)
            !editText?.text?.toString()?.trim().isNullOrEmpty()
        }
        confirm.isEnabled = enable
    }

    private fun disableEditTexts(viewGroup: ViewGroup) {
        // Depth-first: child groups are searched before later siblings. Views that are neither a
        // ViewGroup nor an EditText are left unchanged.
        viewGroup.children.forEach { child ->
            when (child) {
                is ViewGroup -> disableEditTexts(child) // 递归处理子 ViewGroup
                is EditText -> child.isEnabled = false // 找到 EditText 并禁用
            }
        }
    }

    /**
     * Zero and negatives use plain toString. For example, 0 gives "0", -25 gives "-25" and 75
     * gives "+75".
     */
    private fun formatSigned(value: Int): String {
        return if (value > 0) "+$value" else value.toString()
    }

    /**
     * An empty field, or one holding only "+", "-", ".", "+." or "-.", keeps the previous value in eyeData.
     * Clearing a field therefore leaves its old number behind, and confirm is disabled only
     * because updateConfirmButton reads the text, not eyeData. Passing true for com parses to
     * Float and false parses to Long.
     */
    private fun storeValue(value: String, i: Int, j: Int, com: Boolean) {
        // Blank input skips the write but still falls through to updateConfirmButton, which then
        // disables confirm.
        if (value.isNotEmpty()) {
            when (value) {
                "+", "-", ".", "+.", "-." -> {
                }
                else -> {
                    // For example, "0.8" in vision_l stores 0.8f in row 4, column 0, and "-125" in
                    // sph_l stores -125L in row 0, column 0.
                    if (com)
                        eyeData[i][j] = value.toFloat()
                    else
                        eyeData[i][j] = value.toLong()
                }
            }
        }
        updateConfirmButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Builds the fragment with the two argument keys that initView reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(isEdit: Boolean, data: Array<Array<Number>>? = null) = RefractiveFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isEdit", isEdit)
                    // A null data array is stored as-is, and initView then treats it as no data
                    // and leaves all fields empty.
                    putSerializable("data", data)

                }
            }
    }
}

/*
 * Collects an eye examination form as an eight-slot integer array, restores it from the launching
 * intent, and returns it as the result when confirmed. Slots 0 to 5 each hold 1 or 2 from a pair
 * of radio buttons. Slots 6 and 7 are bit masks built from check boxes using the companion
 * constants. initUIData restores any incoming array into the widgets before attaching listeners,
 * so restoring does not fire the handlers. Every change goes through checkSaveStatus, which
 * enables the confirm view once all six radio slots are set, and subscribeUI makes that view hand
 * the array back.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R

/**
 * 眼科检查结果
 */
class EyeCheckActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Each constant is a single distinct bit, so ABNORMAL_1..4 are 1, 2, 4, 8 and IMPRESSION_1..8
     * are 1 through 128; the two sets share values but are applied to different slots, 6 and 7.
     */
    companion object {
        // 眼科检查结果
        // 异常检查
        const val ABNORMAL_1 = 1 shl 0

        const val ABNORMAL_2 = 1 shl 1

        const val ABNORMAL_3 = 1 shl 2

        const val ABNORMAL_4 = 1 shl 3

        // 印象检查
        const val IMPRESSION_1 = 1 shl 0

        const val IMPRESSION_2 = 1 shl 1

        const val IMPRESSION_3 = 1 shl 2

        const val IMPRESSION_4 = 1 shl 3

        const val IMPRESSION_5 = 1 shl 4

        const val IMPRESSION_6 = 1 shl 5

        const val IMPRESSION_7 = 1 shl 6

        /**
         * IMPRESSION_8 is 128, the highest bit used, so slot 7 ranges from 0 to 255.
         */
        const val IMPRESSION_8 = 1 shl 7
    }

    // 眼科检查结果：前六项 0 为未选择，1、2 为所选项；后两项为位标记
    private val eyeCheck = IntArray(8) { 0 }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_eye_check
    }

    /**
     * Connects each of the six radio groups to one radio slot and each check box to one bit in
     * slot 6 or 7; every handler ends by re-evaluating the confirm state.
     */
    override fun initUIData() {
        // Must run before the listeners below are attached: otherwise restoring slot 7 = 5 would
        // check impression2 and impression4, each firing onCheckedChanged and XOR-ing its bit back
        // out, leaving 0.
        setupInitialData()
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
               // Leaves without calling setResult, so the caller gets the default canceled result
               // and the edits are dropped.
               finish();
            }
        })
        findViewById<RadioGroup>(R.id.rg_ec).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            // A checked id matching neither button, such as -1 when the group is cleared, leaves
            // slot 0 unchanged, but checkSaveStatus still runs.
            when(checkedId){
                R.id.ec1->{
                    eyeCheck[0] =1;
                }
                R.id.ec2->{
                    eyeCheck[0] = 2;
                }
            }
            checkSaveStatus()
        }
    })
        // Same pattern for slot 1; the groups from here on map to slots 1 through 5 in order,
        // storing 1 for the first button and 2 for the second.
        findViewById<RadioGroup>(R.id.rg_cornea).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.cornea1->{
                        eyeCheck[1] =1;
                    }
                    R.id.cornea2->{
                        eyeCheck[1] = 2;
                    }
                }
                checkSaveStatus()
            }
        })
        findViewById<RadioGroup>(R.id.rg_crystal).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.crystal1->{
                        eyeCheck[2] =1;
                    }
                    R.id.crystal2->{
                        eyeCheck[2] = 2;
                    }
                }
                checkSaveStatus()
            }
        })
        findViewById<RadioGroup>(R.id.rg_pupil).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.pupil1->{
                        eyeCheck[3] =1;
                    }
                    R.id.pupil2->{
                        eyeCheck[3] = 2;
                    }
                }
                checkSaveStatus()
            }
        })
        findViewById<RadioGroup>(R.id.rg_ep).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.ep1->{
                        eyeCheck[4] =1;
                    }
                    R.id.ep2->{
                        eyeCheck[4] = 2;
                    }
                }
                checkSaveStatus()
            }
        })
        findViewById<RadioGroup>(R.id.rg_em).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.em1->{
                        eyeCheck[5] =1;
                    }
                    R.id.em2->{
                        eyeCheck[5] = 2;
                    }
                }
                checkSaveStatus()
            }
        })

        // These four boxes feed bits 0 to 3 of slot 6, and the eight below feed bits 0 to 7 of
        // slot 7, all through this activity's onCheckedChanged.
        findViewById<CheckBox>(R.id.avb2).setOnCheckedChangeListener(this) // 1 shl 0
        findViewById<CheckBox>(R.id.avb3).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.avb4).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.avb5).setOnCheckedChangeListener(this)

        findViewById<CheckBox>(R.id.impression2).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression3).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression4).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression5).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression6).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression7).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression8).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.impression9).setOnCheckedChangeListener(this)
    }

    /**
     * Ignores isChecked and flips the matching bit with XOR, which stays correct only while each
     * callback is a real state change; e.g. slot 7 = 0, checking impression3 gives 2, checking
     * impression5 gives 2 xor 8 = 10, unchecking impression3 gives 8.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(buttonView?.id){
            // Slot 6 is toggled with IMPRESSION_1..4, which equal ABNORMAL_1..4 (1, 2, 4, 8), so
            // these bits match the ABNORMAL tests used when restoring.
            R.id.avb2 -> eyeCheck[6] = eyeCheck[6] xor IMPRESSION_1
            R.id.avb3 -> eyeCheck[6] = eyeCheck[6] xor IMPRESSION_2
            R.id.avb4 -> eyeCheck[6] = eyeCheck[6] xor IMPRESSION_3
            R.id.avb5 -> eyeCheck[6] = eyeCheck[6] xor IMPRESSION_4

            R.id.impression2 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_1
            R.id.impression3 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_2
            R.id.impression4 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_3
            R.id.impression5 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_4
            R.id.impression6 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_5
            R.id.impression7 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_6
            R.id.impression8 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_7
            R.id.impression9 -> eyeCheck[7] = eyeCheck[7] xor IMPRESSION_8
        }
        // A null buttonView or an unknown id changes nothing but still refreshes the confirm
        // state.
        checkSaveStatus()
    }

    override fun subscribeUI() {
        findViewById<TextView>(R.id.confirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // The same key is read back in setupInitialData, so a caller can pass this array
                // in again to reopen the form with its previous answers.
                setResult(RESULT_OK, Intent().putExtra("eyeCheck", eyeCheck))
                finish()
            }
        })
    }

    override fun onRetryUI() {
    }
    
    private fun setupInitialData() {
        // When the intent lacks the extra, nothing happens here: every slot stays 0 and
        // checkSaveStatus is not called until the first change.
        intent.getIntArrayExtra("eyeCheck")?.let { check ->
            check.forEachIndexed { index, i -> eyeCheck[index] = i }
            // A value other than 1 or 2 in slots 0 to 5 checks no button, yet such a slot still
            // counts as set in checkSaveStatus as long as it is nonzero.
            when(eyeCheck[0]){
                1->{
                    findViewById<RadioButton>(R.id.ec1).isChecked = true;
                }
                2-> {
                    findViewById<RadioButton>(R.id.ec2).isChecked = true;
                }
            }
            when (eyeCheck[1]) {
                1 -> {
                    findViewById<RadioButton>(R.id.cornea1).isChecked = true;
                }
                2 -> {
                    findViewById<RadioButton>(R.id.cornea2).isChecked = true;
                }
            }

            when (eyeCheck[2]) {
                1 -> {
                    findViewById<RadioButton>(R.id.crystal1).isChecked = true;
                }
                2 -> {
                    findViewById<RadioButton>(R.id.crystal2).isChecked = true;
                }
            }

            when (eyeCheck[3]) {
                1 -> {
                    findViewById<RadioButton>(R.id.pupil1).isChecked = true;
                }
                2 -> {
                    findViewById<RadioButton>(R.id.pupil2).isChecked = true;
                }
            }

            when (eyeCheck[4]) {
                1 -> {
                    findViewById<RadioButton>(R.id.ep1).isChecked = true;
                }
                2 -> {
                    findViewById<RadioButton>(R.id.ep2).isChecked = true;
                }
            }

            when (eyeCheck[5]) {
                1 -> {
                    findViewById<RadioButton>(R.id.em1).isChecked = true;
                }
                2 -> {
                    findViewById<RadioButton>(R.id.em2).isChecked = true;
                }
            }
            // 异常检查 1 shl 0 1 shl 1 1 shl 2 1 shl 3
            findViewById<CheckBox>(R.id.avb2).isChecked = eyeCheck[6] and ABNORMAL_1 == ABNORMAL_1
            findViewById<CheckBox>(R.id.avb3).isChecked = eyeCheck[6] and ABNORMAL_2 == ABNORMAL_2
            findViewById<CheckBox>(R.id.avb4).isChecked = eyeCheck[6] and ABNORMAL_3 == ABNORMAL_3
            findViewById<CheckBox>(R.id.avb5).isChecked = eyeCheck[6] and ABNORMAL_4 == ABNORMAL_4
            // 总印象 1 shl 0 .. 1 shl 7
            findViewById<CheckBox>(R.id.impression2).isChecked = eyeCheck[7] and IMPRESSION_1 == IMPRESSION_1
            findViewById<CheckBox>(R.id.impression3).isChecked = eyeCheck[7] and IMPRESSION_2 == IMPRESSION_2
            findViewById<CheckBox>(R.id.impression4).isChecked = eyeCheck[7] and IMPRESSION_3 == IMPRESSION_3
            findViewById<CheckBox>(R.id.impression5).isChecked = eyeCheck[7] and IMPRESSION_4 == IMPRESSION_4
            findViewById<CheckBox>(R.id.impression6).isChecked = eyeCheck[7] and IMPRESSION_5 == IMPRESSION_5
            findViewById<CheckBox>(R.id.impression7).isChecked = eyeCheck[7] and IMPRESSION_6 == IMPRESSION_6
            findViewById<CheckBox>(R.id.impression8).isChecked = eyeCheck[7] and IMPRESSION_7 == IMPRESSION_7
            findViewById<CheckBox>(R.id.impression9).isChecked = eyeCheck[7] and IMPRESSION_8 == IMPRESSION_8
            // Called after restoring so that a fully filled incoming array enables confirm right
            // away.
            checkSaveStatus()
        }
    }

    // 判断保存按钮是否可用
    private fun checkSaveStatus() {
        // forEachIndexed is inline, so the return leaves checkSaveStatus itself; the first zero
        // among indices 0 to 5 disables confirm and skips the enable below. Example: [1, 2, 0, 1,
        // 1, 2, 0, 0] stops at index 2 with confirm disabled, while [1, 2, 2, 1, 1, 2, 0, 0]
        // passes because slots 6 and 7 may be 0.
        eyeCheck.forEachIndexed { index, i ->
            if (index < eyeCheck.size - 2 && i == 0) {
                findViewById<TextView>(R.id.confirm).isEnabled = false
                return
            }
        }
        findViewById<TextView>(R.id.confirm).isEnabled = true
    }
}

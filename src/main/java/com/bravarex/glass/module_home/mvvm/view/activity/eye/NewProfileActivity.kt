/*
 * Collects a member's checkup details (doctor, hospital, a glass-status choice and a check date)
 * and hands them to CheckDataActivity. The two text watchers, the radio group and the date picker
 * each update their own field and then call checkSaveStatus, which keeps the next button disabled
 * until all four values are set. Pressing next packs the values into a map, passes it as a
 * Serializable extra and starts the next screen for a result. When that screen returns RESULT_OK,
 * this activity also returns RESULT_OK and finishes, so the success reaches its own caller.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.module_home.R
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

class NewProfileActivity: BaseActivity(), View.OnClickListener {

    /**
     * Read from the "memberId" intent extra; if it is absent, it is sent on as an empty string.
     */
    private var memberId: String? = null

    /**
     * Holds the picked check date and also seeds the picker's default, so reopening the picker
     * starts at the last pick (or at now, before any pick).
     */
    private val checkData = Calendar.getInstance()
    private var doctor = ""
    private var hospital = ""
    /**
     * 0 means no radio button chosen yet; rb1 to rb4 set it to 1 to 4.
     */
    private var glassStatus = 0
    /**
     * Needed because checkData starts at the current time, so its value cannot show whether a date
     * was actually picked.
     */
    private var hasSelectDate = false

    /**
     * Example: a doctor entry of "  " is trimmed to "", so the button stays disabled even when the
     * other three values are set.
     */
    private fun checkSaveStatus(){
        findViewById<TextView>(R.id.next).isEnabled = (doctor.isNotEmpty() && hospital.isNotEmpty() && glassStatus != 0 && hasSelectDate)
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_new_profile
    }

    override fun initUIData() {
        memberId = intent.getStringExtra("memberId")
        findViewById<CustomTopTitleBar>(R.id.title_bar).setOnLeftClickListener {
            finish()
        }

    }

    override fun subscribeUI() {
        findViewById<RelativeLayout>(R.id.rl_date).setOnClickListener(this)
        findViewById<TextView>(R.id.next).setOnClickListener(this)
        findViewById<EditText>(R.id.et_doctor).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    doctor = s.toString().trim()
                }
                checkSaveStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<EditText>(R.id.et_hospital).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    hospital = s.toString().trim()
                }
                checkSaveStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Any other checkId, such as one for a cleared selection, leaves glassStatus at its
        // previous value.
        findViewById<RadioGroup>(R.id.rg_glass).setOnCheckedChangeListener { radioGroup, checkId ->
            when(checkId){
                R.id.rb1 -> glassStatus = 1
                R.id.rb2 -> glassStatus = 2
                R.id.rb3 -> glassStatus = 3
                R.id.rb4 -> glassStatus = 4
            }
            checkSaveStatus()
        }
    }

    override fun onRetryUI() {
    }

    companion object{
        /**
         * The private setter keeps the request code fixed at 100 while still letting other classes
         * read it.
         */
        var REQUEST_ADD_PROFILE = 100
            private set
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so only a success from the screen started by next closes this
        // one.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_PROFILE){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rl_date -> {
                // Hides the keyboard so it does not cover the picker.
                KeyboardUtils.hideSoftInput(findViewById<RelativeLayout>(R.id.rl_date))
                //时间选择器
                val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                    if (Calendar.getInstance().time < date) {
                        // Reached when the picked date is later than the current moment; the
                        // stored date and flags stay unchanged.
                        XToast.showMessage("请选择正确的检查日期")
                    } else {
                        hasSelectDate = true
                        checkData.time = date
                        // date.time is epoch milliseconds; the pattern shows only year, month and
                        // day, matching the picker's three visible columns.
                        findViewById<TextView>(R.id.tv_date).text = SimpleDateFormat("yyyy-MM-dd").format(date.time)
                        checkSaveStatus()
                    }
                })
                    .setDate(checkData)//默认时间
                    .setType(booleanArrayOf(true, true, true, false, false, false))//显示类型
                    .build()
                pvTime?.show()
            }
            R.id.next -> {
                if(!hasSelectDate){
                    XToast.showMessage("请选择检查日期")
                    return
                }
                val date = checkData.time
                // The date is sent as an epoch-millisecond Long, and glassStatus is sent as its
                // number from 1 to 4.
                val map = mapOf("memberId" to (memberId?: ""), "date" to date.time, "doctor" to doctor, "hospital" to hospital, "glassStatus" to glassStatus)

                startActivityForResult(Intent(this, CheckDataActivity::class.java).putExtra("basicInfo", map as Serializable), REQUEST_ADD_PROFILE)
            }
        }
    }

}

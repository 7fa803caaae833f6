/*
 * Collects a new member's name, gender and birth year-month, then submits them through
 * MyEyeViewModel.addMember. Each input handler updates its field and calls checkSaveStatus, so the
 * save button is enabled only once a non-blank name, a gender and a date not in the future are all
 * set. When addMemberResult emits, the activity shows a toast, returns RESULT_OK and finishes,
 * which makes MyEyeActivity reload its list from the first page.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.viewmodel.eye.MyEyeViewModel
import kotlinx.android.synthetic.main.glass_home_activity_new_member.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class NewMemberActivity : BaseActivity(), View.OnClickListener {
    private val viewModel: MyEyeViewModel by lazy {
        ViewModelProvider(this).get(MyEyeViewModel::class.java)
    }

    /**
     * Last accepted birth date, which the picker opens on. It holds the current time until a date
     * is chosen.
     */
    private val birthDate = Calendar.getInstance()

    /**
     * Set once a date passes the future check, and it stays true from then on.
     */
    private var hasSelectDate = false
    /**
     * 0 means no gender has been chosen yet. rb_man gives 1 and rb_woman gives 2; MyEyeActivity
     * shows its first label for 1.
     */
    private var gender = 0
    private var name = ""

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_new_member
    }

    override fun initUIData() {
        title_bar.setOnLeftClickListener(View.OnClickListener { finish() })
    }

    @SuppressLint("SimpleDateFormat")
    override fun onClick(v: View?) {
        // A null view, or any id not listed, falls through with no action.
        when (v?.id) {
            R.id.rl_birthday -> {
                KeyboardUtils.hideSoftInput(rl_birthday)
                // Only year and month are selectable
                val type = BooleanArray(6) { index ->
                    index == 0 || index == 1
                }
                TimePickerBuilder(
                    this@NewMemberActivity,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) {
                            val now = Calendar.getInstance()
                            val nowDate = now.time
                            // A date later than now is rejected with a toast, and the previous
                            // choice stays in place.
                            if (nowDate < date) {
                                XToast.showMessage("请选择正确的时间")
                            } else {
                                hasSelectDate = true
                                birthDate.time = date
                                // Only year and month are shown; for example, a pick in March 2010
                                // gives "2010-03". This text is what save sends.
                                tv_date.text = SimpleDateFormat("yyyy-MM").format(date?.time)
                                checkSaveStatus()
                            }
                        }
                    })
                    .setDate(birthDate)
                    .setType(type)
                    .build()
                    ?.show()
            }
            R.id.save -> {
                // The date is read from tv_date's text, so it is submitted in yyyy-MM form.
                viewModel.addMember(name, gender, tv_date.text.toString())
            }
        }
    }

    override fun subscribeUI() {
        save.setOnClickListener(this)
        rl_birthday.setOnClickListener(this)

        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Leading and trailing spaces are removed, so a name made only of spaces counts as
                // empty and keeps save disabled. A null Editable leaves name unchanged.
                s?.toString()?.trim()?.let { name = it }
                checkSaveStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        rg_gender.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_man -> {
                        gender = 1
                    }
                    R.id.rb_woman -> {
                        gender = 2
                    }
                }
                checkSaveStatus()
            }
        })

        // Any emitted value counts as success; its content is not read.
        viewModel.addMemberResult.observe(this@NewMemberActivity, Observer { result ->
            XToast.showMessage("添加会员成功")
            dismiss()
            // RESULT_OK is what MyEyeActivity checks before it reloads.
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onRetryUI() {
    }

    private fun checkSaveStatus() {
        // All three conditions must hold. This check runs after every name, gender or date change.
        save.isEnabled = name.isNotEmpty() && gender != 0 && hasSelectDate
    }
}

/*
 * Runs a verification-code and password screen whose layout and behaviour depend on one of six
 * page types passed in the fragment arguments. initView reads the arguments, seeds the view
 * model's area, phone and email LiveData, shows the matching inputs, and then calls initListeners
 * to wire the controls; on some page types that last step requests a code at once. Phone code
 * requests go through a captcha activity first. The request parameters are cached in iViewModel
 * and sent from onActivityResult, and the view model's results start two countdown timers that
 * switch the SMS button and the voice entry on and off. A single suggestion popup serves the china
 * mobile, foreign mobile and email fields, and is filled from the accounts saved in
 * LocalUserUtils.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.utils.BaseModelUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.config.LoginBaseConfig
import com.bravarex.glass.module_login.customview.IntervalUnderLineEditText
import com.bravarex.glass.module_login.customview.popupwindow.AreaListPopwindow
import com.bravarex.glass.module_login.customview.popupwindow.SavedMobileEmailListPopwindow
import com.bravarex.glass.module_login.event.DismissPopWindowEvent
import com.bravarex.glass.module_login.global.GlobalConstant
import com.bravarex.glass.module_login.global.TimerTick
import com.bravarex.glass.module_login.listener.ClickListener
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean
import com.bravarex.glass.module_login.mvvm.viewmodel.SetPasswordModel
import com.bravarex.glass.module_login.user.LocalUserUtils
import com.orhanobut.hawk.Hawk
import com.tencent.captchasdk.TCaptchaPopupActivity
import kotlinx.android.synthetic.main.glass_login_fragment_set_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements View.OnClickListener, so the controls registered with this all land in the one
 * onClick, where a when on the view id picks the action.
 */
class SetPasswordFragment : BaseFragment(), View.OnClickListener {

    companion object {

        /**
         * Pairs the captcha activity launch in onClick with its result in onActivityResult.
         * Results with any other request code are ignored there.
         */
        private const val REQUEST_CODE_CAPTCHA = 100

        /** 设置密码 */
        const val PAGE_TYPE_SET_PASSWORD = 0
        /** 忘记密码 */
        const val PAGE_TYPE_FORGET_PASSWORD = 1
        /** 绑定手机 */
        const val PAGE_TYPE_PHONE_BIND = 2
        /** 绑定邮箱 */
        const val PAGE_TYPE_EMAIL_BIND = 3
        /** 修改密码 */
        const val PAGE_TYPE_CHANGE_PASSWORD = 4
        /** 邮箱验证 */
        const val PAGE_TYPE_VERIFY = 5

        /**
         * Argument keys written by the two factories and read back in initView.
         */
        private const val EXTRA_PAGE_TYPE = "extra_page_type"
        private const val EXTRA_AREA = "extra_area"
        private const val EXTRA_MOBILE = "extra_mobile"
        private const val EXTRA_EMAIL = "extra_email"

        /**
         * RxBus tag that initData subscribes to; a post on it finishes the host activity and then
         * posts the logout tag.
         */
        const val RXBUS_TAG_PASSWORD_SET_SUCCESS = "rxbus_tag_password_set_success"

        /**
         * These marker annotations have source retention, so they only document which page types a
         * factory takes. Nothing checks the value that is passed.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class PAGETYPE

        @Retention(AnnotationRetention.SOURCE)
        annotation class PAGETYPE_MOBILE

        @Retention(AnnotationRetention.SOURCE)
        annotation class PAGETYPE_EMAIL

        /**
         * 启动手机设置登录密码fragment
         * @param pageType 页面类型，默认为设置密码
         * @param areaCode 区号
         * @param mobile 电话号码
         */
        fun newMobileInstance(@PAGETYPE_MOBILE pageType: Int = PAGE_TYPE_SET_PASSWORD, areaCode: String? = null, mobile: String? = null) = SetPasswordFragment().apply {
            // A null areaCode or mobile is stored as null. initView reads these keys with
            // Bundle.getString defaults, so a missing area becomes GlobalConstant.defaultAreaCode
            // and a missing mobile becomes an empty string.
            val bundle = Bundle()
            bundle.putInt(EXTRA_PAGE_TYPE, pageType)
            bundle.putString(EXTRA_AREA, areaCode)
            bundle.putString(EXTRA_MOBILE, mobile)
            arguments = bundle
        }

        /**
         * 启动邮箱设置登录密码fragment
         * @param pageType 页面类型，默认为忘记密码
         * @param emial 邮箱
         */
        fun newEmailInstance(@PAGETYPE_EMAIL pageType: Int = PAGE_TYPE_FORGET_PASSWORD, emial: String? = null) = SetPasswordFragment().apply {
            // Only the page type and email keys are written here. A null email reads back as an
            // empty string in initView.
            val bundle = Bundle()
            bundle.putInt(EXTRA_PAGE_TYPE, pageType)
            bundle.putString(EXTRA_EMAIL, emial)
            arguments = bundle
        }

    }

    /**
     * Fetched lazily, so the ViewModel is created on first access. It is scoped to this fragment
     * and therefore survives configuration changes along with it.
     */
    private val viewModel: SetPasswordModel by lazy {
        ViewModelProviders.of(this).get(SetPasswordModel::class.java)
    }

    /**页面类型 */
    private var pageType: Int = PAGE_TYPE_SET_PASSWORD

    /**
     * These hold the raw arguments. Each is assigned only in the initView branches for its own
     * page types, so reading one on any other page type throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var areaCode: String
    private lateinit var mobile: String
    private lateinit var email: String
    /**
     * areaPopup is rebuilt each time an area list arrives. mobileEmailPopup is created by
     * showMobileEmailPopup and then refilled in place by the input listeners and the toggle
     * methods, so the china, foreign and email fields all share this one instance.
     */
    private var areaPopup: AreaListPopwindow? = null
    private var mobileEmailPopup: SavedMobileEmailListPopwindow? = null
    /**
     * Countdowns for the SMS code button and for the voice code entry. Both are built in initView,
     * and their onStart overrides double as a cancel-and-reset.
     */
    private var checkCodeCountDown: TimerTick? = null
    private var voiceCodeCountDown: TimerTick? = null

    /**
     * flagAreaPopupShowing stops a second area list request while one is pending or its popup is
     * open. The area popup's dismiss listener clears it.
     */
    private var flagAreaPopupShowing = false
    private var flagMobileEmlPopupShowing = false
    private var flagForeignMobile = false

    /**
     * Re-entry guards for the china mobile, foreign mobile and email input listeners. Each is set
     * while suggestions are rebuilt, so a nested call fired during that work returns at once. Each
     * flag must be cleared on every exit path, or all later input for that field is ignored.
     */
    private var ignoreChinaMobileInput = false
    private var ignoreForeignMobileInput = false
    private var ignoreEmailInput = false

    /**
     * Defaults to the set-password layout; setLayoutId changes the value that getLayoutId returns.
     */
    private var layoutId = R.layout.glass_login_fragment_set_password

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun doNothing() {
    }

    override fun retry() {
    }

    /**
     * Closes the shared suggestion popup only if it exists and is showing. Its dismiss listener,
     * set in showMobileEmailPopup, then resets all three arrow icons.
     */
    private fun dismissMobileEmailPopup() {
        if (mobileEmailPopup != null && mobileEmailPopup!!.isShowing) {
            mobileEmailPopup?.dismiss()
        }
    }

    /**
     * Must run after initView has set pageType and the LiveData values. The last step may click
     * the code button, and that click's handler reads those values.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // 点击空白处要隐藏邮箱列表
        root.setOnTouchListener { _, _ ->
            dismissMobileEmailPopup()
            return@setOnTouchListener false
        }
        layout_area_number.setOnClickListener(this)
        // Finger-up on the china field's inner EditText toggles the saved-number list. Returning
        // false leaves focus and cursor handling to the EditText.
        et_mobile_china.getEt().setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action){
                    MotionEvent.ACTION_UP->{
                        toggleChinaMobileList()
                    }
                }
                return false
            }
        })
        // The custom field fires this on each change. The phone LiveData is updated before the
        // re-entry check, so it tracks the text even during a nested call.
        et_mobile_china.setOnInputListener(object :
            IntervalUnderLineEditText.OnInputListener {
            override fun onInput(code: String?) {
                viewModel.getPhone().value = code
                if (ignoreChinaMobileInput) {
                    return
                }
                ignoreChinaMobileInput = true
                if (TextUtils.isEmpty(code)) {
                    // 手机空了移除
                    dismissMobileEmailPopup()
                } else {
                    // Once the number reaches the field's input count, no suggestions are shown.
                    // For example, if getInputCount() returns 11, typing the eleventh digit closes
                    // the popup.
                    if (code!!.length >= et_mobile_china.getInputCount()) {
                        // 完整号码
                        dismissMobileEmailPopup()
                    } else {
                        val local = LocalUserUtils.getInstance(context)
                        // Saved numbers for the current area that start with what has been typed
                        // so far.
                        val phones = local.getMobilesByPrefix(viewModel.areaLiveData.value, viewModel.getPhone().value)
                        // On first use showMobileEmailPopup builds the popup. It does nothing for
                        // an empty list, so mobileEmailPopup stays null and the next keystroke
                        // tries again.
                        if (mobileEmailPopup == null) {
                            // 弹出手机列表
                            showMobileEmailPopup(layout_mobile_china_input, phones, true)
                        } else {
                            // This early return skips the reset at the end of the method, so it
                            // must clear the guard itself.
                            if (phones.size <= 0) {
                                // 没有提示数据了，隐藏
                                mobileEmailPopup?.dismiss()
                                ignoreChinaMobileInput = false
                                return
                            }

                            // 刷新手机列表
                            iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                            // The in-place refill marks the list as phones, swaps its contents,
                            // sets the highlighted current entry, refreshes the adapter and the
                            // layout, and shows the popup only if it was hidden.
                            mobileEmailPopup?.setMobileData(true)
                            mobileEmailPopup?.mobileEmailList?.clear()
                            mobileEmailPopup?.current = viewModel.getPhone().value
                            mobileEmailPopup?.mobileEmailList?.addAll(phones)
                            mobileEmailPopup?.adapter?.notifyDataSetChanged()
                            mobileEmailPopup?.update()
                            if (!mobileEmailPopup!!.isShowing) {
                                mobileEmailPopup?.showAsDropDown(layout_mobile_china_input)
                            }

                        }
                    }
                }
                ignoreChinaMobileInput = false
            }
        })
        layout_mobile_china_input.setOnClickListener(this)
        // Same toggle as the china field, but attached straight to the foreign EditText.
        et_mobile_foreign.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action){
                    MotionEvent.ACTION_UP->{
                        toggleForeignMobileList()
                    }
                }
                return false
            }
        })
        // onTextChanged copies the text into the phone LiveData before afterTextChanged runs, so
        // the empty check below sees the new value.
        et_mobile_foreign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (ignoreForeignMobileInput) {
                    return
                }
                ignoreForeignMobileInput = true
                // Unlike the china field there is no full-length cutoff here; suggestions stay up
                // while any text remains.
                if (TextUtils.isEmpty(viewModel.getPhone().value)) {
                    dismissMobileEmailPopup()
                } else {
                    val local = LocalUserUtils.getInstance(context)
                    val phones = local.getMobilesByPrefix(viewModel.areaLiveData.value, viewModel.getPhone().value)
                    if (mobileEmailPopup == null) {
                        showMobileEmailPopup(layout_mobile_foreign_input, phones, true)
                    } else {
                        // As in the china listener, this early return clears its own guard.
                        if (phones.size <= 0) {
                            mobileEmailPopup?.dismiss()
                            ignoreForeignMobileInput = false
                            return
                        }

                        iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                        mobileEmailPopup?.setMobileData(true)
                        mobileEmailPopup?.mobileEmailList?.clear()
                        mobileEmailPopup?.current = viewModel.getPhone().value
                        mobileEmailPopup?.mobileEmailList?.addAll(phones)
                        mobileEmailPopup?.adapter?.notifyDataSetChanged()
                        mobileEmailPopup?.update()
                        if (!mobileEmailPopup!!.isShowing) {
                            mobileEmailPopup?.showAsDropDown(layout_mobile_foreign_input)
                        }
                    }
                }
                ignoreForeignMobileInput = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.getPhone().value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

        })
        iv_mobile_foreign_more.setOnClickListener(this)
        et_email.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action){
                    MotionEvent.ACTION_UP->{
                        toggleEmailList()
                    }
                }
                return false
            }
        })
        et_email.addTextChangedListener(object : TextWatcher {
            // onTextChanged has already copied the text into emailLiveData, so this handler works
            // on the current input.
            override fun afterTextChanged(s: Editable) {
                if (ignoreEmailInput) {
                    return
                }
                ignoreEmailInput = true
                if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                    // 输入框为空隐藏历史账号列表
                    dismissMobileEmailPopup()
                } else {

                    val allEmails = ArrayList<String>()
                    // Cannot be null here, because the empty check above passed.
                    val value = viewModel.emailLiveData.value!!
                    if (!value.contains("@")) {
                        allEmails.add(viewModel.emailLiveData.value + "@")
                        allEmails.add(viewModel.emailLiveData.value + "@qq.com")
                        allEmails.add(viewModel.emailLiveData.value + "@163.com")
                    }


                    // Saved emails that match the prefix are appended after the candidates, so the
                    // candidates always come first in the list.
                    val local = LocalUserUtils.getInstance(context)
                    val emails = local.getEmailsByPrefix(viewModel.emailLiveData.value)
                    // 过滤下，不显示重复的
                    emails.forEach { if (!allEmails.contains(it)) allEmails.add(it) }

                    if (mobileEmailPopup == null) {
                        // 弹出邮箱列表
                        showMobileEmailPopup(layout_email_input, allEmails, false)
                    } else {
                        // This list can be empty only when the input already contains @ and no
                        // saved email matches it.
                        if (allEmails.size <= 0) {
                            // 没有提示数据了，隐藏
                            mobileEmailPopup?.dismiss()
                            ignoreEmailInput = false
                            return
                        }

                        // 刷新邮箱列表
                        iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                        mobileEmailPopup?.setMobileData(false)
                        mobileEmailPopup?.mobileEmailList?.clear()
                        mobileEmailPopup?.current = viewModel.emailLiveData.value
                        mobileEmailPopup?.mobileEmailList?.addAll(allEmails)
                        mobileEmailPopup?.adapter?.notifyDataSetChanged()
                        mobileEmailPopup?.update()
                        if (!mobileEmailPopup!!.isShowing) {
                            mobileEmailPopup?.showAsDropDown(layout_email_input)
                        }
                    }
                }
                ignoreEmailInput = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.emailLiveData.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

        })
        iv_email_more.setOnClickListener(this)
        // A completed code moves focus on to the password field.
        et_underline_checkcode.setOnCompleteInputListener(object : IntervalUnderLineEditText.OnCompleteInputListener{
            override fun onComplete(code: String?) {
                et_password.requestFocus()
            }
        })
        tv_checkcode_verification_btn.setOnClickListener(this)
        layout_voice_verification_btn.setOnClickListener(this)
        iv_password_eye.setOnClickListener(this)
        tv_ok.setOnClickListener(this)

        // PAGE_TYPE_PHONE_BIND and PAGE_TYPE_EMAIL_BIND do not request a code on entry; those
        // pages show editable phone or email inputs instead.
        if (pageType == PAGE_TYPE_SET_PASSWORD || pageType == PAGE_TYPE_FORGET_PASSWORD
                || pageType == PAGE_TYPE_CHANGE_PASSWORD || pageType == PAGE_TYPE_VERIFY) {
            // 这些页面进入后自动获取验证码
            tv_checkcode_verification_btn.performClick()
        }
    }

    /**
     * Preselects the index of the current area code. The loop keeps the last match and falls back
     * to 0 when nothing matches; for example, if the current code "44" sits at index 3, the popup
     * opens at 3.
     */
    private fun showAreaPopup(areaList: List<AreaBean>) {
        // 找到当前区号的位置
        var position = 0
        for (i in areaList.indices) {
            if (areaList[i].code == viewModel.areaLiveData.value) {
                position = i
            }
        }

        areaPopup = AreaListPopwindow(context, object : ClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // 区号选择
                val area = areaList[position].code
                // Picking the area already in use changes nothing, so the code field and the
                // countdowns are left as they are.
                if (area == viewModel.areaLiveData.value) {
                    return
                }

                applyArea(area)
            }
        }, view, areaList, position)
        // Clearing the flag on dismiss lets the next tap on the area field load the list again.
        areaPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                flagAreaPopupShowing = false
                iv_xiala.setImageResource(R.drawable.glass_login_svg_drop_down)
            }
        })
        areaPopup?.showAsDropDown(layout_area_number)
    }

    /**
     * 切换手机列表
     */
    private fun toggleChinaMobileList() {
        // With no popup yet, one is created only if the area has saved numbers; otherwise the tap
        // does nothing.
        if (mobileEmailPopup == null) {
            val local = LocalUserUtils.getInstance(context)
            // The empty prefix lists every saved number for the area, whatever has been typed.
            val phones = local.getMobilesByPrefix(viewModel.areaLiveData.value, "")
            if (phones != null && phones.size > 0) {
                iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                showMobileEmailPopup(layout_mobile_china_input, phones, true)
            }
        } else {
            // A popup that is open closes on this tap, so repeated taps alternate between shown
            // and hidden.
            if (mobileEmailPopup!!.isShowing) {
                // 隐藏弹框
                mobileEmailPopup?.dismiss()
            } else {
                val local = LocalUserUtils.getInstance(context)
                val phones = local.getMobilesByPrefix(viewModel.areaLiveData.value, "")
                if (phones == null || phones.size <= 0) {
                    // 没列表数据
                    return
                }

                iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                mobileEmailPopup?.setMobileData(true)
                mobileEmailPopup?.mobileEmailList?.clear()
                mobileEmailPopup?.current = viewModel.getPhone().value
                mobileEmailPopup?.mobileEmailList?.addAll(phones)
                mobileEmailPopup?.adapter?.notifyDataSetChanged()
                mobileEmailPopup?.update()
                mobileEmailPopup?.showAsDropDown(layout_mobile_china_input)
            }
        }

    }

    /**
     * 切换邮箱列表
     */
    private fun toggleEmailList() {
        // Reads the field text directly, while the popup's current entry further down comes from
        // emailLiveData.
        val email = et_email.text.toString()

        // The first opening lists saved emails only, without the @ candidates that the refill
        // branch adds.
        if (mobileEmailPopup == null) {
            // 弹出邮箱列表
            val local = LocalUserUtils.getInstance(context)
            val emails = local.getEmailsByPrefix("")
            if (emails != null && emails.size > 0) {
                iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                showMobileEmailPopup(layout_email_input, emails, false)
            }
        } else {
            if (mobileEmailPopup!!.isShowing) {
                // 隐藏弹框
                mobileEmailPopup?.dismiss()
            } else {
                // 弹出邮箱列表
                val allEmails = ArrayList<String>()
                if (!TextUtils.isEmpty(email)) {
                    if (!email.contains("@")) {
                        allEmails.add(email + "@")
                        allEmails.add(email + "@qq.com")
                        allEmails.add(email + "@163.com")
                    }

                    val local = LocalUserUtils.getInstance(context)
                    // The empty prefix here puts every saved address after the candidates, not
                    // only those matching the typed text.
                    val emails = local.getEmailsByPrefix("")
                    // 过滤下，不显示重复的
                    emails.forEach { if (!allEmails.contains(it)) allEmails.add(it) }
                } else {
                    val local = LocalUserUtils.getInstance(context)
                    val emails = local.getEmailsByPrefix("")
                    allEmails.addAll(emails)
                }

                if (allEmails == null || allEmails.size <= 0) {
                    // 没列表数据
                    return
                }

                iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                mobileEmailPopup?.setMobileData(false)
                mobileEmailPopup?.mobileEmailList?.clear()
                mobileEmailPopup?.current = viewModel.emailLiveData.value
                mobileEmailPopup?.mobileEmailList?.addAll(allEmails)
                mobileEmailPopup?.adapter?.notifyDataSetChanged()
                mobileEmailPopup?.update()
                mobileEmailPopup?.showAsDropDown(layout_email_input)
            }
        }

    }

    /**
     * 切换国外手机号码列表
     */
    private fun toggleForeignMobileList() {
        // Mirrors toggleChinaMobileList, but anchors the popup and sets the icon on the foreign
        // input.
        if (mobileEmailPopup == null) {
            val local = LocalUserUtils.getInstance(context)
            val phones = local.getMobilesByPrefix(viewModel.areaLiveData.value, "")
            if (phones != null && phones.size > 0) {
                iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                showMobileEmailPopup(layout_mobile_foreign_input, phones, true)
            }
        } else {
            if (mobileEmailPopup!!.isShowing) {
                // 隐藏弹框
                mobileEmailPopup?.dismiss()
            } else {
                val local = LocalUserUtils.getInstance(context)
                val phones = local.getMobilesByPrefix(viewModel.areaLiveData.value, "")
                if (phones == null || phones.size <= 0) {
                    // 没列表数据
                    return
                }

                iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                mobileEmailPopup?.setMobileData(true)
                mobileEmailPopup?.mobileEmailList?.clear()
                mobileEmailPopup?.current = viewModel.getPhone().value
                mobileEmailPopup?.mobileEmailList?.addAll(phones)
                mobileEmailPopup?.adapter?.notifyDataSetChanged()
                mobileEmailPopup?.update()
                mobileEmailPopup?.showAsDropDown(layout_mobile_foreign_input)
            }
        }
    }

    /**
     * Shows the area as "+code" and switches between the china and foreign inputs, copying the
     * phone LiveData into whichever one becomes visible.
     */
    private fun applyArea(area: String) {
        tv_area_number.text = "+$area"
        // In PAGE_TYPE_PHONE_BIND, the watcher on tv_area_number has already stored the text
        // written above into areaLiveData without the "+". This check therefore compares the new
        // code: area "44" shows "+44" and stores "44".
        if (GlobalConstant.defaultAreaCode == viewModel.areaLiveData.value) {
            // 国内
            flagForeignMobile = false
            layout_mobile_china_input.visibility = View.VISIBLE
            layout_mobile_foreign_input.visibility = View.GONE
            et_mobile_china.contentText = viewModel.getPhone().value
        } else {
            // 国外
            flagForeignMobile = true
            layout_mobile_china_input.visibility = View.GONE
            layout_mobile_foreign_input.visibility = View.VISIBLE
            et_mobile_foreign.setText(viewModel.getPhone().value)
            // The phone value must not be null here. initView seeds it with at least an empty
            // string.
            et_mobile_foreign.setSelection(viewModel.getPhone().value!!.length)
        }

        // A new area clears the entered code and hides the voice entry, so no code requested
        // before the switch carries over.
        et_underline_checkcode.contentText = ""
        layout_voice_verification_btn.visibility = View.GONE

        // 切换国家/地区后取消倒计时
        checkCodeCountDown?.onStart()
        voiceCodeCountDown?.onStart()
    }

    /**
     * 弹出保存的手机/邮箱列表
     * @param v
     * @param list
     * @param flagMobile true表示手机，false表示邮箱
     */
    private fun showMobileEmailPopup(v: View?, list: List<String>?, flagMobile: Boolean) {
        // A null or empty list leaves the popup untouched. Otherwise any open popup is closed and
        // replaced by a new one bound to this list.
        if (list != null && list.size > 0) {
            dismissMobileEmailPopup()
            mobileEmailPopup = SavedMobileEmailListPopwindow(context, object : ClickListener {
                override fun onItemClick(v: View?, position: Int) {
                    val mobileEmail = list[position]
                    mobileEmailPopup?.setCurrent(mobileEmail)
                    // For phones, whichever input is visible (china or foreign) receives the
                    // chosen number.
                    if (flagMobile) {
                        // 保存的手机列表被点击
                        if (layout_mobile_china_input.visibility == View.VISIBLE) {
                            // 国内
                            et_mobile_china.contentText = mobileEmail
                        } else {
                            // 国外
                            et_mobile_foreign.setText(mobileEmail)
                            // Puts the cursor after the inserted number.
                            et_mobile_foreign.setSelection(mobileEmail.length)
                        }
                    } else {
                        // 保存的邮箱列表被点击
                        et_email.setText(mobileEmail)
                        et_email.setSelection(mobileEmail.length)
                    }
                }
            }, view, list, flagMobile)
            // Resets all three arrow icons, whichever field opened the popup. The null checks skip
            // views that can no longer be found.
            mobileEmailPopup?.setOnDismissListener {
                flagMobileEmlPopupShowing = false
                if (iv_mobile_foreign_more != null) {
                    iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_down)
                }
                if (iv_email_more != null) {
                    iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_down)
                }
                if (iv_mobile_china_more != null) {
                    iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_down)
                }
            }
            mobileEmailPopup?.showAsDropDown(v)
        }
    }

    /**
     * Called from the area list observer in initData.
     */
    fun onAreaListReceived(areaBeanList: List<AreaBean>) {
        showAreaPopup(areaBeanList)
    }

    /**
     * Starting the SMS countdown hides the voice entry. The countdown's onFinish shows it again,
     * but only on some phone page types.
     */
    fun startCheckCodeCountdown() {
        checkCodeCountDown?.start()
        if (layout_voice_verification_btn.visibility == View.VISIBLE) {
            layout_voice_verification_btn.visibility = View.GONE
        }
    }

    /**
     * While the voice countdown runs, the voice entry and the SMS button lose their click
     * listeners and the SMS button is hidden. The voice countdown's onFinish restores all of them.
     */
    fun startVoiceCodeCountdown() {
        voiceCodeCountDown?.start()
        layout_voice_verification_btn.setOnClickListener(null)
        if (tv_checkcode_verification_btn.visibility == View.VISIBLE) {
            tv_checkcode_verification_btn.visibility = View.INVISIBLE
            tv_checkcode_verification_btn.setOnClickListener(null)
        }
    }

    override fun initView() {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this)

        // Built with 60000 and 1000 ms. onTick shows millisUntilFinished / 1000, so 42500 ms left
        // displays 42.
        checkCodeCountDown = object : TimerTick(60000, 1000) {

            override fun onFinish() {
                // The isAdded checks keep these callbacks from touching views or resources after
                // the fragment is detached.
                if (isAdded) {
                    tv_checkcode_verification_btn.text = getString(R.string.glass_login_get_checkcode)
                    tv_checkcode_verification_btn.setTextColor(resources
                            .getColor(R.color.glass_baseresource_primary_color_button))
                    tv_checkcode_verification_btn.isClickable = true
                    // After an SMS countdown, the voice entry appears only on
                    // PAGE_TYPE_SET_PASSWORD, PAGE_TYPE_PHONE_BIND and PAGE_TYPE_VERIFY.
                    if (pageType == PAGE_TYPE_SET_PASSWORD || pageType == PAGE_TYPE_PHONE_BIND || pageType == PAGE_TYPE_VERIFY) {
                        // 显示语音验证入口
                        layout_voice_verification_btn.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (isAdded) {
                    tv_checkcode_verification_btn.text = String.format(getString(R.string.glass_login_already_send_XX_s), millisUntilFinished / 1000)
                    tv_checkcode_verification_btn.setTextColor(resources
                            .getColor(R.color.glass_baseresource_primary_color_button))
                    tv_checkcode_verification_btn.isClickable = false
                }
            }

            // Overridden as a reset: it cancels the countdown and restores the button's text,
            // colour and clickability. applyArea and onDestroyView call it for exactly that.
            override fun onStart() {
                if (isAdded) {
                    super.onStart()
                    cancel()
                    tv_checkcode_verification_btn.setText(R.string.glass_login_get_checkcode)
                    tv_checkcode_verification_btn.setTextColor(resources
                            .getColor(R.color.glass_baseresource_primary_color_button))
                    tv_checkcode_verification_btn.isClickable = true
                }
            }
        }

        voiceCodeCountDown = object : TimerTick(60000, 1000) {

            // Restores the voice entry's listener and its idle tip once the voice countdown ends.
            override fun onFinish() {
                if (isAdded) {
                    layout_voice_verification_btn.setOnClickListener(this@SetPasswordFragment)
                    tv_voice_verification_tip.text = getString(R.string.glass_login_voice_verification_tip1)
                    tv_voice_verification_btn.visibility = View.VISIBLE
                    // Brings back the SMS button that startVoiceCodeCountdown hid, together with
                    // its click listener.
                    if (tv_checkcode_verification_btn.visibility == View.INVISIBLE || tv_checkcode_verification_btn.visibility == View.GONE) {
                        tv_checkcode_verification_btn.visibility = View.VISIBLE
                        tv_checkcode_verification_btn.setOnClickListener(this@SetPasswordFragment)
                    }
                }
            }

            // Each tick shows the remaining seconds in the voice tip and keeps the voice button
            // hidden.
            override fun onTick(millisUntilFinished: Long) {
                if (isAdded) {
                    tv_voice_verification_tip.text = String.format(
                            getString(R.string.glass_login_voice_verification_tip2),
                            millisUntilFinished / 1000)
                    tv_voice_verification_btn.visibility = View.GONE
                }
            }

            // Same reset role as the SMS timer's onStart, applied to the voice entry.
            override fun onStart() {
                if (isAdded) {
                    super.onStart()
                    cancel()
                    layout_voice_verification_btn.setOnClickListener(this@SetPasswordFragment)
                    tv_voice_verification_tip.text = getString(R.string.glass_login_voice_verification_tip1)
                    tv_voice_verification_btn.visibility = View.VISIBLE
                }
            }
        }

        // The fragment needs arguments, as both factories set them. One created without them
        // throws here.
        pageType = arguments!!.getInt(EXTRA_PAGE_TYPE, PAGE_TYPE_SET_PASSWORD)
        when (pageType) {
            PAGE_TYPE_SET_PASSWORD, PAGE_TYPE_CHANGE_PASSWORD -> {
                // Bundle.getString with a default also returns the default when null was stored.
                // So newMobileInstance() called with no area gives GlobalConstant.defaultAreaCode.
                areaCode = arguments!!.getString(EXTRA_AREA, GlobalConstant.defaultAreaCode)
                viewModel.areaLiveData.value = areaCode
                mobile = arguments!!.getString(EXTRA_MOBILE, "")
                viewModel.getPhone().value = mobile

                // On these pages the number is fixed: its input is hidden and the target is shown
                // only as text.
                layout_mobile_input.visibility = View.GONE
                tv_send_to.visibility = View.VISIBLE
                tv_send_to.text = String.format("验证码将发送至%s", BaseModelUtil.phoneOrEmpty(viewModel.areaLiveData.value, viewModel.getPhone().value))

                initListeners()
            }
            PAGE_TYPE_PHONE_BIND -> {
                areaCode = arguments!!.getString(EXTRA_AREA, GlobalConstant.defaultAreaCode)
                viewModel.areaLiveData.value = areaCode
                mobile = arguments!!.getString(EXTRA_MOBILE, "")
                viewModel.getPhone().value = mobile

                layout_mobile_input.visibility = View.VISIBLE
                tv_send_to.visibility = View.GONE
                // 区号显示带"+"，保存时去掉
                tv_area_number.addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        viewModel.areaLiveData.value = s.toString().replace("+", "")
                    }

                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }
                })
                // Runs after the watcher is attached, so the "+code" text written by applyArea
                // flows back into areaLiveData. It also picks between the china and foreign
                // inputs.
                applyArea(viewModel.areaLiveData.value!!)

                initListeners()
            }
            PAGE_TYPE_FORGET_PASSWORD, PAGE_TYPE_VERIFY -> {
                email = arguments!!.getString(EXTRA_EMAIL, "")
                viewModel.emailLiveData.value = email
                // The address is fixed on these pages and shown only in tv_send_to.
                layout_email_input.visibility = View.GONE
                tv_send_to.visibility = View.VISIBLE
                tv_send_to.text = String.format(getString(R.string.glass_login_verification_code_will_send_to_email), viewModel.emailLiveData.value)

                initListeners()
            }
            PAGE_TYPE_EMAIL_BIND -> {
                email = arguments!!.getString(EXTRA_EMAIL, "")
                viewModel.emailLiveData.value = email
                layout_email_input.visibility = View.VISIBLE
                tv_send_to.visibility = View.GONE

                // This fill happens before initListeners attaches the email watcher, so the
                // prefilled address does not open a suggestion popup.
                et_email.setText(viewModel.emailLiveData.value)
                et_email.setSelection(viewModel.emailLiveData.value!!.length)
                initListeners()
            }
            else -> {
                initListeners()
            }
        }
    }

    override fun initData() {

        // 接收密码设置成功的回调，用来退出登录
        RxBus.getDefault().subscribeWithTag(this, RXBUS_TAG_PASSWORD_SET_SUCCESS,
                object : RxBus.Callback<Any>() {

                    override fun onEvent(iData: Any?) {
                        // 密码设置成功后关闭页面
                        activity?.finish()

                        // 通知退出登录
                        RxBus.getDefault().postTagOnly("rxbus_tag_login_out")
                    }
                })

        // These observers are bound to this fragment's lifecycle, so results are delivered only
        // while it is active.
        viewModel.getPasswordResult().observe(this, SetPasswordFragmentSubscribeUIObserver)
        // The countdowns start only after the view model reports that a code was sent, not when
        // the button is tapped.
        viewModel.getSmsCodeResult().observe(this, Observer<Any> {
            // 获取手机验证码成功
            startCheckCodeCountdown()
        })
        viewModel.getVoiceCodeResult().observe(this, Observer<Any> {
            // 获取语音验证码成功
            startVoiceCodeCountdown()
        })
        // Null emissions are skipped; only a real list opens the area popup.
        viewModel.getAreaList().observe(this, Observer<List<AreaBean>>{
            if(it!= null){
                onAreaListReceived(it)
            }
        })
    }

    // 验证码相关用到了，需要缓存起来
    private var iViewModel: Any? = null

    /**
     * Continues past the captcha only for RESULT_OK with REQUEST_CODE_CAPTCHA and non-null data. A
     * ret of 0 copies ticket and randstr into the params cached in iViewModel, and their type
     * picks the SMS or voice send. A non-zero ret sends nothing. Any exception while parsing shows
     * the data-parse toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, iData: Intent?) {
        super.onActivityResult(requestCode, resultCode, iData)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAPTCHA && iData != null) {
            try {
                val retJson = JSONObject(iData.getStringExtra("retJson"))
                val errCode = retJson.getInt("ret")

                if (errCode == 0) {
                    val ticket = retJson.getString("ticket")
                    val randstr = retJson.getString("randstr")

                    if (iViewModel is SendSmsCodeBeforeLoginParams) {
                        // 调用发送手机验证码。设置各种参数
                        val params = iViewModel as SendSmsCodeBeforeLoginParams
                        params.ticket = ticket
                        params.randstr = randstr
                        viewModel.sendSmsCodeBeforeLogin(params)
                    } else if (iViewModel is SendVoiceCodeBeforeLoginParams) {
                        // 调用发送语音验证码。设置各种参数
                        val params = iViewModel as SendVoiceCodeBeforeLoginParams
                        params.ticket = ticket
                        params.randstr = randstr
                        viewModel.sendVoiceCodeBeforeLogin(params)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

                XToast.showById(R.string.glass_network_error_data_parse)
            }

        }
    }

    override fun onClick(v: View?) {
        // v must not be null. Each branch compares against the id of a view from the layout.
        when (v!!.id) {
            layout_area_number.id -> {
                dismissMobileEmailPopup()
                // Only the first tap starts loadAreaList. The popup itself appears when the area
                // list LiveData emits.
                if (!flagAreaPopupShowing) {
                    flagAreaPopupShowing = true
                    iv_xiala.setImageResource(R.drawable.glass_login_svg_drop_up)
                    viewModel.loadAreaList()
                }
            }

            layout_mobile_china_input.id -> toggleChinaMobileList()

            layout_mobile_foreign_input.id -> toggleForeignMobileList()

            layout_email_input.id, iv_email_more.id -> toggleEmailList()


            tv_checkcode_verification_btn.id -> {
                // 验证码获取
                when (pageType) {
                    // Phone page types check the area and number, then show CaptchaDialog. Its
                    // first callback caches SMS params with an empty ticket and randstr plus the
                    // values read from Hawk under "captchaKey" and "captcha", then launches
                    // TCaptchaPopupActivity. Its second callback is empty.
                    PAGE_TYPE_SET_PASSWORD, PAGE_TYPE_PHONE_BIND, PAGE_TYPE_CHANGE_PASSWORD -> {
                        // 手机验证码
                        if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                            XToast.showById(R.string.glass_login_input_country_area_code)
                            return
                        }
                        if (TextUtils.isEmpty(viewModel.getPhone().value)) {
                            XToast.showById(R.string.glass_login_input_complete_phone)
                            return
                        }

                        activity?.let {
                            // 获取手机验证码的验证码弹框
                            val dialog = CaptchaDialog({
                                iViewModel = SendSmsCodeBeforeLoginParams(
                                        20,
                                        1,
                                        viewModel.areaLiveData.value,
                                        viewModel.getPhone().value,
                                        "",
                                        "",
                                        Hawk.get("captchaKey"),
                                        Hawk.get("captcha"))

                                // 参数先缓存起来，在onActivityResult中验证通过后发送验证码
                                val intent = Intent(activity, TCaptchaPopupActivity::class.java)
                                intent.putExtra("appid", LoginBaseConfig.tcaptchaAppId)
                                startActivityForResult(intent, REQUEST_CODE_CAPTCHA)
                            }, {
                            })
                            dialog.show(it.supportFragmentManager, CaptchaDialog::class.java.simpleName)
                        }
                    }
                    // Email page types only check here that an address is present.
                    PAGE_TYPE_FORGET_PASSWORD, PAGE_TYPE_EMAIL_BIND, PAGE_TYPE_VERIFY -> {
                        // 邮箱验证码
                        if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                            XToast.showById(R.string.glass_login_input_complete_email)
                            return
                        }
                    }
                }
            }
            iv_password_eye.id -> {
                // 密码输入框的"眼睛"
                val index = et_password.selectionStart
                // Any type other than the hidden-password combination counts as visible, so a tap
                // from any other type hides the text.
                if (et_password.inputType != InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    iv_password_eye.setImageResource(R.drawable.glass_login_svg_eyes_invisible)
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    iv_password_eye.setImageResource(R.drawable.glass_login_svg_eyes_visible)
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                et_password.setSelection(index)
            }
            // The checks run in order and stop at the first failure with a toast: area, phone, a
            // code at least GlobalConstant.captchaLength long, and then the password length.
            tv_ok.id -> {
                // "确定"按钮被点击。
                val checkcode = et_underline_checkcode.contentText
                val password = et_password.text.toString()
                if (pageType == PAGE_TYPE_SET_PASSWORD || pageType == PAGE_TYPE_PHONE_BIND || pageType == PAGE_TYPE_CHANGE_PASSWORD) {
                    val inputPassword = password.trim()
                    if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_country_area_code)
                        return
                    }

                    if (TextUtils.isEmpty(viewModel.getPhone().value)) {
                        XToast.showById(R.string.glass_login_input_complete_phone)
                        return
                    }

                    if (TextUtils.isEmpty(checkcode) || checkcode!!.length < GlobalConstant.captchaLength) {
                        XToast.showById(R.string.glass_login_input_complete_code)
                        return
                    }

                    // A trimmed password outside the GlobalConstant length bounds only shows a
                    // toast; no request is made.
                    if (TextUtils.isEmpty(inputPassword)
                            || inputPassword.length < GlobalConstant.passwordMinLength
                            || inputPassword.length > GlobalConstant.resendIntervalSeconds) {
                        XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                    } else {
                        // Set password and phone bind send the same request. Change password
                        // differs only in the leading type value passed to SetLoginPwdParams.
                        if (pageType == PAGE_TYPE_SET_PASSWORD || pageType == PAGE_TYPE_PHONE_BIND) {
                            val params: SetLoginPwdParams = SetLoginPwdParams(1,
                                    viewModel.areaLiveData.value,
                                    viewModel.getPhone().value,
                                    checkcode,
                                    inputPassword)
                            viewModel.setPassword(params)
                        } else if (pageType == PAGE_TYPE_CHANGE_PASSWORD) {
                            // 修改密码
                            val params: SetLoginPwdParams = SetLoginPwdParams(3,
                                    viewModel.areaLiveData.value,
                                    viewModel.getPhone().value,
                                    checkcode,
                                    inputPassword)
                            viewModel.setPassword(params)
                        }
                    }
                } else if (pageType == PAGE_TYPE_FORGET_PASSWORD || pageType == PAGE_TYPE_EMAIL_BIND || pageType == PAGE_TYPE_VERIFY) {
                    // trim with it <= ' ' strips spaces and control characters from both ends, so
                    // " pass\t" becomes "pass".
                    val inputPassword = password.trim { it <= ' ' }
                    if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_complete_email)
                        return
                    }
                    if (TextUtils.isEmpty(checkcode) || checkcode!!.length < GlobalConstant.captchaLength) {
                        XToast.showById(R.string.glass_login_input_complete_code)
                        return
                    }
                    if (TextUtils.isEmpty(inputPassword) || (inputPassword.length < GlobalConstant.passwordMinLength
                                    || inputPassword.length > GlobalConstant.resendIntervalSeconds)) {
                        XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                    }
                }
            }
            // Voice codes are handled only for phone page types. Other types pass the checks and
            // then match no branch.
            layout_voice_verification_btn.id -> {
                // 语音验证码
                if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                    XToast.showById(R.string.glass_login_input_country_area_code)
                    return
                }
                if (TextUtils.isEmpty(viewModel.getPhone().value)) {
                    XToast.showById(R.string.glass_login_input_complete_phone)
                    return
                }
                when (pageType) {
                    PAGE_TYPE_SET_PASSWORD, PAGE_TYPE_PHONE_BIND, PAGE_TYPE_CHANGE_PASSWORD -> {
                        // 语音验证码验证弹框
                        iViewModel = SendVoiceCodeBeforeLoginParams(
                                viewModel.areaLiveData.value,
                                viewModel.getPhone().value,
                                "",
                                "",
                                "2")
                        // Unlike the SMS path, the voice path opens the captcha activity directly,
                        // with no CaptchaDialog first. The cached params are completed in
                        // onActivityResult.
                        val intent = Intent(activity, TCaptchaPopupActivity::class.java)
                        intent.putExtra("appid", LoginBaseConfig.tcaptchaAppId)
                        // 参数先缓存起来，在onActivityResult中验证通过后发送语音验证码
                        startActivityForResult(intent, REQUEST_CODE_CAPTCHA)
                    }
                }
            }
        }

    }

    /**
     * onStart resets the countdowns' views only while isAdded is true, so the explicit cancel
     * calls that follow stop both timers either way.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // 页面关闭移除倒计时
        checkCodeCountDown?.onStart()
        voiceCodeCountDown?.onStart()
        checkCodeCountDown?.cancel()
        voiceCodeCountDown?.cancel()
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so it can close the popup directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: DismissPopWindowEvent?) {
        dismissMobileEmailPopup()
    }
}

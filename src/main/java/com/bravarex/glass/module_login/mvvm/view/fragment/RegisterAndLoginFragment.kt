/*
 * Drives a combined register-and-login screen that works either on a mobile number (with an area
 * code) or on an email address, chosen once from the fragment arguments. initView builds two
 * 60-second countdown timers, fills the inputs from the arguments and wires the listeners, while
 * initData observes the view model's LiveData results. A full mobile number, or a press on the
 * next button, asks the view model for an account check; its result calls showRegisterMode for
 * unregistered accounts or applyAccountInfo, which picks password or code login. Code requests
 * pass through a captcha activity, with pendingRequest holding the request until onActivityResult
 * adds the ticket and forwards it. A successful login stores the token and account, finishes the
 * host activity and posts an RxBus tag; one saved-account popup is shared by all three input
 * fields.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.config.BaseLibConfig
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.encrypt.RSAUtils
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_network.platform.Platform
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
import com.bravarex.glass.module_login.mvvm.model.data.request.CheckAccountLoginInfoParams
import com.bravarex.glass.module_login.mvvm.model.data.request.LoginBaseOnAutoRegisterParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendSmsCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.request.SendVoiceCodeBeforeLoginParams
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean
import com.bravarex.glass.module_login.mvvm.model.data.response.CheckAccountLoginInfoBean
import com.bravarex.glass.module_login.mvvm.viewmodel.RegisterAndLoginModel
import com.bravarex.glass.module_login.user.LocalUser
import com.bravarex.glass.module_login.user.LocalUserUtils
import com.bravarex.glass.module_login.user.UserAccount
import com.bravarex.glass.module_login.utils.DialogUtil
import com.jakewharton.rxbinding2.view.RxView
import com.orhanobut.hawk.Hawk
import com.tencent.captchasdk.TCaptchaPopupActivity
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.glass_login_fragment_register_and_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements View.OnClickListener so one onClick dispatches most buttons by view id; the login
 * button is the exception and reaches onClick through a throttled RxView subscription.
 */
class RegisterAndLoginFragment : BaseFragment(), View.OnClickListener {

    /**
     * Obtained with the fragment as owner; its phone, areaLiveData and emailLiveData values are
     * what every validation and request reads, so the text watchers must keep them in step with
     * the inputs.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(RegisterAndLoginModel::class.java)
    }
    /**
     * One-shot flag: the first time a code-login or register layout is shown, the code button is
     * clicked automatically, and the flag then stays false for the life of this fragment.
     */
    private var autoSendCode = true
    /**
     * Set to true by applyArea and by the password-set RxBus callback; applyAccountInfo rebuilds
     * the password/code section only while this is true or the password row is visible, and then
     * sets it back to false.
     */
    private var layoutRefresh = true
    /**
     * Set when the next button starts an account check; the next non-blank edit of the
     * foreign-number or email field clears it and calls applyArea so the layout of the old check
     * is hidden.
     */
    private var checkingAccount = false
    private var isForeignMobile: Boolean = false
    /**
     * Re-entrancy guards: the input handlers call applyArea, which writes the same field again and
     * so can fire the same listener; a nested call only copies the text into the view model and
     * returns, so every early return must clear its flag.
     */
    private var chinaMobileInputting = false
    private var foreignMobileInputting = false
    private var emailInputting = false
    /**
     * Request waiting for the captcha activity to finish; onActivityResult checks its runtime type
     * to decide which view model call to make with the ticket filled in.
     */
    private var pendingRequest: Any? = null
    private val disposables = CompositeDisposable() //CompositeDisposable 是一个 Disposable 容器，可以装载多个 Disposable，防止内存泄漏。
    /**
     * Result of the latest account check; the other-login-way click and the password-set RxBus
     * callback dereference it with !!, so both assume a check has already completed.
     */
    var checkAccountInfo: CheckAccountLoginInfoBean? = null

    /**
     * Stops a second area-list load while one popup is open; set on the area click and cleared
     * only by the popup's dismiss listener.
     */
    private var areaListShowing = false
    private var savedListShowing = false
    /**
     * Read from the arguments in initView; every mobile/email branch in this class tests it, and
     * no code path here changes it afterwards.
     */
    private var pageType = PAGE_TYPE_MOBILE
    /**
     * Only the field matching pageType is assigned in initView; reading one of the others would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var extra_area: String
    private lateinit var extra_mobile: String
    private lateinit var extra_email: String
    private var areaPopup: AreaListPopwindow? = null
    /**
     * A single popup is shared by the China-number, foreign-number and email fields; showSavedList
     * replaces it with a new instance, while the watchers and toggles reuse it by swapping its
     * list contents.
     */
    private var savedListPopup: SavedMobileEmailListPopwindow? = null

    /**
     * Built in initView; calling onStart on either timer cancels its countdown and restores its
     * button, which is how applyArea and onDestroyView reset them.
     */
    private var checkCodeTimer: TimerTick? = null //60s
    private var voiceCodeTimer: TimerTick? = null //60s

    companion object {
        private const val MODULE_NAME = "module-login"
        /**
         * Request code for the captcha activity; onActivityResult ignores results with any other
         * code.
         */
        private const val CAPTCHA_REQUEST_CODE = 100
        private const val EXTRA_PAGE_TYPE = "extra_page_type"
        const val PAGE_TYPE_MOBILE = 0
        const val PAGE_TYPE_EMAIL = 1

        private const val EXTRA_AREA = "extra_area"
        private const val EXTRA_MOBILE = "extra_mobile"

        private const val EXTRA_EMAIL = "extra_email"

        /**
         * A null area or mobile is stored in the bundle as is; initView reads them with
         * Bundle.getString(key, default), which returns the default for a null value, so a null
         * area becomes GlobalConstant.defaultAreaCode and a null mobile becomes an empty string.
         */
        fun newMobileInstance(area: String? = GlobalConstant.defaultAreaCode, mobile: String? = null): RegisterAndLoginFragment {
            val args = Bundle()
            args.putInt(EXTRA_PAGE_TYPE, PAGE_TYPE_MOBILE)
            args.putString(EXTRA_AREA, area)
            args.putString(EXTRA_MOBILE, mobile)
            val fragment = RegisterAndLoginFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A null email likewise becomes an empty string in initView, which then also sets the
         * cursor at position 0.
         */
        fun newEmailInstance(email: String? = null): RegisterAndLoginFragment {
            val args = Bundle()
            args.putInt(EXTRA_PAGE_TYPE, PAGE_TYPE_EMAIL)
            args.putString(EXTRA_EMAIL, email)
            val fragment = RegisterAndLoginFragment()
            fragment.arguments = args
            return fragment
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class PAGE_TYPE
    }

    override fun getLayoutId() = R.layout.glass_login_fragment_register_and_login

    //隐藏已保存数据列表
    private fun dismissSavedListPopup() {
        savedListPopup?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * 执行登录成功后的操作：
     * 1. 保存本次登录数据
     * 2. 通知登录结果
     * 3. 关闭当前登录、注册界面
     */
    private fun handleLoginSuccess(params: LoginBaseOnAutoRegisterParams?, loginBean: LoginBaseOnAutoRegisterBean) {
        // Login details are written to the debug log before any state is stored.
        XLog.debug("loginBean.uid:" + loginBean.uid)
        XLog.debug("loginBean.gmid:" + loginBean.gmid)
        XLog.debug("loginBean.phone:" + loginBean.phone)

        Platform.reload()

        // The area is stored without its plus sign, so a response area of "+44" is saved as "44";
        // the whole response bean is also stored under its class name as key.
        Hawk.put("hawk_key_token", loginBean.token)
        Hawk.put("hawk_key_uid", loginBean.uid)
        Hawk.put("hawk_key_area", loginBean.area?.replace("+", ""))
        Hawk.put("hawk_key_account", loginBean.phone)
        Hawk.put(LoginBaseOnAutoRegisterBean::class.java.name, loginBean)
        // The area and account come from the request parameters, not from the response, so the
        // saved account keeps exactly what the user typed; the last two constructor arguments are
        // left empty.
        val account = UserAccount(
            loginBean.uid,
            loginBean.gmid,
            loginBean.token,
            params?.area?.replace("+", ""),
            params?.account,
            "",
            ""
        )

        // A request without a password is saved as is; with a password, the password is
        // RSA-encrypted into the account before merging, and the save-password checkbox state is
        // passed along to mergeAndSaveUser.
        if (TextUtils.isEmpty(params?.password)) {
            LocalUserUtils.getInstance(context).saveUser(account)
        } else {
            account.password_rsa_encrypt = RSAUtils.encryptString(params?.password)
            LocalUserUtils.getInstance(context).mergeAndSaveUser(account, cb_save_password.isChecked)
        }
        XToast.showById(R.string.glass_login_login_succeed)
        // Finishes the host only when the fragment's context is an Activity; the success tag is
        // posted after finish is requested.
        if (context is Activity) {
            (context as Activity).finish()
        }
        RxBus.getDefault().postTagOnly("rxbus_tag_login_success")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // Any touch on the root hides the saved-account list; returning false lets the touch
        // continue to the views below.
        root.setOnTouchListener { v, event ->
            dismissSavedListPopup()
            false
        }

        layout_area_number.setOnClickListener(this)

        // Toggles the list on finger-up; returning false keeps the normal EditText handling, so
        // focus and cursor placement still happen.
        et_mobile_china.et.setOnTouchListener { v, event -> //监听保存数据列表显示
            if (event.action == MotionEvent.ACTION_UP) {
                toggleChinaMobileList()
            }
            false
        }
        et_mobile_china.setOnInputListener(object : IntervalUnderLineEditText.OnInputListener {
            override fun onInput(src: String) {
                // Written before the re-entrancy check so the view model holds the current text
                // even during a nested callback.
                viewModel.phone.value = src
                if (chinaMobileInputting) { //防多次重复回调
                    return
                }
                chinaMobileInputting = true
                // Fewer characters than the segmented input expects means the number changed after
                // a check, so applyArea hides the code, password and login rows; its
                // setContentText call re-enters this listener, which the guard absorbs.
                if (src.length < et_mobile_china.inputCount) {
                    applyArea(viewModel.areaLiveData.value!!) //清空输入框外的其它控件如验证码
                }
                if (!TextUtils.isEmpty(viewModel.phone.value)) { //有输入内容时查询已保存数据列表并自动模糊匹配对应项
                    // A complete number needs no suggestions; the account check for it is started
                    // by the complete-input listener set in initView.
                    if (viewModel.phone.value!!.length >= et_mobile_china.inputCount) {
                        dismissSavedListPopup()
                    } else {
                        // Lists saved numbers of the current area that start with the typed
                        // digits, for example every saved number beginning with the three digits
                        // typed so far.
                        val accounts = LocalUserUtils.getInstance(context).getMobilesByPrefix(
                            viewModel.areaLiveData.value,
                            viewModel.phone.value
                        )
                        // On first use the popup is created by showSavedList, which creates
                        // nothing when the match list is empty.
                        if (savedListPopup == null) {
                            showSavedList(layout_mobile_china_input, accounts, true)
                        } else {
                            // The flag must be cleared before this early return, otherwise every
                            // later callback would stop at the guard and the suggestions would
                            // freeze.
                            if (accounts.size <= 0) { //没有匹配的已保存数据时不弹出列表
                                savedListPopup!!.dismiss()
                                chinaMobileInputting = false
                                return
                            }
                            iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                            // Refill order: set the data type, clear the list, set the current
                            // text, add the matches, notify the adapter, resize the popup, then
                            // show it below the input only if it is hidden.
                            savedListPopup!!.setMobileData(true) //注意先确定当前类型
                            savedListPopup!!.mobileEmailList.clear()
                            savedListPopup!!.setCurrent(viewModel.phone.value)
                            savedListPopup!!.mobileEmailList.addAll(accounts)
                            savedListPopup!!.adapter.notifyDataSetChanged()
                            savedListPopup!!.update()
                            if (!savedListPopup!!.isShowing) {
                                savedListPopup!!.showAsDropDown(layout_mobile_china_input)
                            }
                        }
                    }
                } else {
                    dismissSavedListPopup() //没有输入数据，隐藏已保存列表
                }
                chinaMobileInputting = false
            }
        })
        layout_mobile_china_input.setOnClickListener(this)

        et_mobile_foreign.setOnTouchListener { v, event -> //监听保存数据列表显示
            if (event.action == MotionEvent.ACTION_UP) {
                toggleForeignMobileList()
            }
            false
        }
        // Works in onTextChanged, so the view model already holds the new text when any later code
        // in the same event reads it.
        et_mobile_foreign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.phone.value = s.toString()

                if (foreignMobileInputting) {
                    return
                }
                foreignMobileInputting = true

                //账号校验后再次输入时重置校验状态与界面
                if (checkingAccount) {
                    val src = s.toString()
                    if (!TextUtils.isEmpty(src.trim())) {
                        checkingAccount = false
                        // applyArea writes the number back with setText and re-fires this watcher;
                        // foreignMobileInputting makes that nested call return early.
                        applyArea(viewModel.areaLiveData.value!!)
                    }
                }

                // Unlike the China field there is no full-length cut-off here, so suggestions keep
                // showing for any non-empty number.
                if (!TextUtils.isEmpty(viewModel.phone.value)) { //有输入内容时查询已保存数据列表并自动模糊匹配对应项
                    val accounts = LocalUserUtils.getInstance(context).getMobilesByPrefix(
                        viewModel.areaLiveData.value,
                        viewModel.phone.value
                    )
                    if (savedListPopup == null) {
                        showSavedList(layout_mobile_foreign_input, accounts, true)
                    } else {
                        if (accounts.size <= 0) { //没有匹配的已保存数据时不弹出列表
                            savedListPopup!!.dismiss()
                            foreignMobileInputting = false
                            return
                        }
                        iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                        savedListPopup!!.setMobileData(true) //注意先确定当前类型
                        savedListPopup!!.mobileEmailList.clear()
                        savedListPopup!!.setCurrent(viewModel.phone.value)
                        savedListPopup!!.mobileEmailList.addAll(accounts)
                        savedListPopup!!.adapter.notifyDataSetChanged()
                        savedListPopup!!.update()
                        if (!savedListPopup!!.isShowing) {
                            savedListPopup!!.showAsDropDown(layout_mobile_foreign_input)
                        }
                    }
                } else {
                    dismissSavedListPopup() //没有输入数据，隐藏已保存列表
                }
                // Cleared on the normal path as well as on the early return above, so the next
                // keystroke is handled again.
                foreignMobileInputting = false
            }
        })

        et_email.setOnTouchListener { v, event -> //监听保存数据列表显示
            if (event.action == MotionEvent.ACTION_UP) {
                toggleEmailList()
            }
            false
        }
        // Same structure as the foreign-number watcher, but the list is built from email
        // predictions plus saved emails.
        et_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.emailLiveData.value = s.toString()

                if (emailInputting) {
                    return
                }
                emailInputting = true

                //账号校验后再次输入时重置校验状态与界面
                if (checkingAccount) {
                    val src = s.toString()
                    if (!TextUtils.isEmpty(src.trim())) {
                        checkingAccount = false
                        applyArea(viewModel.areaLiveData.value!!)
                    }
                }

                if (!TextUtils.isEmpty(viewModel.emailLiveData.value)) { //有输入内容时查询已保存数据列表并自动模糊匹配对应项
                    //筛选根据@预测出的已保存数据项
                    val predicts = mutableListOf<String>()
                    if (!viewModel.emailLiveData.value!!.contains("@")) {
                        predicts.add("${viewModel.emailLiveData.value}@")
                        predicts.add("${viewModel.emailLiveData.value}@qq.com")
                        predicts.add("${viewModel.emailLiveData.value}@163.com")
                    }
                    // Saved emails starting with the input are appended after the predictions;
                    // contains() skips any that equal a prediction, so order stays
                    // prediction-first with no duplicates.
                    LocalUserUtils.getInstance(context).getEmailsByPrefix(viewModel.emailLiveData.value).forEach {
                        if (!predicts.contains(it)) {
                            predicts.add(it)
                        }
                    }

                    if (savedListPopup == null) {
                        showSavedList(layout_email_input, predicts, false)
                    } else {
                        // The list can be empty only when the input already contains '@' and no
                        // saved email starts with it.
                        if (predicts.size <= 0) { //没有匹配的已保存数据时不弹出列表
                            savedListPopup!!.dismiss()
                            emailInputting = false
                            return
                        }
                        iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                        savedListPopup!!.setMobileData(false)
                        savedListPopup!!.mobileEmailList.clear()
                        savedListPopup!!.setCurrent(viewModel.emailLiveData.value)
                        savedListPopup!!.mobileEmailList.addAll(predicts)
                        savedListPopup!!.adapter.notifyDataSetChanged()
                        savedListPopup!!.update()
                        if (!savedListPopup!!.isShowing) {
                            savedListPopup!!.showAsDropDown(layout_email_input)
                        }
                    }
                } else {
                    dismissSavedListPopup() //没有输入数据，隐藏已保存列表
                }
                emailInputting = false
            }
        })
        layout_email_input.setOnClickListener(this)

        iv_password_eye.setOnClickListener(this)

        tv_checkcode_verification_btn.setOnClickListener(this)
        layout_voice_verification_btn.setOnClickListener(this)

        cb_save_password.isChecked = true

        tv_password_forget.setOnClickListener(this)

        //用户协议与隐私政策的可点击文字
        val text = tv_user_agreement
        // Both link texts must occur inside the full agreement sentence; indexOf returns -1
        // otherwise and setSpan rejects the negative range.
        val builder = SpannableStringBuilder(getString(R.string.glass_login_i_agree_the_user_agreement))
        val userAgreementText = getString(R.string.glass_login_user_agreement_text)
        val start1 = builder.indexOf(userAgreementText)
        val end1 = start1 + userAgreementText.length
        val userPrivacy = getString(R.string.glass_login_user_privacy)
        val start2 = builder.indexOf(userPrivacy)
        val end2 = start2 + userPrivacy.length
        // INCLUSIVE_EXCLUSIVE spans cover start through end minus one, exactly the link text
        // located above; each link gets a colour span and a click span over the same range.
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)), start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the shared web route with the agreement title and the agreement URL from
                // BaseLibConfig.
                ARouter.getInstance().build("/glass_lib_base/web").withString("extra_title", resources.getString(R.string.glass_login_user_agreement_title)).withString("extra_url", BaseLibConfig.agreementH5Url).navigation()
            }
        }, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.glass_baseresource_primary_color_button)), start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The privacy span opens the same web route with the privacy title and its own
                // fixed address.
                ARouter.getInstance().build("/glass_lib_base/web").withString("extra_title", resources.getString(R.string.glass_login_user_privacy)).withString("extra_url", "http://shop.example/#/privacy").navigation()
            }
        }, start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.text = builder
        //将textview和ClickableSpan结合，否则ClickableSpan无法点击
        tv_user_agreement.movementMethod = LinkMovementMethod.getInstance()

        // throttleFirst lets the first click through and drops further clicks for 1500 ms;
        // programmatic performClick calls on this button also pass through it, and the
        // subscription is cleared with the other disposables in onDestroyView.
        disposables.add(RxView.clicks(layout_login).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe {
            onClick(layout_login)
        })

        tv_other_login_way.setOnClickListener(this)
        layout_register.setOnClickListener(this)
        layout_next.setOnClickListener(this)

        // 邮箱已保存密码时自动进入下一步
        if (pageType == PAGE_TYPE_EMAIL) {
            // Looks for a stored account whose email equals the email given in the arguments and
            // that has a saved encrypted password.
            LocalUser.getInstance(context).userAccountMap.values.iterator().forEach {
                if (it.email == viewModel.emailLiveData.value) { //自动校对用户邮箱账号
                    if (!TextUtils.isEmpty(it.password_rsa_encrypt)) {//邮箱密码可用于登录
                        // Starts the account check at once; the return leaves initListeners, which
                        // is safe here because every listener has already been set.
                        layout_next.performClick()
                        return
                    }
                }
            }
        }
    }


    private fun onAreaListLoaded(areaBeanList: List<AreaBean>) {
        // Called by the areaList observer once loadAreaList has delivered a non-null list.
        showAreaPopup(areaBeanList)
    }

    private fun showAreaPopup(areaBeans: List<AreaBean>) {
        // Marks the current area as selected, falling back to the first row when the code is not
        // in the list; if a code occurs twice, the last match wins.
        var selectedPos = 0
        for ((i, bean) in areaBeans.withIndex()) {
            if (bean.code == viewModel.areaLiveData.value) {
                selectedPos = i
            }
        }
        areaPopup = AreaListPopwindow(context, object : ClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val areaCode_choose = areaBeans[position].code
                // Selecting the current area does nothing; another area goes through applyArea,
                // whose "+code" text is stripped by the watcher set in initView, so choosing "1"
                // sets areaLiveData to "1".
                if (areaCode_choose == viewModel.areaLiveData.value) {
                    return
                }
                applyArea(areaCode_choose)
            }

        }, view, areaBeans, selectedPos)
        // The dismiss listener clears areaListShowing so the next area click can load the list
        // again, and turns the arrow back down.
        areaPopup?.setOnDismissListener {
            areaListShowing = false
            iv_xiala.setImageResource(R.drawable.glass_login_svg_drop_down)
        }
        areaPopup?.showAsDropDown(layout_area_number)
    }

    private fun toggleChinaMobileList() {
        // Three cases: a visible popup is dismissed; an existing hidden popup is refilled with
        // every saved number of the current area (empty prefix); a missing popup is created
        // through the elvis branch.
        savedListPopup?.let {
            if (it.isShowing) { //隐藏已保存列表
                savedListPopup?.dismiss()
            } else {
                //显示已保存列表
                val accounts = LocalUserUtils.getInstance(context).getMobilesByPrefix(viewModel.areaLiveData.value, "")
                // No saved numbers means no list and no arrow change.
                if (accounts != null) {
                    if (accounts.size <= 0) {
                        return
                    }
                    iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                    savedListPopup?.setMobileData(true)
                    savedListPopup?.mobileEmailList?.clear()
                    savedListPopup?.setCurrent(viewModel.phone.value)
                    savedListPopup?.mobileEmailList?.addAll(accounts)
                    savedListPopup?.adapter?.notifyDataSetChanged()
                    savedListPopup?.update()
                    savedListPopup?.showAsDropDown(layout_mobile_china_input)
                }
            }
            // Makes the let block yield a non-null value, so the elvis branch below runs only when
            // savedListPopup is null and not after a dismiss or refill.
            Unit
        } ?: let {
            //显示已保存列表
            val accounts = LocalUserUtils.getInstance(context).getMobilesByPrefix(viewModel.areaLiveData.value, "")
            if (accounts != null) {
                if (accounts.size <= 0) {
                    return
                }
                iv_mobile_china_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                showSavedList(layout_mobile_china_input, accounts, true)
            }
        }
    }

    private fun toggleEmailList() {
        // The raw field text is used here, while setCurrent below receives the view model value
        // kept by the watcher.
        val src = et_email.text.toString()
        savedListPopup?.let {
            if (it.isShowing) { //隐藏已保存列表
                savedListPopup?.dismiss()
            } else {
                //显示已保存列表,输入内容不含@时在前面添加预测的邮箱项
                val locals: List<String>? = if (!TextUtils.isEmpty(src)) {
                    //筛选根据@预测出的已保存数据项
                    val predicts = mutableListOf<String>()
                    if (!src.contains("@")) {
                        predicts.add("${src}@")
                        predicts.add("${src}@qq.com")
                        predicts.add("${src}@163.com")
                    }
                    LocalUserUtils.getInstance(context).getEmailsByPrefix("").forEach {
                        if (!predicts.contains(it)) {
                            predicts.add(it)
                        }
                    }
                    predicts
                } else {
                    LocalUserUtils.getInstance(context).getEmailsByPrefix("")
                }
                if (locals != null) {
                    if (locals.size <= 0) {
                        return
                    }
                    iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                    savedListPopup?.setMobileData(false)
                    savedListPopup?.mobileEmailList?.clear()
                    savedListPopup?.setCurrent(viewModel.emailLiveData.value)
                    savedListPopup?.mobileEmailList?.addAll(locals)
                    savedListPopup?.adapter?.notifyDataSetChanged()
                    savedListPopup?.update()
                    savedListPopup?.showAsDropDown(layout_email_input)
                }
            }
            Unit
        } ?: let {
            //显示已保存列表
            val locals = LocalUserUtils.getInstance(context).getEmailsByPrefix("")
            if (locals != null) {
                if (locals.size <= 0) {
                    return
                }
                iv_email_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                showSavedList(layout_email_input, locals, false)
            }
        }
    }

    private fun toggleForeignMobileList() {
        savedListPopup?.let {
            if (it.isShowing) { //隐藏已保存列表
                savedListPopup?.dismiss()
            } else {
                //显示已保存列表
                val accounts = LocalUserUtils.getInstance(context).getMobilesByPrefix(viewModel.areaLiveData.value, "")
                if (accounts != null) {
                    if (accounts.size <= 0) {
                        return
                    }
                    iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                    savedListPopup?.setMobileData(true)
                    savedListPopup?.mobileEmailList?.clear()
                    savedListPopup?.setCurrent(viewModel.phone.value)
                    savedListPopup?.mobileEmailList?.addAll(accounts)
                    savedListPopup?.adapter?.notifyDataSetChanged()
                    savedListPopup?.update()
                    savedListPopup?.showAsDropDown(layout_mobile_foreign_input)
                }
            }
            Unit
        } ?: let {
            //显示已保存列表
            val accounts = LocalUserUtils.getInstance(context).getMobilesByPrefix(viewModel.areaLiveData.value, "")
            if (accounts != null) {
                if (accounts.size <= 0) {
                    return
                }
                iv_mobile_foreign_more.setImageResource(R.drawable.glass_login_svg_drop_up)
                showSavedList(layout_mobile_foreign_input, accounts, true)
            }
        }
    }

    //清空输入框外的其它控件
    private fun applyArea(area: String) {
        //刷新页面
        layoutRefresh = true

        // Setting this text fires the area watcher, which stores the code without the plus sign in
        // areaLiveData.
        tv_area_number.text = "+$area"
        // The default area uses the fixed-length segmented input and has no next button, since
        // completing the number starts the check; any other area uses a free-text field plus a
        // next button.
        if (GlobalConstant.defaultAreaCode == area) { //中国手机用户
            isForeignMobile = false
            layout_mobile_foreign_input.visibility = View.GONE
            layout_mobile_china_input.visibility = View.VISIBLE
            et_mobile_china.setContentText(viewModel.phone.value)
            layout_next.visibility = View.GONE
        } else {
            isForeignMobile = true
            layout_mobile_foreign_input.visibility = View.VISIBLE
            layout_mobile_china_input.visibility = View.GONE
            et_mobile_foreign.setText(viewModel.phone.value)
            // Requires phone to be non-null; initView sets it from the arguments before the first
            // call.
            et_mobile_foreign.setSelection(viewModel.phone.value!!.length)
            layout_next.visibility = View.VISIBLE
        }

        // Clears the entered code and password and hides their rows, so a new check always starts
        // from an empty form.
        lly_verification_code.visibility = View.GONE
        et_underline_checkcode.setContentText("")
        layout_voice_verification_btn.visibility = View.GONE

        layout_password_input.visibility = View.GONE
        et_password.setText("")
        layout_password_remember_forget.visibility = View.GONE

        layout_login.visibility = View.GONE
        tv_other_login_way.visibility = View.GONE
        layout_register.visibility = View.GONE

        // Both TimerTick overrides cancel the countdown in onStart and restore the button text and
        // listeners, so a running countdown is dropped when the area changes.
        checkCodeTimer?.onStart() //计时器复原
        voiceCodeTimer?.onStart()
    }

    private fun showSavedList(view: View, dataList: List<String>?, isMobile: Boolean) {
        // Returns without creating a popup for a null or empty list, leaving savedListPopup as it
        // was.
        if (dataList == null || dataList.size <= 0) {
            return
        }

        //先隐藏已有列表
        dismissSavedListPopup()

        //再显示输入内容对应系列
        savedListPopup = SavedMobileEmailListPopwindow(context, object : ClickListener {
            override fun onItemClick(view: View?, position: Int) { //选中保存项则填充
                // Indexes the list captured when this popup was created.
                val mobileOrEmail = dataList[position]

                //当已保存数据列表再次在输入框中定位时应该重定位检索筛选条件以匹配新的输入框数据
                savedListPopup?.setCurrent(mobileOrEmail)

                if (!isMobile) { //email
                    // setText fires the email watcher, which updates emailLiveData synchronously,
                    // so the comparison below already sees the picked email.
                    et_email.setText(mobileOrEmail)
                    et_email.setSelection(mobileOrEmail.length)
                    LocalUser.getInstance(context).userAccountMap.values.iterator().forEach {
                        if (it.email == viewModel.emailLiveData.value) { //自动校对用户邮箱账号
                            if (!TextUtils.isEmpty(it.password_rsa_encrypt)) {//邮箱密码可用于登录
                                // Picking a stored email with a saved password starts the account
                                // check at once; the return ends onItemClick as soon as one match
                                // is found.
                                layout_next.performClick()
                                return  //记得结束遍历
                            }
                        }
                    }
                } else { //mobile
                    // The field that receives the number is chosen by which mobile layout is
                    // visible, which applyArea decides from the area.
                    if (layout_mobile_china_input.visibility == View.VISIBLE) {
                        et_mobile_china.setContentText(mobileOrEmail)
                    } else {
                        et_mobile_foreign.setText(mobileOrEmail)
                        et_mobile_foreign.setSelection(mobileOrEmail.length)
                    }
                }
            }
        }, getView(), dataList, isMobile)
        // Resets the arrows of all three inputs because the popup may have been opened from any of
        // them; the null checks cover views that are no longer present.
        savedListPopup?.setOnDismissListener {
            savedListShowing = false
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
        savedListPopup?.showAsDropDown(view)
    }


    /**
     * Called when smsCodeResult emits; the voice option is hidden while the SMS countdown runs,
     * and the timer's onFinish shows it again on the mobile page.
     */
    fun startCheckCodeCountdown() {
        checkCodeTimer?.start()
        if (layout_voice_verification_btn.visibility == View.VISIBLE) {
            layout_voice_verification_btn.visibility = View.GONE
        }
    }

    /**
     * Called when voiceCodeResult emits; both code buttons stop taking clicks, and the SMS button
     * is only made INVISIBLE so the row keeps its layout; onFinish of the voice timer gives both
     * listeners back.
     */
    fun startVoiceCountdown() {
        voiceCodeTimer?.start()
        layout_voice_verification_btn.setOnClickListener(null) //倒计时期间暂停点击事件
        if (tv_checkcode_verification_btn.visibility == View.VISIBLE) {
            tv_checkcode_verification_btn.visibility = View.INVISIBLE //保留占位，因此使用INVISIBLE
            tv_checkcode_verification_btn.setOnClickListener(null) //暂停点击事件
        }
    }

    /**
     * Used for accounts that already exist (register != 0); the login button and the switch link
     * are always shown, but the password/code section is rebuilt only under the layoutRefresh
     * condition below.
     */
    fun applyAccountInfo(checkAccountBean: CheckAccountLoginInfoBean?) {
        checkAccountInfo = checkAccountBean

        lly_login_way.visibility = View.VISIBLE
        layout_login.visibility = View.VISIBLE
        tv_other_login_way.visibility = View.VISIBLE
        layout_register.visibility = View.GONE
        layout_next.visibility = View.GONE

        // Right after applyArea or a password change the section is rebuilt; a later check result
        // while the user is in code mode keeps the mode they chose.
        if (layoutRefresh || layout_password_input.visibility == View.VISIBLE) { //在初始显示界面时或在设置密码后登录时才刷新界面数据
            if (checkAccountInfo!!.hasPwd()) { //true->密码登录，false->验证码登录
                layout_password_input.visibility = View.VISIBLE
                layout_password_remember_forget.visibility = View.VISIBLE

                // Saved accounts are keyed by gmid; a saved encrypted password is decrypted back
                // into the field and the eye toggle hidden, otherwise the field is emptied and the
                // toggle shown.
                val account = LocalUser.getInstance(context).userAccountMap[checkAccountInfo!!.gmid] //根据gmid：有无password_rsa_encrypt密钥密码，决定默认显示密码以及是否可见
                if (account == null || TextUtils.isEmpty(account.password_rsa_encrypt)) {
                    et_password.setText("")
                    iv_password_eye.visibility = View.VISIBLE
                } else {
                    if (pageType == PAGE_TYPE_MOBILE) {
                        iv_password_eye.setImageResource(R.drawable.glass_login_svg_eyes_invisible)
                        et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        et_password.setText(RSAUtils.decryptString(account.password_rsa_encrypt))
                        // The mobile branch also moves the cursor to the end of the trimmed
                        // password; the email branch leaves the cursor where setText puts it.
                        et_password.setSelection(et_password.text.toString().trim().length)
                        iv_password_eye.visibility = View.GONE //已填入保存的密码时隐藏可见开关
                    } else if (pageType == PAGE_TYPE_EMAIL) {
                        iv_password_eye.setImageResource(R.drawable.glass_login_svg_eyes_invisible)
                        et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        et_password.setText(RSAUtils.decryptString(account.password_rsa_encrypt))
                        iv_password_eye.visibility = View.GONE //已填入保存的密码时隐藏可见开关
                    } else {
                        et_password.setText("")
                        iv_password_eye.visibility = View.VISIBLE
                    }
                }

                lly_verification_code.visibility = View.GONE
                // The switch link shows the name of the other mode, so its text marks the current
                // mode and the login click reads it.
                tv_other_login_way.setText(R.string.glass_login_checkcode_login)
                et_password.requestFocus()
            } else {
                layout_password_input.visibility = View.GONE
                layout_password_remember_forget.visibility = View.GONE
                lly_verification_code.visibility = View.VISIBLE
                tv_other_login_way.setText(R.string.glass_login_password_login)
                if (autoSendCode) { //自动发送一次验证码
                    autoSendCode = false
                    tv_checkcode_verification_btn.performClick()
                }
            }
        }

        // A full code triggers login through performClick, so the agreement check, validation and
        // 1500 ms throttle all still apply; the empty-value checks skip it when no account is
        // typed.
        et_underline_checkcode.setOnCompleteInputListener(object : IntervalUnderLineEditText.OnCompleteInputListener {
            override fun onComplete(src: String) { //自动登录
                if (pageType == PAGE_TYPE_MOBILE) {
                    if (!TextUtils.isEmpty(viewModel.phone.value)) {
                        layout_login.performClick()
                    }
                } else { //email
                    if (!TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                        layout_login.performClick()
                    }
                }
            }
        })
        // Cleared so later check results leave the chosen mode alone until applyArea or a password
        // change sets it again.
        layoutRefresh = false //完成刷新
    }

    /**execute code for new user */
    fun showRegisterMode() {
        layout_password_input.visibility = View.GONE
        layout_password_remember_forget.visibility = View.GONE
        lly_verification_code.visibility = View.VISIBLE
        lly_login_way.visibility = View.VISIBLE
        layout_login.visibility = View.GONE
        tv_other_login_way.visibility = View.GONE
        layout_register.visibility = View.VISIBLE
        layout_next.visibility = View.GONE
        if (autoSendCode) { //自动发送一次验证码
            autoSendCode = false
            tv_checkcode_verification_btn.performClick()
        }

        // Auto-register on a complete code happens only on the mobile page; email users must press
        // register themselves.
        et_underline_checkcode.setOnCompleteInputListener(object : IntervalUnderLineEditText.OnCompleteInputListener {
            override fun onComplete(src: String) { //自动注册
                if (pageType == PAGE_TYPE_MOBILE) {
                    if (!TextUtils.isEmpty(viewModel.phone.value)) {
                        layout_register.performClick()
                    }
                }
            }
        })
    }

    override fun retry() {

    }

    override fun initView() {
        // Registration is required for onDismissEvent to be delivered; onDestroyView unregisters
        // it.
        EventBus.getDefault().register(this)
        // 60-second countdown with a tick each second; onTick receives the remaining milliseconds,
        // so 59000 is shown as 59.
        checkCodeTimer = object : TimerTick(60 * 1000L, 1000L) {
            override fun onStart() {
                // The isAdded checks stop the callbacks from touching views or resources after the
                // fragment is detached.
                if (!isAdded) return
                super.onStart()
                // Cancelling in onStart makes the method a reset: it stops a running countdown and
                // makes the button clickable again.
                cancel()
                tv_checkcode_verification_btn.setText(R.string.glass_login_get_checkcode)
                tv_checkcode_verification_btn.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_button))
                tv_checkcode_verification_btn.isClickable = true //标注是否为可用状态
            }

            override fun onTick(time: Long) {
                if (!isAdded) return
                tv_checkcode_verification_btn.text = getString(R.string.glass_login_already_send_XX_s).format(time / 1000)
                tv_checkcode_verification_btn.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_button))
                tv_checkcode_verification_btn.isClickable = false
            }

            override fun onFinish() {
                if (!isAdded) return
                tv_checkcode_verification_btn.text = getString(R.string.glass_login_get_checkcode)
                tv_checkcode_verification_btn.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_button))
                tv_checkcode_verification_btn.isClickable = true //标注是否为可用状态
                // The voice-code option appears only on the mobile page, and only after the first
                // SMS countdown has ended.
                if (pageType == PAGE_TYPE_MOBILE) {
                    layout_voice_verification_btn.visibility = View.VISIBLE
                }
            }
        }

        voiceCodeTimer = object : TimerTick(60 * 1000L, 1000L) {
            override fun onStart() {
                if (!isAdded) return
                super.onStart()
                cancel()
                tv_voice_verification_tip.text = getString(R.string.glass_login_voice_verification_tip1)
                tv_voice_verification_btn.visibility = View.VISIBLE
                // Gives back the click listener that startVoiceCountdown removed.
                layout_voice_verification_btn.setOnClickListener(this@RegisterAndLoginFragment)
            }

            override fun onTick(time: Long) {
                if (!isAdded) return
                tv_voice_verification_tip.text = getString(R.string.glass_login_voice_verification_tip2).format(time / 1000)
                tv_voice_verification_btn.visibility = View.GONE
            }

            override fun onFinish() {
                if (!isAdded) return
                tv_voice_verification_tip.text = getString(R.string.glass_login_voice_verification_tip1)
                tv_voice_verification_btn.visibility = View.VISIBLE
                layout_voice_verification_btn.setOnClickListener(this@RegisterAndLoginFragment)

                // Shows the SMS button again if startVoiceCountdown hid it and sets its listener,
                // which was also removed there.
                if (tv_checkcode_verification_btn.visibility == View.INVISIBLE ||
                        tv_checkcode_verification_btn.visibility == View.GONE) { //恢复验证码按钮
                    tv_checkcode_verification_btn.visibility = View.VISIBLE
                    tv_checkcode_verification_btn.setOnClickListener(this@RegisterAndLoginFragment)
                }
            }
        }

        // Requires arguments, as the factory methods supply; a missing page type means the mobile
        // page.
        pageType = arguments!!.getInt(EXTRA_PAGE_TYPE, PAGE_TYPE_MOBILE)
        if (pageType == PAGE_TYPE_MOBILE) {
            extra_area = arguments!!.getString(EXTRA_AREA, GlobalConstant.defaultAreaCode)
            viewModel.areaLiveData.value = extra_area
            extra_mobile = arguments!!.getString(EXTRA_MOBILE, "")
            viewModel.phone.value = extra_mobile
            tv_area_number.addTextChangedListener(object : TextWatcher { //针对国家区号输入框内容监听
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Keeps areaLiveData in step with the shown area code, storing it without the
                    // plus sign.
                    viewModel.areaLiveData.value = s.toString().replace("+", "")
                }
            })
            // A complete number of at least GlobalConstant.mobileNumberLength digits starts the
            // account check, whose result arrives through the accountCheckResult observer.
            et_mobile_china.setOnCompleteInputListener(object : IntervalUnderLineEditText.OnCompleteInputListener {
                override fun onComplete(src: String) {
                    if (!TextUtils.isEmpty(src)) {
                        //当输入完成后automatically check account login/register info
                        if (src.length >= GlobalConstant.mobileNumberLength) {
                            val request = CheckAccountLoginInfoParams(viewModel.areaLiveData.value, src)
                            viewModel.checkAccountLoginInfo(request)
                        }
                    }
                }
            })

            // Runs before initListeners, so filling the number here fires no input or suggestion
            // listener.
            applyArea(viewModel.areaLiveData.value!!)
        } else if (pageType == PAGE_TYPE_EMAIL) {
            extra_email = arguments!!.getString(EXTRA_EMAIL, "")
            viewModel.emailLiveData.value = extra_email

            // The email page has no area or mobile input; it shows the email field, the login
            // button and the next button from the start.
            layout_mobile_input.visibility = View.GONE
            layout_email_input.visibility = View.VISIBLE
            et_email.setText(viewModel.emailLiveData.value)
            et_email.setSelection(viewModel.emailLiveData.value!!.length)
            layout_login.visibility = View.VISIBLE

            layout_next.visibility = View.VISIBLE
        }

        // After a password is set elsewhere, the account is marked as having one and the section
        // is forced to rebuild in password mode; the field is cleared afterwards because
        // applyAccountInfo may have prefilled a saved password. Requires checkAccountInfo to be
        // non-null.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_password_set_success", object : RxBus.Callback<Any>() {
            override fun onEvent(o: Any?) {
                checkAccountInfo!!.setSetPassword(1)
                layoutRefresh = true
                applyAccountInfo(checkAccountInfo)
                et_password.setText("")
            }
        })

        initListeners()
    }

    /**
     * Every observer uses the fragment as lifecycle owner and reacts to results of calls this
     * fragment makes on the view model.
     */
    override fun initData() {
        viewModel.areaList.observe(this@RegisterAndLoginFragment, Observer { list ->
            if (list != null) {
                onAreaListLoaded(list)
            }
        })

        viewModel.smsCodeResult.observe(this@RegisterAndLoginFragment, Observer {
            startCheckCodeCountdown()
        })

        viewModel.voiceCodeResult.observe(this@RegisterAndLoginFragment, Observer {
            startVoiceCountdown()
        })

        viewModel.accountCheckResult.observe(this@RegisterAndLoginFragment, Observer { bean ->
            if (bean != null) {
                // register == 0 means the account does not exist yet, so the register layout is
                // shown; any other value leads to the login layout.
                if (bean.register == 0) {
                    showRegisterMode()
                } else {
                    applyAccountInfo(bean)
                }
            }
        })

        viewModel.loginResult.observe(this@RegisterAndLoginFragment, Observer { bean ->
            if (bean != null) {
                // The request parameters come from the view model so the saved account matches
                // what was actually sent.
                handleLoginSuccess(viewModel.loginParams.value, bean)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for the captcha request code and carrying data is handled;
        // cancel or other codes leave pendingRequest untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == CAPTCHA_REQUEST_CODE && data != null) {
            try {
                // A "ret" of 0 means the captcha passed; its ticket and randstr are copied into
                // the pending request, which is then sent by type. A missing or malformed result
                // lands in the catch and shows a parse-error toast.
                val ret = JSONObject(data.getStringExtra("retJson"))
                if (ret.getInt("ret") == 0) {
                    val ticket = ret.getString("ticket")
                    val randstr = ret.getString("randstr")
                    val request = pendingRequest
                    if (request is SendSmsCodeBeforeLoginParams) {
                        request.ticket = ticket
                        request.randstr = randstr
                        viewModel.sendSmsCodeBeforeLogin(request)
                    } else if (request is SendVoiceCodeBeforeLoginParams) {
                        request.ticket = ticket
                        request.randstr = randstr
                        viewModel.sendVoiceCodeBeforeLogin(request)
                    } else if (request is LoginBaseOnAutoRegisterParams) {
                        request.ticket = ticket
                        request.randstr = randstr
                        viewModel.login(request)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                XToast.showById(R.string.glass_network_error_data_parse)
            }

        }
    }

    override fun onClick(v: View?) {
        // Requires a non-null view; each branch matches one button id.
        when (v!!.id) {
            layout_area_number.id -> {
                // The area list is loaded through the view model and shown by the areaList
                // observer, not here.
                dismissSavedListPopup()
                if (!areaListShowing) {
                    areaListShowing = true
                    iv_xiala.setImageResource(R.drawable.glass_login_svg_drop_up)
                    viewModel.loadAreaList()
                }
            }
            layout_mobile_china_input.id -> {
                toggleChinaMobileList()
            }
            layout_mobile_foreign_input.id -> {
                toggleForeignMobileList()
            }
            layout_email_input.id -> {
                toggleEmailList()
            }
            tv_checkcode_verification_btn.id -> {
                if (pageType == PAGE_TYPE_MOBILE) {
                    // Both area and phone must be set before a code can be requested; each missing
                    // value shows its own toast and stops.
                    if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_country_area_code)
                        return
                    }
                    if (TextUtils.isEmpty(viewModel.phone.value)) { //send phone verification code
                        XToast.showById(R.string.glass_login_input_complete_phone)
                        return
                    }
                    //将焦点移到验证码输入框
                    et_underline_checkcode.clearFocus()
                    et_underline_checkcode.requestFocus()
                    // CaptchaDialog receives the action as its first callback and doNothing as its
                    // second; the action builds the SMS request with the captcha key and value
                    // stored in Hawk, keeps it in pendingRequest and starts the captcha activity.
                    activity?.let { activity ->
                        val action = {
                            pendingRequest = SendSmsCodeBeforeLoginParams(0, 1, viewModel.areaLiveData.value, viewModel.phone.value, "", "", Hawk.get<String>("captchaKey"), Hawk.get<String>("captcha"))
                            val intent = Intent(context, TCaptchaPopupActivity::class.java)
                            intent.putExtra("appid", LoginBaseConfig.tcaptchaAppId)
                            startActivityForResult(intent, CAPTCHA_REQUEST_CODE)
                        }
                        val fragment = CaptchaDialog(action, ::doNothing)
                        fragment.show(activity.supportFragmentManager, CaptchaDialog::class.java.simpleName)
                    }
                } else if (pageType == PAGE_TYPE_EMAIL) { //send email verification code
                    // The email branch only validates the email and moves focus to the code input.
                    if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_complete_email)
                        return
                    }
                    //将焦点移到验证码输入框
                    et_underline_checkcode.clearFocus()
                    et_underline_checkcode.requestFocus()
                }
            }
            layout_register.id -> {
                // Every register or login click needs the agreement checkbox to be ticked first.
                if (!cb_user_agreement.isChecked) {
                    XToast.showById(R.string.glass_login_you_need_agree_the_user_agreement)
                    return
                }

                if (pageType == PAGE_TYPE_MOBILE) {
                    // The mobile code is trimmed and must have at least
                    // GlobalConstant.captchaLength characters; the first constructor argument 1
                    // marks a mobile account and 2 an email account with an empty area.
                    val code = et_underline_checkcode.contentText.trim()
                    if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_country_area_code)
                        return
                    }
                    if (TextUtils.isEmpty(viewModel.phone.value)) {
                        XToast.showById(R.string.glass_login_input_complete_phone)
                        return
                    }
                    if (TextUtils.isEmpty(code) || code.length < GlobalConstant.captchaLength) { //check code
                        XToast.showById(R.string.glass_login_input_complete_code)
                        return
                    }
                    val checkCodeParams = LoginBaseOnAutoRegisterParams(1, viewModel.areaLiveData.value,
                            viewModel.phone.value, code, "")
                    viewModel.login(checkCodeParams)
                } else if (pageType == PAGE_TYPE_EMAIL) { //email&code register
                    // The email code is checked untrimmed, unlike the mobile code.
                    val code = et_underline_checkcode.contentText
                    if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_complete_email)
                        return
                    }
                    if (TextUtils.isEmpty(code) || code.length < GlobalConstant.captchaLength) { //check code
                        XToast.showById(R.string.glass_login_input_complete_code)
                        return
                    }
                    val register = LoginBaseOnAutoRegisterParams(2, "",
                            viewModel.emailLiveData.value, code, "")
                    viewModel.login(register)
                }
            }
            layout_login.id -> {
                if (!cb_user_agreement.isChecked) {
                    XToast.showById(R.string.glass_login_you_need_agree_the_user_agreement)
                    return
                }

                // The switch link showing the code-login label means the password row is active,
                // so this branch sends the password instead of a code.
                if (tv_other_login_way.text.toString() == getString(R.string.glass_login_checkcode_login)) { //当前为密码登录
                    if (pageType == PAGE_TYPE_MOBILE) {
                        val password = et_password.text.toString().trim()
                        if (TextUtils.isEmpty(viewModel.phone.value)) {
                            XToast.showById(R.string.glass_login_input_complete_phone)
                            return
                        }
                        // The trimmed password must be non-empty and fit the GlobalConstant length
                        // bounds; otherwise one out-of-bounds toast is shown.
                        if (TextUtils.isEmpty(password)
                                || password.length < GlobalConstant.passwordMinLength
                                || password.length > GlobalConstant.resendIntervalSeconds) { //check login password
                            XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                            return
                        }
                        val params = LoginBaseOnAutoRegisterParams(1, viewModel.areaLiveData.value,
                                viewModel.phone.value, password, "", "", "")
                        viewModel.login(params)
                    } else if (pageType == PAGE_TYPE_EMAIL) { //password login
                        var password = et_password.text.toString().trim()
                        if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                            XToast.showById(R.string.glass_login_input_complete_email)
                            return
                        }
                        if (TextUtils.isEmpty(password)
                                || password.length < GlobalConstant.passwordMinLength
                                || password.length > GlobalConstant.resendIntervalSeconds) { //check login password
                            XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                            return
                        }
                        val register = LoginBaseOnAutoRegisterParams(2, "",
                                viewModel.emailLiveData.value, password, "", "", "")
                        viewModel.login(register)
                    }
                } else {
                    // Code login follows the same checks as code register, but the result goes
                    // through the login layout rather than the register one.
                    if (pageType == PAGE_TYPE_MOBILE) {
                        if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                            XToast.showById(R.string.glass_login_input_country_area_code)
                            return
                        }
                        val code = et_underline_checkcode.contentText.trim()
                        if (TextUtils.isEmpty(viewModel.phone.value)) {
                            XToast.showById(R.string.glass_login_input_complete_phone)
                            return
                        }
                        if (TextUtils.isEmpty(code) || code.length < GlobalConstant.captchaLength) { //check code
                            XToast.showById(R.string.glass_login_input_complete_code)
                            return
                        }
                        val checkCodeParams = LoginBaseOnAutoRegisterParams(1, viewModel.areaLiveData.value,
                                viewModel.phone.value, code, "")
                        viewModel.login(checkCodeParams)
                    } else if (pageType == PAGE_TYPE_EMAIL) { //email&code login
                        val code = et_underline_checkcode.contentText
                        if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                            XToast.showById(R.string.glass_login_input_complete_email)
                            return
                        }
                        if (TextUtils.isEmpty(code) || code.length < GlobalConstant.captchaLength) { //check code
                            XToast.showById(R.string.glass_login_input_complete_code)
                            return
                        }
                        val register = LoginBaseOnAutoRegisterParams(2, "",
                                viewModel.emailLiveData.value, code, "")
                        viewModel.login(register)
                    }
                }
            }
            tv_other_login_way.id -> { //不需要再判断页面类型，验证码登录(密码登录)或注册
                // Accounts with a password switch between password and code mode, swapping the
                // link text and row visibility; accounts without one are offered the set-password
                // dialog.
                if (checkAccountInfo!!.hasPwd()) { //true->在密码登录与验证码登录间切换
                    if (getString(R.string.glass_login_password_login) == tv_other_login_way.text.toString()) {
                        tv_other_login_way.setText(R.string.glass_login_checkcode_login)
                        layout_password_input.visibility = View.VISIBLE
                        layout_password_remember_forget.visibility = View.VISIBLE
                        lly_verification_code.visibility = View.GONE
                    } else {
                        tv_other_login_way.setText(R.string.glass_login_password_login)
                        layout_password_input.visibility = View.GONE
                        layout_password_remember_forget.visibility = View.GONE
                        lly_verification_code.visibility = View.VISIBLE
                    }
                } else { //set password
                    showSetLoginPasswordDialog()
                }
            }
            iv_password_eye.id -> {
                // Changing inputType can move the cursor, so its position is saved first and
                // restored afterwards.
                val selection = et_password.selectionStart
                if (et_password.inputType != (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) { //当前为明文时切换为密文
                    iv_password_eye.setImageResource(R.drawable.glass_login_svg_eyes_invisible)
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    iv_password_eye.setImageResource(R.drawable.glass_login_svg_eyes_visible)
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                et_password.setSelection(selection)
            }

            layout_voice_verification_btn.id -> {
                if (TextUtils.isEmpty(viewModel.areaLiveData.value)) {
                    XToast.showById(R.string.glass_login_input_country_area_code)
                    return
                }
                if (TextUtils.isEmpty(viewModel.phone.value)) { //send phone verification code
                    XToast.showById(R.string.glass_login_input_complete_phone)
                    return
                }
                // The voice request goes straight to the captcha activity, without the
                // CaptchaDialog step used for SMS.
                pendingRequest = SendVoiceCodeBeforeLoginParams(viewModel.areaLiveData.value, viewModel.phone.value, "", "", "1")
                val intent = Intent(context, TCaptchaPopupActivity::class.java)
                intent.putExtra("appid", LoginBaseConfig.tcaptchaAppId)
                startActivityForResult(intent, CAPTCHA_REQUEST_CODE)
            }

            tv_password_forget.id -> {
                // Password recovery opens only on the mobile page, carrying the current area and
                // number.
                if (pageType == PAGE_TYPE_MOBILE) {
                    ARouter.getInstance().build("/glass_module_login/retrieve_password")
                            .withString("extra_area", viewModel.areaLiveData.value)
                            .withString("extra_mobile", viewModel.phone.value)
                            .navigation()
                }
            }

            layout_next.id -> {
                if (pageType == PAGE_TYPE_MOBILE) { //check whether the account needs to register
                    // Only numbers outside the default area have a next button; the default area
                    // starts its check from the complete-input listener instead.
                    if (isForeignMobile) { //only for mobile foreigner
                        if (TextUtils.isEmpty(viewModel.phone.value)) {
                            XToast.showById(R.string.glass_login_input_complete_phone)
                            return
                        }
                        checkingAccount = true
                        val request = CheckAccountLoginInfoParams(viewModel.areaLiveData.value,
                                viewModel.phone.value)
                        viewModel.checkAccountLoginInfo(request)
                    }
                } else if (pageType == PAGE_TYPE_EMAIL) {
                    if (TextUtils.isEmpty(viewModel.emailLiveData.value)) {
                        XToast.showById(R.string.glass_login_input_complete_email)
                        return
                    }
                    // Marks the check so the next edit of the email field resets the layout; the
                    // email goes as the account with an empty area.
                    checkingAccount = true
                    viewModel.checkAccountLoginInfo(CheckAccountLoginInfoParams("", viewModel.emailLiveData.value))
                }
            }
        }
    }

    /**
     * Passed to CaptchaDialog as its second callback, which needs no action here.
     */
    private fun doNothing() {

    }

    /**
     * The left button opens the set-password screen on the mobile page only and then closes the
     * dialog; the right button only closes it.
     */
    private fun showSetLoginPasswordDialog() {
        val dialog = AlertDialog.Builder(context).create()
        val config = DialogUtil.DialogConfig.Builder()
                .setTitleColor(R.color.glass_baseresource_primary_color_hint)
                .setMsgColor(R.color.glass_baseresource_primary_color_text)
                .setLeftColor(R.color.glass_baseresource_primary_color_button)
                .setRightColor(R.color.glass_baseresource_primary_color_button)
                .setCancelImageViewShow(false)
                .build()
        DialogUtil.showConfigDialog(context as Activity?, dialog, getString(R.string.glass_login_tip), getString(R.string.glass_login_tip_login_password_not_exist),
                getString(R.string.glass_login_set_login_password), getString(R.string.glass_login_checkcode_login), config,
                View.OnClickListener {
                    if (pageType == PAGE_TYPE_MOBILE) {
                        ARouter.getInstance().build("/glass_module_login/set_password")
                                .withString("extra_area", viewModel.areaLiveData.value)
                                .withString("extra_mobile", viewModel.phone.value)
                                .navigation()
                    }

                    dialog.dismiss()
                }, View.OnClickListener { dialog.dismiss() })

    }

    /**
     * Unregisters both buses so no callback touches views after they are gone, and clears the
     * throttled login subscription.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        RxBus.getDefault().unregister(this)
        disposables.clear()
        // onStart resets each timer's button state and cancel then stops the countdown; both run
        // only while the fragment is still added, because of the isAdded checks.
        checkCodeTimer?.onStart()
        voiceCodeTimer?.onStart()
        checkCodeTimer?.cancel()
        voiceCodeTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, because dismissing the popup has to happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: DismissPopWindowEvent?) {
        dismissSavedListPopup()
    }
}

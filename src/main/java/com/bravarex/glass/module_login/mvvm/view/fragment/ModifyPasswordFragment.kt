/*
 * Lets an account change its login password in one of two modes, using the area code and mobile
 * number passed in the arguments bundle. In mode 2 the old and new passwords are length-checked
 * and sent straight to the view model. In mode 3 a single new password is checked and handed, with
 * the account, to an SMS code dialog. A success result from the view model posts a logout tag on
 * RxBus, and this same fragment subscribes to that tag to finish the host activity.
 */
package com.bravarex.glass.module_login.mvvm.view.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_basemodel.utils.BaseModelUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_login.R
import com.bravarex.glass.module_login.global.GlobalConstant
import com.bravarex.glass.module_login.mvvm.model.data.request.SetLoginPwdParams
import com.bravarex.glass.module_login.mvvm.viewmodel.ModifyPasswordModel
import kotlinx.android.synthetic.main.glass_login_fragment_modify_password.*

class ModifyPasswordFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private const val EXTRA_AREA = "extra_area"
        private const val EXTRA_MOBILE = "extra_mobile"

        /**
         * Both values go into the bundle even when null, and initView then falls back to defaults,
         * so the default null mobile ends up as an empty string.
         */
        fun newInstance(
                extra_area: String? = GlobalConstant.defaultAreaCode,
                extra_mobile: String? = null
        ): ModifyPasswordFragment {
            val fragment = ModifyPasswordFragment()
            val args = Bundle()
            args.putString(EXTRA_AREA, extra_area)
            args.putString(EXTRA_MOBILE, extra_mobile)
            fragment.arguments = args
            return fragment
        }
    }

    // Set from arguments in initView; the mode 3 branch of onClick reads both, so they must be set
    // before any click is handled.
    private lateinit var extra_area: String
    private lateinit var extra_mobile: String
    // 2：原密码方式修改密码，3：验证码方式修改密码
    private var mode: Int = 2
    // Created on first access and scoped to this fragment, so the observer in initData and the
    // modifyPassword call in onClick share one instance.
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ModifyPasswordModel::class.java)
    }

    override fun getLayoutId() = R.layout.glass_login_fragment_modify_password

    override fun initView() {
        // Bundle.getString returns the default when the key is missing or maps to null, which
        // keeps these lateinit fields non-null; arguments!! throws if the fragment has no
        // arguments bundle.
        extra_area = arguments!!.getString(EXTRA_AREA, GlobalConstant.defaultAreaCode)
        extra_mobile = arguments!!.getString(EXTRA_MOBILE, "")

        send_to_tips.text = String.format(getString(R.string
                .glass_login_modifying_login_password_for_account_XX), BaseModelUtil.phoneOrEmpty(extra_area, extra_mobile))
        iv_new_pwd_hide_show.setOnClickListener(this)
        iv_old_pwd_hide_show.setOnClickListener(this)
        iv_one_pwd_hide_show.setOnClickListener(this)
        layout_determine.setOnClickListener(this)
        switch_pwd_code_modify.setOnClickListener(this)
    }

    override fun initData() {
        viewModel.apply {
            // On success it shows a toast and then broadcasts the logout tag, which the
            // subscription below also receives.
            getPasswordResult().observe(this@ModifyPasswordFragment, Observer<Any> {
                XToast.showById(R.string.glass_login_reset_succeed)
                RxBus.getDefault().postTagOnly("rxbus_tag_login_out")
            })
            // Subscribed with this fragment as owner; any post of this tag, including the one
            // above, finishes the hosting activity if the fragment is still attached.
            RxBus.getDefault().subscribeWithTag(this@ModifyPasswordFragment, "rxbus_tag_login_out", object : RxBus.Callback<Any>() {
                override fun onEvent(o: Any?) {
                    activity?.finish()
                }
            })
        }
    }

    override fun retry() {

    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.iv_new_pwd_hide_show -> {
                val editText: EditText = et_new_pwd_value
                val imageHideShow: ImageView = iv_new_pwd_hide_show
                togglePasswordVisibility(editText, imageHideShow)
            }
            v.id == R.id.iv_old_pwd_hide_show -> {
                val editText: EditText = et_old_pwd_value
                val imageHideShow: ImageView = iv_old_pwd_hide_show
                togglePasswordVisibility(editText, imageHideShow)
            }
            v.id == R.id.iv_one_pwd_hide_show -> {
                val editText: EditText = et_one_pwd_value
                val imageHideShow: ImageView = iv_one_pwd_hide_show
                togglePasswordVisibility(editText, imageHideShow)
            }
            // Validation runs first. Each mode checks only the fields it shows, and any empty or
            // out-of-range value shows a toast and returns before a request is built. For example,
            // in mode 3 an empty single field stops here, while the hidden old and new fields are
            // ignored.
            v.id == R.id.layout_determine -> {
                val oldPassword: String = et_old_pwd_value.text.toString()
                val newPassword: String = et_new_pwd_value.text.toString()
                val newOnePassword: String = et_one_pwd_value.text.toString()
                when (mode) {
                    2 -> {
                        if (TextUtils.isEmpty(oldPassword) || oldPassword.length < GlobalConstant.passwordMinLength ||
                                oldPassword.length > GlobalConstant.resendIntervalSeconds) {
                            XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                            return
                        }
                        if (TextUtils.isEmpty(newPassword) || newPassword.length < GlobalConstant.passwordMinLength ||
                                newPassword.length > GlobalConstant.resendIntervalSeconds) {
                            XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                            return
                        }
                    }
                    3 -> {
                        if (TextUtils.isEmpty(newOnePassword) || newOnePassword.length < GlobalConstant.passwordMinLength ||
                                newOnePassword.length > GlobalConstant.resendIntervalSeconds) {
                            XToast.showById(R.string.glass_login_enter_password_out_of_bounds_tip)
                            return
                        }
                    }
                }

                // Mode 2 sends the old and new passwords directly. Mode 3 sends no request here
                // and instead opens the SMS dialog with the full parameters.
                when (mode) {
                    2 -> {
                        val params = SetLoginPwdParams(oldPassword,
                                newPassword)

                        viewModel.modifyPassword(params)
                    }
                    3 -> {
                        val params = SetLoginPwdParams(mode, extra_area, extra_mobile,
                                "", newOnePassword)

                        // Without a fragment manager the dialog is not shown and the click does
                        // nothing.
                        fragmentManager?.let {
                            SMSDialogFragmentForModifyPwd.newInstance(params).show(it, ModifyPasswordFragment::class.java.simpleName)
                        }
                    }
                }

            }
            // Switches between the two modes and swaps which input layout is visible. The button
            // text names the other way, so after switching to mode 3 it offers the old-password
            // way.
            v.id == R.id.switch_pwd_code_modify -> {
                when (mode) {
                    // 原密码方式修改密码
                    2 -> {
                        mode = 3
                        switch_pwd_code_modify.setText(R.string.glass_login_old_password_way_for_modify)
                        layout_two_pwd.visibility = View.GONE
                        layout_one_pwd_input.visibility = View.VISIBLE
                    }
                    // 验证码方式修改密码
                    3 -> {
                        mode = 2
                        switch_pwd_code_modify.setText(R.string.glass_login_code_way_for_modify)
                        layout_two_pwd.visibility = View.VISIBLE
                        layout_one_pwd_input.visibility = View.GONE
                    }
                }
            }
        }
    }

    // The icon and the input type flip together. For example, a field set to
    // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_VISIBLE_PASSWORD fails the check below and becomes
    // hidden with the invisible-eye icon; a hidden field becomes visible.
    private fun togglePasswordVisibility(editText: EditText, imageHideShow: ImageView) {
        // Changing inputType can move the cursor, so its position is saved here and restored at
        // the end.
        val cursorPosition = editText.selectionStart
        if (editText.inputType != (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
            imageHideShow.setImageResource(R.drawable.glass_login_svg_eyes_invisible)
            editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            imageHideShow.setImageResource(R.drawable.glass_login_svg_eyes_visible)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        editText.setSelection(cursorPosition)

    }
}

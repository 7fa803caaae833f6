/*
 * Dialog for changing the user's nickname, built on CustomDialogFragment's hooks. onContentReady
 * sets the texts and a 10-character input limit, the left button validates and submits, and the
 * right button and onCaptchaClick just dismiss. After the repository call, the new name is written
 * into both cached Hawk beans, which are stored under their class names. It is then posted on the
 * RxBus tag "rxbus_tag_nickname_changed" before the dialog closes.
 */
package com.bravarex.glass.module_home.dialog

import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.CustomDialogFragment
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_basemodel.model.module_home.request.ModifyUserInfoParams
import com.bravarex.glass.lib_basemodel.model.module_login.response.LoginBaseOnAutoRegisterBean
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.repository.UserInfoRepository
import com.orhanobut.hawk.Hawk

class ModifyNickNameDialog : CustomDialogFragment() {

    override fun getType(): Int {
        return 4
    }

    override fun onContentReady() {
        setTitle(getString(R.string.glass_home_modify_nickname))
        setInputHint(getString(R.string.glass_home_please_input_newest_nickname))
        setButtonTexts(getString(R.string.glass_baseresource_determine), getString(R.string.glass_baseresource_cancel))
        // Limits both typing and pasting to 10 characters; for example, a pasted 12-character name
        // keeps only its first 10.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
    }

    override fun onLeftButtonClick(v: View) {
        val nickName = inputText
        // An empty input keeps the dialog open and shows the hint text as a toast instead of
        // sending a request.
        if (!TextUtils.isEmpty(nickName)) {
            requestModifyNickName(nickName)
        } else {
            XToast.showById(R.string.glass_home_please_input_newest_nickname)
        }
    }

    override fun onRightButtonClick(v: View) {
        dismiss()
    }

    override fun onCaptchaClick(v: View?) {
        dismiss()
    }

    private fun requestModifyNickName(newNickName: String) {
        val params = ModifyUserInfoParams()
        params.nickName = newNickName

        // dismiss appears both in the first lambda given to launchGlobal and at the end of the
        // main block.
        launchGlobal({
            dismiss()
        }) {
            // The toast, cache writes and post below run only if reading parseData returns without
            // throwing.
            UserInfoRepository.modifyUserInfo(params).parseData
            XToast.showById(R.string.glass_home_nickname_modify_success)
            //更新存储的登录信息
            val accountBean: LoginBaseOnAutoRegisterBean = Hawk.get(LoginBaseOnAutoRegisterBean::class.java.name)
            // The same nickname is stored as username in the login bean and as userInfo.nickName
            // in the profile bean, so both cached copies hold the new value.
            accountBean.username = newNickName
            Hawk.put(LoginBaseOnAutoRegisterBean::class.java.name, accountBean)
            val userInfoBean: MyInfoBean = Hawk.get(MyInfoBean::class.java.name)
            userInfoBean.userInfo.nickName = newNickName
            Hawk.put(MyInfoBean::class.java.name, userInfoBean)
            // Posts the new name as a String; subscribers to this tag receive it.
            RxBus.getDefault().postWithTag(newNickName, "rxbus_tag_nickname_changed")
            dismiss()
        }

    }

    override fun onDestroyView() {
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}

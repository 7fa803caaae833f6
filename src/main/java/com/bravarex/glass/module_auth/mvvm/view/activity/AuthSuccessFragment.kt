/*
 * Shows the verified user's name and ID number from the AuthStatusBean that newInstance stores as
 * a serializable argument. initView reads that bean back and binds it to two TextViews.
 */
package com.bravarex.glass.module_auth.mvvm.view.activity

import android.os.Bundle
import android.widget.TextView
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.module_auth.R
import com.bravarex.glass.module_auth.mvvm.model.data.response.AuthStatusBean

class AuthSuccessFragment : BaseFragment() {
    companion object {

        private const val EXTRA_AUTH_STATUS_BEAN = "extra_auth_status_bean"
        /**
         * 实例化
         */
        fun newInstance(authStatusBean: AuthStatusBean): AuthSuccessFragment {
            // Passing the bean through arguments rather than a field lets it be restored when the
            // system recreates the fragment.
            return AuthSuccessFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_AUTH_STATUS_BEAN, authStatusBean)
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.glass_auth_activity_auth_success

    override fun retry() {

    }

    override fun initView() {
        // Requires creation through newInstance; a fragment built otherwise has no arguments and
        // fails here.
        val authStatusBean = arguments!!.getSerializable(EXTRA_AUTH_STATUS_BEAN) as AuthStatusBean
        bindAuthInfo(authStatusBean)
    }

    override fun initData() {

    }

    private fun bindAuthInfo(authStatusBean: AuthStatusBean) {

        // Views are looked up on the fragment's root at bind time rather than cached.
        val tvAuthSuccessName = requireView().findViewById<TextView>(R.id.auth_success_name)
        tvAuthSuccessName.text = authStatusBean.name


        val tvAuthSuccessIdNumber = requireView().findViewById<TextView>(R.id.auth_success_id_number)
        tvAuthSuccessIdNumber.text = authStatusBean.idCard
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

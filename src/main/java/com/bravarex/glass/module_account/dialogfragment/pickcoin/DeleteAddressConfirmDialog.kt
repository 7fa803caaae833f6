/*
 * Shows a confirm dialog for deleting a saved pick-out address and sends the delete request when
 * the user confirms. newInstance puts the id and title into the arguments, and onContentReady
 * reads them back and sets the title and button texts. The right button starts a coroutine that
 * calls AssetRepository, posts the "address_for_pick_out_success" tag on RxBus and then dismisses.
 * The left button and the captcha click only dismiss, and onDestroyView cancels any delete that is
 * still running.
 */
package com.bravarex.glass.module_account.dialogfragment.pickcoin

import android.os.Bundle
import android.view.View

import com.bravarex.glass.lib_base.utils.dialog.CustomDialogFragment
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.DeletePickOutAddressParams
import com.bravarex.glass.module_account.mvvm.model.repository.AssetRepository

import kotlinx.coroutines.Job

/**
 * 删除转币地址框
 */

class DeleteAddressConfirmDialog : CustomDialogFragment() {

    /**
     * Filled from the "id" argument in onContentReady; if it is null, confirming sends nothing and
     * the dialog stays open.
     */
    private var addressId: String? = null
    //删除转币地址协程
    private var deleteJob: Job? = null

    override fun getType(): Int {
        return 3
    }

    /**
     * 删除转币地址
     */
    private fun deletePickOutAddress(id: String?) {
        if (id != null) {
            deleteJob = launchGlobal {
                 AssetRepository.deletePickOutAddress(DeletePickOutAddressParams(id)).parseData
                // Runs only once the parseData expression above finishes without throwing in this
                // coroutine.
                postSuccessAndDismiss()
            }
        }
    }

    /**
     * 通知地址删除成功并关闭弹框
     */
    private fun postSuccessAndDismiss() {
        // The add-address SMS dialog posts the same tag, so one listener can refresh the list
        // after either change.
        RxBus.getDefault().postTagOnly("address_for_pick_out_success")
        this.dismiss()
    }

    override fun onContentReady() {
        // arguments!! throws if the fragment was built without an arguments bundle, for example
        // not through newInstance.
        addressId = arguments!!.getString("id")
        setTitle(arguments!!.getString("title"))
        setButtonTexts(
                getString(R.string.glass_baseresource_cancel),
                getString(R.string.glass_baseresource_determine)
        )
    }

    override fun onCaptchaClick(v: View?) {
        this.dismiss()
    }

    override fun onLeftButtonClick(v: View) {
        this.dismiss()
    }

    override fun onRightButtonClick(v: View) {
        deletePickOutAddress(addressId)
    }

    override fun onDestroyView() {

        // Cancels a delete that is still pending, so its success steps are not reached after the
        // view is destroyed.
        deleteJob?.cancel()
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String?, title: String?): DeleteAddressConfirmDialog {
            // The keys "id" and "title" must match the ones read in onContentReady.
            val args = Bundle()
            args.putString("id", id)
            args.putString("title", title)
            val fragment = DeleteAddressConfirmDialog()
            fragment.arguments = args
            return fragment
        }
    }
}

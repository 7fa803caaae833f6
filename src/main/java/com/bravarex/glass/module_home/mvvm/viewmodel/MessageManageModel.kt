package com.bravarex.glass.module_home.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageListParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageListBean
import com.bravarex.glass.module_home.mvvm.model.repository.MessageRepository

class MessageManageModel : ViewModel() {
    val messageList = MutableLiveData<MessageListBean>()
    val unreadMsgIsExist = MutableLiveData<UnreadMsgIsExistBean>()
    var pageIndex = 1
    var isFirstPage = true

    fun loadMessageList(params: GetMessageListParams) {
        launch {
            pageIndex = params.type
            // TextUtils.isEmpty treats a null timeStamp as empty too, so both null and "" mark the
            // first page.
            isFirstPage = TextUtils.isEmpty(params.timeStamp)
            // Both flags are set before the request suspends, so an observer of messageList reads
            // the flags of this same call.
            messageList.value = MessageRepository.getMessageList(params).parseData
        }
    }


    /**
     * 请求消息查询
     */
    fun requestUnreadMsgIsExist() {
        CheckUtil.checkLogin(false) {
            launch {
                unreadMsgIsExist.value =
                    MessageRepository.getUnreadMessageStatus().parseData
            }
        }
    }

}

/*
 * Loads the detail of one received comment or like message and submits replies to it. Each call
 * runs through the launch helper and publishes the parsed result to its own LiveData:
 * messageDetail comes from MessageRepository, and replyResult comes from CommentRepository.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.comment.SubmitReplyParams
import com.bravarex.glass.module_home.mvvm.model.data.request.message.GetMessageDetailParams
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean
import com.bravarex.glass.module_home.mvvm.model.repository.CommentRepository
import com.bravarex.glass.module_home.mvvm.model.repository.MessageRepository

/**
 * 功能描述：收到的评论和点赞消息详情
 *
 */
class CommentPraiseMessageDetailModel : ViewModel() {

    val messageDetail = MutableLiveData<MessageDetailBean>()

    fun loadMessageDetail(param: GetMessageDetailParams) {
        launch(block = {
            messageDetail.value = MessageRepository.getMessageDetail(param).parseData
        })
    }

    val replyResult = MutableLiveData<Any?>()

    fun submitReply(param: SubmitReplyParams) {
        // The success toast comes after parseData returns, so a request that throws while parsing
        // shows no toast.
        launch(block = {
            replyResult.value = CommentRepository.submitReply(param).parseData
            XToast.showMessage("发送成功")
        })
    }
}

/*
 * Holds invite-list and reward-rule results fetched through PopularRewardRepository in LiveData
 * fields that observers read. Each load method starts a coroutine through the library launch
 * helper and assigns the parsed response to its field. Only loadInviteList routes failures into
 * error.
 */
package com.bravarex.glass.module_account.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_account.mvvm.model.data.request.GetInviteListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.InviteListBean
import com.bravarex.glass.module_account.mvvm.model.data.response.RewardRuleBean
import com.bravarex.glass.module_account.mvvm.model.repository.PopularRewardRepository
import kotlinx.coroutines.delay

class PopularRewardModel : ViewModel() {

    val inviteList = MutableLiveData<InviteListBean>()

    val rewardRule = MutableLiveData<RewardRuleBean>()

    val error = MutableLiveData<Throwable>()

    fun loadInviteList(params: GetInviteListParams) {
        launch({ error.value = it }) {
            // Suspends 300 milliseconds before the request, so the list is set no sooner than
            // that.
            delay(300)
            inviteList.value = PopularRewardRepository.getInviteList(params).parseData
        }
    }

    fun loadRewardRule() {
        launch {
            rewardRule.value = PopularRewardRepository.getRewardRule().parseData
        }
    }

}

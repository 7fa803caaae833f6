/*
 * Runs when the reading-reward countdown of ArticleDetailActivity finishes: it reads the uid
 * stored in Hawk, hashes uid concatenated with extra_id using SHA-256, and sends the id and hash
 * through ArticleRepository.rewardForReadArticle before evaluating parseData on the result.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.detail

import com.bravarex.glass.lib_base.utils.encrypt.SHA256Utils
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.article.RewardForReadArticleParams
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository
import com.orhanobut.hawk.Hawk

/**
 * 倒计时阅读奖励计时器执行完毕
 */
suspend fun ArticleDetailActivity.TimeCountForReward.rewardForReadOnFinish() {
    /*调用接口进行阅读奖励*/
    val uid = Hawk.get<String>("hawk_key_uid")
    val id = activity.extra_id
    val hash = SHA256Utils.getSHA256(uid + activity.extra_id)
    val params = RewardForReadArticleParams(id, hash)
    val result = ArticleRepository.rewardForReadArticle(params)
    result.parseData
}

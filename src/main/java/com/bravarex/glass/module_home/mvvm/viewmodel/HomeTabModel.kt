/*
 * Holds the observable state behind the home tab: banner, recommended lists, groups, hot events,
 * CPS info and an unread-message flag. Each load method starts a request through the network
 * launch helper, unwraps the repository response with parseData and publishes the result to a
 * private MutableLiveData, which the UI reads through a read-only LiveData view. A coroutine
 * started in init cycles through whatever loadRecommendedArticles last published, copying one
 * article into recommendedArticle every 3 seconds. loadGroupBeans reads city, so city should be
 * set before it runs.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_basemodel.model.module_home.response.UnreadMsgIsExistBean
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.CPSParams
import com.bravarex.glass.module_home.mvvm.model.data.response.CPSBean
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleBannerBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Doctor
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.NFTProduct
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.NFTShop
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Product
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository
import com.bravarex.glass.module_home.mvvm.model.repository.CPSRepository
import com.bravarex.glass.module_home.mvvm.model.repository.GroupRepository
import com.bravarex.glass.module_home.mvvm.model.repository.HomePageRepository
import com.bravarex.glass.module_home.mvvm.model.repository.HotEventRepository
import com.bravarex.glass.module_home.mvvm.model.repository.MessageRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HomeTabModel : ViewModel() {

    // 未读消息
    val unreadMsgIsExist = MutableLiveData<UnreadMsgIsExistBean>()

    // 刷新
    private val refreshLiveData by lazy { MutableLiveData<Any>() }
    val refresh: LiveData<Any> = refreshLiveData

    // 轮播
    private val bannerData = MutableLiveData<ArticleBannerBean>()
    val banner: LiveData<ArticleBannerBean> = bannerData

    // 推荐NFT商品
    private val recommendedNFTProductsLiveData by lazy { MutableLiveData<List<NFTProduct>>() }
    val recommendedNFTProducts: LiveData<List<NFTProduct>> = recommendedNFTProductsLiveData

    // 推荐商品
    private val recommendedProductsLiveData by lazy { MutableLiveData<List<Product>>() }
    val recommendedProducts: LiveData<List<Product>> = recommendedProductsLiveData

    // 推荐店铺
    private val recommendedNFTShopsLiveData by lazy { MutableLiveData<List<NFTShop>>() }
    val recommendedNFTShops: LiveData<List<NFTShop>> = recommendedNFTShopsLiveData

    // 推荐医生
    private val recommendedDoctorsLiveData by lazy { MutableLiveData<List<Doctor>>() }
    val recommendedDoctors: LiveData<List<Doctor>> = recommendedDoctorsLiveData

    // 推荐文章
    private val recommendedArticlesLiveData by lazy { MutableLiveData<List<ArticleSimpleBean>>() }
    val recommendedArticles: LiveData<List<ArticleSimpleBean>> = recommendedArticlesLiveData
    /**
     * The single article currently on show, picked from recommendedArticles. It starts as null and
     * only the rotation loop in init assigns it, so it stays null until a non-empty article list
     * arrives.
     */
    val recommendedArticle = MutableLiveData<ArticleSimpleBean>(null)

    // 推荐声明
    private val recommendedDeclaresLiveData by lazy { MutableLiveData<List<DeclareSimpleBean>>() }
    val recommendedDeclares: LiveData<List<DeclareSimpleBean>> = recommendedDeclaresLiveData

    // 热点事件
    private val hotEventLiveData = MutableLiveData<List<HotEventBean>>()
    val hotEvents: LiveData<List<HotEventBean>> = hotEventLiveData

    // 推荐群组
    private val groupBeanLiveData by lazy { MutableLiveData<List<GroupBean>>() }
    val groupBeans: LiveData<List<GroupBean>> = groupBeanLiveData

    // 城市
    val city = MutableLiveData<CityBean>(null)

    // CPS
    val cps = MutableLiveData<CPSBean>()

    // 推荐声明
    fun loadRecommendedDeclares() {
        // The first lambda passed to launch sets the list back to null. The second lambda sets the
        // list only after the request returns and parseData succeeds, so a throw before that point
        // leaves the list's previous value in place. The other list loaders below follow the same
        // pattern.
        launch({ recommendedDeclaresLiveData.value = null }) {
            recommendedDeclaresLiveData.value =
                HomePageRepository.getRecommendedDeclares().parseData.array
        }
    }

    fun loadRecommendedArticles() {
        launch({ recommendedArticlesLiveData.value = null }) {
            recommendedArticlesLiveData.value =
                HomePageRepository.getRecommendedArticles().parseData.array
        }
    }

    fun loadRecommendedDoctors() {
        launch({ recommendedDoctorsLiveData.value = null }) {
            recommendedDoctorsLiveData.value =
                HomePageRepository.getRecommendedDoctors().parseData.array
        }
    }

    fun loadGroupBeans() {
        launch({ groupBeanLiveData.value = null }) {
            // city.value is passed as it stands. It is null until something sets city, so calling
            // this earlier requests groups with a null city.
            groupBeanLiveData.value =
                GroupRepository.getGroupsByCity(city.value).parseData
        }
    }

    fun loadRecommendedNFTProducts() {
        launch({ recommendedNFTProductsLiveData.value = null }) {
            recommendedNFTProductsLiveData.value =
                HomePageRepository.getNftProducts().parseData.array
        }
    }

    fun loadRecommendedNFTShops() {
        launch({ recommendedNFTShopsLiveData.value = null }) {
            recommendedNFTShopsLiveData.value =
                HomePageRepository.getNftShops().parseData.array
        }
    }

    fun loadRecommendedProducts() {
        launch({ recommendedProductsLiveData.value = null }) {
            recommendedProductsLiveData.value =
                HomePageRepository.getRecommendedProducts().parseData.array
        }
    }

    fun refresh() {
        // LiveData notifies observers on every setValue, even when the value is the same. Because
        // of this, each call fires refresh again although the value is always Unit.
        refreshLiveData.value = Unit
    }

    fun requestMsgIsExist() {
        // The unread-status request is launched only from inside the block handed to
        // CheckUtil.checkLogin.
        CheckUtil.checkLogin(false) {
            launch {
                unreadMsgIsExist.value = MessageRepository.getUnreadMessageStatus().parseData
            }
        }
    }

    fun loadBanner() {
        // No first lambda is given here, so nothing clears bannerData. A failed request leaves
        // observers with the previous banner. loadCPS and loadHotEvents behave the same way.
        launch {
            bannerData.value = ArticleRepository.getArticleBanner().parseData
        }
    }

    fun loadCPS(params: CPSParams) {
        launch {
            cps.value = CPSRepository.getCpsInfo(params).parseData
        }
    }

    fun loadHotEvents() {
        launch {
            hotEventLiveData.value = HotEventRepository.getHotEvents().parseData
        }
    }

    init {
        // Kept outside the coroutine so the index persists across loop iterations. Because it is
        // advanced before the first read, the first article shown is index 1 when the list has
        // more than one item.
        var recommendedArticleIndex = 0
        // 每3秒轮换一篇推荐文章
        viewModelScope.launch {
            // viewModelScope is cancelled when the ViewModel is cleared. That makes isActive false
            // and also makes delay throw, so the loop ends with the ViewModel. It runs on the main
            // dispatcher, so setting value here is allowed.
            while (isActive) {
                val temp = recommendedArticlesLiveData.value
                if (!temp.isNullOrEmpty()) {
                    // The bound check uses the current list size, so a shorter reload cannot push
                    // the index out of range. With 3 items the index goes 1, 2, 0, 1. With 1 item
                    // it stays 0. If the index is 5 and a new list has 2 items, 5+1 >= 2 resets it
                    // to 0.
                    if (recommendedArticleIndex + 1 >= temp.size) {
                        recommendedArticleIndex = 0
                    } else {
                        recommendedArticleIndex += 1
                    }
                    recommendedArticle.value = temp[recommendedArticleIndex]
                }
                // The 3-second wait also applies while the list is null or empty, so polling
                // continues without changing recommendedArticle.
                delay(3000)
            }
        }
    }

}

/*
 * Runs keyword searches for products, shops and doctors and publishes each result list through its
 * own LiveData; searchListV2 is the current entry point, and search with contentType is the older
 * article and declaration path. Each list stays in a lazily created MutableLiveData, reached only
 * through a private accessor. The public read-only views and the internal writers both go through
 * those accessors, so they share one instance. refreshState is shared per search type:
 * searchListV2 writes to it before each request.
 */
package com.bravarex.glass.module_home.mvvm.viewmodel.home

import android.text.TextUtils
import android.util.SparseBooleanArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.module_home.mvvm.model.data.request.common.GetContentListParams
import com.bravarex.glass.module_home.mvvm.model.data.request.common.SearchParams
import com.bravarex.glass.module_home.mvvm.model.data.response.ArrayResp
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.DeclareListBean
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Doctor
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.ProductInfo
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Shop
import com.bravarex.glass.module_home.mvvm.model.repository.ArticleRepository
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository
import com.bravarex.glass.module_home.mvvm.model.repository.HomePageRepository

class ContentListSearchModel : ViewModel() {
    @Deprecated("不搜索热点和宣言")
    val articleList = MutableLiveData<ArticleListBean>()

    @Deprecated("不搜索热点和宣言")
    val declareList = MutableLiveData<DeclareListBean>()

    @Deprecated("不搜索热点和宣言")
    var contentType = 1

    /**
     * 请求失败时置空通知
     */
    @Deprecated("不搜索热点和宣言")
    val failureSignal = MutableLiveData<Any>()

    /**
     * Each read calls the accessor, which returns the same lazily built instance every time, so
     * observers and setters always meet on one object.
     */
    val changeTextView: LiveData<Any> get() = changeTextLive()

    val doctorSearchView: LiveData<List<Doctor>> get() = doctorSearchLive()

    val productSearchView: LiveData<List<ProductInfo>> get() = productSearchLive()

    val searchKeyView: LiveData<String> get() = searchKeyMutable()

    val shopSearchView: LiveData<List<Shop>> get() = shopSearchLive()

    @Deprecated("不搜索热点和宣言")
    var initialLoad = true

    /**
     * 按搜索类型记录是否为刷新请求
     */
    val refreshState by lazy { SparseBooleanArray() }

    @Deprecated("不搜索热点和宣言")
    private fun searchArticleList(params: GetContentListParams) {
        // TextUtils.isEmpty is true for null or empty, so a request with no timestamp counts as an
        // initial load.
        initialLoad = TextUtils.isEmpty(params.timeStamp)

        // The first block clears failureSignal, which by its own note is the null notification
        // path; the second assigns the parsed article list.
        launch(
            {
                failureSignal.value = null
            }
        ) {
            articleList.value =
                ArticleRepository.getArticleList(params).parseData
        }
    }

    @Deprecated("不搜索热点和宣言")
    private fun searchDeclareList(params: GetContentListParams) {
        initialLoad = TextUtils.isEmpty(params.timeStamp)

        launch(
            {
                failureSignal.value = null
            }
        ) {
            declareList.value =
                DeclareRepository.getDeclareList(params).parseData
        }
    }

    @Deprecated("不搜索热点和宣言")
    fun search(params: GetContentListParams) {
        // contentType 2 picks declarations and 1 picks articles; any other value sends no request.
        when {
            contentType == 2 -> searchDeclareList(params)

            contentType == 1 -> searchArticleList(params)
        }
    }

    fun searchListV2(params: SearchParams) {
        // The entry is keyed by search type, so a type 2 request with an empty timestamp stores
        // true under key 2, while type 1 keeps its own entry.
        this.refreshState.put(params.type, params.timeStamp.isEmpty())

        launch(
            {
                // Types 1, 2 and 3 map to products, shops and doctors, and only the list of the
                // requested type is nulled. Any other type changes no list but still gets a
                // refreshState entry.
                when (params.type) {
                    1 -> productSearchLive().value = null

                    2 -> shopSearchLive().value = null

                    3 -> doctorSearchLive().value = null
                }
            }
        ) {
            // parseData unwraps the response, and only its array field is posted to the list for
            // that type.
            when (params.type) {
                1 -> productSearchLive().value =
                    HomePageRepository.searchProducts(params).parseData.array

                2 -> shopSearchLive().value =
                    HomePageRepository.searchShops(params).parseData.array

                3 -> doctorSearchLive().value =
                    HomePageRepository.searchDoctors(params).parseData.array
            }
        }
    }

    fun setSearchKey(key: String) {
        searchKeyMutable().value = key
    }

    fun triggerChangeText() {
        // Unit is posted as a bare signal; observers react to the emission, since the value
        // carries no data.
        changeTextLive().value = Unit
    }

    /**
     * 文字变化标识
     */
    private val changeTextLazy = lazy { MutableLiveData<Any>() }

    private val doctorSearchLazy = lazy { MutableLiveData<List<Doctor>>() }

    private val productSearchLazy = lazy { MutableLiveData<List<ProductInfo>>() }

    private val shopSearchLazy = lazy { MutableLiveData<List<Shop>>() }

    private val searchKeyLazy = lazy { MutableLiveData<String>() }

    private fun changeTextLive() = changeTextLazy.value

    private fun doctorSearchLive() = doctorSearchLazy.value

    private fun productSearchLive() = productSearchLazy.value

    private fun searchKeyMutable() = searchKeyLazy.value

    private fun shopSearchLive() = shopSearchLazy.value
}

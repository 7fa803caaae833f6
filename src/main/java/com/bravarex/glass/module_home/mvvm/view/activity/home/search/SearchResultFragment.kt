/*
 * Shows paged search results of one kind in a list. The results come from a
 * `ContentListSearchModel` shared with the host activity. A new non-empty search key resets the
 * cursor and requests the first page, and scrolling to the end requests the next page after the
 * last loaded item. Subclasses supply `getType`, assign `mAdapter` over `results`, and pass each
 * page they observe to `showResults`, which keeps `results`, the load-more footer and the empty
 * tips in step.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.search

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.common.SearchParams
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Searchable
import com.bravarex.glass.module_home.mvvm.viewmodel.home.ContentListSearchModel
import kotlinx.android.synthetic.main.glass_home_fragment_search_list.*

abstract class SearchResultFragment<T : Searchable>: BaseFragment() {

    override fun initView() {
    }

    // Scoped to the activity, so sibling result fragments and the search screen share one search
    // key and one set of result streams.
    protected val viewModel: ContentListSearchModel by lazy {
        ViewModelProvider(requireActivity()).get(ContentListSearchModel::class.java)
    }

    // Must be assigned, backed by `results`, before `showResults` first runs, or the lateinit
    // access throws.
    protected lateinit var mAdapter: CommonAdapter<T>

    protected abstract fun getType(): Int

    // Paging cursor sent as `timeStamp`: empty for a first page, otherwise the `searchIndex()` of
    // the last item already shown.
    protected var searchIndex: String = ""

    private fun buildSearchParams(): SearchParams {
        return SearchParams(
            type = getType(),
            searchKey = viewModel.searchKeyView.value ?: "",
            timeStamp = searchIndex,
            size = pageSize
        )
    }

    protected val results = mutableListOf<T>()

    override fun getLayoutId(): Int = R.layout.glass_home_fragment_search_list

    override fun initData() {
        // Pull-to-refresh is off, since new pages come only from a new search key or from
        // load-more.
        refresh_layout.setEnableRefresh(false)

        refresh_layout.setOnLoadMoreListener {
            // continue after the last loaded item
            searchIndex = results.lastOrNull()?.searchIndex() ?: ""
            viewModel.searchListV2(buildSearchParams())
        }

        viewModel.searchKeyView.observe(viewLifecycleOwner, Observer {
            // An empty key is ignored, so clearing the search text sends no request.
            if (it.isNotEmpty()) {
                searchIndex = ""
                viewModel.searchListV2(buildSearchParams())
            }
        })

        // Hides both the list and the tips while the text changes. It also clears the no-more-data
        // flag so that the next search can page again.
        viewModel.changeTextView.observe(viewLifecycleOwner, Observer {
            ll_empty_tips.visibility = View.GONE
            refresh_layout.setNoMoreData(false)
            refresh_layout.visibility = View.GONE
        })
    }

    override fun retry() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun showResults(list: List<T>?) {
        list?.let {
            // When the view model marks this type as refreshing, the new page replaces the old
            // results instead of being appended.
            if (viewModel.refreshState.get(getType())) {
                results.clear()
            }
            // a page shorter than pageSize means there is nothing more to load
            if (it.size < pageSize) {
                // With `pageSize` 10, a page of 7 ends paging, while a page of 10 leaves load-more
                // enabled.
                refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                refresh_layout.finishLoadMore(true)
            }
            results.addAll(list)
            mAdapter.notifyDataSetChanged()

            // Checked after appending, so an empty page after earlier results still shows the
            // list.
            if (results.isEmpty()) {
                refresh_layout.visibility = View.GONE
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                ll_empty_tips.visibility = View.GONE
                refresh_layout.visibility = View.VISIBLE
            }
        } ?: run {
            refresh_layout.visibility = View.GONE
            ll_empty_tips.visibility = View.VISIBLE
            refresh_layout.finishLoadMore(true)
        }
    }

    companion object {

        const val pageSize = 10

    }

}

/*
 * Shows a paged, filterable list of enterprise spaces in a pull-to-refresh RecyclerView backed by
 * MakerSpaceModel. Every load goes through loadMakerSpaces with the current category filter, sort
 * order and a creation-time cursor. The single makerSpaceLiveData observer reads that cursor to
 * decide whether a result replaces the list (empty cursor) or is appended as a further page. Two
 * filter buttons open lazily created popups that reset the cursor and reload, while a shared cover
 * view fades in when a popup opens and out when it is dismissed. Item taps on the adapter are
 * forwarded to the view model as thumb-up or follow requests.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.maker

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.MakerSpaceAdapter
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseSpace
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import com.bravarex.glass.module_home.popupwindow.MakerSpaceFilterPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.glass_home_fragment_maker_space_list.*

class MakerSpaceListFragment : BaseFragment(), View.OnClickListener {
    // Sort-order values sent to loadMakerSpaces; the time popup picks one of them.
    companion object {

        val ascOrder = "asc"
        val descOrder = "desc"

    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(MakerSpaceModel::class.java)
    }

    // The same list instance is handed to the adapter and only changed in place, so
    // notifyDataSetChanged sees every clear and add.
    private val enterprises = arrayListOf<EnterpriseSpace>()

    private lateinit var categoryPopup : MakerSpaceFilterPopup
    private lateinit var timePopup:MakerSpaceFilterPopup

    // Paging cursor; empty means the first page. The observer also reads it to choose replace or
    // append, so it must be set before every load call.
    private var lastCreateTime = ""

    private var sortOrder = descOrder

    // Empty means no category restriction.
    private var categoryFilter = ""

    override fun getLayoutId(): Int = R.layout.glass_home_fragment_maker_space_list

    override fun initView() {

        rv_enterprise.adapter = MakerSpaceAdapter(requireContext(),enterprises, object : MakerSpaceAdapter.OnItemClickListener {
            override fun onItemClick(type: Int, enterpriseSpace: EnterpriseSpace, position: Int) {
                // Types 1 and 2 are passed through as the thumb-up argument unchanged. Type 3
                // sends the opposite of the current follow state, so a followed item sends false.
                when (type){
                    1 -> viewModel.thumbUpEnterprise(enterpriseSpace.enterpriseId, 1)
                    2 -> viewModel.thumbUpEnterprise(enterpriseSpace.enterpriseId, 2)
                    3 -> viewModel.followEnterprise(enterpriseSpace.enterpriseId, !enterpriseSpace.isFollow)
                }
            }
        })

        rv_enterprise.addItemDecoration(RecyclerViewDivider(requireContext(), 1, 10f, Color.parseColor("#F9F9F9")))

        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Next page starts after the creation time of the last loaded item
                lastCreateTime = enterprises.lastOrNull()?.createTime?.toString() ?: ""
                // With no items loaded there is no cursor, so the first page is requested again.
                if (lastCreateTime.isEmpty()) refresh_layout.finishLoadMore()
                viewModel.loadMakerSpaces(categoryFilter,sortOrder,lastCreateTime)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the cursor makes the observer finish the refresh and replace the list
                // instead of appending.
                lastCreateTime = ""
                viewModel.loadMakerSpaces(categoryFilter,sortOrder,lastCreateTime)
            }

        })

        // Initial load uses the default filters (no category, descending) and an empty cursor.
        viewModel.loadMakerSpaces(categoryFilter,sortOrder,lastCreateTime)
    }


    override fun initData() {
        condition1.setOnClickListener(this)
        condition2.setOnClickListener(this)
        // A null value marks a failed load. A list is a page whose handling depends on whether
        // lastCreateTime was set when the request was made.
        viewModel.makerSpaceLiveData.observe(this, Observer { space->
            if (space != null) {
                // For example, a non-empty cursor with an empty page shows the no-more-data
                // footer, while a non-empty page is appended after the existing items.
                if (lastCreateTime.isNotEmpty()){
                    if (space.isEmpty()){
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }else{
                        refresh_layout.finishLoadMore(true)
                    }
                }else{
                    refresh_layout.finishRefresh(true)
                    // A first-page result replaces everything shown so far.
                    enterprises.clear()
                }
                enterprises.addAll(space)
                rv_enterprise.adapter?.notifyDataSetChanged()
            } else {
                // Both are finished as failed because the observer cannot tell whether a refresh
                // or a load-more was pending.
                refresh_layout.finishRefresh(false)
                refresh_layout.finishLoadMore(false)
            }
        })
        viewModel.thumbUpResultLiveData.observe(this, Observer {
        })
    }

    override fun retry() {
    }

    // Fades the cover from transparent to 0.6 alpha over 200 ms; shared by both popups.
    private val  showCoverAnimator by lazy { ValueAnimator.ofFloat(0.0f,0.6f).apply {
        addUpdateListener {
            cover.alpha = it.animatedValue as Float
        }
        duration = 200
    } }
    private val  hideCoverAnimator by lazy { ValueAnimator.ofFloat(0.6f,0.0f).apply {
        addUpdateListener {
            cover.alpha = it.animatedValue as Float
        }
        duration = 200
    } }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.condition1 -> {
                // The popup is built once and reused, so its selection callback and dismiss
                // listener are attached only on first use.
                if (!::categoryPopup.isInitialized) {
                    categoryPopup = MakerSpaceFilterPopup(requireContext(), 1, viewModel){ title, position ->
                        if (position == 0){
                            condition1.text = "经营类目"
                            condition1.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_hint))
                        }else{
                            condition1.text = title
                            condition1.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_button))
                        }
                        // Position 0 is the reset entry: the label returns to its default text and
                        // hint colour, and the category filter is cleared.
                        categoryFilter = if (position == 0) "" else  title
                        // Resetting the cursor makes the reload replace the list rather than
                        // append to it.
                        lastCreateTime = ""
                        viewModel.loadMakerSpaces(categoryFilter,sortOrder,lastCreateTime)
                    }
                    categoryPopup.setOnDismissListener {
                        hideCoverAnimator.start()
                    }
                }
                // The cover fades in each time a popup opens below ll_filter.
                showCoverAnimator.start()
                categoryPopup.showAsDropDown(ll_filter)

            }
            R.id.condition2 -> {
                if (!::timePopup.isInitialized) {
                    timePopup = MakerSpaceFilterPopup(requireContext(), 2, viewModel){ title,position ->

                        if (position == 0){
                            condition2.text = "时间"
                            condition2.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_hint))
                        }else{
                            condition2.text = title
                            condition2.setTextColor(resources.getColor(R.color.glass_baseresource_primary_color_button))
                        }
                        // Only position 2 selects ascending order; positions 0 and 1 both sort
                        // descending.
                        sortOrder = if (position == 2) ascOrder else descOrder
                        lastCreateTime = ""
                        viewModel.loadMakerSpaces(categoryFilter,sortOrder,lastCreateTime)
                    }
                    // Dismissing either popup fades the cover back out through the shared
                    // animator.
                    timePopup.setOnDismissListener {
                        hideCoverAnimator.start()
                    }
                }
                showCoverAnimator.start()
                timePopup.showAsDropDown(ll_filter)
            }
            else -> { }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

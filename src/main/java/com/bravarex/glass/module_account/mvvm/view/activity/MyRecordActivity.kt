/*
 * Shows a paged, filterable list of asset records. Type and month filters come from two bottom
 * popups, and every fetch goes through viewModel.requestRecordList. One mutable params object is
 * shared by all requests. Its timeStamp is empty for a first-page load, or holds the last loaded
 * item's timeStamp as the cursor for the next page. subscribeUI observes the results and either
 * replaces or appends the list depending on viewModel.firstPage, then updates the refresh footer
 * and the empty-state views. subscribeUI reads the adapter and params, so initUIData must set both
 * before it runs.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.adapter.AssetRecordListAdapter
import com.bravarex.glass.module_account.mvvm.model.data.request.asset.GetAssetRecordListParams
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.AssetRecordItemBean
import com.bravarex.glass.module_account.mvvm.viewmodel.MyRecordModel
import com.bravarex.glass.module_account.popwindow.AssetRecordDateChoosePopWindow
import com.bravarex.glass.module_account.popwindow.AssetRecordTypeChoosePopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.glass_account_activity_my_asset_record.*
import java.util.Calendar

@Route(path = "/glass_module_account/asset_record",extras = 101)
class MyRecordActivity:BaseActivity() {
    /**
     * Obtained lazily from the activity-scoped provider, so the same MyRecordModel survives
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MyRecordModel::class.java)
    }
    private val mData :MutableList<AssetRecordItemBean> = mutableListOf()
    private lateinit var mAdapter:AssetRecordListAdapter
    private lateinit var getAssetRecordListParams:GetAssetRecordListParams
    override fun getLayoutId(): Int = R.layout.glass_account_activity_my_asset_record

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        BarUtils.setStatusBarColor(this,-1)
        BarUtils.setStatusBarLightMode(this,true)
        // The only params instance; filter and paging handlers below mutate it in place instead of
        // creating new ones.
        getAssetRecordListParams = GetAssetRecordListParams(1,"")
        title_bar.onLeftClickListener = (object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        title_bar.onRightClickListener = (object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The popup is built once with the type current at that moment; later clicks reuse
                // the same instance.
                if(assetRecordTypeChoosePopupWindow == null){
                    assetRecordTypeChoosePopupWindow = AssetRecordTypeChoosePopupWindow(this@MyRecordActivity,getAssetRecordListParams.type,object :AssetRecordTypeChoosePopupWindow.OnTypeChooseListener{
                        override fun onTypeChoose(type: Int) {
                            getAssetRecordListParams.type = type
                            // Changing the type clears the cursor so the list reloads from the
                            // first page, while the month filter is kept.
                            getAssetRecordListParams.timeStamp = ""
                            viewModel.requestRecordList(getAssetRecordListParams)
                        }

                    })
                }
                assetRecordTypeChoosePopupWindow!!.showAtLocation(root,Gravity.BOTTOM,0,0)
            }
        })
        layout_time_title.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Reuses the adapter's date listener with the year and the month zero-padded by
                // %02d, so month 5 becomes "05".
                mAdapter.dateChooseListener.onDateChosen(getTimeTitleYear().toString(), String.format("%02d", getTimeTitleMonth()))
            }

        })
        mAdapter = AssetRecordListAdapter(this,mData).apply {
            setOnDateChooseListener(object :AssetRecordListAdapter.OnDateChooseListener{
                override fun onDateChosen(year: String, month: String) {
                    // Like the type popup, this is created once, and the year and month passed on
                    // first creation only seed its initial selection.
                    if(assetRecordDateChoosePopWindow == null){
                        assetRecordDateChoosePopWindow = AssetRecordDateChoosePopWindow(this@MyRecordActivity,year.toInt(),month, View.OnClickListener {
                            // Compares as integers, so a popup month of "05" matches current month
                            // 5 and the title shows "本月".
                            if (assetRecordDateChoosePopWindow!!.currentYear == getCurrentYear() && assetRecordDateChoosePopWindow!!.currentMonth.toInt() == getCurrentMonth()) {
                                tv_time_title.text = "本月"
                            }else{
                                tv_time_title.text = "${assetRecordDateChoosePopWindow!!.currentYear}年${assetRecordDateChoosePopWindow!!.currentMonth}月"
                            }
                            // Builds the month filter as year, hyphen, month from the popup's
                            // selection, then resets the cursor to refetch page one.
                            getAssetRecordListParams.month = "${assetRecordDateChoosePopWindow!!.currentYear}-${assetRecordDateChoosePopWindow!!.currentMonth}"
                            getAssetRecordListParams.timeStamp = ""
                            viewModel.requestRecordList(getAssetRecordListParams)
                        })
                    }
                    assetRecordDateChoosePopWindow!!.showAtLocation(root,Gravity.BOTTOM,0,0)
                }
            })
        }
        recyclerView.adapter = mAdapter

        recyclerView.layoutManager = LinearLayoutManager(this)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Paging cursor is the timeStamp of the last item held; with an empty list it
                // falls back to "", which behaves like a refresh.
                getAssetRecordListParams.timeStamp = mData.lastOrNull()?.timeStamp?:""
                viewModel.requestRecordList(getAssetRecordListParams)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAssetRecordListParams.timeStamp = ""
                viewModel.requestRecordList(getAssetRecordListParams)
            }

        })
    }
    private fun getCurrentMonth(): Int{
        // Calendar.MONTH is zero-based, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH)+1
    }
    private fun getCurrentYear(): Int{
        return Calendar.getInstance().get(Calendar.YEAR)
    }
    private fun getTimeTitleMonth():Int{
        // Parses the month back out of the title. "本月" maps to the current month; otherwise the
        // fixed "year年month月" layout puts the two month digits at indices 5 and 6. This relies on
        // a four-digit year and a two-character month.
        return if(tv_time_title.text.trim() == "本月"){
            (Calendar.getInstance().get(Calendar.MONTH)+1).toString()
        }else{
            tv_time_title.text.trim().subSequence(5,7).toString()
        }.toInt()
    }
    private fun getTimeTitleYear():Int{
        return if(tv_time_title.text.trim() == "本月"){
            Calendar.getInstance().get(Calendar.YEAR).toString()
        }else{
            // Indices 0 to 3 hold the four-digit year written by the date popup callback.
            tv_time_title.text.trim().subSequence(0,4).toString()
        }.toInt()
    }
    override fun subscribeUI() {
        viewModel.recordListData.observe(this, Observer {
            // A null response or a null record array is treated as an empty page.
            var tmpData = it?.assetRecordArray?: mutableListOf()
            if(viewModel.firstPage){
                mAdapter.replaceItems(tmpData)
                smartRefreshLayout.finishRefresh()
                // A first-page result re-enables loading more before the size check below may
                // disable it again.
                smartRefreshLayout.setNoMoreData(false)
                smartRefreshLayout.finishLoadMore()
            }else{
                mAdapter.addItems(tmpData)
                smartRefreshLayout.finishLoadMore()
            }
            // Fewer than 10 rows is taken as the last page, so further load-more is switched off.
            if(tmpData.size<10){
                smartRefreshLayout.setNoMoreData(true)
            }

            if(mData.size>0){
                layout_empty_content.visibility = View.GONE
                layout_time_title.visibility = View.GONE
            }else{
                layout_empty_content.visibility = View.VISIBLE
                // With an empty list, the time title is shown only when a month filter is set,
                // giving a way to reopen the date popup.
                if(getAssetRecordListParams.month == ""){
                    layout_time_title.visibility = View.GONE
                }else{
                    layout_time_title.visibility = View.VISIBLE
                }
            }
        })
        viewModel.errorData.observe(this, Observer {
            // Errors only stop the refresh and load-more indicators; the current list stays as it
            // is.
            if(viewModel.firstPage){
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
            }else{
                smartRefreshLayout.finishLoadMore()
            }
        })
        // Initial load with the default params, issued once the observers are registered.
        viewModel.requestRecordList(getAssetRecordListParams)
    }

    override fun onRetryUI() {

    }

    /**
     * Nullable and filled on first use by the title bar and date listeners above.
     */
    private var assetRecordTypeChoosePopupWindow :AssetRecordTypeChoosePopupWindow?= null
    private var assetRecordDateChoosePopWindow :AssetRecordDateChoosePopWindow ?= null
}

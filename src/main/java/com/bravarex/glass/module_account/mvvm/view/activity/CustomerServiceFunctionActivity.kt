/*
 * Shows customer service contact details: a header with a QR code image and service hours above a
 * paged list of WeChat, phone and email entries. initUIData builds the header, the adapter over
 * the shared dataList and the pull-to-refresh and load-more callbacks, which all call
 * viewModel.requestCustomerService. subscribeUI observes the view model's result and either
 * replaces or extends dataList, then sends the first request. The observer uses the lateinit
 * headerView and adapter, so initUIData must have run before any result arrives.
 */
package com.bravarex.glass.module_account.mvvm.view.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.util_view.CustomTopTitleBar
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_account.R
import com.bravarex.glass.module_account.businessview.CustomerServiceHeaderView
import com.bravarex.glass.module_account.mvvm.model.data.request.GetCustomerServiceParams
import com.bravarex.glass.module_account.mvvm.model.data.response.CustomerSerViceBean
import com.bravarex.glass.module_account.mvvm.viewmodel.CustomerServiceModel
import kotlinx.android.synthetic.main.glass_account_activity_function_customer_service.*

@Route(path = "/glass_module_account/customer_service")
class CustomerServiceFunctionActivity : BaseActivity() {

    // Scoped to this activity through ViewModelProviders, so the same instance and its LiveData
    // outlive a configuration change.
    private val viewModel by lazy { ViewModelProviders.of(this).get(CustomerServiceModel::class.java) }
    private lateinit var adapter: CommonAdapter<CustomerSerViceBean.Array>
    private lateinit var headerView: CustomerServiceHeaderView
    // The adapter keeps this same list, so the observer only mutates it and calls
    // notifyDataSetChanged instead of creating a new adapter.
    private val dataList = ArrayList<CustomerSerViceBean.Array>()

    override fun getLayoutId(): Int {
        return R.layout.glass_account_activity_function_customer_service
    }

    override fun initUIData() {
        // The header gets a 10dp bottom margin, converted to pixels for this screen, to separate
        // it from the first contact row.
        headerView = CustomerServiceHeaderView(this).apply {
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = ScreenUtils.dp2px(this@CustomerServiceFunctionActivity, 10f)
            layoutParams = params
        }
        recyclerView.addHeaderView(headerView)
        adapter = object : CommonAdapter<CustomerSerViceBean.Array>(this, R.layout.glass_account_item_customer_service_contract_way, dataList) {
            override fun convert(holder: ViewHolder, t: CustomerSerViceBean.Array?, position: Int) {
                holder.setText(R.id.tv_wechat, t?.weChat)
                holder.setText(R.id.tv_mobile, t?.phone)
                holder.setText(R.id.tv_email, t?.email)
            }
        }
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // The timeStamp of the last loaded entry acts as the paging cursor; if nothing is
                // loaded yet, an empty string is sent.
                viewModel.requestCustomerService(GetCustomerServiceParams(dataList.lastOrNull()?.timeStamp ?: ""))
            }

            override fun onRefresh() {
                // Default params ask for the first page again.
                viewModel.requestCustomerService(GetCustomerServiceParams())
            }
        })
        title_bar.onLeftClickListener = (object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun subscribeUI() {
        viewModel.customerServiceData.observe(this, object : Observer<CustomerSerViceBean> {
            override fun onChanged(t: CustomerSerViceBean?) {
                // A null emission is ignored and leaves the list and the loading indicators as
                // they are.
                t?.let { bean ->
                    headerView.setQrCodeImage(bean.image)
                    // A missing array counts as an empty page, so the QR image still updates and
                    // the paging flags are still handled.
                    val list = bean.array ?: emptyList()
                    // Service hours come only from the first entry of each page, so every later
                    // page overwrites them.
                    list.firstOrNull()?.let { array ->
                        headerView.setTime(array.startTime, array.endTime)
                    }
                    // firstPage decides whether to replace or to append: a refresh returning 3
                    // entries leaves 3, and a following load-more returning 4 gives 7.
                    if (viewModel.firstPage) {
                        dataList.clear()
                    }
                    dataList.addAll(list)
                    adapter.notifyDataSetChanged()
                    if (viewModel.firstPage) {
                        recyclerView.refreshComplete()
                    } else {
                        recyclerView.loadMoreComplete()
                        // A page shorter than 10 items means there is nothing more to load
                        if (list.size < 10) {
                            recyclerView.setNoMore(true)
                        }
                    }
                }
            }
        })
        // Sent after the observer is registered, so the first page is shown through the same path
        // as a refresh.
        viewModel.requestCustomerService(GetCustomerServiceParams())
    }

    override fun onRetryUI() {
    }

}

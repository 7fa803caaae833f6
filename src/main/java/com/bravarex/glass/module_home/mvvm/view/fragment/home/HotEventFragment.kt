/*
 * Lists hot events supplied by a HomeTabModel scoped to the hosting activity. initView builds an
 * inline CommonAdapter that binds each event's text, price and image, and opens a shop route with
 * the event's url when tapped. initData observes hotEvents and replaces dataList wholesale on each
 * value, observes refresh to reload, then triggers one load itself. There is no paging: every load
 * rewrites the whole list.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.BasePageFragment
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import kotlinx.android.synthetic.main.glass_home_pagefragment_declare.*

class HotEventFragment : BasePageFragment() {

    // Scoped to requireActivity(), so other fragments of the same activity asking for HomeTabModel
    // get this same instance and its LiveData.
    private val viewModel by lazy { ViewModelProvider(requireActivity())[HomeTabModel::class.java] }

    private val dataList: MutableList<HotEventBean> = mutableListOf()

    private lateinit var declareListAdapter: CommonAdapter<HotEventBean>

    override fun getLayoutId(): Int {
        // Reuses the declare page layout, which is where the synthetic recyclerView reference
        // comes from.
        return R.layout.glass_home_pagefragment_declare
    }

    override fun loadData() {
        viewModel.loadHotEvents()
    }

    override fun initView() {

        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.setNoMore(false)
        declareListAdapter = object : CommonAdapter<HotEventBean>(requireContext(), R.layout.glass_home_item_hot_event, dataList) {
            override fun convert(holder: ViewHolder, b: HotEventBean, position: Int) {
                holder.setText(R.id.tv_title, b.name)
                holder.setText(R.id.tv_bussiness, b.businessName)
                holder.setText(R.id.tv_description, b.description)
                // A price of exactly 0.0 is shown as "0" rather than Double.toString's "0.0";
                // other values keep toString's form, so 12.5 shows "12.5" and 12.0 shows "12.0".
                if (b.price == 0.0) {
                    holder.setText(R.id.tv_money, "0")
                } else {
                    holder.setText(R.id.tv_money, b.price.toString())
                }
                // Uses the fragment's context, which is non-null only while the fragment is
                // attached.
                Glide.with(this@HotEventFragment.context!!)
                    .load(b.imageUrl)
                    .apply(RequestOptions().placeholder(R.drawable.glass_home_bg_image_placeholder))
                    .into(holder.getView(R.id.iv_bottom_bg) as ImageView)
                holder.setOnClickListener(R.id.root_layout, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Opens the shop route and passes the event's url under the "h5" key.
                        ARouter.getInstance()
                            .build("/glass_module_shop/activity_shop")
                            .withString("h5", b.url)
                            .navigation()
                    }
                })
            }
        }
        recyclerView.adapter = declareListAdapter
    }

    override fun initData() {
        viewModel.hotEvents.observe(viewLifecycleOwner, Observer {
            // A null value becomes an empty list, which clears the view.
            val list = it ?: emptyList<HotEventBean>()
            // Clearing and refilling the list that was given to the adapter keeps the adapter's
            // reference valid while replacing its contents.
            dataList.clear()
            dataList.addAll(list)
            declareListAdapter.notifyDataSetChanged()
        })
        // The refresh observer is tied to this fragment's view. Every value posted to refresh
        // triggers loadData while the view is active.
        viewModel.refresh.observe(viewLifecycleOwner, Observer {
            loadData()
        })
        // Runs after both observers are registered, so the result of this first load reaches the
        // hotEvents observer.
        loadData()
    }

    override fun onUserInvisible() {
    }

    override fun onRetry() {
    }

    companion object {
        fun newInstance(): HotEventFragment {
            val bundle = Bundle()
            val fragment = HotEventFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows a list of group entries held by a view model shared with the host activity. loadData asks
 * that model to fetch. The observer in initData copies each emitted list into the adapter's
 * backing list and redraws it. Changes to the model's city or refresh values start a new fetch.
 * Each row shows a title, category, area with an optional per-person price, distance, a rounded
 * icon and up to two packages, and a tap opens the shop screen with a path built from the router
 * plus the entry's id.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.group

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.BasePageFragment
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import kotlinx.android.synthetic.main.glass_home_pagefragment_declare.*

class GroupFragment : BasePageFragment() {

    // Scoped to requireActivity(), so fragments of the same activity get one shared instance;
    // lazy, so it is first created on access and needs the fragment to be attached by then.
    private val viewModel: HomeTabModel by lazy { ViewModelProvider(requireActivity()).get(HomeTabModel::class.java) }
    // Resolved through the route delegate by path and may be null; the click handler below
    // dereferences it with !!.
    private val shopRouter: ShopModuleRouter? by route("/glass_module_shop/router")

    private lateinit var declareListAdapter: CommonAdapter<GroupBean>
    // The adapter holds this exact list instance, so updates must change its contents in place
    // rather than assign a new list.
    private val groups = mutableListOf<GroupBean>()

    @LayoutRes
    override fun getLayoutId() = R.layout.glass_home_pagefragment_declare

    override fun loadData() {
        viewModel.loadGroupBeans()
    }

    override fun initView() {
        recyclerView.setLayoutManager(LinearLayoutManager(activity!!))
        recyclerView.setNoMore(false)

        // The observer in initData calls notifyDataSetChanged on this lateinit adapter, so
        // initView must have run before any list is emitted.
        declareListAdapter = object :CommonAdapter<GroupBean>(requireContext(),R.layout.glass_home_item_group,groups){
            override fun convert(holder: ViewHolder, bean: GroupBean, position: Int) {
                holder.setText(R.id.tv_title,bean.nickname)
                holder.setText(R.id.tv_bussiness,bean.categoryThreeName+"  购买即赠限量版数字藏品")
                holder.setText(R.id.tv_address,bean.circle)
                // With circle "X" and perCapita "50" the text becomes "X  50元/人"; a null or empty
                // perCapita shows only the circle.
                if(bean.perCapita.isNullOrEmpty()){
                    holder.setText(R.id.tv_address,bean.circle)
                }else{
                    holder.setText(R.id.tv_address,bean.circle+"  "+bean.perCapita+"元/人")
                }
                holder.setText(R.id.tv_address_long,bean.distance)
                // Rows are recycled, so visibility is set in both branches; otherwise a row with
                // no distance could keep a visible label from an earlier item.
                if(bean.distance.isNullOrEmpty()){
                    holder.setVisible(R.id.tv_address_long,false)
                }else{
                    holder.setVisible(R.id.tv_address_long,true)
                }

                // Corner radius is 10dp converted to pixels for the current screen density.
                Glide.with(this@GroupFragment.context!!).load(bean.icon)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dp2px(this@GroupFragment.requireContext(), 10f))))
                        .into(holder.getView(R.id.iv_icon) as ImageView)
                //优惠券
                if (bean.gbPackage.size >= 0) {
                    // Only the first two packages are shown. A size of 0 hides both coupon rows;
                    // with more than 2, the first two are shown.
                    when (bean.gbPackage.size) {
                        // Row two is hidden explicitly here because a recycled holder may still
                        // show it from an entry with two or more packages.
                        1 ->{
                            val gp = bean.gbPackage[0]
                            holder.setVisible(R.id.ll_hui1,true)
                            holder.setText(R.id.tv_hui1,gp.name)
                            holder.setText(R.id.tv_hui1_price,"￥"+gp.dicPrice)
                            holder.setVisible(R.id.ll_hui2,false)

                        }
                        in 2..Int.MAX_VALUE ->{
                            val gp = bean.gbPackage[0]
                            holder.setVisible(R.id.ll_hui1,true)
                            holder.setText(R.id.tv_hui1,gp.name)
                            holder.setText(R.id.tv_hui1_price,"￥"+gp.dicPrice)
                            val gp2 = bean.gbPackage[1]
                            holder.setVisible(R.id.ll_hui2,true)
                            holder.setText(R.id.tv_hui2,gp2.name)
                            holder.setText(R.id.tv_hui2_price,"￥"+gp2.dicPrice)
                        }
                        else -> {
                            holder.setVisible(R.id.ll_hui1,false)
                            holder.setVisible(R.id.ll_hui2,false)
                        }
                    }

                }

                // With a router path "p/" and id "7", the "h5" extra becomes "p/7".
                holder.setOnClickListener(R.id.root_layouts,object :  View.OnClickListener{
                    override fun onClick(view: View?) {
                        ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5",shopRouter!!.getShopCommunityPath()+bean.id).navigation()
                    }

                })

            }


        }
        recyclerView.setAdapter(declareListAdapter)
    }

    override fun initData() {
        // Bound to viewLifecycleOwner, so the observers are dropped when the view is destroyed; a
        // null emission is treated as an empty list and clears every row.
        viewModel.groupBeans.observe(viewLifecycleOwner, Observer{ it ->
            val list = it ?: emptyList()
            XLog.debug(list.toString())
            groups.clear()
            groups.addAll(list)
            declareListAdapter.notifyDataSetChanged()
        })
        // A city change refetches through the same path as the first load.
        viewModel.city.observe(viewLifecycleOwner, Observer{
            loadData()
        })
        viewModel.refresh.observe(viewLifecycleOwner, Observer{
            loadData()
        })

        viewModel.refresh.observe(viewLifecycleOwner, Observer{ })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onUserInvisible() {

    }

    override fun onRetry() {

    }

    companion object {
        /**
         * Creates the fragment with an empty argument Bundle.
         */
        fun newInstance(): GroupFragment {
            val args = Bundle()
            val fragment = GroupFragment()
            fragment.arguments = args
            return fragment
        }
    }

}

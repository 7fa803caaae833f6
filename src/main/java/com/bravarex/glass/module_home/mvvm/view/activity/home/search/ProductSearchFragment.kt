/*
 * Shows product search results from the shared search ViewModel as a two-column grid. initView
 * builds a CommonAdapter over the base class's results list, stores it in mAdapter, attaches it to
 * rv_search, and forwards each productSearchView update to showResults. Each cell shows the
 * thumbnail, title, struck-through original price, current price, return and shop-coupon badges,
 * sold count and shop name. Tapping a cell opens the shop module's product page.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.search

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.ProductInfo

class ProductSearchFragment : SearchResultFragment<ProductInfo>() {

    /**
     * Resolved through the route delegate and may be null, in which case the detail link has no
     * path prefix.
     */
    private val shopRouter: ShopModuleRouter? by route("/glass_module_shop/router")

    /**
     * Search type code passed to the base class; expert search uses 3.
     */
    override fun getType(): Int {
        return 1
    }

    override fun initView() {
        val searchAdapter = object : CommonAdapter<ProductInfo>(
            requireContext(),
            R.layout.glass_home_item_search_product,
            results
        ) {

            override fun convert(holder: ViewHolder, item: ProductInfo, position: Int) {
                // 缩略图
                Glide.with(this@ProductSearchFragment)
                    .load(item.thumb)
                    .apply(RequestOptions().placeholder(R.drawable.glass_home_bg_placeholder))
                    .into(holder.getView(R.id.iv_product) as ImageView)
                // 标题
                holder.setText(R.id.tv_title, item.name)
                // 原价
                (holder.getView(R.id.tv_origin_price) as TextView).also {
                    // Assigning flags replaces every other paint flag with strike-through alone,
                    // which is why anti-aliasing is turned back on next.
                    it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    it.paint.isAntiAlias = true
                    it.text = "￥${item.price}"
                }
                // 价格
                holder.setText(R.id.tv_price, "￥${item.amount}")
                // 退货标志
                holder.setVisible(R.id.tv_return, item.isReBp)
                // 店铺券标志
                holder.setVisible(R.id.tv_ticket, item.enabled)
                // 已售数量
                holder.setText(R.id.tv_sold, "已售 ${item.count}件")
                // 店铺名称
                holder.setText(R.id.tv_shop, item.businessName)
            }
        }
        searchAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {

            override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                val path = ARouter.getInstance()
                    .build("/glass_module_shop/activity_shop")
                    .withString("h5", "${shopRouter?.getShopDetailPath() ?: ""}${results[position].gid}")
                path.navigation()
            }

            override fun onItemLongClick(
                view: View?,
                viewHolder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unhandled.
                return false
            }

        })
        mAdapter = searchAdapter
        // A GridLayoutManager with span count 2 lays results out two per row, unlike the expert
        // list's single column.
        requireView().findViewById<RecyclerView>(R.id.rv_search).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rv_search).adapter = mAdapter
        // Product results arrive through productSearchView and fill the same results list the adapter
        // reads.
        viewModel.productSearchView.observe(viewLifecycleOwner, Observer {
            showResults(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

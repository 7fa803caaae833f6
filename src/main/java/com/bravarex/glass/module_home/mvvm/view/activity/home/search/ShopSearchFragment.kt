/*
 * Lists shop search results, one row per shop with its logo, name, star rating, capped monthly
 * sales and a wrapping row of poster images. Pages arrive through the shared view model's
 * `shopSearchView` and go straight to the inherited `showResults`, which fills the `results` list
 * that the adapter reads. Tapping a row opens the shop activity with an `h5` address built from
 * the router's promotion path and that shop's `businessId`.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.search

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Shop
import com.bravarex.glass.module_home.mvvm.view.fragment.ShopFragment
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.glass_home_fragment_search_list.*

class ShopSearchFragment : SearchResultFragment<Shop>() {

    // Resolved by the `route` delegate. When it is null, the address prefix falls back to an empty
    // string.
    private val router: ShopModuleRouter? by route("/glass_module_shop/router")


    // This code is sent as `type` in every `SearchParams` and is the key for this fragment's
    // refresh state.
    override fun getType(): Int {
        return 2
    }

    override fun initView() {
        // Built over the inherited `results` list itself, so additions made in `showResults`
        // followed by `notifyDataSetChanged` redraw the rows.
        mAdapter = object : CommonAdapter<Shop>(
            requireContext(),
            R.layout.glass_home_item_search_shop,
            results
        ) {
            override fun convert(holder: ViewHolder, shop: Shop, position: Int) {
                val mIcon: ImageView = holder.getView(R.id.glass_home_shop_logo)
                Glide.with(requireActivity()).load(shop.icon)
                    .apply(RequestOptions()
                        .placeholder(R.drawable.glass_home_avatar_placeholder))
                    .into(mIcon)

                holder.setText(R.id.shop_name, shop.businessName)
                holder.setText(R.id.shop_star, shop.star.toString())

                val sales = run {
                    // Sales above `ShopFragment.maxSales` are shown as that cap followed by "+". A
                    // value equal to the cap is shown as the exact number.
                    if (shop.mouthSum > ShopFragment.maxSales) {
                        "${ShopFragment.maxSales}+"
                    } else {
                        "${shop.mouthSum}"
                    }
                }

                holder.setText(R.id.shop_sell_amount, "月销 $sales")

                val mFlexBox: FlexboxLayout =
                    holder.getView(R.id.flex_box)
                // Row views are recycled, so the posters of the previously bound shop must be
                // removed first; otherwise the images pile up across shops.
                mFlexBox.removeAllViews()
                // Adds one inflated image cell per poster URL in order; a shop with no posters
                // leaves the flex row empty.
                shop.posters.forEach { poster ->
                    val view = LayoutInflater.from(requireContext())
                        .inflate(R.layout.glass_home_item_shop, null)

                    val mPoster: ImageView = view.findViewById(R.id.shop_item)
                    Glide.with(requireActivity()).load(poster)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.glass_home_bg_placeholder)
                        )
                        .into(mPoster)
                    mFlexBox.addView(view)
                }
            }
        }.apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // The address is the prefix joined directly to the id, so a prefix "p/" and
                    // `businessId` 42 give "p/42". The position indexes `results`, the same list
                    // the adapter draws from.
                    ARouter.getInstance().build("/glass_module_shop/activity_shop")
                        .withString("h5",  "${router?.getShopPromotionPath() ?: ""}${results[position].businessId}").navigation()
                }

                // Returning false leaves long presses unconsumed.
                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
        }

        rv_search.layoutManager = LinearLayoutManager(requireContext())
        rv_search.addItemDecoration(
            RecyclerViewDivider(
                requireActivity(),
                1,
                10f,
                Color.parseColor("#F9F9F9")
            )
        )
        rv_search.adapter = mAdapter

        // Bound to the view's lifecycle, so pages that arrive after the view is destroyed are not
        // delivered to `showResults`.
        viewModel.shopSearchView.observe(viewLifecycleOwner, Observer {
            showResults(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

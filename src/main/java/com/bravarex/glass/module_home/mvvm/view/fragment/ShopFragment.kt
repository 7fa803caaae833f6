/*
 * Shows the recommended shops from the activity-scoped HomeTabModel in a RecyclerView that snaps
 * to one item at a time. initData observes recommendedNFTShops, copies each result into the local
 * shops list and redraws the adapter; the adapter built in initView binds each shop's logo, name,
 * star and row of posters. A tap builds a detail URL from the router's path and the shop's
 * businessId and opens the shop activity through ARouter. The adapter is lateinit and only set in
 * initView, so that must run before any data arrives, and the forever-observed refresh signal must
 * be removed in onDestroyView.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Shop
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.glass_home_fragment_shop.*

class ShopFragment: BaseFragment() {

    companion object {
        /**
         * Sales above this cap are shown as "9999+", e.g. mouthSum 12000 gives "9999+" while 500
         * gives "500".
         */
        val maxSales = 9999
    }


    // The adapter is handed this same list, so it is mutated in place rather than replaced, and
    // the click handler indexes it by adapter position.
    private val shops = mutableListOf<Shop>()

    private lateinit var adapter: CommonAdapter<Shop>

    private val snapHelper: PagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    // Scoped to the activity, so every fragment of that activity that asks for HomeTabModel shares
    // this instance and its LiveData.
    private val viewModel: HomeTabModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeTabModel::class.java)
    }

    // May be null, in which case the click URL starts with an empty prefix.
    private val router: ShopModuleRouter? by route("/glass_module_shop/router")

    // Any emission reloads the shops, whatever value it carries.
    private val refreshObserver = Observer<Any?> {
        viewModel.loadRecommendedNFTShops()
    }

    override fun getLayoutId(): Int = R.layout.glass_home_fragment_shop

    override fun initView() {
        rv_shop.addItemDecoration(
            RecyclerViewDivider(
                requireActivity(), 0, 10.0f,
                Color.parseColor("#F9F9F9")
            )
        )
        adapter = object : CommonAdapter<Shop>(
            activity,
            R.layout.glass_home_item_shop_content, shops
        ) {

            override fun convert(holder: ViewHolder, shop: Shop, position: Int) {

                //头像
                Glide.with(this@ShopFragment)
                    .load(shop.icon)
                    .apply(RequestOptions().placeholder(R.drawable.glass_home_bg_placeholder))
                    .into(holder.getView<ImageView>(R.id.glass_home_shop_logo))

                holder.setText(R.id.shop_name, shop.businessName)

                holder.setText(R.id.shop_star, shop.star.toString())

                //销量
                val content = if (shop.mouthSum > maxSales) "$maxSales+" else shop.mouthSum.toString()
                //隐藏销量
                holder.getView<TextView>(R.id.shop_sell_amount).visibility = View.GONE

                val flexboxLayout = holder.getView<FlexboxLayout>(R.id.flex_box)
                //先清除子view
                flexboxLayout.removeAllViews()

                //填充数据
                shop.posters.forEachIndexed { index, poster ->

                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.glass_home_item_shop, null)

                    // Only the first poster sits flush; each later one gets a 12dp left margin,
                    // e.g. three posters get 0, 12 and 12dp.
                    if (index != 0) {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.leftMargin = ConvertUtils.dp2px(12f)
                        view.layoutParams = params
                    }

                    val shopIcon = view.findViewById<ImageView>(R.id.shop_item)

                    Glide.with(requireActivity())
                        .load(poster)
                        .apply(RequestOptions().placeholder(R.drawable.glass_home_bg_placeholder))
                        .into(shopIcon)
                    holder.getView<FlexboxLayout>(R.id.flex_box).addView(view)
                }
            }

        }
        //item点击事件
        (adapter as CommonAdapter<Shop>).setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // E.g. with router path P and businessId 42 this gives "P/#/nftShopDetail?uid=42".
                val h5 = (router?.getShopActivityPath() ?: "") +
                        "/#/nftShopDetail?uid=" + shops[position].businessId

                XLog.debug("ShopItemClick:$h5")
                ARouter.getInstance()
                    .build("/glass_module_shop/activity_shop")
                    .withString("h5", h5)
                    .navigation()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }

        })
        rv_shop.adapter = adapter

        snapHelper.attachToRecyclerView(rv_shop)

    }

    override fun initData() {

        // A null result only hides the progress bar and leaves the list and its visibility as they
        // were.
        viewModel.recommendedNFTShops.observe(this, Observer {
            //初始化
            pbBar.visibility = View.GONE
            if (it != null) {
                rv_shop.visibility = View.VISIBLE
                shops.clear()
                // Each item is rebuilt as a new Shop with the same fields, so the list does not
                // hold the objects the ViewModel emitted.
                shops.addAll(it.map { shop ->
                    Shop(
                        shop.businessName,
                        shop.businessId,
                        shop.icon,
                        shop.mouthSum,
                        shop.star,
                        shop.posters,
                        shop.createTime
                    )
                })
                adapter.notifyDataSetChanged()
            }
        })

        // Not bound to a lifecycle, so it stays active until removed in onDestroyView.
        viewModel.refresh.observeForever(refreshObserver)

        // Triggers the first load; results arrive through the observer above.
        viewModel.loadRecommendedNFTShops()
    }

    override fun retry() {
    }

    override fun onDestroyView() {
        // Removed before super so the activity-scoped ViewModel stops calling reloads after this
        // fragment's view is gone.
        viewModel.refresh.removeObserver(refreshObserver)
        super.onDestroyView()
    }
}

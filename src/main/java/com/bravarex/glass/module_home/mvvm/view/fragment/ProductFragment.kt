/*
 * Shows recommended products as an image-and-name list and opens a shop page for the tapped item.
 * initView builds the adapter over products and sets up the click handler. initData observes the
 * activity-scoped HomeTabModel's NFT list, converts each entry to a Product and redraws. It
 * requests a load at once and again on each refresh signal.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Product
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import kotlinx.android.synthetic.main.glass_home_fragment_product.*

/**
 * 首页-商品视窗
 */
class ProductFragment : BaseFragment() {
    // Activity-scoped, so the refresh and product data are the same instances that other fragments
    // of this activity obtain the same way.
    private val viewModel: HomeTabModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeTabModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_fragment_product
    }

    // Nullable route lookup; a null router leaves the path without its promotion prefix, so it
    // starts at "?wid=".
    private val router: ShopModuleRouter? by route("/glass_module_shop/router")

    override fun initView() {
        adapter = object : CommonAdapter<Product>(activity, R.layout.glass_home_item_product, products) {
            override fun convert(holder: ViewHolder, t: Product, position: Int) {
                // Loads the thumbnail into iv_product with a placeholder and 15-pixel rounded
                // corners applied as a bitmap transform.
                GlideApp.with(
                        this@ProductFragment).load(t.thumb)
                        .placeholder(R.drawable.glass_home_bg_placeholder)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(15))).into(holder.getView<ImageView>(R.id.iv_product))
                holder.setText(R.id.product_name, t.name)
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Example: shopPromotionPath "p" and gid 7 give "p?wid=7".
                val path = "${router?.getShopPromotionPath()
                        ?: ""}?wid=${products[position].gid}"
                XLog.debug("ProductItemClick:$path")
                ARouter.getInstance().build("/glass_module_shop/activity_shop")
                        .withString("h5", path)
                        .navigation()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })
        rv_products.adapter = adapter
    }

    override fun initData() {
        // Hides the progress bar on every emission, but products is replaced only when the value
        // is non-null.
        viewModel.recommendedNFTProducts.observe(this, Observer { list ->
            pbBar.visibility = View.GONE
            list?.also {
                rv_products.visibility = View.VISIBLE
                products.clear()
                // Each NFT maps to a Product. Its wid becomes gid, which the click handler appends
                // as the wid query value. The first entry of url becomes the thumbnail, so every
                // item needs a non-empty url.
                products.addAll(list.map { nft ->
                    Product(
                            gid = nft.wid,
                            thumb = nft.url[0],
                            name = nft.name,
                            price = nft.price
                    )
                })
                adapter.notifyDataSetChanged()
            }
        })
        // Reload whenever a refresh is requested
        viewModel.refresh.observe(viewLifecycleOwner, Observer {
            viewModel.loadRecommendedNFTProducts()
        })
        // Initial request; later ones come only from the refresh observer.
        viewModel.loadRecommendedNFTProducts()
    }

    // Assigned in initView and dereferenced by the data observer, so initView must run before any
    // data arrives.
    private lateinit var adapter: CommonAdapter<Product>
    // Mutated in place so the adapter, which holds this list, sees each update and click positions
    // match the bound rows.
    private val products: MutableList<Product> = mutableListOf()

    override fun retry() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

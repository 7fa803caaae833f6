/*
 * Shows expert (Doctor) search results from the shared search ViewModel as a vertical list.
 * initView builds a CommonAdapter over the base class's results list, stores it in mAdapter, wires
 * it to rv_search with a divider, and observes doctorSearchView, passing each update to
 * showResults. The adapter and the click listener both read results by position, so results must
 * hold what the list shows. Tapping a row opens the shop module's expert page with an h5 address
 * built from the router's path plus the doctor's uid.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home.search

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.utils.bigdecimal.FinanceUtils
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ExpertModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Doctor
import com.willy.ratingbar.BaseRatingBar

class ExpertSearchFragment : SearchResultFragment<Doctor>() {

    /**
     * Resolved through the route delegate and may be null; the click handler then falls back to an
     * empty path prefix.
     */
    private val expertRouter: ExpertModuleRouter? by route("/glass_module_shop/expert_router")

    /**
     * Search type code this fragment reports to the base class; product search uses 1.
     */
    override fun getType(): Int {
        return 3
    }

    override fun initView() {
        val searchAdapter = object : CommonAdapter<Doctor>(
            requireContext(),
            R.layout.glass_home_item_search_expert,
            results
        ) {

            override fun convert(holder: ViewHolder, item: Doctor, position: Int) {
                // 头像
                Glide.with(this@ExpertSearchFragment)
                    .load(item.headUrl)
                    .apply(RequestOptions().placeholder(R.drawable.glass_baseresource_ic_head_default))
                    .into(holder.getView(R.id.glass_home_imageview) as ImageView)
                // 专家名字
                holder.setText(R.id.glass_home_textview2, item.name)
                // 所属单位
                holder.setText(R.id.glass_home_textview3, item.hospital)
                // 专长
                val specializeBuilder = StringBuilder()
                // Joins the specialties with the Chinese enumeration comma and leaves it off after
                // the last one; an empty goodAt leaves only the label.
                item.goodAt.forEachIndexed { index, it ->
                    specializeBuilder.append(it)
                    if (index < item.goodAt.size - 1) specializeBuilder.append("、")
                }
                holder.setText(R.id.glass_home_textview4, "擅长：$specializeBuilder")
                // 评分
                (holder.getView(R.id.rating_bar) as BaseRatingBar).rating = item.positiveRate / 100f * 5f
                // The same rate is also shown as text, formatted by FinanceUtils with 2 decimals
                // and followed by a percent sign.
                holder.setText(
                    R.id.tv_rating,
                    "${FinanceUtils.formatUngroupedWithDecimals(item.positiveRate.toDouble(), 2)}%"
                )
                // 在线积分
                holder.setText(
                    R.id.glass_home_textview8,
                    "在线咨询 ${item.online}积分"
                )
                // 留言积分
                holder.setText(
                    R.id.glass_home_textview9,
                    "留言咨询 ${item.message}积分"
                )
            }
        }
        searchAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {

            override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                // The h5 extra is the expert path prefix directly followed by doctorUid; position
                // indexes results, so it must match the row the adapter shows.
                val path = ARouter.getInstance()
                    .build("/glass_module_shop/activity_expert")
                    .withString("h5", "${expertRouter?.getExpertMinePath() ?: ""}${results[position].doctorUid}")
                    .withBoolean("showBar", true)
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
        // requireView throws if the fragment has no view yet, so initView must run once the view
        // exists.
        requireView().findViewById<RecyclerView>(R.id.rv_search).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_search).addItemDecoration(
            RecyclerViewDivider(
                requireActivity(),
                RecyclerView.VERTICAL,
                10f,
                Color.parseColor("#F9F9F9")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_search).adapter = mAdapter
        // Expert results arrive through doctorSearchView. Product search observes productSearchView instead.
        viewModel.doctorSearchView.observe(viewLifecycleOwner, Observer {
            showResults(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows recommended doctors in a vertical list that snaps one card at a time, and opens a doctor's
 * page on tap. initView builds the adapter over doctors, wires the click handler, and attaches the
 * layout manager and snap helper. initData observes the activity-scoped HomeTabModel. It copies
 * each non-null doctor list into doctors, redraws, and requests a load at once and on every
 * refresh signal. The adapter, observer and click handler all share the one doctors list, so a
 * click position indexes the same data its row was bound from.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ExpertModuleRouter
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Doctor
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import kotlinx.android.synthetic.main.glass_home_fragment_expert.*

/**
 * 首页-专家视窗
 */
class ExpertFragment : BaseFragment() {
    // Taken from the activity's ViewModelProvider, so fragments of the same activity that do the
    // same get this one HomeTabModel and its shared recommendedDoctors and refresh data.
    private val viewModel: HomeTabModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeTabModel::class.java)
    }

    // Attached to rv_experts at the end of initView, so a fling settles with one item aligned.
    private val snapHelper: PagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_fragment_expert
    }

    // Nullable route lookup; when it is null the click handler uses an empty path prefix.
    private val router: ExpertModuleRouter? by route("/glass_module_shop/expert_router")

    override fun initView() {
        rv_experts.addItemDecoration(RecyclerViewDivider(requireActivity(), LinearLayoutManager.HORIZONTAL, 10f, Color.parseColor("#F9F9F9")))
        // The adapter keeps a reference to doctors, so updates must mutate that same list in place
        // with clear and addAll rather than replace it, or the rows would no longer reflect new
        // data.
        adapter = object : CommonAdapter<Doctor>(activity, R.layout.glass_home_item_expert, doctors) {
            override fun convert(holder: ViewHolder, t: Doctor, position: Int) {
                Glide.with(this@ExpertFragment).load(t.headUrl).apply(RequestOptions().placeholder(R.drawable.glass_baseresource_ic_head_default)).into(holder.getView<ImageView>(R.id.glass_home_imageview))
                holder.setText(R.id.glass_home_textview2, t.name)
                holder.setText(R.id.glass_home_textview3, t.hospital)
                // Specialties joined with "、"
                val goodAtBuilder = StringBuilder()
                // Puts the separator only between items: ["A", "B", "C"] becomes "A、B、C", a single
                // item gets none, and an empty list leaves only the prefix text.
                t.goodAt.forEachIndexed { index, s ->
                    goodAtBuilder.append(s)
                    if (index < t.goodAt.size - 1) {
                        goodAtBuilder.append("、")
                    }
                }
                holder.setText(R.id.glass_home_textview4, "擅长：$goodAtBuilder")
                holder.setText(R.id.glass_home_textview6, "${t.message} GXL/次")
                holder.setText(R.id.glass_home_textview7, "${t.number}人已咨询")
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The h5 extra is the expert path prefix followed directly by doctorUid with no
                // separator: for prefix "p/" and uid 12 it is "p/12", and with no router it is
                // just "12".
                ARouter.getInstance().build("/glass_module_shop/activity_expert")
                        .withString("h5", "${router?.getExpertMinePath() ?: ""}${doctors[position].doctorUid}")
                        .withBoolean("showBar", true)
                        .navigation()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })
        rv_experts.adapter = adapter
        rv_experts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false).apply {
            isSmoothScrollbarEnabled = true
            isAutoMeasureEnabled = true
        }
        rv_experts.setHasFixedSize(true)
        snapHelper.attachToRecyclerView(rv_experts)
    }

    override fun initData() {
        // Hides the progress bar on every emission, even null, but shows and replaces the list
        // only for a non-null value; adapter must already be assigned by initView when the first
        // value arrives.
        viewModel.recommendedDoctors.observe(this, Observer { list ->
            pbBar.visibility = View.GONE
            list?.also {
                rv_experts.visibility = View.VISIBLE
                doctors.clear()
                doctors.addAll(list)
                adapter.notifyDataSetChanged()
            }
        })
        // Reload whenever a refresh is requested
        viewModel.refresh.observe(viewLifecycleOwner, Observer {
            viewModel.loadRecommendedDoctors()
        })
        // Initial load; without it the list would stay empty until the first refresh signal.
        viewModel.loadRecommendedDoctors()
    }

    private val doctors: MutableList<Doctor> = mutableListOf()
    private lateinit var adapter: CommonAdapter<Doctor>

    override fun retry() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a paged list of enterprise cards in one of two modes picked by the "type" argument: in
 * typeAudit mode each card shows its status text and can offer a revoke action, while in
 * typeJoined mode each card shows its outline. Every fetch goes through loadByTime, which calls
 * one of two MakerSpaceModel loaders, and the LiveData observed in initData hands each page to
 * showEnterprises. The cursor lastCreateTime and the list enterpriseCards are shared by the
 * refresh listener, the observers and the adapter. An empty cursor marks a first page that
 * replaces the list; any other cursor appends the page.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment.maker

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseCard
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseDetailActivity
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.glass_home_fragment_enterprise_list.*
import kotlin.jvm.JvmStatic

class EnterpriseListFragment : BaseFragment() {

    /**
     * Created on first use and scoped to this fragment, so the loaders, revokeApply and the
     * observers in initData all use one model instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MakerSpaceModel::class.java) }
    /**
     * Starts as typeAudit and is overwritten in initView from the fragment arguments.
     */
    private var type = typeAudit
    /**
     * Paging cursor: empty means load from the start, otherwise it holds the createTime of the
     * last shown card.
     */
    private var lastCreateTime = ""
    /**
     * Backing list handed to the adapter; it is changed in place, so notifyDataSetChanged is
     * enough to redraw it.
     */
    private val enterpriseCards = arrayListOf<EnterpriseCard>()

    companion object {
        var typeAudit = 1

        var typeJoined = 2

        @JvmStatic
        fun newInstance(type: Int): EnterpriseListFragment {
            return EnterpriseListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_fragment_enterprise_list
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Falls back to typeAudit only when there are no arguments at all; a Bundle without the
        // key makes getInt return 0.
        type = arguments?.getInt("type") ?: typeAudit
        rv_enterprise.addItemDecoration(RecyclerViewDivider(requireContext(), LinearLayoutManager.VERTICAL, 15f, Color.parseColor("#FFFFFF")))
        rv_enterprise.adapter = object : CommonAdapter<EnterpriseCard>(requireContext(), R.layout.glass_home_item_enterprise, enterpriseCards) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder, card: EnterpriseCard, position: Int) {
                // The layout is chosen per item from the mode and, in typeAudit mode, from
                // card.status.
                if (type == typeAudit) {
                    holder.setVisible(R.id.ll_audit, true)
                    holder.setVisible(R.id.ep_brief, false)
                    when (card.status) {
                        1 -> {
                            holder.setText(R.id.tv_status, "正在审核中")
                            holder.setVisible(R.id.revoke_apply, true)
                            // The confirm button calls revokeApply; its result arrives through
                            // revokeResultLiveData, whose observer reloads the list from the
                            // start.
                            holder.setOnClickListener(R.id.revoke_apply, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    AlertUtils.createWithTitleMessageButtons(ActivityUtils.getTopActivity(), "提示", "是否撤回申请？", "确定", "取消",
                                            object : View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    viewModel.revokeApply(card.enterpriseId)
                                                }
                                            }, object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                        }
                                    })
                                }
                            })
                        }
                        2 -> {
                            holder.setText(R.id.tv_status, "审核失败")
                            holder.setVisible(R.id.revoke_apply, false)
                        }
                        // Status 3 uses the same layout as typeJoined mode: the audit row is
                        // hidden and the outline is shown.
                        3 -> {
                            holder.setVisible(R.id.ll_audit, false)
                            holder.setVisible(R.id.ep_brief, true)
                            holder.setText(R.id.ep_brief, card.enterpriseOutline)
                        }
                        4 -> {
                            holder.setText(R.id.tv_status, "撤回申请")
                            holder.setVisible(R.id.revoke_apply, false)
                        }
                    }
                } else if (type == typeJoined) {
                    holder.setVisible(R.id.ll_audit, false)
                    holder.setVisible(R.id.ep_brief, true)
                    holder.setText(R.id.ep_brief, card.enterpriseOutline)
                }
                // Only the first poster is loaded; an empty poster list gives firstOrNull a null
                // to load.
                Glide.with(this@EnterpriseListFragment).load(card.enterprisePoster.firstOrNull()).into(holder.getView(R.id.ep_top) as ImageView)
                Glide.with(this@EnterpriseListFragment).load(card.enterpriseLogo).into(holder.getView(R.id.ep_avatar) as ImageView)
                holder.setText(R.id.ep_name, card.enterpriseName)
            }
        }.apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    if (type == typeAudit) {
                        // In typeAudit mode, cards with a status other than 3 open the join route
                        // with their id and status, and status 3 opens EnterpriseDetailActivity.
                        if (enterpriseCards[position].status != 3) {
                            ARouter.getInstance().build("/glass_module_home/join_maker_space")
                                    .withString("enterpriseId", enterpriseCards[position].enterpriseId)
                                    .withInt("status", enterpriseCards[position].status)
                                    .navigation()
                        } else {
                            startActivity(Intent(requireContext(), EnterpriseDetailActivity::class.java).putExtra("enterpriseId", enterpriseCards[position].enterpriseId))
                        }
                    } else if (type == typeJoined) {
                        startActivity(Intent(requireContext(), EnterpriseDetailActivity::class.java).putExtra("enterpriseId", enterpriseCards[position].enterpriseId))
                    }
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh clears the cursor, so showEnterprises will replace the list
                // and not append to it.
                lastCreateTime = ""
                loadByTime(lastCreateTime)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: if the last card has createTime "T", the next page is requested with
                // "T". With no cards the cursor is empty, so load-more acts like a refresh.
                lastCreateTime = enterpriseCards.lastOrNull()?.createTime ?: ""
                loadByTime(lastCreateTime)
            }
        })
    }

    override fun initData() {
        viewModel.loading.observe(this, Observer {
            handleLoading(it)
        })
        // Only the LiveData for this fragment's mode is observed, which matches the single loader
        // that loadByTime calls.
        if (typeAudit == type) {
            viewModel.myEnterpriseLiveData.observe(this, Observer {
                showEnterprises(it)
            })
            viewModel.revokeResultLiveData.observe(this, Observer {
                // After a revoke, the cursor is cleared and the first page is fetched again so the
                // changed status shows.
                XToast.showMessage("撤回成功")
                lastCreateTime = ""
                loadByTime(lastCreateTime)
            })
        } else {
            viewModel.followedEnterpriseLiveData.observe(this, Observer {
                showEnterprises(it)
            })
        }
    }

    override fun retry() {

    }

    private fun showEnterprises(list: List<EnterpriseCard>?) {
        list?.let {
            // The cursor is still empty for a first page, so old cards are dropped before the new
            // page is added.
            if (lastCreateTime.isEmpty()) {
                enterpriseCards.clear()
                refresh_layout.finishRefresh(true)
            }
            // A page of fewer than 10 items ends paging. Example: 7 items calls
            // finishLoadMoreWithNoMoreData, while 10 items leaves load-more open.
            if (it.size < 10)
                refresh_layout.finishLoadMoreWithNoMoreData()
            else refresh_layout.finishLoadMore(true)
            enterpriseCards.addAll(it)
            rv_enterprise.adapter?.apply {
                notifyDataSetChanged()
            }
            // The empty tip shows only when no cards remain after the merge.
            if (enterpriseCards.isEmpty()) {
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                ll_empty_tips.visibility = View.GONE
                rv_enterprise.visibility = View.VISIBLE
            }
        } ?: run {
            // A null result keeps whatever cards are shown, updates the empty tip for them and
            // ends both refresh and load-more as failed.
            if (enterpriseCards.isEmpty()) {
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                ll_empty_tips.visibility = View.GONE
            }

            refresh_layout.finishRefresh(false)
            refresh_layout.finishLoadMore(false)
        }

    }

    /**
     * Picks the loader for the current mode; the result comes back through the LiveData observed
     * in initData, not as a return value.
     */
    private fun loadByTime(timeStamp: String) {
        if (typeAudit == type) {
            viewModel.loadMyEnterprise(timeStamp)
        } else {
            viewModel.loadFollowedEnterprise(timeStamp)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume clears the cursor, so this fetch fills the list from the
        // start.
        lastCreateTime = ""
        loadByTime(lastCreateTime)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

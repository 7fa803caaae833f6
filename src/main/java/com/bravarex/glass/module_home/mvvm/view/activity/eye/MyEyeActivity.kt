/*
 * Shows the user's members in a paged, pull-to-refresh list and opens a member's profile list when
 * its row is tapped. Loads go through MyEyeViewModel.loadMemberList with a timestamp cursor. The
 * result comes back through memberListResult, and handleResult merges it into members, moves the
 * cursor to the last row's createTime and ends the refresh or load-more state. An empty cursor
 * means the first page. A refresh, the first load and a successful return from NewMemberActivity
 * all clear the cursor before loading, so the next result replaces the rows instead of being
 * appended.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.eye

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.RecyclerViewDivider
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.eye.EyeMember
import com.bravarex.glass.module_home.mvvm.viewmodel.eye.MyEyeViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.glass_home_activity_my_eye.*
import java.io.Serializable

@Route(path = "/glass_module_home/my_eye", extras = 101)
class MyEyeActivity : BaseActivity() {
    /**
     * Created on first access and scoped to this activity, so it is a separate instance from the
     * one NewMemberActivity uses.
     */
    private val viewModel: MyEyeViewModel by lazy {
        ViewModelProvider(this).get(MyEyeViewModel::class.java)
    }

    /**
     * Rows shown by the adapter. They are cleared only when a first-page result arrives; otherwise
     * new results are appended.
     */
    private val members = arrayListOf<EyeMember>()
    /**
     * Paging cursor sent to loadMemberList. Empty asks for the first page; otherwise it holds the
     * createTime of the last loaded row.
     */
    private var timeStamp = ""

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_my_eye
    }

    override fun initUIData() {
        title_bar.setOnLeftClickListener(View.OnClickListener {
            finish()
        })

        rv_members.addItemDecoration(
            RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, 10f, Color.parseColor("#EEF2F4")
            )
        )
        rv_members.adapter = object : CommonAdapter<EyeMember>(
            this@MyEyeActivity, R.layout.glass_home_item_eye_member, members
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder, t: EyeMember?, position: Int) {
                holder.setText(R.id.tv_name, t?.name)
                // Sex 1 gets the first label. Any other value, including a null row, gets the
                // second.
                holder.setText(R.id.tv_gender, if (t?.sex == 1) "男" else "女")
                holder.setText(R.id.tv_age, "${t?.age}岁")
            }
        }.apply {
            this.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Opens the profile list for the tapped row and passes that member under the
                    // "member" extra.
                    startActivity(
                        Intent(this@MyEyeActivity, ProfileListActivity::class.java)
                            .putExtra("member", members[position] as Serializable)
                    )
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    // Returning false leaves long presses unconsumed.
                    return false
                }
            })
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The cursor is reset first so that handleResult clears the old rows when this
                // result arrives.
                timeStamp = ""
                viewModel.loadMemberList(timeStamp)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The cursor is kept, so the next page starts after the last loaded row.
                viewModel.loadMemberList(timeStamp)
            }
        })
        viewModel.loadMemberList(timeStamp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved new member comes back as RESULT_OK, and the list is reloaded from the first page
        // so the new member appears.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEW_MEMBER) {
            timeStamp = ""
            viewModel.loadMemberList(timeStamp)
        }
    }

    override fun subscribeUI() {
        viewModel.memberListResult.observe(this, Observer<List<EyeMember>?> { result ->
            handleResult(result)
        })

        new_member.setOnClickListener(View.OnClickListener {
            startActivityForResult(
                Intent(this@MyEyeActivity, NewMemberActivity::class.java),
                REQUEST_NEW_MEMBER
            )
        })
    }

    /**
     * A null result counts as a failed load. The current rows are kept, the cursor is set back to
     * the last of them, and the empty-tip visibility is updated.
     */
    private fun handleResult(result: List<EyeMember>?) {
        if (result != null) {
            // An empty timestamp means the first page was requested
            if (timeStamp.isEmpty()) {
                members.clear()
            }
            // Fewer than 10 items: the last page has been reached
            if (result.size < 10) {
                refresh_layout.finishRefresh(true)
                refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                refresh_layout.finishRefresh(true)
                refresh_layout.finishLoadMore(true)
            }
            // Rows are added after the clear, so a first-page result replaces the list. Example: a
            // first page of 10 rows ends load-more normally and moves the cursor to the tenth
            // row's createTime. A following page of 3 rows brings the list to 13 and turns off
            // further load-more.
            members.addAll(result)
            rv_members.adapter?.notifyDataSetChanged()

            // An empty list after a successful load shows the empty tip and leaves the cursor
            // unchanged.
            if (members.isEmpty()) {
                rv_members.visibility = View.GONE
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                timeStamp = members.last().createTime
                ll_empty_tips.visibility = View.GONE
                rv_members.visibility = View.VISIBLE
            }
        } else {
            if (members.isEmpty()) {
                rv_members.visibility = View.GONE
                ll_empty_tips.visibility = View.VISIBLE
            } else {
                timeStamp = members.last().createTime
                ll_empty_tips.visibility = View.GONE
                rv_members.visibility = View.VISIBLE
            }
            // Both refresh and load-more are ended as failed, whichever of them started this load.
            refresh_layout.finishRefresh(false)
            refresh_layout.finishLoadMore(false)
        }
    }

    companion object {
        /**
         * Request code for NewMemberActivity, matched in onActivityResult. The setter is private,
         * and the getter is exposed to Java as getRequestNewMember.
         */
        @get:JvmName("getRequestNewMember")
        var REQUEST_NEW_MEMBER = 100
            private set
    }

    override fun onRetryUI() {

    }
}

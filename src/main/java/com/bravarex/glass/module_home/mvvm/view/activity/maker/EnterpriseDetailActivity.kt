/*
 * Shows one enterprise's profile above its comment feed in a single list that loads more comments
 * as it scrolls. initUIData builds the adapter, two header views and the listeners, then asks the
 * view model for the first comment page and the details. subscribeUI's observers push results into
 * the shared comments list, enterpriseDetail and the first header's views. timeStamp is the paging
 * cursor: while it is empty a comment result replaces the list, and otherwise it is appended. As
 * the first header scrolls up, the title bar fades in.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.maker

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.ToolUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_widget.MyPullRecyclerView
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseComment
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseDetail
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import kotlinx.android.synthetic.main.glass_home_activity_enterprise_detail.*

/*
* 企业详情
* */
class EnterpriseDetailActivity: BaseActivity(),View.OnClickListener {
    // Read from the intent in initUIData, falling back to an empty string when the extra is
    // absent.
    private lateinit var enterpriseId: String
    // When true, the list scrolls past the headers to the comments shortly after the screen opens.
    private var locationComment: Boolean = false
    // createTime of the last loaded comment, sent as the paging cursor; an empty value asks for
    // the first page.
    private var timeStamp: String = ""
    private lateinit var manager:LinearLayoutManager
    // Kept because the detail and follow observers fill its views later, so setupHeaderView must
    // run before any of those results arrive.
    private lateinit var headerViewOne: View
    // Backing list handed to the adapter; it is changed in place, so every change needs
    // notifyDataSetChanged.
    private val comments = ArrayList<EnterpriseComment>()

    private val statusHeight: Int = BarUtils.getStatusBarHeight()

    // Null until the first detail result arrives; the click handlers fall back to defaults while
    // it is null.
    private var enterpriseDetail = null as EnterpriseDetail?

     private val viewModel: MakerSpaceModel by lazy {
        ViewModelProvider(this).get(MakerSpaceModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.glass_home_activity_enterprise_detail
    }

    override fun initUIData() {
        enterpriseId = intent.getStringExtra("enterpriseId")?:""
        locationComment = intent.getBooleanExtra("locationComment",false)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)
        // The cast requires the list's layout manager to already be a LinearLayoutManager.
        manager = rv_comment.layoutManager as LinearLayoutManager
        // Pull-to-refresh is off, so the empty onRefresh below is never needed; only load-more is
        // used.
        rv_comment.setPullRefreshEnabled(false)
        rv_comment.adapter = object : CommonAdapter<EnterpriseComment>(this, R.layout.glass_home_item_enterprise_comment, comments) {
            override fun convert(holder: ViewHolder, comment: EnterpriseComment, position: Int) {
                Glide.with(applicationContext).load(comment.headUrl).into(holder.getView(R.id.user_avatar))
                holder.setText(R.id.user_name, comment.nickName)
                holder.setText(R.id.comment_content, comment.content)
                holder.setText(R.id.comment_time, ToolUtils.formatRelativeTime(comment.createTime))
                // Rows alternate backgrounds, orange when position is even and blue when it is
                // odd.
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.cl_container, R.drawable.glass_home_bg_ep_comment_orange)
                } else {
                    holder.setBackgroundRes(R.id.cl_container, R.drawable.glass_home_bg_ep_comment_blue)
                }
            }
        }
        setupHeaderView()
        rv_comment.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Alpha comes from how far item 1's top has moved above the list: top -175 gives
                // (175-50)/250 = 0.5, a top of -50 or higher clamps to 0, and -300 or lower clamps
                // to 1.
                if (manager.findFirstVisibleItemPosition() == 1) {
                    val scroll = (-(manager.findViewByPosition(1)?.top?:0) - 50) / 250f
                    val headerAlpha = fixAlpha(scroll)
                    tv_title.alpha = headerAlpha
                    BarUtils.setStatusBarColor(this@EnterpriseDetailActivity,
                        Color.parseColor("#" + getHexAlpha(headerAlpha) + "FFFFFF")
                    )
                } else {
                    // Once item 1 is no longer the first visible one, the bar is shown fully
                    // opaque.
                    BarUtils.setStatusBarColor(this@EnterpriseDetailActivity, Color.WHITE)
                    tv_title.alpha = 1f
                }
                // Above 0.8 alpha the title-bar follow button appears and the back icon switches
                // from the white variant to the lined one.
                if (tv_title.alpha > 0.8f) {
                    title_follow.visibility = View.VISIBLE
                    iv_back.setImageResource(R.drawable.glass_baseresource_svg_back_with_line)
                } else {
                    title_follow.visibility = View.GONE
                    iv_back.setImageResource(R.drawable.glass_baseresource_svg_back_with_line_white)
                }
            }
        })
        rv_comment.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {

            }
            override fun onLoadMore() {
                // The last comment's createTime becomes the cursor for the next page.
                timeStamp = comments.lastOrNull()?.createTime.toString()
                viewModel.loadCommentList(enterpriseId, timeStamp)
            }
        })
        if (locationComment) {
            // After 250 ms, scrolls to position 2 with an offset of 50 dp plus the status-bar
            // height so that row lands below the title bar.
            rv_comment.postDelayed( {
                manager.scrollToPositionWithOffset(2, ScreenUtils.dp2px(this@EnterpriseDetailActivity, 50f) + statusHeight)
            }, 250)
        }
        // timeStamp is still empty here, so this fetches the first page.
        viewModel.loadCommentList(enterpriseId,timeStamp)
        viewModel.loadEnterpriseDetail(enterpriseId)

    }

    // 255 × alpha is truncated and written in hex, padded to two digits: 0.02 gives 5, so "05" and
    // "#05FFFFFF"; 1.0 gives "ff".
    private fun getHexAlpha(alpha: Float):String{
        val hex = ((255 * alpha).toInt()).toString(16)
        return if (hex.length == 1) "0$hex" else hex
    }
    // Clamps to 0..1 so the hex stays at most two digits and parseColor gets an 8-digit colour.
    private fun fixAlpha(alpha: Float):Float{
        return when {
            alpha < 0f -> 0f
            alpha > 1f -> 1f
            else -> alpha
        }
    }

    private fun setupHeaderView() {
        // Inflated without a parent, so layout params are set explicitly on the next line.
        headerViewOne = LayoutInflater.from(this).inflate(R.layout.glass_home_enterprise_header1, null)
        headerViewOne.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val headerViewOneTop = headerViewOne.findViewById<View>(R.id.cl_top)
        // The status bar is made transparent in initUIData, so the top block is pushed down by its
        // height.
        BarUtils.addMarginTopEqualStatusBarHeight(headerViewOneTop)
        headerViewOne.findViewById<View>(R.id.rl_brief).setOnClickListener {
            // enterpriseDetail is read at click time, so before details load the extra is null.
            startActivity(
                Intent(this@EnterpriseDetailActivity, EnterpriseBriefActivity::class.java).
                    putExtra("content", enterpriseDetail?.enterpriseOutline)
            )
        }
        headerViewOne.findViewById<View>(R.id.rl_cert).setOnClickListener {
            // Passes the whole EnterpriseDetail object, which therefore has to be storable as an
            // intent extra.
            startActivity(Intent(this@EnterpriseDetailActivity, EnterpriseCertActivity::class.java).putExtra("enterpriseDetail", enterpriseDetail))
        }
        headerViewOne.findViewById<View>(R.id.rl_chain).setOnClickListener {
            startActivity(Intent(this@EnterpriseDetailActivity, EditEpChainActivity::class.java)
                .putExtra("enterpriseId", enterpriseId)
                .putExtra("isSelf", enterpriseDetail?.isMy?:false))
        }
        headerViewOne.findViewById<View>(R.id.rl_integral).setOnClickListener {
            startActivity(Intent(this@EnterpriseDetailActivity, EnterpriseTokenActivity::class.java)
                .putExtra("enterpriseId", enterpriseId)
                .putExtra("isSelf", enterpriseDetail?.isMy?:false))
        }
        headerViewOne.findViewById<View>(R.id.header_follow).setOnClickListener {
            // Requests the opposite of the current state; while the state is unknown it requests a
            // follow.
            viewModel.followEnterprise(enterpriseId, !(enterpriseDetail?.isFollow?:false))
        }
        rv_comment.addHeaderView(headerViewOne)
        val headerViewTwo = LayoutInflater.from(this).inflate(R.layout.glass_home_enterprise_header2, null)
        headerViewTwo.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headerViewTwo.findViewById<View>(R.id.tv_comment).setOnClickListener {
            val view = LayoutInflater.from(this@EnterpriseDetailActivity).inflate(R.layout.glass_home_view_enterprise_comment_dialog, null)
            val editText = view.findViewById<EditText>(R.id.et_comment)
            view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Confirm with empty text only shows a toast and sends nothing; whitespace passes
            // because only isEmpty is checked. Cancel does nothing.
            AlertUtils.createWithTitleContentButtons(this@EnterpriseDetailActivity,"会员帖",view,"确定","取消", View.OnClickListener {
                if (editText.text.toString().isEmpty()) {
                    XToast.showMessage("请输入想说的话")
                    return@OnClickListener
                }
                viewModel.comment(enterpriseId,editText.text.toString())
            }, View.OnClickListener { })
        }
        rv_comment.addHeaderView(headerViewTwo)
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // Unlike the header button, an unknown state defaults to true here, so the request is
            // an unfollow.
            R.id.title_follow -> viewModel.followEnterprise(enterpriseId, !(enterpriseDetail?.isFollow?:true))
            else -> {}
        }
    }
    override fun onRetryUI() {

    }
    override fun subscribeUI() {
        iv_back.setOnClickListener(this)
        title_follow.setOnClickListener(this)
        viewModel.commentListLiveData.observe(this, Observer {
            // An empty cursor means a first page, so the old rows are dropped before adding the
            // new ones.
            if (timeStamp.isEmpty()) {
                comments.clear()
            }
            // An empty page stops further load-more calls; a non-empty page re-enables them.
            if (it.isEmpty()) {
                rv_comment.setNoMore(true)
            } else {
                rv_comment.setNoMore(false)
            }
            comments.addAll(it)
            rv_comment.adapter?.notifyDataSetChanged()
        })
        viewModel.enterpriseDetailLiveData.observe (this, Observer {
            enterpriseDetail = it
            title_follow.text = if (it.isFollow) "已关注" else "关注"
            // Uses only the first poster URL, or null when there are none.
            Glide.with(this).load(it.enterprisePoster.firstOrNull()).into(headerViewOne.findViewById<ImageView>(R.id.iv_ep_top))
            Glide.with(this).load(it.enterpriseLogo).into(headerViewOne.findViewById<ImageView>(R.id.iv_avatar))
            headerViewOne.findViewById<TextView>(R.id.ep_name).text = it.enterpriseName
            // All commas are stripped, so "A,B,C" shows as "ABC".
            headerViewOne.findViewById<TextView>(R.id.ep_address).text = it.address.replace(",","")
            headerViewOne.findViewById<TextView>(R.id.ep_contact).text = it.phone
            headerViewOne.findViewById<TextView>(R.id.ep_staff_num).text = "${it.staffNumber}人"
            // Only the first business class is shown, or nothing if the list is empty.
            headerViewOne.findViewById<TextView>(R.id.ep_business_scope).text = if (it.shopClass.isNotEmpty()) it.shopClass[0] else ""
            headerViewOne.findViewById<TextView>(R.id.ep_followers).text = "${it.followCount}人已关注"
            headerViewOne.findViewById<TextView>(R.id.header_follow).text = if (it.isFollow) "已关注" else "关注"
        })
        viewModel.followResultLiveData.observe(this, Observer {
            // The result value is not read; the local state is flipped and the count adjusted, so
            // not-following with 10 followers becomes following with 11, and the reverse gives 9.
            enterpriseDetail?.isFollow = !(enterpriseDetail?.isFollow?:true)
            if (enterpriseDetail?.isFollow?:true){
                enterpriseDetail?.followCount = (enterpriseDetail?.followCount?:0) + 1
            } else {
                enterpriseDetail?.followCount = (enterpriseDetail?.followCount?:1) - 1
            }
            findViewById<TextView>(R.id.title_follow).text = if (enterpriseDetail?.isFollow?:false) "已关注" else "关注"
            // Copies the title label so both follow buttons show the same text.
            headerViewOne.findViewById<TextView>(R.id.header_follow).text = findViewById<TextView>(R.id.title_follow).text
            headerViewOne.findViewById<TextView>(R.id.ep_followers).text = "${enterpriseDetail?.followCount}人已关注"
        })

        viewModel.commentResultLiveData.observe(this, Observer {
            XToast.showMessage("评论成功")
            // Resetting the cursor makes the reload replace the list, so the new comment appears
            // in the first page.
            timeStamp = ""
            viewModel.loadCommentList(enterpriseId,timeStamp)
        })
    }

}

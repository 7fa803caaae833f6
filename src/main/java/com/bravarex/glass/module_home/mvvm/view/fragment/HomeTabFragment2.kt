/*
 * Builds a home screen that ties a pull-to-refresh page of lists, a banner, a shortcut grid and
 * child fragments to a HomeTabModel shared through the host activity. initView sets up adapters
 * over ArrayLists owned by the fragment, adds the child fragments, fires the view model's load
 * calls and starts a coroutine that requests the CPS amount every three seconds. initData then
 * observes the view model's LiveData and copies each result into the matching list before
 * notifying that list's adapter. Most clicks build an h5 address from a ShopModuleRouter path plus
 * an id and open it through the "/glass_module_shop/activity_shop" route, while RxBus tags carry
 * login, city, unread and tab-change events.
 */
package com.bravarex.glass.module_home.mvvm.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.bravarex.glass.lib_amap.MapLocationBean
import com.bravarex.glass.lib_base.BaseFragment
import com.bravarex.glass.lib_base.utils.XLog
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_network.kotlin_ext.launch
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_router.module_shop.ExpertModuleRouter
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.marqueerecyclerview.MarqueeRecyclerView
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.adapter.ImageAdapter
import com.bravarex.glass.module_home.bean.FunctionBean
import com.bravarex.glass.module_home.mvvm.model.data.request.CPSParams
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean
import com.bravarex.glass.module_home.mvvm.model.data.response.article.ArticleBannerBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.model.data.response.group.GroupBean
import com.bravarex.glass.module_home.mvvm.model.data.response.recommended.Product
import com.bravarex.glass.module_home.mvvm.model.repository.GroupRepository
import com.bravarex.glass.module_home.mvvm.view.fragment.group.GroupFragment
import com.bravarex.glass.module_home.mvvm.view.fragment.home.HotEventFragment
import com.bravarex.glass.module_home.mvvm.viewmodel.HomeTabModel
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

/**
 * ARouter registers this fragment under this path, so other modules can create it from the route
 * string instead of the class.
 */
@Route(path = "/glass_module_home/tab_home")
class HomeTabFragment2 : BaseFragment() {


    /**
     * The model is scoped to the host activity, so every fragment that asks the same activity for
     * HomeTabModel shares its LiveData. The lazy lookup waits until first use, when
     * requireActivity has a host to return.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeTabModel::class.java)
    }
    /**
     * This scope runs only the CPS polling loop on the IO dispatcher. It has no parent job tied to
     * the view, so only cancelling cpsJob stops that loop.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the polling loop so initNewHomeView can cancel an older loop before starting a new
     * one, and so onDestroyView can stop it.
     */
    private var cpsJob: Job? = null

    override fun onDestroyView() {
        // Cancelling takes effect at the loop's next delay, which is a suspension point. Without
        // this call the loop keeps calling loadCPS after the view is gone.
        cpsJob?.cancel()
        cpsJob = null
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.glass_home_fragment_home_tab2

    override fun initView() {
        // Pushes the refresh layout down by the status bar height, so the content starts below the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh))

        // initNewHomeView assigns the lateinit adapters that the observers in initData use. If an
        // observer fired before this ran, reading an adapter would throw
        // UninitializedPropertyAccessException.
        initNewHomeView()
        addRecommendedFragments()
    }

    override fun initData() {
        // A null emission keeps the products already shown. Only a non-null list replaces them, in
        // place, inside the list the adapter holds.
        viewModel.recommendedProducts.observe(this) {
            if (it != null) {
                productList.clear()
                productList.addAll(it)
                recListAdapter.notifyDataSetChanged()
            }
        }

        // Sets the notice line to a fixed prefix plus the article title. It also replaces the
        // notice bar's click listener on each emission, so a click always carries the latest
        // article id.
        viewModel.recommendedArticle.observe(this){
            it?.let { b->
                requireView().findViewById<TextView>(R.id.glass_home_mask_txt).apply {
                    text ="官方公告："+b.title
                }

                requireView().findViewById<ConstraintLayout>(R.id.glass_home_mask_cl).apply {
                    setOnClickListener {
                        // mallRouter!! throws if the route lookup gave null. The h5 address is the
                        // review path with the article id appended.
                        ARouter.getInstance().build("/glass_module_shop/activity_shop")
                            .withString("h5",mallRouter!!.getShopReviewPath()+b.id).navigation()
                    }
                }

            }
        }

        // Unlike the product observer, this one treats null as an empty list and clears the strip.
        // It then starts the marquee again so it scrolls over the new items.
        viewModel.hotEvents.observe(this) {
            val events = it ?: emptyList()
            hotEventList.clear()
            hotEventList.addAll(events)
            hotListAdapter.notifyDataSetChanged()
            requireView().findViewById<MarqueeRecyclerView>(R.id.hotRecyclerView).start()
        }
        // Uses the same clear-and-fill pattern for the group rows in myPullRecyclerView, so a null
        // emission empties them.
        viewModel.groupBeans.observe(this) {
            val list = it ?: emptyList()
            XLog.debug(list.toString())
            groupList.clear()
            groupList.addAll(list)
            declareListAdapter.notifyDataSetChanged()
        }

        // Each login event asks for the unread-message state again; the event payload is ignored.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_login_success", object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                viewModel.requestMsgIsExist()
            }
        })

        // The chosen city is read back from Hawk under the CityBean class-name key, not from the
        // event payload. A missing entry leaves viewModel.city unchanged.
        RxBus.getDefault().subscribeWithTag(this, "rxbus_tag_city_select", object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                val ct = Hawk.get<CityBean?>(CityBean::class.java.name, null)
                if (ct != null) viewModel.city.value = ct
            }
        })

        // The three unread flags are strings, and the posted Boolean is true when any of them
        // equals "1". For example, UnReadComment "0", UnReadSupport "1" and UnReadSystem "0" post
        // true.
        viewModel.unreadMsgIsExist.observe(this) {
            it?.let { res ->
                RxBus.getDefault().postWithTag(res.UnReadComment == "1" || res.UnReadSupport == "1" || res.UnReadSystem == "1", "rxbus_tag_unread_msg_is_exist")
            }
        }

        // showBanner also receives null values and hides the banner row for them.
        viewModel.banner.observe(this){
            showBanner(it)
        }

        // A null CPS result is ignored; otherwise the amount string is shown exactly as received.
        viewModel.cps.observe(this){
            it?.let {
                requireView().findViewById<TextView>(R.id.glass_home_cps).apply {
                    text = it.amount
                }
                XLog.info("amount "+it.amount)
            }
        }

        // Every refresh emission reloads the products, whatever value it carries. The
        // pull-to-refresh listener triggers it through viewModel.refresh().
        viewModel.refresh.observe(this){
            viewModel.loadRecommendedProducts()
        }

        // First unread check for this view. Later checks come from login events and from
        // onHiddenChanged.
        viewModel.requestMsgIsExist()

        viewModel.city.observe(this) {
            it?.let {

            }
        }
    }

    /**
     * A fragment switched with hide/show is not resumed again, so becoming visible is where the
     * unread state is requested anew. Hiding requests nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) viewModel.requestMsgIsExist()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to EasyPermissions so it can call back this fragment's permission
        // handlers.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // The marquee scrolls only between onResume and onStop, which halts it.
        requireView().findViewById<MarqueeRecyclerView>(R.id.hotRecyclerView).start()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MarqueeRecyclerView>(R.id.hotRecyclerView).stop()
    }

    override fun retry() {
    }

    /**
     * The order of these two entries matters: index 0 is the group tab and index 1 is hot events,
     * and onTabSelect maps positions the same way. getString sits inside getTabTitle, so it runs
     * only when the tab layout reads the title.
     */
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList<CustomTabEntity>().apply {
        add(object : CustomTabEntity {
            override fun getTabSelectedIcon(): Int {
                return R.drawable.glass_home_tab_group_light
            }

            override fun getTabTitle(): String {
                return getString(R.string.glass_home_tab_recommended_group)
            }

            override fun getTabUnselectedIcon(): Int {
                return R.drawable.glass_home_tab_group
            }

        })
        add(object : CustomTabEntity {
            override fun getTabSelectedIcon(): Int {
                return R.drawable.glass_home_tab_hot_light
            }

            override fun getTabTitle(): String {
                return getString(R.string.glass_home_tab_recommended_hot_event)
            }

            override fun getTabUnselectedIcon(): Int {
                return R.drawable.glass_home_tab_hot
            }

        })
    }




    private var tabTitles: Array<String>? = null

    /**
     * Reuses the child already registered under the "EXPERT" tag, for example one the child
     * manager restored. Otherwise it creates a new instance on each call. The two functions below
     * follow the same pattern.
     */
    private fun getExpertFragment(): Fragment{
        return childFragmentManager.findFragmentByTag("EXPERT")?: ExpertFragment()
    }
    private fun getProductFragment(): Fragment{
        return childFragmentManager.findFragmentByTag("PRODUCT")?: ProductFragment()
    }
    private fun getShopFragment(): Fragment{
        return childFragmentManager.findFragmentByTag("SHOP")?: ShopFragment()
    }

    /**
     * Both routers are resolved by path through the route delegate. mallRouter below uses the same
     * path string as shopRouter.
     */
    private val shopRouter: ShopModuleRouter? by route("/glass_module_shop/router")
    private val expertRouter: ExpertModuleRouter? by route("/glass_module_shop/expert_router")

    /**
     * The lookup by tag reuses a restored child instead of adding a second copy. Lazy keeps one
     * instance for the fragment's lifetime, so the tab listener hides and shows the same objects
     * that were added.
     */
    private val hotEventFragment by lazy { childFragmentManager.findFragmentByTag("HOT_EVENT") ?: HotEventFragment() }
    private val groupFragment by lazy { childFragmentManager.findFragmentByTag("GROUP") ?: GroupFragment() }
    /**
     * The article and declare fragments are added without tags, so they are always new instances.
     */
    private val articleFragment by lazy { ArticleFragment() }
    private val declareFragment by lazy { DeclareFragment() }

    private val mallRouter: ShopModuleRouter? by route("/glass_module_shop/router")


    /**
     * These three lists back their adapters. Observers change them in place and then notify, so a
     * list replaced by a new object would leave its adapter showing the old one.
     */
    private val groupList = ArrayList<GroupBean>()
    private lateinit var declareListAdapter: CommonAdapter<GroupBean>

    private val hotEventList = arrayListOf<HotEventBean>()
    private lateinit var hotListAdapter: ImageAdapter

    private val productList = ArrayList<Product>()
    private lateinit var recListAdapter: CommonAdapter<Product>


    private fun initNewHomeView() {

        // The horizontal product strip shows each thumbnail with 15 px rounded corners, the price
        // through toString and the name as received.
        recListAdapter = object : CommonAdapter<Product>(activity, R.layout.glass_home_item_product, productList) {
            override fun convert(holder: ViewHolder, t: Product, position: Int) {
                GlideApp.with(this@HomeTabFragment2)
                    .load(t.thumb)
                    .placeholder(R.drawable.glass_home_bg_placeholder)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
                    .into(holder.getView<ImageView>(R.id.iv_product))

                holder.setText(R.id.product_price, t.price.toString())
                holder.setText(R.id.product_name, t.name)
            }
        }

        recListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The address is the banner path plus the gid of the product at the clicked
                // position in productList.
                val h5 = shopRouter?.getShopBannerPath() + productList[position].gid
                XLog.debug("ProductItemClick:$h5")
                ARouter.getInstance()
                    .build("/glass_module_shop/activity_shop").withString("h5", h5)
                    .navigation()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = recListAdapter
        }

        requireView().findViewById<ConstraintLayout>(R.id.glass_home_nft_cl).setOnClickListener {
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", mallRouter?.getShopFavoritePath()).navigation()
        }

        // Auto-run plus the start and stop calls in onResume and onStop control scrolling.
        // hotListAdapter is assigned here because the hot-event observer needs it.
        requireView().findViewById<MarqueeRecyclerView>(R.id.hotRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setAutoRun(true)
            hotListAdapter = ImageAdapter(requireContext(), hotEventList)
            adapter = hotListAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.myPullRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // Each row shows the nickname and the third-level category with a fixed suffix. It
            // also shows the circle, with the per-capita price when there is one, and the
            // distance, which is hidden when null or empty.
            declareListAdapter = object : CommonAdapter<GroupBean>(requireContext(), R.layout.glass_home_item_group, groupList) {
                override fun convert(holder: ViewHolder, bean: GroupBean, position: Int) {
                    holder.setText(R.id.tv_title,bean.nickname)
                    holder.setText(R.id.tv_bussiness,bean.categoryThreeName + "  购买即赠限量版数字藏品")
                    holder.setText(R.id.tv_address, bean.circle)
                    // Example: circle "A" with perCapita "50" shows "A  50元/人", while an empty
                    // perCapita shows just "A".
                    if (bean.perCapita.isNullOrEmpty()){
                        holder.setText(R.id.tv_address, bean.circle)
                    } else {
                        holder.setText(R.id.tv_address, bean.circle + "  " + bean.perCapita + "元/人")
                    }
                    holder.setText(R.id.tv_address_long, bean.distance)
                    if (bean.distance.isNullOrEmpty()) {
                        holder.setVisible(R.id.tv_address_long, false)
                    } else {
                        holder.setVisible(R.id.tv_address_long, true)
                    }

                    // context!! throws if the row binds while the fragment is detached. The corner
                    // radius is 10 dp converted to pixels.
                    Glide.with(this@HomeTabFragment2.context!!)
                        .load(bean.icon)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dp2px(this@HomeTabFragment2.requireContext(), 10f))))
                        .into(holder.getView<ImageView>(R.id.iv_icon))

                    // Only the first two packages are shown; none hides both slots
                    if (bean.gbPackage.size >= 0) {
                        // Example: one package fills slot one and hides slot two, while five
                        // packages fill both slots from indexes 0 and 1. The range
                        // 2..Int.MAX_VALUE matches every count above one.
                        when (bean.gbPackage.size) {
                            1 -> {
                                val gp = bean.gbPackage[0]
                                holder.setVisible(R.id.ll_hui1,true)
                                holder.setText(R.id.tv_hui1,gp.name)
                                holder.setText(R.id.tv_hui1_price,"￥" + gp.dicPrice)
                                holder.setVisible(R.id.ll_hui2,false)
                            }
                            in 2..Int.MAX_VALUE -> {
                                val gp = bean.gbPackage[0]
                                holder.setVisible(R.id.ll_hui1,true)
                                holder.setText(R.id.tv_hui1,gp.name)
                                holder.setText(R.id.tv_hui1_price,"￥" + gp.dicPrice)
                                val gp2 = bean.gbPackage[1]
                                holder.setVisible(R.id.ll_hui2,true)
                                holder.setText(R.id.tv_hui2,gp2.name)
                                holder.setText(R.id.tv_hui2_price,"￥" + gp2.dicPrice)
                            }
                            else -> {
                                holder.setVisible(R.id.ll_hui1,false)
                                holder.setVisible(R.id.ll_hui2,false)
                            }
                        }
                    }

                    // Tapping anywhere on the row opens the community page for this group's id.
                    holder.setOnClickListener(R.id.root_layouts,View.OnClickListener {
                        ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", mallRouter!!.getShopCommunityPath() +  bean.id).navigation()
                    })

                }

            }

            adapter = declareListAdapter

        }


        // The shortcut grid has five columns and vertical scrolling turned off, so it does not
        // scroll on its own inside the page.
        val linkLayoutManager: GridLayoutManager = object : GridLayoutManager(activity, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Five shortcuts, each given a shop path as its third argument, or "" when mallRouter is
        // null.
        val functionBeans = arrayListOf(
            FunctionBean(R.drawable.glass_home_entry_web_store, R.string.glass_home_entry_web_store, mallRouter?.getShopCategoryPath() ?: ""),
            FunctionBean(R.drawable.glass_home_entry_img, R.string.glass_home_entry_img, mallRouter?.getShopListPath() ?: ""),
            FunctionBean(R.drawable.glass_home_entry_file, R.string.glass_home_entry_file, mallRouter?.getShopMessagePath() ?: ""),
            FunctionBean(R.drawable.glass_home_entry_video, R.string.glass_home_entry_video, mallRouter?.getShopCartPath() ?: ""),
            FunctionBean(R.drawable.glass_home_entry_sell, R.string.glass_home_entry_sell, mallRouter?.getShopCouponPath() ?: "")
        )
        val entryAdapter = object : CommonAdapter<FunctionBean>(activity, R.layout.glass_home_item_function, functionBeans) {
            override fun convert(holder: ViewHolder, bean: FunctionBean?, p: Int) {
                holder.setImageResource(R.id.image, bean!!.image)
                holder.setText(R.id.text, getString(bean.text))
            }
        }
        entryAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The checks run in order. A non-empty path is used as an ARouter route; otherwise
                // a non-empty h5 opens the shop web page; otherwise the optional callback runs.
                // With both strings empty and no callback, the click does nothing.
                val bean = functionBeans[position]
                if (!TextUtils.isEmpty(bean.path)) {
                    ARouter.getInstance().build(bean.path).navigation()
                } else if (!TextUtils.isEmpty(bean.h5)) {
                    ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", bean.h5).navigation()
                } else {
                    bean.onItemClickListener?.invoke()
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = entryAdapter
            layoutManager = linkLayoutManager
        }

        requireView().findViewById<ConstraintLayout>(R.id.search_bar).setOnClickListener {
            // The saved location comes from Hawk, and a missing entry sends 0.0 for both values.
            // For example, latitude 1.5 and longitude 2.5 give the topic path followed by
            // "?lat=1.5&lng=2.5".
            val mapBean: MapLocationBean? = Hawk.get<MapLocationBean?>(MapLocationBean::class.java.name, null)
            val latitude = mapBean?.initLatitude ?: 0.0
            val longitude = mapBean?.initLongitude ?: 0.0
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5",
                mallRouter!!.getShopTopicPath() + "?lat=" + latitude + "&lng=" + longitude
            ).navigation()
        }

        requireView().findViewById<ImageView>(R.id.glass_home_limited_activities).setOnClickListener {
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", mallRouter?.getShopSearchPath()?:"").navigation()
        }

        requireView().findViewById<ImageView>(R.id.glass_home_cyber).setOnClickListener {
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", mallRouter?.getShopProductPath()?:"").navigation()
        }

        requireView().findViewById<ImageView>(R.id.glass_home_nft_buy).setOnClickListener {
                // Unlike the other image buttons, this one opens a fixed h5 address instead of a
                // router path.
                ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5","http://shop.example/138/app").navigation()
        }

        // Banner images use the hint color as both placeholder and error image. They are
        // center-cropped, shown without animation and given 10 dp corners.
        requireView().findViewById<BGABanner>(R.id.banner).setAdapter(
            BGABanner.Adapter<ImageView, ArticleBannerBean.ArticleBannerArrayItemBean> { banner, itemView, model, position ->
                GlideApp.with(this@HomeTabFragment2)
                    .load(model?.image)
                    .placeholder(R.color.glass_baseresource_primary_color_hint)
                    .error(R.color.glass_baseresource_primary_color_hint)
                    .centerCrop()
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dp2px(requireContext(), 10f))))
                    .into(itemView!!)
            }
        )
        // A banner item with an empty detailUrl does nothing when clicked.
        requireView().findViewById<BGABanner>(R.id.banner).setDelegate(
            BGABanner.Delegate<ImageView, ArticleBannerBean.ArticleBannerArrayItemBean> { banner, itemView, model, position ->
                if (TextUtils.isEmpty(model?.detailUrl)) return@Delegate
                // sourceType 1 opens the review page for informationId, or "" when it is null, and
                // type 2 opens sourceUrl directly. Any other type, including null, opens nothing.
                when(model?.sourceType){
                    1 ->{
                        ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5",mallRouter!!.getShopReviewPath()+(model?.informationId?:"")
                        ).navigation()
                    }
                    2 ->{
                        ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5",model?.sourceUrl?:""
                        ).navigation()
                    }
                }

            }
        )

        requireView().findViewById<LinearLayout>(R.id.glass_home_product_more).setOnClickListener {
            // Posts tab index 2 under rxbus_tag_change_tab; the group-buy button below posts index
            // 3. Whatever subscribes to that tag does the actual tab switch.
            RxBus.getDefault().postWithTag(2, "rxbus_tag_change_tab")
        }

        requireView().findViewById<LinearLayout>(R.id.glass_home_group_buy_more).setOnClickListener {
            RxBus.getDefault().postWithTag(3, "rxbus_tag_change_tab")
        }

        // Load-more is turned off, so only pull-down refresh is available.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The pull-to-refresh goes through the view model. Products reload when
                // refresh fires and its observer runs.
                viewModel.refresh()
                // Closes the refresh header after 500 ms, whether or not the reload has returned.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh(500)
            }
        })

        // Initial loads. Their results reach the screen only through the observers registered in
        // initData.
        viewModel.loadBanner()
        viewModel.loadGroupBeans()
        viewModel.loadHotEvents()
        viewModel.loadRecommendedProducts()
        viewModel.loadRecommendedArticles()


        // Poll the CPS amount every 3 seconds
        cpsJob?.cancel()
        // The loop runs on Dispatchers.IO, so loadCPS is called off the main thread with a fresh
        // CPSParams on every pass. It never ends by itself; only cancelling cpsJob stops it.
        cpsJob = coroutineScope.launch {
            while (true) {
                val params = CPSParams("CPS")
                viewModel.loadCPS(params)
                delay(3000L)
            }
        }

    }

    /**
     * The recommended blocks under the feed: articles, declares, experts, NFT products and shops,
     * then the group-buy and hot-event pages behind the two tabs.
     */
    private fun addRecommendedFragments() {
        // Children are added only when the child manager has none, so a restored manager keeps its
        // existing children. Hot events start hidden, so the group page matches tab 0 at first.
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_article, articleFragment)
                .add(R.id.fl_declare, declareFragment)
                .add(R.id.fl_expert, getExpertFragment(), "EXPERT")
                .add(R.id.fl_product, getProductFragment(), "PRODUCT")
                .add(R.id.fl_shop, getShopFragment(), "SHOP")
                .add(R.id.fl_tab_content, groupFragment, "GROUP")
                .add(R.id.fl_tab_content, hotEventFragment, "HOT_EVENT")
                .hide(hotEventFragment)
                .commit()
        }
        requireView().findViewById<CommonTabLayout>(R.id.ctl_tab).apply {
            setTabData(tabEntities)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Position 0 shows the group page, and any other position shows hot events.
                    // Each selection hides one page and shows the other in a single transaction.
                    val shown = if (position == 0) groupFragment else hotEventFragment
                    val hidden = if (position == 0) hotEventFragment else groupFragment
                    childFragmentManager.beginTransaction().hide(hidden).show(shown).commit()
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    private fun showBanner(articleBannerData: ArticleBannerBean?) {
        // A null result and a null array both count as empty, which hides the whole rl_banner row.
        val banners = articleBannerData?.array ?: emptyList()
        if (banners.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.rl_banner).apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.rl_banner).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<BGABanner>(R.id.banner).apply {
                setData(R.layout.glass_home_item_banner,articleBannerData?.array, null)
            }
        }
    }

    /**
     * Runs only while no city is chosen. It fetches the city list and sends any failure to
     * printStackTrace. A match is saved to Hawk under the same key the city-select handler reads
     * and is also set as viewModel.city.
     */
    fun setCityLive(aMapLocation: MapLocationBean?){
        if (viewModel.city.value==null){
            viewModel.launch(
                onFailure = { it.printStackTrace() }
            ) {
                val result = GroupRepository.getCityList()
                val cities = result.parseData.array
                // Picks the first city whose non-null name equals the location's city name. A null
                // location or null location name matches nothing, so the city stays unset.
                cities.firstOrNull{
                    it.cityName!=null&&it.cityName==aMapLocation?.cityName
                }.also {
                    if (it!=null){
                        Hawk.put(CityBean::class.java.name,it)
                        viewModel.city.value = it
                    }
                }
            }
        }
    }


}

/*
 * Shows a three-row popup menu (shield, lahei, report) for one home-list entry, built from either
 * an ArticleSimpleBean or a DeclareSimpleBean. Each constructor stores the context and the bean,
 * then calls initView, which inflates the layout, sizes the window and binds a RecyclerView whose
 * click listener handles every action. The shield and lahei rows launch a coroutine that calls
 * ReportRepository.shieldContent, then shows a toast and posts an RxBus event. The report row
 * opens a ReportDialog inside CheckUtil.checkLogin. Showing the popup dims the top activity's
 * window to 0.4 alpha, and dismiss restores it to 1.
 */
package com.bravarex.glass.module_home.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.SimpleLineDecoration
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.dialog.ReportDialog
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ShieldContentParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.kotlin_ext.uid
import com.bravarex.glass.module_home.mvvm.model.repository.ReportRepository

/**
 * 首页列表菜单
 */
class ContentListMenuPopupWindow : PopupWindow {
    /**
     * Exactly one of these two fields is non-null, set by whichever constructor ran. The click
     * handlers test both with ?.let, so only the stored bean produces a request or dialog.
     */
    private var articleSimpleBean: ArticleSimpleBean? = null
    private var declareSimpleBean: DeclareSimpleBean? = null

    /**
     * context has to be assigned before initView runs, because initView reads it and it is
     * lateinit; reading it earlier throws UninitializedPropertyAccessException.
     */
    constructor(context: Context, articleSimpleBean: ArticleSimpleBean) {
        this.context = context
        this.articleSimpleBean = articleSimpleBean
        initView()
    }

    constructor(context: Context, declareSimpleBean: DeclareSimpleBean) {
        this.context = context
        this.declareSimpleBean = declareSimpleBean
        initView()
    }

    /**
     * Dims whichever activity ActivityUtils reports as on top, not necessarily the one passed in
     * as context. The attributes are assigned back to the window because only setting them makes
     * the window apply the new alpha.
     */
    private fun alphaWindow(alpha: Float) {
        ActivityUtils.getTopActivity().let {
            val lp: WindowManager.LayoutParams = it.window.attributes
            lp.alpha = alpha
            it.window.attributes = lp
        }
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.glass_home_popupwindow_conntent_list_menu, null).apply {
                contentView = this
                val recyclerView: RecyclerView = findViewById(R.id.recyclerView)

                // The popup is the screen width minus 10dp on each side. For example, a 1080px
                // screen at density 3 gives 1080 - 30*2 = 1020px.
                this@ContentListMenuPopupWindow.width =
                    ScreenUtils.getScreenWidth(this@ContentListMenuPopupWindow.context) -
                            ScreenUtils.dp2px(this@ContentListMenuPopupWindow.context, 10f) * 2
                this@ContentListMenuPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // The transparent background lets the inflated layout's own look show. Together
                // with isFocusable, taps outside and the back key close the popup through the
                // overridden dismiss, which restores the alpha.
                this@ContentListMenuPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                this@ContentListMenuPopupWindow.isFocusable = true
                this@ContentListMenuPopupWindow.update()

                // List order is row order. Clicks are dispatched on the string resource, not the
                // position, so each text resource must stay unique among these items.
                val items = listOf(
                    ItemBean(
                        R.drawable.glass_home_shield_list_menu_shield,
                        R.string.glass_home_shield_list_menu_shield
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_list_menu_lahei,
                        R.string.glass_home_shield_list_menu_lahei
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_list_menu_report,
                        R.string.glass_home_shield_list_menu_report
                    )
                )

                object : CommonAdapter<ItemBean>(
                    this@ContentListMenuPopupWindow.context,
                    R.layout.glass_home_item_content_shield,
                    items
                ) {
                    // Binds each row's label text and icon from its ItemBean.
                    override fun convert(holder: ViewHolder, t: ItemBean, position: Int) {
                        holder.setText(
                            R.id.textView,
                            this@ContentListMenuPopupWindow.context.getString(t.getTextRes())
                        )
                        holder.setImageResource(
                            R.id.imageView,
                            t.getImageRes()
                        )
                    }
                }.apply {
                    setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                        @SuppressLint("WrongConstant")
                        override fun onItemClick(
                            view: View?,
                            holder: RecyclerView.ViewHolder?,
                            position: Int
                        ) {
                            // Maps the clicked position back to its ItemBean and branches on the
                            // label resource; a label with no branch does nothing.
                            when (items[position].getTextRes()) {
                                R.string.glass_home_shield_list_menu_shield -> {
                                    // Shielding an article sends the content id with type code 1;
                                    // the declare branch below uses type code 2.
                                    articleSimpleBean?.let { articleSimpleBean ->
                                        launchGlobal {
                                            // parseData is evaluated before the toast and the
                                            // event. If the request or parsing throws, the
                                            // coroutine stops there and neither the success toast
                                            // nor the RxBus post happens.
                                            ReportRepository.shieldContent(
                                                ShieldContentParams(
                                                    articleSimpleBean.id,
                                                    1
                                                )

                                            ).parseData
                                            XToast.showById(R.string.glass_home_shield_menu_shield_success)
                                            // Posts the shielded content id under the shield tag,
                                            // so anything subscribed to that tag receives which
                                            // entry was shielded.
                                            RxBus.getDefault().postWithTag(
                                                articleSimpleBean.id,
                                                "rxbus_tag_shield_menu_shield"
                                            )

                                        }
                                    }

                                    // Same flow as the article branch, but with the declare's id
                                    // and type code 2.
                                    declareSimpleBean?.let { declareSimpleBean ->
                                        launchGlobal {
                                            ReportRepository.shieldContent(
                                                ShieldContentParams(
                                                    declareSimpleBean.id,
                                                    2
                                                )

                                            ).parseData
                                            XToast.showById(R.string.glass_home_shield_menu_shield_success)
                                            RxBus.getDefault().postWithTag(
                                                declareSimpleBean.id,
                                                "rxbus_tag_shield_menu_shield"
                                            )

                                        }
                                    }

                                    // Dismissal runs right after the coroutine is launched, not
                                    // after it finishes, so the toast and event arrive after the
                                    // popup is already gone.
                                    this@ContentListMenuPopupWindow.dismiss()
                                }
                                R.string.glass_home_shield_list_menu_lahei -> {
                                    // Lahei targets the author: it sends the uid rather than the
                                    // content id, with type code 3 for both bean kinds, and posts
                                    // that uid under the lahei tag.
                                    articleSimpleBean?.let { articleSimpleBean ->
                                        launchGlobal {

                                            ReportRepository.shieldContent(
                                                ShieldContentParams(
                                                    articleSimpleBean.uid,
                                                    3
                                                )

                                            ).parseData
                                            XToast.showById(R.string.glass_home_shield_menu_lahei_success)
                                            RxBus.getDefault().postWithTag(
                                                articleSimpleBean.uid,
                                                "rxbus_tag_shield_menu_lahei"
                                            )

                                        }
                                    }

                                    // Declare counterpart of the lahei branch: it sends
                                    // declareSimpleBean.uid with the same type code 3.
                                    declareSimpleBean?.let { declareSimpleBean ->
                                        launchGlobal {

                                            ReportRepository.shieldContent(
                                                ShieldContentParams(
                                                    declareSimpleBean.uid,
                                                    3
                                                )

                                            ).parseData
                                            XToast.showById(R.string.glass_home_shield_menu_lahei_success)
                                            RxBus.getDefault().postWithTag(
                                                declareSimpleBean.uid,
                                                "rxbus_tag_shield_menu_lahei"
                                            )

                                        }
                                    }
                                    // As with shielding, the popup closes before the request
                                    // completes.
                                    this@ContentListMenuPopupWindow.dismiss()
                                }
                                R.string.glass_home_shield_list_menu_report -> {

                                    // The dialog and the dismiss call are both inside the
                                    // checkLogin block, so the popup closes only when that block
                                    // actually runs; otherwise it stays open.
                                    CheckUtil.checkLogin {
                                        // The report dialog gets the content id and the same type
                                        // codes as shielding: 1 for articles, 2 for declares.
                                        this@ContentListMenuPopupWindow.articleSimpleBean?.let { articleSimpleBean ->
                                            ReportDialog(
                                                this@ContentListMenuPopupWindow.context,
                                                articleSimpleBean.id,
                                                1
                                            ).show()
                                        }

                                        // Declare branch of the report action, passing the
                                        // declare's id with type 2.
                                        this@ContentListMenuPopupWindow.declareSimpleBean?.let { declareSimpleBean ->
                                            ReportDialog(
                                                this@ContentListMenuPopupWindow.context,
                                                declareSimpleBean.id,
                                                2
                                            ).show()
                                        }
                                        this@ContentListMenuPopupWindow.dismiss()
                                    }

                                }
                            }
                        }

                        // Returning false leaves long presses unconsumed.
                        override fun onItemLongClick(
                            view: View?,
                            holder: RecyclerView.ViewHolder?,
                            position: Int
                        ): Boolean {
                            return false
                        }

                    })
                }.let {
                    // The adapter is attached only after its click listener has been set, so no
                    // row is clickable without a handler.
                    recyclerView.adapter = it
                }
                recyclerView.layoutManager = LinearLayoutManager(this@ContentListMenuPopupWindow.context)
                // The divider decoration is built with the application instance, not the popup's
                // context.
                recyclerView.addItemDecoration(SimpleLineDecoration(BasicBaseApplication.getInstance()))
            }

    }

    /**
     * Every path that closes the popup through dismiss() restores full opacity: outside tap, back
     * key and item clicks.
     */
    override fun dismiss() {
        super.dismiss()
        alphaWindow(1f)
    }

    /**
     * Dims the background after the popup has been positioned below the anchor.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        alphaWindow(.4f)
    }

    /**
     * Same dimming for popups placed at an explicit location.
     */
    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        alphaWindow(.4f)
    }


    /**
     * Declared here but assigned first in each constructor, before initView reads it.
     */
    private lateinit var context: Context


    /**
     * Pairs a row's icon with its label. The label resource also serves as the key the click
     * handler switches on.
     */
    private data class ItemBean(@DrawableRes private val image: Int, @StringRes private val text: Int) {

        fun getTextRes() = text

        fun getImageRes() = image
    }


}

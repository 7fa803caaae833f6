/*
 * Shows a full-width popup of actions for either an article or a declare item, depending on which
 * constructor built it. Each constructor sets the fields, then initView inflates the layout and
 * binds the views, then setEvent wires the listeners. That order is required because setEvent
 * reads both the fields and the views. For an article, or for a declare item owned by someone
 * else, the article layout with its text rows is shown. For a declare item whose uid matches the
 * stored login uid, a horizontal list of six actions is shown instead. Actions call the
 * repositories inside launchGlobal blocks and then toast and post RxBus events; showing the popup
 * dims the top activity's window and dismissing it restores it.
 */
package com.bravarex.glass.module_home.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.utils.CheckUtil
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.dialog.ReportDialog
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.DeleteDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.UpdateDeclareOpenStatusParams
import com.bravarex.glass.module_home.mvvm.model.data.request.report.ShieldContentParams
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.kotlin_ext.uid
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository
import com.bravarex.glass.module_home.mvvm.model.repository.ReportRepository
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Each instance has one non-null bean, because each constructor nulls the other one. shield, lahei
 * and report test each bean in turn, so only the bean that was set acts.
 */
class ContentDetailMenuPopupWindow : PopupWindow {

    val context: Context
    /**
     * Set only by the article constructor; when it is non-null, setEvent shows the article layout
     * with its share rows.
     */
    val articleSimpleBean: ArticleSimpleBean?
    val declareSimpleBean: DeclareSimpleBean?
    val sharePlatformListener: SharePlatformListener?

    constructor(
        context: Context,
        articleSimpleBean: ArticleSimpleBean,
        sharePlatformListener: SharePlatformListener,
    ) : super() {
        // The fields are assigned before initView and setEvent run, because setEvent branches on
        // which bean is non-null.
        this.context = context
        this.articleSimpleBean = articleSimpleBean
        declareSimpleBean = null
        this.sharePlatformListener = sharePlatformListener
        // initView must come before setEvent, since setEvent touches the lateinit views and would
        // throw UninitializedPropertyAccessException before initView assigns them.
        initView()
        setEvent()
    }

    /**
     * Declare-item variant: no share listener is passed, and setEvent never wires the share rows
     * for a declare item.
     */
    constructor(context: Context, declareSimpleBean: DeclareSimpleBean) : super() {
        this.context = context
        articleSimpleBean = null
        this.declareSimpleBean = declareSimpleBean
        sharePlatformListener = null
        initView()
        setEvent()
    }

    // 文章
    private lateinit var tv_share_to: View
    private lateinit var tv_qq: View
    private lateinit var tv_wechat: View
    private lateinit var tv_friend_circle: View
    private lateinit var tv_shield: View
    private lateinit var tv_lahei: View
    private lateinit var tv_report: View
    // 申报
    private lateinit var recyclerView: RecyclerView
    // 通用
    private lateinit var iv_cancel: View
    /**
     * After setEvent, exactly one of these two containers is VISIBLE and the other is GONE.
     */
    private lateinit var layout_article: View
    private lateinit var layout_declare: View

    /**
     * Changes the alpha of whatever activity is on top at the moment of the call, not necessarily
     * the activity behind context: 0.4f dims it and 1.0f restores full opacity.
     */
    private fun alphaWindow(alpha: Float) {
        val window = ActivityUtils.getTopActivity().window
        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        window.attributes = layoutParams
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        alphaWindow(0.4f)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        alphaWindow(0.4f)
    }

    /**
     * Each dismiss call in this class, whether from cancel, a share row or an action, goes through
     * here and restores the alpha to 1.0f.
     */
    override fun dismiss() {
        super.dismiss()
        alphaWindow(1.0f)
    }

    private fun initView() {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.glass_home_popupwindow_content_detail_menu, null)
        contentView = view
        // The popup spans the full screen width and its height follows the content; the
        // transparent background leaves the drawing to the layout itself.
        width = ScreenUtils.getScreenWidth(context)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable so the popup receives key events such as back while it is shown.
        isFocusable = true
        update()

        layout_article = view.findViewById(R.id.layout_article)
        // 文章
        tv_share_to = view.findViewById(R.id.tv_share_to)
        tv_qq = view.findViewById(R.id.tv_qq)
        tv_wechat = view.findViewById(R.id.tv_wechat)
        tv_friend_circle = view.findViewById(R.id.tv_friend_circle)
        tv_shield = view.findViewById(R.id.tv_shield)
        tv_lahei = view.findViewById(R.id.tv_lahei)
        tv_report = view.findViewById(R.id.tv_report)
        // 申报
        layout_declare = view.findViewById(R.id.layout_declare)
        recyclerView = view.findViewById(R.id.recyclerView)
        // 通用
        iv_cancel = view.findViewById(R.id.iv_cancel)
    }

    private fun setEvent() {
        if (articleSimpleBean != null) {
            layout_article.visibility = View.VISIBLE
            layout_declare.visibility = View.GONE
            tv_qq.setOnClickListener {
                dismiss()
                sharePlatformListener?.share(SHARE_MEDIA.QQ)
            }
            tv_wechat.setOnClickListener {
                dismiss()
                sharePlatformListener?.share(SHARE_MEDIA.WEIXIN)
            }
            tv_friend_circle.setOnClickListener {
                dismiss()
                sharePlatformListener?.share(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            tv_shield.setOnClickListener {
                CheckUtil.checkLogin(true, null) { shield() }
            }
            tv_lahei.setOnClickListener {
                CheckUtil.checkLogin(true, null) { lahei() }
            }
            tv_report.setOnClickListener {
                report()
            }
        }
        if (declareSimpleBean != null) {
            // Owner check: the declare's uid, from the imported uid extension, is compared with
            // the uid string stored in Hawk under hawk_key_uid; a match shows the owner menu
            // below.
            if (declareSimpleBean.uid == Hawk.get<String>("hawk_key_uid")) {
                layout_article.visibility = View.GONE
                layout_declare.visibility = View.VISIBLE
                // Six fixed actions in display order. Clicks are dispatched by textRes rather than
                // by position, so reordering this list keeps each handler tied to its label.
                val mDatas = listOf(
                    ItemBean(
                        R.drawable.glass_home_shield_detail_menu_shield,
                        R.string.glass_home_shield_detail_menu_shield
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_detail_menu_lahei,
                        R.string.glass_home_shield_detail_menu_lahei
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_detail_menu_report,
                        R.string.glass_home_shield_detail_menu_report
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_detail_menu_public,
                        R.string.glass_home_shield_detail_menu_public
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_detail_menu_hide,
                        R.string.glass_home_shield_detail_menu_hide
                    ),
                    ItemBean(
                        R.drawable.glass_home_shield_detail_menu_delete,
                        R.string.glass_home_shield_detail_menu_delete
                    ),
                )
                recyclerView.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = object : CommonAdapter<ItemBean>(
                    context,
                    R.layout.glass_home_item_detail_menu,
                    mDatas
                ) {
                    override fun convert(holder: ViewHolder, t: ItemBean, position: Int) {
                        // The item layout's textView must be a TextView, or this cast throws
                        // ClassCastException.
                        val textView = holder.getView<View>(R.id.textView) as TextView
                        textView.setText(t.textRes)
                        val drawable =
                            textView.resources.getDrawable(t.imageRes)
                        // Bounds are set by hand because setCompoundDrawables draws with the
                        // drawable's existing bounds; without them the icon has empty bounds and
                        // does not appear.
                        drawable.setBounds(
                            0,
                            0,
                            drawable.minimumWidth,
                            drawable.minimumHeight
                        )
                        // The icon goes in the top slot, above the label.
                        textView.setCompoundDrawables(null, drawable, null, null)
                    }
                }
                adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        // Example: tapping the fourth item (position 3) reads
                        // glass_home_shield_detail_menu_public, so the public branch sends open
                        // status "1" for this declare's id.
                        val textRes = mDatas[position].textRes
                        if (textRes == R.string.glass_home_shield_detail_menu_shield) {
                            // Shield and lahei are passed to CheckUtil.checkLogin as lambdas
                            // instead of being called directly, so they go through its login check
                            // first.
                            CheckUtil.checkLogin(true, null) { shield() }
                        } else if (textRes == R.string.glass_home_shield_detail_menu_lahei) {
                            CheckUtil.checkLogin(true, null) { lahei() }
                        } else if (textRes == R.string.glass_home_shield_detail_menu_report) {
                            report()
                        } else if (textRes == R.string.glass_home_shield_detail_menu_public) {
                            // dismiss below is called as soon as the block is handed to
                            // launchGlobal, not after the request or the toast, so the popup does
                            // not wait for the server.
                            declareSimpleBean.let {
                                launchGlobal {
                                    DeclareRepository.updateDeclareOpenStatus(UpdateDeclareOpenStatusParams(it.id, "1")).parseData
                                    XToast.showById(R.string.glass_baseresource_success_operate_success)
                                }
                            }
                            dismiss()
                        } else if (textRes == R.string.glass_home_shield_detail_menu_hide) {
                            declareSimpleBean.let {
                                launchGlobal {
                                    // Same flow as the public branch, but the status sent is "0"
                                    // for hide.
                                    DeclareRepository.updateDeclareOpenStatus(UpdateDeclareOpenStatusParams(it.id, "0")).parseData
                                    XToast.showById(R.string.glass_baseresource_success_operate_success)
                                }
                            }
                            dismiss()
                        } else if (textRes == R.string.glass_home_shield_detail_menu_delete) {
                            declareSimpleBean.let {
                                launchGlobal {
                                    // After parseData, the block shows the toast, posts the
                                    // tag-only rxbus_tag_delete_declare event and finishes the
                                    // activity, in that order; the activity finished is whichever
                                    // is on top when the block reaches that line.
                                    DeclareRepository.deleteDeclare(DeleteDeclareParams(it.id)).parseData
                                    XToast.showById(R.string.glass_baseresource_success_delete_success)
                                    RxBus.getDefault().postTagOnly("rxbus_tag_delete_declare")
                                    ActivityUtils.getTopActivity().finish()
                                }
                            }
                            dismiss()
                        }
                    }

                    override fun onItemLongClick(
                        view: View?,
                        holder: RecyclerView.ViewHolder?,
                        position: Int
                    ): Boolean {
                        // Returning false leaves long presses unhandled.
                        return false
                    }
                })
                recyclerView.adapter = adapter
            } else {
                // Declare item owned by someone else: the article layout is reused with the share
                // heading and the three share rows hidden, leaving shield, lahei and report.
                layout_article.visibility = View.VISIBLE
                layout_declare.visibility = View.GONE
                tv_share_to.visibility = View.GONE
                tv_qq.visibility = View.GONE
                tv_wechat.visibility = View.GONE
                tv_friend_circle.visibility = View.GONE
                tv_shield.setOnClickListener {
                    CheckUtil.checkLogin(true, null) { shield() }
                }
                tv_lahei.setOnClickListener {
                    CheckUtil.checkLogin(true, null) { lahei() }
                }
                tv_report.setOnClickListener {
                    report()
                }
            }
        }
        iv_cancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Shield targets the content itself: code 1 with the article id, or code 2 with the declare
     * id. Subscribers to rxbus_tag_shield_menu_shield receive that same id.
     */
    private fun shield() {
        articleSimpleBean?.let {
            launchGlobal {
                ReportRepository.shieldContent(ShieldContentParams(it.id, 1)).parseData
                XToast.showById(R.string.glass_home_shield_menu_shield_success)
                RxBus.getDefault().postWithTag(it.id, "rxbus_tag_shield_menu_shield")
            }
            dismiss()
        }
        declareSimpleBean?.let {
            launchGlobal {
                ReportRepository.shieldContent(ShieldContentParams(it.id, 2)).parseData
                XToast.showById(R.string.glass_home_shield_menu_shield_success)
                RxBus.getDefault().postWithTag(it.id, "rxbus_tag_shield_menu_shield")
            }
            dismiss()
        }
    }

    /**
     * Lahei targets the author rather than the content: both branches send the bean's uid with
     * code 3 and post that uid under rxbus_tag_shield_menu_lahei.
     */
    private fun lahei() {
        articleSimpleBean?.let {
            launchGlobal {
                ReportRepository.shieldContent(ShieldContentParams(it.uid, 3)).parseData
                XToast.showById(R.string.glass_home_shield_menu_lahei_success)
                RxBus.getDefault().postWithTag(it.uid, "rxbus_tag_shield_menu_lahei")
            }
            dismiss()
        }
        declareSimpleBean?.let {
            launchGlobal {
                ReportRepository.shieldContent(ShieldContentParams(it.uid, 3)).parseData
                XToast.showById(R.string.glass_home_shield_menu_lahei_success)
                RxBus.getDefault().postWithTag(it.uid, "rxbus_tag_shield_menu_lahei")
            }
            dismiss()
        }
    }

    /**
     * Report uses the same 1 and 2 codes as shield. The dialog opens only inside the lambda given
     * to CheckUtil.checkLogin, and this popup is dismissed right after the dialog's show call.
     */
    @SuppressLint("WrongConstant")
    private fun report() {
        CheckUtil.checkLogin {
            articleSimpleBean?.let {
                ReportDialog(context, it.id, 1).show()
                dismiss()
            }
            declareSimpleBean?.let {
                ReportDialog(context, it.id, 2).show()
                dismiss()
            }
        }
    }

    /**
     * Implemented by callers of the article constructor. It receives QQ, WEIXIN or WEIXIN_CIRCLE
     * from the matching row, after the popup has already been dismissed.
     */
    interface SharePlatformListener {
        fun share(shareMedia: SHARE_MEDIA)
    }

    /**
     * Pairs an icon with a label for each owner-menu item; textRes also serves as the action key
     * in onItemClick.
     */
    private data class ItemBean(
        @DrawableRes val imageRes: Int,
        @StringRes val textRes: Int
    )

}

/*
 * Inflates a header layout that shows a declaration author's avatar and nickname, plus an optional
 * time line and at most one operation icon chosen by a scene code. update(scene, bean) takes the
 * author from the first forwarded entry when there is one, and from the bean's own user info
 * otherwise. It stores that uid and wires avatar and name clicks to open a personal center page.
 * The scene code then decides whether the shield menu, the open-status menu, the time line or no
 * icon is shown. update(NoOpDataBean) is a lighter path that fills avatar, name and time but adds
 * no click listeners and leaves the icons as they are. The shared field declareOpen is set when
 * the status menu is shown, read when the bottom sheet is built, and updated after a successful
 * change.
 */
package com.bravarex.glass.module_home.businessview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_network.kotlin_ext.launchGlobal
import com.bravarex.glass.lib_network.response.parseData
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.DeleteDeclareParams
import com.bravarex.glass.module_home.mvvm.model.data.request.declare.UpdateDeclareOpenStatusParams
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean
import com.bravarex.glass.module_home.mvvm.model.repository.DeclareRepository
import com.bravarex.glass.module_home.popupwindow.ContentListMenuPopupWindow
import com.bravarex.glass.module_home.popupwindow.DeclareShowStatusPopupWindow
import com.orhanobut.hawk.Hawk

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Major Function:一者申报详情的头布局
 */
class OnePersonDeclareHeadView : FrameLayout {

    /**
     * Read by the avatar click listener at click time, so the latest update call decides where a
     * click goes; null or empty disables navigation.
     */
    private var uid: String? = null

    /**
     * Marks scene parameters; it lists no allowed values, so nothing limits which integers are
     * passed.
     */
    @Retention(AnnotationRetention.SOURCE)
    private annotation class SCENE

    /**
     * 每个头几乎都需要的数据
     */
    class NoOpDataBean {
        var uid:String
        var headUrl:String
        var nickName:String
        var createTime:String? = null

        /**
         * JvmOverloads lets Java callers leave out createTime; it then stays null and the time
         * line is hidden.
         */
        @JvmOverloads
        constructor(uid:String,headUrl:String,nickName:String,createTime:String? = null) {
            this.uid = uid
            this.headUrl = headUrl
            this.nickName = nickName
            this.createTime = createTime
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init()
    }

    constructor(context: Context): super(context){
        init()
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout;
     * every findViewById in this class depends on that.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.glass_home_view_one_person_declare_head, this, true)
    }

    @SuppressLint("WrongConstant")
    fun update(@SCENE scene: Int, bean: DeclareSimpleBean?) {
        // A null bean returns at once and leaves the earlier contents and listeners in place.
        if (bean == null) {
            return
        }
        val list = bean.forwardArray
        // When there are forwarded entries, the header shows the author of the first one, not the
        // bean's own user.
        if (list != null && list.size > 0) {
            val forwardBean = list[0]

            this.uid = forwardBean.uid
            GlideApp.with(BasicBaseApplication.sInstance).load(forwardBean.headUrl)
                .placeholder(R.drawable.glass_baseresource_ic_head_default).into(findViewById<CircleImageView>(R.id.civ_header))
            findViewById<TextView>(R.id.tv_user_name).text = forwardBean.getNickName(BasicBaseApplication.sInstance)
        } else {
            this.uid = bean.getUserInfo(BasicBaseApplication.sInstance).uid
            GlideApp.with(BasicBaseApplication.sInstance).load(bean.getUserInfo(BasicBaseApplication.sInstance).headUrl)
                .placeholder(R.drawable.glass_baseresource_ic_head_default).into(findViewById<CircleImageView>(R.id.civ_header))
            findViewById<TextView>(R.id.tv_user_name).text = bean.getUserInfo(BasicBaseApplication.sInstance).nickName
        }
        // The anonymous flag is taken from the same source as the displayed author: the first
        // forwarded entry if one exists, else the bean.
        findViewById<CircleImageView>(R.id.civ_header).setOnClickListener {
            if (TextUtils.isEmpty(this.uid)) {
                return@setOnClickListener
            }
            //头像是否匿名，匿名的不可以点击
            val anonymousHead =
                if (bean.forwardArray != null && bean.forwardArray.size > 0) {
                    bean.forwardArray[0].anonymous
                }else{
                    bean.anonymous
                }
            // An anonymous value of 1 blocks navigation.
            if (anonymousHead == 1){
                return@setOnClickListener
            }
            // Compares the uid with the one stored in Hawk under "hawk_key_uid". A match opens the
            // viewer's own center; otherwise the other-user page opens with the uid as
            // "extra_uid".
            if (this.uid == Hawk.get<String>("hawk_key_uid")) {
                // 自己
                ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()

            } else {
                // 别人
                ARouter.getInstance().build("/glass_module_home/personal_center_other")
                    .withString("extra_uid", this.uid)
                    .navigation()
            }
        }

        // Clicking the name triggers the avatar's listener, so the uid and anonymity checks apply
        // to both.
        findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
            findViewById<CircleImageView>(R.id.civ_header).performClick()
        }

        // Scene 0 shows the shield menu and scene 1 shows the open-status menu. Scene 2 hides all
        // operation icons, and scene 3 shows the date and hides the icons. Any other value changes
        // no icons.
        when (scene) {
            0 -> {
                // Both branches do the same thing: make avatar and name clickable and show the
                // shield menu.
                if (list != null && list.size > 0) {
                    findViewById<CircleImageView>(R.id.civ_header).isClickable = true
                    findViewById<TextView>(R.id.tv_user_name).isClickable = true
                    showShieldMenu(bean)
                }else{
                    findViewById<CircleImageView>(R.id.civ_header).isClickable = true
                    findViewById<TextView>(R.id.tv_user_name).isClickable = true
                    showShieldMenu(bean)
                }
            }
            1 -> {
                if (list != null && list.size > 0) {
                    showDeclareOpenStatusMenuOnPersonalCenter(
                        list[0].open,
                        list[0].id
                    )
                }else{
                    showDeclareOpenStatusMenuOnPersonalCenter(
                        bean.open,
                        bean.id
                    )
                }
            }
            2 -> {
                resetOpView()
            }
            3 -> {
                if (list != null && list.size > 0) {
                    // The forwarded createTime is formatted with the slash date format, while
                    // bean.time is shown as it is.
                    showDateTime(DateUtils.formatDate(list[0].createTime, DateUtils.FORMAT_DATE_SLASH))
                    resetOpView()
                }else{
                    showDateTime(bean.time)
                    resetOpView()
                }
            }
        }
    }

    /**
     * Does not reset the operation icons or attach click listeners, so icons from an earlier
     * scene-based update stay visible.
     */
    fun update(noOpDataBean:NoOpDataBean){
        this.uid = noOpDataBean.uid
        GlideApp.with(BasicBaseApplication.sInstance).load(noOpDataBean.headUrl)
            .placeholder(R.drawable.glass_baseresource_ic_head_default)
            .into(findViewById<CircleImageView>(R.id.civ_header))
        findViewById<TextView>(R.id.tv_user_name).text = noOpDataBean.nickName
        showDateTime(noOpDataBean.createTime)
    }

    /**
     * Hides all four operation icons; the menu methods call it first so that at most one icon is
     * visible.
     */
    private fun resetOpView(){
        findViewById<ImageView>(R.id.iv_personal_center_declare_open_status).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_personal_center_update_declare_open_status_menu).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_declare_detail_update_declare_status_menu).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_shield_menu).visibility = View.GONE
    }

    private fun showDateTime(time:String?){
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the time line.
        if (TextUtils.isEmpty(time)){
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time).text = time
        }
    }

    /**
     * 在个人中心修改开放状态或删除
     */
    private var declareOpen: Int = 0
    /**
     * After hiding all icons, an empty declareId returns and leaves them hidden. A status of 0
     * shows the private icon, and any other value clears the image. The status is kept in
     * declareOpen so the bottom sheet can mark it.
     */
    private fun showDeclareOpenStatusMenuOnPersonalCenter(declareOpenStatus: Int, declareId: String) {
        resetOpView()
        if (TextUtils.isEmpty(declareId)){
            return
        }
        findViewById<ImageView>(R.id.iv_personal_center_declare_open_status).visibility = View.VISIBLE
        if (declareOpenStatus == 0) {
            findViewById<ImageView>(R.id.iv_personal_center_declare_open_status).setImageResource(R.drawable.glass_home_svg_declare_private)
        } else {
            findViewById<ImageView>(R.id.iv_personal_center_declare_open_status).setImageResource(0)
        }
        findViewById<ImageView>(R.id.iv_personal_center_update_declare_open_status_menu).visibility = View.VISIBLE
        declareOpen = declareOpenStatus
        findViewById<ImageView>(R.id.iv_personal_center_update_declare_open_status_menu).setOnClickListener {

            showDeclareStatusMenu(declareId, 1)
        }
    }

    /**
     * 修改申报的展示状态
     */
    private fun showDeclareStatusMenu(declareId: String, @SCENE scene: Int) {
        // Each entry of map_status_2_name becomes a sheet item tagged with its key as a string,
        // and the entry equal to declareOpen gets the selected image. A delete item is added last.
        val builder = BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
        for ((key, value) in DeclareShowStatusPopupWindow.map_status_2_name.entries) {
            var imgRes = 0
            if (key == declareOpen) {
                imgRes = R.drawable.glass_home_svg_declare_open_status_select
            }
            builder.addItemWithImageAndTag(value, imgRes, "" + key)
        }
        builder.addItemWithImageAndTag(context.getString(R.string.glass_baseresource_delete), 0, context.getString(R.string.glass_baseresource_delete))
        builder.setOnSheetItemClickListener(object : BottomSheetListDialogBuilder.OnSheetItemClickListener {
            override fun onItemClick(dialog: MyBottomSheetDialog, view: View, position: Int, item: String) {
                // Any item other than the delete text is taken as a status key string and parsed
                // with toInt. For example, choosing the entry with key 0 sends "0", sets
                // declareOpen to 0 and, in scene 1, shows the private icon.
                if (item == context.getString(R.string.glass_baseresource_delete)) {
                    val params = DeleteDeclareParams(declareId)
                    // The toast and the follow-up steps run only after parseData returns inside
                    // the coroutine.
                    launchGlobal {
                        DeclareRepository.deleteDeclare(params).parseData
                        XToast.showById(R.string.glass_baseresource_success_delete_success)
                        // Scene 1 only posts the delete tag. Scene 3 also finishes the top
                        // activity, but this class passes only scene 1.
                        if (scene == 1) {
                            //在个人中心
                            RxBus.getDefault().postTagOnly("rxbus_tag_delete_declare")
                        } else if (scene == 3) {
                            RxBus.getDefault().postTagOnly("rxbus_tag_delete_declare")
                            //删除后回到上一页，移除此页
                            ActivityUtils.getTopActivity().finish()
                        }
                    }
                } else {
                    val params = UpdateDeclareOpenStatusParams(declareId, item)

                    launchGlobal {
                        DeclareRepository.updateDeclareOpenStatus(params).parseData
                        XToast.showById(R.string.glass_baseresource_success_operate_success)
                        // Updated only after the request succeeds, so the next opening of the
                        // sheet marks the new status.
                        declareOpen = item.toInt()
                        if (scene == 1) {
                            if (declareOpen == 0) {
                                findViewById<ImageView>(R.id.iv_personal_center_declare_open_status).setImageResource(R.drawable.glass_home_svg_declare_private)
                            } else {
                                findViewById<ImageView>(R.id.iv_personal_center_declare_open_status).setImageResource(0)
                            }
                        }
                    }
                }
                // Dismisses the sheet straight away, without waiting for the request to finish.
                dialog.dismiss()
            }
        })
        builder.create().show()
    }

    /**
     * Hides the other icons, then shows the shield icon. A tap opens ContentListMenuPopupWindow at
     * the bottom of the window, raised by 118dp converted to pixels.
     */
    private fun showShieldMenu(bean:DeclareSimpleBean){
        resetOpView()

        findViewById<ImageView>(R.id.iv_shield_menu).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_shield_menu).setOnClickListener {
            val window = ContentListMenuPopupWindow(context, bean)
            window.showAtLocation(this, Gravity.BOTTOM, 0,
                ScreenUtils.dp2px(context, 118f))
        }
    }

}

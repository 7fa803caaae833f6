/*
 * Header of the account page that switches between a visitor prompt and a logged-in panel holding
 * a UserHeadHorizontalView. Each constructor inflates the same layout and calls setData(null), so
 * the view starts in the visitor state. It then wires two click handlers: the visitor prompt opens
 * the login and register route, and the personal-center icon opens the shop route. Callers later
 * pass a MyInfoBean to setData to show the user, or null to return to the visitor state, and may
 * replace the head's tap behaviour through setUserHeadOnClickListener.
 */
package com.bravarex.glass.module_account.businessview.userinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.module_account.R

/**
 * Top part of the account page, showing the user head
 *
 */
@SuppressLint("WrongConstant")
class TopOfAccountPageView : FrameLayout {
    /**
     * The three constructors run the same body, so a change to one has to be copied to the other
     * two.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.glass_account_view_top_of_account_page, this, true)
        // This has to run after inflation because setData looks up the inflated children; starting
        // from null keeps the logged-in panel hidden until real data arrives.
        setData(null)
        val visitorTipsView = findViewById<View>(R.id.visitor_tips_view) as LinearLayout
        visitorTipsView.setOnClickListener {
            // NEW_TASK lets the route start from a non-activity context, and CLEAR_TOP closes
            // screens above an existing login screen in the task instead of stacking another one.
            ARouter.getInstance().build("/glass_module_login/login_and_register").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        }
        val tvPersonalCenter = findViewById<View>(R.id.tv_personal_center) as ImageView
        tvPersonalCenter.setOnClickListener {
            // The router is read when the click happens; if no shop router resolves, the "h5"
            // extra is passed as null.
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", shopModuleRouter?.getShopAfterSalePath()).navigation()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.glass_account_view_top_of_account_page, this, true)
        setData(null)
        val visitorTipsView = findViewById<View>(R.id.visitor_tips_view) as LinearLayout
        visitorTipsView.setOnClickListener {
            ARouter.getInstance().build("/glass_module_login/login_and_register").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        }
        val tvPersonalCenter = findViewById<View>(R.id.tv_personal_center) as ImageView
        tvPersonalCenter.setOnClickListener {
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", shopModuleRouter?.getShopAfterSalePath()).navigation()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs,
        defStyle
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.glass_account_view_top_of_account_page, this, true)
        setData(null)
        val visitorTipsView = findViewById<View>(R.id.visitor_tips_view) as LinearLayout
        visitorTipsView.setOnClickListener {
            ARouter.getInstance().build("/glass_module_login/login_and_register").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        }
        val tvPersonalCenter = findViewById<View>(R.id.tv_personal_center) as ImageView
        tvPersonalCenter.setOnClickListener {
            ARouter.getInstance().build("/glass_module_shop/activity_shop").withString("h5", shopModuleRouter?.getShopAfterSalePath()).navigation()
        }
    }

    /**
     * The router is looked up through the route delegate by path. It is declared after the
     * constructors but only read inside click lambdas, so construction never touches it.
     */
    private val shopModuleRouter: ShopModuleRouter? by route("/glass_module_shop/router")

    /**
     * set ui
     *
     * @param bean MyInfoBean
     */
    fun setData(bean: MyInfoBean?) {
        // Null means no logged-in user: the head is reset, the visitor prompt is shown and the
        // logged-in panel is hidden. A bean does the reverse and hands bean.userInfo to the head
        // view's nullable data setter.
        if (null == bean) {
            val userHeadView = findViewById<View>(R.id.one_person_head) as UserHeadHorizontalView
            // reset only swaps the images, so name and phone text from an earlier user stay until
            // data is set again.
            userHeadView.reset()
            val visitorTipsView = findViewById<View>(R.id.visitor_tips_view) as LinearLayout
            visitorTipsView.visibility = View.VISIBLE
            val loggedInView = findViewById<View>(R.id.logged_in_view) as LinearLayout
            loggedInView.visibility = View.GONE
        } else {
            val visitorTipsView = findViewById<View>(R.id.visitor_tips_view) as LinearLayout
            visitorTipsView.visibility = View.GONE
            val loggedInView = findViewById<View>(R.id.logged_in_view) as LinearLayout
            loggedInView.visibility = View.VISIBLE
            val userHeadView = findViewById<View>(R.id.one_person_head) as UserHeadHorizontalView
            userHeadView.data = bean.userInfo
        }
    }

    /**
     * Passing null removes a custom handler, so an avatar tap goes back to opening the other-user
     * personal center for the stored uid.
     */
    fun setUserHeadOnClickListener(listener: OnClickListener?) {
        val userHeadView = findViewById<UserHeadHorizontalView>(R.id.one_person_head)
        userHeadView.setUserHeadClickListener(listener)
    }
}

/*
 * Horizontal user card showing a circular avatar, a nickname and a phone line for a
 * UserSimpleBean. Every constructor goes through init, which inflates the layout, resets the
 * images and makes the view itself the avatar's click listener. Assigning data stores the bean and
 * redraws the children through setUserView, while reset only restores the default images. An
 * avatar tap goes to a caller-supplied listener when one is set; otherwise it opens the other-user
 * personal center for the stored uid.
 */
package com.bravarex.glass.module_account.businessview.userinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean
import com.bravarex.glass.lib_basemodel.utils.BaseModelUtil
import com.bravarex.glass.lib_widget.util_view.AutoScaleFontTextView
import com.bravarex.glass.module_account.R

class UserHeadHorizontalView : FrameLayout, View.OnClickListener {
    /**
     * Use this constructor if you create the view programmatically.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    /**
     * Use this constructor if you create the view from XML layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    /**
     * Use this constructor if you want to define custom styles.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs,
        defStyle
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.glass_account_view_user_head_horizontal, this, true)
        reset()
        // This registers the view itself, not the caller's listener, so onClick can choose between
        // the custom handler and the default navigation at tap time.
        findViewById<ImageView>(R.id.civ_user_header).setOnClickListener(this)
    }


    /**
     * Backing field of data; onClick reads its uid.
     */
    private var mUserBean: UserSimpleBean? = null
    private fun setUserView(user: UserSimpleBean?)
    {
        // The rect head drawable shows while the image loads, and circleCrop rounds the loaded
        // avatar.
        val options = RequestOptions().placeholder(R.drawable.glass_baseresource_ic_head_rect).circleCrop()
        if (null != user)
        {
            // Loading through the application instance ties the Glide request to the application's
            // lifecycle rather than to the hosting activity.
            GlideApp.with(BasicBaseApplication.getInstance())
                .load(user.headUrl)
                .apply(options)
                .into(findViewById<ImageView>(R.id.civ_user_header)!!)

            // The sex icon is cleared in both branches, so it never shows an image after data is
            // set.
            findViewById<ImageView?>(R.id.iv_user_sex)?.setImageResource(0)
            findViewById<AutoScaleFontTextView?>(R.id.tv_user_name)?.text = user.nickName
            findViewById<TextView?>(R.id.tv_user_mobile)?.text = BaseModelUtil.phoneOrEmpty("", user.phone)
        }
        else
        {
            // With no user, an empty load is issued into the same avatar, so Glide replaces any
            // earlier user's image request; the texts are blanked as well.
            GlideApp.with(BasicBaseApplication.getInstance())
                .load("")
                .apply(options)
                .into(findViewById<ImageView>(R.id.civ_user_header)!!)

            findViewById<ImageView?>(R.id.iv_user_sex)?.setImageResource(0)
            findViewById<AutoScaleFontTextView?>(R.id.tv_user_name)?.text = ""
            findViewById<TextView?>(R.id.tv_user_mobile)?.text = ""
        }
    }

    var data: UserSimpleBean?
        get() = mUserBean
        set(user) {
            mUserBean = user
            setUserView(user)
        }


    fun reset() {
        // Unlike the null branch of setUserView, this keeps mUserBean and the text fields, so data
        // still returns the last bean after reset.
        findViewById<ImageView>(R.id.iv_user_sex)!!.setImageResource(0)
        findViewById<ImageView>(R.id.civ_user_header)!!
            .setImageResource(R.drawable.glass_baseresource_ic_head_rect)
    }

    private var mUserHeadClickListener: OnClickListener? = null

    fun setUserHeadClickListener(userHeadClickListener: OnClickListener?) {
        mUserHeadClickListener = userHeadClickListener
    }

    /**
     * Only the avatar is registered, so any other id falls through with no action.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.civ_user_header -> {
                // apply returns the non-null listener, so the run block executes only when no
                // listener is set.
                mUserHeadClickListener?.apply {
                    onClick(v)
                } ?: run {
                    mUserBean?.apply {
                        // A null or empty uid makes the tap do nothing.
                        if (!uid.isNullOrEmpty()) {
                            ARouter.getInstance()
                                .build("/glass_module_home/personal_center_other")
                                .withString("extra_uid", uid)
                                .navigation()
                        }
                    }
                }
            }
        }
    }
}

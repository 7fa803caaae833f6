/*
 * Shows a user's avatar and nickname from one layout; in own-profile mode it also shows the phone
 * number and a name-edit button. The mode is read once from the glass_home_info_type XML attribute
 * during construction and decides which child views are visible and clickable. Callers pass a
 * UserSimpleBean to setData, which stores it for getData and onClick and redraws the views. Avatar
 * clicks go to a caller-supplied listener if one is set. Otherwise they open a personal center
 * page chosen by comparing the user's uid with the uid stored in Hawk.
 */
package com.bravarex.glass.module_home.businessview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bravarex.glass.lib_base.BasicBaseApplication
import com.bravarex.glass.lib_base.utils.glide.GlideApp
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean
import com.bravarex.glass.lib_basemodel.utils.BaseModelUtil
import com.bravarex.glass.module_home.R
import com.orhanobut.hawk.Hawk
import de.hdodenhof.circleimageview.CircleImageView

class UserHeadVerticalView : FrameLayout, View.OnClickListener {

    /**
     * Display mode; it starts at TYPE_OTHER_INFO and init overwrites it from the XML attribute
     * before any view is inflated.
     */
    private var info_type: Int = TYPE_OTHER_INFO
    private var mUserBean: UserSimpleBean? = null

    private var mEditNameClickListener: View.OnClickListener? = null
    private var mUserHeadClickListener: View.OnClickListener? = null

    /**
     * Built in code without attributes, init(null) falls back to the attribute default, so the
     * view is in TYPE_OTHER_INFO mode.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.glass_home_UserHeadVerticalView
        )
        info_type = array.getInteger(R.styleable.glass_home_UserHeadVerticalView_glass_home_info_type,
                TYPE_OTHER_INFO)
        array.recycle()

        LayoutInflater.from(context).inflate(R.layout.glass_home_view_one_person_head_72, this, true)
        // Only TYPE_OTHER_INFO hides the editor icon and phone number; any other value, such as
        // TYPE_MY_INFO (2), shows them and makes the editor clickable.
        if (info_type == TYPE_OTHER_INFO) {
            findViewById<ImageView>(R.id.iv_user_name_editor).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_mobile).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_user_name_editor).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_mobile).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_user_name_editor).setOnClickListener(this)
        }
        findViewById<CircleImageView>(R.id.civ_user_header).setOnClickListener(this)
    }

    /**
     * For null input the avatar shows the default head placeholder and the name and phone texts
     * are emptied, so a reused view keeps no earlier user.
     */
    private fun setUserView(user: UserSimpleBean?) {
        if (user != null) {
            GlideApp.with(BasicBaseApplication.getInstance())
                .load(user.headUrl)
                .placeholder(R.drawable.glass_baseresource_ic_head_default)
                .into(findViewById<CircleImageView>(R.id.civ_user_header)!!)
            // The sex icon is cleared in both branches.
            findViewById<ImageView>(R.id.iv_user_sex)?.setImageResource(0)
            findViewById<TextView>(R.id.tv_user_name)?.text = user.nickName
            findViewById<TextView>(R.id.tv_user_mobile)?.text = BaseModelUtil.phoneOrEmpty("",user.phone)
        } else {
            GlideApp.with(BasicBaseApplication.getInstance())
                .load("")
                .placeholder(R.drawable.glass_baseresource_ic_head_default)
                .into(findViewById<CircleImageView>(R.id.civ_user_header)!!)
            findViewById<ImageView>(R.id.iv_user_sex)?.setImageResource(0)
            findViewById<TextView>(R.id.tv_user_name)?.text = ""
            findViewById<TextView>(R.id.tv_user_mobile)?.text = ""
        }
    }

    /**
     * Stores the user for getData and for avatar-click routing, then redraws; passing null clears
     * the view and stops the default navigation.
     */
    fun setData(user: UserSimpleBean?) {
        mUserBean = user
        setUserView(user)
    }

    fun getData(): UserSimpleBean? {
        return mUserBean
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.civ_user_header -> {
                // A caller-set head listener replaces the default navigation entirely.
                if (mUserHeadClickListener != null) {
                    mUserHeadClickListener?.onClick(v)
                } else {
                    if (mUserBean != null) {
                        // With no user or an empty uid the click does nothing.
                        if (TextUtils.isEmpty(mUserBean?.uid)) {
                            return
                        }
                        // A uid matching the one stored under hawk_key_uid opens the own personal
                        // center; any other uid opens the other-user page with that uid passed as
                        // extra_uid.
                        if (mUserBean?.uid == Hawk.get<String>("hawk_key_uid")) {
                            ARouter.getInstance().build("/glass_module_home/personal_center_me").navigation()
                        } else {
                            ARouter.getInstance().build("/glass_module_home/personal_center_other")
                                .withString("extra_uid", mUserBean?.uid)
                                .navigation()
                        }
                    }
                }
            }
            // Fires only in modes other than TYPE_OTHER_INFO, since init registers this click only
            // there.
            R.id.iv_user_name_editor -> mEditNameClickListener?.onClick(v)
        }
    }

    fun setOnEditNameClickListener(editNameClickListener: View.OnClickListener?) {
        this.mEditNameClickListener = editNameClickListener
    }

    fun setUserHeadClickListener(userHeadClickListener: View.OnClickListener?) {
        this.mUserHeadClickListener = userHeadClickListener
    }

    companion object {
        const val TYPE_OTHER_INFO = 1
        const val TYPE_MY_INFO = 2
    }
}

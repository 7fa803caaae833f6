/*
 * Search header for the declaration list. Whichever constructor runs inflates the same layout into
 * this FrameLayout. It then wires the search icon and the keyboard's search action to one path: a
 * trimmed, non-empty keyword hides the keyboard and opens the search list route, with the keyword
 * as an extra. While attached, the view also listens for String events under RXBUS_TAG_SEARCH_KEY
 * and copies each one into the input, so code elsewhere can set the keyword shown here.
 */
package com.bravarex.glass.module_home.businessview.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_home.R
import kotlinx.android.synthetic.main.glass_home_view_declare_list_header.view.*

/**
 * Description : 顶部搜索栏的View
 */
class DeclareListHeaderView : FrameLayout {
    constructor(context: Context) : super(context) {
        // Inflation with attachToRoot true must come first, because the synthetic iv_search and
        // et_search_key lookups below resolve against the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.glass_home_view_declare_list_header, this, true)

        iv_search.setOnClickListener {
            val searchKey = et_search_key.text.toString().trim()
            // A blank or whitespace-only entry returns here without hiding the keyboard or
            // navigating; for example "   " trims to "".
            if (TextUtils.isEmpty(searchKey)) {
                return@setOnClickListener
            }

            KeyboardUtils.hideSoftInput(et_search_key)
            ARouter.getInstance().build("/glass_module_home/content_list_search_old")
                    .withInt("extra_type", 2) //2代表搜索申报信息
                    .withString("extra_search_key", searchKey)
                    .navigation()

        }
        // Routing the keyboard action through performClick keeps one code path for both the icon
        // and the keyboard search key.
        et_search_key.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                iv_search.performClick()
            }
            // Returns true for every action ID, so the listener consumes all editor actions, not
            // only search.
            true
        }
    }

    // Same setup as the one-argument constructor; this is the constructor LayoutInflater calls
    // when the view is declared in XML.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.glass_home_view_declare_list_header, this, true)
        iv_search.setOnClickListener {
            val searchKey = et_search_key.text.toString().trim()
            if (TextUtils.isEmpty(searchKey)) {
                return@setOnClickListener
            }

            KeyboardUtils.hideSoftInput(et_search_key)
            ARouter.getInstance().build("/glass_module_home/content_list_search_old")
                    .withInt("extra_type", 2) //2代表搜索申报信息
                    .withString("extra_search_key", searchKey)
                    .navigation()

        }
        et_search_key.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                iv_search.performClick()
            }
            true
        }
    }

    // Same setup again, for callers that also pass a default style attribute.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.glass_home_view_declare_list_header, this, true)
        iv_search.setOnClickListener {
            val searchKey = et_search_key.text.toString().trim()
            if (TextUtils.isEmpty(searchKey)) {
                return@setOnClickListener
            }

            KeyboardUtils.hideSoftInput(et_search_key)
            ARouter.getInstance().build("/glass_module_home/content_list_search_old")
                    .withInt("extra_type", 2) //2代表搜索申报信息
                    .withString("extra_search_key", searchKey)
                    .navigation()

        }
        et_search_key.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                iv_search.performClick()
            }
            true
        }
    }

    /**
     * 收到搜索关键字事件后，搜索栏显示该关键字
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view itself is the subscriber key, which is what unregister(this) in
        // onDetachedFromWindow releases.
        RxBus.getDefault().subscribeWithTag<String>(this, RXBUS_TAG_SEARCH_KEY, object : RxBus.Callback<String>() {
            override fun onEvent(search_key: String) {
                // setText replaces whatever the user has typed with the posted keyword.
                et_search_key.setText(search_key)
            }
        })
    }

    override fun onDetachedFromWindow() {
        // Ends the subscription made on attach, so posted keywords reach the view only while it is
        // attached.
        RxBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Public so senders can post a String under this tag to fill the search box.
         */
        const val RXBUS_TAG_SEARCH_KEY = "rxbus_tag_search_key"
    }


}

/*
 * Presents a search screen with three tabbed result pages and a query field whose input drives an
 * activity-scoped ContentListSearchModel. Submitting through the search icon or the keyboard's
 * search action trims the text and passes it to setSearchKey, and every edit calls
 * triggerChangeText. The cancel icon clears non-blank text, or closes the screen when the field is
 * already blank. The soft keyboard is opened shortly after setup so the user can type at once.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.XToast
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.home.search.ExpertSearchFragment
import com.bravarex.glass.module_home.mvvm.view.activity.home.search.ProductSearchFragment
import com.bravarex.glass.module_home.mvvm.view.activity.home.search.ShopSearchFragment
import com.bravarex.glass.module_home.mvvm.viewmodel.home.ContentListSearchModel

import kotlinx.android.synthetic.main.glass_home_activity_content_list_search_v2.*

@Route(path = "/glass_module_home/content_list_search")
class ContentListSearchActivityV2 : BaseActivity() {

    private val layoutId = R.layout.glass_home_activity_content_list_search_v2

    // Lazily obtained through ViewModelProviders.of(this), so there is one instance for this
    // activity and it survives configuration changes.
    private val viewModel: ContentListSearchModel by lazy {
        ViewModelProviders.of(this).get(ContentListSearchModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUIData() {
        ARouter.getInstance().inject(this)
        // With two offscreen pages kept on each side, all three tabs stay attached once created,
        // so switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = 2
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches the resumed
        // state, and the others stop at started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Positions 0, 1 and 2 map to expert, product and shop search, and any other
                // position falls back to the expert page, though getCount keeps positions within
                // 0..2.
                return when (position) {
                    0 -> ExpertSearchFragment()
                    1 -> ProductSearchFragment()
                    2 -> ShopSearchFragment()
                    else -> ExpertSearchFragment()
                }
            }

            override fun getCount(): Int {
                return 3
            }
        }
        // The three titles must stay in the same order as the positions in getItem.
        tabLayout.setViewPager(viewPager, arrayOf("医生", "商品", "店铺"))
        iv_cancel.setOnClickListener {
            val inputText = et_search.text.toString()
            // Whitespace-only text counts as blank, so a field holding only spaces closes the
            // screen instead of being cleared.
            if (inputText.trim().isNotEmpty()) {
                et_search.setText("")
            } else {
                finish()
            }
        }
        iv_search.setOnClickListener {
            val inputText = et_search.text.toString()
            val trim = inputText.trim()
            // A blank query is ignored silently here, while the keyboard path below shows a toast
            // for the same case.
            if (!TextUtils.isEmpty(trim)) {
                KeyboardUtils.hideSoftInput(et_search)
                viewModel.setSearchKey(trim)
            }
        }
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputText = et_search.text.toString()
                val trim = inputText.trim()
                if (!TextUtils.isEmpty(trim)) {
                    KeyboardUtils.hideSoftInput(et_search)
                    viewModel.setSearchKey(trim)
                } else {
                    XToast.showMessage("请输入搜索关键词")
                }
            }
            // Returning false leaves the event unconsumed, so the default editor action handling
            // still runs.
            false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on every change, including the programmatic clear done by the cancel icon.
                viewModel.triggerChangeText()
            }
        })
        // Posted on the field with a 300 ms delay, so the keyboard is requested after initUIData
        // has returned rather than during setup.
        et_search.postDelayed({
            KeyboardUtils.showSoftInput(et_search)
        }, 300)
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
    }
}

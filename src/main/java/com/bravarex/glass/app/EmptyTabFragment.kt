/*
 * Provides a placeholder tab with empty data, view and retry hooks, whose layout can be swapped
 * through setLayoutId before the view is created. Looked-up child views are kept in a lazily made
 * map, which is emptied when the view is destroyed.
 */
package com.bravarex.glass.app

import android.os.Bundle
import android.view.View
import com.bravarex.glass.lib_base.BaseFragment

class EmptyTabFragment : BaseFragment() {

    private var layoutId = R.layout.glass_app_fragment_empty_tab
    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null before a view exists and caches nothing then; an id that finds no view stores
     * null, so it is searched again on the next call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.view ?: return null
            view = view.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {

        fun newInstance(): EmptyTabFragment {
            val args = Bundle()
            val fragment = EmptyTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun retry() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

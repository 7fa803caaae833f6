/*
 * Shows a screen-wide dropdown of filter chips and reports the chosen chip's name and flag to a
 * listener. Its rows come from one of three sources, picked by type: enterprise scopes observed
 * from the view model, or one of two fixed lists kept in the companion. A tap marks only that row
 * as chosen, redraws the old and new rows, calls the listener and closes the popup. The adapter
 * and the loaders share filterList, which is changed in place and then announced to the adapter.
 */
package com.bravarex.glass.module_home.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.lib_widget.utils.ScreenUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.viewmodel.maker.MakerSpaceModel
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import java.io.Serializable

/**
 * When type is 1, context is cast to LifecycleOwner, so it must be one, such as an activity.
 */
class MakerSpaceFilterPopup(private val context: Context, private val type: Int, private val viewModel: MakerSpaceModel,
        private val filterSelectListener: ((String, Int) -> Unit)? = null) : PopupWindow() {
    /**
     * Index of the row last highlighted by a tap. It starts at 0 because every list built here
     * begins with a chosen first row.
     */
    private var lastSelected = 0
    private val filterList = mutableListOf<FilterBean>()

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.glass_home_popupwindow_maker_space_filter, null)
        contentView = view
        width = ScreenUtils.getScreenWidth(context)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable together with isFocusable lets the window take key events and
        // close when the user touches outside it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.glass_baseresource_popup_dropdown
        isFocusable = true
        update()

        val bar: ProgressBar = view.findViewById(R.id.pb_bar)
        val rvFilter: RecyclerView = view.findViewById(R.id.rv_filter)
        // Flexbox wraps the chips into rows, and the decoration draws dividers both between items
        // and between lines.
        rvFilter.layoutManager = FlexboxLayoutManager(context)
        val mDecoration = FlexboxItemDecoration(context)
        mDecoration.setDrawable(context.resources.getDrawable(R.drawable.glass_home_divider_f9f9f9))
        mDecoration.setOrientation(FlexboxItemDecoration.BOTH)
        rvFilter.addItemDecoration(mDecoration)

        val adapter = object : CommonAdapter<FilterBean>(context, R.layout.glass_home_item_maker_space_filter, filterList) {
            override fun convert(holder: ViewHolder, t: FilterBean, position: Int) {
                holder.setText(R.id.filter, t.filterName)
                // The selected state drives the view's selector, while the text colour is set by
                // hand in both branches because rows are recycled.
                holder.getView<TextView>(R.id.filter).isSelected = t.isChosen
                if (t.isChosen) {
                    holder.setTextColorRes(R.id.filter, R.color.glass_baseresource_primary_color_button)
                } else {
                    holder.setTextColor(R.id.filter, Color.parseColor("#888888"))
                }
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                select(filterList, position)
                // The old row is refreshed first to clear its highlight. lastSelected is updated
                // only after both refreshes.
                rvFilter.adapter?.notifyItemChanged(lastSelected)
                rvFilter.adapter?.notifyItemChanged(position)
                lastSelected = position
                // For type 1, tapping the third scope (list position 3, scope index 2) reports
                // flag 1 shl 2 = 4.
                filterSelectListener?.invoke(filterList[position].filterName, filterList[position].flagValue)
                dismiss()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        rvFilter.adapter = adapter

        when (type) {
            1 -> {
                viewModel.enterpriseScopeLiveData.observe(context as LifecycleOwner, Observer {
                    // Each emission is the whole list, including one already held when observing
                    // starts, so it replaces the rows.
                    filterList.clear()
                    filterList.add(FilterBean("默认", 0, true))
                    // Each scope gets its own bit (1, 2, 4, …), while the leading row uses 0.
                    filterList.addAll(it.mapIndexed { index, enterpriseScope -> FilterBean(enterpriseScope.name, 1 shl index, false) })
                    bar.visibility = View.GONE
                    rvFilter.adapter?.notifyDataSetChanged()
                })
                // The bar stays visible until the observer above receives its first list.
                bar.visibility = View.VISIBLE
                viewModel.loadEnterpriseScopes(false)
            }
            2 -> {
                // The FilterBean objects are shared through the companion, so a choice made by
                // select is still marked on them in later popups of the same type.
                filterList.addAll(timeFilter)
                rvFilter.adapter?.notifyDataSetChanged()
            }
            else -> {
                filterList.addAll(starFilter)
                rvFilter.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Marks exactly one row as chosen, and does nothing on an empty list. A position past the end
     * falls back to 0; for example, position 5 in a list of 3 selects the first row.
     */
    private fun select(filters: List<FilterBean>, position: Int) {
        if (filters.isEmpty()) return
        val index = if (position >= filters.size) {
            0
        } else {
            position
        }
        filters.forEachIndexed { i, filterBean ->
            filterBean.setSelected(i == index)
        }
    }

    /**
     * The constructor values stay private, and only the chosen flag can change. It changes through
     * setSelected, which also affects data-class equality.
     */
    private data class FilterBean(private val filter: String, private val flag: Int, private var isSelected: Boolean) : Serializable {
        val filterName: String
            get() = filter
        val flagValue: Int
            get() = flag
        val isChosen: Boolean
            get() = isSelected

        fun setSelected(value: Boolean) {
            isSelected = value
        }
    }

    companion object {
        /**
         * Created once on first use and then shared by every popup instance.
         */
        private val timeFilter by lazy {
            mutableListOf(
                    FilterBean("默认", 0, true),
                    FilterBean("由近到远", 1, false),
                    FilterBean("由远到近", 2, false)
            )
        }

        private val starFilter by lazy {
            mutableListOf(
                    FilterBean("默认", 0, true),
                    FilterBean("由高到低", 1, false))
        }
    }
}

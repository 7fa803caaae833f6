package com.bravarex.glass.lib_widget

import android.content.Context
import android.util.AttributeSet
import com.bravarex.glass.lib_widget.xrecyclerview.XRecyclerView

/**
 * A list with pull-to-refresh, load-more and header views: the XRecyclerView under the name the
 * screens' layouts give it.
 */
class MyPullRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    XRecyclerView(context, attrs)

/*
 * The gap is converted from dp to pixels once, by ScreenUtils.dp2px. getItemOffsets reserves that
 * many pixels below or to the right of each item, and onDraw fills the same band of each visible
 * child with the paint colour, so space and paint line up.
 */
package com.bravarex.glass.lib_widget.recycleviewbase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravarex.glass.lib_widget.utils.ScreenUtils

/**
 * A gap of [dividerDp] dp in [color] after each item: below it in a VERTICAL list, to its right in
 * a HORIZONTAL one.
 */
class RecyclerViewDivider(context: Context, private val orientation: Int, dividerDp: Float, color: Int) :
    RecyclerView.ItemDecoration() {

    private val size = ScreenUtils.dp2px(context, dividerDp)
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the child's width from its bottom edge down by size pixels; the horizontal
                // branch spans the child's height from its right edge instead.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}

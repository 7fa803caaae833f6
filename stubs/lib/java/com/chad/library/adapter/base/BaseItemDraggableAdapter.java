package com.chad.library.adapter.base;

import java.util.List;

/**
 * Part of the BRVAH 2.x stand-in (not served): the quick adapter whose items may be dragged; no
 * caller here enables dragging, so it adds nothing else.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}

/*
 * Every holder is inflated from the one layout id passed to the constructor, whatever the
 * viewType, and gets the parent's click listeners before it is returned. Subclasses only implement
 * convert.
 */
package com.bravarex.glass.lib_widget.recycleviewbase;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * A MultiItemTypeAdapter whose rows all use one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        setListener(holder);
        return holder;
    }
}

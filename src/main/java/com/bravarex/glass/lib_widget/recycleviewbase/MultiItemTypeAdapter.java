/*
 * onBindViewHolder passes each row's item and position to convert. It also records the gap between
 * the holder's adapter position and the bind position. On a click, getItemPosition subtracts that
 * gap from the adapter position, so the listener gets the same position convert saw.
 */
package com.bravarex.glass.lib_widget.recycleviewbase;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is bound in convert(), and a click or long click
 * on a row goes to the OnItemClickListener with the row's position.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Adapter position minus bind position from the latest bind; it stays 0 until a bind sees a
     * valid adapter position.
     */
    private int mPositionOffset;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            mPositionOffset = adapterPosition - position;
        }
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, viewHolder, getItemPosition(viewHolder));
            }
        });
        // The long click is consumed only if a listener is set and returns true.
        viewHolder.getConvertView().setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, viewHolder, getItemPosition(viewHolder)));
    }

    private int getItemPosition(ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION, -1, passes through unchanged, for example on a click during a layout
        // change. Otherwise, adapter position 5 with an offset of 2 gives data position 3.
        return position == RecyclerView.NO_POSITION ? position : position - mPositionOffset;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}

/*
 * Shows PickOutAddressBean addresses in a wrap-content popup containing a vertical RecyclerView,
 * and highlights the row whose address equals current. A tap goes to whichever listener the chosen
 * constructor supplied, and then the popup closes. setData refreshes the rows by rewriting the
 * list the adapter was built on, rather than by handing the adapter a new list.
 */
package com.bravarex.glass.module_account.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.module_account.R;
import com.bravarex.glass.module_account.listener.ClickListener;
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.PickOutAddressBean;

import java.util.ArrayList;
import java.util.List;

public class PickOutAddressListPopWindow extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    private ClickListener listener;
    /**
     * Only the second constructor sets this; the first sets listener instead, so no instance has
     * both.
     */
    private onItemClickListener onItemClickListener;
    /**
     * Whatever the constructor passes is replaced in initViews by the inflated layout root.
     */
    private View parentView;
    private List<PickOutAddressBean> mData;
    /**
     * This is the address to highlight, matched with equals. Null or empty highlights nothing.
     */
    private String current;


    public PickOutAddressListPopWindow(Context context, ClickListener listener, View parentView, List<PickOutAddressBean> data) {
        this.context = context;
        this.listener = listener;
        this.parentView = parentView;
        this.mData = data;
        initViews();
    }

    private void initViews() {
        parentView = LayoutInflater.from(context).inflate(R.layout.glass_account_popupwindow_pick_out_address_list, null);
        setContentView(parentView);

        setOutsideTouchable(true);
        recyclerView = parentView.findViewById(R.id.recyclerView);
        // -2 is WRAP_CONTENT, so the popup sizes itself to the list in both directions.
        setWidth(-2);
        setHeight(-2);
        update();

        adapter = new CommonAdapter<PickOutAddressBean>(context, R.layout.glass_account_popupwindow_pick_out_address_item, mData) {
            @Override
            protected void convert(ViewHolder holder, PickOutAddressBean addressInfo, int position) {
                if (!TextUtils.isEmpty(current) && addressInfo.getAddress().equals(current)) {
                    holder.setBackgroundColor(R.id.tv_content, Color.parseColor("#FFEAEAEB"));
                } else {
                    // The background is reset to 0 because rows are recycled and would otherwise
                    // keep an earlier highlight.
                    holder.setBackgroundColor(R.id.tv_content, 0);
                }
                holder.setText(R.id.tv_content, addressInfo.getAddress());
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
                // Both callbacks run before dismiss and receive the tapped row's position in
                // mData.
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public CommonAdapter getAdapter() {
        return adapter;
    }

    public String getCurrent() {
        return current;
    }

    public List<PickOutAddressBean> getData() {
        return mData;
    }

    public void setAdapter(CommonAdapter adapter) {
        // This replaces only the field. The RecyclerView keeps the adapter attached in initViews,
        // while setData notifies whichever adapter this field holds.
        this.adapter = adapter;
    }

    public void setCurrent(String current) {
        // The new value takes effect only when rows are next bound, for example after setData.
        this.current = current;
    }

    public void setData(List<PickOutAddressBean> data) {
        // The adapter keeps the list it was built with, so its contents are replaced in place.
        List<PickOutAddressBean> items = new ArrayList<>(data);
        // mData must be the mutable, non-null list given to the constructor.
        this.mData.clear();
        this.mData.addAll(items);
        adapter.notifyDataSetChanged();
    }


    public PickOutAddressListPopWindow(Context context, onItemClickListener onItemClickListener, View parentView, List<PickOutAddressBean> data) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.parentView = parentView;
        this.mData = data;
        initViews();
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}

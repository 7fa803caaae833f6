/*
 * Lists saved phone numbers or email addresses in a wrap-content popup, picking the row layout
 * from isMobileData when initViews runs. The popup keeps a reference to the caller's list rather
 * than a copy. Each row shows its text, drawn white when it equals the string set through
 * setCurrent and light grey otherwise. A tap notifies whichever of the two listener kinds was
 * supplied and then dismisses the popup; each constructor sets only one of them and leaves the
 * other null.
 */
package com.bravarex.glass.module_login.customview.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.module_login.R;
import com.bravarex.glass.module_login.listener.ClickListener;

import java.util.List;

public class SavedMobileEmailListPopwindow extends PopupWindow {
    private Context context;
    private ClickListener listener;
    private View parentView;
    private RecyclerView rv_mobileEmailList;
    private List<String> mobileEmailList;
    private boolean isMobileData;
    private CommonAdapter adapter;
    /**
     * String to highlight; null or empty highlights no row. A change appears only when rows are
     * bound again, e.g. after notifyDataSetChanged on getAdapter().
     */
    private String current;
    private onItemClickListener onItemClickListener;

    /**
     * Constructor for callers using the shared ClickListener; onItemClickListener stays null.
     */
    public SavedMobileEmailListPopwindow(Context context, ClickListener listener, View parentView, List<String> list, boolean isMobileData) {
        this.context = context;
        this.listener = listener;
        this.parentView = parentView;
        this.mobileEmailList = list;
        this.isMobileData = isMobileData;
        initViews();
    }

    /**
     * Constructor for callers using the nested interface; listener stays null.
     */
    public SavedMobileEmailListPopwindow(Context context,onItemClickListener onItemClickListener, View parentView, List<String> list, boolean isMobileData) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.parentView = parentView;
        this.mobileEmailList = list;
        this.isMobileData = isMobileData;
        initViews();
    }


    /**
     * 初始化view
     */
    private void initViews() {
        parentView = LayoutInflater.from(context).inflate(R.layout.glass_login_popwindow_savedmobiledatalist, null);
        setContentView(parentView);

        /**初始化id**/
        rv_mobileEmailList = parentView.findViewById(R.id.rv_mobilelist);

        /**设置popwindow**/
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus and outside touch are not set here, so they keep PopupWindow's defaults.
        update();

        /**adapter**/
        adapter = new CommonAdapter<String>(context, isMobileData ? R.layout.glass_login_item_saved_mobile_data : R.layout.glass_login_item_saved_email_data, mobileEmailList) {
            @Override
            protected void convert(ViewHolder holder, String saved_data, int position) {
                // isEmpty also covers a null current. With current "x1" and rows "x1" and "x2",
                // only the first row turns white.
                if (!TextUtils.isEmpty(SavedMobileEmailListPopwindow.this.current) && saved_data.equals(SavedMobileEmailListPopwindow.this.current)) {
                    holder.setBackgroundColor(R.id.tv_content, Color.WHITE);
                } else {
                    holder.setBackgroundColor(R.id.tv_content, Color.parseColor("#FFF1F1F1"));
                }
                holder.setText(R.id.tv_content, saved_data);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Both listeners are checked, but since each constructor sets one, a tap reaches
                // one callback before the popup closes.
                if (listener != null) {
                    listener.onItemClick(view, position);
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }

                dismiss();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_mobileEmailList.setAdapter(adapter);
        rv_mobileEmailList.setLayoutManager(new LinearLayoutManager(context));
    }

    public CommonAdapter getAdapter() {
        return adapter;
    }

    public String getCurrent() {
        return current;
    }

    public List<String> getMobileEmailList() {
        return mobileEmailList;
    }

    public boolean isMobileData() {
        return isMobileData;
    }

    public void setAdapter(CommonAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setMobileData(boolean mobileData) {
        isMobileData = mobileData;
    }

    public void setMobileEmailList(List<String> mobileEmailList) {
        this.mobileEmailList = mobileEmailList;
    }

    /**
     * Callback alternative to ClickListener, with the same view and position arguments.
     */
    public interface onItemClickListener{
        void onItemClick(View view,int position);
    }
}

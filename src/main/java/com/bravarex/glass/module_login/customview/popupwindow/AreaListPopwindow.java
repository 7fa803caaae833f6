/*
 * Shows a list of area entries in a wrap-content popup and reports which row was tapped. The
 * constructor copies the given list and stores the initially highlighted index, then initViews
 * inflates the layout, sets up the window and builds an adapter whose convert hands each row to
 * showAreaInfo. A row click stores the new index, rebinds the rows, calls the ClickListener with
 * the position and closes the popup. setAreaData refills the same list object that was given to
 * the adapter instead of assigning a new one.
 */
package com.bravarex.glass.module_login.customview.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_base.utils.language.LanguageSettingUtil;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.module_login.R;
import com.bravarex.glass.module_login.listener.ClickListener;
import com.bravarex.glass.module_login.mvvm.model.data.response.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class AreaListPopwindow extends PopupWindow {
    private Context context;
    private ClickListener listener;
    private View parentView;
    private RecyclerView rv_arealist;
    private List<AreaBean> areaList;
    private CommonAdapter adapter;
    /**
     * Index of the row drawn white; every other row is light grey. It starts from the constructor
     * argument and is overwritten on each click.
     */
    private int position_choose;


    public AreaListPopwindow(Context context, ClickListener listener, View parentView, List<AreaBean> list,int position_choose) {
        this.context = context;
        this.listener = listener;
        this.parentView = parentView;
        // Copied, so later changes to the caller's list do not alter this popup's contents; only
        // setAreaData changes them.
        this.areaList = new ArrayList<>(list);
        this.position_choose = position_choose;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The inflated layout replaces the view passed to the constructor, so parentView refers to
        // the popup's own content from here on.
        parentView = LayoutInflater.from(context).inflate(R.layout.glass_login_popwindow_arealist, null);
        setContentView(parentView);
        /**初始化id**/
        rv_arealist = parentView.findViewById(R.id.rv_arealist);

        /**自定义popwindow**/
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the window or the back
        // key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // The adapter binds this popup's own copy of the list passed at construction.
        adapter = new CommonAdapter<AreaBean>(context, R.layout.glass_login_item_area, areaList) {
            @Override
            protected void convert(ViewHolder holder, AreaBean areaBean, int position) {
                showAreaInfo(holder, areaBean, position);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The index is saved and the rows are rebound before the listener runs and the
                // popup closes.
                position_choose = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_arealist.setAdapter(adapter);
        rv_arealist.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 展示item内容
     *
     * @param holder
     * @param area
     * @param position
     */
    private void showAreaInfo(ViewHolder holder, AreaBean area, final int position) {
        try {
            // The code is shown with a leading plus, e.g. code 86 displays as +86.
            holder.setText(R.id.tv_code, "+" + area.getCode());
            // Only the language value "en" selects the English name; any other value falls back to
            // the Chinese name.
            if (LanguageSettingUtil.getLanguage(context).equals("en")) {
                holder.setText(R.id.tv_name, area.getEn_name());
            } else {
                holder.setText(R.id.tv_name, area.getCh_name());
            }

            if (position == position_choose) {
                holder.setBackgroundRes(R.id.itemView, android.R.color.white);
            } else {
                holder.setBackgroundColor(R.id.itemView, Color.parseColor("#FFF1F1F1"));
            }

        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever was set before
            // the failure.
            e.printStackTrace();
        }
    }


    /**
     * 设置新数据
     *
     * @param areaBeans
     */
    public void setAreaData(List<AreaBean> areaBeans) {
        // Copying first keeps the data when areaBeans is the popup's own list: passing areaList
        // with 3 items gives newData 3 items, then clear and addAll put all 3 back.
        List<AreaBean> newData = new ArrayList<>(areaBeans);
        this.areaList.clear();
        this.areaList.addAll(newData);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}

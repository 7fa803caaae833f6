/*
 * Lists asset records in a RecyclerView and puts a month header above the first record of each
 * year and month group. onBindViewHolder compares each item with the one before it, so the list
 * must already be grouped by month for the headers to be right. Tapping a record opens its detail
 * page through ARouter with the record id. Tapping a header passes that header's year and month to
 * an optional OnDateChooseListener. addItems and replaceItems change the shared list in place and
 * then refresh the whole adapter.
 */
package com.bravarex.glass.module_account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravarex.glass.lib_base.utils.XLog;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.bravarex.glass.module_account.R;
import com.bravarex.glass.module_account.mvvm.model.data.response.asset.AssetRecordItemBean;

import java.util.Calendar;
import java.util.List;

public class AssetRecordListAdapter extends RecyclerView.Adapter<AssetRecordListAdapter.MyViewHolder> {


    private Context context;
    /**
     * The caller's list is stored as given, and addItems and replaceItems call addAll and clear on
     * it. It must therefore be mutable and non-null before those calls.
     */
    private List<AssetRecordItemBean> items;

    /**
     * itemGap is 10dp in pixels. sideGap is twice that and is used as the left and right margin,
     * with itemGap below each row.
     */
    private int itemGap;
    private int sideGap;

    public OnDateChooseListener dateChooseListener;

    public AssetRecordListAdapter(@NonNull Context context, List<AssetRecordItemBean> data) {
        this.context = context;
        this.items = data;

        this.itemGap = ScreenUtils.dp2px(context, 10f);
        this.sideGap = 2 * itemGap;
    }

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 to match item.getMonth().
     */
    private int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        XLog.debug("onCreateViewHolder ");

        View view = LayoutInflater.from(context).inflate(R.layout.glass_account_view_asset_record_list_item, parent, false);

        // Fixed params replace whatever the inflated layout declared, so every row is full width
        // with the margins computed in the constructor.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(sideGap, 0, sideGap, itemGap);
        view.setLayoutParams(layoutParams);

        // This click listener is set once per holder. It reads the tag that onBindViewHolder sets,
        // so a recycled row always opens the record it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof AssetRecordItemBean) {
                    ARouter.getInstance()
                            .build("/glass_module_account/asset_record_detail")
                            .withString("extra_id", ((AssetRecordItemBean) v.getTag()).getFbAssetRecordId())
                            .navigation();
                }
            }
        });

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AssetRecordItemBean item = items.get(position);

        // The tag links the row's click handler to the current item.
        holder.rootView.setTag(item);

        holder.titleView.setText(String.format("%s%s", item.getType(), item.getStatus()));
        holder.valueView.setText(item.getAmount());
        // A change value of 1 shows the amount in red; any other value shows it in near-black.
        if (item.getChange() == 1) {
            holder.valueView.setTextColor(Color.parseColor("#F73737"));
        } else {
            holder.valueView.setTextColor(Color.parseColor("#030303"));
        }
        holder.addressView.setText(item.getOtherAddr());
        holder.timeView.setText(item.getTime());

        // The first row always shows a header. Only this row can read "本月", and only when its year
        // and month equal the current ones; all other headers show year and month.
        if (position == 0) {
            holder.monthTitleLayout.setVisibility(View.VISIBLE);

            if (item.getYear() == currentYear() && item.getMonth() == currentMonth()) {
                holder.monthTitleView.setText("本月");
            } else {
                // %02d pads the month, so month 3 gives "03".
                holder.monthTitleView.setText(item.getYear() + "年" + String.format("%02d", item.getMonth()) + "月");
            }

        } else {
            // A header is shown only when this row's year or month differs from the previous
            // row's. For example, if rows 0 and 1 share a month and row 2 does not, headers appear
            // above rows 0 and 2.
            AssetRecordItemBean pre = items.get(position - 1);

            if (item.getYear() == pre.getYear() && item.getMonth() == pre.getMonth()) {
                holder.monthTitleLayout.setVisibility(View.GONE);
            } else {
                holder.monthTitleLayout.setVisibility(View.VISIBLE);
                holder.monthTitleView.setText(item.getYear() + "年" + String.format("%02d", item.getMonth()) + "月");
            }
        }

        // A new listener is built on every bind so it captures this row's item. The month is
        // padded to two digits, as the listener contract requires.
        holder.monthTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateChooseListener != null) {
                    dateChooseListener.onDateChosen(item.getYear() + "", String.format("%02d", item.getMonth()));
                }

            }
        });
    }

    /**
     * addAll returns false for an empty list, so no refresh happens when there is nothing to add.
     */
    public void addItems(List<AssetRecordItemBean> newItems) {
        if (newItems == null) {
            return;
        }

        boolean addResult = items.addAll(newItems);
        if (addResult) {
            notifyDataSetChanged();
        }
    }

    /**
     * The list is cleared first. A null or empty replacement still triggers a refresh so that the
     * old rows disappear.
     */
    public void replaceItems(List<AssetRecordItemBean> newItems) {
        items.clear();

        if (newItems == null || newItems.size() == 0) {
            notifyDataSetChanged();
        } else {
            boolean addResult = items.addAll(newItems);
            if (addResult) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        return items == null ? 0 : items.size();
    }


    public void setOnDateChooseListener(OnDateChooseListener listener) {
        this.dateChooseListener = listener;
    }


    public interface OnDateChooseListener {
        /**
         * @param year  year as yyyy
         * @param month month as two digits
         */
        void onDateChosen(String year, String month);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView valueView;
        TextView addressView;
        TextView timeView;

        View monthTitleLayout;
        TextView monthTitleView;

        MyViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            titleView = itemView.findViewById(R.id.record_title);
            valueView = itemView.findViewById(R.id.record_value);
            addressView = itemView.findViewById(R.id.record_address);
            timeView = itemView.findViewById(R.id.record_time);


            monthTitleLayout = itemView.findViewById(R.id.layout_time_title);
            monthTitleView = itemView.findViewById(R.id.tv_time_title);
        }
    }
}

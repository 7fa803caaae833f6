/*
 * A near full-width list for choosing an open status, public or private, with the chosen row
 * marked by an icon and the button colour. When the class first loads, a static block builds two
 * lookup maps between the status codes and their localized labels. The constructor seeds the list
 * with public, then private, and builds a RecyclerView adapter that renders each code through the
 * label map. Tapping a row first records it as current, which redraws the list, and then passes
 * the click to the caller's listener. Showing the popup dims the top activity's window to 0.4
 * alpha, and dismiss restores it to 1.
 */
package com.bravarex.glass.module_home.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_widget.SimpleLineDecoration;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.bravarex.glass.module_home.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeclareShowStatusPopupWindow extends PopupWindow {

    /**
     * Source-retained marker with no IntDef attached, so it documents which ints are expected
     * without checking them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OPEN_STATUS {
    }

    public static final int OPEN_STATUS_PRIVATE = 0;
    public static final int OPEN_STATUS_PUBLIC = 1;

    /**
     * Both maps are public, static and mutable. The reverse map is built by inverting the forward
     * one, so the two labels must differ; with equal labels, only one code would survive as a
     * key's value.
     */
    public static Map<Integer, String> map_status_2_name = new HashMap<>();
    public static Map<String, Integer> map_name_2_status = new HashMap<>();

    static {
        // BasicBaseApplication.sInstance must already be set when this class is first touched,
        // since the labels are read in the static initializer.
        map_status_2_name.put(OPEN_STATUS_PUBLIC, BasicBaseApplication.sInstance.getString(R.string.glass_home_declare_declare_open_status_public));
        map_status_2_name.put(OPEN_STATUS_PRIVATE, BasicBaseApplication.sInstance.getString(R.string.glass_home_declare_declare_open_status_private));

        for (Map.Entry<Integer, String> entry : map_status_2_name.entrySet()) {
            map_name_2_status.put(entry.getValue(), entry.getKey());
        }

    }

    private Context context;

    private CommonAdapter<Integer> adapter;

    private MultiItemTypeAdapter.OnItemClickListener onItemClickListener;

    private List<Integer> dataList;

    @OPEN_STATUS
    private int currentData;

    public DeclareShowStatusPopupWindow(Context context, MultiItemTypeAdapter.OnItemClickListener onItemClickListener, @OPEN_STATUS int currentData) {
        this.context = context;
        // mutable so that setDataList can replace the items
        dataList = new ArrayList<>(Arrays.asList(OPEN_STATUS_PUBLIC, OPEN_STATUS_PRIVATE));
        this.onItemClickListener = onItemClickListener;
        this.currentData = currentData;
        initView();
    }

    private void alphaWindow(float alpha) {
        // Dims whichever activity ActivityUtils reports on top, not necessarily the one behind the
        // context passed in.
        Window window = ActivityUtils.getTopActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    private void initView() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.glass_home_popupwindow_declare_show_status, null);
        setContentView(contentView);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        // Screen width minus 10 dp on each side. For example, a 1080 px screen at density 3 gives
        // 1080 − 60 = 1020 px.
        setWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 10) * 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable with a background drawable, so touches outside the popup and the back key can
        // dismiss it.
        setFocusable(true);
        update();

        adapter = new CommonAdapter<Integer>(context, R.layout.glass_home_item_declare_show_status, dataList) {
            @Override
            protected void convert(ViewHolder holder, Integer data, int position) {
                // The label comes from the status code at this position; a code missing from
                // map_status_2_name has no label.
                holder.setText(R.id.textView, map_status_2_name.get(dataList.get(position)));
                // data is unboxed and compared by value against currentData, which is what selects
                // the icon and the colour.
                if (data == currentData) {
                    holder.setVisible(R.id.imageView, true);
                    holder.setTextColorRes(R.id.textView, R.color.glass_baseresource_primary_color_button);
                } else {
                    holder.setVisible(R.id.imageView, false);
                    holder.setTextColorRes(R.id.textView, R.color.glass_baseresource_primary_color_text);
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The current value is updated before the caller's callback, so getCurrentData
                // already returns the tapped status inside that callback.
                setCurrentData(dataList.get(position));
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onItemClickListener != null) {
                    return onItemClickListener.onItemLongClick(view, holder, position);
                }
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SimpleLineDecoration(BasicBaseApplication.sInstance));

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity after every dismiss, undoing the 0.4 set when the popup was shown.
        alphaWindow(1f);
    }

    public
    @OPEN_STATUS
    int getCurrentData() {
        return currentData;
    }

    /**
     * Returns the live list the adapter renders; changing it directly does not notify the adapter.
     */
    public List<Integer> getDataList() {
        return dataList;
    }

    public void setCurrentData(@OPEN_STATUS int currentData) {
        this.currentData = currentData;
        adapter.notifyDataSetChanged();
    }

    public void setDataList(List<Integer> dataList) {
        // Edits the existing list rather than replacing the reference, because the adapter holds
        // this same instance. Passing the list from getDataList would clear it first and leave it
        // empty.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Only this four-argument overload and showAtLocation apply the dimming.
        alphaWindow(0.4f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        alphaWindow(0.4f);
    }
}

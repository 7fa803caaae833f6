/*
 * Presents a popup with a year wheel and a month wheel, spanning the screen width. On construction
 * it builds a map from each year to its months, covering January 2017 through the current month.
 * It reverses each month list and the year list, then fills the year wheel; choosing a year
 * refills the month wheel. The choice lives in currentYear and currentMonth. The confirm button
 * calls the supplied listener with a null view, so the caller reads the choice through
 * getCurrentYear and getCurrentMonth. Showing the popup dims the top activity's window, and
 * dismissing it restores full opacity.
 */
package com.bravarex.glass.module_account.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bravarex.glass.lib_base.ext.ContextsKt;
import com.bravarex.glass.module_account.R;
import com.pl.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 资产页面选择时间PopWindow
 */
public class AssetRecordDateChoosePopWindow extends PopupWindow {

    private Context context;
    private WheelView wv_year;
    private WheelView wv_month;

    private TextView tv_cancel;
    private TextView tv_determine;

    private List<Integer> yearList = new ArrayList<>();
    private List<String> yearStrList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    /**
     * Starts as the constructor value and changes when the year wheel stops. If the value is not
     * in yearList, showYear falls back to the first year without updating this field.
     */
    private int currentYear;
    /**
     * Compared with ChooseTimeBean.monthText, so it must be the two-digit form, such as "03", for
     * the initial month to be preselected.
     */
    private String currentMonth;

    /**
     * Filled by getMonthBetween and reversed in place in initViews, so each list runs from the
     * latest month back to the earliest.
     */
    private HashMap<Integer, List<ChooseTimeBean>> hashMap;
    private View.OnClickListener onDetermineClickListener;

    public AssetRecordDateChoosePopWindow(Context context, int currentYear, String currentMonth, View.OnClickListener listener) {
        this.context = context;
        this.currentYear = currentYear;
        this.currentMonth = currentMonth;
        this.onDetermineClickListener = listener;
        initViews();
    }


    /**
     * 窗口透明度
     */
    private void alphaWindow(float alpha) {
        // Acts on whichever activity is on top at call time, which is not necessarily the context
        // passed to the constructor.
        Window window = ActivityUtils.getTopActivity().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    private ArrayList<String> getMonth(int year) {
        ArrayList<String> list = new ArrayList<>();
        // A year missing from the map yields an empty list.
        List<ChooseTimeBean> temp = hashMap.get(year);
        if (temp != null) {
            for (int i = 0; i < temp.size(); i++) {
                list.add(temp.get(i).monthText);
            }
        }
        return list;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.glass_account_popupwindow_asset_record_date_choose, null);
        setContentView(view);
        setWidth(ScreenUtils.getScreenWidth());

        // The height is fixed at 291dp, converted to pixels for this context.
        setHeight(ContextsKt.dp2px(context, 291.f));

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        update();

        wv_year = view.findViewById(R.id.wv_year);
        wv_month = view.findViewById(R.id.wv_month);

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_determine = view.findViewById(R.id.tv_determine);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup only dismisses itself when a listener exists, because dismiss sits
                // inside the null check.
                if (onDetermineClickListener != null) {
                    onDetermineClickListener.onClick(null);
                    dismiss();
                }
            }
        });

        // 得到2017年至今的所有月份
        hashMap = getMonthBetween("2017/01", new SimpleDateFormat("yyyy/MM").format(System.currentTimeMillis()));
        // Years are collected in the map's iteration order and then reversed. Each month list is
        // reversed in place here, so this must run once per map or the order flips back.
        for (Map.Entry<Integer, List<ChooseTimeBean>> entry : hashMap.entrySet()) {
            yearList.add(entry.getKey());
            if (hashMap.get(entry.getKey()) != null) {
                Collections.reverse(hashMap.get(entry.getKey()));
            }
        }
        Collections.reverse(yearList);


        wv_year.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                // The month wheel is refilled first. It keeps currentMonth if the new year has
                // that month; otherwise it shows the first listed month without changing
                // currentMonth.
                showMonth(yearList.get(id));
                currentYear = yearList.get(id);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        wv_month.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                // The list is found from the year wheel's position rather than from currentYear,
                // so both wheels index the same yearList order.
                List<ChooseTimeBean> list = hashMap.get(yearList.get(wv_year.getSelected()));

                currentMonth = list.get(id).monthText;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        // yearStrList matches yearList index for index, because wheel positions are used directly
        // as yearList indexes.
        if (yearList.size() > 0) {
            for (int i : yearList) {
                yearStrList.add(i + "");
            }
        }

        showYear();
    }


    private void showMonth(int year) {

        monthList = getMonth(year);
        // For example, currentMonth "05" against the list "03", "02", "01" gives -1, so index 0
        // ("03") is shown.
        int currentIndex = monthList.indexOf(currentMonth);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // The cast holds because getMonth always builds an ArrayList.
        wv_month.setData((ArrayList<String>) monthList);
        wv_month.setDefault(currentIndex);
    }

    private void showYear() {

        int currentIndex = yearList.indexOf(currentYear);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        wv_year.setData((ArrayList<String>) yearStrList);
        wv_year.setDefault(currentIndex);
        // This relies on yearList holding at least one year, which is true while the current date
        // is after January 2017.
        showMonth(yearList.get(currentIndex));
    }


    public String getCurrentMonth() {
        return currentMonth;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * 获取指定范围内的所有月份
     */
    public HashMap<Integer, List<ChooseTimeBean>> getMonthBetween(String minDate, String maxDate) {
        // Each year maps to its months in ascending order, with each month as a ChooseTimeBean.
        HashMap<Integer, List<ChooseTimeBean>> hashMap = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        try {
            min.setTime(sdf.parse(minDate));
            // The start is pinned to day 1 of its month.
            min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);

            max.setTime(sdf.parse(maxDate));
            // Using day 2 keeps the last month inside the loop. For "2017/01" to "2017/03" the
            // loop adds months 01, 02 and 03, then stops once min reaches April 1.
            max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);

            while (min.before(max)) {

                List<ChooseTimeBean> list;
                if (hashMap.get(min.get(Calendar.YEAR)) == null) {
                    list = new ArrayList<>();
                } else {
                    list = hashMap.get(min.get(Calendar.YEAR));
                }

                ChooseTimeBean bean = new ChooseTimeBean();
                bean.timeMillis = min.getTimeInMillis();
                // The month is zero-padded: month index 2 gives "03", and index 10 gives "11".
                if (min.get(Calendar.MONTH) + 1 < 10) {
                    bean.monthText = String.format("0%1$d", min.get(Calendar.MONTH) + 1);
                } else {
                    bean.monthText = String.format("%1$d", min.get(Calendar.MONTH) + 1);
                }
                list.add(bean);
                // For a new year, this put is what adds the list to the map.
                hashMap.put(min.get(Calendar.YEAR), list);
                min.add(Calendar.MONTH, 1);
            }
        } catch (ParseException e) {
            // Both dates are parsed before the loop, so a parse error returns an empty map.
            e.printStackTrace();
        }

        return hashMap;
    }


    /**
     * timeMillis is the start of the month's first day in the default time zone; monthText is the
     * two-digit month.
     */
    public class ChooseTimeBean {
        public long timeMillis;
        public String monthText;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // The window is dimmed after the popup shows; dismiss restores alpha 1.
        alphaWindow(0.4f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        alphaWindow(0.4f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        alphaWindow(1f);
    }
}

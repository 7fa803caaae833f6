/*
 * Picks and drives one refresh strategy by mode number. setOnRefreshListener stores the listener
 * and runs init, which loads the strategy classes by reflection, instantiates the one whose Mode
 * value matches and binds it to the activity or root view. Every other public method delegates to
 * that instance, so setOnRefreshListener must be called first; before that call, iRefresh is null.
 * Each later call builds and binds a fresh strategy instance.
 */
package com.bravarex.pwallet.ui.widget.refresh;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RefreshContext {

    /**
     * Mode numbers are matched against each strategy's Mode annotation: 1 selects SwipeRefresh and
     * 2 selects PtrRefresh.
     */
    public static final int SWIPE_REFRESH = 1;

    public static final int PTR_REFRESH = 2;


    private int refreshMode;
    private List<Class<? extends IRefresh>> refreshList;
    /**
     * The activity is held weakly, so this context does not keep it alive; a root view passed to
     * the other constructor is held strongly.
     */
    private WeakReference<FragmentActivity> weakReference;
    private IRefresh iRefresh;
    private OnRefreshListener onRefreshListener;
    private View mRootView = null;

    public RefreshContext(FragmentActivity fragmentActivity, int mode) {
        weakReference = new WeakReference<>(fragmentActivity);
        refreshMode = mode;
    }

    public RefreshContext(View rootView, int mode) {
        mRootView = rootView;
        refreshMode = mode;
    }

    private void init() {
        refreshList = new ArrayList<>();
        try {
            String packName = this.getClass().getPackage().getName();
            // Both classes are loaded before either is added. If one is missing, the list stays
            // empty and chooseRequest then throws.
            Class ptrclass = Class.forName(packName + ".PtrRefresh");
            Class baseclass = Class.forName(packName + ".SwipeRefresh");
            List<Class> strategyList = new ArrayList<>();
            strategyList.add(ptrclass);
            strategyList.add(baseclass);

            for (int i = 0; i < strategyList.size(); i++) {
                // Only classes implementing IRefresh are kept, which makes the later newInstance
                // result assignable to IRefresh.
                if (IRefresh.class.isAssignableFrom(strategyList.get(i))) {
                    refreshList.add(strategyList.get(i));
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        iRefresh = chooseRequest(refreshMode);
        // A non-null root view takes precedence; otherwise the activity is read from the weak
        // reference.
        if(mRootView == null){
            FragmentActivity fragmentActivity = weakReference.get();
            iRefresh.onRefresh(fragmentActivity, onRefreshListener);
        }else{
            iRefresh.onRefresh(mRootView, onRefreshListener);
        }

    }

    public void autoRefresh() {
        iRefresh.autoRefresh();
    }


    /**
     * Returns a new instance of the first listed class whose Mode value equals mode, made through
     * its no-argument constructor; mode 2, for example, yields a new PtrRefresh. An instantiation
     * error, or a mode with no match such as 3, ends in a RuntimeException.
     */
    public IRefresh chooseRequest(int mode) {
        for (Class<? extends IRefresh> irs : refreshList) {
            if (mode == irs.getAnnotation(Mode.class).value()) {
                try {
                    return irs.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("策略获得失败");
                }
            }
        }
        throw new RuntimeException("策略获得失败");
    }


    public void clearAnimation() {
        iRefresh.clearAnimation();
    }

    public void destroyDrawingCache() {
        iRefresh.destroyDrawingCache();
    }


    public void onRefreshComplete() {
        iRefresh.onRefreshComplete();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        onRefreshListener = refreshListener;
        init();
    }

    public void setRefreshing(boolean x) {
        iRefresh.setRefreshing(x);
    }
}

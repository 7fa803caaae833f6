/*
 * Looks up four views in the fragment's layout and stores them in the fragment's fields. It also
 * gives four clickable views a debounced listener, and each listener passes the clicked view to
 * the fragment's single onViewClicked handler. Those four views are kept in fields so unbind can
 * detach their listeners. Calling unbind clears the fragment's fields, removes each listener and
 * drops the references; calling it a second time throws.
 */
package com.bravarex.pwallet.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.widget.indicator.StateView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * cleared.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove its listener. All four views share one handler and pass
   * themselves as the argument.
   */
  private View backView;

  private View switchView;

  private View searchView;

  private View manageView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, and puts the
    // quoted description in the message.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerViewFinal.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", StateView.class);
    target.mFlBar = Utils.findRequiredViewAsType(source, R.id.fl_bar, "field 'mFlBar'", FrameLayout.class);
    target.mTvNameBar = Utils.findRequiredViewAsType(source, R.id.tv_name_bar, "field 'mTvNameBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClicked'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_manage, "method 'onViewClicked'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind call fail the check above.
    this.target = null;

    target.mRvList = null;
    target.mStateView = null;
    target.mFlBar = null;
    target.mTvNameBar = null;

    // Each anonymous listener captures the fragment, so it is removed before the view reference is
    // dropped.
    backView.setOnClickListener(null);
    backView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    manageView.setOnClickListener(null);
    manageView = null;
  }
}

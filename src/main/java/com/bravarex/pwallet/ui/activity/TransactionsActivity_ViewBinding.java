/*
 * Binds TransactionsActivity's view fields to views looked up by id under a source view, and wires
 * four of them to onViewClicked; unbind undoes all of it. The one-argument constructor uses the
 * window's decor view as the source, so it must run after setContentView. Each required lookup
 * throws when its id is missing or the view has another type. A second unbind throws because
 * target is cleared on the first call.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bravarex.pwallet.R;

public class TransactionsActivity_ViewBinding implements Unbinder {
  private TransactionsActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewLlOut;

  private View viewLlIn;

  private View viewTvAddress;

  private View viewIvErCode;

  @UiThread
  public TransactionsActivity_ViewBinding(TransactionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionsActivity_ViewBinding(final TransactionsActivity target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerViewFinal.class);
    target.mSwlLayout = Utils.findRequiredViewAsType(source, R.id.swl_layout, "field 'mSwlLayout'", SwipeRefreshLayoutFinal.class);
    View view;
    // Views that also get a listener are fetched with findRequiredView and then castView; the
    // other fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.ll_out, "field 'mLlOut' and method 'onViewClicked'");
    target.mLlOut = Utils.castView(view, R.id.ll_out, "field 'mLlOut'", LinearLayout.class);
    viewLlOut = view;
    // DebouncingOnClickListener wraps the call to onViewClicked, so rapid repeated taps on these
    // views are collapsed instead of each starting an action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_in, "field 'mLlIn' and method 'onViewClicked'");
    target.mLlIn = Utils.castView(view, R.id.ll_in, "field 'mLlIn'", LinearLayout.class);
    viewLlIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mTvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'mTvNames'", TextView.class);
    target.mTvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'mTvRmb'", TextView.class);
    target.mIvIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'mIvIntroduce'", ImageView.class);
    target.tv_platform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tv_platform'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onViewClicked'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    viewTvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_er_code, "field 'mIvErCode' and method 'onViewClicked'");
    target.mIvErCode = Utils.castView(view, R.id.iv_er_code, "field 'mIvErCode'", ImageView.class);
    viewIvErCode = view;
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
    TransactionsActivity target = this.target;
    // target is cleared before the views are released, so any later call reaches this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSwlLayout = null;
    target.mLlOut = null;
    target.mLlIn = null;
    target.mTvName = null;
    target.mTvBalance = null;
    target.mTvCoin = null;
    target.mTvNames = null;
    target.mTvRmb = null;
    target.mIvIntroduce = null;
    target.tv_platform = null;
    target.mTvAddress = null;
    target.mIvErCode = null;

    // Listeners are removed and the view references dropped, so the views no longer point back at
    // the activity.
    viewLlOut.setOnClickListener(null);
    viewLlOut = null;
    viewLlIn.setOnClickListener(null);
    viewLlIn = null;
    viewTvAddress.setOnClickListener(null);
    viewTvAddress = null;
    viewIvErCode.setOnClickListener(null);
    viewIvErCode = null;
  }
}

/*
 * Connects TransactionDetailsActivity's annotated fields to views found under a root view and
 * sends clicks on the two addresses, the hash, the add-contact button and the share icon to
 * onViewClicked. The required lookups fail with an exception that names the field when a view is
 * missing or has the wrong type. unbind reverses the work by nulling every bound field and
 * removing the listeners.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class TransactionDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and throws.
   */
  private TransactionDetailsActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View tvOutAddressView;

  private View tvInAddressView;

  private View tvHashView;

  private View btnAddContactsView;

  private View ivShareView;

  @UiThread
  public TransactionDetailsActivity_ViewBinding(TransactionDetailsActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up untyped first, cast after, and then given
    // a listener.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.ll_miner = Utils.findRequiredViewAsType(source, R.id.ll_miner, "field 'll_miner'", LinearLayout.class);
    target.mTvMiner = Utils.findRequiredViewAsType(source, R.id.tv_miner, "field 'mTvMiner'", TextView.class);
    // The description names both the field and the method, so a missing view reports what depends
    // on it.
    view = Utils.findRequiredView(source, R.id.tv_out_address, "field 'mTvOutAddress' and method 'onViewClicked'");
    target.mTvOutAddress = Utils.castView(view, R.id.tv_out_address, "field 'mTvOutAddress'", TextView.class);
    tvOutAddressView = view;
    // A debouncing listener ignores a second click that arrives right after the first, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_in_address, "field 'mTvInAddress' and method 'onViewClicked'");
    target.mTvInAddress = Utils.castView(view, R.id.tv_in_address, "field 'mTvInAddress'", TextView.class);
    tvInAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLocalNote = Utils.findRequiredViewAsType(source, R.id.tv_local_note, "field 'mTvLocalNote'", TextView.class);
    target.mTvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'mTvBlock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hash, "field 'mTvHash' and method 'onViewClicked'");
    target.mTvHash = Utils.castView(view, R.id.tv_hash, "field 'mTvHash'", TextView.class);
    tvHashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLyLocalRemarks = Utils.findRequiredViewAsType(source, R.id.ly_local_remarks, "field 'mLyLocalRemarks'", LinearLayout.class);
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_contacts, "field 'mBtnAddContacts' and method 'onViewClicked'");
    target.mBtnAddContacts = Utils.castView(view, R.id.btn_add_contacts, "field 'mBtnAddContacts'", Button.class);
    btnAddContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mTvInout = Utils.findRequiredViewAsType(source, R.id.tv_inout, "field 'mTvInout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    ivShareView = view;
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
    TransactionDetailsActivity target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mTvTime = null;
    target.mTvNickName = null;
    target.mTvNumber = null;
    target.ll_miner = null;
    target.mTvMiner = null;
    target.mTvOutAddress = null;
    target.mTvInAddress = null;
    target.mTvLocalNote = null;
    target.mTvBlock = null;
    target.mTvHash = null;
    target.mLyLocalRemarks = null;
    target.mTvNote = null;
    target.mBtnAddContacts = null;
    target.mTvCoin = null;
    target.mTvInout = null;
    target.mIvShare = null;

    // The listeners capture target, so they are removed before the views are dropped.
    tvOutAddressView.setOnClickListener(null);
    tvOutAddressView = null;
    tvInAddressView.setOnClickListener(null);
    tvInAddressView = null;
    tvHashView.setOnClickListener(null);
    tvHashView = null;
    btnAddContactsView.setOnClickListener(null);
    btnAddContactsView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}

/*
 * Connects an OutActivity's layout to its fields and handlers using ButterKnife's Utils lookups.
 * The constructor finds each view by id, stores it in the activity field, and wires listeners.
 * Text changes in the amount and price fields go to handleMoney and handleNumber, and clicks on
 * the send button and four icons go to onViewClicked. Every view that gets a listener is also kept
 * here so that unbind can detach it. unbind then clears the activity's fields, and it may run only
 * once, because a second call finds target null and throws.
 */
package com.bravarex.pwallet.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class OutActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings were already cleared.
   */
  private OutActivity target;

  /**
   * This and the other view fields exist only so unbind can remove the listener that was attached
   * to each view; plain field-only views are not kept.
   */
  private View moneyView;

  /**
   * The watcher instance is stored because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher moneyWatcher;

  private View rmbPriceView;

  private TextWatcher rmbPriceWatcher;

  private View btnOutView;

  private View contactView;

  private View scanView;

  private View chainTitleView;

  private View localTitleView;

  @UiThread
  public OutActivity_ViewBinding(OutActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutActivity_ViewBinding(final OutActivity target, View source) {
    this.target = target;

    target.mTvCoinName = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'mTvCoinName'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    View view;
    // The description string names both the field and the handler so a lookup failure says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.et_money, "field 'mEtMoney' and method 'handleMoney'");
    target.mEtMoney = Utils.castView(view, R.id.et_money, "field 'mEtMoney'", EditText.class);
    moneyView = view;
    moneyWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards; the CharSequence is cast to Editable because handleMoney
        // takes one, and the before/after callbacks are left empty.
        target.handleMoney(Utils.castParam(p0, "onTextChanged", 0, "handleMoney", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(moneyWatcher);
    view = Utils.findRequiredView(source, R.id.et_rmb_price, "field 'mEtRmbPrice' and method 'handleNumber'");
    target.mEtRmbPrice = Utils.castView(view, R.id.et_rmb_price, "field 'mEtRmbPrice'", EditText.class);
    rmbPriceView = view;
    rmbPriceWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.handleNumber(Utils.castParam(p0, "onTextChanged", 0, "handleNumber", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(rmbPriceWatcher);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    target.mTvOtherName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'mTvOtherName'", TextView.class);
    target.mTvOtherAddress = Utils.findRequiredViewAsType(source, R.id.tv_other_address, "field 'mTvOtherAddress'", TextView.class);
    target.mLlGotoOtherAddress = Utils.findRequiredViewAsType(source, R.id.ll_goto_other_address, "field 'mLlGotoOtherAddress'", LinearLayout.class);
    target.mTvWalletName = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name, "field 'mTvWalletName'", TextView.class);
    target.mSeekbarMoney = Utils.findRequiredViewAsType(source, R.id.seekbar_money, "field 'mSeekbarMoney'", SeekBar.class);
    target.ll_out_miner = Utils.findRequiredViewAsType(source, R.id.ll_out_miner, "field 'll_out_miner'", LinearLayout.class);
    target.ll_v_miner = Utils.findRequiredViewAsType(source, R.id.ll_v_miner, "field 'll_v_miner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_out, "field 'mBtnOut' and method 'onViewClicked'");
    target.mBtnOut = Utils.castView(view, R.id.btn_out, "field 'mBtnOut'", Button.class);
    btnOutView = view;
    // The debouncing listener drops a quick repeat click so that one tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share onViewClicked, which must tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    target.mTvFeeRmb = Utils.findRequiredViewAsType(source, R.id.tv_fee_rmb, "field 'mTvFeeRmb'", TextView.class);
    target.mTvFeeCoinName = Utils.findRequiredViewAsType(source, R.id.tv_fee_coin_name, "field 'mTvFeeCoinName'", TextView.class);
    target.mLlOthers = Utils.findRequiredViewAsType(source, R.id.ll_others, "field 'mLlOthers'", LinearLayout.class);
    target.mTvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'mTvRmb'", TextView.class);
    target.mEtLocalNote = Utils.findRequiredViewAsType(source, R.id.et_local_note, "field 'mEtLocalNote'", EditText.class);
    target.moneySign = Utils.findRequiredViewAsType(source, R.id.moneySign, "field 'moneySign'", TextView.class);
    // The contact icon has no field in the activity, so only its view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_contact, "method 'onViewClicked'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chain_title, "method 'onViewClicked'");
    chainTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_local_title, "method 'onViewClicked'");
    localTitleView = view;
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
    // Reading target into a local before clearing it lets the rest of the method still use it
    // while the field already marks the binding as cleared.
    OutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views so they are not used after unbinding.
    target.mTvCoinName = null;
    target.mTvBalance = null;
    target.mEtMoney = null;
    target.mEtRmbPrice = null;
    target.mEtNote = null;
    target.mTvOtherName = null;
    target.mTvOtherAddress = null;
    target.mLlGotoOtherAddress = null;
    target.mTvWalletName = null;
    target.mSeekbarMoney = null;
    target.ll_out_miner = null;
    target.ll_v_miner = null;
    target.mBtnOut = null;
    target.mTvFee = null;
    target.mTvFeeRmb = null;
    target.mTvFeeCoinName = null;
    target.mLlOthers = null;
    target.mTvRmb = null;
    target.mEtLocalNote = null;
    target.moneySign = null;

    ((TextView) moneyView).removeTextChangedListener(moneyWatcher);
    moneyWatcher = null;
    moneyView = null;
    ((TextView) rmbPriceView).removeTextChangedListener(rmbPriceWatcher);
    rmbPriceWatcher = null;
    rmbPriceView = null;
    btnOutView.setOnClickListener(null);
    btnOutView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    chainTitleView.setOnClickListener(null);
    chainTitleView = null;
    localTitleView.setOnClickListener(null);
    localTitleView = null;
  }
}

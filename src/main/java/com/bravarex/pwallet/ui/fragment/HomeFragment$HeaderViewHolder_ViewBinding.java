/*
 * Binds the header views of HomeFragment.HeaderViewHolder. The constructor looks up ten required
 * views in the source view by id and stores each one, cast to its type, in the matching holder
 * field. unbind clears those fields again. The holder is kept in target until unbind, so unbind
 * can run only once.
 */
package com.bravarex.pwallet.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.widget.PWalletIconFontTextView;

/**
 * The Unbinder that ButterKnife.bind returns for a HeaderViewHolder, holding the bound target
 * until unbind.
 */
public class HomeFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.HeaderViewHolder target;

  @UiThread
  public HomeFragment$HeaderViewHolder_ViewBinding(HomeFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when source has no view with this id or the view has another
    // type, and the quoted field name appears in that error; so every id here must exist in the
    // header layout.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", PWalletIconFontTextView.class);
    target.mTvBackup = Utils.findRequiredViewAsType(source, R.id.tv_backup, "field 'mTvBackup'", TextView.class);
    target.mIvAddCoin = Utils.findRequiredViewAsType(source, R.id.iv_add_coin, "field 'mIvAddCoin'", ImageView.class);
    target.mLlHomeHeaderb = Utils.findRequiredViewAsType(source, R.id.ll_home_headerb, "field 'mLlHomeHeaderb'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_wallet_name_title = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name_title, "field 'tv_wallet_name_title'", TextView.class);
    target.ll_switch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_manage = Utils.findRequiredViewAsType(source, R.id.ll_manage, "field 'll_manage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.HeaderViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the holder's references to the header views once the
    // binding is released.
    target.mTvName = null;
    target.mTvTotalMoney = null;
    target.mTvBackup = null;
    target.mIvAddCoin = null;
    target.mLlHomeHeaderb = null;
    target.iv_back = null;
    target.tv_wallet_name_title = null;
    target.ll_switch = null;
    target.ll_search = null;
    target.ll_manage = null;
  }
}

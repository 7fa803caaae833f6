/*
 * Fills each of the fragment's eleven text view fields by looking up its resource id in the
 * inflated layout, and nulls all of them on unbind so the fragment holds no views once its view is
 * destroyed. Each lookup fails at once if the id is missing or the view is not a TextView, so the
 * layout and the fields must stay in step.
 */
package com.bravarex.pwallet.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class CoinIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; a null value marks the binding as
   * cleared.
   */
  private CoinIntroduceFragment target;

  @UiThread
  public CoinIntroduceFragment_ViewBinding(CoinIntroduceFragment target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the view cannot be found.
    target.mTvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'mTvFullName'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvIssued = Utils.findRequiredViewAsType(source, R.id.tv_issued, "field 'mTvIssued'", TextView.class);
    target.mTvCirculation = Utils.findRequiredViewAsType(source, R.id.tv_circulation, "field 'mTvCirculation'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOfficialWebsite = Utils.findRequiredViewAsType(source, R.id.tv_official_website, "field 'mTvOfficialWebsite'", TextView.class);
    target.mTvWhitePaper = Utils.findRequiredViewAsType(source, R.id.tv_white_paper, "field 'mTvWhitePaper'", TextView.class);
    target.mTvBlockChainBrowser = Utils.findRequiredViewAsType(source, R.id.tv_block_chain_browser, "field 'mTvBlockChainBrowser'", TextView.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'mTvCommunity'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinIntroduceFragment target = this.target;
    // Clearing the target first makes any further unbind call fail instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFullName = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvIssued = null;
    target.mTvCirculation = null;
    target.mTvPrice = null;
    target.mTvOfficialWebsite = null;
    target.mTvWhitePaper = null;
    target.mTvBlockChainBrowser = null;
    target.mTvCommunity = null;
    target.mTvNumber = null;
  }
}

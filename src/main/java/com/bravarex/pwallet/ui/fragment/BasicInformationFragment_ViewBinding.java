/*
 * Assigns the fragment's bound text view from the inflated layout by resource id and clears it on
 * unbind; binding fails if the view is missing or has another type.
 */
package com.bravarex.pwallet.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class BasicInformationFragment_ViewBinding implements Unbinder {
  private BasicInformationFragment target;

  @UiThread
  public BasicInformationFragment_ViewBinding(BasicInformationFragment target, View source) {
    this.target = target;

    target.mTvBasicInformation = Utils.findRequiredViewAsType(source, R.id.tv_basic_information, "field 'mTvBasicInformation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInformationFragment target = this.target;
    // A second unbind throws, since the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBasicInformation = null;
  }
}

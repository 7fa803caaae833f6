/*
 * Connects ChangePasswordActivity's view fields to the views in its layout and sends clicks on the
 * confirm button to the activity's onViewClicked. The constructor looks up every view at once, so
 * all of them must exist in the layout. Unbind clears the fields and the click listener, and after
 * that the instance cannot be used again.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View btnSureView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that message.
    target.mEtOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'mEtOldPassword'", EditText.class);
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", EditText.class);
    target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'mEtPasswordAgain'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    // The button is also kept here so that unbind can detach its listener after the activity's
    // field is cleared.
    btnSureView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvWrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'mTvWrong'", TextView.class);
    target.mTvDifferent = Utils.findRequiredViewAsType(source, R.id.tv_different, "field 'mTvDifferent'", TextView.class);
    target.mTvSame = Utils.findRequiredViewAsType(source, R.id.tv_same, "field 'mTvSame'", TextView.class);
    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'mSvRoot'", ScrollView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mTvNumberAndLetter = Utils.findRequiredViewAsType(source, R.id.tv_number_and_letter, "field 'mTvNumberAndLetter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPassword = null;
    target.mEtNewPassword = null;
    target.mEtPasswordAgain = null;
    target.mBtnSure = null;
    target.mTvWrong = null;
    target.mTvDifferent = null;
    target.mTvSame = null;
    target.mSvRoot = null;
    target.mRlRoot = null;
    target.mTvNumberAndLetter = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}

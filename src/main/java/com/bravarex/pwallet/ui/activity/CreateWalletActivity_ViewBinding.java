/*
 * Wires the create-wallet screen's views into the activity's fields and routes taps on the create
 * button to the activity's onViewClicked. The constructor looks up every view by id under a root
 * view and stores it on the target. unbind clears those fields and the button listener, and may
 * run only once per binding.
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

public class CreateWalletActivity_ViewBinding implements Unbinder {
  private CreateWalletActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View btnCreateView;

  @UiThread
  public CreateWalletActivity_ViewBinding(CreateWalletActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWalletActivity_ViewBinding(final CreateWalletActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted field name appears in
    // that error message.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'mEtPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'mBtnCreate' and method 'onViewClicked'");
    target.mBtnCreate = Utils.castView(view, R.id.btn_create, "field 'mBtnCreate'", Button.class);
    btnCreateView = view;
    // ButterKnife's debouncing listener drops repeat taps that arrive in quick succession, which
    // limits repeated onViewClicked calls from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTipError = Utils.findRequiredViewAsType(source, R.id.tv_tip_error, "field 'mTvTipError'", TextView.class);
    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'mSvRoot'", ScrollView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    // The divider lines are bound as plain views, so no type cast is checked.
    target.mLineName = Utils.findRequiredView(source, R.id.line_name, "field 'mLineName'");
    target.mLinePassword = Utils.findRequiredView(source, R.id.line_password, "field 'mLinePassword'");
    target.mLinePasswordAgain = Utils.findRequiredView(source, R.id.line_password_again, "field 'mLinePasswordAgain'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind call fail the null check.
    this.target = null;

    target.mEtName = null;
    target.mEtPassword = null;
    target.mEtPasswordAgain = null;
    target.mBtnCreate = null;
    target.mTvTipError = null;
    target.mSvRoot = null;
    target.mRlRoot = null;
    target.mTvLargeTitle = null;
    target.mTvPrompt = null;
    target.mLineName = null;
    target.mLinePassword = null;
    target.mLinePasswordAgain = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}

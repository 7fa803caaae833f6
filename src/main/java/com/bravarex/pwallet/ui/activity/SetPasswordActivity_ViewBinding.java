/*
 * Connects a SetPasswordActivity's two password fields, its mismatch and rule text views, and its
 * confirm button to the activity's fields. A click on the confirm button goes through a debouncing
 * listener to onViewClicked. unbind clears the fields and detaches that listener, and it throws if
 * called a second time.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener from the confirm button.
   */
  private View btnSureView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Uses the decor view as the search root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'mEtPasswordAgain'", EditText.class);
    target.mTvDifferent = Utils.findRequiredViewAsType(source, R.id.tv_different, "field 'mTvDifferent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNumberAndLetter = Utils.findRequiredViewAsType(source, R.id.tv_number_and_letter, "field 'mTvNumberAndLetter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A null target means unbind already ran, so repeating it is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtPasswordAgain = null;
    target.mTvDifferent = null;
    target.mBtnSure = null;
    target.mTvNumberAndLetter = null;

    // Detaching the listener stops the click handler from reaching the activity after unbinding.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}

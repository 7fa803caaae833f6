/*
 * Connects the activity's view fields and click handler to the inflated layout. The one-argument
 * constructor binds against the window's decor view. The two-argument constructor looks up each
 * required view by id and casts it. For rightImageView and btnImport it also installs a debouncing
 * listener that forwards to onViewClicked and keeps those views so unbind can detach the
 * listeners. unbind clears the target's fields and listeners and rejects a second call.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class ImportPrivateKeyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ImportPrivateKeyWalletActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewBtnImport;

  private View viewRightImageView;

  @UiThread
  public ImportPrivateKeyWalletActivity_ViewBinding(ImportPrivateKeyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportPrivateKeyWalletActivity_ViewBinding(final ImportPrivateKeyWalletActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw with the given description if the id is missing or
    // the view has the wrong type, so a layout lacking any of these views fails at bind time.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightImageView, "field 'rightImageView' and method 'onViewClicked'");
    target.rightImageView = Utils.castView(view, R.id.rightImageView, "field 'rightImageView'", ImageView.class);
    viewRightImageView = view;
    // The debouncing listener collapses rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPrivateKey = Utils.findRequiredView(source, R.id.viewPrivateKey, "field 'viewPrivateKey'");
    target.walletName = Utils.findRequiredViewAsType(source, R.id.walletName, "field 'walletName'", EditText.class);
    target.walletPassword = Utils.findRequiredViewAsType(source, R.id.walletPassword, "field 'walletPassword'", EditText.class);
    target.walletPasswordAgain = Utils.findRequiredViewAsType(source, R.id.walletPasswordAgain, "field 'walletPasswordAgain'", EditText.class);
    target.passwordLayout = Utils.findRequiredView(source, R.id.passwordLayout, "field 'passwordLayout'");
    view = Utils.findRequiredView(source, R.id.btnImport, "field 'btnImport' and method 'onViewClicked'");
    target.btnImport = Utils.castView(view, R.id.btnImport, "field 'btnImport'", Button.class);
    viewBtnImport = view;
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
    ImportPrivateKeyWalletActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.rightImageView = null;
    target.viewPrivateKey = null;
    target.walletName = null;
    target.walletPassword = null;
    target.walletPasswordAgain = null;
    target.passwordLayout = null;
    target.btnImport = null;

    // Listeners are removed so the views no longer hold a path back to the activity through the
    // anonymous listener.
    viewRightImageView.setOnClickListener(null);
    viewRightImageView = null;
    viewBtnImport.setOnClickListener(null);
    viewBtnImport = null;
  }
}

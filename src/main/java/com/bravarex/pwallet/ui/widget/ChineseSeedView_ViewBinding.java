/*
 * Binds the five input blocks of ChineseSeedView. For each block it finds the view by id, casts it
 * into the view's field and adds a TextWatcher whose onTextChanged passes the current text to the
 * matching OnTextChange method. Each view is stored next to its watcher so unbind can remove the
 * exact watcher that was added. The layout must already be inflated when the constructor runs, and
 * unbind may be called only once.
 */
package com.bravarex.pwallet.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;

public class ChineseSeedView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that the bindings are gone.
   */
  private ChineseSeedView target;

  /**
   * Stored with its watcher below, because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View block1View;

  private TextWatcher block1Watcher;

  private View block2View;

  private TextWatcher block2Watcher;

  private View block3View;

  private TextWatcher block3Watcher;

  private View block4View;

  private TextWatcher block4Watcher;

  private View block5View;

  private TextWatcher block5Watcher;

  @UiThread
  public ChineseSeedView_ViewBinding(ChineseSeedView target) {
    // Uses the view as its own lookup source, because ChineseSeedView inflates its block layout
    // into itself.
    this(target, target);
  }

  @UiThread
  public ChineseSeedView_ViewBinding(final ChineseSeedView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // LimitEditText. The description strings appear only in those error messages.
    view = Utils.findRequiredView(source, R.id.et_block1, "field 'mEtBlock1' and method 'OnTextChange1'");
    target.mEtBlock1 = Utils.castView(view, R.id.et_block1, "field 'mEtBlock1'", LimitEditText.class);
    block1View = view;
    // Only onTextChanged passes the event on, and it is called after the characters are replaced,
    // so the handler sees the new length. The other two callbacks do nothing.
    block1Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the CharSequence to Editable and throws with the named method and
        // parameter in the message if it has another type.
        target.OnTextChange1(Utils.castParam(p0, "onTextChanged", 0, "OnTextChange1", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(block1Watcher);
    // The same steps repeat for blocks 2 to 5. Each watcher calls its own handler, because the
    // view's focus logic depends on which block changed.
    view = Utils.findRequiredView(source, R.id.et_block2, "field 'mEtBlock2' and method 'OnTextChange2'");
    target.mEtBlock2 = Utils.castView(view, R.id.et_block2, "field 'mEtBlock2'", LimitEditText.class);
    block2View = view;
    block2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.OnTextChange2(Utils.castParam(p0, "onTextChanged", 0, "OnTextChange2", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(block2Watcher);
    view = Utils.findRequiredView(source, R.id.et_block3, "field 'mEtBlock3' and method 'OnTextChange3'");
    target.mEtBlock3 = Utils.castView(view, R.id.et_block3, "field 'mEtBlock3'", LimitEditText.class);
    block3View = view;
    block3Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.OnTextChange3(Utils.castParam(p0, "onTextChanged", 0, "OnTextChange3", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(block3Watcher);
    view = Utils.findRequiredView(source, R.id.et_block4, "field 'mEtBlock4' and method 'OnTextChange4'");
    target.mEtBlock4 = Utils.castView(view, R.id.et_block4, "field 'mEtBlock4'", LimitEditText.class);
    block4View = view;
    block4Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.OnTextChange4(Utils.castParam(p0, "onTextChanged", 0, "OnTextChange4", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(block4Watcher);
    view = Utils.findRequiredView(source, R.id.et_block5, "field 'mEtBlock5' and method 'OnTextChange5'");
    target.mEtBlock5 = Utils.castView(view, R.id.et_block5, "field 'mEtBlock5'", LimitEditText.class);
    block5View = view;
    block5Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.OnTextChange5(Utils.castParam(p0, "onTextChanged", 0, "OnTextChange5", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(block5Watcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChineseSeedView target = this.target;
    // A second unbind finds the target already cleared and throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view's fields are cleared so it keeps no references to the bound blocks after unbinding.
    target.mEtBlock1 = null;
    target.mEtBlock2 = null;
    target.mEtBlock3 = null;
    target.mEtBlock4 = null;
    target.mEtBlock5 = null;

    ((TextView) block1View).removeTextChangedListener(block1Watcher);
    // The watcher was removed from its view just above, before this reference is dropped, since
    // removal needs the same instance.
    block1Watcher = null;
    block1View = null;
    ((TextView) block2View).removeTextChangedListener(block2Watcher);
    block2Watcher = null;
    block2View = null;
    ((TextView) block3View).removeTextChangedListener(block3Watcher);
    block3Watcher = null;
    block3View = null;
    ((TextView) block4View).removeTextChangedListener(block4Watcher);
    block4Watcher = null;
    block4View = null;
    ((TextView) block5View).removeTextChangedListener(block5Watcher);
    block5Watcher = null;
    block5View = null;
  }
}

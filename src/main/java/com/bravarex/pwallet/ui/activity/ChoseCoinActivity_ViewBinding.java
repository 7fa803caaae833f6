/*
 * Connects ChoseCoinActivity's listView field to the RecyclerViewFinal in its layout and clears it
 * again on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must be set first. The lookup throws if the id is missing or the view has another type.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.bravarex.pwallet.R;

public class ChoseCoinActivity_ViewBinding implements Unbinder {
  private ChoseCoinActivity target;

  @UiThread
  public ChoseCoinActivity_ViewBinding(ChoseCoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoseCoinActivity_ViewBinding(ChoseCoinActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewFinal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseCoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}

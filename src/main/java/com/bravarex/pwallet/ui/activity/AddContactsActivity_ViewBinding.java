/*
 * Looks up AddContactsActivity's views under a root view, stores them in the activity's fields,
 * and sends each text change of the nickname and search fields to the activity's handleNickName
 * and handleSearch. The root is the window's decor view unless another view is passed in. unbind
 * reverses all of this: it clears every field and detaches both watchers. It can run only once,
 * and a second call throws.
 */
package com.bravarex.pwallet.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bravarex.pwallet.R;

/**
 * Binds AddContactsActivity's views and its two text watchers (nickname and coin search).
 */
public class AddContactsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private AddContactsActivity target;

  /**
   * The nickname field is kept here as well as in the activity. unbind clears the activity's field
   * before it removes the watcher, so the watcher is detached through this reference.
   */
  private View viewEtNickName;

  /**
   * The watcher attached to the nickname field, held so that exactly this instance can be removed
   * later.
   */
  private TextWatcher viewEtNickNameTextWatcher;

  private View viewEtSearch;

  private TextWatcher viewEtSearchTextWatcher;

  @UiThread
  public AddContactsActivity_ViewBinding(AddContactsActivity target) {
    // With no root given, the lookups search the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddContactsActivity_ViewBinding(final AddContactsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The view is fetched untyped first because it serves both the field and the listener. The
    // description names both so that a lookup failure says what needed it.
    view = Utils.findRequiredView(source, R.id.et_nick_name, "field 'mEtNickName' and method 'handleNickName'");
    target.mEtNickName = Utils.castView(view, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    viewEtNickName = view;
    viewEtNickNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards to the activity, so handleNickName runs on every edit. The
        // CharSequence is cast to Editable on the way, and castParam reports which method and
        // parameter the cast was for.
        target.handleNickName(Utils.castParam(s, "onTextChanged", 0, "handleNickName", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtNickNameTextWatcher);
    target.mRvAddressList = Utils.findRequiredViewAsType(source, R.id.rv_address_list, "field 'mRvAddressList'", RecyclerViewFinal.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerViewFinal.class);
    target.mSwlLayout = Utils.findRequiredViewAsType(source, R.id.swl_layout, "field 'mSwlLayout'", SwipeRefreshLayoutFinal.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    // This follows the same untyped-then-cast pattern as the nickname field, because the search
    // field also feeds handleSearch.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'handleSearch'");
    target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
    viewEtSearch = view;
    viewEtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.handleSearch(Utils.castParam(s, "onTextChanged", 0, "handleSearch", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactsActivity target = this.target;
    // A second unbind lands here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mDrawerLayout = null;
    target.mEtNickName = null;
    target.mRvAddressList = null;
    target.mRvList = null;
    target.mSwlLayout = null;
    target.mLlSearch = null;
    target.mEtSearch = null;
    target.mEtPhone = null;

    ((TextView) viewEtNickName).removeTextChangedListener(viewEtNickNameTextWatcher);
    viewEtNickNameTextWatcher = null;
    viewEtNickName = null;
    ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
    viewEtSearchTextWatcher = null;
    viewEtSearch = null;
  }
}

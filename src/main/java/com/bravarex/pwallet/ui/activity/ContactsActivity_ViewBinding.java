/*
 * Binds the contacts screen's layout views to ContactsActivity's fields and wires its listeners.
 * Clicks on the search bar and the cancel text both go to onViewClicked, and text edits in the
 * search field go to handleSearch. The constructor looks up every view by id under one root view.
 * It keeps the views that carry listeners so that unbind can detach them. unbind clears everything
 * once, and calling it a second time throws.
 */
package com.bravarex.pwallet.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.widget.contacts.SideBar;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  /**
   * These three views are kept only because they carry listeners, which unbind must detach.
   */
  private View viewLlSearch;

  private View viewEtSearch;

  /**
   * Kept as a field because removeTextChangedListener needs the very same watcher instance that
   * was added.
   */
  private TextWatcher viewEtSearchTextWatcher;

  private View viewTvCancle;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Defaults the root to the window's decor view, so the id lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onViewClicked'");
    target.mLlSearch = Utils.castView(view, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    viewLlSearch = view;
    // The search bar and the cancel text share onViewClicked, so that method must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'handleSearch'");
    target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
    viewEtSearch = view;
    viewEtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards to handleSearch. castParam narrows the CharSequence to the
        // Editable that handleSearch expects, which an EditText's text satisfies.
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
    // The binder refers to this view by the id's spelling as it stands, so the layout id must
    // match exactly.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'mTvCancle' and method 'onViewClicked'");
    target.mTvCancle = Utils.castView(view, R.id.tv_cancle, "field 'mTvCancle'", TextView.class);
    viewTvCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that have no listener are not stored here, so for them unbind only nulls the
    // activity's fields.
    target.mLlDoSearch = Utils.findRequiredViewAsType(source, R.id.ll_do_search, "field 'mLlDoSearch'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerViewFinal.class);
    target.mTvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'mTvDialog'", TextView.class);
    target.mSidebarCharacter = Utils.findRequiredViewAsType(source, R.id.sidebar_character, "field 'mSidebarCharacter'", SideBar.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRvSearchList'", RecyclerViewFinal.class);
    target.mLlContactNone = Utils.findRequiredViewAsType(source, R.id.ll_contact_none, "field 'mLlContactNone'", LinearLayout.class);
    target.mTvNonePrompt = Utils.findRequiredViewAsType(source, R.id.tv_none_prompt, "field 'mTvNonePrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind hits this guard, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSearch = null;
    target.mEtSearch = null;
    target.mTvCancle = null;
    target.mLlDoSearch = null;
    target.mRvList = null;
    target.mTvDialog = null;
    target.mSidebarCharacter = null;
    target.mFlContent = null;
    target.mRvSearchList = null;
    target.mLlContactNone = null;
    target.mTvNonePrompt = null;

    // Detaching the listeners drops the views' references to the activity, which the anonymous
    // listener classes hold.
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
    viewEtSearchTextWatcher = null;
    viewEtSearch = null;
    viewTvCancle.setOnClickListener(null);
    viewTvCancle = null;
  }
}

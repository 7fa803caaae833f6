/*
 * Binds an AddCoinActivity's views into its fields and routes clicks on the search bar, delete
 * icon and feedback text to its onViewClicked, and each search-box text change to handleSearch.
 * The two-argument constructor looks up each required view under the given root, casts it and
 * stores it on the target. The one-argument constructor uses the window's decor view as that root.
 * unbind undoes this once: it clears the target's fields and detaches every listener it added, and
 * any later call throws IllegalStateException.
 */
package com.bravarex.pwallet.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bravarex.pwallet.R;

public class AddCoinActivity_ViewBinding implements Unbinder {
  private AddCoinActivity target;

  /**
   * Views that get listeners are also kept here so unbind can detach them; views without listeners
   * are stored only on the target.
   */
  private View llSearchView;

  private View etSearchView;

  /**
   * Kept so the same watcher instance can be removed in unbind.
   */
  private TextWatcher etSearchTextWatcher;

  private View ivDeleteView;

  private View tvFeedbackView;

  @UiThread
  public AddCoinActivity_ViewBinding(AddCoinActivity target) {
    // The decor view is the window's root, so any id in the activity's content layout can be
    // found, but the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCoinActivity_ViewBinding(final AddCoinActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the quoted field
    // description.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerViewFinal.class);
    target.mSwlLayout = Utils.findRequiredViewAsType(source, R.id.swl_layout, "field 'mSwlLayout'", SwipeRefreshLayoutFinal.class);
    // Lookup and cast are split because the raw View is still needed to attach the listener.
    llSearchView = Utils.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onViewClicked'");
    target.mLlSearch = Utils.castView(llSearchView, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    // The debouncing listener ignores further clicks that arrive in quick succession after one it
    // has just handled.
    llSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    etSearchView = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'handleSearch'");
    target.mEtSearch = Utils.castView(etSearchView, R.id.et_search, "field 'mEtSearch'", EditText.class);
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The CharSequence is cast to Editable; an EditText's text is an Editable, so the cast
        // holds here.
        target.handleSearch(Utils.castParam(p0, "onTextChanged", 0, "handleSearch", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) etSearchView).addTextChangedListener(etSearchTextWatcher);
    // The delete icon shares onViewClicked with the search bar and feedback text, so the target
    // must tell them apart by view id.
    ivDeleteView = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(ivDeleteView, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    ivDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlShowSearch = Utils.findRequiredViewAsType(source, R.id.ll_show_search, "field 'mLlShowSearch'", LinearLayout.class);
    target.mFlSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mFlSearch'", FrameLayout.class);
    target.mTvSearchTip = Utils.findRequiredViewAsType(source, R.id.tv_search_tip, "field 'mTvSearchTip'", TextView.class);
    tvFeedbackView = Utils.findRequiredView(source, R.id.tv_feedback, "field 'mTvFeedback' and method 'onViewClicked'");
    target.mTvFeedback = Utils.castView(tvFeedbackView, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    tvFeedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSearchTipNone = Utils.findRequiredViewAsType(source, R.id.ll_search_tip_none, "field 'mLlSearchTipNone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCoinActivity target = this.target;
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mSwlLayout = null;
    target.mLlSearch = null;
    target.mEtSearch = null;
    target.mIvDelete = null;
    target.mLlShowSearch = null;
    target.mFlSearch = null;
    target.mTvSearchTip = null;
    target.mTvFeedback = null;
    target.mLlSearchTipNone = null;

    llSearchView.setOnClickListener(null);
    llSearchView = null;
    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
  }
}

/*
 * Binds the views of an IntroduceActivity layout into that activity's fields and clears them
 * again. A constructor looks up eight views by id inside a root view and assigns each one to its
 * field, failing at once if a view is absent or of another type. unbind later nulls every field so
 * the activity no longer holds those views. Bind and unbind must pair up, since a second unbind
 * throws.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;
import com.google.android.material.tabs.TabLayout;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity introduceActivity;

  @UiThread
  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    // With only the activity given, lookups run against its window's decor view, so the activity's
    // layout must already be set when this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroduceActivity_ViewBinding(IntroduceActivity source, View view) {
    this.introduceActivity = source;
    source.mIvIntroduce = Utils.findRequiredViewAsType(view, R.id.iv_introduce, "field 'mIvIntroduce'", ImageView.class);
    source.mLlIv = Utils.findRequiredViewAsType(view, R.id.ll_iv, "field 'mLlIv'", LinearLayout.class);
    source.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    source.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    source.mTvNickName = Utils.findRequiredViewAsType(view, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    source.mTvDollar = Utils.findRequiredViewAsType(view, R.id.tv_dollar, "field 'mTvDollar'", TextView.class);
    source.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    source.mViewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceActivity source = this.introduceActivity;
    // The held activity is nulled just below, so this guard makes a repeated unbind fail loudly
    // instead of silently doing nothing.
    if (source == null) throw new IllegalStateException("Bindings already cleared.");
    this.introduceActivity = null;

    source.mIvIntroduce = null;
    source.mLlIv = null;
    source.mTvName = null;
    source.mTvPrice = null;
    source.mTvNickName = null;
    source.mTvDollar = null;
    source.mTabLayout = null;
    source.mViewpager = null;
  }
}

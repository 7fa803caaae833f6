/*
 * Connects ImportMnemWalletActivity's view fields to the inflated layout and releases them again.
 * The constructor looks up every bound id under the root view and fails with the quoted field name
 * if a view is missing or has the wrong type. It gives the two tab rows and the import button a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind clears all the fields, detaches
 * those three listeners, and may run only once.
 */
package com.bravarex.pwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.widget.ChineseSeedView;
import com.bravarex.pwallet.ui.widget.LimitEditText;

public class ImportMnemWalletActivity_ViewBinding implements Unbinder {
    private ImportMnemWalletActivity target;

    /**
     * The three clickable views are kept apart from the target's fields, so unbind can still
     * detach their listeners after those fields are nulled.
     */
    private View lvChineseView;
    private View lvEnglishView;
    private View btnImportView;

    @UiThread
    public ImportMnemWalletActivity_ViewBinding(ImportMnemWalletActivity target) {
        // Without an explicit root, lookups start at the window's decor view, which covers the
        // whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportMnemWalletActivity_ViewBinding(final ImportMnemWalletActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message names both the field and
        // the method, so the error points at the annotation that needs the view. castView then
        // checks the type against LinearLayout.
        view = Utils.findRequiredView(source, R.id.lv_chinese, "field 'mLvChinese' and method 'onViewClicked'");
        target.mLvChinese = Utils.castView(view, R.id.lv_chinese, "field 'mLvChinese'", LinearLayout.class);
        lvChineseView = view;
        // The debouncing listener ignores clicks that follow too closely on an earlier one before
        // they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvChinese = Utils.findRequiredViewAsType(source, R.id.tv_chinese, "field 'mTvChinese'", TextView.class);
        // Underline views are bound as plain View, so no type check is made for them.
        target.mViewChinese = Utils.findRequiredView(source, R.id.view_chinese, "field 'mViewChinese'");
        view = Utils.findRequiredView(source, R.id.lv_english, "field 'mLvEnglish' and method 'onViewClicked'");
        target.mLvEnglish = Utils.castView(view, R.id.lv_english, "field 'mLvEnglish'", LinearLayout.class);
        lvEnglishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvEnglish = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'mTvEnglish'", TextView.class);
        target.mViewEnglish = Utils.findRequiredView(source, R.id.view_english, "field 'mViewEnglish'");
        target.mEtEnglish = Utils.findRequiredViewAsType(source, R.id.et_english, "field 'mEtEnglish'", LimitEditText.class);
        target.mEtChinese = Utils.findRequiredViewAsType(source, R.id.et_chinese, "field 'mEtChinese'", ChineseSeedView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'mEtPasswordAgain'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_import, "field 'mBtnImport' and method 'onViewClicked'");
        target.mBtnImport = Utils.castView(view, R.id.btn_import, "field 'mBtnImport'", Button.class);
        btnImportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTipError = Utils.findRequiredViewAsType(source, R.id.tv_tip_error, "field 'mTvTipError'", TextView.class);
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'mSvRoot'", ScrollView.class);
        target.mTvWordTips = Utils.findRequiredViewAsType(source, R.id.tv_word_tips, "field 'mTvWordTips'", TextView.class);
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportMnemWalletActivity target = this.target;
        // A second call throws, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvChinese = null;
        target.mTvChinese = null;
        target.mViewChinese = null;
        target.mLvEnglish = null;
        target.mTvEnglish = null;
        target.mViewEnglish = null;
        target.mEtEnglish = null;
        target.mEtChinese = null;
        target.mEtName = null;
        target.mEtPassword = null;
        target.mEtPasswordAgain = null;
        target.mBtnImport = null;
        target.mTvTipError = null;
        target.mSvRoot = null;
        target.mTvWordTips = null;
        target.mRlRoot = null;
        target.mTvLargeTitle = null;

        // Clearing the listeners means the views no longer hold the anonymous listeners, which
        // reference the activity.
        lvChineseView.setOnClickListener(null);
        lvChineseView = null;
        lvEnglishView.setOnClickListener(null);
        lvEnglishView = null;
        btnImportView.setOnClickListener(null);
        btnImportView = null;
    }
}

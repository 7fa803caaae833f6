/*
 * XDialog is a Dialog whose window is set to full width in onCreate. It may hold a TextView that
 * updateText rewrites after the dialog is shown. Builder assembles a tip dialog inside the
 * contentWrap container of a shared layout: first an optional icon chosen by type, either a
 * loading view or a done, error or info image, and then an optional tip text. The tip TextView is
 * handed to the dialog for later updates. CustomBuilder instead inflates a caller's layout into
 * that same container.
 */
package com.bravarex.glass.lib_base.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.bravarex.glass.lib_base.R;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XDialog extends Dialog {

    private TextView mTextView;

    /**
     * This constructor also turns off cancel on outside touch; the one-argument constructor keeps
     * the Dialog default.
     */
    public XDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    public XDialog(Context context) {
        super(context);
    }

    /**
     * The width is applied in onCreate, after the window attributes exist; how wide the content
     * looks then depends on the layout.
     */
    private void initDialogWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    /**
     * Called only by Builder, and only when tip text exists. Other dialogs keep this field null.
     */
    void setTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    /**
     * Has no effect when there is no tip text view, for example in an icon-only dialog.
     */
    public void updateText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }


    @IntDef({Builder.ICON_NONE, Builder.ICON_LOADING, Builder.ICON_DONE, Builder.ICON_ERROR, Builder.ICON_INFO})
    @Retention(RetentionPolicy.SOURCE)
    private @interface IconType {

    }

    public static class Builder {
        public static final int ICON_NONE = 0;
        public static final int ICON_LOADING = 1;
        public static final int ICON_DONE = 2;
        public static final int ICON_ERROR = 3;
        public static final int ICON_INFO = 4;

        private Context context;
        /**
         * The default adds no icon view at all.
         */
        private int iconType = ICON_NONE;
        private CharSequence tipText;

        public Builder(Context context) {
            this.context = context;
        }

        public XDialog create() {
            // Dialogs built with create() can be canceled with the back key.
            return createDialog(true);
        }

        public XDialog createDialog(boolean cancelable) {
            XDialog dialog = new XDialog(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.glass_base_dialog_x);
            ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);

            // The loading variant adds an XLoadingView sized 32dp instead of a static image.
            if (iconType == ICON_LOADING) {
                // loading 动画
                XLoadingView loadingView = new XLoadingView(context, ScreenUtils.dp2px(context, 32), Color.parseColor("#858C96"));
                loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentWrap.addView(loadingView);
            } else if (iconType == ICON_DONE || iconType == ICON_ERROR || iconType == ICON_INFO) {
                // done / error / info
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (iconType == ICON_DONE) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.glass_base_ic_xdialog_notify_done));
                } else if (iconType == ICON_ERROR) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.glass_base_ic_xdialog_notify_error));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.glass_base_ic_xdialog_notify_info));
                }
                contentWrap.addView(imageView);
            }

            // Tip text is added only if it is non-empty. The 12dp top margin applies only when an
            // icon sits above it.
            if (tipText != null && tipText.length() > 0) {
                TextView tipTextView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (iconType != ICON_NONE) {
                    layoutParams.topMargin = ScreenUtils.dp2px(context, 12);
                }
                tipTextView.setLayoutParams(layoutParams);
                tipTextView.setEllipsize(TextUtils.TruncateAt.END);
                tipTextView.setGravity(Gravity.CENTER);
                // Long tips are cut to two lines and end with an ellipsis.
                tipTextView.setMaxLines(2);
                tipTextView.setTextColor(context.getResources().getColor(R.color.glass_baseresource_primary_color_text));
                tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tipTextView.setText(tipText);
                contentWrap.addView(tipTextView);

                // Keeping the text view lets updateText change the tip later, for example while
                // the loading icon is showing.
                dialog.setTextView(tipTextView);
            }
            return dialog;
        }


        public Builder setIconType(@IconType int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipText(CharSequence tipWord) {
            this.tipText = tipWord;
            return this;
        }
    }

    public static class CustomBuilder {
        private Context context;
        private int layoutId;

        public CustomBuilder(Context context) {
            this.context = context;
        }

        /**
         * Unlike Builder.createDialog, this leaves the window background and cancelable at Dialog
         * defaults and sets no text view, so updateText does nothing.
         */
        public XDialog create() {
            XDialog dialog = new XDialog(context);
            dialog.setContentView(R.layout.glass_base_dialog_x);
            ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);
            // attachToRoot true adds the inflated layout to contentWrap and applies its layout_
            // attributes against that container.
            LayoutInflater.from(context).inflate(layoutId, contentWrap, true);
            return dialog;
        }

        public CustomBuilder setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }
    }
}

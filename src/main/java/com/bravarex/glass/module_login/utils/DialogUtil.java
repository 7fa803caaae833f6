/*
 * Shows two-button confirmation dialogs on a Dialog passed in by the caller, using the
 * glass_login_ly_dlg_view layout with a title, a message and two text buttons. All three methods
 * follow the same order: return null when the activity is null or finishing, show the dialog, then
 * install the layout in its window, make the window background transparent, fill in the texts and
 * attach click handlers. They differ in who handles the buttons. In the first two, one button
 * cancels the dialog and the other runs the caller's listener. In the third, both buttons take
 * caller listeners, and text colors and close-icon visibility come from a DialogConfig made by its
 * Builder.
 */
package com.bravarex.glass.module_login.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravarex.glass.module_login.R;

public class DialogUtil {


    /**
     * The right button cancels the dialog; the left button runs only leftListener, and nothing
     * here closes the dialog on that click. Returns the same dialog, or null when nothing was
     * shown.
     */
    public static Dialog showLeftListenerDialog(final Activity context, final Dialog dlg, String title, String content,
                                                String btnLeft, String btnRight, View.OnClickListener leftListener) {
        // Returning before dlg.show() keeps the dialog off an activity that is going away; the
        // caller then gets null and must handle it.
        if (context == null || context.isFinishing()) {
            return null;
        }
        // Showing first lets a dialog that builds its own content when first shown do so before
        // this method replaces the window content; in the reverse order that setup would overwrite
        // this layout.
        dlg.show();
        Window window = dlg.getWindow();
        if (window == null) {
            Log.i("error", "window is null");
        }
        window.setContentView(R.layout.glass_login_ly_dlg_view);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //这行是设置窗口背景透明

        final TextView titleView = window.findViewById(R.id.tv_dlg_title);
        final TextView msgView = window.findViewById(R.id.tv_dlg_detail_main);
        final TextView leftView = window.findViewById(R.id.tv_dlg_left);
        final TextView rightView = window.findViewById(R.id.tv_dlg_right);
        ImageView closeView = window.findViewById(R.id.tv_dlg_close);
        // The close icon is hidden in this variant, so the two buttons and the dialog's own cancel
        // handling are the only ways out.
        closeView.setVisibility(View.GONE);

        titleView.setText(title);
        msgView.setText(content);
        // The line count is known only after layout, so the alignment check is posted to run after
        // the text view is measured. Example: a one-line message is centered, while a three-line
        // message is aligned to the start edge and centered vertically.
        msgView.post(new Runnable() {
            @Override
            public void run() {
                if (msgView.getLineCount() <= 1) {
                    msgView.setGravity(Gravity.CENTER);

                } else {
                    msgView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        });
        leftView.setText(btnLeft);
        rightView.setText(btnRight);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() also notifies any OnCancelListener set on the dialog before dismissing
                // it, which dismiss() would not do.
                dlg.cancel();
            }
        });

        //设置监听事件
        leftView.setOnClickListener(leftListener);

        return dlg;
    }

    /**
     * 左侧按钮点击关闭对话框，右侧按钮使用传入的监听
     */
    public static Dialog showRightListenerDialog(final Activity context, final Dialog dlg, String title, String content, String btnLeft, String btnRight, View.OnClickListener rightListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.glass_login_ly_dlg_view);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //这行是设置窗口背景透明

        final TextView titleView = window.findViewById(R.id.tv_dlg_title);
        final TextView msgView = window.findViewById(R.id.tv_dlg_detail_main);
        final TextView leftView = window.findViewById(R.id.tv_dlg_left);
        final TextView rightView = window.findViewById(R.id.tv_dlg_right);
        ImageView closeView = window.findViewById(R.id.tv_dlg_close);
        closeView.setVisibility(View.GONE);

        titleView.setText(title);
        msgView.setText(content);
        msgView.post(new Runnable() {
            @Override
            public void run() {
                if (msgView.getLineCount() <= 1) {
                    msgView.setGravity(Gravity.CENTER);
                } else {
                    msgView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        });
        leftView.setText(btnLeft);
        rightView.setText(btnRight);
        //设置监听事件
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of showLeftListenerDialog: here the left button cancels and the right one
                // runs the caller's listener.
                dlg.cancel();
            }
        });
        //设置监听事件
        rightView.setOnClickListener(rightListener);

        return dlg;
    }

    /**
     * 功能说明：按照DialogConfig设置文字颜色及关闭按钮是否显示
     */
    public static Dialog showConfigDialog(final Activity context, final Dialog dlg, String title, String content,
                                          String btnLeft, String btnRight,
                                          DialogConfig config,
                                          View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Neither button closes the dialog here; both listeners come from the caller, and passing
        // null leaves that button with no click handler.
        if (context == null || context.isFinishing()) {
            return null;
        }
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.glass_login_ly_dlg_view);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //这行是设置窗口背景透明

        final TextView titleView = window.findViewById(R.id.tv_dlg_title);
        final TextView msgView = window.findViewById(R.id.tv_dlg_detail_main);
        final TextView leftView = window.findViewById(R.id.tv_dlg_left);
        final TextView rightView = window.findViewById(R.id.tv_dlg_right);
        ImageView closeView = window.findViewById(R.id.tv_dlg_close);

        titleView.setText(title);
        msgView.setText(content);
        msgView.post(new Runnable() {
            @Override
            public void run() {
                if (msgView.getLineCount() <= 1) {
                    msgView.setGravity(Gravity.CENTER);

                } else {
                    msgView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        });
        leftView.setText(btnLeft);
        rightView.setText(btnRight);

        //设置监听事件
        leftView.setOnClickListener(leftListener);
        //设置监听事件
        rightView.setOnClickListener(rightListener);

        // The config holds color resource ids, not color values; each is resolved through the
        // activity's resources, so an id that is not a color resource throws
        // Resources.NotFoundException.
        titleView.setTextColor(context.getResources().getColor(config.titleColor));
        msgView.setTextColor(context.getResources().getColor(config.msgColor));
        leftView.setTextColor(context.getResources().getColor(config.leftColor));
        rightView.setTextColor(context.getResources().getColor(config.rightColor));
        // Only this variant can show the close icon; the other two methods always hide it.
        if (config.cancelImageViewShow) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
        return dlg;
    }

    /**
     * With a private constructor, code outside this package gets a config only through
     * Builder.build() and cannot change its fields afterwards.
     */
    public static class DialogConfig {
        int titleColor;
        int msgColor;
        int leftColor;
        int rightColor;
        boolean cancelImageViewShow;

        private DialogConfig() {
        }

        public static class Builder {
            /**
             * Defaults: the title and message use the primary text color, both buttons use the
             * primary button color, and the close icon is hidden.
             */
            int titleColor = R.color.glass_baseresource_primary_color_text;
            int msgColor = R.color.glass_baseresource_primary_color_text;
            int leftColor = R.color.glass_baseresource_primary_color_button;
            int rightColor = R.color.glass_baseresource_primary_color_button;
            boolean cancelImageViewShow = false;

            private void copyTo(DialogConfig config) {
                config.titleColor = titleColor;
                config.msgColor = msgColor;
                config.leftColor = leftColor;
                config.rightColor = rightColor;
                config.cancelImageViewShow = cancelImageViewShow;
            }

            /**
             * Each build() copies the builder's current values into a new config, so one builder
             * can produce several configs and later setter calls leave configs already built
             * unchanged.
             */
            public DialogConfig build() {
                DialogConfig config = new DialogConfig();
                copyTo(config);
                return config;
            }

            public Builder setTitleColor(int titleColor) {
                this.titleColor = titleColor;
                return this;
            }

            public Builder setMsgColor(int msgColor) {
                this.msgColor = msgColor;
                return this;
            }

            public Builder setLeftColor(int leftColor) {
                this.leftColor = leftColor;
                return this;
            }

            public Builder setRightColor(int rightColor) {
                this.rightColor = rightColor;
                return this;
            }

            public Builder setCancelImageViewShow(boolean cancelImageViewShow) {
                this.cancelImageViewShow = cancelImageViewShow;
                return this;
            }
        }
    }

}

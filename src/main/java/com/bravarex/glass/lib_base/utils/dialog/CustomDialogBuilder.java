/*
 * Builds a plain Dialog from one layout that is inflated once, in the constructor. Each setter
 * writes its text straight into the inflated views, raises a has* flag or stores a listener, and
 * returns the builder for chaining. create() then reads those flags to show or hide the title,
 * message, custom-content and button areas. It also wraps the stored button and list listeners so
 * that each one dismisses the dialog before running. show() is create() followed by Dialog.show().
 * Every dialog made by one builder therefore gets the same rootView instance.
 */
package com.bravarex.glass.lib_base.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.bravarex.glass.lib_base.R;
import com.bravarex.glass.lib_base.utils.XLog;

public class CustomDialogBuilder {
    private View rootView;
    private View titleLayout;
    private TextView titleTextView;
    private View contentView;
    private TextView messageTextView;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout contentLayout;
    private View bottomLayout;
    private Context context;
    /**
     * The has* flags are raised only by the setters and read only in create(), where they decide
     * which sections are visible. By default the dialog is cancelable but is not canceled by
     * touches outside it.
     */
    boolean hasCustomView = false;
    boolean hasMessage = false;
    boolean hasLeftButton = false;
    boolean hasRightButton = false;
    boolean hasTitle = false;
    boolean cancelable = true;
    boolean canceledOnTouchOutside = false;
    private DialogInterface.OnCancelListener cancelListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View customView;
    private OnClickListener leftListener;
    private OnClickListener rightListener;
    /**
     * This view's padding is zeroed in create() only when a custom view is the sole content.
     */
    private View aboveLayout;

    public CustomDialogBuilder(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * The dialog is dismissed before the caller's listener runs. A button whose listener is null
     * still closes the dialog, so it works as a plain close button.
     */
    private OnClickListener wrapClickListener(final Dialog dialog, final OnClickListener clickListener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
    }

    private void initViews() {
        // The layout is inflated with no parent because create() attaches it later through
        // setContentView. For that reason the layout_ attributes on the XML root are not applied
        // here.
        rootView = LayoutInflater.from(context).inflate(R.layout.glass_base_dialog_custom, null);
        titleLayout = rootView.findViewById(R.id.title_layout);
        titleTextView = rootView.findViewById(R.id.title_textview);
        contentView = rootView.findViewById(R.id.content);
        aboveLayout = rootView.findViewById(R.id.above_layout);
        messageTextView = rootView.findViewById(R.id.message_textview);
        rightButton = rootView.findViewById(R.id.dialog_button_right);
        leftButton = rootView.findViewById(R.id.dialog_button_left);
        contentLayout = rootView.findViewById(R.id.content_layout);
        bottomLayout = rootView.findViewById(R.id.bottom);
    }

    /**
     * Same dismiss-then-delegate wrapping as wrapClickListener, used for ListView item clicks.
     */
    private AdapterView.OnItemClickListener wrapItemClickListener(final Dialog dialog, final AdapterView.OnItemClickListener itemClickListener) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        };
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        // The window background is replaced so that only the layout's own background is drawn
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(rootView);
        if (hasTitle) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        // With neither a title nor a message, the root padding is removed so that a custom view
        // can reach the edges.
        if (!hasTitle && !hasMessage) {
            XLog.infoWithTag("dialog", "create setPadding");
            rootView.setPadding(0, 0, 0, 0);
        }
        // The content container shows if either a message or a custom view is present. For
        // example, setTitle plus setCustomView gives a visible title, a visible container, a
        // hidden message and a visible contentLayout.
        if (hasMessage || hasCustomView) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (hasMessage) {
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
        if (hasCustomView) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        // Click listeners are attached here and not in the setters, because the wrapper needs the
        // Dialog, which exists only once create() runs.
        if (hasRightButton) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(wrapClickListener(dialog, rightListener));
        } else {
            rightButton.setVisibility(View.GONE);
        }
        if (hasLeftButton) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(wrapClickListener(dialog, leftListener));
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // The bottom bar is hidden only when no button was set; otherwise its visibility is left
        // as it already is.
        if (hasRightButton || hasLeftButton) {

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Item clicks are wired only when the custom view is a ListView and a listener was given
        // through setOnItemClickListener2. Other adapter views get no listener.
        if (customView != null) {
            if (customView instanceof ListView && itemClickListener != null) {
                ((ListView) customView).setOnItemClickListener(wrapItemClickListener(dialog, itemClickListener));
            }
        }
        if (!hasTitle && !hasMessage && hasCustomView) {
            aboveLayout.setPadding(0, 0, 0, 0);
        }
        // The cancel flags are applied last, from the values held at the time create() runs.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }


    public CustomDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    public CustomDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }


    /**
     * Only the text is set here; the text color stays as it is, unlike in the String overload.
     */
    public CustomDialogBuilder setMessage(int message) {
        messageTextView.setText(message);
        hasMessage = true;
        return this;
    }


    public CustomDialogBuilder setMessage(String message) {
        // -1 tells the two-argument overload to use its fixed default color.
        return setMessage(message, -1);
    }

    public CustomDialogBuilder setMessage(String message, @ColorRes int textColor) {
        messageTextView.setText(message);
        // -1 is the sentinel for the default color. Any other value is treated as a color resource
        // id and resolved through the context's resources.
        if (textColor == -1) {
            messageTextView.setTextColor(Color.parseColor("#FF474747"));
        } else {
            messageTextView.setTextColor(context.getResources().getColor(textColor));
        }
        hasMessage = true;
        return this;
    }

    public CustomDialogBuilder setLeftButton(String leftText, OnClickListener leftListener) {
        leftButton.setText(leftText);
        this.leftListener = leftListener;
        hasLeftButton = true;
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * This listener is used in create() only if the custom view is a ListView at that time.
     */
    public CustomDialogBuilder setOnItemClickListener2(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        return this;
    }

    /**
     * set right button text and click listener to the dialog
     *
     * @param rightText       text to set
     * @param rightListener   the click listener
     * @return the dialog builder
     */
    public CustomDialogBuilder setRightButton(String rightText, OnClickListener rightListener) {
        rightButton.setText(rightText);
        this.rightListener = rightListener;
        hasRightButton = true;
        return this;
    }

    /**
     * set title to the dialog
     * @param title the title id
     * @return the dialog builder
     */
    public CustomDialogBuilder setTitle(int title) {
        titleTextView.setText(title);
        hasTitle = true;
        return this;
    }

    /**
     * set title to the dialog
     * @param title the title string
     * @return the dialog builder
     */
    public CustomDialogBuilder setTitle(String title) {
        titleTextView.setText(title);
        hasTitle = true;
        return this;
    }

    /**
     * set custom view to the dialog content container
     * @param view view to add
     * @return the dialog builder
     */
    public CustomDialogBuilder setCustomView(View view) {
        // The flag is raised even when view is null. In that case create() shows an empty content
        // container.
        hasCustomView = true;
        this.customView = view;
        // Clearing the container first means repeated calls replace the custom view rather than
        // stacking views.
        contentLayout.removeAllViews();
        if (customView != null) {
            // The view is detached from any earlier parent because ViewGroup.addView throws
            // IllegalStateException for a child that already has a parent.
            if (customView.getParent() != null && customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            contentLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * show the dialog created by this builder so far
     */
    public Dialog show() {
        // Each call builds a new Dialog through create(), so calling it twice gives two separate
        // Dialog objects.
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}

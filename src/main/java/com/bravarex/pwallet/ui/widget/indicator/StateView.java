/*
 * Builds its own progress bar, image and text in a centred vertical column and starts hidden. Each
 * showEmpty, showLoading, showError, showCustom and showWelcome call goes through the private
 * show, which sets all three children and the click listener, then makes the overlay visible.
 * showContent hides the whole view again. Overloads fill in missing text with the no-data or
 * bad-network strings and turn resource ids into drawables.
 */
package com.bravarex.pwallet.ui.widget.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravarex.pwallet.R;

/**
 * Stands over a screen's content to say it is loading, empty, failed or some custom state, with
 * a picture, words and a tap to retry; hidden again when the content is shown.
 */
public class StateView extends LinearLayout implements IStateView {
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView text;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(progress);
        addView(image);
        addView(text);
        // Hidden until a show call, so the content beneath is visible by default.
        setVisibility(GONE);
    }

    /**
     * Sets every child on each call, so nothing from an earlier state remains. A null drawable
     * hides the image, and a null listener removes the old one and makes the view unclickable.
     */
    private void show(boolean loading, Drawable drawable, String msg, OnClickListener listener) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        image.setImageDrawable(drawable);
        image.setVisibility(drawable == null ? GONE : VISIBLE);
        text.setText(msg);
        setOnClickListener(listener);
        setClickable(listener != null);
        setVisibility(VISIBLE);
    }

    private Drawable drawable(int resId) {
        // An id of 0 yields null, which show takes as no image.
        return resId == 0 ? null : getResources().getDrawable(resId);
    }

    @Override
    public void showEmpty() {
        // Empty states never carry an image, only the no-data text.
        showEmpty(getResources().getString(R.string.glass_baseresource_temp_no_data), null);
    }

    @Override
    public void showEmpty(String msg) {
        showEmpty(msg, null);
    }

    @Override
    public void showEmpty(OnClickListener click) {
        showEmpty(getResources().getString(R.string.glass_baseresource_temp_no_data), click);
    }

    @Override
    public void showEmpty(String msg, OnClickListener click) {
        show(false, null, msg, click);
    }

    @Override
    public void showLoading() {
        // An empty message shows the spinner over a blank line.
        showLoading("");
    }

    @Override
    public void showLoading(String msg) {
        // Loading never takes a listener, so taps during loading do nothing.
        show(true, null, msg, null);
    }

    @Override
    public void showError() {
        showError(null, null);
    }

    @Override
    public void showError(String msg) {
        showError(msg, null);
    }

    @Override
    public void showError(OnClickListener click) {
        showError(null, click);
    }

    @Override
    public void showError(String msg, OnClickListener click) {
        // Only null falls back to the bad-network text; an empty string shows no words.
        show(false, null, msg == null ? getResources().getString(R.string.glass_baseresource_network_is_bad) : msg, click);
    }

    @Override
    public void showCustom(int imgId) {
        // Custom states with no message pass null text, so the text line shows nothing.
        showCustom(drawable(imgId), null, null);
    }

    @Override
    public void showCustom(int imgId, String msg) {
        showCustom(drawable(imgId), msg, null);
    }

    @Override
    public void showCustom(int imgId, OnClickListener click) {
        showCustom(drawable(imgId), null, click);
    }

    @Override
    public void showCustom(int imgId, String msg, OnClickListener click) {
        showCustom(drawable(imgId), msg, click);
    }

    @Override
    public void showCustom(Drawable drawable) {
        showCustom(drawable, null, null);
    }

    @Override
    public void showCustom(Drawable drawable, String msg) {
        showCustom(drawable, msg, null);
    }

    @Override
    public void showCustom(Drawable drawable, OnClickListener click) {
        showCustom(drawable, null, click);
    }

    @Override
    public void showCustom(Drawable drawable, String msg, OnClickListener click) {
        show(false, drawable, msg, click);
    }

    @Override
    public void showContent() {
        // Hides the overlay only; the children keep their last text and image until the next show
        // call.
        setVisibility(GONE);
    }

    @Override
    public void showContent(Runnable runnable) {
        showContent();
        // The runnable runs after the overlay is hidden, on the calling thread.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void showWelcome(int resId, String txt) {
        // The text is the string resource, then a new line and txt when txt is not null, giving
        // two lines. There is no image and no tap. An id that is not a string resource makes
        // getString throw.
        show(false, null, getResources().getString(resId) + (txt == null ? "" : "\n" + txt), null);
    }
}

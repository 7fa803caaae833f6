/*
 * Contract for a view that switches between empty, loading, error, custom, content and welcome
 * states. The overloads add an optional message and an optional click listener to each state.
 */
package com.bravarex.pwallet.ui.widget.indicator;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IStateView {

    void showEmpty();

    void showEmpty(String msg);

    void showEmpty(View.OnClickListener click);

    void showEmpty(String msg, View.OnClickListener click);


    void showLoading();

    void showLoading(String msg);


    void showError();

    void showError(String msg);

    void showError(View.OnClickListener click);

    void showError(String msg, View.OnClickListener click);


    /**
     * A custom state takes its picture either as a resource id or as a Drawable.
     */
    void showCustom(int imgId);

    void showCustom(int imgId, String msg);

    void showCustom(int imgId, View.OnClickListener click);

    void showCustom(int imgId, String msg, View.OnClickListener click);

    void showCustom(Drawable drawable);

    void showCustom(Drawable drawable, String msg);

    void showCustom(Drawable drawable, View.OnClickListener click);

    void showCustom(Drawable drawable, String msg, View.OnClickListener click);


    void showContent();

    /**
     * Also takes a Runnable; when it runs is up to the implementation.
     */
    void showContent(Runnable runnable);

    void showWelcome(int resId, String txt);

}

/*
 * A text view that draws its text in an icon font loaded from the app's assets, so characters in
 * the text appear as icon glyphs. The typeface is loaded once into a static field when the class
 * is initialized, using the application instance's assets, so that instance must already exist
 * before the class is first used. Every constructor applies it.
 */
package com.bravarex.pwallet.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravarex.glass.lib_base.BasicBaseApplication;

public class PWalletIconFontTextView extends AppCompatTextView {

    private static Typeface iconfont = Typeface.createFromAsset(BasicBaseApplication.sInstance.getAssets(), "pwallet_iconfont.ttf");

    public PWalletIconFontTextView(Context context) {
        super(context);
        init();
    }

    /**
     * This runs after the superclass constructor, so the icon font replaces any typeface applied
     * from XML attributes during construction.
     */
    private void init() {
        setTypeface(iconfont);
    }

    public PWalletIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PWalletIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}

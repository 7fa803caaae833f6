/*
 * A digit entry box that draws one cell per digit, each a TextView over an underline, and lays a
 * background-less, cursorless EditText on top to receive keyboard input. Each typed digit passes
 * through the EditText's watcher into builder, which holds the entered text. The EditText is
 * emptied after each append, and setTextValue copies builder into the cells and notifies the
 * listeners. Deletion comes from the key listener on the delete key, which trims the last
 * character from builder and its cell. init must run initData before initView and initView before
 * setEvent, since the view uses the attributes and the events attach to the new EditText.
 */
package com.bravarex.glass.module_login.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravarex.glass.module_login.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 自定义登录输入框  这是一个以textview为基础改造的编辑框,所以需要添加一个隐藏的EditText用来获取输入法的事件
 * */
public class IntervalUnderLineEditText extends LinearLayout {

    /**
     * Cell i shows character i of builder, and the list size is inputCount.
     */
    private List<TextView> tvs = new ArrayList<>();//用于填充的text组
    /**
     * One underline per cell, index-matched to tvs, so setUnderLineColor recolours all of them.
     */
    private List<View> underLines = new ArrayList<>();//底部线
    /**
     * Number of cells. It defaults to 4, and initView forces it to 11 in mobile mode.
     */
    private int inputCount;//输入位数
    private int textColor;//输入内容的颜色
    /**
     * Pixel size from getDimension, applied with COMPLEX_UNIT_PX.
     */
    private float textSize;//输入内容的大小
    /**
     * Null when the attribute is absent. et shows it only while builder is empty.
     */
    private String hint;//提示内容
    private int hintColor;//提示内容的颜色
    /**
     * Also the size of et's own text, which never stays visible because it is cleared after every
     * append.
     */
    private float hintSize;//提示内容的大小
    private float textMargin;//输入内容之间的水平间距
    private float underLineTopMargin;//分割线距离顶部text的距离
    private int underLineColor;//分割线的颜色
    /**
     * Height in px, rounded to the nearest whole pixel in initView.
     */
    private float underLineHeight;//分割线的高度
    private EditText et;//用于获取键盘事件 ，作为基础的EditText
    /**
     * Holds the entered digits, and its length stays between 0 and inputCount.
     */
    private StringBuilder builder;//拼装字符串
    /**
     * Only the value "mobile" changes the layout, and any other value or null uses the default
     * spacing.
     */
    private String contentMode;//预设的模式

    /**
     * Receives the whole current text after each append or deletion.
     */
    public OnInputListener onInputListener;
    /**
     * Called only when an append brings the length to exactly inputCount.
     */
    public OnCompleteInputListener onCompleteInputListener;

    /**
     * 输入完成的监听
     */
    public interface OnCompleteInputListener {
        void onComplete(String str);
    }

    /**
     * 输入监听
     */
    public interface OnInputListener {
        void onInput(String str);
    }

    //删除文字
    private void delTextValue() {
        int textLength = builder.toString().length();
        // An empty builder returns early, so extra delete presses never index before the first
        // cell.
        if (textLength == 0) {
            return;
        }
        // Removes only the last character, so "1234" becomes "123" and cell 3 is blanked.
        builder.delete(textLength - 1, textLength);
        tvs.get(textLength - 1).setText("");
        String inputText = builder.toString();
        // The hint comes back only when the last digit is removed, because setTextValue cleared it
        // on the first input.
        if (inputText.equals("")) {
            et.setHint(hint);
        }
        if (onInputListener != null) {
            onInputListener.onInput(inputText);
        }
    }

    public IntervalUnderLineEditText(Context context) {
        super(context);
        init(context, null);
    }

    public IntervalUnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IntervalUnderLineEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        builder = new StringBuilder();
        initData(context, attrs);
        initView(context);
        setEvent();
    }

    private void initData(Context context, AttributeSet attrs) {
        TypedArray at = context.obtainStyledAttributes(attrs, R.styleable.glass_login_IntervalUnderLineEditText);
        inputCount = at.getInteger(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_inputCount, 4);
        textColor = at.getColor(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_textColor, context.getResources().getColor(R.color.glass_login_IntervalUnderLineEditText_textColor));
        textSize = at.getDimension(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_textSize, context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_textSize));
        hint = at.getString(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_hint);
        hintColor = at.getColor(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_hintColor, context.getResources().getColor(R.color.glass_login_IntervalUnderLineEditText_hintColor));
        hintSize = at.getDimension(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_hintSize, context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_hintSize));
        textMargin = at.getDimension(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_textMargin, context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_textMargin));
        underLineTopMargin = at.getDimension(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_underLineTopMargin, context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_underLineTopMargin));
        underLineColor = at.getColor(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_underLineColor, context.getResources().getColor(R.color.glass_login_IntervalUnderLineEditText_underLineColor));
        underLineHeight = at.getDimension(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_underLineHeight, (int) context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_underLineHeight));
        contentMode = at.getString(R.styleable.glass_login_IntervalUnderLineEditText_glass_login_contentMode);
        at.recycle();
    }

    private void initView(Context context) {
        // Mobile mode ignores the inputCount attribute and builds 11 cells.
        if (contentMode != null && contentMode.equals("mobile")) {
            inputCount = 11;
        }
        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        // Adding 0.5 before the cast rounds to the nearest pixel, so 1.6px becomes 2 and 1.4px
        // becomes 1.
        int heightUnderLine = (int) (underLineHeight + 0.5F);
        for (int i = 0; i < inputCount; i++) {
            RelativeLayout tvContainer = new RelativeLayout(context);
            TextView textView = new TextView(context);
            // i + 1 keeps the id nonzero, because RelativeLayout treats an anchor of 0 as no
            // anchor for the BELOW rule set below.
            textView.setId(i + 1);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            tvs.add(textView);
            RelativeLayout.LayoutParams tvCPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvCPa.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvContainer.addView(textView, tvCPa);
            //添加线条
            View underLine = new View(context);
            underLine.setBackgroundColor(underLineColor);
            underLines.add(underLine);
            RelativeLayout.LayoutParams lineCPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightUnderLine);
            lineCPa.addRule(RelativeLayout.BELOW, textView.getId());
            lineCPa.setMargins(0, (int) underLineTopMargin, 0, 0);
            tvContainer.addView(underLine, lineCPa);
            // Width 0 with weight 1 splits the row's width evenly among the cells after their
            // margins.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            cellParams.weight = 1;

            if (contentMode != null && contentMode.equals("mobile")) {
                // Cells 3 and 7 get the big start margin, which groups the 11 digits as 3, 4 and
                // 4. Every other cell after the first gets the small margin.
                if (i == 3 || i == 7) {
                    cellParams.setMarginStart((int) context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_mobileBigMargin));
                } else {
                    if (i != 0) {
                        cellParams.setMarginStart((int) context.getResources().getDimension(R.dimen.glass_login_IntervalUnderLineEditText_mobileSmallMargin));
                    }
                }
            } else {
                //文字之间的水平间距
                if (i != 0) {
                    cellParams.setMarginStart((int) textMargin);
                }
            }
            ll1.addView(tvContainer, cellParams);
        }
        //装载文本和线条
        FrameLayout f1 = new FrameLayout(context);
        // The FrameLayout stacks et over the row of cells at the same size, so a tap on any cell
        // reaches et.
        f1.addView(ll1, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //编辑框
        et = new EditText(context);
        et.setHint(hint);
        et.setBackground(null);
        et.setHintTextColor(hintColor);
        et.setGravity(Gravity.CENTER);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
        et.setBackgroundDrawable(null);
        // No cursor is shown because the visible digits live in the cells, not in et.
        et.setCursorVisible(false);
        // A raw number input type asks for a numeric keyboard, and the DigitsKeyListener accepts
        // only 0-9.
        et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        FrameLayout.LayoutParams cpaEdit = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        f1.addView(et, cpaEdit);
        addView(f1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setEvent() {
        //注册Edittext的事件
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The s.delete calls below re-enter this callback with empty text, and this return
                // ends that round.
                if (s.toString().equals("")) {
                    return;
                }
                // With every cell filled, new input is discarded.
                if (builder.toString().length() >= inputCount) {
                    s.delete(0, s.length());
                    return;
                }
                // 只保留剩余位数内的输入
                int inputLimit = inputCount - builder.toString().length();
                if (s.toString().length() > inputLimit) {
                    // 截断会重新进入此回调，由那次回调处理保留的内容
                    s.delete(inputLimit, s.toString().length());
                    return;
                }
                // Appends all of s, which may hold several digits from a paste or from
                // setContentText.
                builder.append(s.toString());
                setTextValue();
                // Clearing et here keeps it empty, so builder, not et, holds the entered text.
                s.delete(0, s.length());
            }
        });
        // Deletion is handled here rather than in the watcher, because et is always empty and a
        // backspace there changes no text.
        et.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of delete acts, so one press removes one digit. The key-down
                // returns false and reaches the empty et.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    delTextValue();
                    return true;
                }
                return false;
            }
        });
    }

    private void setTextValue() {
        String inputText = builder.toString();
        int textLength = inputText.length();
        // Any input hides the hint, and delTextValue restores it once builder is empty.
        et.setHint("");
        // Rewrites every filled cell from builder, so a multi-digit append fills all of its cells
        // at once.
        for (int i = 0; i < textLength; i++) {
            TextView textView = tvs.get(i);
            textView.setText(inputText.substring(i, i + 1));
        }
        if (onInputListener != null) {
            onInputListener.onInput(inputText);
        }
        // Fires on the append that reaches inputCount. Further input is discarded while full, so
        // it cannot fire again until a digit is deleted.
        if (textLength == inputCount) {
            if (onCompleteInputListener != null) {
                onCompleteInputListener.onComplete(inputText);
            }
        }
    }

    /**
     * 获取输入的字符串
     */
    public String getContentText() {
        return builder.toString();
    }

    /**
     * 清空输入内容
     */
    public void clearContentText() {
        // Length is read once before the loop because each delTextValue call shortens builder.
        // Each call also notifies onInputListener, so clearing 4 digits sends 4 callbacks.
        int length = builder.toString().length();
        for (int i = 0; i < length; i++) {
            delTextValue();
        }
    }

    public EditText getEt() {
        return et;
    }

    public int getInputCount() {
        return inputCount;
    }

    public void setContentText(String contentText) {
        // Clears first, then sets et's text so that the watcher appends it through the normal
        // path, cut to the free cells. An empty string stops at the watcher's empty check.
        clearContentText();
        et.setText(contentText);
    }

    public void setEt(EditText et) {
        this.et = et;
    }

    public void setHintColor(int color) {
        et.setHintTextColor(color);
    }

    public void setHintTextSize(int unit, float hintSize) {
        // Sets et's text size, which only shows on the hint because et's text is cleared after
        // every append.
        et.setTextSize(unit, hintSize);
    }

    /**
     * The cells are built for the count, so a new count clears the input and builds them again.
     */
    public void setInputCount(int inputCount) {
        // Clears while the old cells still exist in tvs, so delTextValue can blank them by index.
        clearContentText();
        this.inputCount = inputCount;
        tvs.clear();
        underLines.clear();
        // Drops the old frame and et, then initView builds a new et and setEvent attaches the
        // listeners to it. In mobile mode initView resets the count to 11 whatever value is
        // passed.
        removeAllViews();
        initView(getContext());
        setEvent();
    }

    public void setOnCompleteInputListener(OnCompleteInputListener onCompleteInputListener) {
        this.onCompleteInputListener = onCompleteInputListener;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void setTextContentColor(int color) {
        // Only the existing cells are recoloured, and cells rebuilt by setInputCount take
        // textColor again.
        if (tvs != null && tvs.size() > 0) {
            for (TextView tv : tvs) {
                tv.setTextColor(color);
            }
        }
    }

    public void setUnderLineColor(int color) {
        // Only the existing underlines change, and setInputCount rebuilds them with
        // underLineColor.
        if (underLines != null && underLines.size() > 0) {
            for (View view : underLines) {
                view.setBackgroundColor(color);
            }
        }
    }
}

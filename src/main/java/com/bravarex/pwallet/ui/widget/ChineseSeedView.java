/*
 * Shows five LimitEditText blocks from an inflated layout for entering a phrase three characters
 * per block. Text-change callbacks, wired by the binding class, move focus to the next block when
 * a block reaches three characters. When a block becomes empty they move focus back to the end of
 * the previous block. The getters join the five blocks, optionally with a space between
 * characters. The setters split a 15-character string across the blocks, and that fires the same
 * focus callbacks.
 */
package com.bravarex.pwallet.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.bravarex.pwallet.R;

public class ChineseSeedView extends LinearLayout {

    /**
     * With this view as the parent, inflate returns this view itself, so the binding looks up the
     * blocks among its own children.
     */
    private View mMRootView;
    //只允许输入3个文字
    public static final   int MAX_LENGTH        = 3;
    public static final   int MIN_LENGTH        = 3;



    @BindView(R.id.et_block1)
    LimitEditText mEtBlock1;
    @BindView(R.id.et_block2)
    LimitEditText mEtBlock2;
    @BindView(R.id.et_block3)
    LimitEditText mEtBlock3;
    @BindView(R.id.et_block4)
    LimitEditText mEtBlock4;
    @BindView(R.id.et_block5)
    LimitEditText mEtBlock5;


    public ChineseSeedView(Context context) {
        this(context, null);
    }

    public ChineseSeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMRootView = LayoutInflater.from(context).inflate(R.layout.pwallet_layout_chinese_check, this);
        // Must come after inflation because binding looks up et_block1 to et_block5 and throws if
        // any is missing.
        ButterKnife.bind(this, mMRootView);
    }

    /**
     * Block 1 has no previous block, so it only moves forward; block 5 has no next block, so it
     * only moves back.
     */
    @OnTextChanged(R.id.et_block1)
    public void OnTextChange1(Editable editable) {
        int length = editable.length();
        handleNextFocus(length, MAX_LENGTH, mEtBlock2);
    }


    @OnTextChanged(R.id.et_block2)
    public void OnTextChange2(Editable editable) {
        int length = editable.length();
        handleBeforeFocus(length, mEtBlock1);
        handleNextFocus(length, MAX_LENGTH, mEtBlock3);
    }

    @OnTextChanged(R.id.et_block3)
    public void OnTextChange3(Editable editable) {
        int length = editable.length();
        handleBeforeFocus(length, mEtBlock2);
        handleNextFocus(length, MAX_LENGTH, mEtBlock4);
    }

    @OnTextChanged(R.id.et_block4)
    public void OnTextChange4(Editable editable) {
        int length = editable.length();
        handleBeforeFocus(length, mEtBlock3);
        handleNextFocus(length, MAX_LENGTH, mEtBlock5);
    }

    @OnTextChanged(R.id.et_block5)
    public void OnTextChange5(Editable editable) {
        int length = editable.length();
        handleBeforeFocus(length, mEtBlock4);
    }

    /**
     * Runs when a block's text becomes empty, for example after its last character is deleted.
     * Focus goes to the previous block with the cursor at its end, so further deletes continue
     * there.
     */
    private void handleBeforeFocus(int length, EditText etBlockBefore) {
        if (length == 0) {
            setFocusable(etBlockBefore);
            etBlockBefore.setSelection(etBlockBefore.getText().toString().length());
        }
    }

    /**
     * Focus moves only on an exact match. Typing the third character makes the length 3 and jumps
     * to the next block; a length of 2 leaves focus in place.
     */
    private void handleNextFocus(int length, int lengh1, EditText etBlockNext) {
        if (length == lengh1) {
            setFocusable(etBlockNext);
        }
    }

    /**
     * Makes the block focusable in both key and touch modes before asking for focus, since
     * requestFocus does not give focus to a view that is not focusable.
     */
    private void setFocusable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 清理输入内容
     */
    public void clearChechSeedView(EditText editText) {
        // Each setText call fires that block's watcher, so emptying blocks pushes focus backward.
        // The final step puts focus on block 1 whatever happened before.
        mEtBlock1.setText("");
        mEtBlock2.setText("");
        mEtBlock3.setText("");
        mEtBlock4.setText("");
        mEtBlock5.setText("");
        setFocusable(mEtBlock1);
    }

    /**
     * Joins with no separators. Empty blocks add nothing, so the result can be shorter than 15
     * characters.
     */
    public String getAllBlockContent() {
        String s1 = mEtBlock1.getText().toString();
        String s2 = mEtBlock2.getText().toString();
        String s3 = mEtBlock3.getText().toString();
        String s4 = mEtBlock4.getText().toString();
        String s5 = mEtBlock5.getText().toString();
        return s1 + s2 + s3 + s4 + s5;
    }

    public String getAllBlockContentSpace() {
        String s1 = mEtBlock1.getText().toString();
        String s2 = mEtBlock2.getText().toString();
        String s3 = mEtBlock3.getText().toString();
        String s4 = mEtBlock4.getText().toString();
        String s5 = mEtBlock5.getText().toString();
        StringBuilder sb = new StringBuilder();
        String all = s1 + s2 + s3 + s4 + s5;
        // Walks the joined text one Java char at a time: blocks "abc" and "def" plus three empty
        // blocks give "a b c d e f". A character outside the Basic Multilingual Plane takes two
        // chars and would get a space between its halves.
        for (int i = 0; i < all.length(); i++) {
            String s = String.valueOf(all.charAt(i));
            if (i == 0) {
                sb.append(s);
            } else {
                sb.append(" " + s);
            }
        }
        return sb.toString();
    }

    /**
     * Splits only a string of exactly MAX_LENGTH * 5 = 15 chars, into the ranges [0,3), [3,6),
     * [6,9), [9,12) and [12,15). Any other length returns null, and a null argument throws
     * NullPointerException.
     */
    public String[] getSeedList(String seedString) {
        if (seedString.length() == MAX_LENGTH * 5) {
            String[] seedList = new String[5];
            seedList[0] = seedString.substring(0, 3);
            seedList[1] = seedString.substring(3, 6);
            seedList[2] = seedString.substring(6, 9);
            seedList[3] = seedString.substring(9, 12);
            seedList[4] = seedString.substring(12, 15);
            return seedList;
        }
        return null;
    }


    /**
     * 给输入框填充中文助记词
     */
    public void setChineseSeed(String chineseSeed) {
        // Each setText fires that block's watcher. Filling block 1 with three characters moves
        // focus to block 2, and so on until focus rests in block 5, where the cursor is then put
        // at the end. Input of the wrong length leaves the blocks unchanged.
        String[] seedList = getSeedList(chineseSeed);
        if (seedList != null && seedList.length == 5) {
            mEtBlock1.setText(seedList[0]);
            mEtBlock2.setText(seedList[1]);
            mEtBlock3.setText(seedList[2]);
            mEtBlock4.setText(seedList[3]);
            mEtBlock5.setText(seedList[4]);
            mEtBlock5.setSelection(mEtBlock5.length());
        }
    }

    /**
     * 显示中文助记词
     */
    public void showChineseSeed(EditText editText) {
        String testSeed = "我是中国人";
        // The blocks are filled only when getSeedList accepts the string; focus goes to the given
        // editText either way.
        String[] seedList = getSeedList(testSeed);
        if (seedList!= null && seedList.length == 5) {
            mEtBlock1.setText(seedList[0]);
            mEtBlock2.setText(seedList[1]);
            mEtBlock3.setText(seedList[2]);
            mEtBlock4.setText(seedList[3]);
            mEtBlock5.setText(seedList[4]);
        }
        setFocusable(editText);
    }

}

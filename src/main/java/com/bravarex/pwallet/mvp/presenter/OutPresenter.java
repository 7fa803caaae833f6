/*
 * Backs the send screen. It forwards miner-fee, withhold and remark-saving requests to an OutModel
 * created in attachView, maps a miner's min and max fee onto a SeekBar, and keeps an amount field
 * and a fiat-value field in step through the coin's country rate. bindInputs supplies the two
 * EditTexts, the width limit, the coin and the current text, and the update methods read those
 * fields. Each programmatic setText is wrapped in clearing and restoring isMoneyWatching or
 * isRmbWatching, so the opposite update method skips its own write while that text is being set.
 */
package com.bravarex.pwallet.mvp.presenter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravarex.glass.lib_base.utils.bigdecimal.BigDecimalExtKt;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IOutContract;
import com.bravarex.pwallet.mvp.model.OutModel;
import com.bravarex.pwallet.request.response.model.Miner;
import com.bravarex.pwallet.utils.common.DoubleUtils;

import java.math.BigDecimal;

public class OutPresenter extends BasePresenter<IOutContract.IModel, IOutContract.IView> implements IOutContract.IPresenter {

    private EditText moneyEdit;
    private EditText rmbPriceEdit;
    /**
     * The widest text, in the paint's pixel measure, that fitTextSize lets a field show.
     */
    private int maxEditLength;
    private Coin coin;
    /**
     * amount is assigned only in bindInputs. updateRmbFromAmount reads it as a coin quantity, and
     * updateAmountFromRmb reads it as a fiat value.
     */
    private String amount;
    private String language;
    private boolean isMoneyWatching = true;
    private boolean isRmbWatching = true;

    public OutPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(IOutContract.IView view) {
        super.attachView(view);
        model = new OutModel(dataManager, getView());
    }

    @Override
    public void getMinerList(String chain) {
        model.getMinerList(chain);
    }

    @Override
    public void getWithHold(String platform, String name) {
        model.getWithHold(platform, name);
    }

    public void setupFeeSeekBar(Miner miner, SeekBar seekbarMoney) {
        String min = miner.getMin();
        String max = miner.getMax();
        // Both bounds are turned into integers at the same digit count lengthAll, so they share
        // one scale and their difference can serve as the SeekBar range.
        int minLength = DoubleUtils.getDigitCount(min);
        int maxLength = DoubleUtils.getDigitCount(max);
        // 最小值和最大值中较大的位数
        int lengthAll = Math.max(minLength, maxLength);
        // 格式化最小
        int minInt = DoubleUtils.formatToInt(min, lengthAll);
        // 格式化最大
        int maxInt = DoubleUtils.formatToInt(max, lengthAll);
        int tempLength = lengthAll;
        int minIntInside = minInt;
        seekbarMoney.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress starts at 0, so adding minInt moves it back onto the fee scale, and
                // lengthAll tells the view how to read that integer. If min and max convert to 10
                // and 500, progress 245 reports 255.
                int progressStr = progress + minIntInside;
                getView().updateFee(progressStr, tempLength);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener is set first and the max before the progress, so the midpoint is not
        // clamped to the old max (with a 10 to 500 scale it becomes 245 of 490). The new position
        // reaches the view through onProgressChanged when the progress actually changes.
        seekbarMoney.setMax(maxInt - minInt);
        seekbarMoney.setProgress((maxInt - minInt) / 2);
    }

    /**
     * 根据数量更新人民币金额
     */
    public void updateRmbFromAmount() {
        if (!TextUtils.isEmpty(amount)) {
            double s;
            // Unparsable text yields 0 instead of an exception. For example, "2" at a rate of 6.5
            // gives 13.0, which formatRounded then rounds to 2 places.
            try {
                s = Double.parseDouble(amount) * coin.getCountryRate();
            } catch (NumberFormatException e) {
                s = 0;
            }
            // The amount field is always resized to its own text, whatever the flags say.
            fitTextSize(moneyEdit, amount);
            String s1 = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(s), 2, false);
            // isRmbWatching is false only while the fiat field is being written, so
            // updateAmountFromRmb makes no write back into the amount field during that setText.
            if (isMoneyWatching) {
                isRmbWatching = false;
                rmbPriceEdit.setText(s1);
                fitTextSize(rmbPriceEdit, s1);
                isRmbWatching = true;
            }
        } else {
            fitTextSize(moneyEdit, "");
            if (isMoneyWatching) {
                isRmbWatching = false;
                rmbPriceEdit.setText("");
                fitTextSize(rmbPriceEdit, "");
                isRmbWatching = true;
            }
        }
    }

    /**
     * 调整字体大小，使文本宽度适应最大输入宽度
     */
    private void fitTextSize(TextView textView, String s) {
        // Text that is too wide shrinks from 24dip down until it fits, stopping at 1. Text that
        // fits is tried from 10dip upward, and the loop keeps the size just below the first one
        // that exceeds the width, or 24.
        float stringWidth = textView.getPaint().measureText(s);
        // Empty text measures 0 wide, so it takes the second branch and ends at 24dip whenever
        // maxEditLength is zero or more.
        if (stringWidth > maxEditLength) {
            for (int textSize = 24; textSize > 0; textSize--) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                stringWidth = textView.getPaint().measureText(s);
                if (stringWidth <= maxEditLength) {
                    break;
                }
            }
        } else {
            for (int textSize = 10; textSize <= 24; textSize++) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                stringWidth = textView.getPaint().measureText(s);
                if (stringWidth > maxEditLength) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 1);
                    break;
                }
            }
        }
        textView.invalidate();
    }

    public void updateAmountFromRmb() {
        if (!TextUtils.isEmpty(amount)) {
            double d;
            try {
                // A zero rate gives 0 instead of the Infinity or NaN that double division by zero
                // would produce. For example, "13" at a rate of 6.5 gives 2.0, rounded to 6 places
                // below.
                d = coin.getCountryRate() == 0 ? 0 : Double.parseDouble(amount) / coin.getCountryRate();
            } catch (NumberFormatException e) {
                d = 0;
            }
            // Here amount is the fiat text, so it is the fiat field that gets sized to it.
            fitTextSize(rmbPriceEdit, amount);
            String s = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(d), 6, false);
            // isMoneyWatching stays false only while the amount field is being written, which
            // blocks updateRmbFromAmount from writing back into the fiat field.
            if (isRmbWatching) {
                isMoneyWatching = false;
                moneyEdit.setText(s);
                fitTextSize(moneyEdit, s);
                isMoneyWatching = true;
            }
        } else {
            fitTextSize(rmbPriceEdit, "");
            if (isRmbWatching) {
                isMoneyWatching = false;
                moneyEdit.setText("");
                fitTextSize(moneyEdit, "");
                isMoneyWatching = true;
            }
        }
    }

    /**
     * Call this before either update method, since those dereference coin and both EditTexts. Each
     * new text has to be passed through here again, because amount is set nowhere else.
     */
    public void bindInputs(EditText etMoney, EditText etRmbPrice, int maxEditLegth, Coin coin, String value, String language) {
        moneyEdit = etMoney;
        rmbPriceEdit = etRmbPrice;
        maxEditLength = maxEditLegth;
        this.coin = coin;
        this.amount = value;
        this.language = language;
    }

    @Override
    public void saveLocalRemarks(String hash, String memo, String coinsFee) {
        model.saveLocalRemarks(hash, memo, coinsFee);
    }
}

/*
 * Collects a recipient, an amount, a miner fee and notes, then builds, signs and broadcasts a
 * transaction for one coin. The recipient arrives in one of three ways: typed, through
 * onActivityResult from the contacts screen, or through a CaptureEvent from the QR scanner. The
 * presenter loads the chain's miner fee range into the seek bar and calls updateFee as the bar
 * moves, which keeps mFee current. For tokens it also loads withhold data, which changes the token
 * symbol. A tap on send runs out(), which validates the input and asks for the password. send()
 * then does the key, create, sign and send steps on a worker thread and returns to the UI thread
 * to save the local note, post a TransactionsEvent and close.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravarex.glass.lib_base.utils.language.LanguageSettingUtil;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.bean.go.StringResult;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.CaptureEvent;
import com.bravarex.pwallet.event.TransactionsEvent;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.mvp.contract.IOutContract;
import com.bravarex.pwallet.mvp.presenter.OutPresenter;
import com.bravarex.pwallet.request.response.model.Miner;
import com.bravarex.pwallet.request.response.model.WithHold;
import com.bravarex.pwallet.ui.activity.qrcode.PWalletQRScannerActivity;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.EditDialogFragment;
import com.bravarex.pwallet.ui.widget.RemarksTipsDialogView;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.CoinUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.JsonUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;

import butterknife.ButterKnife;

/**
 * Sending a coin: the other side's address (typed, scanned or picked from the contacts), the
 * amount (or its value in money), the miner fee chosen in the chain's range and a note. Once the
 * wallet's password checks, the transaction is created, signed with the coin's key and sent; its
 * local note is kept by the backend.
 */
public class OutActivity extends BaseActivity<OutPresenter> implements IOutContract.IView {

    /**
     * Request code for the contacts picker; onActivityResult only accepts a result carrying this
     * code.
     */
    static final int CODE_CONTACT = 300;

    TextView mTvCoinName;
    TextView mTvBalance;
    EditText mEtMoney;
    EditText mEtRmbPrice;
    EditText mEtNote;
    TextView mTvOtherName;
    TextView mTvOtherAddress;
    LinearLayout mLlGotoOtherAddress;
    TextView mTvWalletName;
    SeekBar mSeekbarMoney;
    LinearLayout ll_out_miner;
    LinearLayout ll_v_miner;
    Button mBtnOut;
    TextView mTvFee;
    TextView mTvFeeRmb;
    TextView mTvFeeCoinName;
    LinearLayout mLlOthers;
    TextView mTvRmb;
    EditText mEtLocalNote;
    TextView moneySign;

    /**
     * Set in onCreate from the launching intent and never reassigned, so every later step works on
     * this coin and the wallet that was in use when the screen opened.
     */
    private Coin mCoin;
    private PWallet mPWallet;
    /**
     * Stays "0" until the presenter first calls updateFee. It is used both in the balance check in
     * out() and as the fee passed to createRawTransaction.
     */
    private String mFee = "0";
    /**
     * Starts as the display name computed without withhold data. It is replaced once
     * showWithHoldLogicSuccess runs, and both createRawTransaction and sendRawTransaction use
     * whichever value it holds when send() runs.
     */
    private String mTokenSymbol = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_out);
        ButterKnife.bind(this);
        // The caller must put the coin in the intent under its simple class name; without it mCoin
        // is null and the setTitle call below throws.
        mCoin = (Coin) getIntent().getSerializableExtra(Coin.class.getSimpleName());
        mPWallet = PWallet.getUsingWallet();
        setTitle(getString(R.string.pwallet_out_title, mCoin.getUIName()));
        mTvCoinName.setText(mCoin.getUIName());
        mTvBalance.setText(mCoin.getBalance());
        mTvWalletName.setText(mPWallet.getName());
        mTvFeeCoinName.setText(mCoin.getChain());
        moneySign.setText(CoinUtils.getMoneySign());
        mTokenSymbol = new GoManager().getTokenDisplayName(mCoin, null);
        // The reply goes to showLogicSuccess, which has the presenter set up the fee seek bar;
        // until then mFee stays "0".
        mPresenter.getMinerList(mCoin.getChain());
        // Withhold data is requested only for coins on the BTY chain whose platform is not the BTY
        // platform. Its reply lands in showWithHoldLogicSuccess.
        if (GoManager.BTY_CHAIN.equals(mCoin.getChain()) && !GoManager.BTY_PLATFORM.equals(mCoin.getPlatform())) {
            mPresenter.getWithHold(mCoin.getPlatform(), mCoin.getName());
        }
    }

    @Override
    protected OutPresenter getPresenter() {
        return new OutPresenter(mDataManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the activity's life, and EventBus throws if the same
        // subscriber registers twice, so the check keeps repeated starts harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so the scanner's events stop arriving once the
        // screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs as the amount field changes. The presenter receives both edit fields, the amount
     * field's width, the coin, the new text and the app language, then rewrites the money field
     * from the amount.
     */
    public void handleMoney(Editable s) {
        mPresenter.bindInputs(mEtMoney, mEtRmbPrice, mEtMoney.getWidth(), mCoin, s.toString(), LanguageSettingUtil.getLanguage(this));
        mPresenter.updateRmbFromAmount();
    }

    /**
     * The mirror of handleMoney: called as the money field changes, it has the presenter rewrite
     * the amount field from the money value.
     */
    public void handleNumber(Editable s) {
        mPresenter.bindInputs(mEtMoney, mEtRmbPrice, mEtMoney.getWidth(), mCoin, s.toString(), LanguageSettingUtil.getLanguage(this));
        mPresenter.updateAmountFromRmb();
    }

    /**
     * Dispatches by view id. The contact pick returns through onActivityResult with CODE_CONTACT,
     * while the scanner's result comes back as a CaptureEvent rather than an activity result.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_contact) {
            Intent intent = new Intent(mContext, ContactsActivity.class);
            intent.putExtra("from", OutActivity.class.getSimpleName());
            intent.putExtra(Coin.class.getSimpleName(), mCoin);
            startActivityForResult(intent, CODE_CONTACT);
        } else if (view.getId() == R.id.iv_scan) {
            startActivity(new Intent(mContext, PWalletQRScannerActivity.class));
        } else if (view.getId() == R.id.iv_chain_title) {
            // The same tips dialog serves the chain note and the local note; the boolean tells
            // them apart.
            new RemarksTipsDialogView(mContext, false);
        } else if (view.getId() == R.id.iv_local_title) {
            new RemarksTipsDialogView(mContext, true);
        } else if (view.getId() == R.id.btn_out) {
            out();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the recipient fields
        // as they were.
        if (requestCode == CODE_CONTACT && resultCode == RESULT_OK && data != null) {
            mTvOtherName.setText(data.getStringExtra("name"));
            mTvOtherAddress.setText(data.getStringExtra("address"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptureEvent(CaptureEvent event) {
        // 100 is the type the QR scanner posts as TYPE_QR. Captures of any other type are ignored,
        // and the MAIN thread mode makes setText run on the UI thread.
        if (event.getType() == 100) {
            mTvOtherAddress.setText(event.getText());
        }
    }

    /** Checks the address and amount, then asks for the password before sending. */
    private void out() {
        final String to = mTvOtherAddress.getText().toString().trim();
        final String amount = mEtMoney.getText().toString().trim();
        // An empty recipient, or the coin's own address, is rejected before any amount checks.
        if (TextUtils.isEmpty(to) || to.equals(mCoin.getAddress())) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_out_address_error));
            return;
        }
        BigDecimal value;
        try {
            // Text that is not a number, such as "1.2.3", becomes zero here, so the next check
            // rejects it instead of the parse throwing.
            value = TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount);
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        // Zero and negative amounts are rejected along with empty ones.
        if (TextUtils.isEmpty(amount) || value.signum() <= 0) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_out_amount_error));
            return;
        }
        // The amount plus the current fee must not exceed the balance. For example, a balance of 1
        // with an amount of 0.9 and a fee of 0.2 gives 1.1, which is rejected.
        if (new BigDecimal(amount).add(new BigDecimal(mFee)).compareTo(new BigDecimal(mCoin.getBalance())) > 0) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_out_balance_not_enough));
            return;
        }
        final EditDialogFragment fragment = new EditDialogFragment();
        fragment.setTitle(getString(R.string.pwallet_home_input_password));
        fragment.setHint(getString(R.string.pwallet_home_input_password));
        // The dialog stays open on the OK button, so an empty password only shows a toast and the
        // user can type again; onRightButtonClick dismisses it itself once a password is present.
        fragment.setAutoDismiss(false);
        fragment.setType(1)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        String password = fragment.getEtInput().getText().toString().trim();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_password));
                            return;
                        }
                        fragment.dismiss();
                        // to and amount were captured when out() ran, so edits made while the
                        // dialog was open do not reach the transaction.
                        send(password, to, amount);
                    }
                });
        fragment.showDialog(getString(R.string.pwallet_home_input_password), getSupportFragmentManager());
    }

    /** Off the main thread: the key, the raw transaction, its signature, and the send. */
    private void send(final String password, final String to, final String amount) {
        // The loading dialog is dismissed on the UI thread in both outcomes of the worker below.
        showLoadingDialog();
        // Both notes are read here on the UI thread, before the worker starts, because the worker
        // must not touch views.
        final String note = mEtNote.getText().toString();
        final String localNote = mEtLocalNote.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // txid stays null if the password check fails or any step returns nothing. Each of
                // those cases ends in the same failure toast.
                String txid = null;
                if (GoUtils.checkPasswd(password, mPWallet.getPassword())) {
                    // For a private-key wallet the coin's key is obtained with the password. For a
                    // mnemonic wallet the stored mnemonic is turned back with the password's
                    // derived key, and the chain's key comes from the result.
                    String priv = mPWallet.isPriKeyWallet() ? mCoin.getPrivkey(password)
                            : mCoin.getPrivkey(mCoin.getChain(), new GoManager().encodeMnem(GoUtils.encryptPasswd(password), mPWallet.getMnem()));
                    // Amount and fee are passed as doubles parsed from their text; result()
                    // unwraps the JSON reply to the raw transaction in hex.
                    String raw = result(GoUtils.createRawTransaction(mCoin.getChain(), mCoin.getAddress(), to,
                            Double.parseDouble(amount), Double.parseDouble(mFee), note, mTokenSymbol));
                    // The hex raw transaction is turned into bytes before signing; a null raw
                    // transaction skips signing and sending.
                    String signed = raw == null ? null : GoUtils.signRawTransaction(mCoin.getChain(), GoUtils.hexToBytes(raw), priv);
                    txid = signed == null ? null : result(GoUtils.sendRawTransaction(mCoin.getChain(), signed, mTokenSymbol));
                }
                // Copied into a final local because the UI-thread runnable can only capture final
                // variables.
                final String hash = txid;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (hash == null) {
                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_transaction_fails));
                            return;
                        }
                        // The local note and fee are stored against the transaction hash only
                        // after a successful send. TransactionsEvent lets other screens know to
                        // reload their transactions before this screen closes.
                        mPresenter.saveLocalRemarks(hash, localNote, mFee);
                        ToastUtils.showToast(mContext, getString(R.string.pwallet_home_transaction_success));
                        EventBus.getDefault().post(new TransactionsEvent());
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Unwraps a Go-side JSON reply into its result string. An empty reply, an unparsable one, or
     * an empty result field all give null; for instance, a reply whose result field is empty gives
     * null, which makes send() skip its later steps.
     */
    private static String result(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        StringResult result = JsonUtils.fromJson(json, StringResult.class);
        return result == null || TextUtils.isEmpty(result.getResult()) ? null : result.getResult();
    }

    @Override
    public void showFailure(String msg) {
        // The message is not shown; a network failure always gets the generic bad-network toast.
        ToastUtils.showToast(mContext, getString(R.string.glass_baseresource_network_is_bad));
    }

    @Override
    public void showLogicFailure(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showLogicSuccess(Miner miner) {
        // The presenter maps the chain's fee range onto the bar and reports each choice back
        // through updateFee.
        mPresenter.setupFeeSeekBar(miner, mSeekbarMoney);
    }

    @Override
    public void showWithHoldLogicSuccess(WithHold withHold) {
        // Recomputes the token symbol with the withhold data, so later transactions use it, and
        // shows the withhold's coin name as the fee's unit.
        mTokenSymbol = new GoManager().getTokenDisplayName(mCoin, withHold);
        mTvFeeCoinName.setText(withHold.getCoinsName());
    }

    /** The fee chosen on the bar, given as a whole number of its smallest digit. */
    @Override
    public void updateFee(int fee, int pos) {
        // The whole number is shifted left by pos digits and trailing zeros are dropped. For
        // example, fee 1500 with pos 4 gives 0.1500, shown as 0.15.
        mFee = BigDecimal.valueOf(fee).movePointLeft(pos).stripTrailingZeros().toPlainString();
        mTvFee.setText(mFee);
        // The money value is the fee in coins times the chain's rate, rounded down to two places.
        // For example, 0.15 at a rate of 6.5 gives 0.975, shown as 0.97.
        mTvFeeRmb.setText(CoinUtils.getMoneySign() + BigDecimal.valueOf(fee).movePointLeft(pos)
                .multiply(BigDecimal.valueOf(mCoin.getChainCountryRate())).setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
    }
}

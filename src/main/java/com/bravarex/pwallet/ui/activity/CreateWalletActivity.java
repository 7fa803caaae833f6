/*
 * Checks the name and the twice-typed password. It then builds a wallet in memory with a new
 * English mnemonic and hands it to BackUpWalletActivity, marked as coming from this class. The
 * backup screen stores the wallet only after the words are confirmed, so nothing is saved here.
 * While the soft keyboard is open, the large title is hidden and the normal title is shown.
 */
package com.bravarex.pwallet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.listener.SoftKeyBoardListener;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ListUtils;

import org.litepal.LitePal;

import butterknife.ButterKnife;

/**
 * Creating a wallet: a name not yet taken and a password typed twice (8 to 16 letters and
 * digits, both kinds). A new mnemonic is made for it and the backup screen shows it and has it
 * confirmed before the wallet is stored.
 */
public class CreateWalletActivity extends BaseActivity {

    /** Bits of the new mnemonic's entropy: 15 words. */
    private static final long MNEMONIC_BITS = 160;

    EditText mEtName;
    EditText mEtPassword;
    EditText mEtPasswordAgain;
    Button mBtnCreate;
    TextView mTvTipError;
    ScrollView mSvRoot;
    RelativeLayout mRlRoot;
    TextView mTvLargeTitle;
    TextView mTvPrompt;
    View mLineName;
    View mLinePassword;
    View mLinePasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfigFinish = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_create_wallet);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_create_wallet);
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onShown(int height) {
                // With the keyboard up, the large title gives way to the toolbar title so the form
                // has room.
                hideLargeTitle(mTvLargeTitle, getString(R.string.pwallet_create_wallet));
            }

            @Override
            public void onHidden(int height) {
                showLargeTitle(mTvLargeTitle, "");
            }
        });
    }

    public void onViewClicked() {
        String name = mEtName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String passwordAgain = mEtPasswordAgain.getText().toString().trim();
        String error = check(name, password, passwordAgain);
        // setText receives null when every check passes, and the view is then hidden.
        mTvTipError.setText(error);
        mTvTipError.setVisibility(error == null ? View.GONE : View.VISIBLE);
        if (error != null) {
            return;
        }
        // The wallet exists only in memory at this point. Its name and password go to the backup
        // screen inside the intent.
        PWallet wallet = new PWallet();
        wallet.setName(name);
        wallet.setPassword(password);
        wallet.setType(PWallet.TYPE_NOMAL);
        wallet.setMnemType(PWallet.TYPE_ENGLISH);
        wallet.setMnem(GoUtils.newMnemonic(PWallet.TYPE_ENGLISH, MNEMONIC_BITS));
        // The class's simple name is the marker BackUpWalletActivity compares against to decide to
        // create and store the wallet.
        BackUpWalletActivity.launch(this, wallet, CreateWalletActivity.class.getSimpleName());
    }

    /** The first rule the input breaks, or null when it keeps them all. */
    private String check(String name, String password, String passwordAgain) {
        if (TextUtils.isEmpty(name)) {
            return getString(R.string.pwallet_wallet_detail_name);
        } else if (!ListUtils.isEmpty(LitePal.where("name = ?", name).find(PWallet.class))) {
            return getString(R.string.pwallet_wallet_detail_name_exist);
        } else if (TextUtils.isEmpty(password)) {
            return getString(R.string.pwallet_wallet_set_password);
        } else if (TextUtils.isEmpty(passwordAgain)) {
            return getString(R.string.pwallet_wallet_change_password_again);
        } else if (password.length() < 8 || password.length() > 16) {
            return getString(R.string.pwallet_mnemonic_create_letter);
        } else if (!password.equals(passwordAgain)) {
            return getString(R.string.pwallet_wallet_set_password_different);
        } else if (!AppUtils.isNumberAndLetter(password)) {
            return getString(R.string.pwallet_wallet_set_password_number_letter);
        }
        return null;
    }
}

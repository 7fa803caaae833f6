/*
 * Runs when the confirm button is tapped. It shows or hides the two error hints, and once both
 * rules hold it re-keys the stored mnemonic from the wallet's current password to the new one. A
 * blank PWallet carrying the new mnemonic and the new password hash then updates the wallet's
 * database row by id.
 */
package com.bravarex.pwallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import butterknife.ButterKnife;

/**
 * Giving a password to a wallet that has none: typed twice, 8 to 16 letters and digits. The
 * mnemonic, kept under the empty password until now, is kept under the new one.
 */
public class SetPasswordActivity extends BaseActivity {

    EditText mEtPassword;
    EditText mEtPasswordAgain;
    TextView mTvDifferent;
    Button mBtnSure;
    TextView mTvNumberAndLetter;

    private PWallet mWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_set_password);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_set_password_title);
        mWallet = (PWallet) getIntent().getSerializableExtra(PWallet.class.getSimpleName());
        // The id arrives in a separate extra and is set on the deserialised wallet; a missing
        // extra leaves it 0.
        mWallet.setId(getIntent().getLongExtra("wallet_id", 0));
    }

    public void onViewClicked(View view) {
        String password = mEtPassword.getText().toString().trim();
        String passwordAgain = mEtPasswordAgain.getText().toString().trim();
        // The rule is 8 to 16 characters that also pass AppUtils.isNumberAndLetter. For example, a
        // 7-character password fails on length alone.
        boolean rule = password.length() >= 8 && password.length() <= 16 && AppUtils.isNumberAndLetter(password);
        boolean same = password.equals(passwordAgain);
        // Both hints are updated on every tap, so an error the user has corrected disappears
        // again.
        mTvNumberAndLetter.setVisibility(rule ? View.GONE : View.VISIBLE);
        mTvDifferent.setVisibility(same ? View.GONE : View.VISIBLE);
        if (!rule || !same) {
            return;
        }
        GoManager goManager = new GoManager();
        // encodeMnem with the key derived from the wallet's current password gives the mnemonic
        // form that the other screens pass to getPrivkey. decodeMnem with the new key below turns
        // it back into the stored form.
        String mnem = goManager.encodeMnem(GoUtils.encryptPasswd(mWallet.getPassword()), mWallet.getMnem());
        byte[] key = GoUtils.encryptPasswd(password);
        PWallet changed = new PWallet();
        changed.setMnem(goManager.decodeMnem(key, mnem));
        // Only the hash of the new key is stored, and GoUtils.checkPasswd is later run against it.
        changed.setPassword(GoUtils.passwdHash(key));
        // The row to change is chosen by the id taken from the intent in onCreate.
        changed.update(mWallet.getId());
        ToastUtils.showToast(mContext, getString(R.string.pwallet_password_saved));
        finish();
    }
}

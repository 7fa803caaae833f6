/*
 * Changes a wallet's password when four checks pass. The old password must match the stored hash.
 * The new one must be 8 to 16 characters that pass the letters-and-digits check, must differ from
 * the old one and must equal the repeat. Both passwords are turned into keys. For a private-key
 * wallet, each of its coins' encrypted private keys is decrypted with the old key and encrypted
 * again with the new one; for other wallets the mnemonic goes through GoManager with both keys.
 * The new password's hash is then written to the wallet by id.
 */
package com.bravarex.pwallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import org.litepal.LitePal;

import butterknife.ButterKnife;

/**
 * Changing a wallet's password: the old one must check against the wallet, the new one keeps the
 * rules, differs from the old and is typed twice. What the old password kept (the mnemonic, or a
 * private-key wallet's keys) is kept under the new one.
 */
public class ChangePasswordActivity extends BaseActivity {

    EditText mEtOldPassword;
    EditText mEtNewPassword;
    EditText mEtPasswordAgain;
    Button mBtnSure;
    TextView mTvWrong;
    TextView mTvDifferent;
    TextView mTvSame;
    ScrollView mSvRoot;
    RelativeLayout mRlRoot;
    TextView mTvNumberAndLetter;

    private PWallet mWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_change_password);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_change_password_title);
        mWallet = (PWallet) getIntent().getSerializableExtra(PWallet.class.getSimpleName());
        // The row id comes from its own extra and overrides whatever the serialized wallet
        // carried. It is 0 when the extra is absent.
        mWallet.setId(getIntent().getLongExtra("wallet_id", 0));
    }

    public void onViewClicked(View view) {
        String old = mEtOldPassword.getText().toString().trim();
        String password = mEtNewPassword.getText().toString().trim();
        String passwordAgain = mEtPasswordAgain.getText().toString().trim();
        boolean right = GoUtils.checkPasswd(old, mWallet.getPassword());
        // Length bounds are inclusive, so 8 and 16 characters both pass this part.
        boolean rule = password.length() >= 8 && password.length() <= 16 && AppUtils.isNumberAndLetter(password);
        boolean same = password.equals(old);
        boolean twice = password.equals(passwordAgain);
        // All four messages are updated on every press, so the user sees every failing check at
        // once and any fixed one disappears.
        mTvWrong.setVisibility(right ? View.GONE : View.VISIBLE);
        mTvNumberAndLetter.setVisibility(rule ? View.GONE : View.VISIBLE);
        mTvSame.setVisibility(same ? View.VISIBLE : View.GONE);
        mTvDifferent.setVisibility(twice ? View.GONE : View.VISIBLE);
        // Nothing is written unless all four checks pass.
        if (!right || !rule || same || !twice) {
            return;
        }
        byte[] oldKey = GoUtils.encryptPasswd(old);
        byte[] newKey = GoUtils.encryptPasswd(password);
        PWallet changed = new PWallet();
        if (mWallet.isPriKeyWallet()) {
            // Only coins whose pwallet_id matches this wallet are visited.
            for (Coin coin : LitePal.where("pwallet_id = ?", String.valueOf(mWallet.getId())).find(Coin.class)) {
                String hexPriv = GoUtils.decryptKeyToHex(oldKey, GoUtils.hexToBytes(coin.getEncPrivkey()));
                Coin rekeyed = new Coin();
                rekeyed.setPrivkey(GoUtils.encodeHex(GoUtils.encryptKey(newKey, hexPriv)));
                rekeyed.update(coin.getId());
            }
        } else {
            GoManager goManager = new GoManager();
            changed.setMnem(goManager.decodeMnem(newKey, goManager.encodeMnem(oldKey, mWallet.getMnem())));
        }
        // The hash is written together with any mnemonic change in a single update by id. The
        // coins were updated separately above.
        changed.setPassword(GoUtils.passwdHash(newKey));
        changed.update(mWallet.getId());
        ToastUtils.showToast(mContext, getString(R.string.pwallet_password_saved));
        finish();
    }
}

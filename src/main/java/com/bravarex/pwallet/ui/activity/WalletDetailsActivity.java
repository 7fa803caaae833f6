/*
 * Shows one wallet, reloaded from the database on each resume so changes made on the password
 * screens appear. Both exports go through checkPassword: a dialog takes the password and a worker
 * thread checks it, recovering the mnemonic for mnemonic wallets. On the UI thread it then shows
 * the mnemonic, or passes on to exportPrivateKey, where a chain dialog picks the coin whose key is
 * shown. The password row opens the set or change screen depending on whether a password is
 * stored.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.manager.WalletManager;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.EditDialogFragment;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import org.litepal.LitePal;

import java.util.List;

/**
 * One wallet's details: its name and kind; its mnemonic and a coin's private key shown once the
 * password checks; and its password set (when it has none) or changed.
 */
public class WalletDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tells checkPassword's callback which export to run once the password is right.
     */
    private static final int EXPORT_MNEM = 1;
    private static final int EXPORT_PRIVATE_KEY = 2;

    private PWallet mWallet;
    private TextView mTvName;
    private TextView mTvWalletType;
    private TextView mTvPassword;
    private View mTvExportMnem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_wallet_details);
        setTitle(R.string.pwallet_wallet_details);
        mWallet = (PWallet) getIntent().getSerializableExtra(PWallet.class.getSimpleName());
        // As in SetPasswordActivity, the id comes in a separate extra, defaults to 0, and is what
        // onResume reloads by.
        mWallet.setId(getIntent().getLongExtra("wallet_id", 0));
        mTvName = findViewById(R.id.tv_wallet_name);
        mTvWalletType = findViewById(R.id.tv_wallet_type);
        mTvPassword = findViewById(R.id.tv_password);
        mTvExportMnem = findViewById(R.id.tv_export_mnem);
        mTvExportMnem.setOnClickListener(this);
        findViewById(R.id.tv_export_private_key).setOnClickListener(this);
        mTvPassword.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wallet is re-read on every resume, so a password changed on another screen is seen
        // here. If no row matches the id, the screen closes.
        mWallet = LitePal.find(PWallet.class, mWallet.getId());
        if (mWallet == null) {
            finish();
            return;
        }
        mTvName.setText(mWallet.getName());
        mTvWalletType.setText(mWallet.isPriKeyWallet() ? R.string.pwallet_wallet_private_key_wallet : R.string.pwallet_wallet_mnem_wallet);
        // A private-key wallet has no mnemonic, so its mnemonic export row is hidden.
        mTvExportMnem.setVisibility(mWallet.isPriKeyWallet() ? View.GONE : View.VISIBLE);
        // An empty stored password labels the row for setting a password; any other value labels
        // it for changing one.
        mTvPassword.setText(TextUtils.isEmpty(mWallet.getPassword()) ? R.string.pwallet_set_password_title : R.string.pwallet_change_password_title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_export_mnem) {
            checkPassword(EXPORT_MNEM);
        } else if (view.getId() == R.id.tv_export_private_key) {
            checkPassword(EXPORT_PRIVATE_KEY);
        } else if (view.getId() == R.id.tv_password) {
            // The same empty-password test as the label chooses the screen; both screens get the
            // wallet and its id.
            Intent intent = new Intent(mContext, TextUtils.isEmpty(mWallet.getPassword())
                    ? SetPasswordActivity.class : ChangePasswordActivity.class);
            intent.putExtra(PWallet.class.getSimpleName(), mWallet);
            intent.putExtra("wallet_id", mWallet.getId());
            startActivity(intent);
        }
    }

    /** Asks for the password, checks it off the main thread, then exports what was asked for. */
    private void checkPassword(final int export) {
        final EditDialogFragment fragment = new EditDialogFragment();
        fragment.setTitle(getString(R.string.pwallet_home_input_password));
        fragment.setHint(getString(R.string.pwallet_home_input_password));
        // The dialog stays open for an empty entry and is closed by hand only once a password is
        // typed.
        fragment.setAutoDismiss(false);
        fragment.setType(1)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        final String password = fragment.getEtInput().getText().toString().trim();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_password));
                            return;
                        }
                        fragment.dismiss();
                        showLoadingDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The password check and mnemonic recovery run off the main
                                // thread; their results are final so the UI runnable can read
                                // them.
                                final boolean right = GoUtils.checkPasswd(password, mWallet.getPassword());
                                // The mnemonic is recovered only for a right password on a
                                // mnemonic wallet; otherwise it is null.
                                final String mnem = right && !mWallet.isPriKeyWallet()
                                        ? new GoManager().encodeMnem(GoUtils.encryptPasswd(password), mWallet.getMnem()) : null;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        if (!right) {
                                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_fail));
                                        } else if (export == EXPORT_MNEM) {
                                            new WalletManager().showMnemDialog(WalletDetailsActivity.this, mnem, mWallet);
                                        } else {
                                            // Both the password and the mnemonic go on, because
                                            // the key source depends on the wallet kind; for a
                                            // private-key wallet the mnemonic is null.
                                            exportPrivateKey(password, mnem);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                });
        fragment.showDialog(getString(R.string.pwallet_home_input_password), getSupportFragmentManager());
    }

    /** The chain is chosen from the wallet's coins; its key comes from the mnemonic or is decrypted. */
    private void exportPrivateKey(final String password, final String mnem) {
        // Grouping by chain leaves one coin per chain, and the list's order fixes which coin each
        // row position in the chain dialog maps to.
        final List<Coin> coins = LitePal.where("pwallet_id = ? group by chain", String.valueOf(mWallet.getId())).find(Coin.class);
        final WalletManager manager = new WalletManager();
        manager.setOnItemClickListener(new WalletManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Coin coin = coins.get(position);
                // A private-key wallet's coin key is obtained with the password; a mnemonic
                // wallet's key is derived for the coin's chain from the recovered mnemonic.
                String key = mWallet.isPriKeyWallet() ? coin.getPrivkey(password) : coin.getPrivkey(coin.getChain(), mnem);
                manager.showPrivateKeyDialog(WalletDetailsActivity.this, key);
            }
        });
        manager.showChainDialog(this, coins);
    }
}

/*
 * Imports a wallet from a private key. The user picks a chain in ChoseCoinActivity, enters the key
 * by typing or by scanning, and sets a name and a password. One TextWatcher on the four inputs
 * re-evaluates whether the import button shows its ready background, and isOK remembers the last
 * drawn state. On import, finishTask validates the input on the main thread. A worker thread then
 * turns the key into hex, derives the public key and address for the chosen chain through GoUtils,
 * encrypts the key with the password, and saves a Coin and the PWallet through LitePal before
 * returning to the UI thread to activate the wallet. Scan results come back as CaptureEvent over
 * EventBus, which is registered in onStart and released in onDestroy.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.base.Constants;
import com.bravarex.pwallet.bean.ChoseCoin;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.CaptureEvent;
import com.bravarex.pwallet.event.MyWalletEvent;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.ui.activity.qrcode.PWalletQRScannerActivity;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.LimitEditText;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.StringUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class ImportPrivateKeyWalletActivity extends BaseActivity {

    @BindView(R2.id.baseTitle)
    TextView baseTitle;
    @BindView(R2.id.rightImageView)
    ImageView rightImageView;
    @BindView(R2.id.viewPrivateKey)
    View viewPrivateKey;
    /**
     * Not bound by ButterKnife; initView looks it up inside viewPrivateKey, so it stays null until
     * then and initListener must run after initView.
     */
    LimitEditText privateKeyEditText;
    @BindView(R2.id.walletName)
    EditText walletName;
    @BindView(R2.id.walletPassword)
    EditText walletPassword;
    @BindView(R2.id.walletPasswordAgain)
    EditText walletPasswordAgain;
    @BindView(R2.id.passwordLayout)
    View passwordLayout;
    @BindView(R2.id.btnImport)
    Button btnImport;
    /**
     * Created empty in initData, filled in by finishTask and saved from the worker thread.
     */
    private PWallet mPWallet;
    // 在 ChoseCoinActivity 中选择的链
    private ChoseCoin privateKeyChoseCoin;
    /**
     * Matched in onActivityResult to recognise the chain picker's reply.
     */
    static final int CODE_GET_PRIVATE_KEY_COIN = 200;
    /**
     * Last state drawn on the import button. Because it starts false, the first evaluation with
     * empty fields changes nothing, and the layout's own background stays until every required
     * input is filled.
     */
    boolean isOK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // These fields are assigned before super.onCreate so BaseActivity already sees them while
        // its onCreate runs.
        mConfigFinish = true;
        mStatusColor = Color.WHITE;
        setCustomTop(true);
        mFullscreen = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_import_private_key_wallet);
        ButterKnife.bind(this);

        // Order matters: initView assigns privateKeyEditText, and initListener then attaches the
        // watcher to it.
        initView();
        initData();
        initListener();

    }

    @Override
    protected void initView() {
        baseTitle.setText(getString(R.string.pwallet_my_import_private_key));

        setBackButton(R.drawable.pwallet_svg_back);
        rightImageView.setImageDrawable(ContextCompat.getDrawable(ImportPrivateKeyWalletActivity.this, R.mipmap.pwallet_import_wallet_right));
        rightImageView.setVisibility(View.VISIBLE);
        privateKeyEditText = viewPrivateKey.findViewById(R.id.rememberWords);
        // Admits only ASCII letters and digits, so both hex keys and the non-hex form that
        // finishTask converts with wifToHex pass; finishTask checks isRegex before anything else.
        privateKeyEditText.setRegex("^[A-Za-z0-9]*$");
        passwordLayout.setVisibility(View.VISIBLE);
        // Runs once so the button state reflects the still-empty fields.
        importButtonState();
    }

    @Override
    protected void initData() {
        mPWallet = new PWallet();
        List<PWallet> pWalletList = LitePal.findAll(PWallet.class, true);
        // The default name counts the saved wallets, so with two wallets it becomes the localised
        // prefix followed by 3; checked still rejects it if a wallet already has that name.
        String defaultWalletName = getString(R.string.pwallet_private_key_import_wallet_wallet_name) + (pWalletList.size() + 1);
        walletName.setText(defaultWalletName);
    }

    @Override
    protected void initListener() {
        // Passes the current selection, null on first use, to the picker; the reply returns
        // through onActivityResult under CODE_GET_PRIVATE_KEY_COIN.
        viewPrivateKey.findViewById(R.id.choseLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentChain = new Intent(ImportPrivateKeyWalletActivity.this, ChoseCoinActivity.class);
                intentChain.putExtra(ChoseCoin.class.getSimpleName(), privateKeyChoseCoin);
                startActivityForResult(intentChain, CODE_GET_PRIVATE_KEY_COIN);

            }
        });
        // One watcher is shared by all four inputs; only afterTextChanged acts, re-evaluating the
        // button after every edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                importButtonState();
            }
        };
        privateKeyEditText.addTextChangedListener(textWatcher);
        walletName.addTextChangedListener(textWatcher);
        walletPassword.addTextChangedListener(textWatcher);
        walletPasswordAgain.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without data leaves the previous selection and views as they
        // were.
        if (requestCode == CODE_GET_PRIVATE_KEY_COIN && resultCode == RESULT_OK && data != null) {
            privateKeyChoseCoin = (ChoseCoin) data.getSerializableExtra(ChoseCoin.class.getSimpleName());
            if (privateKeyChoseCoin != null) {

                // Replaces the add-chain prompt with the chosen chain's name and icon.
                viewPrivateKey.findViewById(R.id.addChain).setVisibility(View.GONE);
                viewPrivateKey.findViewById(R.id.chainNameLeft).setVisibility(View.VISIBLE);
                viewPrivateKey.findViewById(R.id.chainNameLayout).setVisibility(View.VISIBLE);
                //init icon
                ImageView chainIcon = viewPrivateKey.findViewById(R.id.chainIcon);
                TextView chainName = viewPrivateKey.findViewById(R.id.chainName);
                chainName.setText(privateKeyChoseCoin.getName());
                Glide.with(mContext).load(privateKeyChoseCoin.getIcon()).into(chainIcon);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, so the guard avoids unregistering a subscriber that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R2.id.btnImport, R2.id.rightImageView})
    public void onViewClicked(View view) {
        // Both ids are wired through @OnClick. The scanner started from the right icon sends its
        // result back as a CaptureEvent.
        if (view.getId() == R.id.btnImport) {
            finishTask();
        } else if (view.getId() == R.id.rightImageView) {
            Intent intent = new Intent(mContext, PWalletQRScannerActivity.class);
            Constants.activate();
            startActivity(intent);
        }
    }

    private void finishTask() {
        // A second tap within 1000 ms is ignored, so a double tap cannot start two import threads.
        if (AppUtils.isFastClick(1000)) {
            Log.v("tag", "短时间内频繁点击");
            return;
        }
        MobclickAgent.onEvent(mContext, "drqb_ksdr");
        String name = walletName.getText().toString().trim();
        String password = walletPassword.getText().toString().trim();
        String password_again = walletPasswordAgain.getText().toString().trim();
        String privateKey = privateKeyEditText.getText().toString().trim();
        // Checks run in order: allowed characters, chosen chain, non-empty key, then the name and
        // password rules. The first failure shows a message and stops.
        if (!privateKeyEditText.isRegex()) {
            showToastInCenter(getString(R.string.pwallet_private_key_import_wallet_pri_key_error));
            return;
        }
        if (privateKeyChoseCoin == null) {
            showToastInCenter(getString(R.string.pwallet_wallet_detail_choose_chain));
            return;
        }
        if (TextUtils.isEmpty(privateKey)) {
            showToastInCenter(getString(R.string.pwallet_private_key_import_wallet_hint1));
            return;
        }
        if (!checked(name, password, password_again)) return;
        mPWallet.setName(name);
        mPWallet.setType(4);

        // Key derivation, encryption and the database writes run off the main thread; the final
        // navigation is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
                String bPrivate = "";
                String priKey = "";
                // Hex input is used as it is, and anything else is converted from WIF, so bPrivate
                // is hex on both paths before hexToBytes.
                if (StringUtils.isHex(privateKey)) {
                    // hex

                    bPrivate = privateKey;

                } else {
                    String hexPrivateKey = GoUtils.wifToHex(privateKey);
                    bPrivate = hexPrivateKey;
                }
                // 得到公钥
                String pubkeyHex = GoUtils.privKeyToPub(privateKeyChoseCoin.getChain(), GoUtils.hexToBytes(bPrivate));
                // An empty public key or address from GoUtils counts as an invalid key; nothing is
                // saved in that case.
                if (TextUtils.isEmpty(pubkeyHex)) {
                    // 非法私钥
                    dismissLoadingDialog();
                    showToastInCenter(getString(R.string.pwallet_private_key_import_wallet_pri_key_error));
                    return;
                }
                String address = GoUtils.pubToAddress(privateKeyChoseCoin.getChain(), GoUtils.hexToBytes(pubkeyHex));
                if (TextUtils.isEmpty(address)) {
                    // 非法私钥
                    dismissLoadingDialog();
                    showToastInCenter(getString(R.string.pwallet_private_key_import_wallet_pri_key_error));
                    return;
                }

                // Built only after both derivations succeed, using the chosen chain's name and
                // chain.
                Coin mCoin = new Coin();
                mCoin.setName(privateKeyChoseCoin.getName());
                mCoin.setChain(privateKeyChoseCoin.getChain());
                mCoin.setStatus(1);
                mCoin.setPubkey(pubkeyHex);
                mCoin.setAddress(address);

                long timeStart = System.currentTimeMillis();   //获取开始时间

                // The same password bytes serve twice: as the key that encrypts the private key,
                // and as input to passwdHash for the wallet's stored password. The coin keeps the
                // hex of the encrypted key, and the wallet keeps the hash.
                byte[] passwdBytes = GoUtils.encryptPasswd(password);
                byte[] encryptedkey = GoUtils.encryptKey(passwdBytes, bPrivate);

                long timeEnd = System.currentTimeMillis(); //获取结束时间

                // Logs elapsed seconds; for example, 1500 ms prints as 1.5.
                Log.w("nyb", "time:" + (timeEnd - timeStart) / 1000.0); //输出程序运行时间

                priKey = GoUtils.encodeHex(encryptedkey);

                mCoin.setPrivkey(priKey);

                // The coin is saved first so it already has a row when it is added to the wallet's
                // coin list and the wallet is saved.
                mCoin.save();
                List<Coin> coinList = new ArrayList<>();
                coinList.add(mCoin);
                mPWallet.getCoinList().addAll(coinList);
                String passwdStr = GoUtils.passwdHash(passwdBytes);
                mPWallet.setPassword(passwdStr);
                mPWallet.save();
                GoManager.reportAddress(mCoin.getChain(), mCoin.getAddress());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the main thread, this makes the new wallet the active one and
                        // announces it with MyWalletEvent. It then opens MainActivity with the
                        // extra from set to 2 and closes the listed activities.
                        PWallet.setUsingWallet(mPWallet);
                        EventBus.getDefault().post(new MyWalletEvent(mPWallet));
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                        closeSomeActivitys();
                    }
                });

            }
        }).start();

    }

    /**
     * Returns true only when every rule passes; otherwise it shows a message for the first rule
     * that fails. The duplicate-name query runs before the empty-name test.
     */
    private boolean checked(String name, String password, String password_again) {
        boolean f = false;
        List<PWallet> pWallets = LitePal.where("name = ?", name).find(PWallet.class);
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_detail_name), Toast.LENGTH_SHORT).show();
        } else if (!ListUtils.isEmpty(pWallets)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_detail_name_exist), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_set_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password_again)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_change_password_again), Toast.LENGTH_SHORT).show();
        } else if (password.length() < 8 || password.length() > 16 || password_again.length() < 8 || password_again.length() > 16) {
            Toast.makeText(mContext, getString(R.string.pwallet_mnemonic_create_letter), Toast.LENGTH_SHORT).show();
        } else if (!password.equals(password_again)) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_wallet_set_password_different));
        } else if (!AppUtils.isNumberAndLetter(password) || !AppUtils.isNumberAndLetter(password_again)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_set_password_number_letter), Toast.LENGTH_SHORT).show();
        } else {
            f = true;
        }
        return f;
    }

    /**
     * A lighter test than checked: it only requires a key, both passwords, a chosen chain and a
     * name. Length, match and duplicate-name rules are left to import time, so a ready-looking
     * button can still fail on import.
     */
    private boolean getImportButtonState() {
        String privateKey = privateKeyEditText.getText().toString().trim();

        String password = walletPassword.getText().toString().trim();
        String password_again = walletPasswordAgain.getText().toString().trim();
        String name = walletName.getText().toString().trim();
        if (TextUtils.isEmpty(privateKey)) {
            return false;
        } else if (TextUtils.isEmpty(password)) {
            return false;
        } else if (TextUtils.isEmpty(password_again)) {
            return false;
        } else if (privateKeyChoseCoin == null) {
            return false;
        } else if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the background only when the computed state differs from isOK, avoiding a drawable
     * reload on every keystroke.
     */
    private void importButtonState() {
        boolean ok = getImportButtonState();
        if (ok == isOK) {
            return;
        } else {
            isOK = ok;
            if (isOK) {
                btnImport.setBackground(ContextCompat.getDrawable(ImportPrivateKeyWalletActivity.this, R.drawable.pwallet_bg_import_wallet_button_ok));
            } else {
                btnImport.setBackground(ContextCompat.getDrawable(ImportPrivateKeyWalletActivity.this, R.drawable.pwallet_bg_import_wallet_button));
            }
        }

    }

    //接收事件处理方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CaptureEvent event) {

        // Only events of type 100 fill the key field; setText then fires the shared watcher, which
        // re-evaluates the button.
        int type = event.getType();
        String text = event.getText();
        if (type == 100) {
            privateKeyEditText.setText(text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

/*
 * Drives the screen that restores a wallet from a recovery phrase typed in Chinese or English,
 * then has the user name it and set a password. A click on the import button, or on the floating
 * copy of it shown while the soft keyboard is up, runs finishTask. finishTask checks the phrase,
 * derives an HD wallet off the main thread and rejects a phrase already stored for a
 * non-private-key wallet. The form check then runs on the UI thread and, if it passes, asks the
 * presenter for a coin list; either presenter callback ends in saveWallet, which persists mPWallet
 * and opens MainActivity. mPWallet is the one object shared by all these steps and threads.
 */
package com.bravarex.pwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.base.Constants;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.MyWalletEvent;
import com.bravarex.pwallet.listener.SoftKeyBoardListener;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.mvp.contract.IImportWalletContract;
import com.bravarex.pwallet.mvp.presenter.ImportWalletPresenter;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.ChineseSeedView;
import com.bravarex.pwallet.ui.widget.LimitEditText;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import walletapi.HDWallet;

public class ImportMnemWalletActivity extends BaseActivity<ImportWalletPresenter> implements IImportWalletContract.IView {

    @BindView(R2.id.lv_chinese)
    LinearLayout mLvChinese;
    @BindView(R2.id.tv_chinese)
    TextView mTvChinese;
    @BindView(R2.id.view_chinese)
    View mViewChinese;
    @BindView(R2.id.lv_english)
    LinearLayout mLvEnglish;
    @BindView(R2.id.tv_english)
    TextView mTvEnglish;
    @BindView(R2.id.view_english)
    View mViewEnglish;
    @BindView(R2.id.et_english)
    LimitEditText mEtEnglish;
    @BindView(R2.id.et_chinese)
    ChineseSeedView mEtChinese;
    @BindView(R2.id.et_name)
    EditText mEtName;
    @BindView(R2.id.et_password)
    EditText mEtPassword;
    @BindView(R2.id.et_password_again)
    EditText mEtPasswordAgain;
    @BindView(R2.id.btn_import)
    Button mBtnImport;
    @BindView(R2.id.tv_tip_error)
    TextView mTvTipError;
    @BindView(R2.id.sv_root)
    ScrollView mSvRoot;
    @BindView(R2.id.tv_word_tips)
    TextView mTvWordTips;
    @BindView(R2.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R2.id.tv_large_title)
    TextView mTvLargeTitle;

    /**
     * Wallet under construction. Its mnemonic type follows the selected tab, and finishTask fills
     * in phrase, type, name and password before saveWallet hands it to GoManager from a worker
     * thread.
     */
    PWallet mPWallet;
    /**
     * Phrase read at the last import attempt; the worker thread in finishTask reads this field
     * rather than a local copy.
     */
    String mMnem;
    /**
     * Floating import button, created on the first keyboard-shown event and after that only shown
     * or hidden.
     */
    private View mLayoutBtn;

    @Override
    protected void initData() {
        super.initData();
        // Mnemonic type 1 is the same value showChineseView sets, so the defaults match the
        // Chinese tab; type 2 is set again in finishTask before saving.
        mPWallet = new PWallet();
        mPWallet.setMnemType(1);
        mPWallet.setType(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfigFinish = true;
        setmBackDrawableId(R.drawable.pwallet_svg_back_white);
        mToolbarShadow = false;
        mCustomTop = true;
        mStatusColor = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_import_mnem_wallet);
        setToolbarBackgroundResource(R.color.pwallet_333649);
        setTitleTextColor(getResources().getColor(R.color.pwallet_white));
        ButterKnife.bind(this);
        // The tree observer fires before each draw pass of the window, so viewHeight keeps the
        // button's latest laid-out height for showkeyBoard's space calculation; returning true
        // lets the draw go ahead.
        mBtnImport.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHeight = mBtnImport.getHeight();
                return true;
            }
        });
        setToolBar(R.id.toolbar, R.id.tv_title);
        // Pattern given to the English field: spaces and ASCII letters only, empty allowed.
        mEtEnglish.setRegex("^[ A-Za-z]*$");
        initKeyBoardListener();
        initData();
    }

    /**
     * While the keyboard is up the page button is hidden and the floating one shown at the bottom
     * of the root layout; when the keyboard hides, the reverse happens and the large title comes
     * back.
     */
    private void initKeyBoardListener() {
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onHidden(int softKeybardHeight) {
                mLayoutBtn.setVisibility(View.GONE);
                mBtnImport.setVisibility(View.VISIBLE);
                showLargeTitle(mTvLargeTitle, "");
            }

            @Override
            public void onShown(int softKeybardHeight) {
                showkeyBoard(softKeybardHeight);
                mBtnImport.setVisibility(View.GONE);
                hideLargeTitle(mTvLargeTitle, getString(R.string.pwallet_my_import_wallet));
            }
        });
    }


    @OnClick({R2.id.btn_import, R2.id.lv_chinese, R2.id.lv_english})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_import) {
            finishTask();
        } else if (view.getId() == R.id.lv_chinese) {
            showChineseView();
        } else if (view.getId() == R.id.lv_english) {
            showEnglishView();
        }
    }

    /**
     * The tabs set mPWallet's mnemonic type (1 here, 0 in showEnglishView). The visible underline
     * view also decides which input finishTask reads.
     */
    private void showChineseView() {
        mTvChinese.setTextColor(getResources().getColor(R.color.pwallet_white));
        mTvEnglish.setTextColor(getResources().getColor(R.color.pwallet_8E92A3));
        mViewChinese.setVisibility(View.VISIBLE);
        mViewEnglish.setVisibility(View.GONE);
        mEtChinese.setVisibility(View.VISIBLE);
        mEtEnglish.setVisibility(View.GONE);
        mPWallet.setMnemType(1);
        mTvWordTips.setText(getResources().getString(R.string.pwallet_mnemonic_import_chinese_hint));
    }

    private void showEnglishView() {
        mTvChinese.setTextColor(getResources().getColor(R.color.pwallet_8E92A3));
        mTvEnglish.setTextColor(getResources().getColor(R.color.pwallet_white));
        mViewChinese.setVisibility(View.GONE);
        mViewEnglish.setVisibility(View.VISIBLE);
        mEtEnglish.setVisibility(View.VISIBLE);
        mEtChinese.setVisibility(View.GONE);
        mPWallet.setMnemType(0);
        mTvWordTips.setText(getString(R.string.pwallet_mnemonic_import_hint));
    }

    private void finishTask() {
        // A second tap within 1000 ms is dropped, so a double tap does not start two import
        // threads.
        if (AppUtils.isFastClick(1000)) {
            Log.v("tag", "短时间内频繁点击");
            return;
        }
        final String name = mEtName.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        final String passwrodAgain = mEtPasswordAgain.getText().toString().trim();
        if (mViewChinese.getVisibility() == View.VISIBLE) {
            // The Chinese view joins its blocks with spaces.
            mMnem = mEtChinese.getAllBlockContentSpace();
        } else {
            mMnem = mEtEnglish.getText().toString().trim();
        }
        if (TextUtils.isEmpty(mMnem)) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_mnemonic_import_backup_null));
            return;
        }
        // Accepts only CJK ideographs in the range U+4E00 to U+9FA5, spaces and ASCII letters. A
        // phrase that mixes both scripts passes here and is left to wallet derivation to reject.
        if (!mMnem.matches("^[\u4E00-\u9FA5 A-Za-z]*$")) {
            showToastInCenter(getString(R.string.pwallet_mnemonic_import_backup_none));
            return;
        }
        mPWallet.setMnem(mMnem);
        new Thread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
                long beforetime = System.currentTimeMillis();
                Log.w("qtr", "开始getHDWallet");
                // Derivation runs on this worker thread; a null result means the phrase could not
                // produce a wallet and is reported as invalid.
                HDWallet hd = GoUtils.newHdWalletFromMnemonic("BTY", mMnem);
                if (hd == null) {
                    dismissLoadingDialog();
                    showToastInCenter(getString(R.string.pwallet_mnemonic_import_backup_none));
                    return;
                }
                try {
                    // The hex-encoded public key at index 0 identifies the phrase. Coin rows for
                    // chain BTY with that key are loaded eagerly (the true argument), so each
                    // row's owning wallet is available for the check below.
                    String pubKey = GoUtils.encodeHex(hd.newKeyPub(0));
                    List<Coin> list = LitePal.select("pubkey").where("chain = ? and pubkey = ?", "BTY",
                            pubKey).find(Coin.class, true);
                    if (!ListUtils.isEmpty(list)) {
                        for (Coin coin : list) {
                            // Only a match owned by a mnemonic wallet counts as a duplicate; a key
                            // already held by a private-key wallet does not block the import.
                            if (coin.getpWallet() != null && !coin.getpWallet().isPriKeyWallet()) {
                                dismissLoadingDialog();
                                showToastInCenter(getString(R.string.pwallet_mnemonic_import_backup_repeat));
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long timeGap = System.currentTimeMillis() - beforetime;
                double dateGap = (double) timeGap / 1000;
                Log.w("qtr", "结束getHDWallet" + dateGap + "秒");
                // The form checks show Toasts and read the views, so they run back on the UI
                // thread; the presenter's answer later arrives in showLogicSuccess or
                // showLogicFailure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checked(name, password, passwrodAgain)) {
                            mPWallet.setType(2);
                            mPWallet.setName(name);
                            mPWallet.setPassword(password);
                            mPresenter.getRecCoinList(1, 20, 1);
                        } else {
                            // No presenter request follows on this path, so the loading dialog has
                            // to be closed here.
                            dismissLoadingDialog();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Validates the form in a fixed order and shows a Toast only for the first rule that fails,
     * returning true when all pass. Passwords must be 8 to 16 characters after trimming, equal,
     * and accepted by AppUtils.isNumberAndLetter. For example, "abc1234" (7 characters) fails the
     * length rule before equality is checked. The name lookup runs before the empty-name test, so
     * an empty name still makes a database query.
     */
    final boolean checked(String name, String password, String passwordAgain) {
        boolean result = false;
        List<PWallet> list = LitePal.where("name = ?", name).find(PWallet.class);
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_detail_name), Toast.LENGTH_SHORT).show();
        } else if (!ListUtils.isEmpty(list)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_detail_name_exist), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_set_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordAgain)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_change_password_again), Toast.LENGTH_SHORT).show();
        } else if (password.length() < 8 || password.length() > 16 || passwordAgain.length() < 8 || passwordAgain.length() > 16) {
            Toast.makeText(mContext, getString(R.string.pwallet_mnemonic_create_letter), Toast.LENGTH_SHORT).show();
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_wallet_set_password_different));
        } else if (!AppUtils.isNumberAndLetter(password) || !AppUtils.isNumberAndLetter(passwordAgain)) {
            Toast.makeText(mContext, getString(R.string.pwallet_wallet_set_password_number_letter), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Screen coordinates of the three form fields, refreshed on each window focus change; index 1
     * is the top edge used in showkeyBoard.
     */
    private int[] mEtNameLocation= new int[2];
    private int[] mEtPasswordLocation= new int[2];
    private int[] mEtPasswordAgainLocation= new int[2];


    /**
     * Location and view of the form field last touched. They stay null until one is touched, and
     * while null showkeyBoard does not scroll.
     */
    int[] currentLocation;
    View currentView;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Positions are read here because they are only known after layout. The touch listeners
        // return false so the fields still take focus and place the cursor.
        mEtName.getLocationOnScreen(mEtNameLocation);
        mEtPassword.getLocationOnScreen(mEtPasswordLocation);
        mEtPasswordAgain.getLocationOnScreen(mEtPasswordAgainLocation);

        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentLocation=mEtNameLocation;
                currentView=mEtName;
                return false;
            }
        });
        mEtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentLocation=mEtPasswordLocation;
                currentView=mEtPassword;
                return false;
            }
        });
        mEtPasswordAgain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentLocation=mEtPasswordAgainLocation;
                currentView=mEtPasswordAgain;
                return false;
            }
        });
    }

    private int viewHeight;
    /**
     * Shows the floating import button and, if the touched field would end up under the keyboard
     * or that button, scrolls the page up.
     */
    private void showkeyBoard(int height) {
        if (mLayoutBtn == null) {
            // The button layout is inflated with a null parent, so the params built below give it
            // full width and pin it to the bottom of mRlRoot. Its click runs the same finishTask
            // as the page button.
            mLayoutBtn = LayoutInflater.from(this).inflate(R.layout.pwallet_layout_btn, null);
            Button btn = mLayoutBtn.findViewById(R.id.btn_create);
            btn.setText(getString(R.string.pwallet_mnemonic_import_start));
            btn.setBackgroundResource(R.drawable.pwallet_bg_button_word);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishTask();
                }
            });
            mRlRoot.addView(mLayoutBtn, params);
        } else {
            mLayoutBtn.setVisibility(View.VISIBLE);
        }
        if(currentLocation != null){
            // space left below the touched field once the keyboard and the button are shown
            int i=getWindow().getDecorView().getHeight()-(currentLocation[1]+currentView.getHeight())-height-viewHeight;
            Log.e("xmw", "showkeyBoard: "+currentLocation[1]+"==="+i+"==="+currentView.getHeight()+"=="+height+"=="+viewHeight );
            // With a 1920 px window, field top at 1200, field height 120, keyboard 700 and button
            // 144, the space is 1920 - 1320 - 700 - 144 = -244. The page then scrolls by 144 + 90
            // = 234. The scroll is posted to the ScrollView's queue, so it runs after the current
            // event.
            if(i<0){
                mSvRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        mSvRoot.scrollBy(0, viewHeight+90);
                    }
                });
            }
        }


    }

    private void setHintSize(EditText editText, String content,int size) {
        SpannableString text = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, true);
        text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(text));
    }


    @Override
    public void showStart() {
        showLoadingDialog();
    }

    @Override
    public void showFailure(String reason) {
        dismissLoadingDialog();
        ToastUtils.showToast(mContext, reason);
    }

    @Override
    public void showLogicSuccess(List<Coin> list) {
        saveWallet(list);
    }

    @Override
    public void showLogicFailure(String reason) {
        // If the coin list cannot be fetched, the wallet is still saved, with
        // Constants.getDefaultCoins().
        saveWallet(Constants.getDefaultCoins());
    }

    /**
     * Saves the wallet and its coins on a worker thread. Then, on the UI thread, it stores the
     * wallet id under "pwallet_id", posts MyWalletEvent, opens MainActivity with extra from=2 and
     * closes earlier activities through closeSomeActivitys. mPWallet.getId() is read only after
     * GoManager.saveWallet returns.
     */
    private void saveWallet(final List<Coin> list) {
        GoManager goManager = new GoManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                goManager.saveWallet(mPWallet, list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        PreferencesUtils.putLong(mContext, "pwallet_id", mPWallet.getId());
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

    @Override
    protected ImportWalletPresenter getPresenter() {
        return new ImportWalletPresenter(mDataManager);
    }


}

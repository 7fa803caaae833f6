/*
 * Shows a wallet's mnemonic words, then, on next, offers the same words shuffled in a four-column
 * grid. Tapping a candidate moves it to the end of the chosen list, and tapping a chosen word
 * sends it back. On OK the chosen words must equal the original sequence, or all of them return to
 * the candidates. When launched from CreateWalletActivity, the presenter fetches recommended
 * coins. On either success or failure, GoManager then creates the wallet with those coins or the
 * defaults, records it as the current wallet and opens MainActivity. Otherwise only the stored
 * wallet's backup flag is written and a BackUpEvent is posted.
 */
package com.bravarex.pwallet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.base.Constants;
import com.bravarex.pwallet.bean.WalletBackUp;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.BackUpEvent;
import com.bravarex.pwallet.event.MyWalletEvent;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.mvp.contract.IBackUpContract;
import com.bravarex.pwallet.mvp.presenter.BackUpPresenter;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.utils.common.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Backing up a wallet's mnemonic: the words are shown to be written down, then given back
 * shuffled to be tapped in their order. A new wallet (from CreateWalletActivity) is stored once
 * that order is right, with the recommended coins, and opens the wallet home; a stored wallet is
 * marked as backed up.
 */
public class BackUpWalletActivity extends BaseActivity<BackUpPresenter> implements IBackUpContract.IView {

    /**
     * Intent extra keys shared by launch and initIntent.
     */
    private static final String FROM = "from";
    private static final String WALLET_ID = "wallet_id";

    private PWallet mWallet;
    /**
     * The stored wallet's id, read from its own extra. It defaults to 0 when the extra is missing.
     */
    private long mWalletId;
    private String mFrom;
    /**
     * This list is fixed-size and keeps the original order. showConfirm shuffles a copy, so
     * confirm can still compare against this list.
     */
    private List<String> mWords;
    /**
     * The words in the order they were tapped. Their order is what confirm checks.
     */
    private final List<WalletBackUp> mChosen = new ArrayList<>();
    private final List<WalletBackUp> mCandidates = new ArrayList<>();
    private BackUpWalletAdapter mChosenAdapter;
    private BackUpWalletAdapter mCandidateAdapter;
    private View mLlShow;
    private View mLlConfirm;

    /** Backs up the wallet, whose mnemonic is given in words, for the screen named in from. */
    public static void launch(Activity activity, PWallet wallet, String from) {
        Intent intent = new Intent(activity, BackUpWalletActivity.class);
        intent.putExtra(PWallet.class.getSimpleName(), wallet);
        intent.putExtra(WALLET_ID, wallet.getId());
        intent.putExtra(FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfigFinish = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_back_up_wallet);
        setTitle(R.string.pwallet_backup_wallet);
        initIntent();
        initView();
    }

    @Override
    protected BackUpPresenter getPresenter() {
        return new BackUpPresenter(mDataManager);
    }

    @Override
    protected void initIntent() {
        mWallet = (PWallet) getIntent().getSerializableExtra(PWallet.class.getSimpleName());
        mFrom = getIntent().getStringExtra(FROM);
        mWalletId = getIntent().getLongExtra(WALLET_ID, 0);
        // The mnemonic is trimmed and then split on runs of whitespace, so stray spaces or line
        // breaks yield no empty words. For example, " a  b " becomes [a, b].
        mWords = Arrays.asList(mWallet.getMnem().trim().split("\\s+"));
    }

    @Override
    protected void initView() {
        mLlShow = findViewById(R.id.ll_show_mnem);
        mLlConfirm = findViewById(R.id.ll_confirm_mnem);
        ((TextView) findViewById(R.id.tv_mnem)).setText(TextUtils.join(" ", mWords));
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm();
            }
        });
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // Both grids use the same adapter class and the wallet's mnemonic type, so a word looks
        // the same in either list.
        mChosenAdapter = new BackUpWalletAdapter(mChosen, mWallet.getMnemType());
        mCandidateAdapter = new BackUpWalletAdapter(mCandidates, mWallet.getMnemType());
        RecyclerView rvChosen = findViewById(R.id.rv_chosen);
        RecyclerView rvCandidates = findViewById(R.id.rv_list);
        rvChosen.setLayoutManager(new GridLayoutManager(this, 4));
        rvCandidates.setLayoutManager(new GridLayoutManager(this, 4));
        rvChosen.setAdapter(mChosenAdapter);
        rvCandidates.setAdapter(mCandidateAdapter);
        mCandidateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                move(mCandidates, mChosen, position, WalletBackUp.SELECTED);
            }
        });
        mChosenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                move(mChosen, mCandidates, position, WalletBackUp.UN_SELECTED);
            }
        });
    }

    /**
     * The word is removed at the tapped position and appended to the end of the other list, which
     * makes the chosen list follow tap order. Both adapters are refreshed because both lists
     * changed.
     */
    private void move(List<WalletBackUp> from, List<WalletBackUp> to, int position, int select) {
        WalletBackUp word = from.remove(position);
        word.setSelect(select);
        to.add(word);
        mChosenAdapter.notifyDataSetChanged();
        mCandidateAdapter.notifyDataSetChanged();
    }

    private void showConfirm() {
        // Both lists are rebuilt from scratch, so the confirm step always starts with every word
        // as a candidate.
        mChosen.clear();
        mCandidates.clear();
        List<String> shuffled = new ArrayList<>(mWords);
        Collections.shuffle(shuffled);
        // Each occurrence becomes its own item, so a word that appears twice must be tapped twice.
        // Because confirm compares strings, the two copies may be picked in either order.
        for (String word : shuffled) {
            WalletBackUp item = new WalletBackUp();
            item.setMnem(word);
            mCandidates.add(item);
        }
        mChosenAdapter.notifyDataSetChanged();
        mCandidateAdapter.notifyDataSetChanged();
        mLlShow.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.VISIBLE);
    }

    private void confirm() {
        List<String> chosen = new ArrayList<>();
        for (WalletBackUp item : mChosen) {
            chosen.add(item.getMnem());
        }
        // List.equals needs the same size and the same word at each index, so a partial selection
        // also fails. For example, words [a, b, c] with chosen [a, c, b] fails.
        if (!chosen.equals(mWords)) {
            ToastUtils.showToast(mContext, getString(R.string.pwallet_backup_wrong_order));
            // On a wrong order every chosen word is unselected and returned to the end of the
            // candidates, so the user must start over.
            for (WalletBackUp item : mChosen) {
                item.setSelect(WalletBackUp.UN_SELECTED);
            }
            mCandidates.addAll(mChosen);
            mChosen.clear();
            mChosenAdapter.notifyDataSetChanged();
            mCandidateAdapter.notifyDataSetChanged();
            return;
        }
        // The flag is set on the in-memory wallet so that a new wallet is created already marked
        // as backed up.
        mWallet.setAlreadybackup(true);
        if (CreateWalletActivity.class.getSimpleName().equals(mFrom)) {
            // Fetches recommended coins. Its outcome arrives in showLogicSuccess or in one of the
            // failure callbacks below, and each of these leads to createWallet.
            mPresenter.getRecCoinList(1, 20, 1);
        } else {
            // A fresh object carries only the flag, and the update by id writes that column onto
            // the stored wallet.
            PWallet backedUp = new PWallet();
            backedUp.setAlreadybackup(true);
            backedUp.update(mWalletId);
            EventBus.getDefault().post(new BackUpEvent());
            ToastUtils.showToast(mContext, getString(R.string.pwallet_wallet_already_backup));
            finish();
        }
    }

    private void createWallet(List<Coin> coins) {
        // The stored id, the wallet event and navigation all wait for GoManager's callback. The
        // loading dialog shown in showStart is dismissed there.
        new GoManager().createWallet(mWallet, coins, new GoManager.CoinListener() {
            @Override
            public void onWalletCreated() {
                dismissLoadingDialog();
                // The new wallet's id is saved as the current wallet, and MyWalletEvent tells
                // listeners which wallet it is.
                PreferencesUtils.putLong(mContext, PWallet.PWALLET_ID, mWallet.getId());
                EventBus.getDefault().post(new MyWalletEvent(mWallet));
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                closeSomeActivitys();
            }
        });
    }

    @Override
    public void showStart() {
        showLoadingDialog();
    }

    /**
     * A request error still creates the wallet, using the default coins, so creation never stalls
     * on the network.
     */
    @Override
    public void showFailure(String error) {
        createWallet(Constants.getDefaultCoins());
    }

    @Override
    public void showLogicFailure(String error) {
        // A backend logic failure also falls back to the default coins.
        createWallet(Constants.getDefaultCoins());
    }

    @Override
    public void showLogicSuccess(List<Coin> coinList) {
        createWallet(coinList);
    }
}

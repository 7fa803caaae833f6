/*
 * Shows the current wallet's coins in a list under a header with the wallet name, the total fiat
 * value, a backup button and navigation to other screens. Data moves in two stages: LitePal reads
 * and writes run on the io scheduler, and the results are then shown on the main thread by
 * refilling the coins list in place and notifying the adapter. HomePresenter calls back through
 * the IView methods. showLogicSuccess and showLogicFailure lead to syncCoins, which merges server
 * coins into the local database, while hideLoading reloads, sorts and totals the active coins. The
 * wallet field is shared by all of these and is replaced when another wallet is chosen. The backup
 * flow checks the password on a plain thread and then shows the mnemonic dialog.
 */
package com.bravarex.pwallet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.bumptech.glide.Glide;
import com.bravarex.glass.lib_base.utils.bigdecimal.BigDecimalExtKt;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.base.Constants;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.CoinExtKt;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.AddCoinEvent;
import com.bravarex.pwallet.event.MainCloseEvent;
import com.bravarex.pwallet.event.MyWalletEvent;
import com.bravarex.pwallet.event.TransactionsEvent;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.manager.WalletManager;
import com.bravarex.pwallet.mvp.contract.IHomeContract;
import com.bravarex.pwallet.mvp.presenter.HomePresenter;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.ui.activity.AddCoinActivity;
import com.bravarex.pwallet.ui.activity.ExploreActivity;
import com.bravarex.pwallet.ui.activity.MainActivity;
import com.bravarex.pwallet.ui.activity.ManageActivity;
import com.bravarex.pwallet.ui.activity.MyWalletActivity;
import com.bravarex.pwallet.ui.activity.TransactionsActivity;
import com.bravarex.pwallet.ui.activity.WelcomeActivity;
import com.bravarex.pwallet.ui.base.BaseFragment;
import com.bravarex.pwallet.ui.widget.CommonDialogFragment;
import com.bravarex.pwallet.ui.widget.EditDialogFragment;
import com.bravarex.pwallet.ui.widget.PWalletIconFontTextView;
import com.bravarex.pwallet.ui.widget.indicator.StateView;
import com.bravarex.pwallet.ui.widget.refresh.OnRefreshListener;
import com.bravarex.pwallet.ui.widget.refresh.RefreshContext;
import com.bravarex.pwallet.utils.CoinUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The view side of the home contract; the HomePresenter made by getPresenter reports coin data and
 * errors through the IView methods below.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements IHomeContract.IView {

    /**
     * Also sent as the "from" extra when MyWalletActivity is opened from the header or the bar.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();

    @BindView(R2.id.rv_list)
    RecyclerViewFinal mRvList;
    @BindView(R2.id.state_view)
    StateView mStateView;

    @BindView(R2.id.fl_bar)
    FrameLayout mFlBar;

    @BindView(R2.id.tv_name_bar)
    TextView mTvNameBar;

    /**
     * Built in initView over coins; the main-thread steps of the async chains call
     * notifyDataSetChanged on it, so initView must run before any of them.
     */
    private CommonAdapter adapter;

    /**
     * The adapter's backing list; showCoins clears and refills this same object, and every refill
     * in this class happens in a step observed on the main thread.
     */
    private List<Coin> coins = new ArrayList<>();

    /**
     * Starts as an empty PWallet, then initIntent sets it to the using wallet, initData re-reads
     * it by id, and onMyWalletEvent may swap it.
     */
    PWallet wallet = new PWallet();

    private HeaderViewHolder headerViewHolder;
    private View headerView;

    private CommonDialogFragment resultDialog;
    EditDialogFragment editDialog;
    MainActivity mainActivity;

    private RefreshContext refreshContext;

    /**
     * When true and onCreateView gets an existing root view, setupViews runs again and the flag
     * goes back to false.
     */
    public boolean pendingRefresh = false;

    /**
     * Scratch map rebuilt by addMissingCoins: status of each local coin by name.
     */
    HashMap<String, Integer> coinStatusByName = new HashMap<>();
    /**
     * Scratch map rebuilt by addMissingCoins: a local coin per chain; when two local coins share a
     * chain, the later one wins.
     */
    HashMap<String, Coin> coinsByChain = new HashMap<>();

    /**
     * Upper bound, in dip, where the autoFitText loop starts shrinking.
     */
    private int maxTextSize = 45;
    /**
     * Set in onCreateView to the screen width minus 72dp; autoFitText shrinks text until it fits
     * in this width.
     */
    private int maxTextWidth;
    /**
     * Original pixel size of the total text, taken once so each update can start from it.
     */
    private float totalTextSizePx;

    /**
     * The subscription from the latest updateTotalBalance, disposed in onDestroyView.
     */
    private Disposable disposable;

    /**
     * Read from the activity intent's "from" extra (1 when missing) and sent to platformCoins in
     * uploadCoinAddresses.
     */
    private int fromType;

    /**
     * The order matters: initIntent sets wallet before the header and list are built, initData
     * re-reads that wallet by its id, and refreshLocalBalances comes last because its main-thread
     * step uses the adapter and the header views.
     */
    private void setupViews() {
        setStateView(mStateView);

        initIntent();
        initHeader();
        initView();

        initData();
        setRefreshBalance(mDelayedRefresh);
        setFirstTime(0);
        initRefresh();

        refreshLocalBalances();
    }

    /**
     * The early return keeps a repeated setupViews call from adding a second header to the list.
     */
    private void initHeader() {
        if (headerView != null) {
            return;
        }

        headerView = LayoutInflater.from(mContext).inflate(R.layout.pwallet_layout_home_header, null);
        headerViewHolder = new HeaderViewHolder();
        // Fills the holder's fields through the generated binding; the listeners below need those
        // fields, so this must come first.
        ButterKnife.bind(headerViewHolder, headerView);
        mRvList.addHeaderView(headerView);
        headerViewHolder.mTvBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backupWallet();
            }
        });

        headerViewHolder.mIvAddCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AddCoinActivity.class);
                // The whole wallet is sent under PWallet's simple class name, and its id is sent
                // separately under "wallet_id".
                intent.putExtra(PWallet.class.getSimpleName(), wallet);
                intent.putExtra("wallet_id", wallet.getId());
                startActivity(intent);
            }
        });


        headerViewHolder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        headerViewHolder.tv_wallet_name_title.setText(R.string.pwallet_wallet_name);
        headerViewHolder.ll_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyWalletActivity.class);
                intent.putExtra("from",TAG);
                startActivity(intent);
            }
        });

        headerViewHolder.ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExploreActivity.class);
                startActivity(intent);
            }
        });
        headerViewHolder.ll_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ManageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * True only when the stored flag equals the value setBackupFlag writes.
     */
    private boolean isBackedUp() {
        return getBackupFlag() == 88;
    }

    /**
     * 是否导入过钱包信息
     *
     * @return 88为已导入，其它为未导入
     */
    private int getBackupFlag() {
        // The key is the wallet name plus "2", so the flag belongs to a name: two wallets with the
        // same name share it, and a renamed wallet reads a new key.
        return PreferencesUtils.getInt(mContext, wallet.getName() + "2");
    }

    /**
     * 设置导入成功flag
     */
    private void setBackupFlag() {
        PreferencesUtils.putInt(mContext, wallet.getName() + "2", 88);
    }

    /**
     * 自适应字体大小
     */
    private void autoFitText(TextView textView, String text) {
        // Text that fits at the current size is left unchanged. Otherwise the size is stepped down
        // one dip at a time from maxTextSize until it fits, and stops at 1 dip if nothing fits.
        // Example: with maxTextWidth 300px and text measuring 360px, the loop tries 45, 44 and so
        // on, and stops at the first size where measureText gives 300 or less.
        float textWidth = textView.getPaint().measureText(text);
        int size = maxTextSize;
        if (textWidth > maxTextWidth) {
            for(int i = size; i > 0; i--) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
                textWidth = textView.getPaint().measureText(text);
                if (textWidth <= maxTextWidth) {
                    break;
                }
            }
        }
        textView.invalidate();
    }

    /**
     * 同步币种列表
     */
    private void syncCoins(final List<Coin> coinList) {
        // The emitted list is not used. The io step reads this wallet's local coins with their
        // associations, saves the server coins that belong to a chain the wallet already has, and
        // returns the active coins. The main-thread step shows those coins and passes their
        // display list to the presenter's platformCoins with 1 and 20.
        Observable.just(coins).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<List<Coin>, List<Coin>>() {
                    @Override
                    public List<Coin> apply(List<Coin> unused) throws Exception {
                        final List<Coin> localCoins = LitePal.where("pwallet_id = ?", String.valueOf(wallet.getId()))
                                .find(Coin.class, true);
                        addMissingCoins(localCoins, coinList);
                        return loadActiveCoins();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Coin>, List<Coin>>() {
                    @Override
                    public List<Coin> apply(List<Coin> coins) throws Exception {
                        showCoins(coins);
                        adapter.notifyDataSetChanged();
                        List<String> list = mPresenter.getCoinDisplayList(coins);
                        mPresenter.platformCoins(1, 20, list);

                        return coins;
                    }
                })
                .subscribe();

    }

    /**
     * 重新加载活跃币种列表（不联网）
     */
    private List<Coin> loadActiveCoins() {
        // Active means status 1, which is also the status addMissingCoins gives the coins it
        // saves.
        List<Coin> activeCoins = LitePal.where("pwallet_id = ? and status = ?", String.valueOf(wallet.getId()), String.valueOf(1))
                .find(Coin.class, true);
        return activeCoins;
    }

    /**
     * Replaces the contents rather than the reference, so the adapter created over coins sees the
     * new rows.
     */
    private void showCoins(List<Coin> activeCoins) {
        coins.clear();
        coins.addAll(activeCoins);
    }

    /**
     * 刷新本地列表
     */
    private void refreshLocalBalances() {
        // Writes each active coin's fiat balance into the database, then shows the coins, the
        // total and the header texts, and asks for the list from getRecCoinList when the wallet
        // needs one.
        Observable.just(coins)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<List<Coin>, List<Coin>>() {
                    @Override
                    public List<Coin> apply(List<Coin> unUse) throws Exception {
                        long startTime = System.currentTimeMillis();
                        final List<Coin> activeCoins = loadActiveCoins();
                        if (!ListUtils.isEmpty(activeCoins)) {
                            for (Coin coin : activeCoins) {
                                float countryRate = coin.getCountryRate();
                                // updateTotalBalance sums the stored rmbBalance values, so this
                                // write has to finish first; the main-thread step that calls
                                // updateTotalBalance only runs after this step returns.
                                coin.setRmbBalance((float) CoinUtils.convertBalanceFloat(coin.getBalance(), countryRate));
                                coin.update(coin.getId());
                            }
                        }
                        long endTime = System.currentTimeMillis();
                        long offsetTime = endTime - startTime;
                        Log.i("nyb", "结束刷新本地列表共花" + (offsetTime * 1.0 / 1000) + "秒");

                        return activeCoins;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Coin>, List<Coin>>() {
                    @Override
                    public List<Coin> apply(List<Coin> unUse) throws Exception {
                        showCoins(unUse);
                        adapter.notifyDataSetChanged();
                        updateTotalBalance();
                        configWallets();

                        if (wallet.needRecCoin()) {
                            mPresenter.getRecCoinList(1, 20, 1);
                        }

                        return unUse;
                    }
                })
                .subscribe();
    }

    /**
     * Falls back from the wallet's id to the first stored wallet. If no wallet is stored at all,
     * it opens WelcomeActivity, posts MainCloseEvent and leaves wallet null.
     */
    private void reloadWallet() {
        if (wallet == null) {
            wallet = LitePal.findFirst(PWallet.class);
        } else {
            wallet = LitePal.find(PWallet.class, wallet.getId());
            if (wallet == null) {
                wallet = LitePal.findFirst(PWallet.class);
                if (wallet == null) {
                    startActivity(new Intent(mContext, WelcomeActivity.class));
                    EventBus.getDefault().post(new MainCloseEvent());
                }
            }
        }

    }

    /**
     * 合并本地的币
     *
     * @param localCoins 本地指定的币
     * @param hostCoins  服务器支持的币
     */
    private void addMissingCoins(List<Coin> localCoins, List<Coin> hostCoins) {
        // A server coin is saved only when no local coin has its name and a local coin shares its
        // chain; the new coin takes that local coin's pubkey and address. Example: local coins n1
        // on chain c1 and n2 on c2, server coins n1 on c1, n3 on c1 and n4 on c9. n1 is skipped
        // because it is known by name, n3 is saved with n1's address, and n4 is skipped because c9
        // is unknown.
        coinStatusByName.clear();
        coinsByChain.clear();
        for (Coin c : localCoins) {
            coinStatusByName.put(c.getName(), c.getStatus());
            coinsByChain.put(c.getChain(), c);
        }

        for (Coin c : hostCoins) {
            Integer status = coinStatusByName.get(c.getName());

            if (status == null) {

                Coin existCoin = coinsByChain.get(c.getChain());
                if (existCoin == null) {
                    continue;
                }

                c.setPubkey(existCoin.getPubkey());
                c.setAddress(existCoin.getAddress());
                // Status 1 makes the saved coin show up in loadActiveCoins.
                c.setStatus(1);
                c.setpWallet(wallet);
                c.setTreaty(c.getTreaty());

                c.save();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // The message text is not used; this only resends the current coins to updateWalletCoins.
        mPresenter.updateWalletCoins(coins, wallet, coins);
    }

    @Override
    public void showNetworkError(Throwable e) {
        showException(e);
    }

    @Override
    protected HomePresenter getPresenter() {
        return new HomePresenter(mDataManager);
    }

    protected void initRefresh() {
        // The listener only ends the refresh indicator; no data load is tied to the pull here.
        refreshContext = new RefreshContext(mRootView, 1);
        refreshContext.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContext.onRefreshComplete();
            }
        });
        refreshContext.autoRefresh();
    }

    @Override
    protected void configWallets() {
        // Private-key wallets hide the backup button, and every other wallet shows it in the
        // "already backed up" style and text.
        headerViewHolder.mTvName.setText(wallet.getName());
        mTvNameBar.setText(wallet.getName());
        if (wallet.isPriKeyWallet()) {
            headerViewHolder.mTvBackup.setVisibility(View.GONE);
        } else {
            headerViewHolder.mTvBackup.setVisibility(View.VISIBLE);
            headerViewHolder.mTvBackup.setBackgroundResource(R.drawable.pwallet_bg_shape_backuped_home);
            headerViewHolder.mTvBackup.setTextColor(getResources().getColor(R.color.pwallet_gray_21));
            headerViewHolder.mTvBackup.setText(R.string.pwallet_wallet_already_backup);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.pwallet_fragment_home;
    }

    @Override
    protected void initData() {
        super.initData();
        // Re-reads the wallet from LitePal by id so its fields match the database; when the row is
        // gone, reloadWallet picks another wallet.
        wallet = LitePal.find(PWallet.class, wallet.getId());
        if (wallet == null) {
            reloadWallet();
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        fromType = getActivity().getIntent().getIntExtra("from", 1);
        wallet = PWallet.getUsingWallet();
    }

    @Override
    protected void initView() {
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows the coin's name, its nickname in brackets (for example "(main)", or
        // nothing when it has none), the balance, the price and the fiat value. Main coins use the
        // mainCoin digit and rounding settings, and other coins use the coin settings.
        adapter = new CommonAdapter<Coin>(mContext, R.layout.pwallet_listitem_coin, coins) {
            @Override
            protected void convert(ViewHolder holder, Coin coin, int position) {

                holder.setText(R.id.tv_coin_name, coin.getUIName());
                holder.setText(R.id.tv_nick_name, TextUtils.isEmpty(coin.getNickname()) ? "" : "(" + coin.getNickname() + ")");
                String equal = getString(R.string.pwallet_equal);
                String moneySign = CoinUtils.getMoneySign();
                // The fiat value is worked out here from balance and rate at bind time, not read
                // from the stored rmbBalance.
                double coinToRmbBalance = CoinUtils.convertBalanceFloat(coin.getBalance(), coin.getCountryRate());

                if (CoinExtKt.isMainCoin(coin)) {
                    holder.setText(R.id.tv_coin_balance, BigDecimalExtKt.formatRounded(new BigDecimal(coin.getBalance()), PWalletBaseConfig.mainCoinAssetDigit, PWalletBaseConfig.mainCoinAssetDecimalHalfUp));
                } else {
                    holder.setText(R.id.tv_coin_balance, BigDecimalExtKt.formatRounded(new BigDecimal(coin.getBalance()), PWalletBaseConfig.coinAssetDigit, PWalletBaseConfig.coinAssetDecimalHalfUp));
                }

                if (CoinExtKt.isMainCoin(coin)) {
                    String coinPrice = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(coin.getCountryRate()), PWalletBaseConfig.mainCoinPriceDigit, PWalletBaseConfig.mainCoinPriceDecimalHalfUp);
                    holder.setText(R.id.tv_price, equal + moneySign + coinPrice);
                } else {
                    String coinPrice = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(coin.getCountryRate()), PWalletBaseConfig.coinPriceDigit, PWalletBaseConfig.coinPriceDecimalHalfUp);
                    holder.setText(R.id.tv_price, equal + moneySign + coinPrice);
                }

                if (CoinExtKt.isMainCoin(coin)) {
                    String rmbBalance = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(coinToRmbBalance), PWalletBaseConfig.mainCoinTotalValueDigit, PWalletBaseConfig.mainCoinTotalValueDecimalHalfUp);
                    holder.setText(R.id.tv_coin_rmb, equal + moneySign + rmbBalance);
                } else {
                    String rmbBalance = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(coinToRmbBalance), PWalletBaseConfig.coinTotalValueDigit, PWalletBaseConfig.coinTotalValueDecimalHalfUp);
                    holder.setText(R.id.tv_coin_rmb, equal + moneySign + rmbBalance);
                }

                ImageView ivCoin = holder.getView(R.id.iv_coin);
                Glide.with(mContext).load(coin.getIcon()).into(ivCoin);
            }
        };

        mRvList.setAdapter(adapter);
        mRvList.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Clicks are ignored while the list is empty; otherwise the position is used as an
                // index into coins.
                if (ListUtils.isEmpty(coins)) {
                    return;
                }
                Intent intent = new Intent(mContext, TransactionsActivity.class);
                Coin coin = coins.get(position);
                intent.putExtra(Coin.class.getSimpleName(), coin);
                startActivity(intent);
            }
        });

        // Fades the top bar in as the header scrolls up, and only while position 0 is the first
        // visible item. Example: the first view's top is -300 and mLlHomeHeaderb's top is 400, so
        // alpha = (0 - (-300) - 100) / 400 = 0.5. At a top of -100 the alpha reaches 0.
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 0) {
                    return;
                }
                View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
              float alphaValue = (firstVisibleItemPosition * view.getHeight() - view.getTop() - 100) / (headerViewHolder.mLlHomeHeaderb.getTop()*1.0f);
                mFlBar.setAlpha(alphaValue);
            }
        });
    }


    /**
     * 显示导入弹窗
     */
    private void backupWallet() {
        // Reloads the wallet first so the stored password is current. A wallet without a password
        // goes straight to deriving the mnemonic. Otherwise a dialog asks for the password, which
        // is checked before the mnemonic dialog is shown.
        reloadWallet();
        if (TextUtils.isEmpty(wallet.getPassword())) {
            // 不需要密码
            mainActivity.showLoadingDialog();
            createWalletWithPassword(wallet.getPassword());
            return;
        }

        editDialog = new EditDialogFragment();
        editDialog.setTitle(getString(R.string.pwallet_home_input_password));
        editDialog.setHint(getString(R.string.pwallet_home_input_password));
        // The dialog stays open when the input is empty and is dismissed explicitly only after a
        // non-empty password is entered.
        editDialog.setAutoDismiss(false);
        editDialog.setType(1)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {

                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        final String pwd = editDialog.getEtInput().getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_password));
                            return;
                        }
                        editDialog.dismiss();

                        // The stored password value, passed to checkPasswd to compare against the
                        // typed one.
                        final String pk = wallet.getPassword();
                        mainActivity.showLoadingDialog();
                        // 校验密码
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The check runs on a plain thread; the toast, the loading dialog
                                // and the next step are then posted back through runOnUiThread.
                                final boolean result = GoUtils.checkPasswd(pwd, pk);
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result) {
                                            // 密码正确
                                            createWalletWithPassword(pwd);
                                        } else {
                                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_fail));
                                            mainActivity.dismissLoadingDialog();
                                        }
                                    }
                                });
                            }
                        }).start();

                    }
                });
        editDialog.showDialog(getString(R.string.pwallet_home_input_password), getFragmentManager());
    }

    /**
     * Derives the key from the password and the wallet's mnemonic on a plain thread. It then
     * dismisses the loading dialog on the UI thread and shows the mnemonic dialog through
     * WalletManager. Both backup paths rely on this step to close the loading dialog they opened.
     */
    final void createWalletWithPassword(final String pwd) {
        // 拿助记词
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String hdKey = deriveWalletKey(pwd, wallet.getMnem());
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.dismissLoadingDialog();
                        WalletManager walletManager = new WalletManager();
                        walletManager.showMnemDialog((AppCompatActivity) getActivity(), hdKey, wallet);
                    }
                });
            }
        }).start();
    }

    /**
     * The password goes through GoUtils.encryptPasswd before encodeMnem combines it with the
     * mnemonic.
     */
    private String deriveWalletKey(String password, String mnem) {
        GoManager pWalletGoApi = new GoManager();
        return pWalletGoApi.encodeMnem(GoUtils.encryptPasswd(password), mnem);
    }

    /**
     * Shows nothing while the fragment is not resumed or a result dialog is already resumed, and
     * for type 1 also while the password dialog is resumed.
     */
    private void showBackupTip(int dialogType, String ethAddress) {
        if (!mResume) {
            return;
        }
        if (resultDialog != null && resultDialog.isResumed()) {
            return;
        }
        if (dialogType == 1 && editDialog != null && editDialog.isResumed()) {
            return;
        }
        resultDialog = new CommonDialogFragment();
        resultDialog.setResult(getString(R.string.pwallet_home_safe_tip))
                .setResultDetails(ethAddress)
                .setType(dialogType)
                .setAutoDismiss(false)
                .setLeftButtonStr(getString(R.string.pwallet_home_delay_backup))
                .setRightButtonStr(getString(R.string.pwallet_home_go_backup))
                .setOnButtonClickListener(new CommonDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        resultDialog.dismiss();
                        // As in updateTotalBalance, a fresh PWallet carries only the delayBackup
                        // field into update, so the wallet's other columns stay as they are.
                        PWallet wallet = new PWallet();
                        wallet.setDelayBackup(true);
                        wallet.update(HomeFragment.this.wallet.getId());
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        backupWallet();
                    }
                });
        resultDialog.setCancelable(false);
        resultDialog.showDialog(getString(R.string.pwallet_home_go_backup), getFragmentManager());
    }

    /**
     * 计算并展示所有资产
     */
    private void updateTotalBalance() {



        // Sums the stored fiat balances of the wallet's active coins on the io thread and saves
        // the total. The total is emitted as a BigDecimal, formatted on the main thread, reset to
        // the original text size and shrunk if it is long.
        Observable.create(new ObservableOnSubscribe<BigDecimal>() {
            @Override
            public void subscribe(ObservableEmitter<BigDecimal> emitter) throws Exception {
                final List<Coin> coinList = LitePal.where("pwallet_id = ? and status = ?", String.valueOf(wallet.getId()), String.valueOf(1)).find(Coin.class, true);
                // The sum is kept in a float, as each coin's rmbBalance is.
                float amounts = 0;

                for (Coin coin : coinList) {
                    // 单币折合法币的总额
                    final float rmbBalance = coin.getRmbBalance();
                    amounts += rmbBalance;
                }

                // Keeps the in-memory wallet's total in step with the value written below.
                wallet.setAmounts(amounts);
                // Only the total is written: this wallet was read before, and its other fields
                // may have been changed since (its name, password or backup state).
                PWallet total = new PWallet();
                total.setAmounts(amounts);
                total.update(wallet.getId());

                // Nothing is emitted once the subscription is disposed, as onDestroyView does.
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onNext(BigDecimal.valueOf(amounts));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BigDecimal>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BigDecimal bigDecimal) {
                        String numberText =  BigDecimalExtKt.formatRounded(bigDecimal, PWalletBaseConfig.walletAssetDigit, PWalletBaseConfig.walletAssetDecimalHalfUp);
                        if (headerViewHolder.mTvTotalMoney != null) {
                            headerViewHolder.mTvTotalMoney.setText(numberText);
                            // The base size is taken on the first update; setting it back before
                            // every fit keeps an earlier shrink from sticking when the number gets
                            // shorter.
                            if (totalTextSizePx == 0) totalTextSizePx = headerViewHolder.mTvTotalMoney.getTextSize();
                            headerViewHolder.mTvTotalMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalTextSizePx);
                            // Numbers of 8 characters or fewer keep the base size without being
                            // measured; "12345.678" has 9 characters and is fitted.
                            if (numberText.length() > 8) {
                                autoFitText(headerViewHolder.mTvTotalMoney, numberText);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });



    }

    /**
     * 上传每条链的地址到服务器
     */
    private void uploadCoinAddresses() {
        // Runs once per wallet name: a stored flag skips it. Otherwise one coin per chain is read,
        // each is turned into a "chain,address" entry, and the entries are posted with
        // mainCoinPlatformId and fromType.
        if (isBackedUp()) {
            Log.v("tag", "地址已经导入过了");
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<Coin>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Coin>> emitter) throws Exception {
                // "group by chain" is appended to the where clause so that each chain gives a
                // single coin.
                final List<Coin> coinList = LitePal.select().where("pwallet_id = ? group by chain", String.valueOf(wallet.getId())).find(Coin.class);
                emitter.onNext(coinList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Coin>>() {
                    @Override
                    public void accept(List<Coin> coinList) throws Exception {
                        List<String> list = new ArrayList<>();
                        for (Coin coin : coinList) {
                            // Example entry: chain c1 with address a1 gives "c1,a1".
                            list.add(coin.getChain() + "," + coin.getAddress());
                        }
                        mDataManager.platformCoins(PWalletBaseConfig.mainCoinPlatformId, fromType,list)
                                .enqueue(new BaseCallback<HttpResponse<String>>() {
                                    @Override
                                    public void onSuccess(Call<HttpResponse<String>> call, Response<HttpResponse<String>> response) {
                                        // The flag is set on success and on a business error
                                        // alike; these two callbacks are the only places here that
                                        // set it.
                                        setBackupFlag();
                                    }

                                    @Override
                                    public void handleBusinessError(Call<HttpResponse<String>> call, Response<HttpResponse<String>> response) {
                                        super.handleBusinessError(call, response);
                                        setBackupFlag();
                                    }
                                });
                    }
                });
    }


    @Override
    protected void refreshBalance() {
        super.refreshBalance();
        if (wallet.needRecCoin()) {
            mPresenter.getRecCoinList(1, 20, 1);
        } else {
            showLogicSuccess(new ArrayList<Coin>());
        }

    }

    @Override
    public void showErrorMsg(String error) {

    }

    @Override
    public void showStart() {

    }

    @Override
    public void showLogicSuccess(List<Coin> data, int type) {
        // Hands the new data, the wallet and the current list to the presenter.
        mPresenter.updateWalletCoins(data, wallet, coins);
    }

    @Override
    public void showLogicFailure(String code) {
        // When the request fails, the default coin set from Constants is merged in place of the
        // server list.
        syncCoins(Constants.getDefaultCoins());
    }

    @Override
    public void showError(Throwable e) {
        // On an error the current coins are resent unchanged.
        mPresenter.updateWalletCoins(coins, wallet, coins);
    }

    @Override
    public void hideLoading() {
        // Reloads the active coins on the io thread. On the main thread it shows them, gives the
        // list to the wallet, sorts them in place and refreshes the rows. It then updates the
        // total and uploads the addresses.
        Observable.just(coins)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<List<Coin>, List<Coin>>() {
                    @Override
                    public List<Coin> apply(List<Coin> coins) throws Exception {
                        return loadActiveCoins();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Coin>, List<Coin>>() {
                    @Override
                    public List<Coin> apply(List<Coin> coins) throws Exception {
                        showCoins(coins);
                        wallet.setCoinList(HomeFragment.this.coins);
                        // Sorting after showCoins and before notifyDataSetChanged makes the rows
                        // appear in Coin's natural order.
                        Collections.sort(HomeFragment.this.coins);
                        adapter.notifyDataSetChanged();
                        updateTotalBalance();
                        uploadCoinAddresses();

                        return coins;
                    }
                })
                .subscribe();
    }

    @Override
    public void showLogicSuccess(List<Coin> data) {
        // Merges the server's coin list into the local database through syncCoins.
        syncCoins(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCoinEvent(AddCoinEvent event) {
        // Resets the same setting that setupViews resets with setFirstTime(0).
        setFirstTime(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransactionsEvent(TransactionsEvent event) {
        setFirstTime(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyWalletEvent(MyWalletEvent event) {
        // The event is ignored if either wallet is missing, if it names the wallet already shown,
        // or if the new wallet is a deposit wallet.
        if (wallet == null || event.getWallet() == null) {
            return;
        }

        if (wallet.getId() == event.getWallet().getId()) {
            return;
        }

        if (event.getWallet().isDeposit()) {
            return;
        }

        wallet = event.getWallet();
        // Stores the choice as the using wallet before recomputing balances for it.
        PWallet.setUsingWallet(wallet);
        refreshLocalBalances();
        setFirstTime(0);
    }

    @Override
    public void useNightMode(boolean isNight) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRepeatRefresh = false;
        // On first creation (mNullRootView) the full setup runs. A reused root view is set up
        // again only when pendingRefresh was requested.
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        if (mNullRootView) {
            setupViews();
        } else if (pendingRefresh) {
            setupViews();
            pendingRefresh = false;
        }
        // Example: a 1080px wide screen at density 3 gives 1080 - 216 = 864px. The total is fitted
        // in steps posted to the main thread, which run after this method returns.
        maxTextWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 72);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered checks pair these calls, since EventBus throws when an already
        // registered subscriber registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh indicator and disposes the total's subscription, so no later onNext
        // writes into the destroyed header.
        refreshContext.setRefreshing(false);
        refreshContext.destroyDrawingCache();
        refreshContext.clearAnimation();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Fields filled by the generated binding when initHeader binds the inflated header layout.
     */
    static class HeaderViewHolder {
        @BindView(R2.id.tv_name)
        TextView mTvName;
        @BindView(R2.id.tv_total_money)
        PWalletIconFontTextView mTvTotalMoney;
        @BindView(R2.id.tv_backup)
        TextView mTvBackup;
        @BindView(R2.id.iv_add_coin)
        ImageView mIvAddCoin;

        @BindView(R2.id.ll_home_headerb)
        LinearLayout mLlHomeHeaderb;

        @BindView(R2.id.iv_back)
        ImageView iv_back;

        @BindView(R2.id.tv_wallet_name_title)
        TextView tv_wallet_name_title;

        @BindView(R2.id.ll_switch)
        LinearLayout ll_switch;
        @BindView(R2.id.ll_search)
        LinearLayout ll_search;

        @BindView(R2.id.ll_manage)
        LinearLayout ll_manage;

    }

    @OnClick({R2.id.iv_back, R2.id.iv_switch, R2.id.iv_search, R2.id.iv_manage})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back){
            getActivity().finish();
        }else if (view.getId() ==  R.id.iv_switch){

            Intent intent = new Intent();
            intent.setClass(mContext, MyWalletActivity.class);
            intent.putExtra("from",TAG);
            startActivity(intent);
        }else if (view.getId() == R.id.iv_search){

            Intent intent = new Intent(getActivity(), ExploreActivity.class);
            startActivity(intent);
        }else if (view.getId() ==R.id.iv_manage ){

            Intent intent = new Intent(getActivity(), ManageActivity.class);
            startActivity(intent);
        }
    }
}

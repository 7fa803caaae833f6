/*
 * Shows one coin's detail screen: its balance and fiat value, its receive address with a QR code,
 * and a paged list of its transactions. The Coin arrives as an intent extra in initIntent, and it
 * has to be read before initView and initData because both use mCoin. Each page is fetched on a
 * background thread through GoUtils and parsed with Gson on the UI thread. updateList then appends
 * it, moves mIndex forward by 20 for the next load-more call, and caches the first page under
 * mCacheKey. For tokens on the BTY chain under another platform, successful outgoing token-fee
 * records are kept in mMyList instead of the list, and they are attached as the fee of the
 * same-height transaction when a row is opened.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.bravarex.glass.lib_base.utils.bigdecimal.BigDecimalExtKt;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.lib_zxing.utils.QRCodeUtil;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.bean.go.Transactions;
import com.bravarex.pwallet.bean.go.response.TransactionResponse;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.db.entity.Address;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.CoinExtKt;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.TransactionsEvent;
import com.bravarex.pwallet.manager.CacheManager;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.InQrCodeDialogView;
import com.bravarex.pwallet.ui.widget.refresh.OnRefreshListener;
import com.bravarex.pwallet.ui.widget.refresh.RefreshContext;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.pwallet.utils.common.TimeUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class TransactionsActivity extends BaseActivity {

    @BindView(R2.id.rv_list)
    RecyclerViewFinal mRvList;
    @BindView(R2.id.swl_layout)
    SwipeRefreshLayoutFinal mSwlLayout;
    @BindView(R2.id.ll_out)
    LinearLayout mLlOut;
    @BindView(R2.id.ll_in)
    LinearLayout mLlIn;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_balance)
    TextView mTvBalance;
    @BindView(R2.id.tv_coin)
    TextView mTvCoin;
    @BindView(R2.id.tv_names)
    TextView mTvNames;
    @BindView(R2.id.tv_rmb)
    TextView mTvRmb;
    @BindView(R2.id.iv_introduce)
    ImageView mIvIntroduce;
    @BindView(R2.id.tv_platform)
    TextView tv_platform;
    @BindView(R2.id.tv_address)
    TextView mTvAddress;
    @BindView(R2.id.iv_er_code)
    ImageView mIvErCode;
    /**
     * Drives pull-to-refresh; its listener reloads from offset 0.
     */
    private RefreshContext mRefreshContext;
    private CommonAdapter mCommonAdapter;
    /**
     * Rows shown by the adapter. Only a page-0 result clears it; later pages are appended.
     */
    private List<Transactions> mTransactionList = new ArrayList<>();
    /**
     * Token-fee records held out of the visible list; handleOnItemClick searches it by block
     * height.
     */
    private List<Transactions> mMyList = new ArrayList<>();
    private CacheManager mCacheManager;
    /**
     * Built on the query thread from chain, address and token symbol before each request.
     * updateList reads it to save or restore the first page.
     */
    String mCacheKey;
    /**
     * Offset of the next page to request. updateList sets it to the requested index plus 20, so
     * pages load at 0, 20, 40 and so on.
     */
    private int mIndex = 0;

    private InQrCodeDialogView mDialogView;
    private String balance;

    private String mGuodunCoinName;

    Coin mCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomTop(true);
        mStatusColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_transactions);

        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, R.id.tv_title);
        mCacheManager = CacheManager.getInstance();

        // initIntent must run first. Until it runs mCoin is null, and initView (QR code) and
        // initData (header) both dereference it.
        initIntent();
        initView();
        initData();
        // Runs after initView because the first load ends in updateList, which notifies the
        // adapter created there.
        initRefresh();

        setRefreshBalance(mDelayedRefresh);
    }

    /**
     * Finds saved Address rows with eager loading (the true flag) so the linked contact is
     * available, takes the first match, and returns that contact's nickname. An empty address is
     * returned unchanged, and an address with no row gives null. convert calls this once for every
     * bound row, so each call is a database query.
     */
    @Nullable
    private String getNickNameFromAddress(String address) {
        if (TextUtils.isEmpty(address)) return address;
        Address addr = null;
        List<Address> addresses = LitePal.where("address = ?", address).find(Address.class, true);
        if (!ListUtils.isEmpty(addresses)) {
            addr = addresses.get(0);
        }
        if (addr == null) {
            return null;
        }
        return addr.getContacts().getNickName();
    }

    @Override
    protected void initRefresh() {
        super.initRefresh();
        mRefreshContext = new RefreshContext(this, 1);
        mRefreshContext.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRefreshContext.autoRefresh();
        // Load-more continues from mIndex, the offset left by the last updateList call.
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                queryTransactionsByaddress(mIndex);
            }
        });
    }

    @Override
    protected void refresh() {
        super.refresh();
        queryTransactionsByaddress(0);
    }

    @Override
    protected void refreshBalance() {
        super.refreshBalance();
        // The balance is fetched off the UI thread, and the views and mCoin are updated back on
        // it. An empty result is shown as 0 so that the BigDecimal and float parsing in
        // updateMoney gets a number.
        new Thread(new Runnable() {
            @Override
            public void run() {
                balance = AppUtils.getBalance(mCoin);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(balance)) {
                            balance = "0";
                        }
                        mCoin.setBalance(balance);
                        updateMoney(balance);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void initView() {
        super.initView();
        // The QR code encodes the coin's receive address at 200 by 200.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(mCoin.getAddress(), 200, 200, null);
        mIvErCode.setImageBitmap(bitmap);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mCommonAdapter = new CommonAdapter<Transactions>(mContext,
                R.layout.pwallet_listitem_coin_details, mTransactionList) {

            @Override
            protected void convert(ViewHolder holder, Transactions transactions, int position) {
                // Rows with blocktime 0 hide their time. Otherwise blocktime is scaled by 1000
                // before formatting.
                holder.setVisible(R.id.tv_time, transactions.getBlocktime() == 0 ? false : true);
                holder.setText(R.id.tv_time, TimeUtils.formatTime(transactions.getBlocktime() * 1000));
                // Any type other than "send" is shown as incoming with a plus sign. getType must
                // not be null here.
                String symbol = transactions.getType()
                        .equals("send") ? "-" : "+";
                // Main-coin amounts use separate digit and rounding settings for token-fee rows
                // and for ordinary rows. Other coins show the raw value string.
                if (CoinExtKt.isMainCoin(mCoin)) {
                    if (transactions.getNote() != null && transactions.getNote()
                            .equals("token fee")) {
                        holder.setText(R.id.tv_money, symbol + BigDecimalExtKt.formatRounded(
                                new BigDecimal(transactions.getValue()), PWalletBaseConfig.mainCoinTokenFeeDigit,
                                PWalletBaseConfig.mainCoinTokenFeeDecimalHalfUp) + " " + mCoin.getName());
                    } else {
                        holder.setText(R.id.tv_money, symbol + BigDecimalExtKt.formatRounded(
                                new BigDecimal(transactions.getValue()), PWalletBaseConfig.mainCoinAssetDigit,
                                PWalletBaseConfig.mainCoinAssetDecimalHalfUp) + " " + mCoin.getName());
                    }
                } else {
                    holder.setText(R.id.tv_money, symbol + (transactions.getValue()) + " " + mCoin.getName());
                }

                // Shows the counterparty: the recipient for sends, the sender otherwise.
                String address;
                if (transactions.getType()
                        .equals("send")) {
                    address = transactions.getTo();
                } else {
                    address = transactions.getFrom();
                }
                holder.setText(R.id.tv_address, address);
                // A found nickname is also stored on the Transactions object, so it reaches the
                // details screen with the row.
                String nickName = getNickNameFromAddress(address);
                if (TextUtils.isEmpty(nickName)) holder.setVisible(R.id.tv_name, false);
                else {
                    holder.setVisible(R.id.tv_name, true);
                    holder.setText(R.id.tv_name, nickName);
                    transactions.setNickName(nickName);
                }

                int blue = getResources().getColor(R.color.pwallet_red);
                int gray = getResources().getColor(R.color.pwallet_8E92A3);
                int red = getResources().getColor(R.color.pwallet_red);
                // Status -1, 0 and 1 map to failed, confirming and success. Any other value leaves
                // tv_status with whatever the recycled view last showed.
                switch (transactions.getStatus()) {
                    case -1://交易失败
                        showStatus(holder,
                                getString(R.string.pwallet_home_transaction_fails), red);
                        break;
                    case 0:
                        showStatus(holder,
                                getString(R.string.pwallet_home_confirming), blue);
                        break;
                    case 1://交易成功
                        showStatus(holder,
                                getString(R.string.pwallet_home_transaction_success), gray);
                        break;
                }
            }

            private void showStatus(ViewHolder holder, String status, int color) {
                holder.setText(R.id.tv_status, status);
                holder.setTextColor(R.id.tv_status, color);
            }
        };
        mRvList.setAdapter(mCommonAdapter);
        mRvList.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh,
                          int position) {
                // The adapter position is used directly as an index into mTransactionList.
                handleOnItemClick(mTransactionList, position);
            }
        });
    }

    /**
     * Before opening the details screen, copies the value of the first withheld token-fee record
     * at the same height into this transaction's fee. For example, a row at height 500 with a
     * record in mMyList at height 500 worth 0.001 gets fee 0.001. The intent then carries the
     * transaction, the coin and a "list" origin marker.
     */
    private void handleOnItemClick(List<Transactions> transactionsList, int i) {
        Transactions transactions = transactionsList.get(i);
        int height = transactions.getHeight();
        // attach the token fee recorded at the same height
        for (Transactions tf : mMyList) {
            if (tf.getHeight() == height && "token fee".equals(tf.getNote())) {
                transactions.setFee(tf.getValue());
                break;
            }
        }

        Intent intent = new Intent(mContext, TransactionDetailsActivity.class);
        intent.putExtra(Transactions.class.getSimpleName(), transactions);
        intent.putExtra(Coin.class.getSimpleName(), mCoin);
        intent.putExtra("from", "list");
        startActivity(intent);
    }

    private double handleCountMoney(String balance, float rmb) {
        return (double) Float.parseFloat(balance) * rmb;
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // The Coin extra must be present, since mCoin is dereferenced right after this.
        mCoin = (Coin) getIntent()
                .getSerializableExtra(Coin.class.getSimpleName());
        mGuodunCoinName = mCoin.getPlatform() + "."
                + mCoin.getName();
        // 给 TA 赋值
        PWallet pw = LitePal.find(PWallet.class,
                PreferencesUtils.getLong(mContext, "pwallet_id"));
        mCoin.setpWallet(pw);
    }

    @Override
    protected void initData() {
        super.initData();
        // The nickname is shown in parentheses only when one is set; for example, name BTY with
        // nickname main gives "BTY(main)".
        if (TextUtils.isEmpty(mCoin.getNickname())) {
            setTitle(mCoin.getName());
        } else {
            setTitle(mCoin.getName() + "(" + mCoin.getNickname() + ")");
        }
        mTvName.setText(mCoin.getName());
        mTvNames.setText(mCoin.getSid());
        updateMoney(mCoin.getBalance());
        tv_platform.setText(mCoin.getPlatform());

        Glide.with(mContext)
                .load(mCoin.getIcon())
                .into(mIvIntroduce);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String title = (getString(R.string.pwallet_home_introduction));
        // Item id 1 is the id onOptionsItemSelected checks to open the introduction screen.
        MenuItem item = menu.add(0, 1, 0, title);
        item.setTitle(title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            Intent intent = new Intent(this, IntroduceActivity.class);
            intent.putExtra(Coin.class.getSimpleName(), mCoin);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    final void updateList(List<Transactions> transactionsList, int index) {
        // A null page, for example from a null response, becomes an empty list. That makes isEnd
        // true and stops load-more.
        if (ListUtils.isEmpty(transactionsList)) {
            transactionsList = new ArrayList<>();
        }
        // The next offset is the requested one plus the page size of 20, and a page shorter than
        // 20 marks the end. For example, index 20 with 7 items sets mIndex to 40 and disables
        // load-more.
        mIndex = index + 20;
        boolean isEnd = transactionsList.size() < 20;
        // Only page 0 resets the list. An empty first page falls back to the cached copy under
        // mCacheKey, while a non-empty one overwrites that cache.
        if (index == 0) {
            mTransactionList.clear();
            mRefreshContext.onRefreshComplete();
            if (ListUtils.isEmpty(transactionsList)) {
                transactionsList = mCacheManager.getTransactions(mContext, mCacheKey);
            } else {
                mCacheManager.saveTransactions(mContext, mCacheKey, transactionsList);
            }
        }
        if (ListUtils.isEmpty(transactionsList)) {
            transactionsList = new ArrayList<>();
        }


        // For BTY-chain tokens with the config flag on, successful outgoing token-fee records go
        // to mMyList instead of the visible list.
        if (isBTYChild()) {
            // filter token fee
            for (Transactions item : transactionsList) {
                if (PWalletBaseConfig.mainCoinFilterTokenFeeBill) {
                    if (item.getType().equals("send") && "token fee".equals(item.getNote()) && item.getStatus() == 1) {
                        mMyList.add(item);
                        continue;
                    }
                }
                mTransactionList.add(item);
            }
        } else {
            mTransactionList.addAll(transactionsList);
        }


        // Load-more stays enabled only while full pages of 20 keep arriving.
        mRvList.setHasLoadMore(!isEnd);
        mRvList.onLoadMoreComplete();
        mCommonAdapter.notifyDataSetChanged();

        // The empty state is shown only when the list is still empty after merging, which includes
        // the cache fallback.
        if (ListUtils.isEmpty(mTransactionList)) {
            showEmpty();
        }
    }

    /**
     * True for coins on the BTY chain whose platform is not exactly "bty". Both comparisons are
     * case-sensitive.
     */
    private boolean isBTYChild() {
        return "BTY".equals(mCoin.getChain()) && !"bty".equals(mCoin.getPlatform());
    }

    /**
     * Chooses the token symbol for the query; by default it is the coin name. For BTY-chain tokens
     * it is platform.name when treaty is "1" and platform.coins otherwise, and it is empty when
     * the name equals the chain. For example, platform p, name TOK and treaty "1" give "p.TOK".
     */
    private void queryTransactionsByaddress(final int index) {
        String tokensymbol = mCoin.getName();
        // Platform and chain must both be non-empty for the symbol to be rewritten.
        if (!TextUtils.isEmpty(mCoin.getPlatform()) && !TextUtils.isEmpty(mCoin.getChain())) {

            if (isBTYChild()) {
                if (mCoin.getTreaty().equals("1")) {
                    if (!mCoin.getName().equals(mCoin.getChain())) {
                        tokensymbol = mCoin.getPlatform() + "." + mCoin.getName();
                    } else {
                        tokensymbol = "";
                    }
                } else {
                    if (!mCoin.getName().equals(mCoin.getChain())) {
                        tokensymbol = mCoin.getPlatform() + ".coins";
                    } else {
                        tokensymbol = "";
                    }
                }
            }
        }
        final String finalTokensymbol = tokensymbol;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set here, before the request, and read later by updateList on the UI thread.
                mCacheKey = mCoin.getChain() + mCoin.getAddress() + finalTokensymbol;
                final String s = GoUtils.queryTransactionsByAddress(mCoin.getChain(),
                        mCoin.getAddress(), finalTokensymbol, index);
                if (TransactionsActivity.this == null) return;
                TransactionsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContent();
                        TransactionResponse response = new Gson().fromJson(s,
                                TransactionResponse.class);
                        List<Transactions> list = new ArrayList<>();
                        // A null response leaves an empty list, which updateList handles like an
                        // empty page.
                        if (response != null) {
                            list = response.getResult();
                        }
                        updateList(list, index);
                    }
                });
            }
        }).start();
    }

    /**
     * balance must be a numeric string. It is parsed as a BigDecimal for display and as a float
     * for the fiat total, which is balance times the coin's rmb rate; for example, 2.5 at rate 4
     * gives 10.0. Both figures are rounded with either the main-coin or the other-coin settings.
     */
    private void updateMoney(String balance) {
        if (CoinExtKt.isMainCoin(mCoin)) {
            mTvBalance.setText(
                    BigDecimalExtKt.formatRounded(new BigDecimal(balance), PWalletBaseConfig.mainCoinAssetDigit,
                            PWalletBaseConfig.mainCoinAssetDecimalHalfUp));
        } else {
            mTvBalance.setText(
                    BigDecimalExtKt.formatRounded(new BigDecimal(balance), PWalletBaseConfig.coinAssetDigit,
                            PWalletBaseConfig.coinAssetDecimalHalfUp));
        }
        mTvCoin.setText(mCoin.getName());
        mTvAddress.setText(mCoin.getAddress());

        float total = Float.parseFloat(balance) * mCoin.getRmb();
        if (CoinExtKt.isMainCoin(mCoin)) {
            String format = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(total), PWalletBaseConfig.mainCoinTotalValueDigit,
                    PWalletBaseConfig.mainCoinTotalValueDecimalHalfUp);
            mTvRmb.setText(format);
        } else {
            String format = BigDecimalExtKt.formatRounded(BigDecimal.valueOf(total), PWalletBaseConfig.coinTotalValueDigit,
                    PWalletBaseConfig.coinTotalValueDecimalHalfUp);
            mTvRmb.setText(format);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Posts a TransactionsEvent before leaving, for EventBus subscribers.
        EventBus.getDefault()
                .post(new TransactionsEvent());
        super.onBackPressedSupport();
    }

    @OnClick({R2.id.ll_out, R2.id.ll_in, R2.id.tv_address, R2.id.iv_er_code
    })
    public void onViewClicked(View view) {
        // One intent is shared by the branches, and only the send and receive branches start an
        // activity.
        Intent intent = new Intent();
        if (view.getId() == R.id.iv_er_code) {
            // The dialog object is created on the first tap; later taps call show() on the
            // existing instance.
            if (mDialogView == null) {
                mDialogView = new InQrCodeDialogView(mContext, mCoin.getAddress());
            } else {
                mDialogView.show();
            }
        } else if (view.getId() == R.id.ll_out) {
            intent.setClass(mContext, OutActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra(Coin.class.getSimpleName(), mCoin);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_in) {
            intent.setClass(mContext, InActivity.class);
            // The receive screen gets the value of the first listed transaction, but only when the
            // list is non-empty.
            if (!ListUtils.isEmpty(mTransactionList)) {
                intent.putExtra("newTransaction", mTransactionList.get(0)
                        .getValue());
            }
            intent.putExtra("from", 1);
            intent.putExtra(Coin.class.getSimpleName(), mCoin);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_address) {
            // Copies the receive address to the clipboard. The toast appears only when the
            // clipboard service is available.
            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", mCoin.getAddress());
            if (manager != null) {
                manager.setPrimaryClip(clipData);
                ToastUtils.showToast(mContext,
                        R.string.pwallet_home_copy_success);
            }
        }
    }
}

/*
 * Shows the coins offered for one wallet and lets the user switch each one on or off. It also
 * offers a paged search mode, where the coins the user picks are staged and then saved together.
 * Each refresh asks the presenter for either the recommended list or a search page. Recommended
 * results go through a background thread, which deletes duplicate local coins by netId, saves the
 * staged coins and reloads the wallet's coins before posting them to the list. Search pages are
 * appended directly. mCheckedList holds the staged coins and is shared by the UI thread and that
 * background thread under the activity's lock. mStatusMap, keyed by netId, drives the toggle
 * icons. Leaving search, by back or the cancel menu item, saves whatever is still staged.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.db.dao.CoinDao;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.AddCoinEvent;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.mvp.contract.IAddCoinContract;
import com.bravarex.pwallet.mvp.presenter.AddCoinPresenter;
import com.bravarex.pwallet.ui.activity.web.WebFeedBackActivity;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.EditDialogFragment;
import com.bravarex.pwallet.ui.widget.refresh.OnRefreshListener;
import com.bravarex.pwallet.ui.widget.refresh.RefreshContext;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import walletapi.HDWallet;

public class AddCoinActivity extends BaseActivity<AddCoinPresenter> implements IAddCoinContract.IView {

    private static final int REQUESTCODE_SEARCH = 1;
    /**
     * Serves both as the delayed-search message code and as the id of the cancel menu item, so one
     * constant links the two.
     */
    private static final int MSG_SEARCH = 1;
    private CommonAdapter mCommonAdapter;
    private RefreshContext mRefreshContext;
    private DelaySearchHandler mDelaySearchHandler;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<Coin> mCoinList = new ArrayList<>();
    /**
     * Maps netId to stored status, filled from the displayed local coins and by updateCoin; in
     * search mode a key being present means the coin already exists for this wallet.
     */
    private HashMap<String, Integer> mStatusMap = new HashMap<>();
    /**
     * Coins waiting to be saved, added by search-mode toggles and by forList and emptied by
     * saveNewCoins; every shown access runs under the activity's lock.
     */
    private List<Coin> mCheckedList = new ArrayList<>();
    private List<Coin> mCoins = new ArrayList<>();
    private CoinDao mCoinDao;
    /**
     * Count of staged coins right after forList, read by refresh to decide whether the database
     * must be read again.
     */
    private int mCheckSize;
    /**
     * Next search page to request; it becomes nowPage + 1 after each page arrives and returns to 1
     * on a pull refresh.
     */
    private int mPage = 1;

    /**
     * Loaded from the database in onResume by the "wallet_id" extra, so each resume sees the
     * current stored wallet.
     */
    PWallet mPWallet;
    @BindView(R.id.swl_layout)
    SwipeRefreshLayoutFinal mSwlLayout;
    @BindView(R.id.rv_list)
    RecyclerViewFinal mRvList;
    @BindView(R.id.ll_show_search)
    LinearLayout mLlShowSearch;
    @BindView(R.id.ll_search_tip_none)
    LinearLayout mLlSearchTipNone;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.tv_search_tip)
    TextView mTvSearchTip;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.fl_search)
    FrameLayout mFlSearch;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;


    private boolean mSearchState;
    /**
     * chain stays empty unless onResume finds it on a private-key or address wallet's first coin;
     * it is passed unchanged to every search.
     */
    private String keyWord = "", chain = "";
    private String platform = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_add_coin);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_title_add_coin);
        mCoinDao = new CoinDao();
        // The no-argument Handler binds to the main thread's looper here, so the delayed refresh
        // runs on the UI thread.
        mDelaySearchHandler = new DelaySearchHandler();
        initIntent();
        initView();
        // initRefresh comes last because it starts the first load at once and needs the list view
        // already set up by initView.
        initRefresh();
    }

    /**
     * Any message that reaches this handler starts a refresh; in search mode that requests page 1
     * for the current keyword.
     */
    private class DelaySearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRefreshContext.autoRefresh();
        }
    }

    @OnTextChanged(R.id.et_search)
    public void handleSearch(Editable editable) {
        // Edits outside search mode are ignored; hideSearch clears the flag before clearing the
        // text, so that setText schedules no search.
        if (!mSearchState) return;
        String s = editable.toString();
        // Debounce: typing "b", "t", "c" within 500 ms cancels each pending message, so a single
        // search for "btc" fires 500 ms after the last key.
        if (mDelaySearchHandler.hasMessages(MSG_SEARCH)) {
            mDelaySearchHandler.removeMessages(MSG_SEARCH);
        }
        keyWord = s.trim();
        mDelaySearchHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
    }

    /**
     * Maps netId to the id of the first local coin seen with it; its size is the number of
     * distinct netIds, which refresh compares with the local list size.
     */
    private HashMap<String, Long> repeatMaps = new HashMap<>();

    /**
     * 删除本地重复的币种，并把本地没有的币种加入待保存列表
     *
     * @param coinList 本地币种
     * @param foundCoins 获取到的币种
     */
    private void forList(List<Coin> coinList, List<Coin> foundCoins) {
        // Local status by netId, used only to tell which fetched coins are new to this wallet.
        HashMap<String, Integer> tmp = new HashMap<>();
        repeatMaps.clear();
        // The first coin per netId is kept and later ones are deleted from the database but remain
        // in coinList; for local [A(netId 5), B(netId 5)], B is deleted and repeatMaps has size 1
        // against a list of 2.
        for (Coin coin : coinList) {
            tmp.put(coin.getNetId(), coin.getStatus());
            if (repeatMaps.get(coin.getNetId()) == null) {
                repeatMaps.put(coin.getNetId(), coin.getId());
            } else {
                coin.delete();
            }
        }
        // Fetched coins with no local netId are appended to whatever search toggles already
        // staged, so they are saved by the following saveNewCoins.
        for (Coin coin : foundCoins) {
            Integer status = tmp.get(coin.getNetId());
            if (status == null) {
                mCheckedList.add(coin);
            }
        }
        // Includes leftovers staged earlier, not only coins added by this pass.
        mCheckSize = mCheckedList.size();
    }

    private Integer getStatus(String sid) {
        return mStatusMap.get(sid);
    }

    /**
     * Clears the flag first so the text reset below triggers no search, then autoRefresh reloads
     * the recommended list.
     */
    private void hideSearch() {
        mSearchState = false;
        updateMenu(false);
        mLlSearch.setVisibility(View.VISIBLE);
        mLlShowSearch.setVisibility(View.GONE);
        mLlSearchTipNone.setVisibility(View.GONE);
        hideKeyboard(mEtSearch);
        mEtSearch.setText("");
        mRefreshContext.autoRefresh();
    }

    private void initRvList() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setNoLoadMoreHideView(true);
        mCommonAdapter = new CommonAdapter<Coin>(mContext, R.layout.pwallet_listitem_coin_type, mCoinList) {
            @Override
            protected void convert(final ViewHolder holder, final Coin coin, final int position) {
                holder.setText(R.id.tv_sid, coin.getSid());
                holder.setText(R.id.tv_name, coin.getUIName());
                holder.setText(R.id.tv_contract_address, coin.getContractAddress()); //合约地址
                if (!TextUtils.isEmpty(coin.getNickname())) {
                    holder.setText(R.id.tv_nick_name, "(" + coin.getNickname() + ")"); //昵称
                } else {
                    holder.setText(R.id.tv_nick_name, "");
                }
                // A netId missing from mStatusMap counts as -1 outside search, which gives the
                // unselected icon. In search mode it takes the coin's own staged status.
                // In search mode, coins already known locally show tv_state instead of the toggle.
                Integer status = getStatus(coin.getNetId());
                int s = status == null ? (mSearchState ? coin.getStatus() : -1) : status;
                holder.setImageResource(R.id.iv_state, s == 1 ? R.mipmap.pwallet_btn_select : R.mipmap.pwallet_btn_normal);
                boolean show = !mSearchState || status == null;
                holder.setVisible(R.id.iv_state, show);
                holder.setVisible(R.id.tv_state, !show);
                final ImageView ivCoin = holder.getView(R.id.iv_coin);
                Glide.with(mContext).load(coin.getIcon()).into(ivCoin);
                // In search mode a tap only changes the staged status; outside search mode the
                // change is written to the database at once.
                holder.setOnClickListener(R.id.iv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSearchState) { //搜索状态，先加入待保存列表
                            // Unselecting removes the coin from the staged list by equality and
                            // resets its icon without touching the database.
                            if (coin.getStatus() == 1) {
                                coin.setStatus(-1);
                                synchronized (AddCoinActivity.this) { mCheckedList.remove(coin); }
                                holder.setImageResource(R.id.iv_state, R.mipmap.pwallet_btn_normal);
                            } else {
                                // A coin whose name equals its chain needs the password, and only
                                // when nothing else is staged; it then goes through showPwdDialog
                                // with save true, so it is stored immediately rather than staged.
                                if (coin.getName().equals(coin.getChain())) { //主链币种需要确认密码
                                    if (ListUtils.isEmpty(mCheckedList)) {
                                        showPwdDialog(holder, coin, true); //选中
                                    } else {//已有选中的币种，主链币需单独添加
                                        ToastUtils.showToast(mContext, coin.getName() + "是主链币种，请单独添加");
                                    }
                                } else {
                                    coin.setStatus(1);
                                    synchronized (AddCoinActivity.this) { mCheckedList.add(coin); }
                                    holder.setImageResource(R.id.iv_state, R.mipmap.pwallet_btn_select);
                                }
                            }
                        } else { //非搜索，需要立即更新
                            // A coin without an address must first have one derived from the
                            // mnemonic, which needs the password; otherwise the stored coin is
                            // just toggled and updated.
                            if (TextUtils.isEmpty(coin.getAddress())) {
                                showPwdDialog(holder, coin, false);
                            } else {
                                updateCoin(holder, coin, false);
                            }
                        }
                    }
                });
            }
        };
        mRvList.setAdapter(mCommonAdapter);
    }

    private void refresh(final List<Coin> coinList) {
        // 将处理的币种与数据库中的对比，过滤重复的币种
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Coin> localList = mCoinDao.findAllByWallet(String.valueOf(mPWallet.getId()));
                // forList and saveNewCoins run as one unit under the activity's lock, so a toggle
                // on the UI thread cannot change mCheckedList between staging and saving.
                synchronized (AddCoinActivity.this) {
                    forList(localList, coinList);
                    saveNewCoins();
                }
                // When nothing was staged and no duplicate was deleted, the list already read is
                // reused. Otherwise the wallet's coins are read again so the newly saved ones appear.
                if (mCheckSize == 0 && localList.size() == repeatMaps.size()) {
                    mCoins = localList;
                } else {
                    mCoins = mCoinDao.findAllByWallet(String.valueOf(mPWallet.getId()));
                }
                // Adapter and refresh-view updates must run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateList(mCoins);
                    }
                });
            }
        }).start();
    }

    /**
     * Shares the activity's lock with refresh and the click handlers, and is called from the
     * refresh thread as well as from back and cancel on the UI thread.
     */
    private synchronized void saveNewCoins() {
        //合并钱包和币种的一些必备信息
        Set<String> chains = new HashSet<>();
        // Collects the distinct chains among staged coins, so each chain is looked up once.
        for (Coin coin : mCheckedList) {
            chains.add(coin.getChain());
        }
        for (String s : chains) {
            // Takes the first stored coin of the same chain in this wallet; for two staged tokens
            // on chain X with a stored X coin, both receive X's pubkey, address and encrypted
            // private key.
            Coin chain = LitePal.select().where("chain = ? and pwallet_id = ?", s, String.valueOf(mPWallet.getId()))
                    .findFirst(Coin.class);
            for (Coin selected : mCheckedList) {
                if (s.equals(selected.getChain())) {
                    if (chain != null) {
                        selected.setPubkey(chain.getPubkey());
                        selected.setAddress(chain.getAddress());
                        selected.setPrivkey(chain.getEncPrivkey());
                    }
                    // The wallet link is set even when no chain coin exists, in which case the key
                    // fields are left as they were.
                    selected.setpWallet(mPWallet);
                }
            }
        }
        LitePal.saveAll(mCheckedList);
        // Emptying the list after saving keeps the same coins from being saved again by the next
        // refresh or exit from search.
        mCheckedList.clear();
    }

    /**
     * The password is checked by decrypting the stored mnemonic with the encrypted password, where
     * an empty result counts as wrong; on success the index-0 address and public key for the
     * coin's chain are set before updateCoin toggles and stores the coin.
     */
    private void showPwdDialog(ViewHolder holder, final Coin coin, final boolean save) {
        final EditDialogFragment fragment = new EditDialogFragment();
        fragment.setTitle(getString(R.string.pwallet_wallet_detail_password));
        fragment.setHint(getString(R.string.pwallet_wallet_detail_password));
        // Keeps the dialog open on an empty password; it is dismissed explicitly only once a
        // password is entered.
        fragment.setAutoDismiss(false); //设置点击按钮不消失
        fragment.setType(1)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onRightButtonClick(View view) {
                        final String password = fragment.getEtInput().getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showToast(mContext, getString(R.string.pwallet_wallet_detail_password));
                            return;
                        }
                        fragment.dismiss();
                        showLoadingDialog();
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // Runs on a new thread, and the result is consumed on the main
                                // thread, where it may touch views and the list.
                                String mnem = GoUtils.seedDecryptKey(GoUtils.encryptPasswd(password), mPWallet.getMnem());
                                // A null result is turned into an empty string, so the consumer
                                // has one check for a wrong password.
                                emitter.onNext(TextUtils.isEmpty(mnem) ? "" : mnem);
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String mnem) throws Exception {
                                        if (TextUtils.isEmpty(mnem)) {
                                            ToastUtils.showToast(mContext, getString(R.string.pwallet_wallet_detail_wrong_password));
                                        } else {
                                            HDWallet wallet = GoUtils.newHdWalletFromMnemonic(coin.getChain(), mnem);
                                            String address = wallet.newAddress_v2(0);
                                            String pubkey = GoUtils.toHexString(wallet.newKeyPub(0));
                                            coin.setAddress(address);
                                            coin.setPubkey(pubkey);
                                            updateCoin(holder, coin, save);
                                            GoManager.reportAddress(coin.getChain(), address);
                                        }
                                        // Runs in both branches, so the loading dialog closes
                                        // after a wrong password too.
                                        dismissLoadingDialog();
                                    }
                                });
                    }

                    @Override
                    public void onLeftButtonClick(View view) {

                    }
                });
        fragment.showDialog("tag", getSupportFragmentManager());
    }

    /**
     * Search results arrive separately through the paged showLogicSuccess, so the list area starts
     * with the search tip shown.
     */
    private void showSearch() {
        mSearchState = true;
        mEtSearch.requestFocus();
        updateMenu(true);
        mLlSearch.setVisibility(View.GONE);
        mLlShowSearch.setVisibility(View.VISIBLE);
        showKeyboard(mEtSearch);
        showEmpty(); //搜索是走的另一个，初始化肯定是空列表
    }

    /**
     * The icon is chosen from the old status before flipping it: 1 shows the normal icon and
     * becomes -1, while -1 or any other value shows the select icon and becomes 1.
     */
    final void updateCoin(ViewHolder holder, Coin coin, boolean save) {
        holder.setImageResource(R.id.iv_state, coin.getStatus() == 1 ? R.mipmap.pwallet_btn_normal : R.mipmap.pwallet_btn_select);
        coin.setStatus(coin.getStatus() == 1 ? -1 : 1);
        // Recording the new status keeps later rebinds of this row from showing the old state.
        mStatusMap.put(coin.getNetId(), coin.getStatus());
        // save true inserts the coin linked to this wallet, which the password path uses for coins
        // not yet stored; otherwise the existing row is updated by id.
        if (save) {
            coin.setpWallet(mPWallet);
            coin.save();
        } else {
            coin.update(coin.getId());
        }
    }

    private void updateList(List<Coin> coinList) {
        mCoinList.clear();
        mCoinList.addAll(coinList);
        // When a netId repeats, the last coin with it sets the status in the map.
        updateLocal(coinList);
        // The recommended list comes as a single page, so load-more is switched off.
        mRvList.setHasLoadMore(false);
        mRefreshContext.onRefreshComplete();
        mCommonAdapter.notifyDataSetChanged();
    }

    private void updateLocal(List<Coin> coins) {
        for (Coin coin : coins) {
            mStatusMap.put(coin.getNetId(), coin.getStatus());
        }
    }

    /**
     * Read by onCreateOptionsMenu; supportInvalidateOptionsMenu makes the menu rebuild with the
     * new value.
     */
    private boolean mMenuVisible = false;

    private void updateMenu(boolean visible) {
        mMenuVisible = visible;
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void initRefresh() {
        super.initRefresh();
        mRefreshContext = new RefreshContext(this, 1);
        mRefreshContext.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                showContent();
                // A search refresh always restarts at page 1, while the recommended list is always
                // requested as page 1 of 20.
                if (mSearchState) { //搜索状态
                    mPage = 1;
                    mPresenter.searchCoinList(mPage, 20, keyWord, chain, platform);
                } else {
                    mPresenter.getRecCoinList(1, 20, 2);
                }

            }
        });
        // Starts the first load as soon as the screen is created.
        mRefreshContext.autoRefresh();
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more only pages search results, using the next page stored in mPage.
                if (mSearchState) //搜索状态
                    mPresenter.searchCoinList(mPage, 20, keyWord, chain, platform);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mTvFeedback.setVisibility(PWalletBaseConfig.feedbackEnabled ? View.VISIBLE : View.GONE);
        initRvList();
    }

    @Override
    public void onBackPressedSupport() {
        // In search mode back does not close the screen: it leaves search and saves the staged
        // coins. Otherwise it posts AddCoinEvent before finishing.
        if (mSearchState) {
            hideSearch();
            saveNewCoins();
        } else {
            EventBus.getDefault().post(new AddCoinEvent());
            super.onBackPressedSupport();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cancel item uses MSG_SEARCH as its id, which onOptionsItemSelected matches; it is
        // visible only while mMenuVisible is set.
        MenuItem item = menu.add(0, MSG_SEARCH, 0, getString(R.string.glass_baseresource_cancel));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(mMenuVisible);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel behaves like back during search: it hides search, then saves the staged coins.
        if (item.getItemId() == MSG_SEARCH) {
            hideSearch();
            saveNewCoins();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected AddCoinPresenter getPresenter() {
        return new AddCoinPresenter(mDataManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The serialized wallet only carries the id from "wallet_id"; the wallet actually used is
        // reloaded from the database on every resume.
        PWallet pWallet = (PWallet) getIntent().getSerializableExtra(PWallet.class.getSimpleName());
        pWallet.setId(getIntent().getLongExtra("wallet_id", 0));
        mPWallet = LitePal.find(PWallet.class, pWallet.getId());
        // Private-key and address wallets take chain and platform from their first stored coin;
        // with no coins, both stay empty for searches.
        if (mPWallet.isPriKeyWallet() || mPWallet.isAddressWallet()) { //私钥和地址钱包从币种中取chain和platform
            List<Coin> coins = LitePal.where("pwallet_id = ?", String.valueOf(pWallet.getId())).find(Coin.class, true);
            if (!ListUtils.isEmpty(coins)) {
                chain = coins.get(0).getChain();
                platform = coins.get(0).getPlatform();
            }
        }
    }

    @OnClick({R.id.ll_search, R.id.iv_delete, R.id.tv_feedback})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_search) {
            showSearch();
        } else if (view.getId() == R.id.iv_delete) {
            // Clearing the text in search mode fires handleSearch, which schedules a search with
            // an empty keyword.
            if (!TextUtils.isEmpty(mEtSearch.getText().toString()))
                mEtSearch.setText("");
        } else if (view.getId() == R.id.tv_feedback) {
            startActivity(new Intent(mContext, WebFeedBackActivity.class));
        }
    }

    @Override
    public void showContent() {
        // Called at the start of every refresh, so the search tip hides while results load.
        mTvSearchTip.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mTvSearchTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStart() {

    }

    @Override
    public void showLogicSuccess(List<Coin> coinList) {
        refresh(coinList);
    }

    @Override
    public void showLogicSuccess(List<Coin> coinList, int nowPage) { //搜索结果分页
        mPage = nowPage + 1;
        boolean loadFinish = coinList.size() < 20;
        if (nowPage == 1) {
            mCoinList.clear();
            mRefreshContext.onRefreshComplete();
        }
        mCoinList.addAll(coinList);
        mRvList.setHasLoadMore(!loadFinish);
        mRvList.onLoadMoreComplete();
        mCommonAdapter.notifyDataSetChanged();
        mLlSearchTipNone.setVisibility(ListUtils.isEmpty(mCoinList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFailure(String msg) {

    }

    @Override
    public void showLogicFailure(String msg) {

    }
}

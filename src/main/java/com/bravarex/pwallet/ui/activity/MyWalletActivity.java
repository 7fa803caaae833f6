/*
 * Shows the list of stored wallets and lets the user switch, inspect, rename or delete them.
 * refresh loads every wallet on a worker thread, moves the wallet whose id is saved under
 * "pwallet_id" to index 0, and swaps the result into mWalletList on the UI thread for the adapter.
 * Viewing a mnemonic or deleting a wallet first goes through checkPassword, which checks the typed
 * password off the UI thread and then hands a type code to handlePasswordAfter (1 shows the
 * mnemonic, 2 deletes). The "from" intent extra decides whether rows can swipe and what a row tap
 * does. refresh runs on every onResume and after each rename or delete, and it opens the welcome
 * screen once no wallets remain.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bravarex.glass.lib_base.utils.bigdecimal.BigDecimalExtKt;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.MainCloseEvent;
import com.bravarex.pwallet.event.ManageCloseEvent;
import com.bravarex.pwallet.event.MyWalletEvent;
import com.bravarex.pwallet.manager.GoManager;
import com.bravarex.pwallet.manager.JPushManager;
import com.bravarex.pwallet.manager.WalletManager;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.HomeFragment;
import com.bravarex.pwallet.ui.fragment.MyFragment;
import com.bravarex.pwallet.ui.widget.CommonDialogFragment;
import com.bravarex.pwallet.ui.widget.EditDialogFragment;
import com.bravarex.pwallet.ui.widget.refresh.OnRefreshListener;
import com.bravarex.pwallet.ui.widget.refresh.RefreshContext;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jiang.android.lib.widget.SwipeItemLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MyWalletActivity extends BaseActivity {
    @BindView(R2.id.rv_list)
    RecyclerViewFinal mRvList;
    @BindView(R2.id.swl_layout)
    SwipeRefreshLayoutFinal mSwlLayout;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R2.id.app_bar)
    AppBarLayout mAppBar;

    /**
     * 从哪里跳转过来的
     */
    private String mFrom;
    /**
     * 适配器
     */
    private CommonAdapter mCommonAdapter;
    /**
     * 钱包列表
     */
    private List<PWallet> mWalletList = new ArrayList<>();
    /**
     * 刷新
     */
    private RefreshContext mRefreshContext;
    /**
     * Holds the row swipe layouts that are open right now. The swipe delegate adds and removes
     * entries, and closeSwipeLayouts closes every one of them and empties the list.
     */
    private List<SwipeItemLayout> mOpenSwipes = new ArrayList<>();
    /**
     * 适配器内，TextView宽度
     */
    private int adapterTvNameMaxWidth = -1;
    /**
     * The wallet at index 0 after the last refresh, so the current one. It is written on refresh's
     * worker thread, stays null until the first refresh has run, and is what a back press reports.
     */
    private PWallet mCurrentPWallet;

    /**
     * Asks for the wallet password, then passes type through to handlePasswordAfter: 1 shows the
     * mnemonic and 2 leads to the delete confirmation. If the check fails, the loading dialog is
     * dismissed here. If it passes, the loading dialog stays up and the next step dismisses it.
     */
    private void checkPassword(final PWallet pWallet, final int type) {
        final EditDialogFragment fragment = new EditDialogFragment();
        fragment.setTitle(getString(R.string.pwallet_home_input_password));
        fragment.setHint(getString(R.string.pwallet_home_input_password));
        // Keeps the dialog open after a button press, so an empty entry can be refused with a
        // toast while the user stays in the dialog. A non-empty entry dismisses the dialog
        // explicitly.
        fragment.setAutoDismiss(false);
        fragment.setType(1)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onRightButtonClick(View view) {
                        final String s = fragment.getEtInput().getText().toString().trim();
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_password));
                        } else {
                            fragment.dismiss();
                            final String password = pWallet.getPassword();
                            showLoadingDialog();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Compares the trimmed entry with the stored password value on
                                    // the worker thread. The result is held in a final local so
                                    // the UI-thread runnable can read it.
                                    final boolean c = GoUtils.checkPasswd(s, password);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //校验成功
                                            if (c) {
                                                // The typed password, not the stored value, goes on,
                                                // because getCurrentMnem derives its key from it.
                                                handlePasswordAfter(s, pWallet, type);
                                            } else {
                                                ToastUtils.showToast(mContext, getString(R.string.pwallet_home_input_fail));
                                                dismissLoadingDialog();
                                            }
                                        }
                                    });
                                }
                            }).start();

                        }
                    }

                    @Override
                    public void onLeftButtonClick(View view) {

                    }
                });
        fragment.showDialog(getString(R.string.pwallet_home_input_password), getSupportFragmentManager());
    }

    /**
     * Derives a key from the typed password with GoUtils.encryptPasswd and passes it, with the
     * wallet's stored mnemonic string, to GoManager.encodeMnem. handlePasswordAfter calls this
     * from a worker thread.
     */
    final String getCurrentMnem(String password, String encMnem) {
        return new GoManager().encodeMnem(GoUtils.encryptPasswd(password), encMnem);
    }

    /**
     * 没有钱包时，跳转到欢迎页面
     */
    private void gotoWeclome() {
        // Called from refresh's worker thread when the wallet table is empty. It opens the welcome
        // screen, finishes this one, and posts ManageCloseEvent and MainCloseEvent for other
        // screens listening on the default EventBus.
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        startActivity(intent);
        finish();
        EventBus.getDefault().post(new ManageCloseEvent());
        EventBus.getDefault().post(new MainCloseEvent());
    }


    /**
     * 删除钱包
     */
    private void handleDelete(final PWallet pWallet) {
        // Asks the user to confirm. On confirm, it closes any open swipe rows, deletes the row by
        // id and reloads the list. If that was the last wallet, the reload sends the user to the
        // welcome screen. Finally it uploads push tags for the changed wallet set.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setResult(getString(R.string.pwallet_wallet_detail_safe))
                .setResultColor(getResources().getColor(R.color.pwallet_red))
                .setResultDetails(getString(R.string.pwallet_wallet_detail_delete_message))
                .setLeftButtonStr(getString(R.string.pwallet_cancel))
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new CommonDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onRightButtonClick(View view) {
                        closeSwipeLayouts();
                        LitePal.delete(PWallet.class, pWallet.getId());
                        refresh();
                        JPushManager manager = new JPushManager();
                        manager.uploadTags(mContext);
                    }

                    @Override
                    public void onLeftButtonClick(View view) {

                    }
                });
        fragment.show(getSupportFragmentManager(), getString(R.string.pwallet_wallet_detail_delete));
        // Dismisses the loading dialog left up by checkPassword as soon as the confirmation is
        // shown, whether or not the user confirms.
        dismissLoadingDialog();
    }

    /**
     * Type 2 goes straight to the delete confirmation on the UI thread. Any other type decodes the
     * mnemonic on a new thread, but only type 1 shows it. For every non-2 type the loading dialog
     * is dismissed after decoding.
     */
    final void handlePasswordAfter(final String password, final PWallet pWallet, final int type) {
        if (type == 2) {
            handleDelete(pWallet);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String s = getCurrentMnem(password, pWallet.getMnem());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1) {
                                WalletManager manager = new WalletManager();
                                manager.showMnemDialog(MyWalletActivity.this, s, pWallet);
                            }
                            dismissLoadingDialog();
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Inflates the footer with no parent and attaches it below the wallet rows. Each of its three
     * entries starts another activity without finishing this one, so when the user comes back,
     * onResume's refresh shows any wallet created or imported there.
     */
    private void initFooterView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.pwallet_footer_my_wallet, null);
        LinearLayout llCreateWallet = rootView.findViewById(R.id.ll_create_wallet);
        TextView tvImportMnem = rootView.findViewById(R.id.tv_import_mnem);
        TextView tvImportPrivateKey = rootView.findViewById(R.id.tv_import_private_key);

        llCreateWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CreateWalletActivity.class);
                startActivity(intent);
            }
        });
        tvImportMnem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImportMnemWalletActivity.class);
                startActivity(intent);
            }
        });
        tvImportPrivateKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImportPrivateKeyWalletActivity.class);
                startActivity(intent);
            }
        });

        mRvList.addFooterView(rootView);
    }

    /**
     * Switches the name view from a weighted width to wrap_content and caps it at
     * adapterTvNameMaxWidth. That value is the width the first bound row measured under its
     * original layout weight, so short names shrink to fit and long ones stop at that width.
     */
    private void setTvNameMaxWidth(TextView tvName) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0;
        tvName.setLayoutParams(layoutParams);
        tvName.setMaxWidth(adapterTvNameMaxWidth);
    }

    /**
     * Also called before a delete and whenever a row starts to open, so at most one row stays
     * swiped open at a time.
     */
    public void closeSwipeLayouts() {
        for (SwipeItemLayout s : mOpenSwipes) {
            s.close();
        }
        mOpenSwipes.clear();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // Holds the simple class name of the launching fragment. Row binding compares it with
        // HomeFragment, and row taps compare it with HomeFragment and MyFragment.
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void initRefresh() {
        super.initRefresh();
        // Pull-to-refresh reruns refresh. refresh calls onRefreshComplete only when it finds
        // wallets, because an empty table leaves this screen.
        mRefreshContext = new RefreshContext(this, 1);
        mRefreshContext.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        //布局管理
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        //适配器
        mCommonAdapter = new CommonAdapter<PWallet>(mContext, R.layout.pwallet_listitem_my_wallet, mWalletList) {
            @Override
            protected void convert(final ViewHolder holder, final PWallet pWallet, int position) {
                final TextView tvName = (TextView) holder.getView(R.id.tv_name);
                //name
                if (adapterTvNameMaxWidth < 0) {
                    tvName.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapterTvNameMaxWidth < 0) {
                                adapterTvNameMaxWidth = tvName.getWidth();
                            }
                            setTvNameMaxWidth(tvName);
                            tvName.setText(pWallet.getName());
                        }
                    });
                } else {
                    setTvNameMaxWidth(tvName);
                    tvName.setText(pWallet.getName());
                }
                //修改背景
                if (pWallet.isPriKeyWallet()) {
                    holder.setBackgroundRes(R.id.fl_my_wallet, R.mipmap.pwallet_bg_private_key_wallet);

                    if (pWallet.getId() == PreferencesUtils.getLong(mContext, "pwallet_id")) {
                        holder.setVisible(R.id.layout_symbol, true);
                        holder.setVisible(R.id.tv_current_wallet_symbol, true);
                        holder.setVisible(R.id.tv_already_backup_symbol, false);
                    } else {
                        holder.setVisible(R.id.layout_symbol, false);
                    }
                    holder.setText(R.id.tv_wallet_type, getString(R.string.pwallet_wallet_private_key_wallet));
                    holder.setImageResource(R.id.iv_wallet, R.mipmap.pwallet_icon_private_key_wallet);
                } else {
                    holder.setBackgroundRes(R.id.fl_my_wallet, R.mipmap.pwallet_bg_mnem_wallet);
                    holder.setVisible(R.id.layout_symbol, true);
                    holder.setVisible(R.id.tv_current_wallet_symbol, pWallet.getId() == PreferencesUtils.getLong(mContext, "pwallet_id"));
                    holder.setVisible(R.id.tv_already_backup_symbol, true);
                    //查看助记词
                    holder.setOnClickListener(R.id.tv_already_backup_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPassword(pWallet, 1);
                        }
                    });
                    holder.setText(R.id.tv_wallet_type, getString(R.string.pwallet_wallet_mnem_wallet));
                    holder.setImageResource(R.id.iv_wallet, R.mipmap.pwallet_icon_mnem_wallet);
                }
                //资产
                holder.setText(R.id.tv_amount, BigDecimalExtKt.formatRounded(BigDecimal.valueOf(pWallet.getAmounts()), PWalletBaseConfig.walletAssetDigit, PWalletBaseConfig.walletAssetDecimalHalfUp));
                //修改钱包名称
                holder.setOnClickListener(R.id.iv_edit_wallet, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name is refused with a toast. A name already held by any wallet
                        // is also refused, and that includes this wallet's own current name, since
                        // the lookup does not exclude it. Otherwise the new name is saved to this
                        // row and the list reloads.
                        final EditDialogFragment fragment = new EditDialogFragment();
                        fragment.setTitle(getString(R.string.pwallet_wallet_please_input_wallet_nickname));
                        fragment.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        fragment.setType(1)
                                .setRightButtonStr(getString(R.string.glass_baseresource_determine));
                        fragment.setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {

                            @Override
                            public void onRightButtonClick(View view) {
                                String editStr = fragment.getEtInput().getText().toString();
                                if (TextUtils.isEmpty(editStr)) {
                                    ToastUtils.showToast(mContext, getString(R.string.pwallet_wallet_please_input_wallet_nickname));
                                } else {
                                    PWallet existWallet = LitePal.where("name = ?", editStr).findFirst(PWallet.class);
                                    if (existWallet != null) {
                                        Toast.makeText(mContext, getString(R.string.pwallet_wallet_nickname_exist), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    pWallet.setName(editStr);
                                    // Writes the changed fields to the row whose id matches this
                                    // wallet.
                                    pWallet.update(pWallet.getId());
                                    refresh();
                                }
                            }

                            @Override
                            public void onLeftButtonClick(View view) {
                            }
                        });
                        fragment.show(getSupportFragmentManager(), "");
                    }
                });
                //删除钱包
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPassword(pWallet, 2);
                    }
                });

                SwipeItemLayout swipe = (SwipeItemLayout) holder.getView(R.id.sil_my_wallet);
                // A list opened from HomeFragment cannot be swiped. Any other origin enables
                // swiping.
                if (mFrom.equals(HomeFragment.class.getSimpleName())) {
                    swipe.setSwipeAble(false);
                } else {
                    swipe.setSwipeAble(true);
                }
                // Keeps mOpenSwipes in step with what is open on screen. Starting to open a row
                // first closes every row already open.
                swipe.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                    @Override
                    public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                        mOpenSwipes.add(swipeItemLayout);

                    }

                    @Override
                    public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                        mOpenSwipes.remove(swipeItemLayout);

                    }

                    @Override
                    public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                        closeSwipeLayouts();
                    }
                });
            }
        };
        //绑定适配器
        mRvList.setAdapter(mCommonAdapter);
        //recyclerview item点击
        mRvList.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            // position indexes mWalletList directly, so position 0 is the current wallet. From
            // HomeFragment, a tap finishes the screen and posts the chosen wallet as the new
            // current one. From MyFragment, it opens the detail screen with the wallet and its id
            // as extras. Any other origin does nothing.
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                //获取点击的钱包
                PWallet pWallet = mWalletList.get(position);
                //如果是从homeFragment跳转过来，那么则点击钱包后，将点击的钱包更改为当前钱包
                if (HomeFragment.class.getSimpleName().equals(mFrom)) {
                    finish();
                    EventBus.getDefault().post(new MyWalletEvent(pWallet));
                    return;
                }
                //如果是Myfragment跳转过来，跳转到详情
                if (MyFragment.class.getSimpleName().equals(mFrom)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WalletDetailsActivity.class);
                    intent.putExtra(PWallet.class.getSimpleName(), pWallet);
                    intent.putExtra("wallet_id", pWallet.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // Posts the wallet that was current at the last load, so a back press with no row tapped
        // reports an unchanged selection. It is null if no refresh has finished.
        EventBus.getDefault().post(new MyWalletEvent(mCurrentPWallet));
        super.onBackPressedSupport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. Then initIntent fills mFrom, which every later row bind and
        // tap reads, and the footer is attached before initView sets the adapter.
        setCustomTop(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_my_wallet);
        ButterKnife.bind(this);
        setToolBar(mToolbar, R.drawable.pwallet_svg_back);
        setTitle(R.string.pwallet_title_my_wallet);
        initIntent();
        initData();
        initRefresh();
        initFooterView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so wallets added, renamed or deleted elsewhere
        // show up.
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PWallet> wallets = LitePal.findAll(PWallet.class, true);
                if (ListUtils.isEmpty(wallets)) {
                    gotoWeclome();
                    return;
                }

                if (!ListUtils.isEmpty(wallets)) {
                    int currentId = 0;
                    for (int i = 0; i < wallets.size(); i++) {
                        if (wallets.get(i).getId() == PreferencesUtils.getLong(mContext, "pwallet_id")) {
                            currentId = i;
                            break;
                        }
                    }
                    if (wallets.size() > 1) {
                        Collections.swap(wallets, currentId, 0);
                    }
                    mCurrentPWallet = wallets.get(0);
                    PreferencesUtils.putLong(mContext, "pwallet_id", mCurrentPWallet.getId());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the contents of mWalletList on the UI thread, then notifies the
                        // adapter and ends the refresh indicator, so the list seen by row binding
                        // and taps only changes on that thread.
                        mWalletList.clear();
                        mWalletList.addAll(wallets);
                        mCommonAdapter.notifyDataSetChanged();
                        mRefreshContext.onRefreshComplete();
                    }
                });
            }
        }).start();


    }


}

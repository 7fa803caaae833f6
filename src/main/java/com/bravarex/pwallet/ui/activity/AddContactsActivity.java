package com.bravarex.pwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.db.entity.Address;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.Contacts;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.event.CaptureEvent;
import com.bravarex.pwallet.mvp.contract.IAddContactsContract;
import com.bravarex.pwallet.mvp.presenter.AddContactsPresenter;
import com.bravarex.pwallet.ui.activity.qrcode.PWalletQRScannerActivity;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.MyFragment;
import com.bravarex.pwallet.ui.widget.contacts.pinyin.CharacterParser;
import com.bravarex.pwallet.ui.widget.refresh.OnRefreshListener;
import com.bravarex.pwallet.ui.widget.refresh.RefreshContext;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.pwallet.utils.common.RegularUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class AddContactsActivity extends BaseActivity<AddContactsPresenter> implements IAddContactsContract.IView {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R2.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R2.id.rv_address_list)
    RecyclerViewFinal mRvAddressList;
    @BindView(R2.id.rv_list)
    RecyclerViewFinal mRvList;
    @BindView(R2.id.swl_layout)
    SwipeRefreshLayoutFinal mSwlLayout;
    @BindView(R2.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R2.id.et_search)
    EditText mEtSearch;
    @BindView(R2.id.et_phone)
    EditText mEtPhone;
    /**
     * Adapter for the address rows; it renders mAddressList directly.
     */
    private CommonAdapter mCommonAdapter;
    private String mAddress;
    private String mCoinName;
    /**
     * Rows of the contact being built, shared by the row adapter, the text watcher, the scan
     * result handler and the save step.
     */
    private List<Address> mAddressList = new ArrayList<>();
    /**
     * Contents of the drawer's coin list, replaced or extended by the presenter callbacks.
     */
    private List<Coin> mCoinsList = new ArrayList<>();
    private CommonAdapter mDrawAdapter;
    /**
     * Coin names to show when the search box is empty; filled by initData's background query and
     * reused by handleErrors as a fallback.
     */
    private List<String> mLocalCoinList = new ArrayList<>();
    private String keyWord = "";
    /**
     * Next page to request: reset to 1 by refresh and set to currentPage + 1 after each paged
     * result.
     */
    private int mPage = 1;
    private RefreshContext mRefreshContext;
    /**
     * Row whose scan button was tapped last; onMessageEvent writes the scanned text into this row.
     */
    private int mCurrentPositioin;
    /**
     * Row of the focused address field, or -1 when none has been chosen; the shared watcher writes
     * only when this is not -1.
     */
    private int selectedEditTextPosition = -1;

    private DelaySearchHandler mDelaySearchHandler;
    private PWallet mPWallet = new PWallet();
    private static final int MSG_SEARCH = 1;
    private String mFrom;
    private static final int REQUEST_CODE = 1;


    /**
     * Returns true only if the nickname is non-empty and at most 15 characters long, and at least
     * one address row exists whose addresses are all non-empty, at least 20 characters long and
     * accepted by RegularUtils.checkAddress. The first failing check shows a toast and returns
     * false. For example, a 16-character nickname is rejected before any address is looked at.
     */
    private boolean checked(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(mContext, getString(R.string.pwallet_my_add_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (nickName.length() >= 16) {
            Toast.makeText(mContext, getString(R.string.pwallet_my_add_less_16), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ListUtils.isEmpty(mAddressList)) {
            for (Address address : mAddressList) {
                String addressStr = address.getAddress();
                if (TextUtils.isEmpty(addressStr)) {
                    Toast.makeText(mContext, getString(R.string.pwallet_my_add_add) + address.getCointype() +
                            getString(R.string.pwallet_my_add_address), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The length check runs first, so a 19-character address is rejected without
                // reaching the pattern check.
                if (addressStr.length() < 20 || !RegularUtils.checkAddress(addressStr)) {
                    Toast.makeText(mContext, address.getCointype() + getString(R.string.pwallet_my_add_address_illegal), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            // Reached when the address list is empty: a contact needs at least one address.
            Toast.makeText(mContext, getString(R.string.pwallet_my_add_add_address), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Uses reflection to set DrawerLayout's private mMinDrawerMargin on mDrawerLayout; if the
     * field cannot be found or set, the exception is printed and the default margin stays.
     */
    private void configDraw() {
        try {
            Field leftDragger = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            leftDragger.setAccessible(true);
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the margin is
            // 300 pixels whatever the screen density.
            int measure = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 300, getResources().getDisplayMetrics());
            leftDragger.set(mDrawerLayout, measure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One watcher serves every address row: it is attached to a field only while that field has
     * focus, and it copies the trimmed text into the row at selectedEditTextPosition.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (selectedEditTextPosition != -1) {
                mAddressList.get(selectedEditTextPosition).setAddress(s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnTextChanged(R2.id.et_nick_name)
    public void handleNickName(Editable editable) {
        String text = editable.toString();
    }




    /**
     * Debounces searching: each change cancels any pending MSG_SEARCH and schedules a new one 500
     * ms later. Only a pause of 500 ms after the last keystroke reaches DelaySearchHandler, whose
     * autoRefresh runs refresh with the latest keyWord.
     */
    @OnTextChanged(R2.id.et_search)
    public void handleSearch(Editable editable) {
        String trim = editable.toString();
        if (mDelaySearchHandler.hasMessages(MSG_SEARCH)) {
            mDelaySearchHandler.removeMessages(MSG_SEARCH);
        }
        keyWord = trim.trim();
        mDelaySearchHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
    }

    /**
     * On a failed or rejected request, the drawer falls back to bare local coin names (names only,
     * no nickname or icon), and both the refresh and load-more indicators are stopped.
     */
    private void handleErrors() {
        mCoinsList.clear();

        for (String s : mLocalCoinList) {
            Coin coin = new Coin();
            coin.setName(s);
            mCoinsList.add(coin);
        }

        mRefreshContext.onRefreshComplete();
        mRvList.onLoadMoreComplete();
        mDrawAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Reads the current wallet id from preferences and loads that PWallet. A background thread
        // then queries its coins and hands them to the UI thread, which appends the names to
        // display to mLocalCoinList; each call appends again.
        long id = PreferencesUtils.getLong(mContext, "pwallet_id");
        mPWallet.setId(id);
        mPWallet = (PWallet) LitePal.find(PWallet.class, mPWallet.getId());

        //先从本地数据库查询数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query runs off the main thread; only adapter and list updates are
                // posted back with runOnUiThread.
                final List<Coin> coins = refreshCoinList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCommonAdapter.notifyDataSetChanged();

                        //获取本地将要显示的币类型
                        List<String> displayList = mPresenter.getCoinDisplayList(coins);
                        mLocalCoinList.addAll(displayList);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // When an address extra is present, initView turns it and coinName into a prefilled first
        // row.
        mAddress = getIntent().getStringExtra("address");
        mCoinName = getIntent().getStringExtra("coinName");
        mFrom = getIntent().getStringExtra("from");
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

        //自动开始刷新
        mRefreshContext.autoRefresh();

        //上拉加载更多
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests page mPage of 20 coins for the current keyword; the answer arrives in
                // the paged showLogicSuccess.
                mPresenter.searchCoinList(mPage, 20, keyWord, "", "");
            }
        });
    }

    /**
     * Hint text sizes come from an AbsoluteSizeSpan with dip set to true, so a size of 15 shows
     * the hint at 15 dp whatever the field's own text size.
     */
    private void setHintSize(EditText editText, String hint, int size) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(ss));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        super.initView();
        mDrawerLayout.setStatusBarBackground(R.color.pwallet_333649);

        mRvAddressList.setLayoutManager(new LinearLayoutManager(this));
        // The footer's add button hides the keyboard and opens the coin drawer from the END edge;
        // picking a coin there adds the row.
        View footer = LayoutInflater.from(mContext).inflate(R.layout.pwallet_footer_edit_address_add, null);
        LinearLayout linearLayout = footer.findViewById(R.id.ll_address_add);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mDrawerLayout.openDrawer(Gravity.END);
            }
        });
        mRvAddressList.addFooterView(footer);
        // Each row shows its coin type and current address. Its scan button remembers the row and
        // opens the scanner, and its delete button removes that Address object and rebinds every
        // row.
        mCommonAdapter = new CommonAdapter<Address>(mContext, R.layout.pwallet_listitem_edit_address, mAddressList) {
            @Override
            protected void convert(ViewHolder holder, final Address address, final int position) {
                holder.setText(R.id.tv_coin_type, address.getCointype());

                // Every row, including a prefilled row 0, shows the row's current model value.
                if (mAddress != null) {
                    if (position == 0) {
                        holder.setText(R.id.et_address, address.getAddress());
                    } else {
                        holder.setText(R.id.et_address, address.getAddress());
                    }
                } else {
                    holder.setText(R.id.et_address, address.getAddress());
                }
                holder.setOnClickListener(R.id.iv_scan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scanned text arrives later through onMessageEvent, which writes it
                        // into this row.
                        mCurrentPositioin = position;
                        Intent intent = new Intent(mContext, PWalletQRScannerActivity.class);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal is by object, and notifyDataSetChanged rebinds all rows, so the
                        // positions stored in tags and listeners are refreshed after the shift.
                        mAddressList.remove(address);
                        mCommonAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(mContext, getString(R.string.pwallet_my_delete_success));
                    }
                });

                EditText editText = (EditText) holder.getView(R.id.et_address);
                // The row position is stored on the view because recycled fields are rebound to
                // other rows; the focus and touch listeners read it from here.
                editText.setTag(position);
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText editText = (EditText) v;
                        if (hasFocus) {
                            selectedEditTextPosition = (int) editText.getTag();
                            // Attaching on focus and detaching on blur means the setText calls
                            // made while rebinding unfocused rows do not write into the model.
                            editText.addTextChangedListener(mTextWatcher);
                        } else {
                            editText.removeTextChangedListener(mTextWatcher);
                        }
                    }
                });

                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A finished tap also records the row; returning false lets the EditText
                        // still handle the touch and take focus.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            EditText editText = (EditText) v;
                            selectedEditTextPosition = (int) editText.getTag();
                        }

                        return false;
                    }
                });
            }
        };

        // The address passed in the intent becomes row 0, added before the adapter is set on the
        // list.
        if (mAddress != null) {
            Address address = new Address();
            address.setCointype(mCoinName);
            address.setAddress(mAddress);
            mAddressList.add(address);
            mCommonAdapter.notifyItemInserted(0);
        }

        mRvAddressList.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomTop(true);
        mFullscreen = true;
        mStatusColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_add_contacts);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, R.id.tv_title, R.drawable.pwallet_svg_back_white);
        setTitle(R.string.pwallet_title_add_contacts);

        // Order matters: initIntent runs before initView, which reads mAddress, and initDraw runs
        // before initRefresh, whose autoRefresh leads to results that update mDrawAdapter.
        initData();
        mDelaySearchHandler = new DelaySearchHandler();
        setHintSize(mEtNickName, getString(R.string.pwallet_my_add_less_16), 15);
        setHintSize(mEtPhone, getString(R.string.pwallet_my_add_11), 15);
        initIntent();
        initView();
        initDraw();
        initRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the save action matched in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.pwallet_save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart and removal here; the isRegistered checks keep EventBus
        // from registering this activity twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Type 100 carries scanned text, which replaces the address of the row whose scan button was
     * tapped last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CaptureEvent event) {
        int type = event.getType();
        String text = event.getText();
        if (type == 100) {
            mAddressList.get(mCurrentPositioin).setAddress(text);
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            String nickName = mEtNickName.getText().toString().trim();
            final String phone = mEtPhone.getText().toString().trim();
            // The header is CharacterParser's getSelling of the nickname, computed before
            // validation.
            String nick = CharacterParser.getInstance().getSelling(nickName);
            if (checked(nickName)) {
                final Contacts contacts = new Contacts();
                contacts.setNickName(nickName);
                contacts.setHeader(nick);
                contacts.setPhone(phone);

                // The addresses are saved before the contact so they exist as rows when the
                // contact saves its association to them.
                LitePal.saveAll(mAddressList);
                contacts.setAddressList(mAddressList);

                final boolean result = contacts.save();
                // If the save fails, nothing is shown and the activity stays open.
                if (result) {
                    Intent intent = new Intent(mContext, ContactsActivity.class);
                    intent.putExtra("from", MyFragment.class.getSimpleName());
                    startActivity(intent);
                    finish();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Restarts at page 1. With an empty search box the presenter gets the local coin names and
     * answers through the unpaged showLogicSuccess; otherwise page 1 of the keyword search is
     * requested.
     */
    @Override
    protected void refresh() {
        super.refresh();
        mPage = 1;
        //查询本地显示币种
        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            mPresenter.getCoinList(mLocalCoinList);
        } else {
            mPresenter.searchCoinList(mPage, 20, keyWord, "", "");
        }
    }

    @Override
    public void showStart() {

    }

    @Override
    public void showFailure(String msg) {
        handleErrors();
    }

    @Override
    public void showLogicFailure(String msg) {
        handleErrors();
    }

    /**
     * Page 1 replaces the list and ends pull-to-refresh; later pages append. A page with fewer
     * than 20 coins counts as the last. For example, page 1 with 20 coins sets mPage to 2 and
     * keeps load-more on, and then page 2 with 7 coins turns it off.
     */
    @Override
    public void showLogicSuccess(List<Coin> coinList, int currentPage) {
        mPage = currentPage + 1;
        boolean isEmpty = coinList.size() < 20;

        if (currentPage == 1) {
            mCoinsList.clear();
            mRefreshContext.onRefreshComplete();
        }

        mCoinsList.addAll(coinList);

        mRvList.setHasLoadMore(!isEmpty);
        mRvList.onLoadMoreComplete();

        mDrawAdapter.notifyDataSetChanged();
    }

    /**
     * An unpaged result, such as the local coin list, replaces the drawer contents.
     */
    @Override
    public void showLogicSuccess(List<Coin> coinList) {
        mCoinsList.clear();

        mCoinsList.addAll(coinList);
        mRefreshContext.onRefreshComplete();

        mRvList.onLoadMoreComplete();
        mDrawAdapter.notifyDataSetChanged();
    }

    @Override
    protected AddContactsPresenter getPresenter() {
        return new AddContactsPresenter(mDataManager);
    }

    /**
     * Sets up the drawer's coin list: each row shows name, nickname and icon, and tapping a coin
     * closes the drawer and appends an empty address row of that coin type.
     */
    private void initDraw() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mDrawAdapter = new CommonAdapter<Coin>(mContext, R.layout.pwallet_listitem_coin_contacts, mCoinsList) {
            @Override
            protected void convert(ViewHolder holder, final Coin coin, int position) {
                holder.setText(R.id.tv_name, coin.getName());
                // The nickname is shown wrapped in full-width parentheses.
                holder.setText(R.id.tv_nick_name, "（" + coin.getNickname() + "）");

                ImageView imageView = (ImageView) holder.getView(R.id.iv_coin);
                Glide.with(mContext)
                        .load(coin.getIcon())
                        .into(imageView);
            }
        };
        mRvList.setAdapter(mDrawAdapter);
        mRvList.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                mDrawerLayout.closeDrawer(Gravity.END);
                Coin coin = mCoinsList.get(position);

                Address address = new Address();
                address.setCointype(coin.getName());
                mAddressList.add(address);

                mCommonAdapter.notifyItemInserted(mAddressList.size() - 1);
            }
        });
    }

    /**
     * Loads the current wallet's coins with status 1; the true flag asks LitePal to load
     * associated data eagerly as well.
     */
    private List<Coin> refreshCoinList() {
        return LitePal
                .where("pwallet_id = ? and status = ?", String.valueOf(mPWallet.getId()),
                        String.valueOf(1))
                .find(Coin.class, true);
    }

    /**
     * Created on the main thread in onCreate, so its messages run there; any message it receives
     * triggers autoRefresh with the current keyWord.
     */
    private class DelaySearchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRefreshContext.autoRefresh();
        }
    }
}

/*
 * Shows one wallet transaction's details: status, time, amount, addresses, hash, block, note and
 * fee. onCreate runs initIntent, which either reads a Transactions and Coin from the intent extras
 * or, when opened from JGMessageReceiver, queries the transaction by hash through GoUtils and
 * parses the JSON with Gson. initRequest then asks the presenter for the block-explorer URL, the
 * local remark and the withhold info, and initData fills the views. Each of the three success
 * callbacks posts a message with what 1 to RequestHandle, which sums them and, on reaching 3,
 * calls handleFee to pick the fee text. Clicks copy addresses, open the explorer page, start
 * adding a contact or open the share popup.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.bean.go.Transactions;
import com.bravarex.pwallet.bean.go.response.TransactionDetailResponse;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.db.entity.Address;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.contract.ITransactionDetailsContract;
import com.bravarex.pwallet.mvp.presenter.TransactionDetailsPresenter;
import com.bravarex.pwallet.receiver.JGMessageReceiver;
import com.bravarex.pwallet.request.response.model.LocalRemark;
import com.bravarex.pwallet.request.response.model.WithHold;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.MyFragment;
import com.bravarex.pwallet.ui.widget.EditDialogFragment;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.glass.lib_base.utils.ClipboardUtils;
import com.bravarex.pwallet.utils.common.ListUtils;
import com.bravarex.pwallet.utils.common.TimeUtils;
import com.bravarex.pwallet.utils.common.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.litepal.LitePal;

public class TransactionDetailsActivity extends BaseActivity<TransactionDetailsPresenter> implements ITransactionDetailsContract.IView {

    /**
     * Compared with mName in initData; when the coin name equals this value, the on-chain note is
     * not written into mTvNote.
     */
    public static final String ZWG_YBA = "ZWGYBA";

    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.iv_status)
    ImageView mIvStatus;
    @BindView(R2.id.tv_status)
    TextView mTvStatus;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R2.id.tv_number)
    TextView mTvNumber;
    @BindView(R2.id.ll_miner)
    LinearLayout ll_miner;
    @BindView(R2.id.tv_miner)
    TextView mTvMiner;
    @BindView(R2.id.tv_out_address)
    TextView mTvOutAddress;
    @BindView(R2.id.tv_in_address)
    TextView mTvInAddress;
    @BindView(R2.id.tv_local_note)
    TextView mTvLocalNote;
    @BindView(R2.id.tv_block)
    TextView mTvBlock;
    @BindView(R2.id.tv_hash)
    TextView mTvHash;
    @BindView(R2.id.ly_local_remarks)
    LinearLayout mLyLocalRemarks;
    @BindView(R2.id.tv_note)
    TextView mTvNote;
    @BindView(R2.id.btn_add_contacts)
    Button mBtnAddContacts;
    @BindView(R2.id.tv_coin)
    TextView mTvCoin;
    @BindView(R2.id.tv_inout)
    TextView mTvInout;
    @BindView(R2.id.iv_share)
    ImageView mIvShare;

    /**
     * Fee unit from showWithHoldSuccess; handleFee shows it only for BTY child coins.
     */
    private String mCoinsName;
    /**
     * Last remark from the presenter, possibly null; handleFee takes the coins fee from it.
     */
    private LocalRemark mLocalRemark;
    /**
     * Stays empty until showBrowserUrlSuccess appends the txid, so the explorer page and share
     * popup get "" if used before that callback.
     */
    private String mBrowserUrl = "";
    /**
     * Set only on the non-push path; initRequest sends no requests while it is null.
     */
    private Coin mCoin;

    private Transactions mTransaction;
    /**
     * Coin label shown next to the amount; on the push path it is the token symbol if non-empty,
     * else the coin type.
     */
    private String mName;
    private String mFrom;
    /**
     * The three values below come from push-notification extras and are used only for the hash
     * query.
     */
    private String mNCoinType;
    private String mNHash;
    private String mNTokenSymbol;
    private RequestHandle mRequestHandle;

    /**
     * Running sum of message what values in RequestHandle; three callbacks of 1 give 1, 2, 3, and
     * then it is reset to 0.
     */
    private int totalWhat = 0;

    @Override
    protected void configWallets() {
        super.configWallets();
    }

    @Override
    protected void initData() {
        super.initData();
        if (PWalletBaseConfig.mainCoinFilterTokenFeeBill) {
            //是否显示交易详情里的手续费，可以通过此字段进行配置
            ll_miner.setVisibility(View.VISIBLE);
        } else {
            ll_miner.setVisibility(View.GONE);
        }
        if (mTransaction != null) {
            mTvOutAddress.setText(mTransaction.getFrom());
            if (mTransaction.getNickName() == null) {
                mBtnAddContacts.setVisibility(View.VISIBLE);
            } else {
                mBtnAddContacts.setVisibility(View.GONE);
            }
            if (mTransaction.getTo().length() > 10) {
                mTvInAddress.setText(mTransaction.getTo());
            } else {
                mTvInAddress.setText(mTransaction.getTo());
            }
            mTvHash.setText(mTransaction.getTxid());

            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces every paint flag, which is
            // why anti-aliasing is switched on again on the next line.
            mTvHash.getPaint().setFlags(8);
            mTvHash.getPaint().setAntiAlias(true);

            mTvBlock.setText(String.valueOf(mTransaction.getHeight()));

            // Block time is in seconds and is multiplied by 1000L for milliseconds; the long
            // literal keeps the product in long arithmetic.
            mTvTime.setText(TimeUtils.formatDate(mTransaction.getBlocktime() * 1000L));

            if (!TextUtils.isEmpty(mTransaction.getNickName())) {
                mTvNickName.setText(String.format(getString(R.string.pwallet_wallet_from_XX), mTransaction.getNickName()));
            }
            String inout = "";
            // A type of "send" gets "-"; every other type gets "+".
            if (mTransaction.getType().equals("send")) {
                inout = "-";
            } else {
                inout = "+";
            }
            mTvInout.setText(inout);

            mTvNumber.setText(mTransaction.getValue());

            mTvCoin.setText(mName);

            // Only the push path sets mNCoinType, so only there is the fee written now; handleFee
            // may overwrite it later.
            if (!TextUtils.isEmpty(mNCoinType)) {
                mTvMiner.setText(mTransaction.getFee() + " " + mNCoinType);
            }

            if (!ZWG_YBA.equals(mName)) {
                mTvNote.setText(TextUtils.isEmpty(mTransaction.getNote()) ? getString(R.string.pwallet_home_no) : mTransaction.getNote());
            }


            // Local remarks can be edited only for outgoing transactions.
            mLyLocalRemarks.setVisibility(mTransaction.getType().equals("send") ? View.VISIBLE : View.GONE);
            int status = mTransaction.getStatus();
            // Status -1 is failed, 0 is confirming and 1 is success; any other value leaves the
            // status text and icon unchanged.
            switch (status) {
                case -1:
                    handleStatus(getString(R.string.pwallet_home_transaction_fails), R.mipmap.pwallet_icon_fail);
                    break;
                case 0:
                    handleStatus(getString(R.string.pwallet_home_confirming), R.mipmap.pwallet_icon_waitting);
                    break;
                case 1:
                    handleStatus(getString(R.string.pwallet_home_transaction_success), R.mipmap.pwallet_icon_success);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleStatus(String status, int iconId) {
        mTvStatus.setText(status);
        mIvStatus.setBackgroundResource(iconId);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        mFrom = getIntent().getStringExtra("from");
        // Opening from the push receiver carries only coin type, token symbol and hash, so the
        // full transaction has to be fetched.
        if (mFrom.equals(JGMessageReceiver.class.getSimpleName())) {
            mNCoinType = getIntent().getStringExtra("coin_type");
            mNTokenSymbol = getIntent().getStringExtra("token_symbol");
            mNHash = getIntent().getStringExtra("hash");
            // Runs inline during onCreate, before initRequest and initData read mTransaction.
            queryTransactionByTxid();
            mName = TextUtils.isEmpty(mNTokenSymbol) ? mNCoinType : mNTokenSymbol;
        } else {
            mTransaction = (Transactions) getIntent().getSerializableExtra(Transactions.class.getSimpleName());
            mCoin = (Coin) getIntent().getSerializableExtra(Coin.class.getSimpleName());
            mName = mCoin.getName();
        }
    }

    private void queryTransactionByTxid() {
        // GoUtils returns a JSON string; its result object becomes mTransaction.
        String response = GoUtils.queryTransactionByTxid(mNCoinType, mNTokenSymbol, mNHash);
        TransactionDetailResponse transactionDetailResponse = new Gson().fromJson(response, TransactionDetailResponse.class);
        mTransaction = transactionDetailResponse.getResult();
    }

    /**
     * 初始化网络请求
     */
    private void initRequest() {
        // On the push path mCoin is null, so no requests go out, no messages are counted and
        // handleFee never runs.
        if (mCoin != null) {
            mPresenter.getBrowserUrl(mCoin.getPlatform());
            mPresenter.getLocalRemarks(mTransaction.getTxid());
            mPresenter.getWithHold(mCoin.getPlatform(), mCoin.getName());
        }
    }

    @OnClick({R2.id.tv_out_address, R2.id.tv_in_address, R2.id.tv_hash,
            R2.id.btn_add_contacts, R2.id.iv_share})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_out_address) {
            ClipboardUtils.setText(mTvOutAddress.getText().toString().trim());
        } else if (view.getId() == R.id.tv_in_address) {
            ClipboardUtils.setText(mTvInAddress.getText().toString().trim());
        } else if (view.getId() == R.id.tv_hash) {
            gotoWebAppDetailsActivity();
        } else if (view.getId() == R.id.btn_add_contacts) {
            // The counterparty is the recipient for a send and the sender otherwise.
            String address;
            if (mTransaction.getType().equals("send")) {
                address = mTransaction.getTo();
            } else {
                address = mTransaction.getFrom();
            }
            // An address that already has a nickname in the local database is reported as already
            // added instead of opening the form.
            if (!TextUtils.isEmpty(getNickNameFromAddress(address))) {
                ToastUtils.showToast(mContext, getString(R.string.pwallet_home_added_contacts));
            } else {
                Intent intent = new Intent(mContext, AddContactsActivity.class);
                intent.putExtra("from", MyFragment.class.getSimpleName());

                if (mTransaction == null) {
                    return;
                } else {
                    intent.putExtra("address", address);
                    intent.putExtra("coinName", mName);
                }
                startActivity(intent);
            }
        } else if (view.getId() == R.id.iv_share) {
            // The config flag turns sharing off; the click then only shows a toast.
            if (!PWalletBaseConfig.shareEnabled) {
                ToastUtils.showToast(mContext, getString(R.string.glass_baseresource_temp_not_open));
                return;
            }
            // With no Coin, a null address is passed to the popup.
            mPresenter.showSharePopup(mBrowserUrl, this, mLyLocalRemarks, mBtnAddContacts, mCoin == null ? null : mCoin.getAddress());

        }
    }


    /**
     * 跳转区块浏览器链接
     */
    private void gotoWebAppDetailsActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("h5_url", mBrowserUrl);
        bundle.putString("name", getString(R.string.pwallet_home_block_chain_browser));
        // Opens the in-app web page route with the explorer URL and a title.
        NewPage.navigateWithBundle("/wallet/h5", bundle);
    }

    /**
     * 获取昵称
     */
    private String getNickNameFromAddress(String address) {
        // A null or empty address is returned unchanged.
        if (TextUtils.isEmpty(address)) {
            return address;
        }

        // Passing true to find loads associated models eagerly, so getContacts is filled in; only
        // the first match is used.
        List<Address> addresses = LitePal.where("address = ?", address).find(Address.class, true);
        Address found = ListUtils.isEmpty(addresses) ? null : addresses.get(0);
        if (found == null) {
            return null;
        }
        return found.getContacts().getNickName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so its callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showBrowserUrlSuccess(String url) {
        // The message is queued on the handler's looper, so handleFee runs only after this
        // callback returns, once mBrowserUrl is stored.
        mRequestHandle.sendEmptyMessage(1);
        // The explorer base URL is completed with the transaction hash.
        mBrowserUrl = url + mTransaction.getTxid();
    }

    @Override
    public void showLocalRemarksSuccess(LocalRemark data) {
        // Stored before the null check so handleFee sees a null remark and falls back to the
        // transaction fee.
        mLocalRemark = data;
        mRequestHandle.sendEmptyMessage(1);
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getMemo())) {
            mTvLocalNote.setText(getString(R.string.pwallet_home_no));
        } else {
            mTvLocalNote.setText(data.getMemo());
        }
    }

    /** The local note is edited in a dialog and kept by the backend. */
    private void editLocalRemarks() {
        final EditDialogFragment fragment = new EditDialogFragment();
        fragment.setTitle(getString(R.string.pwallet_home_local_remarks));
        fragment.setHint(getString(R.string.pwallet_home_local_remarks));
        fragment.setInputType(InputType.TYPE_CLASS_TEXT);
        // The left button does nothing; only the right button sends the edit.
        fragment.setType(1)
                .setRightButtonStr(getString(R.string.pwallet_ok))
                .setOnButtonClickListener(new EditDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        // The trimmed text goes to the presenter; showUpdateRemarksSuccess then
                        // writes it into the view.
                        mPresenter.updateLocalRemarks(mTransaction.getTxid(), fragment.getEtInput().getText().toString().trim());
                    }
                });
        fragment.showDialog(getString(R.string.pwallet_home_local_remarks), getSupportFragmentManager());
    }

    @Override
    public void showUpdateRemarksSuccess(String memo) {
        mTvLocalNote.setText(memo);
    }

    @Override
    public void showWithHoldSuccess(WithHold withHold) {
        // Counted even when withHold is null, so the total can still reach 3.
        mRequestHandle.sendEmptyMessage(1);
        if (withHold != null) {
            mCoinsName = withHold.getCoinsName();
        }
    }

    @Override
    public void showFailure(String error) {
        // Failures post no message, so if any of the three requests fails the count never reaches
        // 3 and the fee is not updated.
        ToastUtils.showToast(mContext, error);
    }

    @Override
    protected TransactionDetailsPresenter getPresenter() {
        return new TransactionDetailsPresenter(mDataManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomTop(true);
        mStatusColor = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_transaction_details);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, R.id.tv_title, R.drawable.pwallet_svg_back);
        setTitle(R.string.pwallet_title_transaction_details);

        // Created before initRequest because the presenter callbacks post to it.
        mRequestHandle = new RequestHandle();
        // Order matters: initIntent sets mTransaction and mCoin, which initRequest and initData
        // then read.
        initIntent();
        initRequest();
        initData();
        configWallets();
        mLyLocalRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editLocalRemarks();
            }
        });
    }

    /**
     * 三个请求都返回后再处理矿工费显示
     */
    class RequestHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            totalWhat += msg.what;
            if (totalWhat == 3) {
                handleFee();
                totalWhat = 0;
            }
        }
    }

    /**
     * 处理矿工费显示的逻辑
     */
    private void handleFee() {
        // For a BTY child coin with a withhold coins name and a remark, the remark's coins fee is
        // shown in that unit; otherwise the transaction fee is shown with the coin's chain name.
        if (isBTYChild() && !TextUtils.isEmpty(mCoinsName) && mLocalRemark != null) {
            Log.d("TransactionDetailsActiv", String.valueOf(mLocalRemark.getCoinsFee()));
            mTvMiner.setText(mLocalRemark.getCoinsFee() + " " + mCoinsName);
        } else {
            mTvMiner.setText(mTransaction.getFee() + " " + mCoin.getChain());
        }
    }

    /**
     * True when the chain is "BTY" but the platform is not "bty".
     */
    private boolean isBTYChild() {
        return "BTY".equals(mCoin.getChain()) && !"bty".equals(mCoin.getPlatform());
    }

    /**
     * A BTY child coin whose treaty is "2".
     */
    private boolean isBTYCoins() {
        return isBTYChild() && "2".equals(mCoin.getTreaty());
    }

    /**
     * A BTY child coin whose treaty is "1".
     */
    private boolean isBTYToken() {
        return isBTYChild() && "1".equals(mCoin.getTreaty());
    }
}

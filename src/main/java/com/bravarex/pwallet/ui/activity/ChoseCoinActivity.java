/*
 * Shows the chains returned by getSupportedChain as a list, with the coin passed in by the caller
 * marked as chosen. When a row is tapped, that coin is marked, returned to the caller as the
 * activity result and the screen finishes. The list, the adapter and mCoin are shared between the
 * setup steps, the network callback and the click handler.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.bumptech.glide.Glide;
import com.bravarex.glass.lib_base.BaseApplication;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.bean.ChoseCoin;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.utils.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChoseCoinActivity extends BaseActivity {

    @BindView(R2.id.listView)
    RecyclerViewFinal listView;

    private List<ChoseCoin> list;
    private CommonAdapter mAdapter;
    ChoseCoin mCoin;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mToolbarShadow = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_chose_coin);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_wallet_detail_choose_chain);

        // initView, initIntent and initData must run before addData. The network callback writes
        // into list, reads mCoin and refreshes mAdapter, and only these steps set all three.
        initView();
        initIntent();
        initData();

        addData();
    }

    private void addData() {
        showLoadingDialog();
        mDataManager.getSupportedChain()
                .enqueue(new BaseCallback<HttpResponse<List<ChoseCoin>>>() {
                    @Override
                    public void onError(Call<HttpResponse<List<ChoseCoin>>> call, String error) {
                        super.onError(call, error);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void handleBusinessError(Call<HttpResponse<List<ChoseCoin>>> call, Response<HttpResponse<List<ChoseCoin>>> response) {
                        super.handleBusinessError(call, response);
                        // A response with no body falls back to the generic bad-network text.
                        // Otherwise the server's own message is shown.
                        String message = response.body() == null ?
                                BaseApplication.sInstance.getString(R.string.glass_baseresource_network_is_bad) :
                                response.body().getMsg();
                        Toast.makeText(ChoseCoinActivity.this, message, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onSuccess(Call<HttpResponse<List<ChoseCoin>>> call, Response<HttpResponse<List<ChoseCoin>>> response) {
                        dismissLoadingDialog();
                        List<ChoseCoin> data = response.body().getData();
                        // An empty or missing list shows the empty view and leaves the adapter
                        // untouched.
                        if (ListUtils.isEmpty(data)) {
                            showEmpty();
                            return;
                        }
                        list.addAll(data);
                        // The caller's coin is matched by name and only the first match is marked.
                        // mCoin keeps the caller's object rather than the list entry.
                        if (mCoin != null) {
                            for (ChoseCoin coin : list) {
                                if (TextUtils.equals(mCoin.getName(), coin.getName())) {
                                    coin.setChose(true);
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so items added in addData appear once
        // notifyDataSetChanged runs.
        mAdapter = new CommonAdapter<ChoseCoin>(mContext, R.layout.pwallet_listitem_chose_coin, list) {
            @Override
            protected void convert(ViewHolder holder, ChoseCoin item, int position) {
                holder.setText(R.id.name, item.getName());
                // The mark is set on every bind, both ways, because recycled rows may still carry
                // the previous item's image.
                if (item.isChose())
                    holder.setImageResource(R.id.chose, R.mipmap.pwallet_chose_coin_chose);
                else
                    holder.setImageResource(R.id.chose, R.mipmap.pwallet_chose_coin_unchose);
                ImageView imageView = (ImageView) holder.getView(R.id.icon);
                // Glide loads the item's icon into this row on each bind.
                Glide.with(mContext)
                        .load(item.getIcon())
                        .into(imageView);
            }
        };

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // For a position inside the list, exactly one entry ends up chosen. For example,
                // with three coins and position 1, coins 0 and 2 are cleared, and coin 1 is marked
                // and kept in mCoin.
                for (int i = 0; i < list.size(); i++) {
                    ChoseCoin coin = list.get(i);
                    if (i == position) {
                        coin.setChose(true);
                        mCoin = coin;
                    } else {
                        coin.setChose(false);
                    }
                }
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // The result uses the same extra key that initIntent reads, the simple class name
                // of ChoseCoin, so a caller can pass the returned coin straight back in.
                intent.putExtra(ChoseCoin.class.getSimpleName(), mCoin);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // This is null when the caller passed no coin, and then nothing is pre-marked.
        mCoin = (ChoseCoin) intent.getSerializableExtra(ChoseCoin.class.getSimpleName());
    }

    @Override
    protected void initView() {
        super.initView();
    }

}

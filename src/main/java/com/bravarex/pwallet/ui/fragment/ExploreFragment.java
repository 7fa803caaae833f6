/*
 * Lists block explorers as tappable cards. onCreateView calls the base onCreateView, binds views
 * against mRootView with ButterKnife and calls initData, which wires the back button, builds three
 * fixed entries and shows them in a RecyclerView. A tap opens the entry's address in an in-app web
 * page activity, passing its title and link as intent extras. The first two entries use fixed
 * addresses, and the third takes its name and address from PWalletBaseConfig.
 */
package com.bravarex.pwallet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.config.PWalletBaseConfig;
import com.bravarex.pwallet.ui.activity.web.WebAppDetailsActivity;
import com.bravarex.pwallet.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends BaseFragment {


    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    @BindView(R2.id.iv_back)
    ImageView iv_back;

    @Override
    protected int getLayout() {
        return R.layout.pwallet_fragment_new_explore;
    }

    @Override
    protected void initData() {
        super.initData();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        // The click listener below captures this list, so adapter positions map directly onto
        // these entries.
        List<ItemBean> items = new ArrayList<>();
        // Each title is the chain prefix followed by the localized block browser label, for
        // example "BTC " plus that label.
        items.add(new ItemBean(R.mipmap.pwallet_bg_btc_chain_browser, "BTC "+getString(R.string
                .glass_baseresource_block_browser),
                "https://btc.com"));
        items.add(new ItemBean(R.mipmap.pwallet_bg_eth_chain_browser, "ETH "+getString(R
                .string.glass_baseresource_block_browser),
                "https://cn.etherscan.com"));
        // The third card's label and link are read from PWalletBaseConfig at the moment initData
        // runs.
        items.add(new ItemBean(R.mipmap.pwallet_bg_wallet_chain_browser, PWalletBaseConfig
                .mainCoinBlockBrowserName+" "+getString(R.string
                .glass_baseresource_block_browser), PWalletBaseConfig
                .mainCoinBlockBrowserAddress));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MultiItemTypeAdapter<ItemBean> adapter = new CommonAdapter<ItemBean>(getActivity(), R
                .layout
                .pwallet_listitem_search_browser, items) {
            @Override
            protected void convert(ViewHolder holder, ItemBean itemBean, int position) {
                // Each row's background is the card image for its chain, and only the title text
                // is set.
                holder.itemView.setBackgroundResource(itemBean.bgResId);
                holder.setText(R.id.tv_title, itemBean.title);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position indexes the same list passed to the adapter, which is never changed
                // afterwards, so the index stays valid.
                ItemBean itemBean=items.get(position);
                Intent intent = new Intent(mContext, WebAppDetailsActivity.class);
                // The target activity receives the title under "name" and the link under "h5_url".
                intent.putExtra("name", itemBean.title);
                intent.putExtra("h5_url", itemBean.linkUrl);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs against mRootView after the base onCreateView, and initData follows because
        // it uses the bound views.
        unbinder = ButterKnife.bind(this, mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void useNightMode(boolean isNight) {

    }

    /**
     * Inner, non-static holder for one card: background drawable id, display title and link
     * address.
     */
    class ItemBean{
        int bgResId;
        String title;
        String linkUrl;

        public ItemBean(int cardBgResId, String title, String linkUrl) {
            bgResId=cardBgResId;
            this.title = title;
            this.linkUrl =linkUrl;
        }
    }

}

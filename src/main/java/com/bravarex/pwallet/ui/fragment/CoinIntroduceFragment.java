/*
 * Shows a coin's profile as a column of values. newInstance stores a CoinDetails in the arguments,
 * onCreateView binds eleven text views with ButterKnife and copies fields into them, and
 * onDestroyView unbinds.
 */
package com.bravarex.pwallet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.R2;
import com.bravarex.pwallet.request.response.model.CoinDetails;

public class CoinIntroduceFragment extends Fragment {


    @BindView(R2.id.tv_full_name)
    TextView mTvFullName;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_issued)
    TextView mTvIssued;
    @BindView(R2.id.tv_circulation)
    TextView mTvCirculation;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_official_website)
    TextView mTvOfficialWebsite;
    @BindView(R2.id.tv_white_paper)
    TextView mTvWhitePaper;
    @BindView(R2.id.tv_block_chain_browser)
    TextView mTvBlockChainBrowser;
    @BindView(R2.id.tv_community)
    TextView mTvCommunity;
    @BindView(R2.id.tv_number)
    TextView mTvNumber;
    Unbinder unbinder;

    public static CoinIntroduceFragment newInstance(CoinDetails coinDetails) {
        Bundle bundle = new Bundle();
        // Uses the same key scheme as the basic information fragment, the simple class name, which
        // initData reads back.
        bundle.putSerializable(CoinDetails.class.getSimpleName(), coinDetails);
        CoinIntroduceFragment coinIntroduceFragment = new CoinIntroduceFragment();
        coinIntroduceFragment.setArguments(bundle);
        return coinIntroduceFragment;
    }

    private void initData() {
        // Expects a non-null CoinDetails with a non-null quotation, since both are dereferenced
        // without checks.
        CoinDetails coinDetails = (CoinDetails) getArguments().getSerializable(CoinDetails.class
                .getSimpleName());
        // The full-name row is filled from getSid, while the short name comes from getName.
        mTvFullName.setText(coinDetails.getSid());
        mTvName.setText(coinDetails.getName());
        mTvDate.setText(coinDetails.getRelease());
        // The issued and circulating counts come from the nested quotation object, not from
        // CoinDetails itself.
        mTvIssued.setText(coinDetails.getQuotation().getPublish_count());
        mTvCirculation.setText(coinDetails.getQuotation().getCirculate_count());
        mTvPrice.setText(coinDetails.getPrice());
        mTvOfficialWebsite.setText(coinDetails.getOfficial());
        mTvWhitePaper.setText(coinDetails.getPaper());
        mTvBlockChainBrowser.setText(coinDetails.getArea_search());
        // The community row shows the same fixed string for every coin; nothing from CoinDetails
        // is used.
        mTvCommunity.setText("www.community.example");
        // String.valueOf turns the count into text, so an int count cannot reach the setText(int)
        // overload, which would read it as a string resource id.
        mTvNumber.setText(String.valueOf(coinDetails.getExchange_count()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.pwallet_fragment_coin_introduce, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        // Views are bound before initData fills them.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

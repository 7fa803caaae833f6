/*
 * Shows a coin's introduction text. newInstance packs a CoinDetails into the fragment arguments,
 * and onCreateView inflates the page, binds the text view with ButterKnife and fills it from those
 * arguments; onDestroyView releases the binding.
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

public class BasicInformationFragment extends Fragment {

    @BindView(R2.id.tv_basic_information)
    TextView mTvBasicInformation;
    Unbinder unbinder;

    public static BasicInformationFragment newInstance(CoinDetails coinDetails) {
        Bundle bundle = new Bundle();
        // The key is the class's simple name, and initData reads the value back with the same key,
        // so both sides must stay in step.
        bundle.putSerializable(CoinDetails.class.getSimpleName(), coinDetails);
        BasicInformationFragment basicInformationFragment = new BasicInformationFragment();
        basicInformationFragment.setArguments(bundle);
        return basicInformationFragment;
    }

    private void initData() {
        // Assumes the fragment was created by newInstance; otherwise the arguments hold no
        // CoinDetails to read.
        CoinDetails coinDetails = (CoinDetails) getArguments().getSerializable(CoinDetails.class
                .getSimpleName());
        // An empty introduction shows a localized placeholder instead; the introduction must be
        // non-null for equals to be called.
        if (coinDetails.getIntroduce().equals("")){
            mTvBasicInformation.setText(R.string.pwallet_home_no_currency_introduction);
        }else {
            mTvBasicInformation.setText(coinDetails.getIntroduce());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.pwallet_fragment_basic_information, container,
                false);
        // Binding comes before initData because initData writes to the bound view.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

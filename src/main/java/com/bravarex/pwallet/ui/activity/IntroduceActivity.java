/*
 * Fills the name and nickname straight from the intent's coin, then requests the coin details by
 * the coin's net id. On success, the icon, names and quotation replace what is shown, and a
 * two-page pager with tabs is built from the same details object. On error, only a toast is shown
 * and the pager stays empty.
 */
package com.bravarex.pwallet.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.request.response.model.CoinDetails;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.BasicInformationFragment;
import com.bravarex.pwallet.ui.fragment.CoinIntroduceFragment;
import com.bravarex.pwallet.utils.common.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A coin's introduction: its icon, names and price, then its introduction and its basic facts in
 * two tabs, from the backend's coin details.
 */
public class IntroduceActivity extends BaseActivity {

    ImageView mIvIntroduce;
    LinearLayout mLlIv;
    TextView mTvName;
    TextView mTvPrice;
    TextView mTvNickName;
    TextView mTvDollar;
    TabLayout mTabLayout;
    ViewPager mViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_introduce);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_home_introduction);
        Coin coin = (Coin) getIntent().getSerializableExtra(Coin.class.getSimpleName());
        mTvName.setText(coin.getUIName());
        mTvNickName.setText(coin.getNickname());
        // The net id is stored as a string and parsed here. A non-numeric value throws
        // NumberFormatException before any request is sent.
        mDataManager.getCoinDetails(Integer.parseInt(coin.getNetId())).enqueue(new BaseCallback<HttpResponse<CoinDetails>>() {
            @Override
            public void onSuccess(Call<HttpResponse<CoinDetails>> call, Response<HttpResponse<CoinDetails>> response) {
                // The details are passed straight on from the response body's data.
                showDetails(response.body().getData());
            }

            @Override
            public void onError(Call<HttpResponse<CoinDetails>> call, String error) {
                ToastUtils.showToast(mContext, error);
            }
        });
    }

    private void showDetails(final CoinDetails details) {
        Glide.with(this).load(details.getIcon()).into(mIvIntroduce);
        // The backend's names replace those taken from the intent coin.
        mTvName.setText(details.getName());
        mTvNickName.setText(details.getNickname());
        // Without a quotation, the price and dollar views keep their layout text.
        if (details.getQuotation() != null) {
            mTvPrice.setText(details.getQuotation().getPrice());
            mTvDollar.setText(details.getQuotation().getDollar());
        }
        // The title order matches getItem: index 0 is the introduction and index 1 the basic
        // information.
        final String[] titles = {getString(R.string.pwallet_home_introduction), getString(R.string.pwallet_basic_information)};
        // With this behavior, only the visible page's fragment reaches the resumed state.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Both pages are built from the same details object, so the pages and the header
                // match.
                return position == 0 ? CoinIntroduceFragment.newInstance(details) : BasicInformationFragment.newInstance(details);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tabs are created from getPageTitle, one for each page.
        mTabLayout.setupWithViewPager(mViewpager);
    }
}

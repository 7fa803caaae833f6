/*
 * Footer view for the loadingviewfinal library's load-more contract. It inflates its own layout
 * and shows each state by toggling the spinner and swapping the message text. Every constructor
 * runs init, so both child views are looked up before any show method is called. getFooterView
 * returns the view itself as the footer.
 */
package com.bravarex.pwallet.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ILoadMoreView;

import com.bravarex.pwallet.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AVLoadMoreView extends RelativeLayout implements ILoadMoreView {

    private AVLoadingIndicatorView mPbLoading;
    private TextView mTvMessage;

    public AVLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public AVLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AVLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view. If either id is
     * missing, its field stays null and the show methods would throw.
     */
    private void init(Context context) {
        inflate(context, R.layout.pwallet_loading_view_final_footer_style, this);
        mPbLoading = (AVLoadingIndicatorView) findViewById(R.id.av_loading_indicator);
        mTvMessage = (TextView) findViewById(R.id.tv_loading_msg);
    }

    @Override
    public View getFooterView() {
        return this;
    }

    @Override
    public void showNormal() {
        mPbLoading.setVisibility(GONE);
        // The normal, fail and no-more texts come from the library's resources. The loading text
        // comes from the app's own resources.
        mTvMessage.setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_click_loading_more);
    }

    @Override
    public void showFail() {
        mPbLoading.setVisibility(GONE);
        mTvMessage.setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_net_error);
    }

    @Override
    public void showLoading() {
        // The loading state is the only one that shows the spinner.
        mPbLoading.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.glass_baseresource_loading);
    }

    @Override
    public void showNoMore() {
        mPbLoading.setVisibility(GONE);
        mTvMessage.setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_no_more);
    }
}

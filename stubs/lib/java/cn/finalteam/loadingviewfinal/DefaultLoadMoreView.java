/*
 * Shows every state only as words, with no progress spinner as in the library's footer.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Part of the LoadingViewFinal stand-in: a load-more footer that says its state in words. */
public class DefaultLoadMoreView extends TextView implements ILoadMoreView {

    public DefaultLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        showNormal();
    }

    @Override
    public View getFooterView() {
        return this;
    }

    @Override
    public void showNormal() {
        setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_click_loading_more);
    }

    @Override
    public void showNoMore() {
        setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_no_more);
    }

    @Override
    public void showLoading() {
        setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_loading);
    }

    @Override
    public void showFail() {
        setText(cn.finalteam.loadingviewfinal.loadingview.R.string.loading_view_net_error);
    }
}

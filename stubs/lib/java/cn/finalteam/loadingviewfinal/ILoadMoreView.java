package cn.finalteam.loadingviewfinal;

import android.view.View;

/**
 * Part of the LoadingViewFinal stand-in (the library is not served): the footer a list shows
 * while it can load more, is loading, failed, or has nothing more.
 */
public interface ILoadMoreView {
    View getFooterView();

    void showNormal();

    void showNoMore();

    void showLoading();

    void showFail();
}

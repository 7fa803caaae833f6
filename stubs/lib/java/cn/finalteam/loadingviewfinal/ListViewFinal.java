/*
 * Unlike the library's list, this one never loads more on scrolling.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Part of the LoadingViewFinal stand-in: a ListView with a load-more footer. */
public class ListViewFinal extends ListView {
    private ILoadMoreView loadMoreView;

    public ListViewFinal(Context context) {
        super(context);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreView(ILoadMoreView view) {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView.getFooterView());
        }
        loadMoreView = view;
        addFooterView(view.getFooterView());
        view.showNormal();
    }
}

package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the LoadingViewFinal stand-in: a RecyclerView with header and footer views, item clicks,
 * and a load-more footer that asks its listener for the next page when the list is scrolled to its
 * end (or the footer is tapped) while more can be loaded.
 */
public class RecyclerViewFinal extends RecyclerView {

    private HeaderAndFooterRecyclerViewAdapter wrapper;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private ILoadMoreView loadMoreView;
    private boolean hasLoadMore;
    private boolean loading;
    private boolean noLoadMoreHideView;

    public RecyclerViewFinal(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewFinal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadMoreView = new DefaultLoadMoreView(context);
        loadMoreView.getFooterView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
                    int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    if (last >= getAdapter().getItemCount() - 1 && dy > 0) {
                        startLoadMore();
                    }
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            wrapper = null;
            super.setAdapter(null);
            return;
        }
        wrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        for (View header : headers) {
            wrapper.addHeaderView(header);
        }
        for (View footer : footers) {
            wrapper.addFooterView(footer);
        }
        wrapper.setOnItemClickListener(onItemClickListener);
        if (hasLoadMore) {
            wrapper.addFooterView(loadMoreView.getFooterView());
        }
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.addFooterView(view);
        }
    }

    public void setOnItemClickListener(HeaderAndFooterRecyclerViewAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
        if (wrapper != null) {
            wrapper.setOnItemClickListener(listener);
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreView(ILoadMoreView view) {
        if (wrapper != null && hasLoadMore) {
            wrapper.removeFooterView(loadMoreView.getFooterView());
            wrapper.addFooterView(view.getFooterView());
        }
        loadMoreView = view;
        updateLoadMoreView();
    }

    public void setNoLoadMoreHideView(boolean hide) {
        noLoadMoreHideView = hide;
        updateLoadMoreView();
    }

    public void setHasLoadMore(boolean has) {
        if (has != hasLoadMore && wrapper != null) {
            if (has) {
                wrapper.addFooterView(loadMoreView.getFooterView());
            } else if (noLoadMoreHideView) {
                wrapper.removeFooterView(loadMoreView.getFooterView());
            }
        }
        hasLoadMore = has;
        updateLoadMoreView();
    }

    /** The page asked for has arrived (or failed): the footer shows what can happen next. */
    public void onLoadMoreComplete() {
        loading = false;
        updateLoadMoreView();
    }

    private void startLoadMore() {
        if (!hasLoadMore || loading || onLoadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreView.showLoading();
        onLoadMoreListener.loadMore();
    }

    private void updateLoadMoreView() {
        if (loading) {
            loadMoreView.showLoading();
        } else if (hasLoadMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNoMore();
        }
    }
}

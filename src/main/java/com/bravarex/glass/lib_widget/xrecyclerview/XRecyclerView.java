/*
 * setAdapter keeps the caller's adapter and installs a WrapAdapter over it. The wrapper adds the
 * headers before the items and one footer row after them, and passes on the adapter's change
 * events with positions shifted by the header count. Three flags gate the callbacks: refreshing
 * blocks new refreshes and load-more, loadingMore blocks repeated load-more, and noMore blocks
 * load-more until refresh, resetState or setNoMore(false) clears it. The caller ends a refresh
 * with refreshComplete and a load with loadMoreComplete or setNoMore.
 */
package com.bravarex.glass.lib_widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above its items, pull-down refresh and load-more at the end:
 * the LoadingListener hears onRefresh when the list is pulled down from its top (or refresh() is
 * called) and onLoadMore when it is scrolled to its last item, until setNoMore(true). The footer
 * says "loading" or "no more".
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View types kept apart from the inner adapter's: header i gets 10000 + i and the footer gets
     * 20000. An inner type in either range would be taken for a header or the footer.
     */
    private static final int HEADER_TYPE_BASE = 10000;
    private static final int FOOTER_TYPE = 20000;

    /**
     * In display order. A header's index in this list is also its row position and its type
     * offset.
     */
    private final List<View> headers = new ArrayList<>();
    private final TextView footer;
    private LoadingListener loadingListener;
    private Adapter<ViewHolder> innerAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * Raw y of the last ACTION_DOWN, or -1 while no gesture is in progress.
     */
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer starts hidden, since neither noMore nor loadingMore is set.
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (getAdapter() != null) {
            // getAdapter is overridden to return the inner adapter, so the wrapper is reached
            // through super to rebuild every row, including the new header.
            super.getAdapter().notifyDataSetChanged();
        }
    }

    public void refresh() {
        // Ignored while a refresh is running, so repeated pulls do not stack onRefresh calls.
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            refreshing = true;
            // A refresh loads from the start again, so load-more is allowed again and the "no
            // more" footer is hidden.
            noMore = false;
            updateFooter();
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        // Only clears the flag; the footer is left as it is.
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        // Also ends a running load-more, so the caller need not call loadMoreComplete as well.
        loadingMore = false;
        this.noMore = noMore;
        updateFooter();
    }

    /** Back to the state of a fresh list: not refreshing, not loading, more to load. */
    public void resetState() {
        refreshing = false;
        loadingMore = false;
        noMore = false;
        updateFooter();
    }

    private void updateFooter() {
        footer.setText(noMore ? "没有更多了" : "正在加载...");
        footer.setVisibility(noMore || loadingMore ? VISIBLE : GONE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // Stored before the wrapper is built, because WrapAdapter's constructor registers its
        // observer on innerAdapter.
        innerAdapter = adapter;
        super.setAdapter(adapter == null ? null : new WrapAdapter());
    }

    @Override
    public Adapter getAdapter() {
        // Callers get their own adapter back, and the positions it sees leave out the headers and
        // the footer.
        return innerAdapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more fires only once scrolling has stopped, only with a LinearLayoutManager, and
        // only while no load, refresh or no-more state is active.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || noMore || refreshing
                || !(getLayoutManager() instanceof LinearLayoutManager) || innerAdapter == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // The wrapped count includes the footer. With no headers and 10 items it is 11, so loading
        // starts once position 9, the last item, is visible. The inner count check keeps an empty
        // list from loading more.
        if (manager.findLastVisibleItemPosition() >= super.getAdapter().getItemCount() - 2
                && innerAdapter.getItemCount() > 0) {
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // A pull counts when the finger was lifted more than a sixth of the view's height
            // below where it went down, with the list at its top. For a 1200px view that means
            // more than 200px.
            if (downY >= 0 && e.getRawY() - downY > getHeight() / 6f && !canScrollVertically(-1)) {
                refresh();
            }
            // Reset, so an UP without a matching DOWN cannot trigger a refresh.
            downY = -1;
        }
        // Every event also reaches RecyclerView, so normal scrolling still works.
        return super.onTouchEvent(e);
    }

    /** The headers, then the inner adapter's items, then the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        WrapAdapter() {
            // Passes on the inner adapter's changes with each start shifted past the headers;
            // onChanged rebuilds every row.
            innerAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + headers.size(), to + headers.size());
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE_BASE + position;
            }
            // The last row is the footer, even when the inner adapter is empty.
            if (position == getItemCount() - 1) {
                return FOOTER_TYPE;
            }
            return innerAdapter.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(wrapped(footer)) {
                };
            }
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
                // The view type minus the base gives the header's index in headers.
                return new ViewHolder(wrapped(headers.get(viewType - HEADER_TYPE_BASE))) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        private View wrapped(View view) {
            // A view can have only one parent. When a header or the footer is created again, it is
            // taken out of its old FrameLayout before going into the new one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout holder = new FrameLayout(getContext());
            holder.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.addView(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers and the footer need no binding. Inner rows get their position minus the
            // header count: position 3 with 2 headers binds inner item 1.
            if (position >= headers.size() && position < getItemCount() - 1) {
                innerAdapter.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            // Counts the headers, the inner items and one footer row, which is counted even while
            // hidden.
            return headers.size() + innerAdapter.getItemCount() + 1;
        }
    }
}

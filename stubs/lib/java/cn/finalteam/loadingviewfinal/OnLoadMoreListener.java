package cn.finalteam.loadingviewfinal;

/** Part of the LoadingViewFinal stand-in: asked to load the next page. */
public interface OnLoadMoreListener {
    void loadMore();
}

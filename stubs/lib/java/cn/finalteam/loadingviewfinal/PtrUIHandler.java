package cn.finalteam.loadingviewfinal;

/** Part of the LoadingViewFinal stand-in: a view that follows the pull-to-refresh states. */
public interface PtrUIHandler {
    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}

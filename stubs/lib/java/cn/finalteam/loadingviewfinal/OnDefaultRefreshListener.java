package cn.finalteam.loadingviewfinal;

/** Part of the LoadingViewFinal stand-in: asked to refresh when the frame is pulled or told to. */
public abstract class OnDefaultRefreshListener {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}

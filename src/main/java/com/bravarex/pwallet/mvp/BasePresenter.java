/*
 * Base presenter that gives callers a dynamic proxy of the view instead of the view itself.
 * attachView keeps the real view only in a weak reference and builds the proxy. Each proxy call
 * reads that reference and forwards to the view, or returns null once detachView has cleared it or
 * the view has been collected. attachView must run before getView, since getView returns null
 * until then.
 */
package com.bravarex.pwallet.mvp;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BasePresenter <M extends IBaseModel,V extends IBaseView>implements IBasePresenter<V>{
    protected M model;
    protected V view;
    protected DataManager dataManager;
    /**
     * Weak so the presenter does not keep the view alive; isViewAttached and the proxy handler
     * both read it.
     */
    private WeakReference<V > viewRef;
    public BasePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }
    @Override
    public void detachView() {
        if (isViewAttached()) {
            viewRef.clear();
            viewRef = null;
        }
    }
    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
        // getInterfaces lists only the interfaces declared directly on the view's class, so the
        // proxy implements just those.
        this.view =
                (V) Proxy.newProxyInstance(
                        view.getClass().getClassLoader(),
                        view.getClass().getInterfaces(),
                        new MvpViewHandler(null));
    }
    public V getView() {
        return view;
    }
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Forwards calls to the view only while it is still attached.
     */
    private class MvpViewHandler implements InvocationHandler {

        private IBaseView mvpView;

        MvpViewHandler(IBaseView mvpView) {
            this.mvpView = mvpView;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The field is copied into a local once, so the null check and the get act on the same
            // reference even if detachView runs in between.
            WeakReference<V> ref = viewRef;
            V target = ref != null ? ref.get() : null;
            if (target != null) {
                return method.invoke(target, args);
            }
            // Detached or collected view: the call is dropped and null is returned to the caller.
            return null;
        }
    }
}

/*
 * Presenter lifecycle contract: attachView binds a view, and detachView releases it.
 */
package com.bravarex.pwallet.mvp;

public interface IBasePresenter<T extends IBaseView> extends IBaseModel{
    void detachView();

    void attachView(T view);
}

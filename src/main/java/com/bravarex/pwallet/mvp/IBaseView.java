/*
 * Callbacks every view offers presenters: night mode, error messages, and switching between the
 * empty, error, loading and main states.
 */
package com.bravarex.pwallet.mvp;

public interface IBaseView {
    void useNightMode(boolean isNight);
    void showErrorMsg(String msg);

    /**
     * 加载空页面
     */
    void stateEmpty();

    /**
     * 加载错误页面
     */
    void stateError();

    /**
     * 加载中
     */
    void stateLoading();

    /**
     * 加载主界面
     */
    void stateMain();
}

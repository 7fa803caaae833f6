/*
 * Holds the shared DataManager and a view for a model subclass; both are set once in the
 * constructor.
 */
package com.bravarex.pwallet.mvp;

public class BaseModel<V extends IBaseView> {
    protected DataManager dataManager;
    protected V view;
    public BaseModel(DataManager dataManager, V view) {
        this.dataManager = dataManager;
        this.view = view;
    }

    protected V getView() {
        return view;
    }
}

/*
 * Supplies IBackUpContract's view with the recommended-coin request inherited from RecCoinModel;
 * only a constructor is added, passing the data manager and view upward.
 */
package com.bravarex.pwallet.mvp.model;

import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IBackUpContract;
import com.bravarex.pwallet.mvp.model.base.RecCoinModel;

/**
 * 获取推荐币
 */
public class BackUpModel extends RecCoinModel<IBackUpContract.IView> implements IBackUpContract.IModel {

    public BackUpModel(DataManager dataManager, IBackUpContract.IView view) {
        super(dataManager, view);
    }
}

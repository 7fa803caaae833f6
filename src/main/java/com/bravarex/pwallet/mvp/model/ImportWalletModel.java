/*
 * Gives IImportWalletContract's view the recommended-coin request inherited from RecCoinModel; the
 * class adds only a constructor that forwards the data manager and view to it.
 */
package com.bravarex.pwallet.mvp.model;

import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IImportWalletContract;
import com.bravarex.pwallet.mvp.model.base.RecCoinModel;

/**
 * 获取推荐币
 */
public class ImportWalletModel extends RecCoinModel<IImportWalletContract.IView> implements IImportWalletContract.IModel {

    public ImportWalletModel(DataManager dataManager, IImportWalletContract.IView view) {
        super(dataManager, view);
    }
}

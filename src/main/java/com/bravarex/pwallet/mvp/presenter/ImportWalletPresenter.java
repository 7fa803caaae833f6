/*
 * Forwards the import-wallet screen's request for recommended coins to an ImportWalletModel, which
 * is built when a view attaches.
 */
package com.bravarex.pwallet.mvp.presenter;

import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IImportWalletContract;
import com.bravarex.pwallet.mvp.model.ImportWalletModel;

public class ImportWalletPresenter extends BasePresenter<IImportWalletContract.IModel,IImportWalletContract.IView> implements IImportWalletContract.IPresenter  {
    public ImportWalletPresenter(DataManager dataManager) {
        super(dataManager);
    }


    @Override
    public void attachView(IImportWalletContract.IView view) {
        super.attachView(view);
        // The model is assigned only here, using the view stored just above, so getRecCoinList
        // works only after attachView.
        model = new ImportWalletModel(dataManager,getView());

    }

    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        model.getRecCoinList(page, limit, recommend);
    }
}
